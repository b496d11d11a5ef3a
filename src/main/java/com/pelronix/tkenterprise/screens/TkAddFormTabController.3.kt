package com.pelronix.tkenterprise.screens

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.TKStripePayment
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKSubGridFields

/**
 * Fragment that hosts the add-form screen: reads its arguments, configures the toolbar and starts
 * the save, optionally with payment, from the save and payment buttons.
 */
class TkAddFormTabController : Fragment(), videointerface, DisplaySaveDialog, HideTabFixedList, TKEditFormFragment.OnSaveData {

    var mMenuLink: Boolean = false
    private var mPassID: String = ""
    private var mEntityModule: Module? = null
    private var tabID: String? = null
    private var aIsLibrary: String = ""

    private var aSaveGeoCurrentLocation: List<ActionBuilderSaveValue>? = null
    private var aTaskModule: Module? = null
    private var aTimeInQueue: List<ActionBuilderSaveValue>? = null
    var ispayment = false
    var mContext: Context? = null

    private var mLookupPassAddData: LookUpPassData? = null
    lateinit var mView: View
    private var mScreenFrom = ""
    private var mBusinessID = ""
    var mFormID = ""
    private var mTabletID = ""
    private var subGridName = ""
    private var aTaskContext = ""
    private var mEntityContext = ""
    var mTKHelper = TKHelper()

    companion object {
        // These sit in the companion object, so every instance of this fragment shares one
        // fragment manager and one sub-grid lookup value.
        private var mFragmentManager: TKFragmentManager? = null
        private var subGridLookUpLocalData: TKSubGridFields.SubGridLookUpLocal? = null
    }

