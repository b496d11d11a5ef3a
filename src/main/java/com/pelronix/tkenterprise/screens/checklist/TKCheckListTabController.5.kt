package com.pelronix.tkenterprise.screens.checklist

import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonChecklistCoreSaveValue
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryCoreMultiple
import java.util.Locale

class TKCheckListTabController : Fragment() {

    /**
     * The value "1" selects edit mode in addCoreInformationMultiSelectValues. Any other value,
     * null included, is treated as a new entry.
     */
    private var mIsEdit: String? = null
    /**
     * This is false after a failed check and true after a field passes.
     */
    private var mBoolCoreInformation: Boolean = true

    /**************************************** USER DEFINED METHODS ****************************************/
    // Helper Class Instances
    private val mTKHelper = TKHelper()

    /**
     * Saves the selected values of a multi-select core field. In edit mode, deselected saved values
     * are marked deleted and newly selected values are added.
     */

    private fun addCoreInformationMultiSelectValues(
        aCoreValue: String,
        aChecklistEntryCoreID: String
    ) {
        try {

            // A null mIsEdit compares unequal to "1", so it takes the new-entry path.
            if (mIsEdit.equals("1")) {
                val mArrChecklistEntryCoreMultiple: ArrayList<ChecklistEntryCoreMultiple> =
                    ArrayList<ChecklistEntryCoreMultiple>()
                val mArrCheckListCoreMultipleID: ArrayList<String> = getMDBHelperChecklist()
                    .getChecklistEntryMultiCoreID(aChecklistEntryCoreID)
                val mArrSelectedCheckListID: ArrayList<String> = ArrayList<String>()
                // Edit mode splits on commas without trimming, so values are compared exactly as
                // written.
                if (aCoreValue.contains(",")) {
                    mArrSelectedCheckListID.addAll(aCoreValue.split(","))
                } else {
                    mArrSelectedCheckListID.add(aCoreValue)
                }

                // What remains are saved values the user has deselected, and the loop below marks
                // only those rows deleted. For example, with saved A,B,C and selection B,D, the
                // values A and C remain.
                mArrCheckListCoreMultipleID.removeAll(mArrSelectedCheckListID)

                val mArrSavedChecklistEntryCoreMultipleValue: ArrayList<ChecklistEntryCoreMultiple> =
                    getMDBHelperChecklist().getAllChecklistEntryCoreMultipleID(
                        aChecklistEntryCoreID
                    )

                for (mIntCheckListCoreMultipleID in mArrCheckListCoreMultipleID.indices) {
                    if (mArrSavedChecklistEntryCoreMultipleValue.size > 0) {
                        for (mSavedCheckCoreMultipleLoop in mArrSavedChecklistEntryCoreMultipleValue.indices) {
                            // Saved rows are matched by coreValue, the same string that the
                            // selection is split into.
                            if (mArrCheckListCoreMultipleID[mIntCheckListCoreMultipleID] == mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].coreValue) {
                                mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].checklistEntryCoreMultipleID
                                mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].checklistEntryCoreID
                                mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].coreValue
                                mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].createdOn
                                mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].modifiedOn =
                                    mTKHelper.getUTCTime()
                                mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].modifiedBy =
                                    mTKHelper.getCurrentUser()
                                mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].isDeleted =
                                    "1"
                                mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop].isLocal =
                                    "1"
                                mArrChecklistEntryCoreMultiple.add(
                                    mArrSavedChecklistEntryCoreMultipleValue[mSavedCheckCoreMultipleLoop]
                                )
                            }

                        }
                    }
                }

                val mArrSavedCheckListCoreMultipleID: ArrayList<String> = getMDBHelperChecklist()
                    .getChecklistEntryMultiCoreID(aChecklistEntryCoreID)
                val mArrSelectedCoreTabMultiCheckListID: ArrayList<String> = ArrayList<String>()
                if (aCoreValue.contains(",")) {
                    mArrSelectedCoreTabMultiCheckListID.addAll(aCoreValue.split(","))
                } else {
                    mArrSelectedCoreTabMultiCheckListID.add(aCoreValue)
                }
                // The saved values are fetched again and removed from the selection, so only
                // values not yet stored get new rows. With saved A,B,C and selection B,D, only D
                // is added.
                mArrSelectedCoreTabMultiCheckListID.removeAll(mArrSavedCheckListCoreMultipleID)

                for (mCheckListCoreMultipleID in mArrSelectedCoreTabMultiCheckListID.indices) {
                    val mChecklistEntryCoreMultiple: ChecklistEntryCoreMultiple =
                        ChecklistEntryCoreMultiple()
                    mChecklistEntryCoreMultiple.checklistEntryCoreMultipleID =
                        mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                    mChecklistEntryCoreMultiple.checklistEntryCoreID = aChecklistEntryCoreID
                    mChecklistEntryCoreMultiple.coreValue =
                        mArrSelectedCoreTabMultiCheckListID[mCheckListCoreMultipleID]
                    mChecklistEntryCoreMultiple.createdBy = mTKHelper.getCurrentUser()
                    mChecklistEntryCoreMultiple.createdOn = mTKHelper.getUTCTime()
                    // New rows start as not deleted. Deleted rows and new rows both carry isLocal
                    // "1".
                    mChecklistEntryCoreMultiple.isDeleted = "0"
                    mChecklistEntryCoreMultiple.modifiedOn = mTKHelper.getUTCTime()
                    mChecklistEntryCoreMultiple.modifiedBy = mTKHelper.getCurrentUser()
                    mChecklistEntryCoreMultiple.isLocal = "1"
                    mArrChecklistEntryCoreMultiple.add(mChecklistEntryCoreMultiple)
                }
                // The insert runs only if at least one row was deleted or added.
                if (mArrChecklistEntryCoreMultiple.size > 0) {
                    getMTKInsertHelper().insertChecklistEntryCoreMultipleData(
                        mArrChecklistEntryCoreMultiple,
                        "1"
                    )
                }
            } else {
                val arrChecklistEntryCoreMultiple: ArrayList<ChecklistEntryCoreMultiple> =
                    ArrayList<ChecklistEntryCoreMultiple>()
                // A blank value stores nothing on a new entry.
                if (aCoreValue.isNotBlank()) {
                    val mArrayListCoreValue: List<String> =
                        aCoreValue.split(",").map { it.trim() }
                    for (mCoreValue in mArrayListCoreValue) {
                        val mChecklistEntryCoreMultiple: ChecklistEntryCoreMultiple =
                            ChecklistEntryCoreMultiple()
                        mChecklistEntryCoreMultiple.checklistEntryCoreMultipleID =
                            mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                        mChecklistEntryCoreMultiple.checklistEntryCoreID = aChecklistEntryCoreID
                        mChecklistEntryCoreMultiple.coreValue = mCoreValue
                        mChecklistEntryCoreMultiple.isDeleted = "0"
                        mChecklistEntryCoreMultiple.createdOn = mTKHelper.getUTCTime()
                        mChecklistEntryCoreMultiple.createdBy = mTKHelper.getCurrentUser()
                        arrChecklistEntryCoreMultiple.add(mChecklistEntryCoreMultiple)
                    }
                    if (arrChecklistEntryCoreMultiple.size > 0) {
                        getMTKInsertHelper().insertChecklistEntryCoreMultipleData(
                            arrChecklistEntryCoreMultiple,
                            "1"
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are printed and not rethrown, so the caller carries on as if the save
            // finished.
            e.printStackTrace()
        }
    }

    /**
     * To check for validation of filled values above the previous tab
     */
    private fun checkValidationChecklist() {
        try {
            for (mCheckListCoreValueLoop in aCommonCheckListArrayList.indices) {
                // Every item must be a CommonChecklistCoreSaveValue. Anything else throws at the
                // cast and ends validation through the catch.
                val mAdapValue: Any = aCommonCheckListArrayList[mCheckListCoreValueLoop]

                val aCommonSaveValue: CommonChecklistCoreSaveValue =
                    mAdapValue as CommonChecklistCoreSaveValue

                // Validation stops at the first mandatory field that is empty, and only that field
                // is alerted.
                if (aCommonSaveValue.isMandatory.equals("1")) {
                    if (aCommonSaveValue.value.isNullOrEmpty()) {
                        mBoolCoreInformation = false
                        tabChangeAlert(
                            "Please enter ${aCommonSaveValue.fieldLabelName.toString().lowercase(Locale.getDefault())}",
                            aCommonSaveValue
                        )
                        break
                    }
                }

                // checklistFieldTypeName is force-unwrapped, so a null type throws and is caught
                // below.
                if (aCommonSaveValue.isMandatory.equals("1") && aCommonSaveValue.checklistFieldTypeName!!.toString() == "Decimal") {
                    if (!aCommonSaveValue.value.isNullOrEmpty()) {
                        // These exact strings are rejected before any range check. Any other text
                        // goes on to checkMinAndMaxValidation.
                        if (aCommonSaveValue.value.equals(".") || aCommonSaveValue.value.equals("-.") || aCommonSaveValue.value.equals(
                                "-.0"
                            ) || aCommonSaveValue.value.equals("-.00")
                            || aCommonSaveValue.value.equals("-0.0") || aCommonSaveValue.value.equals(
                                "-0.00"
                            ) || aCommonSaveValue.value.equals("-0.") || aCommonSaveValue.value.equals("-0")
                        ) {
                            mBoolCoreInformation = false
                            tabChangeAlert(
                                "Please enter valid ${aCommonSaveValue.fieldLabelName}",
                                aCommonSaveValue
                            )
                            break
                        } else {
                            // A non-empty message means the range check failed. This returns from
                            // the whole method without changing mBoolCoreInformation.
                            this.checkMinAndMaxValidation(aCommonSaveValue).takeIf { it.isNotEmpty() }
                                ?.let {
                                    tabChangeAlert(
                                        it,
                                        aCommonSaveValue
                                    )
                                    return
                                }
                        }
                    }
                } else if (aCommonSaveValue.checklistFieldTypeName!!.toString() == "Decimal") {
                    if (!aCommonSaveValue.value.isNullOrEmpty()) {
                        if (aCommonSaveValue.value.equals(".") || aCommonSaveValue.value.equals("-.") || aCommonSaveValue.value.equals(
                                "-.0"
                            ) || aCommonSaveValue.value.equals("-.00")
                            || aCommonSaveValue.value.equals("-0.0") || aCommonSaveValue.value.equals(
                                "-0.00"
                            ) || aCommonSaveValue.value.equals("-0") || aCommonSaveValue.value.equals(
                                "-0."
                            )
                        ) {
                            mBoolCoreInformation = false
                            tabChangeAlert(
                                "Please enter valid ${aCommonSaveValue.fieldLabelName}",
                                aCommonSaveValue
                            )
                            break
                        }else {
                            this.checkMinAndMaxValidation(aCommonSaveValue).takeIf { it.isNotEmpty() }
                                ?.let { tabChangeAlert(it, aCommonSaveValue); return }
                        }
                    }
                    //numeric and range validation
                } else if (!aCommonSaveValue.maxValue.isNullOrEmpty() || !aCommonSaveValue.minValue.isNullOrEmpty()) {
                    /**
                     * When both the maximum and minimum values are set, the value must lie between them
                     */
                    if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() && !aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                        // When both bounds are set, this gives the "between" message first. For
                        // example, min 1, max 10 and value 12 fail at the max check here.
                        if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                            if (aCommonSaveValue.value!!.toDouble() > aCommonSaveValue.maxValue!!.toDouble()) {
                                mBoolCoreInformation = false
                                tabChangeAlert(
                                    "You've entered wrong value of  ${aCommonSaveValue.fieldLabelName.toString().lowercase(Locale.getDefault())}" + ".The value must be between ${aCommonSaveValue.minValue} & ${aCommonSaveValue.maxValue}" + " ",
                                    aCommonSaveValue
                                )
                                break
                            }
                        }
                        if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                            if (aCommonSaveValue.value!!.toDouble() < aCommonSaveValue.minValue!!.toDouble()) {
                                mBoolCoreInformation = false
                                tabChangeAlert(
                                    "You've entered wrong value of  ${aCommonSaveValue.fieldLabelName.toString().lowercase(Locale.getDefault())}" + ".The value must be between ${aCommonSaveValue.minValue} & ${aCommonSaveValue.maxValue} " + " ",
                                    aCommonSaveValue
                                )
                                break
                            }
                        }
                    }
                    // This single-bound check also runs when both bounds are set. It is reached
                    // only if the value passed the checks above.
                    if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                        if (aCommonSaveValue.value!!.toDouble() > aCommonSaveValue.maxValue!!.toDouble()) {
                            mBoolCoreInformation = false
                            tabChangeAlert(
                                "You've entered wrong value of  ${aCommonSaveValue.fieldLabelName.toString().lowercase(
                                    Locale.getDefault()
                                )}" + ".The value must be less than ${aCommonSaveValue.maxValue}" + " ",
                                aCommonSaveValue
                            )
                            break
                        }
                    }
                    if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                        // The comparisons are strict, so a value equal to a bound passes. With min
                        // 5, the value 5 is accepted.
                        if (aCommonSaveValue.minValue!!.toDouble() > aCommonSaveValue.value!!.toDouble()) {
                            mBoolCoreInformation = false
                            tabChangeAlert(
                                "You've entered wrong value of  ${aCommonSaveValue.fieldLabelName.toString().lowercase(
                                    Locale.getDefault()
                                )}" + ".The value must be greater than  ${aCommonSaveValue.minValue}" + " ",
                                aCommonSaveValue
                            )
                            break
                        }
                    }
                }
                // Each field that passes sets the flag back to true, so only a break leaves it
                // false after the loop.
                mBoolCoreInformation = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A parse error, a failed cast or a null field type counts as invalid input.
            mBoolCoreInformation = false
        }
    }

}
