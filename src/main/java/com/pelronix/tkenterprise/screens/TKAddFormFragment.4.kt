package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.FieldLookUpFieldAssignment
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.utils.isNotNull
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment

// This file is one part of a larger class that handles the add-form screen. This part covers
// reading the values of dynamic form rows back into the form, walking the two-column layout
// and the individual input widgets (text, spinner, checkbox, switch, radio, date, rich text,
// image and indicator), and rebuilding the fields from a parcel. Members used here but
// declared in other parts:
//   val myDynamicLAY: LinearLayout
//   val MDBHelper: TKDbHelper
//   private fun setSingleFormValue(parentView: View, aModuleValues: ArrayList<AddFormValue>, iseEmbSubGridRecordAdd: Boolean, aLookUpFieldAssignment: ArrayList<FieldLookUpFieldAssignment>)
//   private fun setCheckBoxTagValue(aCheckBoxLayout: LinearLayout, aModuleValues: ArrayList<AddFormValue>, aCheckbox: AppCompatCheckBox, iseEmbSubGridRecordAdd: Boolean)
//   private fun setSwitchTagValue(aSwitchCompatLayout: LinearLayout, aModuleValues: ArrayList<AddFormValue>, aSwitchCompat: SwitchCompat, iseEmbSubGridRecordAdd: Boolean)
//   private fun setRadioGroupTagValue(aRadioGroupLayout: LinearLayout, aRadioGroup: RadioGroup, aModuleValues: ArrayList<AddFormValue>, iseEmbSubGridRecordAdd: Boolean)
//   private fun setEditTextTagValue(aEditText: TextInputEditText, aModuleValues: ArrayList<AddFormValue>, isMultiLine: Boolean)
//   private fun setCalenderEditTextTagValue(aSpinnerEDT: TextInputEditText, iseEmbSubGridRecordAdd: Boolean, aModuleValues: ArrayList<AddFormValue>)
//   private fun setRichEditorTagValue(aRichEditor: RichEditor, selectedValue: ArrayList<AddFormValue>)
//   private fun getDataValues(aLookUpFieldAssignment: ArrayList<FieldLookUpFieldAssignment>): ArrayList<AddFormValue>
//   fun fromEmbSubgridValues(aContact: HashMap<String, String>): ArrayList<AddFormValue>
//   by name only: setSpinnerTagValue, setImageLookupValue, setKPIIndicatorForEmb
class TKAddFormFragment () : BaseFragment(), Parcelable,ListenerEmbEdit,  EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {
    private var mContext: Context? = null
    private var mEmbEditData: Utility.EmbSubgridEdit? = null
    private var selected_value: LookUpPassData? = null

    private var mMonth: Int = 0
    private var mDay: Int = 0
    private var mYear: Int = 0
    private var mHours: Int = 0
    private var mMinutes: Int = 0
    private lateinit var mModuleID: String
    private lateinit var mBusinessID: String
    private var mTabPosition: Int = 0
    private lateinit var mScreenFrom: String
    private lateinit var mType: String
    private var mIsTask: Boolean = false
    private var isLinkedSubgridAdded: Boolean =false
    private lateinit var mTKHelper: TKHelper

