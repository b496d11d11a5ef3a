package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FixedListMasterChildAssignment
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {
    /**
     * Must be set before any listener below fires, because every use goes through !!.
     */
    var mContext: Context? = null
    var mTKHelper: TKHelper = TKHelper()
    lateinit var mFilterFunction: TKFilterFunction
    /**
     * Collects the saved default of each FixedList field as it is filled in.
     */
    private var aSpinFixedCommonVal = ArrayList<CommonSaveValue>()

    /**
     * Function Name    :  calenderEditTextCreation
     * Description      :  Function to set the focus and click listeners of a Calendar Field
     */
    private fun calenderEditTextCreation(
        aSpinnerEDT: TextInputEditText,
        aCalenderEditLAY: TextInputLayout,
        aFiledType: Field,
        aMobileFormField: MobileFormField,
        aSaveValue: CommonSaveValue,
        aFiledSubType: FieldSubType,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>
    ) {
        aSpinnerEDT.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                //Spinner textView Field Alignment ,TextSize, TextStyle, TextColor, set default values
                mTKHelper.setGlobalSettingforfieldtittleoutline(
                    aSpinnerEDT,
                    aCalenderEditLAY,
                    mContext!!,
                    true
                )
                mTKHelper.setAlignmentFontSizeColorCore(aSpinnerEDT, aMobileFormField)
                // The keyboard opens only when the form allows typing the value; otherwise the
                // picker is the only input.
                if (aMobileFormField.isAllowManualEntry == "1") {
                    // Requires the context to be a TKMainActivity. The cast throws for any other
                    // host, and the !! throws if mContext is unset.
                    mTKHelper.show_keyboard(mContext!! as TKMainActivity)
                }
                mTKHelper.hideFieldTitle(aMobileFormField, aCalenderEditLAY, aSpinnerEDT)
            } else {
                //Spinner textView Field Alignment ,TextSize, TextStyle, TextColor, set default values
                mTKHelper.setGlobalSettingforfieldtittleoutline(
                    aSpinnerEDT,
                    aCalenderEditLAY,
                    mContext!!,
                    false
                )
                mTKHelper.setAlignmentFontSizeColorCore(aSpinnerEDT, aMobileFormField)
                mTKHelper.hideFieldTitle(aMobileFormField, aCalenderEditLAY, aSpinnerEDT)
                // Only non-empty text is checked. Text that does not match fieldFormat is reported
                // and cleared, so an invalid date is never left in the field.
                if (aSpinnerEDT.text.toString().isNotEmpty()) {
                    if (!mTKHelper.isDateValid(
                            aSpinnerEDT.text.toString(),
                            aFiledType.fieldFormat.toString()
                        )
                    ) {
                        mTKHelper.showAlert(mContext!!, "Invalid Date " + aFiledType.fieldName)
                        aSpinnerEDT.setText("")
                    }
                }
            }
        }
        // Any field type other than DateOnly and TimeOnly gets the combined date-and-time picker.
        when (aFiledType.fieldType) {
            "DateOnly" -> {
                aSpinnerEDT.setOnClickListener {
                    // The action builder runs on every click, before the picker opens.
                    callDateEnterActionBuilder(
                        aSpinnerEDT,
                        aCalenderEditLAY,
                        actionBilderSaveValue,
                        aSaveValue,
                        aFiledType
                    )
                    mTKHelper.setAlignmentFontSizeColorCore(aSpinnerEDT, aMobileFormField)
                    // Falls back to a built-in pattern when the field has no format or a blank
                    // one.
                    val aFieldFormat = aFiledType.fieldFormat.let {
                        when {
                            it.isNullOrBlank() -> {
                                "dd/mm/yyyy"
                            }
                            else -> {
                                it
                            }
                        }
                    }
                    datePickerDialog(
                        aSpinnerEDT,
                        aCalenderEditLAY,
                        aFieldFormat,
                        actionBilderSaveValue,
                        aSaveValue,
                        aFiledType,
                        aMobileFormField,
                        aFiledSubType
                    )
                }
            }
            "TimeOnly" -> {
                aSpinnerEDT.setOnClickListener {
                    callDateEnterActionBuilder(
                        aSpinnerEDT,
                        aCalenderEditLAY,
                        actionBilderSaveValue,
                        aSaveValue,
                        aFiledType
                    )
                    mTKHelper.setAlignmentFontSizeColorCore(aSpinnerEDT, aMobileFormField)
                    val aFieldFormat = aFiledType.fieldFormat.let {
                        when {
                            it.isNullOrBlank() -> {
                                "HH:mm"
                            }
                            else -> {
                                it
                            }
                        }
                    }
                    timePickerDialog(
                        aSpinnerEDT,
                        aCalenderEditLAY,
                        aFieldFormat,
                        actionBilderSaveValue,
                        aSaveValue,
                        aFiledType,
                        aMobileFormField,
                        aFiledSubType
                    )
                }
            }
            else -> {
                aSpinnerEDT.setOnClickListener {
                    callDateEnterActionBuilder(
                        aSpinnerEDT,
                        aCalenderEditLAY,
                        actionBilderSaveValue,
                        aSaveValue,
                        aFiledType
                    )
                    mTKHelper.setAlignmentFontSizeColorCore(aSpinnerEDT, aMobileFormField)
                    val aFieldFormat = aFiledType.fieldFormat.let {
                        when {
                            it.isNullOrBlank() -> {
                                "dd/mm/yyyy HH:mm"
                            }
                            else -> {
                                it
                            }
                        }
                    }
                    dateTimePickerDialog(
                        aSpinnerEDT,
                        aCalenderEditLAY,
                        aFieldFormat,
                        actionBilderSaveValue,
                        aSaveValue,
                        aFiledType,
                        aMobileFormField,
                        aFiledSubType
                    )
                }
            }
        }
    }

    /**
     * Function Name    :  setSpinnerDefaultValue
     * Description      :  Function to Set Default Value in a Spinner
     */
    private fun setSpinnerDefaultValue(
        aSpinnerEDT: TextInputEditText, aDefaultVal: String?
        , aSpinnerLAY: TextInputLayout, aInternalName: String?,
        aFiledType: Field, aMobileFormField: MobileFormField, aTag: FormTag
    ) {
        var aCalenderConverVal = ""
        if (!aDefaultVal.isNullOrEmpty()) {
            when {
                // equals on a null internal name returns false, so a null name falls through every
                // branch.
                aInternalName.equals("DateTime") -> {
                    aCalenderConverVal =
                        if (aFiledType.fieldFormat.isNullOrEmpty()) {
                            // With no field format, the default is taken to be in the storage
                            // pattern already, so the same pattern is used on both sides.
                            mTKHelper.convertDateTime(
                                aDefaultVal.toString(),
                                "yyyy-MM-dd HH:mm:ss.SSS",
                                "yyyy-MM-dd HH:mm:ss.SSS"
                            )
                        } else {
                            mTKHelper.convertDateTime(
                                aDefaultVal.toString(),
                                aFiledType.fieldFormat.toString(),
                                "yyyy-MM-dd HH:mm:ss.SSS"
                            )
                        }
                }
                aInternalName.equals("DateOnly") -> {
                    aCalenderConverVal =
                        if (aFiledType.fieldFormat.isNullOrEmpty()) {
                            mTKHelper.convertDateTime(
                                aDefaultVal.toString(),
                                "yyyy-MM-dd",
                                "yyyy-MM-dd"
                            )
                        } else {
                            mTKHelper.convertDateTime(
                                aDefaultVal.toString(),
                                aFiledType.fieldFormat.toString(),
                                "yyyy-MM-dd"
                            )
                        }
                }
                aInternalName.equals("TimeOnly") -> {
                    aCalenderConverVal =
                        if (aFiledType.fieldFormat.isNullOrEmpty()) {
                            mTKHelper.convertDateTime(
                                aDefaultVal.toString(),
                                "HH:mm",
                                "HH:mm"
                            )
                        } else {
                            mTKHelper.convertDateTime(
                                aDefaultVal.toString(),
                                aFiledType.fieldFormat.toString(),
                                "HH:mm"
                            )
                        }
                }
            }
            //Set CalenderValue
            if (!mFilterFunction.isNullOrEmpty(aDefaultVal)) {
                // The text shows the default as given, while the layout tag holds the value
                // converted to the storage pattern. The tag stays empty for internal names other
                // than the three date and time kinds.
                aSpinnerEDT.setText(aDefaultVal)
                aSpinnerLAY.tag = aCalenderConverVal
            }
        } else {
            if (aInternalName.equals("FixedList")) {
                setFixedDefaultValue(
                    aMobileFormField.fieldID!!,
                    aTag, aSpinnerEDT, aSpinnerLAY
                )
            }
            // Only the empty-default path stores the FormTag on the edit text. With a default
            // present, the edit text tag is left as it was.
            aSpinnerEDT.tag = aTag
        }

    }

    /**
     * Function Name    :  setFixedDefaultValue
     * Description      :  Function to set the default value of a Fixed List field
     */
    private fun setFixedDefaultValue(
        aFieldID: String, aTag: FormTag
        , aSpinnerEDT: TextInputEditText, aSpinnerLAY: TextInputLayout
    ) {
        // Any failure here is only printed. The field keeps whatever text and tag were set before
        // the failure, and no CommonSaveValue is added if the failure comes before that step.
        try {
            //Get FieldListData
            val aFieldList = mDBHelper.getFieldList("FieldList", aFieldID)
            var aChildList = ArrayList<FixedListMasterChildAssignment>()

            // A parent value is needed only for child lists. Otherwise it is empty and the child
            // lookups below are never reached.
            val aParentID =
                if (aFieldList.isChildList == "1") {
                    aChildList = getChildList(aFieldList, aFieldID)
                    getParentValue(aFieldList)
                } else {
                    ""
                }

            val aListData = mDBHelper.getListData(
                "List",
                aFieldList.listID ?: ""
            )
            val aListValueData = mDBHelper.getListValue(
                "ListValue",
                aFieldList.listID ?: ""
            )

            val aListCSVText = StringBuilder()
            val aListCSVValue = StringBuilder()

            var aListValueModel: MutableList<ListValue>

            if (!aListData.isNullOrEmpty()) {
                // Single-select takes only the first row flagged as default. For a child list,
                // that first default only triggers a lookup filtered by the parent value, and the
                // lookup's first row is used instead of the flagged row.
                if (aListData[0].isMultiselect == "0") {
                    for (mList in aListValueData) {
                        if (mList.isDefault == "1") {
                            if (aFieldList.isChildList == "1") {
                                // Child defaults are looked up only when child assignments exist
                                // for this field.
                                if (aChildList.size > 0) {
                                    val mValue = mDBHelper.getListValueWithChild(
                                        aFieldList.listID ?: "",
                                        aFieldID,
                                        aParentID,
                                        true
                                    )
                                    if (mValue.size > 0) {
                                        aListCSVText.append(mValue[0].textField + ",")
                                        aListCSVValue.append(mValue[0].listValueID + ",")
                                    }
                                }
                                // Stops at the first default even when the child lookup found
                                // nothing. A single-select field therefore never falls back to a
                                // later default.
                                break
                            } else {
                                aListCSVText.append(mList.textField + ",")
                                aListCSVValue.append(mList.listValueID + ",")
                                break
                            }
                        }
                    }
                    // Tells readers of the tag whether the layout tag is a CSV of IDs ("0") or a
                    // list ("1").
                    aTag.multiSelect = "0"
                    // Each value was appended with a trailing comma, which is removed here, so
                    // "Red," becomes "Red". Text and IDs stay in the same order, so position n in
                    // one matches position n in the other.
                    aSpinnerEDT.setText(mFilterFunction.removeLastChar(aListCSVText.toString()))
                    aSpinnerLAY.tag = mFilterFunction.removeLastChar(aListCSVValue.toString())

                } else {
                    //Multi Select
                    aListValueModel = mutableListOf()
                    for (mList in aListValueData) {
                        if (mList.isDefault == "1") {
                            if (aFieldList.isChildList == "1") {
                                // child list defaults are not applied for multi-select lists
                                if (aChildList.size > 0) {
                                }
                            } else {
                                aListCSVText.append(mList.textField + ",")
                                aListCSVValue.append(mList.listValueID + ",")
                                //list Value
                                aListValueModel.add(mList)
                            }
                        }
                    }
                    aTag.multiSelect = "1"
                    aSpinnerEDT.setText(mFilterFunction.removeLastChar(aListCSVText.toString()))
                    // For multi-select lists the layout tag holds the list of ListValue objects,
                    // not a CSV string. Anything reading this tag must check aTag.multiSelect
                    // first. The read at the end of this method must handle both shapes.
                    aSpinnerLAY.tag = aListValueModel

                }
            } else {
                // With no List row, the field is treated as single-select, using the same
                // first-default rule as above.
                aListValueModel = mutableListOf()
                for (mList in aListValueData) {
                    if (mList.isDefault == "1") {
                        if (aFieldList.isChildList == "1") {
                            if (aChildList.size > 0) {
                                val mValue = mDBHelper.getListValueWithChild(
                                    aFieldList.listID ?: "",
                                    aFieldID,
                                    aParentID,
                                    true
                                )
                                if (mValue.size > 0) {
                                    aListCSVText.append(mValue[0].textField + ",")
                                    aListCSVValue.append(mValue[0].listValueID + ",")
                                }
                            }
                            break
                        } else {
                            aListCSVText.append(mList.textField + ",")
                            aListCSVValue.append(mList.listValueID + ",")
                            //list Value
                            aListValueModel.add(mList)
                            break
                        }
                    }
                }
                aTag.multiSelect = "0"
                aSpinnerEDT.setText(mFilterFunction.removeLastChar(aListCSVText.toString()))
                aSpinnerLAY.tag = mFilterFunction.removeLastChar(aListCSVValue.toString())
            }


            val mModel = CommonSaveValue()
            mModel.fieldID = aFieldID
            mModel.fieldType = "FixedList"
            mModel.value = TKHelper().getValueFromSpinnerFixedAsString(aSpinnerLAY)
            // Appended on every call. An earlier entry for the same field ID is not replaced, so
            // calling this twice for one field leaves two entries.
            aSpinFixedCommonVal.add(mModel)


            //call child
            if (aFieldList.isChildList == "1") {
                // Runs after the parent's value is saved, so child fields see this field's
                // default.
                setChildDefaultValue(aFieldID)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
