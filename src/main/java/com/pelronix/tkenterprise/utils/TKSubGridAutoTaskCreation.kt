/*
 * Creates Task rows in the local database when a subgrid row on an add or edit form matches an
 * action-builder rule of type CreateTaskOnSubgridChanges. createAutoTaskSubGridItem picks out the
 * rules bound to the row's subgrid. It applies an optional filter condition and the trigger check
 * in checkIsTask, then calls saveAutoTask for each rule that passes. saveAutoTask turns the rule's
 * field mappings into parallel column and value lists and runs one INSERT into Task; each value
 * comes from the parent form's saved values when the mapped field belongs to the parent module,
 * and from the subgrid row otherwise. File fields are copied into the Task folder and recorded in
 * ImagesVideos and MobileLibraries under the new task id, and an audit wall entry follows when the
 * Task module allows auditing. mRecordID and mObjectModule are set at the start of
 * createAutoTaskSubGridItem and read by the value and image helpers, so those helpers rely on that
 * call having run first.
 */
package com.pelronix.tkenterprise.utils

import android.content.Context
import android.util.Log
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.SubGridActionTaskFieldsMapping
import com.pelronix.tkenterprise.pojo.TriggerBuilderDateCalculationMapping.TriggerBuilderDateCalculationMapping
import com.pelronix.tkenterprise.screens.TKActionBuilder
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.utils.Utility.SubLocalList
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import com.pelronix.tkenterprise.helper.getCurrentDbValue

class TKSubGridAutoTaskCreation(val context: Context) {

    /**
     * All reads, lookups and raw INSERT statements in this class go through this one helper, built
     * from the context passed to the constructor.
     */
    var mDBHelper: TKDbHelper = TKDbHelper(context)
    var mLogger: Logger = Logger()
    var mTKHelper: TKHelper = TKHelper()

    /**
     * Parent form's module, replaced on every createAutoTaskSubGridItem call; createdValue,
     * setFixedListValue, the item-value helpers and the image lookups compare field module ids
     * against it instead of taking it as a parameter.
     */
    var mObjectModule: Module = Module()
    /**
     * Parent form record id, replaced on every call; used to load the stored parent record in
     * createdValue and the item-value helpers, and to find stored images for the
     * ImageLibraryUploader mapping.
     */
    var mRecordID:String=""

    /**
     * Supplies the action-builder rules for a form through checkActionBuilder, which is called
     * again for each subgrid row.
     */
    var mActionBuilder: TKActionBuilder = TKActionBuilder(context)
    /**
     * Holds the rules last loaded for the current form id; it is overwritten before use on every
     * call, so no state carries over between rows.
     */
    private var mActionBuilderFromLoad: ArrayList<ActionBuilderSaveValue>? = ArrayList()
    /**
     * Tests a single subgrid row against a filter condition id and answers with a boolean.
     */
    var mFilterFunction: TKFilterFunction = TKFilterFunction(context)


    /**
     * Entry point for one subgrid row. aItemValue holds the row's values keyed by internal name,
     * aFormCommonArrayList the parent form's saved values, and aFormType is compared against ADD
     * or EDIT. Any exception is logged and swallowed, so a failure here never reaches the caller,
     * but it also stops processing of the remaining rules for this row.
     */
    fun createAutoTaskSubGridItem(mFormID: String, aItemValue: LinkedHashMap<String, String>, aTKSubgrid: SubLocalList, aFormRecordID: String, aFormCommonArrayList: ArrayList<CommonSaveValue>,
                                  aFormObjectModule: Module, aFormType: String) {

        try {
            // Stored before anything else because getValueFromItemValue, createdValue and the
            // image lookups in saveAutoTask read these fields rather than the parameters.
            mRecordID=aFormRecordID
            mObjectModule=aFormObjectModule
            // Rules are reloaded for each row from the form id; an empty result skips everything
            // and creates no task.
            mActionBuilderFromLoad = mActionBuilder.checkActionBuilder(mFormID)
            if (mActionBuilderFromLoad!!.size > 0) {
                // Keeps rules whose readOnlyInternalName is CreateTaskOnSubgridChanges and whose
                // actionValue1 is non-empty. actionValue2 and saveOnFieldID, upper-cased, must
                // equal this subgrid's mobile module id and mobile subgrid id as stored. A rule
                // with a null actionValue1 or readOnlyInternalName throws inside the lambda, and
                // the outer catch then skips every rule for this row.
                val filterList = mActionBuilderFromLoad!!.filter { aRecored ->
                    !aRecored.actionValue1?.isEmpty()!! && aRecored.readOnlyInternalName?.equals("CreateTaskOnSubgridChanges")!! &&
                            aRecored.actionValue2?.uppercase(Locale.getDefault()) == aTKSubgrid.subGrid.mobileSubgridModuleID &&
                            aRecored.saveOnFieldID?.uppercase(Locale.getDefault()) == aTKSubgrid.subGrid.mobileSubgridID
                }
                if (filterList.isNotEmpty()) {
                    // Each matching rule is handled on its own, so one row can create several
                    // tasks, one per rule that passes its checks.
                    for (aActionValue2 in filterList) {
                        // Only Task Create
                        if (aActionValue2.actionValue1 != null && aActionValue2.actionValue1!!.isNotEmpty() && !aActionValue2.actionValue1!!.equals("00000000-0000-0000-0000-000000000000", ignoreCase = true)) {
                            // If the id has no FilterCondition rows, this rule creates nothing for
                            // the row; it does not fall back to the unfiltered branch below.
                            val mFilterConditionList = mDBHelper.getFilterConditionList("FilterCondition", aActionValue2.actionValue1!!)
                            if (mFilterConditionList != null && mFilterConditionList.isNotEmpty()) {

                                // actionValue3 carries the trigger code passed to checkIsTask; a
                                // null value throws and ends the loop through the outer catch.
                                if (checkIsTask(aFormType, aActionValue2.actionValue3!!, aTKSubgrid, aItemValue)) {
                                    // The subgrid internal name tells getFilterSubgridItem which
                                    // subgrid the row's values belong to; a null name is passed on
                                    // as an empty string.
                                    val aGridModuleName: String = aTKSubgrid.subGrid.internalName ?: ""
                                    // The filter is checked only after the trigger passes, so rows
                                    // that would never create a task skip the filter evaluation.
                                    val issFilterID = mFilterFunction.getFilterSubgridItem(aActionValue2.actionValue1!!, aGridModuleName, aItemValue)
                                    if (issFilterID) {
                                        saveAutoTask(aFormRecordID, aFormObjectModule, aFormCommonArrayList, aActionValue2, aItemValue, aTKSubgrid)
                                    }
                                }
                            }
                        } else {
                            // Without FilterCondition Task Create
                            if (checkIsTask(aFormType, aActionValue2.actionValue3!!, aTKSubgrid, aItemValue)) {
                                // Same save path as above, reached without any filter condition.
                                saveAutoTask(aFormRecordID, aFormObjectModule, aFormCommonArrayList, aActionValue2, aItemValue, aTKSubgrid)
                            }
                        }
                    }
                }
            }

        } catch (ex: Exception) {
            // Errors are only logged under the class tag; the caller gets no signal that a task
            // was not created.
            mLogger.e("TKSubGridAutoTaskCreation", ex.toString())
        }
    }

    /**
     * Decides from the form type and trigger code whether the row should create a task. On ADD,
     * codes 1 and 3 return true and any other code falls through to false. On EDIT, code 1 needs a
     * SubgridNewRecord key, code 2 needs an existing row whose values differ from its stored copy,
     * and code 3 follows the rules below. Unknown form types, unknown codes and exceptions all
     * return false.
     */
    private fun checkIsTask(aFormType: String, aActionType: String, aTKSubgrid: SubLocalList,aItemValue: LinkedHashMap<String, String>): Boolean {
        try {
            // On an add form every row is new, so codes 1 and 3 need no further check; code 2 is
            // not handled here.
            if (aFormType == "ADD") {
                if(aActionType=="1"){
                    return true
                }
                else if(aActionType=="3"){
                    return true
                }
            } else if (aFormType == "EDIT") {
                when (aActionType) {
//                    Always
                    "1" -> {
                        // On edit, code 1 fires only for rows added during this edit; an existing
                        // row leaves the when and reaches the final return false.
                        if(aItemValue.containsKey("SubgridNewRecord")) {
                            return true
                        }
                    }
//                     if Record Edited
                    "2" -> {
                        // Code 2 ignores rows added during this edit and reacts only to changes on
                        // rows that already exist in the database.
                        if(aItemValue.containsKey("SubgridNewRecord")) {
                            return false
                        } else{
                           // Compares the row with its stored copy; see
                           // checkSubGridValuesEditedValue for which columns count.
                           val aIsEdited= checkSubGridValuesEditedValue(aTKSubgrid, aItemValue)
                            // The comparison result is logged at error level as a trace only; it
                            // does not affect the outcome.
                            mLogger.e("checkSubGridValuesEdited",aIsEdited.toString())
                            if(aIsEdited){
                                return true
                            }else{
                                return false
                            }
                        }
                    }
//                   New Record Or New Record From Edit
                    "3" -> {
                        // Code 3 first handles rows confirmed with _Done_Click equal to 1. A new
                        // row returns true at once; a row opened through the edit icon returns
                        // true only if its values differ from the stored copy.
                        if(aItemValue.containsKey("SubgridNewRecord")&& aItemValue["_Done_Click"]=="1") {
                                return true
                            } else if(aItemValue.containsKey("SubgridEditIconRecord") &&aItemValue["_Done_Click"]=="1") {
                                // Same stored-value comparison as code 2, applied only to rows
                                // reopened through the edit icon.
                                val aIsEdited=checkSubGridValuesEditedValue(aTKSubgrid, aItemValue)
                            mLogger.e("checkSubGridValuesEdited",aIsEdited.toString())
                                if(aIsEdited){
                                    return true
                                }else{
                                    return false
                                }

                            } else  if(aTKSubgrid.subGridType == "Linked") {
                            if(aItemValue["IsEdited"]=="1") {
                                val aIsEdited=  checkSubGridValuesEditedValue(aTKSubgrid, aItemValue)
                                mLogger.e("checkSubGridValuesEdited",aIsEdited.toString())
                                if(aIsEdited){
                                    return true
                                }else{
                                    return false
                                }

                            } else if(aItemValue.containsKey("SubgridNewRecord")) {
                                return true
                            } else{
                               return false
                            }
                        }else{
                            // Non-Linked subgrids without a done click return true here whether or
                            // not the row changed.
                            return true
                        }
                    }
                }
            }
        }catch (ex: Exception) {
            mLogger.e("TKSubGridAutoTaskCreation", ex.toString())
        }
        // Reached when no branch returned, including ADD with code 2, EDIT code 1 on an existing
        // row, and any exception.
        return false
    }




