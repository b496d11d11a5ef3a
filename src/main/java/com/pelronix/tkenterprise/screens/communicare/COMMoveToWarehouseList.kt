/*
 * Shows a searchable list of goods-arrival warehouse items read from the local database through
 * TKDbHelper, filtered by the status code held in aStatus. Creating the view runs init, which
 * reads the Module argument, sets up the toolbar and listeners, builds the adapter and then loads
 * the first full list. That order matters because later steps use mObjectModule and
 * mSimpleListAdapter. The toolbar's more menu either picks a status, which rebuilds the adapter
 * and reloads, or opens COMActiveGoodsArrivalList with this fragment passed as its refresh
 * listener. A local sync-status broadcast can trigger one reload per fragment instance, and an
 * endless-scroll listener appends further pages to the same backing list.
 */
package com.pelronix.tkenterprise.screens.communicare

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.communicare.COMMoveToWareHouseListAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.helper.uisettings.UISettingsHelper
import com.pelronix.tkenterprise.listener.EndlessRecyclerViewScrollListener
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.listener.UpdateListener
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelronix.tkenterprise.helper.getDbValueCount

/**
 * This instance is passed to COMActiveGoodsArrivalList.setaRefreshListener and twice to the
 * adapter constructor, so calls made through those references land in the two callbacks below.
 */
class COMMoveToWarehouseList : Fragment(), RefreshListener, UpdateListener {
    /**
     * Both callbacks ignore their tab id and Module and simply reload the list for the current
     * aStatus from the database.
     */
    override fun onUpdateList(passTabId: String, mPassObject: Module) {
        getGoodsListValue()
    }

    override fun onRefreshUpdate(passTabId: String, mPassObject: Module) {
        getGoodsListValue()
    }

    private val TAG = "COMMoveToWarehouseList"
    /**
     * Page counter for loadNextDataFromApi. It starts at 0 and grows by NO_OF_PAGE_LOAD_OFFSET per
     * load. Status changes and full reloads do not reset it.
     */
    private var mOffset = 0
    /**
     * Latch so a successful type A sync reloads the list only once per fragment instance. This
     * fragment's code never sets it back to false.
     */
    private var syncBroadCastReceive = false
    /**
     * Row count of comm_GoodsArrivalHeader, taken in setupRecyclerView. onLoadMore loads nothing
     * while it is 0.
     */
    private var aSimpleListTotalCount = 0
    var mModuleID = ""
    lateinit var mSimpleListAdapter: COMMoveToWareHouseListAdapter
    private lateinit var mObjectModule: Module
    var mContext: Context? = null
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    lateinit var mView: View
    private lateinit var mAddWarehouseBTN: FloatingActionButton
    private var mgProgressDialog: TKProgressDialog? = null
    /**
     * Backing list for the adapter. The same instance is passed to the adapter's constructor and
     * to update. getGoodsListValue clears and refills it, and loadNextDataFromApi appends to it.
     */
    var aWareHouseHeaderList: ArrayList<GoodsArrivalItems> = ArrayList()
    /**
     * Holds the scroll listener built in setupRecyclerView; a new one replaces it each time the
     * adapter is rebuilt.
     */
    private var myEndlessScrollListener: EndlessRecyclerViewScrollListener? = null
    lateinit var mWareHouseRecyclerView: RecyclerView
    /**
     * Status code sent to the database query and to the adapter. It stays "0" until a menu entry
     * with type 1 to 5 changes it.
     */
    private var aStatus = "0"
    /**
     * Step added to mOffset for each loaded page.
     */
    private val NO_OF_PAGE_LOAD_OFFSET = 1

