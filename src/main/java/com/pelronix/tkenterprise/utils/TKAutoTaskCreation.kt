/*
 * Creates an automatic Task row for a module record when the module has matching task-action
 * entries and any filter attached to them matches the record. The public entry points pick one or
 * two task actions from the mode string in insertUpdateValue. Each chosen action then goes through
 * a filter check, which decides whether to save. The save step builds a single INSERT for the
 * "Task" table from the table's column names, using values from the source record or fixed
 * defaults, then writes an audit wall entry if the Task module allows auditing. The batch methods
 * copy this flow, reading record values from a HashMap instead of a CommonSaveValue list.
 */
package com.pelronix.tkenterprise.utils

import android.content.Context
import android.util.Log

import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.autotask.ModuleTaskAction

/**
 * The Context is held so that it can build the two helpers below and be passed to
 * TKHelper().saveIMWall when an audit entry is written.
 */
class TKAutoTaskCreation(val context: Context) {
    /**
     * Database helper used for every lookup and for the final INSERT; each instance of this class
     * builds its own from the context.
     */
    var mDBHelper: TKDbHelper = TKDbHelper(context)
    /**
     * Used only when a task action's filter has conditions, to test whether the source record (by
     * module internal name and unique ID) passes that filter.
     */
    var mFilterFunction: TKFilterFunction = TKFilterFunction(context)

    /**
     * Entry point for a single saved record: aCommonArrayList and aFormValueArrayList supply the
     * record's field values, aUniqueID becomes the task's RecordID, and insertUpdateValue picks
     * which task actions apply. With the default "0" no branch matches, so nothing is created. Any
     * exception raised further down, including one rethrown by checkFilterFunctions, is caught and
     * printed here and never reaches the caller.
     */
    fun createAutoTaskRecord(
        mObjectModule: Module, aCommonArrayList: ArrayList<CommonSaveValue>, aUniqueID: String,
        aFormValueArrayList: ArrayList<AddFormValue> = ArrayList(), insertUpdateValue: String = "0"
    ) {
        try {
            // A null moduleID is looked up as the empty string instead of failing.
            val moduleTask = mDBHelper.getModuleTaskAction(mObjectModule.moduleID ?: "")
            if (moduleTask.size > 0) {
                var actionDetail = emptyList<ModuleTaskAction>()
                // Modes "1" and "3" choose the same pair of action IDs, and so do "2" and "4". Any
                // other value leaves actionDetail empty and the method ends without saving.
                when (insertUpdateValue) {
                    "1" -> {
                        // Sorting by the ID string puts the mode-specific action first, because
                        // "…1001" sorts before "…1003" (and "…1002" before "…1003" in the other
                        // branches). So index 0 is that action when it exists, index 1 is the
                        // shared "…1003" action, and if only one of the two is set up it lands at
                        // index 0.
                        actionDetail = moduleTask.filter {
                            it.taskActionID == "30000000-0000-0000-0000-300000001001" ||
                                    it.taskActionID == "30000000-0000-0000-0000-300000001003"
                        }.sortedBy { it.taskActionID }

                    }
                    "2" -> {
                        actionDetail = moduleTask.filter {
                            it.taskActionID == "30000000-0000-0000-0000-300000001002" ||
                                    it.taskActionID == "30000000-0000-0000-0000-300000001003"
                        }.sortedBy { it.taskActionID }

                    }
                    "3" -> {
                        actionDetail = moduleTask.filter {
                            it.taskActionID == "30000000-0000-0000-0000-300000001001" ||
                                    it.taskActionID == "30000000-0000-0000-0000-300000001003"
                        }.sortedBy { it.taskActionID }

                    }
                    "4" -> {
                        actionDetail = moduleTask.filter {
                            it.taskActionID == "30000000-0000-0000-0000-300000001002" ||
                                    it.taskActionID == "30000000-0000-0000-0000-300000001003"
                        }.sortedBy { it.taskActionID }

                    }
                }
                if (actionDetail.size > 0) {
                    // The first action is always checked, and when its filter passes a Task is
                    // inserted. A null moduleTaskActionID becomes "", which goes to the filter
                    // lookup unchanged.
                    val status = checkFilterFunctions(
                        mObjectModule, aUniqueID, aCommonArrayList,
                        aFormValueArrayList, actionDetail[0].moduleTaskActionID ?: ""
                    )
                    // The second action is checked only when the first returned false, meaning its
                    // filter had conditions and the record failed them, and only when a second
                    // action exists. Its result is used only in the log text, so at most one Task
                    // is created per call on this path.
                    if (!status && actionDetail.size > 1)
                        Log.e(
                            "AutoTaskCreation",
                            checkFilterFunctions(
                                mObjectModule, aUniqueID, aCommonArrayList,
                                aFormValueArrayList, actionDetail[1].moduleTaskActionID ?: ""
                            ).toString() + " for looping"
                        )

                    // Logs the first check's result, whichever branch ran above.
                    Log.e("AutoTaskCreation", "$status for normal")
                }
            }
        } catch (e: Exception) {
            // Catches failures from the database lookups, the filter check and the INSERT, so a
            // failed auto-task never interrupts the caller.
            e.printStackTrace()
        }
    }