    /**
     * Save Auto Task
     */
    private fun saveAutoTask(aRecordID: String, mObjectModule: Module, aCommonArrayList: ArrayList<CommonSaveValue>, aActionValue2: ActionBuilderSaveValue, aItemValue: LinkedHashMap<String, String>, aTKSubgrid: SubLocalList) {

        // Builds one INSERT into Task from two parallel StringBuilders, each entry followed by a
        // comma. Every branch that appends a column must append exactly one value, or the lists
        // fall out of step and the statement breaks. Mapped fields come first, then linkage
        // columns that exist in the Task table, then fixed system columns.
        try {
            // Mappings are looked up by the rule's trigger builder id; a null id is passed as an
            // empty string.
            val mSubGridActionTaskFieldsMappingList = mDBHelper.getSubGridActionTaskFieldsMappingList(aActionValue2.triggerBuilderID ?: "")
            var aColumn = StringBuilder()
            var aValue = StringBuilder()
            // The Task module row supplies the module id for ImagesVideos records, the module
            // passed to copyFileForTask and the audit entry, and the allowAuditing flag checked at
            // the end.
            var mModule = mDBHelper.getModuleIDFormModuleName("Module", "Task")
            val mTaskModuleID = mModule.moduleID ?: ""
            // The id is created before any mapping is processed so that copied files and
            // ImagesVideos rows can point at the task before its row is inserted.
            val mTaskID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
            // With no mappings at all, nothing is inserted and no audit entry is written.
            if(!mSubGridActionTaskFieldsMappingList.isNullOrEmpty()) {
                // Only mappings flagged isAutoMapping 1 contribute. If none are flagged, the whole
                // insert, including linkage and system columns, is skipped.
                val mColumnList=mSubGridActionTaskFieldsMappingList.filter {aFilter->aFilter.isAutoMapping=="1"}
                if(mColumnList.isNotEmpty()) {
                    for (mColumn in mColumnList) {
                        // The source field is the Task-side field, and its internal name becomes
                        // the column name and picks the branch below. The mapping's target field,
                        // resolved later with fieldOf, is where the value is read from.
                        val aField = mDBHelper.getFieldDetails("Field", mColumn.sourceFieldID ?: "")
                        val internalName = aField.internalName.toString()
                        // System columns are skipped here because they are appended once with
                        // fixed values after both loops; appending them here as well would repeat
                        // a column in the INSERT.
                        if(!isSystemField(internalName)) {
                            when (internalName) {
                                "TaskCategory", "AssignedTo", "Completed By","completedby","CompletedBy" -> {
                                    // setFixedListValue appends only to the value list, so the
                                    // column appended here is not repeated. It appends one value
                                    // even when it fails, which keeps the lists aligned.
                                    aColumn.append("'${internalName}'").append(",")
                                   setFixedListValue(aColumn, aValue, internalName, mColumn, aCommonArrayList, aItemValue)
                                }
                                "Priority", "TaskPriority" -> { // List
                                    // Looks up this column's field in the module with the fixed id
                                    // shown, then writes the list value whose text is Normal,
                                    // ignoring case. Column and value are appended together inside
                                    // the loop, so if no list value matches, the column is left
                                    // out of the INSERT entirely.
                                    val mDBField = mDBHelper.getFieldDetailsByInternalNameModuleID("Field", internalName, "15100000-0000-0000-0000-151000000009")
                                    val fieldListID = mDBHelper.getFieldListID("FieldList", mDBField.fieldID.toString())
                                    val priorityFilter = mDBHelper.getListValue("ListValue", fieldListID)
                                    for (mListValue in priorityFilter) {
                                        if (mListValue.textField.equals("Normal", ignoreCase = true)) {
                                            aColumn.append("'${internalName}'").append(",")
                                            aValue.append("'${mListValue.listValueID}'").append(",")
                                        }
                                    }
                                }
                                "TaskName" -> { //
                                    aColumn.append("'${internalName}'").append(",")
                                    try {
                                        // fieldOf resolves the mapping's target field. If it
                                        // belongs to the parent module, the text comes from the
                                        // form's saved values; otherwise it comes from the subgrid
                                        // row.
                                        val aTargetField = fieldOf(mColumn)
                                        if (aTargetField.moduleID == mObjectModule.moduleID) {
                                            val mRecordValue = getValueFromRecord(aTargetField, aCommonArrayList, "TaskName")
                                            // Text is passed through escapeSql because values are
                                            // spliced directly into the SQL string between single
                                            // quotes.
                                            aValue.append("'${escapeSql(mRecordValue)}'").append(",")
                                        } else {
                                            val mItemValue = getValueFromItemValue(aTargetField, aItemValue)
                                            aValue.append("'${escapeSql(mItemValue)}'").append(",")

                                        }
                                    } catch (ex: Exception) {
                                        // Any failure still appends exactly one value after the
                                        // column above; TaskName falls back to the literal text
                                        // Task.
                                        aValue.append("'Task'").append(",")
                                    }
                                }
                                "TaskDetails" -> { //
                                    // TaskDetails follows the TaskName pattern but falls back to
                                    // an empty string when resolving the field fails.
                                    aColumn.append("'${internalName}'").append(",")
                                    try {
                                        val aTargetField = fieldOf(mColumn)
                                        if (aTargetField.moduleID == mObjectModule.moduleID) {
                                            val mRecordValue = getValueFromRecord(aTargetField, aCommonArrayList, "TaskDetails")
                                            aValue.append("'${escapeSql(mRecordValue)}'").append(",")
                                        } else {
                                            val mItemValue = getValueFromItemValue(aTargetField, aItemValue)
                                            aValue.append("'${escapeSql(mItemValue)}'").append(",")

                                        }
                                    } catch (ex: Exception) {
                                        aValue.append("''").append(",")
                                    }
                                }
                                "StartOn", "DueOn" -> { // DateTime
                                    // Start and due dates share one path. The value is taken from
                                    // the current UTC time or from the target field, extended to a
                                    // full date-time, shifted by the mapping's offset, and for
                                    // current-date mappings cut back to midnight.
                                    aColumn.append("'${internalName}'").append(",")
                                    try {
                                        var mMapingValue = ""
                                        // Both the current-date and current-date-time flags start
                                        // from the same UTC timestamp; they differ only in the
                                        // midnight truncation after the offset.
                                        if (mColumn.isCurrentDate == "1" || mColumn.isCurrentDateTime == "1") {
                                            mMapingValue = mTKHelper.getUTCTime()
                                        } else {
                                            // The target field is looked up by its upper-cased id
                                            // without regard to its active flag; a null
                                            // targetFieldID throws and the catch writes an empty
                                            // value.
                                            val rField = mDBHelper.getFieldDetailsIsActiveNotChecked("Field", mColumn.targetFieldID!!.uppercase(Locale.getDefault()))
                                            if (rField.moduleID == mObjectModule.moduleID) {
                                                mMapingValue = getValueFromRecord(rField, aCommonArrayList, "")
                                            } else {
                                                mMapingValue = getValueFromItemValue(rField, aItemValue)
                                            }
                                        }
                                        if (mMapingValue.isNotEmpty()) {
                                            // A 10-character value in yyyy-MM-dd form gets a
                                            // midnight time, because addDayDateHoursValueTask
                                            // splits on the space and fails without a time part.
                                            if (mMapingValue.length == 10) { // yyyy-MM-dd 00:00:00
                                                mMapingValue = mMapingValue.substring(0, 10)+" 00:00:00"
                                            }
                                            mDBHelper.getTriggerBuilderDateCalculationMapping(mColumn.triggerBuilderID ?: "", "1")
                                            // The offset comes from the mapping's own
                                            // dateActionValue fields.
                                            mMapingValue = addDayDateHoursValueTask(mColumn, mMapingValue)
                                            // For current-date mappings the time is reset to
                                            // midnight after the offset has been applied, so an
                                            // hour offset on such a mapping does not show in the
                                            // stored value.
                                            if (mColumn.isCurrentDate == "1") {
                                                if (mMapingValue.length >= 10) { // yyyy-MM-dd 00:00:00
                                                    mMapingValue = mMapingValue.substring(0, 10)+" 00:00:00"
                                                }
                                            }
                                        }
                                        // An empty source value is written as an empty string
                                        // without any offset applied.
                                        aValue.append("'${escapeSql(mMapingValue)}'").append(",")
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                        // Parsing or lookup failures write an empty date so the
                                        // value list stays aligned with the column just appended.
                                        aValue.append("''").append(",")
                                    }
                                }
                                "TaskStatusID", "StatusID" -> {
                                    // Looks up the status field of the same fixed module and
                                    // writes the list value whose text is Pending, ignoring case.
                                    // As with Priority, the column is appended only when a match
                                    // is found.
                                    val mDBField = mDBHelper.getFieldDetailsByInternalNameModuleID("Field", internalName, "15100000-0000-0000-0000-151000000009")
                                    val fieldListID = mDBHelper.getFieldListID("FieldList", mDBField.fieldID.toString())
                                    val priorityFilter = mDBHelper.getListValue("ListValue", fieldListID)
                                    for (mListValue in priorityFilter) {
                                        if (mListValue.textField.equals("Pending", ignoreCase = true)) {
                                            aColumn.append("'${internalName}'").append(",")
                                            aValue.append("'${mListValue.listValueID}'").append(",")
                                        }
                                    }
                                }

                                else -> {
                                    // All other mapped columns: the column is appended first, and
                                    // the Task field's sub-type decides how the value is built.
                                    // The catch below appends the literal Task, so one value is
                                    // written even on failure, whatever the column type.
                                    aColumn.append("'${internalName}'").append(",")
                                    try {
//                             Check FieldSubType

                                        val mFieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", aField.fieldSubTypeID ?: "", aField.fieldTypeID ?: "")
                                        mDBHelper.getFieldTypDetails("FieldType", aField.fieldTypeID.toString())
                                        when (mFieldSubType.internalName) {
                                            "FixedList" -> { // Fixed  List
                                                // Fixed lists reuse setFixedListValue, which writes
                                                // only a value, so the column appended above is not
                                                // repeated.
                                                setFixedListValue(aColumn, aValue, aField.internalName!!, mColumn, aCommonArrayList, aItemValue)
                                            }

                                            "LookupLite", "LookupFull" -> { // Lookups
                                                // Lookups keep stored ids instead of display names.
                                                // From the form, only a lookup-type target gives a
                                                // value and other types give an empty string; from
                                                // the row, the raw value is copied whatever the
                                                // target type.
                                                val aField = fieldOf(mColumn)

                                                if (aField.moduleID == mObjectModule.moduleID) {
                                                    val mRecordValue = getValueFromRecordTaskCategory(aField, aCommonArrayList)
                                                    aValue.append("'${escapeSql(mRecordValue)}'").append(",")
                                                } else {
                                                    val mItemValue = getValueFromItemValueTaskCategory(aField, aItemValue)
                                                    aValue.append("'${escapeSql(mItemValue)}'").append(",")

                                                }
                                            }
                                            "ImageLibraryUploader" -> { // ImageLibraryUploader

                                                // Multi-image field. The column gets the target
                                                // field's text only when at least one image is
                                                // found; copyMultiFileForTask writes an empty value
                                                // otherwise and inserts one ImagesVideos row per
                                                // image under the new task id.
                                                val targetField = fieldOf(mColumn)
                                                if (targetField.moduleID == mObjectModule.moduleID) {
                                                    val mMainValue = getValueFromRecord(targetField, aCommonArrayList, "TaskName")
                                                    val aMainValue = "'${escapeSql(mMainValue)}'"
                                                    // Stored images are looked up for the parent record
                                                    // under the target field's module; the empty key and
                                                    // false flag separate this call from the row-level
                                                    // lookup below.
                                                    val mImageVideosList = mDBHelper.getImagesVideosForAutoTask(targetField.moduleID!!,mRecordID,"ImagesVideos","","",false)
                                                    // Without stored images, take the captions added on the form
                                                    if (mImageVideosList.isNullOrEmpty()) {
                                                        val mMultiImage=TkAddFormTabController.captionArrayList
                                                        if (!mMultiImage.isNullOrEmpty()) {
                                                            for (mInternalID in mMultiImage) {
                                                                // Only captions belonging to the parent module and
                                                                // to this mapping's target field are copied;
                                                                // captionArrayList is a shared list held by
                                                                // TkAddFormTabController.
                                                                if (mInternalID.moduleID == mObjectModule.moduleID!! && mInternalID.fieldID == mColumn.targetFieldID) {
                                                                    val addImagesVideosModel=ImagesVideos()
                                                                    addImagesVideosModel.fieldID=  mInternalID.fieldID
                                                                    addImagesVideosModel.fileURL=  mInternalID.fileURL
                                                                    addImagesVideosModel.imagesVideosName=  mInternalID.imagesVideosName
                                                                    // New entries carry only the field id, file URL and
                                                                    // caption name, which are the values
                                                                    // insertOrUpdateMultiImage reads.
                                                                    mImageVideosList.add(addImagesVideosModel)
                                                                }
                                                            }
                                                        }

                                                    }
                                                    // The source field id becomes the FieldID of each
                                                    // ImagesVideos row, tying the images to the Task
                                                    // field.
                                                    copyMultiFileForTask(aMainValue, mImageVideosList, aValue, mTaskModuleID, mTaskID, mColumn.sourceFieldID!!)
                                                } else {

                                                    // Target field is on the subgrid, so the display
                                                    // text comes from the row, and the images are
                                                    // matched to the row through its unique key.
                                                    val mMainValue = getValueFromItemValue(targetField, aItemValue)
                                                    val aMainValue = "'${escapeSql(mMainValue)}'"

                                                    var  aItemKey=""
                                                     // Utility.uniqueKey identifies this row; without
                                                     // that key, aItemKey stays empty and is passed on as
                                                     // is.
                                                     if (aItemValue.containsKey(Utility.uniqueKey)) {
                                                             aItemKey=aItemValue[Utility.uniqueKey] ?: ""
                                                    }

                                                    // Row-level images are looked up under the parent
                                                    // module and record, narrowed by the row key with
                                                    // the true flag.
                                                    val mImageVideosList = mDBHelper.getImagesVideosForAutoTask(mObjectModule.moduleID!!, mRecordID, "ImagesVideos","",aItemKey,true)
                                                    // Without stored images, take the captions added on the form
                                                    if (mImageVideosList.isNullOrEmpty()) {
                                                        val captionArrayList = TkAddFormTabController.captionArrayList
                                                        TkEditFormTabController.captionArrayListEdit
                                                        if (!captionArrayList.isNullOrEmpty()) {
                                                            for (mInternalID in captionArrayList) {
                                                                // Captions are matched to the row by subGridRecordID
                                                                // instead of by field id.
                                                                if (mInternalID.moduleID == mObjectModule.moduleID!! && mInternalID.subGridRecordID==aItemKey) {
                                                                    val addImagesVideosModel=ImagesVideos()
                                                                    addImagesVideosModel.fieldID=  mInternalID.fieldID
                                                                    addImagesVideosModel.fileURL=  mInternalID.fileURL
                                                                    addImagesVideosModel.imagesVideosName=  mInternalID.imagesVideosName
                                                                    mImageVideosList.add(addImagesVideosModel)
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // The task record id and Task module id are used, so
                                                    // the images are stored against the new task and not
                                                    // against the subgrid row.
                                                    copyMultiFileForTask(aMainValue, mImageVideosList, aValue, mTaskModuleID, mTaskID, mColumn.sourceFieldID!!)
                                                }
                                            }
                                            "Documents", "Signature", "Image", "DOCUMENT", "Document", "DOCUMENTS" -> {
                                                // Single-file fields. The stored URL is turned into
                                                // its local path by localFilePath, and
                                                // copyFileForTask copies it under the Task folder
                                                // and records it in MobileLibraries.
                                                val targetField = fieldOf(mColumn)
                                                if (targetField.moduleID == mObjectModule.moduleID) {
                                                    val mMainValue = getValueFromRecord(targetField, aCommonArrayList, "TaskName")
                                                    // The value is wrapped in quotes before
                                                    // localFilePath. That method removes them only for
                                                    // http URLs, and copyFileForTask removes any that
                                                    // remain.
                                                    val aMainValue = localFilePath("'$mMainValue'")
                                                    // mFieldSubType.internalName is passed as the file
                                                    // type so the copy and the MobileLibraries entry
                                                    // keep the source kind.
                                                    copyFileForTask(aMainValue, aValue, mFieldSubType.internalName ?: "", mTaskID, mModule, mColumn.sourceFieldID ?: "")
                                                } else {
                                                    val mMainValue = getValueFromItemValue(targetField, aItemValue)
                                                    val aMainValue = localFilePath("'$mMainValue'")
                                                    copyFileForTask(aMainValue, aValue, mFieldSubType.internalName ?: "", mTaskID, mModule, mColumn.sourceFieldID)
                                                }
                                            }
                                            "DateTime" -> {// DateTime
                                                // aMainValue is the value wrapped in quotes, so a
                                                // length of 12 means a 10-character date. Example: a
                                                // quoted yyyy-MM-dd value is 12 long, is 10 after
                                                // removing the quotes, and is written with 00:00:00
                                                // appended. Any other value goes through escapeSql
                                                // unchanged.
                                                var aField = fieldOf(mColumn)
                                                if (aField.moduleID == mObjectModule.moduleID) {
                                                    val aDateTime = getValueFromRecord(aField, aCommonArrayList, "TaskName")
                                                    val aMainValue = "'$aDateTime'"
                                                    if (aMainValue.isNotEmpty() && aMainValue != "''" && aMainValue.length == 12) {
                                                        var aDateTimeFormat=aMainValue
                                                        if(aMainValue.contains("'")){
                                                            aDateTimeFormat = aMainValue.replace("'", "")
                                                        }
                                                        var aQuotedDateTime=aDateTimeFormat
                                                        if(aQuotedDateTime.length == 10){
                                                            // Only bare dates get the midnight suffix; a full
                                                            // value that happens to be 12 characters including
                                                            // quotes is written as it is.
                                                            aQuotedDateTime="'$aDateTimeFormat 00:00:00'"
                                                            aValue.append(aQuotedDateTime).append(",")
                                                        }else{
                                                            aValue.append("'$aDateTimeFormat'").append(",")
                                                        }
                                                    } else if (aMainValue.contains("'")) {
                                                        // Longer or empty form values are escaped and
                                                        // written as read, without reformatting.
                                                        aValue.append("'${escapeSql(aDateTime)}'").append(",")
                                                    } else {
                                                        aValue.append("'$aMainValue'").append(",")
                                                    }
                                                } else {
                                                    // Row values use the same 12-character rule, but
                                                    // other non-empty values have every single quote
                                                    // removed before being wrapped, instead of being
                                                    // escaped.
                                                    var aDateTime = "'" + getValueFromItemValue(aField, aItemValue) + "'"
                                                    if(aDateTime.isNotEmpty() && aDateTime != "''" && aDateTime.length == 12){
                                                        var aDateTimeFormat=aDateTime
                                                        if(aDateTimeFormat.contains("'")){
                                                            aDateTimeFormat = aDateTimeFormat.replace("'", "")
                                                        }
                                                        var aQuotedDateTime=aDateTimeFormat
                                                        if(aQuotedDateTime.length == 10){
                                                            aQuotedDateTime="'$aDateTimeFormat 00:00:00'"
                                                            aValue.append(aQuotedDateTime).append(",")
                                                        }else{
                                                            aValue.append("'$aDateTimeFormat'").append(",")
                                                        }
                                                    }else {
                                                        if (aDateTime.isNotEmpty() && aDateTime != "''" && aDateTime.contains("'")) {
                                                            aDateTime = aDateTime.replace("'", "")
                                                        }
                                                        aValue.append("'$aDateTime'").append(",")
                                                    }
                                                }
                                            }

                                            else -> {
                                                // Any other sub-type is copied as text from the form
                                                // or row and escaped for the SQL literal.
                                                val aFiled = fieldOf(mColumn)
                                                if (aFiled.moduleID == mObjectModule.moduleID) {
                                                    aValue.append("'" + escapeSql(getValueFromRecord(aFiled, aCommonArrayList, "TaskName")) + "'").append(",")
                                                } else {
                                                    aValue.append("'" + escapeSql(getValueFromItemValue(aFiled, aItemValue)) + "'").append(",")
                                                }
                                            }
                                        }

                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                        // A failure writes the literal Task as the value, keeping
                                        // one value for the column appended before the try.
                                        aValue.append("'Task'").append(",")
                                    }
                                }

                            }
                        }else{
                             mLogger.e("TKSubGridAutoTaskCreation","System Fields")
                         }

                    }
                    // Second pass over the Task table's actual columns. It writes the new id, the
                    // auto-task marker and the links back to the parent record and subgrid row; a
                    // name listed here is written only if the local table has that column.
                    val aColumnNames = mDBHelper.getColumnName("Task")
                    for (aTaskColumn in aColumnNames) {
                        if (isSystemField(aTaskColumn)) {
                            mLogger.e("TKSubGridAutoTaskCreation", "System Fields")
                        } else {
                            when (aTaskColumn) {
                                "TaskID" -> {
                                    aColumn.append("'${aTaskColumn}'").append(",")
                                    // The same id generated before the mapping loop, so
                                    // ImagesVideos and MobileLibraries rows created above already
                                    // reference it.
                                    aValue.append("'${mTaskID}'").append(",")
                                }
                                "IsAutoTask" -> {
                                    aColumn.append("'${aTaskColumn}'").append(",")
                                    aValue.append("'1'").append(",")
                                }
                                "RecordID" -> {
                                    // Links the task to the parent form record passed in as
                                    // aRecordID.
                                    aColumn.append("'${aTaskColumn}'").append(",")
                                    aValue.append("'${aRecordID}'").append(",")
                                }
                                "ModuleID" -> {
                                    aColumn.append("'${aTaskColumn}'").append(",")
                                    // Parent module id, taken from the parameter that shadows the
                                    // class field of the same name.
                                    aValue.append("'${mObjectModule.moduleID}'").append(",")
                                }
                                "SubGridRecordID" -> {
                                    aColumn.append("'${aTaskColumn}'").append(",")
                                    // The row's own id is read from the key formed by the subgrid
                                    // internal name plus ID. A missing key gives null, which
                                    // toString turns into the text null.
                                    aValue.append("'${escapeSql(aItemValue["${aTKSubgrid.subGrid.internalName}ID"].toString())}'").append(",")
                                }
                                "SubGridModuleID" -> {
                                    aColumn.append("'${aTaskColumn}'").append(",")
                                    // Records which subgrid module the row came from, so the task
                                    // can be traced back to the grid.
                                    aValue.append("'${aTKSubgrid.subGrid.mobileSubgridModuleID}'").append(",")
                                }
                            }
                        }
                    }
                    // System columns are appended last with one timestamp for both created and
                    // modified, and the current user for both user columns. IsDeleted 0, the local
                    // flag 1 and IsActive 1 are written unquoted.
                    val mUTCTime = "'${mTKHelper.getUTCTime()}'"
                    val mCurrentUser = "'${mTKHelper.getCurrentUser()}'"
                    aColumn.append("CreatedOn").append(",")
                    aValue.append(mUTCTime).append(",")
                    aColumn.append("ModifiedOn").append(",")
                    aValue.append(mUTCTime).append(",")
                    aColumn.append("IsDeleted").append(",")
                    aValue.append("${0}").append(",")
                    aColumn.append(Utility.isLocal).append(",")
                    aValue.append("${1}").append(",")
                    aColumn.append("IsActive").append(",")
                    aValue.append("${1}").append(",")
                    aColumn.append("ModifiedBy ").append(",")
                    aValue.append(mCurrentUser).append(",")
                    aColumn.append("CreatedBy ").append(",")
                    aValue.append(mCurrentUser).append(",")
                    // Both lists end with a comma after the last append, which is removed with
                    // removeLastChar before the statement is assembled.
                    aColumn = StringBuilder(mTKHelper.removeLastChar(aColumn.toString()))
                    // Values are spliced directly into the SQL text, which is why text values pass
                    // through escapeSql above.
                    val aQuery = "INSERT INTO 'Task' (" + aColumn + ") VALUES (" + mTKHelper.removeLastChar(aValue.toString()) + ")"
                    Log.e("TaskQuery", aQuery)
                    mDBHelper.insertAddForm(aQuery)
                    // The audit name is built from the field named by actionValue4, read from the
                    // form or row, with " Task" appended. If resolving it fails, aAuditTaskName
                    // stays empty and saveRecordAudit falls back to the plain "<module> Created"
                    // message.
                    if (mModule.allowAuditing == "1") {
                        var aAuditTaskName = ""
                        try {
                            var mFieldDetails = mDBHelper.getFieldDetails("Field", "")
                            mFieldDetails = mDBHelper.getFieldDetails("Field", aActionValue2.actionValue4 ?: "")
                            val aSourceValue = if (mFieldDetails.moduleID == mObjectModule.moduleID) {
                                getValueFromRecord(mFieldDetails, aCommonArrayList, "")
                            } else {
                                getValueFromItemValue(mFieldDetails, aItemValue)
                            }
                            aAuditTaskName = aSourceValue + " Task"
                        } catch (ex: Exception) {
                            aValue.append("'Task'").append(",")
                        }
                        saveRecordAudit(aAuditTaskName, mModule, mTaskID)
                    }

                }
            }
        } catch (ex: Exception) {
            mLogger.e("TKSubGridAutoTaskCreation",ex.toString())
        }
    }

    /**
     * The six columns saveAutoTask always writes itself after its loops; a null name matches none
     * of them and returns false.
     */
    private fun isSystemField(name: String?) = name == "CreatedOn" || name == "CreatedBy" || name == "ModifiedOn" ||
            name == "ModifiedBy" || name == Utility.isLocal || name == "IsActive"

    /**
     * Sub-types whose stored values are ids that need translating to display text, or user
     * lookups, before use.
     */
    private fun isLookup(name: String) = name == "FixedList" || name == "LookupLite" || name == "LookupFull"

    // Doubles single quotes so the value stays inside its SQL string literal
    private fun escapeSql(value: String): String = value.replace("'", "''")

    /**
     * Resolves a mapping's target field by its upper-cased id without regard to its active flag; a
     * null targetFieldID throws, and each caller's catch turns that into its fallback value.
     */
    private fun fieldOf(mapping: SubGridActionTaskFieldsMapping): Field =
        mDBHelper.getFieldDetailsIsActiveNotChecked("Field", mapping.targetFieldID!!.uppercase(Locale.getDefault()))

    // Turns a remote file URL into its path in the local external directory
    private fun localFilePath(value:String):String {
        // Example: a quoted URL ending in folder/pic.jpg has its quotes removed, is split on
        // slashes, and becomes the external directory path plus folder/pic.jpg. Input without http
        // is returned unchanged, quotes included.
        var aFinalValue = value
            if (aFinalValue.contains("http", ignoreCase = true)) {
                    if (aFinalValue.contains("'")) {
                        aFinalValue = aFinalValue.replace("'", "")
                    }
                    val aLocalFileArr = aFinalValue.split("/")
                    val aValue = aLocalFileArr[aLocalFileArr.size - 1]
                    val aLocalPath = aLocalFileArr[aLocalFileArr.size - 2]
                    val exDirectory = TKHelper().getExternalPathDirectory(context)
                    val localURL = File(exDirectory, "$aLocalPath/$aValue")
                    aFinalValue = localURL.toString()
            }
                return aFinalValue
    }


    /**
     * Appends exactly one value for a user or category column and never appends a column; the
     * caller does that. isCurrentUser writes the current assignee, and isSpecificUser writes the
     * mapping's targetFieldID itself as the value. Otherwise the target field is read from the
     * form or row. Any exception appends an empty string, so the lists stay aligned.
     */
    private fun setFixedListValue(
        aColumn: StringBuilder, aValue: StringBuilder, aFieldName: String,
        aActionValue: SubGridActionTaskFieldsMapping, aCommonArrayList: ArrayList<CommonSaveValue>, aItemValue: LinkedHashMap<String, String>
    ) {
        try {
            if (aActionValue.isCurrentUser == "1") {
                val aFixedList = "'" + TKHelper().getCurrentAssingedtoUser() + "'"
                aValue.append(aFixedList).append(",")
            } else if (aActionValue.isSpecificUser == "1") {
                // For a specific user, the target field id slot holds the user id, so it is
                // written directly after upper-casing instead of being resolved as a field.
                val aFixedList = "'" + aActionValue.targetFieldID!!.uppercase(Locale.getDefault()) + "'"
                aValue.append(aFixedList).append(",")
            } else {
//            Check With Module
                val aField = mDBHelper.getFieldDetailsIsActiveNotChecked("Field", aActionValue.targetFieldID!!.uppercase(Locale.getDefault()))
                // A target field in the parent module is read from the form's saved values with
                // lookup ids kept raw.
                if (aField.moduleID == mObjectModule.moduleID) {
                    val mTaskCategory = getValueFromRecordTaskCategory(aField, aCommonArrayList)
                    aValue.append("'${escapeSql(mTaskCategory)}'").append(",")
                } else {
                    // With assignedToField 1, a lookup target is resolved through the stored
                    // parent record and getCurrentUserIDLogins instead of the row's edited value;
                    // a non-lookup target, or a row without that key, gives an empty value.
                    val mItemValue = getValueFromItemValueTaskCategory(aField, aItemValue, 1)
                    aValue.append("'${escapeSql(mItemValue)}'").append(",")
                }
            }
        } catch (ex: Exception) {
            aValue.append("''").append(",")
        }
    }


    /**
     * Assembles Task columns and values from the Task table's column list, taking sources from the
     * rule's action values instead of field mappings. actionValue4 names the task-name field,
     * actionValue5 the details field, actionValue6 and actionValue7 the start and due sources,
     * actionValue8 the assignee, and targetModulePrimaryFields the category field.
     */
    private fun saveAutoTask2Old(aRecordID: String, mObjectModule: Module, aCommonArrayList: ArrayList<CommonSaveValue>, aActionValue: ActionBuilderSaveValue, aItemValue: LinkedHashMap<String, String>, aTKSubgrid: SubLocalList) {
        try {
            val aColumn = StringBuilder()
            val aValue = StringBuilder()
            val mColumnList = mDBHelper.getColumnName("Task")
            val mModule = mDBHelper.getModuleIDFormModuleName("Module", "Task")

            // mTaskID is filled only when the Task table has a TaskID column; otherwise the audit
            // entry receives an empty id.
            var mTaskID =""// Uniq ID
            var aAuditTaskName = ""// Task Name

            if(mColumnList.isNotEmpty()) {
                for (mColumn in mColumnList) {
                    if (!isSystemField(mColumn)) {

                        when (mColumn) {
                            //                 Uniq ID
                            "TaskID" -> {
                                mTaskID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                                aColumn.append("'${mColumn}'").append(",")
                                aValue.append("'${mTaskID}'").append(",")
                            }
                            "IsAutoTask" -> {
                                aColumn.append("'${mColumn}'").append(",")
                                aValue.append("'1'").append(",")
                            }
                            "TaskCategory" -> {
                                aColumn.append("'${mColumn}'").append(",")
                                // When targetModulePrimaryFields is 0, the category is written as
                                // an empty string without any lookup.
                                if (aActionValue.targetModulePrimaryFields == "0") {
                                    aValue.append("''").append(",")
                                } else {
                                    try {
                                        val aField = mDBHelper.getFieldDetailsIsActiveNotChecked("Field", aActionValue.targetModulePrimaryFields ?: "")
                                        if (aField.moduleID == mObjectModule.moduleID) { // Module
                                            val mReviewByValue = getValueFromRecordTaskCategory(aField, aCommonArrayList)
                                            aValue.append("'${mReviewByValue}'").append(",")
                                        } else {
                                            val mItemValue = getValueFromItemValueTaskCategory(aField, aItemValue)
                                            aValue.append("'${mItemValue}'").append(",")

                                        }
                                    } catch (ex: Exception) {
                                        aValue.append("'Task'").append(",")
                                    }
                                }
                            }
                            "AssignedTo", "Completed By", "completedby", "CompletedBy" -> {
                                aColumn.append("'${mColumn}'").append(",")
                                try {
                                    // actionValue8 is compared with two fixed ids. The first
                                    // writes the current assignee, the second writes
                                    // sourceModulePrimaryFields as is, and any other value is
                                    // treated as a field id and resolved like the category, using
                                    // the stored-record path.
                                    when (aActionValue.actionValue8) {
                                        "20000000-0000-0000-0000-200000000101" -> {
                                            aValue.append("'" + TKHelper().getCurrentAssingedtoUser() + "'").append(",")
                                        }
                                        "20000000-0000-0000-0000-200000000102" -> {
                                            aValue.append("'${aActionValue.sourceModulePrimaryFields}'").append(",")
                                        }
                                        else -> {
                                            val aField = mDBHelper.getFieldDetailsIsActiveNotChecked("Field", aActionValue.actionValue8 ?: "")
                                            if (aField.moduleID == mObjectModule.moduleID) { // Module
                                                val mAssignedValue = getValueFromRecordTaskCategory(aField, aCommonArrayList, 1)
                                                aValue.append("'${mAssignedValue}'").append(",")
                                            } else {
                                                val mItemValue = getValueFromItemValueTaskCategory(aField, aItemValue, 1)
                                                aValue.append("'${mItemValue}'").append(",")
                                            }
                                        }
                                    }
                                } catch (ex: Exception) {
                                    aValue.append("''").append(",")
                                }
                            }
                            "Priority", "TaskPriority" -> { // List
                                // Same Normal priority lookup as in saveAutoTask, keyed by the
                                // column name read from the Task table.
                                val mDBField = mDBHelper.getFieldDetailsByInternalNameModuleID("Field", mColumn, "15100000-0000-0000-0000-151000000009")
                                val fieldListID = mDBHelper.getFieldListID("FieldList", mDBField.fieldID.toString())
                                val priorityFilter = mDBHelper.getListValue("ListValue", fieldListID)
                                for (mListValue in priorityFilter) {
                                    if (mListValue.textField.equals("Normal", ignoreCase = true)) {
                                        aColumn.append("'${mColumn}'").append(",")
                                        aValue.append("'${mListValue.listValueID}'").append(",")
                                    }
                                }
                            }
                            "TaskStatusID", "StatusID" -> { // List
                                // Same Pending status lookup as in saveAutoTask; the column is
                                // left out when no list value matches.
                                val mDBField = mDBHelper.getFieldDetailsByInternalNameModuleID("Field", mColumn, "15100000-0000-0000-0000-151000000009")
                                val fieldListID = mDBHelper.getFieldListID("FieldList", mDBField.fieldID.toString())
                                val statusFilter = mDBHelper.getListValue("ListValue", fieldListID)
                                for (mListValue in statusFilter) {
                                    if (mListValue.textField.equals("Pending", ignoreCase = true)) {
                                        aColumn.append("'${mColumn}'").append(",")
                                        aValue.append("'${mListValue.listValueID}'").append(",")
                                    }
                                }
                            }
                            "RecordID" -> {
                                aColumn.append("'${mColumn}'").append(",")
                                aValue.append("'${aRecordID}'").append(",")
                            }
                            "ModuleID" -> {
                                aColumn.append("'${mColumn}'").append(",")
                                aValue.append("'${mObjectModule.moduleID}'").append(",")
                            }
                            "SubGridRecordID" -> {
                                aColumn.append("'${mColumn}'").append(",")
                                // Unlike saveAutoTask, the row id is written without escaping and
                                // a missing key gives the text null.
                                aValue.append("'${aItemValue["${aTKSubgrid.subGrid.internalName}ID"]}'").append(",")
                            }
                            "SubGridModuleID" -> {
                                aColumn.append("'${mColumn}'").append(",")
                                aValue.append("'${aTKSubgrid.subGrid.mobileSubgridModuleID}'").append(",")
                            }
                            "TaskName" -> { //
                                aColumn.append("'${mColumn}'").append(",")
                                try {
                                    // The task name field id comes from actionValue4 and is read
                                    // from the form or row; a failure writes the literal Task.
                                    val aField = mDBHelper.getFieldDetailsIsActiveNotChecked("Field", aActionValue.actionValue4 ?: "")
                                    if (aField.moduleID == mObjectModule.moduleID) { // Module
                                        val mRecordValue = getValueFromRecord(aField, aCommonArrayList, "TaskName")
                                        aValue.append("'$mRecordValue'").append(",")
                                    } else {
                                        val mItemValue = getValueFromItemValue(aField, aItemValue)
                                        aValue.append("'$mItemValue'").append(",")

                                    }
                                } catch (ex: Exception) {
                                    aValue.append("'Task'").append(",")
                                }
                            }
                            "StartOn" -> { // DateTime
                                aColumn.append("'${mColumn}'").append(",")
                                try {
                                    var mMapingValue = ""
                                    // actionValue6 holds either one of two fixed ids that start
                                    // from the current UTC time, or a field id to read from; only
                                    // the first fixed id also cuts the result back to midnight.
                                    if (aActionValue.actionValue6 == "30000000-0000-0000-0000-300000000101" || aActionValue.actionValue6 == "30000000-0000-0000-0000-300000000102") {
                                        mMapingValue = mTKHelper.getUTCTime()
                                    } else {
                                        val rField = mDBHelper.getFieldDetailsIsActiveNotChecked("Field", aActionValue.actionValue6 ?: "")
                                        if (rField.moduleID == mObjectModule.moduleID) { // Module
                                            mMapingValue = getValueFromRecord(rField, aCommonArrayList, "")
                                        } else {
                                            mMapingValue = getValueFromItemValue(rField, aItemValue)
                                        }
                                    }
                                    if (mMapingValue.isNotEmpty()) {
                                        // StartOn asks for the date calculation record with 1;
                                        // DueOn below uses 2. When the returned mapping id is
                                        // empty, the date is left unchanged.
                                        val aTriggerBuilderDateCalculationMapping = mDBHelper.getTriggerBuilderDateCalculationMapping(aActionValue.triggerBuilderID ?: "", "1")
                                        if (aTriggerBuilderDateCalculationMapping.triggerBuilderDateCalculationMappingID.isNotEmpty()) {
                                            mMapingValue = addDayDateHoursValue(aTriggerBuilderDateCalculationMapping, mMapingValue)
                                        }
                                        if (aActionValue.actionValue6 == "30000000-0000-0000-0000-300000000101") {
                                            // Assumes at least 10 characters; a shorter value
                                            // throws and the catch writes an empty date.
                                            mMapingValue = mMapingValue.substring(0, 10) + " 00:00:00"
                                        }
                                    }
                                    aValue.append("'$mMapingValue'").append(",")
                                } catch (ex: Exception) {
                                    aValue.append("''").append(",")
                                }
                            }
                            "DueOn" -> { // DateTime
                                aColumn.append("'${mColumn}'").append(",")
                                try {
                                    var mMapingValue = ""
                                    // DueOn mirrors StartOn with actionValue7 as its source and
                                    // calculation type 2.
                                    if (aActionValue.actionValue7 == "30000000-0000-0000-0000-300000000101" || aActionValue.actionValue7 == "30000000-0000-0000-0000-300000000102") {
                                        mMapingValue = mTKHelper.getUTCTime()
                                    } else {
                                        val rField = mDBHelper.getFieldDetailsIsActiveNotChecked("Field", aActionValue.actionValue7 ?: "")
                                        if (rField.moduleID == mObjectModule.moduleID) { // Module
                                            mMapingValue = getValueFromRecord(rField, aCommonArrayList, "")
                                        } else {
                                            mMapingValue = getValueFromItemValue(rField, aItemValue)
                                        }
                                    }
                                    if (mMapingValue.isNotEmpty()) {
                                        val aTriggerBuilderDateCalculationMapping = mDBHelper.getTriggerBuilderDateCalculationMapping(aActionValue.triggerBuilderID ?: "", "2")
                                        if (aTriggerBuilderDateCalculationMapping.triggerBuilderDateCalculationMappingID.isNotEmpty()) {
                                            mMapingValue = addDayDateHoursValue(aTriggerBuilderDateCalculationMapping, mMapingValue)
                                        }
                                        if (aActionValue.actionValue7 == "30000000-0000-0000-0000-300000000101") {
                                            mMapingValue = mMapingValue.substring(0, 10) + " 00:00:00"
                                        }
                                    }
                                    aValue.append("'$mMapingValue'").append(",")
                                } catch (ex: Exception) {
                                    aValue.append("''").append(",")
                                }
                            }
                            "TaskDetails" -> {
                                aColumn.append("'${mColumn}'").append(",")
                                try {
                                    // TaskDetails reads the field named by actionValue5, falling
                                    // back to an empty string on failure.
                                    val aField = mDBHelper.getFieldDetailsIsActiveNotChecked("Field", aActionValue.actionValue5 ?: "")
                                    if (aField.moduleID == mObjectModule.moduleID) { // Module
                                        val mRecordValue = getValueFromRecord(aField, aCommonArrayList, "TaskDetails")
                                        aValue.append("'$mRecordValue'").append(",")
                                    } else {
                                        val mItemValue = getValueFromItemValue(aField, aItemValue)
                                        aValue.append("'$mItemValue'").append(",")

                                    }
                                } catch (ex: Exception) {
                                    aValue.append("''").append(",")
                                }
                            }
                        }
                    }else{
                        mLogger.e("TKSubGridAutoTaskCreation","System Fields")
                    }

                }
            }
            // System columns and values are appended in the same order as in saveAutoTask.
            val mUTCTime = "'${mTKHelper.getUTCTime()}'"
            val mCurrentUser = "'${mTKHelper.getCurrentUser()}'"
            aColumn.append("CreatedOn").append(",")
            aValue.append(mUTCTime).append(",")
            aColumn.append("ModifiedOn").append(",")
            aValue.append(mUTCTime).append(",")
            aColumn.append("IsDeleted").append(",")
            aValue.append("${0}").append(",")
            aColumn.append(Utility.isLocal).append(",")
            aValue.append("${1}").append(",")
            aColumn.append("IsActive").append(",")
            aValue.append("${1}").append(",")
            aColumn.append("ModifiedBy ").append(",")
            aValue.append(mCurrentUser).append(",")
            aColumn.append("CreatedBy ").append(",")
            aValue.append(mCurrentUser).append(",")
            // Audit name is built the same way as in saveAutoTask, from actionValue4 with " Task"
            // appended.
            if (mModule.allowAuditing == "1") {
                try {
                    val aSorece = mDBHelper.getFieldDetails("Field", aActionValue.actionValue4 ?: "")
                    val aSourceValue = if (aSorece.moduleID == mObjectModule.moduleID) { // Module
                        getValueFromRecord(aSorece, aCommonArrayList, "")
                    } else {
                        getValueFromItemValue(aSorece, aItemValue)
                    }
                    aAuditTaskName = aSourceValue + " Task"
                } catch (ex: Exception) {
                    aValue.append("'Task'").append(",")
                }

                saveRecordAudit(aAuditTaskName, mModule, mTaskID)
            }

        } catch (ex: java.lang.Exception) {
            mLogger.e("TKSubGridAutoTaskCreation",ex.toString())
        }
    }

    /**
     * Reads a target field's value from the parent form's saved values. CreatedBy and CreatedOn
     * come from the stored record through createdValue, ModifiedOn is the current UTC time and
     * ModifiedBy the current assignee. Other fields take the first matching entry and convert by
     * sub-type: lookups and fixed lists become display names through setIDToValue, signatures use
     * signatureValue, and multi-line text loses its single quotes. Any exception returns an empty
     * string.
     */
    private fun getValueFromRecord(aField: Field, aCommonArrayList: ArrayList<CommonSaveValue>, taskFieldName: String, assignedToField: Int = 0): String {
        try {
            var aMainValue = ""

            when (aField.internalName) {
                "CreatedBy" -> aMainValue = createdValue(aField, assignedToField,false)
                "CreatedOn" -> aMainValue = createdValue(aField, assignedToField,true)
                "ModifiedOn" -> aMainValue = "${mTKHelper.getUTCTime()}"
                "ModifiedBy" -> aMainValue = mTKHelper.getCurrentAssingedtoUser()
                else -> {
                    val filterValue = matchingValues(aCommonArrayList, aField)

                    for (mField in filterValue) {
//                Check getFieldSubTypDetails
                        try {
                            // If the sub-type lookup throws, the loop moves on to the next entry
                            // with the same internal name; break stops at the first entry that is
                            // handled.
                            val mFieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", aField.fieldSubTypeID!!, aField.fieldTypeID!!)
                            if (assignedToField == 1) {
                                if (isLookup(mFieldSubType.internalName!!)) {
                                    // With assignedToField 1, a lookup field is resolved through
                                    // the field definition's createdBy; a null createdBy becomes
                                    // the text null, and non-lookup fields stay empty.
                                    aMainValue = aField.createdBy?.let { mDBHelper.getCurrentUserIDLogins(it) }.toString()
                                }
                            } else {
                                when (mFieldSubType.internalName!!) {
                                    "TimeOnly", "DateOnly", "DateTime" -> aMainValue = "${mField.value}"
                                    "FixedList", "LookupFull", "LookupLite" -> aMainValue = setIDToValue(aField, "${mField.value}")
                                    "Signature" -> aMainValue = mField.signatureValue.toString()
                                    "MultiRichText", "MultiFreeText" -> aMainValue = "${mField.value}".replace("'", "")
                                    else -> aMainValue = "${mField.value}"
                                }
                            }
                            break
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            }
            return aMainValue
        } catch (ex: Exception) {
            mLogger.e("TKSubGridAutoTaskCreation",ex.toString())
        }
        return ""
    }

    /**
     * Entries whose internal name equals the field's; the entry name is compared as text, so a
     * null entry name becomes the string null.
     */
    private fun matchingValues(
        aCommonArrayList: ArrayList<CommonSaveValue>, aField: Field
    ): List<CommonSaveValue> = aCommonArrayList.filter { aFilter ->
        aFilter.internalName.toString() == aField.internalName
    }
    /**
     * Reads aField from the stored parent record in the table named by the parent module's
     * internal name. For lookup sub-types, isDateTime chooses getCurrentUserIDLoginsName over
     * getCurrentUserIDLogins. Non-lookup fields are returned as stored unless assignedToField is
     * 1, which leaves them empty. A record without that column also gives an empty string.
     */
    private fun createdValue(aField: Field,assignedToField:Int,isDateTime:Boolean):String{
        var aMainValue=""
        // firstOrNull().orEmpty() turns a missing record into an empty map, so containsKey is
        // simply false instead of throwing.
        val currentRecord = mDBHelper.getCurrentItem(mObjectModule.internalName, mRecordID, "0").firstOrNull().orEmpty()
        if (currentRecord.containsKey(aField.internalName ?: "")) {
            val mField = currentRecord[aField.internalName ?: ""].toString()
//                Check getFieldSubTypDetails
            val mFieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", aField.fieldSubTypeID!!, aField.fieldTypeID!!)
            val mLogic=isLookup(mFieldSubType.internalName!!)
            if(assignedToField==1){
                if(mLogic) {
                    aMainValue = if(isDateTime) {
                        mDBHelper.getCurrentUserIDLoginsName(mField).toString()
                    }else{
                        mDBHelper.getCurrentUserIDLogins(mField).toString()
                    }
                }
            }
            else{
                if(!mLogic) {
                    aMainValue = "$mField"
                }else{
                    aMainValue = if(isDateTime) {
                        mDBHelper.getCurrentUserIDLoginsName(mField).toString()
                    }else{
                        mDBHelper.getCurrentUserIDLogins(mField).toString()
                    }
                }
            }
        }
        return aMainValue
    }

    /**
     * Variant of getValueFromRecord that keeps lookup ids raw. CreatedBy goes through createdValue
     * and ModifiedBy is the current assignee. Other fields give the stored value only when the
     * sub-type is a lookup or fixed list, and an empty string for any other sub-type. With
     * assignedToField 1, lookups resolve the field definition's createdBy.
     */
    private fun getValueFromRecordTaskCategory(aField: Field, aCommonArrayList: ArrayList<CommonSaveValue>, assignedToField: Int = 0): String {
        try {
            var aMainValue = ""

            when (aField.internalName) {
                "CreatedBy" -> aMainValue = createdValue(aField, assignedToField,false)
                "ModifiedBy" -> aMainValue = mTKHelper.getCurrentAssingedtoUser()
                else -> {
                    val filterValue = matchingValues(aCommonArrayList, aField)
                    for (mField in filterValue) {
                        try {
                            val mFieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", aField.fieldSubTypeID!!, aField.fieldTypeID!!)

                            if (assignedToField == 1) {
                                if (isLookup(mFieldSubType.internalName!!)) {
                                    aMainValue = aField.createdBy?.let { mDBHelper.getCurrentUserIDLogins(it) }.toString()
                                }
                            } else {
                                when (isLookup(mFieldSubType.internalName!!)) {
                                    true -> aMainValue = "${mField.value}"
                                    false -> {}
                                }
                            }
                            // Stops at the first matching entry whose sub-type could be read, even
                            // when that entry produced no value.
                            break
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            }
            return aMainValue
        } catch (ex: java.lang.Exception) {
            mLogger.e("TKSubGridAutoTaskCreation",ex.toString())
        }
        return ""
    }

    /**
     * Reads a target field from the subgrid row; a missing key returns an empty string. Lookup and
     * fixed-list values are turned into display names by setIDToValue, and other types are copied
     * as text. With assignedToField 1, the row key only gates the lookup, and the value comes from
     * the stored parent record through getCurrentUserIDLogins.
     */
    private fun getValueFromItemValue(aField: Field, aItemValue: LinkedHashMap<String, String>, assignedToField: Int = 0): String {
        try {
            var aMainValue = ""
            if (aItemValue.containsKey(aField.internalName)) {
                val mFieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", aField.fieldSubTypeID!!, aField.fieldTypeID!!)
                if (assignedToField == 1) {
                    val currentRecord = mDBHelper.getCurrentItem(mObjectModule.internalName, mRecordID, "0").firstOrNull().orEmpty()
                    if (isLookup(mFieldSubType.internalName!!)) {
                        aMainValue = mDBHelper.getCurrentUserIDLogins(currentRecord[aField.internalName ?: ""].toString()).toString()
                    }
                } else {
                    when (isLookup(mFieldSubType.internalName!!)) {
                        true -> aMainValue = setIDToValue(aField, "${aItemValue[aField.internalName]}")
                        false -> aMainValue = "${aItemValue[aField.internalName]}"
                    }
                }
            }
            return aMainValue
        } catch (ex: Exception) {
            mLogger.e("TKSubGridAutoTaskCreation",ex.toString())
        }
        return ""
    }

    /**
     * Same as getValueFromItemValue, except that with assignedToField 0 the raw row value is
     * returned for any sub-type, so lookup ids are not translated to names.
     */
    private fun getValueFromItemValueTaskCategory( aField: Field, aItemValue: LinkedHashMap<String, String>, assignedToField: Int = 0): String {
        try {
            var aMainValue = ""
            if (aItemValue.containsKey(aField.internalName)) {
                val mFieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", aField.fieldSubTypeID!!, aField.fieldTypeID!!)
                if (assignedToField == 1) {
                    val currentRecord = mDBHelper.getCurrentItem(mObjectModule.internalName, mRecordID, "0").firstOrNull().orEmpty()
                    if (isLookup(mFieldSubType.internalName!!)) {
                        aMainValue = mDBHelper.getCurrentUserIDLogins(currentRecord[aField.internalName ?: ""].toString()).toString()
                    }
                } else {
                    aMainValue = "${aItemValue[aField.internalName]}"
                }
            }
            return aMainValue
        } catch (ex: Exception) {
            mLogger.e("TKSubGridAutoTaskCreation",ex.toString())
        }
        return ""
    }

    /**
     * Writes the creation entry through saveIMWall only when the module allows auditing. Example:
     * module internal name Task and aDefValue Pump Task give the message Task " Pump Task "
     * Created; an empty aDefValue gives Task Created.
     */
    private fun saveRecordAudit(aDefValue: String, aTaskModule: Module, aTaskID: String) {
        try {
            if (aTaskModule.allowAuditing == "1") {
                var auditMsg = ""
                if (aDefValue == "") {
                    auditMsg = aTaskModule.internalName + " Created"
                } else {
                    auditMsg = aTaskModule.internalName + " \" " + aDefValue + " \" Created"
                }
                mTKHelper.saveIMWall("101", auditMsg, aTaskModule, context, aTaskID)
            }
        } catch (ex: Exception) {
            mLogger.e("TKSubGridAutoTaskCreation",ex.toString())
        }
    }

    /**
     * Turns a comma-separated list of ids into comma-separated display names. Each id is tried as
     * a user name, then as a list value text, then as a record of the first module linked to the
     * field through FieldLookup; the first non-empty result wins. An unmatched id leaves an empty
     * entry. Empty input and any exception return an empty string; other sub-types return the
     * input unchanged.
     */
    private fun setIDToValue(aField: Field, aValue: String): String {
        try {
            val mFieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", aField.fieldSubTypeID!!, aField.fieldTypeID!!)
            if (aValue != "") {
                when (mFieldSubType.internalName) {
                    "FixedList", "LookupLite", "LookupFull" -> {

                        var aTextValue = ""
                        val aArray = aValue.split(",")
                        var aValueTextField = ""
                        val aArrayList = ArrayList<ListValue>()
                        val aFixedListValues = StringBuilder()
                        for (mArr in aArray) {
                            val mListValue = ListValue()
                            mListValue.listValueID = mArr
                            aArrayList.add(mListValue)
                            aValueTextField = mDBHelper.getAssiginedUserNAme("User", mArr)
                            if (aValueTextField == "") {
                                aValueTextField = mDBHelper.getFieldListName("ListValue", mArr)
                            }
                            if(aValueTextField=="") {
                                // The FieldLookup table decides which module a lookup points at;
                                // only its first entry is used for the business-name lookup.
                                val fieLookupList = mDBHelper.getFiledLookupIDList("FieldLookup", aField.fieldID!!)
                                if (fieLookupList.size > 0) {
                                    val mInternalName = mDBHelper.getModuleInternalName("Module", fieLookupList[0].moduleID.toString())
                                    aValueTextField = mDBHelper.getBusinessName(mInternalName, mArr)
                                }
                            }
                            // Names are collected with a trailing comma and trimmed on each pass,
                            // so aTextValue always holds the list built so far without the last
                            // comma.
                            aFixedListValues.append(aValueTextField).append(",")
                            aTextValue = mTKHelper.removeLastChar(aFixedListValues.toString())
                        }
                        return aTextValue
                    }
                    else -> {
                        return aValue
                    }
                }
            }

        }catch (ex:Exception){
            mLogger.e("TKSubGridAutoTaskCreation",ex.toString())
        }
        return ""
    }

    /**
     * Loads the row's stored copy using the subgrid internal name plus ID as the key, and compares
     * each stored column except the unique key and those for which auditSystemFieldsSubGrid
     * returns false. The first difference returns true. A missing stored row, a missing id or any
     * exception returns false. Values are compared with !=, so a column missing from the row map
     * differs from any non-null stored value.
     */
    private fun checkSubGridValuesEditedValue(aTKSubGrid: SubLocalList, totalRecord: LinkedHashMap<String, String>): Boolean {
        try {
            val aSubgridItem = aTKSubGrid.subGrid.internalName
            val ID = aSubgridItem  + "ID"
            var id = ""
            if (totalRecord.containsKey(ID)) {
                id = totalRecord[ID] ?: ""
            }
            // The subgrid internal name is passed as both the table and the item name, together
            // with the row id; the remaining arguments are empty or false.
            val mSubLocalList = mDBHelper.getCurrentDbValue(aSubgridItem ?: "", aSubgridItem ?: "", id, "", "", "","", false, false, false, null, null, ArrayList())
            if(mSubLocalList!=null){
                if (mSubLocalList.size > 0) {
                    val mhashmap = mSubLocalList.get(0)
                    val commonValues = mhashmap.keys.filter { aFilter ->
                        aFilter != Utility.uniqueKey && mTKHelper.auditSystemFieldsSubGrid(aFilter, ID)
                    }
                    for (mInternalName in commonValues) {
                        if (mhashmap.get(mInternalName) != totalRecord.get(mInternalName)) {
                            return true
                        }
                    }
                }
            }

        } catch (ex: Exception) {
            mLogger.e("TKSubGridAutoTaskCreation", ex.toString())
        }
        return false
    }

    /**
     * addDayDateHoursValue
     */
    private fun addDayDateHoursValueTask(aTriggerBuilderDateCalculationMapping: SubGridActionTaskFieldsMapping, startOnValue: String): String {
        // Parses a date-time in yyyy-MM-dd HH:mm form with optional seconds into a Calendar,
        // shifts it by dateActionValue2 units of dateActionValue3, and formats it back. Example: a
        // 10:30 input with dateActionValue1 2, dateActionValue2 3 and dateActionValue3 Hours gives
        // a count of -3 and 07:30 on the same day. An unknown unit, a missing time part or a count
        // that is not a number returns the input unchanged.
        try {
            val calendar: Calendar = Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val dateTimeArr = startOnValue.split(" ")
            val dateArr = dateTimeArr[0].split("-")
            val timeArr = dateTimeArr[1].split(":")
            calendar.set(Calendar.YEAR, dateArr[0].toInt())
            calendar.set(Calendar.MONTH, dateArr[1].toInt() - 1)
            calendar.set(Calendar.DAY_OF_MONTH, dateArr[2].toInt())
            calendar.set(Calendar.HOUR_OF_DAY, timeArr[0].toInt())
            calendar.set(Calendar.MINUTE, timeArr[1].toInt())
            // Seconds are optional, and any fraction after a dot is dropped; for example 45.123
            // becomes 45, and a missing or unreadable value becomes 0.
            calendar.set(Calendar.SECOND, timeArr.getOrNull(2)?.substringBefore(".")?.toIntOrNull() ?: 0)
            var aCount = aTriggerBuilderDateCalculationMapping.dateActionValue2 ?: "0"
            // Any value other than 1, including null, makes the offset negative; a null count
            // becomes 0 and leaves the date as it is.
            if(aTriggerBuilderDateCalculationMapping.dateActionValue1!="1") {
                aCount = "-${aCount}"
            }
            // Units are matched against a fixed set of spellings; any other spelling, including an
            // empty unit, returns the unchanged input.
            when (aTriggerBuilderDateCalculationMapping.dateActionValue3 ?: "") {
                "MONTH", "Month", "month", "Months", "months" -> {
                    calendar.add(Calendar.MONTH, aCount.toInt())
                } "HOUR", "Hour", "Hours", "HOURS" -> {
                calendar.add(Calendar.HOUR_OF_DAY, aCount.toInt())
            } "DAY", "day", "days", "DAYS", "Days" -> {
                calendar.add(Calendar.DAY_OF_MONTH, aCount.toInt())
            } "YEAR", "Year", "YEARS", "year", "Years", "years" -> {
                calendar.add(Calendar.YEAR, aCount.toInt())
            } else -> {
                return startOnValue
            }
            }
            // Calendar.add rolls over larger fields, so adding 1 month to the 31st lands on the
            // last day of a shorter month.
            return simpleDateFormat.format(calendar.time)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return startOnValue
    }


    /**
     * addDayDateHoursValue
     */
    private fun addDayDateHoursValue(aTriggerBuilderDateCalculationMapping: TriggerBuilderDateCalculationMapping, startOnValue: String): String {
        // Same parsing and formatting as addDayDateHoursValueTask, but the offset is addDateCount
        // units of addDateType, negated when dateCalculationType is 2. Only the exact upper-case
        // units MONTH, HOUR, HOURS, DAY and YEAR apply, and any other unit returns the input. A
        // null count becomes an empty string, whose toInt throws, so the input is returned
        // unchanged.
        try {
            val calendar: Calendar = Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val dateTimeArr = startOnValue.split(" ")
            val dateArr = dateTimeArr[0].split("-")
            val timeArr = dateTimeArr[1].split(":")
            calendar.set(Calendar.YEAR, dateArr[0].toInt())
            calendar.set(Calendar.MONTH, dateArr[1].toInt() - 1)
            calendar.set(Calendar.DAY_OF_MONTH, dateArr[2].toInt())
            calendar.set(Calendar.HOUR_OF_DAY, timeArr[0].toInt())
            calendar.set(Calendar.MINUTE, timeArr[1].toInt())
            calendar.set(Calendar.SECOND, timeArr.getOrNull(2)?.substringBefore(".")?.toIntOrNull() ?: 0)
            var aCount = aTriggerBuilderDateCalculationMapping.addDateCount ?: ""
            if (aTriggerBuilderDateCalculationMapping.dateCalculationType == "2") {
                aCount = "-$aCount"
            }
            when (aTriggerBuilderDateCalculationMapping.addDateType) {
                "MONTH" -> {
                    calendar.add(Calendar.MONTH, aCount.toInt())
                } "HOUR" -> {
                calendar.add(Calendar.HOUR_OF_DAY, aCount.toInt())
            } "HOURS" -> {
                calendar.add(Calendar.HOUR_OF_DAY, aCount.toInt())
            } "DAY" -> {
                calendar.add(Calendar.DAY_OF_MONTH, aCount.toInt())
            } "YEAR" -> {
                calendar.add(Calendar.YEAR, aCount.toInt())
            } else -> {
                return startOnValue
            }
            }
            return simpleDateFormat.format(calendar.time)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return startOnValue
    }

    /**
     * Writes valueMulti as the Task column value only when there are images, then inserts their
     * ImagesVideos rows. With an empty list, the column gets an empty string and nothing is
     * inserted.
     */
    private fun copyMultiFileForTask(valueMulti: String, imgList: ArrayList<ImagesVideos>, aValue: StringBuilder, taskModuleID: String, taskRecordID: String, sourceField: String) {
        if (!imgList.isNullOrEmpty()) {
            aValue.append(valueMulti).append(",")
            insertOrUpdateMultiImage(imgList, taskModuleID, taskRecordID, sourceField)
        } else {
            aValue.append("''").append(",")
        }
    }

    /**
     * Takes the file name after the last slash, strips quotes from both name and path, and copies
     * the file under the Task folder with Utility.copyImageAndRenameCopyDataTask. The returned
     * path becomes the column value and is registered in MobileLibraries for the task id. Example:
     * a quoted path ending in /a.jpg gives a.jpg, with its trailing quote removed. An empty or
     * quoted-empty input appends an empty value.
     */
    private fun copyFileForTask(imageURLs: String, aValue: StringBuilder, fileType: String, aTaskID: String, aTaskModule: Module, sourceFieldID: String?) {
        var finalPath = ""
        var imageURL = imageURLs
        if (imageURL.isNotEmpty() && imageURL != "''") {
            var filePath = imageURL.lastIndexOf('/')
            filePath += 1
            finalPath = imageURL.substring(filePath)
            if (finalPath.last().toString() == "'") {
                finalPath = finalPath.substring(0, finalPath.length - 1)
            }
            if (finalPath.contains("'")) {
                finalPath = finalPath.replace("'", "")
            }
            if (imageURL.contains("'")) {
                imageURL = imageURL.replace("'", "")
            }
            finalPath = Utility.copyImageAndRenameCopyDataTask(finalPath, context, "Task", mObjectModule, imageURL, fileType)
            aValue.append("'${escapeSql(finalPath)}'").append(",")
            insertIntoMobileLibraries(aTaskModule,finalPath,fileType, aTaskID,sourceFieldID,aTaskModule.internalName)
        } else {
            aValue.append("''").append(",")
        }
    }


    /**
     * Registers one file for the task record: a new upper-cased id, the Task module id and
     * internal name, the task id as record id, the source field id, the file type and path, and a
     * fixed 0 as the last argument. Exceptions are printed and ignored, so a failed registration
     * leaves the task row in place.
     */
    fun insertIntoMobileLibraries(aTaskModule:Module,finalPath: String, fileType: String,aTaskID:String,sourceFieldID:String?,internalName:String?) {
        try {
            val libID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
            val mModuleID = aTaskModule.moduleID ?: ""
            val mInternal = internalName ?: ""
            val mRecordID = aTaskID
            val mFieldID = sourceFieldID ?: ""
            val aMobileLibraries = MobileLibraries(libID, mModuleID, mInternal, mRecordID, mFieldID, fileType, finalPath, "0")
            val mMobileLibraries = ArrayList<MobileLibraries>()
            mMobileLibraries.add(aMobileLibraries)
            mDBHelper.insertMobileLibraries(mMobileLibraries)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Same registration for an ImagesVideos row. The module is looked up by the name ImagesVideos,
     * the record id is the new ImagesVideos id, and the field id and the Image file type are
     * fixed.
     */
    private fun insertIntoMobileLibrariesMulti(finalPath: String, aImagesVideosID: String) {
        try {
            val aModule = mDBHelper.getModuleIDFormModuleName("Module", "ImagesVideos")
            val libID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
            val mModuleID = aModule.moduleID ?: ""
            val mInternal = "ImagesVideos"
            val mRecordID = aImagesVideosID
            val mFieldID = "B11B237D-F53C-4243-A080-41DF03CB601B"
            val aMobileLibraries = MobileLibraries(libID, mModuleID, mInternal, mRecordID, mFieldID, "Image", finalPath, "0")
            val mMobileLibraries = ArrayList<MobileLibraries>()
            mMobileLibraries.add(aMobileLibraries)
            mDBHelper.insertMobileLibraries(mMobileLibraries)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }


    /** Inserts the given images as ImagesVideos rows of the task record */
    private fun insertOrUpdateMultiImage(imgList: ArrayList<ImagesVideos>, moduleID:String,recordID:String,sourceField:String) {
        // Each image gets its own INSERT: system columns first, then a new id, the Task source
        // field, the escaped caption, the Task module id and record id, empty subgrid columns, and
        // the file path last. Files are copied only when they exist locally. An http URL is mapped
        // to the external directory plus its last folder and name, as in localFilePath, and any
        // other URL is used as a path; when no file is found, the original URL is written.
        try {
            for (mCaptionValue in imgList) {
                val aColumn = StringBuilder()
                val aValue = StringBuilder()
                generateSystemColumnForMultiImage(aColumn, aValue)
                aColumn.append("ImagesVideosID").append(",")
                val mImagesVideosID = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                aValue.append("'${mImagesVideosID}'").append(",")
                aColumn.append("FieldID").append(",")
                aValue.append("'${sourceField}'").append(",")
                aColumn.append("ImagesVideosName").append(",")
                aValue.append("'${escapeSql(mCaptionValue.imagesVideosName.toString())}'").append(",")
                aColumn.append("ModuleID").append(",")
                aValue.append("'$moduleID'").append(",")
                aColumn.append("ModuleInternalName").append(",")
                aValue.append("'Task'").append(",")
                aColumn.append("RecordID").append(",")
                aValue.append("'$recordID'").append(",")
                aColumn.append("SubGridID").append(",")
                aValue.append("''").append(",")
                aColumn.append("SubGridRecordID").append(",")
                aValue.append("''").append(",")
                aColumn.append("ImageVideoFileName").append(",")
                var filePath = 0
                var finalPath = ""
                // A null or empty fileURL skips copying, and whatever fileURL holds is still
                // written as the last value.
                if (mCaptionValue.fileURL != null && mCaptionValue.fileURL!!.isNotEmpty()) {
                    filePath = mCaptionValue.fileURL!!.lastIndexOf('/')
                    filePath += 1
                    finalPath = mCaptionValue.fileURL!!.substring(filePath)
                    if (mCaptionValue.fileURL!!.startsWith("http", ignoreCase = true)) {
                        var aLocalFilePath = ""
                        val exDirectory = TKHelper().getExternalPathDirectory(context)
                        val aSourceURL = if (mCaptionValue.fileURL!!.contains("'")) {
                            mCaptionValue.fileURL!!.replace("'", "")
                        } else {
                            mCaptionValue.fileURL!!
                        }
                        val aLocalFileArr = aSourceURL.split("/")
                        val aValue = aLocalFileArr[aLocalFileArr.size - 1]
                        val aLocalPath = aLocalFileArr[aLocalFileArr.size - 2]
                        val localURL = File(exDirectory, "$aLocalPath/$aValue")
                        aLocalFilePath = localURL.toString()

                        if (File(aLocalFilePath).exists()) {
                            val file = File(aLocalFilePath)
                            // After a copy, fileURL is replaced by the returned path, so both the
                            // INSERT and the MobileLibraries entry use the Task copy and not the
                            // source file.
                            mCaptionValue.fileURL = Utility.copyImageAndRenameCopyDataTask(finalPath, context, "Task", mObjectModule, file.toString(), "Image")
                        }
                    } else {
                        val file = File(mCaptionValue.fileURL!!)
                        if (file.exists()) {
                            mCaptionValue.fileURL = Utility.copyImageAndRenameCopyDataTask(finalPath, context, "Task", mObjectModule, file.toString(), "Image")
                        }
                    }
                    val aFileName = if (!mCaptionValue.fileName.isNullOrEmpty()) mCaptionValue.fileName else mCaptionValue.fileURL!!.substring(mCaptionValue.fileURL!!.lastIndexOf('/') + 1)
                }

                // The file path passes through TKHelper.replaceString instead of escapeSql before
                // being quoted into the statement.
                aValue.append("'" + TKHelper().replaceString(mCaptionValue.fileURL ?: "") + "'").append(",")
                val mColumn = mTKHelper.removeLastChar(aColumn.toString())
                val mValue = mTKHelper.removeLastChar(aValue.toString())
                val aQuery = "INSERT INTO 'ImagesVideos' ($mColumn) VALUES ($mValue)"
                Log.e("ImagesVideosQuery", aQuery)
                mDBHelper.insertAddForm(aQuery)
                // Paths that are null, empty, quoted-empty or start with https are not registered
                // in MobileLibraries.
                if (!mCaptionValue.fileURL.isNullOrEmpty() && !mCaptionValue.fileURL!!.startsWith("https") && mCaptionValue.fileURL != "''") {
                    insertIntoMobileLibrariesMulti(mCaptionValue.fileURL ?: "", mImagesVideosID)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Appends seven system columns with values for a new local row: one UTC time for CreatedOn and
     * ModifiedOn, the current user for both user columns, IsDeleted 0, IsActive 1 and the local
     * flag 1. Each entry ends with a comma, matching the caller's appends, so the caller trims
     * only once at the end.
     */
    private fun generateSystemColumnForMultiImage(aColumn: StringBuilder, aValue: StringBuilder) {
        try {
            val mUTCTime = "'" + TKHelper().getUTCTime() + "'"
            val mCurrentUser = "'" + TKHelper().getCurrentUser() + "'"
            aColumn.append("CreatedOn").append(",")
            aValue.append(mUTCTime).append(",")
            aColumn.append("IsDeleted").append(",")
            aValue.append("0").append(",")
            aColumn.append("IsActive").append(",")
            aValue.append("1").append(",")
            aColumn.append("CreatedBy ").append(",")
            aValue.append(mCurrentUser).append(",")
            aColumn.append("ModifiedOn").append(",")
            aValue.append(mUTCTime).append(",")
            aColumn.append(Utility.isLocal).append(",")
            aValue.append("1").append(",")
            aColumn.append("ModifiedBy ").append(",")
            aValue.append(mCurrentUser).append(",")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
