/*
 * Shows the active shipment arrivals stored in the local database as a searchable RecyclerView
 * list inside a fragment. onCreateView inflates the layout, and init then wires the helpers, reads
 * the Module argument, sets up the toolbar and click handlers, builds the adapter and loads the
 * first batch of rows. mView, mDBHelper, mObjectModule, mSimpleListAdapter and
 * activeShipmentArrivalItemList are shared lateinit or mutable state that later steps read.
 * Because of that, getBundle must run before setToolbar and setupRecyclerView, and
 * setupRecyclerView must run before getGoodsListValue or searchOption touch the adapter.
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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.communicare.COMActiveGoodsCustomerListAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.listener.EndlessRecyclerViewScrollListener
import com.pelronix.tkenterprise.listener.RefreshListener
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionHeader
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelronix.tkenterprise.helper.getDbValueCount

class COMActiveGoodsArrivalCustomerList : Fragment() {
    /**
     * Created in setupRecyclerView, and every filter and update call goes through it, so touching
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mSimpleListAdapter: COMActiveGoodsCustomerListAdapter
    /**
     * Set from the host activity in onCreateView, and onViewCreated colours the toolbar only when
     * it is non-null.
     */
    var mContext: Context? = null
    private var mgProgressDialog: TKProgressDialog? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned before init because every helper below looks up its views through mView rather
        // than through a parameter.
        mView = inflater.inflate(R.layout.fragment_active_comgoods_arrival_list, container, false)
        // activity!! throws if the fragment is not attached when the view is created.
        mContext = activity!!
        setHasOptionsMenu(true)
        init(mView)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = mContext
        if (context != null) {
            val mUIBuildingHelper = UIBuildingHelper(context)
            // The !! throws if the layout has no common_toolbar_nav view.
            mUIBuildingHelper.updateToolbarColor(getView()?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!)
        }
    }

    val mTKHelper: TKHelper by lazy { TKHelper() }

    fun init(mView: View) {

        mDBHelper = TKDbHelper(activity!!)
        mFragmentManager = TKFragmentManager(activity!!)
        list_header = mView.findViewById(R.id.list_header)
        list_header?.setText(getString(R.string.label_active_shipment_arrival))
        mGoodsRecyclerView = mView.findViewById(R.id.goods_list_RV) as RecyclerView
        mAddGoodsBTN = mView.findViewById(R.id.add_goods)
        // The button starts hidden, but its click handler is still registered in clickListener.
        mAddGoodsBTN.hide()
        // getBundle runs before setToolbar because the toolbar header reads
        // mObjectModule.moduleName.
        getBundle()
        setToolbar()

        clickListener()
        setupRecyclerView()
        // Runs after setupRecyclerView because it calls update on the adapter created there.
        getGoodsListValue()
    }

    private lateinit var mObjectModule: Module
    /**
     * The empty Module is kept only when the fragment has no arguments Bundle at all; otherwise
     * the pass_Module entry is cast directly.
     */
    private fun getBundle() {
        mObjectModule = Module()
        if (arguments != null) {
            val mBundle = arguments!!
            mObjectModule =
                mBundle.getSerializable("pass_Module") as Module
        }
    }

    private fun clickListener() {
        //NavImg
        mView.findViewById<ImageView>(R.id.common_nav_search_img)
            .setOnClickListener(View.OnClickListener {
                // Toggles the search panel based on its current visibility, so each tap flips it
                // between shown and hidden.
                if (mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY)
                        .getVisibility() == View.VISIBLE
                ) {
                    enableSearch(false)
                } else {
                    enableSearch(true)
                }
            })
        mView.findViewById<ImageView>(R.id.common_nav_save_img).setVisibility(View.GONE)
        mView.findViewById<ImageView>(R.id.common_nav_more_img)
            .setOnClickListener(View.OnClickListener { })
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener(View.OnClickListener {
            mFragmentManager.onBackPress()
        })
        // Opens the details fragment under the tag COMGoodsArrivalItem and hands it the same
        // Module this list received.
        mAddGoodsBTN.setOnClickListener {
            val mBundle = Bundle()
            mBundle.putSerializable("pass_Module", mObjectModule)
            val mCOMGoodsArrivalDetails = COMGoodsArrivalDetails()
            mFragmentManager.updateContent(
                mCOMGoodsArrivalDetails,
                "COMGoodsArrivalItem",
                mBundle
            )
        }
    }

    /**
     * Showing the panel calls searchOption again each time, which re-registers the listeners and
     * reapplies the query. Hiding only collapses the outer layout, so any filter already applied
     * stays in force.
     */
    private fun enableSearch(b: Boolean) {
        if (b) {
            mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).setVisibility(
                View.VISIBLE
            )
            mView.findViewById<SearchView>(R.id.search_view).setVisibility(View.VISIBLE)
            mView.findViewById<LinearLayout>(R.id.lin_filter).setVisibility(View.VISIBLE)
            mView.findViewById<SearchView>(R.id.search_view).setQueryHint("Search...")
            searchOption()
        } else {
            mView.findViewById<RelativeLayout>(R.id.search_view_main_LAY).setVisibility(
                View.GONE
            )
        }
    }

    private fun searchOption() {
        // Applies whatever query is already in the box straight away, so reopening the panel keeps
        // the list consistent with its text.
        mSimpleListAdapter.filter.filter(mView.findViewById<SearchView>(R.id.search_view).query)
        mView.findViewById<SearchView>(R.id.search_view).setOnClickListener(View.OnClickListener {
            mView.findViewById<SearchView>(R.id.search_view)
                .setIconified(false)
        })
        mView.findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Filters on every keystroke. Returning false leaves the SearchView's default
                // handling in place.
                mSimpleListAdapter.getFilter().filter(newText)
                return false
            }
        })
        // On close, the query is cleared without submitting and the view is kept expanded.
        // Returning false lets the SearchView carry on with its own close handling.
        mView.findViewById<SearchView>(R.id.search_view).setOnCloseListener {
            mView.findViewById<SearchView>(R.id.search_view)
                .setQuery("", false)
            mView.findViewById<SearchView>(R.id.search_view)
                .setIconified(false)
            false
        }
    }

    private fun setToolbar() {
        try {
            // A back stack count of 1 is treated as a root screen, which shows the drawer icon.
            // Any other count shows the back arrow instead.
            val mBackStackCount: Int = mFragmentManager.mBackStackCount
            if (mBackStackCount == 1) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon)
                    .setVisibility(View.VISIBLE)
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).setVisibility(View.GONE)
                mView.findViewById<ImageView>(R.id.common_nav_more_img).setVisibility(View.VISIBLE)
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon)
                    .setOnClickListener(View.OnClickListener {
                        (activity as TKMainActivity).openDrawer()
                    })
                mView.findViewById<ImageView>(R.id.common_nav_save_img).setVisibility(View.GONE)
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt)
                    .setText(if (mObjectModule.moduleName != null) mObjectModule.moduleName else "")
            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon)
                    .setVisibility(View.GONE)
                mView.findViewById<ImageView>(R.id.toolbar_back_icon)
                    .setVisibility(View.VISIBLE)
                mView.findViewById<ImageView>(R.id.common_nav_more_img).setVisibility(View.VISIBLE)
            }
            // Set again after both branches, so the header shows the module name, or an empty
            // string when that name is null, whichever branch ran.
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt)
                .setText(if (mObjectModule.moduleName != null) mObjectModule.moduleName else "")
            val mTKHelper = TKHelper()
            mTKHelper.setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var aWarehouseList = ArrayList<ShipmentArrivalCollectionHeader>()
    var activeShipmentArrivalItemList = java.util.ArrayList<ShipmentArrivalCollectionItem>()

    private fun getGoodsListValue() {
        // Cleared before refilling so that a repeated load does not duplicate the header rows.
        aWarehouseList.clear()
        aWarehouseList.addAll(
            mDBHelper.getGoodsArrivalCustomerHeader(
                "comm_ShipmentArrivalHeader",
                "",
                ""
            )
        )

        // The field is replaced with a fresh list, so the adapter, which was built with the old
        // reference, only sees the new rows through update.
        activeShipmentArrivalItemList =
            mDBHelper.getActiveShipmentArrivals(
                "", "")

        // With no rows, the no-data placeholder is shown and the recycler area is hidden.
        // Otherwise the reverse happens.
        if (activeShipmentArrivalItemList.isNullOrEmpty()) {
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).setVisibility(View.VISIBLE)
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).setText(TKHelper().showText( " Active Shipment Arrival"))
            mView.findViewById<RelativeLayout>(R.id.recycler_layout).setVisibility(View.GONE)
        } else {
            mSimpleListAdapter.update(activeShipmentArrivalItemList!!)
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).setVisibility(View.GONE)
            mView.findViewById<RelativeLayout>(R.id.recycler_layout).setVisibility(View.VISIBLE)
        }
        // In the empty case this is the call that hands the adapter the empty list.
        mSimpleListAdapter.update(activeShipmentArrivalItemList!!)
    }

    private var myEndlessScrollListener: EndlessRecyclerViewScrollListener? =
        null
    var aSimpleListTotalCount = 0
    private fun setupRecyclerView() {
        val myLayoutManager = LinearLayoutManager(mContext)
        mGoodsRecyclerView.setLayoutManager(myLayoutManager)
        mGoodsRecyclerView.setHasFixedSize(true)
        // The adapter captures mRefreshListener at this moment, so setaRefreshListener must be
        // called before init for the listener to take effect.
        mSimpleListAdapter = COMActiveGoodsCustomerListAdapter(
            activity!!,
            activeShipmentArrivalItemList,
            this@COMActiveGoodsArrivalCustomerList,
            mObjectModule, mRefreshListener
        )
        mGoodsRecyclerView.setAdapter(mSimpleListAdapter)
        // The paging total counts rows in comm_GoodsArrivalHeader, not the list that is actually
        // loaded.
        aSimpleListTotalCount = mDBHelper.getDbValueCount(
            "comm_GoodsArrivalHeader",
            "", "", "", ArrayList<Any>()
        )
        // Integer division by 20: for example, 45 rows give 2 and 19 rows give 0. A count of zero
        // or less also gives 0.
        val aTotalPage =
            if (aSimpleListTotalCount > 0) aSimpleListTotalCount / "20".toInt() else 0
        myEndlessScrollListener = object :
            EndlessRecyclerViewScrollListener(myLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                try {
                    if (aSimpleListTotalCount > 0) {
                        // Loads continue while aTotalPage >= offset. With aTotalPage 2, calls at
                        // offsets 0, 1 and 2 load the pages for offsets 1, 2 and 3, and the next
                        // call, at offset 3, hides the progress bar.
                        if (aTotalPage >= getOffSet()) {
                            mSimpleListAdapter.setProgressBarVisibility(true)
                            // The notify call is posted rather than called directly, because
                            // RecyclerView rejects data-change notifications during a scroll
                            // callback. The posted runnable also runs after loadNextDataFromApi
                            // has appended its rows.
                            mGoodsRecyclerView.post(Runnable { mSimpleListAdapter.notifyDataSetChanged() })
                            loadNextDataFromApi()
                        } else {
                            mSimpleListAdapter.setProgressBarVisibility(false)
                            mGoodsRecyclerView.post(Runnable { mSimpleListAdapter.notifyDataSetChanged() })
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * A page counter that starts at 0 and only moves forward through loadNextDataFromApi.
     */
    private var mOffset = 0

    private val NO_OF_PAGE_LOAD_OFFSET = 1

    private fun loadNextDataFromApi() {
        // The offset is incremented before the query, so the first extra load asks for offset 1
        // with a limit of 20.
        setOffset(getOffSet() + NO_OF_PAGE_LOAD_OFFSET)
        // Rows are appended in place without a notify call. The redraw comes from the runnable
        // posted in onLoadMore.
        activeShipmentArrivalItemList.addAll(
            mDBHelper.getActiveShipmentArrivals("20",
                getOffSet().toString()))
    }

    var list_header: TextView? = null
    /**
     * True shows the list and hides the no-data views. False does the opposite. Both branches
     * dereference moduleName with !!, which throws if the name is null.
     */
    fun searchResult(boolean: Boolean) {
        if (boolean){
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).setVisibility(View.GONE)
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).setVisibility(View.GONE)
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).setText(TKHelper().showText( mObjectModule.moduleName!!))
            mGoodsRecyclerView.setVisibility(View.VISIBLE)
        }else{
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).setVisibility(View.VISIBLE)
            mView.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).setVisibility(View.VISIBLE)
            mView.findViewById<AppCompatTextView>(R.id.no_list_data_found).setText(TKHelper().showText( mObjectModule.moduleName!!))
            mGoodsRecyclerView.setVisibility(View.GONE)
        }
    }

    private fun setOffset(aPage: Int) {
        mOffset = aPage
    }

    private fun getOffSet(): Int {
        return mOffset
    }

    var mRefreshListener: RefreshListener? = null
    /**
     * This only stores the listener, and it must run before setupRecyclerView because that is when
     * the adapter reads it.
     */
    fun setaRefreshListener(aRefreshListener: RefreshListener,mObjectModule: Module) {
        mRefreshListener=aRefreshListener
    }
    /**
     * This field and the lateinit fields after it are assigned in onCreateView or init, and
     * reading any of them before that throws.
     */
    lateinit var mDBHelper: TKDbHelper
    lateinit var mGoodsRecyclerView: RecyclerView
    lateinit var mView: View
    private lateinit var mAddGoodsBTN: FloatingActionButton
    lateinit var mFragmentManager: TKFragmentManager
}
