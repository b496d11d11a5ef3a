/*
 * Shows a module's records as a row of tabs, one list fragment per tab of the chosen mobile view.
 * onCreateView sets up the database helper, fragment manager and pager, then getBundleValue reads
 * the arguments, fills the toolbar and starts DynamicTabListAsyncTask. The task loads the module's
 * views, marks the default with setDefaultView, builds the view menu and loads the chosen view's
 * tabs in setMobileViewMenu. onPostExecute then calls setupViewPager, which fills
 * DynamicTabAdapter with one TKDynamicList per tab. Picking another view from the toolbar menu
 * reruns the task with mPassType "3", reusing the views already loaded, while aPage and
 * mSearchIconBool carry the selected tab and search state between listeners.
 */
package com.pelronix.tkenterprise.screens

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import com.pelronix.tkenterprise.utils.CoRoutineAsyncTask
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.tabs.TabLayout

/**
 * Receives search-icon and location callbacks from its TKDynamicList children through
 * OnDynamicListListener.
 */
class TKDynamicTabController : Fragment(),TKDynamicList.OnDynamicListListener {
    private var dynamicTabAdapter: DynamicTabAdapter? = null
    /**
     * Replaced with a fresh instance before each execute, both in getBundleValue and in the view
     * menu handler.
     */
    private lateinit var dynamicTabListAsyncTask:DynamicTabListAsyncTask
    private lateinit var aObjectModule: Module
    private var mContext: Context? = null
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    /**
     * Must be set before getBundleValue runs, since setToolbar reads its mBackStackCount.
     */
    private lateinit var mFragmentManager: TKFragmentManager
    var mTKHelper = TKHelper()
    private var mModuleID : String = ""
    private var mModuleInternalName : String = ""
    private var mFromModule: Module = Module()
    /**
     * Whether the search panel counts as open. The search icon toggles it,
     * checkFilterExpandCollapse sets it from the selected tab's filter settings, and
     * isChangeSearchIcon sets it from child callbacks.
     */
    private var mSearchIconBool: Boolean = false
    private var aTaskModule: Module? = null
    private var mEntityModule: Module? = null
    /**
     * Entries for the toolbar view menu, one per mobile view, rebuilt by setMobileViewMenu on
     * every task run.
     */
    private var viewMenuList: java.util.ArrayList<ContextMenu> = java.util.ArrayList<ContextMenu>()
    lateinit var mMobileView: MobileView
    /**
     * Views of the module that the user may open. The background task loads them, and a view
     * switch from the menu reuses them.
     */
    private var mobileViewList: java.util.ArrayList<MobileView> = java.util.ArrayList<MobileView>()
    /**
     * Tabs of the chosen view, filled by getMobileTabLists and read by setupViewPager and the tab
     * listener by index.
     */
    private var mobileViewTabList: java.util.ArrayList<MobileViewTab> = java.util.ArrayList()
    /**
     * View ID requested through the arguments. setDefaultView clears it once matched, so later
     * runs keep the user's menu choice.
     */
    private var mMobileViewId: String = ""
    private var mFROM_SUBGRID: Boolean = false
    private var mQRMenuLink: Boolean = false
    var mPassID: String = ""//business id
    var mPassScreen: String = ""
    var txt_view_name: String = ""
    /**
     * Index in mobileViewList of the view to open, and whether such a view was found. Both are set
     * by setMobileViewMenu and are not reset between runs.
     */
    var aViewPos: Int = 0
    var aTabBool = false
    /**
     * Position of the selected tab. DynamicTabAdapter.getCurrentFragment indexes its fragment list
     * with it.
     */
    var aPage: Int = 0
    /**
     * "1" when the arguments carry no SCREEN key, "2" when they do, and "3" after a view is picked
     * from the menu. With "3" the background task skips reloading the views.
     */
    var mPassType: String = "1"
    var aTaskContext: String = ""
    var mEntityContext: String = ""
    private var mMenuLink = false
    lateinit var mView: View
    val mLogger = Logger()
    lateinit var mDBHelper: TKDbHelper
    private var mRichTextView: String = ""
    /**
     * 1-based position handed to each TKDynamicList as the adapter builds them. It equals the tab
     * count once the adapter has finished.
     */
    var mCurrentTabCount = 0

