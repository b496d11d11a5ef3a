package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.CustomContextMenu
import com.pelronix.tkenterprise.pojo.CustomContextMenuPermissions
import com.pelronix.tkenterprise.pojo.communicare.WareHouseHeader
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * Writes lists of records into local SQLite tables, one transaction per call, replacing rows that
 * share a key.
 */
class TKInsertHelper : CommonValues {

    private val TAG = TKInsertHelper::class.java.simpleName

    /**
     * Stores each CustomContextMenu as a row of the CustomContextMenu table. Failures are printed
     * and rolled back, never thrown.
     */
    fun insertCustomContextMenu(mDataBase: SQLiteDatabase, aCustomContextMenuDetail: List<CustomContextMenu>) {

        // One transaction per list means either every row lands or none does, and SQLite commits
        // once instead of once per insert.
        mDataBase.beginTransaction()
        try {
            // For an empty list the range is 0..-1, which has no elements, so nothing is inserted
            // and the empty transaction still commits.
            for (i in 0..aCustomContextMenuDetail.size - 1) {

                // A fresh ContentValues per row keeps one row's values from carrying into the
                // next.
                val initValues = ContentValues()

                // A null field is stored as empty text, not SQL NULL, so lookups using IS NULL
                // will not find these rows.
                initValues.put("CustomContextMenuID", aCustomContextMenuDetail.get(i).customContextMenuID
                        ?: "")
                initValues.put("ModuleID", aCustomContextMenuDetail.get(i).moduleID
                        ?: "")
                initValues.put("FormID", aCustomContextMenuDetail.get(i).formID
                        ?: "")
                initValues.put("ListFieldID", aCustomContextMenuDetail.get(i).listFieldID
                        ?: "")
                initValues.put("ListID", aCustomContextMenuDetail.get(i).listID
                        ?: "")
                initValues.put("FixedListFieldID", aCustomContextMenuDetail.get(i).fixedListFieldID
                        ?: "")
                initValues.put("IsMobileForm", aCustomContextMenuDetail.get(i).isMobileForm
                        ?: "")
                initValues.put("IsActive", aCustomContextMenuDetail.get(i).isActive
                        ?: "")
                initValues.put("CreatedOn", aCustomContextMenuDetail.get(i).createdOn
                        ?: "")
                initValues.put("CreatedBy", aCustomContextMenuDetail.get(i).createdBy
                        ?: "")
                initValues.put("ModifiedOn", aCustomContextMenuDetail.get(i).modifiedOn
                        ?: "")
                initValues.put("ModifiedBy", aCustomContextMenuDetail.get(i).modifiedBy
                        ?: "")
                initValues.put("IsDeleted", aCustomContextMenuDetail.get(i).isDeleted
                        ?: "")
                initValues.put("DeletedOn", aCustomContextMenuDetail.get(i).deletedOn
                        ?: "")
                initValues.put("DeletedBy", aCustomContextMenuDetail.get(i).deletedBy
                        ?: "")

                print("CustomContextMenu----" + aCustomContextMenuDetail.get(i))

                // CONFLICT_REPLACE deletes any row that clashes on a unique or primary key and
                // inserts the new one. Re-syncing the same IDs therefore overwrites instead of
                // failing, and any column not put here goes back to its default.
                mDataBase.insertWithOnConflict("CustomContextMenu", null, initValues, SQLiteDatabase.CONFLICT_REPLACE)
            }

            // Logged before the commit is marked, so this line does not confirm that the rows
            // reached the table.
            mLogger.d(TAG, "Store CustomContextMenu in DB")
            // Keep this as the last statement in the try block. Anything that throws after it
            // would still let endTransaction commit the batch.
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Reached without setTransactionSuccessful when any row throws, so the whole batch is
            // rolled back. The exception is only printed, so the caller cannot tell that nothing
            // was stored.
            mDataBase.endTransaction()
        }
    }


