/*
 * Copies values from a form's subgrid records into columns of its core record when the form has a
 * FormOnSave trigger whose action is UpdateCoreFieldsBasedOnSubgridRecord.
 * setSubGridToCoreFieldMapping stores the module and mode in fields, then each matching trigger's
 * field mappings are read and turned into one UPDATE statement for the core module's table. Each
 * mapping becomes a "column = value," assignment from a helper chosen by field subtype: list and
 * lookup values are translated by ID or text, images are copied into the core module and recorded
 * in the mobile library table, switch-like values become '0' or '1', and the rest are quoted as
 * they are. The helpers append to a shared StringBuilder, and each stage catches and prints its
 * own exceptions, so a failure drops only that stage's assignments.
 */
package com.pelronix.tkenterprise.utils.subgridtocorefield

import android.content.Context

import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.MobileForm
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.UserRoleMapping.FieldSubTypeDetails
import com.pelronix.tkenterprise.pojo.UserRoleMapping.TriggerBuilderSubGridCoreFieldMapping
import com.pelronix.tkenterprise.screens.TKActionBuilder
import com.pelronix.tkenterprise.utils.Utility
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

/**
 * Holds per-call state shared by the private helpers; mObjectModule is lateinit and assigned only
 * in setSubGridToCoreFieldMapping, so the helpers must not run before that call.
 */
class SubGridToCoreFieldMapping(val mContext: Context) {
    lateinit var mObjectModule: Module
    val mDBHelper: TKDbHelper = TKDbHelper(mContext)
    val mActionBuilder: TKActionBuilder = TKActionBuilder(mContext)
    /**
     * Created on first use; the UTC time and removeLastChar calls below use fresh TKHelper
     * instances instead of this one.
     */
    val mTKHelper: TKHelper by lazy { TKHelper() }
    /**
     * "1" by default. "2" also writes empty or all-zero subgrid values into the core field; under
     * "1" such mappings add no assignment.
     */
    var mType: String = ""
    /**
     * Set to true in getFieldMappingQuery when the subgrid's linkedModuleID differs from the
     * all-zero ID, and read by setCoreImageDetails to choose the folder an image is copied from.
     */
    var isLinkedSubgrid = false

    /**
     * Sets subgrid field update to core field and library.
     *
     * @param aCurrentModule The current module object.
     * @param aMobileForm The mobile form object.
     * @param coreRecordID The ID of the core record.
     * @param aType The type of operation (default is "1").
     */
    fun setSubGridToCoreFieldMapping(aCurrentModule: Module, aMobileForm: MobileForm, coreRecordID: String, aType: String = "1") {
        // Both fields are stored before the work starts because getFieldMappingQuery and
        // setCoreImageDetails read them instead of taking parameters.
        mObjectModule = aCurrentModule
        mType = aType
        setSubgridFieldUpdatetoCoreField(aMobileForm, coreRecordID)
    }