    /**
     * Shared by every instance of this fragment, so dialog and mViews refer to whichever instance
     * set them last.
     */
    companion object {
        var mRichMobileViewID: String = ""
        /**
         * Cleared at each onCreateView, so filters from an earlier screen do not carry over.
         */
        var mGeoLocationFieldFilterDynamicList = java.util.ArrayList<FormTag>()
        lateinit var mViews:View
        lateinit var dialog : Dialog
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Colors the status bar as soon as the fragment is created. onResume repeats this when the
        // screen returns.
        activity?.let { UIBuildingHelper(it).updateStatusBarColor(it as AppCompatActivity) }
    }

    /**
     * Order matters: mView, mDBHelper and mFragmentManager must exist before getBundleValue,
     * because setToolbar reads all three and the background task uses the helper.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.business_tab_controller, container, false)
        mViews = mView
        mContext = activity
        //Initialize DB context
        mDBHelper = TKDbHelper(mContext!!)
        mFragmentManager = TKFragmentManager(requireActivity())
        viewPager = mView.findViewById(R.id.viewpager) as ViewPager
        tabLayout = mView.findViewById(R.id.tabs) as TabLayout
        (activity as TKMainActivity).hideProgressBar()
        mGeoLocationFieldFilterDynamicList.clear()
        getBundleValue()
        clickListener()
        return mView
    }

    /**
     * Colors this layout's toolbar and tabs and the activity's foreground progress bar. Each step
     * is skipped when the fragment has no activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Apply the updated toolbar colors
        activity?.let {
            UIBuildingHelper(it).updateToolbarColor(view?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!)
        }
        // Apply the updated tab layout colors
        activity?.let {
            UIBuildingHelper(it).updateTabLayoutColor(view?.findViewById(R.id.tabs) as TabLayout)
        }
        activity?.let {
            UIBuildingHelper(it).updateProgressbarColor(requireActivity().findViewById<ProgressBar>(R.id.fore_progressBar))
        }
    }

    /**
     * Creates a new non-cancelable dialog on every call and stores it in the shared companion
     * field, so hideProgressBar only dismisses the latest one. The spinner tint comes from the
     * progress_bar_color_code preference, defaulting to #328AC9. An unparsable color throws before
     * show and is caught, so the dialog stays hidden.
     */
    fun showProgressBar() {
        try {
            dialog = Dialog(mContext!!)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.loading_view_progress)
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val progressBar = dialog.findViewById(R.id.progress_custom) as ProgressBar
            val progressBarColor = TKPrefs.getString("progress_bar_color_code", "#328AC9")
            progressBar.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(progressBarColor))
            if (!dialog.isShowing) {
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If showProgressBar never ran, reading the lateinit dialog throws. The catch logs the error
     * instead of letting it crash.
     */
    fun hideProgressBar() {
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("TKDynamicTabController ", Unit.toString())
        }
    }

    /**
     * Without arguments nothing is loaded and no task starts. Every path needs pass_Module. The
     * SCREEN path also needs business_ID, mobile_view and from_Module, and the !! calls throw if
     * any of them is missing. Task Module and EntityModule are read only when their context keys
     * exist.
     */
    private fun getBundleValue() {
        aObjectModule = Module()
        mFromModule = Module()
        mMobileView = MobileView()

        if (arguments != null) {
            val b = requireArguments()
            if (b.containsKey("RichTextView"))
                mRichTextView = b.getString("RichTextView")!!
            if (b.containsKey("SCREEN")) {
                aObjectModule = b.getSerializable("pass_Module") as Module
                mModuleID = aObjectModule.getModuleID() ?: ""
                mModuleInternalName = aObjectModule!!.getInternalName() ?: ""
                // setToolbar runs here before mPassScreen is read, so its module check sees an
                // empty screen. onPostExecute calls it again once the value is set.
                setToolbar()
                mPassID = b.getString("business_ID")!!
                mPassScreen = b.getString("SCREEN")!!
                mMobileViewId = b.getString("mobile_view")!!
                mPassType = "2"
                mFromModule = b.getSerializable("from_Module") as Module
                if (b.containsKey("Task")) {
                    aTaskModule = b.getSerializable("Task Module") as Module
                    aTaskContext = b.getString("Task")!!
                }
                if (b.containsKey("EntityContext")) {
                    mEntityModule = b.getSerializable("EntityModule") as Module
                    mEntityContext = b.getString("EntityContext")!!
                }
            } else {
                aObjectModule = b.getSerializable("pass_Module") as Module
                mModuleID = aObjectModule.getModuleID() ?: ""
                mModuleInternalName = aObjectModule!!.getInternalName() ?: ""
                setToolbar()
                mobileViewList.clear()
                mPassType = "1"
            }
            if (b.containsKey("MENULINK")) {
                mMenuLink = b.getBoolean("MENULINK")
            }
            if (b.containsKey("QRMenuLink")) {
                mQRMenuLink = b.getBoolean("QRMenuLink")
            }
            // Read again outside the SCREEN branch, so a requested view also applies to type "1"
            // openings.
            if (b.containsKey("mobile_view")) {
                mMobileViewId = b.getString("mobile_view")!!
            }

            // Only the presence of the key counts; its value is ignored.
            if (b.containsKey("_FRom_SubGrid")) {
                mFROM_SUBGRID = true
            }
            dynamicTabListAsyncTask = DynamicTabListAsyncTask()
            dynamicTabListAsyncTask.execute()
        }
    }

