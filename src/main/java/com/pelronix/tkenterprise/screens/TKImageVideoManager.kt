/*
 * Shows a record's images and videos as two tabs, each page a TKManager child fragment.
 * onCreateView inflates the layout and runs init, which reads the arguments, sets up the toolbar,
 * looks up the mobile form ID and builds the pager. The pager is rebuilt on resume and whenever
 * the fragment is shown again after being hidden. Each rebuild makes a new adapter, which empties
 * the shared mFragmentList and fills it with two fresh pages. Each rebuild also swaps out the
 * previous listeners for new ones. Every page gets the same record and module arguments, differing
 * only in "file_type".
 */
package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.Module
import com.google.android.material.tabs.TabLayout

class TKImageVideoManager : Fragment() {
    var mModule: Module? = null
    /**
     * Filled from the "from_Module" argument and handed to both pages under the key "Module_ID".
     */
    var mModuleID: Module? = null
    /**
     * Read from the same "pass_Module" argument as mModule; this copy feeds the form lookup and
     * the page arguments.
     */
    var mPassModule: Module? = null
    var mRecordID: String = ""
    var mInternalName: String = ""
    /**
     * Starts as the "AssociatedMobileFormID" argument, but getImageVideoForm overwrites it from
     * the database whenever mPassModule is set.
     */
    var mFormId: String = ""
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    var tabID: String = ""
    var mFragmentManager: TKFragmentManager?=null
    lateinit var mContext:Context
    lateinit var mDBHelper: TKDbHelper
    lateinit var mView: View
    var tabNumber:Int=0
    /**
     * Both listeners are kept so each rebuild can remove the old one before adding a new one;
     * otherwise every resume would stack another listener on the same pager and tab layout.
     */
    private var mPageChangeListener: TabLayout.TabLayoutOnPageChangeListener? = null
    private var mTabSelectedListener: TabLayout.ViewPagerOnTabSelectedListener? = null
    /**
     * Owned in practice by the newest ViewPagerAdapter, whose init replaces the list; getItem and
     * getCount both index into it.
     */
    lateinit var mFragmentList: ArrayList<Fragment>
    /**
     * Set from "MENULINK". It chooses between the drawer icon and the back icon, and it is passed
     * on to both pages.
     */
    private var mMenuLink=false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView=inflater.inflate(R.layout.fragment_tkimage_video_manager, container, false)
        mContext=requireActivity()
        // mView and mContext must be assigned before init, because it builds TKDbHelper from
        // mContext and finds every view through mView.
        init()
        return mView
    }
    /**
     * Order matters: getBundleValues must run before setToolbar, which reads mMenuLink. It must
     * also run before getImageVideoForm, which needs mPassModule and the freshly made mDBHelper.
     */
    private fun init(){
        mFragmentManager=TKFragmentManager(requireActivity())
        mDBHelper= TKDbHelper(mContext)
        viewPager=mView.findViewById<View>(R.id.manager_viewpager) as ViewPager
        tabLayout=mView.findViewById<View>(R.id.manager_tab_layout) as TabLayout
        getBundleValues()
        setToolbar()
        getImageVideoForm()
        setTabNumber()
        setupViewPager(viewPager)
    }

    private fun setTabNumber(){
        if (arguments!=null){
            // Without the key, tabNumber keeps its default of 0.
            if(requireArguments().containsKey("_tabNumber")) {
                tabNumber = requireArguments().getInt("_tabNumber")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activityToolbar = activity
        if (activityToolbar != null) {
            val uiBuilder = UIBuildingHelper(activityToolbar)
            // The !! requires the inflated layout to contain common_toolbar_nav, and form_tabs
            // below; a missing view throws here.
            uiBuilder.updateToolbarColor(this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!)
        }
        val activityTabLayout = activity
        if (activityTabLayout != null) {
            val uiBuilder = UIBuildingHelper(activityTabLayout)
            uiBuilder.updateTabLayoutColor(this.view?.findViewById<TabLayout>(R.id.form_tabs)!!)
        }
    }
    override fun onResume() {
        super.onResume()
        // Builds a new adapter with new TKManager pages each time the fragment resumes.
        setupViewPager(viewPager)
        // التأكد من تغيير لون شريط الحالة عند العودة
        val activityResume = activity
        if (activityResume != null) {
            val uiBuilder = UIBuildingHelper(activityResume)
            uiBuilder.updateStatusBarColor(activityResume)
        }
    }

    // A screen opened on top (the add form, the caption pager) hides this one rather than pausing it,
    // so the lists are read again, as on resume, when it shows again.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) setupViewPager(viewPager)
    }

    private fun getBundleValues(){
        if (arguments!=null) {
            // When arguments exist, these casts throw if "business_ID", "from_Module",
            // "InternalName", "pass_Module" or "AssociatedMobileFormID" is absent; only "Pass_tab"
            // and "MENULINK" are optional.
            mRecordID = requireArguments().getString("business_ID") as String
            mModuleID = requireArguments().getSerializable("from_Module") as Module
            mInternalName=requireArguments().getString("InternalName") as String
            mModule = requireArguments().getSerializable("pass_Module") as Module
            mFormId=requireArguments().getString("AssociatedMobileFormID") as String
            mPassModule = requireArguments().getSerializable("pass_Module") as Module
            if (requireArguments().containsKey("Pass_tab"))
            tabID=requireArguments().getString("Pass_tab") as String
            if (requireArguments().containsKey("MENULINK")) {
                mMenuLink = requireArguments().getBoolean("MENULINK")
            }
        }
    }

     fun getImageVideoForm(){
        if (mPassModule!=null)
        // A null moduleID is looked up as an empty string, and whatever the lookup returns
        // replaces the ID taken from the arguments.
        mFormId=mDBHelper.getMobileFormID("MobileForm",mPassModule!!.moduleID ?: "")
    }

    private fun setToolbar() {
        mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
        mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility= View.GONE
        mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility= View.GONE
        mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility= View.GONE
        mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).setText("Images & Videos")
        // With a menu link the drawer icon replaces the back icon and opens the activity's drawer;
        // otherwise only the back icon shows.
        if(mMenuLink){
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
                }
        }else{
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
        }
        mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility = View.VISIBLE
        // The !! relies on init having created mFragmentManager before setToolbar runs.
        TKHelper().setNotificationCountwithNavigation(mDBHelper,mView,mFragmentManager!!)
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
            mFragmentManager!!.onBackPress() }

        // This runs after the menu-link branch, so when the dynamic home page is enabled the back
        // icon shows even if mMenuLink is true.
        if (TKMainActivity.getIsEnableDynamicAppHomePage()){
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                mFragmentManager!!.onBackPress()
            }
        }
        (activity as TKMainActivity).hideProgressBar()
    }
    private fun setupViewPager(viewPager: ViewPager) {
        // Making the adapter resets mFragmentList, so after the two addFragment calls the pager
        // always has exactly two pages, Images at 0 and Videos at 1.
        adapter = ViewPagerAdapter(childFragmentManager)
        mView.findViewById<TabLayout>(R.id.form_tabs).visibility = View.VISIBLE

        adapter.addFragment(TKManager(), "Images")
        adapter.addFragment(TKManager(), "Videos")

        viewPager.adapter = adapter
        // Every rebuild opens on the Images tab.
        viewPager.setCurrentItem(0)
        // With only two pages, a limit of 1 keeps the page not on screen alive as well.
        viewPager.setOffscreenPageLimit(1)
        mView.findViewById<TabLayout>(R.id.form_tabs).setupWithViewPager(viewPager)
        tabLayout.setupWithViewPager(viewPager)

        // Removing the previous listener first keeps exactly one page listener and one tab
        // listener across repeated rebuilds.
        mPageChangeListener?.let { viewPager.removeOnPageChangeListener(it) }
        mPageChangeListener = TabLayout.TabLayoutOnPageChangeListener(mView.findViewById<TabLayout>(R.id.form_tabs))
        viewPager.addOnPageChangeListener(mPageChangeListener!!)
        mTabSelectedListener?.let { mView.findViewById<TabLayout>(R.id.form_tabs).removeOnTabSelectedListener(it) }
        mTabSelectedListener = TabLayout.ViewPagerOnTabSelectedListener(viewPager)
        mView.findViewById<TabLayout>(R.id.form_tabs).addOnTabSelectedListener(mTabSelectedListener!!)
        adapter.notifyDataSetChanged()
    }
    lateinit var adapter: ViewPagerAdapter

    /**
     * Refreshes the notification count in two places: on the activity's status bar first, then on
     * the badge inside this fragment's view.
     */
    fun setNotificationCount() {
        (activity as TKMainActivity).updateNotificationForStatusbar()
        TKHelper().setNotificationCount(mDBHelper, mView)
    }

    /**
     * Holds two parallel lists: index i of mFragmentList and of mFragmentTitleList describe the
     * same page, so addFragment must add to both together.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
        init {
            mFragmentList = ArrayList<Fragment>()
        }

        private val mFragmentTitleList = ArrayList<String>()
        /**
         * Position 0 sets "file_type" to "Images" and any other position sets it to "Videos"; for
         * example, getItem(1) gives the second TKManager the Videos bundle. The bundle is attached
         * to the stored fragment and that same instance is returned.
         */
        override fun getItem(position: Int): Fragment {
            val mBundle = Bundle()
            if (position == 0) {
                mBundle.putSerializable("Module_ID", mModuleID)
                mBundle.putString("RecordID", mRecordID)
                mBundle.putString("InternalName", mInternalName)
                mBundle.putSerializable("pass_Module", mPassModule)
                mBundle.putString("AssociatedMobileFormID", mFormId)
                mBundle.putString("file_type", "Images")
                mBundle.putBoolean("MENULINK", mMenuLink)
            } else {
                mBundle.putSerializable("Module_ID", mModuleID)
                mBundle.putString("RecordID", mRecordID)
                mBundle.putString("InternalName", mInternalName)
                mBundle.putSerializable("pass_Module", mPassModule)
                mBundle.putString("AssociatedMobileFormID", mFormId)
                mBundle.putString("file_type", "Videos")
                mBundle.putBoolean("MENULINK", mMenuLink)
            }
            mFragmentList[position].setArguments(mBundle)
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        /**
         * An out-of-range position prints the stack trace and yields an empty title instead of
         * throwing.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return try {
                mFragmentTitleList[position]
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

    }
}
