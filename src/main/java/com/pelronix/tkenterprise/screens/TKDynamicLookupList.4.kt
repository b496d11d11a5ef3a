package com.pelronix.tkenterprise.screens

import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.MobileViewListGroup
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.SubListArray
import com.pelronix.tkenterprise.pojo.view.SubgridView
import com.pelronix.tkenterprise.webservice.CommonValues
import java.util.TreeMap

/**
 * Fragment that shows a module's records as an expandable list, one group per distinct value of
 * the configured group-by field, and listens for child events from TKDynamicExpandListAdapter.
 */
class TKDynamicLookupList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener, onFormUpdatedAndEditListener {

    private lateinit var mobileViewListGroupList: ArrayList<MobileViewListGroup>
    private var isTask = false
    private var aFieldList = ArrayList<Field>()
    private lateinit var mGroupByInternalName: String
    private var dynamicGroupList = ArrayList<HashMap<String, String>>()
    private var dynamicSubList = LinkedHashMap<String, ArrayList<SubListArray>>()
    private var orderbyFieldName: String? = null
    private var orderbyFiledType: Field? = null
    private var sortASC: String? = null
    private lateinit var strGroupFieldID: String
    private var mGlobalSubchild = ArrayList<SubListArray>()
    /**
     * Extra filter handed unchanged to every group and sub-group query.
     */
    private var mSubFilter: String? = ""

    /**
     * Records whose group value is empty, the all-zero GUID, or matches no list value; shown as
     * the trailing "Uncategorized" group.
     */
    private val aUnCAtArray = ArrayList<LinkedHashMap<String, String>>()

