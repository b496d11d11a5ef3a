package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKViewHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.pelronix.tkenterprise.utils.NetworkManager
import droidninja.filepicker.fragments.BaseFragment
import jp.wasabeef.richeditor.RichEditor

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {
    companion object {
        /**
         * Shared by every instance of this fragment and only ever appended to here, so entries,
         * and the views they hold, build up across forms until cleared elsewhere.
         */
        private val hideAllViewList = arrayListOf<FixedListHideModel>()

    }

    private var mContext: Context? = null
    lateinit var mActionBuilder: TKActionBuilder
    lateinit var mNetworkManager: NetworkManager
    private val mTKViewHelper: TKViewHelper = TKViewHelper()
    private var mFormID: String? = null

    private var mUserType: String? = null

    lateinit var mObjectModule: Module
    private lateinit var APP_PATH: String

    private var mTKHelper: TKHelper = TKHelper()


    /**
     * Sets up a rich-text field: it tags the editor with a FormTag, sets the height mode, styles
     * the required label, and wires the edit icon to open TKRichTextFragment. Any exception is
     * printed and swallowed, so the field may be left half set up.
     */
    private fun richTextCreation(
        aMobileFormField: MobileFormField,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aRichTextLabel: AppCompatTextView,
        aRichEditor: RichEditor,
        aRichTextEditIcon: ImageView,
        aIsMultiColumn: Boolean = false
    ) {
        try {

            val formTag = FormTag()
            formTag.fieldID = aMobileFormField.fieldID
            formTag.fieldName = aMobileFormField.fieldName
            formTag.internalName = aFiledType.internalName
            formTag.mFieldType = aFiledSubType.internalName
            formTag.commaSeparate = aFiledType.isCommaSeperated
            formTag.mFieldFormat = aFiledType.fieldFormat
            formTag.fieldLength = aFiledType.fieldLength
            formTag.decimalPlace = aFiledType.decimalPlace
            formTag.mFieldSubTypeName = aFiledSubType.internalName

            formTag.isAllowAutoGrow = aMobileFormField.isAllowAutoGrow

            mTKHelper.hideFieldTitleRichText(aMobileFormField, aRichTextLabel);

            aRichEditor.visibility = View.VISIBLE
            aRichEditor.tag = formTag
            // Only fields listed in the fixed-list hide settings for this form are registered. A
            // null fieldID is checked and stored as "".
            if (mActionBuilder.checkFixedListHideValue(
                    requireContext(),
                    mFormID,
                    aMobileFormField.fieldID ?: ""
                )
            ) {
                var fixedListHideModel = FixedListHideModel.Builder()
                    .setFieldID_2(aMobileFormField.fieldID ?: "")
                    .setView_2(aRichEditor)
                    .setIsField_2(true)
                    .build()
                hideAllViewList.add(fixedListHideModel)
            }

            // Multi-column fields never auto-grow, even when isAllowAutoGrow is "1"; they always
            // get a fixed height with scroll bars.
            if (aMobileFormField.isAllowAutoGrow == "1" && !aIsMultiColumn) {
                /* auto grow enabled**/
            } else {
                /* auto grow not enabled -> scroll bars on, fixed height for multi-column rich text fields*/
                if (aIsMultiColumn)
                    mTKHelper.setNonGrowRichTextHeight(mContext!!, aRichEditor)
                aRichEditor.isHorizontalScrollBarEnabled = true
                aRichEditor.isVerticalScrollBarEnabled = true
                // Turning both off keeps the content at the editor's own width instead of zooming
                // out to a wide page, so the scroll bars enabled above can scroll it.
                aRichEditor.settings.loadWithOverviewMode = false
                aRichEditor.settings.useWideViewPort = false
            }

            // A value other than "1" or "0" leaves the label's required styling as it was.
            if (aMobileFormField.isRequired.equals("1")) {
                markRequiredInRed(aRichTextLabel)
            } else if (aMobileFormField.isRequired.equals("0")) {
                markNotRequired(aRichTextLabel)
            }

            // The user-type match ignores case. For this user type isEditable is ignored and only
            // isReadOnly decides; any isReadOnly value other than "1" or "0" leaves the icon's
            // enabled state unchanged.
            if (mUserType.equals("11100000-0000-0000-0000-111000000002", true)) {
                if (aMobileFormField.isReadOnly.equals("1")) {
                    aRichTextEditIcon?.isEnabled = false
                } else if (aMobileFormField.isReadOnly.equals("0")) {
                    aRichTextEditIcon?.isEnabled = true
                }
            } else {
                // For other user types the icon is enabled only when isEditable is "1" and
                // isReadOnly is "0". A null or unknown isEditable disables it.
                when (aMobileFormField.isEditable) {
                    "1" -> {
                        if (aMobileFormField.isReadOnly.equals("1")) {
                            aRichTextEditIcon?.isEnabled = false
                        } else if (aMobileFormField.isReadOnly.equals("0")) {
                            aRichTextEditIcon?.isEnabled = true
                        }
                    }
                    "0" -> {
                        aRichTextEditIcon?.isEnabled = false
                    }
                    else ->{
                        aRichTextEditIcon?.isEnabled = false
                    }
                }
            }
            // The default HTML is applied after the tag and layout are set. A null default gives
            // an empty editor.
            aRichEditor.html = aFiledType.defaultValue ?: ""

            aRichTextEditIcon?.setOnClickListener() {
                try {
                    // Reads the editor's HTML when clicked, so edits made since setup are passed
                    // on, not the default value.
                    var aRichTextValue: String = aRichEditor.html ?: ""
                    val args = Bundle()
                    args.putString("RICHTEXTVALUE", aRichTextValue)
                    args.putSerializable("Field", aFiledType)
                    args.putSerializable("from_Module", mObjectModule)
                    args.putSerializable("FORM_NAME", mFormName)
                    args.putString("SCREEN", "AddForm")
                    mFragmentManager.updateContent(
                        TKRichTextFragment(),
                        "TKRichTextFragment",
                        args
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This sits outside the try, so the label is styled even if setup above failed. It throws
        // if mContext is null.
        mTKHelper.setImageLableFontandColor(aRichTextLabel, mContext!!)
    }

    /**
     * Sets up a comment field row. Exceptions are printed and swallowed.
     */
    private fun commentCreation(
        aMobileFormField: MobileFormField,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aCommentHint: AppCompatTextView,
        aCommentText: AppCompatTextView,
        aCommentImg: ImageView,
        aCommentLayout: RelativeLayout
    ) {
        try {
            aCommentHint.text = aMobileFormField.fieldName
            val formTag = FormTag()
            formTag.fieldID = aMobileFormField.fieldID
            formTag.fieldName = aMobileFormField.fieldName
            formTag.internalName = aFiledType.internalName
            formTag.mFieldType = aFiledSubType.internalName
            formTag.commaSeparate = aFiledType.isCommaSeperated
            formTag.fieldLength = aFiledType.fieldLength
            formTag.decimalPlace = aFiledType.decimalPlace
            aCommentText.tag = formTag
            // A showLabel of "0" hides the label text. A null labelName also gives "".
            aCommentText.text =
                if (aFiledType.showLabel == "0") "" else
                    aFiledType.labelName ?: ""

            mTKHelper.loadImageForCommon(
                mContext!!,
                aCommentImg,
                mNetworkManager,
                "",
                "Resource",
                R.drawable.ic_comments_grey
            )
            if (mActionBuilder.checkFixedListHideValue(
                    requireContext(), mFormID,
                    aMobileFormField.fieldID ?: ""
                )
            ) {
                var fixedListHideModel = FixedListHideModel.Builder()
                    .setFieldID_2(aMobileFormField.fieldID ?: "")
                    .setView_2(aCommentImg)
                    .setViewGroup_2(aCommentLayout)
                    .setIsField_2(true)
                    .build()
                hideAllViewList.add(fixedListHideModel)
            }
            mTKHelper.setImageLableFontandColor(aCommentHint, mContext!!)
            mTKHelper.setlableValueFontandColor(aCommentText, mContext!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets up a like/reaction field from the reaction stored for aFiledType.fieldID, including its
     * label, alignment and icon.
     */
    private fun likeCreation(
        aMobileFormField: MobileFormField,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aLikeHint: AppCompatTextView,
        aLikeText: AppCompatTextView,
        aLikeImg: ImageView,
        aLikeLayout: RelativeLayout,
        aTextLeftLabel: AppCompatTextView,
        aTextTopLabel: AppCompatTextView,
        aTextBottomLabel: AppCompatTextView
    ) {
        try {
            aLikeHint.text = aMobileFormField.fieldName
            val formTag = FormTag()
            formTag.fieldID = aMobileFormField.fieldID
            formTag.fieldName = aMobileFormField.fieldName
            formTag.internalName = aFiledType.internalName
            formTag.mFieldType = aFiledSubType.internalName
            formTag.commaSeparate = aFiledType.isCommaSeperated
            formTag.fieldLength = aFiledType.fieldLength
            formTag.decimalPlace = aFiledType.decimalPlace
            aLikeHint.tag = formTag
            var ID = ""
            val fieldReaction = getMDBHelper().getFieldReactionForm(aFiledType.fieldID ?: "")
            getMDBHelper().getReaction(fieldReaction.reactionID ?: "")
            val imgae = mTKViewHelper.getLikeImage(fieldReaction.iconURL2 ?: "")
            // A null isShowLabel counts as "0", so the label text is empty.
            var textValue =
                if ((fieldReaction.isShowLabel ?: "0") == "0") "" else fieldReaction.labelName2 ?: ""
            // ID is always empty here, and a null alignment falls back to "0".
            mTKViewHelper.setAlignmentAndBold(
                textValue,
                ID,
                aLikeText,
                fieldReaction.alignment ?: "0",
                aTextLeftLabel,
                aTextTopLabel,
                aTextBottomLabel
            )

            // This reaction ID, matched ignoring case, loads iconURL2 from APP_PATH. APP_PATH must
            // be set before this point or the lateinit access throws. Every other reaction uses
            // the drawable picked by getLikeImage.
            if (fieldReaction.reactionID.equals("11111111-1111-1111-1111-000000000005", true)) {
                mTKHelper.loadImageForCommon(
                    mContext!!, aLikeImg, mNetworkManager,
                    fieldReaction.iconURL2 ?: "", APP_PATH, 0, true
                )
            } else {
                mTKHelper.loadImageForCommon(
                    mContext!!, aLikeImg, mNetworkManager, "",
                    "Resource", imgae
                )
            }

            mTKHelper.setImageLableFontandColor(aLikeHint, mContext!!)
            mTKHelper.setlableValueFontandColor(aLikeText, mContext!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
