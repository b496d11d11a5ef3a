/*
 * Shows a list of warehouse header rows read from the local database through TKDbHelper, filtered
 * by a status code held in aStatus. Setup in init runs in a fixed order: read the Module argument,
 * build the toolbar, wire the click handlers, create the adapter, then load rows. The toolbar's
 * more menu switches aStatus and rebuilds the list, the search icon filters through the adapter's
 * filter, and the add button or the menu's first entry opens COMActiveGoodsArrivalList. That
 * screen receives this fragment as its refresh listener, so its callbacks and onResumeFragment all
 * reload through getGoodsListValue.
 */
package com.pelronix.tkenterprise.screens.communicare

import android.content.Context
import android.os.Build
import android.os.Bundle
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.communicare.COMMoveToInsideWareHouseListAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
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

/**
 * Acts as both RefreshListener and UpdateListener so that other screens and the adapter can ask it
 * to reload; both callbacks ignore their tab id and module arguments.
 */
class COMMoveInsideWarehouseList : Fragment(), RefreshListener, UpdateListener {
    lateinit var mView: View
    private var mgProgressDialog: TKProgressDialog? = null
    var mContext: Context? = null
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    private lateinit var mObjectModule: Module
    lateinit var mWareHouseRecyclerView: RecyclerView
    lateinit var mSimpleListAdapter: COMMoveToInsideWareHouseListAdapter
    private lateinit var mAddWarehouseBTN: FloatingActionButton

    /**
     * Step added to mOffset each time another page is requested.
     */
    private val NO_OF_PAGE_LOAD_OFFSET = 1
    /**
     * Count of pages loaded so far, compared against the page total computed in setupRecyclerView.
     */
    private var mOffset = 0
    var aSimpleListTotalCount = 0
    /**
     * Status code passed to every getWareHouseHeader query; it starts at "0", and the more menu
     * sets it to "3", "4" or "5".
     */
    private var aStatus = "0"
    private lateinit var myEndlessScrollListener: EndlessRecyclerViewScrollListener
    /**
     * Backing list shared with the adapter, which is built with this same list instance; reloads
     * clear it and refill it in place.
     */
    val aWareHouseHeaderList = ArrayList<WareHouseHeader>()

    override fun onUpdateList(passTabId: String, mPassObject: Module) {
        getGoodsListValue()
    }

    override fun onRefreshUpdate(passTabId: String, mPassObject: Module) {
        getGoodsListValue()
    }

    /**
     * The view is inflated and stored in mView before init runs, because every later lookup goes
     * through mView rather than getView().
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_com_move_to_warehouse_list, container, false)
        mContext = activity
        init(mView)
        return mView
    }

    /**
     * The toolbar color is applied here rather than in init because this.view is only set once
     * onCreateView has returned; it is skipped when mContext is null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (mContext != null)
            UIBuildingHelper(mContext!!).updateToolbarColor(this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!)
    }

    /**
     * The order matters: getBundle must run first because setToolbar and the adapter read
     * mObjectModule. setupRecyclerView must run before getGoodsListValue because the latter calls
     * the lateinit mSimpleListAdapter.
     */
    fun init(mView: View) {
        mDBHelper = TKDbHelper(activity!!)
        mFragmentManager = TKFragmentManager(activity!!)
        mWareHouseRecyclerView = mView.findViewById(R.id.warehouse_list_RV)
        mAddWarehouseBTN = mView.findViewById(R.id.add_warehouse)
        getBundle()
        setToolbar()
        clickListener()
        setupRecyclerView()
        getGoodsListValue()
    }

    /**
     * Starts from an empty Module so mObjectModule is always initialised. If arguments exist but
     * lack "pass_Module", the cast of a null value throws.
     */
    private fun getBundle() {
        mObjectModule = Module()
        if (arguments != null) {
            mObjectModule = arguments?.getSerializable("pass_Module") as Module
        }
    }

