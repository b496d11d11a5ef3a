/*
 * Shows pick-move items read from the local database for the current user and one status code,
 * with text search, paging hooks, a status menu and reloads after sync. onCreateView inflates the
 * layout and calls init, which builds the helpers, reads the Module argument, sets up the toolbar
 * and clicks, creates the adapter and then loads the list. init must keep that order: the adapter
 * is built from mObjectModule, and getGoodsListValue uses the lateinit adapter.
 * aWareHouseHeaderList and aStatus are shared by loading, paging, the adapter and the menu. A
 * local broadcast receiver is registered in onCreateView and removed in onDestroy.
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
import com.pelronix.tkenterprise.adapter.communicare.COMCompletePickMoveListAdapter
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
import com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseItems
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelronix.tkenterprise.helper.getDbValueCount

/**
 * Implements both listener interfaces so that other screens can ask it to reload; both callbacks
 * ignore their arguments and simply re-query the list.
 */
class COMCompletePickMoveList: Fragment(), RefreshListener, UpdateListener {

    private val TAG = "COMCompletePickMoveList"
    lateinit var mWareHouseRecyclerView: RecyclerView
    private lateinit var mAddWarehouseBTN: FloatingActionButton
    lateinit var mView: View
    var mContext: Context? = null
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    lateinit var mSimpleListAdapter: COMCompletePickMoveListAdapter
    private lateinit var mObjectModule: Module
    private var mgProgressDialog: TKProgressDialog? = null
    /**
     * Page counter for paging; it starts at 0 and each extra load raises it by
     * NO_OF_PAGE_LOAD_OFFSET before the query runs.
     */
    private var mOffset = 0
    /**
     * Backing list handed to the adapter; it is cleared and refilled on each full reload and
     * appended to by paging.
     */
    var aWareHouseHeaderList: ArrayList<PickFromWarehouseItems> = ArrayList()
    var aSimpleListTotalCount: Int = 0
    private var myEndlessScrollListener: EndlessRecyclerViewScrollListener? = null
    private val NO_OF_PAGE_LOAD_OFFSET = 1
    /**
     * Set on the first finished, successful sync of type "A" and never cleared here, so only that
     * first broadcast reloads the list for this fragment instance.
     */
    private var syncBroadCastReceive = false
    /**
     * Status code passed to every list query and to the adapter; the category menu changes it.
     */
    private var aStatus = "0"


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_com_move_to_warehouse_list, container, false)
        // init runs before mContext is assigned, so mContext is still null at that point.
        init(mView)
        mContext = requireActivity()
        // Registered with LocalBroadcastManager, so only broadcasts sent in this app's process
        // reach the receiver; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(mContext!!)
            .registerReceiver(
                mSyncProcessReceiver,
                IntentFilter("TKV2_BROADCAST_SYNC_WORK_STATUS")
            )
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mContext is set in onCreateView, so the toolbar colour only applies when that has run
        // first.
        if (mContext != null) {
            val mToolbar = requireView().findViewById<androidx.appcompat.widget.Toolbar>(
                R.id.common_toolbar_nav
            )
            UIBuildingHelper(mContext!!).updateToolbarColor(mToolbar)
        }
        updateStatusBarColor()
    }


    fun updateStatusBarColor() {
        val aHeaderColor = UISettingsHelper(mContext!!).getAppHeaderBackground()
        val window = requireActivity().getWindow()
        // The status bar colour only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, so both flags are changed before the colour is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().getWindow().clearFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.statusBarColor = aHeaderColor
    }

    fun init(mView: View) {
        mDBHelper = TKDbHelper(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        mWareHouseRecyclerView = mView.findViewById(R.id.warehouse_list_RV)
        mAddWarehouseBTN = mView.findViewById(R.id.add_warehouse)
        // getBundle must come before setupRecyclerView because the adapter constructor receives
        // mObjectModule, and setupRecyclerView must come before getGoodsListValue because that
        // method uses mSimpleListAdapter.
        getBundle()
        setToolbar()
        clickListener()
        setupRecyclerView()
        getGoodsListValue()
    }

    private fun getBundle() {
        // Starts from an empty Module so mObjectModule is initialised even without arguments; with
        // arguments the "pass_Module" entry must be a Module, or the cast throws.
        mObjectModule = Module()
        if (arguments != null) {
            val mBundle = requireArguments()
            mObjectModule = mBundle.getSerializable("pass_Module") as Module
        }
    }

    private fun clickListener() {
        // The search icon toggles the search panel: it hides the panel if it is visible and shows
        // it otherwise.
        mView.findViewById<ImageView>(R.id.common_nav_search_img).setOnClickListener {
            val searchLayout = mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY)
            if (searchLayout.visibility == View.VISIBLE) {
                enableSearch(false)
            } else {
                enableSearch(true)
            }
        }
        mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
        mAddWarehouseBTN.visibility = View.GONE
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
            mFragmentManager.oneStepBack()
            mFragmentManager.onBackPress()
        }
    }

    fun onBackPress() {
        mFragmentManager.oneStepBack()
    }

    private fun enableSearch(isSearch: Boolean) {
        if (isSearch) {
            mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility =
                View.VISIBLE
            mView.findViewById<SearchView>(R.id.search_view).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.lin_filter).visibility = View.VISIBLE
            mView.findViewById<SearchView>(R.id.search_view).queryHint = "Search..."
            // Wiring the listeners again each time the panel opens also re-applies the query text
            // still in the box, so the list stays filtered when search is reopened.
            searchOption()
        } else {
            mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility =
                View.GONE
        }
    }

    private fun searchOption() {
        // Filters with whatever query is already in the SearchView; this may be left over from an
        // earlier search.
        mSimpleListAdapter.filter.filter(mView.findViewById<SearchView>(R.id.search_view).query)
        mView.findViewById<SearchView>(R.id.search_view).setOnClickListener {
            mView.findViewById<SearchView>(R.id.search_view).isIconified = false
        }
        mView.findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                mSimpleListAdapter.filter.filter(newText)
                // Returning false leaves the SearchView's default handling of the text change in
                // place.
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })
        // Returning false lets the SearchView run its own close handling after the query is
        // cleared and the view is expanded again.
        mView.findViewById<SearchView>(R.id.search_view).setOnCloseListener {
            mView.findViewById<SearchView>(R.id.search_view).setQuery("", false)
            mView.findViewById<SearchView>(R.id.search_view).isIconified = false
            false
        }
    }

    private fun setToolbar() {
        // Exceptions while setting up the toolbar are printed and swallowed, so a missing view or
        // helper failure does not stop init.
        try {
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = "Complete Pick Move"
            // With a back stack count of 1 the toolbar shows the drawer icon, which opens
            // TKMainActivity's drawer. Otherwise it shows the back arrow.
            if (mFragmentManager.mBackStackCount == 1) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                    (activity as TKMainActivity?)!!.openDrawer()
                }
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
            }
            TKHelper().setNotificationCountwithNavigation(
                mDBHelper,
                mView,
                mFragmentManager
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the list and refills it by querying with the current aStatus and user. It then shows
     * either the list or the empty-state text built from the module name, which must be non-null
     * because of the !!.
     */
    private fun getGoodsListValue() {
        aWareHouseHeaderList.clear()
        aWareHouseHeaderList.addAll(
            mDBHelper.getCompletePickMoveListItemList("", "", aStatus, TKHelper().getCurrentUser())
        )
        if (aWareHouseHeaderList.size > 0) {
            mSimpleListAdapter.update(aWareHouseHeaderList)
            mView.findViewById<RecyclerView>(R.id.warehouse_list_RV).visibility = View.VISIBLE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                View.GONE
        } else {
            mView.findViewById<RecyclerView>(R.id.warehouse_list_RV).visibility = View.GONE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                View.VISIBLE
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).text =
                TKHelper().showText(mObjectModule.getModuleName()!!)
        }
        mSimpleListAdapter.update(aWareHouseHeaderList)
    }

    /**
     * Creates a new adapter each time it runs, so a later change to aStatus only reaches the
     * adapter when this method is called again. It also works out the page count for the scroll
     * listener.
     */
    private fun setupRecyclerView() {
        val myLayoutManager = LinearLayoutManager(mContext)
        mWareHouseRecyclerView.layoutManager = myLayoutManager
        mWareHouseRecyclerView.setHasFixedSize(true)
        mSimpleListAdapter = COMCompletePickMoveListAdapter(
            requireActivity(),
            aWareHouseHeaderList,
            this,
            mObjectModule,
            aStatus,
            this
        )
        mWareHouseRecyclerView.adapter = mSimpleListAdapter
        aSimpleListTotalCount =
            mDBHelper.getDbValueCount("comm_GoodsArrivalHeader", "", "", "", ArrayList<Any>())
        var aTotalPage = 0
        val aPageNo = 20.toString()
        if (aSimpleListTotalCount > 0) {
            // Integer division with 20 per page: a count of 45 gives 45 / 20 = 2, and a count
            // below 20 gives 0.
            aTotalPage =
                aSimpleListTotalCount / (Integer.parseInt(aPageNo))
        }
        // onLoadMore only loads while aTotalPage >= mOffset. With aTotalPage = 2 and mOffset
        // starting at 0, it loads three times, with offsets 1, 2 and 3. When mOffset reaches 3 the
        // check fails, the progress bar is hidden, and nothing more is loaded.
        myEndlessScrollListener = object : EndlessRecyclerViewScrollListener(myLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                try {
                    if (aSimpleListTotalCount > 0) {
                        if (aTotalPage >= mOffset) {
                            mSimpleListAdapter.setProgressBarVisibility(true)
                            // notifyDataSetChanged is posted to the RecyclerView because
                            // onLoadMore can run during a scroll callback, when changing the
                            // adapter directly is not allowed.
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

    private fun loadNextDataFromApi() {
        // The offset is raised before the query, so the first extra request uses offset 1, not 0.
        mOffset += NO_OF_PAGE_LOAD_OFFSET
        aWareHouseHeaderList.addAll(
            mDBHelper.getCompletePickMoveListItemList(
                20.toString(),
                "" + mOffset,
                aStatus,
                TKHelper().getCurrentUser()
            )
        )
    }

    /**
     * Toggles between the list and the empty-state message; true shows the list and false shows
     * the message. Both branches set the message text from the module name.
     */
    fun searchResult(result: Boolean) {
        if (result) {
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility = View.GONE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                View.GONE
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).text =
                TKHelper().showText(
                    mObjectModule.getModuleName()!!
                )
            mWareHouseRecyclerView.visibility = View.VISIBLE
        } else {
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility =
                View.VISIBLE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                View.VISIBLE
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).text =
                TKHelper().showText(
                    mObjectModule.getModuleName()!!
                )
            mWareHouseRecyclerView.visibility = View.GONE
        }
    }


    private val mSyncProcessReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action != null) {
                    if (intent.action.equals("TKV2_BROADCAST_SYNC_WORK_STATUS", ignoreCase = true)) {
                        // The bundle is read inside runOnUiThread because getGoodsListValue and
                        // showAlert touch views. requireActivity throws if the fragment is
                        // detached, and the surrounding try catches that.
                        requireActivity().runOnUiThread(Runnable {
                            val aSyncData = intent.getBundleExtra("resultData")
                            // A missing "resultData" bundle makes the !! throw; a missing
                            // "syncType" becomes an empty string, which matches no branch.
                            val aSyncType = aSyncData!!.getString("syncType") ?: ""
                            val aSyncStatus = aSyncData.getBoolean("syncStatus")
                            val aSyncWork = aSyncData.getBoolean("isSyncActive")
                            val aProgressStatus = aSyncData.getInt("progressStatus")
                            val aProgressMessage = aSyncData.getString("progressMessage")

                            if (aSyncType.equals("A", ignoreCase = true)) {
                                // The list reloads only when the sync reports success and is no
                                // longer active, and only the first time, guarded by
                                // syncBroadCastReceive.
                                if (aSyncStatus && !aSyncWork) {
                                    if (!syncBroadCastReceive) {
                                        syncBroadCastReceive = true
                                        getGoodsListValue()
                                    }
                                } else {
                                    // The else branch runs when the sync failed or is still
                                    // active, and the alert then shows only for a failure once no
                                    // longer active. A sync that is still active shows nothing.
                                    if (!aSyncStatus && !aSyncWork) {
                                        TKHelper().showAlert(mContext!!, "Sync failure")
                                    }
                                }
                            }
                            // This logging runs for every sync type, not only "A".
                            if (aSyncStatus) {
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
     * Public so the host can trigger a full reload when this screen becomes current again.
     */
    fun onResumeFragment() {
        getGoodsListValue()
    }

    private fun showCategoryMenu(
        aToolbar: Toolbar, aFormContext: ArrayList<ContextMenu>,
        aViewContext: ArrayList<ContextMenu>,
        aViewContext1: ArrayList<ContextMenu>,
        aViewContext2: ArrayList<ContextMenu>,
        aViewContext3: ArrayList<ContextMenu>,
    ) {
        // Builds the menu from the given lists according to the "CommunicareStockRequiredEnabled"
        // preference. With "0" only aFormContext items are used, as type "0". With "1" the four
        // view lists are used, as types "1" to "4". Any other value gives an empty menu.
        val aTotalContext = ArrayList<ContextMenu>()
        if (TKPrefs.getString(
                "CommunicareStockRequiredEnabled",
                ""
            ) == "0"
        ) {
            for (aIndex in 0 until aFormContext.size) {
                val aContextMenu: ContextMenu = aFormContext.get(aIndex)
                // Changes the caller's ContextMenu objects in place; nothing is copied before the
                // labels and types are set.
                aContextMenu.setDisplayName("Package Assigned")
                aContextMenu.setType("0")
                aContextMenu.setDiaplayType("1")
                aTotalContext.add(aContextMenu)
            }
        }
        if (TKPrefs.getString(
                "CommunicareStockRequiredEnabled",
                ""
            ) == "1"
        ) {
            for (aIndex in 0 until aViewContext.size) {
                val aContextMenu: ContextMenu = aViewContext.get(aIndex)
                aContextMenu.setDisplayName("Active Goods BreakDown")
                aContextMenu.setType("1")
                aContextMenu.setDiaplayType("1")
                aTotalContext.add(aContextMenu)
            }
            for (aIndex in 0 until aViewContext1.size) {
                val aContextMenu: ContextMenu = aViewContext1.get(aIndex)
                aContextMenu.setDisplayName("WH Completed")
                aContextMenu.setType("2")
                aContextMenu.setDiaplayType("2")
                aTotalContext.add(aContextMenu)
            }
            for (aIndex in 0 until aViewContext2.size) {
                val aContextMenu: ContextMenu = aViewContext2.get(aIndex)
                aContextMenu.setDisplayName("GB Partially Completed")
                aContextMenu.setType("3")
                aContextMenu.setDiaplayType("3")
                aTotalContext.add(aContextMenu)
            }
            for (aIndex in 0 until aViewContext3.size) {
                val aContextMenu: ContextMenu = aViewContext3.get(aIndex)
                aContextMenu.setDisplayName("GB completed")
                aContextMenu.setType("4")
                aContextMenu.setDiaplayType("4")
                aTotalContext.add(aContextMenu)
            }
        }
        val aCategoryMenu = CategoryDropdownMenu(activity, aTotalContext)
        aCategoryMenu.height = WindowManager.LayoutParams.WRAP_CONTENT
        aCategoryMenu.width = WindowManager.LayoutParams.WRAP_CONTENT
        aCategoryMenu.isOutsideTouchable = true
        aCategoryMenu.isFocusable = true
        aCategoryMenu.elevation = 5.0f
        aCategoryMenu.setClippingEnabled(true)
        aCategoryMenu.setBackgroundDrawable(null)
        // On API 24 and above the popup is placed just below the toolbar, its left edge 150dp in
        // from the toolbar's right edge. Older versions fall back to showAsDropDown anchored on
        // the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            aToolbar.getLocationInWindow(location)
            aCategoryMenu.showAtLocation(
                requireActivity().window.decorView,
                Gravity.NO_GRAVITY, location[0] + aToolbar.width - TKHelper.pxFromDp(
                    requireActivity(), 150),
                location[1] + aToolbar.height
            )
        } else {
            aCategoryMenu.showAsDropDown(aToolbar)
        }
        aCategoryMenu.overlapAnchor = true
        aCategoryMenu.update()
        // The popup closes on any selection. Type "0" opens COMActiveGoodsArrivalList and
        // registers this fragment as its refresh listener. The other types change aStatus and
        // rebuild the adapter so it gets the new status, then reload.
        aCategoryMenu.setCategorySelectedListener { _, contextMenu ->
            aCategoryMenu.dismiss()
            if (contextMenu.getType() == "0") {
                val bundle = Bundle()
                bundle.putSerializable("pass_Module", mObjectModule)
                bundle.putString("add", "Add")
                val itemListFragment = COMActiveGoodsArrivalList()
                // Registering this fragment as the refresh listener lets the opened screen call
                // back into onRefreshUpdate, which reloads this list.
                itemListFragment.setaRefreshListener(this@COMCompletePickMoveList, mObjectModule)
                mFragmentManager.updateContent(itemListFragment, "COMActiveGoodsArrivalList", bundle)
            } else if (contextMenu.getType() == "1") {
                aStatus = "1"
                setupRecyclerView()
                getGoodsListValue()
            }  else if (contextMenu.getType() == "2") {
                aStatus = "2"
                setupRecyclerView()
                getGoodsListValue()
            }  else if (contextMenu.getType() == "3") {
                aStatus = "3"
                setupRecyclerView()
                getGoodsListValue()
            }  else if (contextMenu.getType() == "4") {
                aStatus = "4"
                setupRecyclerView()
                getGoodsListValue()
            }  else if (contextMenu.getType() == "5") {
                aStatus = "6"
                setupRecyclerView()
                getGoodsListValue()
            }
        }
    }

    override fun onUpdateList(passTabId: String, mPassObject: Module) {
        getGoodsListValue()
    }

    override fun onRefreshUpdate(passTabId: String, mPassObject: Module) {
        getGoodsListValue()
    }

    /**
     * mContext!! throws if onCreateView never ran; the try catches this so onDestroy still
     * finishes.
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