    /**
     * Fills every row of myDynamicLAY from lookup-assignment values and, for an embedded subgrid
     * edit, from the edited record. Any exception is only printed, so a failure part-way leaves
     * the later rows unfilled.
     */
    private fun setFormValue(iseEmbSubGridRecordAdd: Boolean) {
        try {
            mTKHelper.hideKeyboard(mContext!!)
            val childCount = myDynamicLAY.childCount
            var selectedValues = ArrayList<AddFormValue>()
            val mcValues = ArrayList<AddFormValue>()
            var selectedFLUFA = ArrayList<FieldLookUpFieldAssignment>()
            // Without a selected lookup value, selectedFLUFA and selectedValues stay empty, and
            // the setters receive empty lists.
            if (selected_value != null) {
                if (selected_value != null) {
                    selectedFLUFA = MDBHelper.getFieldLookUpFieldAssignment(
                        "FieldLookUpFieldAssignment", selected_value?.fieldID!!
                    )
                }
                if (selectedFLUFA.size > 0) {
                    selectedValues = getDataValues(selectedFLUFA)
                }
            }

            // Modify the values for Embedded Subgrid
            if (iseEmbSubGridRecordAdd && mEmbEditData?.isFromEmbEdit!!) {
                // The embedded-edit values are appended after any lookup values, so both sets
                // reach every row setter in one list.
                selectedValues.addAll(fromEmbSubgridValues(mEmbEditData?.aContact))
            }
            if (childCount > 0)
                for (i in 0 until childCount) {
                    // Handling Parent_LAY and Child_LAY
                    val parentView = myDynamicLAY.getChildAt(i)

                    // Each row must carry a FormTag on form_inflate_model_EDT. A missing view or a
                    // different tag type throws and ends the loop.
                    val moduleValue =
                        parentView.findViewById<TextView>(R.id.form_inflate_model_EDT)
                            .tag as FormTag

                    // columnSection is compared as a string. Any value other than "1", including
                    // null, takes the two-column path.
                    if (moduleValue.columnSection == "1") {
                        setSingleFormValue(
                            parentView,
                            selectedValues,
                            iseEmbSubGridRecordAdd,
                            selectedFLUFA
                        )
                    } else {
                        setMultipleFormValue(
                            parentView,
                            selectedValues,
                            iseEmbSubGridRecordAdd,
                            selectedFLUFA
                        )
                    }
                }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only children that contain form_two_column_section are filled. Column one is always filled
     * before column two.
     */
    private fun setMultipleFormValue(
        parentView: View?,
        aModuleValues: ArrayList<AddFormValue>,
        iseEmbSubGridRecordAdd: Boolean,
        aLookUpFieldAssignment: ArrayList<FieldLookUpFieldAssignment>
    ) {
        // set the Values for Multiple Form Type
        try {
            val childDynamicTwoColLAY =
                parentView!!.findViewById<LinearLayout>(R.id.dynamic_parent_layout)
            val childCount = childDynamicTwoColLAY.childCount
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val subParent = childDynamicTwoColLAY.getChildAt(i)
                    if (subParent.findViewById<View>(R.id.form_two_column_section) != null) {
                        val formTwoColumnSection =
                            subParent.findViewById<LinearLayout>(R.id.form_two_column_section)
                        val columnOne =
                            formTwoColumnSection.findViewById<LinearLayout>(R.id.form_column_one)
                        val columnTwo =
                            formTwoColumnSection.findViewById<LinearLayout>(R.id.form_column_two)
                        var colCount = columnOne.childCount
                        setSubchildValue(
                            colCount,
                            columnOne,
                            aModuleValues,
                            iseEmbSubGridRecordAdd,
                            aLookUpFieldAssignment
                        )
                        colCount = columnTwo.childCount
                        setSubchildValue(
                            colCount,
                            columnTwo,
                            aModuleValues,
                            iseEmbSubGridRecordAdd,
                            aLookUpFieldAssignment
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every child is tested against every widget id with separate ifs rather than else-if. A child
     * holding several of these ids therefore gets each matching setter. The catch sits outside the
     * loop, so one failing child stops the rest of this column.
     */
    private fun setSubchildValue(
        aColOneCount: Int,
        aColumnOne: LinearLayout,
        aModuleValues: ArrayList<AddFormValue>,
        iseEmbSubGridRecordAdd: Boolean,
        aLookUpFieldAssignment: ArrayList<FieldLookUpFieldAssignment>
    ) {
        try {
            if (aColOneCount > 0)
                for (j in 0 until aColOneCount) {
                    val aColumnOneChild = aColumnOne.getChildAt(j)
                    // EditText
                    if (aColumnOneChild.findViewById<View>(R.id.form_inflate_edit_EDT) != null) {
                        setEditTextTagValue(
                            aColumnOneChild.findViewById(R.id.form_inflate_edit_EDT),
                            aModuleValues,
                            iseEmbSubGridRecordAdd
                        )
                    }
                    // MultiLine EditText
                    if (aColumnOneChild.findViewById<View>(R.id.form_add_inflate_mul_EDT) != null) {
                        setEditTextTagValue(
                            aColumnOneChild.findViewById(R.id.form_add_inflate_mul_EDT),
                            aModuleValues,
                            iseEmbSubGridRecordAdd
                        )
                    }
                    // Spinner
                    if (aColumnOneChild.findViewById<View>(R.id.form_spinner_LAY) != null) {
                        // selected_value is forced with !!. When it is null, the throw is caught
                        // below and the remaining children of this column keep their old values.
                        setSpinnerTagValue(
                            aColumnOneChild.findViewById<TextInputEditText>(R.id.form_spinner_EDT),
                            selected_value!!,
                            aColumnOneChild.findViewById<TextInputLayout>(R.id.form_spinner_LAY),
                            iseEmbSubGridRecordAdd,
                            aModuleValues,
                            aLookUpFieldAssignment
                        )
                    }
                    // Auto Complete Text View
                    if (aColumnOneChild.findViewById<View>(R.id.form_auto_spinner_LAY) != null) {
                        setSpinnerTagValue(
                            aColumnOneChild.findViewById<AppCompatAutoCompleteTextView>(R.id.form_auto_spinner_EDT),
                            selected_value!!,
                            aColumnOneChild.findViewById<TextInputLayout>(R.id.form_auto_spinner_LAY),
                            iseEmbSubGridRecordAdd,
                            aModuleValues,
                            aLookUpFieldAssignment
                        )
                    }
                    // Checkbox
                    if (aColumnOneChild.findViewById<View>(R.id.form_inflate_checkbox_layout) != null) {
                        setCheckBoxTagValue(
                            aColumnOneChild.findViewById(R.id.form_inflate_checkbox_layout),
                            aModuleValues,
                            aColumnOneChild.findViewById(R.id.form_inflate_checkbox),
                            iseEmbSubGridRecordAdd
                        )
                    }
                    // Switch
                    if (aColumnOneChild.findViewById<View?>(R.id.form_inflate_SwitchCompat_layout) != null) {
                        setSwitchTagValue(
                            aColumnOneChild.findViewById(R.id.form_inflate_SwitchCompat_layout),
                            aModuleValues,
                            aColumnOneChild.findViewById(R.id.form_inflate_switch),
                            iseEmbSubGridRecordAdd
                        )
                    }
                    // RadioGroup
                    if (aColumnOneChild.findViewById<View>(R.id.form_inflate_RadioGroup_layout) != null) {
                        setRadioGroupTagValue(
                            aColumnOneChild.findViewById(R.id.form_inflate_RadioGroup_layout),
                            aColumnOneChild.findViewById(R.id.form_inflate_radio_group),
                            aModuleValues,
                            iseEmbSubGridRecordAdd
                        )
                    }
                    // Calender Edit
                    if (aColumnOneChild.findViewById<View>(R.id.form_editTextDate_LAY) != null) {
                        setCalenderEditTextTagValue(
                            aColumnOneChild.findViewById(R.id.form_editTextDate_EDT),
                            iseEmbSubGridRecordAdd,
                            aModuleValues
                        )
                    }
                    // Location
                    if (aColumnOneChild.findViewById<View>(R.id.form_location_LAY) != null) {
                        setEditTextTagValue(
                            aColumnOneChild.findViewById(R.id.form_location_EDT),
                            aModuleValues,
                            iseEmbSubGridRecordAdd
                        )
                    }
                    // Generic Indicator
                    if (aColumnOneChild.findViewById<View>(R.id.llGenericIndicator) != null) {
                        setKPIIndicatorForEmb(
                            aColumnOneChild.findViewById(R.id.llGenericIndicator),
                            aColumnOneChild.findViewById(R.id.form_genericIndicator_Edt),
                            aColumnOneChild.findViewById(R.id.form_genericIndicator_TL),
                            aModuleValues, iseEmbSubGridRecordAdd
                        )

                    }
                    // The image lookup setter receives the preview together with the attachment
                    // detail views, so they can be updated as one field.
                    if (aColumnOneChild.findViewById<View>(R.id.img_attached_preview) != null) {
                        setImageLookupValue(
                            aModuleValues,
                            iseEmbSubGridRecordAdd,
                            aColumnOneChild.findViewById(R.id.img_attached_preview),
                            aColumnOneChild.findViewById(R.id.lin_attachment_details),
                            aColumnOneChild.findViewById(R.id.iv_file_type),
                            aColumnOneChild.findViewById(R.id.tv_file_name),
                            aColumnOneChild.findViewById(R.id.iv_file_delete)
                        )

                    }

                    //Rich Text Editor
                    if (aColumnOneChild.findViewById<View>(R.id.rich_text_LAY) != null) {
                        setRichEditorTagValue(
                            aColumnOneChild.findViewById(R.id.rich_text_editor_form),
                            aModuleValues
                        )

                    }
                }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the caption text from the caption entries whose fieldID matches the tag, ignoring case.
     * Zero matches hide the icon and clear the text. One match shows the file name. More than one
     * shows "1+ images uploaded".
     */
    private fun multiImageUploaderTagValue(
        aCommentText: TextInputEditText,
        aViewIcon: ImageView
    ) {
        try {
            var externalSource = ""
            val tag = aCommentText.tag as FormTag

            // null when there is no caption list at all; the icon is then left as it is
            val filteredImagesData: List<ImagesVideos>? = if (isNotNull(TkAddFormTabController.captionArrayList)) {
                TkAddFormTabController.captionArrayList!!.filter { it.fieldID.equals(tag.fieldID, true) }
            } else {
                null
            }
            externalSource = if (filteredImagesData == null) {
                ""
            } else if (filteredImagesData.isNotEmpty()) {
                aViewIcon.setVisibility(View.VISIBLE)
                if (filteredImagesData.size == 1) {
                    // Keeps the part after the last '/', so "a/b/c.jpg" gives "c.jpg". A URL with
                    // no '/' gives lastIndexOf -1, and substring(0) returns the whole URL.
                    val delivery_order_id = filteredImagesData[0].fileURL!!.substring(filteredImagesData[0].fileURL!!.lastIndexOf('/') + 1)
                    delivery_order_id
                } else if (filteredImagesData.size > 1) {
                    "1+ images uploaded"
                } else {
                    ""
                }
            } else {
                aViewIcon.setVisibility(View.GONE)
                ""
            }
            // This clears only the text. The icon visibility chosen above is left unchanged.
            if (TkAddFormTabController.lastImageDeleted)
            {
                externalSource = ""
            }
            // The text, tag.mValue and the common list below all receive the same string, so they
            // stay in step.
            aCommentText.setText(externalSource)
            tag.mValue = externalSource


            // Set For CommonArrayList
            val commonSaveValues = TkAddFormTabController.aCommonArrayList
            // Every entry with a matching fieldID is updated, not just the first. The match
            // ignores case.
            if (commonSaveValues != null && commonSaveValues.isNotEmpty()) {
                for (i in 0 until commonSaveValues.size) {
                    if (tag.fieldID.equals(
                            commonSaveValues[i].fieldID,
                            true
                        )
                    ) {
                        commonSaveValues[i].value = externalSource
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Recreate object from parcel
    constructor(parcel: Parcel) : this() {
        mMonth = parcel.readInt()
        mDay = parcel.readInt()
        mYear = parcel.readInt()
        mHours = parcel.readInt()
        mMinutes = parcel.readInt()
        mModuleID = parcel.readString()!!
        mBusinessID = parcel.readString()!!
        mTabPosition = parcel.readInt()
        mScreenFrom = parcel.readString()!!
        mType = parcel.readString()!!
        // Booleans travel as single bytes, and any non-zero byte reads as true.
        mIsTask = parcel.readByte() != 0.toByte()
        isLinkedSubgridAdded = parcel.readByte() != 0.toByte()
    }



}