    /**
     * Returns true once a Task has been saved. It returns false only when the action has a filter
     * with conditions and getFilterList finds no match for the record. No filter, or a filter with
     * no conditions, saves unconditionally.
     */
    private fun checkFilterFunctions(
        mObjectModule: Module, aUniqueID: String, aCommonArrayList: ArrayList<CommonSaveValue>,
        aFormValueArrayList: ArrayList<AddFormValue>, aReferenceID: String
    ): Boolean {
        try {
            // Looks up the filter rows whose lookup reference is this task-action ID.
            val filterResponse = mDBHelper.getFilterByLookup("Filter", aReferenceID, true)
            // Covers both a null and an empty result: the action has no filter, so the Task is
            // always created.
            if (filterResponse.isNullOrEmpty()) {
                saveAutoTask(
                    aUniqueID, mObjectModule, aCommonArrayList, aFormValueArrayList
                )
            } else {
                // Only the first filter row is used; any further rows for the same action are
                // ignored.
                val filterCondition = mDBHelper.getFilterConditionList(
                    "FilterCondition", filterResponse[0].filterID
                )
                // A filter with no conditions counts as a pass and saves the Task directly.
                if (!filterCondition.isNullOrEmpty()) {
                    // A non-empty result means the record identified by aUniqueID in this module
                    // satisfies the filter. An empty result drops to the return false branch
                    // below.
                    if (mFilterFunction.getFilterList(
                            filterResponse[0].filterID ?: "",
                            mObjectModule.internalName ?: "", aUniqueID
                        ).size > 0
                    )
                        saveAutoTask(
                            aUniqueID, mObjectModule, aCommonArrayList, aFormValueArrayList
                        )
                    else
                        return false
                } else {
                    // Reached when the filter exists but has no conditions.
                    saveAutoTask(
                        aUniqueID, mObjectModule, aCommonArrayList, aFormValueArrayList
                    )
                }
            }
            // Reached after any of the three save calls completes without throwing.
            return true
        } catch (e: Exception) {
            // Rethrows, so the exception reaches createAutoTaskRecord's catch and the second
            // action is never tried. The batch version differs: it swallows the exception and
            // returns false.
            throw e
        }
        return false
    }

