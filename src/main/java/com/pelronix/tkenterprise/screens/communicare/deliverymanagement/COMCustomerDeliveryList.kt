/*
 * Shows dispatch header records from the local database in a list, filtered by a status code that
 * the user switches through a toolbar dropdown. onCreateView inflates the layout and calls init,
 * which sets up the toolbar, the search bar and the list adapter, then starts a DBTask. DBTask
 * reads the rows on a background thread into mDeliveryList and passes them to the adapter on the
 * UI thread. aStatus is the state that decides which rows load, and changing it has no effect
 * until a new DBTask runs. A reload starts from init, every onResume, onResumeFragment, a dropdown
 * choice, and the first successful sync broadcast of type "A".
 */
package com.pelronix.tkenterprise.screens.communicare.deliverymanagement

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
import com.pelronix.tkenterprise.adapter.communicare.deliverymanagement.COMCustomerDeliveryListAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.helper.uisettings.UISettingsHelper
import com.pelronix.tkenterprise.listener.EndlessRecyclerViewScrollListener
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.communicare.DispatchHeader
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import com.pelronix.tkenterprise.utils.TKProgressDialog

class COMCustomerDeliveryList : Fragment() {

    private val TAG:String = "COMCustomerDeliveryList"
    var mView: View? = null
    var mContext: Context? = null
    private var mObjectModule: Module? = null
    val mTKHelper: TKHelper by lazy { TKHelper() }
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    lateinit var mDeliveryRecyclerView: RecyclerView
    /**
     * The paging callback in setupRecyclerView does nothing while this is 0 or less, and it is not
     * assigned anywhere in this class.
     */
    var aSimpleListTotalCount = 0
    private var myEndlessScrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Page counter for paging: loadNextDataFromApi raises it by NO_OF_PAGE_LOAD_OFFSET, and
     * onLoadMore compares it with the total page count.
     */
    private var mOffset = 0
    /**
     * Latch so that only the first successful "A" sync broadcast triggers a reload; this class
     * never sets it back to false.
     */
    private var syncBroadCastReceive = false
    private val NO_OF_PAGE_LOAD_OFFSET = 1
    /**
     * DBTask replaces this with a new list on each run, so the adapter, built with the first
     * instance, only sees later rows through update().
     */
    var mDeliveryList = ArrayList<DispatchHeader>()
    /**
     * Status filter passed to the database query; it starts at "2", and the dropdown sets "2" for
     * Dispatched and "3" for Delivered.
     */
    private var aStatus: String = "2"
    private lateinit var mDeliveryListAdapter: COMCustomerDeliveryListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_comcustomer_delivery_list, container, false)
        // Must be set before init, because updateStatusBarColor, setupRecyclerView and DBTask all
        // dereference mContext.
        mContext = requireActivity()
        init(mView!!)
        // Removing this receiver first keeps it from being registered twice when the view is
        // created again for the same fragment instance.
        LocalBroadcastManager.getInstance(mContext!!).unregisterReceiver(mSyncProcessReceiver)
        LocalBroadcastManager.getInstance(mContext!!).registerReceiver(mSyncProcessReceiver, IntentFilter("TKV2_BROADCAST_SYNC_WORK_STATUS"))
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (mContext != null) {
            val aUIBuildingHelper = UIBuildingHelper(mContext!!)
            val aToolBar = this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav)
            // Done here rather than in init because this.view only returns the layout after
            // onCreateView has returned it.
            aUIBuildingHelper.updateToolbarColor(aToolBar!!)
        }
    }

    /*INITIALIZE VALUES*/
    fun init(aView: View) {
        mDBHelper = TKDbHelper(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        mDeliveryRecyclerView = aView.findViewById(R.id.delivery_list_RV)
        // getBundle must run before setToolbar and setupRecyclerView, since the toolbar title and
        // the adapter both use the module it reads.
        getBundle()
        setToolbar()
        clickListener()
        updateStatusBarColor()
        setupRecyclerView()
        // The adapter is created in setupRecyclerView just above, so it exists by the time this
        // task's onPostExecute calls update on it.
        DBTask().execute()
    }

    fun updateStatusBarColor() {
        val mUISettingsHelper = UISettingsHelper(mContext !!)
        val mColor = mUISettingsHelper.getAppHeaderBackground()
        val window = requireActivity().window
        // Drawing system bar backgrounds is required, and translucency must be cleared, for the
        // statusBarColor set below to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = mColor
    }

    /*COMMON TOOLBAR CLICK LISTENER*/
    private fun clickListener() {
        // Toggles search: a visible search layout is hidden, and a hidden one is shown.
        mView!!.findViewById<ImageView>(R.id.common_nav_search_img).setOnClickListener {
            if (mView!!.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility == View.VISIBLE)
                enableSearch(false)
            else
                enableSearch(true)
        }

        // Builds three single-item lists for Pending, Dispatched and Delivered. showCategoryMenu
        // ignores the first one and overwrites the fields of the other two.
        mView!!.findViewById<ImageView>(R.id.common_nav_more_img).setOnClickListener {
            val contextMenu = ContextMenu()
            val contextMenu1 = ContextMenu()
            val contextMenu2 = ContextMenu()

            val optionList = ArrayList<ContextMenu>()
            val optionList1 = ArrayList<ContextMenu>()
            val optionList2 = ArrayList<ContextMenu>()


            contextMenu.setDisplayName("Pending")
            contextMenu.setType("0")
            contextMenu.setDiaplayType("1")

            contextMenu1.setDisplayName("Dispatched")
            contextMenu1.setType("1")
            contextMenu1.setDiaplayType("2")

            contextMenu2.setDisplayName("Delivered")
            contextMenu2.setType("2")
            contextMenu2.setDiaplayType("3")

            optionList.addAll(listOf(contextMenu))
            optionList1.addAll(listOf(contextMenu1))
            optionList2.addAll(listOf(contextMenu2))

            val toolbar = mView!!.findViewById<Toolbar>(R.id.common_toolbar_nav)

            showCategoryMenu(toolbar, optionList, optionList1, optionList2)
        }

        // toolbar back click
        mView!!.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener { mFragmentManager.onBackPress() }

    }

    /*GET PASSED BUNDLE VALUE FROM MODULE FRAGMENT*/
    private fun getBundle() {
        if (arguments != null) {
            // The module supplies the toolbar title and the empty-search text, and is handed to
            // the adapter.
            mObjectModule = arguments!!.getSerializable("pass_Module") as Module
        }
    }

    /*SET TOOLBAR FOR TKMAIN ACTIVITY*/
    private fun setToolbar() {
        try {
            mView!!.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule?.getModuleName() ?: ""
            // A back stack count of 1 means this screen is the first one, so it shows the drawer
            // icon instead of the back arrow. A null count is treated as 0, which leads to the
            // back-arrow branch.
            if (mFragmentManager.getMBackStackCount()?:0 == 1) { // check is it first screen / dashboard...
                mView!!.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                mView!!.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                mView!!.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE

                mView!!.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                    (activity as TKMainActivity).openDrawer()
                }

                mView!!.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            } else {// called from other screen / other than dashboard...
                mView!!.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                mView!!.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                mView!!.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            }
            TKHelper().setNotificationCountwithNavigation(mDBHelper, mView!!,mFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun getDispatchListValue() {
        mDeliveryList = ArrayList<DispatchHeader>()
        // Runs on the DBTask worker thread and reads table "Comm_DispatchHeader" for the current
        // aStatus. It assigns a new list instead of clearing the one the adapter was built with.
        mDeliveryList.addAll(mDBHelper.getDispatchRequestHeaderList("Comm_DispatchHeader",aStatus,4,""))


    }
    private fun setupRecyclerView() {

        // Set the Layout Manager
        val myLayoutManager = LinearLayoutManager(mContext)
        mDeliveryRecyclerView.setLayoutManager(myLayoutManager)
        mDeliveryRecyclerView.setHasFixedSize(true)

        // Adapter Class Object
        mDeliveryListAdapter = COMCustomerDeliveryListAdapter(activity!!, mDeliveryList, this,mObjectModule)
            // Set CustomAdapter as the adapter for RecyclerView.
        mDeliveryRecyclerView.setAdapter(mDeliveryListAdapter)
        // Integer division into pages of 20, for example 45 rows gives 2 pages. It is computed
        // once when the listener is created, so later changes to the count do not reach it.
        val aTotalPage: Int = if (aSimpleListTotalCount > 0) aSimpleListTotalCount / "20".toInt() else 0

        // Implement Scroll Listener
        myEndlessScrollListener = object : EndlessRecyclerViewScrollListener(myLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                try {
                    if (aSimpleListTotalCount > 0) {
                        // With aTotalPage 2, offsets 0, 1 and 2 show the progress row and advance
                        // the offset. At offset 3 the progress row is hidden instead.
                        if (aTotalPage >= getOffSet()) {
                            mDeliveryListAdapter.setProgressBarVisibility(true)
                            // The refresh is posted so that it runs after the current scroll
                            // callback instead of inside it.
                            mDeliveryRecyclerView.post { mDeliveryListAdapter.notifyDataSetChanged() }
                            loadNextDataFromApi()
                        } else {
                            mDeliveryListAdapter.setProgressBarVisibility(false)
                            mDeliveryRecyclerView.post { mDeliveryListAdapter.notifyDataSetChanged() }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /*LOAD NEXT PAGE DATAS*/
    private fun loadNextDataFromApi() {
        // Only advances the page counter; it loads no rows itself.
        setOffset(getOffSet() + NO_OF_PAGE_LOAD_OFFSET)
    }

    /*SET OFFSET NUMBER*/
    private fun setOffset(aPage: Int) {
        this.mOffset = aPage
    }

    /*GET OFFSET NUMBER*/
    private fun getOffSet(): Int {
        return mOffset
    }

    /*ENABLE SEARCH VIEW TO SEARCH THE FROM THE RECYCLER VIEW*/
    private fun enableSearch(aStatus: Boolean) {
        if (aStatus) { // enable search tool bar ...
            mView!!.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility = View.VISIBLE
            mView!!.findViewById<SearchView>(R.id.search_view).visibility = View.VISIBLE

            mView!!.findViewById<LinearLayout>(R.id.lin_filter).visibility = View.VISIBLE
            mView!!.findViewById<SearchView>(R.id.search_view).queryHint = "Search..."
            // Reapplies the current query at once, so reopening search keeps the list filtered.
            // The listeners are set again each time search opens.
            searchOption()
        } else {
            mView!!.findViewById<RelativeLayout>(R.id.search_view_main_LAY).visibility = View.GONE
        }

    }

    /*SEARCH FUNCTIALITY FROM THE LIST*/
    private fun searchOption() {

        mDeliveryListAdapter.getFilter().filter(mView!!.findViewById<SearchView>(R.id.search_view).query)
        mView!!.findViewById<SearchView>(R.id.search_view).setOnClickListener { mView!!.findViewById<SearchView>(R.id.search_view).isIconified = false }

        mView!!.findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                mDeliveryListAdapter.getFilter().filter(newText)
                // Returning false leaves SearchView's own handling of the text change in place.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })

        // Clearing the query with submit false refreshes the filter through onQueryTextChange.
        // Returning false does not consume the close event.
        mView!!.findViewById<SearchView>(R.id.search_view).setOnCloseListener {
            mView!!.findViewById<SearchView>(R.id.search_view).setQuery("", false)
            mView!!.findViewById<SearchView>(R.id.search_view).isIconified = false
            false
        }
    }

    /*SHOW RECYCLER VIEW IF SEARCH RESULT IS TRUE (or) SHOW NO DATA FOUND (IF SEARCH RESULT IS FALSE*/
    fun searchResult(aSearchResult: Boolean) {
        // True shows the list and hides the empty message, while false shows the empty message
        // with text derived from the module name.
        if (aSearchResult) {
            mView!!.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility = View.GONE
            mView!!.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = View.GONE
            mDeliveryRecyclerView.visibility = View.VISIBLE
        } else {

            mView!!.findViewById<AppCompatTextView>(R.id.no_list_data_found).visibility = View.VISIBLE
            mView!!.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = View.VISIBLE
            mView!!.findViewById<AppCompatTextView>(R.id.no_list_data_found).text = TKHelper().showText(mObjectModule?.getModuleName() ?: "")
            mDeliveryRecyclerView.visibility = View.GONE
        }
    }
    /**
     * aFormContext is not read. Each item in the other two lists is relabelled, so the menu only
     * offers Dispatched (type "1") and Delivered (type "2").
     */
    private fun showCategoryMenu(aToolbar: Toolbar, aFormContext: ArrayList<ContextMenu>, aViewContext: ArrayList<ContextMenu>, aViewContext1: ArrayList<ContextMenu>) {

        val optionList = ArrayList<ContextMenu>()


        // The range is empty when the list has no items, so nothing is added.
        for (i in 0..(aViewContext.size - 1)) {
            val contextMenu = aViewContext[i]
            contextMenu.setDisplayName("Dispatched")
            contextMenu.setType("1")
            contextMenu.setDiaplayType("1")
            optionList.add(contextMenu)

        }

        for (i in 0..(aViewContext1.size - 1)) {
            val contextMenu = aViewContext1[i]
            contextMenu.setDisplayName("Delivered")
            contextMenu.setType("2")
            contextMenu.setDiaplayType("2")
            optionList.add(contextMenu)

        }


        val menu = CategoryDropdownMenu(activity, optionList)

        menu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        menu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        menu.setOutsideTouchable(true)
        menu.setFocusable(true)
        menu.setElevation(5.0f)
        menu.setClippingEnabled(true)
        menu.setBackgroundDrawable(null)
        // On API 24 and up, the menu is placed by hand: x is the toolbar's left edge plus its
        // width minus 150dp, and y is the toolbar's bottom. For example, a toolbar at x 0 with
        // width 1080px at density 3 gives x = 1080 − 450 = 630.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            aToolbar.getLocationInWindow(location)

            menu.showAtLocation(activity!!.window.decorView, Gravity.NO_GRAVITY, location[0] + (aToolbar.width - TKHelper.pxFromDp(activity!!, 150)),
                location[1] + aToolbar.height)
        } else
            menu.showAsDropDown(aToolbar)
        menu.setOverlapAnchor(true)
        menu.update()

        menu.setCategorySelectedListener { parent, aSelectedContextMenu ->
            menu.dismiss()
            // Type "1" maps to status "2" and type "2" maps to status "3", each followed by a
            // reload. Any other type only dismisses the menu.
            if(aSelectedContextMenu.getType() == "1") {
                aStatus = "2"
                DBTask().execute()
            } else if (aSelectedContextMenu.getType() == "2") {
                aStatus = "3"
                DBTask().execute()
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first one, which follows the load started by
        // init.
        DBTask().execute()
    }
    fun onResumeFragment() {
        // Public entry point that reloads the list from outside the fragment's lifecycle
        // callbacks.
        DBTask().execute()
    }
    override fun onDestroy() {
        super.onDestroy()
        try {
            // The try keeps a failure here, such as a null mContext, from escaping onDestroy.
            LocalBroadcastManager.getInstance(mContext !!).unregisterReceiver(mSyncProcessReceiver)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }
    private val mSyncProcessReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // The action is compared ignoring case, and other actions are ignored.
                if (intent.action != null && intent.action.equals("TKV2_BROADCAST_SYNC_WORK_STATUS", true)) {
                    activity!!.runOnUiThread {
                        val aBundle = intent.getBundleExtra("resultData")!!
                        val mSyncType = aBundle.getString("syncType")?: ""
                        val mSyncStatus = aBundle.getBoolean("syncStatus")
                        val mIsSyncActive = aBundle.getBoolean("isSyncActive")
                        val mProgress = aBundle.getInt("progressStatus")
                        val mMessage = aBundle.getString("progressMessage")
                        // Only sync type "A" can trigger a reload or the failure alert. The log
                        // lines below run for every type.
                        if (mSyncType.equals("A", true)){
                            // Success with no sync still active reloads the list, but only on the
                            // first such broadcast, because of the syncBroadCastReceive latch.
                            if (mSyncStatus && !mIsSyncActive){// Sync Success
                                if (!syncBroadCastReceive){
                                    syncBroadCastReceive = true
                                    DBTask().execute()
                                }
                            }else if (!mSyncStatus && !mIsSyncActive){
                                // Reached when failure is reported with no sync active. Failure
                                // while sync is still active shows nothing.
                                TKHelper().showAlert(mContext!!,"Sync failure")
                            }
                        }

                        if (mSyncStatus) {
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

    inner class DBTask : AsyncTask<Void,Void,String>(){
        private  lateinit var mgProgressDialog: TKProgressDialog

        override fun onPreExecute() {
            super.onPreExecute()
            // A new non-cancelable dialog is created for each task run and stays up until
            // onPostExecute dismisses it.
            mgProgressDialog = TKProgressDialog(mContext!!)
            mgProgressDialog.setMessage("Loading")
            mgProgressDialog.setCancelable(false)
            mgProgressDialog.show()
        }

        override fun doInBackground(vararg prm: Void?): String {
            // Replaces mDeliveryList on the worker thread. The returned empty string is not used
            // by onPostExecute.
            getDispatchListValue()
            return ""
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if(mgProgressDialog.isShowing)
                mgProgressDialog.dismiss()

            // On an empty result, the adapter is not updated, so it keeps its previous rows while
            // the list is hidden.
            if (mDeliveryList.isEmpty()){
                mView!!.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = View.VISIBLE
                mView!!.findViewById<AppCompatTextView>(R.id.no_list_data_found).text = "No Dispatch Records Found"
                    mDeliveryRecyclerView.visibility = View.GONE
            }else{
                // Hands the new list to the adapter on the UI thread, then shows the list and
                // hides the empty message.
                mDeliveryListAdapter.update(mDeliveryList)
                mView!!.findViewById<RelativeLayout>(R.id.no_list_data_found_layout).visibility = View.GONE
                mDeliveryRecyclerView.visibility = View.VISIBLE
            }
        }

    }
}