    // Groups the module's records by the configured group field and fills the expandable list;
    // records without a matching group end up under "Uncategorized".
    private fun getMobileViewGroup(
        mobileViewListGroupList: ArrayList<MobileViewListGroup>,
        moduleObj: Module,
        isSearch: Boolean,
        aSubgridFieldList: ArrayList<SubgridView>
    ) {

        // Only the first group definition is used; an empty list throws IndexOutOfBoundsException
        // here.
        strGroupFieldID = mobileViewListGroupList[0].groupByFieldID.toString()
        aFieldList = getMDBHelper().getModuleGroupByName("Field", strGroupFieldID)

        var aListVal = ArrayList<ListValue>()
        var aTwoChoice: FieldOption? = null

        val aFiledType = getMDBHelper().getFieldDetails("Field", strGroupFieldID)

        if (aFieldList.size > 0) {
            mGroupByInternalName = aFieldList[0].internalName.toString()
        }

        // fieldTypeID must be non-null, or this throws before any grouping happens.
        val mFieldTypeObj = getMDBHelper().getFieldTypDetails("FieldType", aFiledType.fieldTypeID!!)
        when {
            mFieldTypeObj.internalName == "DateTime" -> {
                subChildDateTime(aFiledType, moduleObj, aSubgridFieldList)
            }
            mFieldTypeObj.internalName == "Lookup" -> {

                val aFieldLookUp = getMDBHelper().getFiledLookupIDList("FieldLookup", strGroupFieldID)
                if (aFieldLookUp.size > 0) {

                    val mModuleInternalName = getMDBHelper().getModuleInternalName("Module", aFieldLookUp[0].moduleID!!);
                    if (mModuleInternalName.length > 0) {
                        if (mModuleInternalName == "User") {
                            aListVal = getMDBHelper().getAssignedList()
                        } else {
                            aListVal = getMDBHelper().getBusinessIDList(mModuleInternalName)
                        }
                    } else {
                        aListVal = getMDBHelper().getBusinessIDList(mModuleInternalName)
                    }
                }
            }
            mFieldTypeObj.internalName == "TwoOptions" -> {
                aTwoChoice = getMDBHelper().getFieldOptions("FieldOption", strGroupFieldID)
            }
            else -> {
                val aFieldListTxtId = getMDBHelper().getFieldListID("FieldList", strGroupFieldID)
                aListVal = getMDBHelper().getListValue("ListValue", aFieldListTxtId)
            }
        }
        // When no group field is found, the previous group maps and the uncategorized records are
        // left untouched and get re-sorted and shown again below.
        if (aFieldList.size > 0) {
            mGroupByInternalName = aFieldList[0].internalName.toString()
            dynamicGroupList.clear()
            dynamicSubList.clear()
            dynamicGroupList.addAll(getMDBHelper().getModuleDetails(moduleObj.internalName
                    ?: "", mGroupByInternalName, mSubFilter, aSubgridFieldList))
            if (mFieldTypeObj.internalName == "DateTime") {
                val mFieldSubTypeObj = getMDBHelper().getFieldSubTypDetails("FieldSubType", aFiledType.fieldSubTypeID!!, aFiledType.fieldTypeID!!)

                // The range is empty when there are no groups, so nothing is added.
                for (i in 0..dynamicGroupList.size - 1) {
                    val aSubChildList = getMDBHelper().getModuleSubGroupDetails(moduleObj.internalName
                            ?: "", mGroupByInternalName, dynamicGroupList[i][mGroupByInternalName]!!, sortASC, orderbyFieldName, orderbyFiledType, mSubFilter, aSubgridFieldList = aSubgridFieldList)

                    val aSubListArray = SubListArray()
                    aSubListArray.isCheck = ArrayList()
                    aSubListArray.subChild = ArrayList()
                    val aTimeStamp = dynamicGroupList[i][mGroupByInternalName]
                    var aDate = ""

                    when (mFieldSubTypeObj.internalName) {
                        "DateOnly" -> {

                            if (aFieldList[0].fieldFormat.isNullOrEmpty()) {
                                aDate = TKHelper().convertDateTime(aTimeStamp.toString(), "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss.SSS")
                            } else {
                                aDate = TKHelper().convertDateTime(aTimeStamp.toString(), "yyyy-MM-dd", aFiledType.fieldFormat)
                            }
                            aSubListArray.isCheck?.add(false)
                            aSubListArray.subChild!!.addAll(aSubChildList)
                            mGlobalSubchild.add(aSubListArray)
                            dynamicSubList.put(aDate, mGlobalSubchild)
                        }
                        "TimeOnly" -> {
                            if (aFieldList[0].fieldFormat.isNullOrEmpty()) {
                                aDate = TKHelper().convertDateTime(aTimeStamp.toString(), "HH:mm", "HH:mm");
                            } else {
                                aDate = TKHelper().convertDateTime(aTimeStamp.toString(), "HH:mm", aFiledType.fieldFormat)
                            }
                            aSubListArray.isCheck?.add(false)
                            aSubListArray.subChild!!.addAll(aSubChildList)
                            mGlobalSubchild.add(aSubListArray)
                            dynamicSubList.put(aDate, mGlobalSubchild)
                        }
                        "DateTime" -> {
                            if (aFieldList[0].fieldFormat.isNullOrEmpty()) {
                                aDate = TKHelper().convertDateTime(aTimeStamp.toString(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS")
                            } else {
                                aDate = TKHelper().convertDateTime(aTimeStamp.toString(), "yyyy-MM-dd HH:mm:ss.SSS", aFiledType.fieldFormat)
                            }
                            aSubListArray.isCheck?.add(false)
                            aSubListArray.subChild!!.addAll(aSubChildList)
                            mGlobalSubchild.add(aSubListArray)
                            dynamicSubList.put(aDate, mGlobalSubchild)
                        }
                    }
                }
            } else if (mFieldTypeObj.internalName == "TwoOptions") {
                for (i in 0..dynamicGroupList.size - 1) {
                    val aSubChildList = getMDBHelper().getModuleSubGroupDetails(moduleObj.internalName
                            ?: "", mGroupByInternalName, dynamicGroupList[i][mGroupByInternalName]!!, sortASC, orderbyFieldName, orderbyFiledType, mSubFilter, aSubgridFieldList = aSubgridFieldList)

                    val aSubListArray = SubListArray()
                    aSubListArray.isCheck = ArrayList()
                    aSubListArray.subChild = ArrayList()
                    // "1" or "true" (any case) takes the first option label; every other value,
                    // including null, takes the second.
                    if (dynamicGroupList[i][mGroupByInternalName] != "1" && !dynamicGroupList[i][mGroupByInternalName].equals("true", true)) {
                        aSubListArray.isCheck?.add(false)
                        aSubListArray.subChild!!.addAll(aSubChildList)
                        mGlobalSubchild.add(aSubListArray)
                        dynamicSubList.put(aTwoChoice?.value2.toString(), mGlobalSubchild)
                    } else {
                        aSubListArray.isCheck?.add(false)
                        aSubListArray.subChild!!.addAll(aSubChildList)
                        mGlobalSubchild.add(aSubListArray)
                        dynamicSubList.put(aTwoChoice?.value1.toString(), mGlobalSubchild)
                    }
                }
            } else {
                aUnCAtArray.clear()
                // Task modules grouped by ModuleID walk the module's task list values rather than
                // the distinct values found in the records.
                if (isTask && mGroupByInternalName == "ModuleID") {
                    val aListTasks = getMDBHelper().getTaskListModule("Module", moduleObj.moduleID!!)
                    for (j in 0..aListTasks.size - 1) {
                        val aTaskList = ArrayList<LinkedHashMap<String, String>>()
                        // The ID is upper-cased so the sub-group query and the case-insensitive
                        // match below see the same form.
                        val mTaskListID = aListTasks[j].listValueID!!.toUpperCase()
                        val aTaskStatusList = getMDBHelper().getModuleSubGroupDetails(moduleObj.internalName
                                ?: "", mGroupByInternalName, mTaskListID, sortASC, orderbyFieldName, orderbyFiledType, mSubFilter, aSubgridFieldList = aSubgridFieldList)
                        aTaskList.addAll(aTaskStatusList)
                        val aSubScrumModel = ArrayList<SubListArray>()
                        val aSubListArray = SubListArray()
                        aSubListArray.isCheck = ArrayList()
                        aSubListArray.subChild = ArrayList()
                        // A group keyed by the task text is added only when it has records; a
                        // matching list value below replaces it with the list value's text.
                        if (aTaskList.size > 0) {

                            aSubScrumModel.clear()
                            aSubListArray.isCheck!!.clear()
                            for (i in 0..aTaskList.size - 1) {
                                aSubListArray.isCheck?.add(false)
                            }

                            aSubListArray.subChild!!.addAll(aTaskStatusList)
                            aSubScrumModel.add(aSubListArray)
                            dynamicSubList.put(aListTasks[j].textField!!, aSubScrumModel)
                        }
                        // With no list values, the group is keyed by the raw upper-cased ID and is
                        // added even when it holds no records.
                        if (aListVal.size > 0) {
                            for (i in 0..aListVal.size - 1) {
                                if (mTaskListID.equals(aListVal[i].listValueID, true)) {
                                    aSubScrumModel.clear()
                                    aSubListArray.isCheck!!.clear()
                                    for (i in 0..aTaskStatusList.size - 1) {
                                        aSubListArray.isCheck?.add(false)
                                    }
                                    aSubListArray.subChild!!.addAll(aTaskList)
                                    aSubScrumModel.add(aSubListArray)
                                    dynamicSubList.put(aListVal[i].textField!!, aSubScrumModel)
                                }
                            }
                        } else {

                            aSubScrumModel.clear()
                            aSubListArray.isCheck!!.clear()
                            for (i in 0..aTaskStatusList.size - 1) {
                                aSubListArray.isCheck?.add(false)
                            }
                            aSubListArray.subChild!!.addAll(aTaskList)
                            aSubScrumModel.add(aSubListArray)

                            dynamicSubList.put(mTaskListID, aSubScrumModel)
                        }
                    }
                } else {
                    for (i in 0..dynamicGroupList.size - 1) {
                        val aSubChildList = getMDBHelper().getModuleSubGroupDetails(moduleObj.internalName
                                ?: "", mGroupByInternalName, dynamicGroupList[i][mGroupByInternalName]!!, sortASC, orderbyFieldName, orderbyFiledType, mSubFilter, aSubgridFieldList = aSubgridFieldList)
                        val aSubScrumModel = ArrayList<SubListArray>()
                        val aSubListArray = SubListArray()
                        aSubListArray.isCheck = ArrayList()
                        aSubListArray.subChild = ArrayList()
                        // The all-zero GUID and a null or empty value both mean "no group", so
                        // these records always go to Uncategorized.
                        if (dynamicGroupList[i][mGroupByInternalName] == "00000000-0000-0000-0000-000000000000" || dynamicGroupList[i][mGroupByInternalName].isNullOrEmpty()) {
                            aUnCAtArray.addAll(aSubChildList)
                        } else if (mFieldTypeObj.internalName == "Lookup" || mFieldTypeObj.internalName == "FixedList") {
                            val aGroupNotMatch = ArrayList<ListValue>()
                            for (lstVal in aListVal) {
                                if (lstVal.listValueID.equals(dynamicGroupList[i][mGroupByInternalName], true)) {
                                    aGroupNotMatch.add(lstVal)
                                }
                            }
                            if (aGroupNotMatch.isEmpty()) {
                                aUnCAtArray.addAll(aSubChildList)
                            }
                        } else if (aListVal.size > 0) {
                            val aGroupNotMatch = ArrayList<ListValue>()
                            for (lstVal in aListVal) {
                                if (lstVal.textField.equals(dynamicGroupList[i][mGroupByInternalName], true)) {
                                    aGroupNotMatch.add(lstVal)
                                }
                            }
                            if (aGroupNotMatch.isEmpty()) {
                                aUnCAtArray.addAll(aSubChildList)
                            }
                        }
                        // Grouping by RecordID adds no named groups here; only the uncategorized
                        // records above come from it.
                        if (mGroupByInternalName != "RecordID") {

                            if (aListVal.size > 0) {
                                for (j in 0..aListVal.size - 1) {
                                    // SingleLine compares the stored text ignoring case, while the
                                    // other types compare the ID exactly, so IDs that differ only
                                    // in case do not match here.
                                    if (mFieldTypeObj.internalName == "SingleLine") {
                                        if (dynamicGroupList[i][mGroupByInternalName].equals(aListVal[j].textField, true)) {
                                            aSubScrumModel.clear()
                                            aSubListArray.isCheck!!.clear()
                                            // isCheck gets one unchecked flag per child so its
                                            // indexes line up with subChild.
                                            for (k in 0..aSubChildList.size - 1) {
                                                aSubListArray.isCheck?.add(false)
                                            }
                                            aSubListArray.subChild!!.addAll(aSubChildList)
                                            aSubScrumModel.add(aSubListArray)
                                            // Keys are display texts, so when two group values
                                            // share a text the later put replaces the earlier
                                            // group.
                                            dynamicSubList.put(aListVal[j].textField!!, aSubScrumModel)
                                        }
                                    } else {
                                        if (dynamicGroupList[i][mGroupByInternalName] == aListVal[j].listValueID) {
                                            aSubScrumModel.clear()
                                            aSubListArray.isCheck!!.clear()
                                            for (k in 0..aSubChildList.size - 1) {
                                                aSubListArray.isCheck?.add(false)
                                            }
                                            aSubListArray.subChild!!.addAll(aSubChildList)
                                            aSubScrumModel.add(aSubListArray)
                                            dynamicSubList.put(aListVal[j].textField!!, aSubScrumModel)
                                        }
                                    }
                                }
                            } else {
                                // Without list values, the raw stored value becomes the group
                                // title.
                                aSubScrumModel.clear()
                                aSubListArray.isCheck!!.clear()
                                for (k in 0..aSubChildList.size - 1) {
                                    aSubListArray.isCheck?.add(false)
                                }
                                aSubListArray.subChild!!.addAll(aSubChildList)
                                aSubScrumModel.add(aSubListArray)
                                dynamicSubList.put(dynamicGroupList[i][mGroupByInternalName]!!, aSubScrumModel)
                            }
                        }
                    }
                }
            }
        }
        // TreeMap orders the titles by case-sensitive String order, and the LinkedHashMap copy
        // keeps that order for the adapter. For example, "Open", "Closed" and "archived" come out
        // as "Closed", "Open", "archived", because upper-case letters sort before lower-case ones.
        val map = TreeMap(dynamicSubList)
        dynamicSubList.clear()
        dynamicSubList.putAll(LinkedHashMap(map))
        val aSubScrumModel = ArrayList<SubListArray>()
        val aSubListArray = SubListArray()
        aSubListArray.isCheck = ArrayList()
        aSubListArray.subChild = ArrayList()
        // One unchecked flag per uncategorized record, matching the children added next.
        for (i in 0..aUnCAtArray.size - 1) {
            aSubListArray.isCheck?.add(false)
        }
        aSubListArray.subChild!!.addAll(aUnCAtArray)
        aSubScrumModel.add(aSubListArray)
        // Added after sorting, so a new "Uncategorized" key is appended last. If a group with that
        // title already exists, its sorted position is kept and its contents are replaced. The
        // group is omitted when it would be empty.
        if (aUnCAtArray.size > 0) {
            dynamicSubList.put("Uncategorized", aSubScrumModel)
        }
        // The adapter must be set after the maps are complete; collapse state is then applied to
        // the groups it created.
        setDynamicListAdapter(isSearch)
        setGroupCollapse(mobileViewListGroupList)
    }
}
