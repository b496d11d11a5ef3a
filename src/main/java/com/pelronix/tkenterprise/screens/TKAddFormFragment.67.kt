package com.pelronix.tkenterprise.screens

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Parcelable
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKViewHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.MobileIcongridField
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.Utility
import droidninja.filepicker.fragments.BaseFragment

/**
 * Builds parts of icon-grid form cells: column spans, highlight colours, indicators, like and
 * comment cells. Every helper swallows exceptions, so a failure leaves the view partly set up.
 */
class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
        EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    private var mContext: Context? = null
    private val mTKViewHelper = TKViewHelper()
    private var mTKHelper = TKHelper()
    private lateinit var APP_PATH: String
    lateinit var mNetworkManager: NetworkManager

    var mFilterFieldsList: LinkedHashSet<Utility.SpanPosition>? = LinkedHashSet()
    var mNotCreateList: LinkedHashSet<Utility.NotCreate>? = LinkedHashSet()


    private fun filterSpansgrid(aFieldList: ArrayList<MobileIcongridField>) {
        val mFieldSpanList = ArrayList<MobileIcongridField>()
        try {

            if (aFieldList.isNotEmpty()) {

                for (mField in aFieldList) {
                    // A null or non-numeric columnSpan or columnNo throws here or below. The catch
                    // at the end then stops the whole pass, and entries added before that stay in
                    // both sets.
                    if (mField.columnSpan!!.toInt() > 1) {
                        mFieldSpanList.add(mField)
                    }
                }

                if (mFieldSpanList.isNotEmpty()) {

                    for (spanField in mFieldSpanList) {

                        val fieldLength = Utility.imageGridcolumnsWidthView(aFieldList, spanField.columnNo!!)

                        val mfilterRowList = aFieldList.filter { it.rowNo == spanField.rowNo }

                        // cells of the same row, ordered by column
                        val mfilterRowList2 = mfilterRowList.sortedBy { it.columnNo?.toIntOrNull() }
                        // When columnSpan exceeds columnNo it is read as the last covered column,
                        // so columnNo 2 and columnSpan 4 give a span of 3. Otherwise columnSpan is
                        // used as the count itself.
                        val colSPan = if (spanField.columnSpan!!.toInt() > spanField.columnNo!!.toInt()) spanField.columnSpan!!.toInt() - spanField.columnNo!!.toInt() + 1 else spanField.columnSpan!!.toInt()
                        var spanlength = fieldLength

                        // This walks the columns after the start up to columnSpan, so columnNo 1
                        // and columnSpan 3 visit columns 2 and 3. If columnSpan is not above
                        // columnNo the range is empty and spanlength stays at the start column's
                        // own width.
                        for (col in (spanField.columnNo!!.toInt() + 1)..spanField.columnSpan!!.toInt()) {

                            val mfilterRowList = mfilterRowList2.filter { it.columnNo.equals(col.toString(), true) }
                            // A column with no cell in this row adds no width and records no
                            // covered cell. Only the first match is used.
                            if (mfilterRowList.isNotEmpty()) {
                                val mColList = mfilterRowList[0]
                                spanlength += Utility.imageGridcolumnsWidthView(aFieldList, mColList.columnNo!!)
                                //add not create position
                                if (mColList.rowNo != null) {
                                    // Covered cells are stored 0-based, the same way mainRow and
                                    // mainCol are.
                                    mNotCreateList?.add(Utility.NotCreate(mColList.rowNo!!.toInt() - 1, mColList.columnNo!!.toInt() - 1))
                                }
                            }
                        }

                        val mainRow = spanField.rowNo!!.toInt() - 1 //array 0 based addition
                        val mainCol = spanField.columnNo!!.toInt() - 1

                        //mainRow, mainCol, spanPosition = spans column, mType,spansLength
                        val spanPosition = Utility.SpanPosition(mainRow, mainCol, colSPan, Utility.SpanType.Column.name, spanlength)
                        // Insertion order follows the order of aFieldList, because a LinkedHashSet
                        // keeps it. Nothing is added when the set is null.
                        mFilterFieldsList?.add(spanPosition)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //HighLight Color
    private fun setHighLightColorBasedFixedList(aContact: HashMap<String, String>, aImageLayout: GridLayout, aLayoutView: LinearLayout) {
        try {
            var mActionvalue1: String? = ""
            val mTriggerBuilderListData = mDBHelper.getTriggerBuilderData("TriggerBuilder", "", "")
            if (!mTriggerBuilderListData.isNullOrEmpty()) {
                var mSaveOnInternal: String
                // mActionvalue1 is still empty at this point, so the trigger scan always runs.
                if (mActionvalue1 == "") {
                    // There is no break, so the last matching trigger overrides earlier ones.
                    for (mDt in mTriggerBuilderListData) {
                        mSaveOnInternal = mDBHelper.getSaveOnTypeArrayList("SaveOnType", mDt.saveOnFieldID.toString()).internalName.orEmpty()
                        if (mDt.triggerActionID.equals("343EFD3A-2805-4074-B2FB-9AF1C4B8FA32", true)) {
                            if (mSaveOnInternal.equals("ViewOnly", true) || mSaveOnInternal.equals("ViewandSubgrid", true)) {
                                mActionvalue1 = mDt.actionValue2
                                if (mActionvalue1 == null) {
                                    mActionvalue1 = ""
                                }
                            }
                        }
                    }
                }

                if (mActionvalue1 != "") {

                    // mActionvalue1 cannot be null here, because a null actionValue2 was turned
                    // into an empty string above.
                    val mFieldActionvalue1 = mDBHelper.getFieldDetails("Field", mActionvalue1!!)
                    if (aContact.containsKey(mFieldActionvalue1.internalName.orEmpty())) {
                        val mActionValue = aContact[mFieldActionvalue1.internalName.orEmpty()]
                        // Only a single value gets a colour. A comma means several selected
                        // values, and those leave the background unchanged.
                        if (!mActionValue.isNullOrEmpty() && (mActionValue.split(",").size <= 1)) {

                            val mColor = mDBHelper.getFieldListValueColor("ListValue", mActionValue)
                            //background color
                            if (!mColor.isNullOrEmpty()) {
                                // Color.parseColor throws on an unparseable string. The catch then
                                // leaves both backgrounds unchanged.
                                aImageLayout.setBackgroundColor(Color.parseColor(mColor))
                                aLayoutView.setBackgroundColor(Color.parseColor(mColor))
                            }
                        }
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setIconGridDefaultColor(aGenericIndicatorEdt: AppCompatTextView) {
        try {
            val unwrappedDrawable = ContextCompat.getDrawable(mContext!!, R.drawable.ic_white_circle)

            val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable!!)
            DrawableCompat.setTint(wrappedDrawable, Color.parseColor("#bfbfbf"))//set default color grey
            // SRC_IN keeps the circle's shape and replaces its colour with the tint.
            DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN)

            aGenericIndicatorEdt.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawable, null) // Right
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setIconGridGenericIndicator(aGenericIndicatorEdt: AppCompatTextView, aGenericIndicatorTL: AppCompatTextView, aLabelName: AppCompatTextView,
                                            aMobileFormField: MobileFormField?, aInternalName: String) {
        try {

            // The indicator is display only.
            aGenericIndicatorEdt.isEnabled = false
            if (aMobileFormField != null) {
                // The label keeps its previous text when there is no form field.
                aGenericIndicatorTL.text = aMobileFormField.fieldName.orEmpty()
            }
            var mGenericIndicator = mTKHelper.GenericInidcator(aInternalName)
            var mGenericName = ""
            var mGenericColor = ""
            // The grey default is applied first, so a missing or blank Color, or a parse failure,
            // still shows the grey circle.
            setIconGridDefaultColor(aGenericIndicatorEdt)

            if (mGenericIndicator.size > 0) {

                mGenericName = if (mGenericIndicator.containsKey("Name")) mGenericIndicator["Name"].toString() else ""
                mGenericColor = if (mGenericIndicator.containsKey("Color")) mGenericIndicator["Color"].orEmpty() else ""
                aGenericIndicatorEdt.text = mGenericName
                if (!mGenericColor.isNullOrBlank()) {
                    // Bind it to the View placeholder.
                    val unwrappedDrawable = ContextCompat.getDrawable(mContext!!, R.drawable.ic_white_circle)
                    val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable!!)
                    // A bad colour string throws here. That also skips the font styling at the end
                    // of this method.
                    DrawableCompat.setTint(wrappedDrawable, Color.parseColor(mGenericColor))
                    DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN)
                    aGenericIndicatorEdt.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawable, null) // Right
                }
            }
            mTKHelper.setlableValueFontandColorIconGrid(aGenericIndicatorTL, mContext!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Icon Grid LikeCreation
    private fun iconGridLikeCreation(aMobileFormField: MobileFormField, aFiledType: Field, aFiledSubType: FieldSubType, aLikeHint: AppCompatTextView, aLikeText: AppCompatTextView, aLikeImg: ImageView, aLikeLayout: RelativeLayout
                                     , aTextLeftLabel: AppCompatTextView, aTextTopLabel: AppCompatTextView, aTextBottomLabel: AppCompatTextView) {
        try {
            aLikeHint.text = aMobileFormField.fieldName

            val mFormTag = FormTag()
            mFormTag.fieldID = aMobileFormField.fieldID
            mFormTag.fieldName = aMobileFormField.fieldName
            mFormTag.internalName = aFiledType.internalName
            mFormTag.mFieldType = aFiledSubType.internalName
            mFormTag.commaSeparate = aFiledType.isCommaSeperated
            mFormTag.fieldLength = aFiledType.fieldLength
            mFormTag.decimalPlace = aFiledType.decimalPlace

            // Field metadata rides on the hint view, so code holding the view can recover the
            // field.
            aLikeHint.tag = mFormTag

            val mFormLabel = mDBHelper.getFieldReactionForm(aFiledType.fieldID.orEmpty())
            mDBHelper.getReaction(mFormLabel.reactionID.orEmpty())
            val mLableImage = mTKViewHelper.getLikeImage(mFormLabel.iconURL2.orEmpty())

            var mLabelName = mFormLabel.labelName2.orEmpty()
            // A null isShowLabel counts as "0" and hides the label.
            if ((mFormLabel.isShowLabel ?: "0") == "0") {
                mLabelName = ""
            }

            mTKViewHelper.setAlignmentAndBold(mLabelName, "", aLikeText, mFormLabel.alignment ?: "0", aTextLeftLabel, aTextTopLabel, aTextBottomLabel)

            // For this one reaction the icon is fetched from iconURL2 under APP_PATH. Every other
            // reaction uses the bundled image chosen by getLikeImage.
            if (!mFormLabel.reactionID.equals("11111111-1111-1111-1111-000000000005", true)) {
                mTKHelper.loadImageForCommon(mContext!!, aLikeImg, mNetworkManager, "", "Resource", mLableImage)
            } else {
                mTKHelper.loadImageForCommon(mContext!!, aLikeImg, mNetworkManager, mFormLabel.iconURL2.orEmpty(), APP_PATH, isUrl = true)
            }

            //Like Hint Label
            mTKHelper.setlableValueFontandColorIconGrid(aLikeHint, mContext!!)

            //Like Text LabeL
            mTKHelper.setlableValueFontandColorIconGrid(aLikeText, mContext!!)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //IconGridComment Creation
    private fun iconGridCommentCreation(aMobileFormField: MobileFormField, aFiledType: Field, aFiledSubType: FieldSubType, aCommentHint: AppCompatTextView, aCommentText: AppCompatTextView, aCommentImg: ImageView, aCommentLayout: LinearLayout) {
        try {
            aCommentHint.text = aMobileFormField.fieldName

            val mFormTag = FormTag()
            mFormTag.fieldID = aMobileFormField.fieldID
            mFormTag.fieldName = aMobileFormField.fieldName
            mFormTag.internalName = aFiledType.internalName
            mFormTag.mFieldType = aFiledSubType.internalName
            mFormTag.commaSeparate = aFiledType.isCommaSeperated
            mFormTag.fieldLength = aFiledType.fieldLength
            mFormTag.decimalPlace = aFiledType.decimalPlace

            // Here the metadata sits on the text view, not the hint as in the like cell.
            aCommentText.tag = mFormTag

            //Comment Image
            aCommentText.text = if (aFiledType.showLabel != "0") aFiledType.labelName.orEmpty() else ""
            mTKHelper.loadImageForCommon(mContext!!, aCommentImg, mNetworkManager, "", "Resource", R.drawable.ic_comments_grey)

            //Comment Hint Label
            mTKHelper.setlableValueFontandColorIconGrid(aCommentHint, mContext!!)

            //Comment Text LabeL
            mTKHelper.setlableValueFontandColorIconGrid(aCommentText, mContext!!)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