    /**
     * Builds the view menu and picks the view to open, then loads that view's tabs through
     * getMobileTabLists. With several views, the last one flagged "1" wins. Example: views A(0),
     * B(1), C(0) give aViewPos 1 and load B's tabs. If nothing is flagged and aTabBool is still
     * false, the first view is used.
     */
    private fun setMobileViewMenu(mobileViewList: java.util.ArrayList<MobileView>) {
        viewMenuList.clear()
         if (mobileViewList.size > 1) {
            var i = 0
            for (mView in mobileViewList) {
                 if (mView.getIsDefault().equals("1")) {
                    aViewPos = i
                    aTabBool = true
                }
                 // For this fixed module ID opened from another screen, a view whose internal name
                 // is the source module's internal name plus TaggedEmailsView is chosen when it
                 // comes after any default.
                 if (aObjectModule.getModuleID().equals("15100000-0000-0000-0000-151000000017", ignoreCase = true) && mPassScreen != "") {
                    if (mView.getInternalName().equals(mFromModule!!.getInternalName() + "TaggedEmailsView")) {
                        aViewPos = i
                        aTabBool = true
                    }
                }
                val contextMenu = ContextMenu()
                contextMenu.setId(mView.getMobileViewID())
                contextMenu.setIconRes(R.drawable.ic_business)
                contextMenu.setCategory(mView.getViewName())
                contextMenu.setDiaplayType("0")
                 viewMenuList.add(contextMenu)
                i += 1
            }
        } else {
           // A single view gets one menu entry and is opened directly.
           if (mobileViewList.isNotEmpty()) {
                txt_view_name = mobileViewList[0].getViewName()!!
                getMobileTabLists("MobileViewTab", mobileViewList[0].getMobileViewID()!!)
                mMobileView = mobileViewList[0]
                val contextMenu = ContextMenu()
                contextMenu.setId(mobileViewList[0].getMobileViewID())
                contextMenu.setIconRes(R.drawable.ic_business)
                contextMenu.setCategory(mobileViewList[0].getViewName())
                contextMenu.setDiaplayType("0")
                 viewMenuList.add(contextMenu)
            }
        }
        // mMobileView is set before getMobileTabLists, so mRichMobileViewID records this view's
        // ID.
        if (aTabBool) {
            mMobileView = mobileViewList[aViewPos]
            txt_view_name = mobileViewList[aViewPos].getViewName()!!
            getMobileTabLists("MobileViewTab", mobileViewList[aViewPos].getMobileViewID()!!)
        } else {
            if (mobileViewList.isNotEmpty()) {
                mMobileView = mobileViewList[0]
                txt_view_name = mobileViewList[0].getViewName()!!
                getMobileTabLists("MobileViewTab", mobileViewList[0].getMobileViewID()!!)
            }
        }
    }

    /**
     * mRichMobileViewID takes the ID that mMobileView holds on entry. The database lookup then
     * replaces mMobileView with the stored row for modileViewId, and the tab list is reloaded from
     * tableName for that view.
     */
    private fun getMobileTabLists(tableName: String, modileViewId: String) {
        mobileViewTabList.clear()
        mRichMobileViewID = mMobileView.getMobileViewID() ?: ""
        mMobileView = mDBHelper.getcurrentModuleView(modileViewId, "MobileView")
        mobileViewTabList = mDBHelper.getMobileViewTab(tableName, modileViewId)
    }

