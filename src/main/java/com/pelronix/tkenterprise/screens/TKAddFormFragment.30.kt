package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.DropDownList
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FixedListMasterChildAssignment
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import droidninja.filepicker.fragments.BaseFragment

/**
 * Fragment that builds add-form field views from stored field metadata and serves as listener for
 * embedded edits, subgrid refreshes and module item clicks.
 */
class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {

    private var mContext: Context? = null

    lateinit var mFilterFunction: TKFilterFunction

    private lateinit var mTKHelper: TKHelper
    private var mUserType: String? = null
    private var mFormID: String? = null

    private var mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>? = null

    companion object {
        /**
         * Held in the companion object, so it is shared by every instance of this fragment and
         * outlives any one of them. Each matching call to twoOptionDropDown appends an entry
         * without checking for duplicates.
         */
        private var hideAllViewList = arrayListOf<FixedListHideModel>()
    }

    // Builds the comma separated list value IDs marked as default for the given fixed-list field.
    private fun setFixedDefaultValueForupdateFixedList(aFieldID: String): String {
        var mFixedDefaultValue = ""
        try {
            var aFiledList = mDBHelper.getFieldList("FieldList", aFieldID)
            var aTempFilterChildList = arrayListOf<FixedListMasterChildAssignment>()
            var mParentValue = ""
            // Child lists take their defaults from values filtered by the parent field's current
            // value, not from the unfiltered ListValue rows.
            if (aFiledList.isChildList.equals("1")) {
                aTempFilterChildList = getChildList(aFiledList, aFieldID)
                mParentValue = getParentValue(aFiledList)
            }
            // A null listID makes both lookups run with an empty ID.
            var aFiledListData = mDBHelper.getListData("List", aFiledList.listID ?: "")
            var aFiledListValueData =
                mDBHelper.getListValue("ListValue", aFiledList.listID ?: "")

            var aDefaultFiedlID = java.lang.StringBuilder()
            var aDefaultFiedlValue = java.lang.StringBuilder()


            var aFinalDefaultFiedlID = ""


            if (aFiledListData.isNullOrEmpty().not()) {
                if (aFiledListData[0].isMultiselect.equals("0")) {

                    // Single-select keeps at most one default, so the loop stops at the first row
                    // whose isDefault is "1".
                    outer@ for (k in aFiledListValueData) {
                        if (k.isDefault.equals("1")) {
                            if (aFiledList.isChildList.equals("1")) {
                                // For a child list, the value appended is the first row from
                                // getListValueWithChild, not k itself. The loop stops even when
                                // that query returns nothing, so the result can be empty though a
                                // default row exists.
                                if (aTempFilterChildList.size > 0) {
                                    var aFilterDefaultValue = mDBHelper.getListValueWithChild(
                                        aFiledList.listID ?: "",
                                        aFieldID,
                                        mParentValue,
                                        true
                                    )
                                    if (aFilterDefaultValue.size > 0) {
                                        aDefaultFiedlValue.append(aFilterDefaultValue[0].textField)
                                            .append(",")
                                        aDefaultFiedlID.append(aFilterDefaultValue[0].listValueID)
                                            .append(
                                                ","
                                            )
                                    }
                                }
                                break@outer
                            } else {
                                aDefaultFiedlValue.append(k.textField).append(",")
                                aDefaultFiedlID.append(k.listValueID).append(",")
                                break@outer
                            }
                        }
                    }
                    // Every ID was appended with a trailing comma, for example "12,";
                    // removeLastChar is applied to that string before returning.
                    aFinalDefaultFiedlID = mFilterFunction.removeLastChar(aDefaultFiedlID.toString())
                } else {
                    // Multi-select collects every default row in ListValue order, so the result is
                    // comma-joined, for example "3,7".
                    var aDefaultFiedlValueMultiSelectlist = arrayListOf<ListValue>()
                    for (k in aFiledListValueData) {
                        if (k.isDefault.equals("1")) {
                            if (aFiledList.isChildList.equals("1")) {
                                if (aTempFilterChildList.size > 0) {
                                }
                            } else {
                                aDefaultFiedlValue.append(k.textField).append(",")
                                aDefaultFiedlID.append(k.listValueID).append(",")
                                aDefaultFiedlValueMultiSelectlist.add(k)
                            }
                        }
                    }
                    aFinalDefaultFiedlID = mFilterFunction.removeLastChar(aDefaultFiedlID.toString())
                }
            } else {
                // With no List row the field is handled like single-select: only the first default
                // is taken.
                var aDefaultFiedlValueMultiSelectlist = arrayListOf<ListValue>()
                outer@ for (k in aFiledListValueData) {
                    if (k.isDefault.equals("1")) {
                        if (aFiledList.isChildList.equals("1")) {
                            if (aTempFilterChildList.size > 0) {
                                var aFilterDefaultValue = mDBHelper.getListValueWithChild(
                                    aFiledList.listID ?: "",
                                    aFieldID,
                                    mParentValue,
                                    true
                                )
                                if (aFilterDefaultValue.size > 0) {
                                    aDefaultFiedlValue.append(aFilterDefaultValue[0].textField)
                                        .append(",")
                                    aDefaultFiedlID.append(aFilterDefaultValue[0].listValueID)
                                        .append(
                                            ","
                                        )
                                }
                            }
                            break@outer
                        } else {
                            aDefaultFiedlValue.append(k.textField).append(",")
                            aDefaultFiedlID.append(k.listValueID).append(",")
                            aDefaultFiedlValueMultiSelectlist.add(k)
                            break@outer
                        }
                    }
                }
                aFinalDefaultFiedlID = mFilterFunction.removeLastChar(aDefaultFiedlID.toString())
            }
            return aFinalDefaultFiedlID
        } catch (exe: Exception) {
            exe.printStackTrace()
            return mFixedDefaultValue
        }
    }

