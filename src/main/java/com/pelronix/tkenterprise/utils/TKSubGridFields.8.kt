package com.pelronix.tkenterprise.utils

import android.content.Context
import android.view.View
import android.view.View.OnFocusChangeListener
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.adapter.TKAutoCompleteSingleAdapter
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldList
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField

/**
 * Opens lookup and list dialogs for subgrid fields and records the picked values into each row's
 * value map. Picked values are keyed by field internal name.
 */
class TKSubGridFields : CommonValues {
    private val mFragmentList: ArrayList<Fragment> = ArrayList()
    private lateinit var mTKHelper : TKHelper
    private lateinit var mDBHelper: TKDbHelper
    private var mContext: Context? = null
    private lateinit var aFiledSubType: FieldSubType
    private lateinit var aSpinFixedCommonVal: ArrayList<CommonSaveValue>
    private var subGridFieldsList = mutableMapOf<String,ArrayList<MobileSubgridField>>()

    /**
     * The view argument is ignored. Clicks on the field and on its layout go through the same
     * path.
     */
    private fun onAutoLookupFieldClick(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        aSpinnerLAY: TextInputLayout,
        aTag: FormTag,
        fromAdd: Boolean,
        aSubGrid: MobileSubgrid,
        aUniqueID: String?,
        aAdapter: TKSubGridAdapter,
        aAdapterPosition: Int,
        aSubGridType: String?,
        aItemValue: HashMap<String, String>,
        view: View?
    ) {
        spinnerClick(
            aFiledType,
            aFiledSubType,
            aSpinnerEDT,
            aSpinnerLAY,
            aTag,
            fromAdd,
            aSubGrid,
            aUniqueID,
            aAdapter,
            aAdapterPosition,
            aSubGridType,
            aItemValue
        )
    }


    /**
     * This mirrors onAutoLookupFieldClick, so clicks on the surrounding layout open the same
     * dialog as clicks on the field.
     */
    private fun onAutoLookupLayoutClick(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        aSpinnerLAY: TextInputLayout,
        aTag: FormTag,
        fromAdd: Boolean,
        aSubGrid: MobileSubgrid,
        aUniqueID: String?,
        aAdapter: TKSubGridAdapter,
        aAdapterPosition: Int,
        aSubGridType: String?,
        aItemValue: HashMap<String, String>,
        view: View?
    ) {
        spinnerClick(
            aFiledType,
            aFiledSubType,
            aSpinnerEDT,
            aSpinnerLAY,
            aTag,
            fromAdd,
            aSubGrid,
            aUniqueID,
            aAdapter,
            aAdapterPosition,
            aSubGridType,
            aItemValue
        )
    }

    // Clears the typed text when focus leaves without a selected value.
    private fun onAutoLookupFocusChange(
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        view: View?,
        hasFocus: Boolean
    ) {
        if (!hasFocus) {
            // The layout tag is set only in onAutoLookupItemClick. A null tag therefore means the
            // user typed text but never picked an entry.
            if (aSpinnerLAY.tag == null) {
                aSpinnerEDT.setText("")
            }
        }
    }

    private fun onAutoLookupItemClick(
        aFiledSubType: FieldSubType,
        aSubGrid: MobileSubgrid,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: AppCompatAutoCompleteTextView,
        aUniqueID: String?,
        aAdapter: TKSubGridAdapter,
        aAdapterPosition: Int,
        aSubGridType: String?,
        aFieldLookupList: ArrayList<FiledLookUp>,
        aItemValue: HashMap<String, String>,
        mAutoCompleteSingleAdapter: TKAutoCompleteSingleAdapter,
        aFiledType: Field,
        aLookupModule: Module,
        adapterView: AdapterView<*>?,
        view: View?,
        pos: Int,
        id1: Long
    ) {
        // This throws if the sub type has no internal name. Only LookupFull forwards the pick to
        // the lookup data callback.
        if (aFiledSubType.internalName!! == "LookupFull") {
            val data = LookUpPassData()
            data.internalName=aLookupModule.internalName
            data.selectedId=arrayListOf(mAutoCompleteSingleAdapter.getItem(pos)!!.listValueID.toString())
            data.selectedValue=arrayListOf(mTKHelper.getSpinnerTextValue(aSpinnerEDT))
            data.moduleName=aLookupModule.moduleName
            data.module=aLookupModule
            data.fieldID=aFiledType.fieldID
            // Only the first lookup row is used. An empty lookup list would throw here.
            data.multiSelect=aFieldLookupList[0].isMultiselect
            data.moduleViewID=aFieldLookupList[0].associatedViewID
            data.aSubgridName=aSubGrid.internalName

            // If no fields are cached for this subgrid, an empty list is passed instead.
            var subList = arrayListOf<MobileSubgridField>()
            if(subGridFieldsList.containsKey(aSubGrid.internalName)){
                subList = subGridFieldsList[aSubGrid.internalName]!!
            }

            onLookDateUpdateReceived(setLookUpLocalData(aSpinnerLAY,aSpinnerEDT,this,aSubGrid,aUniqueID,aAdapter,
                aAdapterPosition, subList,aSubGridType,aFieldLookupList[0].isMultiselect,aItemValue),data)
        }
        // This runs for every sub type and after the LookupFull hand-off. It marks the field as
        // chosen, so the focus-loss handler keeps the text.
        aSpinnerLAY.tag = mAutoCompleteSingleAdapter.getItem(pos)!!.listValueID
            .toString()
        // When the field's internal name is null, the value is stored under the key "".
        aItemValue[aFiledType.internalName ?: ""] =
            mAutoCompleteSingleAdapter.getItem(pos)!!.listValueID.toString()
    }