    /**
     * Builds two comma-terminated lists in step, quoted column names in fields and matching
     * literals in values, by walking the Task table's own column list. Only columns handled by a
     * branch below get a value. Every other column is left out of the INSERT, so the database
     * supplies whatever default it has.
     */
    private fun saveAutoTask(
        aRecordID: String, mObjectModule: Module,
        aCommonArrayList: ArrayList<CommonSaveValue>,
        aFormValueArrayList: ArrayList<AddFormValue>,
    ) {
        // fields and values must stay aligned: every branch appends exactly one column to fields
        // together with one literal to values.
        val fields = StringBuilder()
        val values = StringBuilder()
        // Column order in the INSERT follows the order this call returns, so values need no
        // separate ordering.
        val columnName = mDBHelper.getColumnName("Task")
        // The Task module's own metadata is needed here only for its allowAuditing flag and for
        // the audit wall entry.
        val mTaskModule = mDBHelper.getModuleIDFormModuleName("Module", "Task")
        // Stays empty if the Task table has no TaskID column, in which case the audit entry gets
        // an empty task ID.
        var taskID = ""
        Log.e("AddFormTabController", columnName.toString())
        for (fieldMapValue in columnName) {
            // These audit and system columns are skipped inside the loop because they are appended
            // once after it with fixed values. Adding them here as well would list them twice in
            // the INSERT.
            when (fieldMapValue) {
                "CreatedOn",
                "CreatedBy",
                "ModifiedOn",
                "ModifiedBy",
                Utility.isLocal,
                "IsActive" -> {
                    Log.e("TKAutoTask", "System Fields")
                }
                "TaskID" -> {
                    // A fresh ID is made in upper case for each Task, and it is kept in taskID for
                    // the audit entry at the end.
                    taskID = TKHelper().createUniqueId().uppercase()
                    fields.append("'" + fieldMapValue + "'").append(",")
                    values.append("'" + taskID + "'").append(",")
                }
                "IsAutoTask" -> {
                    fields.append("'" + fieldMapValue + "'").append(",")
                    // Stored as the quoted literal '1' to mark the row as created automatically.
                    values.append("'" + 1 + "'").append(",")
                }
                "AssignedTo" -> {
                    fields.append("'" + fieldMapValue + "'").append(",")
                    // Reads the source record's own "AssignedTo" value. Single quotes are doubled
                    // for the SQL literal, so O'Neil is stored as 'O''Neil'. A missing value gives
                    // ''.
                    values.append(
                        "'" + getValueFromRecord(
                            "AssignedTo", aCommonArrayList, aFormValueArrayList
                        ).replace("'", "''") + "'"
                    ).append(",")
                }

                "Priority" -> {
                    // The lookup chain is field row by internal name, then its field list ID, then
                    // that list's values. The column gets the ID of the list value whose text is
                    // "Normal", ignoring case.
                    val fieldData = mDBHelper.getFieldDetailsByInternalName(
                        "Field", fieldMapValue
                    )
                    val fieldListID = mDBHelper.getFieldListID(
                        "FieldList", fieldData.fieldID.toString()
                    )
                    val valuesArray = mDBHelper.getListValue("ListValue", fieldListID)
                    val filterValue = valuesArray.filter {
                        it.textField.equals("Normal", true)
                    }
                    // One column/value pair is appended for each matching list value. If no list
                    // value matches, the Priority column is left out of the INSERT.
                    for (value in filterValue) {
                        fields.append("'" + fieldMapValue + "'").append(",")
                        values.append("'" + value.listValueID + "'").append(",")
                    }
                }
                "RecordID" -> {
                    // Links the Task to the record it was created for, using the aUniqueID passed
                    // by the caller.
                    fields.append("'" + fieldMapValue + "'").append(",")
                    values.append("'" + aRecordID + "'").append(",")
                }
                "ModuleID" -> {
                    fields.append("'" + fieldMapValue + "'").append(",")
                    // Stores the source module's ID, not the Task module's ID.
                    values.append("'" + mObjectModule.moduleID + "'").append(",")
                }
                "TaskName" -> {
                    // The module's taskTitleFieldID names the source field whose value becomes the
                    // Task name. This lookup is the variant that does not check IsActive.
                    val fieldData = mDBHelper.getFieldDetailsIsActiveNotChecked(
                        "Field", mObjectModule.taskTitleFieldID.toString()
                    )
                    fields.append("'" + fieldMapValue + "'").append(",")
                    // The " Task" suffix goes inside the closing quote. For example, a title value
                    // of Site visit becomes 'Site visit Task', and an empty title becomes ' Task'.
                    values.append(
                        "'" + getValueFromRecord(
                            fieldData.internalName.toString(), aCommonArrayList, aFormValueArrayList
                        ).replace("'", "''") + " Task'"
                    ).append(",")
                }
                "StartOn" -> {
                    // StartOn uses getUTCTimePlus with 0 and DueOn uses it with 30. Both are
                    // wrapped in single quotes here because the helper's result is not quoted.
                    val getUTCTime = TKHelper().getUTCTimePlus(0).let { "'$it'" }
                    fields.append("'" + fieldMapValue + "'").append(",")
                    values.append(getUTCTime).append(",")
                }
                "TaskStatusID" -> {
                    val fieldData = mDBHelper.getFieldDetailsByInternalName(
                        "Field", fieldMapValue
                    )
                    val fieldListID = mDBHelper.getFieldListID(
                        "FieldList", fieldData.fieldID.toString()
                    )
                    val valuesArray = mDBHelper.getListValue("ListValue", fieldListID)
                    val filterValue = valuesArray.filter {
                        it.textField.equals("Pending", true)
                    }
                    for (value in filterValue) {
                        fields.append("'" + fieldMapValue + "'").append(",")
                        values.append("'" + value.listValueID + "'").append(",")
                    }
                }
                "DueOn" -> {
                    // Same helper as StartOn with argument 30, quoted the same way.
                    val getUTCTime = TKHelper().getUTCTimePlus(30).let { "'$it'" }
                    fields.append("'" + fieldMapValue + "'").append(",")
                    values.append(getUTCTime).append(",")
                }
                "TaskDetails" -> {
                    // Like TaskName, but uses the module's taskDescriptionFieldID and adds no
                    // suffix. Quotes are doubled in the same way.
                    val fieldData = mDBHelper.getFieldDetailsIsActiveNotChecked(
                        "Field", mObjectModule.taskDescriptionFieldID.toString()
                    )
                    fields.append("'" + fieldMapValue + "'").append(",")
                    values.append(
                        "'" + getValueFromRecord(
                            fieldData.internalName.toString(), aCommonArrayList, aFormValueArrayList
                        ).replace("'", "''") + "'"
                    ).append(",")
                }
                "StatusID" -> {
                    // Same list-value lookup as Priority, but matches the text "Pending". If
                    // nothing matches, the column is omitted.
                    val fieldData = mDBHelper.getFieldDetailsByInternalName(
                        "Field", fieldMapValue
                    )
                    val fieldListID = mDBHelper.getFieldListID(
                        "FieldList", fieldData.fieldID.toString()
                    )
                    val valuesArray = mDBHelper.getListValue("ListValue", fieldListID)
                    val filterValue = valuesArray.filter {
                        it.textField.equals("Pending", true)
                    }
                    for (value in filterValue) {
                        fields.append("'" + fieldMapValue + "'").append(",")
                        values.append("'" + value.listValueID + "'").append(",")
                    }
                }
                "TaskPriority" -> {
                    // Same lookup again, matching "Normal".
                    val fieldData = mDBHelper.getFieldDetailsByInternalName(
                        "Field", fieldMapValue
                    )
                    val fieldListID = mDBHelper.getFieldListID(
                        "FieldList", fieldData.fieldID.toString()
                    )
                    val valuesArray = mDBHelper.getListValue("ListValue", fieldListID)
                    val filterValue = valuesArray.filter {
                        it.textField.equals("Normal", true)
                    }
                    for (value in filterValue) {
                        fields.append("'" + fieldMapValue + "'").append(",")
                        values.append("'" + value.listValueID + "'").append(",")
                    }
                }
            }
        }
        // One timestamp is taken for both CreatedOn and ModifiedOn, so a new Task has them equal.
        val createdOn = "'" + TKHelper().getUTCTime() + "'"
        val createdBy = "'" + TKHelper().getCurrentUser() + "'"

        // Unlike the columns inside the loop, these names are appended without quotes. IsDeleted
        // is 0, while the Utility.isLocal column and IsActive are set to 1.
        fields.append("CreatedOn").append(",")
        values.append(createdOn).append(",")
        fields.append("ModifiedOn").append(",")
        values.append(createdOn).append(",")
        fields.append("IsDeleted").append(",")
        values.append(0).append(",")
        fields.append(Utility.isLocal).append(",")
        values.append(1).append(",")
        fields.append("IsActive").append(",")
        values.append(1).append(",")
        fields.append("ModifiedBy ").append(",")
        values.append(createdBy).append(",")
        fields.append("CreatedBy ").append(",")
        values.append(createdBy).append(",")

        // Each append above ends with a comma, so both lists end with one before they go through
        // removeLastChar. The result has the form INSERT INTO 'Task' ('TaskID',…,CreatedBy )
        // VALUES ('…',…,'user').
        val finalQuery = "INSERT INTO '" + "Task" + "' " + "(" + TKHelper()
            .removeLastChar(fields.toString()) + ")" + " VALUES " + "(" + TKHelper()
            .removeLastChar(values.toString()) + ")"

        // The row is written before the audit step, so an audit failure leaves the Task in place.
        mDBHelper.insertAddForm(finalQuery)
        // The audit title is built again from the taskTitleFieldID field, this time through
        // getFieldDetails. It gets the same " Task" suffix as the TaskName column, but unquoted
        // and unescaped.
        if (mTaskModule.allowAuditing == "1")
            saveRecordAudit(
                getValueFromRecord(
                    mDBHelper.getFieldDetails(
                        "Field", mObjectModule.taskTitleFieldID.toString()
                    ).internalName.toString(), aCommonArrayList, aFormValueArrayList
                ) + " Task",
                mTaskModule, taskID
            )
    }

