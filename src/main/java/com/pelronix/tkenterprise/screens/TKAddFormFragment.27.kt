package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldList
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FixedListMasterChildAssignment
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.utils.TKLookupFullFilterFunction
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment : BaseFragment(), Parcelable,
    ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {
    private var isManualClick: Boolean = false
    private var mContext: Context? = null
    internal lateinit var mObjectModule: Module
    private var selected_value: LookUpPassData? = null
    private var mIsTask: Boolean = false
    private var aTaskCommonVal: ArrayList<CommonSaveValue>? =
        null
    private lateinit var aSpinFixedCommonVal: ArrayList<CommonSaveValue>
    private lateinit var mTKHelper: TKHelper
    // This function prepares the correct selector for the current field.
    // It connects the field name, UI layout, and option source so the correct dialog can open.
    fun spinnerClick(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerEDT: Any,
        aSpinnerLAY: TextInputLayout,
        aMobileFormField: MobileFormField,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue,
        aTag: FormTag
    ) {
        // Any exception, including a null context or field ID hit by the !! operators, is only
        // printed, and no selector opens.
        try {
            mTKHelper.hideKeyboard( mContext!! )
            var moduleDisplayName: String
            // Field names are matched case-insensitively, and the task-specific ModuleID and
            // RecordID paths apply only when mIsTask is set.
            if (aFiledType.internalName.equals( "ModuleID", true ) && mIsTask) {
                if (aFiledSubType.internalName == "LookupLite") {
                    customSingleDialog(
                        aSpinnerEDT,
                        aSpinnerLAY,
                        mDBHelper.getTaskListModule( "Module", mObjectModule.moduleID!! )
                        , aMobileFormField, aFiledType, actionBilderSaveValue, aSaveValue
                    )
                }
            } else if (aFiledType.internalName.equals( "RecordID", true ) && mIsTask) {
                if (aFiledSubType.internalName == "LookupLite") {
                    moduleDisplayName = ""
                    // If several ModuleID entries exist, the last one wins. With none, an empty
                    // name is passed to getTaskRecord.
                    if (aTaskCommonVal != null && aTaskCommonVal!!.isNotEmpty()) {
                        for (setValue in aTaskCommonVal!!) {
                            if (setValue.internalName.equals( "ModuleID", true )) {
                                moduleDisplayName = setValue.aDisplayValue!!.trim()
                            }
                        }
                    }
                    customSingleDialog(
                        aSpinnerEDT,
                        aSpinnerLAY,
                        mDBHelper.getTaskRecord( moduleDisplayName ), aMobileFormField, aFiledType,
                        actionBilderSaveValue, aSaveValue
                    )
                }
            } else {
                if (aFiledSubType.internalName == "LookupLite") {
                    val aLookupList =
                        mDBHelper.getFiledLookupIDList(
                            "FieldLookup",
                            aMobileFormField.fieldID!!
                        )
                    // With no lookup row nothing opens, but the view still receives its tag below.
                    if (aLookupList.size > 0) {
                        // A lookup bound to this fixed module ID takes its options from
                        // getTaskListModule for the current module instead of the generic lookup
                        // filter, so the mobile-availability check below is skipped for it.
                        if (aLookupList[0].moduleID == "20100000-0000-0000-0000-201000000101") {
                            customSingleDialog(
                                aSpinnerEDT, aSpinnerLAY, mDBHelper.getTaskListModule(
                                    "Module",
                                    mObjectModule.moduleID!!
                                )
                                , aMobileFormField, aFiledType, actionBilderSaveValue, aSaveValue
                            )
                        } else {
                            val moduleData =
                                mDBHelper.getModule( "Module", aLookupList[0].moduleID!! )
                            // Lookups to modules not available on mobile show "No Record Found"
                            // instead of a selector.
                            if (moduleData.availableInMobile == "1") {
                                callLookupLiteFunction(
                                    aLookupList,
                                    aTag,
                                    aSpinnerEDT,
                                    aSpinnerLAY,
                                    aMobileFormField,
                                    aFiledType,
                                    actionBilderSaveValue,
                                    aSaveValue
                                )
                            } else {
                                mTKHelper.showAlert(
                                    mContext!!,
                                    "No Record Found" )
                            }
                        }
                    }
                    // Only these two view types carry the tag. Any other object passed as
                    // aSpinnerEDT is left untagged.
                    if (aSpinnerEDT is TextInputEditText) {
                        aSpinnerEDT.setTag( aTag )
                    } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                        aSpinnerEDT.setTag( aTag )
                    }
                } else if (aFiledSubType.internalName == "LookupFull") {
                    val aLookupList =
                        mDBHelper.getFiledLookupIDList(
                            "FieldLookup",
                            aMobileFormField.fieldID!!
                        )
                    val aFilterFunction =   TKLookupFullFilterFunction(mContext!!)
                        aFilterFunction.getFilterFunction( myDynamicLAY, mFragmentList, "1" )
                    val filterFieldValue =  aFilterFunction.getFilterFieldValue()
                    // LookupFull opens the lookup screen only on a manual click. Otherwise nothing
                    // opens and the tag is left unset, although the filter values above are still
                    // gathered.
                    if (isManualClick) {
                        if (aLookupList.size > 0) {
                            val aModuleData =
                                mDBHelper.getModule( "Module", aLookupList[0].moduleID!! )
                            if (aModuleData.availableInMobile == "1") {
                                callLookupFunction(
                                    aModuleData,
                                    aFiledType,
                                    aLookupList,
                                    filterFieldValue,
                                    aTag,
                                    aMobileFormField
                                )
                            } else {
                                mTKHelper.showAlert(
                                    mContext!!,
                                    "No Record Found" )
                            }
                        } else {
                            mTKHelper.showAlert(
                                mContext!!,
                                "No Record Found" )
                        }
                        if (aSpinnerEDT is TextInputEditText) {
                            aSpinnerEDT.setTag( aTag )
                        } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                            aSpinnerEDT.setTag( aTag )
                        }
                    }
                } else {
                    val aFiledList =
                        mDBHelper.getFieldList( "FieldList", aMobileFormField.fieldID!! )
                    // A missing listID is queried as "".
                    val aListData = mDBHelper.getListData( "List", aFiledList.listID ?: "" )
                    val aListValue =
                        mDBHelper.getListValue( "ListValue", aFiledList.listID ?: "" )
                    val aList =
                        ArrayList( aListValue )
                    // Child lists narrow the options by the parent field's saved value. If child
                    // assignments exist for that value, only linked values are shown. If none
                    // exist but the parent has a value, the list is emptied. If the parent has no
                    // value, the full list stays.
                    if (aFiledList.isChildList == "1") {
                        val childList = getChildList( aFiledList, aMobileFormField.fieldID ?: "" )
                        if (childList.size > 0) {
                            aList.clear()
                            aList.addAll(
                                mDBHelper.getListValueWithChild(
                                    aFiledList.listID ?: "",
                                    aMobileFormField.fieldID ?: "",
                                    getParentValue( aFiledList )
                                )
                            )
                        } else if (getParentValue( aFiledList ) != "") {
                            aList.clear()
                        }
                    }
                    // When no list metadata is found, the field falls back to single-select.
                    if (!aListData.isNullOrEmpty()) {
                        fixedListEnterActionBuilder(
                            aSpinnerEDT,
                            aSpinnerLAY,
                            aFiledType,
                            aSaveValue,
                            actionBilderSaveValue
                        )
                        if (aListData[0].isMultiselect == "0") {
                            aTag.multiSelect = "0"
                            customSingleDialog(
                                aSpinnerEDT,
                                aSpinnerLAY,
                                aList,
                                aMobileFormField,
                                aFiledType,
                                actionBilderSaveValue,
                                aSaveValue
                            )
                        } else {
                            aTag.multiSelect = "1"
                            customMultiDialog(
                                aSpinnerEDT,
                                aSpinnerLAY,
                                aList,
                                aMobileFormField, actionBilderSaveValue, aSaveValue, aFiledType )
                        }
                    } else {
                        fixedListEnterActionBuilder(
                            aSpinnerEDT,
                            aSpinnerLAY,
                            aFiledType,
                            aSaveValue,
                            actionBilderSaveValue
                        )
                        aTag.multiSelect = "0"
                        customSingleDialog(
                            aSpinnerEDT,
                            aSpinnerLAY,
                            aList,
                            aMobileFormField,
                            aFiledType,
                            actionBilderSaveValue,
                            aSaveValue
                        )
                    }
                    // Wired after the dialog call, on every fixed-list path, single or multi.
                    fixedListChangeActionBuilder(
                        aSpinnerEDT,
                        aSpinnerLAY,
                        aFiledType,
                        aSaveValue,
                        actionBilderSaveValue
                    )
                    if (aSpinnerEDT is TextInputEditText) {
                        aSpinnerEDT.setTag( aTag )
                        mTKHelper.setAlignmentFontSizeColorCore(
                            aSpinnerEDT,
                            aMobileFormField )
                    } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                        aSpinnerEDT.setTag( aTag )
                        mTKHelper.setAlignmentFontSizeColorCore(
                            aSpinnerEDT,
                            aMobileFormField )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Returns the value saved for the parent list field of the given list, or "" when none is set.
    private fun getParentValue(aFiledList: FieldList): String {
        // Acts as the fallback result when the save list is empty or an exception occurs.
        val childlookupValue = ""
        try {
            // A size check equal to "not empty". An empty save list returns "" without looking for
            // the parent.
            if (aSpinFixedCommonVal.size - 1 >= 0) {
                var lookupValue = ""
                // No break, so the last entry matching the parent field ID, compared
                // case-insensitively, wins.
                for (setValue in aSpinFixedCommonVal) {
                    if (setValue.fieldID.equals(
                            aFiledList.parentlistFieldID,
                            true
                        )
                    ) {
                        lookupValue = setValue.value ?: ""
                    }
                }
                return lookupValue
            } else {
                return childlookupValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return childlookupValue
    }

    /**
     * Joins the child value IDs of the assignments into one comma-terminated string.
     */
    private fun getChildValueID(aChildList: ArrayList<FixedListMasterChildAssignment>): String {
        var childlookupValue = ""
        if (aChildList.size > 0) {
            for (value in aChildList) {
                // Every ID gets a trailing comma, so IDs "a" and "b" give "a,b,". An empty list
                // gives "".
                childlookupValue += value.childListValueID + ","
            }
        }
        return childlookupValue
    }

    /**
     * Returns the child assignments for this field under the parent's saved value. The list is
     * empty when the field is not a child list or the query fails.
     */
    private fun getChildList(
        aFiledList: FieldList,
        aFieldID: String
    ): ArrayList<FixedListMasterChildAssignment> {
        var aChildList =
            ArrayList<FixedListMasterChildAssignment>()
        try {
            if (aFiledList.isChildList == "1") {
                aChildList = mDBHelper.getMasterChildValues(
                    aFieldID,
                    getParentValue( aFiledList )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return aChildList
    }

    /**
     * Builds the LookupLite options through the shared filter function and opens a single or multi
     * dialog according to the lookup's isMultiselect flag.
     */
    private fun callLookupLiteFunction(
        aLookupList: ArrayList<FiledLookUp>,
        aTag: FormTag,
        aSpinnerEDT: Any,
        aSpinnerLAY: TextInputLayout,
        aMobileFormField: MobileFormField,
        aFiledType: Field,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue
    ) {
        try {
            val aModuleName = mDBHelper.getModuleInternalName("Module", aLookupList[0].moduleID.toString())
            // An empty module internal name opens nothing.
            if (aModuleName.isNotEmpty()) {
                var aLookupView = ArrayList<ListValue>()
                if (aModuleName.equals("User", true)) {
                    mFilterFunction.getFilterFunction(myDynamicLAY, mFragmentList, "1")
                    aLookupView = mFilterFunction.getFilterLookupList(aLookupList,
                        aModuleName
                    )
                } else {
                    // The paging offset is reset only for non-User modules before the filtered
                    // lookup list is built.
                    setOffset(0)
                    mFilterFunction.getFilterFunction(myDynamicLAY, mFragmentList, "1")
                    aLookupView = mFilterFunction.getFilterLookupList(aLookupList,
                        aModuleName
                    )
                }
                if (aLookupList[0].isMultiselect == "0") {
                    aTag.multiSelect = "0"
                    customSingleDialog(
                        aSpinnerEDT,
                        aSpinnerLAY,
                        aLookupView,
                        aMobileFormField,
                        aFiledType,
                        actionBilderSaveValue,
                        aSaveValue
                    )
                } else {
                    aTag.multiSelect = "1"
                    customMultiDialog(
                        aSpinnerEDT,
                        aSpinnerLAY,
                        aLookupView,
                        aMobileFormField,
                        actionBilderSaveValue,
                        aSaveValue, aFiledType
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Packs the module, field, lookup rows, current form values and any preselection into a bundle
     * and opens TKDynamicLookupTabController. "Type" is 1 when a preselection is passed, otherwise
     * 0.
     */
    fun callLookupFunction(
        aModule: Module,
        aFiledType: Field,
        aLookupList: ArrayList<FiledLookUp>,
        aCommonFormValue: ArrayList<CommonSaveValue>,
        aTag: FormTag,
        aMobileFormField: MobileFormField
    ) {
        try {
            val bundle = Bundle()
            bundle.putSerializable("pass_Module", aModule)
            bundle.putSerializable("Field", aFiledType)
            bundle.putSerializable("mLookupList", aLookupList)
            bundle.putSerializable( "CommonForm", aCommonFormValue )
            bundle.putSerializable("multi_select", aLookupList[0].isMultiselect )
            // The tag copies the flag sent in the bundle, so the form and the lookup screen agree
            // on single versus multi select.
            aTag.multiSelect = aLookupList[0].isMultiselect
            // A previous selection takes precedence over the field's default value. It is reused
            // only when it belongs to this field. For another field its IDs and values are cleared
            // first, so that field's picks are not shown here.
            if (selected_value != null) {
                bundle.putInt("Type", 1)
                if (selected_value?.fieldID == aMobileFormField.fieldID) {
                    bundle.putSerializable( "Look_up_pass_value", selected_value )
                } else {
                    selected_value?.selectedId = ArrayList<String>()
                    selected_value?.selectedValue = ArrayList<String>()
                    bundle.putSerializable( "Look_up_pass_value", selected_value )
                }
            } else if (aLookupList[0].isSetDefaultValue == "1") {
                val mdata = LookUpPassData()
                mdata.module = aModule
                mdata.multiSelect = aLookupList[0].isMultiselect
                mdata.fieldID = aMobileFormField.fieldID
                mdata.internalName = aModule.internalName
                mdata.moduleName = aModule.moduleName
                val aID = ArrayList<String>()
                val aValue = ArrayList<String>()
                // Multi-select defaults are a comma-separated ID list, so "a,b" yields two IDs. A
                // single-select default must be non-null, or the exception stops the navigation.
                if (aLookupList[0].isMultiselect == "1") {
                    val aLocationID = aLookupList[0].lookupModuleRecordID
                    if (aLocationID != null) {
                        aID.addAll(aLocationID.split(","))
                    }
                } else {
                    aID.add(aLookupList[0].lookupModuleRecordID!!)
                }
                mdata.selectedId = aID
                val aModuleInternalName =
                    mDBHelper.getModuleInternalName( "Module", aModule.moduleID.toString() )
                // Each default ID is resolved to its business name, so selectedValue lines up
                // index by index with selectedId.
                for (value in aID) {
                    aValue.add(mDBHelper.getBusinessName(aModuleInternalName, value))
                }
                mdata.selectedValue = aValue
                bundle.putSerializable("Look_up_pass_value", mdata)
                bundle.putInt("Type", 1)
            } else {
                bundle.putInt("Type", 0)
            }
            mFragmentManager.updateContent(
                TKDynamicLookupTabController(),
                "TKDynamicLookupTabController", bundle )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
