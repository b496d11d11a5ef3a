package com.pelronix.tkenterprise.screens

import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.adapter.TKBatchProcessAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.MobileViewListGroup
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.view.SubgridView
import com.pelronix.tkenterprise.webservice.CommonValues

/**
 * Fragment that builds a two-level grouped list: dynamicGroupList holds the group rows and
 * dynamicSubList maps each group label to its child rows.
 */
class TKDynamicList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener,
    onFormUpdatedAndEditListener,
    TKBatchProcessAdapter.OnBatchListener {
    /**
     * Assigned only when the group-by field lookup returns at least one Field; reading it before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var mGroupByInternalName: String
    private lateinit var strGroupFieldID: String
    var dynamicGroupList = ArrayList<HashMap<String, String>>()
    /**
     * A LinkedHashMap, so groups keep the order in which they are first written, which follows
     * dynamicGroupList or the task module list. Writing an existing key replaces its rows but
     * keeps its position.
     */
    var dynamicSubList = LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>()
    private var mFromModule = Module()
    var mSubFilter: String? = null
    private var mRichTextView: String? = null
    var mEntityContext: String? = null
    var aTaskContext: String? = null
    private var mobileViewListGroupList = ArrayList<MobileViewListGroup>()
    /**
     * Collects child rows whose group value is empty, the all-zero GUID, or matches no entry in
     * the value list. It is cleared only in the general grouping branch, so the TwoOptions and
     * DateTime paths leave it as it was.
     */
    val aUnCAtArray = ArrayList<LinkedHashMap<String, String>>()
    private var mMultiSelect = false
    var isFormContext: Boolean = false
    private var isTask: Boolean = false
    private var aFieldList = ArrayList<Field>()

    /**
     * Groups the rows of moduleObj by the field of the first MobileViewListGroup. Fields that are
     * multi-select go to setMultiSelectGroup; every other field fills dynamicGroupList and
     * dynamicSubList here.
     */
    private fun getMobileViewGroup(
        mobileViewListGroupList: ArrayList<MobileViewListGroup>, moduleObj: Module,
        isSearch: Boolean, mSubgridFieldList: ArrayList<SubgridView>,
        isScannen: Boolean, scannerFiledInternalName: String?, aScannenValue: String?
    ) {
        try {
            // Only the first group definition is used. An empty list throws here, and the catch
            // below swallows it, so nothing is built.
            strGroupFieldID = mobileViewListGroupList[0].groupByFieldID.toString()
            aFieldList =
                getMDBHelper().getModuleGroupByName("Field", strGroupFieldID)
            var list = ArrayList<ListValue>()
            val aFiledType =
                getMDBHelper().getFieldDetails("Field", strGroupFieldID)
            var optionList: FieldOption? = null
            //Current module Group By Name
            if (aFieldList.isNotEmpty())
                mGroupByInternalName = aFieldList[0].internalName.toString()

            var mParentModule = ""
            // A null mRichTextView also passes the != "" test, because only an exact empty string
            // fails it.
            if ((mFromModule.moduleID != null) || mRichTextView != "") {
                val aLookupList = getMDBHelper().getCurrentContextLookupField(
                    mFromModule.moduleID ?: "",
                    moduleObj.moduleID ?: ""
                )
                // aLookupList[0] is read only when mRichTextView is "", and in that case this
                // condition guarantees the list is non-empty. With rich text, the parent column is
                // built from the module name, e.g. "Account" gives "AccountID".
                if (aLookupList.isNotEmpty() || mRichTextView != "") {
                    //Get Page source module DSC
                    mParentModule =
                        if (mRichTextView != "") moduleObj.internalName + "ID"
                        else aLookupList[0].internalName ?: ""
                } else
                    mParentModule = ""
            }

            // Throws if the field has no type ID; the catch below then stops the whole grouping.
            val filedTypObj = getMDBHelper().getFieldTypDetails(
                "FieldType",
                aFiledType.fieldTypeID!!
            )
            // The field type decides where the group labels come from. Lookup takes the records of
            // the target module, TwoOptions takes option labels, FixedList takes list values, and
            // any other type takes business IDs of the current module.
            if (filedTypObj.internalName.equals("DateTime")) {
                groupByDateTime(
                    aFiledType,
                    moduleObj,
                    mParentModule,
                    mSubgridFieldList
                )
            } else if (filedTypObj.internalName.equals("Lookup")) {
                val filedLookupIDList =
                    getMDBHelper().getFiledLookupIDList(
                        "FieldLookup",
                        strGroupFieldID
                    )
                if (filedLookupIDList.isNotEmpty()) {
                    val module =
                        getMDBHelper().getModuleInternalName(
                            "Module",
                            filedLookupIDList[0].moduleID!!
                        )
                    if (module.isNotEmpty()) {
                        // "User" lookups take labels from getAssignedList instead of the module's
                        // business IDs.
                        if (module == "User")
                            list = getMDBHelper().getAssignedList()
                        else
                            list = getMDBHelper().getBusinessIDList(module)
                    } else
                        list = getMDBHelper().getBusinessIDList(module)
                    // A multi-select lookup sends the rest of the work to setMultiSelectGroup.
                    if (filedLookupIDList[0].isMultiselect == "1")
                        mMultiSelect = true
                }
            } else if (filedTypObj.internalName.equals("TwoOptions")) {
                optionList =
                    getMDBHelper().getFieldOptions(
                        "FieldOption",
                        strGroupFieldID
                    )
            } else {
                if (filedTypObj.internalName.equals("FixedList")) {
                    val fieldListID =
                        getMDBHelper().getFieldListID("FieldList", strGroupFieldID)
                    val listId = getMDBHelper().getListID("List", fieldListID)
                    list = getMDBHelper().getListValue("ListValue", fieldListID)
                    // A list ID of "1" makes the field multi-select, which takes the same route.
                    if(listId == "1")
                        mMultiSelect = true
                } else
                    list =
                        getMDBHelper().getBusinessIDList(moduleObj.internalName!!)
            }

            IconButtonPassThroughFilter()

            // mMultiSelect is only ever set to true in this method, so a true value left by an
            // earlier call still selects the multi-select path.
            if (!mMultiSelect) {
                if (aFieldList.isNotEmpty()) {
                    mGroupByInternalName = aFieldList[0].internalName.toString()
                    //Current module Group By Name
                    dynamicGroupList.clear()
                    //SubGroupByList Holder
                    dynamicSubList.clear()
                    // This shadows the outer filedTypObj and is read from aFieldList instead of
                    // aFiledType. The branches below test this one, while list and optionList were
                    // filled according to the outer one.
                    val filedTypObj = getMDBHelper().getFieldTypDetails(
                        "FieldType",
                        aFieldList[0].fieldTypeID!!
                    )
                    //MainGroupByList Holder
                    dynamicGroupList.addAll(
                        getMDBHelper().getModuleDetails(
                            moduleObj.internalName ?: "",
                            mGroupByInternalName,
                            mSubFilter,
                            mSubgridFieldList
                        )
                    )

                    if (filedTypObj.internalName.equals("DateTime")) {
                        subChildDateTime(
                            aFiledType,
                            moduleObj,
                            mParentModule,
                            mSubgridFieldList
                        )
                    } else if (filedTypObj.internalName.equals("TwoOptions")) {
                        // Each group value becomes an option label: "1"/"true" gives value1,
                        // "0"/"false" gives value2, and anything else gives value3. If optionList
                        // is null, every key is the string "null". Values that map to the same
                        // label overwrite each other.
                        for (data in dynamicGroupList) {
                            val unique: ArrayList<LinkedHashMap<String, String>>
                            // Task and entity contexts use the task query, which takes no parent
                            // module, form context or subgrid fields.
                            if ((aTaskContext != "Task") && (mEntityContext != "EntityContext")) {
                                unique = getMDBHelper().getModuleSubGroupDetails(
                                    moduleObj.internalName.toString(),
                                    mGroupByInternalName,
                                    data[mGroupByInternalName]!!,
                                    sortASC, orderbyFieldName, orderbyFiledType, mSubFilter,
                                    false, mParentModule, isFormContext, mPassID,
                                    mSubgridFieldList, isScannen, scannerFiledInternalName, aScannenValue
                                )
                                // IsActive groups are keyed by the raw stored value, not by an
                                // option label.
                                if (mGroupByInternalName.equals("IsActive", ignoreCase = true))
                                    dynamicSubList[data[mGroupByInternalName]!!] = unique
                                else {
                                    if ((data[mGroupByInternalName] == "1") ||
                                        (data[mGroupByInternalName].equals("true", ignoreCase = true))
                                    )
                                        dynamicSubList[optionList?.value1.toString()] = unique
                                    else if ((data[mGroupByInternalName] == "0") ||
                                        (data[mGroupByInternalName].equals("false", ignoreCase = true))
                                    )
                                        dynamicSubList[optionList?.value2.toString()] = unique
                                    else
                                        dynamicSubList[optionList?.value3.toString()] = unique
                                }
                            } else {
                                unique = getMDBHelper().getModuleSubGroupDetailsTask(
                                    moduleObj.internalName.toString(),
                                    mGroupByInternalName,
                                    data[mGroupByInternalName]!!,
                                    sortASC, orderbyFieldName, orderbyFiledType, mSubFilter,
                                    mPassID, isScannen, scannerFiledInternalName, aScannenValue
                                )
                                if (mGroupByInternalName.equals("IsActive", ignoreCase = true))
                                    dynamicSubList[data[mGroupByInternalName]!!] = unique
                                else {
                                    if ((data[mGroupByInternalName] == "1") ||
                                        (data[mGroupByInternalName].equals("true", ignoreCase = true))
                                    )
                                        dynamicSubList[optionList?.value1.toString()] = unique
                                    else if ((data[mGroupByInternalName] == "0") ||
                                        (data[mGroupByInternalName].equals("false", ignoreCase = true))
                                    )
                                        dynamicSubList[optionList?.value2.toString()] = unique
                                    else
                                        dynamicSubList[optionList?.value3.toString()] = unique
                                }
                            }
                        }
                    } else {
                        aUnCAtArray.clear()
                        // Task list grouped by module, or entity context: group by the task module list
                        if ((isTask && mGroupByInternalName.equals("ModuleID", ignoreCase = true)) ||
                            (mEntityContext == "EntityContext")
                        ) {
                            // Here the groups come from the task module list, not from
                            // dynamicGroupList. Module IDs are upper-cased before they are queried
                            // and compared.
                            if ((aTaskContext == "Task") || (mEntityContext == "EntityContext")) {
                                val moduleList = getMDBHelper().getTaskListModule(
                                    "Module",
                                    moduleObj.moduleID!!)
                                for (moduleName in moduleList) {
                                    val dynamicSubTempList =
                                        ArrayList<LinkedHashMap<String, String>>()
                                    //Child data Holder List
                                    val moduleValue = moduleName.listValueID!!.toUpperCase()
                                    val allChildData = getMDBHelper().getModuleSubGroupDetailsTask(
                                        moduleObj.internalName ?: "", mGroupByInternalName,
                                        moduleValue, sortASC, orderbyFieldName,
                                        orderbyFiledType, mSubFilter, mPassID, isScannen,
                                        scannerFiledInternalName, aScannenValue
                                    )
                                    dynamicSubTempList.addAll(allChildData)
                                    // A module with rows is keyed by its textField. The branches
                                    // below can add a second entry for the same rows, keyed by the
                                    // upper-cased ID or by a list label.
                                    if (dynamicSubTempList.isNotEmpty()) {
                                        dynamicSubList[moduleName.textField!!] = dynamicSubTempList
                                    }
                                    if (mEntityContext == "EntityContext") {
                                        // In entity context, the textField entry is rewritten only
                                        // when some group row holds this module ID. Without any
                                        // group rows, the rows are keyed by the module ID.
                                        if (dynamicGroupList.isNotEmpty()) {
                                            for (dataObj in dynamicGroupList) {
                                                if (dataObj[mGroupByInternalName]!!.equals(
                                                        moduleValue,
                                                        ignoreCase = true
                                                    )
                                                )
                                                    dynamicSubList[moduleName.textField!!] =
                                                        allChildData
                                            }
                                        } else
                                            dynamicSubList[moduleValue] = allChildData
                                    } else if (list.isEmpty()) {
                                        // With no value list, every module gets an entry under its
                                        // upper-cased ID, even when it has no rows.
                                        dynamicSubList[moduleValue] = allChildData
                                    } else {
                                        val newArrayList = ArrayList<ListValue>()
                                        for (obj in list) {
                                            if (obj.listValueID.equals(
                                                    moduleValue,
                                                    ignoreCase = true
                                                )
                                            )
                                                newArrayList.add(obj)
                                        }
                                        // List values with the same textField collapse into one
                                        // group.
                                        for (filtereddoctor in newArrayList)
                                            dynamicSubList[filtereddoctor.textField ?: ""] =
                                                allChildData
                                    }
                                }
                            } else {

                                // Reached only for a task list grouped by ModuleID outside task
                                // and entity context, so the non-task query with the parent module
                                // is used.
                                val moduleList = getMDBHelper().getTaskListModule(
                                    "Module",
                                    moduleObj.moduleID!!)
                                for (moduleName in moduleList) {
                                    val dynamicSubTempList =
                                        ArrayList<LinkedHashMap<String, String>>()
                                    //Child data Holder List
                                    val moduleValue = moduleName.listValueID!!.toUpperCase()
                                    val allChildData = getMDBHelper().getModuleSubGroupDetails(
                                        moduleObj.internalName ?: "", mGroupByInternalName,
                                        moduleValue, sortASC, orderbyFieldName,
                                        orderbyFiledType, mSubFilter, false,
                                        mParentModule, isFormContext, mPassID,
                                        mSubgridFieldList, isScannen, scannerFiledInternalName, aScannenValue
                                    )
                                    dynamicSubTempList.addAll(allChildData)
                                    if (dynamicSubTempList.isNotEmpty()) {
                                        dynamicSubList[moduleName.textField!!] = dynamicSubTempList
                                    }
                                    if (list.isEmpty()) {
                                        dynamicSubList[moduleValue] = allChildData
                                    } else {
                                        val newArrayList = ArrayList<ListValue>()
                                        for (obj in list) {
                                            if (obj.listValueID.equals(
                                                    moduleValue,
                                                    ignoreCase = true
                                                )
                                            )
                                                newArrayList.add(obj)
                                        }
                                        for (filtereddoctor in newArrayList)
                                            dynamicSubList[filtereddoctor.textField!!] =
                                                allChildData
                                    }
                                }
                            }
                        }else {
                            // General case: one child query per group row, keyed by that row's
                            // group value.
                            for (dataObj in dynamicGroupList) {
                                val allChildData: java.util.ArrayList<LinkedHashMap<String, String>>
                                //Child data Holder List
                                allChildData =
                                    if ((aTaskContext == "Task") || (mEntityContext == "EntityContext"))
                                        getMDBHelper().getModuleSubGroupDetailsTask(
                                            moduleObj.internalName ?: "",
                                            mGroupByInternalName,
                                            dataObj[mGroupByInternalName]!!,
                                            sortASC,
                                            orderbyFieldName,
                                            orderbyFiledType,
                                            mSubFilter,
                                            mPassID,
                                            isScannen, scannerFiledInternalName, aScannenValue
                                        )
                                    else
                                        getMDBHelper().getModuleSubGroupDetails(
                                            moduleObj.internalName ?: "",
                                            mGroupByInternalName,
                                            dataObj[mGroupByInternalName]!!,
                                            sortASC,
                                            orderbyFieldName,
                                            orderbyFiledType,
                                            mSubFilter,
                                            false,
                                            mParentModule,
                                            isFormContext,
                                            mPassID, mSubgridFieldList,
                                            isScannen, scannerFiledInternalName, aScannenValue
                                        )

                                // Rows with no real group value are collected as uncategorized,
                                // yet still go through the keyed mapping below.
                                if ((dataObj[mGroupByInternalName] ==
                                            "00000000-0000-0000-0000-000000000000") ||
                                    dataObj[mGroupByInternalName].isNullOrEmpty()
                                ) {
                                    aUnCAtArray.addAll(allChildData)
                                } else {
                                    // Lookup and FixedList values are matched by list ID, other
                                    // types by label. A value with no match in the list counts as
                                    // uncategorized. When list is empty and the field is neither
                                    // type, nothing is added here.
                                    if ((filedTypObj.internalName.equals("Lookup")) ||
                                        (filedTypObj.internalName.equals("FixedList"))
                                    ) {
                                        val filteredLists = ArrayList<ListValue>()
                                        for (masterValue in list) {
                                            if (masterValue.listValueID.equals(
                                                    dataObj[mGroupByInternalName],
                                                    ignoreCase = true
                                                )
                                            ) {

                                                filteredLists.add(masterValue)
                                            }
                                        }
                                        if (filteredLists.isEmpty())
                                            aUnCAtArray.addAll(allChildData)
                                    } else if (list.isNotEmpty()) {
                                        val filteredLists = ArrayList<ListValue>()
                                        for (masterValue in list) {
                                            if (masterValue.textField.equals(
                                                    dataObj[mGroupByInternalName],
                                                    ignoreCase = true
                                                )
                                            )
                                                filteredLists.add(masterValue)
                                        }
                                        if (filteredLists.isEmpty())
                                            aUnCAtArray.addAll(allChildData)
                                    }
                                }

                                // RecordID grouping creates no keyed groups; only the
                                // uncategorized rows above are collected.
                                if (!mGroupByInternalName.equals("RecordID", ignoreCase = true)) {
                                    //DynamicGroupList Mapped with Child List
                                    if (list.isNotEmpty()) {
                                        for (arrayList in list) {
                                            // SingleLine values are matched by label and other
                                            // types by list ID. Either way the group is keyed by
                                            // the list label.
                                            if (filedTypObj.internalName.equals("SingleLine")) {
                                                if (dataObj[mGroupByInternalName].equals(
                                                        arrayList.textField,
                                                        ignoreCase = true
                                                    )
                                                ) {
                                                    dynamicSubList[arrayList.textField!!] =
                                                        allChildData
                                                }
                                            } else {
                                                if (dataObj[mGroupByInternalName].equals(
                                                        arrayList.listValueID,
                                                        ignoreCase = true
                                                    )
                                                ) {
                                                    dynamicSubList[arrayList.textField!!] =
                                                        allChildData
                                                }
                                            }
                                        }
                                    } else
                                        dynamicSubList[dataObj[mGroupByInternalName]!!] =
                                            allChildData
                                }// if end -- RecordID
                            }
                        }
                    }// else end
                }// if end -- list empty
            } else
                setMultiSelectGroup(list,moduleObj,isScannen,scannerFiledInternalName, aScannenValue)
        } catch (e: Exception) {
            // Any failure, such as a null value hit by !!, is printed and swallowed. The holders
            // may then stay cleared or only partly filled.
            e.printStackTrace()
        }
    }
}