    /**
     * Chooses the toolbar icons: with one back-stack entry the drawer icon shows, otherwise the
     * back icon. Later checks override this. The fixed module ID with a screen set hides the more
     * menu. A rich-text opening hides the menu, save and notifications. Dynamic home page mode
     * forces the back icon with a back-press handler. The notification count is refreshed last.
     */
    private fun setToolbar() {
        if (mFragmentManager.mBackStackCount == 1) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
        } else {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
        }
        mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = aObjectModule.getModuleName()?:""
        mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility = View.VISIBLE
        if (aObjectModule.getModuleID()
                .equals("15100000-0000-0000-0000-151000000017", ignoreCase = true) && mPassScreen != ""
        ) {
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
        }
        if (mRichTextView != "") {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
            mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility = View.GONE
        }
        if (TKMainActivity.isEnableDynamicAppHomePage) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener { mFragmentManager.onBackPress() }
        }

        mTKHelper.setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)
    }

    /**
     * Rebuilds the tabs and the pager from mobileViewTabList, keeping tab order, tab IDs and
     * fragments aligned by index. An empty list hides the pager and tabs, clears the adapter,
     * dismisses both progress indicators and shows the module name, passed through
     * mTKHelper.showText, in the no-data view.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        var tabPageID= ArrayList<String>()
        if (mobileViewTabList.isNotEmpty()) {
            viewPager.visibility = View.VISIBLE
            mView.findViewById<AppCompatTextView>(R.id.no_data_found).visibility = View.GONE
            tabLayout?.removeAllTabs()
            // Passed to every list as its starting data. It stays empty here.
            var allFilterMobileViewValuesData = java.util.ArrayList<ArrayList<ListValue>>()
            mobileViewTabList.forEachIndexed { _, mobileViewTab ->
                tabPageID.add(mobileViewTab.getMobileViewTabID())
                tabLayout?.addTab((tabLayout?.newTab()?.setText(mobileViewTab.getTabName()))!!)
            }
            // Read back from the TabLayout, which now holds exactly the tabs added above.
            var tabCount = tabLayout!!.tabCount
            var fragment = java.util.ArrayList<Fragment>()
            dynamicTabAdapter = DynamicTabAdapter(childFragmentManager, tabCount, fragment, allFilterMobileViewValuesData, aObjectModule,tabPageID, aTaskContext, aTaskModule, mEntityContext, mEntityModule,mobileViewTabList)
            viewPager.adapter = dynamicTabAdapter
            viewPager.offscreenPageLimit = 1
            // Listeners are cleared first because this method runs again after each view change.
            // Without the clearing, old listeners would stack on the same pager and tab layout.
            viewPager.clearOnPageChangeListeners()
            tabLayout!!.clearOnTabSelectedListeners()
            // Keeps the tab indicator in step when the user swipes the pager.
            viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
            // Exactly two tabs share the width; any other count scrolls.
            if (tabLayout?.tabCount == 2) {
                tabLayout?.tabMode = TabLayout.MODE_FIXED
            } else {
                tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
            }
            enableMapLocation(mMobileView.getIsShowLocationPin() ?: "")
            tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // aPage still holds the previous tab at this point, so this refreshes the list
                    // being left before the switch.
                    if (dynamicTabAdapter!!.getCurrentFragment() is TKDynamicList) {
                        (dynamicTabAdapter!!.getCurrentFragment() as TKDynamicList).refreshAdapter()
                    }
                    viewPager.currentItem = tab.position
                    aPage = tab.position
                    // The filter icon and search state follow the newly selected tab, then are
                    // pushed to its list.
                    val objMobileViewTab = mobileViewTabList[tab.position]
                    val typecommon_nav_search_img = mView.findViewById<ImageView>(R.id.common_nav_search_img)
                    checkFilterExpandCollapse(objMobileViewTab!!, typecommon_nav_search_img)
                    enableSearch(mSearchIconBool)

                    enableMapLocation(mMobileView.getIsShowLocationPin() ?: "")
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
            // The tab bar is shown only when there is more than one tab.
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
            tabLayout?.removeAllTabs()
            (activity as TKMainActivity).hideProgressBar()
            hideProgressBar()
            val originalText = "${aObjectModule.getModuleName()}"
            val updatedText = mTKHelper.showText(originalText)
            mView.findViewById<AppCompatTextView>(R.id.no_data_found).text = updatedText
        }
    }

    /**
     * The search icon toggles mSearchIconBool, swaps its image between close and search, and
     * passes the state to the current list. The more icon opens the view menu under the toolbar.
     * Back delegates to the fragment manager.
     */
    private fun clickListener() {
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
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        mView.findViewById<ImageView>(R.id.common_nav_more_img).setOnClickListener {
            val common_toolbar_nav = mView.findViewById<Toolbar>(R.id.common_toolbar_nav)
            showCategoryMenu(common_toolbar_nav)
        }
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener { mFragmentManager.onBackPress() }
    }

    /**
     * Shows the view menu as a popup. Picking an entry marks that view as default and the others
     * as not, resets mQRMenuLink and sets mPassType "3". It then reruns the task, which rebuilds
     * the menu and tabs from the list already in memory.
     */
    private fun showCategoryMenu(aToolbar: Toolbar?) {
        //Creating the instance of the category dropdown
        val categoryDropdown = CategoryDropdownMenu(activity as Context, viewMenuList)
        //Setting the height
        categoryDropdown.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //Setting the width of the popup menu
        categoryDropdown.width = ViewGroup.LayoutParams.WRAP_CONTENT
        categoryDropdown.isOutsideTouchable = true
        categoryDropdown.isFocusable = true
        categoryDropdown.elevation = 5f
        categoryDropdown.setClippingEnabled(true)
        categoryDropdown.setBackgroundDrawable(null)
        // On API 24 and up the popup is placed by window coordinates. x is the toolbar's left edge
        // plus its width minus what TKHelper.pxFromDp returns for 130, and y is just below the
        // toolbar. Example: left 0, width 1080 and an offset of 390 place it at x 690.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            aToolbar!!.getLocationInWindow(location)
            val x = requireActivity().window.decorView
            categoryDropdown.showAtLocation(
                x, Gravity.NO_GRAVITY,
                location[0] + (aToolbar.width - TKHelper.pxFromDp(requireActivity(), 130)), location[1] + aToolbar.height
            )
        } else {
            categoryDropdown.showAsDropDown(aToolbar)
        }
        categoryDropdown.overlapAnchor = true
        categoryDropdown.update()
        categoryDropdown.setCategorySelectedListener { _, contextMenu ->
            categoryDropdown.dismiss()
            mView.findViewById<TextView>(R.id.txt_default_view_name).text =contextMenu.getCategory()
            for (mo in mobileViewList) {
                if (mo.getMobileViewID() == contextMenu.getId()) {
                    mo.setIsDefault("1")
                    mMobileView = mo
                } else {
                    mo.setIsDefault("0")
                }
            }
            mQRMenuLink = false
            mPassType = "3"
            dynamicTabListAsyncTask = DynamicTabListAsyncTask()
            dynamicTabListAsyncTask.execute()
        }
    }
    /**
     * Acts only when the selected page is a TKDynamicList, and needs the adapter to exist already.
     */
    private fun enableSearch(aBool: Boolean) {
        if (dynamicTabAdapter!!.getCurrentFragment() is TKDynamicList) {
            (dynamicTabAdapter!!.getCurrentFragment() as TKDynamicList).searchOption(aBool,false)
        }
    }

    /**
     * Passes the view's location-pin flag to the selected list, only when that list is a
     * TKDynamicList.
     */
    private fun enableMapLocation(aIsLocationPin: String) {
        if (dynamicTabAdapter!!.getCurrentFragment() is TKDynamicList) {
            (dynamicTabAdapter!!.getCurrentFragment() as TKDynamicList).showMapLocationIcon(aIsLocationPin)
        }
    }

    /**
     * Sets the search icon for one tab. A filter that is not visible hides the icon. Otherwise a
     * pinned filter ("1") starts open with the close image and any other value starts closed.
     * Then, if a non-empty retained preference exists under the ID of the tab's first list
     * definition, the applied image shows and the state counts as open. An empty lookup throws and
     * is caught, keeping the pinned-step icon.
     */
    private fun checkFilterExpandCollapse(
        aMobileViewTabList: MobileViewTab,
        aImage: ImageView
    ) {
        try {
            if (aMobileViewTabList.getIsFilterVisible() == "1") {
                aImage.visibility = View.VISIBLE
                if (aMobileViewTabList.getIsFilterPinned() == "1") {    //1 - Visible
                    mSearchIconBool = true
                    aImage.setImageResource(R.drawable.ic_close_search)


                } else {
                    mSearchIconBool = false
                    aImage.setImageResource(R.drawable.ic_file_search)
                }
                val mobileViewList =
                    mDBHelper.getMobileViewList("MobileViewList", aMobileViewTabList.getMobileViewTabID() ?: "")
                val listID = mobileViewList[0].getMobileViewListID()

                val existingData = TKPrefs.getStringRetain(listID!!, "")
                if (existingData != "") {
                    mSearchIconBool = true
                    aImage.visibility = View.VISIBLE
                    aImage.setImageResource(R.drawable.ic_search_applied)
                }


            } else {
                aImage.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On return to this screen, refreshes the selected list, then the notification count and
     * navigation.
     */
    override fun onResume() {
        super.onResume()
        activity?.let { UIBuildingHelper(it).updateStatusBarColor(it) }
        if(dynamicTabAdapter != null)
        {
            if (dynamicTabAdapter?.getCurrentFragment() is TKDynamicList) {
                (dynamicTabAdapter?.getCurrentFragment() as TKDynamicList).refreshAdapter()
            }
        }
        Log.e("Current position", "" + aPage)

        mTKHelper.setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)
    }

    /**
     * Updates the activity's status bar count first, then the count in this fragment's toolbar.
     */
    fun setNotificationCount(){
        (activity as TKMainActivity).updateNotificationForStatusbar()
        mTKHelper.setNotificationCount(mDBHelper, mView)
    }
    /**
     * Builds every tab fragment at once in init, one TKDynamicList per index. mobilViewIdList and
     * mobileViewTabList must each hold at least tabCount entries. The list passed in as
     * fragmentposition is replaced by a new one built here. Example: three tabs yield lists told
     * positions 1, 2 and 3 of 3.
     */
    inner class DynamicTabAdapter (fm: FragmentManager, private var tabCount: Int, private var fragmentposition: java.util.ArrayList<Fragment>, dataList: java.util.ArrayList<java.util.ArrayList<ListValue>>, aObjectModule: Module, mobilViewIdList: java.util.ArrayList<String>, aTaskContext: String, aTaskModule: Module?, aEntityContext: String, aEntityModule: Module?,mobileViewTabList:java.util.ArrayList<MobileViewTab>) : FragmentStatePagerAdapter(fm) {
        init {
            fragmentposition= java.util.ArrayList<Fragment>()
            var tabCount = tabCount
            mCurrentTabCount = 0
            if (tabCount > 0) {
                var i = 0
                while (i < tabCount) {
                    mCurrentTabCount += 1
                    val dList = TKDynamicList()
                    val mobileViewId = mobilViewIdList[i]
                    val mobTabPage = mobileViewTabList[i]
                    // Each list also receives outer fields read at build time: the current view,
                    // the passed IDs, the source module, the flags and the rich-text value.
                    fragmentposition!!.add(
                        dList.newInstance(
                            dataList,
                            aObjectModule,
                            mobileViewId,
                            mMobileView,
                            mPassID,
                            mPassScreen,
                            aTaskContext,
                            aTaskModule,
                            aEntityContext,
                            aEntityModule,
                            mobTabPage,
                            mFromModule,
                            mFROM_SUBGRID,
                            tabCount,
                            mCurrentTabCount, mMenuLink,mRichTextView,mQRMenuLink)
                    )
                    i += 1
                }
            }
        }
        /**
         * Indexes by the outer aPage, not by the pager's own current item.
         */
        fun getCurrentFragment(): Fragment? {
            return fragmentposition!![aPage]
        }
        /**
         * Returns the prebuilt instance instead of creating a new one.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentposition!![position]
        }

        override fun getCount(): Int {
            return tabCount
        }

        fun update(atabCount: Int) {
            tabCount = atabCount
            notifyDataSetChanged()
        }
    }
    /**
     * Does nothing when no view ID was requested. Otherwise flags the matching view (compared
     * ignoring case) as default and the rest as not, then clears the field. The loop keeps
     * comparing against the parameter, so clearing the field mid-loop does not change the result.
     * Example: ID X over A, X, B gives 0, 1, 0.
     */
    private fun setDefaultView(mobileViewList: java.util.ArrayList<MobileView>, mMobileViewId: String) {
        for (mo in mobileViewList) {
            if (mMobileViewId != "") {
                if (mo.getMobileViewID().equals(mMobileViewId, ignoreCase = true)) {
                    mo.setIsDefault("1")
                    this.mMobileViewId = ""
                } else {
                    mo.setIsDefault("0")
                }
            }
        }
    }
    private fun isShowPin(aIsShowPin: String) {
        if (aIsShowPin == "1") {
            mView.findViewById<ImageView>(R.id.common_nav_map).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_map).setOnClickListener {
                val mNetworkManager = NetworkManager()
                if (mNetworkManager.isInternetOn(mContext!!)) {
                    if (!mTKHelper.locationPermission(mContext!!)) {
                        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),123)
                    }
                } else {
                    mTKHelper.showAlert(mContext!!, mView, "You're offline", CommonValues.ALERT_FAILURE)
                }
            }
        } else {
            mView.findViewById<ImageView>(R.id.common_nav_map).visibility = View.GONE
        }
    }
    /**
     * "0" sets the state to closed with the applied image, and "1" sets it to open with the close
     * image. Empty or other values change nothing.
     */
    private fun isChangeSearchIcon(aSearchIconValue: String) {
        try {
            if (aSearchIconValue.isNotEmpty()) {
                if (aSearchIconValue == "0") {
                    mSearchIconBool = false
                    mView.findViewById<ImageView>(R.id.common_nav_search_img).setImageResource(R.drawable.ic_search_applied)
                } else if (aSearchIconValue == "1") {
                    mSearchIconBool = true
                    mView.findViewById<ImageView>(R.id.common_nav_search_img).setImageResource(R.drawable.ic_close_search)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onShowLocation(aShowLocationValue: String) {
    }

    /**
     * Child lists call this so the toolbar icon matches their search state.
     */
    override fun onShowSearchIcon(aShowSearchIcon: String) {
        isChangeSearchIcon(aShowSearchIcon)
    }

    /**
     * Does the view loading in doInBackground and applies the result to the screen in
     * onPostExecute, with the progress dialog shown from onPreExecute.
     */
    inner class DynamicTabListAsyncTask : CoRoutineAsyncTask<Int?, Int?, String?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            showProgressBar()

        }
        /**
         * Type "3" reuses mobileViewList, while every other type reloads it. A user type matching
         * the fixed ID gets all of the module's views from the database, and any other user gets
         * the views that TKSecurityRole returns. Always returns "DATA".
         */
        override fun doInBackground(vararg values: Int?): String {
            if (mPassType =="3") {
                setDefaultView(mobileViewList, mMobileViewId)
                setMobileViewMenu(mobileViewList)
            }
            else {
                val isSuperAdminExist = mTKHelper.getCurrentUserType()
                    .equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)
                mobileViewList = if (isSuperAdminExist) {
                    mDBHelper.getModuleView(mModuleID, "MobileView")
                } else {
                    val securityRole = TKSecurityRole(mContext!!)
                    securityRole.setViewSecurityRole(mModuleID)
                }
                setDefaultView(mobileViewList, mMobileViewId)
                setMobileViewMenu(mobileViewList)
            }
            return "DATA"
        }

        /**
         * With no views, only the dialog is dismissed. Otherwise the view name is shown and the
         * pager is built. setToolbar runs again now that mPassScreen is known.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (result == "DATA") {
                if (mobileViewList.isEmpty()) {
                    hideProgressBar()
                }
                else {
                    if (mPassType == "2") {
                        mView.findViewById<TextView>(R.id.txt_default_view_name).visibility =View.VISIBLE
                        mView.findViewById<TextView>(R.id.txt_default_view_name).text =txt_view_name
                    }
                    if (aTabBool) {
                        mView.findViewById<TextView>(R.id.txt_default_view_name).text =txt_view_name
                        mView.findViewById<TextView>(R.id.txt_default_view_name).visibility =View.VISIBLE
                        setupViewPager(viewPager!!)
                    } else {
                        if (mobileViewList.isNotEmpty()) {
                            mView.findViewById<TextView>(R.id.txt_default_view_name).text =txt_view_name
                            mView.findViewById<TextView>(R.id.txt_default_view_name).visibility =View.VISIBLE
                            setupViewPager(viewPager!!)
                        }
                    }
                }
                setToolbar()
                dynamicTabListAsyncTask.cancel(false)}
        }
    }
}
