package com.pelronix.tkenterprise.screens

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FilterQueryList
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewListGroup
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.TKAdvanceFilterFunction
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.TKLookupFullFilterFunction
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.pelronix.tkenterprise.utils.TKUiFields
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Lookup screen for one module tab. The done button hands the chosen value back to the caller and
 * then leaves the screen.
 */
class TKDynamicLookupList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener, onFormUpdatedAndEditListener {

    private lateinit var mgProgressDialog: TKProgressDialog
    private lateinit var mobileViewListList: ArrayList<MobileViewList>
    private lateinit var mobileViewListGroupList: ArrayList<MobileViewListGroup>
    private lateinit var mModuleName: String
    private var mSearchBool: Boolean = false
    var passTabId: String? = null
    var isFromSubGrid: Boolean = false
    var subGridLookUpLocalData: TKSubGridFields.SubGridLookUpLocal? = null
    private var mLookupList: ArrayList<FiledLookUp>? = null
    private var mCommonFormValue: ArrayList<CommonSaveValue>? = null
    var aSaveFilterList: ArrayList<CommonSaveValue>? = null
    private lateinit var mFilterFunction: TKFilterFunction
    private lateinit var mActionBuilder: TKActionBuilder
    private lateinit var mAdvanceFilterFunction: TKAdvanceFilterFunction
    var mSubFilter: String?= null
    private var mDoneFabBTN: FloatingActionButton?= null
    private var mSearchView: SearchView?=null
    private var mLoginInfo: LoginResponse.Logins ?= null
    private var aTaskCommonVal: ArrayList<CommonSaveValue>?= null
    private lateinit var mBusinessList: ExpandableListView
    private lateinit var mContactList: RecyclerView
    private var tkUIFields: TKUiFields? = null
    private var isTask: Boolean = false

    /**
     * Sets isTask only when a Task module record exists for this moduleID. aTaskCommonVal is
     * allocated only in that case. The moduleID must be non-null.
     */
    private fun taskModule() {
        if (mDBHelper.getTaskModule("Module", mPassObject.moduleID!!) != null) {
            aTaskCommonVal = arrayListOf()
            isTask = true
        }
    }