    /**
     * Stores each CustomContextMenuPermissions as a row of the CustomContextMenuPermissions table,
     * with the same all-or-nothing behaviour as insertCustomContextMenu.
     */
    fun insertCustomContextMenuPermissions(mDataBase: SQLiteDatabase, aCustomContextMenuPermissionsDetail: List<CustomContextMenuPermissions>) {

        mDataBase.beginTransaction()
        try {
            for (i in 0..aCustomContextMenuPermissionsDetail.size - 1) {

                val initValues = ContentValues()

                initValues.put("ContextMenuPermissionID", aCustomContextMenuPermissionsDetail.get(i).contextMenuPermissionID
                        ?: "")
                initValues.put("CustomContextMenuID", aCustomContextMenuPermissionsDetail.get(i).customContextMenuID
                        ?: "")
                initValues.put("ListValueID", aCustomContextMenuPermissionsDetail.get(i).listValueID
                        ?: "")
                initValues.put("IsActive", aCustomContextMenuPermissionsDetail.get(i).isActive
                        ?: "")
                initValues.put("CreatedOn", aCustomContextMenuPermissionsDetail.get(i).createdOn
                        ?: "")
                initValues.put("CreatedBy", aCustomContextMenuPermissionsDetail.get(i).createdBy
                        ?: "")
                initValues.put("ModifiedOn", aCustomContextMenuPermissionsDetail.get(i).modifiedOn
                        ?: "")
                initValues.put("ModifiedBy", aCustomContextMenuPermissionsDetail.get(i).modifiedBy
                        ?: "")
                initValues.put("IsDeleted", aCustomContextMenuPermissionsDetail.get(i).isDeleted
                        ?: "")
                initValues.put("DeletedOn", aCustomContextMenuPermissionsDetail.get(i).deletedOn
                        ?: "")
                initValues.put("DeletedBy", aCustomContextMenuPermissionsDetail.get(i).deletedBy
                        ?: "")
                initValues.put("LookUpModuleID", aCustomContextMenuPermissionsDetail.get(i).lookUpModuleID
                        ?: "")
                // Unlike the other columns, a missing IsAdd or IsView is stored as "0" rather than
                // as empty text.
                initValues.put("IsAdd", aCustomContextMenuPermissionsDetail.get(i).isAdd
                        ?: "0")
                initValues.put("IsView", aCustomContextMenuPermissionsDetail.get(i).isView
                        ?: "0")

                print("CustomContextMenuPermissions" + aCustomContextMenuPermissionsDetail.get(i))

                mDataBase.insertWithOnConflict("CustomContextMenuPermissions", null, initValues, SQLiteDatabase.CONFLICT_REPLACE)
            }

            mLogger.d(TAG, "Store CustomContextMenuPermissions in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Stores headers in comm_WareHouseHeader and returns the last insert's result, or -1 for an
     * empty list.
     */
    fun insertWareHouseHeader(mDataBase: SQLiteDatabase, wareHouseHeader: List<WareHouseHeader>): Long {

        // Stays -1 when the loop never runs.
        var success: Long = -1

        mDataBase.beginTransaction()
        try {

            for (i in 0..wareHouseHeader.size - 1) {

                val initValues = ContentValues()

                initValues.put("WHHeaderID", wareHouseHeader.get(i).whHeaderID
                        ?: "")
                initValues.put("GAHeaderID", wareHouseHeader.get(i).gAHeaderID
                        ?: "")
                initValues.put("SAHeaderID", wareHouseHeader.get(i).sAHeaderID
                        ?: "")
                initValues.put("BinID", wareHouseHeader.get(i).binID
                        ?: "")
                initValues.put("PositionID", wareHouseHeader.get(i).positionID
                        ?: "")
                initValues.put("WHNumber", wareHouseHeader.get(i).wHNumber
                        ?: "")
                initValues.put("IsActive", wareHouseHeader.get(i).isActive
                        ?: "")
                initValues.put("CreatedOn", wareHouseHeader.get(i).createdOn
                        ?: "")
                initValues.put("CreatedBy", wareHouseHeader.get(i).createdBy
                        ?: "")
                initValues.put("ModifiedOn", wareHouseHeader.get(i).modifiedOn
                        ?: "")
                initValues.put("IsDeleted", wareHouseHeader.get(i).isDeleted
                        ?: "")
                initValues.put("DeletedOn", wareHouseHeader.get(i).deletedOn
                        ?: "")
                initValues.put("DeletedBy", wareHouseHeader.get(i).deletedBy
                        ?: "")
                initValues.put("IsLocal", wareHouseHeader.get(i).isLocal
                        ?: "")
                initValues.put("AreasID", wareHouseHeader.get(i).areasID
                        ?: "")
                initValues.put("BuildingID", wareHouseHeader.get(i).buildingID
                        ?: "")
                initValues.put("IsleID", wareHouseHeader.get(i).isleID
                        ?: "")
                initValues.put("LevelID", wareHouseHeader.get(i).levelID
                        ?: "")
                initValues.put("GBHeaderID", wareHouseHeader.get(i).gBHeaderID
                        ?: "")

                // Overwritten on every pass, so only the last row's result is returned. Earlier
                // rows' ids are not kept.
                success = mDataBase.insertWithOnConflict("comm_WareHouseHeader", null, initValues, SQLiteDatabase.CONFLICT_REPLACE)

            }

            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
        // For a list of three rows this is whatever the third insert returned. For an empty list
        // it is still -1.
        return success
    }

    /**
     * Stores items in comm_WareHouseItems and returns the last insert's result, or -1 for an empty
     * list.
     */
    fun insertWareHouseItems(mDataBase: SQLiteDatabase, wareHouseItems: List<WareHouseItems>): Long {

        var success: Long = -1

        mDataBase.beginTransaction()
        try {

            for (i in 0..wareHouseItems.size - 1) {

                val initValues = ContentValues()

                initValues.put("WHItemID", wareHouseItems.get(i).whItemID
                        ?: "")
                initValues.put("WHHeaderID", wareHouseItems.get(i).whHeaderID
                        ?: "")
                initValues.put("GAHeaderID", wareHouseItems.get(i).gAHeaderID
                        ?: "")
                initValues.put("GAItemID", wareHouseItems.get(i).gAItemID
                        ?: "")
                initValues.put("SAHeaderID", wareHouseItems.get(i).sAHeaderID
                        ?: "")
                initValues.put("SAItemID", wareHouseItems.get(i).sAItemID
                        ?: "")
                initValues.put("MovedQty", wareHouseItems.get(i).movedQty
                        ?: "")
                initValues.put("IsActive", wareHouseItems.get(i).isActive
                        ?: "")
                initValues.put("CreatedOn", wareHouseItems.get(i).createdOn
                        ?: "")
                initValues.put("CreatedBy", wareHouseItems.get(i).createdBy
                        ?: "")
                initValues.put("ModifiedBy", wareHouseItems.get(i).modifiedBy
                        ?: "")
                initValues.put("ModifiedOn", wareHouseItems.get(i).modifiedOn
                        ?: "")
                initValues.put("IsDeleted", wareHouseItems.get(i).isDeleted
                        ?: "")
                initValues.put("DeletedOn", wareHouseItems.get(i).deletedOn
                        ?: "")
                initValues.put("DeletedBy", wareHouseItems.get(i).deletedBy
                        ?: "")
                initValues.put("IsLocal", wareHouseItems.get(i).isLocal
                        ?: "")
                initValues.put("DispatchQty", wareHouseItems.get(i).dispatchQty
                        ?: "")
                initValues.put("GBHeaderID", wareHouseItems.get(i).gBHeaderID
                        ?: "")
                initValues.put("GBItemID", wareHouseItems.get(i).gBItemID
                        ?: "")
                initValues.put("PickedQty", wareHouseItems.get(i).pickedQty
                        ?: "")

                success = mDataBase.insertWithOnConflict("comm_WareHouseItems", null, initValues, SQLiteDatabase.CONFLICT_REPLACE)

            }

            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
        return success
    }
}
