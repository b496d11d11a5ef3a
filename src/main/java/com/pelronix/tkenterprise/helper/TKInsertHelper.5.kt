package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.FieldList
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.pojo.ListModel
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * Bulk writers for the List, ListValue, FieldOption, FieldList and MobileView tables. Each method
 * writes its whole batch in one transaction and reports no result, so a caller cannot tell a
 * committed batch from a rolled-back one.
 */
class TKInsertHelper : CommonValues {

    private val TAG: String = TKInsertHelper::class.java.name


    /**
     * Upserts every ListModel into List. A null getter value is stored as "" rather than SQL NULL.
     */
    fun insertListData(
        mDataBase: SQLiteDatabase,
        aListData: List<ListModel>
    ) {
        try {
            // If this call throws, the finally block still runs endTransaction with no transaction
            // open, and the inner catch absorbs that second failure.
            mDataBase.beginTransaction()
            for (index in aListData.indices) {
                val listContentValues = ContentValues()
                val list = aListData[index]
                // Null becomes "" here. If ListID is the table key, every row with a null ID maps
                // to the same "" key, and REPLACE keeps only the last of them.
                listContentValues.put(
                    "ListID",
                    if (list.getListID() == null) "" else list.getListID()
                )
                listContentValues.put(
                    "ListName",
                    if (list.getListName() == null) "" else list.getListName()
                )
                listContentValues.put(
                    "Description",
                    if (list.getDescription() == null) "" else list.getDescription()
                )
                listContentValues.put(
                    "IsMultiselect",
                    if (list.getIsMultiselect() == null) "" else list.getIsMultiselect()
                )
                listContentValues.put(
                    "IsGlobal",
                    if (list.getIsGlobal() == null) "" else list.getIsGlobal()
                )
                listContentValues.put(
                    "CreatedOn",
                    if (list.getCreatedOn() == null) "" else list.getCreatedOn()
                )
                listContentValues.put(
                    "CreatedBy",
                    if (list.getCreatedBy() == null) "" else list.getCreatedBy()
                )
                listContentValues.put(
                    "ModifiedOn",
                    if (list.getModifiedOn() == null) "" else list.getModifiedOn()
                )
                listContentValues.put(
                    "ModifiedBy",
                    if (list.getModifiedBy() == null) "" else list.getModifiedBy()
                )
                listContentValues.put(
                    "IsDeleted",
                    if (list.getIsDeleted() == null) "" else list.getIsDeleted()
                )
                listContentValues.put(
                    "DeletedOn",
                    if (list.getDeletedOn() == null) "" else list.getDeletedOn()
                )
                listContentValues.put(
                    "DeletedBy",
                    if (list.getDeletedBy() == null) "" else list.getDeletedBy()
                )
                listContentValues.put(
                    "IsSystem",
                    if (list.getIsSystem() == null) "" else list.getIsSystem()
                )
                // REPLACE deletes a conflicting row and inserts a new one. Any column not put
                // above takes its default rather than keeping its old value.
                mDataBase.insertWithOnConflict(
                    "List",
                    null,
                    listContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            // This is reached only if every row went in. Any exception in the loop skips it, so
            // endTransaction rolls back all rows from this call, not just the failing one. An
            // empty list commits an empty transaction.
            mDataBase.setTransactionSuccessful()
            // This is logged before endTransaction has actually committed.
            mLogger.d(TAG, "Store List in DB")
        } catch (e: Exception) {
            // The failure is only printed and never rethrown, so the caller carries on as if the
            // data were stored.
            e.printStackTrace()
        } finally {
            try {
                // This sits in finally so the transaction is never left open on the connection. It
                // commits if setTransactionSuccessful ran, and rolls back otherwise.
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Upserts every ListValue into ListValue, using the same transaction, null-to-"" and REPLACE
     * rules as insertListData.
     */
    fun insertListValueData(
        mDataBase: SQLiteDatabase,
        aListValueData: List<ListValue>
    ) {
        try {
            mDataBase.beginTransaction()
            var listValueContentValues: ContentValues
            var listValue: ListValue
            for (index in aListValueData.indices) {
                listValueContentValues = ContentValues()
                listValue = aListValueData[index]
                listValueContentValues.put(
                    "ListValueID",
                    if (listValue.getListValueID() == null) "" else listValue.getListValueID()
                )
                listValueContentValues.put(
                    "ListID",
                    if (listValue.getListID() == null) "" else listValue.getListID()
                )
                listValueContentValues.put(
                    "ValueField",
                    if (listValue.getValueField() == null) "" else listValue.getValueField()
                )
                listValueContentValues.put(
                    "TextField",
                    if (listValue.getTextField() == null) "" else listValue.getTextField()
                )
                // A null SortOrder is stored as "" text. SQLite orders numbers before text, so an
                // ORDER BY on this column puts such rows after every numeric one, where NULL would
                // have put them first.
                listValueContentValues.put(
                    "SortOrder",
                    if (listValue.getSortOrder() == null) "" else listValue.getSortOrder()
                )
                listValueContentValues.put(
                    "IsDefault",
                    if (listValue.getIsDefault() == null) "" else listValue.getIsDefault()
                )
                listValueContentValues.put(
                    "IsActive",
                    if (listValue.getIsActive() == null) "" else listValue.getIsActive()
                )
                listValueContentValues.put(
                    "IsSystem",
                    if (listValue.getIsSystem() == null) "" else listValue.getIsSystem()
                )
                listValueContentValues.put(
                    "IsCustom",
                    if (listValue.getIsCustom() == null) "" else listValue.getIsCustom()
                )
                listValueContentValues.put(
                    "CreatedOn",
                    if (listValue.getCreatedOn() == null) "" else listValue.getCreatedOn()
                )
                listValueContentValues.put(
                    "CreatedBy",
                    if (listValue.getCreatedBy() == null) "" else listValue.getCreatedBy()
                )
                listValueContentValues.put(
                    "ModifiedOn",
                    if (listValue.getModifiedOn() == null) "" else listValue.getModifiedOn()
                )
                listValueContentValues.put(
                    "ModifiedBy",
                    if (listValue.getModifiedBy() == null) "" else listValue.getModifiedBy()
                )
                listValueContentValues.put(
                    "IsDeleted",
                    if (listValue.getIsDeleted() == null) "" else listValue.getIsDeleted()
                )
                listValueContentValues.put(
                    "DeletedOn",
                    if (listValue.getDeletedOn() == null) "" else listValue.getDeletedOn()
                )
                listValueContentValues.put(
                    "DeletedBy",
                    if (listValue.getDeletedBy() == null) "" else listValue.getDeletedBy()
                )
                // Same ordering effect as SortOrder. A null Weightage is stored as "", not 0, so a
                // sum or comparison must not assume a number.
                listValueContentValues.put(
                    "Weightage",
                    if (listValue.getWeightage() == null) "" else listValue.getWeightage()
                )
                listValueContentValues.put(
                    "GlobalListValueID",
                    if (listValue.getGlobalListValueID() == null) "" else listValue.getGlobalListValueID()
                )
                listValueContentValues.put(
                    "ColorCode",
                    if (listValue.getColorCode() == null) "" else listValue.getColorCode()
                )
                mDataBase.insertWithOnConflict(
                    "ListValue",
                    null,
                    listValueContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            // As in insertListData, one bad row rolls back the whole ListValue batch.
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store ListValue in DB")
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
     * Upserts every FieldOption into FieldOption. Unlike the other methods, values go in
     * unchanged, so a null getter value is stored as SQL NULL and not "".
     */
    fun insertFieldOptionData(
        mDataBase: SQLiteDatabase,
        aFieldOptionData: List<FieldOption>
    ) {
        try {
            mDataBase.beginTransaction()
            var index = 0
            val size = aFieldOptionData.size
            // The size is read once before the loop, so the list must not change while this runs.
            while (index < size) {
                val fieldOption = aFieldOptionData[index]
                val fieldOptionContentValue = ContentValues()
                // No null substitution is done here. Readers of FieldOption must test IS NULL,
                // while the other tables written by this class need a test for "".
                fieldOptionContentValue.put(
                    "FieldOptionID",
                    fieldOption.getFieldOptionID()
                )
                fieldOptionContentValue.put("FieldID", fieldOption.getFieldID())
                fieldOptionContentValue.put("Value1", fieldOption.getValue1())
                fieldOptionContentValue.put("Value2", fieldOption.getValue2())
                fieldOptionContentValue.put("Value3", fieldOption.getValue3())
                fieldOptionContentValue.put("CreatedOn", fieldOption.getCreatedOn())
                fieldOptionContentValue.put("CreatedBy", fieldOption.getCreatedBy())
                fieldOptionContentValue.put("ModifiedOn", fieldOption.getModifiedOn())
                fieldOptionContentValue.put("ModifiedBy", fieldOption.getModifiedBy())
                fieldOptionContentValue.put("IsDeleted", fieldOption.getIsDeleted())
                fieldOptionContentValue.put("DeletedOn", fieldOption.getDeletedOn())
                fieldOptionContentValue.put("DeletedBy", fieldOption.getDeletedBy())
                fieldOptionContentValue.put(
                    "DefaultValue",
                    fieldOption.getDefaultValue()
                )
                fieldOptionContentValue.put(
                    "ImageYesURL",
                    fieldOption.getImageYesURL()
                )
                fieldOptionContentValue.put("ImageNoURL", fieldOption.getImageNoURL())
                fieldOptionContentValue.put(
                    "ImageNoStateURL",
                    fieldOption.getImageNoStateURL()
                )
                // REPLACE again drops the old row on a key conflict, so columns not listed above
                // revert to their defaults.
                mDataBase.insertWithOnConflict(
                    "FieldOption",
                    null,
                    fieldOptionContentValue,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
                ++index
            }
            // This is skipped if any row threw, and the whole FieldOption batch then rolls back.
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store FieldOption in DB")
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
     * Upserts every FieldList into FieldList, with nulls stored as "".
     */
    fun insertFieldListData(
        mDataBase: SQLiteDatabase,
        aFieldListData: List<FieldList>
    ) {
        try {
            mDataBase.beginTransaction()
            var index = 0
            val size = aFieldListData.size
            while (index < size) {
                val fieldList = aFieldListData[index]
                val fieldListContentValues = ContentValues()
                fieldListContentValues.put(
                    "FieldListID",
                    if (fieldList.getFieldListID() == null) "" else fieldList.getFieldListID()
                )
                fieldListContentValues.put(
                    "FieldID",
                    if (fieldList.getFieldID() == null) "" else fieldList.getFieldID()
                )
                fieldListContentValues.put(
                    "ListID",
                    if (fieldList.getListID() == null) "" else fieldList.getListID()
                )
                fieldListContentValues.put(
                    "CreatedOn",
                    if (fieldList.getCreatedOn() == null) "" else fieldList.getCreatedOn()
                )
                fieldListContentValues.put(
                    "CreatedBy",
                    if (fieldList.getCreatedBy() == null) "" else fieldList.getCreatedBy()
                )
                fieldListContentValues.put(
                    "ModifiedOn",
                    if (fieldList.getModifiedOn() == null) "" else fieldList.getModifiedOn()
                )
                fieldListContentValues.put(
                    "ModifiedBy",
                    if (fieldList.getModifiedBy() == null) "" else fieldList.getModifiedBy()
                )
                fieldListContentValues.put(
                    "IsDeleted",
                    if (fieldList.getIsDeleted() == null) "" else fieldList.getIsDeleted()
                )
                fieldListContentValues.put(
                    "DeletedOn",
                    if (fieldList.getDeletedOn() == null) "" else fieldList.getDeletedOn()
                )
                fieldListContentValues.put(
                    "DeletedBy",
                    if (fieldList.getDeletedBy() == null) "" else fieldList.getDeletedBy()
                )
                // A FieldList row without a parent stores "" here, so a check for no parent has to
                // compare with "" rather than use IS NULL.
                fieldListContentValues.put(
                    "ParentlistFieldID",
                    if (fieldList.getParentlistFieldID() == null) "" else fieldList.getParentlistFieldID()
                )
                fieldListContentValues.put(
                    "IsChildList",
                    if (fieldList.getIsChildList() == null) "" else fieldList.getIsChildList()
                )
                // Each row has its own ContentValues, built fresh in the loop, so no value can
                // carry over from the previous row.
                mDataBase.insertWithOnConflict(
                    "FieldList",
                    null,
                    fieldListContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
                ++index
            }
            // This is skipped if any row threw, and the whole FieldList batch then rolls back.
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store FieldList in DB")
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
     * Upserts every MobileView into MobileView, with nulls stored as "".
     */
    fun insertMobileViewData(
        mDataBase: SQLiteDatabase,
        aMobileViewList: List<MobileView>
    ) {
        try {
            mDataBase.beginTransaction()
            var index = 0
            val size = aMobileViewList.size
            while (index < size) {
                val listMobileView = aMobileViewList[index]
                val mobileviewContentValues = ContentValues()
                mobileviewContentValues.put(
                    "MobileViewID",
                    if (listMobileView.getMobileViewID() == null) "" else listMobileView.getMobileViewID()
                )
                mobileviewContentValues.put(
                    "ModuleID",
                    if (listMobileView.getModuleID() == null) "" else listMobileView.getModuleID()
                )
                mobileviewContentValues.put(
                    "ViewName",
                    if (listMobileView.getViewName() == null) "" else listMobileView.getViewName()
                )
                mobileviewContentValues.put(
                    "InternalName",
                    if (listMobileView.getInternalName() == null) "" else listMobileView.getInternalName()
                )
                mobileviewContentValues.put(
                    "Description",
                    if (listMobileView.getDescription() == null) "" else listMobileView.getDescription()
                )
                mobileviewContentValues.put(
                    "IsShowinContextMenu",
                    if (listMobileView.getIsShowinContextMenu() == null) "" else listMobileView.getIsShowinContextMenu()
                )
                // A null ViewOrder is stored as "", so under ORDER BY such views sort after all
                // numbered ones.
                mobileviewContentValues.put(
                    "ViewOrder",
                    if (listMobileView.getViewOrder() == null) "" else listMobileView.getViewOrder()
                )
                // The form IDs become "" when null, so "no associated form" reads as "" here, not
                // NULL.
                mobileviewContentValues.put(
                    "AssociatedMobileFormID",
                    if (listMobileView.getAssociatedMobileFormID() == null) "" else listMobileView.getAssociatedMobileFormID()
                )
                mobileviewContentValues.put(
                    "AssociatedTabletFormID",
                    if (listMobileView.getAssociatedTabletFormID() == null) "" else listMobileView.getAssociatedTabletFormID()
                )
                mobileviewContentValues.put(
                    "IsActive",
                    if (listMobileView.getIsActive() == null) "" else listMobileView.getIsActive()
                )
                mobileviewContentValues.put(
                    "IsDefault",
                    if (listMobileView.getIsDefault() == null) "" else listMobileView.getIsDefault()
                )
                mobileviewContentValues.put(
                    "IsSystem",
                    if (listMobileView.getIsSystem() == null) "" else listMobileView.getIsSystem()
                )
                mobileviewContentValues.put(
                    "IsCustom",
                    if (listMobileView.getIsCustom() == null) "" else listMobileView.getIsCustom()
                )
                mobileviewContentValues.put(
                    "CreatedOn",
                    if (listMobileView.getCreatedOn() == null) "" else listMobileView.getCreatedOn()
                )
                mobileviewContentValues.put(
                    "CreatedBy",
                    if (listMobileView.getCreatedBy() == null) "" else listMobileView.getCreatedBy()
                )
                mobileviewContentValues.put(
                    "ModifiedOn",
                    if (listMobileView.getModifiedOn() == null) "" else listMobileView.getModifiedOn()
                )
                mobileviewContentValues.put(
                    "ModifiedBy",
                    if (listMobileView.getModifiedBy() == null) "" else listMobileView.getModifiedBy()
                )
                mobileviewContentValues.put(
                    "IsDeleted",
                    if (listMobileView.getIsDeleted() == null) "" else listMobileView.getIsDeleted()
                )
                mobileviewContentValues.put(
                    "DeletedOn",
                    if (listMobileView.getDeletedOn() == null) "" else listMobileView.getDeletedOn()
                )
                mobileviewContentValues.put(
                    "DeletedBy",
                    if (listMobileView.getDeletedBy() == null) "" else listMobileView.getDeletedBy()
                )
                mobileviewContentValues.put(
                    "IsShowLocationPin",
                    if (listMobileView.getIsShowLocationPin() == null) "" else listMobileView.getIsShowLocationPin()
                )
                mobileviewContentValues.put(
                    "IsQRScannerShow",
                    if (listMobileView.getIsQRScannerShow() == null) "" else listMobileView.getIsQRScannerShow()
                )
                mobileviewContentValues.put(
                    "QRCodeGeneratorFieldID",
                    if (listMobileView.getQRCodeGeneratorFieldID() == null) "" else listMobileView.getQRCodeGeneratorFieldID()
                )
                mobileviewContentValues.put(
                    "IsViewOnly",
                    if (listMobileView.getIsViewOnly() == null) "" else listMobileView.getIsViewOnly()
                )
                // REPLACE replaces any row that conflicts on a key. Columns not put above are
                // reset to their defaults, not kept.
                mDataBase.insertWithOnConflict(
                    "MobileView",
                    null,
                    mobileviewContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
                ++index
            }
            // This is skipped if any row threw, and the whole MobileView batch then rolls back.
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store MobileView in DB")
        } catch (e: Exception) {
            // The exception is only printed, so a failed batch leaves MobileView as it was before
            // this call, with no signal to the caller.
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
