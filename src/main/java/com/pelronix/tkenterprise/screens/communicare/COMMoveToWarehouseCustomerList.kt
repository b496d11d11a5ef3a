/*
 * A Fragment that lists warehouse header records read from the local database, filtered by a
 * status code, and reloads that list when a sync finishes, another screen calls back through the
 * refresh or update listeners, or the user picks a status from the toolbar menu. init wires the
 * views, reads the passed Module, builds the adapter and then fills the shared
 * aWareHouseHeaderList, which the adapter holds by reference. Search filtering is handed to the
 * adapter's filter, and searchResult switches between the list and the empty-state layout. A local
 * broadcast receiver is registered in onCreateView and unregistered in onDestroy.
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
import com.pelronix.tkenterprise.adapter.communicare.COMMoveToWareHouseCustomerListAdapter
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
import com.pelronix.tkenterprise.pojo.communicare.WareHouseHeader
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelronix.tkenterprise.helper.getDbValueCount

class COMMoveToWarehouseCustomerList : Fragment(), RefreshListener, UpdateListener {

    /**
     * Status code passed to getWareHouseCustomerHeader; it starts at "0" and is changed only by
     * the category menu, to a value from "2" to "6".
     */
    private var aStatus: String = "0"
    /**
     * Number of extra page loads done so far; onLoadMore compares it with the page total and
     * loadNextDataFromApi raises it by NO_OF_PAGE_LOAD_OFFSET.
     */
    private var mOffset: Int = 0
    private val NO_OF_PAGE_LOAD_OFFSET: Int = 1
    lateinit var mFragmentManager: TKFragmentManager
    private lateinit var mObjectModule: Module
    private lateinit var mAddWarehouseBTN: FloatingActionButton
    var mContext: Context? = null
    private var mgProgressDialog: TKProgressDialog? = null

    lateinit var mSimpleListAdapter: COMMoveToWareHouseCustomerListAdapter
    lateinit var mWareHouseRecyclerView: RecyclerView
    lateinit var mView: View
    private var myEndlessScrollListener: EndlessRecyclerViewScrollListener? = null
    var aSimpleListTotalCount: Int = 0
    /**
     * Set after the first finished sync of type "A" so that later broadcasts of the same kind do
     * not reload the list again; the shown code never resets it.
     */
    private var syncBroadCastReceive: Boolean = false
    lateinit var mDBHelper: TKDbHelper
    /**
     * The same list instance is given to the adapter in setupRecyclerView, so getGoodsListValue
     * changes it in place with clear and addAll instead of replacing it.
     */
    val aWareHouseHeaderList = ArrayList<WareHouseHeader>()
    private val TAG: String = "COMMoveToWarehouseCustomerList"
    private val mSyncProcessReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action != null) {
                    // Only the sync-status action is handled; its "resultData" bundle must be
                    // present, or the non-null assertion throws and the outer catch logs it.
                    if (intent.action.equals("TKV2_BROADCAST_SYNC_WORK_STATUS", ignoreCase = true)) {
                        // The bundle is read and the views are touched on the UI thread;
                        // activity!! throws if the fragment is already detached, and that error is
                        // caught and printed.
                        activity!!.runOnUiThread(Runnable {
                            val mBundle = intent.getBundleExtra("resultData")!!
                            val syncType = mBundle.getString("syncType") ?: ""
                            val syncStatus = mBundle.getBoolean("syncStatus")
                            val isSyncActive = mBundle.getBoolean("isSyncActive")
                            val progressStatus = mBundle.getInt("progressStatus")
                            val progressMessage = mBundle.getString("progressMessage")
                            // Only sync type "A" changes the screen: it reloads once when the sync
                            // has succeeded and is no longer running, or shows an alert when it
                            // failed and is no longer running. Other types are only logged.
                            if (syncType.equals("A", ignoreCase = true)) {
                                if (syncStatus && !isSyncActive) {
                                    // If Sync Finished
                                    if (!syncBroadCastReceive) {
                                        syncBroadCastReceive = true
                                        getGoodsListValue()
                                    }
                                } else if (!syncStatus && !isSyncActive) {
                                    var mHelper = TKHelper()
                                    mHelper.showAlert(mContext!!,"Sync failure")
                                }
                            }
                            if (syncStatus) {
                                Log.e(TAG, "mSyncProcessReceiver Sync Success")
                            } else {
                                Log.d(TAG, "mSyncProcessReceiver Sync Failed")
                            }
                        })
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both listener callbacks ignore their arguments and only re-query the list with the current
     * aStatus.
     */
    override fun onUpdateList(passTabId: String, mPassObject: Module) {
        getGoodsListValue()
    }

    override fun onRefreshUpdate(passTabId: String, mPassObject: Module) {
        getGoodsListValue()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_com_move_to_warehouse_list, container, false)
        // mContext is set before init, because init calls updateStatusBarColor and
        // setupRecyclerView, which read it.
        mContext = requireActivity()
        init(mView)
        LocalBroadcastManager.getInstance(mContext!!)
            .registerReceiver(mSyncProcessReceiver, IntentFilter("TKV2_BROADCAST_SYNC_WORK_STATUS"))
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mContext != null) {
            // The toolbar is looked up through the fragment's view, so this runs only after
            // onCreateView has returned mView.
            UIBuildingHelper(mContext!!).updateToolbarColor(this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!)
        }
    }

    fun init(mView: View) {
        mDBHelper = TKDbHelper(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        mWareHouseRecyclerView = mView.findViewById<RecyclerView>(R.id.warehouse_list_RV)
        mAddWarehouseBTN = mView.findViewById<FloatingActionButton>(R.id.add_warehouse)
        // The calls run in this order for a reason. getBundle must come first because setToolbar
        // and the adapter read mObjectModule. setupRecyclerView must come before
        // getGoodsListValue, which calls update on the lateinit adapter and would throw if it were
        // not yet set.
        getBundle()
        setToolbar()
        clickListener()
        setupRecyclerView()
        getGoodsListValue()
        updateStatusBarColor()
    }

    fun updateStatusBarColor() {
        val context: Context = mContext!!
        val appBarColor = UISettingsHelper(context).appHeaderBackground
        val window = requireActivity().window
        // Status bar colour only takes effect when the window draws system bar backgrounds and the
        // translucent status flag is cleared, so both flags are set before the colour is applied.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = appBarColor
    }

    /**
     * With no arguments an empty Module is kept. With arguments, "pass_Module" is cast directly,
     * so the caller must put a Module under that key.
     */
    private fun getBundle() {
        mObjectModule = Module()
        if (arguments != null) {
            val mBundle = requireArguments()
            mObjectModule = mBundle.getSerializable("pass_Module") as Module
        }
    }

    private fun clickListener() {
        mView.findViewById<ImageView>(R.id.common_nav_search_img)
            .setOnClickListener {
                // The search icon toggles the search area according to whether its container is
                // currently visible.
                if (mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility == View.VISIBLE) {
                    enableSearch(false)
                } else {
                    enableSearch(true)
                }
            }
        // The save action is always hidden on this screen.
        mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
        // Each time the menu is opened it builds six one-entry lists, one per status label, and
        // passes them to showCategoryMenu, which sets up and shows the popup.
        mView.findViewById<ImageView>(R.id.common_nav_more_img).setOnClickListener {
            val aPendingContextMenu = ContextMenu()
            val aPartiallyArrivedContextMenu = ContextMenu()
            val aArrivedContextMenu = ContextMenu()
            val aPartiallyContextMenu = ContextMenu()
            val aCollectedContextMenu = ContextMenu()
            val aCompletedContextMenu = ContextMenu()
            val aPendingContext = java.util.ArrayList<ContextMenu>()
            val aPartiallyArrivedContext = java.util.ArrayList<ContextMenu>()
            val aArrivedContext = java.util.ArrayList<ContextMenu>()
            val aPartiallyContext = java.util.ArrayList<ContextMenu>()
            val aCollectedContext = java.util.ArrayList<ContextMenu>()
            val aCompletedContext = java.util.ArrayList<ContextMenu>()

            aPendingContextMenu.displayName = "Pending"
            aPendingContextMenu.type = "0"
            aPendingContextMenu.diaplayType = "1"

            aPartiallyArrivedContextMenu.displayName = "Partially Arrived"
            aPartiallyArrivedContextMenu.type = "1"
            aPartiallyArrivedContextMenu.diaplayType = "2"

            aArrivedContextMenu.displayName = "Arrived"
            aArrivedContextMenu.type = "2"
            aArrivedContextMenu.diaplayType = "3"

            aPartiallyContextMenu.displayName = "Partially Collected"
            aPartiallyContextMenu.type = "3"
            aPartiallyContextMenu.diaplayType = "4"

            aCollectedContextMenu.displayName = "Collected"
            aCollectedContextMenu.type = "4"
            aCollectedContextMenu.diaplayType = "4"

            aCompletedContextMenu.displayName = "Completed"
            aCompletedContextMenu.type = "5"
            aCompletedContextMenu.diaplayType = "5"

            aPendingContext.addAll(listOf(aPendingContextMenu))
            aPartiallyArrivedContext.addAll(listOf(aPartiallyArrivedContextMenu))
            aArrivedContext.addAll(listOf(aArrivedContextMenu))
            aPartiallyContext.addAll(listOf(aPartiallyContextMenu))
            aCollectedContext.addAll(listOf(aCollectedContextMenu))
            aCompletedContext.addAll(listOf(aCompletedContextMenu))

            showCategoryMenu(mView.findViewById<Toolbar>(R.id.common_toolbar_nav),aPendingContext,aPartiallyArrivedContext,aArrivedContext,aPartiallyContext,aCollectedContext,aCompletedContext)
        }

        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener(View.OnClickListener { mFragmentManager.onBackPress() })
        // The add button opens the goods-arrival customer list with the "add" flag and registers
        // this fragment as its refresh listener, so that screen can call back into onRefreshUpdate
        // to reload this list.
        mAddWarehouseBTN.setOnClickListener {
            val aBundle = Bundle()
            aBundle.putSerializable("pass_Module",mObjectModule)
            aBundle.putString("add","Add")
            val aFragment = COMActiveGoodsArrivalCustomerList()
            aFragment.setaRefreshListener(this,mObjectModule)
            mFragmentManager.updateContent(aFragment,"COMActiveGoodsArrivalCustomerList",aBundle)
        }
    }


    /**
     * Closing hides only the outer container; the search view and filter row keep the visibility
     * they were given when search was last opened.
     */
    private fun enableSearch(isSearchOpen: Boolean) {
        if (isSearchOpen) {
            mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility = View.VISIBLE
            mView.findViewById<SearchView>(R.id.search_view).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.lin_filter).visibility = View.VISIBLE
            mView.findViewById<SearchView>(R.id.search_view).queryHint = "Search..."
            searchOption()
        } else {
            mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility = View.GONE
        }
    }

    private fun searchOption() {
        // The current query is applied again when search opens, so text left from an earlier
        // search filters the new list at once.
        mSimpleListAdapter.getFilter().filter(mView.findViewById<SearchView>(R.id.search_view).query)
        mView.findViewById<SearchView>(R.id.search_view).setOnClickListener {
            mView.findViewById<SearchView>(R.id.search_view).isIconified = false
        }
        mView.findViewById<SearchView>(R.id.search_view)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false from both text callbacks lets SearchView keep its default
                // handling; filtering is done on every text change, not on submit.
                override fun onQueryTextSubmit(s: String): Boolean {
                    return false
                }

                override fun onQueryTextChange(mObject: String): Boolean {
                    mSimpleListAdapter.getFilter().filter(mObject)
                    return false
                }
            })

        /**
         * Called when the close icon in the search view is tapped
         */
        mView.findViewById<SearchView>(R.id.search_view).setOnCloseListener(object : SearchView.OnCloseListener {
            // Clearing the query with submit=false changes the text without calling
            // onQueryTextSubmit, and isIconified=false keeps the field expanded. Returning false
            // still lets SearchView run its default close handling.
            override fun onClose(): Boolean {
                mView.findViewById<SearchView>(R.id.search_view).setQuery("", false)
                mView.findViewById<SearchView>(R.id.search_view).isIconified = false
                return false
            }
        })
    }

    private fun setToolbar() {
        try {
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.moduleName ?: ""
            // A back-stack count of 1 is treated as the root screen, which shows the drawer icon.
            // Any other count shows the back arrow, which calls mFragmentManager.onBackPress
            // through clickListener.
            if(mFragmentManager.mBackStackCount == 1) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener(View.OnClickListener {
                    (activity as TKMainActivity).openDrawer()
                })
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            }

            val mHelper = TKHelper()
            // Any exception while setting up the toolbar, including the cast to TKMainActivity
            // when the drawer icon is tapped later, is either caught here or left to the click
            // handler.
            mHelper.setNotificationCountwithNavigation(mDBHelper, mView,mFragmentManager)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Re-queries comm_WareHouseHeader for the current aStatus and refills the shared list. A
     * non-empty result is pushed to the adapter, and an empty one shows the no-data layout
     * instead; that path asserts that moduleName is not null.
     */
    private fun getGoodsListValue() {
        aWareHouseHeaderList.clear()
        aWareHouseHeaderList.addAll(mDBHelper.getWareHouseCustomerHeader("comm_WareHouseHeader","","",aStatus))
        if (aWareHouseHeaderList.size > 0) {
            mSimpleListAdapter.update(aWareHouseHeaderList)
            mView.findViewById<RecyclerView>(R.id.warehouse_list_RV).visibility = View.VISIBLE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = View.GONE
        } else {
            mView.findViewById<RecyclerView>(R.id.warehouse_list_RV).visibility = View.GONE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = View.VISIBLE
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).text = TKHelper().showText(mObjectModule.moduleName!!)
        }
    }

    private fun setupRecyclerView() {
        // Called again whenever the status filter changes and from onResumeFragment. Each call
        // builds a new adapter around the same list and recomputes the row count and page total.
        val myLayoutManager = LinearLayoutManager(mContext)
        mWareHouseRecyclerView.layoutManager = myLayoutManager
        mWareHouseRecyclerView.setHasFixedSize(true)
        mSimpleListAdapter =
            COMMoveToWareHouseCustomerListAdapter(requireActivity(), aWareHouseHeaderList,this, mObjectModule,this)
        mWareHouseRecyclerView.adapter = mSimpleListAdapter
        aSimpleListTotalCount = mDBHelper.getDbValueCount("comm_GoodsArrivalHeader", "","", "",
            ArrayList<Any>()
        )
        // With 20 rows per page and integer division, 45 rows give aTotalPage = 2, and 19 rows
        // give 0.
        val aTotalPage = if (aSimpleListTotalCount > 0) aSimpleListTotalCount / "20".toInt() else 0
        myEndlessScrollListener = object : EndlessRecyclerViewScrollListener(myLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                try {
                    if (aSimpleListTotalCount > 0) {
                        // Because mOffset starts at 0 and grows by 1, loading continues while
                        // mOffset is at most aTotalPage: for 45 rows, loads happen at offsets 0, 1
                        // and 2, and the next call hides the progress bar.
                        if (aTotalPage >= mOffset) {
                            mSimpleListAdapter.setProgressBarVisibility(true)
                            // notifyDataSetChanged is posted to the RecyclerView rather than
                            // called directly, so it does not run while the view is in the middle
                            // of a scroll callback.
                            mWareHouseRecyclerView.post(Runnable {
                                mSimpleListAdapter.notifyDataSetChanged()
                            })
                            loadNextDataFromApi()
                        } else {
                            mSimpleListAdapter.setProgressBarVisibility(false)
                            mWareHouseRecyclerView.post(Runnable {
                                mSimpleListAdapter.notifyDataSetChanged()
                            })
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The receiver is unregistered with the context stored in onCreateView, and a failure
            // is only printed. This happens in onDestroy rather than onDestroyView, so it lasts
            // for the fragment's whole life.
            LocalBroadcastManager.getInstance(mContext!!).unregisterReceiver(mSyncProcessReceiver)
        } catch (e : Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Increments the page counter and appends the result of the same status query to the shared
     * list; the adapter is refreshed by the notifyDataSetChanged that onLoadMore posts.
     */
    private fun loadNextDataFromApi() {
        mOffset += NO_OF_PAGE_LOAD_OFFSET
        aWareHouseHeaderList.addAll(mDBHelper.getWareHouseCustomerHeader("comm_WareHouseHeader","","",aStatus))
    }

    /**
     * Switches between showing the list and showing the empty-state text, which is built from the
     * module name, according to the given search result.
     */
    fun searchResult(isSearchSuccess: Boolean) {
        if (isSearchSuccess) {
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility = View.GONE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = View.GONE
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).text = TKHelper().showText(mObjectModule.moduleName!!)
            mWareHouseRecyclerView.visibility = View.VISIBLE
        } else {

            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility = View.VISIBLE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = View.VISIBLE
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).text = TKHelper().showText(mObjectModule.moduleName!!)
            mWareHouseRecyclerView.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the adapter before reloading, so the page counter state and the adapter both
     * reflect the current aStatus again.
     */
    fun onResumeFragment() {
        setupRecyclerView()
        getGoodsListValue()
    }

    private fun showCategoryMenu(mToolbar: Toolbar, aPendingContext:ArrayList<ContextMenu>,aPartiallyArrivedContext:ArrayList<ContextMenu>,aArrivedContext:ArrayList<ContextMenu>,aPartiallyContext:ArrayList<ContextMenu>,aCollectedContext:ArrayList<ContextMenu>,aCompletedContext:ArrayList<ContextMenu>) {
        // Copies the given entries into one popup list, setting each entry's label and type again
        // before it is added. Only the pending, arrived, collected and completed lists are read
        // here.
        val aCategoryList = java.util.ArrayList<ContextMenu>()

        for (i in 0 until aPendingContext.size) {
            val aContextMenu: ContextMenu = aPendingContext[i]
            aContextMenu.displayName = "Pending"
            aContextMenu.type = "0"
            aContextMenu.diaplayType = "1"
            aCategoryList.add(aContextMenu)
        }
        for (i in 0 until aArrivedContext.size) {
            val aContextMenu: ContextMenu = aArrivedContext[i]
            aContextMenu.displayName = "Partially Arrived"
            aContextMenu.type = "2"
            aContextMenu.diaplayType = "2"
            aCategoryList.add(aContextMenu)
        }
        for (i in 0 until aCollectedContext.size) {
            val aContextMenu: ContextMenu = aCollectedContext[i]
            aContextMenu.displayName = "Arrived"
            aContextMenu.type = "4"
            aContextMenu.diaplayType = "4"
            aCategoryList.add(aContextMenu)
        }
        for (i in 0 until aCompletedContext.size) {
            val aContextMenu: ContextMenu = aCompletedContext[i]
            aContextMenu.displayName = "Completed"
            aContextMenu.type = "5"
            aContextMenu.diaplayType = "5"
            aCategoryList.add(aContextMenu)
        }
        val listPopupWindow: CategoryDropdownMenu =
            CategoryDropdownMenu(activity, aCategoryList)
        listPopupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        listPopupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        listPopupWindow.isOutsideTouchable = true
        listPopupWindow.isFocusable = true
        listPopupWindow.elevation = 5f
        listPopupWindow.setClippingEnabled(true)
        listPopupWindow.setBackgroundDrawable(null)
        // From Android N the popup is placed at an absolute position: the toolbar's left edge plus
        // its width minus 150dp, just below the toolbar. Older versions drop it down from the
        // toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            mToolbar.getLocationInWindow(location)
            listPopupWindow.showAtLocation(
                requireActivity().window.decorView,
                Gravity.NO_GRAVITY,
                location[0] + (mToolbar.width - TKHelper.pxFromDp(requireActivity(), 150)),
                location[1] + mToolbar.height
            )
        } else {
            listPopupWindow.showAsDropDown(mToolbar)
        }
        listPopupWindow.setOverlapAnchor(true)
        listPopupWindow.update()

        // Each selection dismisses the popup first. Type "0" opens the same add screen as the
        // floating button. Types "1" to "5" map to aStatus "2" to "6" and then rebuild and reload
        // the list; for example, picking an entry of type "2" sets aStatus to "3". Any other type
        // does nothing beyond closing the popup.
        listPopupWindow.setCategorySelectedListener { parent, view ->
            listPopupWindow.dismiss()
            if(view.type == "0"){
                val aBundle = Bundle()
                aBundle.putSerializable("pass_Module",mObjectModule)
                aBundle.putString("add","Add")
                val aFragment = COMActiveGoodsArrivalCustomerList()
                aFragment.setaRefreshListener(this,mObjectModule)
                mFragmentManager.updateContent(aFragment,"COMActiveGoodsArrivalCustomerList",aBundle)
            } else if(view.type == "1") {
                aStatus = "2"
                setupRecyclerView()
                getGoodsListValue()
            } else if(view.type == "2") {
                aStatus = "3"
                setupRecyclerView()
                getGoodsListValue()
            } else if(view.type == "3") {
                aStatus = "4"
                setupRecyclerView()
                getGoodsListValue()
            } else if(view.type == "4") {
                aStatus = "5"
                setupRecyclerView()
                getGoodsListValue()
            } else if(view.type == "5") {
                aStatus = "6"
                setupRecyclerView()
                getGoodsListValue()
            }
        }
    }

}
