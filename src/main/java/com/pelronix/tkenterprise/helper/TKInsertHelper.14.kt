package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.checklist.ChecklistFixedList
import com.pelronix.tkenterprise.pojo.checklist.ChecklistHeader
import com.pelronix.tkenterprise.pojo.checklist.ChecklistNotes
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuesRules
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * Copies checklist lists into local SQLite tables, one table per type, with each list written
 * inside a single transaction.
 */
class TKInsertHelper(): CommonValues {

    private val TAG = javaClass.simpleName
    private var mDataBase: SQLiteDatabase? = null

    /**
     * Writes every item to ChecklistFixedList in one transaction. An empty list still opens and
     * commits a transaction but writes no rows.
     */
    fun insertChecklistFixedListData(mobileChecklistFixedList: List<ChecklistFixedList>) {
        // Batching the inserts in one transaction lets the whole list commit or roll back
        // together. It also avoids a separate journal commit for each row.
        mDataBase!!.beginTransaction()

        try {
            for (checklistFixedListData in mobileChecklistFixedList) {
                // A fresh ContentValues for each row keeps a column from one item from carrying
                // over into the next.
                val contentValue = ContentValues()

                // A null field is stored as empty text rather than SQL NULL, so a missing value
                // reads back as "" in every column written here.
                contentValue.put("ChecklistFixedListID",checklistFixedListData.getChecklistFixedListID() ?:"")
                contentValue.put("ChecklistID",checklistFixedListData.getChecklistID() ?:"")
                contentValue.put("FixedListName",checklistFixedListData.getFixedListName() ?:"")
                contentValue.put("ChecklistFieldID",checklistFixedListData.getChecklistFieldID() ?:"")
                contentValue.put("ListID",checklistFixedListData.getListID() ?:"")
                contentValue.put("IsToggleSwitch",checklistFixedListData.getIsToggleSwitch() ?:"")
                contentValue.put("CreatedOn",checklistFixedListData.getCreatedOn() ?:"")
                contentValue.put("CreatedBy",checklistFixedListData.getCreatedBy() ?:"")
                contentValue.put("ModifiedOn",checklistFixedListData.getModifiedOn() ?:"")
                contentValue.put("ModifiedBy",checklistFixedListData.getModifiedBy() ?:"")
                contentValue.put("IsDeleted",checklistFixedListData.getIsDeleted() ?:"")
                contentValue.put("DeletedOn",checklistFixedListData.getDeletedOn() ?:"")
                contentValue.put("DeletedBy",checklistFixedListData.getDeletedBy() ?:"")


                // CONFLICT_REPLACE makes a re-sent row with an existing unique key delete the old
                // row and insert this one. Repeating a sync therefore updates rows instead of
                // failing.
                mDataBase!!.insertWithOnConflict("ChecklistFixedList", null, contentValue, SQLiteDatabase.CONFLICT_REPLACE)
            }
            // This logs before the commit point, so the message only shows that the loop finished
            // without throwing.
            mLogger.d(TAG,"Store ChecklistFixedList in DB")

            // This is reached only if no row threw. Without this call, endTransaction rolls back
            // every insert in the batch.
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            // The exception is not rethrown. The caller returns normally even though
            // endTransaction will discard the whole batch.
            e.printStackTrace()
        } finally {
            // This runs on both success and failure so the transaction is always closed. It
            // commits only if setTransactionSuccessful was reached.
            mDataBase!!.endTransaction()
        }
    }
    /**
     * Same pattern for ChecklistHeader: one transaction, replace on key conflict, null fields
     * stored as "", and all rows dropped if any insert throws.
     */
    fun insertChecklistHeaderData(mobileChecklistHeader: List<ChecklistHeader>) {
        mDataBase!!.beginTransaction()

        try {
            for (addChecklistHeaderData in mobileChecklistHeader) {
                val contentValue = ContentValues()

                contentValue.put("ChecklistHeaderID",addChecklistHeaderData.getChecklistHeaderID() ?:"")
                contentValue.put("ChecklistID",addChecklistHeaderData.getChecklistID() ?:"")
                contentValue.put("RowNo",addChecklistHeaderData.getRowNo() ?:"")
                contentValue.put("ChecklistHeaderName",addChecklistHeaderData.getChecklistHeaderName() ?:"")
                contentValue.put("CreatedOn",addChecklistHeaderData.getCreatedOn() ?:"")
                contentValue.put("CreatedBy",addChecklistHeaderData.getCreatedBy() ?:"")
                contentValue.put("ModifiedOn",addChecklistHeaderData.getModifiedOn() ?:"")
                contentValue.put("ModifiedBy",addChecklistHeaderData.getModifiedBy() ?:"")
                contentValue.put("IsDeleted",addChecklistHeaderData.getIsDeleted() ?:"")
                contentValue.put("DeletedOn",addChecklistHeaderData.getDeletedOn() ?:"")
                contentValue.put("DeletedBy",addChecklistHeaderData.getDeletedBy() ?:"")

                mDataBase!!.insertWithOnConflict("ChecklistHeader", null, contentValue, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG,"Store ChecklistHeader in DB")

            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }
    /**
     * Same pattern for ChecklistQuestion. Each row carries both ChecklistID and ChecklistHeaderID,
     * and no ordering against the header table is enforced here.
     */
    fun insertChecklistQuestionData(mobileChecklistQuestion: List<ChecklistQuestion>) {
        mDataBase!!.beginTransaction()

        try {
            for (addChecklistQuestionData in mobileChecklistQuestion) {
                val contentValue = ContentValues()

                contentValue.put("ChecklistQuestionID",addChecklistQuestionData.getChecklistQuestionID() ?:"")
                contentValue.put("ChecklistID",addChecklistQuestionData.getChecklistID() ?:"")
                contentValue.put("ChecklistHeaderID",addChecklistQuestionData.getChecklistHeaderID() ?:"")
                contentValue.put("RowNo",addChecklistQuestionData.getRowNo() ?:"")
                contentValue.put("QuestionText",addChecklistQuestionData.getQuestionText() ?:"")
                contentValue.put("ChecklistQuestionTypeID",addChecklistQuestionData.getChecklistQuestionTypeID() ?:"")
                contentValue.put("IsMandatory",addChecklistQuestionData.getIsMandatory() ?:"")
                contentValue.put("IsPhotoRequired",addChecklistQuestionData.getIsPhotoRequired() ?:"")
                contentValue.put("IsCommentsRequired",addChecklistQuestionData.getIsCommentsRequired() ?:"")
                contentValue.put("IsRules",addChecklistQuestionData.getIsRules() ?:"")
                contentValue.put("ChecklistFixedListID",addChecklistQuestionData.getChecklistFixedListID() ?:"")
                contentValue.put("Weightage",addChecklistQuestionData.getWeightage() ?:"")
                contentValue.put("CreatedOn",addChecklistQuestionData.getCreatedOn() ?:"")
                contentValue.put("CreatedBy",addChecklistQuestionData.getCreatedBy() ?:"")
                contentValue.put("ModifiedOn",addChecklistQuestionData.getModifiedOn() ?:"")
                contentValue.put("ModifiedBy",addChecklistQuestionData.getModifiedBy() ?:"")
                contentValue.put("IsDeleted",addChecklistQuestionData.getIsDeleted() ?:"")
                contentValue.put("DeletedOn",addChecklistQuestionData.getDeletedOn() ?:"")
                contentValue.put("DeletedBy",addChecklistQuestionData.getDeletedBy() ?:"")

                mDataBase!!.insertWithOnConflict("ChecklistQuestion", null, contentValue, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG,"Store ChecklistQuestion in DB")

            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }
    /**
     * Same pattern for ChecklistQuesRules. A failure here rolls back only this table's batch;
     * tables written by earlier calls keep their rows.
     */
    fun insertChecklistQuesRulesData(mobileChecklistQuesRules: List<ChecklistQuesRules>) {
        mDataBase!!.beginTransaction()

        try {
            for (addChecklistQuesRulesData in mobileChecklistQuesRules) {
                val contentValue = ContentValues()

                contentValue.put("ChecklistQuesRulesID",addChecklistQuesRulesData.getChecklistQuesRulesID() ?:"")
                contentValue.put("ChecklistID",addChecklistQuesRulesData.getChecklistID() ?:"")
                contentValue.put("ChecklistHeaderID",addChecklistQuesRulesData.getChecklistHeaderID() ?:"")
                contentValue.put("ChecklistQuestionID",addChecklistQuesRulesData.getChecklistQuestionID() ?:"")
                contentValue.put("Rules",addChecklistQuesRulesData.getRules() ?:"")
                contentValue.put("ChecklistRuleDescription",addChecklistQuesRulesData.getChecklistRuleDescription() ?:"")
                contentValue.put("RulesValues",addChecklistQuesRulesData.getRulesValues() ?:"")
                contentValue.put("MaximumValue",addChecklistQuesRulesData.getMaximumValue() ?:"")
                contentValue.put("CreatedOn",addChecklistQuesRulesData.getCreatedOn() ?:"")
                contentValue.put("CreatedBy",addChecklistQuesRulesData.getCreatedBy() ?:"")
                contentValue.put("ModifiedOn",addChecklistQuesRulesData.getModifiedOn() ?:"")
                contentValue.put("ModifiedBy",addChecklistQuesRulesData.getModifiedBy() ?:"")
                contentValue.put("IsDeleted",addChecklistQuesRulesData.getIsDeleted() ?:"")
                contentValue.put("DeletedOn",addChecklistQuesRulesData.getDeletedOn() ?:"")
                contentValue.put("DeletedBy",addChecklistQuesRulesData.getDeletedBy() ?:"")

                mDataBase!!.insertWithOnConflict("ChecklistQuesRules", null, contentValue, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG,"Store ChecklistQuesRules in DB")

            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }
    /**
     * Same pattern for ChecklistNotes, with the same all-or-nothing rule per call.
     */
    fun insertChecklistNotesData(mobileChecklistNotes: List<ChecklistNotes>) {
        mDataBase!!.beginTransaction()

        try {
            for (addChecklistNotesData in mobileChecklistNotes) {
                val contentValue = ContentValues()

                // The key spelling must match the column name in ChecklistNotes exactly, since
                // ContentValues keys are used as column names.
                contentValue.put("CheckListNotesID",addChecklistNotesData.getCheckListNotesID() ?:"")
                contentValue.put("ChecklistID",addChecklistNotesData.getChecklistID() ?:"")
                contentValue.put("NotesType",addChecklistNotesData.getNotesType() ?:"")
                contentValue.put("NotesDescription",addChecklistNotesData.getNotesDescription() ?:"")
                contentValue.put("CreatedOn",addChecklistNotesData.getCreatedOn() ?:"")
                contentValue.put("CreatedBy",addChecklistNotesData.getCreatedBy() ?:"")
                contentValue.put("ModifiedOn",addChecklistNotesData.getModifiedOn() ?:"")
                contentValue.put("ModifiedBy",addChecklistNotesData.getModifiedBy() ?:"")
                contentValue.put("IsDeleted",addChecklistNotesData.getIsDeleted() ?:"")
                contentValue.put("DeletedOn",addChecklistNotesData.getDeletedOn() ?:"")
                contentValue.put("DeletedBy",addChecklistNotesData.getDeletedBy() ?:"")

                mDataBase!!.insertWithOnConflict("ChecklistNotes", null, contentValue, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG,"Store ChecklistNotes in DB")

            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }
}
