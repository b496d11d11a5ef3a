/*
 * Shows a searchable, paged list of active goods arrival records read from the local database,
 * inside a fragment that also drives its own toolbar. onCreateView calls init, which reads the
 * Module from the arguments, sets up the toolbar and click listeners, builds the adapter and only
 * then runs the first query, because that query feeds the adapter. Typed search text goes to the
 * adapter's filter. The adapter is given this fragment, and the public searchResult switches
 * between the list and the empty-state layout. Paging state lives in mOffset and a page count
 * derived from the header row count; the scroll callback compares them before appending the next
 * batch of 20 rows to activegoodsArrivalItemList.
 */
package com.pelronix.tkenterprise.screens.communicare

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.communicare.COMActiveGoodsListAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.listener.EndlessRecyclerViewScrollListener
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.Serializable
import com.pelronix.tkenterprise.helper.getDbValueCount

class COMActiveGoodsArrivalList : androidx.fragment.app.Fragment() {
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    lateinit var mView: View
    lateinit var mGoodsRecyclerView: RecyclerView
    /**
     * Starts as an empty Module and is replaced in getBundle. setToolbar and the add button both
     * read it, so getBundle must run first.
     */
    private lateinit var mObjectModule: Module
    /**
     * Current page index for scroll loading. It starts at 0 and is raised by
     * NO_OF_PAGE_LOAD_OFFSET before each extra query, so the first extra query already runs with
     * offset 1.
     */
    private var mOffset: Int = 0

