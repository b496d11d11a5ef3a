/*
 * Shows dispatch header records from the local database in a RecyclerView, with a toolbar offering
 * search, a status drop-down and drawer or back navigation. Every load goes through DBTask, which
 * shows a blocking progress dialog, fills mDeliveryList through getDispatchListValue on a
 * background thread, and then either hands the list to the adapter or shows the empty-state
 * layout. Loads are started by init, onRefreshUpdate, onResumeFragment, a drop-down status choice,
 * and the first finished successful sync broadcast of type "A". Each load reads the shared aStatus
 * and mListid, so getSalesOrderStatus must run before the first DBTask. The sync receiver is
 * registered in onCreateView and unregistered in onDestroy.
 */
package com.pelronix.tkenterprise.screens.communicare.deliverymanagement

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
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
import android.widget.ListPopupWindow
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
import com.pelronix.tkenterprise.adapter.communicare.deliverymanagement.COMsupplierDeliveryListAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.helper.uisettings.UISettingsHelper
import com.pelronix.tkenterprise.listener.EndlessRecyclerViewScrollListener
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.DispatchHeader
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import com.pelronix.tkenterprise.utils.TKProgressDialog

/**
 * The fragment passes itself to the adapter as `this`, which is also the RefreshListener through
 * which a reload can be requested.
 */
class COMSupplierDeliveryList : Fragment(), RefreshListener {

    var mView: View?=null
    var mContext: Context?=null
    /**
     * This total item count drives the paging check in the scroll listener. While it is 0,
     * onLoadMore does nothing.
     */
    var aSimpleListTotalCount = 0
    lateinit  var mDeliveryRecyclerView: RecyclerView

    lateinit  var mDBHelper: TKDbHelper
    lateinit  var mFragmentManager: TKFragmentManager
    private var mObjectModule: Module? = null
    /**
     * This is a page counter that each load-more advances. Only the scroll listener's page check
     * reads it.
     */
    private var mOffset = 0
    private lateinit var mDeliveryListAdapter: COMsupplierDeliveryListAdapter
    private lateinit var myEndlessScrollListener: EndlessRecyclerViewScrollListener
    /**
     * This latch makes only the first finished successful type "A" sync reload the list, because
     * nothing in this class sets it back to false.
     */
    private var syncBroadCastReceive = false
    private val TAG = "COMSupplierDeliveryList"
    var clickflag = 0
    val mTKHelper: TKHelper by lazy { TKHelper() }

