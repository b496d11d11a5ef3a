package com.pelronix.tkenterprise.screens.checklist

import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesAns
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesMultiple
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion
import java.util.Locale

class TKCheckListTabController : Fragment() {

	private var mIsEdit: String? = null
	private val mTKHelper = TKHelper()
	private var aChecklistEntryQuesMultipleListUpdate = ArrayList<ChecklistEntryQuesMultiple>()
	private var aChecklistEntryQuesMultipleListAdd = ArrayList<ChecklistEntryQuesMultiple>()

	// Checklist Question multiselect values
	private fun updateCheckListQueMultiSelectValues3(objMsg: String, aChecklistEntryQuesID: String?) {

		val aChecklistEntryQuesMultipleList = getMDBHelperChecklist().getAllChecklistEntryQuesMultiple("ChecklistEntryQuesMultiple", aChecklistEntryQuesID!!)

		var objMsgkit = ArrayList<String>()
		if (objMsg.contains(",")) {
			objMsgkit = objMsg.split(",") as ArrayList<String>
		} else {
			objMsgkit.add(objMsg)
		}

		for (istVal in objMsgkit) {

			for (ft in aChecklistEntryQuesMultipleList.filter{it.listValueID != istVal}) {

				ft.modifiedOn = mTKHelper.getUTCTime()
				ft.modifiedBy = mTKHelper.getCurrentUser()
				ft.isDeleted = "1"
				ft.isLocal = "1"
				aChecklistEntryQuesMultipleListUpdate.add(ft)

			}
		}


		val aChecklistEntryQuesMultipleListEdit = getMDBHelperChecklist().getAllChecklistEntryQuesMultiple("ChecklistEntryQuesMultiple", aChecklistEntryQuesID)


		var objMsgkitNew = ArrayList<String>()
		if (objMsg.contains(",")) {
			objMsgkitNew = objMsg.split(",") as ArrayList<String>
		} else {
			objMsgkitNew.add(objMsg)
		}



		for (ver in aChecklistEntryQuesMultipleListEdit) {

			for (tni in objMsgkitNew.filter{it != ver.listValueID}) {
				val aChecklistNew = ChecklistEntryQuesMultiple()
				aChecklistNew.checklistEntryQuesMultipleID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
				aChecklistNew.checklistEntryQuesID = aChecklistEntryQuesID
				aChecklistNew.createdBy = mTKHelper.getCurrentUser()
				aChecklistNew.createdOn = mTKHelper.getUTCTime()
				aChecklistNew.isDeleted = "0"
				aChecklistNew.modifiedOn = ""
				aChecklistNew.modifiedBy = ""
				aChecklistNew.listValueID = tni
				aChecklistNew.isLocal = "1"
				aChecklistEntryQuesMultipleListUpdate.add(aChecklistNew)

			}
		}

	}

