/*
 * Shows a list of goods arrival headers read from the local table comm_GoodsArrivalHeader, with
 * search, a status menu, an add button and barcode scanning. onCreateView inflates the layout,
 * registers a local sync broadcast receiver and runs init. init reads the Module argument, wires
 * the toolbar and click handlers, builds the RecyclerView adapter and loads the first rows.
 * getGoodsListValue is the main reload path: onResume, refresh callbacks from the details screen,
 * a finished type-A sync and status menu choices all call it, and each call filters by the shared
 * aStatus field. The receiver registered in onCreateView is unregistered in onDestroy.
 */
package com.pelronix.tkenterprise.screens.communicare

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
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
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.communicare.COMGoodsListAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.helper.uisettings.UISettingsHelper
import com.pelronix.tkenterprise.listener.EndlessRecyclerViewScrollListener
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalHeader
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.pelronix.tkenterprise.helper.getDbValueCount

/**
 * Implements RefreshListener so that COMGoodsArrivalDetails, opened from the add button or the
 * menu, can call back into onRefreshUpdate and reload this list.
 */
class COMGoodsArrivalList : Fragment(),RefreshListener {

    var mContext: Context? = null
    lateinit var mGoodsRecyclerView: RecyclerView
    lateinit var mSimpleListAdapter: COMGoodsListAdapter
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    /**
     * Page counter for loadNextDataFromApi; it starts at 0 and moves up by NO_OF_PAGE_LOAD_OFFSET
     * on each loaded page.
     */
    private var mOffset: Int = 0
    /**
     * Row count of the whole table with no status filter, set in setupRecyclerView and used by the
     * scroll listener to skip paging when it is 0.
     */
    var aSimpleListTotalCount: Int = 0

