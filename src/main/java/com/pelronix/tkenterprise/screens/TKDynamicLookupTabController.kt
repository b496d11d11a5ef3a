/*
 * Hosts a tabbed lookup screen: reads its mode and data from the fragment arguments, loads the
 * module's mobile views and their tabs through TKDbHelper, and builds one TKDynamicLookupList page
 * per tab in a ViewPager synced with a TabLayout. getBundleValue must run before setToolbar and
 * setupViewPager, because it fills the module, field and tab list that they read. A dropdown in
 * the toolbar lets the user switch views, which rebuilds the tabs and pages. The search toggle,
 * the filter icon state and the map-pin flag are passed on to whichever page aPage points at.
 */
package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

/**
 * Fragment that owns the view picker, the tab strip and the pager; each page is a
 * TKDynamicLookupList built eagerly by DynamicTabAdapter.
 */
class TKDynamicLookupTabController : Fragment() {

    lateinit var aLookUpPassData: LookUpPassData
    lateinit var mView: View
    lateinit var aField: Field
    /**
     * Set from the "Type" argument in lookup mode; 1 means aLookUpPassData was also supplied and
     * is passed to every page.
     */
    var aType: Int = 0
    /**
     * Set by setMobileViewMenu when a default view is found and never reset there, so it and
     * aViewPos carry over into later calls.
     */
    var aTabBool = false
    var aViewPos = 0
    var isFromSubGrid: Boolean = false

    companion object {
        /**
         * Holds the root view of the most recently created instance, shared by all instances.
         */
        lateinit var mViews: View
        /**
         * Shared list that every onCreateView empties, so each new screen starts without the
         * previous screen's entries.
         */
        var mGeoLocationFieldFilterDynamicLookupList: ArrayList<FormTag> = arrayListOf()

    }

    /**
     * Like setSubGridLookUpLocal, this must be called before onCreateView, since the adapter
     * copies the value into each page while the view is being built.
     */
    fun setFromSubGridValue(isSubGrid: Boolean = false) {
        this.isFromSubGrid = isSubGrid
    }

    var subGridLookUpLocalData: TKSubGridFields.SubGridLookUpLocal? = null

    fun setSubGridLookUpLocal(subGridLookUpLocal: TKSubGridFields.SubGridLookUpLocal) {
        this.subGridLookUpLocalData = subGridLookUpLocal
    }

    private lateinit var mModuleID: String
    private var mModuleInternalName: String? = null
    private var mContext: Context? = null
    private var mFragmentManager: TKFragmentManager? = null
    private var viewPager: ViewPager? = null
    private var mSearchIconBool = false
    private var tabLayout: TabLayout? = null
    private lateinit var dynamicTabAdapter: DynamicTabAdapter

    private var viewMenuList: ArrayList<ContextMenu> = arrayListOf()

    private lateinit var aObjectModule: Module
    private var mobileViewList: ArrayList<MobileView> = arrayListOf()
    internal var mobileViewTabList = arrayListOf<MobileViewTab>()
    lateinit var mMobileView: MobileView
    lateinit var mDBHelper: TKDbHelper
    var MobileViewId = ""
    var mPassID = ""
    /**
     * Index of the selected tab; DynamicTabAdapter.currentFragment reads it, and only
     * onTabSelected updates it.
     */
    var aPage: Int = 0
    var mTicketPassID = ""
    var mPassScreen = ""
    /**
     * Mode flag: "1" is lookup mode (no "SCREEN" argument) and "2" is screen mode with a fixed
     * mobile view id.
     */
    var mPasstype = "1"
    var aMultiSelect = ""

