package com.pelronix.tkenterprise.screens

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Parcelable
import android.text.Html
import android.text.Spanned
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.ScrollWebView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.io.File

/**
 * Builds the read-only and label views of a dynamic form. Fields on the fixed hide list are
 * recorded in a shared list for later hiding.
 */
class TKAddFormFragment : BaseFragment(), ListenerEmbEdit, Parcelable, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    private var mContext: Context? = null
    private lateinit var mObjectModule: Module
    private var mFormID: String? = null
    lateinit var mActionBuilder: TKActionBuilder
    private var mTKHelper: TKHelper = TKHelper()

    private fun imageLabelCreation(
        aFiledType: Field, aMobileFormField: MobileFormField,
        aImageLabelTXT: AppCompatTextView, aImageLabelImage: AppCompatImageView
    ) {
        try {

            // A field on the fixed hide list is registered with its image view, not its label. A
            // null field ID is passed as "".
            if (mActionBuilder.checkFixedListHideValue(requireContext(), mFormID, aMobileFormField.fieldID ?: "")) {
                val hideModel = FixedListHideModel.Builder().setFieldID_2(aMobileFormField.fieldID ?: "")
                    .setView_2(aImageLabelImage).setIsField_2(true).build()
                hideAllViewList.add(hideModel)
            }

            // Only "0" hides the label. Any other value, null included, shows it, with empty text
            // when the name is null.
            if (aFiledType.showLabel == "0") {
                aImageLabelTXT.visibility = View.GONE
            } else {
                aImageLabelTXT.visibility = View.VISIBLE
                aImageLabelTXT.text = aFiledType.fieldName ?: ""
            }
            // Font and color are applied even when the label is hidden, so it is styled if shown
            // later.
            mTKHelper.setImageLableFontandColor(aImageLabelTXT, mContext!!)
            var htmlData = aFiledType.htmlTextDescription ?: ""
            if (htmlData.isNotEmpty() && htmlData.isNotBlank()) {
                // Only descriptions starting with "http" (any case) are treated as remote images.
                // Other non-empty text, and URLs that are not images, leave the image view
                // untouched.
                if (htmlData.startsWith("http", true)) {
                    // The file name is the text after the last '/': ".../media/pic.png" gives
                    // "pic.png". A URL with no '/' yields the whole string.
                    var filename = htmlData.substring(htmlData.lastIndexOf('/') + 1)
                    var fileTypeName = mTKHelper.getFileType(filename)
                    if (fileTypeName.equals("image", true)) {
                        var externalMainPath = mTKHelper.getPathFromHttpUrl(mObjectModule.internalName ?: "", filename,mContext!!)
                        // A blank local path means the image cannot be placed for this module, so
                        // the no-image drawable is shown.
                        if (externalMainPath != "" && externalMainPath.isNotEmpty() && externalMainPath.isNotBlank()) {
                            var externalPath = mTKHelper.getExternalPathDirectory(mContext!!)
                            var filename = htmlData.substring(htmlData.lastIndexOf('/') + 1)
                            var folderPath = externalPath + File.separator + mObjectModule.internalName
                            var file = File(folderPath)
                            // When the file is not cached yet, a download starts only if the
                            // device is online. The image is still loaded straight from the URL,
                            // so it shows without waiting for the download. Once cached, the local
                            // file is used instead.
                            if (!TKHelper().fileExists(file, filename)) {
                                if (NetworkManager().isInternetOn(mContext!!)) {
                                    TKHelper().makeDownloadNew(htmlData, file, filename)
                                }
                                Glide.with(mContext!!)
                                    .load(htmlData)
                                    .placeholder(R.drawable.image_placeholder)
                                    .error(R.drawable.image_placeholder)
                                    .fallback(R.drawable.image_placeholder)
                                    .into(aImageLabelImage)
                            } else {
                                Glide.with(mContext!!)
                                    .load(File(externalMainPath))
                                    .placeholder(R.drawable.image_placeholder)
                                    .error(R.drawable.image_placeholder)
                                    .fallback(R.drawable.image_placeholder)
                                    .into(aImageLabelImage)
                            }
                            mTKHelper.setImageDisplayType(aImageLabelImage, aMobileFormField.imagePositionID)
                            // Offset the label for this image position
                            if (aMobileFormField.imagePositionID == "30000000-0000-0000-0000-300000002001") {
                                // These params replace the label's existing layout params
                                // entirely. The margins are raw pixels, so 15 looks smaller on
                                // denser screens.
                                val layoutParams = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                                layoutParams.setMargins(15, 15, 0, 0)
                                aImageLabelTXT.layoutParams = layoutParams
                            }
                        } else {
                            Glide.with(mContext!!).load(R.drawable.ic_no_image).fitCenter()
                                .into(aImageLabelImage)
                        }
                    }
                }
            } else {

                // Reached when the description is empty or blank, so the no-image drawables stand
                // in for a missing source.
                Glide.with(mContext!!)
                    .load(htmlData)
                    .fitCenter()
                    .placeholder(R.drawable.ic_no_image)
                    .error(R.drawable.ic_no_image)
                    .into(aImageLabelImage)

            }
        } catch (e: Exception) {
            // Any failure is swallowed, so the views keep whatever state they reached before it.
            e.printStackTrace()
        }
    }

    private fun setGenericIndicator(
        genericIndicatorEdt: TextInputEditText, genericIndicatorTL: TextInputLayout,
        aMobileFormField: MobileFormField?, KPIValue: String?
    ) {
        try {
            // The indicator is display-only; its text comes from the parsed KPI value, not from
            // typing.
            genericIndicatorEdt.isEnabled = false
            if (aMobileFormField != null) {
                mTKHelper.hideFieldTitle(aMobileFormField, genericIndicatorTL, genericIndicatorEdt)
            }
            var KPIHashmap = mTKHelper.GenericInidcator(KPIValue)
            // The grey default goes on first, so a missing or blank "Color" entry still shows a
            // neutral dot.
            setDefaultColor(genericIndicatorEdt)
            if (KPIHashmap.size > 0) {
                // A missing "Name" entry leaves the field empty rather than showing "null".
                genericIndicatorEdt.setText(if (KPIHashmap.containsKey("Name")) KPIHashmap["Name"]
                    .toString() else "")
                if (KPIHashmap.containsKey("Color")) {
                    if (!KPIHashmap["Color"].isNullOrBlank()) {
                        val drawable: Drawable = ContextCompat.getDrawable(mContext!!, R.drawable.ic_white_circle)!!
                        val mDrawableBtnContinue = DrawableCompat.wrap(drawable)
                        // Color.parseColor throws on a value it cannot parse. The catch below then
                        // leaves the grey dot set by setDefaultColor, because the tinted drawable
                        // is never attached.
                        DrawableCompat.setTint(mDrawableBtnContinue, Color.parseColor(KPIHashmap["Color"]))
                        DrawableCompat.setTintMode(mDrawableBtnContinue!!, PorterDuff.Mode.SRC_IN)
                        genericIndicatorEdt.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            mDrawableBtnContinue, null)
                    }
                }
            }

            // A null form field is looked up with an empty ID.
            if (mActionBuilder.checkFixedListHideValue(requireContext(), mFormID, aMobileFormField?.fieldID ?: "")) {
                val hideModel = FixedListHideModel.Builder().setFieldID_2(aMobileFormField?.fieldID ?: "")
                    .setView_2(genericIndicatorEdt).setViewGroup_2(genericIndicatorTL).setIsField_2(true).build()
                hideAllViewList.add(hideModel)
            }

            mTKHelper.setGlobalSettingforfieldtittleoutline(genericIndicatorEdt, genericIndicatorTL,mContext!!, false)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setDefaultColor(genericIndicatorEdt: TextInputEditText) {
        try {
            val drawable: Drawable = ContextCompat.getDrawable(mContext!!, R.drawable.ic_white_circle)!!
            val mDrawableBtnContinue = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(mDrawableBtnContinue, Color.parseColor("#bfbfbf"))
            DrawableCompat.setTintMode(mDrawableBtnContinue!!, PorterDuff.Mode.SRC_IN)
            genericIndicatorEdt.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawableBtnContinue, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun nonEditLabelCreation(
        aMobileFormField: MobileFormField, aFiledType: Field, aFiledSubType: FieldSubType,
        aNonEditAutoGrowWebview: WebView, aSingleLineLabel: TextView, aNonEditWebview: ScrollWebView,
        aRlWebviewLayout: LinearLayout
    ) {
        try {

            // Both WebViews have horizontal scrolling turned off, so wide content does not scroll
            // sideways.
            aNonEditAutoGrowWebview.isHorizontalScrollBarEnabled = false
            aNonEditWebview.isHorizontalScrollBarEnabled = false

            if (mActionBuilder.checkFixedListHideValue(requireContext(), mFormID, aMobileFormField.fieldID ?: "")) {
                val hideModel =
                    FixedListHideModel.Builder().setFieldID_2(aMobileFormField.fieldID ?: "")
                        .setView_2(aNonEditWebview).setViewGroup_2(aRlWebviewLayout).setIsField_2(true).build()
                hideAllViewList.add(hideModel)
            }

            // These subtype names must match exactly, spelling included. Any other subtype returns
            // with the views' visibility left unchanged.
            if (aFiledSubType.internalName == "MultiLineLable") {
                aRlWebviewLayout.visibility = View.VISIBLE
                aSingleLineLabel.visibility = View.GONE
                // Only the value "1" selects the auto-grow WebView. The other WebView is hidden,
                // so exactly one of the two is visible.
                if (aMobileFormField.isAllowAutoGrow == "1") {
                    aNonEditWebview.visibility = View.GONE
                    aNonEditAutoGrowWebview.visibility = View.VISIBLE
                    nonEditableAutoGrowMultiLinelabelCreation(
                        aMobileFormField, aFiledType, aFiledSubType,
                        aNonEditAutoGrowWebview
                    )
                } else {
                    aNonEditWebview.visibility = View.VISIBLE
                    aNonEditAutoGrowWebview.visibility = View.GONE
                    nonEditableMultiLinelabelCreation(aMobileFormField, aFiledType, aFiledSubType, aNonEditWebview)
                }
            } else if (aFiledSubType.internalName == "SingleLineLable") {
                aRlWebviewLayout.visibility = View.GONE
                aSingleLineLabel.visibility = View.VISIBLE
                aNonEditWebview.visibility = View.GONE
                aNonEditAutoGrowWebview.visibility = View.GONE
                nonEditableSingleLinelabelCreation(aMobileFormField, aFiledType, aFiledSubType, aSingleLineLabel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun nonEditableAutoGrowMultiLinelabelCreation(
        aMobileFormField: MobileFormField, aFiledType: Field,
        aFiledSubType: FieldSubType, aNonEditAutoGrowWebview: WebView
    ) {
        try {
            val mFormTag = FormTag()
            mFormTag.fieldName = aMobileFormField.fieldName
            mFormTag.internalName = aFiledType.internalName
            mFormTag.mFieldType = aFiledSubType.internalName
            mFormTag.commaSeparate = aFiledType.isCommaSeperated
            mFormTag.mReadOnly = aFiledType.isReadOnly
            mFormTag.formType = aFiledType.isReadOnly
            // The FormTag on the view carries the field's names, type and read-only flag for code
            // that later reads the view back.
            aNonEditAutoGrowWebview.tag = mFormTag
            // WRAP_CONTENT height lets this WebView grow with its content instead of scrolling
            // inside.
            aNonEditAutoGrowWebview.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            aNonEditAutoGrowWebview.settings.builtInZoomControls = false
            aNonEditAutoGrowWebview.settings.loadWithOverviewMode = false
            aNonEditAutoGrowWebview.settings.useWideViewPort = true
            mTKHelper.convertTextToHTML(aFiledType.htmlTextDescription ?: "")
            // A null mime type makes the WebView treat the data as text/html. A null base URL
            // gives the content no origin to resolve relative links against.
            aNonEditAutoGrowWebview.loadDataWithBaseURL(null, aFiledType.htmlTextDescription ?: "", null,
                "text/html; charset=UTF-8", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun nonEditableMultiLinelabelCreation(
        aMobileFormField: MobileFormField, aFiledType: Field,
        aFiledSubType: FieldSubType, aNonEditWebview: WebView
    ) {
        try {
            val mFormTag = FormTag()
            mFormTag.internalName = aFiledType.internalName
            mFormTag.fieldName = aMobileFormField.fieldName
            mFormTag.mFieldType = aFiledSubType.internalName
            mFormTag.commaSeparate = aFiledType.isCommaSeperated
            mFormTag.mReadOnly = aFiledType.isReadOnly
            mFormTag.formType = aFiledType.isReadOnly
            aNonEditWebview.tag = mFormTag
            // The fixed WebView keeps a minimum height and scrolls vertically inside itself
            // instead of growing.
            aNonEditWebview.minimumHeight = TKHelper.DpFromPx(getMContext()!!, 120)
            aNonEditWebview.settings.builtInZoomControls = false
            aNonEditWebview.isVerticalScrollBarEnabled = true
            aNonEditWebview.settings.loadWithOverviewMode = false
            aNonEditWebview.settings.useWideViewPort = true
            aNonEditWebview.loadDataWithBaseURL(
                null, aFiledType.htmlTextDescription ?: "", null,
                "text/html; charset=UTF-8", null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the visible text only, with markup removed.
     */
    fun stripHtml(html: String): String {
        /*api lvl < 24*/
        return Html.fromHtml(html).toString()
    }

    private fun nonEditableSingleLinelabelCreation(
        aMobileFormField: MobileFormField, aFiledType: Field,
        aFiledSubType: FieldSubType, aSingleLineLabel: TextView
    ) {
        try {
            val mFormTag = FormTag()
            mFormTag.fieldName = aMobileFormField.fieldName
            mFormTag.internalName = aFiledType.internalName
            mFormTag.mFieldType = aFiledSubType.internalName
            mFormTag.commaSeparate = aFiledType.isCommaSeperated
            mFormTag.mReadOnly = aFiledType.isReadOnly
            mFormTag.formType = aFiledType.isReadOnly
            aSingleLineLabel.tag = mFormTag
            // From API 24 the compact mode separates block elements with single line breaks. Older
            // levels use the single-argument fromHtml available on all versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val htmlAsSpanned: Spanned =
                    HtmlCompat.fromHtml(aFiledType.htmlTextDescription ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
                aSingleLineLabel.text = htmlAsSpanned
            } else {
                aSingleLineLabel.text = Html.fromHtml(aFiledType.htmlTextDescription ?: "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * One list shared by every instance of this fragment, not one per form. The builders here
         * only append to it, so entries from earlier builds stay in it.
         */
        private var hideAllViewList: java.util.ArrayList<FixedListHideModel> = java.util.ArrayList()
    }

}
