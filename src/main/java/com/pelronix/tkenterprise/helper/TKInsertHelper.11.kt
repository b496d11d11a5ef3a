package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.TriggerBuilder
import com.pelronix.tkenterprise.pojo.TriggerBuilderCalculationFieldMapping
import com.pelronix.tkenterprise.webservice.CommonValues
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridColumn
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField

/**
 * Each method writes one list into one table inside a single transaction, with clashing rows
 * replaced.
 */
class TKInsertHelper : CommonValues {

    private val TAG = TKInsertHelper::class.java.simpleName

    /**
     * Writes one MobileSubgridField row per list item. A null getter value is stored as an empty
     * string, never as NULL. An empty list still opens and commits an empty transaction.
     */
    fun insertSubGridFields(
        mDataBase: SQLiteDatabase,
        subgridFieldAssignment: List<MobileSubgridField>
    ) {
        // Every insert below joins this transaction, so the whole list is committed together or
        // not at all. Batching the inserts this way also avoids a separate commit per row.
        mDataBase.beginTransaction()
        try {
            var x = 0
            // This is the index of the last item, or -1 for an empty list, which skips the loop
            // entirely. With 3 items the loop writes x = 0, 1, 2 and stops after 2.
            val size = subgridFieldAssignment.size - 1
            if (size >= 0) {
                do {
                    val aValues = ContentValues()
                    val aSubGridField = subgridFieldAssignment[x]
                    aValues.put(
                        "MobileSubgridID",
                        aSubGridField.getMobileSubgridID() ?: ""
                    )
                    aValues.put(
                        "MobileSubgridFieldID",
                        aSubGridField.getMobileSubgridFieldID() ?: ""
                    )
                    aValues.put(
                        "MobileSubgridColumnID",
                        aSubGridField.getMobileSubgridColumnID() ?: ""
                    )
                    aValues.put("FieldID", aSubGridField.getFieldID() ?: "")
                    aValues.put(
                        "SourceFieldID",
                        aSubGridField.getSourceFieldID() ?: ""
                    )
                    aValues.put(
                        "AssignToFieldID",
                        aSubGridField.getAssignToFieldID() ?: ""
                    )
                    aValues.put(
                        "IsAutoCreate",
                        aSubGridField.getIsAutoCreate() ?: ""
                    )
                    aValues.put(
                        "IsReadonly",
                        aSubGridField.getIsReadOnly() ?: ""
                    )
                    aValues.put(
                        "IsReferenced",
                        aSubGridField.getIsReferenced() ?: ""
                    )
                    aValues.put("RowNo", aSubGridField.getRowNo() ?: "")
                    aValues.put("ColumnNo", aSubGridField.getColumnNo() ?: "")
                    aValues.put("RowSpan", aSubGridField.getRowSpan() ?: "")
                    aValues.put("ColumnSpan", aSubGridField.getColumnSpan() ?: "")
                    aValues.put("Alignment", aSubGridField.getAlignment() ?: "")
                    aValues.put("CreatedOn", aSubGridField.getCreatedOn() ?: "")
                    aValues.put("CreatedBy", aSubGridField.getCreatedBy() ?: "")
                    aValues.put("ModifiedOn", aSubGridField.getModifiedOn() ?: "")
                    aValues.put("ModifiedBy", aSubGridField.getModifiedBy() ?: "")
                    aValues.put("IsDeleted", aSubGridField.getIsDeleted() ?: "")
                    aValues.put("DeletedOn", aSubGridField.getDeletedOn() ?: "")
                    aValues.put("DeletedBy", aSubGridField.getDeletedBy() ?: "")
                    aValues.put(
                        "IsAllowSubTotal",
                        aSubGridField.getIsAllowSubTotal() ?: ""
                    )
                    aValues.put("IsVisible", aSubGridField.getIsVisible() ?: "")
                    aValues.put(
                        "CopyTotalCoreFieldID",
                        aSubGridField.getCopyTotalCoreFieldID() ?: ""
                    )
                    aValues.put(
                        "IsHideFieldTitle",
                        aSubGridField.getIsHideFieldTitle() ?: ""
                    )
                    val sqLiteDatabase = mDataBase
                    // 5 is SQLiteDatabase.CONFLICT_REPLACE. A row that breaks a unique or primary
                    // key constraint is deleted and this one is inserted in its place, so saving
                    // the same data again keeps one row per key. The returned row id is not
                    // checked.
                    sqLiteDatabase.insertWithOnConflict(
                        "MobileSubgridField",
                        null,
                        aValues,
                        5
                    )
                    // This is the only exit from the loop, reached after the item at the last
                    // index has been written.
                    if (x === size) {
                        break
                    }
                    x++
                } while (true)
            }
            mLogger.d(TAG, "Store MobileSubgridField in DB")
            // This must stay the last statement in the try. Anything that throws after it would
            // still let endTransaction commit.
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            // Any failure, including one insert throwing, skips setTransactionSuccessful.
            // endTransaction then rolls back every row written by this call, not just the failing
            // one. The exception is only printed, so the caller gets no sign that nothing was
            // saved.
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * Unlike the other methods, values here have no ?: "" default, so a null getter value is
     * stored as NULL rather than an empty string. Queries on this table must allow for NULL.
     */
    fun insertSubGridColumns(
        mDataBase: SQLiteDatabase,
        mobileSubgridColumn: List<MobileSubgridColumn>
    ) {
        mDataBase.beginTransaction()
        try {
            var x = 0
            val size = mobileSubgridColumn.size - 1
            if (size >= 0) {
                do {
                    val aValues = ContentValues()
                    val aSubGridColumn = mobileSubgridColumn[x]
                    aValues.put(
                        "MobileSubgridColumnID",
                        aSubGridColumn.getMobileSubgridColumnID()
                    )
                    aValues.put(
                        "MobileSubgridID",
                        aSubGridColumn.getMobileSubgridID()
                    )
                    aValues.put("ColumnNo", aSubGridColumn.getColumnNo())
                    aValues.put("Width", aSubGridColumn.getWidth())
                    aValues.put("CreatedOn", aSubGridColumn.getCreatedOn())
                    aValues.put("CreatedBy", aSubGridColumn.getCreatedBy())
                    aValues.put("ModifiedOn", aSubGridColumn.getModifiedOn())
                    aValues.put("ModifiedBy", aSubGridColumn.getModifiedBy())
                    aValues.put("IsDeleted", aSubGridColumn.getIsDeleted())
                    aValues.put("DeletedOn", aSubGridColumn.getDeletedOn())
                    aValues.put("DeletedBy", aSubGridColumn.getDeletedBy())
                    val sqLiteDatabase = mDataBase
                    sqLiteDatabase.insertWithOnConflict(
                        "MobileSubgridColumn",
                        null,
                        aValues,
                        5
                    )
                    if (x === size) {
                        break
                    }
                    x++
                } while (true)
            }
            mLogger.d(TAG, "Store MobileSubgridColumn in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * The list holds TriggerBuilder items despite the parameter name, and each becomes one
     * TriggerBuilder row. Null getter values are stored as empty strings.
     */
    fun insertTriggerBuilderData(
        mDataBase: SQLiteDatabase,
        mobileSubgridColumn: List<TriggerBuilder>
    ) {
        mDataBase.beginTransaction()
        try {
            var x = 0
            val size = mobileSubgridColumn.size - 1
            if (size >= 0) {
                do {
                    val aValues = ContentValues()
                    val aTriggerBuilder = mobileSubgridColumn[x]
                    aValues.put(
                        "TriggerBuilderID", aTriggerBuilder.getTriggerBuilderID() ?: ""
                    )
                    aValues.put(
                        "TriggerActionID", aTriggerBuilder.getTriggerActionID() ?: ""
                    )
                    aValues.put(
                        "TriggerOnTypeID", aTriggerBuilder.getTriggerOnTypeID() ?: ""
                    )
                    aValues.put(
                        "AssociatedID", aTriggerBuilder.getAssociatedID() ?: ""
                    )
                    aValues.put(
                        "IsWebTrigger", aTriggerBuilder.getIsWebTrigger() ?: ""
                    )
                    aValues.put(
                        "IsFormTrigger", aTriggerBuilder.getIsFormTrigger() ?: ""
                    )
                    aValues.put(
                        "SaveOnFieldID", aTriggerBuilder.getSaveOnFieldID() ?: ""
                    )
                    aValues.put(
                        "ActionValue1", aTriggerBuilder.getActionValue1() ?: ""
                    )
                    aValues.put(
                        "ActionValue2", aTriggerBuilder.getActionValue2() ?: ""
                    )
                    aValues.put(
                        "ActionValue3", aTriggerBuilder.getActionValue3() ?: ""
                    )
                    aValues.put(
                        "ActionValue4", aTriggerBuilder.getActionValue4() ?: ""
                    )
                    aValues.put(
                        "ActionValue5", aTriggerBuilder.getActionValue5() ?: ""
                    )
                    aValues.put(
                        "ActionValue6", aTriggerBuilder.getActionValue6() ?: ""
                    )
                    aValues.put(
                        "ActionValue7", aTriggerBuilder.getActionValue7() ?: ""
                    )
                    aValues.put("ActionValue8", aTriggerBuilder.getActionValue8() ?: "")
                    aValues.put(
                        "IsActive", aTriggerBuilder.getIsActive() ?: ""
                    )
                    aValues.put(
                        "CreatedOn", aTriggerBuilder.getCreatedOn() ?: ""
                    )
                    aValues.put(
                        "CreatedBy", aTriggerBuilder.getCreatedBy() ?: ""
                    )
                    aValues.put(
                        "ModifiedOn", aTriggerBuilder.getModifiedOn() ?: ""
                    )
                    aValues.put(
                        "ModifiedBy", aTriggerBuilder.getModifiedBy() ?: ""
                    )
                    aValues.put(
                        "IsDeleted", aTriggerBuilder.getIsDeleted() ?: ""
                    )
                    aValues.put(
                        "DeletedOn", aTriggerBuilder.getDeletedOn() ?: ""
                    )
                    aValues.put(
                        "DeletedBy", aTriggerBuilder.getDeletedBy() ?: ""
                    )
                    aValues.put("FormID", aTriggerBuilder.getFormID() ?: "")
                    aValues.put(
                        "IsOverwrite",
                        aTriggerBuilder.getIsOverwrite() ?: ""
                    )
                    aValues.put(
                        "SourceModulePrimaryFields",
                        aTriggerBuilder.getSourceModulePrimaryFields() ?: ""
                    )
                    aValues.put(
                        "TargetModulePrimaryFields",
                        aTriggerBuilder.getTargetModulePrimaryFields() ?: ""
                    )
                    aValues.put(
                        "IsBatchProcessCopyData",
                        aTriggerBuilder.getIsBatchProcessCopyData() ?: ""
                    )
                    aValues.put(
                        "BatchProcessTriggerBuilderID",
                        aTriggerBuilder.getBatchProcessTriggerBuilderID() ?: ""
                    )
                    aValues.put(
                        "ShowSourceRecordLink",
                        aTriggerBuilder.getShowSourceRecordLink() ?: ""
                    )
                    aValues.put(
                        "SourceRecordLinkName",
                        aTriggerBuilder.getSourceRecordLinkName() ?: ""
                    )
                    val sqLiteDatabase = mDataBase
                    sqLiteDatabase.insertWithOnConflict(
                        "TriggerBuilder",
                        null,
                        aValues,
                        5
                    )
                    if (x === size) {
                        break
                    }
                    x++
                } while (true)
            }
            mLogger.d(TAG, "Store TriggerBuilder in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * This follows the same pattern as the other methods, writing one
     * TriggerBuilderCalculationFieldMapping row per item with nulls stored as empty strings.
     */
    fun insertTriggerBuilderCalculationFieldMappingData(
        mDataBase: SQLiteDatabase,
        aTriggerBuilderCalculationFieldMapping: List<TriggerBuilderCalculationFieldMapping>
    ) {
        mDataBase.beginTransaction()
        try {
            var x = 0
            val size = aTriggerBuilderCalculationFieldMapping.size - 1
            if (size >= 0) {
                do {
                    // The item is read inside apply, so the bare put calls below go to this
                    // ContentValues.
                    val contentValues = ContentValues().apply {
                        val aBuilders = aTriggerBuilderCalculationFieldMapping[x]
                        put("TriggerBuilderID", aBuilders.getTriggerBuilderID() ?: "")
                        put("TriggerBuilderCalculationFieldMappingID", aBuilders.getTriggerBuilderCalculationFieldMappingID() ?: "")
                        put("MarkerText", aBuilders.getMarkerText() ?: "")
                        put("FieldMap", aBuilders.getFieldMap() ?: "")
                        put("ModuleID", aBuilders.getModuleID() ?: "")
                        put("RecordID", aBuilders.getRecordID() ?: "")
                        put("FieldID", aBuilders.getFieldID() ?: "")
                        put("CreatedOn", aBuilders.getCreatedOn() ?: "")
                        put("CreatedBy", aBuilders.getCreatedBy() ?: "")
                        put("ModifiedOn", aBuilders.getModifiedOn() ?: "")
                        put("ModifiedBy", aBuilders.getModifiedBy() ?: "")
                        put("IsDeleted", aBuilders.getIsDeleted() ?: "")
                        put("DeletedOn", aBuilders.getDeletedOn() ?: "")
                        put("DeletedBy", aBuilders.getDeletedBy() ?: "")
                    }
                    val sqLiteDatabase = mDataBase
                    // The same conflict rule as the other tables applies: 5 replaces an existing
                    // row with a clashing key.
                    sqLiteDatabase.insertWithOnConflict("TriggerBuilderCalculationFieldMapping", null, contentValues, 5)
                    if (x === size) {
                        break
                    }
                    x++
                } while (true)
            }
            mLogger.d(TAG, "Store TriggerBuilderCalculationFieldMapping in DB")
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }
}
