package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesAns
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesMultiple
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesSignatures
import com.pelronix.tkenterprise.pojo.checklist.ChecklistKPIWeightage
import com.pelronix.tkenterprise.pojo.checklist.ModuleCheckLists
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * Writes lists of checklist records into their SQLite tables, one transaction per list. mDataBase
 * must be non-null before any method is called, since every access uses `!!`.
 */
class TKInsertHelper : CommonValues {

    private val TAG = TKInsertHelper::class.java.simpleName

    private var mDataBase: SQLiteDatabase? = null

    fun insertChecklistEntryQuesAnsData(mobileChecklistEntryQuesAns: MutableList<ChecklistEntryQuesAns>, aInsertType: String,isEdit : String) {
        TKHelper().getUTCTime()
        TKHelper().getCurrentUser()
        // beginTransaction runs before the try, so if mDataBase is null the NullPointerException
        // reaches the caller and endTransaction is never called.
        mDataBase!!.beginTransaction()
        try {
            // With an empty list, 0..-1 is an empty range: nothing is inserted and an empty
            // transaction is committed.
            for (i in 0..(mobileChecklistEntryQuesAns.size - 1)) {
                val values = ContentValues()
                // Null fields are stored as empty strings, not SQL NULL, so reads must treat "" as
                // absent.
                values.put("ChecklistEntryQuesID", mobileChecklistEntryQuesAns[i].checklistEntryQuesID ?: "")
                values.put("ChecklistEntryID", mobileChecklistEntryQuesAns[i].checklistEntryID ?: "")
                values.put("ChecklistQuestionID", mobileChecklistEntryQuesAns[i].checklistQuestionID ?: "")
                values.put("RowNo", mobileChecklistEntryQuesAns[i].rowNo ?: "")
                // Multi-select answers are stored separately, so no answer text is kept here
                if (mobileChecklistEntryQuesAns[i].isMultiSelect=="1") {
                    values.put("AnswerText", "")
                }else {
                    values.put("AnswerText", mobileChecklistEntryQuesAns[i].answerText ?: "")
                }
                values.put("AnswerIsMandatory", mobileChecklistEntryQuesAns[i].answerIsMandatory ?: "")
                values.put("PhotoLocation", mobileChecklistEntryQuesAns[i].photoLocation ?: "")
                values.put("PhotoIsMandatory", mobileChecklistEntryQuesAns[i].photoIsMandatory ?: "")
                values.put("CommentsText", mobileChecklistEntryQuesAns[i].commentsText ?: "")
                values.put("CommentIsMandatory", mobileChecklistEntryQuesAns[i].commentIsMandatory ?: "")
                values.put("IsFlag", mobileChecklistEntryQuesAns[i].isFlag ?: "")
                values.put("CheckListRulesID", mobileChecklistEntryQuesAns[i].checkListRulesID ?: "")
                values.put("IsHidden", mobileChecklistEntryQuesAns[i].isHidden ?: "")
                values.put("IsDeleted", mobileChecklistEntryQuesAns[i].isDeleted ?: "")
                values.put("CreatedBy", mobileChecklistEntryQuesAns[i].createdBy ?: "")
                values.put("CreatedOn", mobileChecklistEntryQuesAns[i].createdOn ?: "")
                values.put("IsLocal", mobileChecklistEntryQuesAns[i].isLocal ?: "")
                values.put("ModifiedOn", mobileChecklistEntryQuesAns[i].modifiedOn ?: "")
                values.put("ModifiedBy", mobileChecklistEntryQuesAns[i].modifiedBy ?: "")
                values.put("SignURL", mobileChecklistEntryQuesAns[i].signURL ?: "")
                // CONFLICT_REPLACE means a row whose key matches an existing one replaces it, so
                // sending the same IDs again overwrites them instead of failing.
                mDataBase!!.insertWithOnConflict("ChecklistEntryQuesAns", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            getMLogger().d(TAG,"Store ChecklistEntryQuesAns in DB")
            // Reached only when every insert in the loop succeeded, so the whole list commits
            // together.
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    fun insertChecklistEntryQuesMultipleData(mobileChecklistEntryQuesMultiple: MutableList<ChecklistEntryQuesMultiple>, aIsLocal: String) {
        mDataBase!!.beginTransaction()
        try {
            for (i in 0..(mobileChecklistEntryQuesMultiple.size - 1)) {
                   val values = ContentValues()
                   values.put("ChecklistEntryQuesMultipleID", mobileChecklistEntryQuesMultiple[i].checklistEntryQuesMultipleID
                           ?: "")
                   values.put("ChecklistEntryQuesID", mobileChecklistEntryQuesMultiple[i].checklistEntryQuesID
                           ?: "")
                   values.put("ListValueID", mobileChecklistEntryQuesMultiple[i].listValueID
                           ?: "")
                   values.put("IsDeleted", mobileChecklistEntryQuesMultiple[i].isDeleted
                           ?: "")
                   values.put("CreatedBy", mobileChecklistEntryQuesMultiple[i].createdBy
                           ?: "")
                   values.put("CreatedOn", mobileChecklistEntryQuesMultiple[i].createdOn
                           ?: "")
                   values.put("ModifiedOn", mobileChecklistEntryQuesMultiple[i].modifiedOn
                           ?: "")
                   values.put("ModifiedBy", mobileChecklistEntryQuesMultiple[i].modifiedBy
                           ?: "")
                   // Every row gets the caller's aIsLocal, whatever the item holds. The answer
                   // table instead copies each item's own isLocal.
                   values.put("IsLocal", aIsLocal)
                   mDataBase!!.insertWithOnConflict("ChecklistEntryQuesMultiple", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }

            getMLogger().d(TAG,"Store ChecklistEntryQuesMultiple in DB")
            // Same all-or-nothing rule as the answer insert: one failing row rolls back the whole
            // list.
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Rows are keyed for replacement by whatever unique key the ChecklistEntryQuesSignatures table
     * declares. IsLocal again comes from the parameter for all rows.
     */
    fun insertChecklistEntryQuesSignatureData(mobileChecklistEntryQuesSignatures: MutableList<ChecklistEntryQuesSignatures>, aIsLocal: String) {
        mDataBase!!.beginTransaction()
        try {
            for (i in 0..(mobileChecklistEntryQuesSignatures.size - 1)) {
                  val values = ContentValues()
                  values.put("ChecklistEntryQuesSignID", mobileChecklistEntryQuesSignatures[i].checklistEntryQuesSignID
                          ?: "")
                  values.put("ChecklistEntryID", mobileChecklistEntryQuesSignatures[i].checklistEntryID
                          ?: "")
                  values.put("ChecklistEntryQuesID", mobileChecklistEntryQuesSignatures[i].checklistEntryQuesID
                          ?: "")
                  values.put("ChecklistID", mobileChecklistEntryQuesSignatures[i].checklistID
                          ?: "")
                  values.put("ChecklistQuestionID", mobileChecklistEntryQuesSignatures[i].checklistQuestionID
                          ?: "")
                  values.put("SignatureImageURL", mobileChecklistEntryQuesSignatures[i].signatureImageURL
                          ?: "")
                  values.put("SignatureName", mobileChecklistEntryQuesSignatures[i].signatureName
                          ?: "")
                  values.put("IsDeleted", mobileChecklistEntryQuesSignatures[i].isDeleted
                          ?: "")
                  values.put("CreatedBy", mobileChecklistEntryQuesSignatures[i].createdBy
                          ?: "")
                  values.put("CreatedOn", mobileChecklistEntryQuesSignatures[i].createdOn
                          ?: "")
                  values.put("ModifiedOn", mobileChecklistEntryQuesSignatures[i].modifiedOn
                          ?: "")
                  values.put("ModifiedBy", mobileChecklistEntryQuesSignatures[i].modifiedBy
                          ?: "")
                  values.put("IsLocal", aIsLocal)
                  mDataBase!!.insertWithOnConflict("ChecklistEntryQuesSignatures", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }

            getMLogger().d(TAG,"Store ChecklistEntryQuesSignatures in DB")
            // Same all-or-nothing rule: one failing row rolls back the whole list.
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Sets CoreValue to aUrl and stamps ModifiedOn with the current UTC time on rows matching
     * aChecklistEntryCoreID. If no row matches, nothing changes and no error is raised. This runs
     * outside any transaction.
     */
    fun updatePathToChecklistCore(aUrl: String, aChecklistEntryCoreID: String) {
        try {
            var aQuery =
                    "UPDATE ChecklistEntryCoreValues SET CoreValue = ?, ModifiedOn = ? " +
                            "WHERE ChecklistEntryCoreID = ?"
            // The update statement runs when the cursor is first moved
            var getCursorVal: Cursor? = this.mDataBase!!.rawQuery(aQuery,
                    arrayOf(aUrl, "${TKHelper().getUTCTime()}", aChecklistEntryCoreID))
            if (getCursorVal != null) {

                // Moving the cursor is what executes the update. An empty cursor still runs it,
                // and the result is not checked.
                getCursorVal.moveToFirst()
            }
            // If rawQuery returned null, this `!!` throws, and the catch below swallows it, so the
            // update is skipped without notice.
            getCursorVal!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * ModuleCheckLists gets no IsLocal column. Deletion fields are copied as sent, and conflicting
     * rows are replaced.
     */
    fun insertModuleCheckListsData(mobileModuleCheckLists: MutableList<ModuleCheckLists>) {
        mDataBase!!.beginTransaction()
        try {
            for (i in 0..(mobileModuleCheckLists.size - 1)) {
                   val values = ContentValues()
                   values.put("ModuleCheckListID", mobileModuleCheckLists[i].moduleCheckListID
                           ?: "")
                   values.put("ModuleID", mobileModuleCheckLists[i].moduleID
                           ?: "")
                   values.put("ChecklistID", mobileModuleCheckLists[i].checklistID
                           ?: "")
                   values.put("IsActive", mobileModuleCheckLists[i].isActive
                           ?: "")
                   values.put("CreatedOn", mobileModuleCheckLists[i].createdOn
                           ?: "")
                   values.put("CreatedBy", mobileModuleCheckLists[i].createdBy
                           ?: "")
                   values.put("ModifiedOn", mobileModuleCheckLists[i].modifiedOn
                           ?: "")
                   values.put("ModifiedBy", mobileModuleCheckLists[i].modifiedBy
                           ?: "")
                   values.put("IsDeleted", mobileModuleCheckLists[i].isDeleted
                           ?: "")
                   values.put("DeletedOn", mobileModuleCheckLists[i].deletedOn
                           ?: "")
                   values.put("DeletedBy", mobileModuleCheckLists[i].deletedBy
                           ?: "")
                   mDataBase!!.insertWithOnConflict("ModuleCheckLists", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            getMLogger().d(TAG,"Store ModuleCheckLists in DB")
            // Same all-or-nothing rule: one failing row rolls back the whole list.
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }

    }

    /**
     * Each item's own isLocal is stored here. The range bounds FromValue and ToValue are saved
     * exactly as given, with no check that FromValue is not above ToValue.
     */
    fun insertChecklistKpiWeightage(aChecklistKPIWeightage: MutableList<ChecklistKPIWeightage>, aInsertType: String) {
        mDataBase!!.beginTransaction()
        try {
            for (i in 0..(aChecklistKPIWeightage.size - 1)) {

                    val values = ContentValues()
                    values.put("ChecklistKPIWeightageID", aChecklistKPIWeightage[i].checklistKPIWeightageID
                            ?: "")
                    values.put("ChecklistID", aChecklistKPIWeightage[i].checklistID
                            ?: "")
                    values.put("ParameterName", aChecklistKPIWeightage[i].parameterName
                            ?: "")
                    values.put("KPITitle", aChecklistKPIWeightage[i].KPITitle
                            ?: "")
                    values.put("KPIColour", aChecklistKPIWeightage[i].KPIColour
                            ?: "")
                    values.put("FromValue", aChecklistKPIWeightage[i].fromValue
                            ?: "")
                    values.put("ToValue", aChecklistKPIWeightage[i].toValue
                            ?: "")
                    values.put("RowNo", aChecklistKPIWeightage[i].rowNo
                            ?: "")
                    values.put("CreatedOn", aChecklistKPIWeightage[i].createdOn
                            ?: "")
                    values.put("CreatedBy", aChecklistKPIWeightage[i].createdBy
                            ?: "")
                    values.put("ModifiedOn", aChecklistKPIWeightage[i].modifiedOn
                            ?: "")
                    values.put("ModifiedBy", aChecklistKPIWeightage[i].modifiedBy
                            ?: "")
                    values.put("IsDeleted", aChecklistKPIWeightage[i].isDeleted
                            ?: "")
                    values.put("DeletedOn", aChecklistKPIWeightage[i].deletedOn
                            ?: "")
                    values.put("DeletedBy", aChecklistKPIWeightage[i].deletedBy
                            ?: "")
                    values.put("IsLocal", aChecklistKPIWeightage[i].isLocal
                            ?: "")
                    mDataBase!!.insertWithOnConflict("ChecklistKPIWeightage", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }

            getMLogger().d(TAG,"Store ChecklistKPIWeightage in DB")
            // Same all-or-nothing rule: one failing row rolls back the whole list.
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }

    }


}
