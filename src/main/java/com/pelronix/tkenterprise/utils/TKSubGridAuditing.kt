/*
 * Writes audit notes for sub-grid rows that were changed or deleted locally.
 * checkAuditSubGridValues makes two passes over each sub-grid's adapter, first over stored rows
 * and then over deleted rows, and keeps only rows whose isLocal entry is "1". For each such row it
 * turns the audited fields into a quoted, pipe-separated text. An edited row is compared with its
 * copy read through getCurrentDbValue, and a note goes out through saveIMWall only when an audited
 * value differs; a deleted row gets a note unless it is still marked new. setSpinnerValueLookup
 * and getDataValue turn stored ids, flags and dates into readable text, and both read the
 * tkDbHelper that the entry method assigns, so they must run after it.
 */
package com.pelronix.tkenterprise.utils

import android.content.Context
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.DropDownList
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.utils.Utility.isLocal
import com.pelronix.tkenterprise.utils.Utility.uniqueKey
import java.text.SimpleDateFormat
import com.pelronix.tkenterprise.helper.getCurrentDbValue

/**
 * Holds the database helper that the entry method and its two private formatters share.
 */
class TKSubGridAuditing {

    /**
     * Assigned anew on each checkAuditSubGridValues call. While it is null, the formatters'
     * lookups throw inside their own try blocks and they return an empty string.
     */
    var tkDbHelper: TKDbHelper? = null