    /**
     * The same outline and font styling is applied on focus gain and loss. Only the flag passed to
     * the outline helper differs. Both mContext and the stored sub type must be set before focus
     * changes.
     */
    fun AutoCompletedTextFocusChangeListener(
        aEditText: AppCompatAutoCompleteTextView,
        aEditTextInput: TextInputLayout,
        aFiledType: Field
    ) {
        aEditText.onFocusChangeListener =
            OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(
                        aEditText, aEditTextInput, mContext!!, false
                    )
                    mTKHelper.setAlignmentFontSizeColor(
                        aEditText,
                        aFiledType,
                        aFiledSubType.internalName!!,
                    )
                } else {
                    mTKHelper.setGlobalSettingforfieldtittleoutlineAutoCompleteText(
                        aEditText, aEditTextInput, mContext!!, true
                    )
                    mTKHelper.setAlignmentFontSizeColor(
                        aEditText,
                        aFiledType,
                        aFiledSubType.internalName!!,
                    )
                }
            }
    }

    // Opens the lookup or list dialog that matches the field's sub type.
    private fun spinnerClick(
        aFiledType: Field,
        aFieldSubType: FieldSubType,
        aSpinnerEDT: Any,
        aSpinnerLAY: TextInputLayout,
        aTag: FormTag,
        fromAdd: Boolean,
        aSubGrid: MobileSubgrid,
        aUniqueID: String?,
        aAdapter: TKSubGridAdapter,
        aAdapterPosition: Int,
        aSubGridType: String?,
        aItemValue: HashMap<String, String>
    ) {
        // This stores the sub type in the property used by AutoCompletedTextFocusChangeListener.
        // If that listener fires before any spinnerClick, reading the uninitialised lateinit
        // property throws.
        aFiledSubType = aFieldSubType
        if (aFieldSubType.internalName.equals("LookupLite")) {
            val aFieldLookupList =
                mDBHelper.getFiledLookupIDList("FieldLookup", aFiledType.fieldID!!)
            // An empty lookup list, or a module not flagged "1" as available in mobile, shows "No
            // Record Found" and opens no dialog.
            if (aFieldLookupList.size > 0) {
                val aLookupModule = mDBHelper.getModule(
                    "Module", aFieldLookupList[0].moduleID!!
                )
                if (aLookupModule.availableInMobile == "1") {
                    val aModuleName = mDBHelper.getModuleInternalName(
                        "Module", aFieldLookupList[0].moduleID
                            .toString()
                    )
                    // The user type is compared without regard to case against a fixed ID.
                    if (mTKHelper.currentUserType.equals(
                            "11100000-0000-0000-0000-111000000002", ignoreCase = true
                        )
                    ) {
                        callLookupLiteFunction(
                            aFieldLookupList, aTag, aSpinnerEDT, aSpinnerLAY,
                            aModuleName, aFiledType
                        )
                    } else {
                        if (aLookupModule.internalName.equals("User", ignoreCase = true)) {
                            callLookupLiteFunction(
                                aFieldLookupList, aTag, aSpinnerEDT, aSpinnerLAY,
                                aModuleName, aFiledType
                            )
                        } else {
                            callLookupLiteFunction(
                                aFieldLookupList, aTag, aSpinnerEDT, aSpinnerLAY,
                                aModuleName, aFiledType
                            )
                        }
                    }
                } else {
                    mTKHelper.showAlert(mContext!!, "No Record Found")
                }
            } else {
                mTKHelper.showAlert(mContext!!, "No Record Found")
            }
            // The form tag is attached to the view in every case, including when an alert was
            // shown instead of a dialog.
            if (aSpinnerEDT is TextInputEditText) {
                aSpinnerEDT.tag = aTag
            } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                aSpinnerEDT.tag = aTag
            }
        } else if (aFieldSubType.internalName.equals("LookupFull")) {
            val aFieldLookupList =
                mDBHelper.getFiledLookupIDList("FieldLookup", aFiledType.fieldID!!)
            if (aFieldLookupList.size > 0) {
                // The filter is built from the current dynamic layout and fragment list. Mode "1"
                // is passed when adding and "2" otherwise. This needs myDynamicLAY to be non-null.
                val function = TKLookupFullFilterFunction(mContext!!)
                function.getFilterFunction(
                    TkEditFormTabController.myDynamicLAY!!,
                    mFragmentList, if (fromAdd) "1" else "2"
                )
                val aFilterValue = function.filterFieldValue

                val aLookupModule = mDBHelper.getModule(
                    "Module", aFieldLookupList[0].moduleID!!
                )
                if (aLookupModule.availableInMobile == "1") {
                    if (mTKHelper.currentUserType.equals(
                            "11100000-0000-0000-0000-111000000002", ignoreCase = true
                        )
                    ) {
                        callLookupFullFunction(
                            aLookupModule, aFiledType, aFieldLookupList,
                            aFilterValue, aTag, aSubGrid, aSpinnerLAY, aSpinnerEDT, aAdapter,
                            aAdapterPosition, aUniqueID, aSubGridType, aItemValue
                        )
                    } else {
                        if (aLookupModule.internalName.equals("User", ignoreCase = true)) {
                            callLookupFullFunction(
                                aLookupModule, aFiledType, aFieldLookupList,
                                aFilterValue, aTag, aSubGrid, aSpinnerLAY, aSpinnerEDT, aAdapter,
                                aAdapterPosition, aUniqueID, aSubGridType, aItemValue
                            )
                        } else {
                            callLookupFullFunction(
                                aLookupModule, aFiledType, aFieldLookupList,
                                aFilterValue, aTag, aSubGrid, aSpinnerLAY, aSpinnerEDT, aAdapter,
                                aAdapterPosition, aUniqueID, aSubGridType, aItemValue
                            )
                        }
                    }
                } else {
                    mTKHelper.showAlert(mContext!!, "No Record Found")
                }
            } else {
                mTKHelper.showAlert(mContext!!, "No Record Found")
            }

            if (aSpinnerEDT is TextInputEditText) {
                aSpinnerEDT.tag = aTag
            } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                aSpinnerEDT.tag = aTag
            }
        } else {
            val aFieldList =
                mDBHelper.getFieldList("FieldList", aFiledType.fieldID!!)
            // A null list ID is queried as "".
            val aListID = mDBHelper.getListData("List", aFieldList.listID ?: "")
            var aListValue = mDBHelper.getListValue("ListValue", aFieldList.listID ?: "")

            // Child lists are filtered by the value already saved for their parent field.
            if (aFieldList.isChildList.equals("1")) {
                val aChildList = getChildList(
                    aFieldList,
                    aFiledType.fieldID ?: ""
                )
                val aParentValue = getParentValue(aFieldList)
                if (aChildList.size > 0) {
                    aListValue = mDBHelper.getListValueWithChild(
                        aFieldList.listID ?: "",
                        aFiledType.fieldID ?: "", aParentValue
                    )
                } else {
                    // This is a child list with no child rows. If the parent has a value, nothing
                    // can be offered, so the list is emptied. If the parent is empty, the full
                    // list is kept.
                    if (aParentValue != "") aListValue = ArrayList()
                }
            }
            // When no List row exists, the field falls back to single select.
            if (!aListID.isNullOrEmpty()) {
                if (aListID[0].isMultiselect.equals("0")) {
                    aTag.multiSelect = "0"
                    customSingleDialog(aSpinnerEDT, aSpinnerLAY, aListValue, aFiledType)
                } else {
                    aTag.multiSelect = "1"
                    customMultiDialog(aSpinnerEDT, aSpinnerLAY, aListValue, aFiledType)
                }
            } else {
                aTag.multiSelect = "0"
                customSingleDialog(aSpinnerEDT, aSpinnerLAY, aListValue, aFiledType)
            }

            if (aSpinnerEDT is TextInputEditText) {
                aSpinnerEDT.tag = aTag
            } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                aSpinnerEDT.tag = aTag
            }
        }
    }

    // Returns the saved value of this child list's parent field, or "" if there is none.
    private fun getParentValue(aFiledList: FieldList): String {
        var aReturnValue = ""

        try {
            var i = 0
            val loop = aSpinFixedCommonVal.size - 1
            // Without this guard the do-while would read index 0 of an empty list. Returning early
            // keeps the result "" when no values are saved.
            if (loop < 0) return aReturnValue
            // With post-increment, a size of 3 gives loop = 2 and visits i = 0, 1 and 2. There is
            // no break, so if several entries share the parent field ID, the last one wins.
            do {
                val aHelper: CommonSaveValue = aSpinFixedCommonVal.get(i)
                if (aHelper.fieldID.equals(
                        aFiledList.parentlistFieldID,
                        ignoreCase = true
                    )
                ) {
                    aReturnValue = aHelper.value ?: ""
                }
            } while (i++ < loop)
        } catch (e: Exception) {
            // Any exception is only printed. The method then returns whatever was matched so far,
            // or "".
            e.printStackTrace()
        }

        return aReturnValue

    }
}
