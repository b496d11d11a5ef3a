package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileIcongrid
import com.pelronix.tkenterprise.pojo.MobileIcongridField
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.util.ArrayList
import java.util.HashMap

/**
 * This fragment builds form cells into a `GridLayout`, one field at a time, from database field
 * definitions.
 */
class TKAddFormFragment : BaseFragment(), Parcelable,ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    companion object{
        /**
         * This list lives in the companion, so it is shared by every instance of this fragment and
         * outlives any one of them. Each entry holds a reference to an inflated field view.
         */
        var hideAllViewList : ArrayList<FixedListHideModel> = ArrayList()
    }
      private var mActionBilderSaveValue=ArrayList<ActionBuilderSaveValue>()
                     lateinit var mActionBuilder : TKActionBuilder

     private lateinit var mTKHelper : TKHelper
  
     private var mFormID : String?=null







    // Inflates the view for one icon grid field according to its field type and adds it to the grid.
    private fun uiGenerationForGridLayoutNew(
        formFieldType: String?,
        aMobileIcongrid: MobileIcongrid,
        count: Int,
        mIconGridField: MobileIcongridField?,
        aContact: HashMap<String, String>,
        GridLayout: GridLayout,
        param: GridLayout.LayoutParams?,
        mContext: Context?
    ) {


        // Both values are assigned exactly once on either path, so every cell built below uses the
        // same line style.
        val lineWidth: Int
        val lineColor: String
        // The grid's own line width and colour are used only when both are set. Otherwise both
        // fall back to the helper defaults together, so a custom width is never paired with a
        // default colour. The width must be numeric text, and `toInt` runs before the try below,
        // so a bad value reaches the caller.
        if (aMobileIcongrid.lineWidth.toString() != "" && aMobileIcongrid.lineColor.toString() != "") {
            lineWidth = aMobileIcongrid.lineWidth!!.toInt()
            lineColor = aMobileIcongrid.lineColor.toString()
        } else {
            lineWidth = mTKHelper.defaultSize
            lineColor = mTKHelper.defaultColur
        }


        // These lookups run once, before the try, and all branches share them. Every branch reads
        // only the first `MobileFormField` record, so an empty result throws inside the try and
        // the field is skipped.
        val mMobileFormField = mDBHelper.getMobileFormField("MobileFormField", formFieldType)
        val fieldDetails = mDBHelper.getFieldDetails("Field", formFieldType)

        val filedSubTypeDetails = mDBHelper.getFieldSubTypDetails(
            "FieldSubType",
            fieldDetails.fieldSubTypeID ?: "",
            fieldDetails.fieldTypeID ?: ""
        )

        // Any exception while building this one field is printed and swallowed. A bad field
        // therefore leaves no cell in the grid, and the caller still goes on with the next field.
        // A missing record, a null `mContext`, a null `param` or a null internal name all end up
        // here.
        try {
            val mInflater = mContext!!
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            if (mIconGridField == null) {
                // The view is inflated with no parent and without attaching it, so its size and
                // position in the grid come only from `param` when it is added.
                val  view = mInflater.inflate(R.layout.inflate_view_textview, null, false)
                val  mDynamicListChildTXT: TextView = view.findViewById(R.id.dynamic_list_child_TXT)
                if ( "1" == "2") {
                    mDynamicListChildTXT.setMaxLines(3)
                } else {
                    mDynamicListChildTXT.setMaxLines(1)
                }
                mDynamicListChildTXT.text = ""

            } else {
                val mFormFieldType = mDBHelper.getFieldViewGeneration("Field", formFieldType)
                // A field without an internal name throws here, and the catch drops the cell.
                val filed = mFormFieldType.internalName!!

                if (!aContact.containsKey(filed)) {
                    val mformValue: String=aContact[filed].toString()


                    // The field type name is looked up by the field's id. The sub-type lookup
                    // needs both the sub-type id and the type id, and either being null throws.
                    val mFieldTypName = mDBHelper.getFieldTypInternalName("FieldType", mFormFieldType.fieldID ?: "")
                    val mFiledSubTypeDetails = mDBHelper.getFieldSubTypInternalName(
                        "FieldSubType",
                        mFormFieldType.fieldSubTypeID!!, mFormFieldType.fieldTypeID!!
                    )

                    // The layout is chosen by the field type's internal name. A name not listed
                    // here adds nothing to the grid.
                    when (mFieldTypName) {


                        "SingleLine" -> {
                            val view = mInflater.inflate(R.layout.location_icongrid_editext_design, null, false)

                            val fromLocationLAY: LinearLayout = view.findViewById(R.id.location_LAY)
                            val fromGeoLocationLAY: TextInputLayout = view.findViewById(R.id.form_location_LAY)
                            val fromLocationEDT: TextInputEditText = view.findViewById(R.id.form_location_EDT)
                            val fromLocationIcon: ImageView = view.findViewById(R.id.location_Icon)
                            val mLabel: AppCompatTextView = view.findViewById(R.id.txt_label)

                            // `equals` on a nullable String does not throw. Only the exact text
                            // "1" hides the label; null or any other value keeps it visible.
                            if (aMobileIcongrid.hideTitle.equals("1")) {
                                mLabel.visibility = View.GONE
                            }

                            val lineTag: View = view.findViewById(R.id.devider)
                            mTKHelper!!.setDivider(
                                lineWidth,
                                lineColor,
                                lineTag
                            )
                            // `count` is the cell's position. Cell 0 hides its divider, so no line
                            // is drawn before the first cell. The divider is always styled first
                            // and then only its visibility depends on the position.
                            if (count == 0) {
                                lineTag.visibility = View.GONE
                            } else {
                                lineTag.visibility = View.VISIBLE
                            }
                            fromLocationLAY.setVisibility(View.VISIBLE)
                            fromGeoLocationLAY.setVisibility(View.VISIBLE)
                            // A fresh `CommonSaveValue` is made per cell, while
                            // `mActionBilderSaveValue` is the one list shared by every cell this
                            // fragment builds.
                            val mCommonSaveValue = CommonSaveValue()
                            iconGridGeoLocationCreation(
                                mMobileFormField[0],
                                fieldDetails,
                                filedSubTypeDetails,
                                fromGeoLocationLAY,
                                fromLocationEDT,
                                fromLocationIcon,
                                mActionBilderSaveValue,
                                mCommonSaveValue,
                                mLabel
                            )
                            // `param` is forced non-null here. A null value throws into the catch
                            // below, and the cell is never attached.
                            GridLayout!!.addView(view, param!!)
                        }
                        "Comment" -> {
                            val view = mInflater.inflate(
                                R.layout.inflate_icongrid_comment_layout_form,
                                null, false
                            )

                            val mCommentLayHint: AppCompatTextView =
                                view.findViewById(R.id.tv_comment_hint)
                            val mCommentText: AppCompatTextView =
                                view.findViewById(R.id.comment_form_txt)
                            val mLabel: AppCompatTextView = view.findViewById(R.id.txt_label)
                            val mCommentPic: ImageView = view.findViewById(R.id.comment_form_img)
                            val mCommentLayout: LinearLayout =
                                view.findViewById(R.id.comment_form_layout)


                            mCommentLayout.setVisibility(View.VISIBLE)
                            mCommentLayHint.visibility = View.VISIBLE
                            mCommentText.visibility = View.VISIBLE

                            if (aMobileIcongrid.hideTitle.equals("1")) {
                                mLabel.visibility = View.GONE
                            }

                            val lineTag: View = view.findViewById(R.id.devider)
                            mTKHelper!!.setDivider(
                                lineWidth,
                                lineColor,
                                lineTag
                            )

                            if (count == 0) {
                                lineTag.visibility = View.GONE
                            } else {
                                lineTag.visibility = View.VISIBLE
                            }

                            // Only Comment and Like cells are recorded for fixed-list hiding.
                            // SingleLine, KPIindicator and Icon Link cells are never added to
                            // `hideAllViewList`. The view is recorded before it is attached, under
                            // the same field id passed to the check.
                            if (mActionBuilder.checkFixedListHideValue(
                                    requireContext(),
                                    mFormID,
                                    formFieldType ?: ""
                                )
                            ) {
                                val mFixedListHideModels = FixedListHideModel.Builder()
                                    .setFieldID(formFieldType ?: "")
                                    .setView(view)
                                    .setIsField(true)
                                    .build()
                                hideAllViewList.add(mFixedListHideModels)
                            }

                            iconGridCommentCreation(
                                mMobileFormField[0],
                                fieldDetails,
                                filedSubTypeDetails,
                                mLabel,
                                mCommentText,
                                mCommentPic,
                                mCommentLayout
                            )
                            GridLayout!!.addView(view, param!!)
                        }



                        "KPIindicator" -> {
                            val view = mInflater.inflate(R.layout.inflate_icongrid_generic_indicator, null, false)

                            val igLabel: AppCompatTextView = view.findViewById(R.id.txt_label)
                            val igLinkIcon: AppCompatTextView = view.findViewById(R.id.ig_linkicon)
                            val igTextLabel: AppCompatTextView = view.findViewById(R.id.ig_txt_label)

                            // generic Indicator Start
                            val lineTag: View = view.findViewById(R.id.devider)
                            mTKHelper!!.setDivider(
                                lineWidth,
                                lineColor,
                                lineTag
                            )
                            if (count == 0) {
                                lineTag.visibility = View.GONE
                            } else {
                                lineTag.visibility = View.VISIBLE
                            }

                            if (aMobileIcongrid.hideTitle.equals("1")) {
                                igLabel.visibility = View.GONE
                            }
                            // The tag ties the text view to its field. The display name comes from
                            // the `MobileFormField` record and the internal name from the `Field`
                            // record.
                            val mFormTag = FormTag()
                            mFormTag.fieldName = (mMobileFormField[0]).fieldName
                            mFormTag.internalName = (fieldDetails).internalName
                            igTextLabel.tag = mFormTag

                            setIconGridGenericIndicator(
                                igLinkIcon,
                                igLabel,
                                igTextLabel,
                                mMobileFormField[0],
                                ""
                            )

                            //generic Indicator End
                            GridLayout!!.addView(view, param!!)
                        }

                        "Icon Link" -> {
                            val view = mInflater.inflate(R.layout.inflate_icongrid_button_link, null, false)
                            val lineTag: View = view.findViewById(R.id.devider)
                            val labeltxt: AppCompatTextView = view.findViewById(R.id.tv_like_hint)


                            if (aMobileIcongrid.hideTitle.equals("1")) {
                                labeltxt.visibility = View.GONE
                            }
                            mTKHelper!!.setDivider(
                                lineWidth,
                                lineColor,
                                lineTag
                            )

                            if (count == 0) {
                                lineTag.visibility = View.GONE
                            } else {
                                lineTag.visibility = View.VISIBLE
                            }

                           // The whole inflated view is passed in, not just its child widgets, so
                           // the link creation works on the full cell.
                           iconGridDynamicLinkCreation(
                                    view,
                                    mMobileFormField[0],
                                    fieldDetails,
                                    filedSubTypeDetails,
                                    labeltxt
                                )
                            GridLayout!!.addView(view, param!!)
                        }
                        "Like" -> {

                            val view = mInflater.inflate(R.layout.inflate_icongrid_like_form, null, false)


                            val mTvHint: AppCompatTextView = view.findViewById(R.id.tv_like_hint)
                            val mLikeText: AppCompatTextView = view.findViewById(R.id.like_form_txt)
                            val mLikePic: ImageView = view.findViewById(R.id.like_form_img)
                            val mLikeLayout: RelativeLayout = view.findViewById(R.id.like_form_layout)

                            val mTvLeftLabel = view.findViewById<AppCompatTextView>(R.id.dynamic_list_child_left_label_TXT)
                            val mTvTopLabel = view.findViewById<AppCompatTextView>(R.id.dynamic_list_child_top_label_TXT)
                            val mTvBottomLabel = view.findViewById<AppCompatTextView>(R.id.dynamic_list_child_bottom_label_TXT)


                            if (aMobileIcongrid.hideTitle.equals("1")) {
                                mTvHint.visibility = View.GONE
                            }

                            if (mActionBuilder.checkFixedListHideValue(
                                    requireContext(),
                                    mFormID,
                                    formFieldType ?: ""
                                )
                            ) {
                                val mFixedListHideModels = FixedListHideModel.Builder()
                                    .setFieldID(formFieldType ?: "")
                                    .setView(view)
                                    .setIsField(true)
                                    .build()
                                hideAllViewList.add(mFixedListHideModels)
                            }


                            iconGridLikeCreation(
                                mMobileFormField[0],
                                fieldDetails,
                                filedSubTypeDetails,
                                mTvHint,
                                mLikeText,
                                mLikePic,
                                mLikeLayout,
                                mTvLeftLabel,
                                mTvTopLabel,
                                mTvBottomLabel
                            )

                            // Unlike the other cells, the Like cell styles its divider after the
                            // content is filled. It still happens before the view is attached.
                            val lineTag: View = view.findViewById(R.id.devider)
                            mTKHelper!!.setDivider(
                                lineWidth,
                                lineColor,
                                lineTag
                            )
                            if (count == 0) {
                                lineTag.visibility = View.GONE
                            } else {
                                lineTag.visibility = View.VISIBLE
                            }

                            GridLayout!!.addView(view, param!!)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
