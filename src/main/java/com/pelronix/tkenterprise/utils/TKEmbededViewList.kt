/*
 * Builds the data for an embedded sub-grid list. getEmbeddedViewList takes the first
 * MobileViewList it is given and reads that list's sort field and order-by field from TKDbHelper.
 * It then has getData load the record rows and packs them, together with the sort details, into a
 * map keyed by fixed strings. getsortbyField and getOrderbyField must run before getData, because
 * the sortASC and orderbyFieldName values they set are passed into the row queries. All of this
 * state sits in instance fields, so a sort value that a later call does not reach keeps what an
 * earlier call left in it.
 */
package com.pelronix.tkenterprise.utils

import android.content.Context

import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewListGroup
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.view.SubgridView
import com.pelronix.tkenterprise.webservice.CommonValues
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import java.io.Serializable
import com.pelronix.tkenterprise.helper.getCurrentDbValue
import com.pelronix.tkenterprise.helper.getDbValue
import com.pelronix.tkenterprise.helper.getModuleDetails
import com.pelronix.tkenterprise.helper.getModuleSubGroupDetails

/**
 * The context is used only to build the TKDbHelper, which happens on first access.
 */
class TKEmbededViewList (context: Context) : CommonValues {

    /**
     * Created lazily, so the database helper first opens when getEmbeddedViewList asks it for the
     * sub-grid view fields.
     */
    val mDBHelper: TKDbHelper by lazy { TKDbHelper(context) }
    /**
     * Holds a copy of the caller's view lists. It is cleared and refilled on each
     * getEmbeddedViewList call, and getsortbyField reads sortByAsc from its first element.
     */
    private val mobileViewListList = ArrayList<MobileViewList>()
    private val mobileViewListGroupList = ArrayList<MobileViewListGroup>()
    /**
     * Assigned on every getEmbeddedViewList call before any query runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMobileView: MobileView
    /**
     * Set only after the view-list size check, and read by getData in the linked-module branch as
     * the parent module of each linked query.
     */
    lateinit var mPassModule: Module

    var mModuleID = ""
    val tabId = "tabId"
    var passTabId = ""

    private var aFieldList = ArrayList<Field>()
    private lateinit var mGroupByInternalName: String
    private lateinit var strGroupFieldID: String

    private var sortaDisplayType: Field? = null
    var sortDisplayFieldName = ""
    private var orderbyFieldName = ""
    /**
     * Starts as "1" and is replaced by the first view list's sortByAsc only when that list has at
     * least one list field. Every query in getData receives it.
     */
    var sortASC = "1"
    /**
     * Holds the field ID taken from the first MobileViewListField row, as a string.
     */
    var sortField = ""
    private var orderbyFiledType: Field? = null
    var orderbyFiledTypedummy: Field? = null
    /**
     * getData replaces this whole list rather than adding to it. The result map holds this same
     * list object under "EmbeddedViewList".
     */
    private var dynamicList = ArrayList<HashMap<String, String>>()
    var dynamicGroupList = ArrayList<HashMap<String, String>>()
    var dynamicSubList = LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>()
    private var mPassID = ""

    /**
     * The caller must set this before getEmbeddedViewList runs. When both it and the pass ID are
     * non-empty, getData asks for records tied to that screen and ID instead of running the plain
     * module query.
     */
    var mPassScreen = ""

