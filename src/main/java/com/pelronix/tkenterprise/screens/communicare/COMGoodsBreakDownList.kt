/*
 * Shows goods-arrival headers from the local table comm_GoodsArrivalHeader, filtered by a
 * breakdown status the user picks from a toolbar dropdown. onCreateView inflates the layout and
 * calls init, which reads the Module argument, sets up the toolbar and listeners, defaults to the
 * "GB Pending" view (status "0", type 3), builds the adapter, loads the rows and registers a local
 * sync-status receiver. The fields aStatus and isType feed every database query, and aViewStatus
 * reaches the adapter only when setupRecyclerView builds it. For that reason every filter change
 * sets those three fields, rebuilds the adapter and then reloads. Sync broadcasts of type "A"
 * either reload the list or show a failure alert.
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
import com.pelronix.tkenterprise.adapter.communicare.COMGoodsBreakDownListAdapter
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
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelronix.tkenterprise.helper.getDbValueCount

class COMGoodsBreakDownList : Fragment(),RefreshListener {
    /**
     * Replaced by the "pass_Module" argument in getBundle; its moduleName fills the toolbar header
     * and the empty-list text, where it is read with !! and so must not be null.
     */
    private lateinit var mObjectModule: Module
    lateinit var mDBHelper: TKDbHelper
    var mContext: Context? = null
    lateinit var mView: View
    private val TAG = "COMGoodsBreakDownList"
    var mLocalBroadcastManager: LocalBroadcastManager? = null

    //Adapter
    lateinit var mSimpleListAdapter: COMGoodsBreakDownListAdapter

    /**
     * getGoodsListValue assigns a fresh ArrayList here, so the list object given to the adapter
     * constructor is a different instance; fresh rows reach the adapter through update(), while
     * loadNextDataFromApi appends to whatever list this field holds.
     */
    var aGoodsArrivalList= ArrayList<GoodsArrivalHeader>()

    lateinit var mGoodsRecyclerView: RecyclerView
    /**
     * Added to mOffset on each load-more step, so pages are requested one at a time.
     */
    private  val  NO_OF_PAGE_LOAD_OFFSET= 1
    /**
     * Starts at 0 and is only raised by loadNextDataFromApi; neither setupRecyclerView nor a
     * filter change puts it back to 0.
     */
    private var mOffset: Int = 0
    private lateinit var mAddGoodsBTN: FloatingActionButton
    var aSimpleListTotalCount: Int = 0
    private var mgProgressDialog: TKProgressDialog? = null
    private var syncBroadCastReceive: Boolean = false
    /**
     * Status code passed to getGoodsBreakDownHeader; the dropdown sets it to "3", "0", "0", "7" or
     * "6" depending on the chosen entry.
     */
    private var aStatus: String = "0"
    /**
     * Type code passed with aStatus to the header query; 3 matches the default "GB Pending" view.
     */
    private var isType: Int = 3
    /**
     * Label handed to the adapter constructor; changing it has no effect until setupRecyclerView
     * runs again.
     */
    private var aViewStatus= ""

    private var aPrintType= false
    private var myEndlessScrollListener: EndlessRecyclerViewScrollListener? = null
    var mRefreshListener :RefreshListener? = null
    lateinit var mFragmentManager: TKFragmentManager
    val mIntentFilter = IntentFilter()



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_comgoods_arrival_list, container, false)
        // Set before init because setupRecyclerView builds its layout manager from mContext and
        // updateStatusBarColor asserts it is non-null.
        mContext = requireActivity()
        setHasOptionsMenu(true)
        init(mView)
        return mView
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tints the toolbar with the configured colour; the !! on the lookup throws if the layout
        // has no common_toolbar_nav.
        if(mContext!=null){
            val aUIBuildingHelper =  UIBuildingHelper(mContext!!)
            val toolbar= this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!
            aUIBuildingHelper.updateToolbarColor(toolbar)
        }
        updateStatusBarColor()
    }

    fun updateStatusBarColor() {
        // Reads the configured header colour and applies it to the status bar, so the bar matches
        // the toolbar tinted in onViewCreated.
        val aUISettingsHelper = UISettingsHelper(mContext!!)
        val color: Int = aUISettingsHelper.getAppHeaderBackground()

        //Sets the status bar color
        val window = requireActivity().window
        // Android applies statusBarColor only when the window draws system bar backgrounds and the
        // status bar is neither translucent nor hidden, hence these three flag changes before the
        // colour is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        window.statusBarColor = color
    }

    /**
     * Order matters: the helpers must exist before setToolbar reads the back-stack count,
     * getBundle must run before moduleName is used, the status fields must be set before
     * setupRecyclerView passes aViewStatus on, and the adapter must exist before getGoodsListValue
     * calls update(). An exception is printed, and the remaining steps are skipped.
     */
    fun init(mView: View) {
        try {
            mDBHelper = TKDbHelper(requireActivity())
            mFragmentManager = TKFragmentManager(requireActivity())
            //RecyclerView
            mGoodsRecyclerView = mView.findViewById(R.id.goods_list_RV)
            mAddGoodsBTN = mView.findViewById(R.id.add_goods)
            // The add button stays hidden in this screen.
            mAddGoodsBTN.visibility=View.GONE
            getBundle()
            setToolbar()
            clickListener()
            aViewStatus = "GB Pending"
            aStatus = "0"
            setupRecyclerView()
            getGoodsListValue()
            //Connection and Sync process
            setBroadcastReceiver()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getBundle() {
        try {
            mObjectModule =  Module()
            // Without arguments the empty Module created above is kept; a failed cast is printed,
            // and mObjectModule stays that empty Module.
            if (arguments != null) {
                mObjectModule = requireArguments().getSerializable("pass_Module") as Module
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun clickListener() {
        try {

            //Search
            mView.findViewById<ImageView>(R.id.common_nav_search_img).setOnClickListener {
                val layout =
                    mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY)
                if (layout.visibility == View.VISIBLE) {
                    enableSearch(false)
                } else {
                    enableSearch(true)
                }
            }
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE

            // Each menu object is wrapped in its own one-element list and passed by position;
            // showCategoryMenu reads the first, fourth and fifth lists and overwrites their names
            // and type codes.
            mView.findViewById<ImageView>(R.id.common_nav_more_img).setOnClickListener {
                val displaContext = ContextMenu()
                val previewMenu = ContextMenu()
                val draftMenu = ContextMenu()
                val notFetchedMenu = ContextMenu()
                val sentMenu = ContextMenu()
                val displaContextList = ArrayList<ContextMenu>()
                val previewMenuList = ArrayList<ContextMenu>()
                val draftMenuList = ArrayList<ContextMenu>()
                val notFetchedMenuList = ArrayList<ContextMenu>()
                val sentMenuList = ArrayList<ContextMenu>()

                previewMenu.displayName = "Partially Arrived"
                previewMenu.type = "1"
                previewMenu.diaplayType = "2"

                draftMenu.displayName = "Arrived"
                draftMenu.type = "2"
                draftMenu.diaplayType = "3"

                notFetchedMenu.displayName = "GB Pending"
                notFetchedMenu.type = "3"
                notFetchedMenu.diaplayType = "4"

                displaContext.displayName = "GB Partially Completed"
                displaContext.type = "4"
                displaContext.diaplayType = "5"

                sentMenu.displayName = "GB completed"
                sentMenu.type = "5"
                sentMenu.diaplayType = "6"

                displaContextList.addAll(listOf(displaContext))
                previewMenuList.addAll(listOf(previewMenu))
                draftMenuList.addAll(listOf(draftMenu))
                notFetchedMenuList.addAll(listOf(notFetchedMenu))
                sentMenuList.addAll(listOf(sentMenu))
                val aToolbar = mView.findViewById<Toolbar>(R.id.common_toolbar_nav)
                showCategoryMenu(
                    aToolbar,
                    displaContextList,
                    previewMenuList,
                    draftMenuList,
                    notFetchedMenuList,
                    sentMenuList
                )
            }
            // Delegates back navigation to TKFragmentManager rather than the activity.
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                mFragmentManager.onBackPress()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * true shows the panel, the search view and the filter row and then wires the query listeners;
     * false hides only the outer panel, leaving the adapter's current filter in place.
     */
    private fun enableSearch(b: Boolean) {
        if (b) {
            mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility =
                View.VISIBLE
            mView.findViewById<SearchView>(R.id.search_view).visibility =
                View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.lin_filter).visibility =
                View.VISIBLE
            mView.findViewById<SearchView>(R.id.search_view).queryHint = "Search..."
            searchOption()
            return
        }
        mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility = View.GONE
    }

    private fun searchOption() {
        // Reapplies the query already typed, so reopening search keeps the list filtered the same
        // way.
        mSimpleListAdapter.getFilter().filter(mView.findViewById<SearchView>(R.id.search_view).query)
        mView.findViewById<SearchView>(R.id.search_view).setOnClickListener {
            mView.findViewById<SearchView>(R.id.search_view).isIconified = false
        }
        mView.findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Filters the adapter on every keystroke; returning false leaves SearchView's
                // default handling in place.
                mSimpleListAdapter.getFilter().filter(newText)
                return false
            }

            // Submitting does nothing extra, because filtering already happened while typing.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })

        mView.findViewById<SearchView>(R.id.search_view)
            .setOnCloseListener(SearchView.OnCloseListener {
                // Clearing the text fires onQueryTextChange with an empty string, which resets the
                // adapter filter, and the view stays expanded.
                mView.findViewById<SearchView>(R.id.search_view).setQuery("", false)
                mView.findViewById<SearchView>(R.id.search_view).isIconified = false

                return@OnCloseListener false
            })
    }

    private fun setToolbar() {

        try {

            // Falls back to an empty header when the module has no name.
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text =
                if (mObjectModule.moduleName != null)
                mObjectModule.moduleName!!
                else
                    ""


            // A back-stack count of 1 is treated as the root screen: the drawer icon is shown and
            // the back icon hidden, while deeper screens show back navigation instead.
            if ((mFragmentManager.mBackStackCount === 1)) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon)
                    .visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon)
                    .visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_more_img)
                    .visibility = View.VISIBLE

                // Assumes the host activity is TKMainActivity; another host makes this cast throw
                // when the icon is tapped.
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon)
                    .setOnClickListener {
                        (activity as TKMainActivity).openDrawer()
                    }

                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                    View.GONE
            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon)
                    .visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                    View.VISIBLE
            }
            // Refreshes the notification badge in the toolbar from the database.
            TKHelper().setNotificationCountwithNavigation(
                mDBHelper, mView,
                mFragmentManager
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reloads every row for the current aStatus and isType; empty limit and offset strings are
     * passed, so no page bounds are sent. When rows are found they go to the adapter and the list
     * is shown. When there are none, the adapter is not updated, the RecyclerView is hidden and
     * the empty view is shown.
     */
    private fun getGoodsListValue() {
        try {
            aGoodsArrivalList = ArrayList<GoodsArrivalHeader>()
            aGoodsArrivalList.addAll(mDBHelper.getGoodsBreakDownHeader(
                "comm_GoodsArrivalHeader", "",
                "", aStatus
                , isType
            ))
            if (aGoodsArrivalList.size > 0) {
                mSimpleListAdapter.update(aGoodsArrivalList)

                mView.findViewById<RecyclerView>(R.id.goods_list_RV).visibility = View.VISIBLE
                mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                    View.GONE
            } else {
                mView.findViewById<RecyclerView>(R.id.goods_list_RV).visibility = View.GONE
                mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                    View.VISIBLE
                mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).text =
                    TKHelper().showText(mObjectModule.moduleName!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Setting Up Adapter and Events
     */
    private fun setupRecyclerView() {
        // Called on start and again after every dropdown choice, so each call makes a new layout
        // manager and adapter built with the current aViewStatus.
        val myLayoutManager = LinearLayoutManager(mContext)
        mGoodsRecyclerView.layoutManager = myLayoutManager
        mGoodsRecyclerView.setHasFixedSize(true)
        mSimpleListAdapter = COMGoodsBreakDownListAdapter(requireActivity(), aGoodsArrivalList,
            this,mObjectModule,aViewStatus)
        mGoodsRecyclerView.adapter = mSimpleListAdapter
        // Counts the table with empty filters, so the total does not depend on the selected
        // status.
        aSimpleListTotalCount =  mDBHelper.getDbValueCount(
            "comm_GoodsArrivalHeader",
            "",
            "",
            "",
            ArrayList<Any>()
        )

        // Whole pages of 20 rows, by integer division: 45 rows give 2 pages and 19 rows give 0.
        val aTotalPage: Int = if (aSimpleListTotalCount > 0) {
            aSimpleListTotalCount / ("20".toInt())
        } else {
            0
        }

        myEndlessScrollListener = object : EndlessRecyclerViewScrollListener(myLayoutManager) {
            // While aTotalPage is at least the current offset, a progress row is shown and the
            // next page is fetched. With 45 rows (aTotalPage 2), calls at offsets 0, 1 and 2 load
            // and move the offset to 1, 2 and 3; at offset 3 the progress row is hidden.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                try {
                    if (aSimpleListTotalCount > 0) {
                        if (aTotalPage >= getOffSet()) {
                            mSimpleListAdapter.setProgressBarVisibility(true)
                            // notifyDataSetChanged is posted because RecyclerView does not allow
                            // adapter changes while it is inside a scroll callback.
                            mGoodsRecyclerView.post { mSimpleListAdapter.notifyDataSetChanged() }
                            loadNextDataFromApi()
                        } else {
                            mSimpleListAdapter.setProgressBarVisibility(false)
                            mGoodsRecyclerView.post { mSimpleListAdapter.notifyDataSetChanged() }
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun loadNextDataFromApi() {
        // The offset is raised before the query, so the first load-more asks for limit "20" with
        // offset "1".
        setOffset(getOffSet() + NO_OF_PAGE_LOAD_OFFSET)
           // Appends to the list field without calling the adapter's update().
           aGoodsArrivalList.addAll(mDBHelper.getGoodsBreakDownHeader(
                "comm_GoodsArrivalHeader", "20", getOffSet().toString(),  aStatus
               , isType
            ))
    }

    /**
     * true shows the list and hides the empty view; false does the reverse. The empty text is set
     * from moduleName either way.
     */
    fun searchResult(b: Boolean) {
        if (b) {
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility = View.GONE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                View.GONE
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).text =
                TKHelper().showText(mObjectModule.moduleName!!)
            mGoodsRecyclerView.visibility = View.VISIBLE
        } else {
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility =
                View.VISIBLE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                View.VISIBLE
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).text =
                TKHelper().showText(mObjectModule.moduleName!!)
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
     * Reloads the list with the current status and type; the arguments are not read.
     */
    fun updateListener(aUpdatListener: COMGoodsBreakDownDetails,mObjectModule:Module){
        getGoodsListValue()
    }
    /**
     * This fragment is passed to the adapter as its RefreshListener, and the callback reloads with
     * the current filter.
     */
    override fun onRefreshUpdate(passTabId: String, mPassObject: Module) {
        getGoodsListValue()
    }

    /**
     * Reload hook for callers that bring this fragment back without a new instance.
     */
    fun onResumeFragment() {
        getGoodsListValue()
    }

    /**
     * Builds the dropdown in this order: every entry of aViewContext2 as "GB Pending" (type "3"),
     * then aFormContext as "GB Partially Completed" ("4"), then aViewContext3 as "GB completed"
     * ("5"). Each loop also writes the shared aViewStatus, so after a non-empty third list it
     * reads "GB completed" before anything is chosen.
     */
    private fun showCategoryMenu(
        aToolbar: Toolbar,
        aFormContext: ArrayList<ContextMenu>,
        aViewContext: ArrayList<ContextMenu>,
        aViewContext1: ArrayList<ContextMenu>,
        aViewContext2: ArrayList<ContextMenu>,
        aViewContext3: ArrayList<ContextMenu>
    ) {
        val contextMenuArrayList = java.util.ArrayList<ContextMenu>()
        var i = 0
        val lastPendingIndex: Int = aViewContext2.size - 1
        // A list of size 0 gives a last index of -1, so the guard skips the loop; otherwise the
        // loop visits index 0 through the last index and then breaks.
        if (i <= lastPendingIndex) {
            while (true) {
                aViewStatus = "GB Pending"
                val mDropDown: ContextMenu = aViewContext2.get(i)
                mDropDown.displayName = "GB Pending"
                mDropDown.type = "3"
                mDropDown.diaplayType = "3"
                contextMenuArrayList.add(mDropDown)
                if (i == lastPendingIndex) {
                    break
                }
                i++
            }
        }
        var j = 0
        val lastPartialIndex: Int = aFormContext.size - 1
        // Same bounded walk as above, over the partially-completed list.
        if (j <= lastPartialIndex) {
            while (true) {
                aViewStatus = "GB Partially Completed"
                val mDropDown: ContextMenu = aFormContext.get(j)
                mDropDown.displayName = "GB Partially Completed"
                mDropDown.type = "4"
                mDropDown.diaplayType = "4"
                contextMenuArrayList.add(mDropDown)
                if (j == lastPartialIndex) {
                    break
                }
                j++
            }
        }
        var k = 0
        val lastCompletedIndex: Int = aViewContext3.size - 1
        // Same bounded walk, over the completed list.
        if (k <= lastCompletedIndex) {
            while (true) {
                aViewStatus = "GB completed"
                val mDropDown: ContextMenu = aViewContext3.get(k)
                mDropDown.displayName = "GB completed"
                mDropDown.type = "5"
                mDropDown.diaplayType = "5"
                contextMenuArrayList.add(mDropDown)
                if (k == lastCompletedIndex) {
                    break
                }
                k++
            }
        }
        // A focusable popup that closes on an outside touch, sized to its content, with no
        // background drawable.
        val poponMenu = CategoryDropdownMenu(activity, contextMenuArrayList)
        poponMenu.height = ViewGroup.LayoutParams.WRAP_CONTENT
        poponMenu.width = ViewGroup.LayoutParams.WRAP_CONTENT
        poponMenu.isOutsideTouchable = true
        poponMenu.isFocusable = true
        poponMenu.elevation = 5.0f
        poponMenu.setClippingEnabled(true)
        poponMenu.setBackgroundDrawable(null)
        // On API 24 and later the popup is placed at a computed window position; older versions
        // anchor it below the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            aToolbar.getLocationInWindow(location)
            // The x position is location[0] plus toolbar width minus 150dp. For example,
            // location[0] 0, width 1080 and 150dp at density 3 (450px) give x = 630. The y
            // position is location[1] plus toolbar height.
            poponMenu.showAtLocation(
                requireActivity().window.decorView,
                Gravity.NO_GRAVITY,
                location[0] + (aToolbar.width - TKHelper.pxFromDp(
                    requireActivity(),
                    150
                )), location[1] + aToolbar.height
            )
        } else {
            poponMenu.showAsDropDown(aToolbar)
        }
        // Overlap is set after showing, and update() applies the change to the popup already on
        // screen.
        poponMenu.setOverlapAnchor(true)
        poponMenu.update()
        // The popup is dismissed first. Each branch then sets isType, aViewStatus and aStatus,
        // rebuilds the adapter so it gets the new label, and reloads: "1" gives type 1 and status
        // "3", "2" gives 5 and "0", "3" gives 3 and "0", "4" gives 4 and "7", "5" gives 5 and "6".
        // Any other type only closes the popup.
        poponMenu.setCategorySelectedListener(object :
            CategoryDropdownMenu.CategorySelectedListener {
            override fun selectedCategory(position: Int, aCategory: ContextMenu) {
                poponMenu.dismiss()
                    if (aCategory.type.equals("1")) {
                        isType = 1
                        aViewStatus =  "Partially Arrived"
                        aStatus="3"
                    setupRecyclerView()
                    getGoodsListValue()
                } else if (aCategory.type.equals("2")) {
                        isType = 5
                        aViewStatus =  "GB completed"

                        aStatus="0"
                    setupRecyclerView()
                    getGoodsListValue()
                } else if (aCategory.type.equals("3")) {
                        isType =  3
                        aViewStatus =  "GB Pending"

                        aStatus="0"
                    setupRecyclerView()
                    getGoodsListValue()
                } else if (aCategory.type.equals("4")) {
                        isType = 4
                        aViewStatus =  "GB Partially Completed"

                        aStatus="7"
                    setupRecyclerView()
                    getGoodsListValue()
                } else if (aCategory.type.equals("5")) {
                        isType = 5
                        aViewStatus =  "GB completed"

                        aStatus="6"
                    setupRecyclerView()
                    getGoodsListValue()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // mLocalBroadcastManager is set only by setBroadcastReceiver, so registration is restored
        // only if init got that far.
        if (mLocalBroadcastManager != null) {
            setBroadcastReceiver()
        }
    }
    override fun onPause() {
        super.onPause()
        if (mLocalBroadcastManager != null) {
            // Stops sync broadcasts while the fragment is not in the foreground; onResume
            // registers the receiver again.
            mLocalBroadcastManager!!.unregisterReceiver(mSyncProcessReceiver)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        if (mLocalBroadcastManager != null) {
            // Unregisters again in case onPause did not run; LocalBroadcastManager ignores a
            // receiver that is not registered.
            mLocalBroadcastManager!!.unregisterReceiver(mSyncProcessReceiver)
        }
    }

    private fun setBroadcastReceiver() {
        // Registration happens from init during onCreateView and again on resume; any earlier
        // registration is removed first.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext!!)
        // Removing the receiver before adding it means repeated calls from init and onResume never
        // leave two registrations delivering each broadcast twice.
        mLocalBroadcastManager!!.unregisterReceiver(mSyncProcessReceiver)
        mLocalBroadcastManager!!.registerReceiver(
            mSyncProcessReceiver,
            IntentFilter("TKV2_BROADCAST_SYNC_WORK_STATUS")
        )
    }

    /**
     * Listens for "TKV2_BROADCAST_SYNC_WORK_STATUS" broadcasts, whose "resultData" bundle carries
     * the sync type, result and activity flags.
     */
    private val mSyncProcessReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action != null && intent.action.equals("TKV2_BROADCAST_SYNC_WORK_STATUS", ignoreCase = true)) {
                    requireActivity().runOnUiThread {
                        val resultData: Bundle
                        // The sender must include a "resultData" bundle; without it this !!
                        // throws.
                        resultData = intent.getBundleExtra("resultData")!!
                        val syncType: String
                        // A missing syncType becomes an empty string, so the "A" check below
                        // simply fails.
                        syncType = resultData.getString("syncType") ?: ""
                        val syncStatus = resultData.getBoolean("syncStatus")
                        val isSyncActive = resultData.getBoolean("isSyncActive")
                        val progressStatus = resultData.getInt("progressStatus")
                        val progressMessage = resultData.getString("progressMessage")
                        // Only sync type "A" is handled here. Success with no sync still running
                        // reloads the list, and failure after it finished shows the alert. A
                        // broadcast while still active does nothing, so a running sync raises no
                        // alert.
                        if (syncType.equals("A", ignoreCase = true)) {
                            if (syncStatus && !isSyncActive) {
                                getGoodsListValue()
                            } else if (!syncStatus && !isSyncActive) {
                                TKHelper().showAlert(
                                    mContext!!,
                                    "Sync failure"
                                )
                            }
                        }
                        // Logs the result for every sync type, not only "A".
                        if (syncStatus) Log.e(
                            TAG,
                            "mSyncProcessReceiver Sync Success"
                        ) else Log.d(TAG, "mSyncProcessReceiver Sync Failed")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