    /**
     * The search icon toggles the search panel based on its current visibility, so the same tap
     * both opens and closes it.
     */
    private fun clickListener() {
        mView.findViewById<ImageView>(R.id.common_nav_search_img).setOnClickListener {
            if (mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility == VISIBLE)
                enableSearch(false)
            else
                enableSearch(true)
        }
        mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = GONE

        // Builds four single-entry menu lists on each tap; showCategoryMenu rewrites their labels
        // and types, so those values decide what appears and what each selection does.
        mView.findViewById<ImageView>(R.id.common_nav_more_img).setOnClickListener {
            val aFormContext = ContextMenu()
            val aViewContext = ContextMenu()
            val aViewContext1 = ContextMenu()
            val aViewContext2 = ContextMenu()
            val mEditListModuleList = java.util.ArrayList<ContextMenu>()
            val mViewListModuleList = java.util.ArrayList<ContextMenu>()
            val mViewListModuleList1 = java.util.ArrayList<ContextMenu>()
            val mViewListModuleList2 = java.util.ArrayList<ContextMenu>()
            aFormContext.setDisplayName("Package Assigned")
            aFormContext.setType("0")
            aFormContext.setDiaplayType("1")

            aViewContext.setDisplayName("Partially Arrived")
            aViewContext.setType("1")
            aViewContext.setDiaplayType("2")

            aViewContext1.setDisplayName("Arrived")
            aViewContext1.setType("2")
            aViewContext1.setDiaplayType("3")

            aViewContext1.setDisplayName("Completed")
            aViewContext1.setType("3")
            aViewContext1.setDiaplayType("4")

            mEditListModuleList.addAll(listOf(aFormContext))

            mViewListModuleList.addAll(listOf(aViewContext))

            mViewListModuleList1.addAll(listOf(aViewContext1))

            mViewListModuleList2.addAll(listOf(aViewContext2))

            showCategoryMenu(mView.findViewById<Toolbar>(R.id.common_toolbar_nav), mEditListModuleList, mViewListModuleList, mViewListModuleList1, mViewListModuleList2)
        }
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
            mFragmentManager.onBackPress()
        }

