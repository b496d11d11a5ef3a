package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntry
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryComments
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryCoreMultiple
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryCoreValues
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntrySignatures
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * Singleton that writes checklist records into local SQLite tables. Each insert method runs its
 * whole list in one transaction.
 */
class TKInsertHelper private constructor(context: Context) : CommonValues {
    private val mTkEnterpriseDB: TKEnterpriseDB
    private var mDataBase: SQLiteDatabase?
    private val TAG = TKInsertHelper::class.java.simpleName
    /**
     * Stores every entry in a single transaction. If any insert throws, the whole list is rolled
     * back. The exception is only printed, so the caller sees a normal return either way. IsLocal
     * is taken from aIsLocal for every row.
     */
    fun insertChecklistEntryData(mobileChecklistEntry: List<ChecklistEntry>, aIsLocal: String) {
        // One transaction per batch means a single commit instead of one per row. It also makes
        // the batch all-or-nothing.
        mDataBase!!.beginTransaction()
        try {
            try {
                for (i in mobileChecklistEntry.indices) {
                    val values = ContentValues()
                    val checklistEntryEntity: ChecklistEntry = mobileChecklistEntry[i]
                    // A null field is stored as an empty string, never as SQL NULL. Readers of
                    // these tables must treat "" as absent.
                    values.put("ChecklistEntryID", checklistEntryEntity.checklistEntryID ?: "")
                    values.put("ChecklistID", checklistEntryEntity.checklistID ?: "")
                    values.put("ModuleID", checklistEntryEntity.moduleID ?: "")
                    values.put("RecordID", checklistEntryEntity.recordID ?: "")
                    values.put("ChecklistKPITotal", checklistEntryEntity.checklistKPITotal ?: "")
                    values.put("IsDeleted", checklistEntryEntity.isDeleted ?: "")
                    values.put("CreatedOn", checklistEntryEntity.createdOn ?: "")
                    values.put("CreatedBy", checklistEntryEntity.createdBy ?: "")
                    values.put("ModifiedOn", checklistEntryEntity.modifiedOn ?: "")
                    values.put("ModifiedBy", checklistEntryEntity.modifiedBy ?: "")
                    values.put("DeletedOn", checklistEntryEntity.deletedOn ?: "")
                    values.put("DeletedBy", checklistEntryEntity.deletedBy ?: "")
                    values.put("IsCompleted", checklistEntryEntity.isCompleted ?: "")
                    values.put("CompletedBy", checklistEntryEntity.completedBy ?: "")
                    values.put("CompletedOn", checklistEntryEntity.completedOn ?: "")
                    values.put("IsNotesAccepted", checklistEntryEntity.isNotesAccepted ?: "")
                    values.put("NotesAcceptedBy", checklistEntryEntity.notesAcceptedBy ?: "")
                    values.put("NotesAcceptedOn", checklistEntryEntity.notesAcceptedOn ?: "")
                    values.put("NotesAcceptedOn", checklistEntryEntity.notesAcceptedOn ?: "")
                    values.put("SignatureUsers", checklistEntryEntity.signatureUsers ?: "")
                    values.put("NextAssessmentDate", checklistEntryEntity.nextAssessmentDate ?: "")
                    // Every row in this batch gets the same IsLocal value, whatever the entity
                    // holds.
                    values.put("IsLocal", aIsLocal)
                    values.put("SubGridId", checklistEntryEntity.subGridId ?: "")
                    values.put("SubGridRecordId", checklistEntryEntity.subGridRecordId ?: "")
                    // With CONFLICT_REPLACE, a row that clashes on a key or unique constraint is
                    // deleted and inserted again. Re-storing the same ID overwrites it instead of
                    // failing. Columns not put here fall back to their defaults on the new row.
                    mDataBase!!.insertWithOnConflict("ChecklistEntry",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                mLogger.d(TAG, "Store ChecklistEntry in DB")
                // This is reached only when every insert succeeded. An empty list commits with no
                // rows and still logs.
                mDataBase!!.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            // Running this in finally always closes the transaction, even for errors the inner
            // catch does not take. It commits only if the transaction was marked successful,
            // otherwise it rolls back.
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Same all-or-nothing batch behaviour as insertChecklistEntryData. Here IsLocal comes from
     * each entity rather than from a parameter.
     */
    fun insertChecklistEntryCommentsData(mobileChecklistEntryComments: List<ChecklistEntryComments>, aInsertType: String) {
        mDataBase!!.beginTransaction()
        try {
            try {
                for (i in mobileChecklistEntryComments.indices) {
                    val values = ContentValues()
                    val checklistEntryCommentsEntity: ChecklistEntryComments = mobileChecklistEntryComments[i]
                    values.put("ChecklistEntryCommentsID", checklistEntryCommentsEntity.checklistEntryCommentsID ?: "")
                    values.put("ChecklistEntryID", checklistEntryCommentsEntity.checklistEntryID ?: "")
                    values.put("ChecklistID", checklistEntryCommentsEntity.checklistID ?: "")
                    values.put("Comments", checklistEntryCommentsEntity.comments ?: "")
                    values.put("IsDeleted", checklistEntryCommentsEntity.isDeleted ?: "")
                    values.put("CreatedBy", checklistEntryCommentsEntity.createdBy ?: "")
                    values.put("CreatedOn", checklistEntryCommentsEntity.createdOn ?: "")
                    values.put("ModifiedOn", checklistEntryCommentsEntity.modifiedOn ?: "")
                    values.put("ModifiedBy", checklistEntryCommentsEntity.modifiedBy ?: "")
                    values.put("DeletedOn", checklistEntryCommentsEntity.deletedOn ?: "")
                    values.put("DeletedBy", checklistEntryCommentsEntity.deletedBy ?: "")
                    // Taken per row, so one batch can mix IsLocal values.
                    values.put("IsLocal", checklistEntryCommentsEntity.isLocal ?: "")
                    mDataBase!!.insertWithOnConflict("ChecklistEntryComments",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                mLogger.d(TAG, "Store ChecklistEntryComments in DB")
                mDataBase!!.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores signatures with the same single-transaction, replace-on-conflict rules. IsLocal comes
     * from aIsLocal.
     */
    fun insertChecklistEntrySignatureData(mobileChecklistEntrySignature: List<ChecklistEntrySignatures>, aIsLocal: String) {
        mDataBase!!.beginTransaction()
        try {
            try {
                for (i in mobileChecklistEntrySignature.indices) {
                    val values = ContentValues()
                    val checklistEntrySignaturesEntity: ChecklistEntrySignatures = mobileChecklistEntrySignature[i]
                    values.put("ChecklistEntrySignID", checklistEntrySignaturesEntity.checklistEntrySignID ?: "")
                    values.put("ChecklistEntryID", checklistEntrySignaturesEntity.checklistEntryID ?: "")
                    values.put("ChecklistID", checklistEntrySignaturesEntity.checklistID ?: "")
                    values.put("UserID", checklistEntrySignaturesEntity.userID ?: "")
                    values.put("SignatureImageURL", checklistEntrySignaturesEntity.signatureImageURL ?: "")
                    values.put("SignatureByName", checklistEntrySignaturesEntity.signatureByName ?: "")
                    values.put("SignedOn", checklistEntrySignaturesEntity.signedOn ?: "")
                    values.put("SignTypeId", checklistEntrySignaturesEntity.signTypeId ?: "")
                    values.put("IsDeleted", checklistEntrySignaturesEntity.isDeleted ?: "")
                    values.put("CreatedBy", checklistEntrySignaturesEntity.createdBy ?: "")
                    values.put("CreatedOn", checklistEntrySignaturesEntity.createdOn ?: "")
                    values.put("ModifiedOn", checklistEntrySignaturesEntity.modifiedOn ?: "")
                    values.put("ModifiedBy", checklistEntrySignaturesEntity.modifiedBy ?: "")
                    values.put("IsLocal", aIsLocal)
                    mDataBase!!.insertWithOnConflict("ChecklistEntrySignatures",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                mLogger.d(TAG, "Store ChecklistEntrySignatures in DB")
                mDataBase!!.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores core multiple values with the same single-transaction, replace-on-conflict rules.
     * IsLocal comes from aIsLocal.
     */
    fun insertChecklistEntryCoreMultipleData(mobileChecklistEntryCoreMultiple: List<ChecklistEntryCoreMultiple>, aIsLocal: String) {
        mDataBase!!.beginTransaction()
        try {
            try {
                for (i in mobileChecklistEntryCoreMultiple.indices) {
                    val values = ContentValues()
                    val checkListEntryCoreMultipleEntity: ChecklistEntryCoreMultiple = mobileChecklistEntryCoreMultiple[i]
                    values.put("ChecklistEntryCoreMultipleID", checkListEntryCoreMultipleEntity.checklistEntryCoreMultipleID ?: "")
                    values.put("ChecklistEntryCoreID", checkListEntryCoreMultipleEntity.checklistEntryCoreID ?: "")
                    values.put("CoreValue", checkListEntryCoreMultipleEntity.coreValue ?: "")
                    values.put("IsDeleted", checkListEntryCoreMultipleEntity.isDeleted ?: "")
                    values.put("CreatedBy", checkListEntryCoreMultipleEntity.createdBy ?: "")
                    values.put("CreatedOn", checkListEntryCoreMultipleEntity.createdOn ?: "")
                    values.put("ModifiedOn", checkListEntryCoreMultipleEntity.modifiedOn ?: "")
                    values.put("ModifiedBy", checkListEntryCoreMultipleEntity.modifiedBy ?: "")
                    values.put("IsLocal", aIsLocal)
                    mDataBase!!.insertWithOnConflict("ChecklistEntryCoreMultiple",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                mLogger.d(TAG, "Store ChecklistEntryCoreMultiple in DB")
                mDataBase!!.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Stores core values with the same single-transaction, replace-on-conflict rules. IsLocal
     * comes from aIsLocal.
     */
    fun insertChecklistEntryCoreValuesData(mobileChecklistEntryCoreValues: List<ChecklistEntryCoreValues>, aIsLocal: String) {
        mDataBase!!.beginTransaction()
        try {
            try {
                for (i in mobileChecklistEntryCoreValues.indices) {
                    val values = ContentValues()
                    val checkListEntryCoreValuesEntity: ChecklistEntryCoreValues = mobileChecklistEntryCoreValues[i]
                    values.put("ChecklistEntryCoreID", checkListEntryCoreValuesEntity.checklistEntryCoreID ?: "")
                    values.put("ChecklistEntryID", checkListEntryCoreValuesEntity.checklistEntryID ?: "")
                    values.put("ChecklistID", checkListEntryCoreValuesEntity.checklistID ?: "")
                    // The column is spelled CheckListFieldID, unlike the property name. The key
                    // must match the table's column name.
                    values.put("CheckListFieldID", checkListEntryCoreValuesEntity.checklistFieldID ?: "")
                    values.put("CoreValue", checkListEntryCoreValuesEntity.coreValue ?: "")
                    values.put("IsDeleted", checkListEntryCoreValuesEntity.isDeleted ?: "")
                    values.put("CreatedBy", checkListEntryCoreValuesEntity.createdBy ?: "")
                    values.put("CreatedOn", checkListEntryCoreValuesEntity.createdOn ?: "")
                    values.put("ModifiedOn", checkListEntryCoreValuesEntity.modifiedOn ?: "")
                    values.put("ModifiedBy", checkListEntryCoreValuesEntity.modifiedBy ?: "")
                    values.put("IsLocal", aIsLocal)
                    mDataBase!!.insertWithOnConflict("ChecklistEntryCoreValues",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                mLogger.d(TAG, "Store ChecklistEntryCoreValues in DB")
                mDataBase!!.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    companion object {
        private var mTkInsertHelper: TKInsertHelper? = null
        val instance: TKInsertHelper?
            get() {
                // The helper is created on first access and then reused. It is built from the
                // application context, so it keeps no Activity alive.
                if (mTkInsertHelper == null) {
                    mTkInsertHelper = TKInsertHelper(RambollApplication.applicationContext())
                }
                return mTkInsertHelper
            }
    }

    init {
        // The shared TKEnterpriseDB instance, so every helper works on the same database.
        mTkEnterpriseDB = TKEnterpriseDB.Companion.getInstance(context)
        // The writable database is opened once here and held for the helper's lifetime. Every
        // insert method uses it.
        mDataBase = mTkEnterpriseDB.writableDatabase
    }
}