	/**
	 * Compares the comma-separated answer with the stored list values for one entry question and
	 * queues the changes in the update list. Example: stored A,B,C and answer "B,D" flag A and C
	 * as deleted and add one new row for D.
	 */
	private fun updateCheckListQueMultiSelectValues(objMsg: String, aChecklistEntryQuesID: String?) {

		try {

			// A null question ID throws here and is caught below, so nothing is queued.
			val aChecklistMultiselectListValueEdit = getMDBHelperChecklist().getChecklistMultiselectListValueFromID("ChecklistEntryQuesMultiple", aChecklistEntryQuesID!!)
			var objMsgkit = ArrayList<String>()
			// An empty answer has no comma, so it becomes one empty value and not an empty list.
			if (objMsg.contains(",")) {
				objMsgkit = objMsg.split(",") as ArrayList<String>
			} else {
				objMsgkit.add(objMsg)
			}


			// What is left are stored values missing from the new answer. Those are the rows to
			// flag as deleted.
			aChecklistMultiselectListValueEdit.removeAll(objMsgkit);
			val aChecklistEntryQuesMultipleList = getMDBHelperChecklist().getAllChecklistEntryQuesMultiple("ChecklistEntryQuesMultiple", aChecklistEntryQuesID)

			for (i in aChecklistMultiselectListValueEdit.indices) {

				if (aChecklistEntryQuesMultipleList.size > 0) {
					for (i2 in aChecklistEntryQuesMultipleList.indices) {

						if (aChecklistMultiselectListValueEdit[i] == aChecklistEntryQuesMultipleList[i2].listValueID) {

							val checklistEntryQuesMultipleID = aChecklistEntryQuesMultipleList[i2].checklistEntryQuesMultipleID
							val aChecklistEntryQuesID = aChecklistEntryQuesMultipleList[i2].checklistEntryQuesID
							val listValueID = aChecklistEntryQuesMultipleList[i2].listValueID
							val createdOn = aChecklistEntryQuesMultipleList[i2].createdOn
							aChecklistEntryQuesMultipleList[i2].modifiedOn = mTKHelper.getUTCTime()
							aChecklistEntryQuesMultipleList[i2].modifiedBy = mTKHelper.getCurrentUser()
							// Rows are flagged rather than removed, and marked local like every
							// row this class writes.
							aChecklistEntryQuesMultipleList[i2].isDeleted = "1"
							aChecklistEntryQuesMultipleList[i2].isLocal = "1"

							aChecklistEntryQuesMultipleListUpdate.add(aChecklistEntryQuesMultipleList[i2])
						}
					}
				}
			}

			// Read again because the list read above was cut down by removeAll and no longer holds
			// every stored value.
			val aChecklistMultiselectListValueEditNew = getMDBHelperChecklist().getChecklistMultiselectListValueFromID("ChecklistEntryQuesMultiple", aChecklistEntryQuesID)
			var objMsgkitNew = ArrayList<String>()
			if (objMsg.contains(",")) {
				objMsgkitNew = objMsg.split(",") as ArrayList<String>
			} else {
				objMsgkitNew.add(objMsg)
			}

			// What is left are submitted values with no stored row yet. Each one gets a new row.
			objMsgkitNew.removeAll(aChecklistMultiselectListValueEditNew);

			for (tni in objMsgkitNew) {
				val aChecklistNew = ChecklistEntryQuesMultiple()
				aChecklistNew.checklistEntryQuesMultipleID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
				aChecklistNew.checklistEntryQuesID = aChecklistEntryQuesID
				aChecklistNew.createdBy = mTKHelper.getCurrentUser()
				aChecklistNew.createdOn = mTKHelper.getUTCTime()
				aChecklistNew.isDeleted = "0"
				aChecklistNew.modifiedOn = mTKHelper.getUTCTime()
				aChecklistNew.modifiedBy = mTKHelper.getCurrentUser()
				aChecklistNew.listValueID = tni
				aChecklistNew.isLocal = "1"
				aChecklistEntryQuesMultipleListUpdate.add(aChecklistNew)
			}


		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Adds one new row per comma-separated value to the add list. A failure part way leaves the
	 * rows queued so far.
	 */
	private fun addCheckListQueMultiSelectValues(aChecklistEntryQuesAns: ChecklistEntryQuesAns, aAnswerText: String) {

		try {

			var objMsgKit = ArrayList<String>()
			if (aAnswerText.contains(","))
				objMsgKit = aAnswerText.split(",") as ArrayList<String>
			else
				objMsgKit.add(aAnswerText)
			for (itm in objMsgKit) {
				val aChecklistNew = ChecklistEntryQuesMultiple()
				aChecklistNew.checklistEntryQuesMultipleID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
				aChecklistNew.checklistEntryQuesID = aChecklistEntryQuesAns.checklistEntryQuesID
				aChecklistNew.createdBy = mTKHelper.getCurrentUser()
				aChecklistNew.createdOn = mTKHelper.getUTCTime()
				aChecklistNew.isDeleted = "0"
				aChecklistNew.modifiedOn = mTKHelper.getUTCTime()
				aChecklistNew.modifiedBy = mTKHelper.getCurrentUser()
				aChecklistNew.listValueID = itm
				aChecklistNew.isLocal = "1"
				// The joined text is emptied once its values are held in rows. Repeating it on
				// each pass has the same effect.
				aChecklistEntryQuesAns.answerText = ""
				aChecklistEntryQuesMultipleListAdd.add(aChecklistNew)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	// Checklist Question Answers
	private fun insertChecklistQueAns(achecklistEntryQuesAns: ArrayList<ChecklistEntryQuesAns>) {

		try {


			// A null mIsEdit throws and is caught, so no answers are inserted.
			getMTKInsertHelper().insertChecklistEntryQuesAnsData(achecklistEntryQuesAns, "Manual", mIsEdit!!)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	// Validation Checklist Question data
	private fun checkCheckListQueAnsValidation(checklistQuestion: ChecklistQuestion): Boolean {
		try {
			var validateFlag = false

			// A null type ID or any other exception ends in false.
			val aChecklistQuestionType = getMDBHelperChecklist().getChecklistQuestionType("ChecklistQuestionType", checklistQuestion.checklistQuestionTypeID !!)
			if (checklistQuestion.isMandatory == "1") {
				if (checklistQuestion.answerByQuestion.answerText.isNullOrEmpty()) {
					tabChangeAlertNotes("Please enter " + checklistQuestion.questionText !!, "1")
					return validateFlag
				}
			}

			if ( ! checklistQuestion.answerByQuestion.answerText.isNullOrEmpty() && aChecklistQuestionType.questionTypeName == "Decimal") {
				val answstring = checklistQuestion.answerByQuestion.answerText
				// Rejects only these exact sign, point and zero forms, such as "-0.00". Values
				// like "0" or "0.0" still pass.
				if ( answstring == "." || answstring == "-." || answstring == "-.0" || answstring == "-.00" || answstring == "-0.0" || answstring == "-0.00" ||answstring == "-0."|| answstring == "-0") {
					tabChangeAlertNotes("Please enter " + checklistQuestion.questionText !!, "1")
					return validateFlag
				} else {
					if (checklistQuestion.isCommentsRequired == "1") {
						if (checklistQuestion.answerByQuestion.commentsText.isNullOrEmpty()) {
							tabChangeAlertNotes("Please enter comments for " + checklistQuestion.questionText !!, "1")
							return validateFlag
						}
					}

					if (checklistQuestion.isPhotoRequired == "1") {
						if (checklistQuestion.answerByQuestion.photoLocation.isNullOrEmpty()) {
							tabChangeAlertNotes("Please enter photo for " + checklistQuestion.questionText !!, "1")
							return validateFlag
						}
					}
					validateFlag = rulesvalidation(checklistQuestion)
				}
			} else {
				if (checklistQuestion.isCommentsRequired == "1") {
					if (checklistQuestion.answerByQuestion.commentsText.isNullOrEmpty()) {
						tabChangeAlertNotes("Please enter comments for " + checklistQuestion.questionText !!, "1")
						return validateFlag
					}
				}

				if (checklistQuestion.isPhotoRequired == "1") {
					if (checklistQuestion.answerByQuestion.photoLocation.isNullOrEmpty()) {
						tabChangeAlertNotes("Please enter photo for " + checklistQuestion.questionText !!, "1")
						return validateFlag
					}
				}

				validateFlag = rulesvalidation(checklistQuestion)
			}
			return validateFlag

		} catch (e: java.lang.Exception) {
			e.printStackTrace()
			return false
		}
	}


}
