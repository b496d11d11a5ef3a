/*
 * Shows sales orders from the local database for one status at a time, with a toolbar menu to
 * switch between Pending, Dispatched and Delivered, a search box that filters the list, and a
 * reload when a sync finishes. onCreateView inflates the layout, runs init to wire the toolbar,
 * click handlers and adapter, and registers a local broadcast receiver. onResume, the category
 * menu, onResumeFragment and the sync receiver all call getSalesOrderValue, which replaces the
 * list with the rows for the status held in aStatus. aSalesOrderList and aStatus are the state
 * these paths share, and init must build the adapter before onResume first reloads.
 */
package com.pelronix.tkenterprise.screens.communicare.dispatchmanagement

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
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.communicare.COMActiveDispatchDeliverySupplierListAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.helper.uisettings.UISettingsHelper
import com.pelronix.tkenterprise.listener.EndlessRecyclerViewScrollListener
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.SalesOrder
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import com.pelronix.tkenterprise.helper.getDbValueCount

class COMSupplierDispatchList : Fragment() {

    private val TAG = "COMSupplierDispatchList"

    lateinit var mDeliveryRecyclerView: RecyclerView
    private lateinit var mObjectModule: Module
    lateinit var mFragmentManager: TKFragmentManager
    lateinit var mView: View
    lateinit var mDBHelper: TKDbHelper
    /**
     * Set to the hosting activity in onCreateView; it is null before that, and the non-null
     * assertions elsewhere rely on onCreateView having run.
     */
    var mContext: Context? = null
    var mRefreshListener: RefreshListener? = null
    /**
     * Page counter for the endless scroll listener, starting at 0 and raised only by
     * loadNextDataFromApi.
     */
    private var mOffset: Int = 0
    /**
     * Row count of the whole Comm_DeliveryRequestHeader table, read once in setupRecyclerView
     * without any status filter.
     */
    var aSimpleListTotalCount: Int = 0
    val mTKHelper: TKHelper by lazy { TKHelper() }
    private val NO_OF_PAGE_LOAD_OFFSET = 1
    private var myEndlessScrollListener: EndlessRecyclerViewScrollListener? = null
    private lateinit var mDeliveryListAdapter: COMActiveDispatchDeliverySupplierListAdapter
    /**
     * Holds the rows last loaded for aStatus; showEmptyMsg decides visibility from this list's
     * size, not from the adapter's filtered contents.
     */
    val aSalesOrderList = java.util.ArrayList<SalesOrder>()
    /**
     * Starts as "1", the same value the Pending menu entry stores as its diaplayType, so the first
     * load shows pending orders.
     */
    private var aStatus="1"
    /**
     * Set to true on the first successful finished sync and never reset, so only one sync
     * completion per fragment instance triggers a reload.
     */
    private var syncBroadCastReceive = false


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_supplier_dispatch_list, container, false)
        mContext = requireActivity()
        setHasOptionsMenu(true)
        init(mView)
        // Any earlier registration is removed first, so one registration stays until onDestroy.
        LocalBroadcastManager.getInstance(mContext!!).unregisterReceiver(mSyncProcessReceiver)
        LocalBroadcastManager.getInstance(mContext!!)
            .registerReceiver(mSyncProcessReceiver, IntentFilter("TKV2_BROADCAST_SYNC_WORK_STATUS"))
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Update toolbar color after view creation
        mContext?.let { context ->
            val uiHelper = UIBuildingHelper(context)
            val toolbar = this.view?.findViewById<androidx.appcompat.widget.Toolbar>(
                R.id.common_toolbar_nav)
            // The non-null assertion requires the inflated layout to contain common_toolbar_nav;
            // without it this throws during view creation.
            uiHelper.updateToolbarColor(toolbar!!)
        }
        // Update status bar color
        updateStatusBarColor()
    }

    /**
     * Reads the header colour from the UI settings and applies it to the status bar, so the status
     * bar matches the toolbar coloured in onViewCreated.
     */
    fun updateStatusBarColor() {
        val uiSettingsHelper = UISettingsHelper(mContext!!)

        val headerColor = uiSettingsHelper.getAppHeaderBackground()
        // Set status bar color as well
        val window = requireActivity().window

        // The window must draw system bar backgrounds, and must not be translucent or fullscreen,
        // for statusBarColor to take visible effect.
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window?.statusBarColor = headerColor
    }

    /**
     * Order matters: getBundle must set mObjectModule before setToolbar and setupRecyclerView read
     * it, and setupRecyclerView creates the adapter that later loads use.
     */
    fun init(aView: View) {
        mDBHelper = TKDbHelper(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        mDeliveryRecyclerView = aView.findViewById(R.id.delivery_list_RV)
        getBundle()
        setToolbar()
        clickListener()
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made on other screens appear when the user returns;
        // the adapter exists because init ran in onCreateView.
        getSalesOrderValue(aStatus)
    }


    override fun onDestroy() {
        super.onDestroy()
        try {
            // Wrapped in try because mContext can still be null if onCreateView never ran; the
            // exception is only printed.
            LocalBroadcastManager.getInstance(mContext!!).unregisterReceiver(mSyncProcessReceiver)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Monitor sync process Completed or not
     */
    private val mSyncProcessReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action != null && intent.action.equals(
                        "TKV2_BROADCAST_SYNC_WORK_STATUS",
                        true
                    )
                ) {
                    // The list and alert are touched on the UI thread; if the fragment is
                    // detached, activity!! throws and the outer catch swallows it.
                    activity!!.runOnUiThread {
                        var resultData = intent.getBundleExtra("resultData")
                        // A broadcast without the resultData bundle throws here and is caught
                        // below, so it is ignored.
                        var syncType = resultData!!.getString("syncType", "")
                        var syncStatus = resultData.getBoolean("syncStatus")
                        var isSyncActive = resultData.getBoolean("isSyncActive")
                        var progressStatus = resultData.getInt("progressStatus")
                        var progressMesssage = resultData.getString("progressMessage")

                        // Only sync type "A" is acted on: a finished successful sync reloads once,
                        // and a finished failed sync shows an alert; a sync still active does
                        // neither.
                        if (syncType.equals("A", true)) {
                            if (syncStatus && !isSyncActive) {
                                if (!syncBroadCastReceive) {
                                    syncBroadCastReceive = true
                                    getSalesOrderValue(aStatus)
                                }
                            } else if (!syncStatus && !isSyncActive) {
                                //Your syncing is failed
                                TKHelper().showAlert(mContext!!, "Sync failure")
                            }
                        }
                        // Logging runs for every sync type, including those the branch above
                        // ignores.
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

    private fun clickListener() {
        mView.findViewById<ImageView>(R.id.common_nav_search_img).setOnClickListener {
            // The search panel's current visibility decides the toggle: visible hides it, anything
            // else opens it.
            if (mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility == VISIBLE) {
                enableSearch(false)
            } else {
                enableSearch(true)
            }

        }
        mView.findViewById<ImageView>(R.id.common_nav_more_img).setOnClickListener {
            val objPending = ContextMenu()
            val objDispatched = ContextMenu()
            val objDelivered = ContextMenu()


            // Each status gets its own single-entry list, and showCategoryMenu merges them in the
            // order Pending, Dispatched, Delivered.
            val arianslContextMenu =java.util.ArrayList<ContextMenu>()
            val farmland_arianslContextMenu =java.util.ArrayList<ContextMenu>()
            val bg_farmland_arianslContextMenu =java.util.ArrayList<ContextMenu>()

            objPending.displayName = "Pending"
            objPending.type = "0"
            objPending.diaplayType = "1"

            objDispatched.displayName = "Dispatched"
            objDispatched.type = "1"
            objDispatched.diaplayType = "2"


            objDelivered.displayName = "Delivered"
            objDelivered.type = "2"
            objDelivered.diaplayType = "3"

            arianslContextMenu.addAll(listOf(objPending))
            farmland_arianslContextMenu.addAll(listOf(objDispatched))
            bg_farmland_arianslContextMenu.addAll(listOf(objDelivered))
            showCategoryMenu(
                mView.findViewById<View>(R.id.common_toolbar_nav) as Toolbar,
                arianslContextMenu,
                farmland_arianslContextMenu,
                bg_farmland_arianslContextMenu
            )
        }

        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
            mFragmentManager.onBackPress()
        }

    }

    private fun getBundle() {
        if (arguments != null) {
            val bundle = requireArguments()
            // Requires the arguments to carry a Module under "pass_Module"; without arguments
            // mObjectModule stays uninitialised and setToolbar throws when it reads it.
            mObjectModule = bundle.getSerializable("pass_Module") as Module
        }
    }

    private fun setToolbar() {
        mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.moduleName
            ?: ""
        // With a back stack count of exactly 1 the screen acts as a root, showing the drawer icon
        // and hiding save; otherwise it shows the back arrow.
        if (mFragmentManager.mBackStackCount == 1) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = GONE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = GONE
        } else {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = VISIBLE
        }
    }

    /**
     * Clears and refills both the local list and the adapter for the given status, then toggles
     * the empty message, so repeated calls never duplicate rows.
     */
    private fun getSalesOrderValue(aStatus: String) {
        aSalesOrderList.clear()
        aSalesOrderList.addAll(mDBHelper.getSalesOrderInfo(null,"", aStatus,2))
        mDeliveryListAdapter.clear()
        mDeliveryListAdapter.addMoreItem(aSalesOrderList, aStatus)
        showEmptyMsg()
    }

    /**
     * Switches between the no-data layout and the list container based on aSalesOrderList, so it
     * reflects the database load rather than any active search filter.
     */
    fun showEmptyMsg() {
        if (aSalesOrderList.size > 0) {
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = GONE
            mView.findViewById<RelativeLayout>(R.id.recycler_layout).visibility = VISIBLE
        } else {
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = VISIBLE
            mView.findViewById<RelativeLayout>(R.id.recycler_layout).visibility = GONE
        }
    }

    private fun setupRecyclerView() {
        val myLayoutManager = LinearLayoutManager(mContext)
        mDeliveryRecyclerView.layoutManager = myLayoutManager
        // The adapter starts with an empty list; rows arrive only through getSalesOrderValue.
        mDeliveryRecyclerView.setHasFixedSize(true)
        mDeliveryListAdapter =
            COMActiveDispatchDeliverySupplierListAdapter(
                requireActivity(),
                java.util.ArrayList<SalesOrder>(),
                this,
                mObjectModule,
                mRefreshListener
            )
        mDeliveryRecyclerView.adapter = mDeliveryListAdapter
        val aTotalRows =
            mDBHelper.getDbValueCount("Comm_DeliveryRequestHeader","", "", "", ArrayList<Any>())
        aSimpleListTotalCount = aTotalRows
        // Integer division by 20 with no rounding up: 45 rows gives 2, 19 rows gives 0, and an
        // empty table gives 0.
        var aTotalPage =  (if (aSimpleListTotalCount > 0) aSimpleListTotalCount / "20".toInt() else 0)

        myEndlessScrollListener = object :  EndlessRecyclerViewScrollListener(myLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {

                try {
                    if (aSimpleListTotalCount > 0) {

                        // With aTotalPage 2 the offset may advance from 0, 1 and 2, reaching 3;
                        // after that each load-more hides the progress bar instead. aTotalPage is
                        // fixed at setup and does not follow later changes to the table.
                        if (aTotalPage >= getOffSet()) {
                            mDeliveryListAdapter.setProgressBarVisibility(true)
                            mDeliveryRecyclerView.post {
                                mDeliveryListAdapter.notifyDataSetChanged()
                            }
                            loadNextDataFromApi()
                        } else {
                            mDeliveryListAdapter.setProgressBarVisibility(false)
                            mDeliveryRecyclerView.post {
                                mDeliveryListAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }
    /**
     * Advances the page counter by NO_OF_PAGE_LOAD_OFFSET, which is 1.
     */
    private fun loadNextDataFromApi() {
        setOffset(getOffSet() + NO_OF_PAGE_LOAD_OFFSET)
    }

    private fun setOffset(aPage: Int) {
        mOffset = aPage
    }

    private fun getOffSet(): Int {
        return mOffset
    }

    private fun enableSearch(aType: Boolean) {
        if (aType) {
            mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility = VISIBLE
            mView.findViewById<SearchView>(R.id.search_view).visibility = VISIBLE
            mView.findViewById<LinearLayout>(R.id.lin_filter).visibility = VISIBLE
            mView.findViewById<SearchView>(R.id.search_view).queryHint = "Search..."
            searchOption()
        } else {
            mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility = GONE
        }
    }

    private fun searchOption() {
        // Applies the current query at once, so reopening the search panel filters again with the
        // text left from before.
        mDeliveryListAdapter.filter.filter(mView.findViewById<SearchView>(R.id.search_view).query)
        mView.findViewById<SearchView>(R.id.search_view).setOnClickListener { v: View? ->
            mView.findViewById<SearchView>(R.id.search_view).isIconified = false
        }
        mView.findViewById<SearchView>(R.id.search_view)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Filters on every keystroke; returning false leaves the SearchView's own handling
                // in place, as does the submit handler below.
                override fun onQueryTextChange(newText: String?): Boolean {
                    mDeliveryListAdapter.filter.filter(newText)
                    return false
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }
            })
        // Clears the query without submitting it, which also refilters through onQueryTextChange,
        // and keeps the view expanded; returning false lets the SearchView's own close handling
        // run afterwards.
        mView.findViewById<SearchView>(R.id.search_view).setOnCloseListener {
            mView.findViewById<SearchView>(R.id.search_view).setQuery("", false)
            mView.findViewById<SearchView>(R.id.search_view).isIconified = false
            false
        }
    }

    /**This callback for refreshing adapter **/
    fun setaRefreshListener(aRefreshListener: RefreshListener, aModuleObject: Module) {
        // The adapter receives mRefreshListener when it is built in onCreateView, so a listener
        // set after that is only stored here and never reaches the adapter.
        mRefreshListener = aRefreshListener
    }

    /**
     * Unlike showEmptyMsg, this toggles the RecyclerView itself and fills the no-data text from
     * the module name through TKHelper.showText.
     */
    fun searchResult(aIsSearchResultFound: Boolean) {
        if (aIsSearchResultFound) {
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility = GONE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                GONE
            mDeliveryRecyclerView.visibility = VISIBLE
        } else {
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility = VISIBLE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                VISIBLE
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found)
                .setText(TKHelper().showText(mObjectModule.moduleName ?: ""))
            mDeliveryRecyclerView.visibility = GONE
        }
    }

    private fun showCategoryMenu(
        aToolbar: Toolbar,
        aFormContext: java.util.ArrayList<ContextMenu>,
        aViewContext: java.util.ArrayList<ContextMenu>,
        aViewContext1: java.util.ArrayList<ContextMenu>

    ) {
        // Each entry's label, type and diaplayType are rewritten with the values clickListener
        // already set, then the three lists are joined into one menu list.
        val mCombineContext = java.util.ArrayList<ContextMenu>()
        for (i in aFormContext.indices) {
            val objPending = aFormContext[i]
            objPending.displayName = "Pending"
            objPending.type = "0"
            objPending.diaplayType = "1"
            mCombineContext.add(objPending)
        }

        for (i in aViewContext.indices) {
            val objOpen = aViewContext[i]
            objOpen.displayName = "Dispatched"
            objOpen.type = "1"
            objOpen.diaplayType = "2"
            mCombineContext.add(objOpen)
        }

        for (i in aViewContext1.indices) {
            val objHistory = aViewContext1[i]
            objHistory.displayName = "Delivered"
            objHistory.type = "2"
            objHistory.diaplayType = "3"
            mCombineContext.add(objHistory)
        }
        val menu = CategoryDropdownMenu(activity, mCombineContext)
        menu.height = LinearLayout.LayoutParams.WRAP_CONTENT
        menu.width = LinearLayout.LayoutParams.WRAP_CONTENT
        menu.isOutsideTouchable = true
        menu.isFocusable = true
        menu.elevation = 5.0f
        menu.isClippingEnabled = true
        menu.setBackgroundDrawable(null)
        // From API 24 the menu is placed in window coordinates: for a toolbar at x 0 and 1080 px
        // wide, with 150 dp equal to 450 px, it appears at x 630, just below the toolbar. Older
        // versions use a plain dropdown anchored to the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            var location = IntArray(2)
            aToolbar.getLocationInWindow(location)
            // Align the menu with the right edge of the toolbar, just below it
            menu.showAtLocation(
                requireActivity().window.decorView, Gravity.NO_GRAVITY, location[0] + (aToolbar.width - TKHelper.pxFromDp(
                    requireActivity(), 150
                )), location[1] + aToolbar.height
            )
        } else {
            menu.showAsDropDown(aToolbar)
        }
        // These properties are set after the popup is shown, and update() applies them to the
        // popup already on screen.
        menu.overlapAnchor = true
        menu.update()
        menu.setCategorySelectedListener { position: Int, contextMenu: ContextMenu ->

            menu.dismiss()
            // Stores the entry's diaplayType ("1", "2" or "3") as the status filter, so onResume,
            // onResumeFragment and the sync receiver reload the chosen status.
            aStatus = contextMenu.diaplayType ?: ""
            getSalesOrderValue( aStatus)
        }
    }

    /**
     * Public hook that reloads the list for the status currently selected, the same way onResume
     * does.
     */
    fun onResumeFragment() {
       getSalesOrderValue( aStatus)
    }
}