    private fun getSpinnerListValueId(
        fixedListValue: String,
        aFieldId: String?
    ): String {
        var aListID = mDBHelper.getFieldListID("FieldList", aFieldId!!)
        var aLisTValueID = ""
        if (aListID.isNotEmpty()) {
            val aListName = mDBHelper.getListData("List", aListID)
            var aSelectedStringCommaSeparated = ""
            var aListValue = mDBHelper.getListValue("ListValue", aListID)
            // Expects at least one List row whenever the field has a non-empty list ID.
            if (aListName[0].isMultiselect.equals("0")) {
                if (aListValue.size > 0) {
                    // Text is matched ignoring case. If several values share the text, the last
                    // match's ID is kept; with no match the result stays "".
                    var aAllfixedListItmas = aListValue.filter {
                        (it.textField.equals(
                            fixedListValue,
                            true
                        ))
                    }
                    for (k in aAllfixedListItmas) {
                        aLisTValueID = k.listValueID ?: ""
                    }
                }
            } else {
                aSelectedStringCommaSeparated = fixedListValue

                if (aSelectedStringCommaSeparated.isNotEmpty()) {
                    // In multi-select mode the input is treated as comma-separated list value IDs.
                    // Each token is resolved to its text and then matched back against this list's
                    // values. Tokens are not trimmed.
                    var aSplitedData = aSelectedStringCommaSeparated.split(",")
                    var aCaheListID = java.lang.StringBuilder()
                    var aCacheListTextField = java.lang.StringBuilder()
                    val aSelectedListValueIdLists = arrayListOf<ListValue>()

                    for (k in aSplitedData.indices) {
                        val aListValueTempData = ListValue()
                        aListValueTempData.listValueID = aSplitedData[k]
                        aSelectedListValueIdLists.add(aListValueTempData)
                        val aFinalFiledValue = mDBHelper.getFieldListName(
                            "ListValue",
                            aSplitedData[k]
                        )
                        if (aListValue.size > 0) {
                            val fixedListVaues = aListValue.filter {
                                (it.textField.equals(
                                    aFinalFiledValue,
                                    true
                                ))
                            }
                            for (k in fixedListVaues) {
                                aSelectedListValueIdLists.add(k)
                                aCaheListID.append(k.listValueID).append(",")
                                aCacheListTextField.append(k.textField).append(",")
                            }
                        }
                    }

                    if (aSplitedData.size == aSelectedListValueIdLists.size) {
                        aLisTValueID = mTKHelper.removeLastChar(aCaheListID.toString())
                    }
                }
            }

        }
        return aLisTValueID

    }