    /**
     * Loads one embedded list and returns it as a map. The keys are SubGridListType (always
     * "SingleLineList"), OrderByFieldName, EmbeddedViewList (the rows), SortField, FieldList and
     * SortDisplayFieldName, plus SortDisplayType when a sort field was found. Any exception is
     * caught and printed, and whatever is in the map by then is returned; if the failure comes
     * before the puts, the map is empty.
     */
    fun getEmbeddedViewList(moduleObj: Module, aMobileViewDetail: MobileView, mobileViewTab: MobileViewTab, aMobileViewListList: ArrayList<MobileViewList>,
                            subGrid: MobileSubgrid, mPassId: String, mObjectModule: Module, aSubFilter: String) : HashMap<String,Any>{
         val aValueList = HashMap<String, Any>()
        try {

            val aSubgridFieldList = ArrayList<SubgridView>()
            mobileViewListList.clear()
            aSubgridFieldList.clear()
            // Copying the list means later changes the caller makes to its own list do not affect
            // this object's copy.
            mobileViewListList.addAll(aMobileViewListList)
            mMobileView = aMobileViewDetail
            val mMobileViewList = mobileViewListList[0]
            // These view-field definitions are handed down through getData to every row query as
            // subgridViewFields.
            val subGridFieldList = mDBHelper.getSubGridViewFields(mMobileViewList)
            // Both lookups come before getData so the sort direction and order-by name they set
            // are already current when the rows are queried.
            getsortbyField(mMobileViewList)
            getOrderbyField(mMobileViewList)

            if (mobileViewListList.size > 0) {
                mPassID = mPassId
                mPassModule = mObjectModule

                // A null internal name on the module becomes an empty string before it is passed
                // on as the query's module name.
                getData(moduleObj.internalName ?: "", subGrid, aSubFilter, subGridFieldList)

                aValueList["SubGridListType"] = "SingleLineList"
                aValueList["OrderByFieldName"] = orderbyFieldName
                aValueList["EmbeddedViewList"] = dynamicList
                // Added only when getsortbyField found sort-field details, so callers must handle
                // this key being absent.
                sortaDisplayType?.let { aValueList["SortDisplayType"] = it as Serializable }
                aValueList["SortField"] = sortField
                aValueList["FieldList"] = aFieldList
                aValueList["SortDisplayFieldName"] = sortDisplayFieldName

            }

        }catch (e:Exception){
            e.printStackTrace()
        }

        return aValueList
    }


    /**
     * Reads the MobileViewListField rows for this view list's ID; the first row decides the sort.
     * For example, if the first row's fieldID is some field's GUID, sortField becomes that GUID
     * string, sortASC takes the list's sortByAsc, and the field's internal name becomes
     * sortDisplayFieldName. If there are no rows, all three keep their earlier values.
     */
    private fun getsortbyField(mMobileViewList: MobileViewList){

        val mobileViewListID = mMobileViewList.mobileViewListID
        // The view list's ID must be non-null here, or the !! throws and the exception reaches the
        // catch in getEmbeddedViewList.
        val mobileViewListField = mDBHelper.getMobileViewListField("MobileViewListField", mobileViewListID!!)

        if (mobileViewListField.size > 0)
        {
            sortField = mobileViewListField[0].fieldID.toString()
            sortASC = mobileViewListList[0].sortByAsc.toString()
            // When sortField equals the fixed all-zero ID, the field lookup is skipped, and
            // sortaDisplayType and sortDisplayFieldName keep their earlier values.
            if (sortField != "00000000-0000-0000-0000-000000000000")
            {
                val fields = mDBHelper.getFieldDetails("Field", sortField)
                sortaDisplayType = fields
                // A null Field from the lookup gives an empty display name, but sortaDisplayType
                // still receives that null.
                sortDisplayFieldName = fields?.internalName ?: ""

            }
        }
    }



    /**
     * Resolves the field named by the view list's sortByFieldID and keeps its internal name as
     * orderbyFieldName, which getData passes to the plain module query. orderbyFiledType is reset
     * to an empty Field on every call. orderbyFieldName is different: it changes only when a
     * lookup succeeds with a non-null name.
     */
    private fun getOrderbyField(mMobileViewList: MobileViewList){
        orderbyFiledType = Field()
        // The comparison is done on the string form, so a sortByFieldID equal to the all-zero ID
        // string skips the lookup entirely.
        if (mMobileViewList.sortByFieldID.toString() != "00000000-0000-0000-0000-000000000000")
        {

            orderbyFiledType = mDBHelper.getViewFieldDetails("Field", mMobileViewList.sortByFieldID.toString() )
            if (orderbyFiledType?.internalName != null)
            {
                orderbyFieldName = orderbyFiledType?.internalName ?: ""
            }
        }
    }