        // Opens the goods arrival screen in add mode with the same module. This fragment is
        // registered as that screen's refresh listener, so it can call onRefreshUpdate to reload
        // this list.
        mAddWarehouseBTN.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("pass_Module", mObjectModule)
            bundle.putString("add", "Add")
            mFragmentManager.updateContent(COMActiveGoodsArrivalList().also {
                it.setaRefreshListener(this, mObjectModule)
            }, "COMActiveGoodsArrivalList", bundle)
        }
    }

    /**
     * Hiding only hides the outer layout, so the inner search view and filter row stay visible for
     * the next time the panel is shown.
     */
    private fun enableSearch(b: Boolean) {
        if (b) {
            mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility = VISIBLE
            mView.findViewById<SearchView>(R.id.search_view).visibility = VISIBLE
            mView.findViewById<LinearLayout>(R.id.lin_filter).visibility = VISIBLE
            mView.findViewById<SearchView>(R.id.search_view).queryHint = "Search..."
            searchOption()
        } else {
            mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility = GONE
        }
    }

    /**
     * Re-applies whatever query is already in the box so the list matches it right away. Listeners
     * are set again on every open, replacing the earlier ones.
     */
    private fun searchOption() {
        mSimpleListAdapter.getFilter().filter(mView.findViewById<SearchView>(R.id.search_view).query)
        mView.findViewById<SearchView>(R.id.search_view).setOnClickListener {
            mView.findViewById<SearchView>(R.id.search_view).isIconified = false
        }
        mView.findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Each keystroke goes to the adapter's filter; returning false leaves the default
            // SearchView handling in place.
            override fun onQueryTextChange(newText: String?): Boolean {
                mSimpleListAdapter.getFilter().filter(newText)
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })
        // Closing clears the query without submitting it and keeps the view expanded. Returning
        // false lets the SearchView carry on with its own close handling.
        mView.findViewById<SearchView>(R.id.search_view).setOnCloseListener {
            mView.findViewById<SearchView>(R.id.search_view).setQuery("", false)
            mView.findViewById<SearchView>(R.id.search_view).isIconified = false
            false
        }
    }

    /**
     * A back-stack count of exactly 1 means this is the root screen, so it shows the drawer icon.
     * Any other count shows the back arrow instead. Any exception in building the toolbar is
     * printed and does not stop init.
     */
    private fun setToolbar() {
        try {
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.getModuleName() ?: ""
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

            TKHelper().setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the whole list with the rows matching aStatus rather than appending. With no rows,
     * it hides the RecyclerView and shows the empty message built from the module name, which must
     * be non-null here.
     */
    private fun getGoodsListValue() {
        aWareHouseHeaderList.clear()
        aWareHouseHeaderList.addAll(mDBHelper.getWareHouseHeader("comm_WareHouseHeader", "", "", aStatus, 1))
        if (aWareHouseHeaderList.isNotEmpty()) {
            // The adapter is updated only when rows exist. On an empty result it keeps its
            // previous data behind the hidden RecyclerView.
            mSimpleListAdapter.update(aWareHouseHeaderList)
            mView.findViewById<RecyclerView>(R.id.warehouse_list_RV).visibility = VISIBLE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = GONE
        } else {
            mView.findViewById<RecyclerView>(R.id.warehouse_list_RV).visibility = GONE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = VISIBLE
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).text = TKHelper().showText(mObjectModule.getModuleName()!!)
        }
    }

    /**
     * Runs again on each status change in the menu, so each call creates a fresh adapter over the
     * same backing list and recomputes the page total.
     */
    private fun setupRecyclerView() {
        // use a linear layout manager
        val myLayoutManager = LinearLayoutManager(mContext)
        mWareHouseRecyclerView.layoutManager = myLayoutManager
        mWareHouseRecyclerView.setHasFixedSize(true)
        mSimpleListAdapter = COMMoveToInsideWareHouseListAdapter(activity!!, aWareHouseHeaderList, this, mObjectModule, this)
        mWareHouseRecyclerView.adapter = mSimpleListAdapter

        // The total is counted from comm_GoodsArrivalHeader with no filter. It does not depend on
        // aStatus.
        aSimpleListTotalCount = mDBHelper.getDbValueCount("comm_GoodsArrivalHeader", "", "", "", ArrayList<Any>())

        // Integer division by 20 rows per page. For example, 45 rows gives 45 / 20 = 2, and 0 rows
        // gives 0.
        val aTotalPage = if (aSimpleListTotalCount > 0) {
            aSimpleListTotalCount / Integer.parseInt("20")
        } else {
            0
        }

        // With aTotalPage = 2, more-loads continue while mOffset is 0, 1 or 2. Each one shows the
        // footer progress bar and increments mOffset. Once mOffset reaches 3, the footer is
        // hidden. Nothing happens when the total count is 0.
        myEndlessScrollListener = object : EndlessRecyclerViewScrollListener(myLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                try {
                    if (aSimpleListTotalCount > 0) {
                        if (aTotalPage >= mOffset) {
                            // set footer view visibility if data can be there
                            mSimpleListAdapter.setProgressBarVisibility(true)
                            // notifyDataSetChanged is posted to run after the current scroll
                            // callback has finished.
                            mWareHouseRecyclerView.post { mSimpleListAdapter.notifyDataSetChanged() }
                            loadNextDataFromApi()
                        } else {
                            // hide footer view if there is no data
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
     * Advances the page counter, then appends the result of the same status query used by
     * getGoodsListValue. It passes no offset and does not notify the adapter itself.
     */
    private fun loadNextDataFromApi() {
        mOffset += NO_OF_PAGE_LOAD_OFFSET
        aWareHouseHeaderList.addAll(mDBHelper.getWareHouseHeader("comm_WareHouseHeader", "", "", aStatus, 1))
    }

    /**
     * True shows the RecyclerView and hides the empty-state views; false does the reverse. The
     * empty text is reset from the module name in both cases.
     */
    fun searchResult(b: Boolean) {
        if (b) {
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility = GONE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = GONE
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).text = TKHelper().showText(mObjectModule.getModuleName()!!)
            mWareHouseRecyclerView.visibility = VISIBLE
        } else {
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility = VISIBLE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = VISIBLE
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).text = TKHelper().showText(mObjectModule.getModuleName()!!)
            mWareHouseRecyclerView.visibility = GONE
        }
    }

    /**
     * Public hook that reloads the list from the database.
     */
    fun onResumeFragment() {
        getGoodsListValue()
    }

    /**
     * Each incoming entry is relabelled and retyped here regardless of what the caller set, then
     * gathered into one list in a fixed order. The type alone drives the selection handler below.
     */
    private fun showCategoryMenu(aToolbar: Toolbar, aFormContext: ArrayList<ContextMenu>, aViewContext: ArrayList<ContextMenu>, aViewContext1: ArrayList<ContextMenu>, aViewContext2: ArrayList<ContextMenu>) {
        val mModuleList = java.util.ArrayList<ContextMenu>()

        for (mForm in aFormContext) {
            mForm.setDisplayName("Package Assigned")
            mForm.setType("0")
            mForm.setDiaplayType("1")
            mModuleList.add(mForm)
        }

        for (mView in aViewContext) {
            mView.setDisplayName("Partially Arrived")
            mView.setType("1")
            mView.setDiaplayType("1")
            mModuleList.add(mView)
        }

        for (mView in aViewContext1) {
            mView.setDisplayName("Arrived")
            mView.setType("2")
            mView.setDiaplayType("2")
            mModuleList.add(mView)
        }

        for (mView in aViewContext2) {
            mView.setDisplayName("Completed")
            mView.setType("3")
            mView.setDiaplayType("3")
            mModuleList.add(mView)
        }

        // The popup wraps its content, closes on an outside touch, and draws no background of its
        // own.
        val aPopUpMenu = CategoryDropdownMenu(activity, mModuleList)
        aPopUpMenu.height = WindowManager.LayoutParams.WRAP_CONTENT
        aPopUpMenu.width = WindowManager.LayoutParams.WRAP_CONTENT
        aPopUpMenu.isOutsideTouchable = true
        aPopUpMenu.isFocusable = true
        aPopUpMenu.elevation = 5.0f
        aPopUpMenu.isClippingEnabled = true
        aPopUpMenu.setBackgroundDrawable(null)
        // On Android N and later, the popup is placed explicitly: x is the toolbar's left edge
        // plus its width minus 150dp in pixels, and y is the toolbar's bottom edge. Older versions
        // fall back to a plain drop-down under the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            aToolbar.getLocationInWindow(location)
            aPopUpMenu.showAtLocation(activity!!.window.decorView, Gravity.NO_GRAVITY, location[0] + aToolbar.width - TKHelper.pxFromDp(activity!!, 150), location[1] + aToolbar.height)
        } else {
            aPopUpMenu.showAsDropDown(aToolbar)
        }
        aPopUpMenu.setOverlapAnchor(true)
        aPopUpMenu.update()

        // The popup is dismissed before acting on the choice. Type "0" opens the add screen,
        // exactly like the floating button. Types "1", "2" and "3" map to status codes "3", "4"
        // and "5", then rebuild the adapter and reload the list.
        aPopUpMenu.setCategorySelectedListener { position, selected ->
            aPopUpMenu.dismiss()
            if (selected.getType() == "0") {
                // add Form Ref
                val bundle = Bundle()
                bundle.putSerializable("pass_Module", mObjectModule)
                bundle.putString("add", "Add")
                mFragmentManager.updateContent(COMActiveGoodsArrivalList().also {
                    it.setaRefreshListener(this, mObjectModule)
                }, "COMActiveGoodsArrivalList", bundle)

            } else if (selected.getType() == "1") {
                // Partially Arrived
                aStatus = "3"
                setupRecyclerView()
                getGoodsListValue()
            } else if (selected.getType() == "2") {
                // Arrived
                aStatus = "4"
                setupRecyclerView()
                getGoodsListValue()

            } else if (selected.getType() == "3") {
                // Completed
                aStatus = "5"
                setupRecyclerView()
                getGoodsListValue()
            }
        }
    }
}
