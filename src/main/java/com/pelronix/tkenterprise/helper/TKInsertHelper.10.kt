package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.ModuleCustomActivity
import com.pelronix.tkenterprise.pojo.autotask.ModuleTaskAction
import com.pelronix.tkenterprise.pojo.autotask.TaskActions
import com.pelronix.tkenterprise.webservice.CommonValues
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

/**
 * Writes lists into local SQLite tables, one transaction per call. Errors are printed and
 * swallowed, so a caller gets no failure signal and cannot assume the rows were stored.
 */
class TKInsertHelper : CommonValues {

    private val TAG = TKInsertHelper::class.java.simpleName

    /**
     * Null fields are stored as empty strings rather than SQL NULL, so a reader testing IS NULL
     * will not match them.
     */
    fun insertModuleCustomActivityData(mDataBase: SQLiteDatabase, aModuleCustomActivity: MutableList<ModuleCustomActivity>) {
        try {
            // beginTransaction sits inside the try, so the finally can run with no open
            // transaction; that is why endTransaction has its own try.
            mDataBase.beginTransaction()
            for (i in aModuleCustomActivity.indices) {
                val aValues = ContentValues()
                aValues.put("ModuleCustomActivityID", aModuleCustomActivity[i].moduleCustomActivityID ?: "")
                aValues.put("ModuleID", aModuleCustomActivity[i].moduleID ?: "")
                aValues.put("ActivityModuleID", aModuleCustomActivity[i].activityModuleID ?: "")
                aValues.put("IsShowinContextMenu", aModuleCustomActivity[i].isShowinContextMenu ?: "")
                aValues.put("SortOrder", aModuleCustomActivity[i].sortOrder?: "")
                aValues.put("CreatedOn", aModuleCustomActivity[i].createdOn ?: "")
                aValues.put("CreatedBy", aModuleCustomActivity[i].createdBy ?: "")
                aValues.put("ModifiedOn", aModuleCustomActivity[i].modifiedOn ?: "")
                aValues.put("ModifiedBy", aModuleCustomActivity[i].modifiedBy ?: "")
                aValues.put("IsDeleted", aModuleCustomActivity[i].isDeleted ?: "")
                aValues.put("DeletedOn", aModuleCustomActivity[i].deletedOn ?: "")
                aValues.put("DeletedBy", aModuleCustomActivity[i].deletedBy ?: "")
                // With CONFLICT_REPLACE, a row that clashes on a key or unique column is deleted
                // and the new one inserted. A re-sync therefore updates rows instead of
                // duplicating them, and if one ID appears twice in the list, the later entry wins.
                mDataBase.insertWithOnConflict("ModuleCustomActivity", null, aValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            // Reached only when every insert succeeded. Any exception skips it, and endTransaction
            // then rolls back the whole batch. An empty list commits nothing.
            mDataBase.setTransactionSuccessful()
            getMLogger().d(TAG, "Store ModuleCustomActivity in DB")
        } catch (e: Exception) { e.printStackTrace() } finally {
            try { mDataBase.endTransaction() } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Same pattern as insertModuleCustomActivityData: all rows or none, with nulls stored as empty
     * strings and REPLACE on conflict.
     */
    fun insertTaskActions(mDataBase: SQLiteDatabase, aTaskActions: MutableList<TaskActions>) {
        try {
            mDataBase.beginTransaction()
            for (i in aTaskActions.indices) {
                val aValues = ContentValues()
                aValues.put("TaskActionID", aTaskActions[i].taskActionID ?: "")
                aValues.put("TaskActionName", aTaskActions[i].taskActionName ?: "")
                aValues.put("IsActive", aTaskActions[i].isActive ?: "")
                aValues.put("SortOrder", aTaskActions[i].sortOrder ?: "")
                aValues.put("CreatedOn", aTaskActions[i].createdOn ?: "")
                aValues.put("CreatedBy", aTaskActions[i].createdBy ?: "")
                aValues.put("ModifiedOn", aTaskActions[i].modifiedOn ?: "")
                aValues.put("ModifiedBy", aTaskActions[i].modifiedBy ?: "")
                aValues.put("IsDeleted", aTaskActions[i].isDeleted ?: "")
                aValues.put("DeletedOn", aTaskActions[i].deletedOn ?: "")
                aValues.put("DeletedBy", aTaskActions[i].deletedBy ?: "")
                mDataBase.insertWithOnConflict("TaskActions", null, aValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
            getMLogger().d(TAG, "Store TaskActions in DB")
        } catch (e: Exception) { e.printStackTrace() } finally {
            try { mDataBase.endTransaction() } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Same pattern as insertModuleCustomActivityData: all rows or none, with nulls stored as empty
     * strings and REPLACE on conflict.
     */
    fun insertModuleTaskAction(mDataBase: SQLiteDatabase, aModuleTaskAction: MutableList<ModuleTaskAction>) {
        try {
            mDataBase.beginTransaction()
            for (i in aModuleTaskAction.indices) {
                val aValues = ContentValues()
                aValues.put("ModuleTaskActionID", aModuleTaskAction[i].moduleTaskActionID ?: "")
                aValues.put("ModuleID", aModuleTaskAction[i].moduleID ?: "")
                aValues.put("TaskActionID", aModuleTaskAction[i].taskActionID ?: "")
                aValues.put("CreatedOn", aModuleTaskAction[i].createdOn ?: "")
                aValues.put("CreatedBy", aModuleTaskAction[i].createdBy ?: "")
                aValues.put("ModifiedOn", aModuleTaskAction[i].modifiedOn ?: "")
                aValues.put("ModifiedBy", aModuleTaskAction[i].modifiedBy ?: "")
                aValues.put("IsDeleted", aModuleTaskAction[i].isDeleted ?: "")
                aValues.put("DeletedOn", aModuleTaskAction[i].deletedOn ?: "")
                aValues.put("DeletedBy", aModuleTaskAction[i].deletedBy ?: "")
                mDataBase.insertWithOnConflict("ModuleTaskAction", null, aValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
            getMLogger().d(TAG, "Store ModuleTaskAction in DB")
        } catch (e: Exception) { e.printStackTrace() } finally {
            try { mDataBase.endTransaction() } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Each map becomes one row of the table named internalName. Keys are used unchanged as column
     * names, so every key must be a column of that table, or the insert throws and the batch rolls
     * back.
     */
    fun dbInsertData(mDataBase: SQLiteDatabase, internalName: String?, aDataList: ArrayList<HashMap<String, String>>) {
       // Called outside the try, so a failure to begin reaches the caller, and the finally only
       // ends a transaction that was actually opened.
       mDataBase.beginTransaction()

        try {
            System.out.print("###======= Store Dynamic  table insert value start")
            for (i in aDataList.indices) {
                val aValues = ContentValues()
                val aDataListHash = aDataList[i]

                for ((key, aValue) in aDataListHash) {

                    // The text "null" in any case ("NULL", "Null") is stored as an empty string,
                    // which matches how the typed inserts store missing values.
                    when (aValue.equals("null", ignoreCase = true)) {
                        true -> aValues.put(key, "")
                        false -> aValues.put(key, aValue)
                    }
                }
                if(internalName.equals("DealerProducts33")) {
                    mDataBase.insertWithOnConflict(internalName, null, aValues, SQLiteDatabase.CONFLICT_REPLACE)
                }else{
                   mDataBase.insertWithOnConflict(internalName, null, aValues, SQLiteDatabase.CONFLICT_REPLACE)
                }


            }
            mDataBase.setTransactionSuccessful()
            getMLogger().d(TAG, "Store Settings in DB")
            System.out.print("###======= dynamic  table insert value end")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Runs the caller's statement unchanged inside a transaction. If it throws, the transaction is
     * rolled back and the error is only printed. The query is logged only after it ran without
     * error.
     */
    fun insertAddForm(mDataBase: SQLiteDatabase, aExecuteQuery:String){
        mDataBase.beginTransaction()

        try {
            mDataBase.execSQL(aExecuteQuery)
            getMLogger().e("Query",aExecuteQuery )
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Same as insertAddForm, but the statement is not logged.
     */
    fun updateForm(mDataBase: SQLiteDatabase, aExecuteQuery:String){
        mDataBase.beginTransaction()

        try {
           mDataBase.execSQL(aExecuteQuery)
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    fun insertSubGrid(mDataBase: SQLiteDatabase, mobileSubgrid: MutableList<MobileSubgrid>) {
        mDataBase.beginTransaction()

        try {
            for (i in mobileSubgrid.indices) {
                val aValues = ContentValues()
                aValues.put("MobileSubgridID", mobileSubgrid[i].mobileSubgridID ?: "")
                aValues.put("ParentModuleID", mobileSubgrid[i].parentModuleID ?: "")
                aValues.put("ParentFieldID", mobileSubgrid[i].parentFieldID ?: "")
                aValues.put("MobileSubgridModuleID", mobileSubgrid[i].mobileSubgridModuleID ?: "")
                aValues.put("FieldSubTypeID", mobileSubgrid[i].fieldSubTypeID ?: "")
                aValues.put("LinkedModuleID", mobileSubgrid[i].linkedModuleID ?: "")
                aValues.put("LinkedModuleViewID", mobileSubgrid[i].linkedModuleViewID ?: "")
                aValues.put("MobileSubgridName", mobileSubgrid[i].mobileSubgridName ?: "")
                aValues.put("InternalName", mobileSubgrid[i].internalName ?: "")
                aValues.put("Description", mobileSubgrid[i].description ?: "")
                aValues.put("Rows", mobileSubgrid[i].rows ?: "")
                aValues.put("Columns", mobileSubgrid[i].columns ?: "")
                aValues.put("IsActive", mobileSubgrid[i].isActive ?: "")
                aValues.put("IsSystem", mobileSubgrid[i].isSystem ?: "")
                aValues.put("IsMultiselect", mobileSubgrid[i].isMultiselect ?: "")
                aValues.put("IsShowSerialNo", mobileSubgrid[i].isShowSerialNo ?: "")
                aValues.put("IsAdd", mobileSubgrid[i].isAdd ?: "")
                aValues.put("IsEdit", mobileSubgrid[i].isEdit ?: "")
                aValues.put("CreatedOn", mobileSubgrid[i].createdOn ?: "")
                aValues.put("CreatedBy", mobileSubgrid[i].createdBy ?: "")
                aValues.put("ModifiedOn", mobileSubgrid[i].modifiedOn ?: "")
                aValues.put("ModifiedBy", mobileSubgrid[i].modifiedBy ?: "")
                aValues.put("IsDeleted", mobileSubgrid[i].isDeleted ?: "")
                aValues.put("DeletedOn", mobileSubgrid[i].deletedOn ?: "")
                aValues.put("DeletedBy", mobileSubgrid[i].deletedBy ?: "")
                aValues.put("IsLinkedModule", mobileSubgrid[i].isLinkedModule ?: "")
                aValues.put("LinkedMobileSubgridIDs", mobileSubgrid[i].linkedMobileSubgridIDs ?: "")
                aValues.put("IsShowCommonItems", mobileSubgrid[i].isShowCommonItems ?: "")
                aValues.put("IsEditOnIconClick", mobileSubgrid[i].isEditOnIconClick ?: "")
                aValues.put("IsUpdateCorefield", mobileSubgrid[i].isUpdateCorefield ?: "")
                aValues.put("SubgridFieldID", mobileSubgrid[i].subgridFieldID ?: "")
                aValues.put("CoreFieldID", mobileSubgrid[i].coreFieldID ?: "")
                aValues.put("IsEnableRowReOrder", mobileSubgrid[i].isEnableRowReOrder ?: "")
                aValues.put("MaximumRowsLimit", mobileSubgrid[i].maximumRowsLimit ?: "")
                aValues.put("LinkedMobileLookupID", mobileSubgrid[i].linkedMobileLookupID ?: "")
                // IsShowFilter and IsAllowCheckList default to "0" rather than an empty string, so
                // a missing flag reads as off.
                aValues.put("IsShowFilter", mobileSubgrid[i].isShowFilter ?: "0")
                aValues.put("IsAllowCheckList", mobileSubgrid[i].isAllowCheckList ?: "0")
                aValues.put("OrderByFieldID", mobileSubgrid[i].orderByFieldID ?: "")
                aValues.put("SortOrder", mobileSubgrid[i].sortOrder ?: "")
                aValues.put("ChecklistEntityNameField", mobileSubgrid[i].checklistEntityNameField ?: "")
                aValues.put("IsLoadAllDataFromView", mobileSubgrid[i].isLoadAllDataFromView ?: "")
                mDataBase.insertWithOnConflict("MobileSubgrid", null, aValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
            getMLogger().d(TAG, "Store MobileSubgrid in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

}
