/*
 * Copies values from a record into other module tables of the local SQLite database, driven by
 * trigger rows and their field mappings. checkCopyDataFilter handles a record just saved on a
 * form. setBatchProcessCopydata handles one trigger named by a batch process. Both check the
 * trigger's data filter and then call copy, which updates a target record found by matchingTarget
 * or inserts a new one, and then writes a log row. Exceptions are caught and printed in the two
 * entry points.
 */
package com.pelronix.tkenterprise.utils

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Module
import java.util.Locale
import java.util.UUID

/**
 * Copy-data triggers: after a record of a module is saved (or picked by a batch process), its
 * values are copied into the target modules named by the trigger's field mapping
 * (TriggerBuilderMapping). With IsOverwrite "1" a target record whose primary fields match the
 * source's is updated instead of a new one being added. Each copy is logged in ModuleCopyDataLogs
 * with IsLocal=1, and the copied rows are marked IsLocal=1, so the next sync posts them.
 */
class TKCopyModuleData(val mContext: Context? = null) {

    /**
     * Both are built on first use and are null without a context. A null database makes each entry
     * point return at once, and a null filter helper makes any trigger that has a filter fail.
     */
    private val mDBHelper: TKDbHelper? by lazy { mContext?.let { TKDbHelper(it) } }
    private val mItemFilter: TKSubGridItemFilterFunction? by lazy { mContext?.let { TKSubGridItemFilterFunction(it) } }

    /**
     * Reads every row into column-name maps and turns SQL NULL into an empty string. `use` closes
     * the cursor even on error.
     */
    private fun rows(aDB: SQLiteDatabase, aSql: String, vararg aArgs: String): List<LinkedHashMap<String, String>> {
        val aRows = ArrayList<LinkedHashMap<String, String>>()
        aDB.rawQuery(aSql, aArgs).use { c ->
            while (c.moveToNext()) {
                val aRow = LinkedHashMap<String, String>()
                for (i in 0 until c.columnCount) aRow[c.getColumnName(i)] = c.getString(i) ?: ""
                aRows.add(aRow)
            }
        }
        return aRows
    }

    /**
     * IsDeleted "1"/"true" or IsActive "0"/"false" marks a row not live, with the words compared
     * ignoring case. A missing column counts as live.
     */
    private fun isLive(aRow: Map<String, String>) =
        aRow["IsDeleted"] != "1" && !aRow["IsDeleted"].equals("true", true) && aRow["IsActive"] != "0" && !aRow["IsActive"].equals("false", true)

