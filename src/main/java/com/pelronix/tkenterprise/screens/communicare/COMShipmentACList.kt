/*
 * Shows the local shipment headers of one screen type in a filterable list and keeps that list
 * current. The SCREEN argument picks which headers getListValue loads. The adapter and the details
 * screen opened by the add button both receive this fragment as a RefreshListener, and their
 * onRefreshUpdate call reloads the list. A local broadcast receiver, registered in onCreateView
 * and unregistered in onDestroy, reloads the list after a finished sync of type "A". The search
 * icon shows or hides a search bar whose text filters the adapter.
 */
package com.pelronix.tkenterprise.screens.communicare

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.communicare.COMCustomerShipmentAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionHeader

/**
 * List of customer shipment arrivals (SCREEN "COMShipmentArrivalList") or collections
 * ("COMShipmentCollectionList"), opened from the home grid. A row opens COMShipmentACDetails in
 * edit mode (COMCustomerShipmentAdapter), the add button opens it for a new arrival/collection;
 * the list reloads when that save comes back and after a sync.
 */
class COMShipmentACList : Fragment(), RefreshListener {
    lateinit var mView: View
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    lateinit var mSimpleListAdapter: COMCustomerShipmentAdapter
    lateinit var mRecyclerView: RecyclerView
    private var mObjectModule = Module()
    /**
     * Only "COMShipmentCollectionList" selects collections. Any other value, including "", loads
     * the arrival list.
     */
    private var mScreenType = ""

    /**
     * Reloads only when the bundle's syncType equals "A" ignoring case, syncStatus is true and
     * isSyncActive is false. Missing booleans read as false, so such a broadcast is ignored. The
     * reload is posted to the UI thread because it updates views.
     */
    private val mSyncProcessReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val aBundle = intent.getBundleExtra("resultData") ?: return
            if (aBundle.getString("syncType").equals("A", true) && aBundle.getBoolean("syncStatus") && !aBundle.getBoolean("isSyncActive"))
                activity?.runOnUiThread { getListValue() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_com_move_to_warehouse_list, container, false)
        mDBHelper = TKDbHelper(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        arguments?.let {
            // A plain cast, so arguments without a Module under pass_Module throw here.
            mObjectModule = it.getSerializable("pass_Module") as Module
            mScreenType = it.getString("SCREEN") ?: ""
        }
        // Runs after the module is read, so the title shows its name.
        setToolbar()
        mRecyclerView = mView.findViewById(R.id.warehouse_list_RV)
        mRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        // Starts empty; getListValue below fills it with the headers.
        mSimpleListAdapter = COMCustomerShipmentAdapter(requireActivity(), ArrayList(), this, mObjectModule, mScreenType)
        mRecyclerView.adapter = mSimpleListAdapter
        // Opens the details screen in add mode with the same module and screen type, so a new
        // record lands in the list this screen loads.
        mView.findViewById<FloatingActionButton>(R.id.add_warehouse).setOnClickListener {
            val aBundle = Bundle()
            aBundle.putSerializable("pass_Module", mObjectModule)
            aBundle.putString("SCREEN", mScreenType)
            aBundle.putString("add", "add")
            val aFragment = COMShipmentACDetails()
            aFragment.setaRefreshListener(this, mObjectModule)
            mFragmentManager.updateContent(aFragment, "COMShipmentACDetails", aBundle)
        }
        getListValue()
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(mSyncProcessReceiver, IntentFilter("TKV2_BROADCAST_SYNC_WORK_STATUS"))
        return mView
    }

    private fun setToolbar() {
        mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.moduleName ?: ""
        // With a single back-stack entry the drawer icon replaces the back arrow.
        val isFirst = mFragmentManager.mBackStackCount == 1
        mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = if (isFirst) View.VISIBLE else View.GONE
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = if (isFirst) View.GONE else View.VISIBLE
        mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener { (activity as TKMainActivity).openDrawer() }
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener { mFragmentManager.onBackPress() }
        mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
        // Each tap toggles the search bar and attaches a new text listener. Every text change
        // filters the adapter, and submitting does nothing more.
        mView.findViewById<ImageView>(R.id.common_nav_search_img).setOnClickListener {
            val aSearchLay = mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY)
            aSearchLay.visibility = if (aSearchLay.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            val aSearchView = mView.findViewById<SearchView>(R.id.search_view)
            aSearchView.queryHint = "Search..."
            aSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean = false
                override fun onQueryTextChange(newText: String): Boolean {
                    mSimpleListAdapter.filter.filter(newText)
                    return false
                }
            })
        }
    }

    /** Loads the arrival (IsArrived) or collection (IsCollected) headers of this screen. */
    private fun getListValue() {
        // Passes true for the collection screen and false for any other, then refreshes the
        // adapter and the empty-state view.
        val aHeaderList: ArrayList<ShipmentArrivalCollectionHeader> =
            mDBHelper.getShipmentACHeaderList(mScreenType == "COMShipmentCollectionList")
        mSimpleListAdapter.update(aHeaderList)
        searchResult(aHeaderList.isNotEmpty())
    }

    /** Shows the list, or the "no data" text when nothing is listed or matches the search. */
    fun searchResult(isFound: Boolean) {
        mRecyclerView.visibility = if (isFound) View.VISIBLE else View.GONE
        mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = if (isFound) View.GONE else View.VISIBLE
        // The empty-state message is built from the module name by TKHelper.showText.
        mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).text = TKHelper().showText(mObjectModule.moduleName ?: "")
    }

    /**
     * Ignores both arguments and reloads the whole list from the database.
     */
    override fun onRefreshUpdate(passTabId: String, mPassObject: Module) {
        getListValue()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mSyncProcessReceiver)
    }
}
