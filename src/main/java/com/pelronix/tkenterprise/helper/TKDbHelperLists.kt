package com.pelronix.tkenterprise.helper

import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.view.SubgridView

// Record queries of the module lists (TKDynamicList, TKDynamicLookupList, embedded lists) whose
// callers pass named arguments, which Kotlin allows only on Kotlin functions: extensions of
// TKDbHelper (the rest of the list queries are in TKDbHelper.java, "---- lists ----").

private fun TKDbHelper.listRows(sql: String, args: List<String>): ArrayList<HashMap<String, String>> {
    val rows = ArrayList<HashMap<String, String>>()
    getDb().rawQuery(sql, args.toTypedArray()).use { c ->
        while (c.moveToNext()) {
            val row = HashMap<String, String>()
            for (i in 0 until c.columnCount) row[c.getColumnName(i)] = c.getString(i) ?: ""
            rows.add(row)
        }
    }
    return rows
}

private fun TKDbHelper.listCount(sql: String, args: List<String>): Int =
    getDb().rawQuery(sql, args.toTypedArray()).use { if (it.moveToFirst()) it.getInt(0) else 0 }

/**
 * WHERE clause of a module list: rows not deleted, inside the view filter aSubFilter (a
 * "(SELECT <module>ID ...)" subquery, optionally followed by more conditions), with aScanValue in
 * aScanField (QR find) and, for a context list, aPassID among the values of aColumn.
 */
private fun TKDbHelper.listWhere(
    aModule: String?, aSubFilter: String?, args: MutableList<String>,
    aColumn: String? = null, aPassID: String? = null,
    aIsScan: Boolean = false, aScanField: String? = null, aScanValue: String? = null
): String {
    val w = StringBuilder(" WHERE IFNULL(IsDeleted, '0') IN ('0', 'false', '')")
    if (!aSubFilter.isNullOrBlank()) w.append(" AND \"${aModule}ID\" IN ").append(aSubFilter)
    if (!aColumn.isNullOrEmpty()) {
        // The parent record may be one of several comma-separated lookup values.
        val column = if (isColumnExists(aModule ?: "", aColumn)) aColumn else aColumn + "ID"
        w.append(" AND (',' || IFNULL(\"$column\", '') || ',') LIKE ?")
        args.add("%,${aPassID ?: ""},%")
    }
    if (aIsScan && !aScanField.isNullOrEmpty()) {
        w.append(" AND \"$aScanField\" = ?")
        args.add(aScanValue ?: "")
    }
    return w.toString()
}

/** One page of module aModule's records in the view filter (all of them for an empty limit). */
fun TKDbHelper.getDbValue(
    moduleName: String, aSubFilter: String?, aLimit: String?, aOffset: String?, sortASC: String?,
    orderbyFieldName: String?, orderbyFiledType: Field? = null, isAll: Boolean = false,
    subGridViewFields: ArrayList<SubgridView> = ArrayList<SubgridView>(), isScannen: Boolean = false,
    aScannerFiledInternalName: String? = "", aScannenValue: String? = "",
    // Two trailing arguments some callers pass that this query does not need.
    aUnusedFlag: Boolean = false, aUnused: Any? = null
): ArrayList<HashMap<String, String>> {
    val args = ArrayList<String>()
    val where = listWhere(moduleName, aSubFilter, args, aIsScan = isScannen, aScanField = aScannerFiledInternalName, aScanValue = aScannenValue)
    return listRows("SELECT * FROM \"$moduleName\"$where" + taskPage(orderbyFieldName, sortASC, if (isAll) "" else aLimit, aOffset), args)
}

/** How many records of module aModule the view filter lets through. */
fun TKDbHelper.getDbValueCount(moduleName: String, aPassScreen: String?, aPassID: String?, aSubFilter: String?, aSubgridFieldList: ArrayList<*> = ArrayList<SubgridView>()): Int {
    val args = ArrayList<String>()
    return listCount("SELECT COUNT(*) FROM \"$moduleName\"" + listWhere(moduleName, aSubFilter, args), args)
}

