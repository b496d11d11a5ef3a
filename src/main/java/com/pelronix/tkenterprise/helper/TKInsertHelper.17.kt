package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.SecuritySubgridRole
import com.pelronix.tkenterprise.pojo.Symbol
import com.pelronix.tkenterprise.pojo.TriggerBuilderDateCalculationMapping.TriggerBuilderDateCalculationMapping
import com.pelronix.tkenterprise.pojo.copyData.ModuleCopyDataLogs
import com.pelronix.tkenterprise.pojo.notification.PushNotification
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * Writes server and local data into SQLite tables. Methods without a database parameter use the
 * mDataBase field and need it set first.
 */
class TKInsertHelper : CommonValues {

    private val TAG: String

    /**
     * Stays null until assigned. Every method that dereferences it with !! fails while it is null.
     */
    private var mDataBase: SQLiteDatabase? = null

    fun updatePathToChecklistQuesAns(aUrl: String, aChecklistEntryQuesAnsID: String) {
        try {
            val sql = "UPDATE ChecklistEntryQuesAns SET PhotoLocation = ?,ModifiedOn=? WHERE ChecklistEntryQuesID = ?"
            // Rows are matched on ChecklistEntryQuesID, so every answer row carrying that ID is
            // updated. The NPE from a null field is thrown inside the try and only printed.
            mDataBase!!.execSQL(sql, arrayOf<Any?>(aUrl, TKHelper().getUTCTime(), aChecklistEntryQuesAnsID))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updatePathToChecklistQuesAnsWithSignature(aUrl: String, aChecklistEntryQuesAnsID: String) {
        try {
            // The same path is written to both SignURL and AnswerText, so the answer text of a
            // signature question holds the signature path.
            val sql = "UPDATE ChecklistEntryQuesAns SET SignURL = ?, AnswerText = ?, " +
                    "ModifiedOn=?, IsLocal = 1 WHERE ChecklistEntryQuesID = " +
                    "?"
            mDataBase!!.execSQL(sql, arrayOf<Any?>(aUrl, aUrl, TKHelper().getUTCTime(), aChecklistEntryQuesAnsID))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateChecklistQuesAnsWithSignature(aChecklistEntryQuesAnsID: String) {
        try {
            // Only the timestamp and the IsLocal flag change. The stored signature path and answer
            // text are kept as they are.
            val sql = "UPDATE ChecklistEntryQuesAns SET ModifiedOn=?, IsLocal = 1 WHERE ChecklistEntryQuesID = ?"
            mDataBase!!.execSQL(sql, arrayOf<Any?>(TKHelper().getUTCTime(), aChecklistEntryQuesAnsID))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updatePathToChecklistEntrySignature(aUrl: String, aChecklistEntrySignatureID: String) {
        try {
            val sql = "UPDATE ChecklistEntrySignatures SET SignatureImageURL = ?, " +
                    "ModifiedOn=? WHERE ChecklistEntrySignID = ?"
            mDataBase!!.execSQL(sql, arrayOf<Any?>(aUrl, TKHelper().getUTCTime(), aChecklistEntrySignatureID))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Failures are printed and swallowed, so the caller cannot tell whether the row was updated.
     */
    fun updateChecklistEntryLocal(checklistEntryID: String, mSignatureUsers: String) {
        try {
            val sql = "UPDATE ChecklistEntry SET SignatureUsers=?,IsLocal='1', " +
                    "ModifiedOn=?,ModifiedBy=?" +
                    " WHERE ChecklistEntryID = ?  and IsDeleted=0"
            mDataBase!!.execSQL(sql, arrayOf<Any?>(mSignatureUsers, TKHelper().getUTCTime(),
                TKHelper().getCurrentUser(), checklistEntryID))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun insertModuleCopyDataLogs(aModuleCopyDataLogs: List<ModuleCopyDataLogs>) {
        // beginTransaction sits outside the try, so a null field throws to the caller. Any
        // exception inside the loop skips setTransactionSuccessful, and endTransaction then rolls
        // back the whole batch.
        mDataBase!!.beginTransaction()
        try {
            for (i: Int in aModuleCopyDataLogs.indices) {
                val cv = ContentValues()
                cv.put("ModuleCopyDataLogsID", aModuleCopyDataLogs[i].copyDataLogsID)
                cv.put("SourceModuleID",aModuleCopyDataLogs[i].sourceModuleID)
                cv.put("SourceRecordID",aModuleCopyDataLogs[i].sourceRecordID)
                cv.put("TargetModuleID",aModuleCopyDataLogs[i].targetModuleID)
                cv.put("TargetRecordID",aModuleCopyDataLogs[i].targetRecordID)
                cv.put("LogActionType",aModuleCopyDataLogs[i].logActionType)
                cv.put("ActionComments",aModuleCopyDataLogs[i].actionComments)
                cv.put("IsDeleted", aModuleCopyDataLogs[i].isDeleted)
                cv.put("CreatedOn", aModuleCopyDataLogs[i].createdOn)
                cv.put("CreatedBy", aModuleCopyDataLogs[i].createdBy)
                cv.put("IsLocal", aModuleCopyDataLogs[i].isLocal)
                cv.put("TriggerBuilderID", aModuleCopyDataLogs[i].triggerBuilderID)
                // CONFLICT_REPLACE deletes any row with the same key and inserts this one, so
                // columns left out of cv fall back to their defaults. If the list repeats a key,
                // the last item wins.
                mDataBase!!.insertWithOnConflict("ModuleCopyDataLogs", null, cv,
                    SQLiteDatabase.CONFLICT_REPLACE)
            }
            mLogger.d(TAG, "Store ModuleCopyDataLogs in DB")
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    fun insertPushNotificationDetail(aPushNotication: ArrayList<PushNotification>)
    {
        // An empty list still opens and commits a transaction, which writes nothing.
        mDataBase!!.beginTransaction()
        try
        {
            for (obj : PushNotification in aPushNotication)
            {
                val contentValues = ContentValues()
                contentValues.put("PushNotificationID",obj.pushNotificationID)
                contentValues.put("ModuleID",obj.moduleID)
                contentValues.put("RecordID",obj.recordID)
                contentValues.put("ActivityModuleID",obj.activityModuleID)
                contentValues.put("ActivityModulePKID",obj.activityModulePKID)
                contentValues.put("UserID",obj.userID)
                contentValues.put("NotificationTypeID",obj.notificationTypeID)
                contentValues.put("NotificationTitle",obj.notificationTitle)
                contentValues.put("NotificationText",obj.notificationText)
                contentValues.put("CreatedOn",obj.createdOn)
                contentValues.put("CreatedBy",obj.createdBy)
                contentValues.put("IsRead",obj.isRead)
                contentValues.put("ReadOn",obj.readOn)
                contentValues.put("IsArchived",obj.isArchived)
                contentValues.put("ArchivedOn",obj.archivedOn)
                contentValues.put("FileType",obj.fileType)
                contentValues.put("IMWallCreatedOn",obj.iMWallCreatedOn)
                contentValues.put("ActualComments",obj.actualComments)
                contentValues.put("ModuleIconURL",obj.moduleIconURL)
                contentValues.put("NotificationTypeIconURL",obj.notificationTypeIconURL)
                contentValues.put("IsSent",obj.isSent)
                contentValues.put("SentOn",obj.sentOn)
                contentValues.put("IsCustomNotification",obj.isCustomNotification)
                contentValues.put("IsDeleted",obj.isDeleted)

                mDataBase!!.insertWithOnConflict("PushNotifications", null, contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE)

            }

            mLogger.e(TAG, "Store PushNotifications in DB")
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    fun insertTriggerBuilderDateCalculationMapping(aTriggerBuilderDateCalculationMapping: List<TriggerBuilderDateCalculationMapping>)
    {
        mDataBase!!.beginTransaction()
        try
        {
            // Each item becomes one full row. Values are taken from the object as they are, so
            // nulls are stored as NULL here, unlike the Symbol and SecuritySubgridRole inserts.
            for (obj : TriggerBuilderDateCalculationMapping in aTriggerBuilderDateCalculationMapping)
            {
                val contentValues = ContentValues()
                contentValues.put("TriggerBuilderDateCalculationMappingID",obj.triggerBuilderDateCalculationMappingID)
                contentValues.put("TriggerBuilderID",obj.triggerBuilderID)
                contentValues.put("AddDateType",obj.addDateType)
                contentValues.put("DateCalculationType",obj.dateCalculationType)
                contentValues.put("AddDateCount",obj.addDateCount)
                contentValues.put("DateOnFieldType",obj.dateOnFieldType)
                contentValues.put("IsActive",obj.isActive)
                contentValues.put("CreatedOn",obj.createdOn)
                contentValues.put("CreatedBy",obj.createdBy)
                contentValues.put("ModifiedOn",obj.modifiedOn)
                contentValues.put("ModifiedBy",obj.modifiedBy)
                contentValues.put("IsDeleted",obj.isDeleted)
                contentValues.put("DeletedOn",obj.deletedOn)
                contentValues.put("DeletedBy",obj.deletedBy)
                mDataBase!!.insertWithOnConflict("TriggerBuilderDateCalculationMapping", null, contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE)

            }

            mLogger.e(TAG, "Store TriggerBuilderDateCalculationMapping in DB")
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * This parameter shadows the mDataBase field, so this method writes through the database
     * passed in and ignores the field.
     */
    fun insertSymbolDetails(mDataBase: SQLiteDatabase, aSymbolList: List<Symbol>)
    {
        try {

            try {
                mDataBase.beginTransaction()
                for (i in aSymbolList.indices) {
                    val cv = ContentValues()
                    // Null fields are stored as an empty string, not NULL, so readers must treat
                    // "" as absent. This applies to flag and sort columns too.
                    cv.put("SymbolID", aSymbolList[i].symbolID ?: "")
                    cv.put("SymbolAlignment", aSymbolList[i].symbolAlignment ?: "")
                    cv.put("SymbolDescription", aSymbolList[i].symbolDescription ?: "")
                    cv.put("SymbolText", aSymbolList[i].symbolText ?: "")
                    cv.put("SymbolText", aSymbolList[i].symbolText ?: "")
                    cv.put("FieldRelationID", aSymbolList[i].fieldRelationID ?: "")
                    cv.put("IsActive", aSymbolList[i].isActive ?: "")
                    cv.put("SortOrder", aSymbolList[i].sortOrder ?: "")
                    cv.put("CreatedOn", aSymbolList[i].createdOn ?: "")
                    cv.put("CreatedBy", aSymbolList[i].createdBy ?: "")
                    cv.put("ModifiedOn", aSymbolList[i].modifiedOn ?: "")
                    cv.put("ModifiedBy", aSymbolList[i].modifiedBy ?: "")
                    cv.put("IsDeleted", aSymbolList[i].isDeleted ?: "")
                    cv.put("DeletedOn", aSymbolList[i].deletedOn ?: "")
                    cv.put("DeletedBy", aSymbolList[i].deletedBy ?: "")
                    mDataBase.insertWithOnConflict("Symbol", null, cv,
                        SQLiteDatabase.CONFLICT_REPLACE)
                }
                mDataBase.setTransactionSuccessful()
                mLogger.d(TAG, "Store Symbol in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // endTransaction has its own try so a failure here, such as when beginTransaction
                // itself threw, is only printed. Together with the outer catch, no exception ever
                // reaches the caller.
                try {
                    mDataBase.endTransaction()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun insertSubgridRoleMapping(mDataBase: SQLiteDatabase, aSubgridUserRoleMapping: List<SecuritySubgridRole>)
    {
        try {

            try {
                // beginTransaction is inside the try here. If it throws, the finally block still
                // runs endTransaction, and the guarded call below absorbs the resulting error.
                mDataBase.beginTransaction()
                for (i in aSubgridUserRoleMapping.indices) {
                    val cv = ContentValues()
                    cv.put("SecuritySubgridRoleId", aSubgridUserRoleMapping[i].securitySubgridRoleId ?: "")
                    cv.put("SubgridID", aSubgridUserRoleMapping[i].subgridID ?: "")
                    cv.put("AddableSecurityRoleIds", aSubgridUserRoleMapping[i].addableSecurityRoleIds ?: "")
                    cv.put("EditableSecurityRoleIds", aSubgridUserRoleMapping[i].editableSecurityRoleIds ?: "")
                    cv.put("DeleteSecurityRoleIds", aSubgridUserRoleMapping[i].deleteSecurityRoleIds ?: "")
                    cv.put("IsAddable", aSubgridUserRoleMapping[i].isAddable ?: "")
                    cv.put("IsEditable", aSubgridUserRoleMapping[i].isEditable ?: "")
                    cv.put("IsDeleteable", aSubgridUserRoleMapping[i].isDeleteable ?: "")
                    cv.put("IsMobileSubgrid", aSubgridUserRoleMapping[i].isMobileSubgrid ?: "")
                    cv.put("IsDeleted", aSubgridUserRoleMapping[i].isDeleted ?: "")
                    cv.put("CreatedOn", aSubgridUserRoleMapping[i].createdOn ?: "")
                    cv.put("CreatedBy", aSubgridUserRoleMapping[i].createdBy ?: "")
                    cv.put("ModifiedOn", aSubgridUserRoleMapping[i].modifiedOn ?: "")
                    cv.put("ModifiedBy", aSubgridUserRoleMapping[i].modifiedBy ?: "")
                    cv.put("DeletedOn", aSubgridUserRoleMapping[i].deletedOn ?: "")
                    cv.put("DeletedBy", aSubgridUserRoleMapping[i].deletedBy ?: "")
                    mDataBase.insertWithOnConflict("SecuritySubgridRole", null, cv,
                        SQLiteDatabase.CONFLICT_REPLACE)
                }
                mDataBase.setTransactionSuccessful()
                mLogger.d(TAG, "Store SecuritySubgridRole in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    mDataBase.endTransaction()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