    private fun setCalenderEditTextDefaultValue(
        aSpinnerEDT: TextInputEditText,
        defaultValue: String?,
        aSpinnerLAY: TextInputLayout,
        internalName: String?,
        aFiledType: Field,
        aMobileFormField: MobileFormField,
        aTag: FormTag

    ) {
        var aFinalValue = ""
        if (!defaultValue.isNullOrEmpty()) {


            // Each branch parses the default with the field's own format when one is set,
            // otherwise with the fixed pattern, and always outputs the fixed pattern. For example,
            // fieldFormat "dd/MM/yyyy" gives a value shaped "yyyy-MM-dd" for DateOnly. Any other
            // internalName leaves aFinalValue empty.
            if (internalName.equals("DateTime")) {
                if (aFiledType.fieldFormat.isNullOrEmpty()) {
                    aFinalValue = mTKHelper.convertDateTime(
                        defaultValue.toString(),
                        "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyy-MM-dd HH:mm:ss.SSS"
                    )
                } else {
                    aFinalValue = mTKHelper.convertDateTime(
                        defaultValue.toString(),
                        "${aFiledType.fieldFormat}",
                        "yyyy-MM-dd HH:mm:ss.SSS"
                    )
                }
            } else if (internalName.equals("DateOnly")) {
                if (aFiledType.fieldFormat.isNullOrEmpty()) {
                    aFinalValue = mTKHelper.convertDateTime(
                        defaultValue.toString(),
                        "yyyy-MM-dd",
                        "yyyy-MM-dd"
                    )
                } else {
                    aFinalValue = mTKHelper.convertDateTime(
                        defaultValue.toString(),
                        "${aFiledType.fieldFormat}",
                        "yyyy-MM-dd"
                    )

                }
            } else if (internalName.equals("TimeOnly")) {
                if (aFiledType.fieldFormat.isNullOrEmpty()) {
                    aFinalValue = mTKHelper.convertDateTime(
                        defaultValue.toString(),
                        "HH:mm",
                        "HH:mm"
                    )
                } else {
                    aFinalValue = mTKHelper.convertDateTime(
                        defaultValue.toString(),
                        "${aFiledType.fieldFormat}",
                        "HH:mm"
                    )

                }
            }
            // The edit text shows the default exactly as given, while the layout tag carries the
            // converted value.
            if (mFilterFunction.isNullOrEmpty(defaultValue).not()) {
                aSpinnerEDT.setText(defaultValue)
                aSpinnerLAY.tag = aFinalValue
            }
        } else {
            // With no default, the FormTag goes on the edit text instead of a value on the layout.
            aSpinnerEDT.tag = aTag
        }
    }