    /**
     * Posts one audit note for each changed, inserted or deleted local row across all sub-grids in
     * tkSubGridList. aObjectModule decides which fields count as audited, and it is passed with
     * mContext and mPassId to saveIMWall.
     */
    fun checkAuditSubGridValues(
        aObjectModule: Module,
        tkSubGridList: Map<String, Utility.SubLocalList>,
        mContext: Context?,
        mPassId: String
    ) {
        try {
            // A null mContext throws here, and the outer catch ends the call with nothing posted.
            // Any exception later in the loop likewise stops the audit of all remaining rows and
            // sub-grids.
            tkDbHelper = TKDbHelper(mContext!!)
            val logger = Logger()
            // An empty map returns before any row is read, although the helper above has already
            // been created.
            if (tkSubGridList.isEmpty()) {
                return
            }
            // each sub-grid is audited in turn
            for (subGridList in tkSubGridList.keys) {

                // check edited records
                val updateRow = tkSubGridList[subGridList]?.tkSubGridAdapter?.storedData
                // Rows come from the adapter's storedData. A sub-grid without an adapter or
                // without rows goes straight on to the deletion pass.
                if (updateRow != null && updateRow.size > 0) {

                    // only locally changed rows
                    val syncRows = updateRow.filter { it[isLocal] == "1" }
                    if (syncRows.isNotEmpty()) {
                        // The sub-grid definition gives the table name (internalName), the display
                        // name used in the note and the module id used for field lookups.
                        val subGrid = tkSubGridList[subGridList]!!.subGrid
                        // This flag is created once per sub-grid and cleared for each row before
                        // that row is compared with its stored copy.
                        var changed = false

                        // Each row gets fresh builders, so one row's values never leak into
                        // another row's note.
                        for (subGridHash in syncRows) {
                            val subGridMobileID = subGrid.internalName
                            val subGridName = subGrid.mobileSubgridName

                            // The row's own id column is the table name plus "ID"; for a table
                            // named Orders it is OrdersID. It goes to auditSystemFieldsSubGrid
                            // with every key and is also the key used to find the stored copy.
                            val fieldInternalName = subGridMobileID + "ID"
                            val subGridModuleId = subGrid.mobileSubgridModuleID ?: ""

                            // newData and oldData collect one quoted value per audited field, each
                            // followed by a pipe, e.g. 'Blue'|'3'|. comment holds the final note
                            // and stays empty when nothing changed.
                            val newData = StringBuilder()
                            val oldData = StringBuilder()
                            val comment = StringBuilder()

                            // collect the current values of the row
                            for (key in subGridHash.keys.sortedBy { it }) {
                                // Keys are visited in sorted order, so the new text and the old
                                // text list the fields in the same sequence.
                                if (key != uniqueKey) {

                                    // check audit field whether it is an audit field or not
                                    if (!TKHelper().auditSystemFieldsSubGrid(
                                            key,
                                            fieldInternalName,
                                            aObjectModule
                                        )
                                    ) {
                                        continue
                                    }
                                    val fieldValue = subGridHash[key]
                                    // Only values that pass one of these tests get a field-type
                                    // lookup; all others are written as they are. For example
                                    // "Blue" is appended raw, while "1" is looked up and, for a
                                    // Checkbox field, becomes its first option text. A null value
                                    // throws here, outside the inner try, and ends the whole audit
                                    // through the outer catch.
                                    if (fieldValue!!.contains("-") || fieldValue.contains(".jpg") || fieldValue.length >= 101 || fieldValue == "0" || fieldValue == "1") {
                                        val field = tkDbHelper?.getFieldDetailsByInternalNameModuleID("Field", key, subGridModuleId)
                                        try {
                                            // The field's subtype decides the formatting. A
                                            // missing field, subtype or type id throws, which
                                            // sends the value to the fallback below.
                                            when (tkDbHelper?.getFieldSubTypDetails("FieldSubType", field!!.fieldSubTypeID!!, field.fieldTypeID!!)!!.internalName!!) {
                                                "TimeOnly", "FixedList", "LookupFull", "LookupLite", "ToggleSwitch", "Checkbox", "Radiobutton", "DateOnly", "DateTime", "DropdownList" -> {
                                                    // setSpinnerValueLookup catches its own errors and
                                                    // returns an empty string. A value it cannot
                                                    // convert, such as a date that fails to parse, is
                                                    // therefore written as '' and never reaches the
                                                    // fallback.
                                                    val value = setSpinnerValueLookup(key, subGridHash[key]!!, subGridModuleId)
                                                    newData.append("'").append(value).append("'").append("|")
                                                }
                                                "Signature", "Image", "Document" -> {
                                                    // Signature, image and document fields add nothing
                                                    // to the text, not even an empty pair of quotes.
                                                    logger.e("SubgridAudit","Image fields so no actions")
                                                }
                                                else -> {
                                                    newData.append("'").append(subGridHash[key]).append("'").append("|")
                                                }
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()

                                            // fall back to the lookup module values
                                            try {
                                                // The key with every "ID" removed names the lookup
                                                // module, so CustomerID reads from Customer and
                                                // shows each CustomerName. getDataValue also catches
                                                // its own errors and returns an empty string, so the
                                                // raw-value branch is reached only if building the
                                                // arguments throws.
                                                val value = getDataValue(key.replace("ID", ""), subGridHash[key]!!)
                                                newData.append("'").append(value).append("'").append("|")
                                            } catch (ex: Exception) {
                                                // fall back to the raw value
                                                newData.append("'").append(subGridHash[key]).append("'").append("|")
                                            }
                                        }
                                    } else {
                                        // Plain values skip the database entirely.
                                        newData.append("'").append(fieldValue).append("'").append("|")
                                    }
                                }
                            }

                            // check update or new record insert
                            val iD = subGridHash[fieldInternalName] ?: ""
                            // Reads the stored copy of the row from the table named after the
                            // sub-grid, using the row's id, or an empty id when the row has none.
                            val currentSubGridHashes = tkDbHelper!!.getCurrentDbValue(subGridMobileID ?: "", subGridMobileID ?: "", iD, "", "", "", "", false, false, false, null, null, ArrayList(), false, null, null)
                            // With no stored copy the row gets no note, whether it is an edit or a
                            // new row.
                            if (currentSubGridHashes.size > 0) {
                                val currentSubGridHash = currentSubGridHashes[0]
                                // The stored copy is rendered with the same rules as the current
                                // row, so the two texts line up field by field.
                                for (key in currentSubGridHash.keys.sortedBy { it }) {
                                    if (key != uniqueKey) {

                                        // check audit field whether it is an audit field or not
                                        if (!TKHelper().auditSystemFieldsSubGrid(
                                                key,
                                                fieldInternalName,
                                                aObjectModule
                                            )
                                        ) {
                                            continue
                                        }
                                        val fieldValue = currentSubGridHash[key]
                                        if (fieldValue!!.contains("-") || fieldValue.contains(".jpg") || fieldValue.length >= 101 || fieldValue == "0" || fieldValue == "1") {
                                            val field = tkDbHelper?.getFieldDetailsByInternalNameModuleID("Field", key, subGridModuleId)
                                            try {
                                                when (tkDbHelper?.getFieldSubTypDetails("FieldSubType", field!!.fieldSubTypeID!!, field.fieldTypeID!!)!!.internalName!!) {
                                                    "TimeOnly", "FixedList", "LookupFull", "LookupLite", "ToggleSwitch", "Checkbox", "Radiobutton", "DateOnly", "DateTime", "DropdownList" -> {
                                                        val value = setSpinnerValueLookup(key, currentSubGridHash[key]!!, subGridModuleId)
                                                        oldData.append("'").append(value).append("'").append("|")
                                                    }
                                                    "Signature", "Image", "Document" -> {
                                                        logger.e("SubgridAudit","Image fields so no actions")
                                                    }
                                                    else -> oldData.append("'").append(currentSubGridHash[key]).append("'").append("|")
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()

                                                // fall back to the lookup module values
                                                try {
                                                    val value = getDataValue(key.replace("ID", ""), currentSubGridHash[key]!!)
                                                    oldData.append("'").append(value).append("'").append("|")
                                                } catch (ex: Exception) {
                                                    // fall back to the raw value
                                                    oldData.append("'").append(currentSubGridHash[key]).append("'").append("|")
                                                }
                                            }
                                        } else {
                                            oldData.append("'").append(currentSubGridHash[key]).append("'").append("|")
                                        }
                                    }
                                }

                                // The comparison uses the stored row's audited keys, so a key that
                                // only the current row has is never compared.
                                val filterFieldsOld = currentSubGridHash.keys.filter { it != uniqueKey && TKHelper().auditSystemFieldsSubGrid(it, fieldInternalName, aObjectModule) }
                                val filterFieldsNew = subGridHash.keys.sortedBy { it }.filter { it != uniqueKey && TKHelper().auditSystemFieldsSubGrid(it, fieldInternalName, aObjectModule) }

                                // Raw values are compared, not the formatted text, so two
                                // different ids that render to the same name still count as a
                                // change.
                                changed = false
                                // One differing field sets changed, and later fields cannot clear
                                // it.
                                for (index in filterFieldsOld) {
                                    if (currentSubGridHash[index] != subGridHash[index]) {
                                        changed = true
                                    }
                                }

                                if (changed) {
                                    // A row without the SubgridNewRecord marker is an update and
                                    // gets the old data first, then the new. For a marked row the
                                    // marker is removed from the row map itself, so code that
                                    // reads this map afterwards no longer sees it as new.
                                    if (!subGridHash.containsKey("SubgridNewRecord")) {
                                        comment.append("A line item has been updated in the sub-grid ").append(subGridName).append(". Details below.<br>")
                                        comment.append("<br>").append("Old data:").append("<br>")
                                        // add old data to comments
                                        val fieldList = TKHelper().removeLastChar(oldData.toString()).split("|")
                                        for ((index, data) in fieldList.withIndex()) {
                                            if (index != (fieldList.size - 1)) comment.append(data).append(" | ") else comment.append(data)
                                        }
                                        comment.append("<br>").append("<br>New data:").append("<br>")
                                    } else {
                                        // new record
                                        subGridHash.remove("SubgridNewRecord")
                                        comment.append("A new line item has been inserted in the sub-grid ").append(subGridName).append(". Details below.").append("<br>")
                                    }

                                    // add new data  to comments
                                    val splitters = TKHelper().removeLastChar(newData.toString()).split("|")
                                    for ((index, data) in splitters.withIndex()) {
                                        if (index != (splitters.size - 1)) comment.append(data).append(" | ") else comment.append(data)
                                    }
                                }
                                // Logged for every row that has a stored copy, whether or not a
                                // change was found.
                                logger.e("SubgridAudit",TKHelper().removeLastChar(comment.toString()))

                                // Posts only for rows where changed was set, since comment gains
                                // text only then.
                                if (comment.toString() != "") {
                                    TKHelper().saveIMWall("102", comment.toString(), aObjectModule, mContext, mPassId)
                                }
                            }
                        }
                    }
                }

                // check delete record
                val deleteRow = tkSubGridList[subGridList]?.tkSubGridAdapter?.getDeleteItems()!!
                // getDeleteItems() is read with a non-null assertion, so a sub-grid with no
                // adapter throws and, through the outer catch, ends the audit of every sub-grid
                // after it.
                if (deleteRow.size > 0) {
                    val subGrid = tkSubGridList[subGridList]!!.subGrid

                    // only locally changed rows
                    val syncRows = deleteRow.filter { it[isLocal] == "1" }
                    if (syncRows.isNotEmpty()) {

                        // Deleted rows are rendered the same way as edited ones, but nothing is
                        // compared: the note lists only the values the row held.
                        for (subGridHash in syncRows) {

                            val subGridMobileID = subGrid.internalName
                            val subGridName = subGrid.mobileSubgridName

                            val fieldInternalName = subGridMobileID + "ID"
                            val subGridModuleId = subGrid.mobileSubgridModuleID ?: ""

                            val data = StringBuilder()
                            val comment = StringBuilder()

                            // collect the values of the deleted row
                            for (key in subGridHash.keys.sortedBy { it }) {
                                if (key != uniqueKey) {

                                    if (!TKHelper().auditSystemFieldsSubGrid(
                                            key,
                                            fieldInternalName,
                                            aObjectModule
                                        )
                                    ) {
                                        continue
                                    }
                                    val fieldValue = subGridHash[key]
                                    // Same test as in the edit pass: only values that pass it get
                                    // a field-type lookup.
                                    if (fieldValue!!.contains("-") || fieldValue.contains(".jpg") || fieldValue.length >= 101 || fieldValue == "0" || fieldValue == "1") {
                                        val field = tkDbHelper?.getFieldDetailsByInternalNameModuleID("Field", key, subGridModuleId)
                                        try {
                                            when (tkDbHelper?.getFieldSubTypDetails("FieldSubType", field!!.fieldSubTypeID!!, field.fieldTypeID!!)!!.internalName!!) {
                                                "TimeOnly", "FixedList", "LookupFull", "LookupLite", "ToggleSwitch", "Checkbox", "Radiobutton", "DateOnly", "DateTime", "DropdownList" -> {
                                                    val value = setSpinnerValueLookup(key, subGridHash[key]!!, subGridModuleId)
                                                    data.append("'").append(value).append("'").append("|")
                                                }
                                                "Signature", "Image", "Document" -> {
                                                    logger.e("SubgridAudit","Image fields so no actions")
                                                }
                                                else -> {
                                                    data.append("'").append(subGridHash[key]).append("'").append("|")
                                                }
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()

                                            // fall back to the lookup module values
                                            try {
                                                val value = getDataValue(key.replace("ID", ""), subGridHash[key]!!)
                                                data.append("'").append(value).append("'").append("|")
                                            } catch (ex: Exception) {
                                                // fall back to the raw value
                                                data.append("'").append(subGridHash[key]).append("'").append("|")
                                            }
                                        }
                                    } else {
                                        data.append("'").append(fieldValue).append("'").append("|")
                                    }
                                }
                            }

                            // A row still marked new is skipped and nothing is posted for it.
                            // Otherwise a post is made whenever any audited values were
                            // collected.
                            if (subGridHash.containsKey("SubgridNewRecord")) {
                                // The marker is removed from the row map itself before the row is
                                // skipped, so code that reads this map afterwards no longer sees
                                // the row as new.
                                subGridHash.remove("SubgridNewRecord")
                                continue
                            } else {
                                comment.append("A line item has been deleted in the sub-grid ").append(subGridName).append(". Details below.").append("<br>")
                            }

                            // The values are rejoined with ' | ' exactly as for edited rows.
                            val splitter = TKHelper().removeLastChar(data.toString()).split("|")
                            for ((index, dataValue) in splitter.withIndex()) {
                                if (index != (splitter.size - 1)) comment.append(dataValue).append(" | ") else comment.append(dataValue)
                            }

                            logger.e("SubgridAudit",TKHelper().removeLastChar(comment.toString()))

                            // The note already holds the deletion heading at this point, so this
                            // check always passes and every deleted row that is not marked new is
                            // posted.
                            if (comment.toString() != "") {
                                TKHelper().saveIMWall("102", comment.toString(), aObjectModule, mContext, mPassId)
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // Any failure ends the whole audit, and notes already posted for earlier rows are not
            // undone here.
            e.printStackTrace()
        }
    }

    /**
     * Turns a stored value into display text according to the field's subtype in module aModuleID.
     * An empty aValue, or any failure such as an unknown field or a date that does not match its
     * pattern, gives an empty string.
     */
    private fun setSpinnerValueLookup(aFieldInternalName: String?, aValue: String, aModuleID: String): String {
        try {
            var value = ""
            val field = tkDbHelper?.getFieldDetailsByInternalNameModuleID("Field", aFieldInternalName!!, aModuleID)
            val typeDetail = tkDbHelper?.getFieldSubTypDetails("FieldSubType", field!!.fieldSubTypeID!!, field.fieldTypeID!!)
            if (aValue != "") {
                if (typeDetail?.internalName == "DateTime") {
                    // Stored date-times are parsed with the pattern yyyy-MM-dd HH:mm:ss.SSS and
                    // formatted again with the field's own fieldFormat. When there is no format
                    // the same pattern is used, which only normalises the text.
                    value = if (field?.fieldFormat != null && (field?.fieldFormat)!!.isNotEmpty()) {
                        SimpleDateFormat(field?.fieldFormat).format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(aValue))
                    } else {
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(aValue))
                    }
                } else if (typeDetail?.internalName == "DateOnly") {
                    // Dates use the pattern yyyy-MM-dd in the same way, with the field format
                    // applied when one is set.
                    value = if (field?.fieldFormat != null && field?.fieldFormat!!.isNotEmpty()) {
                        SimpleDateFormat(field?.fieldFormat).format(SimpleDateFormat("yyyy-MM-dd").parse(aValue))
                    } else {
                        SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("yyyy-MM-dd").parse(aValue))
                    }
                } else if (typeDetail?.internalName == "TimeOnly") {
                    // Times use the pattern HH:mm in the same way.
                    value = if (field?.fieldFormat != null && field?.fieldFormat!!.isNotEmpty()) {
                        SimpleDateFormat(field?.fieldFormat).format(SimpleDateFormat("HH:mm").parse(aValue))
                    } else {
                        SimpleDateFormat("HH:mm").format(SimpleDateFormat("HH:mm").parse(aValue))
                    }
                } else if (typeDetail?.internalName == "DropdownList" || typeDetail?.internalName == "Radiobutton" || typeDetail?.internalName == "Checkbox" || typeDetail?.internalName == "ToggleSwitch") {
                    // Two-state fields map "1" or "true" (any case) to value1 of the field's
                    // options, and "0" or "false" to value2. Any other value leaves the result
                    // empty.
                    val fieldOptions = tkDbHelper!!.getFieldOptions("FieldOption", field?.fieldID!!)
                    // The loop stops at the first match, and value1 is checked before value2.
                    for (i in 0..1) {
                        val mDropDownList = DropDownList()
                        when (i) {
                            0 -> {
                                mDropDownList.mValue = fieldOptions.value1
                                mDropDownList.isChecked = false
                                if (aValue == "1" || aValue.equals("true", ignoreCase = true)) {
                                    mDropDownList.isChecked = true
                                    value = fieldOptions.value1 ?: ""
                                    break
                                }
                            }
                            1 -> {
                                mDropDownList.mValue = fieldOptions.value2
                                mDropDownList.isChecked = false
                                if (aValue == "0" || aValue.equals("false", ignoreCase = true)) {
                                    mDropDownList.isChecked = true
                                    value = fieldOptions.value2 ?: ""
                                    break
                                }
                            }
                        }
                    }
                } else if (typeDetail?.internalName == "FixedList" || typeDetail?.internalName == "LookupLite" || typeDetail?.internalName == "LookupFull") {
                    // Multi-select values are comma-separated ids, each turned into a name in
                    // turn: first a user name, then a list value name, then the business name in
                    // the module of the field's first lookup entry. For example "5,7" becomes the
                    // two names joined by a comma. An id that none of these resolve adds an empty
                    // name between the commas.
                    val selValues = aValue.split(",")
                    val lookValues = StringBuilder()
                    val listValues = ArrayList<ListValue>()
                    for (i in selValues.indices) {
                        val mListValue = ListValue()
                        mListValue.listValueID = selValues[i]
                        listValues.add(mListValue)
                        var valueName = tkDbHelper!!.getAssiginedUserNAme("User", selValues[i])
                        if (valueName == "") {
                            valueName = tkDbHelper!!.getFieldListName("ListValue", selValues[i])
                        }
                        if (valueName == "") {
                            val filedLookupIDList: ArrayList<FiledLookUp> = tkDbHelper!!.getFiledLookupIDList("FieldLookup", field?.fieldID!!)
                            if (filedLookupIDList.size > 0) {
                                val moduleInternalName = tkDbHelper!!.getModuleInternalName("Module", filedLookupIDList[0].moduleID.toString())
                                valueName = tkDbHelper!!.getBusinessName(moduleInternalName, selValues[i])
                            }
                        }
                        lookValues.append(valueName).append(",")
                    }
                    // The names are joined by commas.
                    value = TKHelper().removeLastChar(lookValues.toString())
                } else {
                    // Other subtypes return the value unchanged.
                    value = aValue
                }
            }
            return value
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Turns comma-separated ids into names through the lookup module named by fieldInternalName
     * and returns them joined by commas. Any failure gives an empty string.
     */
    private fun getDataValue(fieldInternalName: String?, values: String): String {
        try {
            var value = ""
            val data = StringBuilder()
            // split always yields at least one element, even for an empty string, so the trimming
            // below always runs and drops the trailing comma.
            val selValue = values.split(",")
            for (i in selValue.indices) {
                val moduleValues = tkDbHelper!!.getLookUpModuleValues(fieldInternalName ?: "", selValue[i])
                // Contacts and Contact rows show FirstName and Surname, while User rows read
                // SurName with a capital N. Any other module shows its name column, e.g.
                // CustomerName for Customer.
                if (fieldInternalName == "Contacts" || fieldInternalName == "Contact") {
                    data.append(moduleValues["FirstName"]).append(" ").append(moduleValues["Surname"]).append(",")
                } else if (fieldInternalName == "User") {
                    data.append(moduleValues["FirstName"]).append(" ").append(moduleValues["SurName"]).append(",")
                } else {
                    data.append(moduleValues[fieldInternalName + "Name"]).append(",")
                }
            }
            // With ids "3,4" the builder holds "A,B," and the substring returns "A,B".
            if (selValue.isNotEmpty()) value = data.toString().substring(
                0,
                data.toString().length - 1
            )
            return value
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