    private fun setSubgridFieldUpdatetoCoreField(aMobileForm: MobileForm, coreRecordID: String) {
        try {
            // Checking with Action Builder
            val actionBuilderModel =
                mActionBuilder.checkActionBuilder(aMobileForm.mobileFormID.orEmpty())
            // A null or empty result from the action builder means the form has no triggers, and
            // nothing is updated.
            if (!actionBuilderModel.isNullOrEmpty()) {
                // Both names are compared ignoring case, so "formonsave" also matches; a trigger
                // must match on both to be kept.
                val filterList = actionBuilderModel.filter {
                    it.triggerOnTypeInternalName.equals(
                        "FormOnSave",
                        ignoreCase = true
                    ) && it.triggerActionInternalName.equals(
                        "UpdateCoreFieldsBasedOnSubgridRecord",
                        ignoreCase = true
                    )
                }
                if (filterList.isNotEmpty()) {
                    // Each trigger is handled on its own and issues its own UPDATE. If two
                    // triggers map the same core column, the later one's value is the one left in
                    // the row.
                    for (model in filterList) {
                        val fieldMappingList =
                            mDBHelper.getSubGridCoreFieldMapping(model.triggerBuilderID.orEmpty())
                        if (!fieldMappingList.isNullOrEmpty()) {
                            // The trigger's saveOnFieldID is used as the subgrid ID;
                            // getFieldMappingQuery looks the subgrid up by it and skips the
                            // trigger when it is empty.
                            val subGridFieldID = model.saveOnFieldID.orEmpty()
                            getFieldMappingQuery(fieldMappingList, coreRecordID, subGridFieldID)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // The try encloses the whole trigger loop, so an exception here also skips every
            // remaining trigger.
            e.printStackTrace()
        }
    }

    /**
     * Retrieves the field mapping query and executes it.
     *
     * @param aFieldMappingList The field mapping list.
     * @param coreRecordID The ID of the core record.
     * @param aSubgridID The ID of the subgrid field.
     */
    private fun getFieldMappingQuery(
        aFieldMappingList: ArrayList<TriggerBuilderSubGridCoreFieldMapping>,
        coreRecordID: String,
        aSubgridID: String
    ) {
        try {
            // Both a non-empty mapping list and a subgrid ID are required; otherwise no query is
            // built.
            if (aFieldMappingList.size > 0 && aSubgridID.isNotEmpty()) {
                val subgrid: MobileSubgrid? = mDBHelper.getSubGridDetailbyID(aSubgridID)
                if (subgrid != null) {
                    if (subgrid.linkedModuleID != "00000000-0000-0000-0000-000000000000") {
                        isLinkedSubgrid = true
                    }
                    val moduleName = mObjectModule.internalName.orEmpty()
                    // The table name is the module's internal name and the key column is that name
                    // plus "ID". For a module "Asset" the statement targets table Asset with key
                    // column AssetID.
                    val objectID = moduleName + "ID"
                    val modifiedBy = sqlValue(mTKHelper.currentUser)
                    // conditionBuilder holds the audit assignments and the WHERE clause, and it is
                    // appended after updatesStatement. The trailing comma each helper leaves after
                    // its own assignment therefore separates the last field from ModifiedBy.
                    val conditionBuilder = StringBuilder()
                    val updatesStatement = java.lang.StringBuilder()
                    conditionBuilder.append("ModifiedBy").append("=")
                    conditionBuilder.append(modifiedBy).append(",")
                    conditionBuilder.append("ModifiedOn").append("=")
                    // The timestamp is quoted directly rather than through sqlValue.
                    val latestModifiedON = "'" + TKHelper().utcTime + "'"
                    conditionBuilder.append(latestModifiedON)
                    conditionBuilder.append(" where ").append(objectID)
                    conditionBuilder.append(" = ").append(sqlValue(coreRecordID))
                    for (fieldListMapping in aFieldMappingList) {
                        // Both field definitions are looked up by the IDs in the mapping. A
                        // mapping is skipped entirely when either lookup gives no fieldID, which
                        // also lets setCoreFieldDetails assume subGridField.fieldID is non-null.
                        val coreField = mDBHelper.getFieldSubTypeDetail(
                            fieldListMapping.coreFieldID.orEmpty()
                        )
                        val subGridField = mDBHelper.getFieldSubTypeDetail(
                            fieldListMapping.subGridFieldID.orEmpty()
                        )
                        // Check subgrid field value
                        if (coreField?.fieldID != null && subGridField?.fieldID != null) {
                            // Despite its name, this holds the subgrid's value for this field,
                            // found using the core record's key column and ID, not a yes/no flag.
                            val isSubGridValueExists = mDBHelper.checkSubgridValue(
                                subgrid, subGridField,
                                objectID, coreRecordID
                            )
                            // A value counts as present only when it is non-empty and is not the
                            // all-zero ID.
                            if (isSubGridValueExists.isNotEmpty() && isSubGridValueExists != "00000000-0000-0000-0000-000000000000") {
                                // The helper is chosen by the subgrid field's subtype.
                                // setCoreFieldDetails then branches again on the core field's
                                // subtype.
                                when (subGridField.fieldSubTypeName) {
                                    "LookupLite", "LookupFull", "FixedList" -> {
                                        setCoreFieldDetails(
                                            coreField, subGridField,
                                            updatesStatement, isSubGridValueExists
                                        )
                                    }
                                    "Image", "Signature" -> {
                                        setCoreImageDetails(
                                            isSubGridValueExists,
                                            subgrid,
                                            coreField,
                                            updatesStatement,
                                            coreRecordID
                                        )

                                    }
                                    "Checkbox", "Radiobutton", "DropdownList", "ToggleSwitch", "IconSwitch" -> {
                                        // Only "false" (in any case) or "0" maps to '0'. Every
                                        // other value, such as "true", "1" or "yes", writes '1'.
                                        val setBooleanValue=isSubGridValueExists.equals("false",ignoreCase = true)||isSubGridValueExists=="0"
                                        val setCoreValue=if(setBooleanValue) "0" else "1"
                                        updatesStatement.append(coreField.fieldInternalName)
                                            .append(" = ")
                                        updatesStatement.append("'$setCoreValue'").append(
                                            ","
                                        )
                                    }
                                    else -> {
                                        setDefaultDetails(
                                            coreField, isSubGridValueExists,
                                            updatesStatement
                                        )

                                    }
                                }
                            } else {
                                // Only mode "2" writes an assignment when the subgrid has no
                                // value. Under the default mode such a core field is left
                                // unchanged.
                                if (mType == "2") {
                                    when (coreField.fieldSubTypeName) {
                                        "LookupLite", "LookupFull", "FixedList" -> {
                                            // In this branch the value is already empty or the
                                            // all-zero ID, so this check always passes, and lookup
                                            // and list core fields receive that value as it is.
                                            if (isSubGridValueExists.isEmpty() || isSubGridValueExists == "00000000-0000-0000-0000-000000000000") {
                                                setDefaultDetails(
                                                    coreField, isSubGridValueExists,
                                                    updatesStatement
                                                )
                                            }
                                        }
                                        else -> {
                                            setDefaultDetails(
                                                coreField, isSubGridValueExists,
                                                updatesStatement
                                            )
                                        }
                                    }

                                }
                            }

                        }
                    }
                    // The UPDATE runs only if at least one field assignment was added. The audit
                    // columns alone never cause an update.
                    if (updatesStatement.isNotEmpty()) {
                        val updateQyery =
                            "UPDATE " + moduleName + " SET " + updatesStatement + " " + conditionBuilder
                           mDBHelper.updateSubgridToCoreField(updateQyery)

                    }
                }
            }
        } catch (e: Exception) {
            // An exception anywhere in building or running the query drops this trigger's whole
            // UPDATE, including assignments already collected.
            e.printStackTrace()
        }
    }

    /**
     * Wraps a value as an SQL string literal, doubling embedded single quotes.
     */
    private fun sqlValue(value: String?): String = "'" + value.toString().replace("'", "''") + "'"

    /**
     * Sets default details for Filed Mapping.
     *
     * @param aCoreFieldDetails Details of the core field.
     * @param aSubGidValue The subgrid value.
     * @param aFieldBuilder The update statement.
     */
    private fun setDefaultDetails(aCoreFieldDetails: FieldSubTypeDetails, aSubGidValue: String, aFieldBuilder: java.lang.StringBuilder) {

    // Writes the raw value quoted through sqlValue. The trailing comma is required because the
    // ModifiedBy assignment is appended after all field assignments.
    aFieldBuilder.append(aCoreFieldDetails.fieldInternalName)
    .append(" = ")
    aFieldBuilder.append(sqlValue(aSubGidValue)).append(",")
    }

    /**
     * Sets image details to the core field.
     *
     * @param aSubGidValue The subgrid value.
     * @param aSubgridDetail Details of the Subgrid.
     * @param aCoreFieldDetails Details of the core field.
     * @param aFieldBuilder The update statement.
     * @param coreRecordID The ID of the core record.
     */
    private fun setCoreImageDetails(aSubGidValue: String, aSubgridDetail: MobileSubgrid?, aCoreFieldDetails: FieldSubTypeDetails, aFieldBuilder: StringBuilder, coreRecordID: String) {
        try {
            // Declared var because the non-user branch below replaces it with the path returned by
            // the copy.
            var subgridImage: String = aSubGidValue
            // The file name is the text after the last '/'. For ".../Asset/a1.jpg" this gives
            // "a1.jpg"; a value with no slash is used whole, since lastIndexOf returns -1 and the
            // substring starts at 0.
            val fileName = if (subgridImage.startsWith("http")) {
                subgridImage.substring(subgridImage.lastIndexOf('/') + 1)
            } else {
                subgridImage.substring(subgridImage.lastIndexOf('/') + 1)
            }
            // Checking image is present or not.
            val existPath = mTKHelper.getPathFromHttpUrl(
                aSubgridDetail?.internalName.orEmpty(), fileName, mContext
            )
            if (existPath.isNotEmpty() && fileName.isNotEmpty()) {
                // Checking Mobile Library
                val isImage = mDBHelper.checkMobileLibrary(
                    mObjectModule.moduleID.orEmpty(),
                    coreRecordID,
                    aCoreFieldDetails.fieldID.orEmpty()
                )
                // For paths containing "/User/", any existing library row for the core field is
                // deleted, and the original path is still written to the core field by the append
                // at the end.
                if (subgridImage.contains("/User/", ignoreCase = true)) {
                    if (isImage > 0) {
                        mDBHelper.deleteMobileLibraies(
                            mObjectModule.moduleID.orEmpty(),
                            coreRecordID,
                            aCoreFieldDetails.fieldID.orEmpty()
                        )
                    }
                } else if (subgridImage.contains("/tkcontainer/User/", ignoreCase = true)) {
                    if (isImage > 0) {
                        mDBHelper.deleteMobileLibraies(
                            mObjectModule.moduleID.orEmpty(),
                            coreRecordID,
                            aCoreFieldDetails.fieldID.orEmpty()
                        )
                    }
                } else {
                    // For a linked subgrid, the copy's source folder is the linked module when the
                    // path contains "/<linkedModuleName>/", and the subgrid's own folder
                    // otherwise.
                    if (isLinkedSubgrid) {
                        val linkedModuleName = mDBHelper.getModuleInternalName(
                            "Module", aSubgridDetail?.linkedModuleID.orEmpty()
                        )
                        if (linkedModuleName.isNotEmpty() && subgridImage.contains(
                                "/" + linkedModuleName + "/",
                                ignoreCase = true
                            )
                        ) {
                            // Copy image from linked module to current module
                            subgridImage = Utility.copyImageSubGridToCore(
                                fileName, mContext, mObjectModule.internalName,
                                linkedModuleName
                            )
                        } else {
                            subgridImage = Utility.copyImageSubGridToCore(
                                fileName, mContext, mObjectModule.internalName,
                                aSubgridDetail?.internalName.orEmpty()
                            )
                        }
                    } else {
                        subgridImage = Utility.copyImageSubGridToCore(
                            fileName, mContext, mObjectModule.internalName,
                            aSubgridDetail?.internalName.orEmpty()
                        )
                    }
                    // The generated ID is used only when a new library row has to be inserted.
                    val id = mTKHelper.createUniqueId().uppercase()
                    // If the copy returns an empty path, the library is not touched and the core
                    // field keeps its current value.
                    if (subgridImage.isNotEmpty()) {
                        // An existing library row is updated to the new path; otherwise one row is
                        // inserted for this module, record and field.
                        if (isImage > 0) {
                            mDBHelper.updateMobileLibraies(
                                mObjectModule.moduleID.orEmpty(),
                                coreRecordID,
                                aCoreFieldDetails.fieldID.orEmpty(),
                                subgridImage
                            )
                        } else {
                            val mobileLibraries: ArrayList<MobileLibraries> = arrayListOf(
                                MobileLibraries(
                                    id, mObjectModule.moduleID.orEmpty(),
                                    mObjectModule.internalName.orEmpty(),
                                    coreRecordID,
                                    aCoreFieldDetails.fieldID.orEmpty(),
                                    aCoreFieldDetails.fieldSubTypeName.orEmpty(),
                                    subgridImage,
                                    "0"
                                )
                            )
                            mDBHelper.insertMobileLibraries(
                                mobileLibraries
                            )
                        }
                    }
                }
                // For "/User/" paths subgridImage is still the original value here. In the copy
                // branch it is the copied path.
                if (subgridImage.isNotEmpty()) {
                    aFieldBuilder.append(aCoreFieldDetails.fieldInternalName).append(" = ")
                    aFieldBuilder.append(sqlValue(subgridImage)).append(",")
                }
            }
        } catch (e: Exception) {
            // This method has its own try, so a failed copy drops only this field's assignment,
            // and the other mappings in the same UPDATE still go through.
            e.printStackTrace()
        }
    }

    /**
     * Sets core field details based on field type.
     *
     * @param aCoreFieldDetails Details of the core field.
     * @param aSubGridFieldDetails Details of the subgrid field.
     * @param aFieldBuilder The update statement.
     * @param aSubGidValue The subgrid value.
     */
    private fun setCoreFieldDetails(
        aCoreFieldDetails: FieldSubTypeDetails, aSubGridFieldDetails: FieldSubTypeDetails,
        aFieldBuilder: StringBuilder, aSubGidValue: String
    ) {
        try {
            // Starts as the raw subgrid value. In the multi-select case it stays raw unless every
            // ID resolves.
            var finalValue: String? = aSubGidValue
            val coreFieldSubTypeName = aCoreFieldDetails.fieldSubTypeName
            when (coreFieldSubTypeName) {
                "FixedList" -> {
                    // Get the list ID by field id
                    val listID = mDBHelper.getFieldListID(
                        "FieldList", aCoreFieldDetails.fieldID.orEmpty()
                    )
                    // Get the list data from list with checking multi select as true or false
                    val listData = mDBHelper.getListData("List", listID)
                    // Get the list values
                    val listValue = mDBHelper.getListValue("ListValue", listID)
                    // An empty result from getListData makes this index throw. The catch at the
                    // end then drops this field's assignment.
                    if (listData[0].isMultiselect == "0") {
                        // Multi select false, so we are saving it as single value.
                        val mainTextFieldItemValue =
                            mDBHelper.getFieldListName("ListValue", aSubGidValue)
                        if (listValue.size > 0) {
                            val filterData =
                                listValue.filter {
                                    it.textField.equals(
                                        mainTextFieldItemValue, ignoreCase = true
                                    )
                                }
                            finalValue = ""
                            // If several rows share the text, the last one wins. If none match,
                            // finalValue stays empty, so the core field is cleared.
                            filterData.forEach {
                                finalValue = it.listValueID.orEmpty()
                            }
                        } else {
                            finalValue = ""
                        }

                    } else {
                        // Multi select true
                        val fixedListIDwithComma =
                            if (aSubGidValue.isNotEmpty()) aSubGidValue.split(",") else null
                        val createListIDs = StringBuilder()
                        var temp = 0
                        val createListValues = java.util.ArrayList<ListValue>()
                        if (!fixedListIDwithComma.isNullOrEmpty()) {
                            // Walks each comma-separated ID from index 0 to size - 1, resolving
                            // each one through its text as in the single-select case.
                            while (fixedListIDwithComma.size - 1 >= temp) {
                                val fixedListModel = ListValue()
                                fixedListModel.listValueID = fixedListIDwithComma[temp]
                                val mainTextFieldItemValue =
                                    mDBHelper.getFieldListName(
                                        "ListValue",
                                        fixedListIDwithComma[temp]
                                    )
                                if (listValue.size > 0) {
                                    val filterData = listValue.filter {
                                        it.textField.equals(
                                            mainTextFieldItemValue,
                                            ignoreCase = true
                                        )
                                    }
                                    // Every matching row is collected, so text shared by two core
                                    // list values adds two IDs for one input ID.
                                    filterData.forEach {
                                        createListValues.add(it)
                                        createListIDs.append(it.listValueID).append(",")
                                    }
                                }
                                temp++
                            }
                            // Resolved IDs replace the raw value only when the match count equals
                            // the input count. For "a,b" with one match each, "x,y," loses its
                            // last comma and becomes "x,y". If b has no match, 1 ≠ 2 and the raw
                            // "a,b" is written.
                            if (aSubGidValue.split(",").size == createListValues.size) {
                                finalValue = TKHelper().removeLastChar(createListIDs.toString())
                            }

                        } else {
                            finalValue = ""
                        }

                    }
                    // A FixedList core field always receives an assignment, even an empty one.
                    aFieldBuilder.append(aCoreFieldDetails.fieldInternalName)
                        .append(" = ")
                    aFieldBuilder.append(sqlValue(finalValue)).append(",")

                }
                "LookupLite", "LookupFull" -> {
                    // A lookup core field receives the subgrid value unchanged.
                    setDefaultDetails(aCoreFieldDetails, aSubGidValue, aFieldBuilder)
                }
                else -> {
                    // Any other core subtype gets readable text. From a lookup subgrid field, the
                    // lookup's target module is found and the names of the referenced records are
                    // fetched.
                    if (aSubGridFieldDetails.fieldSubTypeName == "LookupLite" || aSubGridFieldDetails.fieldSubTypeName == "LookupFull") {
                        val moduleIDList = mDBHelper.getFiledLookupIDList(
                            "FieldLookup", aSubGridFieldDetails.fieldID!!
                        )
                        if (!moduleIDList.isNullOrEmpty()) {
                            // Only the first FieldLookup row decides the target module.
                            val objectModuleId = moduleIDList[0].moduleID.orEmpty()
                            val internalModuleName = mDBHelper.getModuleInternalName(
                                "Module", objectModuleId
                            )
                            if (internalModuleName.isNotEmpty()) {
                                val convertValues = mTKHelper.INConditionConverts(aSubGidValue)
                                val moduleFilterValue: String? =
                                    if (internalModuleName == "User") {
                                        mDBHelper.getSubFieldToCoreFieldUserName(
                                            convertValues
                                        )
                                    } else {
                                        mDBHelper.getLookupModuleName(
                                            internalModuleName, convertValues
                                        )
                                    }
                                // This assignment is added only when a lookup row and a module
                                // name were found. Otherwise the field is left out of the UPDATE.
                                aFieldBuilder.append(aCoreFieldDetails.fieldInternalName)
                                    .append(" = ")
                                aFieldBuilder.append(sqlValue(moduleFilterValue))
                                    .append(",")

                            }
                        }
                    } else if (aSubGridFieldDetails.fieldSubTypeName == "FixedList") {
                        // A FixedList subgrid value mapped to a non-list core field is stored as
                        // the list values' names from the ListValue table.
                        val itemList = mTKHelper.INConditionConverts(aSubGidValue)
                        val fixedListName = mDBHelper.getFixedListName("ListValue", itemList)
                        aFieldBuilder.append(aCoreFieldDetails.fieldInternalName)
                            .append(" = ")
                        aFieldBuilder.append(sqlValue(fixedListName)).append(",")
                    } else {
                        // Subtypes with no translation are copied as they are.
                        setDefaultDetails(aCoreFieldDetails, aSubGidValue, aFieldBuilder)
                    }
                }
            }
        } catch (e: Exception) {
            // An exception drops only this field's assignment. The caller continues with the
            // remaining mappings.
            e.printStackTrace()
        }

    }
}