    private fun twoOptionDropDown(
        aMobileFormField: MobileFormField,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: TextInputEditText,
        defaultValue: String?,
        aSpinnerRel: RelativeLayout,
        aLookupAdd: ImageView,
        aLookupView: ImageView,
        mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue
    ) {

        aSpinnerRel.visibility = View.VISIBLE
        aSpinnerLAY.visibility = View.VISIBLE
        aLookupView.visibility = View.VISIBLE
        aLookupAdd.visibility = View.GONE
        // The field only opens the dropdown dialog on click, so typing, the soft keyboard and the
        // cursor are all suppressed.
        aSpinnerEDT.isFocusable = false
        aSpinnerEDT.setShowSoftInputOnFocus(false)
        aSpinnerEDT.isCursorVisible = false
        mTKHelper.hideFieldTitle(aMobileFormField, aSpinnerLAY, aSpinnerEDT)
        val tag = FormTag()
        tag.fieldID = aMobileFormField.fieldID
        tag.fieldName = aMobileFormField.fieldName
        tag.internalName = aFiledType.internalName
        tag.mFieldType = aFiledSubType.internalName
        tag.commaSeparate = aFiledType.isCommaSeperated
        tag.fieldLength = aFiledType.fieldLength
        tag.decimalPlace = aFiledType.decimalPlace
        // The same FormTag instance is set on both the edit text and its container.
        aSpinnerEDT.tag = tag
        aSpinnerRel.tag = tag
        // Only fields configured as hideable are registered, so later rules can hide the edit text
        // together with its layout.
        if (mActionBuilder.checkFixedListHideValue(
                requireContext(),
                mFormID,
                aMobileFormField.fieldID ?: ""
            )
        ) {
            val aHideViewData = FixedListHideModel.Builder()
                .setFieldID_2(aMobileFormField.fieldID ?: "")
                .setView_2(aSpinnerEDT)
                .setViewGroup_2(aSpinnerLAY)
                .setIsField_2(true).build()
            hideAllViewList.add(aHideViewData)
        }
        // Any isRequired value other than "1" or "0" leaves the layout's required styling
        // unchanged.
        if (aMobileFormField.isRequired.equals("1")) {
            aSpinnerLAY.markRequiredInRed()
        } else if (aMobileFormField.isRequired.equals("0")) {
            aSpinnerLAY.markNotRequired()
        }

        var isReadOnly = false
        // For this user type, only isReadOnly decides editability. For all other users, isEditable
        // must also be "1"; any other isEditable value disables the field.
        if (mUserType.equals(
                "11100000-0000-0000-0000-111000000002",
                true
            )
        ) {
            if (aMobileFormField.isReadOnly.equals("1")) {
                aSpinnerEDT.isEnabled = false
                isReadOnly = true
            } else if (aMobileFormField.isReadOnly.equals("0")) {
                aSpinnerEDT.isEnabled = true
                isReadOnly = false

            }

        } else {
            when (aMobileFormField.isEditable) {
                "1" -> {
                    if (aMobileFormField.isReadOnly.equals("1")) {
                        aSpinnerEDT.isEnabled = false
                        isReadOnly = true
                    } else if (aMobileFormField.isReadOnly.equals("0")) {
                        aSpinnerEDT.isEnabled = true
                        isReadOnly = false
                    }
                }
                "0" -> {
                    aSpinnerEDT.isEnabled = false
                    isReadOnly = true
                }
                else -> {
                    aSpinnerEDT.isEnabled = false
                    isReadOnly = true
                }
            }
        }
        var aDropDownList = arrayListOf<DropDownList>()
        var aGetFiedDefaultOption =
            mDBHelper.getFieldOptions("FieldOption", aMobileFormField.fieldID!!)

        // Index 0 maps value1 to "1"/"true" and index 1 maps value2 to "0"/"false". The layout tag
        // stores "1" or "0" for the checked option. A default that is null or matches neither
        // leaves both unchecked and the text empty.
        for (k in 0..1) {

            var aData = DropDownList()
            if (k == 0) {
                aData.mValue = aGetFiedDefaultOption.value1
                aData.isChecked = false
                if (defaultValue == "1" || defaultValue.equals("true", true)) {
                    aData.isChecked = true
                    aSpinnerEDT.setText(aGetFiedDefaultOption.value1)
                    aSpinnerLAY.tag = "1"
                }
            } else if (k == 1) {
                aData.mValue = aGetFiedDefaultOption.value2
                aData.isChecked = false
                if (defaultValue == "0" || defaultValue.equals("false", true)) {
                    aData.isChecked = true
                    aSpinnerEDT.setText(aGetFiedDefaultOption.value2)
                    aSpinnerLAY.tag = "0"

                }
            }
            aDropDownList.add(aData)
        }

        aSpinnerEDT.let { editText ->

            // Applies action builder rules once the view has been laid out.
            Handler().postDelayed({
                // Passes 0 only when option 0 is checked. A default of "true" gives 0, while
                // "false", null or any other value gives 1.
                onActionBuilderUpdate(
                    mActionBilderSaveValue,
                    aFiledType,
                    editText,
                    aSpinnerRel,
                    aSaveValue,
                    if (!aDropDownList[0].isChecked) 1 else 0,
                    aGetFiedDefaultOption
                )

            }, 1000)
            // The dialog receives the same aDropDownList instance that this method filled.
            editText.setOnClickListener {
                customDropDownDialog(
                    editText,
                    aSpinnerLAY,
                    aDropDownList,
                    aMobileFormField.fieldName,
                    aFiledType,
                    mActionBilderSaveValue,
                    aSaveValue,
                    aSpinnerRel
                )
            }
        }
        // Requires mContext to be set before this method runs.
        mTKHelper.setGlobalSettingforfieldtittleoutline(
            aSpinnerEDT,
            aSpinnerLAY,
            mContext!!,
            false,
            isReadOnly
        )
    }

}