/**
 * Records of module aModule that belong to the record aPassID of another module (context list):
 * aColumn is the lookup field holding the parent (or the parent module, whose "<name>ID" column
 * is used), with the view filter, QR value and order/page as in getDbValue.
 */
fun TKDbHelper.getCurrentDbValue(
    moduleName: String, aColumn: String?, aPassID: String?, aSubFilter: String?, aLimit: String?, aOffset: String?,
    sortASC: String?, isAll: Boolean = false, isFormContext: Boolean = false, isTask: Boolean = false,
    orderbyFiledType: Any? = null, orderbyFieldName: String? = "", subGridViewFields: ArrayList<SubgridView> = ArrayList<SubgridView>(),
    isScannen: Boolean = false, aScannerFiledInternalName: String? = "", aScannenValue: String? = "",
    aSubgridFieldList: ArrayList<SubgridView> = subGridViewFields
): ArrayList<HashMap<String, String>> {
    val args = ArrayList<String>()
    val where = listWhere(moduleName, aSubFilter, args, aColumn, aPassID, isScannen, aScannerFiledInternalName, aScannenValue)
    return listRows("SELECT * FROM \"$moduleName\"$where" + taskPage(orderbyFieldName, sortASC, if (isAll) "" else aLimit, aOffset), args)
}

/** getCurrentDbValue ordered by orderbyFieldName. */
fun TKDbHelper.getCurrentDbValue(
    moduleName: String, aColumn: String?, aPassID: String?, aSubFilter: String?, aLimit: String?, aOffset: String?,
    sortASC: String?, orderbyFieldName: String?, subGridViewFields: ArrayList<SubgridView>
): ArrayList<HashMap<String, String>> =
    getCurrentDbValue(moduleName, aColumn, aPassID, aSubFilter, aLimit, aOffset, sortASC, orderbyFiledType = null, orderbyFieldName = orderbyFieldName, subGridViewFields = subGridViewFields)

/** getCurrentDbValue with the three flags and the order field. */
fun TKDbHelper.getCurrentDbValue(
    moduleName: String, aColumn: String?, aPassID: String?, aSubFilter: String?, aLimit: String?, aOffset: String?,
    sortASC: String?, isAll: Boolean, isFormContext: Boolean, isTask: Boolean, orderbyFieldName: String?, subGridViewFields: ArrayList<SubgridView>
): ArrayList<HashMap<String, String>> =
    getCurrentDbValue(moduleName, aColumn, aPassID, aSubFilter, aLimit, aOffset, sortASC, isAll, isFormContext, isTask, null, orderbyFieldName, subGridViewFields)

/** How many records getCurrentDbValue lists. */
fun TKDbHelper.getCurrentDbValueCount(moduleName: String, aColumn: String?, aPassID: String?, aSubFilter: String?, isFormContext: Boolean, aSubgridFieldList: ArrayList<SubgridView> = ArrayList<SubgridView>()): Int {
    val args = ArrayList<String>()
    return listCount("SELECT COUNT(*) FROM \"$moduleName\"" + listWhere(moduleName, aSubFilter, args, aColumn, aPassID), args)
}

/**
 * The records of one group of a grouped list: aGroupBy equals aGroupValue, inside the view filter,
 * ordered like the flat list. For a context list (isFormContext) only the records whose context
 * column (a field name, or the parent Module's "<name>ID") holds aPassID; QR find as in getDbValue.
 */
