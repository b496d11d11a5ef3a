/*
 * Shows delivery request headers read from the local database for one status and reloads them on
 * lifecycle events, status changes and a completed sync. onCreateView inflates the layout,
 * registers a local sync broadcast receiver and calls init. init reads the Module argument, sets
 * up the toolbar and click handlers, builds the adapter, loads the rows and colours the status
 * bar. aStatus is the shared filter: the toolbar's dropdown menu changes it, and getGoodsListValue
 * reads it. The two header lists are filled in place because the adapters keep references to them,
 * so each refill must be followed by a notify call on the adapter.
 */
package com.pelronix.tkenterprise.screens.communicare

import com.pelronix.tkenterprise.helper.getDeliveryRequestHeaderList
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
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
import com.pelronix.tkenterprise.ViewIds
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.communicare.COMActiveDispatchDeliveryListAdapter
import com.pelronix.tkenterprise.adapter.communicare.COMActiveDispatchListAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.helper.uisettings.UISettingsHelper
import com.pelronix.tkenterprise.listener.EndlessRecyclerViewScrollListener
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader
import com.pelronix.tkenterprise.pojo.communicare.DispatchHeader
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelronix.tkenterprise.helper.getDbValueCount

class COMActiveDispatchDeliveryList : Fragment() {
    var mContext: Context? = null
    lateinit var mView: View
    lateinit var mDBHelper: TKDbHelper
    lateinit var mGoodsRecyclerView: RecyclerView
    lateinit var mFragmentManager: TKFragmentManager
    lateinit var mSimpleListAdapter: COMActiveDispatchDeliveryListAdapter
    lateinit var mSimpleDispacthListAdapter: COMActiveDispatchListAdapter
    var mRefreshListener: RefreshListener? = null
    private var mAddGoodsBTN: FloatingActionButton? = null
    /**
     * Row count of the whole Comm_DeliveryRequestHeader table, recomputed by each setup method; it
     * is not the size of the filtered list.
     */
    var aSimpleListTotalCount: Int = 0
    private var myEndlessScrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Pages loaded so far; only the loadNext methods increase it, by NO_OF_PAGE_LOAD_OFFSET, and
     * the scroll listeners compare it against the page total.
     */
    private var mOffset: Int = 0
    private val TAG: String? = "COMActiveDispatchDeliveryList"
    /**
     * Backing list passed to each COMActiveDispatchDeliveryListAdapter; it is cleared and refilled
     * in place rather than reassigned, so every adapter built over it keeps seeing the current
     * rows.
     */
    val aDeliveryRequesHeadertList = ArrayList<DeliveryRequestHeader>()
    val aDispatchHeadertList = ArrayList<DispatchHeader>()

    private var mgProgressDialog: TKProgressDialog? = null
    private val NO_OF_PAGE_LOAD_OFFSET = 1
    /**
     * Latch for the sync receiver: once it is set to true it is not reset in this class, so only
     * the first successful sync of type "A" triggers a reload.
     */
    private var syncBroadCastReceive = false
    val mTKHelper: TKHelper by lazy {
        TKHelper()
    }
    private lateinit var mObjectModule: Module

