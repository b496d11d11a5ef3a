package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.IconSwitchMapping
import com.pelronix.tkenterprise.pojo.custommenu.AppHomeMainSettings
import com.pelronix.tkenterprise.pojo.custommenu.AppHomeModuleIconSettings
import com.pelronix.tkenterprise.pojo.fixedlisthide.TriggerBuilderFixedListCoreFieldMapping
import com.pelronix.tkenterprise.pojo.office365.SharePointAuditLog
import com.pelronix.tkenterprise.webservice.CommonValues

class TKInsertHelper : CommonValues {

    private val TAG = TKInsertHelper::class.java.simpleName

    fun insertTriggerBuilderFixedListHideMapping(
        mDataBase: SQLiteDatabase,
        triggerBuilderFixedListCoreFieldMapping: MutableList<TriggerBuilderFixedListCoreFieldMapping>
    ) {
        // No exception from this method reaches the caller, so a failed batch shows only as a
        // stack trace and a missing log line.
        try {
            try {
                mDataBase.beginTransaction()

                 // An empty list still opens and commits a transaction that writes nothing.
                 for (triggerBuilderFixedList in triggerBuilderFixedListCoreFieldMapping) {
                    val newRow = ContentValues()
                    // Null fields are stored as empty strings rather than SQL NULL, so readers of
                    // this table have to treat "" as absent.
                    newRow.put("TriggerBuilderFixedListCoreFieldMappingID", triggerBuilderFixedList.triggerBuilderFixedListCoreFieldMappingID ?: "")
                    newRow.put("TriggerBuilderID", triggerBuilderFixedList.triggerBuilderID ?: "")
                    newRow.put("FormID", triggerBuilderFixedList.formID ?: "")
                    newRow.put("TargertHideID", triggerBuilderFixedList.targertHideID ?: "")

                    newRow.put("TargetMap", triggerBuilderFixedList.targetMap ?: "")
                    newRow.put("ListValueID", triggerBuilderFixedList.listValueID ?: "")
                    newRow.put("CreatedBy", triggerBuilderFixedList.createdBy ?: "")
                    newRow.put("CreatedOn", triggerBuilderFixedList.createdOn ?: "")
                    newRow.put("ModifiedBy", triggerBuilderFixedList.modifiedBy ?: "")
                    newRow.put("ModifiedOn", triggerBuilderFixedList.modifiedOn ?: "")
                    newRow.put("DeletedBy", triggerBuilderFixedList.deletedBy ?: "")
                    newRow.put("DeletedOn", triggerBuilderFixedList.deletedOn ?: "")
                    newRow.put("IsDeleted", triggerBuilderFixedList.isDeleted ?: "")
                    newRow.put("FixedListFieldID", triggerBuilderFixedList.fixedListFieldID ?: "")
                    // CONFLICT_REPLACE removes any existing row that clashes on a unique or
                    // primary key before inserting this one, so resending the same ID overwrites
                    // the stored row instead of failing.
                    mDataBase.insertWithOnConflict(
                        "TriggerBuilderFixedListCoreFieldMapping",
                        null,
                        newRow,
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                }
                // Reached only when every insert returned normally; without this mark,
                // endTransaction in the finally block rolls back every row of the batch.
                mDataBase.setTransactionSuccessful()
                mLogger.d(TAG, "Store TriggerBuilderFixedListCoreFieldMapping in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // endTransaction is wrapped on its own so that a failure while committing or
                // rolling back cannot escape the finally block.
                try {
                    mDataBase.endTransaction()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null where clause matches every row, so this empties the table outside any transaction.
     */
    fun deleteTriggerBuilderFixedListHideMapping(mDataBase: SQLiteDatabase) {
        try {
            mDataBase.delete("TriggerBuilderFixedListCoreFieldMapping", null, null)
            mLogger.d(TAG, "Store TriggerBuilderFixedListCoreFieldMapping in DB DELETED")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun insertAppHomeMainSettings(mDataBase: SQLiteDatabase, aAppHomeMainSettings: MutableList<AppHomeMainSettings>){
        // beginTransaction is outside the try, so if it throws, endTransaction is skipped and the
        // exception goes to the caller. Failures inside the loop are swallowed and the whole batch
        // is rolled back.
        mDataBase.beginTransaction()
        try {
            for (value in aAppHomeMainSettings){
                val contentValues:ContentValues = ContentValues()
                contentValues.put("AppHomeMainSettingsID",value.appHomeMainSettingsID?:"")
                contentValues.put("MenuItemFontName",value.menuItemFontName?:"")
                contentValues.put("MenuItemFontColor",value.menuItemFontColor ?:"")
                contentValues.put("MenuItemFontSize",value.menuItemFontSize ?: "")
                contentValues.put("MenuItemBackgroundColorSingle",value.menuItemBackgroundColorSingle ?: "")
                contentValues.put("MenuItemBackgroundColorMulti",value.menuItemBackgroundColorMulti ?: "")
                contentValues.put("HomeScreenBackgroundColor",value.homeScreenBackgroundColor ?:"")
                contentValues.put("IsHideMenuItemText",value.isHideMenuItemText ?: "")
                contentValues.put("MobileColumnLayout",value.mobileColumnLayout ?: "")
                contentValues.put("MobileLogoURL",value.mobileLogoURL ?: "")
                contentValues.put("TabletColumnLayout",value.tabletColumnLayout ?: "")
                contentValues.put("TabletLogoURL",value.tabletLogoURL ?: "")
                contentValues.put("PoweredByLogoMode",value.poweredByLogoMode ?: "")
                contentValues.put("SettingMenuBackgroundColor",value.settingMenuBackgroundColor ?: "")
                contentValues.put("SettingMenuPosition",value.settingMenuPosition ?: "")
                contentValues.put("SettingIconTextFontColor",value.settingIconTextFontColor ?: "")
                contentValues.put("PrivacyPolicyURL",value.privacyPolicyURL ?: "")
                contentValues.put("IsHideSettingMenuText",value.isHideSettingMenuText ?: "")
                contentValues.put("IsActive",value.isActive ?: "")
                contentValues.put("CreatedOn",value.createdOn ?: "")
                contentValues.put("CreatedBy",value.createdBy ?: "")
                contentValues.put("ModifiedOn",value.modifiedOn ?: "")
                contentValues.put("ModifiedBy",value.modifiedBy ?: "")
                contentValues.put("IsDeleted",value.isDeleted ?: "")
                contentValues.put("DeletedOn",value.deletedOn ?: "")
                contentValues.put("DeletedBy",value.deletedBy ?: "")
                contentValues.put("IsHideMainLogo",value.isHideMainLogo ?: "")
                contentValues.put("IsHideNavigationBar",value.isHideNavigationBar ?: "")
                contentValues.put("PoweredByPosition",value.poweredByPosition ?: "")
                contentValues.put("MobileBackgroundImageURL",value.mobileBackgroundImageURL ?: "")
                contentValues.put("TabletBackgroundImageURL ",value.tabletBackgroundImageURL ?: "")
                contentValues.put("HidePoweredbyTKLogo",value.hidePoweredbyTKLogo ?: "")

                // Rows that share a key with a stored row replace it, so a full resend refreshes
                // the table without deleting it first.
                mDataBase.insertWithOnConflict("AppHomeMainSettings",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
        }catch (e:Exception){
            e.printStackTrace()
        }finally {
            // Commits only if setTransactionSuccessful ran; otherwise every row inserted in this
            // call is discarded.
            mDataBase.endTransaction()
        }
    }

    fun insertAppHomeModuleIconSettings(mDataBase: SQLiteDatabase, aAppHomeModuleIconSettings: MutableList<AppHomeModuleIconSettings>){
        // A single transaction for the batch means either all icon settings are stored or none
        // are.
        mDataBase.beginTransaction()
        try {
            for (value in aAppHomeModuleIconSettings){
                val contentValues:ContentValues = ContentValues()
                contentValues.put("AppHomeModuleIconSettingsID",value.appHomeModuleIconSettingsID ?: "")
                contentValues.put("ModuleID",value.moduleID ?: "")
                contentValues.put("IsCustomMenuIcon",value.isCustomMenuIcon ?: "")
                contentValues.put("CustomListIconURL",value.customListIconURL ?: "")
                contentValues.put("CustomGridIconURL",value.customGridIconURL ?: "")
                contentValues.put("IsActive",value.isActive ?: "")
                contentValues.put("CreatedOn",value.createdOn ?: "")
                contentValues.put("CreatedBy",value.createdBy ?: "")
                contentValues.put("ModifiedOn",value.modifiedOn ?: "")
                contentValues.put("ModifiedBy",value.modifiedBy ?: "")
                contentValues.put("IsDeleted",value.isDeleted ?: "")
                contentValues.put("DeletedOn",value.deletedOn ?: "")
                contentValues.put("DeletedBy",value.deletedBy ?: "")
                contentValues.put("IsAppMenuLink",value.isAppMenuLink ?: "")
                contentValues.put("SortOrder",value.sortOrder ?: "")


                // Replacement is keyed on whatever unique constraint the table defines, which a
                // repeated AppHomeModuleIconSettingsID would hit.
                mDataBase.insertWithOnConflict("AppHomeModuleIconSettings",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE)
            }
            mDataBase.setTransactionSuccessful()
        }catch (e:Exception){
            e.printStackTrace()
        }finally {
            mDataBase.endTransaction()
        }
    }

    fun insertIconSwitchMapping(mDataBase: SQLiteDatabase, aIconSwitchMappingDetail: MutableList<IconSwitchMapping>){
        mDataBase.beginTransaction()
        try {
            for (mapping in aIconSwitchMappingDetail){
                val newRow = ContentValues()
                newRow.put("IconSwitchMappingID", mapping.iconSwitchMappingID ?: "")
                newRow.put("ModuleID", mapping.moduleID ?: "")
                newRow.put("FieldID", mapping.fieldID ?: "")
                newRow.put("SourceFieldID", mapping.sourceFieldID ?: "")
                newRow.put("TargetFieldID", mapping.targetFieldID ?: "")
                newRow.put("CreatedBy", mapping.createdBy ?: "")
                newRow.put("CreatedOn", mapping.createdOn ?: "")
                newRow.put("ModifiedBy", mapping.modifiedBy ?: "")
                newRow.put("ModifiedOn", mapping.modifiedOn ?: "")
                newRow.put("IsDeleted", mapping.isDeleted ?: "")
                newRow.put("DeletedBy", mapping.deletedBy ?: "")
                newRow.put("DeletedOn", mapping.deletedOn ?: "")
                newRow.put("IsArrival", mapping.isArrival ?: "")
                newRow.put("IsMobileField", mapping.isMobileField ?: "")
                newRow.put("IsDeparture", mapping.isDeparture ?: "")
                newRow.put("UserID", mapping.userID ?: "")
                print("ICONSwitchMapping----$mapping")
                mDataBase.insertWithOnConflict(
                    "IconSwitchMapping",
                    null,
                    newRow,
                    SQLiteDatabase.CONFLICT_REPLACE
                )

            }
            // Logged before the transaction is marked successful, so the message appears even
            // though the commit happens later in endTransaction.
            mLogger.d(TAG, "Store IconSwitchMapping in DB")
            mDataBase.setTransactionSuccessful()
        }catch (e:Exception){
            e.printStackTrace()
        }finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * A single row is still wrapped in a transaction so it is written with an explicit commit.
     */
    fun insertSharePointAuditLog(mDataBase: SQLiteDatabase, aLog: SharePointAuditLog) {
        try {
            mDataBase.beginTransaction()
            val newRow = ContentValues()
            // Unlike the batch inserts, nulls are not replaced with "", so a null property is
            // stored as SQL NULL.
            newRow.put("SharePointAuditLogID", aLog.sharePointAuditLogID)
            newRow.put("ActionName", aLog.actionName)
            newRow.put("Description", aLog.description)
            newRow.put("SharePointSiteURL", aLog.sharePointSiteURL)
            newRow.put("SharePointListName", aLog.sharePointListName)
            newRow.put("UserEmail", aLog.userEmail)
            newRow.put("CreatedOn", aLog.createdOn)
            newRow.put("CreatedBy", aLog.createdBy)
            mDataBase.insertWithOnConflict("SharePointAuditLog", null, newRow, SQLiteDatabase.CONFLICT_REPLACE)
            // Any exception before this line skips the mark, and the row is rolled back with no
            // log or rethrow.
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
        } finally {
            // Errors from ending the transaction are discarded so this method never throws from
            // the finally block.
            try { mDataBase.endTransaction() } catch (_: Exception) {}
        }
    }
}