    private lateinit var mObjectModule: Module
    private lateinit var mAddGoodsBTN :FloatingActionButton
    private var myEndlessScrollListener: EndlessRecyclerViewScrollListener? = null
    private var mgProgressDialog: TKProgressDialog? = null
    private val TAG = "COMGoodsArrivalList"
    /**
     * Latch for the sync receiver. It is set to true the first time a finished type-A sync reloads
     * the list, and nothing in this class sets it back, so later successful syncs do not reload
     * again.
     */
    private var syncBroadCastReceive = false
    /**
     * Rows currently shown. getGoodsListValue replaces this reference with a new list on each
     * reload, and loadNextDataFromApi appends to whichever list it holds at that time.
     */
    var aGoodsArrivalList = ArrayList<GoodsArrivalHeader>()
    private val NO_OF_PAGE_LOAD_OFFSET = 1
    lateinit var mView: View
    /**
     * Status filter passed to every getGoodsArrivalHeader query. It starts at "0", and the menu
     * handler in showCategoryMenu sets it to "3", "4" or "5".
     */
    private var aStatus = "0"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_comgoods_arrival_list, container, false)
        mContext = requireActivity()
        setHasOptionsMenu(true)
        init(mView)

        // Any earlier registration is removed before the receiver is registered here; it is
        // finally removed in onDestroy.
        // LocalBroadcastManager.unregisterReceiver drops every filter registered for it.
        val aGoodsArrivalSyncReceiver = IntentFilter("TKV2_BROADCAST_SYNC_WORK_STATUS")

        LocalBroadcastManager.getInstance(mContext!!).unregisterReceiver(mSyncProcessReceiver)
        LocalBroadcastManager.getInstance(
            mContext!!
        ).registerReceiver(mSyncProcessReceiver, aGoodsArrivalSyncReceiver)

        return mView
    }

    /**
     * This runs after onCreateView, so mAddGoodsBTN and the toolbar already exist when their
     * colours are applied here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mContext?.let { UIBuildingHelper(it) }?.updateToolbarColor(
            view.findViewById<Toolbar>(R.id.common_toolbar_nav)
        )

        UIBuildingHelper(mContext!!).updateFabBackgroundColor(mAddGoodsBTN)
        updateStatusBarColor()
    }

    /**
     * Paints the system status bar with the configured app header colour, which UISettingsHelper
     * reads for each call.
     */
    fun updateStatusBarColor() {
        val mHeaderColor: Int = UISettingsHelper(mContext!!).getAppHeaderBackground()
        val window: Window = requireActivity().window
        // The window needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, with translucent status cleared,
        // before setStatusBarColor has any visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setStatusBarColor(mHeaderColor)
    }

    fun init(mView: View) {

        mDBHelper = TKDbHelper(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        mGoodsRecyclerView = mView.findViewById(R.id.goods_list_RV)
        mAddGoodsBTN = mView.findViewById(R.id.add_goods)
        // The order matters. getBundle must set mObjectModule before setToolbar reads the module
        // name, and setupRecyclerView must create mSimpleListAdapter before getGoodsListValue
        // calls update on it.
        getBundle()
        setToolbar()
        clickListener()
        setupRecyclerView()
        getGoodsListValue()

    }

    /**
     * runBlocking blocks the calling thread until the launched child finishes, so the FAB tint is
     * applied before this method returns. The async colour read runs on the same runBlocking event
     * loop and not on a separate thread.
     */
    @Throws(InterruptedException::class)
    fun floatingButtoncolorchange() {
        runBlocking {
            launch {
                val mFabButtonBackgroundColor: Deferred<Int> = async {
                    UISettingsHelper(mContext!!).getAppFloatingButtonBackgroundColor()
                }
                mAddGoodsBTN.setBackgroundTintList(
                    ColorStateList.valueOf(mFabButtonBackgroundColor.await())
                )
            }
        }
    }

    /**
     * Falls back to an empty Module when there are no arguments. When arguments exist, they must
     * hold a Module under "pass_Module", or the cast throws.
     */
    private fun getBundle() {
        mObjectModule = Module()
        if (arguments != null) {

            val bundle = requireArguments();
            mObjectModule = bundle.getSerializable("pass_Module") as Module;
        }
    }

    @SuppressLint("MissingInflatedId")
    private fun clickListener() {

        // Toggles the search area according to the current visibility of search_view_main_LAY.
        mView!!.findViewById<ImageView>(R.id.common_nav_search_img).setOnClickListener {
            val searchVisibiltyCode =
                mView!!.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility

            if (searchVisibiltyCode == View.VISIBLE) {
                enableSearch(false)
            } else {
                enableSearch(true)
            }
        }
        mView!!.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE

        // Builds one-item lists for the menu. showCategoryMenu overwrites the names and types set
        // here, and it ignores the first list (aPackageList), so the popup shows four entries in
        // this order: Package Assigned, Partially Arrived, Arrived, WH Completed.
        mView!!.findViewById<ImageView>(R.id.common_nav_more_img).setOnClickListener {
            var aPackageMenuForm = ContextMenu()
            var aPartialForm = ContextMenu()
            var aArrivedForm = ContextMenu()
            var aWHForm = ContextMenu()
            var aAssigndForm = ContextMenu()

            var aPackageList: ArrayList<ContextMenu> = ArrayList()
            var aPartialList: ArrayList<ContextMenu> = ArrayList()
            var aArrivedList: ArrayList<ContextMenu> = ArrayList()
            var aWHList: ArrayList<ContextMenu> = ArrayList()
            var aAssigndList: ArrayList<ContextMenu> = ArrayList()

            aAssigndForm.setDisplayName("Package Assigned")
            aAssigndForm.setType("3")
            aAssigndForm.setDiaplayType("4")

            aPartialForm.setDisplayName("Partially Arrived")
            aPartialForm.setType("1")
            aPartialForm.setDiaplayType("2")

            aArrivedForm.setDisplayName("Arrived")
            aArrivedForm.setType("2")
            aArrivedForm.setDiaplayType("3")

            aArrivedForm.setDisplayName("WH Completed")
            aArrivedForm.setType("3")
            aArrivedForm.setDiaplayType("4")

            aPackageList.addAll(listOf(aPackageMenuForm))
            aPartialList.addAll(listOf(aPartialForm))
            aArrivedList.addAll(listOf(aArrivedForm))
            aWHList.addAll(listOf(aWHForm))
            aAssigndList.addAll(listOf(aAssigndForm))

            var aToolbar: Toolbar = mView!!.findViewById(R.id.common_toolbar_nav)

            showCategoryMenu(
                aToolbar,
                aPackageList,
                aPartialList,
                aArrivedList,
                aWHList,
                aAssigndList
            )
        }

        mView!!.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
            mFragmentManager.onBackPress()
        }

        // Opens the details screen with the module and an "add" marker, and registers this
        // fragment as its refresh listener so the list reloads when it reports back.
        mAddGoodsBTN.setOnClickListener {

            val bundle = Bundle();
            bundle.putSerializable("pass_Module", mObjectModule)
            bundle.putSerializable("add", "add")

            val aFragment = COMGoodsArrivalDetails()
            aFragment.setaRefreshListener(this, mObjectModule);

            mFragmentManager.updateContent(
                aFragment,
                "COMGoodsArrivalDetails",
                bundle
            )
        }

        // Picks the scan path from the saved SETTINGS_SCAN_MODE preference. Both paths assume the
        // host activity is TKMainActivity, or the cast throws.
        mView!!.findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            if (TKPrefs.getString("SETTINGS_SCAN_MODE", "") == "External Scanner") {
                (activity as TKMainActivity).barcodeScanClick()

            } else {
                (activity as TKMainActivity).barcodeInternalScan()
            }
        }
    }

    /**
     * Showing the search area also calls searchOption, which reapplies the current query and
     * attaches listeners. Hiding it only sets the outer layout to GONE and leaves any adapter
     * filter in place.
     */
    private fun enableSearch(aFlag: Boolean) {

        if (aFlag) {
            mView!!.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility = View.VISIBLE
            mView!!.findViewById<SearchView>(R.id.search_view).visibility = View.VISIBLE
            mView!!.findViewById<LinearLayout>(R.id.lin_filter).visibility = View.VISIBLE
            mView!!.findViewById<SearchView>(R.id.search_view).queryHint = "Search..."
            searchOption()

        } else {
            mView!!.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility = View.GONE
        }
    }

    private fun searchOption() {

        // Reapplies any query left in the SearchView, so the list matches the visible text as soon
        // as search reopens.
        mSimpleListAdapter.filter.filter(mView.findViewById<SearchView>(R.id.search_view).query)

        mView.findViewById<SearchView>(R.id.search_view).setOnClickListener {
            mView.findViewById<SearchView>(R.id.search_view).setIconified(false);
        }


        // Filters on every text change. Returning false from both callbacks leaves SearchView's
        // default handling in place, so submit does nothing extra here.
        mView.findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object :
            androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextChange(query: String?): Boolean {
                mSimpleListAdapter.filter.filter(query)
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })

        // Clears the query text without submitting and keeps the view expanded. Returning false
        // lets SearchView continue its own close handling.
        mView.findViewById<SearchView>(R.id.search_view).setOnCloseListener {
            mView.findViewById<SearchView>(R.id.search_view).setQuery("", false)
            mView.findViewById<SearchView>(R.id.search_view).setIconified(false);
            false
        }

    }

    private fun setToolbar() {

        try {
            mView!!.findViewById<TextView>(R.id.toolbar_nav_header_txt).setText(mObjectModule.getModuleName() ?: "")
            // A back stack count of 1 is treated as the root screen, which shows the drawer icon.
            // Any deeper count shows the back arrow instead.
            if (mFragmentManager.getMBackStackCount() == 1) {

                mView!!.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                mView!!.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                mView!!.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE

                // Open drawer on click listener.
                mView!!.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                    (activity as TKMainActivity).openDrawer()
                }
                mView!!.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            } else {
                mView!!.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                mView!!.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                mView!!.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE

            }
            TKHelper().setNotificationCountwithNavigation(mDBHelper, mView!!, mFragmentManager)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reloads every row for the current aStatus, with empty limit and offset strings passed to
     * getGoodsArrivalHeader.
     */
    private fun getGoodsListValue() {

        // Any failure here, including a null module name on the empty path, is caught and logged.
        // The previous list and visibility then stay as they were.
        try {
            // A fresh list is built for each reload, so rows appended earlier by paging are not
            // carried over.
            aGoodsArrivalList = ArrayList()

            aGoodsArrivalList.addAll(
               mDBHelper.getGoodsArrivalHeader(
                    "comm_GoodsArrivalHeader",
                    "", "",aStatus, 1
                )

            )

            // Only a non-empty result is pushed to the adapter. On an empty result the adapter
            // keeps its previous rows while the RecyclerView is hidden and the empty-state message
            // shows instead.
            if (aGoodsArrivalList!!.size > 0) {

                mSimpleListAdapter.update(aGoodsArrivalList)

                mView.findViewById<RecyclerView>(R.id.goods_list_RV).visibility = View.VISIBLE
                mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = View.GONE
            } else {
                mView.findViewById<RecyclerView>(R.id.goods_list_RV).visibility = View.GONE
                mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = View.VISIBLE
                mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).setText(
                    TKHelper().showText(
                        mObjectModule.getModuleName()!!
                    )
                )

            }
        } catch (e: Exception) {
            Log.e(TAG, "getGoodsListValue failed", e)
        }
    }

    /**
     * Created when the fragment is constructed, so it already exists when onCreateView unregisters
     * and then registers it.
     */
    private val mSyncProcessReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals(
                            "TKV2_BROADCAST_SYNC_WORK_STATUS",
                            ignoreCase = true
                        )
                    ) {
                        // The handling is posted to the UI thread because it changes views and
                        // shows alerts. The bundle fields read here come from the "resultData"
                        // extra of the sync broadcast.
                        activity!!.runOnUiThread(Runnable {
                            val mBundle: Bundle? = intent.getBundleExtra("resultData")
                            val mSyncType = mBundle!!.getString(
                                "syncType"
                            ) ?: ""
                            val mSyncStatus = mBundle.getBoolean(
                                "syncStatus"
                            )
                            val mIsSyncActive = mBundle.getBoolean(
                                "isSyncActive"
                            )
                            val mProgressStatus = mBundle.getInt(
                                "progressStatus"
                            )
                            val mProgressMessage = mBundle.getString(
                                "progressMessage"
                            )
                            // This applies only to sync type "A". Finished and no longer active
                            // reloads the list. Only not finished and inactive raises the "Sync
                            // failure" alert; a sync still active shows nothing.
                            if (mSyncType.equals("A", ignoreCase = true)) {
                                if (mSyncStatus && !mIsSyncActive) {
                                    // For example, the first broadcast with syncType "A",
                                    // syncStatus true and isSyncActive false reloads the list. A
                                    // second such broadcast finds the latch already set and only
                                    // logs.
                                    if (!syncBroadCastReceive) {
                                        syncBroadCastReceive = true
                                        getGoodsListValue()
                                    }
                                } else if (!mSyncStatus && !mIsSyncActive) {
                                    TKHelper().showAlert(mContext!!, "Sync failure")
                                }
                            }
                            if (mSyncStatus) {
                                Log.e(TAG, "mSyncProcessReceiver Sync Success")
                            } else {
                                Log.d(TAG, "mSyncProcessReceiver Sync Failed")
                            }
                        })
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds a new adapter around the current aGoodsArrivalList and attaches it. The menu handler
     * calls this again each time it changes aStatus, before reloading.
     */
    private fun setupRecyclerView() {
        val myLayoutManager: LinearLayoutManager = LinearLayoutManager(mContext)
        mGoodsRecyclerView.setLayoutManager(myLayoutManager)
        mGoodsRecyclerView.setHasFixedSize(true)

        mSimpleListAdapter = COMGoodsListAdapter(
            requireActivity(),
            aGoodsArrivalList,
            this,mObjectModule
        )
        mGoodsRecyclerView.setAdapter(mSimpleListAdapter)


        // The count uses empty filters, so it covers the whole table and not only rows with the
        // current aStatus.
        aSimpleListTotalCount = mDBHelper.getDbValueCount(
            "comm_GoodsArrivalHeader",
            "", "", "",ArrayList<Any>()
        )

        var aTotalPage =0

        if (aSimpleListTotalCount>0){
            // Integer division by a page size of 20. For example, 45 rows give aTotalPage 2, and
            // 19 rows give 0.
            aTotalPage = aSimpleListTotalCount / Integer.parseInt("20")
        }



        // aTotalPage is captured here, so it keeps the value computed when this listener was
        // created.
        myEndlessScrollListener = object : EndlessRecyclerViewScrollListener(myLayoutManager ) {
            override fun onLoadMore(
                page: Int,
                totalItemsCount: Int,
                view: RecyclerView
            ) {
                try {
                    if (aSimpleListTotalCount > 0) { // check if there is any data

                        // Pages keep loading while aTotalPage >= the offset. With aTotalPage 2,
                        // offsets 0, 1 and 2 each show the progress row and load the next page,
                        // moving the offset to 1, 2 and 3. At offset 3 the progress row is hidden.
                        if (!(aTotalPage >= getOffSet())) {
                            mSimpleListAdapter.setProgressBarVisibility(false)
                            mGoodsRecyclerView.post(Runnable { mSimpleListAdapter.notifyDataSetChanged() })
                        } else {
                            mSimpleListAdapter.setProgressBarVisibility(true)
                            mGoodsRecyclerView.post(Runnable { mSimpleListAdapter.notifyDataSetChanged() })
                            loadNextDataFromApi()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Moves the offset up first, then asks for up to 20 rows at that offset with the current
     * status, and appends them to aGoodsArrivalList. The adapter is not updated in this method.
     */
    private fun loadNextDataFromApi() {

        setOffset(getOffSet() + NO_OF_PAGE_LOAD_OFFSET)
        aGoodsArrivalList.addAll(
            mDBHelper.getGoodsArrivalHeader(
                "comm_GoodsArrivalHeader",
                "20",
                getOffSet().toString(),
                aStatus,1
            )
        )

    }

    /**
     * Switches between the list and the empty-state layout. Both branches reset the empty message
     * to TKHelper().showText of the module name, which must not be null.
     */
    fun searchResult(aFlag: Boolean) {

        if (aFlag) {
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility = View.GONE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = View.GONE
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found)
                .setText(TKHelper().showText(mObjectModule.getModuleName()!!))
            mGoodsRecyclerView.visibility = View.VISIBLE
        } else {
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility = View.VISIBLE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = View.VISIBLE
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found)
                .setText(TKHelper().showText(mObjectModule.getModuleName()!!))
            mGoodsRecyclerView.visibility = View.GONE
        }

    }

    private fun setOffset(aPage: Int) {
        mOffset = aPage
    }

    private fun getOffSet(): Int {
        return mOffset
    }

    /**
     * The tab id and module passed in are not used; any refresh request reloads the list with the
     * current status.
     */
    override fun onRefreshUpdate(passTabId: String, mPassObject: Module) {
        getGoodsListValue()
    }

    /**
     * Public reload entry that does the same thing as onResume.
     */
    fun onResumeFragment() {
        getGoodsListValue()
    }

    /**
     * Only the second to fifth lists are read, and each item in them is renamed and retyped here,
     * which fixes the popup order and the type strings that the selection handler checks.
     */
    private fun showCategoryMenu(
        aToolbar: Toolbar,
        aFormContext: ArrayList<ContextMenu>,
        aViewContext: ArrayList<ContextMenu>,
        aViewContext1: ArrayList<ContextMenu>,
        aViewContext2: ArrayList<ContextMenu>,
        aViewContext3: ArrayList<ContextMenu>
    ) {

        var aMainList: ArrayList<ContextMenu> = ArrayList()
        for (aDraft: ContextMenu in aViewContext3) {
            aDraft.setDisplayName("Package Assigned")
            aDraft.setType("1")
            aDraft.setDiaplayType("1")
            aMainList.add(aDraft)
        }
        for (aDraft: ContextMenu in aViewContext) {
            aDraft.setDisplayName("Partially Arrived")
            aDraft.setType("2")
            aDraft.setDiaplayType("2")
            aMainList.add(aDraft)
        }
        for (aDraft: ContextMenu in aViewContext1) {
            aDraft.setDisplayName("Arrived")
            aDraft.setType("3")
            aDraft.setDiaplayType("3")
            aMainList.add(aDraft)
        }
        for (aDraft: ContextMenu in aViewContext2) {
            aDraft.setDisplayName("WH Completed")
            aDraft.setType("4")
            aDraft.setDiaplayType("4")
            aMainList.add(aDraft)
        }

        var mDraftPopWindow: CategoryDropdownMenu = CategoryDropdownMenu(getActivity(), aMainList)
        mDraftPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        mDraftPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        mDraftPopWindow.setOutsideTouchable(true)
        mDraftPopWindow.setFocusable(true)
        mDraftPopWindow.setElevation(5f)
        mDraftPopWindow.setClippingEnabled(true)
        mDraftPopWindow.setBackgroundDrawable(null)

        // On API 24 and above, the popup is placed in window coordinates: just below the toolbar,
        // and to the left of its right edge by TKHelper.pxFromDp(activity, 150). Older versions
        // use a plain dropdown under the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            aToolbar.getLocationInWindow(location)
            val decorView: View = requireActivity().window.decorView
            mDraftPopWindow.showAtLocation(
                decorView,
                Gravity.NO_GRAVITY,
                location.get(0) + (aToolbar.width - TKHelper.pxFromDp(
                    requireActivity(),
                    150
                )),
                location.get(1) + aToolbar.height
            )
        } else {
            mDraftPopWindow.showAsDropDown(aToolbar)
        }

        // Called after the popup is shown, followed by update so the showing popup picks up the
        // change.
        mDraftPopWindow.setOverlapAnchor(true)
        mDraftPopWindow.update()
        // The popup is dismissed before the choice is handled. Type "1" opens the details screen.
        // Types "2", "3" and "4" set aStatus to "3", "4" and "5", then rebuild the adapter and
        // reload.
        mDraftPopWindow.setCategorySelectedListener { aSelectedAdapter, aDraft ->
            mDraftPopWindow.dismiss()
            if (aDraft.getType() == "1") {
                val bundle = Bundle();
                bundle.putSerializable("pass_Module", mObjectModule)
                bundle.putSerializable("add", "add")

                val aFragment = COMGoodsArrivalDetails()
                aFragment.setaRefreshListener(this@COMGoodsArrivalList, mObjectModule);

                mFragmentManager.updateContent(
                    aFragment,
                    "COMGoodsArrivalItem",
                    bundle
                )
            } else if (aDraft.getType() == "2") {
                aStatus = "3"

                setupRecyclerView()
                getGoodsListValue()
            } else if (aDraft.getType() == "3") {
                aStatus = "4"
                setupRecyclerView()
                getGoodsListValue()
            } else if (aDraft.getType() == "4") {
                aStatus = "5"
                setupRecyclerView()
                getGoodsListValue()
            }
        }
    }


    /**
     * Together with the load in init, the list is read twice when the fragment first appears.
     */
    override fun onResume() {
        super.onResume()
        getGoodsListValue()
    }

    /**
     * Undoes the registration made in onCreateView. Failures, such as mContext still being null,
     * are caught and printed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            LocalBroadcastManager.getInstance(
                mContext!!
            ).unregisterReceiver(
                mSyncProcessReceiver as BroadcastReceiver
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