    /**
     * Arguments come in two layouts. When "SCREEN" is present, the source module, business ID and
     * library flag are read as well. Otherwise the tablet form ID and an optional sub-grid name
     * are read instead.
     */
    private fun getBundleValue() {
        try {

            // Both modules start empty so later reads such as moduleName still have an object if
            // an argument below is missing and parsing stops early.
            mObjectModule = Module()
            aFromModule = Module()
            val bundle = this.arguments
            if (bundle != null) {

                if (bundle.containsKey("SCREEN")) {
                    aFromModule = bundle.getSerializable("from_Module") as Module
                    // A missing key makes the !! throw. The catch below then skips every later
                    // key, and those fields keep their defaults.
                    mScreenFrom = bundle.getString("SCREEN")!!
                    mBusinessID = bundle.getString("business_ID")!!
                    mType = bundle.getString("type")!!
                    mObjectModule = bundle.getSerializable("pass_Module") as Module
                    mFormID = bundle.getString("AssociatedMobileFormID")!!
                    aIsLibrary = bundle.getString("IsLibrary")!!
                } else {
                    mType = bundle.getString("type")!!
                    mObjectModule = bundle.getSerializable("pass_Module") as Module
                    mFormID = bundle.getString("AssociatedMobileFormID")!!
                    mTabletID = bundle.getString("AssociatedTabletFormID")!!
                    if (bundle.containsKey("subGridName")) {
                        subGridName = bundle.getString("subGridName")!!
                    }
                }
                if (bundle.containsKey("Pass_tab")) {
                    tabID = bundle.getString("Pass_tab")!!
                }

                if (bundle.containsKey("MENULINK")) {
                    mMenuLink = bundle.getBoolean("MENULINK")
                }

                if (bundle.containsKey("lookup_field")) {
                    mLookupPassAddData = bundle.getSerializable("lookup_field") as LookUpPassData

                }

                if (bundle.containsKey("pass_id")) {
                    mPassID = bundle.getString("pass_id")!!
                }
                if (bundle.containsKey("Task")) {
                    aTaskContext = bundle.getString("Task")!!
                    // The task module is read only when the "Task" value equals this exact string.
                    // Any other value leaves aTaskModule null.
                    if (aTaskContext == "Task") {
                        aTaskModule = bundle.getSerializable("Task Module") as Module
                    }
                }
                if (bundle.containsKey("EntityContext")) {
                    mEntityContext = bundle.getString("EntityContext")!!
                    if (mEntityContext == "EntityContext") {
                        mEntityModule = bundle.getSerializable("EntityModule") as Module
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    fun setSubGridLookUpLocal(subGridLookUpLocal: TKSubGridFields.SubGridLookUpLocal) {
        // Writes to the shared companion field, so this value applies to every instance of this
        // fragment.
        subGridLookUpLocalData = subGridLookUpLocal
    }

    private fun setToolbar() {

        // A back stack count of 1 means this is the first screen. It shows the drawer icon, and
        // mMenuLink decides the save button. Deeper screens show the back icon and always show
        // save.
        if (mFragmentManager!!.mBackStackCount == 1) {

            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            setSaveButton(mMenuLink)

            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.moduleName ?: ""


            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()

            }
        } else {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            setSaveButton(true)
            mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.moduleName ?: ""
        }
        // This runs after both branches so the dynamic home page always replaces the drawer icon
        // with back navigation.
        if (TKMainActivity.isEnableDynamicAppHomePage) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                mFragmentManager!!.onBackPress()
            }
        }
        mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility = View.VISIBLE
        mTKHelper.setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager!!)
        (activity as TKMainActivity).hideProgressBar()
    }

    private fun clickListener() {
        mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).setOnClickListener {
            mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).invalidate()
            // The button is disabled before the save starts so a second tap cannot start another
            // save.
            mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).isEnabled = false
            mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).isClickable = false
            // This flag is set before execute so the save task can tell a plain save from a
            // payment save.
            ispayment = false
            MainSaveAsyncTask().execute()

        }

        mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
            mView.findViewById<ImageView>(R.id.common_nav_save_img).invalidate()
            mView.findViewById<ImageView>(R.id.common_nav_save_img).isEnabled = false
            mView.findViewById<ImageView>(R.id.common_nav_save_img).isClickable = false
            ispayment = false
            MainSaveAsyncTask().execute()
        }

        mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).setOnClickListener {
            try {
                mTKHelper.hideKeyboard(mContext!!)
                mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).invalidate()
                mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).isEnabled = false
                mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).isClickable = false
                val mTKStripePayment = TKStripePayment()
                // The progress bar is shown before the save starts, so it stays visible while the
                // payment save runs.
                mTKStripePayment.showProgressBar(mContext!!)
                ispayment = true
                MainSaveAsyncTask().execute()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
            mTKHelper.hideKeyboard(activity!!)
            mFragmentManager!!.onBackPress()
        }
    }

    private fun insertFormValuesIntoDB() {

        try {
            // The save button is disabled for the whole insert.
            setSaveButtonState(false)
            /*[FormOnSaveInsert,GetCurrentLocationAction,GeoLocation]*/
            val mNetworkManager = NetworkManager()
            // A location fix is looked up only with internet, location permission, location
            // services enabled and at least one matching action rule.
            if (mNetworkManager.isInternetOn(mContext!!)) {

                if (TKLocation(mContext!!).locationPermission()) {

                    if (TKHelper().isLocationEnabled(mContext!!)) {

                        // Trigger type and action names must match case-sensitively. The field
                        // subtype ignores case.
                        aSaveGeoCurrentLocation =
                            TKActionBuilder(this.mContext!!).checkActionBuilder(mFormID)!!
                                .filter { mValue: ActionBuilderSaveValue ->
                                    mValue.triggerOnTypeInternalName.equals("FormOnSaveInsert", false) && mValue.triggerActionInternalName.equals(
                                        "GetCurrentLocationAction",
                                        false
                                    ) && mValue.saveOnFieldSubTypeInternalName.equals(
                                        "GeoLocation",
                                        true
                                    )
                                }
                        if (aSaveGeoCurrentLocation!!.isNotEmpty()) {
                            // This listener runs asynchronously. fromValidation below is called
                            // without waiting for it.
                            mFusedLocationClient.lastLocation.addOnCompleteListener {

                                try {
                                    aLocation = it.result
                                    // When no last known location is cached, fresh location data
                                    // is requested instead.
                                    if (aLocation == null) {
                                        mLocation.requestNewLocationData()
                                    } else {
                                        aLocation = it.result
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                    }
                }

            }
            // These queue-time rules are collected whether or not there is a network, and only
            // rules whose formID equals mFormID are kept.
            aTimeInQueue =
                TKActionBuilder(this.mContext!!).checkActionBuilder(mFormID)!!
                    .filter { mValue: ActionBuilderSaveValue ->
                        mValue.triggerOnTypeInternalName.equals(
                            "FormOnSave",
                            false
                        ) && mValue.triggerActionInternalName.equals("TimeinQueue", false)
                                && mValue.formID.equals(mFormID, false)
                    }

            fromValidation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