    var mLookupList: ArrayList<FiledLookUp> = arrayListOf()
    var mCommonFormValue: ArrayList<CommonSaveValue> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The steps below run in order: helpers first, then the arguments, the toolbar (which
        // needs aField or aObjectModule), the pager (which needs mobileViewTabList) and finally
        // the click handlers.
        mView = inflater.inflate(R.layout.business_tab_controller, container, false)
        mViews = mView
        mContext = activity
        mDBHelper = TKDbHelper(mContext!!)
        mFragmentManager = TKFragmentManager(activity!!)
        viewPager = mView.findViewById<View>(R.id.viewpager) as ViewPager
        tabLayout = mView.findViewById<View>(R.id.tabs) as TabLayout
        mGeoLocationFieldFilterDynamicLookupList.clear()
        getBundleValue()
        setToolbar()
        // In lookup mode setMobileViewMenu may already have built the pager, so this call rebuilds
        // it once more with the same tab list.
        setupViewPager(viewPager!!)
        clickListener()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Update the toolbar color
        activity?.let { activityNonNull ->
            UIBuildingHelper(activityNonNull).updateToolbarColor(view.findViewById(R.id.common_toolbar_nav))
        }
        activity?.let { activityNonNull ->
            UIBuildingHelper(activityNonNull).updateTabLayoutColor(view.findViewById(R.id.tabs))
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            // Reapplies the status bar color on every resume, so it is restored after returning
            // from another screen.
            val uiBuildingHelper = UIBuildingHelper(it)
            uiBuildingHelper.updateStatusBarColor(it)
        }
    }