    /**
     * Finds a source value by field internal name. When the form-value list has any entries, only
     * that list is searched and aCommonArrayList is ignored, even if the name is missing from the
     * form list. Otherwise aCommonArrayList is searched.
     */
    private fun getValueFromRecord(
        aInternalName: String, aCommonArrayList: ArrayList<CommonSaveValue>,
        aFormValueArrayList: ArrayList<AddFormValue>
    ): String {
        // The first matching entry wins. Later entries with the same internal name are never read.
        if (aFormValueArrayList.size > 0) {
            val filtStream = aFormValueArrayList.filter { it.internalName == aInternalName }
            for (value in filtStream)
                return value.value.toString()
        } else {
            val filtStream = aCommonArrayList.filter { it.internalName.toString() == aInternalName }
            for (value in filtStream)
                return value.value.toString()
        }
        // Reached when the searched list has no entry with this name, so callers always get a
        // String and never null.
        return ""
    }

    /**
     * Adds an IM wall entry with code "101" for the new Task. allowAuditing is checked again here,
     * so the method does nothing when the module's flag is not "1", even if a caller skips its own
     * check.
     */
    private fun saveRecordAudit(
        aDefValue: String,
        aTaskModule: Module,
        aTaskID: String
    ) {
        if (aTaskModule.allowAuditing == "1") {
            var activityName: String
            // An empty value gives "<module> Created". Otherwise the value is wrapped in spaced
            // quotes, so Task with Site visit Task gives Task " Site visit Task " Created.
            activityName = if (aDefValue == "") {
                aTaskModule.internalName + " Created"
            } else {
                aTaskModule.internalName + " \" " + aDefValue + " \" Created"
            }
            // Passes the Task module and the new task's ID so that the entry is tied to the
            // created row.
            TKHelper().saveIMWall(
                "101",
                activityName,
                aTaskModule, context, aTaskID
            )
        }
    }

