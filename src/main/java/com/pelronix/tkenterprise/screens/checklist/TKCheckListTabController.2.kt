package com.pelronix.tkenterprise.screens.checklist

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntry
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryComments
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryCoreValues
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesAns
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesMultiple
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntrySignatures
import java.io.File
import java.util.Locale

class TKCheckListTabController: Fragment() {

    companion object {
        /**
         * This is shared by every instance of this fragment. Empty means no checklist entry has
         * been created yet, and formValidation then only runs the notes stage.
         */
        private var checklistEntryID: String = ""
    }

    private var mContext: Context? = null
    private var mIsEdit: String? = null
    private var mPassModule: Module? = null
    private lateinit var viewPager: ViewPager
    private val mTKHelper = TKHelper()
    private var mBoolCoreInformation = true
    private var mBoolComments = true
    private var mBoolQuestions = true
    private var mBoolSignature = true
    var mSignatureUsers: String = ""
    private var aCheckListEntryList: ArrayList<ChecklistEntry> = ArrayList()
    private var aChecklistEntryCoreValues: ArrayList<ChecklistEntryCoreValues> = ArrayList()
    private var mCheckListEntrySignatureList: ArrayList<ChecklistEntrySignatures> = ArrayList()
    private var mcheckListEntryCommentsList: ArrayList<ChecklistEntryComments> = ArrayList()
    private var achecklistEntryQuesAnslist: ArrayList<ChecklistEntryQuesAns> = ArrayList()
    private var aChecklistEntryQuesMultipleListUpdate: ArrayList<ChecklistEntryQuesMultiple> = ArrayList()

    private fun updateCheckListQueMultiSelectValues(aAnswerText: String,aChecklistEntryQuesID :String?,aChecklistEntryQuesAns: ChecklistEntryQuesAns){
        try {
            val aHashMap: HashMap<String, String> =
                HashMap()

            var aMultiSelectValueList: ArrayList<String> = ArrayList()
            if (aAnswerText.contains(",")) {
                aMultiSelectValueList = aAnswerText.split(",") as ArrayList<String>
            } else {
                aMultiSelectValueList.add(aAnswerText)
            }

            val allChecklistEntryQuesMultipleCompare =
                mDBHelperChecklist.getAllChecklistEntryQuesMultiple("ChecklistEntryQuesMultiple", aChecklistEntryQuesID!!)

            // Existing values that differ from a selected value are marked as deleted
            for(value in aMultiSelectValueList){
                for (aChecklistEntryQuesMultiple in allChecklistEntryQuesMultipleCompare){
                    if(value != aChecklistEntryQuesMultiple.listValueID){
                        aChecklistEntryQuesMultiple.checklistEntryQuesMultipleID
                        aChecklistEntryQuesMultiple.checklistEntryQuesID
                        aChecklistEntryQuesMultiple.listValueID
                        aChecklistEntryQuesMultiple.createdOn
                        aChecklistEntryQuesMultiple.createdBy
                        aChecklistEntryQuesMultiple.modifiedOn = mTKHelper.utcTime
                        aChecklistEntryQuesMultiple.modifiedBy = mTKHelper.currentUser
                        aChecklistEntryQuesMultiple.isDeleted = "1"
                        aChecklistEntryQuesMultiple.isLocal = "1"

                        aChecklistEntryQuesMultipleListUpdate.add(aChecklistEntryQuesMultiple)
                    }
                }
            }
            var aSplitListQueMultiAdd: ArrayList<String> = ArrayList()
            if (aAnswerText.contains(",")) {
                aSplitListQueMultiAdd = aAnswerText.split(",") as ArrayList<String>
            } else {
                aSplitListQueMultiAdd.add(aAnswerText)
            }

            for (aValue in aSplitListQueMultiAdd) {
                var aChecklistEntryQuesMultiple = ChecklistEntryQuesMultiple()
                aChecklistEntryQuesMultiple!!.checklistEntryQuesMultipleID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                aChecklistEntryQuesMultiple!!.checklistEntryQuesID = aChecklistEntryQuesAns!!.checklistEntryQuesID
                aChecklistEntryQuesMultiple!!.createdBy = mTKHelper.currentUser
                aChecklistEntryQuesMultiple!!.createdOn = mTKHelper.utcTime
                aChecklistEntryQuesMultiple!!.isDeleted = "0"
                aChecklistEntryQuesMultiple!!.modifiedOn = mTKHelper.utcTime
                aChecklistEntryQuesMultiple!!.modifiedBy = mTKHelper.currentUser
                aChecklistEntryQuesMultiple!!.listValueID = aValue
                aChecklistEntryQuesMultiple!!.isLocal = "1"
                aChecklistEntryQuesAns!!.answerText = ""

                aChecklistEntryQuesMultipleListUpdate.add(aChecklistEntryQuesMultiple)
            }

        }catch (aException: Exception){
            aException?.printStackTrace()
        }
    }

