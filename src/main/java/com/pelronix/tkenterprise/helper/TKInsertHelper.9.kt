package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.FieldLookUpFieldAssignment
import com.pelronix.tkenterprise.pojo.SecurityFieldRole
import com.pelronix.tkenterprise.pojo.SecurityFormRole
import com.pelronix.tkenterprise.pojo.SecurityRole
import com.pelronix.tkenterprise.pojo.SecurityViewRole
import com.pelronix.tkenterprise.pojo.Users
import com.pelronix.tkenterprise.webservice.CommonValues

// Stores lists of field lookup assignments, users and security role records into the local
// database, each list inside one transaction. Existing rows with the same key are replaced.
class TKInsertHelper constructor() : CommonValues {
    /**
     * Tag is the simple class name, "TKInsertHelper", so every log line from these methods carries
     * it.
     */
    private val TAG = TKInsertHelper::class.java.simpleName

    /**
     * Writes every record in the list as one batch. An empty list still commits an empty
     * transaction and logs. Failures are only printed, never thrown, so the caller cannot tell
     * whether the rows landed.
     */
    fun insertFiledLookUpFieldAssignment(mDataBase: SQLiteDatabase,
                                  aFieldData: List<FieldLookUpFieldAssignment>) {
        try {
            // Opened inside the try so that the finally block always runs endTransaction. All rows
            // then commit or roll back together, and the batch avoids a separate commit per row.
            mDataBase.beginTransaction();
            for (mFields in aFieldData) {
                val cv = ContentValues();
                // A null field is stored as an empty string, not SQL NULL, so readers must treat
                // "" as absent. Null IDs all become "", so if this column is the unique key those
                // records replace one another.
                cv.put("FieldLookUpFieldAssignmentID",
                    mFields.fieldLookUpFieldAssignmentID ?: "");
                cv.put("FieldID",
                    mFields.fieldID ?: "");
                cv.put("ModuleFieldID",
                    mFields.moduleFieldID ?: "");
                cv.put("AssignToFieldID",
                    mFields.assignToFieldID ?: "");
                cv.put("CreatedOn",
                    mFields.createdOn ?: "");
                cv.put("CreatedBy",
                    mFields.createdBy ?: "");
                cv.put("ModifiedOn",
                    mFields.modifiedOn ?: "");
                cv.put("ModifiedBy",
                    mFields.modifiedBy ?: "");
                cv.put("IsDeleted",
                    mFields.isDeleted ?: "");
                cv.put("DeletedOn",
                    mFields.deletedOn ?: "");
                cv.put("DeletedBy",
                    mFields.deletedBy ?: "");
                // REPLACE removes any row that clashes on a unique key and inserts this one.
                // Re-sending a record overwrites the stored copy instead of failing. The returned
                // row id is ignored.
                mDataBase.insertWithOnConflict(
                    "FieldLookUpFieldAssignment", null,
                    cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Reached only if every insert in the loop finished. An exception from any row skips
            // this call, and endTransaction then rolls back the entire list, including rows that
            // were already inserted.
            mDataBase.setTransactionSuccessful();
            // Logged before endTransaction, which is where the commit actually happens. This
            // message does not prove the commit succeeded.
            mLogger.d(TAG,"Store FieldLookUpFieldAssignment in DB");
        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            try {
                // endTransaction commits only when setTransactionSuccessful was called; otherwise
                // it rolls back. It has its own try because it can also throw, for example if
                // beginTransaction itself failed. Without that try the exception would escape from
                // the finally block.
                mDataBase.endTransaction();
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same all-or-nothing batch as the lookup assignments, written into the "User" table. Null
     * fields become "".
     */
    fun insertUsers(mDataBase: SQLiteDatabase, aFieldData: List<Users>) {
        try {
            mDataBase.beginTransaction();
            for (mFields in aFieldData) {
                val cv = ContentValues();
                cv.put("UserID", mFields.userID ?: "");
                cv.put("FirstName", mFields.firstName ?: "");
                cv.put("SurName", mFields.surName ?: "");
                cv.put("EmailID", mFields.emailID ?: "");
                cv.put("PhoneNo", mFields.phoneNo ?: "");
                cv.put("UserTypeID", mFields.userTypeID ?: "");
                cv.put("IsActive", mFields.isActive ?: "");
                cv.put("CreatedOn", mFields.createdOn ?: "");
                cv.put("CreatedBy", mFields.createdBy ?: "");
                cv.put("ModifiedOn", mFields.modifiedOn ?: "");
                cv.put("ModifiedBy", mFields.modifiedBy ?: "");
                cv.put("IsDeleted", mFields.isDeleted ?: "");
                cv.put("DeletedOn", mFields.deletedOn ?: "");
                cv.put("DeletedBy", mFields.deletedBy ?: "");
                mDataBase.insertWithOnConflict(
                    "User", null,
                    cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            mDataBase.setTransactionSuccessful();
            mLogger.d(TAG,"Store User in DB");
        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            try {
                mDataBase.endTransaction();
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same batch pattern for SecurityRole. A failure in any row leaves the whole list unstored.
     */
    fun insertSecurityRoleData(mDataBase: SQLiteDatabase,
                        aSecurityRole: List<SecurityRole>) {
        try {
            mDataBase.beginTransaction();
            for (data in aSecurityRole) {
                val cv = ContentValues();
                cv.put("SecurityRoleID",
                    data.securityRoleID ?: "");
                cv.put("SecurityRoleName",
                    data.securityRoleName ?: "");
                cv.put("OrganizationID",
                    data.organizationID ?: "");
                cv.put("IsActive",
                    data.isActive ?: "");
                cv.put("IsSystem",
                    data.isSystem ?: "");
                cv.put("CreatedOn",
                    data.createdOn ?: "");
                cv.put("CreatedBy",
                    data.createdBy ?: "");
                cv.put("ModifiedOn",
                    data.modifiedOn ?: "");
                cv.put("ModifiedBy",
                    data.modifiedBy ?: "");
                cv.put("IsDeleted",
                    data.isDeleted ?: "");
                cv.put("DeletedOn",
                    data.deletedOn ?: "");
                cv.put("DeletedBy",
                    data.deletedBy ?: "");
                mDataBase.insertWithOnConflict(
                    "SecurityRole", null,
                    cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            mDataBase.setTransactionSuccessful();
            mLogger.d(TAG,"Store SecurityRole in DB");
        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            try {
                mDataBase.endTransaction();
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same batch pattern for SecurityViewRole. Each row stores the view permission flags for one
     * role, module and view.
     */
    fun insertSecurityViewRoleData(mDataBase: SQLiteDatabase,
                            aSecurityViewRole: List<SecurityViewRole>) {
        try {
            mDataBase.beginTransaction();
            for (data in aSecurityViewRole) {
                val cv = ContentValues();
                cv.put("SecurityViewRoleID",
                    data.securityViewRoleID ?: "");
                cv.put("SecurityRoleID",
                    data.securityRoleID ?: "");
                cv.put("ModuleID",
                    data.moduleID ?: "");
                cv.put("ViewID",
                    data.viewID ?: "");
                cv.put("IsViewable",
                    data.isViewable ?: "");
                cv.put("IsImportable",
                    data.isImportable ?: "");
                cv.put("IsExportable",
                    data.isExportable ?: "");
                cv.put("IsDeletable",
                    data.isDeletable ?: "");
                cv.put("IsActive",
                    data.isActive ?: "");
                cv.put("CreatedOn",
                    data.createdOn ?: "");
                cv.put("CreatedBy",
                    data.createdBy ?: "");
                cv.put("ModifiedOn",
                    data.modifiedOn ?: "");
                cv.put("ModifiedBy",
                    data.modifiedBy ?: "");
                cv.put("IsDeleted",
                    data.isDeleted ?: "");
                cv.put("DeletedOn",
                    data.deletedOn ?: "");
                cv.put("DeletedBy",
                    data.deletedBy ?: "");
                mDataBase.insertWithOnConflict(
                    "SecurityViewRole", null,
                    cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            mDataBase.setTransactionSuccessful();
            mLogger.d(TAG,"Store SecurityViewRole in DB");
        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            try {
                mDataBase.endTransaction();
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same batch pattern for SecurityFormRole. Each row stores the insert, edit and delete flags
     * for one role, module and form.
     */
    fun insertSecurityFormRoleData(mDataBase: SQLiteDatabase,
                            aSecurityFormRole: List<SecurityFormRole>) {
        try {
            mDataBase.beginTransaction();
            for (data in aSecurityFormRole) {
                val cv = ContentValues();
                cv.put("SecurityFormRoleID",
                    data.securityFormRoleID ?: "");
                cv.put("SecurityRoleID",
                    data.securityRoleID ?: "");
                cv.put("ModuleID",
                    data.moduleID ?: "");
                cv.put("FormID",
                    data.formID ?: "");
                cv.put("IsInsertable",
                    data.isInsertable ?: "");
                cv.put("IsEditable",
                    data.isEditable ?: "");
                cv.put("IsDeletable",
                    data.isDeletable ?: "");
                cv.put("IsActive",
                    data.isActive ?: "");
                cv.put("CreatedOn",
                    data.createdOn ?: "");
                cv.put("CreatedBy",
                    data.createdBy ?: "");
                cv.put("ModifiedOn",
                    data.modifiedOn ?: "");
                cv.put("ModifiedBy",
                    data.modifiedBy ?: "");
                cv.put("IsDeleted",
                    data.isDeleted ?: "");
                cv.put("DeletedOn",
                    data.deletedOn ?: "");
                cv.put("DeletedBy",
                    data.deletedBy ?: "");
                mDataBase.insertWithOnConflict(
                    "SecurityFormRole", null,
                    cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            mDataBase.setTransactionSuccessful();
            mLogger.d(TAG,"Store SecurityFormRole in DB");
        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            try {
                mDataBase.endTransaction();
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same batch pattern for SecurityFieldRole. Each row stores the view and edit flags for one
     * role, module and field.
     */
    fun insertSecurityFieldRoleData(mDataBase: SQLiteDatabase,
                             aSecurityFieldRole: List<SecurityFieldRole>) {
        try {
            mDataBase.beginTransaction();
            for (data in aSecurityFieldRole) {
                val cv = ContentValues();
                cv.put("SecurityFieldRoleID",
                    data.securityFieldRoleID ?: "");
                cv.put("SecurityRoleID",
                    data.securityRoleID ?: "");
                cv.put("ModuleID",
                    data.moduleID ?: "");
                cv.put("FieldID",
                    data.fieldID ?: "");
                cv.put("IsViewable",
                    data.isViewable ?: "");
                cv.put("IsEditable",
                    data.isEditable ?: "");
                cv.put("IsActive",
                    data.isActive ?: "");
                cv.put("CreatedOn",
                    data.createdOn ?: "");
                cv.put("CreatedBy",
                    data.createdBy ?: "");
                cv.put("ModifiedOn",
                    data.modifiedOn ?: "");
                cv.put("ModifiedBy",
                    data.modifiedBy ?: "");
                cv.put("IsDeleted",
                    data.isDeleted ?: "");
                cv.put("DeletedOn",
                    data.deletedOn ?: "");
                cv.put("DeletedBy",
                    data.deletedBy ?: "");
                mDataBase.insertWithOnConflict(
                    "SecurityFieldRole", null,
                    cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            mDataBase.setTransactionSuccessful();
            mLogger.d(TAG,"Store SecurityFieldRole in DB");
        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            try {
                mDataBase.endTransaction();
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }
}