    /**
     * Batch counterpart of createAutoTaskRecord, taking record values as a HashMap keyed by
     * internal name. Unlike the single-record method it has no try/catch of its own, so an error
     * from the task-action lookup reaches the caller. Errors during the filter check and save are
     * absorbed by batchCheckFilterFunctions.
     */
    fun batchCreateAutoTaskRecord(
        mObjectModule: Module, aCommonArrayList: HashMap<String, String>, aUniqueID: String,
        aFormValueArrayList: ArrayList<AddFormValue> = ArrayList(), insertUpdateValue: String = "0"
    ) {
        val moduleTask = mDBHelper.getModuleTaskAction(mObjectModule.moduleID ?: "")
        if (moduleTask.size > 0) {
            var actionDetail = emptyList<ModuleTaskAction>()
            // Only modes "3" and "4" are handled here. "1", "2" and the default "0" all leave
            // actionDetail empty, so nothing is created.
            when (insertUpdateValue) {
                "3" -> {
                    // The same sorting as in createAutoTaskRecord places the mode-specific action
                    // at index 0 and "…1003" at index 1.
                    actionDetail = moduleTask.filter {
                        it.taskActionID == "30000000-0000-0000-0000-300000001001" ||
                                it.taskActionID == "30000000-0000-0000-0000-300000001003"
                    }.sortedBy { it.taskActionID }

                }
                "4" -> {
                    actionDetail = moduleTask.filter {
                        it.taskActionID == "30000000-0000-0000-0000-300000001002" ||
                                it.taskActionID == "30000000-0000-0000-0000-300000001003"
                    }.sortedBy { it.taskActionID }
                }
            }
            // With no matching action, the method logs nothing and returns.
            if (actionDetail.size > 0) {
                val status = batchCheckFilterFunctions(
                    mObjectModule, aUniqueID, aCommonArrayList,
                    aFormValueArrayList, actionDetail[0].moduleTaskActionID ?: ""
                )
                // Because batchCheckFilterFunctions also returns false after catching an
                // exception, a failed first save leads to the second action being tried as well.
                if (!status && actionDetail.size > 1)
                    Log.e(
                        "AutoTaskCreation",
                        batchCheckFilterFunctions(
                            mObjectModule, aUniqueID, aCommonArrayList,
                            aFormValueArrayList, actionDetail[1].moduleTaskActionID ?: ""
                        ).toString() + " for looping"
                    )

                Log.e("AutoTaskCreation", "$status for normal")
            }
        }
    }