    /*
    * RecyclerView Parameters
    * */
    var aSimpleListTotalCount: Int = 0
    lateinit var mSimpleListAdapter: COMActiveGoodsListAdapter
    private var mgProgressDialog: TKProgressDialog? = null
    var mContext: Context? = null
    var mRefreshListener: RefreshListener? = null
    var activegoodsArrivalItemList: ArrayList<GoodsArrivalItems> = ArrayList()
    /**
     * Status filter passed unchanged to every getActiveGoodsArrivalWareHouseItemList call, both
     * the first load and the paged loads.
     */
    private var aStatus: String = "0"
    val aWarehouseList = ArrayList<GoodsArrivalItems>()
    private val NO_OF_PAGE_LOAD_OFFSET = 1
    val mTKHelper by lazy { TKHelper() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_active_comgoods_arrival_list, container, false)
        // Must be set before init, because setupRecyclerView builds its LinearLayoutManager from
        // mContext.
        mContext = requireActivity()
        setHasOptionsMenu(true)
        init(mView)
        return mView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /*
         * Update Style
         * */
        mContext?.let {
            // Runs here rather than in init because the toolbar view is looked up on the created
            // view passed to this callback.
            UIBuildingHelper(it).updateToolbarColor(view.findViewById<Toolbar>(R.id.common_toolbar_nav))
        }
    }

    /*
* Initiate controls
* */
    fun init(mView: View) {
        mDBHelper = TKDbHelper(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        /*
* Bind GUI control with Objects
* */
        mGoodsRecyclerView = mView.findViewById(R.id.goods_list_RV)
        // Assigned before clickListener attaches to it; the lateinit field would throw if read
        // earlier. The button starts hidden, so its listener only matters if something shows it
        // again.
        mAddGoodsBTN = mView.findViewById(R.id.add_goods)
        mAddGoodsBTN.hide()
        getBundle() //To get the object of modules
        setToolbar()
        clickListener()
        // The adapter must exist before getGoodsListValue, which calls mSimpleListAdapter.update;
        // with the order swapped, reading the lateinit adapter would throw.
        setupRecyclerView()
        getGoodsListValue()
    }


    private fun getBundle() {
        mObjectModule = Module()
        if (arguments != null) {
            val bundle = requireArguments()
            // Once arguments exist, a missing "pass_Module" entry yields null and the non-null
            // cast throws, so callers must always put the Module under this key.
            mObjectModule = bundle.getSerializable("pass_Module") as Module
        }
    }

    /*
    * Assign click listeners for toolbar icons and the add button
    * */
    private fun clickListener() {
        mView.findViewById<ImageView>(R.id.common_nav_search_img).setOnClickListener { view ->
            val searchView: RelativeLayout = mView.findViewById(R.id.search_view_main_LAY)
            // Toggles on the current visibility of the outer search layout, so each tap flips
            // between showing and hiding the search area.
            if (searchView.visibility == View.VISIBLE) {
                enableSearch(false)
            } else {
                enableSearch(true)
            }
        }
        mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.common_nav_more_img).setOnClickListener { }
        mView.findViewById<ImageView>(R.id.toolbar_back_icon)
            .setOnClickListener { view: View? ->
                mFragmentManager.onBackPress()
            }
        mAddGoodsBTN.setOnClickListener {
            val bundle = Bundle()
            // Forwards the same Module under the same "pass_Module" key that getBundle reads, so
            // the details fragment can read it the same way.
            bundle.putSerializable("pass_Module", mObjectModule as Serializable)
            val newFragment: androidx.fragment.app.Fragment = COMGoodsArrivalDetails()
            mFragmentManager.updateContent(newFragment, "COMGoodsArrivalItem", bundle)

        }
    }

    /*
    * Show particular search view
    * */
    private fun enableSearch(aEnable: Boolean) {
        if (aEnable) { //We show a new screen that jas search layout along with List
            mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility = View.VISIBLE
            mView.findViewById<SearchView>(R.id.search_view).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.lin_filter).visibility = View.VISIBLE
            mView.findViewById<SearchView>(R.id.search_view).queryHint = "Search..."
            // Listeners are attached again on each open. searchOption applies the query left in
            // the SearchView at once, so the list comes back already filtered by the last text.
            searchOption()
        } else { //We hide the search layout and show List only
            mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility = View.GONE
        }
    }

    /*
* search options
* */
    private fun searchOption() {
        // Re-filters with whatever text the SearchView still holds. Reopening after a close gives
        // an empty query, which comes from onClose.
        mSimpleListAdapter.filter.filter(mView.findViewById<SearchView>(R.id.search_view).query)
        mView.findViewById<SearchView>(R.id.search_view).setOnClickListener { mView.findViewById<SearchView>(R.id.search_view).isIconified = false }
        mView.findViewById<SearchView>(R.id.search_view)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // Returning false leaves submit handling to the SearchView. Filtering already
                    // happens on each text change.
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    mSimpleListAdapter.filter.filter(newText)
                    return false
                }
            })
        mView.findViewById<SearchView>(R.id.search_view)
            .setOnCloseListener(object : SearchView.OnCloseListener {
                override fun onClose(): Boolean {
                    // Clears the text without submitting, then keeps the view expanded. Returning
                    // false lets the SearchView run its own close handling as well.
                    mView.findViewById<SearchView>(R.id.search_view).setQuery("", false)
                    mView.findViewById<SearchView>(R.id.search_view).isIconified = false
                    return false
                }
            })
    }

    /*
   * Set up title text and maintain navigation toolbar or menu item
   * and assign action listener for images
   * */
    private fun setToolbar() {
        try {
            val aBackStackCount = mFragmentManager.mBackStackCount
            // A back stack count of 1 is treated as the root screen: it shows the drawer icon that
            // opens the activity's drawer. Any other count shows the back arrow instead.
            if (aBackStackCount == 1) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener(View.OnClickListener {
                    run {
                        (activity as TKMainActivity?)!!.openDrawer()
                    }
                })
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text =
                    mObjectModule.moduleName ?: ""
            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
            }
            // The title is set again after both branches, so non-root screens also get the module
            // name, or an empty title when moduleName is null.
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text =
                mObjectModule.moduleName ?: ""

            //To get Notification Count
            TKHelper().setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)
        } catch (e: Exception) {
            // Any failure while building the toolbar is only printed, so init goes on to the
            // listeners and list setup.
            e.printStackTrace()
        }
    }

    /*
     * Setting values for Method, list and adapter
     * */
    private fun getGoodsListValue() {
        aWarehouseList.clear()
        // The first load passes empty limit and offset strings, unlike the paged loads in
        // loadNextDataFromApi. The result replaces the list object the adapter was built with.
        activegoodsArrivalItemList = mDBHelper.getActiveGoodsArrivalWareHouseItemList("", "", aStatus)
        if (activegoodsArrivalItemList.isNullOrEmpty()) {
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility =
                View.VISIBLE
            // The empty-state wording depends on this preference. Only the exact string "1"
            // selects the break-down text, and the default "" falls through to the arrival text.
            if (TKPrefs.getString(
                    "CommunicareStockRequiredEnabled",
                    ""
                ).equals("1")
            ) {  //1 - stock required enabled
                mView.findViewById<AppCompatTextView>(R.id.no_list_data_found)
                    .setText(TKHelper().showText(" Active Goods Break Down"))
            } else {  //otherwise - stock required disabled
                mView.findViewById<AppCompatTextView>(R.id.no_list_data_found)
                    .setText(TKHelper().showText(" Active Goods Arrival"))
            }
            // In the empty case the recycler container is hidden. Otherwise the branch below shows
            // it and hides the empty-state layout.
            mView.findViewById<RelativeLayout>(R.id.recycler_layout).visibility = View.GONE
        } else {
            /*
    * Update the List
    * */
            mSimpleListAdapter.update(activegoodsArrivalItemList)
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = View.GONE
            mView.findViewById<RelativeLayout>(R.id.recycler_layout).visibility = View.VISIBLE
        }
        mSimpleListAdapter.update(activegoodsArrivalItemList)
    }

    /*
    * Setting values for RecyclerView
    * */
    private fun setupRecyclerView() {
            val myLayoutManager = LinearLayoutManager(mContext)
            mGoodsRecyclerView.layoutManager = myLayoutManager
            mGoodsRecyclerView.setHasFixedSize(true)

            mSimpleListAdapter = COMActiveGoodsListAdapter(
                requireActivity(),
                activegoodsArrivalItemList,
                this,
                mObjectModule,
                mRefreshListener
            )
            mGoodsRecyclerView.adapter = mSimpleListAdapter

            // The header row count, with empty filter arguments, decides how many extra pages
            // scrolling may request.
            aSimpleListTotalCount = mDBHelper.getDbValueCount(
                "comm_GoodsArrivalHeader",
                "",
                "",
                "",
                ArrayList<Any>()
            )

            var aTotalPage = 0
            if (aSimpleListTotalCount > 0) {
                // Integer division by 20. For example, 45 rows gives aTotalPage 2, and 19 rows
                // gives 0. A count of 0 or less leaves it at 0.
                aTotalPage =
                    aSimpleListTotalCount / Integer.parseInt("20")
            }
            myEndlessScrollListener = object : EndlessRecyclerViewScrollListener(myLayoutManager) {
                override fun onLoadMore(
                    page: Int,
                    totalItemsCount: Int,
                    view: RecyclerView
                ) {
                    try {
                        if (aSimpleListTotalCount > 0) {
                            // With aTotalPage 2, calls at offsets 0, 1 and 2 load more and raise
                            // the offset to 1, 2 and 3. The next call sees 3 > 2 and hides the
                            // progress bar instead.
                            if (aTotalPage >= getOffSet()) {
                                mSimpleListAdapter.setProgressBarVisibility(true)
                                // The notify is posted to the RecyclerView's queue instead of
                                // being called directly inside the scroll callback.
                                mGoodsRecyclerView.post {
                                    // notify adapter when you want
                                    mSimpleListAdapter.notifyDataSetChanged()
                                }
                                loadNextDataFromApi()

                            } else {
                                mSimpleListAdapter.setProgressBarVisibility(false)
                                mGoodsRecyclerView.post {
                                    // notify adapter when you want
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
        setOffset(getOffSet() + NO_OF_PAGE_LOAD_OFFSET)
        // Appends rows in place to whichever list object activegoodsArrivalItemList holds at that
        // moment, using a limit of "20" and the offset just raised.
        activegoodsArrivalItemList.addAll(
            mDBHelper.getActiveGoodsArrivalWareHouseItemList(
                "20", getOffSet().toString(), aStatus))
    }

    /*Used to toggle Search result layout*/
    fun searchResult(aResultEmpty: Boolean) {
        // True hides the empty-state text and layout and shows the RecyclerView. False does the
        // reverse. Both branches put the module name into the empty-state text, and moduleName
        // must be non-null or the !! throws.
        if (aResultEmpty) {
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility = View.GONE
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = View.GONE
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).text =
                TKHelper().showText(mObjectModule.moduleName!!)
            mGoodsRecyclerView.visibility = View.VISIBLE
        } else {
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility = View.VISIBLE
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


    /*
    * Set the listener used to reload the list
    * */
    fun setaRefreshListener(aRefreshListener: RefreshListener, mObjectModule: Module) {
        mRefreshListener = aRefreshListener
    }

    private lateinit var mAddGoodsBTN: FloatingActionButton
    /**
     * Set in setupRecyclerView with the paging callback. In this file it is kept only in this
     * field and not attached to the RecyclerView.
     */
    private var myEndlessScrollListener: EndlessRecyclerViewScrollListener? = null
}