    private fun init(mView: View) {
        mFilterFunction = TKFilterFunction(activity!!)
        mActionBuilder = TKActionBuilder(activity!!)
        mAdvanceFilterFunction = TKAdvanceFilterFunction(activity!!)
        mgProgressDialog = TKProgressDialog(mContext)
        mFragmentManager = TKFragmentManager(activity!!)
        mBusinessList = mView.findViewById(R.id.expandableListView)
        mContactList = mView.findViewById(R.id.contact_list_RV)
        (mDoneFabBTN) = mView.findViewById(R.id.fab)
        mSearchView = mView.findViewById(R.id.searchView)
        mListData = LinkedHashMap()
        mLoginInfo = TKPrefs.getObject("Login_object", LoginResponse.Logins::class.java)
        mDoneFabBTN?.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("Look_up_passing_value", selected_value)
            bundle.putSerializable("pass_Module", mPassObject)
            // Subgrid callers get the selection through their own callback. All other callers get
            // it through a local broadcast, which they must be registered for under this action
            // name.
            if (isFromSubGrid){
                subGridLookUpLocalData?.tkSubGridFields?.onLookDateUpdateReceived(subGridLookUpLocalData, selected_value)
            }else {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("com.pelronix.tkenterprise.project.action.lookup_full")
                        .putExtra("Look_up_passing_bundle", bundle))
            }
            // Pops this screen on either path, after the value has been delivered.
            mFragmentManager.onBackPress()
        }
        // Runs before the lookup filter and the view list are built, since both read mPassObject,
        // mLookupList and mCommonFormValue.
        getBundleValue()
        tkUIFields = null
        // Only the first entry is used. Its aFinalQuery is the base filter, and the search and
        // clear listeners capture this same list.
        val aFilterQueryList = TKLookupFullFilterFunction(mContext).getFilterLookupList(mLookupList, mPassObject.internalName!!,mCommonFormValue)
        if (aFilterQueryList.isNotEmpty())
            mSubFilter = (aFilterQueryList.get(0) as FilterQueryList).aFinalQuery

        // This must run before TKUiFields, which reads mobileViewListList[0]. If the list is
        // empty, that index throws here.
        getViewListByTab(passTabId, mPassObject, false)
        tkUIFields = TKUiFields(activity!!, mPassObject, mView.findViewById(R.id.ll_dynamic_filter), "", "", mobileViewListList[0].mobileViewListID
                ?: "")
        setToolbar()
        createAdvanceSearchView()
        mView.findViewById<Button>(R.id.btn_search).setOnClickListener {
            // Cleared on every search, so each search starts without the geolocation filter
            // entries from the last one.
            TKDynamicLookupTabController.mGeoLocationFieldFilterDynamicLookupList.clear()
            getFormValue()
            // The subquery is passed as an empty string when there is no lookup filter.
            mSubFilter = mAdvanceFilterFunction.getFilterViewList(mobileViewListList[0], mPassObject.internalName!!, aSaveFilterList,
                    if (aFilterQueryList.isNotEmpty()) (aFilterQueryList.get(0) as FilterQueryList).aSubquery else "")
            getViewListByTab(passTabId, mPassObject, true)
            // true keeps the saved filter values for this view list. Clear passes false for the
            // same list.
            TKHelper().toRetainFilterSearchSave(mContext, aSaveFilterList, mobileViewListList[0].mobileViewListID?: "", true)
        }
        mView.findViewById<Button>(R.id.btn_clear).setOnClickListener {
            // Clear falls back to the base lookup query, or to no filter when there is none.
            mSubFilter = ""
            if (aFilterQueryList.isNotEmpty())
                mSubFilter = (aFilterQueryList.get(0) as FilterQueryList).aFinalQuery
            getViewListByTab(passTabId, mPassObject, false)
            clearAll()
            TKHelper().toRetainFilterSearchSave(mContext, aSaveFilterList, mobileViewListList[0].mobileViewListID?: "", false)
        }
    }

    private fun setToolbar() {
        // A back-stack count of 1 means this is the root screen, so it shows the drawer icon.
        // Deeper screens show the back icon and never the search icon.
        if (mFragmentManager.mBackStackCount == 1) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
            // Flags are string values, and only "1" counts as on.
            if (mMobileViewTab.isFilterVisible == "1") {
                mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.VISIBLE
            } else {
                mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            }

            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE


            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }

            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE

            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mModuleName


        } else {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mModuleName

        }
    }

    /**
     * The list is reloaded on every resume. The filter panel state is re-applied only after a
     * search has been opened.
     */
    override fun onResume() {
        super.onResume()
        getViewListByTab(passTabId, mPassObject, false)
        if (mSearchBool) {
            searchOption(mSearchBool, true)
        }
        (activity as TKMainActivity).setDrawerEnabled(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_save)?.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * With aBool false, the panel is always hidden. With aBool true and not the default, it is
     * always shown. In the default case it is shown only when the filter is visible and pinned is
     * not "0". When visible is not "1", the panel is left as it is.
     */
    fun searchOption(aBool: Boolean, isDefault: Boolean) {
        val isFilterPinned = mMobileViewTab.isFilterPinned
        val isFilterVisible = mMobileViewTab.isFilterVisible
        if (aBool) {
            if (isDefault) {
                if (isFilterVisible == "1") {
                    if (isFilterPinned == "0") {
                        mView.findViewById<RelativeLayout>(R.id.rl_filter).visibility = View.GONE
                    } else {
                        mView.findViewById<RelativeLayout>(R.id.rl_filter).visibility = View.VISIBLE
                    }
                }
            } else {
                mView.findViewById<RelativeLayout>(R.id.rl_filter).visibility = View.VISIBLE
            }
        } else {
            mView.findViewById<RelativeLayout>(R.id.rl_filter).visibility = View.GONE
        }

    }

    override fun childList(aBusiness: HashMap<String, String>, aPos: Int) {
        try {
            val mBundle = Bundle()
            mBundle.putString("type", "1")
            mBundle.putSerializable("pass_Module", mPassObject)
            // The row id key is internalName plus "ID", for example "Account" gives "AccountID".
            // If that key is missing, getValue throws, and the catch below logs it without opening
            // the form.
            mBundle.putString("pass_id", aBusiness.getValue(mPassObject.internalName + "ID"))
            mBundle.putString("Pass_tab", passTabId)
            mFragmentManager.updateContent(TkEditFormTabController(), "TkEditFormTabController", mBundle)
        } catch (e: Exception) {
            Log.e("error",e.toString())
        }

    }

    fun onResumeFragment() {
        mContext
    }

    private fun getViewListByTab(mobileViewTabID: String?, moduleObj: Module, isSearch: Boolean) {
        try {
            val visibility: ArrayList<Any> = ArrayList()
            mobileViewListList.clear()
            visibility.clear()
            // Replaces the list with the rows stored for this tab. Index 0 is then used for sort,
            // order and subgrid fields.
            mobileViewListList = mDBHelper.getMobileViewList("MobileViewList", mobileViewTabID)
            val aSubgridFieldList = mDBHelper.getSubGridViewFields(mobileViewListList[0])
            if (aSubgridFieldList.size > 0) {
                Log.e("Print", "subgrid true")
            } else {
                Log.e("Print", "subgrid false")
            }
            getsortbyField(mobileViewListList[0])
            getOrderbyField(mobileViewListList[0])
                if (mobileViewListList.size > 0) {
                mobileViewListGroupList = mDBHelper.getMobileViewGroupList(mobileViewListList[0].mobileViewListID, "MobileViewListGroup")
                // Loads data grouped when group rows exist for the view list, and flat otherwise.
                if (mobileViewListGroupList.size > 0) {
                    getMobileViewGroup(mobileViewListGroupList, moduleObj, isSearch,aSubgridFieldList)
                }else{
                    getData(moduleObj.internalName ?: "", isSearch, aSubgridFieldList)
                }
            }
            setupRecyclerView(aSubgridFieldList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