    /**
     * Same decision as checkFilterFunctions, except that exceptions are printed and turned into
     * false instead of rethrown. A false result can therefore mean either "filter not matched" or
     * "failed".
     */
    private fun batchCheckFilterFunctions(
        mObjectModule: Module, aUniqueID: String, aHashMap: HashMap<String, String>,
        aFormValueArrayList: ArrayList<AddFormValue>, aReferenceID: String
    ): Boolean {
        try {
            // Only the first filter row returned for the action is used, as in the single-record
            // path.
            val filterResponse = mDBHelper.getFilterByLookup("Filter", aReferenceID, true)
            if (filterResponse.isNullOrEmpty()) {
                BatchSaveAutoTask(
                    aUniqueID,
                    mObjectModule, aHashMap, aFormValueArrayList
                )
            } else {
                val filterCondition = mDBHelper.getFilterConditionList(
                    "FilterCondition", filterResponse[0].filterID
                )
                if (!filterCondition.isNullOrEmpty()) {
                    if (mFilterFunction.getFilterList(
                            filterResponse[0].filterID ?: "",
                            mObjectModule.internalName ?: "", aUniqueID
                        ).size > 0
                    )
                        BatchSaveAutoTask(
                            aUniqueID,
                            mObjectModule, aHashMap, aFormValueArrayList
                        )
                    else
                        return false
                } else {
                    BatchSaveAutoTask(
                        aUniqueID,
                        mObjectModule, aHashMap, aFormValueArrayList
                    )
                }
            }
            // True means BatchSaveAutoTask finished without throwing.
            return true
        } catch (e: Exception) {
            // Swallows lookup, filter or INSERT failures so that the batch caller can continue
            // with the next record.
            e.printStackTrace()
        }
        // Reached only after an exception has been caught above.
        return false
    }