fun TKDbHelper.getModuleSubGroupDetails(
    moduleName: String?, aGroupBy: String?, aGroupValue: String?, sortASC: String?, orderbyFieldName: String?,
    orderbyFiledType: Field? = null, aSubFilter: String? = "", isAll: Boolean = false, aContext: Any? = null,
    isFormContext: Boolean = false, aPassID: String? = "", aSubgridFieldList: ArrayList<SubgridView> = ArrayList<SubgridView>(),
    isScannen: Boolean = false, aScannerFiledInternalName: String? = "", aScannenValue: String? = "",
    subgridViewFields: ArrayList<SubgridView> = aSubgridFieldList
): ArrayList<LinkedHashMap<String, String>> {
    val args = ArrayList<String>()
    val column = when {
        !isFormContext -> null
        aContext is com.pelronix.tkenterprise.pojo.Module -> aContext.InternalName + "ID"
        aContext is String -> aContext
        else -> null
    }
    val where = listWhere(moduleName, aSubFilter, args, column, aPassID, isScannen, aScannerFiledInternalName, aScannenValue) + " AND IFNULL(\"$aGroupBy\", '') = ?"
    args.add(aGroupValue ?: "")
    return ArrayList(listRows("SELECT * FROM \"$moduleName\"$where" + taskPage(orderbyFieldName, sortASC, "", ""), args).map { LinkedHashMap(it) })
}

/** getModuleSubGroupDetails for the task list of a record: the tasks whose RecordID is aPassID (when given). */
fun TKDbHelper.getModuleSubGroupDetailsTask(
    moduleName: String?, aGroupBy: String?, aGroupValue: String?, sortASC: String?, orderbyFieldName: String?,
    orderbyFiledType: Field?, aSubFilter: String?, aPassID: String?, isScannen: Boolean = false,
    aScannerFiledInternalName: String? = "", aScannenValue: String? = ""
): ArrayList<LinkedHashMap<String, String>> =
    getModuleSubGroupDetails(moduleName, aGroupBy, aGroupValue, sortASC, orderbyFieldName, orderbyFiledType, aSubFilter, false,
        "RecordID", !aPassID.isNullOrEmpty() && isColumnExists(moduleName ?: "", "RecordID"), aPassID, ArrayList<SubgridView>(), isScannen, aScannerFiledInternalName, aScannenValue)

/** The distinct values of aGroupBy among module aModule's records in the view filter (one row per group). */
fun TKDbHelper.getModuleDetails(moduleName: String?, aGroupBy: String?, aSubFilter: String?, aSubgridFieldList: ArrayList<SubgridView> = ArrayList<SubgridView>()): ArrayList<HashMap<String, String>> {
    val args = ArrayList<String>()
    return listRows("SELECT DISTINCT \"$aGroupBy\" FROM \"$moduleName\"" + listWhere(moduleName, aSubFilter, args) + " ORDER BY \"$aGroupBy\"", args)
}

/**
 * The records of one value of a multi-select group-by field (aGroupBy holds comma-separated list
 * value ids): those whose aGroupBy contains aListValueID, in the view filter, ordered like the list.
 */
fun TKDbHelper.getMultiSelectSubGroupDetails(
    moduleName: String?, aGroupBy: String?, aListValueID: String?, sortASC: String?, orderbyFieldName: String?,
    aSubFilter: String?, isScannen: Boolean = false, aScannerFiledInternalName: String? = "", aScannenValue: String? = "",
    aListValueText: String? = ""
): ArrayList<LinkedHashMap<String, String>> {
    val args = ArrayList<String>()
    val where = listWhere(moduleName, aSubFilter, args, aGroupBy, aListValueID, isScannen, aScannerFiledInternalName, aScannenValue)
    return ArrayList(listRows("SELECT * FROM \"$moduleName\"$where" + taskPage(orderbyFieldName, sortASC, "", ""), args).map { LinkedHashMap(it) })
}

// ---- lists (continued) ----

/** Care-plan (CarePlan360) handover list of a carer outside the DONRoleID roles: only the records the signed-in user created. */
private fun TKDbHelper.carePlanWhere(moduleName: String, aSubFilter: String?, args: MutableList<String>): String {
    val w = listWhere(moduleName, aSubFilter, args) + " AND CreatedBy = ?"
    args.add(TKHelper().currentUser ?: "")
    return w
}

