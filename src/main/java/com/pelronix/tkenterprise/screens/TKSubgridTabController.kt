/*
 * Shows one module's subgrid view as a tabbed pager of TKLinkedSubgridList pages, with a toolbar
 * whose search icon opens or closes each list's search panel. onCreateView reads the fragment
 * arguments, loads the tab and MobileView from TKDbHelper, then configures the toolbar, the pager
 * and the click listeners, in that order. The search state lives in mSearchIconBool and changes
 * from toolbar taps, from each tab's filter flags and from local broadcasts received while the
 * fragment is resumed. DynamicTabAdapter creates every page up front and uses aPage to reach the
 * visible page for search and map-pin calls.
 */
package com.pelronix.tkenterprise.screens

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.ViewIds
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.pojo.Module
import com.google.android.material.tabs.TabLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

class TKSubgridTabController : Fragment() {


    lateinit var mDBHelper: TKDbHelper
    lateinit var mMobileView: MobileView
    var mModuleInternalName: String? = null

    companion object {
        /**
         * Shared by every instance of this class, and emptied each time any instance creates its
         * view.
         */
        var mGeoLocationFieldFilterDynamicSubGridList = java.util.ArrayList<FormTag>()
        /**
         * Holds the root view of whichever instance most recently ran onCreateView.
         */
        lateinit var mViews: View
    }

    var mSearchIconLocalBroadcastManager: LocalBroadcastManager? = null
    /**
     * True while the search panel is treated as open, which is when the close icon is shown.
     */
    private var mSearchIconBool: Boolean = false

    private lateinit var aObjectModule: Module
    private var mFragmentManager: TKFragmentManager? = null
    private lateinit var mModuleID: String
    var viewID: String? = null
    lateinit var mView: View
    var tabID: String? = null

    private lateinit var viewPager: ViewPager
    private var tabLayout: TabLayout? = null
    private lateinit var dynamicTabAdapter: DynamicTabAdapter
    /**
     * Index of the selected tab, starting at 0; getCurrentFragment uses it to pick the page that
     * search and map-pin calls reach.
     */
    var aPage = 0

    /**
     * Both form references are handed to each page when the adapter is built in onCreateView, so
     * they must be set before the view is created to reach the pages.
     */
    var tKAddFormFragment: TKAddFormFragment? = null
    var tKEditFormFragment: TKEditFormFragment? = null

    var aViewPos = 0
    var mPassScreen: String = ""
    var mobileSubgrid: MobileSubgrid? = null

    private var mContext: Context? = null
    private val viewMenuList = ArrayList<ContextMenu>()

    var selected_value: LookUpPassData? = null

    val mobileViewTabList = ArrayList<MobileViewTab>()

    var IsShowCommonItems: String? = null
    val mSearchIntentFilter = IntentFilter()


    private val mobileViewList = ArrayList<MobileView>()

    var MobileViewId = ""