    /**
     * Handles TKV2_BROADCAST_SYNC_WORK_STATUS from the local broadcast bus. The work is posted to
     * the UI thread because it reloads views and may show an alert.
     */
    private val mSyncProcessReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action != null && intent.action.equals("TKV2_BROADCAST_SYNC_WORK_STATUS", ignoreCase = true)) {
                    activity!!.runOnUiThread {
                        // The intent must carry a resultData bundle; the !! throws if it is
                        // absent.
                        val bundle = intent.getBundleExtra("resultData")!!
                        // A missing syncType becomes empty, so it matches no type and only the log
                        // lines below run.
                        var syncType = bundle.getString("syncType")
                        if (syncType == null) {
                            syncType = ""
                        }
                        val syncStatus = bundle.getBoolean("syncStatus")
                        val isSyncActive = bundle.getBoolean("isSyncActive")
                        val progressStatus = bundle.getInt("progressStatus")
                        val progressMessage = bundle.getString("progressMessage")
                        // Only type A syncs affect the list. A finished, successful sync
                        // (isSyncActive false) reloads once, and a finished, failed one shows an
                        // alert each time. While a sync is still active nothing happens here.
                        if (syncType.equals("A", ignoreCase = true)) {
                            if (syncStatus && isSyncActive == false) {
                                if (syncBroadCastReceive == false) {
                                    syncBroadCastReceive = true
                                    getGoodsListValue()
                                }
                                // OnSync Success
                            } else if (!syncStatus && isSyncActive == false) {
                                // OnSync failure
                                TKHelper().showAlert(mContext!!, "Sync failure")
                            }
                        }
                        // Logged for every sync type and progress broadcast, including the ones
                        // ignored above.
                        if (syncStatus) {
                            Log.e(TAG, "mSyncProcessReceiver Sync Success")
                        } else {
                            Log.d(TAG, "mSyncProcessReceiver Sync Failed")
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Getter For Total Page Count
    fun getASimpleListTotalCount(): Int {
        return aSimpleListTotalCount
    }

    // Setter For Total Page Count
    fun setASimpleListTotalCount(aSimpleListTotalCount: Int) {
        this.aSimpleListTotalCount = aSimpleListTotalCount
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_com_move_to_warehouse_list, container, false)
        // mView is assigned first because the helpers that init calls read the field, not init's
        // parameter.
        init(mView)
        mContext = requireActivity() as Context
        // The receiver is registered here and unregistered in onDestroy, so it stays live while
        // the view is destroyed and recreated on the back stack. Any earlier registration is
        // dropped first so it is registered only once.
        LocalBroadcastManager.getInstance(mContext!!).unregisterReceiver(mSyncProcessReceiver)
        LocalBroadcastManager.getInstance(mContext!!).registerReceiver(mSyncProcessReceiver,
                IntentFilter("TKV2_BROADCAST_SYNC_WORK_STATUS"))
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check guards the toolbar tint through UIBuildingHelper. onCreateView assigns
        // mContext before this callback in the normal lifecycle.
        if (mContext != null) {
            val uiBuildingHelper = UIBuildingHelper(mContext!!)
            uiBuildingHelper.updateToolbarColor(view.findViewById<View>(
                    R.id.common_toolbar_nav) as Toolbar)
        }
        // updateStatusBarColor dereferences mContext with !!, so it relies on onCreateView having
        // set it.
        updateStatusBarColor()
    }

    /**
     * Colours the status bar with UISettingsHelper's appHeaderBackground, which statusBarColor
     * takes as a colour int.
     */
    fun updateStatusBarColor() {
        val colorDrawable = UISettingsHelper(mContext!!).appHeaderBackground
        val window = requireActivity().window
        // statusBarColor only takes effect when the window draws system bar backgrounds and the
        // status bar is not translucent, so those flags are set and cleared first. Clearing
        // FLAG_FULLSCREEN makes the status bar visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = colorDrawable
    }

    /**
     * Order matters. getBundle sets mObjectModule, which setToolbar and the adapter read.
     * setupRecyclerView creates mSimpleListAdapter, which getGoodsListValue needs, so the first
     * load must come last.
     */
    fun init(mView: View) {
        mDBHelper = TKDbHelper(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        mWareHouseRecyclerView = mView.findViewById(R.id.warehouse_list_RV)
        mAddWarehouseBTN = mView.findViewById(R.id.add_warehouse)
        getBundle()
        setToolbar()
        clickListener()
        setupRecyclerView()
        getGoodsListValue()
    }

    /**
     * Falls back to a new Module when the fragment has no arguments.
     */
    private fun getBundle() {
        mObjectModule = Module()
        if (arguments != null) {
            // When arguments exist, they must hold a Module under pass_Module; a missing or
            // differently typed entry makes the cast throw.
            mObjectModule = requireArguments().getSerializable("pass_Module") as Module
            // A null module id is stored as an empty string.
            mModuleID = mObjectModule.getModuleID() ?: ""
        }
    }


    /**
     * Wires the toolbar icons and the add button. The save icon and the add button are hidden
     * here, so the add button's listener runs only if the button is made visible again.
     */
    private fun clickListener() {

        mView.findViewById<View>(R.id.common_nav_search_img)
                .setOnClickListener { view ->
                    val search_view_main_LAY: RelativeLayout = mView.findViewById(
                            R.id.search_view_main_LAY)
                    // Toggles on the search area's current visibility: a visible area is closed, a
                    // hidden or gone one is opened.
                    if (search_view_main_LAY.getVisibility() == View.VISIBLE) {
                        enableSearch(false)
                    } else {
                        enableSearch(true)
                    }
                }

        mView.findViewById<View>(R.id.common_nav_save_img).visibility = View.GONE
        mAddWarehouseBTN.visibility = View.GONE
        // Builds the more-menu entries. Which lists get filled depends on the
        // CommunicareStockRequiredEnabled preference, the same check showCategoryMenu makes.
        mView.findViewById<View>(R.id.common_nav_more_img)
                .setOnClickListener { view ->
                    var mActiveGoodsBreakDown = ContextMenu()
                    var mPartiallyCompletedPackage = ContextMenu()
                    var mCmpletedPackage = ContextMenu()
                    var mConfigViewDynamicMenuList = ContextMenu()
                    var mEditViewDynamicMenuList = ContextMenu()
                    var mJournalViewDynamicMenuList = ContextMenu()
                    val mFormContextItemList: ArrayList<ContextMenu> = ArrayList()
                    val mViewContextItemList: ArrayList<ContextMenu> = ArrayList()
                    val mViewContextItemList2: ArrayList<ContextMenu> = ArrayList()
                    val mViewContextItemList3: ArrayList<ContextMenu> = ArrayList()
                    val mViewContextItemList4: ArrayList<ContextMenu> = ArrayList()
                    val mConfigViewItemList: ArrayList<ContextMenu> = ArrayList()
                    // With the preference at "0", only the first list matters, because
                    // showCategoryMenu then adds only aFormContext. The names, types and display
                    // types set here are overwritten there for every entry it adds.
                    if (TKPrefs.getString("CommunicareStockRequiredEnabled", "") == "0") {
                        mActiveGoodsBreakDown.setDisplayName("Package Assigned")
                        mActiveGoodsBreakDown.setType("0")
                        mActiveGoodsBreakDown.setDiaplayType("1")
                        mPartiallyCompletedPackage.setDisplayName("Partially Arrived")
                        mPartiallyCompletedPackage.setType("1")
                        mPartiallyCompletedPackage.setDiaplayType("2")
                        mCmpletedPackage.setDisplayName("Arrived")
                        mCmpletedPackage.setType("2")
                        mCmpletedPackage.setDiaplayType("3")
                        // These three calls replace the values set on mCmpletedPackage just above,
                        // so it ends as Completed with type 3.
                        mCmpletedPackage.setDisplayName("Completed")
                        mCmpletedPackage.setType("3")
                        mCmpletedPackage.setDiaplayType("4")
                        mFormContextItemList.addAll(listOf(mActiveGoodsBreakDown))
                        mViewContextItemList.addAll(listOf(mPartiallyCompletedPackage))
                        mViewContextItemList2.addAll(listOf(mCmpletedPackage))
                        mViewContextItemList3.addAll(listOf(mConfigViewDynamicMenuList))
                        showCategoryMenu(mView.findViewById(R.id.common_toolbar_nav),
                                mFormContextItemList,
                                mViewContextItemList,
                                mViewContextItemList2,
                                mViewContextItemList3,
                                mViewContextItemList4)
                    } else {
                        // Any value other than "0" fills the four view lists, and
                        // mFormContextItemList stays empty.
                        mPartiallyCompletedPackage.setDisplayName("Active Goods BreakDown")
                        mPartiallyCompletedPackage.setType("1")
                        mPartiallyCompletedPackage.setDiaplayType("2")
                        mCmpletedPackage.setDisplayName("WH Completed")
                        mCmpletedPackage.setType("2")
                        mCmpletedPackage.setDiaplayType("3")
                        mConfigViewDynamicMenuList.setDisplayName("GB Partially Completed")
                        mConfigViewDynamicMenuList.setType("3")
                        mConfigViewDynamicMenuList.setDiaplayType("4")
                        mEditViewDynamicMenuList.setDisplayName("GB completed")
                        mEditViewDynamicMenuList.setType("4")
                        mEditViewDynamicMenuList.setDiaplayType("5")
                        mViewContextItemList.addAll(listOf(mPartiallyCompletedPackage))
                        mViewContextItemList2.addAll(listOf(mCmpletedPackage))
                        mViewContextItemList3.addAll(listOf(mConfigViewDynamicMenuList))
                        mViewContextItemList4.addAll(listOf(mEditViewDynamicMenuList))
                        showCategoryMenu(mView.findViewById(R.id.common_toolbar_nav),
                                mFormContextItemList,
                                mViewContextItemList,
                                mViewContextItemList2,
                                mViewContextItemList3,
                                mViewContextItemList4)
                    }
                }

        // The back icon hands off to TKFragmentManager's back handling.
        mView.findViewById<View>(R.id.toolbar_back_icon).setOnClickListener { view ->
            mFragmentManager.onBackPress()
        }

        // Navigate to the active goods arrival list
        mAddWarehouseBTN.setOnClickListener { view ->
            val mBundle = Bundle()
            // COMActiveGoodsArrivalList receives the same Module and an add marker. This fragment
            // is also passed to setaRefreshListener together with the Module.
            mBundle.putSerializable("pass_Module", mObjectModule)
            mBundle.putString("add", "Add")
            var commActiveGoodsArrival = COMActiveGoodsArrivalList()
            commActiveGoodsArrival.setaRefreshListener(this, mObjectModule)
            mFragmentManager.updateContent(commActiveGoodsArrival, "COMActiveGoodsArrivalList", mBundle)
        }

    }


    /**
     * Opening shows the layout, the search field and the filter row, then installs the search
     * listeners. Closing only hides the outer layout, leaving the query and the adapter's filter
     * as they were.
     */
    private fun enableSearch(enable: Boolean) {
        if (enable) {
            val search_view_main_LAY: RelativeLayout = mView.findViewById(
                    R.id.search_view_main_LAY)
            search_view_main_LAY.setVisibility(View.VISIBLE)
            val search_view: SearchView = mView.findViewById(R.id.search_view)
            search_view.setVisibility(View.VISIBLE)
            val linfilter: LinearLayout = mView.findViewById(R.id.lin_filter)
            linfilter.setVisibility(View.VISIBLE)
            // Prepare the SearchView
            val searchView: SearchView = mView.findViewById(R.id.search_view)
            searchView.setQueryHint("Search...")
            // searchOption reapplies the current query, so reopening search shows the list
            // filtered by any text left from before.
            searchOption()
        } else {
            val relativeLayoutParams: RelativeLayout = mView.findViewById(
                    R.id.search_view_main_LAY)
            relativeLayoutParams.setVisibility(View.GONE)
        }
    }

    /**
     * Filtering is handed to the adapter's Filter, and every text change re-runs it over the
     * adapter's data.
     */
    private fun searchOption() {
        mSimpleListAdapter.getFilter().filter(mView.findViewById<SearchView>(R.id.search_view)
                .query)
        val searchView: SearchView = mView.findViewById(R.id.search_view)
        // Tapping the collapsed field expands it.
        searchView.setOnClickListener {
            val search: SearchView = mView.findViewById(
                    R.id.search_view)
            search.setIconified(false)
        }
        val search: SearchView = mView.findViewById(R.id.search_view)
        search.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextChange(s: String): Boolean {
                mSimpleListAdapter.getFilter().filter(s)
                // Returning false from both callbacks leaves SearchView's default handling in
                // place.
                return false
            }

            override fun onQueryTextSubmit(s: String): Boolean {
                return false
            }
        })
        val search_cross_img: SearchView = mView.findViewById(R.id.search_view)
        // On close, the query is cleared without submitting and the field is kept expanded.
        // Clearing non-empty text re-runs the filter through onQueryTextChange with an empty
        // string.
        search_cross_img.setOnCloseListener {
            val search_view: SearchView = mView.findViewById(
                    R.id.search_view)
            search_view.setQuery("", false)
            val search_view_: SearchView = mView.findViewById(
                    R.id.search_view)
            search_view_.setIconified(false)
            // Returning false lets SearchView run its own close handling after this block.
            false
        }
    }

    // Tool Bar Setup
    private fun setToolbar() {
        // Any exception from a missing view or a failed cast is printed and swallowed, so toolbar
        // setup cannot stop the fragment from opening.
        try {
            val toolbar_nav_header_txt: TextView = mView.findViewById(
                    R.id.toolbar_nav_header_txt)
            // A null module name gives an empty title.
            toolbar_nav_header_txt.text = if (mObjectModule.getModuleName() != null) mObjectModule.getModuleName() else ""
            val mBackStackCount = mFragmentManager.mBackStackCount
            // With exactly one back-stack entry, the screen is treated as top level: the drawer
            // icon replaces the back arrow. Otherwise the back arrow shows. The more icon is
            // visible in both cases.
            if (mBackStackCount == 1) {
                mView.findViewById<View>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                mView.findViewById<View>(R.id.toolbar_back_icon).visibility = View.GONE
                mView.findViewById<View>(R.id.common_nav_more_img).visibility = View.VISIBLE
                // Opening the drawer requires the host activity to be TKMainActivity; any other
                // host fails the cast when the icon is tapped.
                mView.findViewById<View>(R.id.toolbar_nav_icon)
                        .setOnClickListener { (activity as TKMainActivity?)!!.openDrawer() }
                mView.findViewById<View>(R.id.common_nav_save_img).visibility = View.GONE
            } else {
                mView.findViewById<View>(R.id.toolbar_nav_icon).visibility = View.GONE
                mView.findViewById<View>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                mView.findViewById<View>(R.id.common_nav_more_img).visibility = View.VISIBLE
            }
            // Showing the notification count is handed to TKHelper, along with the database and
            // fragment manager.
            val mTKHelper = TKHelper()
            mTKHelper.setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reloads from scratch: the list is cleared and refilled with empty limit and offset strings
     * for the current aStatus, so rows added by paging are dropped. The adapter gets the list in
     * both branches, so an empty result also empties the adapter.
     */
    private fun getGoodsListValue() {
        aWareHouseHeaderList.clear()
        aWareHouseHeaderList.addAll(
                mDBHelper.getActiveGoodsArrivalWareHouseItemList("",
                        "", aStatus))
        // A non-empty result shows the list and hides the placeholder.
        if (aWareHouseHeaderList.size > 0) {
            mSimpleListAdapter.update(aWareHouseHeaderList)
            mView.findViewById<View>(R.id.warehouse_list_RV).visibility = View.VISIBLE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                    View.GONE
        } else {
            mView.findViewById<View>(R.id.warehouse_list_RV).visibility = View.GONE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                    View.VISIBLE
            val mTKHelper = TKHelper()
            val no_list_data_found: TextView = mView.findViewById(
                    R.id.no_list_data_found)
            // The placeholder text comes from TKHelper.showText. The module name must not be null
            // here, or the !! throws.
            no_list_data_found.text = mTKHelper.showText(mObjectModule.getModuleName()!!)
        }
        mSimpleListAdapter.update(aWareHouseHeaderList)
    }

    /**
     * Rebuilds the adapter around aWareHouseHeaderList with the current aStatus. It runs from init
     * and again on each status change, so the previous adapter and scroll listener are replaced.
     */
    private fun setupRecyclerView() {
        val myLayoutManager = LinearLayoutManager(mContext)
        mWareHouseRecyclerView.layoutManager = myLayoutManager
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so it
        // can skip a full relayout on updates.
        mWareHouseRecyclerView.setHasFixedSize(true)
        mSimpleListAdapter = COMMoveToWareHouseListAdapter(requireActivity(),
                aWareHouseHeaderList,
                this,
                mObjectModule,
                aStatus,
                this)
        mWareHouseRecyclerView.adapter = mSimpleListAdapter
        // Counts all rows of comm_GoodsArrivalHeader with empty filters, so the total does not
        // depend on aStatus.
        val total_Count = mDBHelper.getDbValueCount("comm_GoodsArrivalHeader",
                "",
                "",
                "",
                ArrayList<Any>())
        setASimpleListTotalCount(total_Count)
        // Pages hold 20 rows, using integer division. For example, 45 rows give 2 and 19 rows give
        // 0.
        val aTotalPage_count = if (total_Count > 0) total_Count / Integer.parseInt(
                "20") else 0
        // onLoadMore compares the page count with mOffset before each load. Tracing 45 rows (page
        // count 2) from mOffset 0: calls load offsets 1, 2 and 3, since 2 >= 2 still passes. Then
        // mOffset 3 exceeds 2, and the progress bar is hidden instead.
        myEndlessScrollListener = object : EndlessRecyclerViewScrollListener(myLayoutManager) {
            override fun onLoadMore(page: Int, itemsCount: Int, view: RecyclerView) {
                try {
                    if (getASimpleListTotalCount() > 0) {
                        if (aTotalPage_count >= getOffSet()) {
                            mSimpleListAdapter.setProgressBarVisibility(true)
                            // The posted notifyDataSetChanged runs after the current callback
                            // returns, so it sees the rows that loadNextDataFromApi appends
                            // synchronously just after.
                            mWareHouseRecyclerView.post {
                                mSimpleListAdapter.notifyDataSetChanged()
                            }
                            loadNextDataFromApi()
                        } else {
                            mSimpleListAdapter.setProgressBarVisibility(false)
                            mWareHouseRecyclerView.post {
                                mSimpleListAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Get Next Page Data From Database
     * setOffSet [Offset means Page Count]
     * the loaded records are appended to the final list
     */
    private fun loadNextDataFromApi() {
        // mOffset is incremented before the query, so the first call asks for offset 1, not 0. It
        // is passed as a string along with the limit "20".
        setOffset(getOffSet() + NO_OF_PAGE_LOAD_OFFSET)
        // Appends to the shared list without clearing it; only getGoodsListValue resets it.
        aWareHouseHeaderList.addAll(
                mDBHelper.getActiveGoodsArrivalWareHouseItemList("20",
                        getOffSet().toString(), aStatus))
    }

    /**
     * Switches between the list and the placeholder by the found flag. The placeholder text is set
     * in both cases, and the module name must not be null there.
     */
    fun searchResult(found: Boolean) {
        if (found) {
            mView.findViewById<TextView>(R.id.no_list_data_found).visibility = View.GONE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                    View.GONE
            val mTKHelper = TKHelper()
            val no_list_data_found: TextView = mView.findViewById(
                    R.id.no_list_data_found)
            no_list_data_found.text = mTKHelper.showText(mObjectModule.getModuleName()!!)
            mWareHouseRecyclerView.visibility = View.VISIBLE
        } else {
            mView.findViewById<TextView>(R.id.no_list_data_found).visibility = View.VISIBLE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                    View.VISIBLE
            val mTKHelper = TKHelper()
            val no_list_data_found: TextView = mView.findViewById(
                    R.id.no_list_data_found)
            no_list_data_found.text = mTKHelper.showText(mObjectModule.getModuleName()!!)
            mWareHouseRecyclerView.visibility = View.GONE
        }
    }

    /**
     * get and set current Page
     *
     * @param aPage Current Page
     */
    private fun setOffset(aPage: Int) {
        mOffset = aPage
    }

    private fun getOffSet(): Int {
        return mOffset
    }

    /**
     * Reloads all records from the database without pagination
     */
    fun onResumeFragment() {
        // Because getGoodsListValue clears the list, pages appended by scrolling are dropped here,
        // while mOffset keeps its value.
        getGoodsListValue()
    }


    /**
     * Builds the dropdown from the five lists and shows it below the toolbar. Every entry it adds
     * gets its display name, type and display type overwritten, so the caller's values never reach
     * the menu. The chosen entry's type decides the action in the selection listener.
     */
    private fun showCategoryMenu(
            aToolbar: Toolbar,
            aFormContext: ArrayList<ContextMenu>,
            aViewContext: ArrayList<ContextMenu>,
            aViewContext1: ArrayList<ContextMenu>,
            aViewContext2: ArrayList<ContextMenu>,
            aViewContext3: ArrayList<ContextMenu>,
    ) {
        val categoryList = ArrayList<ContextMenu>()
        // The value "0" adds the first list. Any other setting adds the other four lists.
        if( TKPrefs.getString("CommunicareStockRequiredEnabled","")=="0"){
            // In this mode, categoryList holds only the first list's entries, so a single Package
            // Assigned item with type 0 is shown.
            for (formModuleDynamicMenu in aFormContext) {
                formModuleDynamicMenu.setDisplayName("Package Assigned")
                formModuleDynamicMenu.setType("0")
                formModuleDynamicMenu.setDiaplayType("1")
                categoryList.add(formModuleDynamicMenu)
            }
        }
        // The four loops add their entries in a fixed order with types 1 to 4.
        if( TKPrefs.getString("CommunicareStockRequiredEnabled","")!="0"){
            for (formModuleDynamicMenu in aViewContext) {
            formModuleDynamicMenu.setDisplayName("Active Goods BreakDown")
            formModuleDynamicMenu.setType("1")
            formModuleDynamicMenu.setDiaplayType("1")
            categoryList.add(formModuleDynamicMenu)
        }
        for (viewModuleDynamicMenu in aViewContext1) {
            viewModuleDynamicMenu.setDisplayName("WH Completed")
            viewModuleDynamicMenu.setType("2")
            viewModuleDynamicMenu.setDiaplayType("2")
            categoryList.add(viewModuleDynamicMenu)
         }
        for (viewModuleDynamicMenu in aViewContext2) {
            viewModuleDynamicMenu.setDisplayName("GB Partially Completed")
            viewModuleDynamicMenu.setType("3")
            viewModuleDynamicMenu.setDiaplayType("3")
            categoryList.add(viewModuleDynamicMenu)
         }

        for (viewModuleDynamicMenu in aViewContext3) {
            viewModuleDynamicMenu.setDisplayName("GB completed")
            viewModuleDynamicMenu.setType("4")
            viewModuleDynamicMenu.setDiaplayType("4")
            categoryList.add(viewModuleDynamicMenu)
        }
    }

        // The popup sizes to its content, closes on an outside touch, takes focus and has its
        // background drawable set to null.
        val menu = CategoryDropdownMenu(activity, categoryList)
        menu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        menu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        menu.setOutsideTouchable(true)
        menu.setFocusable(true)
        menu.setElevation(5.0f)
        menu.setClippingEnabled(true)
        menu.setBackgroundDrawable(null)
        // From Android N on, the popup is placed at an absolute window position; earlier versions
        // anchor it with showAsDropDown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            // getLocationInWindow fills the toolbar's top-left x and y. Example: a toolbar at (0,
            // 0), 1080 px wide and 168 px tall, with pxFromDp returning 450 for 150. The popup's
            // left edge lands at 630 and its top at 168.
            aToolbar.getLocationInWindow(location)
            // x from the toolbar's left edge, y just below the toolbar
            menu.showAtLocation(requireActivity().window.decorView,
                    Gravity.NO_GRAVITY,
                    location[0] + (aToolbar.width - TKHelper.pxFromDp(requireActivity(), 150)),
                    location[1] + aToolbar.height)
        } else {
            menu.showAsDropDown(aToolbar)
        }
        // setOverlapAnchor and update are applied after the popup is already shown.
        menu.setOverlapAnchor(true)
        menu.update()
        // The popup is dismissed first. Type 0 opens COMActiveGoodsArrivalList as the add button
        // does. Types 1 to 4 set aStatus to the same digit, and type 5 sets it to "6". Any other
        // type does nothing.
        menu.setCategorySelectedListener { aAdapter, aModel ->
            menu.dismiss()
            if (aModel.getType().equals("0")) {
                var mBundle = Bundle()
                mBundle?.putSerializable("pass_Module", mObjectModule)
                mBundle?.putString("add", "Add")
                var commActiveGoodsArrival = COMActiveGoodsArrivalList()
                commActiveGoodsArrival.setaRefreshListener(this, mObjectModule)
                mFragmentManager?.updateContent(commActiveGoodsArrival,
                        "COMActiveGoodsArrivalList",
                        mBundle)
            } else if (aModel.getType().equals("1")) {
                aStatus = "1"
                // The adapter is rebuilt before the reload, so the new adapter, created with the
                // new aStatus, is the one that receives the refreshed list.
                setupRecyclerView()
                getGoodsListValue()
            } else if (aModel.getType().equals("2")) {
                aStatus = "2"
                setupRecyclerView()
                getGoodsListValue()
            } else if (aModel.getType().equals("3")) {
                aStatus = "3"
                setupRecyclerView()
                getGoodsListValue()
            } else if (aModel.getType().equals("4")) {
                aStatus = "4"
                setupRecyclerView()
                getGoodsListValue()
            } else if (aModel.getType().equals("5")) {
                aStatus = "6"
                setupRecyclerView()
                getGoodsListValue()
            }
        }

    }

    /**
     * Unregisters the receiver registered in onCreateView. If mContext was never set, the !!
     * throws and the catch absorbs it.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            LocalBroadcastManager.getInstance(mContext!!)
                    .unregisterReceiver(mSyncProcessReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
