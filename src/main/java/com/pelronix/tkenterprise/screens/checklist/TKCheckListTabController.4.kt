package com.pelronix.tkenterprise.screens.checklist

import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryCoreMultiple
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryCoreValues
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesMultiple
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion
import java.util.Locale

// Checklist tab controller: rule validation for checklist questions and the routines that
// build and save core values and multi-select values.
class TKCheckListTabController : Fragment() {
    private var mChecklistID: String? = null
    private var mIsEdit: String? = null
    private var mBoolQuestions = true
    private val mTKHelper = TKHelper()
    private var aChecklistEntryCoreValues = ArrayList<ChecklistEntryCoreValues>()
    /**
     * Returns true when the question has no rules or its answer passes the single rule fetched for
     * it. Otherwise it shows an alert naming the question and returns false.
     */
    private fun rulesvalidation(aChecklistQuestion: ChecklistQuestion): Boolean {
        try {
            var mISBOOL = true
            if (aChecklistQuestion.isRules == "1") {
                // Only questions flagged with isRules "1" are checked. A null checklistQuestionID
                // throws and is turned into false by the catch.
                val aChecklistQuestionRules =  mDBHelperChecklist.getChecklistQuestionRules("ChecklistQuesRules", aChecklistQuestion.checklistQuestionID!!)
                when (aChecklistQuestionRules.rules) {
                    // minimum number of characters
                    "92000000-0000-0000-0000-800000000104" -> {
                        // The length is compared against rulesValues parsed as a double. With
                        // rulesValues "5", a 4-character answer fails and a 5-character answer
                        // passes.
                        if (aChecklistQuestion.answerByQuestion.answerText!!.isEmpty() || aChecklistQuestion.answerByQuestion.answerText!!.length < (aChecklistQuestionRules.rulesValues!!.toDouble())) {
                            // Only the minimum-length, range and greater-than rules also set
                            // mBoolQuestions to false. The other rules only return false.
                            mBoolQuestions = false
                            val mMin = mTKHelper.doubleConverTOString(aChecklistQuestionRules.rulesValues.toString())
                            tabChangeAlertNotes("Minimum characters should be $mMin For ${aChecklistQuestion.questionText!!}", "1")
                            mISBOOL = false
                        }
                    }
                    // value between minimum and maximum
                    "92000000-0000-0000-0000-800000000105" -> {
                        // && binds tighter than ||, so this fails when the answer is empty, when
                        // either bound is missing, when the answer is above maximumValue, or when
                        // it is below rulesValues. With bounds 10 and 20, "25" and "" fail, "15"
                        // passes, and both bounds count as allowed.
                        if (aChecklistQuestion.answerByQuestion.answerText!!.isEmpty() || aChecklistQuestionRules.maximumValue.isNullOrEmpty() || aChecklistQuestionRules.rulesValues.isNullOrEmpty() || (aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty() && aChecklistQuestionRules.maximumValue.isNullOrEmpty().not()) && aChecklistQuestion.answerByQuestion.answerText!!.toDouble() > aChecklistQuestionRules.maximumValue!!.toDouble() || aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty() && aChecklistQuestionRules.rulesValues.isNullOrEmpty().not() && aChecklistQuestion.answerByQuestion.answerText!!.toDouble() < aChecklistQuestionRules.rulesValues!!.toDouble()) {
                            mBoolQuestions = false
                            val mMin = mTKHelper.doubleConverTOString(aChecklistQuestionRules.rulesValues.toString())
                            val mMax = mTKHelper.doubleConverTOString(aChecklistQuestionRules.maximumValue.toString())
                            tabChangeAlertNotes("Only values between $mMin and $mMax For ${aChecklistQuestion.questionText!!}", "1")
                            mISBOOL = false
                        }
                    }
                    // greater than
                    "92000000-0000-0000-0000-800000000106" -> {
                        if (aChecklistQuestion.answerByQuestion.answerText!!.isEmpty() || (aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty() && aChecklistQuestion.answerByQuestion.answerText!!.toDouble() <= aChecklistQuestionRules.rulesValues!!.toDouble())) {
                            mBoolQuestions = false
                            val mMin = mTKHelper.doubleConverTOString(aChecklistQuestionRules.rulesValues.toString())
                            tabChangeAlertNotes("Only values greater than $mMin For ${aChecklistQuestion.questionText!!}", "1")
                            mISBOOL = false
                        }
                    }
                    // greater than or equal to
                    "92000000-0000-0000-0000-800000000107" -> {
                        if (aChecklistQuestion.answerByQuestion.answerText!!.isEmpty() || (aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty() && aChecklistQuestion.answerByQuestion.answerText!!.toDouble() < aChecklistQuestionRules.rulesValues!!.toDouble())) {
                            val mMin = mTKHelper.doubleConverTOString(aChecklistQuestionRules.rulesValues.toString())
                            tabChangeAlertNotes("Only values greater or equal to $mMin For ${aChecklistQuestion.questionText!!}", "1")
                            mISBOOL = false
                        }
                    }
                    // less than
                    "92000000-0000-0000-0000-800000000108" -> {
                        if (aChecklistQuestion.answerByQuestion.answerText!!.isEmpty() || (aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty() && aChecklistQuestion.answerByQuestion.answerText!!.toDouble() >= aChecklistQuestionRules.rulesValues!!.toDouble())) {
                            val mMin = mTKHelper.doubleConverTOString(aChecklistQuestionRules.rulesValues.toString())
                            tabChangeAlertNotes("Only values less than $mMin For ${aChecklistQuestion.questionText!!}", "1")
                            mISBOOL = false
                        }
                    }
                    // less than or equal to
                    "92000000-0000-0000-0000-800000000109" -> {
                        if (aChecklistQuestion.answerByQuestion.answerText!!.isEmpty() || (aChecklistQuestion.answerByQuestion.answerText!!.isNotEmpty() && aChecklistQuestion.answerByQuestion.answerText!!.toDouble() > aChecklistQuestionRules.rulesValues!!.toDouble())) {
                            val mMin = mTKHelper.doubleConverTOString(aChecklistQuestionRules.rulesValues.toString())
                            tabChangeAlertNotes("Only values less than or equal to$mMin For ${aChecklistQuestion.questionText!!}", "1")
                            mISBOOL = false
                        }
                    }
                    // upper case
                    "92000000-0000-0000-0000-800000000110" -> {
                        // This rule fails only on a null or empty answer. rulesValues appears here
                        // only in the message.
                        if (aChecklistQuestion.answerByQuestion.answerText.isNullOrEmpty()) {
                            val mMin = mTKHelper.doubleConverTOString(aChecklistQuestionRules.rulesValues.toString())
                            tabChangeAlertNotes("Value should be in upper case letters$mMin For ${aChecklistQuestion.questionText!!}", "1")
                            mISBOOL = false
                        }
                    }
                }
            }
            return mISBOOL
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
    private fun insertChecklistQueAnsMultiList( achecklistEntryQuesAns: ArrayList<ChecklistEntryQuesMultiple>) {
        try {
            mTKInsertHelper.insertChecklistEntryQuesMultipleData(achecklistEntryQuesAns, "1")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * add/edit the checklist core
     */
    private fun insertcoreinformation() {
        try {
            val mLocalValue = "1"
            val mCreatedTime = mTKHelper.utcTime
            val mCreatedBy = mTKHelper.currentUser
            val mCount = aCommonCheckListArrayList.size
            if (mCount > 0) {
                for (mLoop in 0 until mCount) {
                    var aChecklistEntryCoreUniqueID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                    val aChecklistEntryCoreValuess = ChecklistEntryCoreValues()
                    // Reusing the existing core ID lets an edit target the same core row, and it
                    // keeps its multi-select children linked to it.
                    if(aCommonCheckListArrayList[mLoop].checklistEntryCoreID!=null && aCommonCheckListArrayList[mLoop].checklistEntryCoreID!="") {
                        aChecklistEntryCoreValuess.checklistEntryCoreID = aCommonCheckListArrayList[mLoop].checklistEntryCoreID
                    }else{
                        aChecklistEntryCoreValuess.checklistEntryCoreID = aChecklistEntryCoreUniqueID
                    }
                    aChecklistEntryCoreValuess.checklistID = mChecklistID
                    aChecklistEntryCoreValuess.checklistEntryID = checklistEntryID
                    aChecklistEntryCoreValuess.checklistFieldID = aCommonCheckListArrayList[mLoop].checklistFieldID
                    // The !! throws on a null checklistFieldID, and the catch below then skips the
                    // core insert for every entry. Multi-select rows already written for earlier
                    // entries stay saved.
                    when(mDBHelperChecklist.getChecklistFieldTypeName(aChecklistEntryCoreValuess.checklistFieldID!!)){
                        "Image","Document","Signature"->{}
                    }
                    // Multi-select answers are stored as child rows keyed by this core ID. They
                    // must be written before coreValue is cleared, and the core row itself keeps
                    // an empty value.
                    if (aCommonCheckListArrayList[mLoop].isMultiSelect == "1") {
                        aChecklistEntryCoreValuess.coreValue = aCommonCheckListArrayList[mLoop].value
                        addCoreInformationMultiSelectValues2(aChecklistEntryCoreValuess.coreValue!!, aChecklistEntryCoreValuess.checklistEntryCoreID!!)
                        aChecklistEntryCoreValuess.coreValue = ""
                    } else {
                        aChecklistEntryCoreValuess.coreValue = aCommonCheckListArrayList[mLoop].value
                    }
                    aChecklistEntryCoreValuess.isDeleted = "0"
                    aChecklistEntryCoreValuess.createdOn = mTKHelper.utcTime
                    aChecklistEntryCoreValuess.createdBy = mTKHelper.currentUser
                    // modifiedOn and modifiedBy come from one capture made before the loop, so
                    // every row shares them. createdOn and createdBy are read again for each row.
                    aChecklistEntryCoreValuess.modifiedOn = mCreatedTime
                    aChecklistEntryCoreValuess.modifiedBy = mCreatedBy
                    aChecklistEntryCoreValuess.isLocal = mLocalValue
                    aChecklistEntryCoreValues.add(aChecklistEntryCoreValuess)
                }
            }
            // The insert runs only when at least one core row was built, so an empty list writes
            // nothing.
            if (aChecklistEntryCoreValues.size > 0) {
                mTKInsertHelper.insertChecklistEntryCoreValuesData(aChecklistEntryCoreValues, mLocalValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * add core value to the checklist entry multiple list values
     */
    private fun addCoreInformationMultiSelectValues2( aCoreValue: String, aChecklistEntryCoreID: String ) {
        try {
            val mDeletedvalue = "1"
            val mDLocalValue = "1"
            val mAddvalue = "0"
            val mLocalValue = "1"
            // In edit mode the stored selection is replaced, not merged. For an old "A,B" and a
            // new "B,C", the A and B rows are marked deleted and new B and C rows are added, all
            // in one batch.
            if (mIsEdit == "1") {
                val achecklistEntryMultipleArrayList = ArrayList<ChecklistEntryCoreMultiple>()
                val mCheckListEntryCoreMultipleList = mDBHelperChecklist.getAllChecklistEntryCoreMultipleID2(aChecklistEntryCoreID)
                // mark the existing entries as deleted
                for (aChecklistEntryCoreMultiple4 in mCheckListEntryCoreMultipleList) {
                        aChecklistEntryCoreMultiple4.modifiedOn = mTKHelper.utcTime
                        aChecklistEntryCoreMultiple4.modifiedBy = mTKHelper.currentUser
                        aChecklistEntryCoreMultiple4.isDeleted = mDeletedvalue
                        aChecklistEntryCoreMultiple4.isLocal = mDLocalValue
                        achecklistEntryMultipleArrayList.add(aChecklistEntryCoreMultiple4)
                }
                var aMultipleListValues = ArrayList<String>()
                // Unlike the add path, edit mode neither trims the values nor skips a blank value.
                // A blank value still produces one row with an empty coreValue.
                if (aCoreValue.contains(",")) { aMultipleListValues = aCoreValue.split(",") as ArrayList<String> }
                else aMultipleListValues.add(aCoreValue)
                for(i in aMultipleListValues){
                    val aChecklistEntryCoreMultiple = ChecklistEntryCoreMultiple()
                    aChecklistEntryCoreMultiple.checklistEntryCoreMultipleID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                    aChecklistEntryCoreMultiple.checklistEntryCoreID = aChecklistEntryCoreID
                    aChecklistEntryCoreMultiple.coreValue = i
                    aChecklistEntryCoreMultiple.createdBy = mTKHelper.currentUser
                    aChecklistEntryCoreMultiple.createdOn = mTKHelper.utcTime
                    aChecklistEntryCoreMultiple.isDeleted = mAddvalue
                    aChecklistEntryCoreMultiple.modifiedOn = mTKHelper.utcTime
                    aChecklistEntryCoreMultiple.modifiedBy = mTKHelper.currentUser
                    aChecklistEntryCoreMultiple.isLocal = mLocalValue
                    achecklistEntryMultipleArrayList.add(aChecklistEntryCoreMultiple)
                }
                if(achecklistEntryMultipleArrayList.size>0) {
                    mTKInsertHelper.insertChecklistEntryCoreMultipleData(achecklistEntryMultipleArrayList, mDLocalValue)
                }
            }else{
                val achecklistEntryMultipleArrayList = ArrayList<ChecklistEntryCoreMultiple>()
                if(aCoreValue.isNotBlank()){
                    // Each value is trimmed, so " A, B" stores "A" and "B". A blank value stores
                    // no rows at all.
                    val aMultipleListValues = aCoreValue.split(",").map { it.trim() } // Trim spaces from each value
                    for (i in aMultipleListValues) {
                        val aChecklistEntryCoreMultiple = ChecklistEntryCoreMultiple()
                        aChecklistEntryCoreMultiple.checklistEntryCoreMultipleID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                        aChecklistEntryCoreMultiple.checklistEntryCoreID = aChecklistEntryCoreID
                        aChecklistEntryCoreMultiple.coreValue = i
                        aChecklistEntryCoreMultiple.isDeleted = mAddvalue
                        aChecklistEntryCoreMultiple.createdOn = mTKHelper.utcTime
                        aChecklistEntryCoreMultiple.createdBy = mTKHelper.currentUser
                        achecklistEntryMultipleArrayList.add(aChecklistEntryCoreMultiple)
                    }
                    // No insert call is made when the list is empty.
                    if(achecklistEntryMultipleArrayList.size>0){
                        mTKInsertHelper.insertChecklistEntryCoreMultipleData(achecklistEntryMultipleArrayList, mDLocalValue)
                    }
                }
            }
        } catch (e: java.lang.Exception) { e.printStackTrace() }
    }

}