    private fun getMobileViewGroup(mobileViewListGroupList: ArrayList<MobileViewListGroup>, mModuleObj: Module, aSubgridFieldList: ArrayList<SubgridView>) {
        try {

            var fieldType: FieldOption? = null
            var mAssignedList = ArrayList<ListValue>()
            strGroupFieldID = mobileViewListGroupList[0].groupByFieldID.toString()
            aFieldList = mDBHelper.getModuleGroupByName("Field", strGroupFieldID) // GroupByFiledName
            var aFiledType = mDBHelper.getFieldDetails("Field", strGroupFieldID)

            if (aFieldList.size > 0) {
                mGroupByInternalName = aFieldList[0].internalName.toString()
            }

            val aFiledtype = mDBHelper.getFieldTypDetails("FieldType",aFiledType.fieldTypeID!!)
            if (aFiledtype.internalName == "DateTime") {
                groupByDateTime(aFiledType, mModuleObj, aSubgridFieldList)
            } else if (aFiledtype.internalName == "Lookup") {

                val fieldLookupIDList = mDBHelper.getFiledLookupIDList("FieldLookup", strGroupFieldID)
                if (fieldLookupIDList!!.size > 0) {
                    val titledModuleInternalName = mDBHelper.getModuleInternalName("Module",fieldLookupIDList[0].moduleID!!)
                    if (titledModuleInternalName!!.length > 0) {
                        if (titledModuleInternalName == "User") {
                            mAssignedList = mDBHelper.getAssignedList()
                        } else {
                            mAssignedList = mDBHelper.getBusinessIDList(titledModuleInternalName)
                        }
                    } else {
                        mAssignedList = mDBHelper.getBusinessIDList(titledModuleInternalName)
                    }
                }
            } else if (aFiledtype.internalName == "TwoOptions") {
                fieldType = mDBHelper.getFieldOptions("FieldOption", strGroupFieldID)
            } else {
                val fieldListID = mDBHelper.getFieldListID("FieldList",strGroupFieldID)
                mAssignedList = mDBHelper.getListValue("ListValue", fieldListID)
            }

            if (aFieldList.size > 0) {

                mGroupByInternalName = aFieldList[0].internalName.toString()

                dynamicGroupList = mDBHelper.getModuleDetails(mModuleObj.internalName ?: "", mGroupByInternalName, "", aSubgridFieldList)
                if (aFiledtype.internalName == "DateTime") {

                    subChildDateTime(aFiledType, mModuleObj, aSubgridFieldList)

                } else if (aFiledtype.internalName == "TwoOptions") {

                    for (i in dynamicGroupList.indices) {

                        val ds = mDBHelper.getModuleSubGroupDetails(mModuleObj.internalName ?: "",mGroupByInternalName,dynamicGroupList[i][mGroupByInternalName]!!,sortASC,orderbyFieldName,orderbyFiledTypedummy,"",
                                            subgridViewFields = aSubgridFieldList)

                        if (dynamicGroupList[i][mGroupByInternalName] == "1" || dynamicGroupList[i][mGroupByInternalName].equals("True", ignoreCase = true)) {
                            dynamicSubList[fieldType?.value1.toString()] = ds
                        } else {
                            dynamicSubList[fieldType?.value2.toString()] = ds
                        }
                    }

                } else {

                    for (row in dynamicGroupList.indices) {

                        val ds = mDBHelper.getModuleSubGroupDetails(mModuleObj.internalName ?: "",mGroupByInternalName,dynamicGroupList[row][mGroupByInternalName]!!,sortASC,
                            orderbyFieldName,orderbyFiledTypedummy,"",
                            subgridViewFields = aSubgridFieldList)
                        if (mAssignedList.size > 0) {
                            for (viewColumn in mAssignedList.indices) {
                                if (dynamicGroupList[row][mGroupByInternalName] == mAssignedList[viewColumn].listValueID) {
                                    dynamicSubList[mAssignedList[viewColumn].textField!!] = ds
                                } else if ((dynamicGroupList[row][mGroupByInternalName] == "00000000-0000-0000-0000-000000000000") || (dynamicGroupList[row][mGroupByInternalName] == null || dynamicGroupList[row][mGroupByInternalName]!!.length == 0)) {
                                    dynamicSubList["Uncategorized"] = ds
                                }
                            }
                        } else {
                            dynamicSubList[dynamicGroupList[row][mGroupByInternalName]!!] = ds
                        }
                    }
                }
            }
        } catch (ex: Exception) {

            ex.printStackTrace()
        }
    }

