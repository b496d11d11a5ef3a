package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.MobileForm
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * Writes server-supplied lists into the local Module and MobileForm tables, one transaction per
 * call.
 */
class TKInsertHelper : CommonValues {
    private val TAG: String

    // Stores the modules in one transaction, replacing rows that already exist.
    fun insertModuleData(mDataBase: SQLiteDatabase, aFieldData: List<Module>) {
        try {
            // If this throws, no transaction is open and endTransaction below throws too, so that
            // call has its own try.
            mDataBase.beginTransaction()
            for (i in aFieldData.indices) {
                val values = ContentValues()
                // Null fields are stored as empty strings, so these columns never receive SQL NULL
                // from this method.
                values.put("ModuleID", aFieldData[i].moduleID ?: "")
                values.put("ModuleName", aFieldData[i].moduleName ?: "")
                values.put("InternalName", aFieldData[i].internalName ?: "")
                values.put("Description", aFieldData[i].description ?: "")
                values.put("IconID", aFieldData[i].iconID ?: "")
                values.put("AreaID", aFieldData[i].areaID ?: "")
                values.put("IsActive", aFieldData[i].isActive ?: "")
                values.put("IsSystem", aFieldData[i].isSystem ?: "")
                values.put("IsActivity", aFieldData[i].isActivity ?: "")
                values.put("ShowHelp", aFieldData[i].showHelp ?: "")
                values.put("AllowIMWall", aFieldData[i].allowIMWall ?: "")
                values.put("AllowActivity", aFieldData[i].allowActivity ?: "")
                values.put("AllowDocument", aFieldData[i].allowDocument ?: "")
                values.put("AllowImage", aFieldData[i].allowImage ?: "")
                values.put("AllowVideo", aFieldData[i].allowVideo ?: "")
                values.put("AllowQuickCreate", aFieldData[i].allowQuickCreate ?: "")
                values.put("AllowDuplicates", aFieldData[i].allowDuplicates ?: "")
                values.put("AllowExport", aFieldData[i].allowExport ?: "")
                values.put("AllowImport", aFieldData[i].allowImport ?: "")
                values.put("AllowAuditing", aFieldData[i].allowAuditing ?: "")
                values.put("AvailableInMobile", aFieldData[i].availableInMobile ?: "")
                values.put("CreatedOn", aFieldData[i].createdOn ?: "")
                values.put("CreatedBy", aFieldData[i].createdBy ?: "")
                values.put("ModifiedOn", aFieldData[i].modifiedOn ?: "")
                values.put("ModifiedBy", aFieldData[i].modifiedBy ?: "")
                values.put("IsDeleted", aFieldData[i].isDeleted ?: "")
                values.put("DeletedOn", aFieldData[i].deletedOn ?: "")
                values.put("DeletedBy", aFieldData[i].deletedBy ?: "")
                values.put("ShowInModuleList", aFieldData[i].showInModuleList ?: "")
                values.put("IsSubgrid", aFieldData[i].isSubgrid ?: "")
                values.put("IsAllowChecklist", aFieldData[i].isAllowChecklist ?: "")
                values.put("IsLibrary", aFieldData[i].isLibrary ?: "")
                values.put("IsStaticModule", aFieldData[i].isStaticModule ?: "")
                values.put("IsAllowTask", aFieldData[i].isAllowTask ?: "")
                // Unlike the other columns, the auto-create flags fall back to "0" rather than an
                // empty string.
                values.put("IsAllowTaskAutoCreate", aFieldData[i].isAllowTaskAutoCreate ?: "0")
                values.put("TaskTitleFieldID", aFieldData[i].taskTitleFieldID ?: "")
                values.put("TaskDescriptionFieldID", aFieldData[i].taskDescriptionFieldID ?: "")
                values.put("IsAllowChecklistAutoCreate", aFieldData[i].isAllowChecklistAutoCreate ?: "0")
                values.put("AutoCreateChecklistIDs", aFieldData[i].autoCreateChecklistIDs ?: "")
                values.put("IsAllowEmailTagging", aFieldData[i].isAllowEmailTagging ?: "")
                values.put("IsAllowChecklistExecution", aFieldData[i].isAllowChecklistExecution ?: "")
                values.put("IsCustomContextMenuEnabled", aFieldData[i].isCustomContextMenuEnabled ?: "")
                values.put("EnableStripePayment", aFieldData[i].enableStripePayment ?: "")
                values.put("SortOrder", aFieldData[i].sortOrder ?: "")
                values.put("ApplyCustomIcon", aFieldData[i].applyCustomIcon ?: "")
                values.put("CustomModuleIcon", aFieldData[i].customModuleIcon ?: "")
                values.put("EnableAutoSyncOnSave", aFieldData[i].enableAutoSyncOnSave ?: "0")

                // REPLACE deletes the clashing row and inserts this one, so columns left out of
                // values are reset to their defaults rather than kept. If two entries in the list
                // clash on a unique key, the later one wins.
                mDataBase.insertWithOnConflict("Module", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }

            // Reached only if every insert succeeded. If any step throws, this is skipped and
            // endTransaction rolls back all rows, never part of the list. An empty list commits
            // nothing and still logs.
            mDataBase.setTransactionSuccessful()
            // Logged before endTransaction, which is where the commit actually happens.
            mLogger.d(TAG, "Store Module in DB")

        } catch (e: Exception) {
            // The error is swallowed, so the caller cannot tell a rolled-back batch from a stored
            // one.
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Stores the mobile forms in one transaction, replacing rows that already exist.
    fun insertMobileFormData(mDataBase: SQLiteDatabase, aMobileFormData: List<MobileForm>) {
        try {
            mDataBase.beginTransaction()
            for (i in aMobileFormData.indices) {
                val values = ContentValues()
                values.put("MobileFormID", aMobileFormData[i].mobileFormID ?: "")
                values.put("ModuleID", aMobileFormData[i].moduleID ?: "")
                values.put("FormName", aMobileFormData[i].formName ?: "")
                values.put("InternalName", aMobileFormData[i].internalName ?: "")
                values.put("Description", aMobileFormData[i].description ?: "")
                values.put("ColumnInLayout", aMobileFormData[i].columnInLayout ?: "")
                values.put("IsClassicLabel", aMobileFormData[i].isClassicLabel ?: "")
                values.put("ShowIMWall", aMobileFormData[i].showIMWall ?: "")
                values.put("ShowActivity", aMobileFormData[i].showActivity ?: "")
                values.put("SortOrder", aMobileFormData[i].sortOrder ?: "")
                values.put("IsQuick", aMobileFormData[i].isQuick ?: "")
                values.put("IsActive", aMobileFormData[i].isActive ?: "")
                values.put("IsSystem", aMobileFormData[i].isSystem ?: "")
                values.put("IsCustom", aMobileFormData[i].isCustom ?: "")
                values.put("IsMobileView", aMobileFormData[i].isMobileView ?: "")
                values.put("CreatedOn", aMobileFormData[i].createdOn ?: "")
                values.put("CreatedBy", aMobileFormData[i].createdBy ?: "")
                values.put("ModifiedOn", aMobileFormData[i].modifiedOn ?: "")
                values.put("ModifiedBy", aMobileFormData[i].modifiedBy ?: "")
                values.put("IsDeleted", aMobileFormData[i].isDeleted ?: "")
                values.put("DeletedOn", aMobileFormData[i].deletedOn ?: "")
                values.put("DeletedBy", aMobileFormData[i].deletedBy ?: "")
                values.put("ShowInContextMenu", aMobileFormData[i].showInContextMenu ?: "")
                values.put("IsDisplayFloatingButtonEnabled", aMobileFormData[i].isDisplayFloatingButtonEnabled ?: "")
                values.put("IMWallPageSize", aMobileFormData[i].iMWallPageSize ?: "")

                // REPLACE deletes the clashing row and inserts this one, resetting columns not in
                // values. If two entries in the list clash on a unique key, the later one wins.
                mDataBase.insertWithOnConflict("MobileForm", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }

            // Skipped if any insert throws, so endTransaction rolls back the whole batch.
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store MobileForm in DB")
        } catch (e: Exception) {
            // The error is swallowed, so the caller gets no sign that the batch was rolled back.
            e.printStackTrace()
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
