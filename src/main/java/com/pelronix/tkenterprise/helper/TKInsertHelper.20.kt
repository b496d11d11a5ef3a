package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.pelronix.tkenterprise.pojo.CareplanSubgrid
import com.pelronix.tkenterprise.pojo.Reactions.FieldReaction
import com.pelronix.tkenterprise.pojo.Reactions.Reaction
import com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory
import com.pelronix.tkenterprise.pojo.UserRoleMapping.TriggerBuilderSubGridCoreFieldMapping
import com.pelronix.tkenterprise.pojo.checklist.CheckListExecutionSettings
import com.pelronix.tkenterprise.webservice.CommonValues

// This file holds one part of the TKInsertHelper class: methods that write lists of
// careplan, checklist and reaction records into the local SQLite database in transactions.
// Members used here but declared in other parts of the class:
// val mLogger: Logger
// TAG is assigned during construction in another part of the class.
class TKInsertHelper : CommonValues {

    private val TAG: String

    /**
     * Writes every careplan subgrid row into the table named by cpModuleName in one transaction,
     * so either the whole list is stored or none of it is. The name is used directly as the table,
     * so it must name an existing table with these columns. An empty list still opens and commits
     * an empty transaction and still logs.
     */
    public fun insertCareplanSubgridData(mDataBase: SQLiteDatabase, careplanSubgridList: List<CareplanSubgrid>, cpModuleName: String) {
        // The finally block ends this transaction on every path, so the connection is never left
        // inside an open transaction, even when an insert throws.
        mDataBase.beginTransaction()
        try {
            for (aCareplanSubgrid in careplanSubgridList) {
                val values = ContentValues()
                // Null fields are stored as empty strings rather than SQL NULL, so readers of this
                // table get "" for a missing value.
                values.put("CarePlan2906ID", if (aCareplanSubgrid.carePlanID == null) "" else aCareplanSubgrid.carePlanID)
                values.put("CareplanDescription3012", if (aCareplanSubgrid.careplanDescription == null) "" else aCareplanSubgrid.careplanDescription)
                values.put("CareplanManagerID3018", if (aCareplanSubgrid.careplanManagerID == null) "" else aCareplanSubgrid.careplanManagerID)
                values.put("HandoverNotesID", if (aCareplanSubgrid.handoverNotesID == null) "" else aCareplanSubgrid.handoverNotesID)
                values.put("Incomingcomments3016", if (aCareplanSubgrid.incomingcomments == null) "" else aCareplanSubgrid.incomingcomments)
                values.put("Outgoingcomments3013", if (aCareplanSubgrid.outgoingcomments == null) "" else aCareplanSubgrid.outgoingcomments)
                values.put("OutgoingProfile3015", if (aCareplanSubgrid.outgoingProfile == null) "" else aCareplanSubgrid.outgoingProfile)
                values.put("OutgoingNurse3014", if (aCareplanSubgrid.outgoingNurse == null) "" else aCareplanSubgrid.outgoingNurse)
                values.put("CreatedBy", if (aCareplanSubgrid.createdBy == null) "" else aCareplanSubgrid.createdBy)
                values.put("CreatedOn", if (aCareplanSubgrid.createdOn == null) "" else aCareplanSubgrid.createdOn)
                values.put("ModifiedOn", if (aCareplanSubgrid.modifiedOn == null) "" else aCareplanSubgrid.modifiedOn)
                values.put("ModifiedBy", if (aCareplanSubgrid.modifiedBy == null) "" else aCareplanSubgrid.modifiedBy)
                values.put("IsDeleted", if (aCareplanSubgrid.IsDeleted == null) "" else aCareplanSubgrid.IsDeleted)
                values.put("DeletedOn", if (aCareplanSubgrid.deletedOn == null) "" else aCareplanSubgrid.deletedOn)
                values.put("DeletedBy", if (aCareplanSubgrid.deletedBy == null) "" else aCareplanSubgrid.deletedBy)
                // FollowUp3017 is the only column here whose null becomes "0" rather than "", so a
                // missing value reads as zero.
                values.put("FollowUp3017", if (aCareplanSubgrid.followUp == null) "0" else aCareplanSubgrid.followUp)
                values.put("IsActive", if (aCareplanSubgrid.IsActive == null) "" else aCareplanSubgrid.IsActive)
                values.put("IsLocal", if (aCareplanSubgrid.IsLocal == null) "" else aCareplanSubgrid.IsLocal)
                values.put("KPIModifiedOn", if (aCareplanSubgrid.kPIModifiedOn == null) "" else aCareplanSubgrid.kPIModifiedOn)
                values.put("AutoSequenceNo", if (aCareplanSubgrid.autoSequenceNo == null) "" else aCareplanSubgrid.autoSequenceNo)
                // With CONFLICT_REPLACE, a row that collides with a stored one on a unique or
                // primary key constraint replaces it, so writing the same records again overwrites
                // them instead of failing. Two elements of the list with the same key leave only
                // the later one stored.
                mDataBase.insertWithOnConflict(cpModuleName, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            // This is reached only when no insert threw. For example, with three elements where
            // the second insert throws, this line is skipped and endTransaction rolls back the
            // first row, so nothing from the call is stored.
            mDataBase.setTransactionSuccessful()
            // The log line is written only after the batch is marked successful, so it never
            // appears for a rolled-back batch.
            mLogger.d(TAG, "Store $cpModuleName in DB")
        } catch (e: Exception) {
            // The exception is printed and not rethrown, and the method returns nothing, so the
            // caller cannot tell a rolled-back batch from a stored one.
            e.printStackTrace()
        } finally {
            // If this runs inside an outer transaction, ending it without the success mark makes
            // the outer transaction roll back as well.
            mDataBase.endTransaction()
        }
    }

    /**
     * This uses the same all-or-nothing pattern as the careplan insert, but the table is fixed as
     * CheckListExecutionSettings. Nulls become "" and key collisions replace the stored row.
     */
    public fun insertCheckListExecutionSettingsData(mDataBase: SQLiteDatabase, aCareplanSettings: List<CheckListExecutionSettings>){
        mDataBase.beginTransaction()
        try {
            // The loop variable reuses the list parameter's name, so inside the loop that name
            // refers to one element, not the list.
            for(aCareplanSettings in aCareplanSettings) {
                val values = ContentValues()
                values.put("CheckListExecutionSettingsID",if(aCareplanSettings.checkListExecutionSettingsID == null) "" else aCareplanSettings.checkListExecutionSettingsID)
                values.put("ModuleID",if(aCareplanSettings.moduleID == null) "" else aCareplanSettings.moduleID)
                values.put("SecurityRoleIDs",if(aCareplanSettings.securityRoleIDs == null) "" else aCareplanSettings.securityRoleIDs)
                values.put("SecurityUserIDs",if(aCareplanSettings.securityUserIDs == null) "" else aCareplanSettings.securityUserIDs)
                values.put("IsActive",if(aCareplanSettings.isActive == null) "" else aCareplanSettings.isActive)
                values.put("IsDeleted",if(aCareplanSettings.isDeleted == null) "" else aCareplanSettings.isDeleted)
                values.put("CreatedOn",if(aCareplanSettings.createdOn == null) "" else aCareplanSettings.createdOn)
                values.put("CreatedBy",if(aCareplanSettings.createdBy == null) "" else aCareplanSettings.createdBy)
                values.put("ModifiedOn",if(aCareplanSettings.modifiedOn == null) "" else aCareplanSettings.modifiedOn)
                values.put("ModifiedBy",if(aCareplanSettings.modifiedBy == null) "" else aCareplanSettings.modifiedBy)
                values.put("IsDeleted",if(aCareplanSettings.isDeleted == null) "" else aCareplanSettings.isDeleted)
                values.put("DeletedOn",if(aCareplanSettings.deletedOn == null) "" else aCareplanSettings.deletedOn)
                values.put("DeletedBy",if(aCareplanSettings.deletedBy == null) "" else aCareplanSettings.deletedBy)
                mDataBase.insertWithOnConflict(
                    "CheckListExecutionSettings",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
            mLogger.d(TAG, "Store CheckListExecutionSettings in DB")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * This writes trigger builder subgrid-to-core-field mappings all-or-nothing into
     * TriggerBuilderSubGridCoreFieldMapping. Unlike the two methods above, it logs nothing on
     * success, and a failure shows only as a printed stack trace.
     */
    fun insertSubGridCoreFieldMapping(mDataBase: SQLiteDatabase, aSubGridCoreFieldMapping: List<TriggerBuilderSubGridCoreFieldMapping>
    ) {
        mDataBase.beginTransaction()
        try {
            // As above, the loop variable shadows the list parameter, so inside the loop the name
            // refers to one mapping.
            for(aSubGridCoreFieldMapping in aSubGridCoreFieldMapping) {
                val values = ContentValues()
                values.put("TriggerBuilderSubGridCoreFieldMappingID",
                    if(aSubGridCoreFieldMapping.triggerBuilderSubGridCoreFieldMappingID == null) "" else aSubGridCoreFieldMapping.triggerBuilderSubGridCoreFieldMappingID)
                values.put("TriggerBuilderID",if(aSubGridCoreFieldMapping.triggerBuilderID == null) "" else aSubGridCoreFieldMapping.triggerBuilderID)
                values.put("SubGridFieldID",if(aSubGridCoreFieldMapping.subGridFieldID == null) "" else aSubGridCoreFieldMapping.subGridFieldID)
                values.put("CoreFieldID",if(aSubGridCoreFieldMapping.coreFieldID == null) "" else aSubGridCoreFieldMapping.coreFieldID)
                values.put("CreatedOn",if(aSubGridCoreFieldMapping.createdOn == null) "" else aSubGridCoreFieldMapping.createdOn)
                values.put("CreatedBy",if(aSubGridCoreFieldMapping.createdBy == null) "" else aSubGridCoreFieldMapping.createdBy)
                values.put("ModifiedOn",if(aSubGridCoreFieldMapping.modifiedOn == null) "" else aSubGridCoreFieldMapping.modifiedOn)
                values.put("ModifiedBy",if(aSubGridCoreFieldMapping.modifiedBy == null) "" else aSubGridCoreFieldMapping.modifiedBy)
                values.put("IsDeleted",if(aSubGridCoreFieldMapping.isDeleted == null) "" else aSubGridCoreFieldMapping.isDeleted)
                values.put("DeletedOn",if(aSubGridCoreFieldMapping.deletedOn == null) "" else aSubGridCoreFieldMapping.deletedOn)
                values.put("DeletedBy",if(aSubGridCoreFieldMapping.deletedBy == null) "" else aSubGridCoreFieldMapping.deletedBy)
                mDataBase.insertWithOnConflict(
                    "TriggerBuilderSubGridCoreFieldMapping",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * This writes field reactions into FieldReaction in one transaction. Nulls become "", key
     * collisions replace the stored row, and any thrown insert rolls back the whole list with no
     * signal to the caller.
     */
    public fun insertFieldReaction(mDataBase: SQLiteDatabase, aFieldReaction : List<FieldReaction>){
        mDataBase.beginTransaction()
        try {
            for(aFieldReaction in aFieldReaction) {
                val values = ContentValues()
                values.put("CreatedBy", if (aFieldReaction.createdBy == null) "" else aFieldReaction.createdBy)
                values.put("CreatedOn", if (aFieldReaction.createdOn == null) "" else aFieldReaction.createdOn)
                values.put("DeletedBy", if (aFieldReaction.deletedBy == null) "" else aFieldReaction.deletedBy)
                values.put("DeletedOn", if (aFieldReaction.deletedOn == null) "" else aFieldReaction.deletedOn)
                values.put("IsDeleted", if (aFieldReaction.isDeleted == null) "" else aFieldReaction.isDeleted)
                values.put("ModifiedOn", if (aFieldReaction.modifiedOn == null) "" else aFieldReaction.modifiedOn)
                values.put("ModifiedBy", if (aFieldReaction.modifiedBy == null) "" else aFieldReaction.modifiedBy)
                values.put("FieldReactionID", if (aFieldReaction.fieldReactionID == null) "" else aFieldReaction.fieldReactionID)
                values.put("FieldID", if (aFieldReaction.fieldID == null) "" else aFieldReaction.fieldID)
                values.put("ReactionID", if (aFieldReaction.reactionID == null) "" else aFieldReaction.reactionID)
                values.put("LabelName1", if (aFieldReaction.labelName1 == null) "" else aFieldReaction.labelName1)
                values.put("LabelName2", if (aFieldReaction.labelName2 == null) "" else aFieldReaction.labelName2)
                values.put("IconURL1", if (aFieldReaction.iconURL1 == null) "" else aFieldReaction.iconURL1)
                values.put("IconURL2", if (aFieldReaction.iconURL2 == null) "" else aFieldReaction.iconURL2)
                values.put("IsShowLabel", if (aFieldReaction.isShowLabel == null) "" else aFieldReaction.isShowLabel)
                values.put("Alignment", if (aFieldReaction.alignment == null) "" else aFieldReaction.alignment)
                mDataBase.insertWithOnConflict(
                    "FieldReaction",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * The same pattern applies to the Reaction table. No success log is written, and an empty list
     * commits an empty transaction.
     */
    fun insertReaction(mDataBase: SQLiteDatabase, aReaction : List<Reaction>){
        mDataBase.beginTransaction()
        try {
            for(aReaction in aReaction) {
                val values = ContentValues()
                values.put("CreatedBy", if (aReaction.createdBy == null) "" else aReaction.createdBy)
                values.put("CreatedOn", if (aReaction.createdOn == null) "" else aReaction.createdOn)
                values.put("DeletedBy", if (aReaction.deletedBy == null) "" else aReaction.deletedBy)
                values.put("DeletedOn", if (aReaction.deletedOn == null) "" else aReaction.deletedOn)
                values.put("IsDeleted", if (aReaction.isDeleted == null) "" else aReaction.isDeleted)
                values.put("ModifiedOn", if (aReaction.modifiedOn == null) "" else aReaction.modifiedOn)
                values.put("ModifiedBy", if (aReaction.modifiedBy == null) "" else aReaction.modifiedBy)
                values.put("ReactionID", if (aReaction.reactionID == null) "" else aReaction.reactionID)
                values.put("ReactionName", if (aReaction.reactionName == null) "" else aReaction.reactionName)
                values.put("IconFileName1", if (aReaction.iconFileName1 == null) "" else aReaction.iconFileName1)
                values.put("IconFileName2", if (aReaction.iconFileName2 == null) "" else aReaction.iconFileName2)
                values.put("IsActive", if (aReaction.isActive == null) "" else aReaction.isActive)
                mDataBase.insertWithOnConflict(
                    "Reaction",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }

    /**
     * The same pattern applies to ReactionHistory: each list element becomes one row, a duplicate
     * key within the list keeps the last element, and a failure part way leaves the table as it
     * was before the call.
     */
    fun insertReactionHistory(mDataBase: SQLiteDatabase, aReactionHistory : List<ReactionHistory>){
        mDataBase.beginTransaction()
        try {
            for(aReactionHistory in aReactionHistory) {
                val values = ContentValues()
                values.put("CreatedBy", if (aReactionHistory.createdBy == null) "" else aReactionHistory.createdBy)
                values.put("CreatedOn", if (aReactionHistory.createdOn == null) "" else aReactionHistory.createdOn)
                values.put("DeletedBy", if (aReactionHistory.deletedBy == null) "" else aReactionHistory.deletedBy)
                values.put("DeletedOn", if (aReactionHistory.deletedOn == null) "" else aReactionHistory.deletedOn)
                values.put("IsDeleted", if (aReactionHistory.isDeleted == null) "" else aReactionHistory.isDeleted)
                values.put("ModifiedOn", if (aReactionHistory.modifiedOn == null) "" else aReactionHistory.modifiedOn)
                values.put("ModifiedBy", if (aReactionHistory.modifiedBy == null) "" else aReactionHistory.modifiedBy)
                values.put("ReactionHistoryID", if (aReactionHistory.reactionHistoryID == null) "" else aReactionHistory.reactionHistoryID)
                values.put("ModuleID", if (aReactionHistory.moduleID == null) "" else aReactionHistory.moduleID)
                values.put("FieldID", if (aReactionHistory.fieldID == null) "" else aReactionHistory.fieldID)
                values.put("FieldReactionID", if (aReactionHistory.fieldReactionID == null) "" else aReactionHistory.fieldReactionID)
                values.put("ReactionID", if (aReactionHistory.reactionID == null) "" else aReactionHistory.reactionID)
                values.put("ReactedOn", if (aReactionHistory.reactedOn == null) "" else aReactionHistory.reactedOn)
                values.put("ReactedBy", if (aReactionHistory.reactedBy == null) "" else aReactionHistory.reactedBy)
                values.put("RecordID", if (aReactionHistory.recordID == null) "" else aReactionHistory.recordID)
                mDataBase.insertWithOnConflict(
                    "ReactionHistory",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            mDataBase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDataBase.endTransaction()
        }
    }
}