    /**
     * Status value passed to the database query; the default "1" matches the Pending menu entry,
     * whose type "0" maps back to "1".
     */
    private var aStatus = "1"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mView = inflater.inflate(R.layout.fragment_dispatch_active_delivery_list, container, false)
        // Throws if the fragment is not attached to an activity; the context is stored because
        // later calls such as updateStatusBarColor and the receiver's alert use mContext!!.
        mContext = activity!!
        setHasOptionsMenu(true)
        init(mView)
        // Unregistering first means a second onCreateView for the same fragment does not leave the
        // receiver registered twice and delivering each broadcast twice.
        LocalBroadcastManager.getInstance(mContext!!).unregisterReceiver(mSyncProcessReceiver)
        LocalBroadcastManager.getInstance(mContext!!)
            .registerReceiver(mSyncProcessReceiver, IntentFilter("TKV2_BROADCAST_SYNC_WORK_STATUS"))
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mContext?.let { context ->
            val uiBuildingHelper = UIBuildingHelper(context)
            val toolbar = this.view?.findViewById<androidx.appcompat.widget.Toolbar>(ViewIds.common_toolbar_nav)

            // The toolbar is looked up in the inflated view; the !! throws if that layout has no
            // view with the common toolbar id.
            uiBuildingHelper.updateToolbarColor(toolbar!!)
        }
    }

    @SuppressLint("RestrictedApi")
    fun init(mView: View) {
        mDBHelper = TKDbHelper(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        mGoodsRecyclerView = mView.findViewById(R.id.goods_list_RV)
        getBundle()
        setToolbar()
        clickListener()
        setupRecyclerView()
        getGoodsListValue()
        updateStatusBarColor()
    }

    /**
     * Takes the header background colour from UISettingsHelper and applies it to the activity's
     * status bar, so the bar matches the app header.
     */
    fun updateStatusBarColor() {
        val aUISettingsHelper = UISettingsHelper(mContext!!)
        val statusBarColor: Int = aUISettingsHelper.appHeaderBackground
        val window: Window = requireActivity().getWindow()
        // The window must draw system bar backgrounds and must not have a translucent status bar,
        // or setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().getWindow()
            .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setStatusBarColor(statusBarColor)
    }

    @SuppressLint("RestrictedApi")
    override fun onResume() {
        super.onResume()
        // The adapter is rebuilt before the reload, so a RefreshListener passed in through
        // setaRefreshListener after creation reaches the new adapter.
        setupRecyclerView()
        getGoodsListValue()
    }

    private fun getBundle() {
        // Without arguments, an empty Module is kept; with arguments, a missing or wrongly typed
        // "pass_Module" makes the cast throw.
        mObjectModule = Module()
        if(arguments != null) {
           val aBundle = requireArguments()
           mObjectModule = aBundle.getSerializable("pass_Module") as Module
        }
    }

    private fun clickListener() {
        // The search icon toggles the search container; opening it goes through
        // enableSearch(true), which also reapplies the current query to the adapter.
        mView.findViewById<ImageView>(ViewIds.common_nav_search_img).setOnClickListener {
            val relLayout = mView.findViewById<RelativeLayout>(ViewIds.search_view_main_LAY)
            if (relLayout.visibility == View.VISIBLE) {
                enableSearch(false)
            } else {
                enableSearch(true)
            }
        }
        mView.findViewById<ImageView>(ViewIds.common_nav_save_img).visibility = View.GONE

        // Builds three single-entry menu lists for Pending, Dispatched and Delivered and passes
        // them to showCategoryMenu, which sets the final names and types again before showing the
        // popup.
        mView.findViewById<ImageView>(ViewIds.common_nav_more_img).setOnClickListener { view: View? ->
           val aPendingMenu = ContextMenu()
            val aDispatchedMenu = ContextMenu()
            val aDeliveredMenu = ContextMenu()
            val aMenuPending = ArrayList<ContextMenu>()
            val aMenuDispatch = ArrayList<ContextMenu>()
            val aMenuDelivered = ArrayList<ContextMenu>()
            aPendingMenu.displayName = "Pending"
            aPendingMenu.type = "0"
            aPendingMenu.diaplayType = "1"
            aDispatchedMenu.displayName = "Dispatched"
            aDispatchedMenu.type = "1"
            aDispatchedMenu.diaplayType = "2"
            aDeliveredMenu.displayName = "Delivered"
            aDeliveredMenu.type = "2"
            aDeliveredMenu.diaplayType = "3"
            aMenuPending.addAll(listOf(aPendingMenu))
            aMenuDispatch.addAll(listOf(aDispatchedMenu))
            aMenuDelivered.addAll(listOf(aDeliveredMenu))
            val aToolbar = mView.findViewById<Toolbar>(ViewIds.common_toolbar_nav)
            showCategoryMenu(aToolbar, aMenuPending, aMenuDispatch, aMenuDelivered)
        }

        mView.findViewById<ImageView>(ViewIds.toolbar_back_icon).setOnClickListener(View.OnClickListener {
            mFragmentManager.onBackPress()
        })
    }

    /**
     * Showing search makes the container, the SearchView and the filter row visible and wires the
     * listeners; hiding only hides the container, so any filter already applied stays on the
     * adapter.
     */
    private fun enableSearch(enable: Boolean) {
        if (enable) {
            val relLayout = mView.findViewById<RelativeLayout>(ViewIds.search_view_main_LAY)
            relLayout.visibility = View.VISIBLE
            val searchView = mView.findViewById<SearchView>(ViewIds.search_view)
            searchView.visibility = View.VISIBLE
            val writeFileNameLinLayout = mView.findViewById<LinearLayout>(ViewIds.lin_filter)
            writeFileNameLinLayout.visibility = View.VISIBLE
            mView.findViewById<SearchView>(ViewIds.search_view)
                .setQueryHint("Search...")
            searchOption()
        } else {
            val relLayout = mView.findViewById<RelativeLayout>(ViewIds.search_view_main_LAY)
            relLayout.visibility = View.GONE
        }
    }

    private fun searchOption() {
        // Reapplies whatever query is already in the SearchView, so reopening search over a
        // freshly built adapter restores the same filtering.
        mSimpleListAdapter
            .getFilter().filter(mView.findViewById<SearchView>(ViewIds.search_view).query)
         mView.findViewById<SearchView>(ViewIds.search_view).setOnClickListener { view: View? ->
            mView.findViewById<SearchView>(ViewIds.search_view).isIconified = false
        }
        mView.findViewById<SearchView>(ViewIds.search_view)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }

                // Each text change refilters the adapter; returning false leaves the SearchView's
                // own handling in place.
                override fun onQueryTextChange(newText: String): Boolean {
                    mSimpleListAdapter.getFilter().filter(newText)
                    return false
                }
            })
        mView.findViewById<SearchView>(ViewIds.search_view)
            .setOnCloseListener {
                mView.findViewById<SearchView>(ViewIds.search_view)
                    .setQuery("", false)
                mView.findViewById<SearchView>(ViewIds.search_view).isIconified =
                    false
                false
            }
    }

    /**
     * Same wiring as searchOption, but it targets mSimpleDispacthListAdapter; that lateinit
     * adapter is only assigned in setupdispatchRecyclerView, which must run first.
     */
    private fun searchDispatchOption() {
        mSimpleDispacthListAdapter
            .getFilter().filter(mView.findViewById<SearchView>(ViewIds.search_view).query)
        mView.findViewById<SearchView>(ViewIds.search_view).setOnClickListener { view: View? ->
            mView.findViewById<SearchView>(ViewIds.search_view).isIconified = false
        }
        mView.findViewById<SearchView>(ViewIds.search_view)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    mSimpleDispacthListAdapter.getFilter().filter(newText)
                    return false
                }
            })
        mView.findViewById<SearchView>(ViewIds.search_view)
            .setOnCloseListener {
                mView.findViewById<SearchView>(ViewIds.search_view)
                    .setQuery("", false)
                mView.findViewById<SearchView>(ViewIds.search_view).isIconified =
                    false
                false
            }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setToolbar() {
        try {
            // A back stack count of 1 treats this screen as the root and shows the drawer icon;
            // any other count shows the back arrow instead.
            val selectCount: Int = mFragmentManager.getMBackStackCount()
            if (selectCount == 1) {
                mView.findViewById<ImageView>(ViewIds.toolbar_nav_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(ViewIds.toolbar_back_icon).visibility =
                    View.GONE
                mView.findViewById<ImageView>(ViewIds.common_nav_more_img).visibility = View.VISIBLE

                mView.findViewById<ImageView>(ViewIds.toolbar_nav_icon)
                    .setOnClickListener { (activity as TKMainActivity).openDrawer() }

                mView.findViewById<ImageView>(ViewIds.common_nav_save_img).visibility = View.GONE

                mView.findViewById<TextView>(ViewIds.toolbar_nav_header_txt).text =
                    mObjectModule.getModuleName() ?:""
            } else {
                mView.findViewById<ImageView>(ViewIds.toolbar_nav_icon).visibility = View.GONE
                mView.findViewById<ImageView>(ViewIds.toolbar_back_icon).visibility =
                    View.VISIBLE
                mView.findViewById<ImageView>(ViewIds.common_nav_more_img).visibility = View.VISIBLE
            }
            val mHeaderTitle: TextView = mView.findViewById(ViewIds.toolbar_nav_header_txt)
            // The title is set again outside the branch, so both root and pushed screens show the
            // module name, or an empty string when it is null.
            mHeaderTitle.text = mObjectModule.getModuleName() ?: ""
            val aNotificationCountHelper = TKHelper()
            aNotificationCountHelper.setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getGoodsListValue() {
        // Clear and addAll keep the same list object that the adapter holds; notifyDataSetChanged
        // must follow, or the RecyclerView keeps showing the old rows.
        aDeliveryRequesHeadertList.clear()
        // Loads headers whose status matches aStatus; the third argument is always 1 in this
        // class.
        aDeliveryRequesHeadertList.addAll(mDBHelper.getDeliveryRequestHeaderList("Comm_DeliveryRequestHeader", aStatus, 1))
        mSimpleListAdapter.notifyDataSetChanged()
        // An empty result swaps the list area for the "No Active Delivery Request Found" message;
        // otherwise the message is hidden and the list is shown.
        if (aDeliveryRequesHeadertList.isEmpty()) {
            mView.findViewById<RelativeLayout>(ViewIds.no_list_data_found_layout).visibility = View.VISIBLE
            mView.findViewById<AppCompatTextView>(ViewIds.no_list_data_found).text = "No Active Delivery Request Found"
            mView.findViewById<RelativeLayout>(ViewIds.recycler_layout).visibility = View.GONE
        } else {
            mView.findViewById<RelativeLayout>(ViewIds.no_list_data_found_layout).visibility = View.GONE
            mView.findViewById<RelativeLayout>(ViewIds.recycler_layout).visibility = View.VISIBLE
        }
    }

    private fun setupRecyclerView() {
        val myLayoutManager = LinearLayoutManager(mContext)
        mGoodsRecyclerView.layoutManager = myLayoutManager
        mGoodsRecyclerView.setHasFixedSize(true)
        // A new adapter is created on each call over the same backing list and the current
        // mRefreshListener.
        mSimpleListAdapter = COMActiveDispatchDeliveryListAdapter(requireActivity(), aDeliveryRequesHeadertList, this, mObjectModule, mRefreshListener)
        mGoodsRecyclerView.adapter = mSimpleListAdapter
        // Empty filter strings and an empty argument list count every row in the table, whatever
        // aStatus is.
        aSimpleListTotalCount = mDBHelper.getDbValueCount("Comm_DeliveryRequestHeader", "", "", "", ArrayList<Any>())
        val aPagingLimit = 20
        val aPagingLimited = Integer.valueOf("$aPagingLimit")
        // Integer division: 45 rows gives 45 / 20 = 2, and 19 rows gives 0.
        val aTotalPage = if (aSimpleListTotalCount > 0) aSimpleListTotalCount / aPagingLimited else 0
        // The listener is stored in myEndlessScrollListener; this method does not add it to
        // mGoodsRecyclerView.
        myEndlessScrollListener = object : EndlessRecyclerViewScrollListener(myLayoutManager) {
            override fun onLoadMore(
                page: Int, totalItemsCount: Int, view: RecyclerView,
            ) {
                try {
                    if (aSimpleListTotalCount > 0) {
                        // With aTotalPage 2, loads happen while mOffset is 0, 1 or 2; after the
                        // third load mOffset is 3 and the next call hides the progress bar
                        // instead.
                        if (aTotalPage >= mOffset) {
                            mSimpleListAdapter.setProgressBarVisibility(true)
                            // The notify call is posted so that it runs after the current scroll
                            // callback rather than during it.
                            mGoodsRecyclerView.post { mSimpleListAdapter.notifyDataSetChanged() }
                            loadNextDataFromApi()
                        } else {
                            mSimpleListAdapter.setProgressBarVisibility(false)
                            mGoodsRecyclerView.post { mSimpleListAdapter.notifyDataSetChanged() }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Mirrors setupRecyclerView for COMActiveDispatchListAdapter over aDispatchHeadertList; the
     * page total still comes from the Comm_DeliveryRequestHeader count.
     */
    private fun setupdispatchRecyclerView() {
        val myLayoutManager = LinearLayoutManager(mContext)
        mGoodsRecyclerView.layoutManager = myLayoutManager
        mGoodsRecyclerView.setHasFixedSize(true)
        mSimpleDispacthListAdapter = COMActiveDispatchListAdapter(requireActivity(), aDispatchHeadertList, this, mObjectModule, mRefreshListener)
        mGoodsRecyclerView.adapter = mSimpleDispacthListAdapter
        aSimpleListTotalCount = mDBHelper.getDbValueCount("Comm_DeliveryRequestHeader", "", "", "", ArrayList<Any>())
        val aPagingLimit = 20
        val aPagingLimited = Integer.valueOf("$aPagingLimit")
        val aTotalPage = if (aSimpleListTotalCount > 0) aSimpleListTotalCount / aPagingLimited else 0
        myEndlessScrollListener = object : EndlessRecyclerViewScrollListener(myLayoutManager) {
            override fun onLoadMore(
                page: Int, totalItemsCount: Int, view: RecyclerView,
            ) {
                try {
                    if (aSimpleListTotalCount > 0) {
                        if (aTotalPage >= mOffset) {
                            mSimpleDispacthListAdapter.setProgressBarVisibility(true)
                            mGoodsRecyclerView.post { mSimpleListAdapter.notifyDataSetChanged() }
                            loadNextDispatchDataFromApi()
                        } else {
                            mSimpleDispacthListAdapter.setProgressBarVisibility(false)
                            mGoodsRecyclerView.post { mSimpleDispacthListAdapter.notifyDataSetChanged() }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * load next set of data
     */
    private fun loadNextDataFromApi() {
        // Increases the page counter before appending, so the onLoadMore check sees the new value
        // on its next call.
        mOffset += NO_OF_PAGE_LOAD_OFFSET
        aDeliveryRequesHeadertList.addAll(
            mDBHelper.getDeliveryRequestHeaderList("Comm_DeliveryRequestHeader", "1", 1)
        )
    }

    private fun loadNextDispatchDataFromApi() {
        // Adds dispatch headers queried with status "2" to the dispatch list; the offset counter
        // is the same one used by the delivery list.
        mOffset += NO_OF_PAGE_LOAD_OFFSET
        aDispatchHeadertList.addAll(
            mDBHelper.getDispatchHeaderList("Comm_DeliveryRequestHeader", "2", 1)
        )
    }
    
    /**
     * Public toggle between the empty-result message and the list; both branches set the message
     * text from the module name, and the !! throws if that name is null.
     */
    fun searchResult(hasResult: Boolean) {
        if (hasResult) {
            mView.findViewById<AppCompatTextView>(ViewIds.no_list_data_found).visibility = View.GONE
            mView.findViewById<RelativeLayout>(ViewIds.no_list_data_found_layout).visibility = View.GONE
            mView.findViewById<AppCompatTextView>(ViewIds.no_list_data_found).text = TKHelper().showText(mObjectModule.getModuleName()!!)
            mGoodsRecyclerView.visibility = View.VISIBLE
        } else {
            mView.findViewById<AppCompatTextView>(ViewIds.no_list_data_found).visibility = View.VISIBLE
            mView.findViewById<RelativeLayout>(ViewIds.no_list_data_found_layout).visibility = View.VISIBLE
            mView.findViewById<AppCompatTextView>(ViewIds.no_list_data_found).text = TKHelper().showText(mObjectModule.getModuleName()!!)
            mGoodsRecyclerView.visibility = View.GONE
        }
    }
    
    private val mSyncProcessReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action != null && intent.action.equals("TKV2_BROADCAST_SYNC_WORK_STATUS", ignoreCase = true)) {
                    // Broadcasts can arrive off the main thread, so all view and list work is
                    // moved onto the UI thread; the activity!! throws if the fragment has been
                    // detached, and the surrounding catch handles it.
                    activity!!.runOnUiThread {
                        val bundle = intent.getBundleExtra("resultData")
                        // The bundle!! throws when the intent has no "resultData" extra; that is
                        // caught below, and nothing else happens for that broadcast.
                        val syncType: String = bundle!!.getString("syncType") ?: ""
                        val syncStatus: Boolean = bundle.getBoolean("syncStatus")
                        val isSyncActive: Boolean = bundle.getBoolean("isSyncActive")
                        val progressStatus = bundle.getInt("progressStatus")
                        val progressMessage = bundle.getString("progressMessage")
                        // For type "A": success with no active sync reloads once; failure while
                        // still active means a sync in progress and does nothing; every other
                        // combination, such as failure with no active sync, shows a "Sync failure"
                        // alert.
                        if (syncType.equals("A", ignoreCase = true)) {
                            if (syncStatus && !isSyncActive) {
                                if (syncBroadCastReceive == false) {
                                    syncBroadCastReceive = true
                                    getGoodsListValue()
                                }
                            } else if (!syncStatus && isSyncActive) {
                            } else {
                                TKHelper().showAlert(mContext!!, "Sync failure");
                            }
                        }
                        // Logging runs for every sync type, not only "A".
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

    /**
     * Only the listener is stored; it reaches an adapter the next time setupRecyclerView builds
     * one, such as on onResume or a status change.
     */
    fun setaRefreshListener(aRefreshListener: RefreshListener, mObjectModule: Module) {
        this.mRefreshListener = aRefreshListener
    }

    private fun showCategoryMenu(
        aToolbar: Toolbar,
        aFormContext: ArrayList<ContextMenu>,
        aViewContext: ArrayList<ContextMenu>,
        aViewContext1: ArrayList<ContextMenu>,
    ) {
        // Merges the three lists into one menu in Pending, Dispatched, Delivered order,
        // overwriting each entry's name and type codes; the selection handler below branches only
        // on type.
        val aMenuItems = ArrayList<ContextMenu>()

        for (aDetailDTO in aFormContext) {
            aDetailDTO.displayName = "Pending" ?: ""
            aDetailDTO.type = "0"
            aDetailDTO.diaplayType = "1"
            aMenuItems.add(aDetailDTO)
        }

        for (aDetailDTO in aViewContext) {
            aDetailDTO.displayName = "Dispatched" ?: ""
            aDetailDTO.type = "1"
            aDetailDTO.diaplayType = "1"
            aMenuItems.add(aDetailDTO)
        }

        for (aDetailDTO in aViewContext1) {
            aDetailDTO.displayName = "Delivered" ?: ""
            aDetailDTO.type = "2"
            aDetailDTO.diaplayType = "2"
            aMenuItems.add(aDetailDTO)
        }

        val popupMenu = CategoryDropdownMenu(activity, aMenuItems)
        popupMenu.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupMenu.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupMenu.isOutsideTouchable = true
        popupMenu.isFocusable = true
        popupMenu.elevation = 5.0f
        popupMenu.isClippingEnabled = true

        popupMenu.setBackgroundDrawable(null)
        // On API 24 and later, the popup is placed against the window's decor view: x is the
        // toolbar's window x plus its width, minus the offset TKHelper.pxFromDp returns for 150; y
        // is just below the toolbar's bottom edge. Older versions anchor it as a dropdown under
        // the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            aToolbar.getLocationInWindow(location)
            val listener = popupMenu.showAtLocation(
                requireActivity().window.decorView, 0,
                location[0] + aToolbar.width - TKHelper.pxFromDp(requireActivity(), 150),
                location[1] + aToolbar.height
            )
        } else popupMenu.showAsDropDown(aToolbar)

        // overlapAnchor and update() are applied after the popup is shown, so update() pushes the
        // changed settings to the visible window.
        popupMenu.overlapAnchor = true
        popupMenu.update()

        popupMenu.setCategorySelectedListener { v, itemCode ->
            popupMenu.dismiss()

            // Maps menu type to the status used by the query: "0" gives "1", "1" gives "2" and "2"
            // gives "3"; any other type leaves aStatus and the list unchanged.
            if (itemCode.type == "0") {
                aStatus = "1"
                // The adapter is rebuilt before reloading, so the list shows only the rows for the
                // new status.
                setupRecyclerView()
                getGoodsListValue()
            } else if (itemCode.type == "1") {
                aStatus = "2"
                setupRecyclerView()
                getGoodsListValue()
            } else if (itemCode.type == "2") {
                aStatus = "3"
                setupRecyclerView()
                getGoodsListValue()
            }
        }
    }

    @SuppressLint("RestrictedApi")
    fun onResumeFragment() {
        setupRecyclerView()
        getGoodsListValue()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Pairs with the registration in onCreateView; mContext!! throws if onCreateView never
            // ran, and the catch absorbs that.
            LocalBroadcastManager.getInstance(mContext!!).unregisterReceiver(mSyncProcessReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