    /**
     * Every stored row for the question is marked deleted, and then one new row is added per
     * selected value. Stored A,B with answer "B,C" gives four rows: A and B deleted, new B and new
     * C. Rows are only collected in aChecklistEntryQuesMultipleListUpdate, and nothing is written
     * here. A null aChecklistEntryQuesID throws.
     */
    private fun updateCheckListQueMultiSelectValues2(aAnswerText: String, aChecklistEntryQuesID: String?) {
        // All stored values are marked as deleted and the selected ones are added again
        for (aChecklistEntryQuesMultiple in mDBHelperChecklist.getAllChecklistEntryQuesMultiple("ChecklistEntryQuesMultiple", aChecklistEntryQuesID!!)) {
            aChecklistEntryQuesMultiple.checklistEntryQuesMultipleID
            aChecklistEntryQuesMultiple.checklistEntryQuesID
            aChecklistEntryQuesMultiple.listValueID
            aChecklistEntryQuesMultiple.createdBy
            aChecklistEntryQuesMultiple.createdOn
            aChecklistEntryQuesMultiple.modifiedOn = mTKHelper.utcTime
            aChecklistEntryQuesMultiple.modifiedBy = mTKHelper.currentUser
            aChecklistEntryQuesMultiple.isDeleted = "1"
            aChecklistEntryQuesMultiple.isLocal = "1"

            aChecklistEntryQuesMultipleListUpdate.add(aChecklistEntryQuesMultiple)
        }

        // The answer is split on commas with no trimming. "a,b" gives ["a","b"], and "a, b" gives
        // ["a"," b"].
        var aMultiSelectValueList: ArrayList<String> = ArrayList()
        if (aAnswerText.contains(",")) {
            aMultiSelectValueList = aAnswerText.split(",") as ArrayList<String>
        } else {
            aMultiSelectValueList.add(aAnswerText)
        }

        for (aValue in aMultiSelectValueList) {
            val aChecklistEntryQuesMultiple = ChecklistEntryQuesMultiple()
            aChecklistEntryQuesMultiple.checklistEntryQuesMultipleID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
            aChecklistEntryQuesMultiple.checklistEntryQuesID = aChecklistEntryQuesID
            aChecklistEntryQuesMultiple.createdBy = mTKHelper.currentUser
            aChecklistEntryQuesMultiple.createdOn = mTKHelper.utcTime
            aChecklistEntryQuesMultiple.isDeleted = "0"
            aChecklistEntryQuesMultiple.modifiedOn = mTKHelper.utcTime
            aChecklistEntryQuesMultiple.modifiedBy = mTKHelper.currentUser
            aChecklistEntryQuesMultiple.listValueID = aValue
            aChecklistEntryQuesMultiple.isLocal = "1"

            aChecklistEntryQuesMultipleListUpdate.add(aChecklistEntryQuesMultiple)
        }
    }