/** How many records getCarePlanListValue lists. */
fun TKDbHelper.getCarePlanDbValueCount(moduleName: String, aPassScreen: String?, aPassID: String?, aSubFilter: String?, aSubgridFieldList: ArrayList<*> = ArrayList<SubgridView>()): Int {
    val args = ArrayList<String>()
    return listCount("SELECT COUNT(*) FROM \"$moduleName\"" + carePlanWhere(moduleName, aSubFilter, args), args)
}

/** One page of the care-plan list: getDbValue restricted to the signed-in user's own records. */
fun TKDbHelper.getCarePlanListValue(
    moduleName: String, aSubFilter: String?, aLimit: String?, aOffset: String?, sortASC: String?,
    orderbyFieldName: String?, isAll: Boolean = false, aSubgridFieldList: ArrayList<SubgridView> = ArrayList<SubgridView>()
): ArrayList<HashMap<String, String>> {
    val args = ArrayList<String>()
    val where = carePlanWhere(moduleName, aSubFilter, args)
    return listRows("SELECT * FROM \"$moduleName\"$where" + taskPage(orderbyFieldName, sortASC, if (isAll) "" else aLimit, aOffset), args)
}

/**
 * Shift records of the care-plan lookup: the CarePlanSettings name the shift's start (aStartOn) and end
 * (aEndOn) columns and its carers column (aUsers); only the shifts running now whose carers include aUserID.
 */
private fun TKDbHelper.carePlanShiftWhere(moduleName: String, aSubFilter: String?, args: MutableList<String>, aStartOn: String?, aEndOn: String?, aUsers: String?, aUserID: String?): String {
    val w = StringBuilder(listWhere(moduleName, aSubFilter, args))
    val now = TKHelper().utcTime
    if (!aStartOn.isNullOrEmpty() && isColumnExists(moduleName, aStartOn)) { w.append(" AND \"$aStartOn\" <= ?"); args.add(now) }
    if (!aEndOn.isNullOrEmpty() && isColumnExists(moduleName, aEndOn)) { w.append(" AND (IFNULL(\"$aEndOn\", '') = '' OR \"$aEndOn\" >= ?)"); args.add(now) }
    if (!aUsers.isNullOrEmpty() && isColumnExists(moduleName, aUsers)) { w.append(" AND (',' || IFNULL(\"$aUsers\", '') || ',') LIKE ?"); args.add("%,${aUserID ?: ""},%") }
    return w.toString()
}

/** How many shift records getCareplanDbValue lists. */
fun TKDbHelper.getCarePlanLookupDbValueCount(
    moduleName: String, aPassScreen: String?, aPassID: String?, aSubFilter: String?, aSubgridFieldList: ArrayList<SubgridView>,
    aStartOn: String?, aEndOn: String?, aUsers: String?, aUserID: String?
): Int {
    val args = ArrayList<String>()
    return listCount("SELECT COUNT(*) FROM \"$moduleName\"" + carePlanShiftWhere(moduleName, aSubFilter, args, aStartOn, aEndOn, aUsers, aUserID), args)
}

/** One page of the care-plan lookup's shift records (see carePlanShiftWhere). */
fun TKDbHelper.getCareplanDbValue(
    moduleName: String, aSubFilter: String?, aLimit: String?, aOffset: String?, sortASC: String?, orderbyFieldName: String?,
    isAll: Boolean, aSubgridFieldList: ArrayList<SubgridView>, aStartOn: String?, aEndOn: String?, aUsers: String?, aUserID: String?
): ArrayList<HashMap<String, String>> {
    val args = ArrayList<String>()
    val where = carePlanShiftWhere(moduleName, aSubFilter, args, aStartOn, aEndOn, aUsers, aUserID)
    return listRows("SELECT * FROM \"$moduleName\"$where" + taskPage(orderbyFieldName, sortASC, if (isAll) "" else aLimit, aOffset), args)
}
