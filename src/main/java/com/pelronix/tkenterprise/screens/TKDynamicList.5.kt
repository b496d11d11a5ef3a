package com.pelronix.tkenterprise.screens

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.TKBatchProcessAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.googlemap.MapsFragment
import com.pelronix.tkenterprise.googlemap.mappojo.MapViewMarker
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewListGroup
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.view.SubgridView
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.webservice.CommonValues
import java.io.Serializable

class TKDynamicList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener,
    onFormUpdatedAndEditListener, TKBatchProcessAdapter.OnBatchListener {

    companion object {
        /**
         * Shared by every instance of this screen, so a batch selection survives across tabs;
         * searchOption replaces it with a new empty list.
         */
        var mBatchContactList: ArrayList<HashMap<String, String>> = ArrayList()
    }

    private var mView: View? = null

    private var mobileViewListList: ArrayList<MobileViewList> = ArrayList()
    private var mobileViewListGroupList: ArrayList<MobileViewListGroup> = ArrayList()
    private var aFieldList: ArrayList<Field> = ArrayList()

    private var mGeoLatLanCustomList: ArrayList<MapViewMarker> = ArrayList()
    private var dynamicList: ArrayList<HashMap<String, String>> = ArrayList()
    private var dynamicSubList: LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> = LinkedHashMap()

    private var mModuleName: String = ""
    private var mListType: String = ""
    private var mSearchBool = false
    private var passTabId: String? = null

    private var mTabCount: Int = 0
    private var aCurrentTabCount: Int = 0
    private var mBatchAdapter: TKBatchProcessAdapter? = null
    private lateinit var dynamicExpandListAsyncTask: DynamicExpandListAsyncTask
    private val mLogger = Logger(this.javaClass)

    private fun setToolbar() {
        // Back icon is shown unless the back stack count is 1, or it is 2 with the dynamic app
        // home page enabled; in those two cases the drawer icon is shown instead.
        if ((mFragmentManager.mBackStackCount != 1) && ((mFragmentManager.mBackStackCount != 2) && (mFragmentManager.mBackStackCount != 1) || !TKMainActivity.getIsEnableDynamicAppHomePage())) {

            mView!!.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView!!.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE

            // Filter flag is the string "1"; any other value hides the search icon.
            if (mMobileViewTab.getIsFilterVisible() == "1") {
                TKDynamicTabController.getMViews().findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.VISIBLE
            } else {
                TKDynamicTabController.getMViews().findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            }
            mView!!.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            mView!!.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            mView!!.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mModuleName
        } else {
            mView!!.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            mView!!.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE

            if (mMobileViewTab.getIsFilterVisible() == "1") {
                TKDynamicTabController.getMViews().findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.VISIBLE
            } else {
                TKDynamicTabController.getMViews().findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            }
            mView!!.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE

            mView!!.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }
            mView!!.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            mView!!.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mModuleName
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the filter as the default state so a search left open survives returning to
        // this screen.
        if (mSearchBool) {
            searchOption(mSearchBool, true)
        }
        (activity as TKMainActivity).setDrawerEnabled(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Safe call because the menu may not contain the save action.
        menu.findItem(R.id.action_save)?.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }


    fun showMapLocationIcon(aIsLocationPin: String) {
        if (aIsLocationPin == "1") {
            TKDynamicTabController.getMViews().findViewById<ImageView>(R.id.common_nav_map).visibility = View.VISIBLE
            TKDynamicTabController.getMViews().findViewById<ImageView>(R.id.common_nav_map).setOnClickListener {
                if (NetworkManager().isInternetOn(mContext)) {
                    // The flat list takes priority; grouped rows are used only when the flat list
                    // is empty. Markers are cleared first so repeated taps don't add duplicates.
                    if (!(dynamicList.isNullOrEmpty())) {
                        mGeoLatLanCustomList.clear()
                        getGeoLocationList()
                    } else {
                        if (!(dynamicSubList.isNullOrEmpty())) {
                            mGeoLatLanCustomList.clear()
                            getGeoLocationListExpand()
                        }
                    }
                    // Opens the map only when at least one marker was built; otherwise a toast is
                    // shown.
                    if (!mGeoLatLanCustomList.isNullOrEmpty()) {
                        val  bundle = Bundle()
                        bundle.putSerializable("Module", mPassObject as Serializable)
                        bundle.putBoolean("FromTab", true)
                        bundle.putSerializable("LatLanListHashMap", mGeoLatLanCustomList as Serializable)
                        bundle.putSerializable("Field", aFieldList as Serializable)
                        mFragmentManager.updateContent(MapsFragment(), "MapsFragment", bundle)
                    }else{
                        mTKHelper.showToast(requireContext(), getString(R.string.no_location_found))
                    }
                }else{
                    mTKHelper.showAlert(mContext,mView!!,"You're offline", CommonValues.ALERT_FAILURE)

                }
                mLogger.e("dynamicSubList", dynamicSubList.size.toString())
                mLogger.e("dynamicList", dynamicList.size.toString())
            }
        } else {
            TKDynamicTabController.getMViews().findViewById<ImageView>(R.id.common_nav_map).visibility = View.GONE
        }
    }

    fun searchOption(aBool: Boolean, isDefault: Boolean) {
        val isFilterPinned: String = mMobileViewTab.getIsFilterPinned()
        val isFilterVisible: String = mMobileViewTab.getIsFilterVisible()
        // lin_filter is always hidden here; only rl_filter changes with the flags below.
        mView!!.findViewById<LinearLayout>(R.id.lin_filter).visibility = View.GONE
        if (aBool) {
            if (isDefault) {
                // In the default state the filter row shows only when the filter is visible and
                // pinned is not "0"; a hidden filter also hides the search icon.
                if (isFilterVisible == "1") {
                    if (isFilterPinned == "0") {
                        mView!!.findViewById<RelativeLayout>(R.id.rl_filter).visibility = View.GONE
                    } else {
                        mView!!.findViewById<RelativeLayout>(R.id.rl_filter).visibility = View.VISIBLE
                    }
                } else {
                    TKDynamicTabController.getMViews().findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                }
            } else {
                mView!!.findViewById<RelativeLayout>(R.id.rl_filter).visibility = View.VISIBLE
            }
        } else {
            mView!!.findViewById<RelativeLayout>(R.id.rl_filter).visibility = View.GONE
        }
        // Every search toggle clears batch selection: unchecks the adapter rows and empties the
        // shared contact list.
        setSelectBatchIndividual("0", false)
        if (mBatchAdapter != null) mBatchAdapter!!.updateSelectedCheckbox(false)
        mBatchContactList = ArrayList()
    }

    override fun childList(aBusiness: HashMap<String, String>, aPos: Int) {
        try {
            val bundle = Bundle()
            bundle.putString("type", "1")
            bundle.putSerializable("pass_Module", mPassObject as Serializable)
            // The id key is the module internal name plus "ID"; getValue throws if the row lacks
            // it, and the catch below turns that into a logged no-op.
            bundle.putString("pass_id", aBusiness.getValue(mPassObject.getInternalName() + "ID"))
            bundle.putString("Pass_tab", passTabId)
            mFragmentManager.updateContent(TkEditFormTabController(), "TkEditFormTabController", bundle)
        } catch (e: Exception) {
            Log.e("error", e.toString())
        }
    }


    private fun getViewListByTab(mobileViewTabID: String, moduleObj: Module, isSearch: Boolean, isScannen: Boolean = false, aScannerFiledInternalName: String = "", aScannenValue: String = "") {
        try {
            // Cleared first so a reload never appends to the previous results.
            dynamicList.clear()
            mobileViewListList.clear()
            mobileViewListList = mDBHelper.getMobileViewList("MobileViewList", mobileViewTabID)
            val mobileViewList: MobileViewList = mobileViewListList[0]
            // Get fields of subgrid
            val aSubgridFieldGroupList: ArrayList<SubgridView> = mDBHelper.getSubGridViewFields(mobileViewList)
            // Sort and order fields are set up before either loading path starts.
            getSortbyField()
            getOrderbyField(mobileViewList)
            mListType = mobileViewList.getListType().toString()

            if (!(mobileViewListList.isNullOrEmpty())) {
                mobileViewListGroupList = mDBHelper.getMobileViewGroupList(mobileViewList.getMobileViewListID(), "MobileViewListGroup")
                // With groups, rows load on an async task into the expandable list; without
                // groups, getData fills the flat list.
                if (!mobileViewListGroupList.isNullOrEmpty()) {
                    dynamicExpandListAsyncTask = DynamicExpandListAsyncTask(mobileViewListGroupList, moduleObj, isSearch, aSubgridFieldGroupList, isScannen, aScannerFiledInternalName, aScannenValue)
                    dynamicExpandListAsyncTask.execute()
                } else {
                    getData(moduleObj.getInternalName() ?: "", isSearch, moduleObj, aSubgridFieldGroupList, isScannen, aScannerFiledInternalName, aScannenValue)
                }

                Log.d("TKDynamicTabController", "  aCurrentTabCount: " + aCurrentTabCount + " mTabCount :" + mTabCount)
                // Example with mTabCount 3: tabs 2 and 3 schedule the hide, and tab 3 also resets
                // the counter to 0 for the next round.
                if (aCurrentTabCount >= 2 || aCurrentTabCount == mTabCount) {

                    if (aCurrentTabCount == mTabCount) {  //reset the Tab count
                        aCurrentTabCount = 0
                    }

                    // The tab controller's progress bar is hidden after 1000 ms.
                    Handler().postDelayed({
                        TKDynamicTabController().hideProgressBar()
                    }, 1000)
                }
            }
            (activity as TKMainActivity).hideProgressBar()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