    /**
     * Both arguments are ignored. The reload uses the current aStatus and mListid.
     */
    override fun onRefreshUpdate(passTabId: String, mPassObject: Module) {
        DBTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_comsupplier_delivery_list, container, false)
        // The host activity is kept because later code dereferences mContext with !!. It must be
        // set before init and before the receiver is registered.
        mContext = requireActivity()
        // init runs before onViewCreated, so the first DBTask is already started when the toolbar
        // colour is applied.
        init(mView!!)
        // LocalBroadcastManager delivers only in-process broadcasts with this action. onDestroy
        // removes the registration.
        LocalBroadcastManager.getInstance(mContext!!).registerReceiver(
            mSyncProcessReceiver,
            IntentFilter("TKV2_BROADCAST_SYNC_WORK_STATUS")
        )
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mContext != null) {
            UIBuildingHelper(mContext!!).updateToolbarColor(view.findViewById(R.id.common_toolbar_nav))
        }
        updateStatusBarColor()
    }

    /**
     * Copies the app header background colour to the status bar. statusBarColor only takes effect
     * when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and the translucent status flag is cleared.
     * Clearing FLAG_FULLSCREEN keeps the status bar visible.
     */
    fun updateStatusBarColor() {
        val mUISettings = UISettingsHelper(mContext!!)
        val headerBackgroundColor = mUISettings.getAppHeaderBackground()

        val window = requireActivity().window
        window.run {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = headerBackgroundColor
    }

    /**
     * The order of these calls matters. getBundle supplies mObjectModule to setToolbar and to the
     * adapter, getSalesOrderStatus sets mListid before DBTask reads it, and setupRecyclerView
     * creates the adapter that onPostExecute updates.
     */
    fun init(aView: View) {
        mDBHelper = TKDbHelper(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())

        mDeliveryRecyclerView = aView.findViewById(R.id.delivery_list_RV)
        getBundle()
        setToolbar()
        getSalesOrderStatus()
        clickListener()
        setupRecyclerView()
        DBTask().execute()

    }

    private fun clickListener() {
        mView!!.findViewById<ImageView>(R.id.common_nav_search_img).setOnClickListener {
            // The search icon toggles the search panel according to its current visibility.
            if (mView!!.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility == View.VISIBLE) {
                enableSearch(false)
            } else {
                enableSearch(true)
            }
        }
        // Builds three single-entry lists. showCategoryMenu rewrites the dispatched and delivered
        // entries and displays those two as the drop-down choices.
        mView!!.findViewById<ImageView>(R.id.common_nav_more_img).setOnClickListener {
            val pendingMenu = ContextMenu()
            val dispatchedMenu = ContextMenu()
            val deliveredMenu = ContextMenu()
            val pendingMenus = ArrayList<ContextMenu>()
            val dispatchedMenus = ArrayList<ContextMenu>()
            val deliveredMenus = ArrayList<ContextMenu>()
            pendingMenu.setDisplayName("Pending")
            pendingMenu.setType("0")
            pendingMenu.setDiaplayType("1")

            dispatchedMenu.setDisplayName("Dispatched")
            dispatchedMenu.setType("1")
            dispatchedMenu.setDiaplayType("2")

            deliveredMenu.setDisplayName("Delivered")
            deliveredMenu.setType("2")
            deliveredMenu.setDiaplayType("3")
            pendingMenus.addAll(listOf(pendingMenu))
            dispatchedMenus.addAll(listOf(dispatchedMenu))
            deliveredMenus.addAll(listOf(deliveredMenu))
            showCategoryMenu(
                mView!!.findViewById(R.id.common_toolbar_nav),
                pendingMenus,
                dispatchedMenus,
                deliveredMenus
            )
        }
        mView!!.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
            mFragmentManager.onBackPress()
        }
    }

    private fun getBundle() {
        if (arguments != null) {
            val bundle = requireArguments()
            // A missing "pass_Module" key yields null, and the non-null cast then throws.
            mObjectModule = bundle.getSerializable("pass_Module") as Module
        }
    }

    private fun setToolbar() {

        // The title is empty when no module was passed.
        mView!!.findViewById<TextView?>(R.id.toolbar_nav_header_txt).text =
            mObjectModule?.getModuleName() ?: ""

        // When the back stack count is 1, the drawer icon opens TKMainActivity's drawer and the
        // back and save icons are hidden. At any other count, the back icon is shown instead.
        if (mFragmentManager.getMBackStackCount() == 1) {
            mView!!.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            mView!!.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
            mView!!.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                View.VISIBLE
            mView!!.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }
            mView!!.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                View.GONE
        } else {
            mView!!.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView!!.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView!!.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                View.VISIBLE

        }
        mTKHelper.setNotificationCountwithNavigation(mDBHelper, mView!!, mFragmentManager)
    }


    /**
     * Handles sync status broadcasts whose action matches case-insensitively. The work runs
     * through runOnUiThread because it starts DBTask and may show an alert.
     */
    private val mSyncProcessReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action != null && intent.action.equals(
                        "TKV2_BROADCAST_SYNC_WORK_STATUS",
                        true
                    )
                ) {
                    // If the fragment is detached, activity!! throws here and the catch below
                    // prints the exception.
                    activity!!.runOnUiThread {
                        // The "resultData" bundle is required, since a missing one throws.
                        val mBundle = intent.getBundleExtra("resultData")!!
                        val syncType = (mBundle.getString("syncType") ?: "")
                        val isSuccessSync =
                            mBundle.getBoolean("syncStatus", false)
                        val isSyncActive =
                            mBundle.getBoolean("isSyncActive", false)
                        val progressStatus = mBundle.getInt("progressStatus")
                        val progressMessage =
                            mBundle.getString("progressMessage")
                        when {
                            // Only sync type "A" is handled. For example, syncStatus true with
                            // isSyncActive false reloads the list once, syncStatus false with
                            // isSyncActive false shows "Sync failure", and nothing happens while
                            // isSyncActive is true.
                            syncType.equals("A", true) -> {
                                if (isSuccessSync && !isSyncActive) {
                                    if (!syncBroadCastReceive) {
                                        syncBroadCastReceive = true
                                        DBTask().execute()
                                    }
                                } else if (!isSuccessSync && !isSyncActive) {
                                    TKHelper().showAlert(
                                        mContext!!,
                                        "Sync failure"
                                    )
                                }
                            }
                        }
                        if (isSuccessSync) {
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

    private fun setupRecyclerView() {
        val myLayoutManager = LinearLayoutManager(mContext)
        mDeliveryRecyclerView.layoutManager = myLayoutManager
        mDeliveryRecyclerView.setHasFixedSize(true)

        mDeliveryListAdapter =
            COMsupplierDeliveryListAdapter(
                requireActivity(),
                mDeliveryList,
                this,
                mObjectModule
            )
        mDeliveryRecyclerView.adapter = mDeliveryListAdapter
        // The page count is computed once, at setup, with 20 items per page using integer
        // division. For example, a total of 45 gives 2, and a total of 0 gives 0.
        val aTotalPage = if (aSimpleListTotalCount > 0)
            aSimpleListTotalCount / "20".toInt() else 0
        myEndlessScrollListener = object :
            EndlessRecyclerViewScrollListener(myLayoutManager) {
            // Pages are requested while aTotalPage is at least the current offset. For example,
            // with aTotalPage 2, offsets 0, 1 and 2 show the progress row and advance to 3, after
            // which the row is hidden. The notify call is posted because RecyclerView rejects
            // adapter changes made during a scroll callback.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                try {
                    if (aSimpleListTotalCount > 0) {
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
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Runs on DBTask's background thread. It swaps in a new list and then fills it from
     * "Comm_DispatchHeader" using the current aStatus, the fixed value 2 and mListid.
     */
    private fun getDispatchListValue() {
        clickflag = 2
        mDeliveryList = ArrayList()
        mDeliveryList.addAll(
            mDBHelper.getDispatchRequestHeaderList(
                "Comm_DispatchHeader",
                aStatus,
                2,
                mListid
            )
        )
    }

    private fun loadNextDataFromApi() {
        // The offset grows by NO_OF_PAGE_LOAD_OFFSET, so it counts pages rather than rows.
        setOffset(getOffSet() + NO_OF_PAGE_LOAD_OFFSET)
    }

    private fun setOffset(aPage: Int) {
        mOffset = aPage
    }

    private fun getOffSet(): Int {
        return mOffset
    }

    /**
     * Enabling shows the search views and calls searchOption, which re-applies the query and
     * attaches the listeners. Disabling only hides the outer panel and leaves the query text
     * unchanged.
     */
    private fun enableSearch(b: Boolean) {
        if (b) {
            mView!!.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility =
                View.VISIBLE
            mView!!.findViewById<SearchView>(R.id.search_view).visibility = View.VISIBLE
            mView!!.findViewById<LinearLayout>(R.id.lin_filter).visibility =
                View.VISIBLE
            mView!!.findViewById<SearchView>(R.id.search_view).queryHint = "Search..."
            searchOption()
        } else {
            mView!!.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility =
                View.GONE
        }
    }

    private fun searchOption() {
        // The existing query is applied again so that reopening search keeps the list filtered.
        mDeliveryListAdapter.getFilter().filter(mView!!.findViewById<SearchView>(R.id.search_view).query)
        mView!!.findViewById<SearchView>(R.id.search_view).setOnClickListener {
            mView!!.findViewById<SearchView>(R.id.search_view)
                .setIconified(false)
        }
        mView!!.findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Each text change re-filters the adapter. Returning false leaves the default
            // SearchView handling in place.
            override fun onQueryTextChange(newText: String?): Boolean {
                mDeliveryListAdapter.getFilter().filter(newText)
                return false
            }
        })
        mView!!.findViewById<SearchView>(R.id.search_view).setOnCloseListener(object :
            SearchView.OnCloseListener {
            // Closing the search view clears its text without submitting and keeps the view
            // expanded.
            override fun onClose(): Boolean {
                mView!!.findViewById<SearchView>(R.id.search_view).setQuery("", false)
                mView!!.findViewById<SearchView>(R.id.search_view).setIconified(false)
                return false
            }
        })
    }

    /**
     * true shows the list and hides the empty state. false hides the list and shows
     * TKHelper.showText built from the module name.
     */
    fun searchResult(b: Boolean) {
        if (b) {
            mView!!.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility =
                View.GONE
            mView!!.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                View.GONE
            mDeliveryRecyclerView.visibility = View.VISIBLE
        } else {
            mView!!.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility =
                View.VISIBLE
            mView!!.findViewById<RelativeLayout?>(R.id.no_list_data_found_layout).visibility =
                View.VISIBLE
            mView!!.findViewById<AppCompatTextView>(R.id.no_list_data_found).setText(
                TKHelper().showText(mObjectModule?.getModuleName() ?: "")
            )
            mDeliveryRecyclerView.visibility = View.GONE
        }
    }

    /**
     * Builds the drop-down from the dispatched and delivered entries, setting their types to "1"
     * and "2". On API 24 and later it is placed below the toolbar, with x equal to the toolbar's
     * left plus its width minus pxFromDp(150). For example, x 0, width 1080 and a converted value
     * of 450 give x 630. Older versions anchor it with showAsDropDown.
     */
    private fun showCategoryMenu(
        aToolbar: Toolbar,
        aFormContext: ArrayList<ContextMenu>,
        aViewContext: ArrayList<ContextMenu>,
        aViewContext1: ArrayList<ContextMenu>
    ) {
        lateinit var categoryDropdownMenu: CategoryDropdownMenu
        val mCategoriesMenuList = ArrayList<ContextMenu>()
        for (i in aViewContext.indices) {
            aViewContext[i].setDisplayName("Dispatched")
            aViewContext[i].setType("1")
            aViewContext[i].setDiaplayType("1")
            mCategoriesMenuList.add(aViewContext[i])
        }
        for (i in aViewContext1.indices) {
            aViewContext1[i].setDisplayName("Delivered")
            aViewContext1[i].setType("2")
            aViewContext1[i].setDiaplayType("2")
            mCategoriesMenuList.add(aViewContext1[i])
        }
        categoryDropdownMenu =
            CategoryDropdownMenu(
                activity,
                mCategoriesMenuList
            )
        categoryDropdownMenu.height = ListPopupWindow.WRAP_CONTENT
        categoryDropdownMenu.width = ListPopupWindow.WRAP_CONTENT
        categoryDropdownMenu.isOutsideTouchable = true
        categoryDropdownMenu.isFocusable = true
        categoryDropdownMenu.elevation = 5f
        categoryDropdownMenu.setClippingEnabled(true)
        categoryDropdownMenu.setBackgroundDrawable(null)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            aToolbar.getLocationInWindow(location)
            categoryDropdownMenu.showAtLocation(
                requireActivity().window.decorView,
                Gravity.NO_GRAVITY,
                location[0] + (aToolbar.width - TKHelper.pxFromDp(
                    requireActivity(),
                    150
                )),
                location[1] + aToolbar.height
            )
        } else {
            categoryDropdownMenu.showAsDropDown(aToolbar)
        }
        categoryDropdownMenu.setOverlapAnchor(true)
        categoryDropdownMenu.update()
        // Choosing type "1" sets aStatus to "2", and type "2" sets it to "3", before reloading.
        // Any other type only dismisses the menu.
        categoryDropdownMenu.setCategorySelectedListener { position, menu ->
            categoryDropdownMenu.dismiss()
            if (menu.getType() == "1") {
                aStatus = "2"
                DBTask().execute()
            } else if (menu.getType() == "2") {
                aStatus = "3"
                DBTask().execute()
            }
        }
    }

    /**
     * The default value "2" is the same one the Dispatched choice sets, so the first load matches
     * choosing Dispatched.
     */
    private var aStatus = "2"
    /**
     * This stays empty until getSalesOrderStatus fills it during init.
     */
    var mListid = ""
    /**
     * Each load replaces this list with a new one, so the adapter sees new rows only through
     * update in onPostExecute.
     */
    var mDeliveryList = ArrayList<DispatchHeader>()

    private fun getSalesOrderStatus() {
        mListid = mDBHelper.getSupplierSalesOrderStatusId()
    }

    /**
     * Reloads the list with the current filter, in the same way as onRefreshUpdate.
     */
    fun onResumeFragment() {
        DBTask().execute()
    }

    /**
     * The inner class holds a reference to the fragment. Each execute uses a new task, and
     * AsyncTask's default serial executor runs overlapping loads one after another.
     */
    @SuppressLint("StaticFieldLeak")
    inner class DBTask : AsyncTask<Void, Void, String>() {
        private lateinit var mgProgressDialog: TKProgressDialog
        override fun onPreExecute() {
            super.onPreExecute()
            // The non-cancelable dialog blocks input until onPostExecute dismisses it.
            mgProgressDialog = TKProgressDialog(mContext!!)
            mgProgressDialog.setMessage("Loading")
            mgProgressDialog.setCancelable(false)
            mgProgressDialog.show()
        }

        override fun doInBackground(vararg params: Void?): String {
            getDispatchListValue()
            return ""
        }

        /**
         * Runs on the UI thread. An empty result hides the RecyclerView and shows "No Dispatch
         * Records Found". Otherwise the new list is passed to the adapter and shown.
         */
        override fun onPostExecute(aResult: String?) {
            super.onPostExecute(aResult)
            if (mgProgressDialog.isShowing) {
                mgProgressDialog.dismiss()
            }
            if (mDeliveryList.isEmpty()) {
                mView!!.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                    View.VISIBLE
                mView!!.findViewById<AppCompatTextView>(R.id.no_list_data_found).setText("No Dispatch Records Found")
                mDeliveryRecyclerView.visibility = View.GONE
            } else {
                mDeliveryListAdapter.update(mDeliveryList)
                mView!!.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                    View.GONE
                mDeliveryRecyclerView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The receiver is removed in onDestroy, not onDestroyView. A null mContext or an unregistered
     * receiver throws, and the exception is only printed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            LocalBroadcastManager.getInstance(mContext!!).unregisterReceiver(
                mSyncProcessReceiver
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This is the number of pages added to the offset on each load-more.
     */
    private val NO_OF_PAGE_LOAD_OFFSET = 1

}