    private fun subChildDateTime(aFiledType: Field, mModuleObj: Module, aSubgridFieldList: ArrayList<SubgridView>) {

        var ds: java.util.ArrayList<java.util.LinkedHashMap<String, String>>
        try {
            val aFiledSubType = mDBHelper.getFieldSubTypDetails("FieldSubType",aFiledType.fieldSubTypeID!!, aFiledType.fieldTypeID!!)

            for (i in dynamicGroupList.indices) {

                ds = mDBHelper.getModuleSubGroupDetails(mModuleObj.internalName ?: "",mGroupByInternalName,dynamicGroupList[i][mGroupByInternalName]!!,sortASC,
                    orderbyFieldName,orderbyFiledTypedummy,"",
                    subgridViewFields = aSubgridFieldList)

                val aSubcriterlModule = dynamicGroupList[i][mGroupByInternalName]

                if (aFiledSubType.internalName == "DateTime") {

                    if(aFieldList[0].fieldFormat.isNullOrEmpty()){
                        val aDate = TKHelper().convertDateTime(aSubcriterlModule.toString(),"yyyy-MM-dd HH:mm:ss.SSS","yyyy-MM-dd HH:mm:ss.SSS" )
                        dynamicSubList[aDate] = ds
                    }else{
                        val aDate = TKHelper().convertDateTime(aSubcriterlModule.toString(),"yyyy-MM-dd HH:mm:ss.SSS",aFiledType.fieldFormat )
                        dynamicSubList[aDate] = ds
                    }
                } else if (aFiledSubType.internalName == "DateOnly") {

                    if(aFieldList[0].fieldFormat.isNullOrEmpty()){
                        val aDate = TKHelper().convertDateTime(aSubcriterlModule.toString(),"yyyy-MM-dd","yyyy-MM-dd HH:mm:ss.SSS" )
                        dynamicSubList[aDate] = ds
                    }else{
                        val aDate = TKHelper().convertDateTime(aSubcriterlModule.toString(),"yyyy-MM-dd",aFiledType.fieldFormat )
                        dynamicSubList[aDate] = ds
                    }


                } else if (aFiledSubType.internalName == "TimeOnly") {

                    if(aFieldList[0].fieldFormat.isNullOrEmpty()){
                        val aDate = TKHelper().convertDateTime(aSubcriterlModule.toString(),"HH:mm","HH:mm" )
                        dynamicSubList[aDate] = ds
                    }else{
                        val aDate = TKHelper().convertDateTime(aSubcriterlModule.toString(),"HH:mm",aFiledType.fieldFormat )
                        dynamicSubList[aDate] = ds
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    private fun groupByDateTime(aFiledType: Field, mModuleObj: Module, aSubgridFieldList: ArrayList<SubgridView>) {
        var ds: java.util.ArrayList<java.util.LinkedHashMap<String, String>>
        try {
            val aFiledSubType = mDBHelper.getFieldSubTypDetails("FieldSubType",aFiledType.fieldSubTypeID!!, aFiledType.fieldTypeID!!)
            for (i in dynamicGroupList.indices) {
                ds = mDBHelper.getModuleSubGroupDetails(mModuleObj.internalName ?: "",mGroupByInternalName,dynamicGroupList[i][mGroupByInternalName]!!,sortASC,
                    sortDisplayFieldName,orderbyFiledTypedummy,"",
                    subgridViewFields = aSubgridFieldList)

                val dynamicView = dynamicGroupList[i][mGroupByInternalName]

                if (aFiledSubType.internalName == "DateTime") {

                    if(aFieldList[0].fieldFormat.isNullOrEmpty()){
                        val aDate = TKHelper().convertDateTime(dynamicView.toString(),"yyyy-MM-dd HH:mm:ss.SSS","yyyy-MM-dd HH:mm:ss.SSS" )
                        dynamicSubList[aDate] = ds
                    }else{
                        val aDate = TKHelper().convertDateTime(dynamicView.toString(),"yyyy-MM-dd HH:mm:ss.SSS",aFiledType.fieldFormat )
                        dynamicSubList[aDate] = ds
                    }

                } else if (aFiledSubType.internalName == "DateOnly") {

                    if(aFieldList[0].fieldFormat.isNullOrEmpty()){
                        val aDate = TKHelper().convertDateTime(dynamicView.toString(),"yyyy-MM-dd","yyyy-MM-dd HH:mm:ss.SSS" )
                        dynamicSubList[aDate] = ds
                    }else{
                        val aDate = TKHelper().convertDateTime(dynamicView.toString(),"yyyy-MM-dd",aFiledType.fieldFormat )
                        dynamicSubList[aDate] = ds
                    }


                } else if (aFiledSubType.internalName == "TimeOnly") {

                    if(aFieldList[0].fieldFormat.isNullOrEmpty()){
                        val aDate = TKHelper().convertDateTime(dynamicView.toString(),"HH:mm","HH:mm" )
                        dynamicSubList[aDate] = ds
                    }else{
                        val aDate = TKHelper().convertDateTime(dynamicView.toString(),"HH:mm",aFiledType.fieldFormat )
                        dynamicSubList[aDate] = ds
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * Fills dynamicList in one of two ways. If the sub-grid is a linked module, it collects record
     * IDs from each linked sub-grid's module and loads moduleName rows by those IDs. Otherwise it
     * runs a single query, either related to the pass screen or plain on the module. Exceptions
     * are printed and leave dynamicList as it was before the failing step.
     */
    private fun getData(moduleName: String, mSubgrid: MobileSubgrid, aSubFilter: String, aSubgridFieldList: ArrayList<SubgridView>) {
        try {
            // The flag is compared as a string, so only the exact value "1" selects the linked
            // path.
            if (mSubgrid.isLinkedModule == "1") {
                val valueLInked = ArrayList< HashMap<String, String>>()

                // Finds the sub-grids linked through the linked and parent module IDs and the
                // stored linked sub-grid IDs. Each one found contributes rows to valueLInked.
                val subgridLinkedList = mDBHelper.getLinkedSubgrid("MobileSubgrid",mSubgrid.linkedModuleID,mSubgrid.parentModuleID,mSubgrid.linkedMobileSubgridIDs)

                if (subgridLinkedList.size > 0) {
                    for (i in  0..(subgridLinkedList.size -1)) {
                        val sublinkedModule = mDBHelper.getModule("Module",subgridLinkedList[i].mobileSubgridModuleID.toString())
                        // For each linked sub-grid, this loads the records of its module that
                        // relate to the pass module and pass ID, filtered by aSubFilter. The
                        // linked module ID is passed along, with an empty string when it is null.
                        val mAllSysreportList = mDBHelper.getCurrentDbValue(sublinkedModule.internalName!!,mPassModule.internalName!!,mPassID, aSubFilter,"","",sortASC,false,false,true
                            ,mSubgrid.linkedModuleID ?: "", subGridViewFields = aSubgridFieldList)

                        // Quoted, comma-separated IDs of the records pointing at this module
                        val mPassHistoryIDs = StringBuilder()

                        for (result in mAllSysreportList.indices) {

                            // Each returned row is treated as a map. Any column whose key contains
                            // moduleName + "ID", ignoring case, supplies an ID. For example, with
                            // moduleName "Contact", keys "ContactID" and "primarycontactid" both
                            // match.
                            val passList = mAllSysreportList[result] as HashMap<*, *>
                            for (property in passList) {
                                for (column in mAllSysreportList.indices) {

                                    if (property.key.toString().contains(moduleName + "ID", ignoreCase = true)) {

                                        // Doubling any single quote keeps each value inside its
                                        // own quotes. For example, O'Brien becomes 'O''Brien', and
                                        // values are joined as 'a','b', with a trailing comma.
                                        mPassHistoryIDs.append("'").append(property.value.toString().replace("'", "''")).append("'").append(",")

                                    }
                                }
                            }
                        }

                        val passIDs = mPassHistoryIDs.toString()
                        // removeLastChar drops that trailing comma, so "'a','b'," becomes
                        // "'a','b'". The rows for those IDs are then loaded from moduleName in the
                        // sortASC direction.
                        val linkedData =  mDBHelper.getLinkedDbValue(moduleName,removeLastChar(passIDs),sortASC)
                        valueLInked.addAll(linkedData)
                    }
                }
                // Passing through a HashSet removes rows whose maps have equal contents. It also
                // means the final row order follows the set, not the order in which the rows were
                // loaded.
                val setParents = valueLInked.toHashSet()
                dynamicList = ArrayList<HashMap<String, String>>(setParents)

            } else {

                // Both the pass screen and the pass ID must be non-empty for the related-records
                // query. If either is empty, the module's rows are loaded with the filter and
                // orderbyFieldName.
                dynamicList = if (mPassScreen.isNotEmpty() && mPassID.isNotEmpty()) {

                    mDBHelper.getCurrentDbValue(moduleName,mPassScreen,mPassID,aSubFilter, "", "",sortASC, subGridViewFields = aSubgridFieldList)
                } else {
                    mDBHelper.getDbValue(moduleName,aSubFilter, "", "", sortASC, orderbyFieldName,orderbyFiledTypedummy,subGridViewFields = aSubgridFieldList)
                }

            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Returns the string without its final character, whatever that character is, and returns an
     * empty string for empty input. For example, "'x'," becomes "'x'".
     */
    fun removeLastChar(str: String): String {
        var result = ""
        if (str != "") {
            result = str.substring(0, str.length - 1)
        }
        return result
    }
}