    /** Runs the form's copy-data triggers for the record aRecordID just saved with aValues. */
    fun checkCopyDataFilter(aFormID: String?, aModule: Module?, aValues: ArrayList<CommonSaveValue>?, aRecordID: String?) {
        val aDB = mDBHelper?.getDb() ?: return
        val aTable = aModule?.internalName ?: return
        try {
            val aSource = LinkedHashMap<String, String>()
            // The stored row is loaded first and the saved values then overwrite it, so an edited
            // field is copied with its new value. value is preferred over textValue.
            rows(aDB, "SELECT * FROM \"$aTable\" WHERE ${aTable}ID = ?", aRecordID ?: "").firstOrNull()?.let { aSource.putAll(it) }
            aValues?.forEach { v -> if (!v.InternalName.isNullOrEmpty()) aSource[v.InternalName] = v.value ?: v.textValue ?: "" }
            // Picks triggers whose action name contains Copy, that name target primary fields, or
            // that have any mapping. Batch-process copy triggers are left to
            // setBatchProcessCopydata.
            val aTriggers = rows(
                aDB,
                "SELECT T.* FROM TriggerBuilder T LEFT JOIN TriggerAction A ON A.TriggerActionID = T.TriggerActionID " +
                    "WHERE T.FormID = ? AND (A.InternalName LIKE '%Copy%' OR IFNULL(T.TargetModulePrimaryFields,'') <> '' " +
                    "OR T.TriggerBuilderID IN (SELECT TriggerBuilderID FROM TriggerBuilderMapping)) AND IFNULL(T.IsBatchProcessCopyData,'0') NOT IN ('1','true')",
                aFormID ?: ""
            ).filter { isLive(it) }
            for (aTrigger in aTriggers) {
                if (passes(aTrigger["AssociatedID"] ?: "", aTable, aSource)) copy(aDB, aTrigger, aModule, aSource, aRecordID ?: "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Runs copy-data trigger aTriggerBuilderID of a batch process on the record aSource. */
    fun setBatchProcessCopydata(aAssociatedID: String, aSource: HashMap<String, String>, aModule: Module?, aTriggerBuilderID: String) {
        val aDB = mDBHelper?.getDb() ?: return
        val aTable = aModule?.internalName ?: return
        try {
            val aTrigger = rows(aDB, "SELECT * FROM TriggerBuilder WHERE TriggerBuilderID = ?", aTriggerBuilderID).firstOrNull() ?: return
            val aRow = LinkedHashMap(aSource)
            // The source ID comes from the column named after the table plus ID, for example
            // ProjectID for Project, and is empty when that column is absent.
            if (passes(aAssociatedID, aTable, aRow)) copy(aDB, aTrigger, aModule, aRow, aSource["${aTable}ID"] ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** True when there is no data filter, or the source record passes it. */
    private fun passes(aFilterID: String, aTable: String, aSource: LinkedHashMap<String, String>): Boolean =
        aFilterID.isEmpty() || mItemFilter?.getFilterConditionResult(aFilterID, aTable, aSource) == true

    /**
     * Returns the field's internal name, or an empty string when no field has that ID.
     */
    private fun fieldName(aDB: SQLiteDatabase, aFieldID: String): String =
        rows(aDB, "SELECT InternalName FROM Field WHERE FieldID = ?", aFieldID).firstOrNull()?.get("InternalName") ?: ""

    private fun copy(aDB: SQLiteDatabase, aTrigger: Map<String, String>, aModule: Module, aSource: Map<String, String>, aSourceID: String) {
        val aTriggerID = aTrigger["TriggerBuilderID"] ?: return
        val aMappings = rows(aDB, "SELECT * FROM TriggerBuilderMapping WHERE TriggerBuilderID = ? AND IFNULL(IsDeleted,'0') IN ('0','false')", aTriggerID)
        // Each target module gets one pass. Mappings without a TargetModuleID group under the
        // empty key, which matches no module and is skipped.
        for ((aTargetModuleID, aTargetMappings) in aMappings.groupBy { it["TargetModuleID"] ?: "" }) {
            val aTargetTable = rows(aDB, "SELECT InternalName FROM Module WHERE ModuleID = ?", aTargetModuleID).firstOrNull()?.get("InternalName")
            if (aTargetTable.isNullOrEmpty()) continue
            // Only existing target columns are written, so a mapping to a missing column is
            // dropped instead of failing the write.
            val aColumns = rows(aDB, "PRAGMA table_info(\"$aTargetTable\")").map { it["name"] ?: "" }.toSet()
            val aValues = ContentValues()
            for (aMapping in aTargetMappings) {
                val aFrom = fieldName(aDB, aMapping["SourceModuleFieldID"] ?: "")
                val aTo = fieldName(aDB, aMapping["TargetModuleFieldID"] ?: "")
                if (aFrom.isNotEmpty() && aTo in aColumns && aSource.containsKey(aFrom)) aValues.put(aTo, aSource[aFrom])
            }
            // With no usable mapping for this target, nothing is written and no log row is made.
            if (aValues.size() == 0) continue
            val aNow = TKHelper().getUTCTime()
            val aUser = TKHelper().getCurrentUser()
            // Overwrite is on for "1" or "true" in any case; otherwise each run inserts a new
            // target record.
            var aTargetID = if (aTrigger["IsOverwrite"] == "1" || aTrigger["IsOverwrite"].equals("true", true)) {
                matchingTarget(aDB, aTrigger, aSource, aTargetTable, aColumns)
            } else null
            val aAction: String
            if (aTargetID != null) {
                aAction = "Update"
                if ("ModifiedOn" in aColumns) aValues.put("ModifiedOn", aNow)
                if ("ModifiedBy" in aColumns) aValues.put("ModifiedBy", aUser)
                if (Utility.isLocal in aColumns) aValues.put(Utility.isLocal, "1")
                aDB.update("\"$aTargetTable\"", aValues, "${aTargetTable}ID = ?", arrayOf(aTargetID))
            } else {
                aAction = "Insert"
                aTargetID = UUID.randomUUID().toString().uppercase(Locale.ROOT)
                val aDefaults = mapOf("${aTargetTable}ID" to aTargetID, "CreatedOn" to aNow, "ModifiedOn" to aNow, "CreatedBy" to aUser,
                    "ModifiedBy" to aUser, "IsDeleted" to "0", "IsActive" to "1", Utility.isLocal to "1")
                // Defaults only fill columns the target has and the mappings left unset, so mapped
                // values win. The ID is then set regardless, so no mapping can replace it.
                aDefaults.forEach { (k, v) -> if (k in aColumns && !aValues.containsKey(k)) aValues.put(k, v) }
                aValues.put("${aTargetTable}ID", aTargetID)
                aDB.insert("\"$aTargetTable\"", null, aValues)
            }
            // One log row is written per target record, recording Insert or Update and the
            // trigger.
            val aLog = ContentValues()
            aLog.put("ModuleCopyDataLogsID", UUID.randomUUID().toString().uppercase(Locale.ROOT))
            aLog.put("SourceModuleID", aModule.moduleID ?: "")
            aLog.put("SourceRecordID", aSourceID)
            aLog.put("TargetModuleID", aTargetModuleID)
            aLog.put("TargetRecordID", aTargetID)
            aLog.put("LogActionType", aAction)
            aLog.put("ActionComments", "Copied from ${aModule.internalName}")
            aLog.put("IsDeleted", "0")
            aLog.put("CreatedOn", aNow)
            aLog.put("CreatedBy", aUser)
            aLog.put("IsLocal", "1")
            aLog.put("TriggerBuilderID", aTriggerID)
            aDB.insert("ModuleCopyDataLogs", null, aLog)
        }
    }

    /** The target record whose primary fields hold the source's primary field values, or null. */
    private fun matchingTarget(aDB: SQLiteDatabase, aTrigger: Map<String, String>, aSource: Map<String, String>,
                               aTargetTable: String, aColumns: Set<String>): String? {
        val aSourceFields = (aTrigger["SourceModulePrimaryFields"] ?: "").split(",").map { fieldName(aDB, it.trim()) }
        val aTargetFields = (aTrigger["TargetModulePrimaryFields"] ?: "").split(",").map { fieldName(aDB, it.trim()) }
        // Both lists must match in length and every source name must resolve. An empty setting
        // splits into one blank ID; if that finds no field, it gives an empty name and so no
        // match.
        if (aSourceFields.isEmpty() || aSourceFields.size != aTargetFields.size || aSourceFields.any { it.isEmpty() }) return null
        if (aTargetFields.any { it !in aColumns }) return null
        val aWhere = aTargetFields.joinToString(" AND ") { "\"$it\" = ?" }
        // Values pair by position: source fields A,B with target fields X,Y query X = A's value
        // and Y = B's value. A source field absent from the record compares as an empty string.
        // Deleted targets are skipped, and the first match is used.
        val aArgs = aSourceFields.map { aSource[it] ?: "" }.toTypedArray()
        return rows(aDB, "SELECT ${aTargetTable}ID AS id FROM \"$aTargetTable\" WHERE $aWhere AND IFNULL(IsDeleted,'0') IN ('0','false')", *aArgs)
            .firstOrNull()?.get("id")
    }
}
