package com.pelronix.tkenterprise.screens

import android.content.BroadcastReceiver
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.adapter.TKLookupExpandListAdapter
import com.pelronix.tkenterprise.adapter.TKLookupSimpleListAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.EndlessRecyclerViewScrollListener
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.view.SubgridView
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.pelronix.tkenterprise.webservice.CommonValues

class TKDynamicLookupList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener,
    onFormUpdatedAndEditListener {
    private var mobileViewListList: ArrayList<MobileViewList> = ArrayList()
    private var mBusinessList: ExpandableListView? = null
    private var mContactList: androidx.recyclerview.widget.RecyclerView? = null

    var dynamicList: ArrayList<HashMap<String, String>> = ArrayList()
    private var mAdapterGroupItemExpand: TKLookupExpandListAdapter? = null
    private var mSimpleListAdapter: TKLookupSimpleListAdapter? = null
    var mTicketPassID: String? =""
    private lateinit var myEndlessScrollListener: EndlessRecyclerViewScrollListener
    private var selected_value: LookUpPassData?=null
     private var isFromSubGrid: Boolean =false
     private var subGridLookUpLocalData: TKSubGridFields.SubGridLookUpLocal?=null
    private var sortaDisplayType: Field? = null
    private var aFieldList: ArrayList<Field> = ArrayList()
    private var passTabId: String? = null
    private var sortDisplayFieldName: String? = null
    private var orderbyFieldName: String? = null
    private var sortASC: String? = null
    private var sortField: String? = null
    private var IsMultiSelect: String? = null
    private var aSaveFilterList: ArrayList<CommonSaveValue> = ArrayList()

    private fun setupRecyclerView(aSubgridFieldList: ArrayList<SubgridView>) {
        val manager = LinearLayoutManager(mContext)
        mContactList?.layoutManager = manager
        mContactList?.setHasFixedSize(true)

        // This requires mobileViewListList to be non-empty, because index 0 is read here and in
        // the adapter.
        mActionbuilderID = mDBHelper.checkActionBuilder("TriggerBuilder", mobileViewListList[0].mobileViewTabID ?: "", mMobileView.mobileViewID ?: "")

        // The filter ID is looked up only when a trigger builder exists. Otherwise mFilterID keeps
        // whatever value it already had.
        if (!mActionbuilderID.equals(""))
            mFilterID = mDBHelper.checkFilterbyIDOnely("Filter", mActionbuilderID)

        if (!mFilterID.equals("")) {
            GetActionColorView()
            CheckFilterCondtion_View()
        }

        // The record whose ID was passed in is taken out of its own lookup list before the adapter
        // is built. This happens only when email tagging is allowed and an ID is set.
        if (mPassObject.isAllowEmailTagging.equals("1") && !mTicketPassID.equals("")) {
            sameRecordIDRemovingSimple()
        }

        mSimpleListAdapter =
            TKLookupSimpleListAdapter(activity!!, dynamicList, mPassObject, this, mPassObject.internalName!!, mobileViewListList[0].mobileViewListID,
                mMobileView, passTabId, orderbyFieldName, mobileViewListList[0], sortaDisplayType, sortField, aFieldList, sortDisplayFieldName,this, aField, selected_value, IsMultiSelect,isFromSubGrid,subGridLookUpLocalData)
        mContactList?.adapter = mSimpleListAdapter

        var aTotalPage = 0
        if (aSimpleListTotalCount > 0) {
            // Integer division by the page size of 20 rounds down, so a total of 45 rows gives 2,
            // and any total of 0 or less leaves it at 0.
            aTotalPage = aSimpleListTotalCount / "20".toInt()
            Log.e("offsetPage",aTotalPage.toString())
            Log.e("offCount",aSimpleListTotalCount.toString())
        }

        myEndlessScrollListener = object :
            EndlessRecyclerViewScrollListener(manager) {
            override fun onLoadMore(
                page: Int,
                totalItemsCount: Int,
                view: androidx.recyclerview.widget.RecyclerView
            ) {
                try {
                    if (aSimpleListTotalCount > 0) {
                        // More rows load only while the page count worked out above is at least
                        // the current offset. Otherwise the progress bar is hidden and nothing is
                        // fetched.
                        if (aTotalPage >= getOffSet()) {
                            mSimpleListAdapter!!.setProgressBarVisibility(true)
                            // Posting delays the refresh until after this scroll callback returns,
                            // because RecyclerView does not allow adapter changes while it is
                            // scrolling or laying out.
                            mContactList!!.post(Runnable { mSimpleListAdapter!!.notifyDataSetChanged() })

                            if(mFilterID!=""){
                                GetActionColorView()
                                CheckFilterCondtion_View()
                            }

                            loadNextDataFromApi(aSubgridFieldList)
                        }
                        else {
                            mSimpleListAdapter!!.setProgressBarVisibility(false)
                            mSimpleListAdapter!!.notifyDataSetChanged()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        mContactList!!.addOnScrollListener(myEndlessScrollListener)
    }


    /**
     * Same recordId removing for allow email tagging
     */

    private fun sameRecordIDRemovingSimple() {
        // Matches are collected into a separate list first, so removing them from dynamicList
        // during the loop does not break iteration over the list being changed.
        val aListData = dynamicList.filter { it.containsKey(mPassObject.internalName +"ID") }

        for (aList in aListData) {
            if (aList[mPassObject.internalName +"ID"].equals(mTicketPassID)) {
                dynamicList.remove(aList)
            }
        }
    }



    private fun loadNextDataFromApi(aSubgridFieldList: ArrayList<SubgridView>) {

      // The offset moves forward by 20 before the query runs, so each call fetches the page after
      // the one already shown.
      setOffset(getOffSet() + NO_OF_PAGE_LOAD_OFFSET)

        // When setCareplanValue returns true, this method does nothing more, and the progress bar
        // is not hidden here.
        if (setCareplanValue(mPassObject.internalName?:"", aSubgridFieldList, "L")) {
        } else {
            val aTabItemList = mDBHelper.getCurrentDbValue(
                mPassObject.internalName?:"",
                mPassScreen,
                mPassID,
                mSubFilter,
                "20",
                getOffSet().toString(),
                sortASC,
                aSubgridFieldList = aSubgridFieldList
            )

            // A null or empty page is treated as the end of the data, and only the progress bar is
            // hidden.
            if (aTabItemList != null && aTabItemList.isNotEmpty()) {
                val aListField =
                    mDBHelper.getMobileViewListField("MobileViewListField", mobileViewListList[0].mobileViewListID!!)

                val mGeoLocationList =
                    TKDynamicLookupTabController.mGeoLocationFieldFilterDynamicLookupList
                // With a geolocation filter, only the nearest-location result is appended. If that
                // result is empty, the fetched page adds nothing.
                if (mGeoLocationList != null && mGeoLocationList.isNotEmpty()) {
                    val mGeoLocationSimpleListSorted = getNearestLocationSimple(
                        TKDynamicLookupTabController.mGeoLocationFieldFilterDynamicLookupList,
                        aListField,
                        aTabItemList
                    )
                    if (mGeoLocationSimpleListSorted != null && mGeoLocationSimpleListSorted.isNotEmpty())
                        dynamicList.addAll(mGeoLocationSimpleListSorted)
                } else
                    dynamicList.addAll(aTabItemList)

                mSimpleListAdapter!!.setProgressBarVisibility(false)
            }
            else {
                mSimpleListAdapter!!.setProgressBarVisibility(false)
            }
        }
    }

    fun searchResult(isDataEmpty: Boolean) {
        if (isDataEmpty) {
            mView.findViewById<AppCompatTextView>(R.id.no_data_found).visibility =
                View.VISIBLE
            mView.findViewById<AppCompatTextView>(R.id.no_data_found).text =
                TKHelper().showText(mPassObject.moduleName!!)
            mContactList?.visibility = View.GONE
        } else {
            mView.findViewById<AppCompatTextView>(R.id.no_data_found).visibility =
                View.GONE

            // A list is shown again only when its adapter already holds items. An adapter that is
            // missing or empty leaves its view's visibility as it was.
            if (mAdapterGroupItemExpand != null)
                if (mAdapterGroupItemExpand!!.groupCount > 0)
                    mBusinessList?.visibility = View.VISIBLE

            if (mSimpleListAdapter != null)
                if (mSimpleListAdapter!!.itemCount > 0)
                    mContactList?.visibility = View.VISIBLE
        }
    }

    /**
     * This must stay equal to the page size of 20 passed to getCurrentDbValue, or pages would
     * overlap or skip rows.
     */
    private val NO_OF_PAGE_LOAD_OFFSET = "20".toInt()
    private var mPassScreen: String? = null
    private var mPassID: String? = null
    private var mSubFilter: String? = null

    var aSimpleListTotalCount:Int = 0
    private var mActionbuilderID: String = ""
    var mFilterID: String = ""
    private var mLocalBroadcastManager: LocalBroadcastManager? = null
    private var mBroadcastReceiver : BroadcastReceiver?=null
    private var mBroadcastReceiverForSubgrid : BroadcastReceiver?=null

    override fun onPause() {
        super.onPause()
        // Receivers that were never created are skipped. Unregistering in onPause pairs with
        // registering when the fragment resumes.
        mBroadcastReceiver?.let { mLocalBroadcastManager?.unregisterReceiver(it) }
        mBroadcastReceiverForSubgrid?.let { mLocalBroadcastManager?.unregisterReceiver(it) }
    }

    fun createAdvanceSearchView() {
        val aSearchList = mDBHelper.getAdvancedSearchListField("MobileViewListField", mobileViewListList[0].mobileViewListID!!)
        // Saved filter values are cleared each time the search view is rebuilt.
        aSaveFilterList.clear()

        val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The view is inflated with no parent, so its layout params come from the addView call
        // below.
        val aFormNextView = inflater.inflate(R.layout.inflate_add_form_next_view, null)
        aFormNextView.findViewById<RelativeLayout>(R.id.form_parent_section_layout).visibility = View.GONE
        val ll = aFormNextView.findViewById<LinearLayout>(R.id.dynamic_parent_layout)

        // When there are no search fields, the inflated form is never attached.
        if (aSearchList.isNullOrEmpty()) {
            mView.findViewById<RelativeLayout>(R.id.advance_search_layout).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.no_search_layout).visibility = View.VISIBLE
        } else {

            mView.findViewById<RelativeLayout>(R.id.advance_search_layout).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.no_search_layout).visibility = View.GONE

            for (i in aSearchList.indices) {
                val fieldID = aSearchList[i].fieldID
                createDynamicFilterView(fieldID, ll)
            }

            val mContainer = mView.findViewById<LinearLayout>(R.id.ll_dynamic_filter)
            mContainer!!.addView(aFormNextView, layoutParams)
        }
    }




}