    var aType: Int = 0
    var mPassID: String = ""
    var aMultiSelect = ""
    var aTabBool = false
    var isFromSubGrid = true


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.business_tab_controller, container, false)
        mViews = mView
        mContext = activity

        // The activity must be attached here, or the !! throws.
        mDBHelper = TKDbHelper(mContext!!);
        mFragmentManager = TKFragmentManager(requireActivity())
        viewPager = mView.findViewById<View>(ViewIds.viewpager) as ViewPager
        tabLayout = mView.findViewById<View>(R.id.tabs) as TabLayout
        mGeoLocationFieldFilterDynamicSubGridList.clear()
        // Order matters: getBundleValue fills aObjectModule and mobileViewTabList, which
        // setToolbar and setupViewPager read, and setupViewPager creates the adapter used by the
        // search click handler.
        getBundleValue()
        setToolbar()
        setupViewPager(viewPager)
        clickListener()


        // The receiver is registered in onResume() and removed in onPause().
        mSearchIconLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext!!)
        // This action must match the one tested in mSearchIconBroadcastReceiver.onReceive.
        mSearchIntentFilter.addAction("com.pelronix.tkenterprise.project.action.search")

        return mView
    }

    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            val helper = UIBuildingHelper(it)
            // Views are looked up through this.view, which is set by now; the !! throws if the
            // layout lacks the toolbar or tab ids.
            helper.updateToolbarColor(this.view?.findViewById<Toolbar>(ViewIds.common_toolbar_nav)!!)
        }
        activity?.let {
            val helper = UIBuildingHelper(it)
            helper.updateTabLayoutColor(this.view?.findViewById<TabLayout>(ViewIds.tabs)!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // Broadcasts sent while paused are not received, so the icon then keeps the state last set
        // while resumed.
        mSearchIconLocalBroadcastManager?.registerReceiver(mSearchIconBroadcastReceiver, mSearchIntentFilter)

        activity?.let {
            val helper = UIBuildingHelper(it)
            helper.updateStatusBarColor(it)
        }
    }

    private fun getBundleValue() {
        aObjectModule = Module()
        mMobileView = MobileView()

        // With no arguments the fields keep their defaults: a blank Module and MobileView and an
        // empty tab list, so setupViewPager shows the no-data text.
        if (arguments != null) {
            val mBundle = requireArguments()
            // Only SCREEN is optional; every other key is cast with a non-null "as", so a missing
            // key throws. A missing "Type" reads as 0.
            if (mBundle.containsKey("SCREEN"))
                mPassScreen = mBundle.getString("SCREEN")!!
            aObjectModule = mBundle.getSerializable("pass_Module") as Module
            viewID = mBundle.getSerializable("mobile_view") as String
            tabID = mBundle.getSerializable("Pass_tab") as String
            mobileSubgrid = mBundle.getSerializable("pass_subgrid") as MobileSubgrid
            aType = mBundle.getInt("Type")
            aMultiSelect = mBundle.getSerializable("multi_select") as String
            IsShowCommonItems  = mBundle.getSerializable("is_ShowCommonItems") as String
            mPassID =  mBundle.getSerializable("pass_id") as String
            // A module without an ID or internal name yields an empty string.
            mModuleID = aObjectModule.getModuleID() ?: ""
            mModuleInternalName = aObjectModule.getInternalName() ?: ""

            getViewAndTabList(viewID, tabID)

        }
    }

    /**
     * Loads at most one tab: the first tab of the view when no tab ID was passed, otherwise the
     * tab with that ID. If the view has no tabs it returns before loading anything, leaving the
     * list empty and mMobileView blank.
     */
    private fun getViewAndTabList(viewID: String?, tabID: String?) {
        var localMobileViewTab: MobileViewTab? = null

        // Reads the field rather than the parameter; getBundleValue passes the field's own value,
        // so both match.
        if (this.tabID.isNullOrEmpty()) {
            var tabs = mDBHelper.getMobileViewTab("MobileViewTab", viewID.toString())
            if (tabs.size == 0) {
                return
            }

            if (tabs.size > 0) {
                localMobileViewTab = tabs[0]
            }

        } else {
            localMobileViewTab = mDBHelper.getTab(null, tabID!!)
        }
        mobileViewTabList.clear()
        //Get MobileView Data
        mMobileView = mDBHelper.getcurrentModuleView(viewID!!, "MobileView")

        // If getTab found nothing, a blank MobileViewTab is added so the pager still gets one
        // page.
        mobileViewTabList.add(localMobileViewTab ?: MobileViewTab())
    }

    /**
     * A back stack count of 1 means this is the root screen, so the drawer icon is shown;
     * otherwise the back arrow is. The more and save icons are hidden in both cases.
     */
    private fun setToolbar() {
        val count = mFragmentManager!!.mBackStackCount
        if (count == 1) {
            mView.findViewById<ImageView>(ViewIds.toolbar_nav_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(ViewIds.toolbar_back_icon).visibility = View.GONE
            mView.findViewById<ImageView>(ViewIds.common_nav_more_img).visibility = View.GONE
            mView.findViewById<ImageView>(ViewIds.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }
            mView.findViewById<ImageView>(ViewIds.common_nav_save_img).visibility = View.GONE
            mView.findViewById<TextView>(ViewIds.toolbar_nav_header_txt).text = aObjectModule.getModuleName()

        } else {
            mView.findViewById<TextView>(ViewIds.toolbar_nav_header_txt).text = aObjectModule.getModuleName()
            mView.findViewById<ImageView>(ViewIds.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(ViewIds.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(ViewIds.common_nav_more_img).visibility = View.GONE
            mView.findViewById<ImageView>(ViewIds.common_nav_save_img).visibility = View.GONE

        }
    }


    private fun setupViewPager(viewPager: ViewPager) {
        val viewIdList = ArrayList<String>()
        val mobileViewTabNames = ArrayList<ArrayList<ListValue>>()

        if (mobileViewTabList.size > 0) {
            // Clearing first stops tabs from doubling up if the pager is set up again.
            this.tabLayout?.removeAllTabs()

            for (viewID in mobileViewTabList.indices) {
                // viewIdList runs parallel to mobileViewTabList, so index i pairs a page with its
                // tab ID.
                viewIdList.add(mobileViewTabList[viewID].getMobileViewTabID())
                tabLayout?.addTab(tabLayout?.newTab()!!.setText(mobileViewTabList[viewID].getTabName()))

            }
            // tabCount equals mobileViewTabList.size because one tab was just added per entry; the
            // data list passed to the pages is empty.
            dynamicTabAdapter = DynamicTabAdapter(childFragmentManager, tabLayout!!.tabCount, ArrayList(), mobileViewTabNames, aObjectModule, viewIdList,mobileViewTabList as ArrayList<MobileViewTab>)
            viewPager.adapter = dynamicTabAdapter
            // Keeps one page on each side of the visible page alive.
            viewPager.offscreenPageLimit = 1

            // This keeps the tabs in step with swipes, and the listener added below keeps the
            // pager in step with tab taps.
            viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(this.tabLayout))

            // Exactly two tabs get fixed, equal widths; any other count scrolls.
            if (tabLayout != null && tabLayout!!.tabCount == 2) {
                tabLayout?.tabMode = TabLayout.MODE_FIXED
            } else {
                tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
            }

            // Runs for page 0 on the first setup, because aPage starts at 0.
            enableMapLocation(mMobileView.getIsShowLocationPin() ?: "")
            checkFilterExpandCollapse(mobileViewTabList[0], mView.findViewById(ViewIds.common_nav_search_img))

            this.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewPager.currentItem = tab.position
                    // aPage must be updated before the next two calls, because enableMapLocation
                    // reads it through getCurrentFragment.
                    aPage = tab.position
                    enableMapLocation(mMobileView.getIsShowLocationPin() ?: "")
                    // Each tab's own filter flags reset the search icon and mSearchIconBool
                    // whenever its tab is selected.
                    checkFilterExpandCollapse(mobileViewTabList[tab.position], mView.findViewById(ViewIds.common_nav_search_img))


                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })


            if (mobileViewTabList.size > 1) {
                this.tabLayout?.visibility = View.VISIBLE

            } else {
                // A single tab needs no tab strip
                this.tabLayout?.visibility = View.GONE
            }


        } else {
            // The adapter is never created in this branch; the page reads "No <module name>
            // found".
            this.tabLayout?.visibility = View.GONE
            viewPager.visibility = View.GONE
            viewPager.adapter = null
            mView.findViewById<AppCompatTextView>(ViewIds.no_data_found).visibility = View.VISIBLE
            this.tabLayout?.removeAllTabs()
            mView.findViewById<AppCompatTextView>(ViewIds.no_data_found).text = "No ${aObjectModule.getModuleName()} found"



        }


    }


    private fun clickListener() {
        mView.findViewById<ImageView>(ViewIds.common_nav_search_img).setOnClickListener {
            try {
                // Each tap flips the state; for example, closed (false, file-search icon) becomes
                // open (true, close icon), and then enableSearch(true) is called.
                if (mSearchIconBool) {
                    mSearchIconBool = false
                    mView.findViewById<ImageView>(ViewIds.common_nav_search_img).setImageResource(R.drawable.ic_file_search)
                } else {
                    mSearchIconBool = true
                    mView.findViewById<ImageView>(ViewIds.common_nav_search_img).setImageResource(R.drawable.ic_close_search)
                }
                // The try block also covers the case where no tabs were found and the adapter was
                // never created.
                enableSearch(mSearchIconBool)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        mView.findViewById<ImageView>(ViewIds.common_nav_more_img).setOnClickListener {
        }
        mView.findViewById<ImageView>(ViewIds.toolbar_back_icon).setOnClickListener {
            // Back navigation goes through TKFragmentManager rather than the activity.
            mFragmentManager!!.onBackPress()
        }
    }

    fun enableSearch(aBool: Boolean) {
        // Only a TKLinkedSubgridList page receives the call, and false is always passed as its
        // second argument.
        if (dynamicTabAdapter.getCurrentFragment()  is TKLinkedSubgridList){
            val f = dynamicTabAdapter.getCurrentFragment() as TKLinkedSubgridList
            f.searchOption(aBool,false)

        }


    }


    /**
     * A "searchiconvale" extra of "0" marks search closed but shows the search-applied icon, and
     * "1" marks it open with the close icon; any other value is ignored. Only the flag and icon
     * change here: enableSearch is not called.
     */
    var mSearchIconBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action == "com.pelronix.tkenterprise.project.action.search") {
                    val mBackPress = intent.getStringExtra("searchiconvale")
                    if (!mBackPress.isNullOrEmpty()) {
                        if (mBackPress == "0") {
                            mSearchIconBool = false
                            mView.findViewById<ImageView>(ViewIds.common_nav_search_img).setImageResource(R.drawable.ic_search_applied)

                        } else if (mBackPress == "1") {
                            mSearchIconBool = true
                            mView.findViewById<ImageView>(ViewIds.common_nav_search_img).setImageResource(R.drawable.ic_close_search)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Pages that already exist keep the reference they were built with, so a later call does not
     * reach them.
     */
    fun setEditFragment(tKEditFormFragment: TKEditFormFragment) {
        this.tKEditFormFragment = tKEditFormFragment
    }

    fun setAddFragment(tKAddFormFragment: TKAddFormFragment) {
        this.tKAddFormFragment = tKAddFormFragment
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume.
        if (mSearchIconLocalBroadcastManager != null) mSearchIconLocalBroadcastManager!!.unregisterReceiver(
            mSearchIconBroadcastReceiver
        )
    }


    /**
     * @param aMobileViewTab MobileViewTab Object
     * @param mTabListSearchIcon Search Icon View
     */
    private fun checkFilterExpandCollapse(aMobileViewTab: MobileViewTab, mTabListSearchIcon: ImageView) {
        // Flags are compared with "1". For example, visible "1" and pinned "0" show the
        // file-search icon with search closed, visible "1" and pinned "1" show the close icon with
        // search open, and any other visible value hides the icon.
        if (aMobileViewTab.getIsFilterVisible().equals("1")) {
            mTabListSearchIcon.visibility = View.VISIBLE
            if (aMobileViewTab.getIsFilterPinned().equals("1")) {
                mSearchIconBool = true
                mTabListSearchIcon.setImageResource(R.drawable.ic_close_search)
            } else {
                mSearchIconBool = false
                mTabListSearchIcon.setImageResource(R.drawable.ic_file_search)
            }
        } else {
            mTabListSearchIcon.visibility = View.GONE
        }
    }

    /**
     * Enable MapLocation
     *
     * @param aIsLocationPin Is Location Pin
     */

    private fun enableMapLocation(aIsLocationPin: String) {
        // Receives an empty string when the MobileView has no location-pin flag.
        if (dynamicTabAdapter.getCurrentFragment()  is TKLinkedSubgridList){
            val f = dynamicTabAdapter.getCurrentFragment() as TKLinkedSubgridList
            f.showMapLocationIcon(aIsLocationPin)

        }

    }


    /**
     * Builds every page eagerly in init, one per tab; fragmentposition then tracks the fragment
     * actually shown at each position.
     */
    inner class DynamicTabAdapter(
        fm: FragmentManager,
        private var tabCount: Int,
        private var fragmentposition: ArrayList<Fragment>,
        dataList: java.util.ArrayList<java.util.ArrayList<ListValue>>,
        aObjectModule: Module,
        mobilViewIdList:java.util.ArrayList<String>,
        mobileViewTabList:java.util.ArrayList<MobileViewTab>
    ) : FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return tabCount
        }
        init {
            this.tabCount = tabCount
            // The list passed to the constructor is replaced with a new empty one.
            this.fragmentposition = ArrayList()
            var frag: TKLinkedSubgridList
            for (i in 0 until tabCount) {



                val f = TKLinkedSubgridList()
                // Page i gets its own tab ID and MobileViewTab, so both lists need at least
                // tabCount entries.
                frag= f.newInstance(dataList, aObjectModule, mobilViewIdList[i],
                mMobileView, mPassID, mPassScreen, aType,aMultiSelect,true, true, viewID ?: "", mobileSubgrid!!,mobileViewTabList[i])
                frag.setEditFragment(tKEditFormFragment)
                frag.setAddFragment(tKAddFormFragment)
                frag.setShowCommonItems(IsShowCommonItems ?: "")
                frag.setPassID(mPassID)
                this.fragmentposition.add(frag)
            }
        }

        override fun getItem(position: Int): Fragment {
            return fragmentposition[position]
        }

        /**
         * FragmentStatePagerAdapter can return a restored fragment without calling getItem;
         * storing it here keeps getCurrentFragment pointing at the attached instance.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            fragmentposition[position] = fragment
            return fragment
        }

        /**
         * aPage comes from the enclosing fragment and must be below the page count.
         */
        fun getCurrentFragment(): Fragment {
            return  fragmentposition[aPage]
        }
    }

}
