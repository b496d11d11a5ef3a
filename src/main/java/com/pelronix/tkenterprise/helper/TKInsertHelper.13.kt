package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.ItemMessage
import com.pelronix.tkenterprise.pojo.Logins
import com.pelronix.tkenterprise.pojo.checklist.ChecklistFieldType
import com.pelronix.tkenterprise.pojo.checklist.ChecklistFields
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestionType
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * Writes server records into local SQLite tables, one transaction per call. A row whose key
 * already exists is replaced.
 */
class TKInsertHelper : CommonValues {
    private val TAG: String = javaClass.simpleName
    /**
     * Every method except insertLoginsData uses this field. It must be non-null before they run,
     * because the !! at beginTransaction throws NullPointerException before any transaction is
     * opened.
     */
    private var mDataBase: SQLiteDatabase? = null

    /**
     * Writes every login in one transaction on the database passed in, which shadows mDataBase
     * inside this method. An empty list commits an empty transaction and still logs.
     */
    fun insertLoginsData(
        mDataBase: SQLiteDatabase,
        aLoginsDetail: List<Logins>
    ) {
        // Wrapping all inserts in one transaction makes the batch all-or-nothing: either every row
        // is stored or none is.
        mDataBase.beginTransaction()
        try {
            var i = 0
            while (i < aLoginsDetail.size) {
                val mContentValue = ContentValues()
                val mLoginData = aLoginsDetail[i]
                // A null field is stored as an empty string, so these columns never receive SQL
                // NULL from here. Readers must treat "" as absent.
                mContentValue.put("LoginID", mLoginData.loginID ?: "")
                mContentValue.put("ModuleID", mLoginData.moduleID ?: "")
                mContentValue.put("RecordID", mLoginData.recordID ?: "")
                mContentValue.put("Username", mLoginData.username ?: "")
                mContentValue.put("FirstName", mLoginData.firstName ?: "")
                mContentValue.put("SurName", mLoginData.surName ?: "")
                mContentValue.put("UserFullName", mLoginData.userFullName ?: "")
                mContentValue.put("LoginModeID", mLoginData.loginModeID ?: "")
                mContentValue.put("IsActive", mLoginData.isActive ?: "")
                mContentValue.put("IsSystem", mLoginData.isSystem ?: "")
                mContentValue.put("CreatedOn", mLoginData.createdOn ?: "")
                mContentValue.put("ModifiedOn", mLoginData.modifiedOn ?: "")
                mContentValue.put("IsReadOnly", mLoginData.isReadOnly ?: "")
                mContentValue.put("IsDeleted", mLoginData.isDeleted ?: "")
                // CONFLICT_REPLACE deletes any existing row that clashes on a unique key, then
                // inserts this one. If the list holds two entries with the same key, the later one
                // is what remains.
                mDataBase.insertWithOnConflict("Logins", null, mContentValue, SQLiteDatabase.CONFLICT_REPLACE)
                i++
            }
            mLogger.d(TAG, "Store Logins in DB")

            // This line is reached only if every insert succeeded. Any exception skips it, so
            // endTransaction rolls back the whole batch. The exception is printed, not rethrown,
            // so the caller cannot tell a rollback from success.
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This runs on both the success and failure paths, so the transaction is always
            // closed. Without it, the transaction would stay open on this connection.
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores a single IMWall message in its own transaction. A message whose key already exists
     * replaces the stored row.
     */
    fun insertToIMWall(aIMWallList: ItemMessage) {
        mDataBase!!.beginTransaction()
        try {
            val mContentValues = ContentValues()
            mContentValues.put("IMWallID", aIMWallList.imWallID ?: "")
            mContentValues.put("IMWallName", aIMWallList.imWallName ?: "")
            mContentValues.put("ModuleID", aIMWallList.moduleID ?: "")
            mContentValues.put("RecordID", aIMWallList.recordID ?: "")
            mContentValues.put(
                "ModuleInternalName",
                aIMWallList.moduleInternalName ?: ""
            )
            mContentValues.put("IsActive", aIMWallList.isActive ?: "")
            mContentValues.put("CreatedOn", aIMWallList.createdOn ?: "")
            mContentValues.put("CreatedBy", aIMWallList.createdBy ?: "")
            mContentValues.put(
                "ModifiedOn",
                aIMWallList.modifiedOn ?: ""
            )
            mContentValues.put(
                "ModifiedBy",
                aIMWallList.modifiedBy ?: ""
            )
            mContentValues.put("IsDeleted", aIMWallList.isDeleted ?: "")
            mContentValues.put("DeletedOn", aIMWallList.deletedOn ?: "")
            mContentValues.put("DeletedBy", aIMWallList.deletedBy ?: "")
            mContentValues.put("ActionType", aIMWallList.actionType ?: "")
            mContentValues.put("FileType", aIMWallList.fileType ?: "")

            mContentValues.put("FileURL", aIMWallList.fileURL ?: "")

            mContentValues.put("Comments", aIMWallList.comments ?: "")
            mContentValues.put("FileName", aIMWallList.fileName ?: "")
            mContentValues.put("IsLocal", aIMWallList.isLocal ?: "")

            mDataBase!!.insertWithOnConflict(
                "IMWall",
                null,
                mContentValues,
                SQLiteDatabase.CONFLICT_REPLACE
            )

            mLogger.d(TAG, "Store IMWall in DB")

            // The rollback rule from insertLoginsData applies here too. A failed insert skips this
            // line, the single row is rolled back, and the exception is only printed.
            mDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase!!.endTransaction()

        }
    }

    /**
     * Writes all field types in one all-or-nothing transaction. Rows with matching keys are
     * replaced, and an empty list commits nothing but still logs.
     */
    fun insertChecklistFieldTypeData(mobileChecklistFieldType: List<ChecklistFieldType>) {
        mDataBase!!.beginTransaction()
        try {
            var i = 0
            // The inner catch swallows insert failures. setTransactionSuccessful is then skipped
            // and the outer finally rolls the batch back, while the caller gets no exception.
            try {
                while (i < mobileChecklistFieldType.size) {
                    val mContentValue = ContentValues()
                    val mDynamicFormPal = mobileChecklistFieldType[i]

                    mContentValue.put(
                        "ChecklistFieldTypeID",
                        mDynamicFormPal.checklistFieldTypeID ?: ""
                    )
                    mContentValue.put(
                        "ChecklistFieldTypeName",
                        mDynamicFormPal.checklistFieldTypeName ?: ""
                    )
                    mContentValue.put("FieldTypeID", mDynamicFormPal.fieldTypeID ?: "")
                    mContentValue.put("FieldSubTypeID", mDynamicFormPal.fieldSubTypeID ?: "")
                    mContentValue.put("SortOrder", mDynamicFormPal.sortOrder ?: "")
                    mContentValue.put("MinValue", mDynamicFormPal.minValue ?: "")
                    mContentValue.put("MaxValue", mDynamicFormPal.maxValue ?: "")
                    mContentValue.put("IsActive", mDynamicFormPal.isActive ?: "")
                    mContentValue.put("CreatedOn", mDynamicFormPal.createdOn ?: "")
                    mContentValue.put("CreatedBy", mDynamicFormPal.createdBy ?: "")
                    mContentValue.put("ModifiedOn", mDynamicFormPal.modifiedOn ?: "")
                    mContentValue.put("ModifiedBy", mDynamicFormPal.modifiedBy ?: "")
                    mContentValue.put("IsDeleted", mDynamicFormPal.isDeleted ?: "")
                    mContentValue.put("DeletedOn", mDynamicFormPal.deletedOn ?: "")
                    mContentValue.put("DeletedBy", mDynamicFormPal.deletedBy ?: "")
                    mDataBase!!.insertWithOnConflict(
                        "ChecklistFieldType",
                        null,
                        mContentValue,
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                    i++
                }
                mLogger.d(TAG, "Store ChecklistFieldType in DB")

                mDataBase!!.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Writes question types with the same pattern as insertChecklistFieldTypeData: one
     * transaction, replace on key conflict, nulls stored as "", and failures rolled back without
     * being rethrown.
     */
    fun insertChecklistQuestionTypeData(mobileChecklistQuestionType: List<ChecklistQuestionType>) {
        mDataBase!!.beginTransaction()
        try {
            var i = 0
            try {
                while (i < mobileChecklistQuestionType.size) {
                    val mContentValue = ContentValues()
                    val mDynamicFormPal = mobileChecklistQuestionType[i]
                    mContentValue.put(
                        "ChecklistQuestionTypeID",
                        mDynamicFormPal.checklistQuestionTypeID ?: ""
                    )
                    mContentValue.put("QuestionTypeName", mDynamicFormPal.questionTypeName ?: "")
                    mContentValue.put("FieldTypeID", mDynamicFormPal.fieldTypeID ?: "")
                    mContentValue.put("FieldSubTypeID", mDynamicFormPal.fieldSubTypeID ?: "")
                    mContentValue.put("SortOrder", mDynamicFormPal.sortOrder ?: "")
                    mContentValue.put("IsActive", mDynamicFormPal.isActive ?: "")
                    mContentValue.put("CreatedOn", mDynamicFormPal.createdOn ?: "")
                    mContentValue.put("CreatedBy", mDynamicFormPal.createdBy ?: "")
                    mContentValue.put("ModifiedOn", mDynamicFormPal.modifiedOn ?: "")
                    mContentValue.put("ModifiedBy", mDynamicFormPal.modifiedBy ?: "")
                    mContentValue.put("IsDeleted", mDynamicFormPal.isDeleted ?: "")
                    mContentValue.put("DeletedOn", mDynamicFormPal.deletedOn ?: "")
                    mContentValue.put("DeletedBy", mDynamicFormPal.deletedBy ?: "")
                    mDataBase!!.insertWithOnConflict(
                        "ChecklistQuestionType",
                        null,
                        mContentValue,
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                    i++
                }
                mLogger.d(TAG, "Store ChecklistQuestionType in DB")

                mDataBase!!.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            mDataBase!!.endTransaction()
        }
    }

    /**
     * Writes checklist fields with the same pattern as insertChecklistFieldTypeData. Every column,
     * including AllowedMaximumSize, is written as its value or "", so a replaced row keeps no
     * values from the row it displaced.
     */
    fun insertChecklistFieldsData(mobileChecklistFields: List<ChecklistFields>) {
        mDataBase!!.beginTransaction()
        try {
            var i = 0
            try {
                while (i < mobileChecklistFields.size) {
                    val mContentValue = ContentValues()
                    val mDynamicFormPal = mobileChecklistFields[i]
                    mContentValue.put(
                        "ChecklistFieldID",
                        mDynamicFormPal.checklistFieldID ?: ""
                    )
                    mContentValue.put("ChecklistID", mDynamicFormPal.checklistID ?: "")
                    mContentValue.put("FieldLabelName", mDynamicFormPal.fieldLabelName ?: "")
                    mContentValue.put("FieldSubTypeID", mDynamicFormPal.fieldSubTypeID ?: "")
                    mContentValue.put(
                        "FieldLabelDescription",
                        mDynamicFormPal.fieldLabelDescription ?: ""
                    )
                    mContentValue.put("IsMandatory", mDynamicFormPal.isMandatory ?: "")
                    mContentValue.put("RowNo", mDynamicFormPal.rowNo ?: "")
                    mContentValue.put("CreatedOn", mDynamicFormPal.createdOn ?: "")
                    mContentValue.put("CreatedBy", mDynamicFormPal.createdBy ?: "")
                    mContentValue.put("ModifiedOn", mDynamicFormPal.modifiedOn ?: "")
                    mContentValue.put("ModifiedBy", mDynamicFormPal.modifiedBy ?: "")
                    mContentValue.put("IsDeleted", mDynamicFormPal.isDeleted ?: "")
                    mContentValue.put("DeletedOn", mDynamicFormPal.deletedOn ?: "")
                    mContentValue.put("DeletedBy", mDynamicFormPal.deletedBy ?: "")
                    mContentValue.put("IsAllowVideo", mDynamicFormPal.isAllowVideo ?: "")
                    mContentValue.put("AllowedFileTypes", mDynamicFormPal.allowedFileTypes ?: "")
                    mContentValue.put(
                        "AllowedMaximumSize",
                        mDynamicFormPal.allowedMaximumSize ?: ""
                    )
                    mDataBase!!.insertWithOnConflict(
                        "ChecklistFields",
                        null,
                        mContentValue,
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                    i++
                }
                mLogger.d(TAG, "Store ChecklistFields in DB")

                mDataBase!!.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            mDataBase!!.endTransaction()
        }
    }
}