    /**
     * If any expected argument is missing or has the wrong type, the cast throws and the catch
     * below swallows it, leaving the later fields at their defaults.
     */
    private fun getBundleValue() {
        try {
            aObjectModule = Module()
            mMobileView = MobileView()
            if (arguments != null) {

                // Both modes read these two lists; getViewAndTabList later indexes mLookupList[0],
                // so an empty list throws there.
                mLookupList = requireArguments().getSerializable("mLookupList") as ArrayList<FiledLookUp>
                mCommonFormValue = requireArguments().getSerializable("CommonForm") as ArrayList<CommonSaveValue>
                /*** Set mTicket Pass ID */
                if (requireArguments().containsKey("ticket_pass_id")) {
                    mTicketPassID = requireArguments().getString("ticket_pass_id") as String
                }

                // A "SCREEN" key selects screen mode, where the view id comes in directly; without
                // it the screen is opened as a lookup for a field.
                if (requireArguments().containsKey("SCREEN")) {
                    aObjectModule = requireArguments().getSerializable("pass_Module") as Module
                    mModuleID = aObjectModule.moduleID ?: ""
                    mModuleInternalName = aObjectModule.internalName ?: ""
                    mPassID = requireArguments().getString("business_ID") as String
                    mPassScreen = requireArguments().getString("SCREEN") as String
                    MobileViewId = requireArguments().getString("mobile_view") as String
                    mPasstype = "2"
                    getViewAndTabList(mModuleID)
                } else {
                    aObjectModule = requireArguments().getSerializable("pass_Module") as Module
                    aField = requireArguments().getSerializable("Field") as Field
                    aType = requireArguments().getInt("Type")
                    // Look_up_pass_value is read only when Type is 1, so aLookUpPassData stays
                    // uninitialized in other cases.
                    if (aType == 1) {
                        aLookUpPassData =
                            requireArguments().getSerializable("Look_up_pass_value") as LookUpPassData
                    }
                    aMultiSelect = requireArguments().getSerializable("multi_select") as String

                    mModuleID = aObjectModule.moduleID ?: ""
                    mModuleInternalName = aObjectModule.internalName ?: ""
                    mobileViewList.clear()
                    mPasstype = "1"
                    getViewAndTabList(mModuleID)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getViewAndTabList(mModuleID: String) {
        try {
            // In lookup mode the view is chosen from the module's views: by the first lookup's
            // associatedViewID when one is set, matched case-insensitively, otherwise by the views
            // flagged as default. If no view matches, setMobileViewMenu is not called and
            // mobileViewTabList stays empty.
            if (mPasstype == "1") {
                mobileViewList = mDBHelper.getModuleView(mModuleID, "MobileView")
                if (mLookupList[0].associatedViewID != null &&  mLookupList[0].associatedViewID!!.isNotEmpty()) {
                    // mobileViewList keeps every view of the module, while only the filtered
                    // subset goes to the menu; the category picker later passes the full list back
                    // in.
                    val mFilterList = mobileViewList.filter { it.mobileViewID.equals(mLookupList[0].associatedViewID, true) }
                    if (mFilterList.size > 0) {
                        setMobileViewMenu(mFilterList as ArrayList<MobileView>)
                    }
                } else {
                    val mFilterList = mobileViewList.filter { it.isDefault == "1" }
                    if (mFilterList.size > 0) {
                        setMobileViewMenu(mFilterList as ArrayList<MobileView>)
                    }
                }
            } else {
                // Screen mode skips the view menu: it shows the given view's name and loads its
                // tabs directly, and the toolbar title is the module name.
                mView.findViewById<TextView>(R.id.txt_default_view_name).visibility = View.VISIBLE
                val mViewDetails = mDBHelper.getcurrentModuleView(MobileViewId, "MobileView")
                val mToolbarText = mView.findViewById<TextView>(R.id.toolbar_nav_header_txt)
                mToolbarText.text = aObjectModule.moduleName
                mView.findViewById<TextView>(R.id.txt_default_view_name).text = mViewDetails.viewName
                getMobileTabLists("MobileViewTab", MobileViewId)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The parameter shadows the field of the same name, so the list used here is whatever the
     * caller passed. This method rebuilds viewMenuList, picks one view, loads its tabs and
     * rebuilds the pager.
     */
    private fun setMobileViewMenu(mobileViewList: ArrayList<MobileView>) {
        viewMenuList.clear()
        // With several views each becomes a menu entry, and the last one flagged "1" wins; for
        // example, flags "0","1","0" give aViewPos = 1.
        if (mobileViewList.size > 1) {
            mView.findViewById<TextView>(R.id.txt_default_view_name).visibility = View.VISIBLE

            for (i in 0..(mobileViewList.size - 1)) {
                if (mobileViewList[i].isDefault == "1") {
                    aViewPos = i
                    aTabBool = true
                }
                val menuCategory = ContextMenu()
                menuCategory.id = mobileViewList[i].mobileViewID
                menuCategory.iconRes = R.drawable.ic_business
                menuCategory.category = mobileViewList[i].viewName
                menuCategory.diaplayType = "0"
                viewMenuList.add(menuCategory)
            }
        } else if (mobileViewList.size > 0) {
            mView.findViewById<TextView>(R.id.txt_default_view_name).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.txt_default_view_name).text = mobileViewList[0].viewName
            getMobileTabLists("MobileViewTab", mobileViewList[0].mobileViewID!!)
            mMobileView = mobileViewList[0]

            val menuCategory = ContextMenu()
            menuCategory.id = mobileViewList[0].mobileViewID
            menuCategory.iconRes = R.drawable.ic_business
            menuCategory.category = mobileViewList[0].viewName
            menuCategory.diaplayType = "0"
            viewMenuList.add(menuCategory)
        } else {
            mView.findViewById<TextView>(R.id.txt_default_view_name).visibility = View.GONE
        }

        // aTabBool may still be true from an earlier call, in which case aViewPos from that call
        // is used to index this list.
        if (aTabBool) {
            mMobileView = mobileViewList[aViewPos]
            mView.findViewById<TextView>(R.id.txt_default_view_name).text =
                    mobileViewList[aViewPos].viewName
            getMobileTabLists("MobileViewTab", mobileViewList[aViewPos].mobileViewID!!)
            setupViewPager(viewPager!!)
        } else if (mobileViewList.size > 0) {
            mMobileView = mobileViewList[0]
            mView.findViewById<TextView>(R.id.txt_default_view_name).text =
                mobileViewList[0].viewName
            getMobileTabLists("MobileViewTab", mobileViewList[0].mobileViewID!!)
            setupViewPager(viewPager!!)
        }
    }

    /**
     * Loads the view record and its tabs; mMobileView is replaced with the database copy, so its
     * isShowLocationPin comes from storage and not from the in-memory list.
     */
    private fun getMobileTabLists(tableName: String, mobileViewID: String) {
        mobileViewTabList.clear()
        mMobileView = mDBHelper.getcurrentModuleView(mobileViewID, "MobileView")
        mobileViewTabList = mDBHelper.getMobileViewTab(tableName, mobileViewID)
        Log.e("MenuTabList:", "" + Gson().toJson(mobileViewTabList))
    }

    private fun setToolbar() {

        // A back stack count of 1 treats this as a top-level screen and shows the drawer icon; any
        // other count shows the back arrow. The title uses the field name in lookup mode, and
        // ::aField.isInitialized guards the lateinit, which screen mode never sets.
        if (mFragmentManager!!.mBackStackCount == 1) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text =
                if (::aField.isInitialized) aField.fieldName else aObjectModule.moduleName
        } else {
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text =
                if (::aField.isInitialized) aField.fieldName else aObjectModule.moduleName
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
        }
    }

    /**
     * Rebuilds the tab strip and adapter from mobileViewTabList; with no tabs it hides both,
     * detaches the adapter and shows a no-data message with the module name.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        var viewTabIDList = arrayListOf<String>()
        if (mobileViewTabList.size > 0) {
            mView.findViewById<ImageView>(R.id.common_nav_search_img).isEnabled = true
            viewPager.visibility = View.VISIBLE
            mView.findViewById<AppCompatTextView>(R.id.no_data_found).visibility = View.GONE
            tabLayout?.removeAllTabs()
            var mDataTest = arrayListOf<ArrayList<ListValue>>()
            for (i in 0..(mobileViewTabList.size - 1)) {
                // Tab order and tab ids stay aligned, so tab i pairs with page i in the adapter.
                viewTabIDList.add(mobileViewTabList[i].mobileViewTabID)
                tabLayout?.addTab(
                    tabLayout!!.newTab().setText(mobileViewTabList[i].tabName)
                )
            }

            dynamicTabAdapter = DynamicTabAdapter(
                childFragmentManager, tabLayout!!.tabCount, arrayListOf(),
                mDataTest, aObjectModule, viewTabIDList, mobileViewTabList,
                mView.findViewById<ImageView>(R.id.common_nav_search_img),
                mTicketPassID
            )

            viewPager.adapter = dynamicTabAdapter
            // Keeps one page on each side of the current page attached; the adapter still holds
            // every page instance in its list.
            viewPager.offscreenPageLimit = 1
            // Listeners are replaced on every setupViewPager call, so each rebuild keeps one
            // page-change and one tab-selected listener.
            viewPager.clearOnPageChangeListeners()
            tabLayout!!.clearOnTabSelectedListeners()
            // Swipes move the tab indicator, and the tab-selected listener below moves the pager,
            // which keeps the two in sync in both directions.
            viewPager.addOnPageChangeListener(
                TabLayout.TabLayoutOnPageChangeListener(
                    tabLayout!!
                )
            )

            // Exactly two tabs share the width evenly; one tab, or three or more, uses scrolling
            // mode (a single tab is hidden anyway, below).
            if (tabLayout?.tabCount == 2) {
                tabLayout?.tabMode = TabLayout.MODE_FIXED
            } else {
                tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
            }
            // Sends the map-pin flag to the page at aPage; aPage is not reset on rebuild, so it
            // still holds the last selected position.
            enableMapLocation(mMobileView.isShowLocationPin ?: "")

            tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // aPage is set here so that currentFragment, enableSearch and enableMapLocation
                // act on the newly selected page.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewPager.currentItem = tab.position
                    aPage = tab.position
                    val mobileViewTab =
                        mobileViewTabList[tab.position]
                    val commonNavSearchImg = mView.findViewById<ImageView>(R.id.common_nav_search_img)
                    checkFilterExpandCollapse(mobileViewTab, commonNavSearchImg)
                    enableMapLocation(mMobileView.isShowLocationPin ?: "")
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                }

            })

            if (mobileViewTabList.size > 1) {
                tabLayout?.visibility = View.VISIBLE
            } else {
                tabLayout?.visibility = View.GONE
            }
        } else {
            tabLayout?.visibility = View.GONE
            viewPager.visibility = View.GONE
            viewPager.adapter = null
            mView.findViewById<AppCompatTextView>(R.id.no_data_found).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_search_img).isEnabled = false
            tabLayout?.removeAllTabs()
            // Shows the module name through TKHelper.showText inside the no-data view.
            TKHelper().showText(aObjectModule.moduleName.toString())
                .apply {
                    (mView.findViewById<AppCompatTextView>(R.id.no_data_found)).text = this
                }
        }
    }

    private fun clickListener() {
        // mSearchIconBool tracks the icon: true shows the close icon and opens search on the
        // current page, false shows the search icon and closes it.
        mView.findViewById<ImageView>(R.id.common_nav_search_img).setOnClickListener {
            try {
                if (mSearchIconBool) {
                    mSearchIconBool = false
                    mView.findViewById<ImageView>(R.id.common_nav_search_img).setImageResource(R.drawable.ic_file_search)
                } else {
                    mSearchIconBool = true
                    mView.findViewById<ImageView>(R.id.common_nav_search_img).setImageResource(R.drawable.ic_close_search)
                }
                enableSearch(mSearchIconBool)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        mView.findViewById<ImageView>(R.id.common_nav_more_img).setOnClickListener {
            val toolbar = mView.findViewById<Toolbar>(R.id.common_toolbar_nav)
            showCategoryMenu(toolbar)
        }

        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
            mFragmentManager!!.onBackPress()
        }

    }

    /**
     * Popup listing viewMenuList; choosing an entry makes that view the only one flagged "1" in
     * mobileViewList and rebuilds the screen through setMobileViewMenu.
     */
    private fun showCategoryMenu(aToolbar: Toolbar) {
        val menuCategory = CategoryDropdownMenu(activity, viewMenuList)
        menuCategory.height = WindowManager.LayoutParams.WRAP_CONTENT
        menuCategory.width = WindowManager.LayoutParams.WRAP_CONTENT
        menuCategory.setOutsideTouchable(true)
        menuCategory.setFocusable(true)
        menuCategory.setElevation(5.0f)
        menuCategory.setClippingEnabled(true)
        menuCategory.setBackgroundDrawable(null)

        // On API 24 and up the popup is placed by window coordinates just below the toolbar,
        // pxFromDp(130) left of its right edge; for example, a toolbar at x 0 and 1080 px wide,
        // with pxFromDp returning 390, gives x = 690. Older versions use a plain drop-down
        // anchored on the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            aToolbar.getLocationInWindow(location)

            menuCategory.showAtLocation(
                activity!!.window.decorView,
                Gravity.NO_GRAVITY,
                location[0] + (aToolbar.width - TKHelper.pxFromDp(activity!!, 130)),
                location[1] + aToolbar.height
            )
        } else {
            menuCategory.showAsDropDown(aToolbar)
        }
        menuCategory.setOverlapAnchor(true)
        menuCategory.update()

        menuCategory.setCategorySelectedListener { _, category ->
            menuCategory.dismiss()
            mView.findViewById<TextView>(R.id.txt_default_view_name).text = category.category

            // Only the in-memory flags change here; the shown code does not write them back to the
            // database. If several views share the chosen id, all are flagged, and the last one
            // becomes mMobileView.
            for (k in 0..(mobileViewList.size-1)){
                if (mobileViewList[k].mobileViewID == category.id) {
                    mobileViewList[k].isDefault = "1"
                    mMobileView = mobileViewList[k]
                } else {
                    mobileViewList[k].isDefault = "0"
                }
            }
            setMobileViewMenu(mobileViewList)
        }
    }


    /**
     * Forwards the search toggle to the visible page. If no adapter has been built yet, the
     * lateinit access throws, and the catch absorbs it.
     */
    fun enableSearch(aBool: Boolean) {
        try {
            if (dynamicTabAdapter.currentFragment is TKDynamicLookupList) {
                (dynamicTabAdapter.currentFragment as TKDynamicLookupList).searchOption(
                    aBool,
                    false
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Inner class, so it reads the fragment's aType, aField, mMobileView, mPassID, mLookupList and
     * other state at construction time. It builds one page per tab up front and returns those same
     * instances from getItem.
     */
    internal inner class DynamicTabAdapter(
        fm: FragmentManager?, numberOfTabs: Int,
        fragmentposition: ArrayList<Fragment>, dataList: ArrayList<ArrayList<ListValue>>,
        aObjectModule: Module, mobilViewIdList: ArrayList<String>,
        mobileViewTabList: ArrayList<MobileViewTab>, commonNavSearchImg: ImageView,
        mTicketPassID: String) : FragmentStatePagerAdapter(fm!!) {

        private var tabCount: Int
        private var fragmentposition: ArrayList<Fragment>

        init {
            this.tabCount = numberOfTabs
            this.fragmentposition = fragmentposition
            // The list is replaced by a fresh empty one, so the pages come only from the loop
            // below.
            this.fragmentposition = arrayListOf()
            if (tabCount > 0) {
                for (i in 0 until tabCount) {
                    // Pages are created through two newInstance overloads that differ only in the
                    // aLookUpPassData argument, which exists only when aType is 1.
                    if (aType == 1) {
                        this.fragmentposition.add(
                            TKDynamicLookupList().newInstance(
                                dataList, aObjectModule, mobilViewIdList[i],
                                mMobileView, mPassID, mPassScreen, aField,
                                aLookUpPassData, aType, aMultiSelect, mLookupList, mCommonFormValue,
                                isFromSubGrid,
                                mobileViewTabList[i], mTicketPassID
                            ).apply { setSubGridLookUpLocal(this@TKDynamicLookupTabController.subGridLookUpLocalData) }
                        )
                    } else {
                        this.fragmentposition.add(
                            TKDynamicLookupList().newInstance(
                                dataList, aObjectModule, mobilViewIdList[i],
                                mMobileView, mPassID, mPassScreen, aField,
                                aType, aMultiSelect, mLookupList, mCommonFormValue, isFromSubGrid,
                                mobileViewTabList[i], mTicketPassID
                            ).apply { setSubGridLookUpLocal(this@TKDynamicLookupTabController.subGridLookUpLocalData) }
                        )
                    }
                }
            }
        }

        /**
         * The page at aPage; aPage must be below the tab count of the adapter that is current at
         * the time.
         */
        val currentFragment: Fragment
            get() = fragmentposition[aPage]

        override fun getItem(position: Int): Fragment {
            return fragmentposition[position]
        }

        override fun getCount(): Int {
            return tabCount
        }
    }

    /**
     * Mirrors a tab's filter settings on the search icon: it is hidden unless isFilterVisible is
     * "1", and a pinned filter shows the close icon with mSearchIconBool true. Only the icon and
     * flag change; the page's search state is not touched.
     */
    internal fun checkFilterExpandCollapse(
        mobileViewTab: MobileViewTab,
        commonNavSearchImg: ImageView
    ) {
        if (mobileViewTab.isFilterVisible == "1") {
            commonNavSearchImg.visibility = View.VISIBLE
            if (mobileViewTab.isFilterPinned == "1") {
                mSearchIconBool = true
                commonNavSearchImg.setImageResource(R.drawable.ic_close_search)
            } else {
                mSearchIconBool = false
                commonNavSearchImg.setImageResource(R.drawable.ic_file_search)
            }
        } else {
            commonNavSearchImg.visibility = View.GONE
        }
    }

    /**
     * Requires that setupViewPager has already assigned dynamicTabAdapter, since the lateinit is
     * read here without a guard.
     */
    internal fun enableMapLocation(aIsLocationPin: String) {
        if (dynamicTabAdapter.currentFragment is TKDynamicLookupList) {
            (dynamicTabAdapter.currentFragment as TKDynamicLookupList).showMapLocationIcon(aIsLocationPin)
        }
    }
}
