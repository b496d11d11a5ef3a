package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.EmailTaggingFieldMapping
import com.pelronix.tkenterprise.pojo.EmailTaggingSettings
import com.pelronix.tkenterprise.pojo.FixedListMasterChildAssignment
import com.pelronix.tkenterprise.pojo.GlobalSettings.UserRoleMapping
import com.pelronix.tkenterprise.pojo.sitesettings.TKCareplanSettings
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * Writes downloaded rows into local SQLite tables. Each method stores its whole list in one
 * transaction, so a table gets either all rows of a call or none of them.
 */
class TKInsertHelper : CommonValues {
    private val TAG: String

    /**
     * Upserts every mapping into UserRoleMapping. An empty list commits an empty transaction and
     * still logs.
     */
    fun insertUserRoleMapping(
        mDataBase: SQLiteDatabase,
        aUserRoleMapping: MutableList<UserRoleMapping>
    ) {
        try {

            // This starts inside the try, so if it throws, the finally block still runs.
            // endTransaction then fails with no open transaction, which is why that call has its
            // own catch.
            mDataBase.beginTransaction()
            for (aModel in aUserRoleMapping) {
                val values = ContentValues()

                // A null field is stored as an empty string, not SQL NULL, so queries on these
                // columns must test for "".
                values.put(
                    "UserSecurityRoleMappingID",
                    aModel.userSecurityRoleMappingID ?: ""
                )
                values.put("UserID", aModel.userID ?: "")
                values.put("SecurityRoleID", aModel.securityRoleID ?: "")
                values.put("IsActive", aModel.isActive ?: "")

                values.put("IsDeleted", aModel.isDeleted ?: "")
                values.put("CreatedOn", aModel.createdOn ?: "")
                values.put("CreatedBy", aModel.createdBy ?: "")
                values.put("ModifiedOn", aModel.modifiedOn ?: "")
                values.put("ModifiedBy", aModel.modifiedBy ?: "")
                values.put("DeletedOn", aModel.deletedOn ?: "")
                values.put("DeletedBy", aModel.deletedBy ?: "")

                // CONFLICT_REPLACE deletes any row that clashes on a unique or primary-key
                // constraint and inserts this one. Syncing the same IDs again overwrites them, and
                // a duplicate later in the list wins. A row that fails here returns -1 instead of
                // throwing, so the loop goes on.
                mDataBase.insertWithOnConflict(
                    "UserRoleMapping",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            // This is reached only after every row is handled. If an exception skips it,
            // endTransaction rolls back all rows of this call.
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store UserRoleMapping in DB")
        } catch (e: Exception) {
            // The exception is only printed, so the caller cannot tell that the batch was rolled
            // back.
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Upserts into EmailTaggingSettings with the same transaction, empty-string and replace rules
     * as insertUserRoleMapping. Password is written as received.
     */
    fun insertEmailTaggingSettings(
        mDataBase: SQLiteDatabase,
        aEmailTaggingSettings: MutableList<EmailTaggingSettings>
    ) {
        try {
            mDataBase.beginTransaction()
            for (aModel in aEmailTaggingSettings) {
                val values = ContentValues()

                values.put(
                    "EmailTaggingSettingsID",
                    aModel.emailTaggingSettingsID ?: ""
                )
                values.put("ModuleID", aModel.moduleID ?: "")
                values.put("InboxEmail", aModel.inboxEmail ?: "")
                values.put("UserName", aModel.userName ?: "")
                values.put("Password", aModel.password ?: "")
                values.put("IsCreateRecord", aModel.isCreateRecord ?: "")
                values.put("IsTagEmail", aModel.isTagEmail ?: "")
                values.put("IsMergeDuplicates", aModel.isMergeDuplicates ?: "")
                values.put("IsShowDuplicatesInView", aModel.isShowDuplicatesInView ?: "")
                values.put("IsMobile", aModel.isMobile ?: "")

                values.put("IsActive", aModel.isActive ?: "")

                values.put("IsDeleted", aModel.isDeleted ?: "")
                values.put("CreatedOn", aModel.createdOn ?: "")
                values.put("CreatedBy", aModel.createdBy ?: "")
                values.put("ModifiedOn", aModel.modifiedOn ?: "")
                values.put("ModifiedBy", aModel.modifiedBy ?: "")
                values.put("DeletedOn", aModel.deletedOn ?: "")
                values.put("DeletedBy", aModel.deletedBy ?: "")

                mDataBase.insertWithOnConflict(
                    "EmailTaggingSettings",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store EmailTaggingSettings in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Upserts into EmailTaggingFieldMapping under the same rules as insertUserRoleMapping.
     */
    fun insertEmailTaggingFieldMapping(
        mDataBase: SQLiteDatabase,
        aEmailTaggingFieldMapping: MutableList<EmailTaggingFieldMapping>
    ) {
        try {
            mDataBase.beginTransaction()
            for (aModel in aEmailTaggingFieldMapping) {
                val values = ContentValues()

                values.put(
                    "EmailTaggingFieldMappingID",
                    aModel.emailTaggingFieldMappingID ?: ""
                )
                values.put("EmailTaggingSettingsID", aModel.emailTaggingSettingsID ?: "")
                values.put("SourceModuleID", aModel.sourceModuleID ?: "")
                values.put("TargetModuleID", aModel.targetModuleID ?: "")
                values.put("SourceModuleFieldID", aModel.sourceModuleFieldID ?: "")
                values.put("TargetModuleFieldID", aModel.targetModuleFieldID ?: "")

                values.put("IsDeleted", aModel.isDeleted ?: "")
                values.put("CreatedOn", aModel.createdOn ?: "")
                values.put("CreatedBy", aModel.createdBy ?: "")
                values.put("ModifiedOn", aModel.modifiedOn ?: "")
                values.put("ModifiedBy", aModel.modifiedBy ?: "")
                values.put("DeletedOn", aModel.deletedOn ?: "")
                values.put("DeletedBy", aModel.deletedBy ?: "")

                mDataBase.insertWithOnConflict(
                    "EmailTaggingFieldMapping",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store EmailTaggingFieldMapping in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Upserts into FixedListMasterChildAssignment under the same rules as insertUserRoleMapping.
     */
    fun insertFixedListMasterChildAssignment(mDataBase: SQLiteDatabase, aFixedListMasterChildAssignment: MutableList<FixedListMasterChildAssignment>) {
        try {
            mDataBase.beginTransaction()
            for (aModel in aFixedListMasterChildAssignment) {
                val values = ContentValues()

                values.put(
                    "FixedListMasterChildAssignmentID",
                    aModel.fixedListMasterChildAssignmentID ?: ""
                )
                values.put("FieldID", aModel.fieldID ?: "")
                values.put("ParentListValueID", aModel.parentListValueID ?: "")
                values.put("ChildListValueID", aModel.childListValueID ?: "")

                values.put("IsActive", aModel.isActive ?: "")

                values.put("IsDeleted", aModel.isDeleted ?: "")
                values.put("CreatedOn", aModel.createdOn ?: "")
                values.put("CreatedBy", aModel.createdBy ?: "")
                values.put("ModifiedOn", aModel.modifiedOn ?: "")
                values.put("ModifiedBy", aModel.modifiedBy ?: "")
                values.put("DeletedOn", aModel.deletedOn ?: "")
                values.put("DeletedBy", aModel.deletedBy ?: "")

                mDataBase.insertWithOnConflict(
                    "FixedListMasterChildAssignment",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store FixedListMasterChildAssignment in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }

    /**
     * Upserts into CarePlanSettings. Unlike the other methods, failures of beginTransaction and
     * endTransaction reach the caller, while row-level exceptions are still only printed.
     */
    fun insertCareplanSettingsData(
        mDataBase: SQLiteDatabase, aCareplanSettings: MutableList<TKCareplanSettings>) {

        // Outside the try, a failure here propagates before any transaction is open, so the
        // finally block never runs.
        mDataBase.beginTransaction()
        try {
            for (data in aCareplanSettings) {
                val values = ContentValues()
                values.put("CarePlanSettingsID", data.carePlanSettingsID ?: "")
                values.put("FieldName", data.fieldName ?: "")
                values.put("FieldValue", data.fieldValue ?: "")
                values.put("CanDownloadableToMobile", data.canDownloadableToMobile ?: "")
                values.put("CreatedOn", data.createdOn ?: "")
                values.put("CreatedBy", data.createdBy ?: "")
                values.put("ModifiedOn", data.modifiedOn ?: "")
                values.put("ModifiedBy", data.modifiedBy ?: "")
                values.put("IsDeleted", data.isDeleted ?: "")
                values.put("DeletedOn", data.deletedOn ?: "")
                values.put("DeletedBy", data.deletedBy ?: "")

                mDataBase.insertWithOnConflict("CarePlanSettings",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful() // Commit the transaction
            mLogger.d(TAG, "Store CarePlanSettings in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This call is not wrapped, so an exception from it propagates to the caller.
            mDataBase.endTransaction() // End the transaction
        }
    }


}
