package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.ModuleFormActionAuditLogs
import com.pelronix.tkenterprise.pojo.TriggerAction
import com.pelronix.tkenterprise.pojo.TriggerBuilderFLDateChangeMapping
import com.pelronix.tkenterprise.pojo.TriggerBuilderMapping
import com.pelronix.tkenterprise.pojo.TriggerOnType
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * Copies server-side lists into local SQLite tables of the same names. Each insert method writes
 * its whole list in one transaction and replaces rows whose key already exists.
 */
class TKInsertHelper : CommonValues {
    private val TAG: String = TKInsertHelper::class.java.simpleName

    /**
     * Only insertModuleFormActionAuditLogsData reads this field. The other methods take the
     * database as a parameter that shadows it.
     */
    private var mDataBase: SQLiteDatabase? = null

    /**
     * All-or-nothing. Either every row in the list is written, or none is. An empty list commits a
     * transaction that changes nothing.
     */
    fun insertTriggerBuilderMappingData(mDataBase: SQLiteDatabase, mobileSubgridColumn: List<TriggerBuilderMapping>) {
        mDataBase.beginTransaction()
        try {
            for (i in 0 until mobileSubgridColumn.size) {
                val mSubgridColumn = mobileSubgridColumn[i]
                val contentValues = ContentValues()
                // A null field is stored as an empty string rather than SQL NULL, so readers of
                // these columns see "" for missing values.
                contentValues.put("TriggerBuilderMappingID", mSubgridColumn.getTriggerBuilderMappingID() ?: "")
                contentValues.put("TriggerBuilderID", mSubgridColumn.getTriggerBuilderID() ?: "")
                contentValues.put("SourceModuleID", mSubgridColumn.getSourceModuleID() ?: "")
                contentValues.put("TargetModuleID", mSubgridColumn.getTargetModuleID() ?: "")
                contentValues.put("SourceModuleFieldID", mSubgridColumn.getSourceModuleFieldID() ?: "")
                contentValues.put("TargetModuleFieldID", mSubgridColumn.getTargetModuleFieldID() ?: "")
                contentValues.put("IsDeleted", mSubgridColumn.getIsDeleted() ?: "")
                contentValues.put("CreatedBy", mSubgridColumn.getCreatedBy() ?: "")
                contentValues.put("CreatedOn", mSubgridColumn.getCreatedOn() ?: "")
                contentValues.put("ModifiedBy", mSubgridColumn.getModifiedBy() ?: "")
                contentValues.put("ModifiedOn", mSubgridColumn.getModifiedOn() ?: "")
                contentValues.put("DeletedBy", mSubgridColumn.getDeletedBy() ?: "")
                contentValues.put("DeletedOn", mSubgridColumn.getDeletedOn() ?: "")
                // With CONFLICT_REPLACE, a row that clashes on a unique or primary key is deleted
                // and the new row is inserted. Syncing the same IDs again overwrites instead of
                // duplicating. Every column is put explicitly, so no old value survives a replace.
                mDataBase.insertWithOnConflict("TriggerBuilderMapping", null,
                    contentValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG, "Store TriggerBuilderMapping in DB")
            // This is reached only after every row and the log call have succeeded. Any exception
            // skips it, and endTransaction then rolls back the whole batch.
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            // The exception is swallowed, so the caller gets no signal that the batch was rolled
            // back.
            e.printStackTrace()
        } finally {
            // This must run on every path. A transaction left open keeps the database locked to
            // this thread and blocks later writes.
            mDataBase.endTransaction()
        }
    }

    fun insertTriggerActionData(mDataBase: SQLiteDatabase, mobileSubgridColumn: List<TriggerAction>) {
        mDataBase.beginTransaction()
        try {
            for (i in 0 until mobileSubgridColumn.size) {
                val mSubgridColumn = mobileSubgridColumn[i]
                val contentValues = ContentValues()
                contentValues.put("TriggerActionID", mSubgridColumn.getTriggerActionID() ?: "")
                contentValues.put("TriggerActionName", mSubgridColumn.getTriggerActionName() ?: "")
                contentValues.put("InternalName", mSubgridColumn.getInternalName() ?: "")
                contentValues.put("IsActive", mSubgridColumn.getIsActive() ?: "")
                contentValues.put("CreatedOn", mSubgridColumn.getCreatedOn() ?: "")
                contentValues.put("CreatedBy", mSubgridColumn.getCreatedBy() ?: "")
                contentValues.put("ModifiedOn", mSubgridColumn.getModifiedOn() ?: "")
                contentValues.put("ModifiedBy", mSubgridColumn.getModifiedBy() ?: "")
                contentValues.put("IsDeleted", mSubgridColumn.getIsDeleted() ?: "")
                contentValues.put("DeletedOn", mSubgridColumn.getDeletedOn() ?: "")
                contentValues.put("DeletedBy", mSubgridColumn.getDeletedBy() ?: "")
                // The same replace-by-key rule applies here: a TriggerAction row with an existing
                // key is overwritten whole.
                mDataBase.insertWithOnConflict("TriggerAction", null,
                    contentValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG, "Store TriggerAction in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    fun insertTriggerOnTypeData(mDataBase: SQLiteDatabase, mobileSubgridColumn: List<TriggerOnType>) {
        mDataBase.beginTransaction()
        try {
            for (i in 0 until mobileSubgridColumn.size) {
                val mSubgridColumn = mobileSubgridColumn[i]
                val contentValues = ContentValues()
                contentValues.put("TriggerOnTypeID", mSubgridColumn.getTriggerOnTypeID() ?: "")
                contentValues.put("TriggerOnTypeName", mSubgridColumn.getTriggerOnTypeName() ?: "")
                contentValues.put("InternalName", mSubgridColumn.getInternalName() ?: "")
                contentValues.put("ControlType", mSubgridColumn.getControlType() ?: "")
                contentValues.put("IsActive", mSubgridColumn.getIsActive() ?: "")
                contentValues.put("CreatedOn", mSubgridColumn.getCreatedOn() ?: "")
                contentValues.put("CreatedBy", mSubgridColumn.getCreatedBy() ?: "")
                contentValues.put("ModifiedOn", mSubgridColumn.getModifiedOn() ?: "")
                contentValues.put("ModifiedBy", mSubgridColumn.getModifiedBy() ?: "")
                contentValues.put("IsDeleted", mSubgridColumn.getIsDeleted() ?: "")
                contentValues.put("DeletedOn", mSubgridColumn.getDeletedOn() ?: "")
                contentValues.put("DeletedBy", mSubgridColumn.getDeletedBy() ?: "")
                mDataBase.insertWithOnConflict("TriggerOnType", null,
                    contentValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG, "Store TriggerOnType in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * This follows the same transaction pattern as the methods above. AddDays and the exclude
     * flags are stored as given, with no range checks.
     */
    fun insertaTriggerBuilderFLDateChangeMapping(mDataBase: SQLiteDatabase, mobileSubgridColumn: List<TriggerBuilderFLDateChangeMapping>) {
        mDataBase.beginTransaction()
        try {
            for (i in 0 until mobileSubgridColumn.size) {
                val mSubgridColumn = mobileSubgridColumn[i]
                val contentValues = ContentValues()
                contentValues.put("TriggerBuilderFLDateChangeMappingID", mSubgridColumn.getTriggerBuilderFLDateChangeMappingID() ?: "")
                contentValues.put("TriggerBuilderID", mSubgridColumn.getTriggerBuilderID() ?: "")
                contentValues.put("ListValueID", mSubgridColumn.getListValueID() ?: "")
                contentValues.put("AddType", mSubgridColumn.getAddType() ?: "")
                contentValues.put("ActionType", mSubgridColumn.getActionType() ?: "")
                contentValues.put("AddFrom", mSubgridColumn.getAddFrom() ?: "")
                contentValues.put("AddDays", mSubgridColumn.getAddDays() ?: "")
                contentValues.put("IsExcludeSaturday", mSubgridColumn.getIsExcludeSaturday() ?: "")
                contentValues.put("IsExcludeSunday", mSubgridColumn.getIsExcludeSunday() ?: "")
                contentValues.put("SaveOnFieldID", mSubgridColumn.getSaveOnFieldID() ?: "")
                contentValues.put("IsActive", mSubgridColumn.getIsActive() ?: "")
                contentValues.put("CreatedOn", mSubgridColumn.getCreatedOn() ?: "")
                contentValues.put("CreatedBy", mSubgridColumn.getCreatedBy() ?: "")
                contentValues.put("ModifiedOn", mSubgridColumn.getModifiedOn() ?: "")
                contentValues.put("ModifiedBy", mSubgridColumn.getModifiedBy() ?: "")
                contentValues.put("IsDeleted", mSubgridColumn.getIsDeleted() ?: "")
                contentValues.put("DeletedOn", mSubgridColumn.getDeletedOn() ?: "")
                contentValues.put("DeletedBy", mSubgridColumn.getDeletedBy() ?: "")
                mDataBase.insertWithOnConflict("TriggerBuilderFLDateChangeMapping", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG, "Store TriggerBuilderFLDateChangeMapping in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Unlike the other methods, this uses the mDataBase field. The field must be set before the
     * call, or the !! throws NullPointerException before any transaction begins.
     */
    fun insertModuleFormActionAuditLogsData(mobileSubgridColumn: List<ModuleFormActionAuditLogs>) {
        // Because this throw happens outside try, it reaches the caller instead of being
        // swallowed.
        mDataBase!!.beginTransaction()
        try {
            for (i in 0 until mobileSubgridColumn.size) {
                val mSubgridColumn = mobileSubgridColumn[i]
                val contentValues = ContentValues()
                contentValues.put("ModuleRecordFieldAuditLogsID", mSubgridColumn.getModuleRecordFieldAuditLogsID() ?: "")
                contentValues.put("ModuleID", mSubgridColumn.getModuleID() ?: "")
                contentValues.put("RecordID", mSubgridColumn.getRecordID() ?: "")
                contentValues.put("FieldID", mSubgridColumn.getFieldID() ?: "")
                contentValues.put("FormID", mSubgridColumn.getFormID() ?: "")
                contentValues.put("Comments", mSubgridColumn.getComments() ?: "")
                contentValues.put("ListFieldID", mSubgridColumn.getListFieldID() ?: "")
                contentValues.put("ListValueID", mSubgridColumn.getListValueID() ?: "")
                contentValues.put("TimeInQueueModifiedOn", mSubgridColumn.getTimeInQueueModifiedOn() ?: "")
                contentValues.put("IsActive", mSubgridColumn.getIsActive() ?: "")
                contentValues.put("CreatedOn", mSubgridColumn.getCreatedOn() ?: "")
                contentValues.put("CreatedBy", mSubgridColumn.getCreatedBy() ?: "")
                contentValues.put("ModifiedOn", mSubgridColumn.getModifiedOn() ?: "")
                contentValues.put("ModifiedBy", mSubgridColumn.getModifiedBy() ?: "")
                contentValues.put("IsDeleted", mSubgridColumn.getIsDeleted() ?: "")
                contentValues.put("DeletedOn", mSubgridColumn.getDeletedOn() ?: "")
                contentValues.put("DeletedBy", mSubgridColumn.getDeletedBy() ?: "")
                // IsLocal is the only column here that the other tables lack.
                contentValues.put("IsLocal", mSubgridColumn.getIsLocal() ?: "")
                mDataBase!!.insertWithOnConflict("ModuleFormActionAuditLogs", null,
                    contentValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG, "Store ModuleFormActionAuditLogs in DB")
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // If mDataBase were cleared during the loop, this !! would throw and the transaction
            // would stay open. The field has to stay set until the method returns.
            mDataBase!!.endTransaction()
        }
    }

}