    /**
     * This walks every tab. The first call creates the checklist entry from the accepted notes.
     * Later calls gather core values, signatures, comments and answers, and show tabChangeAlert
     * when every section passes.
     */
    private fun formValidation() {

        try{

            // These lists are cleared so that a repeated validation does not add the same core
            // values or answers twice.
            aChecklistEntryCoreValues?.clear()
            achecklistEntryQuesAnslist.clear()

            // The index is passed to each fragment as its ViewPager position, so the order of
            // mFragmentList must match the tab order.
            for(aFragment in mFragmentList.indices)
            {

                val aFragments = mFragmentList[aFragment]

                // With no entry ID yet, only TKNotesFragment is handled. Once the notes are
                // accepted, the ID is set and the next call takes the full-validation branch.
                if(checklistEntryID.isNullOrEmpty()){

                    if(aFragments is TKNotesFragment)
                    {
                        aFragments.setViewPagerandPostion(viewPager,aFragment)
                        if(aFragments.aCheckListEntryList!!.size > 0){
                            try{
                                // The entry ID comes from the first accepted notes entry, and a
                                // null ID throws here.
                                checklistEntryID = aFragments.aCheckListEntryList!!.get(0).checklistEntryID!!

                                aCheckListEntryList.addAll(aFragments.aCheckListEntryList!!)

                                mTKInsertHelper.insertChecklistEntryData(aCheckListEntryList,"1")
                                aFragments.cbAccept.isChecked = true
                                aFragments.cbAccept.isClickable = false
                                aFragments.cbAccept.isFocusable = false

                                tabChangeAlertNotes("Checklist Created", "0")
                                // Returning skips all other tabs, so a new checklist is only
                                // created in this call and nothing else is validated.
                                return
                            }catch (aException: Exception) {
                                aException.printStackTrace()
                            }

                        }else{
                            // Nothing was accepted, so validation stops at the notes tab.
                            tabChangeAlertNotes("Please accept the notes","3")
                            return
                        }

                    }
                }
                else {
                    if (aFragments is TKCoreInformationFragment)
                    {
                        aFragments.formValue
                        // The signature users come from the core information tab and are exposed
                        // through mSignatureUsers.
                        mSignatureUsers = aFragments.mSignatureUsers
                        aFragments.setViewPagerandPostion(viewPager, aFragment)
                        this.checkValidationChecklist()

                    }
                    else if (aFragments is TKSignatureFragment)
                    {
                        aFragments.setViewPagerAndPosition(viewPager,aFragment)
                        if (aFragments.aCheckListEntrySignatureList.size > 0) {
                            // Only signatures with a bitmap get a new file under the
                            // checklist/<module internalName> folder. The others keep their
                            // current signatureImageURL.
                            for (signatureInfo: Int in 0..aFragments.aCheckListEntrySignatureList.size-1) {
                                if (aFragments.aCheckListEntrySignatureList[signatureInfo].signBitmap != null) {
                                    val signatureDirectoryPath: String = mTKHelper.bitmapToFileChecklistCoreInfo(
                                        aFragments.aCheckListEntrySignatureList[signatureInfo].signBitmap,
                                        mContext!!,
                                        getString(R.string.checklist) + "/" + mPassModule!!.internalName
                                    )
                                    aFragments.aCheckListEntrySignatureList[signatureInfo].signatureImageURL =
                                        signatureDirectoryPath
                                }
                            }
                            mBoolSignature = true
                            // This takes the fragment's own list, so later changes made in that
                            // fragment are seen here.
                            mCheckListEntrySignatureList = aFragments.aCheckListEntrySignatureList
                        }
                    }
                    else if (aFragments is TKCommentsFragment)
                    {
                        aFragments.setViewPagerandPosition(viewPager, aFragment)
                        if (aFragments.checkListEntryCommentsList.size > 0) {
                            for (ii: ChecklistEntryComments in aFragments.checkListEntryCommentsList) {
                                // Comments are flagged as local before they are handed over.
                                ii.isLocal = "1"
                            }
                            mcheckListEntryCommentsList = aFragments.checkListEntryCommentsList
                            mBoolComments = true
                        }

                    }
                    else if (aFragments is TKQuestionsFragment)
                    {
                        aFragments.setViewPagerAndPosition(viewPager, aFragment)
                        // Questions are only collected while mBoolCoreInformation is true.
                        if (mBoolCoreInformation && aFragments.mChecklistHeader.size > 0) {
                            // The first question that fails validation ends both loops and clears
                            // mBoolQuestions. Answers from questions before it stay in
                            // achecklistEntryQuesAnslist.
                            headerLoop@ for (headerInfo in 0..aFragments.mChecklistHeader.size-1) {
                                for (questionInfo in 0..aFragments.mChecklistHeader[headerInfo].headerQuestion.size-1) {
                                    aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion.checklistEntryID = checklistEntryID
                                    val aPhotoURL: String? = aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion.photoLocation
                                    if (!aPhotoURL.isNullOrEmpty()) {
                                        if (!aPhotoURL!!.startsWith("http")) {
                                            val file = File(aPhotoURL!!)
                                        }
                                    }
                                    if (!checkCheckListQueAnsValidation(aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo]))
                                    {
                                        mBoolQuestions = false
                                        break@headerLoop
                                    }
                                    else
                                    {
                                        if(aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion.isMultiSelect == "1") {
                                            var answerText = aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion.answerText ?: ""
                                            // "MultiSelect" counts as no selection, so no
                                            // multi-select rows are built for it.
                                            if (answerText == "MultiSelect")
                                                answerText =""
                                            if (answerText.isNotEmpty()) {
                                                // In edit mode the stored selections are replaced.
                                                // Otherwise addCheckListQueMultiSelectValues is
                                                // used.
                                                if(mIsEdit.equals("1")) {
                                                    updateCheckListQueMultiSelectValues2(
                                                        answerText, aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion.checklistEntryQuesID)
                                                }
                                                else{
                                                    addCheckListQueMultiSelectValues(
                                                        aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion, answerText)
                                                }
                                            }
                                        }
                                        // For Decimal questions, the answer text is passed through
                                        // convertDecimalValue with "2" before it is stored.
                                        if(mDBHelperChecklist.getChecklistQuestionType("ChecklistQuestionType", aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].checklistQuestionTypeID!!).questionTypeName.equals("Decimal")){
                                            aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion.answerText = mTKHelper.convertDecimalValue(aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion.answerText,"2")
                                        }

                                        achecklistEntryQuesAnslist.add(aFragments.mChecklistHeader[headerInfo].headerQuestion[questionInfo].answerByQuestion)
                                        // This is set again for each passing question, so a false
                                        // left by an earlier call is cleared once the questions
                                        // pass.
                                        mBoolQuestions = true

                                    }
                                }
                            }

                        }

                        // The alert is raised only when all four flags hold, and each flag starts
                        // true.
                        if (mBoolCoreInformation && mBoolQuestions && mBoolComments && mBoolSignature) {
                            tabChangeAlert(mContext!!)

                        }
                    }
                }
            }

        }
        catch(aException: Exception)
        {
            aException?.printStackTrace()
        }
    }
}
