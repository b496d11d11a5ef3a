/*
 * Rewrites each row of a dynamic list in place, turning stored values into display text according
 * to the fields configured for a mobile view list. For every row and every configured field,
 * aSetAdapterListValue reads the field, its type and its sub type through TKDbHelper. It then
 * reformats dates and times, maps lookup IDs to names through setTextValue, maps two-option values
 * to labels and passes other values through. Rows of the Contacts or Contact module only have
 * missing values turned into empty strings. Each field runs inside its own try block, so a failing
 * field is printed and skipped while the rest of the row is still converted.
 */
package com.pelronix.tkenterprise.utils

import android.content.Context
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.Module

class TKDynamicListHelper(val mContext : Context){
    /**
     * Serves every metadata and lookup query made by this class, and is created once per instance
     * from the given context.
     */
    var mDBHelper: TKDbHelper = TKDbHelper(mContext)
    /**
     * Mutates and returns the same list it was given; keys that are not configured fields of
     * mobileViewListID are left untouched. isTask switches the ModuleID and RecordID lookup
     * columns to task-specific resolution.
     */
    fun aSetAdapterListValue(dynamicList: ArrayList<HashMap<String, String>>, mobileViewListID: String, mPassObject: Module, isTask : Boolean) : ArrayList<HashMap<String, String>> {
        val aPassInternalName = mPassObject.internalName
        // Loaded once before the row loop, so every row is converted against the same field list.
        val aMobileViewListFieldList = mDBHelper.getMobileViewListFieldForView("MobileViewListField", mobileViewListID)
        for (aDynamicList in dynamicList) {
            // A task's RecordID is resolved in the module its ModuleID names, read here before a
            // listed ModuleID column is turned into the module's name.
            val aTaskModuleID = aDynamicList["ModuleID"] ?: ""

            for (aMobileViewListField in aMobileViewListFieldList) {

                try {
                    val getFieldID = aMobileViewListField.fieldID
                    // fieldID, the sub type ID, the type ID and the internal name are dereferenced
                    // with !!, so a null among them throws, and the outer catch skips only this
                    // field for this row.
                    val objectField = mDBHelper.getViewFieldDetails("Field", getFieldID!!)
                    val getFieldSubTypeID = objectField.fieldSubTypeID
                    val getFieldTypeID = objectField.fieldTypeID
                    val objectFieldTyp = mDBHelper.getFieldSubTypDetails("FieldSubType", getFieldSubTypeID!!, getFieldTypeID!!)

                    val getInternalName = objectField.internalName!!
                    try {
                        // The module name is compared ignoring case, so both spellings reach this
                        // branch, which applies no type formatting.
                        if (aPassInternalName.equals("Contacts", ignoreCase = true) || aPassInternalName.equals("Contact", ignoreCase = true)) {
                            if (aDynamicList.containsKey(getInternalName)) {
                                val getFieldValue = aDynamicList[getInternalName]
                                aDynamicList.put(getInternalName, getFieldValue ?: "")

                            }
                        } else {
                            //Get Field Values
                            if (aDynamicList.containsKey(getInternalName)) {
                                // A key that is present with a null value is treated as an empty
                                // string from here on.
                                var getFiledValue = aDynamicList[getInternalName]
                                if (getFiledValue == null) {
                                    getFiledValue = ""
                                }
                                val aObjectFieldTyp = mDBHelper.getFieldTypDetails("FieldType", getFieldTypeID)
                                val getInternalFieldType = aObjectFieldTyp.internalName // To check field type
                                // DateTime fields branch on their sub type. Each case parses the
                                // stored value with a fixed pattern and writes it back in the
                                // field's own format, or in a default pattern when no format is
                                // set.
                                if (getInternalFieldType == "DateTime") { //if Date,Time,DateTime
                                    val getInternalSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", getFieldSubTypeID, getFieldTypeID).internalName // To check field sub type
                                    // A sub type other than TimeOnly, DateOnly or DateTime leaves
                                    // the stored value unchanged.
                                    when (getInternalSubType) {
                                        "TimeOnly" -> {
                                            var fieldFormat = objectField.fieldFormat
                                            if (fieldFormat.isNullOrEmpty()) {
                                                val getTime = TKHelper().convertDateTime(getFiledValue, "HH:mm", "HH:mm")
                                                aDynamicList.put(getInternalName, getTime)
                                            } else {
                                                val getStringTime = TKHelper().convertDateTime(getFiledValue, "HH:mm", fieldFormat)
                                                aDynamicList.put(getInternalName, getStringTime)
                                            }
                                        }
                                        "DateOnly" -> {
                                            var fieldFormat = objectField.fieldFormat

                                            if (fieldFormat.isNullOrEmpty()) {
                                                // Date-only values are read as yyyy-MM-dd, and
                                                // without a field format they are shown day first.
                                                val getTime = TKHelper().convertDateTime(getFiledValue, "yyyy-MM-dd", "dd/MM/yyyy")
                                                aDynamicList.put(getInternalName, getTime)
                                            } else {
                                                val getStringTime = TKHelper().convertDateTime(getFiledValue, "yyyy-MM-dd", fieldFormat)
                                                aDynamicList.put(getInternalName, getStringTime)
                                            }
                                        }
                                        "DateTime" -> {
                                            var fieldFormat = objectField.fieldFormat
                                            if (fieldFormat.isNullOrEmpty()) {
                                                // The stored form carries seconds and milliseconds,
                                                // and the default display keeps only hours and
                                                // minutes.
                                                val getTime = TKHelper().convertDateTime(getFiledValue, "yyyy-MM-dd HH:mm:ss.SSS", "dd/MM/yyyy HH:mm")
                                                aDynamicList.put(getInternalName, getTime)
                                            } else {
                                                val getStringTime = TKHelper().convertDateTime(getFiledValue, "yyyy-MM-dd HH:mm:ss.SSS", fieldFormat)
                                                aDynamicList.put(getInternalName, getStringTime)
                                            }
                                        }
                                    }
                                } else if (aObjectFieldTyp.internalName == "Lookup") { // Lookup

                                    // In a task row the ModuleID column shows its module's name and the
                                    // RecordID column its record's text; any other lookup column is
                                    // resolved through its own FieldLookup below.
                                    if (getInternalName == "ModuleID" && isTask) { // task: show the name of its module
                                        // The ID is replaced by the module's name, or by an empty
                                        // string when the module has no name.
                                        val getModuleID = aDynamicList["ModuleID"] ?: ""
                                        val getModule = mDBHelper.getModule("Module", getModuleID)
                                        aDynamicList.put(getInternalName, getModule.moduleName ?: "")

                                    } else if(getInternalName == "RecordID" && isTask) { // task: show the text of the linked record
                                        val getModule = mDBHelper.getModule("Module", aTaskModuleID)
                                        // The linked module's internal name selects where the
                                        // record is looked up, and the column value is the record
                                        // ID.
                                        val aTaskRecordValueList = mDBHelper.getTaskRecordValue(getModule.internalName, getFiledValue)
                                        // When several rows come back, the last row's text wins;
                                        // when none come back, the raw record ID stays in the
                                        // column.
                                        for (atTaskRecordValueList in aTaskRecordValueList) {
                                            val getTaskCreator = atTaskRecordValueList.textField ?: ""
                                            aDynamicList.put(getInternalName, getTaskCreator)
                                        }
                                    }else {
                                        val getFieldID = objectField.fieldID
                                        // Only the first FieldLookup entry picks the target
                                        // module. With no entries, the stored ID is left as it is.
                                        val fieldLookupList = mDBHelper.getFiledLookupIDList("FieldLookup", getFieldID!!)

                                        if (fieldLookupList.size > 0) {
                                            val getModuleID = fieldLookupList[0].moduleID
                                            val aModuleInternalName = mDBHelper.getModuleInternalName("Module", getModuleID!!)

                                            // Audit columns are resolved to user text by
                                            // getUserInfo, whatever module the lookup points to.
                                            if (getInternalName == "CreatedBy" || getInternalName == "ModifiedBy") {

                                                val getUserInfo = mDBHelper.getUserInfo(getFiledValue)
                                                aDynamicList.put(getInternalName, getUserInfo)
                                            } else {
                                                // User lookups take their names from the
                                                // assigned-user list. Every other module, and an
                                                // empty module name, reads its business ID list.
                                                if (aModuleInternalName.length > 0) {
                                                    when(aModuleInternalName) {
                                                        "User" -> {
                                                            val aAssignedToList : ArrayList<ListValue> = mDBHelper.getAssignedList()

                                                            // The module name is passed on, so a Contact target
                                                            // gets its first name and surname joined.
                                                            setTextValue(aAssignedToList,getFiledValue, aDynamicList, aModuleInternalName).let {
                                                                aDynamicList.put(getInternalName, it)
                                                            }

                                                        }
                                                        else -> {
                                                            val aListValueList: ArrayList<ListValue> = mDBHelper.getBusinessIDList(aModuleInternalName)

                                                            setTextValue(aListValueList,getFiledValue, aDynamicList, aModuleInternalName).let {
                                                                aDynamicList.put(getInternalName, it)
                                                            }
                                                        }
                                                    }
                                                }else{
                                                    val aListValueList: ArrayList<ListValue> = mDBHelper.getBusinessIDList(aModuleInternalName)

                                                    setTextValue(aListValueList,getFiledValue, aDynamicList, aModuleInternalName).let {
                                                        aDynamicList.put(getInternalName, it)
                                                    }
                                                }

                                            }

                                        }
                                    }


                                } else if (aObjectFieldTyp.internalName == "TwoOptions") {

                                    val getFieldOptions = mDBHelper.getFieldOptions("FieldOption", objectField.fieldID!!)
                                    // IsActive is normalised to a flag rather than labelled; for
                                    // example, true becomes 1, and an empty value becomes 0.
                                    if (objectField.internalName.equals("IsActive", true)) {

                                        if (getFiledValue == "1" || (getFiledValue.equals("true", ignoreCase = true))) { // 1 Like IsActive Field, field value is 1
                                            aDynamicList.put(getInternalName, "1")
                                        } else {
                                            aDynamicList.put(getInternalName, "0")
                                        }
                                    } else {
                                        // Other two-option fields show value1 for 1 or true (in
                                        // any case) and value2 for anything else, including an
                                        // empty value.
                                        if (getFiledValue == "1" || getFiledValue.equals("true", ignoreCase = true)) {
                                            aDynamicList.put(getInternalName, getFieldOptions.value1 ?: "")
                                        } else {
                                            aDynamicList.put(getInternalName, getFieldOptions.value2 ?: "")
                                        }
                                    }

                                } else if (aObjectFieldTyp.internalName == "FixedList") {    // Fixed List
                                    // A fixed list resolves through the field's list ID to its
                                    // ListValue rows. The empty module name means no surname is
                                    // ever joined.
                                    val getListID  = mDBHelper.getFieldListID("FieldList", objectField.fieldID!!)

                                    val aListValueList :  ArrayList<ListValue> = mDBHelper.getListValue("ListValue",getListID)

                                    setTextValue(aListValueList,getFiledValue, aDynamicList, "").let {
                                        aDynamicList.put(getInternalName, it)
                                    }

                                } else  {
                                    // Any other type passes through unchanged, except that the
                                    // literal text null becomes an empty string.
                                    if (aDynamicList.containsKey(getInternalName)) {
                                        
                                        var getFiledValue = aDynamicList[getInternalName]
                                        if (getFiledValue == "null") {
                                            getFiledValue = ""
                                            aDynamicList.put(getInternalName, getFiledValue)
                                        } else {
                                            aDynamicList.put(getInternalName, getFiledValue ?: "")
                                        }
                                    }
                                }

                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        }
        // This is the same list instance that was passed in, with its maps changed in place.
        return dynamicList
    }

    /**
     * Maps a stored ID, or a comma-separated list of IDs, to display text. It matches listValueID
     * ignoring case and takes the first match. For a Contact target the text is the text field, a
     * space and the surname. Null or empty input, or a single ID with no match, yields an empty
     * string. aContact is not read.
     */
    private fun setTextValue(aListData: ArrayList<ListValue>,value: String?, aContact: HashMap<String, String>, aModuleInternalName: String) : String{
        var aTextValue = ""
        if(!value.isNullOrEmpty()){
            if(value.contains(",")){
                val sb = StringBuilder()
                // For example, 3,7 with matches A and B builds A,B, followed by a trailing comma
                // that removeLastChar strips. IDs with no match are dropped without leaving an
                // empty slot.
                val nameArray = value.split(",")
                for (i in nameArray.indices) {
                    val getFilterByText = aListData.filter {it.listValueID.equals(nameArray[i], ignoreCase = true) }
                    if(getFilterByText.isNotEmpty()) {
                        if(aModuleInternalName.equals("Contact", ignoreCase = true)){
                            sb.append((getFilterByText[0].textField ?: "") + " " + (getFilterByText[0].surName ?: "")).append(",")
                        }else
                        sb.append(getFilterByText[0].textField).append(",")
                    }
                }
                aTextValue = TKHelper().removeLastChar(sb.toString())
            }else{
                val getFilterByText = aListData.filter {it.listValueID.equals(value, ignoreCase = true) }
                if(getFilterByText.isNotEmpty()){
                    if(aModuleInternalName.equals("Contact", ignoreCase = true)){
                        aTextValue = (getFilterByText[0].textField ?: "") + " " + (getFilterByText[0].surName ?: "")
                    }else
                    aTextValue = getFilterByText[0].textField ?: ""
                }
            }
        }

        return aTextValue
    }



}