    /**
     * Same column walk and INSERT as saveAutoTask. The only change is that record values come from
     * getBatchValueFromRecord, so the HashMap replaces the CommonSaveValue list. The alignment
     * between fields and values, the skipped system columns, the quote doubling and the audit step
     * all work the same way.
     */
    private fun BatchSaveAutoTask(
        aRecordID: String,
        mObjectModule: Module,
        aCommonArrayList: HashMap<String, String>,
        aFormValueArrayList: ArrayList<AddFormValue>,
    ) {
        val fields = StringBuilder()
        val values = StringBuilder()
        val columnName = mDBHelper.getColumnName("Task")
        val mTaskModule = mDBHelper.getModuleIDFormModuleName("Module", "Task")
        var taskID = ""
        Log.e("AddFormTabController", columnName.toString())
        // Columns not named in a branch are left out of the INSERT, exactly as in saveAutoTask.
        for (fieldMapValue in columnName) {
            when (fieldMapValue) {
                "CreatedOn",
                "CreatedBy",
                "ModifiedOn",
                "ModifiedBy",
                Utility.isLocal,
                "IsActive" -> {
                    Log.e("TKAutoTask", "System Fields")
                }
                "TaskID" -> {
                    taskID = TKHelper().createUniqueId().uppercase()
                    fields.append("'" + fieldMapValue + "'").append(",")
                    values.append("'" + taskID + "'").append(",")
                }
                "IsAutoTask" -> {
                    fields.append("'" + fieldMapValue + "'").append(",")
                    values.append("'" + 1 + "'").append(",")
                }
                "AssignedTo" -> {
                    fields.append("'" + fieldMapValue + "'").append(",")
                    // The "AssignedTo" value is taken from the form list if that list is
                    // non-empty, otherwise from the map key "AssignedTo". Quotes are doubled
                    // before quoting.
                    values.append(
                        "'" + getBatchValueFromRecord(
                            "AssignedTo",
                            aCommonArrayList, aFormValueArrayList
                        ).replace("'", "''") + "'"
                    ).append(
                        ","
                    )
                }

                "Priority" -> {
                    val fieldData = mDBHelper.getFieldDetailsByInternalName(
                        "Field",
                        fieldMapValue
                    )
                    val fieldListID = mDBHelper.getFieldListID(
                        "FieldList",
                        fieldData.fieldID.toString()
                    )
                    val valuesArray = mDBHelper.getListValue("ListValue", fieldListID)
                    val filterValue = valuesArray.filter {
                        it.textField.equals("Normal", true)
                    }
                    for (value in filterValue) {
                        fields.append("'" + fieldMapValue + "'").append(",")
                        values.append("'" + value.listValueID + "'").append(",")
                    }
                }
                "RecordID" -> {
                    fields.append("'" + fieldMapValue + "'").append(",")
                    values.append("'" + aRecordID + "'").append(",")
                }
                "ModuleID" -> {
                    fields.append("'" + fieldMapValue + "'").append(",")
                    values.append("'" + mObjectModule.moduleID + "'").append(",")
                }
                "TaskName" -> {
                    val fieldData = mDBHelper.getFieldDetailsIsActiveNotChecked(
                        "Field",
                        mObjectModule.taskTitleFieldID.toString()
                    )
                    fields.append("'" + fieldMapValue + "'").append(",")
                    values.append(
                        "'" + getBatchValueFromRecord(
                            fieldData.internalName.toString(),
                            aCommonArrayList, aFormValueArrayList
                        ).replace("'", "''") + " Task'"
                    ).append(",")

                }
                "StartOn" -> {
                    val getUTCTime = TKHelper().getUTCTimePlus(0).let { "'$it'" }
                    fields.append("'" + fieldMapValue + "'").append(",")
                    values.append(getUTCTime).append(",")
                }
                "TaskStatusID" -> {
                    val fieldData = mDBHelper.getFieldDetailsByInternalName(
                        "Field",
                        fieldMapValue
                    )
                    val fieldListID = mDBHelper.getFieldListID(
                        "FieldList",
                        fieldData.fieldID.toString()
                    )
                    val valuesArray = mDBHelper.getListValue("ListValue", fieldListID)
                    val filterValue = valuesArray.filter {
                        it.textField.equals("Pending", true)
                    }
                    for (value in filterValue) {
                        fields.append("'" + fieldMapValue + "'").append(",")
                        values.append("'" + value.listValueID + "'").append(",")
                    }
                }
                "DueOn" -> {
                    val getUTCTime = TKHelper().getUTCTimePlus(30).let { "'$it'" }
                    fields.append("'" + fieldMapValue + "'").append(",")
                    values.append(getUTCTime).append(",")
                }
                "TaskDetails" -> {
                    val fieldData = mDBHelper.getFieldDetailsIsActiveNotChecked(
                        "Field",
                        mObjectModule.taskDescriptionFieldID.toString()
                    )
                    fields.append("'" + fieldMapValue + "'").append(",")
                    values.append(
                        "'" + getBatchValueFromRecord(
                            fieldData.internalName.toString(),
                            aCommonArrayList, aFormValueArrayList
                        ).replace("'", "''") + "'"
                    ).append(",")
                }
                "StatusID" -> {
                    val fieldData = mDBHelper.getFieldDetailsByInternalName(
                        "Field",
                        fieldMapValue
                    )
                    val fieldListID = mDBHelper.getFieldListID(
                        "FieldList",
                        fieldData.fieldID.toString()
                    )
                    val valuesArray = mDBHelper.getListValue("ListValue", fieldListID)
                    val filterValue = valuesArray.filter {
                        it.textField.equals("Pending", true)
                    }
                    for (value in filterValue) {
                        fields.append("'" + fieldMapValue + "'").append(",")
                        values.append("'" + value.listValueID + "'").append(",")
                    }
                }
                "TaskPriority" -> {
                    val fieldData = mDBHelper.getFieldDetailsByInternalName(
                        "Field",
                        fieldMapValue
                    )
                    val fieldListID = mDBHelper.getFieldListID(
                        "FieldList",
                        fieldData.fieldID.toString()
                    )
                    val valuesArray = mDBHelper.getListValue("ListValue", fieldListID)
                    val filterValue = valuesArray.filter {
                        it.textField.equals("Normal", true)
                    }
                    for (value in filterValue) {
                        fields.append("'" + fieldMapValue + "'").append(",")
                        values.append("'" + value.listValueID + "'").append(",")
                    }
                }
            }
        }
        val createdOn = "'" + TKHelper().getUTCTime() + "'"
        val createdBy = "'" + TKHelper().getCurrentUser() + "'"

        fields.append("CreatedOn").append(",")
        values.append(createdOn).append(",")
        fields.append("ModifiedOn").append(",")
        values.append(createdOn).append(",")
        fields.append("IsDeleted").append(",")
        values.append(0).append(",")
        fields.append(Utility.isLocal).append(",")
        values.append(1).append(",")
        fields.append("IsActive").append(",")
        values.append(1).append(",")
        fields.append("ModifiedBy ").append(",")
        values.append(createdBy).append(",")
        fields.append("CreatedBy ").append(",")
        values.append(createdBy).append(",")

        val finalQuery = "INSERT INTO '" + "Task" + "' " + "(" + TKHelper()
            .removeLastChar(fields.toString()) + ")" + " VALUES " + "(" + TKHelper()
            .removeLastChar(values.toString()) + ")"

        // The row is inserted before auditing. An exception thrown here or in the audit step is
        // caught by batchCheckFilterFunctions.
        mDBHelper.insertAddForm(finalQuery)
        if (mTaskModule.allowAuditing == "1")
            saveRecordAudit(
                getBatchValueFromRecord(
                    mDBHelper.getFieldDetails(
                        "Field", mObjectModule.taskTitleFieldID.toString()
                    ).internalName.toString(), aCommonArrayList, aFormValueArrayList
                ) + " Task",
                mTaskModule, taskID
            )
    }

    /**
     * HashMap version of getValueFromRecord. A non-empty form list is still searched first and
     * exclusively, and its first match wins.
     */
    private fun getBatchValueFromRecord(
        aInternalName: String, aSourceHashMap: HashMap<String, String>,
        aFormValueArrayList: ArrayList<AddFormValue>
    ): String {
        if (aFormValueArrayList.size > 0) {
            val filtStream = aFormValueArrayList.filter { it.internalName == aInternalName }
            for (value in filtStream)
                return value.value.toString()
        } else {
            // The map is only consulted when the form list is empty. A missing key, or a null
            // stored value, gives "".
            if (aSourceHashMap.containsKey(aInternalName)) {
                return aSourceHashMap[aInternalName] ?: ""
            }
        }
        return ""
    }
}
