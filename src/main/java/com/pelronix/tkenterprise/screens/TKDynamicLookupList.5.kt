package com.pelronix.tkenterprise.screens

import android.view.View
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.adapter.TKLookupExpandListAdapter
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewListGroup
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.SubListArray
import com.pelronix.tkenterprise.pojo.view.SubgridView
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.pelronix.tkenterprise.webservice.CommonValues

class TKDynamicLookupList : Fragment(), CommonValues,
    TKDynamicExpandListAdapter.ChildListener,
    onFormUpdatedAndEditListener {
    lateinit var mView: View
    lateinit var mDBHelper: TKDbHelper
    private var mContactList: RecyclerView? = null
    private var mobileViewListList: ArrayList<MobileViewList> = ArrayList()
    private var mobileViewListGroupList: ArrayList<MobileViewListGroup> = ArrayList()
    private var dynamicGroupList: ArrayList<HashMap<String, String>> = ArrayList()
    var dynamicSubList: LinkedHashMap<String, ArrayList<SubListArray>> = LinkedHashMap()
    private lateinit var mGroupByInternalName: String
    lateinit var mPassObject: Module
    lateinit var aField: Field
    private var aFieldList: ArrayList<Field> = ArrayList()
    private var sortField: String? = null
    private var sortASC: String? = null
    private var passTabId: String? = null
    lateinit var mMobileView: MobileView
    private var mSearchBool = false
    private var sortaDisplayType: Field? = null
    private var sortDisplayFieldName: String? = null
    private var mAdapterGroupItemExpand: TKLookupExpandListAdapter? = null
    private var orderbyFiledType: Field? = null
    private var orderbyFieldName: String? = null

    private var mTicketPassID = ""
    private var IsMultiSelect: String? = null

    private var selected_value: LookUpPassData? = null
    private lateinit var mActionBuilder: TKActionBuilder

    private var isFromSubGrid = false
    private var subGridLookUpLocalData: TKSubGridFields.SubGridLookUpLocal? = null

    private var mBusinessList: ExpandableListView? = null

    private lateinit var mFilterFunction: TKFilterFunction

    private var mSubFilter: String? = null

    private var mGlobalSubchild: ArrayList<SubListArray> = ArrayList()

    // Groups the sub rows under date/time headers formatted with the field's format
    private fun subChildDateTime(aFiledType: Field, moduleObj: Module, projection: ArrayList<SubgridView>) {
        // The field subtype picks the input pattern used to parse each group value. Both type IDs
        // must be non-null.
        val objFieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType",
            aFiledType.fieldSubTypeID!!, aFiledType.fieldTypeID!!)
        var date: String
        for (i in dynamicGroupList.indices) {
            // This runs one query per group value. Every group row must contain the
            // mGroupByInternalName key, or the !! throws.
            val subFieldList = mDBHelper.getModuleSubGroupDetails(
                moduleObj.internalName ?: "", mGroupByInternalName, dynamicGroupList[i][mGroupByInternalName]!!,
                sortASC, orderbyFieldName, orderbyFiledType, mSubFilter, false, null, false, null, projection)
            val subChildValues = SubListArray()
            subChildValues.isCheck = ArrayList()
            subChildValues.subChild = ArrayList()
            // Subtypes other than these three add nothing to dynamicSubList.
            when (objFieldSubType.internalName) {
                "DateTime" -> {
                    // The first field's format decides whether the grouped field's own format or a
                    // fixed pattern is used for the header.
                    date = if (aFieldList[0].fieldFormat.isNullOrEmpty()) {
                        TKHelper().convertDateTime(dynamicGroupList[i][mGroupByInternalName].toString(),
                            "yyyy-MM-dd HH:mm:ss.SSS",
                            "yyyy-MM-dd HH:mm:ss.SSS")
                    } else {
                        TKHelper().convertDateTime(dynamicGroupList[i][mGroupByInternalName].toString(),
                            "yyyy-MM-dd HH:mm:ss.SSS",
                            aFiledType.fieldFormat)
                    }
                    subChildValues.isCheck?.add(false)
                    subChildValues.subChild!!.addAll(subFieldList)
                    mGlobalSubchild.add(subChildValues)
                    // The formatted date is the map key. If two groups format to the same text,
                    // the later write replaces the value, but LinkedHashMap keeps the key's
                    // original position.
                    dynamicSubList[date] = mGlobalSubchild
                }
                "DateOnly" -> {
                    date = if (aFieldList[0].fieldFormat.isNullOrEmpty()) {
                        TKHelper().convertDateTime(dynamicGroupList[i][mGroupByInternalName].toString(),
                            "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss.SSS")
                    } else {
                        TKHelper().convertDateTime(dynamicGroupList[i][mGroupByInternalName].toString(),
                            "yyyy-MM-dd", aFiledType.fieldFormat)
                    }
                    subChildValues.isCheck?.add(false)
                    subChildValues.subChild!!.addAll(subFieldList)
                    mGlobalSubchild.add(subChildValues)
                    dynamicSubList[date] = mGlobalSubchild
                }
                "TimeOnly" -> {
                    date = if (aFieldList[0].fieldFormat.isNullOrEmpty()) {
                        TKHelper().convertDateTime(dynamicGroupList[i][mGroupByInternalName].toString(),
                            "HH:mm", "HH:mm")
                    } else {
                        TKHelper().convertDateTime(dynamicGroupList[i][mGroupByInternalName].toString(),
                            "HH:mm", aFiledType.fieldFormat)
                    }
                    subChildValues.isCheck?.add(false)
                    subChildValues.subChild!!.addAll(subFieldList)
                    mGlobalSubchild.add(subChildValues)
                    dynamicSubList[date] = mGlobalSubchild
                }
            }
        }

    }

    private fun setDynamicListAdapter(isSearch: Boolean) {
        // The ID column name is the module's internal name plus "ID", e.g. "Contact" gives
        // "ContactID".
        val mIDFieldName = "${mPassObject.internalName}ID"
        val mMobileFormID = mMobileView.associatedMobileFormID

        // The hidden-data filter runs before the tagging filter and before the adapter is built,
        // so the adapter only ever receives the filtered map.
        dynamicSubList = mFilterFunction.checkHiddenDataFromLookupGroup(mMobileFormID,
            dynamicSubList,
            mIDFieldName,
            mFilterFunction,
            mPassObject.internalName!!,
            mActionBuilder)

        // The tagging filter runs only when the module allows email tagging ("1") and a ticket ID
        // was passed in.
        if (mPassObject.isAllowEmailTagging == "1" && mTicketPassID != "") {
            // Drop the groups whose name matches one of the current item's keys
            mDBHelper.getCurrentItem(mPassObject.internalName, mTicketPassID, "1").forEach { gpName, passID ->
                val tempDynamicSubList: LinkedHashMap<String, ArrayList<SubListArray>> =
                    LinkedHashMap()
                // Matches are collected into a separate map first and removed afterwards, because
                // removing from dynamicSubList while iterating it would throw
                // ConcurrentModificationException.
                for ((key, value) in dynamicSubList) {
                    // Group names are compared ignoring case, so "Open" and "open" both match.
                    if (key.equals(gpName, true)) {
                        tempDynamicSubList[key] = value
                    }
                }
                for ((key, _) in tempDynamicSubList) {
                    dynamicSubList.remove(key)
                }
            }
        }

        // Index 0 is read from mobileViewListList and mobileViewListGroupList, so both must be
        // non-empty, and isShowCount must be non-null, or this throws.
        mAdapterGroupItemExpand = TKLookupExpandListAdapter(activity!!,
            mPassObject,
            dynamicGroupList,
            dynamicSubList,
            this,
            mobileViewListList[0].mobileViewListID,
            mMobileView,
            passTabId, orderbyFieldName, mobileViewListList[0], sortaDisplayType, sortField,
            mobileViewListGroupList[0].isShowCount!! == "1", sortDisplayFieldName, this, aField, selected_value,
            IsMultiSelect, isFromSubGrid, subGridLookUpLocalData)

        mBusinessList?.visibility = View.VISIBLE
        mContactList?.visibility = View.GONE
        mBusinessList?.setAdapter(mAdapterGroupItemExpand as ExpandableListAdapter)


        // The empty state is decided by dynamicGroupList, not by the filtered dynamicSubList.
        if (dynamicGroupList.isEmpty()) {
            mView.findViewById<AppCompatTextView?>(R.id.no_Contact_data_found)
                ?.text = TKHelper().showText(mPassObject.moduleName!!)
            mView.findViewById<AppCompatTextView?>(R.id.no_Contact_data_found)?.visibility = View.VISIBLE
            // The search icon stays visible on an empty result only when that result came from a
            // search.
            if (isSearch)
                TKDynamicLookupTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.VISIBLE
            else
                TKDynamicLookupTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            // rl_filter must exist in mView, or the !! throws.
            mView.findViewById<RelativeLayout?>(R.id.rl_filter)!!.visibility = View.GONE
            mSearchBool = false
        } else {
            mView.findViewById<AppCompatTextView?>(R.id.no_Contact_data_found)
                ?.text = TKHelper().showText(mPassObject.moduleName!!)
            mView.findViewById<AppCompatTextView?>(R.id.no_Contact_data_found)?.visibility = View.GONE
        }


    }

    /**
     * Must run after setDynamicListAdapter, since it reads the group count from
     * mAdapterGroupItemExpand. Groups are expanded only when isCollapsed is "0"; otherwise they
     * keep the list's default collapsed state.
     */
    private fun setGroupCollapse(mobileViewListGroupList: ArrayList<MobileViewListGroup>) {
        if (mobileViewListGroupList[0].isCollapsed!! == "0") {
            val groupCount = mAdapterGroupItemExpand!!.groupCount
            for (i in 0 until groupCount) {
                mBusinessList?.expandGroup(i)
            }
        }
    }

    /**
     * The sort field is always the first MobileViewListField of the first view list. Nothing is
     * set when that list is empty.
     */
    private fun getsortbyField(mobileViewList: MobileViewList) {
        val mobileViewListFieldList = mDBHelper.getMobileViewListField("MobileViewListField",
            mobileViewListList[0].mobileViewListID!!)
        if (mobileViewListFieldList.size > 0) {
            sortField = mobileViewListFieldList[0].fieldID.toString()
            sortASC = mobileViewListList[0].sortByAsc.toString()
            if (sortField != "00000000-0000-0000-0000-000000000000") {
                sortaDisplayType = mDBHelper.getFieldDetails("Field", sortField)
                sortDisplayFieldName = sortaDisplayType?.internalName ?: ""
            }
        }
    }

    private fun getOrderbyField(mobileViewList: MobileViewList) {
        // orderbyFiledType is reset to an empty Field so it is never null. orderbyFieldName keeps
        // its previous value when the lookup returns no internal name.
        orderbyFiledType = Field()
        if (mobileViewList.sortByFieldID != "00000000-0000-0000-0000-000000000000") {
            orderbyFiledType = mDBHelper.getFieldDetails("Field", mobileViewList.sortByFieldID.toString())
            if (orderbyFiledType?.internalName != null) {
                orderbyFieldName = orderbyFiledType?.internalName ?: ""
            }
        }
    }

}
