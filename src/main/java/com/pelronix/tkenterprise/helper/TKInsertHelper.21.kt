package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory
import com.pelronix.tkenterprise.pojo.TriggerBuilderBatchActionFieldMapping
import com.pelronix.tkenterprise.pojo.appmenulink.MenuLinkSettings
import com.pelronix.tkenterprise.pojo.appmenulink.MenuLinkType
import com.pelronix.tkenterprise.pojo.qrCode.FieldQRCode
import com.pelronix.tkenterprise.webservice.CommonValues

// Writes reaction history, field QR codes, menu link types, menu link settings and
// trigger builder batch action field mappings into the local database.
class TKInsertHelper : CommonValues {

    /**
     * Log tag taken from the class's simple name, "TKInsertHelper".
     */
    val TAG = this.javaClass.simpleName

    /**
     * Stores one reaction history row inside its own transaction. Under CONFLICT_REPLACE, an
     * existing row that clashes with it on a primary key or unique constraint is deleted and this
     * one is written in its place. Repeating the call for the same row overwrites it rather than
     * adding a second copy.
     */
    fun insertReactionHistoryOnClick(mDataBase: SQLiteDatabase, aReactionHistory: ReactionHistory) {
        try {
            mDataBase.beginTransaction()
            val mContentValues = ContentValues()
            // A null property is stored as an empty string, not SQL NULL, so readers of this table
            // see "" for anything missing. The same holds for every column below.
            mContentValues.put(
                "CreatedBy",
                aReactionHistory.createdBy ?: ""
            )
            mContentValues.put(
                "CreatedOn",
                aReactionHistory.createdOn ?: ""
            )
            mContentValues.put(
                "DeletedBy",
                aReactionHistory.deletedBy ?: ""
            )
            mContentValues.put(
                "DeletedOn",
                aReactionHistory.deletedOn ?: ""
            )
            mContentValues.put(
                "IsDeleted",
                aReactionHistory.isDeleted ?: ""
            )
            mContentValues.put(
                "ModifiedOn",
                aReactionHistory.modifiedOn ?: ""
            )
            mContentValues.put(
                "ModifiedBy",
                aReactionHistory.modifiedBy ?: ""
            )
            mContentValues.put(
                "ReactionHistoryID",
                aReactionHistory.reactionHistoryID ?: ""
            )
            mContentValues.put(
                "ModuleID",
                aReactionHistory.moduleID ?: ""
            )
            mContentValues.put(
                "FieldID",
                aReactionHistory.fieldID ?: ""
            )
            mContentValues.put(
                "FieldReactionID",
                aReactionHistory.fieldReactionID ?: ""
            )
            mContentValues.put(
                "ReactionID",
                aReactionHistory.reactionID ?: ""
            )
            mContentValues.put(
                "ReactedOn",
                aReactionHistory.reactedOn ?: ""
            )
            mContentValues.put(
                "ReactedBy",
                aReactionHistory.reactedBy ?: ""
            )
            mContentValues.put(
                "RecordID",
                aReactionHistory.recordID ?: ""
            )
            mContentValues.put(
                "IsLocal",
                aReactionHistory.isLocal ?: ""
            )

            // Each key put above must name a column of the ReactionHistory table. An unknown
            // column makes SQLite throw, which lands in the catch and leaves the row unsaved.
            mDataBase.insertWithOnConflict(
                "ReactionHistory",
                null,
                mContentValues,
                SQLiteDatabase.CONFLICT_REPLACE
            )
            // Reached only when every step above succeeded. Without it, endTransaction in finally
            // rolls the insert back.
            mDataBase.setTransactionSuccessful()
        } catch (aE: Exception) {
            // The failure is printed and swallowed. The caller returns normally and cannot tell
            // whether the row was stored.
            aE.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Writes the whole list in one transaction: either every item is stored, or, on the first
     * exception, none are. An empty list begins and commits a transaction with no rows. If two
     * items in the list clash on a key, the later one wins under CONFLICT_REPLACE.
     */
    fun insertFieldQRCode(mDataBase: SQLiteDatabase, aFieldQRCodeList: List<FieldQRCode>) {
        // Opened before the try so that the finally block calls endTransaction only once a
        // transaction has actually begun.
        mDataBase.beginTransaction()
        try {
            for (mFieldQRCodeList in aFieldQRCodeList) {
                val mContentValues = ContentValues()
                // orEmpty() turns a null into "", matching the `?: ""` used for reaction history.
                mContentValues.put(
                    "FieldQRCodeID",
                    mFieldQRCodeList.fieldQRCodeID.orEmpty()
                )
                mContentValues.put(
                    "FieldID",
                    mFieldQRCodeList.fieldID.orEmpty()
                )
                mContentValues.put(
                    "QRCodeInputTypeID",
                    mFieldQRCodeList.qRCodeInputTypeID.orEmpty()
                )
                mContentValues.put(
                    "IsShowTextBox",
                    mFieldQRCodeList.isShowTextBox.orEmpty()
                )
                mContentValues.put(
                    "MappingFieldIDs",
                    mFieldQRCodeList.mappingFieldIDs.orEmpty()
                )
                mContentValues.put(
                    "SeparationSymbolID",
                    mFieldQRCodeList.separationSymbolID.orEmpty()
                )
                mContentValues.put(
                    "IsActive",
                    mFieldQRCodeList.isActive.orEmpty()
                )
                mContentValues.put(
                    "CreatedOn",
                    mFieldQRCodeList.createdOn.orEmpty()
                )
                mContentValues.put(
                    "CreatedBy",
                    mFieldQRCodeList.createdBy.orEmpty()
                )
                mContentValues.put(
                    "ModifiedOn",
                    mFieldQRCodeList.modifiedOn.orEmpty()
                )
                mContentValues.put(
                    "ModifiedBy",
                    mFieldQRCodeList.modifiedBy.orEmpty()
                )
                mContentValues.put(
                    "IsDeleted",
                    mFieldQRCodeList.isDeleted.orEmpty()
                )
                mContentValues.put(
                    "DeletedOn",
                    mFieldQRCodeList.deletedOn.orEmpty()
                )
                mContentValues.put(
                    "DeletedBy",
                    mFieldQRCodeList.deletedBy.orEmpty()
                )

                // One insert per item, all inside the same transaction, so the batch is committed
                // once rather than row by row.
                mDataBase.insertWithOnConflict(
                    "FieldQRCode",
                    null,
                    mContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
        } catch (aE: Exception) {
            aE.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Same all-or-nothing batch as insertFieldQRCode, for MenuLinkType rows. Nulls become "" and
     * clashing keys are replaced.
     */
    fun insertMenuLinkType(mDataBase: SQLiteDatabase, aMenuLinkType: List<MenuLinkType>) {
        mDataBase.beginTransaction()
        try {
            for (mMenuLinkType in aMenuLinkType) {
                val mContentValues = ContentValues()
                mContentValues.put(
                    "MenuLinkTypeID",
                    mMenuLinkType.menuLinkTypeID.orEmpty()
                )
                mContentValues.put(
                    "MenuLinkTypeName",
                    mMenuLinkType.menuLinkTypeName.orEmpty()
                )
                mContentValues.put(
                    "SortOrder",
                    mMenuLinkType.sortOrder.orEmpty()
                )
                mContentValues.put(
                    "IsActive",
                    mMenuLinkType.isActive.orEmpty()
                )
                mContentValues.put(
                    "CreatedOn",
                    mMenuLinkType.createdOn.orEmpty()
                )
                mContentValues.put(
                    "CreatedBy",
                    mMenuLinkType.createdBy.orEmpty()
                )
                mContentValues.put(
                    "ModifiedOn",
                    mMenuLinkType.modifiedOn.orEmpty()
                )
                mContentValues.put(
                    "ModifiedBy",
                    mMenuLinkType.modifiedBy.orEmpty()
                )
                mContentValues.put(
                    "IsDeleted",
                    mMenuLinkType.isDeleted.orEmpty()
                )
                mContentValues.put(
                    "DeletedOn",
                    mMenuLinkType.deletedOn.orEmpty()
                )
                mContentValues.put(
                    "DeletedBy",
                    mMenuLinkType.deletedBy.orEmpty()
                )

                mDataBase.insertWithOnConflict(
                    "MenuLinkType",
                    null,
                    mContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
        } catch (aE: Exception) {
            aE.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Same all-or-nothing batch as insertFieldQRCode, for MenuLinkSettings rows. With this many
     * columns, every key must match the table schema exactly, or the first bad insert rolls back
     * the whole list.
     */
    fun insertMenuLinkSettings(
        mDataBase: SQLiteDatabase,
        aMenuLinkSettings: List<MenuLinkSettings>
    ) {
        mDataBase.beginTransaction()
        try {
            for (mMenuLinkSettings in aMenuLinkSettings) {
                val mContentValues = ContentValues()
                mContentValues.put(
                    "MenuLinkSettingsID",
                    mMenuLinkSettings.menuLinkSettingsID.orEmpty()
                )
                mContentValues.put(
                    "MenuLinkName",
                    mMenuLinkSettings.menuLinkName.orEmpty()
                )
                mContentValues.put(
                    "MenuLinkIconID",
                    mMenuLinkSettings.menuLinkIconID.orEmpty()
                )
                mContentValues.put(
                    "MenuLinkTypeID",
                    mMenuLinkSettings.menuLinkTypeID.orEmpty()
                )
                mContentValues.put(
                    "AreaID",
                    mMenuLinkSettings.areaID.orEmpty()
                )
                mContentValues.put(
                    "ExternalURL",
                    mMenuLinkSettings.externalURL.orEmpty()
                )
                mContentValues.put(
                    "IsAvailableForMobile",
                    mMenuLinkSettings.isAvailableForMobile.orEmpty()
                )
                mContentValues.put(
                    "SecurityRoleID",
                    mMenuLinkSettings.securityRoleID.orEmpty()
                )
                mContentValues.put(
                    "UserID",
                    mMenuLinkSettings.userID.orEmpty()
                )
                mContentValues.put(
                    "RecordTypeID",
                    mMenuLinkSettings.recordTypeID.orEmpty()
                )
                mContentValues.put(
                    "ModuleID",
                    mMenuLinkSettings.moduleID.orEmpty()
                )
                mContentValues.put(
                    "MobileViewID",
                    mMenuLinkSettings.mobileViewID.orEmpty()
                )
                mContentValues.put(
                    "MobileFormID",
                    mMenuLinkSettings.mobileFormID.orEmpty()
                )
                mContentValues.put(
                    "RecordID",
                    mMenuLinkSettings.recordID.orEmpty()
                )
                mContentValues.put(
                    "LookupUsedModuleID",
                    mMenuLinkSettings.lookupUsedModuleID.orEmpty()
                )
                mContentValues.put(
                    "DocumentImagesMobViewID",
                    mMenuLinkSettings.documentImagesMobViewID.orEmpty()
                )
                mContentValues.put(
                    "DocumentImagesMobileFormID",
                    mMenuLinkSettings.documentImagesMobileFormID.orEmpty()
                )
                mContentValues.put(
                    "LibraryModuleRecordID",
                    mMenuLinkSettings.libraryModuleRecordID.orEmpty()
                )
                mContentValues.put(
                    "ChecklistID",
                    mMenuLinkSettings.checklistID.orEmpty()
                )
                mContentValues.put(
                    "ExecutedChecklistID",
                    mMenuLinkSettings.executedChecklistID.orEmpty()
                )
                mContentValues.put(
                    "IsActive",
                    mMenuLinkSettings.isActive.orEmpty()
                )
                mContentValues.put(
                    "CreatedOn",
                    mMenuLinkSettings.createdOn.orEmpty()
                )
                mContentValues.put(
                    "CreatedBy",
                    mMenuLinkSettings.createdBy.orEmpty()
                )
                mContentValues.put(
                    "ModifiedOn",
                    mMenuLinkSettings.modifiedOn.orEmpty()
                )
                mContentValues.put(
                    "ModifiedBy",
                    mMenuLinkSettings.modifiedBy.orEmpty()
                )
                mContentValues.put(
                    "IsDeleted",
                    mMenuLinkSettings.isDeleted.orEmpty()
                )
                mContentValues.put(
                    "DeletedOn",
                    mMenuLinkSettings.deletedOn.orEmpty()
                )
                mContentValues.put(
                    "DeletedBy",
                    mMenuLinkSettings.deletedBy.orEmpty()
                )
                mContentValues.put(
                    "ActivityModuleModuleID",
                    mMenuLinkSettings.activityModuleModuleID.orEmpty()
                )
                mContentValues.put(
                    "QRCodeFieldID",
                    mMenuLinkSettings.qRCodeFieldID.orEmpty()
                )
                mContentValues.put(
                    "IsHideLinkFromAppLeftMenu",
                    mMenuLinkSettings.isHideLinkFromAppLeftMenu.orEmpty()
                )
                // These two debug lines run once per item and only print values; they do not
                // change what is stored.
                Log.d(TAG, "MenuLinkSettings: ${mMenuLinkSettings.isHideLinkFromAppLeftMenu}")
                println("Result:-- ${mMenuLinkSettings.menuLinkLoadRecordViewActionTypeID}")
                // Unlike every other column in this file, a null here is stored as "0", not "", so
                // readers find "0" rather than an empty string when the flag was never sent.
                mContentValues.put(
                    "IsLoadFirstViewRecord",
                    mMenuLinkSettings.isLoadFirstViewRecord ?: "0"
                )
                mContentValues.put(
                    "MenuLinkLoadRecordViewActionTypeID",
                    mMenuLinkSettings.menuLinkLoadRecordViewActionTypeID.orEmpty()
                )
                mContentValues.put(
                    "WebFormTabID",
                    mMenuLinkSettings.webFormTabID.orEmpty()
                )
                mContentValues.put(
                    "MobileFormTabID",
                    mMenuLinkSettings.mobileFormTabID.orEmpty()
                )

                mDataBase.insertWithOnConflict(
                    "MenuLinkSettings",
                    null,
                    mContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
        } catch (aE: Exception) {
            aE.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Same all-or-nothing batch as the methods above, for trigger builder batch action field
     * mappings. Here the cleanup in finally has its own guard.
     */
    fun insertTriggerBuilderBatchActionFieldMapping(
        mDataBase: SQLiteDatabase,
        aTriggerBuilderBatchActionFieldMappings: List<TriggerBuilderBatchActionFieldMapping>
    ) {
        try {
            mDataBase.beginTransaction()
            for (mTriggerBuilderBatchActionFieldMapping in aTriggerBuilderBatchActionFieldMappings) {

                val mContentValues = ContentValues()
                mContentValues.put(
                    "TriggerBuilderBatchActionFieldMappingID",
                    mTriggerBuilderBatchActionFieldMapping.triggerBuilderBatchActionFieldMappingID.orEmpty()
                )

                mContentValues.put(
                    "TriggerBuilderID",
                    mTriggerBuilderBatchActionFieldMapping.triggerBuilderID.orEmpty()
                )

                mContentValues.put(
                    "ViewFieldID",
                    mTriggerBuilderBatchActionFieldMapping.viewFieldID.orEmpty()
                )

                mContentValues.put(
                    "ViewFieldInternalName",
                    mTriggerBuilderBatchActionFieldMapping.viewFieldInternalName.orEmpty()
                )

                mContentValues.put(
                    "AssignValue",
                    mTriggerBuilderBatchActionFieldMapping.assignValue.orEmpty()
                )

                mContentValues.put(
                    "ValueType",
                    mTriggerBuilderBatchActionFieldMapping.valueType.orEmpty()
                )

                mContentValues.put(
                    "DaysCount",
                    mTriggerBuilderBatchActionFieldMapping.daysCount.orEmpty()
                )

                mContentValues.put(
                    "IsDeleted",
                    mTriggerBuilderBatchActionFieldMapping.isDeleted.orEmpty()
                )

                mContentValues.put(
                    "CreatedOn",
                    mTriggerBuilderBatchActionFieldMapping.createdOn.orEmpty()
                )

                mContentValues.put(
                    "CreatedBy",
                    mTriggerBuilderBatchActionFieldMapping.createdBy.orEmpty()
                )

                mContentValues.put(
                    "ModifiedOn",
                    mTriggerBuilderBatchActionFieldMapping.modifiedOn.orEmpty()
                )

                mContentValues.put(
                    "ModifiedBy",
                    mTriggerBuilderBatchActionFieldMapping.modifiedBy.orEmpty()
                )

                mContentValues.put(
                    "DeletedOn",
                    mTriggerBuilderBatchActionFieldMapping.deletedOn.orEmpty()
                )

                mContentValues.put(
                    "DeletedBy",
                    mTriggerBuilderBatchActionFieldMapping.deletedBy.orEmpty()
                )

                mDataBase.insertWithOnConflict(
                    "TriggerBuilderBatchActionFieldMapping",
                    null,
                    mContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            // This is logged before the commit. The rows are only written when endTransaction runs
            // in finally, so the message can appear even if that commit then fails.
            mLogger.d(TAG, "Store TriggerBuilderBatchActionFieldMapping in DB")
        } catch (aE: Exception) {
            aE.printStackTrace()
        } finally {
            // An exception from endTransaction is printed here instead of propagating, so a failed
            // commit does not escape this method.
            try {
                mDataBase.endTransaction()
            } catch (aE: Exception) {
                aE.printStackTrace()
            }
        }
    }

}
