package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FieldType
import com.pelronix.tkenterprise.pojo.MobileFormSection
import com.pelronix.tkenterprise.pojo.MobileFormTab
import com.pelronix.tkenterprise.pojo.SubGridActionTaskFieldsMapping
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * Copies server lists into local SQLite tables, one method per table. Each method writes its whole
 * list in one transaction, upserting row by row, and leaves the given database open for the
 * caller.
 */
class TKInsertHelper : CommonValues {

    private val TAG: String

    /**
     * Writes each mapping as a row of SubgridActionTaskFieldsMapping. The other insert methods
     * below follow the same transaction, null and conflict rules.
     */
    fun insertSubGridActionTaskFieldsMapping(
        mDataBase: SQLiteDatabase,
        aSubGridActionTaskFieldsMapping: List<SubGridActionTaskFieldsMapping>
    ) {
        // An exception from any put or insert jumps past setTransactionSuccessful, so
        // endTransaction rolls back every row of this call. The exception is only printed, so the
        // caller sees a normal return either way.
        try {
            // If the caller already holds a transaction, this one nests inside it. A rollback here
            // then also makes the outer transaction roll back when it ends.
            mDataBase.beginTransaction()
            // Rows are written in list order, so when two entries share a key, the later entry is
            // the one that remains.
            for (i in aSubGridActionTaskFieldsMapping.indices) {
                val values = ContentValues()
                // A null becomes "" rather than SQL NULL, here and for every column below, so rows
                // written here never hold NULL. Readers must test for "" to find a missing value.
                values.put(
                    "SubgridActionTaskID",
                    if (aSubGridActionTaskFieldsMapping[i].subgridActionTaskID == null) "" else aSubGridActionTaskFieldsMapping[i].subgridActionTaskID
                )
                values.put(
                    "TriggerBuilderID",
                    if (aSubGridActionTaskFieldsMapping[i].triggerBuilderID == null) "" else aSubGridActionTaskFieldsMapping[i].triggerBuilderID
                )
                values.put(
                    "SourceFieldID",
                    if (aSubGridActionTaskFieldsMapping[i].sourceFieldID == null) "" else aSubGridActionTaskFieldsMapping[i].sourceFieldID
                )
                values.put(
                    "TargetFieldID",
                    if (aSubGridActionTaskFieldsMapping[i].targetFieldID == null) "" else aSubGridActionTaskFieldsMapping[i].targetFieldID
                )
                values.put(
                    "IsAutoMapping",
                    if (aSubGridActionTaskFieldsMapping[i].isAutoMapping == null) "" else aSubGridActionTaskFieldsMapping[i].isAutoMapping
                )
                values.put(
                    "IsCurrentDate",
                    if (aSubGridActionTaskFieldsMapping[i].isCurrentDate == null) "" else aSubGridActionTaskFieldsMapping[i].isCurrentDate
                )
                values.put(
                    "IsCurrentDateTime",
                    if (aSubGridActionTaskFieldsMapping[i].isCurrentDateTime == null) "" else aSubGridActionTaskFieldsMapping[i].isCurrentDateTime
                )
                values.put(
                    "IsCurrentUser",
                    if (aSubGridActionTaskFieldsMapping[i].isCurrentUser == null) "" else aSubGridActionTaskFieldsMapping[i].isCurrentUser
                )
                values.put(
                    "IsSpecificUser",
                    if (aSubGridActionTaskFieldsMapping[i].isSpecificUser == null) "" else aSubGridActionTaskFieldsMapping[i].isSpecificUser
                )
                values.put(
                    "DateActionValue1",
                    if (aSubGridActionTaskFieldsMapping[i].dateActionValue1 == null) "" else aSubGridActionTaskFieldsMapping[i].dateActionValue1
                )
                values.put(
                    "DateActionValue2",
                    if (aSubGridActionTaskFieldsMapping[i].dateActionValue2 == null) "" else aSubGridActionTaskFieldsMapping[i].dateActionValue2
                )
                values.put(
                    "DateActionValue3",
                    if (aSubGridActionTaskFieldsMapping[i].dateActionValue3 == null) "" else aSubGridActionTaskFieldsMapping[i].dateActionValue3
                )
                values.put(
                    "DateActionValue4",
                    if (aSubGridActionTaskFieldsMapping[i].dateActionValue4 == null) "" else aSubGridActionTaskFieldsMapping[i].dateActionValue4
                )
                values.put(
                    "IsActive",
                    if (aSubGridActionTaskFieldsMapping[i].isActive == null) "" else aSubGridActionTaskFieldsMapping[i].isActive
                )
                values.put(
                    "CreatedOn",
                    if (aSubGridActionTaskFieldsMapping[i].createdOn == null) "" else aSubGridActionTaskFieldsMapping[i].createdOn
                )
                values.put(
                    "CreatedBy",
                    if (aSubGridActionTaskFieldsMapping[i].createdBy == null) "" else aSubGridActionTaskFieldsMapping[i].createdBy
                )
                values.put(
                    "ModifiedOn",
                    if (aSubGridActionTaskFieldsMapping[i].modifiedOn == null) "" else aSubGridActionTaskFieldsMapping[i].modifiedOn
                )
                values.put(
                    "ModifiedBy",
                    if (aSubGridActionTaskFieldsMapping[i].modifiedBy == null) "" else aSubGridActionTaskFieldsMapping[i].modifiedBy
                )
                values.put(
                    "IsDeleted",
                    if (aSubGridActionTaskFieldsMapping[i].isDeleted == null) "" else aSubGridActionTaskFieldsMapping[i].isDeleted
                )
                values.put(
                    "DeletedOn",
                    if (aSubGridActionTaskFieldsMapping[i].deletedOn == null) "" else aSubGridActionTaskFieldsMapping[i].deletedOn
                )
                values.put(
                    "DeletedBy",
                    if (aSubGridActionTaskFieldsMapping[i].deletedBy == null) "" else aSubGridActionTaskFieldsMapping[i].deletedBy
                )
                // CONFLICT_REPLACE deletes any existing row that clashes on a unique or primary
                // key and then inserts this one, so a repeated sync overwrites rows instead of
                // failing. Entries whose key value was null all share the key "" and replace one
                // another.
                mDataBase.insertWithOnConflict(
                    "SubgridActionTaskFieldsMapping",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            // Only marks the batch for commit. The commit itself happens in endTransaction, after
            // the log line. An empty list still reaches here and commits nothing.
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store SubgridActionTaskFieldsMapping in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // endTransaction has its own try because it throws when no transaction is open, as
            // when beginTransaction itself failed. Without this, that error would escape the
            // finally block.
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes the given sections as rows of the MobileFormSection table, with the same
     * all-or-nothing transaction as the method above.
     */
    fun insertMobileFormSelectionData(
        mDataBase: SQLiteDatabase,
        aMobileFormSelectionData: List<MobileFormSection>
    ) {
        try {
            mDataBase.beginTransaction()
            // Later entries win over earlier ones with the same key, as above.
            for (i in aMobileFormSelectionData.indices) {
                val values = ContentValues()

                // Null fields are stored as "", never as SQL NULL.
                values.put(
                    "MobileFormSectionID",
                    if (aMobileFormSelectionData[i].mobileFormSectionID == null) "" else aMobileFormSelectionData[i].mobileFormSectionID
                )
                values.put(
                    "MobileFormTabID",
                    if (aMobileFormSelectionData[i].mobileFormTabID == null) "" else aMobileFormSelectionData[i].mobileFormTabID
                )
                values.put(
                    "SectionName",
                    if (aMobileFormSelectionData[i].sectionName == null) "" else aMobileFormSelectionData[i].sectionName
                )
                values.put(
                    "InternalName",
                    if (aMobileFormSelectionData[i].internalName == null) "" else aMobileFormSelectionData[i].internalName
                )
                values.put(
                    "Description",
                    if (aMobileFormSelectionData[i].description == null) "" else aMobileFormSelectionData[i].description
                )
                // If SortOrder otherwise holds numbers, a "" written for a null sorts after all of
                // them in an ascending ORDER BY, because SQLite orders numbers before text. For
                // example, 1, 2 and "" come back as 1, 2, "".
                values.put(
                    "SortOrder",
                    if (aMobileFormSelectionData[i].sortOrder == null) "" else aMobileFormSelectionData[i].sortOrder
                )
                values.put(
                    "ColumnInSection",
                    if (aMobileFormSelectionData[i].columnInSection == null) "" else aMobileFormSelectionData[i].columnInSection
                )
                values.put(
                    "FieldFocusID",
                    if (aMobileFormSelectionData[i].fieldFocusID == null) "" else aMobileFormSelectionData[i].fieldFocusID
                )
                values.put(
                    "IsHeaderHidden",
                    if (aMobileFormSelectionData[i].isHeaderHidden == null) "" else aMobileFormSelectionData[i].isHeaderHidden
                )
                values.put(
                    "IsVisible",
                    if (aMobileFormSelectionData[i].isVisible == null) "" else aMobileFormSelectionData[i].isVisible
                )
                values.put(
                    "IsCollapsed",
                    if (aMobileFormSelectionData[i].isCollapsed == null) "" else aMobileFormSelectionData[i].isCollapsed
                )
                values.put(
                    "IsActive",
                    if (aMobileFormSelectionData[i].isActive == null) "" else aMobileFormSelectionData[i].isActive
                )
                values.put(
                    "IsSystem",
                    if (aMobileFormSelectionData[i].isSystem == null) "" else aMobileFormSelectionData[i].isSystem
                )
                values.put(
                    "IsCustom",
                    if (aMobileFormSelectionData[i].isCustom == null) "" else aMobileFormSelectionData[i].isCustom
                )
                values.put(
                    "CreatedOn",
                    if (aMobileFormSelectionData[i].createdOn == null) "" else aMobileFormSelectionData[i].createdOn
                )
                values.put(
                    "CreatedBy",
                    if (aMobileFormSelectionData[i].createdBy == null) "" else aMobileFormSelectionData[i].createdBy
                )
                values.put(
                    "ModifiedOn",
                    if (aMobileFormSelectionData[i].modifiedOn == null) "" else aMobileFormSelectionData[i].modifiedOn
                )
                values.put(
                    "ModifiedBy",
                    if (aMobileFormSelectionData[i].modifiedBy == null) "" else aMobileFormSelectionData[i].modifiedBy
                )
                values.put(
                    "IsDeleted",
                    if (aMobileFormSelectionData[i].isDeleted == null) "" else aMobileFormSelectionData[i].isDeleted
                )
                values.put(
                    "DeletedOn",
                    if (aMobileFormSelectionData[i].deletedOn == null) "" else aMobileFormSelectionData[i].deletedOn
                )
                values.put(
                    "DeletedBy",
                    if (aMobileFormSelectionData[i].deletedBy == null) "" else aMobileFormSelectionData[i].deletedBy
                )
                // Replaces any row with a clashing key. A failure throws into the catch below and
                // undoes the whole list.
                mDataBase.insertWithOnConflict(
                    "MobileFormSection",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            // The commit runs in endTransaction. An empty list commits nothing.
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store MobileFormSection in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Guards the case where beginTransaction failed and no transaction is open to end.
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes the given field types into FieldType in one transaction. A failure on any entry
     * leaves the table as it was before the call.
     */
    fun insertFieldTypeData(mDataBase: SQLiteDatabase, aFieldType: List<FieldType>) {
        try {
            mDataBase.beginTransaction()
            for (i in aFieldType.indices) {
                val values = ContentValues()
                // Null fields are stored as "", never as SQL NULL.
                values.put(
                    "FieldTypeID",
                    if (aFieldType[i].fieldTypeID == null) "" else aFieldType[i].fieldTypeID
                )
                values.put(
                    "FieldTypeName",
                    if (aFieldType[i].fieldTypeName == null) "" else aFieldType[i].fieldTypeName
                )
                values.put(
                    "InternalName",
                    if (aFieldType[i].internalName == null) "" else aFieldType[i].internalName
                )
                values.put(
                    "IconID",
                    if (aFieldType[i].iconID == null) "" else aFieldType[i].iconID
                )
                values.put(
                    "IsActive",
                    if (aFieldType[i].isActive == null) "" else aFieldType[i].isActive
                )
                values.put(
                    "CreatedOn",
                    if (aFieldType[i].createdOn == null) "" else aFieldType[i].createdOn
                )
                values.put(
                    "CreatedBy",
                    if (aFieldType[i].createdBy == null) "" else aFieldType[i].createdBy
                )
                values.put(
                    "ModifiedOn",
                    if (aFieldType[i].modifiedOn == null) "" else aFieldType[i].modifiedOn
                )
                values.put(
                    "ModifiedBy",
                    if (aFieldType[i].modifiedBy == null) "" else aFieldType[i].modifiedBy
                )
                values.put(
                    "IsDeleted",
                    if (aFieldType[i].isDeleted == null) "" else aFieldType[i].isDeleted
                )
                values.put(
                    "DeletedOn",
                    if (aFieldType[i].deletedOn == null) "" else aFieldType[i].deletedOn
                )
                values.put(
                    "DeletedBy",
                    if (aFieldType[i].deletedBy == null) "" else aFieldType[i].deletedBy
                )
                // Replaces any row with a clashing key, so the last entry for a key is the one
                // kept.
                mDataBase.insertWithOnConflict(
                    "FieldType",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            // The commit runs in endTransaction after the log. An empty list commits nothing.
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store FieldType in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Guards the case where beginTransaction failed and no transaction is open to end.
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes the given subtypes into FieldSubType in one transaction. A failure on any entry
     * leaves the table as it was before the call.
     */
    fun insertFieldSubTypeData(mDataBase: SQLiteDatabase, aFieldSubType: List<FieldSubType>) {
        try {
            mDataBase.beginTransaction()
            for (i in aFieldSubType.indices) {
                val values = ContentValues()

                // Null fields are stored as "", never as SQL NULL. A subtype with a null
                // FieldTypeID gets "" in that column.
                values.put(
                    "FieldSubTypeID",
                    if (aFieldSubType[i].fieldSubTypeID == null) "" else aFieldSubType[i].fieldSubTypeID
                )
                values.put(
                    "FieldTypeID",
                    if (aFieldSubType[i].fieldTypeID == null) "" else aFieldSubType[i].fieldTypeID
                )
                values.put(
                    "FieldSubTypeName",
                    if (aFieldSubType[i].fieldSubTypeName == null) "" else aFieldSubType[i].fieldSubTypeName
                )
                values.put(
                    "InternalName",
                    if (aFieldSubType[i].internalName == null) "" else aFieldSubType[i].internalName
                )
                values.put(
                    "IsActive",
                    if (aFieldSubType[i].isActive == null) "" else aFieldSubType[i].isActive
                )
                values.put(
                    "CreatedOn",
                    if (aFieldSubType[i].createdOn == null) "" else aFieldSubType[i].createdOn
                )
                values.put(
                    "CreatedBy",
                    if (aFieldSubType[i].createdBy == null) "" else aFieldSubType[i].createdBy
                )
                values.put(
                    "ModifiedOn",
                    if (aFieldSubType[i].modifiedOn == null) "" else aFieldSubType[i].modifiedOn
                )
                values.put(
                    "ModifiedBy",
                    if (aFieldSubType[i].modifiedBy == null) "" else aFieldSubType[i].modifiedBy
                )
                values.put(
                    "IsDeleted",
                    if (aFieldSubType[i].isDeleted == null) "" else aFieldSubType[i].isDeleted
                )
                values.put(
                    "DeletedOn",
                    if (aFieldSubType[i].deletedOn == null) "" else aFieldSubType[i].deletedOn
                )
                values.put(
                    "DeletedBy",
                    if (aFieldSubType[i].deletedBy == null) "" else aFieldSubType[i].deletedBy
                )
                // Replaces any row with a clashing key, so the last entry for a key is the one
                // kept.
                mDataBase.insertWithOnConflict(
                    "FieldSubType",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            // The commit runs in endTransaction after the log. An empty list commits nothing.
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store FieldSubType in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Guards the case where beginTransaction failed and no transaction is open to end.
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes the given tabs into MobileFormTab in one transaction. A failure on any entry leaves
     * the table as it was before the call.
     */
    fun insertMobileFormTabData(mDataBase: SQLiteDatabase, aMobileFormTab: List<MobileFormTab>) {
        try {
            mDataBase.beginTransaction()
            for (i in aMobileFormTab.indices) {
                val values = ContentValues()
                // Null fields are stored as "", never as SQL NULL.
                values.put(
                    "MobileFormTabID",
                    if (aMobileFormTab[i].mobileFormTabID == null) "" else aMobileFormTab[i].mobileFormTabID
                )
                values.put(
                    "MobileFormID",
                    if (aMobileFormTab[i].mobileFormID == null) "" else aMobileFormTab[i].mobileFormID
                )
                values.put(
                    "TabName",
                    if (aMobileFormTab[i].tabName == null) "" else aMobileFormTab[i].tabName
                )
                values.put(
                    "InternalName",
                    if (aMobileFormTab[i].internalName == null) "" else aMobileFormTab[i].internalName
                )
                values.put(
                    "Description",
                    if (aMobileFormTab[i].description == null) "" else aMobileFormTab[i].description
                )
                // As with section SortOrder, a "" sorts after every numeric value in an ascending
                // ORDER BY.
                values.put(
                    "SortOrder",
                    if (aMobileFormTab[i].sortOrder == null) "" else aMobileFormTab[i].sortOrder
                )
                values.put(
                    "IsVisible",
                    if (aMobileFormTab[i].isVisible == null) "" else aMobileFormTab[i].isVisible
                )
                values.put(
                    "IsActive",
                    if (aMobileFormTab[i].isActive == null) "" else aMobileFormTab[i].isActive
                )
                values.put(
                    "IsSystem",
                    if (aMobileFormTab[i].isSystem == null) "" else aMobileFormTab[i].isSystem
                )
                values.put(
                    "IsCustom",
                    if (aMobileFormTab[i].isCustom == null) "" else aMobileFormTab[i].isCustom
                )
                values.put(
                    "CreatedOn",
                    if (aMobileFormTab[i].createdOn == null) "" else aMobileFormTab[i].createdOn
                )
                values.put(
                    "CreatedBy",
                    if (aMobileFormTab[i].createdBy == null) "" else aMobileFormTab[i].createdBy
                )
                values.put(
                    "ModifiedOn",
                    if (aMobileFormTab[i].modifiedOn == null) "" else aMobileFormTab[i].modifiedOn
                )
                values.put(
                    "ModifiedBy",
                    if (aMobileFormTab[i].modifiedBy == null) "" else aMobileFormTab[i].modifiedBy
                )
                values.put(
                    "IsDeleted",
                    if (aMobileFormTab[i].isDeleted == null) "" else aMobileFormTab[i].isDeleted
                )
                values.put(
                    "DeletedOn",
                    if (aMobileFormTab[i].deletedOn == null) "" else aMobileFormTab[i].deletedOn
                )
                values.put(
                    "DeletedBy",
                    if (aMobileFormTab[i].deletedBy == null) "" else aMobileFormTab[i].deletedBy
                )
                // Replaces any row with a clashing key, so the last entry for a key is the one
                // kept.
                mDataBase.insertWithOnConflict(
                    "MobileFormTab",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            // The commit runs in endTransaction after the log. An empty list commits nothing.
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store MobileFormTab in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Guards the case where beginTransaction failed and no transaction is open to end.
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
