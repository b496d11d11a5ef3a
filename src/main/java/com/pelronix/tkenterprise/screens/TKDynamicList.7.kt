package com.pelronix.tkenterprise.screens

import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.adapter.TKBatchProcessAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.view.SubgridView
import com.pelronix.tkenterprise.webservice.CommonValues

class TKDynamicList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener, onFormUpdatedAndEditListener,
    TKBatchProcessAdapter.OnBatchListener {


    lateinit var mPassObject: Module
    private lateinit var mGroupByInternalName: String
    var isFormContext: Boolean = false
    var mSubFilter: String = ""




    fun IconButtonPassThroughFilter(){
        if (!mPassObject!!.sourceFieldPassFilter!!.isNullOrEmpty() && !mPassObject!!.targetFieldPassFiletr!!.isNullOrEmpty()){
            var passFilter =StringBuilder()
            val lookUpTableName = mPassObject!!.internalName
            // Quotes are doubled so the value stays inside its SQL string literal
            val lookUpExactColumnName= mPassObject!!.sourceFieldPassFilter!!.trim().replace("'", "''")
            val sourceLookupValue = mPassObject!!.targetFieldPassFiletr!!
            val lookUpIdColumnName = lookUpTableName+ "ID"
            var lookUpNameColumn = ""
            var lookUpSelectedModule = ""
            var lookUpIdColumn = ""
            // Append mSubFilter if it's not empty, otherwise append an empty string
            passFilter.append(if (mSubFilter.isNotEmpty()) mSubFilter else "")
            if (passFilter.toString().isNotEmpty())
            {
                passFilter.append(" AND ")
            }

            if (!mPassObject!!.targetFieldInternalName!!.fieldTypeID.equals(
                    "17100000-0000-0000-0000-171000000100"))
            {

                lookUpSelectedModule = mDBHelper.getLookUpLiteSelectedModuleDetails(mPassObject!!.targetFieldInternalName!!.fieldID!!)

                lookUpNameColumn = if (lookUpSelectedModule == "User")
                {
                    "FirstName || ' ' || SurName"
                }
                else
                {
                    lookUpSelectedModule + "Name"
                }
                lookUpIdColumn = "${lookUpSelectedModule}Id"

            }

            if (mPassObject!!.targetFieldInternalName!!.fieldTypeID.equals("17100000-0000-0000-0000-171000000100"))
            {
                passFilter.append(" ${sourceLookupValue}  LIKE '%$lookUpExactColumnName%' COLLATE NOCASE ")
            }
            else
            {
                if (mPassObject!!.sourceFieldInternalName!!.fieldTypeID.equals("17100000-0000-0000-0000-171000000100") && !mPassObject!!.targetFieldInternalName!!.fieldTypeID.equals("17100000-0000-0000-0000-171000000100"))
                {
                    passFilter.append(" ${sourceLookupValue}  in  (select  $lookUpIdColumn  from $lookUpSelectedModule where $lookUpNameColumn LIKE '%$lookUpExactColumnName%') COLLATE NOCASE ")
                }
                else if (!mPassObject!!.sourceFieldInternalName!!.fieldTypeID.equals("17100000-0000-0000-0000-171000000100") && !mPassObject!!.targetFieldInternalName!!.fieldTypeID.equals("17100000-0000-0000-0000-171000000100"))
                {
                    passFilter.append(" ${sourceLookupValue}  in  (select  $lookUpIdColumn  from $lookUpSelectedModule where $lookUpNameColumn in ('$lookUpExactColumnName'))  COLLATE NOCASE ")
                }
            }

            if (mSubFilter.isEmpty())
            {
                // Store subfilter value if it's empty
                mSubFilter = "(SELECT ${lookUpIdColumnName} FROM ${lookUpTableName} WHERE $passFilter   AND IsDeleted=0 order by ${sourceLookupValue} ) "
            }
            else
            {
                // Combine the existing sub-filter with the new condition
                mSubFilter = passFilter.toString()
            }
        }
    }

    private var aFieldList = ArrayList<Field>()
    var dynamicGroupList = ArrayList<HashMap<String, String>>()
    var dynamicSubList = LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>()
    var orderbyFieldName: String = ""
    var sortASC: String = ""
    private fun setMultiSelectGroup(aListData: ArrayList<ListValue>, moduleObj: Module,isScannen: Boolean=false,aScannerFiledInternalName: String="",aScannenValue: String="") {
        mGroupByInternalName = aFieldList[0].internalName.toString()

        dynamicGroupList.clear()
        dynamicSubList.clear()

        // Add "Null" entry
        val nullLookupValue = ListValue().apply {
            textField = "Uncategorized"
            listValueID = "00000000-0000-0000-0000-000000000000"
        }
        aListData.add(nullLookupValue)

        for (lookupValues in aListData) {
            // Fetch subgroup details

            val subGroupList = mDBHelper.getMultiSelectSubGroupDetails(
                moduleObj.internalName?:"",
                mGroupByInternalName, lookupValues.listValueID?:"",sortASC,
                orderbyFieldName,
                mSubFilter,isScannen,aScannerFiledInternalName,aScannenValue, lookupValues.textField?:""
            )
            if (!subGroupList.isNullOrEmpty()) {

                dynamicGroupList.add(hashMapOf(
                    "field" to (lookupValues.textField?:"")
                )
                )
                dynamicSubList[lookupValues.textField?:""] = subGroupList

            }
        }
    }


    private fun subChildDateTime(aFiledType: Field, moduleObj: Module, aContextFieldName: String, aSubgridFieldList: ArrayList<SubgridView>)
    {
        var fieldSubTyp = mDBHelper.getFieldSubTypDetails("FieldSubType",aFiledType.fieldSubTypeID!!,aFiledType.fieldTypeID!!)
        for (map in dynamicGroupList) {
            var subList :ArrayList<LinkedHashMap<String, String>>

            // Fetch subgroup details
            subList = mDBHelper.getModuleSubGroupDetails(
                moduleObj.internalName?:"",
                mGroupByInternalName, map[mGroupByInternalName]!!,sortASC,
                orderbyFieldName,orderbyFiledType,
                mSubFilter,false,aContextFieldName,isFormContext,mPassID,aSubgridFieldList
            )!!

            when(fieldSubTyp.internalName)
            {
                "DateTime" ->
                {
                    var dateTime: String

                    dateTime = if (aFieldList[0].fieldFormat.isNullOrEmpty())
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "yyyy-MM-dd HH:mm:ss.SSS",
                            "yyyy-MM-dd HH:mm:ss.SSS"
                        )
                    }
                    else
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "yyyy-MM-dd HH:mm:ss.SSS",
                            aFiledType.fieldFormat
                        )
                    }

                    dynamicSubList[dateTime] = subList
                }
                "DateOnly" ->
                {
                    var dateTime: String

                    dateTime = if (aFieldList[0].fieldFormat.isNullOrEmpty())
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "yyyy-MM-dd",
                            "yyyy-MM-dd HH:mm:ss.SSS"
                        )
                    }
                    else
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "yyyy-MM-dd",
                            aFiledType.fieldFormat
                        )
                    }

                    dynamicSubList[dateTime] = subList
                }
                "TimeOnly" ->
                {
                    var dateTime: String

                    dateTime = if (aFieldList[0].fieldFormat.isNullOrEmpty())
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "HH:mm",
                            "HH:mm"
                        )
                    }
                    else
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "HH:mm",
                            aFiledType.fieldFormat
                        )
                    }

                    dynamicSubList[dateTime] = subList
                }
            }
        }
    }


    private fun groupByDateTime(aFiledType: Field, moduleObj: Module, aContextFieldName: String, aSubgridFieldList: ArrayList<SubgridView>)
    {
        var fieldSubTyp = mDBHelper.getFieldSubTypDetails("FieldSubType",aFiledType.fieldSubTypeID!!,aFiledType.fieldTypeID!!)
        for (map in dynamicGroupList) {
            var subList :ArrayList<LinkedHashMap<String, String>>

            // Fetch subgroup details
            subList = mDBHelper.getModuleSubGroupDetails(
                moduleObj.internalName?:"",
                mGroupByInternalName, map[mGroupByInternalName].toString(),sortASC,
                sortDisplayFieldName,orderbyFiledType,
                mSubFilter,false,aContextFieldName,isFormContext,mPassID,aSubgridFieldList
            )!!

            when(fieldSubTyp.internalName)
            {
                "DateTime" ->
                {
                    var dateTime: String

                    dateTime = if (aFieldList[0].fieldFormat.isNullOrEmpty())
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "yyyy-MM-dd HH:mm:ss.SSS",
                            "yyyy-MM-dd HH:mm:ss.SSS"
                        )
                    }
                    else
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "yyyy-MM-dd HH:mm:ss.SSS",
                            aFiledType.fieldFormat
                        )
                    }

                    dynamicSubList[dateTime] = subList
                }
                "DateOnly" ->
                {
                    var dateTime: String

                    dateTime = if (aFieldList[0].fieldFormat.isNullOrEmpty())
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "yyyy-MM-dd",
                            "yyyy-MM-dd HH:mm:ss.SSS"
                        )
                    }
                    else
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "yyyy-MM-dd",
                            aFiledType.fieldFormat
                        )
                    }

                    dynamicSubList[dateTime] = subList
                }
                "TimeOnly" ->
                {
                    var dateTime: String

                    dateTime = if (aFieldList[0].fieldFormat.isNullOrEmpty())
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "HH:mm",
                            "HH:mm"
                        )
                    }
                    else
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "HH:mm",
                            aFiledType.fieldFormat
                        )
                    }

                    dynamicSubList[dateTime] = subList
                }
            }
        }
    }





}
