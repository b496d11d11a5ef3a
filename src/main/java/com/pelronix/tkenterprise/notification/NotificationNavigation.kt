/*
 * Opens the screen a push notification refers to and marks the notification read on the way.
 * Either constructor stores the notification and its activity-module IDs, assigns the file-level
 * mDBHelper and calls initFrom, so building an object with nFlag true navigates at once. initFrom
 * reads the notification's module, form ID and internal name from the local database, then
 * NotificationTaskOpenFrom picks one of three openers by NotificationTypeID. Each opener chooses
 * its mobile views by user type, fills a Bundle, starts ClearNotificationsProcess and hands a
 * fragment to TKFragmentManager. sendRegistrationToServer is a separate call that posts the
 * device's push token.
 */
package com.pelronix.tkenterprise.notification

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.notification.PushNotification
import com.pelronix.tkenterprise.screens.TKIMWallFragment
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.google.gson.JsonObject

import java.io.Serializable

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Top-level and lateinit, so reading it before assignment throws
 * UninitializedPropertyAccessException.
 * Each constructor assigns this file-level helper, so every user of it sees the helper from the
 * most recently constructed NotificationNavigation.
 */
lateinit var mDBHelper: TKDbHelper

class NotificationNavigation() {
    private var mModuleID: String? = null
    /**
     * Copied from the notification in initFrom, and ClearNotifi sends it as the ID to flag as
     * read.
     */
    private var mPushNotificationID: String? = null
    private var mRecordID: String? = null
    /**
     * Row read by getNotificationTaskItem. The openers look up the key InternalName + "Name", so a
     * module whose InternalName is "Lead" takes its record name from "LeadName", or "" when that
     * key is absent.
     */
    var aListItem = java.util.HashMap<String, String>()
    /**
     * Filled in initFrom only when mnFlag is true. An empty value stops navigation with the
     * no-permission alert.
     */
    var aModuleInternalName = ""
    /**
     * Set only in initFrom on the nFlag path, and the IM wall opener reads it. Calling
     * NotificationTaskOpenFrom directly on an object built with nFlag false throws
     * UninitializedPropertyAccessException for IM wall types, and that opener's catch prints it.
     */
    lateinit var aObjectModule: Module
    /**
     * Form ID for the notification's ModuleID. Only the IM wall bundle carries it; the task and
     * edit openers look up their own form ID.
     */
    var mFromId = ""
    /**
     * Each opener reassigns this list and reads only element 0. An empty list is treated as no
     * permission.
     */
    private var mobileViewList = arrayListOf<MobileView>()
    lateinit var mContext: Context
    /**
     * Built in initFrom from mContext cast to FragmentActivity. Any other context throws
     * ClassCastException there, initFrom's catch prints it, and no navigation happens.
     */
    var mFragmentManager: TKFragmentManager? = null
    lateinit var mPushNotification: PushNotification
    /**
     * Sent as the "FROM" flag in every bundle the openers build. It stays true unless the second
     * constructor passes false.
     */
    var mPageType = true

    val mTKHelper = TKHelper()
    /**
     * Read once in initFrom. Each opener compares it, ignoring case, with one fixed ID to choose
     * between getModuleView and TKSecurityRole.setViewSecurityRole as the source of views.
     */
    var mUserType = ""
    /**
     * When false, construction only stores state and navigates nowhere.
     */
    private var mnFlag = false
    /**
     * mModulePKID and mActivityModuleID come from the notification's ActivityModulePKID and
     * ActivityModuleID. The task opener looks up its row, module and form with these instead of
     * ModuleID.
     */
    private var mModulePKID: String? = null
    private var mActivityModuleID: String? = null
    private var notifiClass: NotificationClass? = null

    /**
     * Leaves mPageType at its default of true and stores nClass; it otherwise takes the same steps
     * as the second constructor.
     */
    constructor(
        aPushNotification: PushNotification,
        nFlag: Boolean,
        aContext: Context,
        nClass: NotificationClass?
    ) : this() {
        mContext = aContext
        mnFlag = nFlag
        mPushNotification = aPushNotification
        mModulePKID = aPushNotification.ActivityModulePKID
        mActivityModuleID = aPushNotification.ActivityModuleID
        // Must be assigned before initFrom, whose lookups all go through it.
        mDBHelper = TKDbHelper(mContext)
        notifiClass = nClass
        initFrom()
    }

    constructor(
        aPushNotification: PushNotification,
        nFlag: Boolean,
        aContext: Context,
        aPageType: Boolean
    ) : this() {
        mContext = aContext
        mnFlag = nFlag
        mPushNotification = aPushNotification
        mModulePKID = aPushNotification.ActivityModulePKID
        mActivityModuleID = aPushNotification.ActivityModuleID
        mDBHelper = TKDbHelper(mContext)
        // Set before initFrom, because initFrom can navigate immediately and the openers copy
        // mPageType into their bundles.
        mPageType = aPageType
        initFrom()
    }

    private fun initFrom() {
        try {
            mUserType = mTKHelper.currentUserType
            mPushNotificationID = mPushNotification.PushNotificationID
            mFragmentManager = TKFragmentManager(mContext as FragmentActivity)
            // Without nFlag nothing below runs, so aObjectModule, mFromId and aModuleInternalName
            // keep their defaults.
            if (mnFlag && mPushNotification != null) {
                aObjectModule =
                    mDBHelper.getModule("Module", mPushNotification.ModuleID)
                mFromId = mDBHelper.getMobileFormID("MobileForm", mPushNotification.ModuleID)
                aModuleInternalName = mDBHelper.getModuleInternalName(
                    "Module",
                    mPushNotification.ModuleID
                )
                // An empty internal name ends here with the no-permission alert. No opener runs,
                // and the notification is not marked read.
                if (aModuleInternalName == null || aModuleInternalName.length == 0) {
                    mTKHelper.showAlert(mContext, mContext.getString(R.string.no_permission_notify))
                } else {
                    NotificationTaskOpenFrom()
                }
            }

        } catch (e: Exception) {
            // A failure in the cast or in any lookup above is only printed. The user sees no
            // alert, and nothing is marked read.
            e.printStackTrace()
        }
    }

    private fun TaskDetails() {
        try {
            aListItem = mDBHelper.getNotificationTaskItem(mModulePKID.toString())
            val ModuleObject =
                mDBHelper.getModule("Module", mActivityModuleID.toString())
            val FromID = mDBHelper.getMobileFormID("MobileForm", mActivityModuleID.toString())
            mobileViewList = if (TKHelper().currentUserType.equals(
                    "11100000-0000-0000-0000-111000000002",
                    ignoreCase = true
                )
            ) {
                mDBHelper.getModuleView(
                    ModuleObject.ModuleID.toString(),
                    "MobileView"
                )
            } else {
                TKSecurityRole(mContext).setViewSecurityRole(ModuleObject.ModuleID.toString())
            }
            val mobileViewTab: ArrayList<MobileViewTab> =
                mDBHelper.getMobileViewTab(
                    "MobileViewTab",
                    mobileViewList[0].MobileViewID ?: ""
                ) as ArrayList<MobileViewTab>

            val bundle = Bundle()
            bundle.putString("type", "1")

            bundle.putSerializable("pass_Module", ModuleObject)
            bundle.putString("pass_id", mModulePKID)
            if (aListItem!!.containsKey(ModuleObject.InternalName + "Name")) {
                bundle.putString(
                    "pass_record_name",
                    aListItem[ModuleObject.InternalName + "Name"]
                )
            } else {
                bundle.putString("pass_record_name", "")
            }
            bundle.putSerializable("Pass_mobile_view", mobileViewList[0] as Serializable)
            bundle.putString("Pass_tab", mobileViewTab[0].MobileViewTabID)
            bundle.putString("AssociatedMobileFormID", FromID)
            bundle.putString("AssociatedTabletFormID", FromID)
            bundle.putBoolean("FROM", true)

            ClearNotifi()
            mFragmentManager!!.updateContent(
                TkEditFormTabController(),
                "TkEditFormTabController",
                bundle
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun IMWallDetails() {
        try {

            mobileViewList = if (TKHelper().currentUserType.equals(
                    "11100000-0000-0000-0000-111000000002",
                    ignoreCase = true
                )
            ) {
                mDBHelper.getModuleView(
                    aObjectModule.ModuleID.toString(),
                    "MobileView"
                )
            } else {
                TKSecurityRole(mContext).setViewSecurityRole(aObjectModule.ModuleID.toString())
            }
            val ViewModule =
                mDBHelper.getViewModule("Module", mModuleID.toString())

            val Bundle = Bundle()
            Bundle.putString("business_ID", mRecordID)
            Bundle.putSerializable("from_Module", aObjectModule as Serializable)
            Bundle.putString("InternalName", ViewModule.InternalName)
            Bundle.putString("AssociatedMobileFormID", mFromId)
            Bundle.putBoolean("FROM", true)
            Bundle.putSerializable("pass_Module", ViewModule as Serializable)

            ClearNotifi()
            mFragmentManager!!.updateContent(TKIMWallFragment(), "TKIMWallFragment", Bundle)


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Connectivity is checked once, here on the calling thread. The task builds a progress dialog
     * from mContext, and AsyncTask expects execute calls on the main thread, so this must be
     * called from there.
     */
    private fun ClearNotifi() {
        try {
            val ClearNotifi = ClearNotificationsProcess(
                mPushNotificationID,
                NetworkManager().isInternetOn(mContext),
                mContext
            )
            // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            ClearNotifi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Public entry point that initFrom also calls. A null or empty RecordID skips navigation
     * entirely.
     */
    fun NotificationTaskOpenFrom() {
        try {
            if (mPushNotification.RecordID != null && mPushNotification.RecordID.length != 0) {
                // Types 101-105 open the task form; 131-134, 136, 145 and 146 open the IM wall;
                // 141-143 and 147 open the edit form. 144 and any unlisted type, such as "135", do
                // nothing.
                when (mPushNotification.NotificationTypeID) {
                    "101" -> callTaskDetailsFrom()
                    "102" -> callTaskDetailsFrom()
                    "103" -> callTaskDetailsFrom()
                    "104" -> callTaskDetailsFrom()
                    "105" -> callTaskDetailsFrom()
                    "131" -> callIMWallDetailsFrom()
                    "132" -> callIMWallDetailsFrom()
                    "133" -> callIMWallDetailsFrom()
                    "134" -> callIMWallDetailsFrom()

                    "136" -> callIMWallDetailsFrom()
                    "141" -> callEditFrom()
                    "142" -> callEditFrom()
                    "143" -> callEditFrom()
                    "144" -> {
                    }
                    "145" -> callIMWallDetailsFrom()
                    "146" -> callIMWallDetailsFrom()
                    "147" -> callEditFrom()
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Opens TKIMWallFragment for the notification's record. The view list only gates access here:
     * an empty list, or no view module for ModuleID, gives the no-permission alert, and no view
     * goes into the bundle.
     */
    private fun callIMWallDetailsFrom() {
        try {

            // Views are keyed by aObjectModule's ModuleID, which initFrom set from the
            // notification.
            mobileViewList = if (mUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                mDBHelper.getModuleView(
                    aObjectModule.ModuleID.toString(),
                    "MobileView"
                )
            } else {
                TKSecurityRole(mContext).setViewSecurityRole(aObjectModule.ModuleID.toString())
            }
            val ViewModule =
                mDBHelper.getViewModule("Module", mPushNotification.ModuleID)

            if (mobileViewList == null || mobileViewList.isEmpty() || ViewModule == null) {
                mTKHelper.showAlert(mContext, mContext.getString(R.string.no_permission_notify))
            } else {

                val Bundle = Bundle()
                Bundle.putString("business_ID", mPushNotification.RecordID)
                Bundle.putSerializable("from_Module", aObjectModule as Serializable)
                Bundle.putString("InternalName", ViewModule.InternalName)
                Bundle.putString("AssociatedMobileFormID", mFromId)
                Bundle.putBoolean("FROM", mPageType)
                Bundle.putSerializable("pass_Module", ViewModule as Serializable)

                // Only type 146 sets isAudit to true. The other IM wall types, 131-134, 136 and
                // 145, pass false.
                if (mPushNotification.NotificationTypeID == "146") {
                    Bundle.putBoolean("isAudit", true)
                } else {
                    Bundle.putBoolean("isAudit", false)
                }

                // The read flag is sent before the fragment swap, so it goes out even if
                // updateContent then throws.
                ClearNotifi()
                mFragmentManager!!.updateContent(TKIMWallFragment(), "TKIMWallFragment", Bundle)
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens TkEditFormTabController for the notification's activity module, with the first view
     * and its first tab. Unlike the other openers, its catch turns every failure into the
     * no-permission alert.
     */
    private fun callTaskDetailsFrom() {
        try {
            // toString turns a null ID into the text "null", so the lookup runs with that string
            // rather than throwing here.
            aListItem = mDBHelper.getNotificationTaskItem(mModulePKID.toString())
            val ModuleObject =
                mDBHelper.getModule("Module", mActivityModuleID.toString())
            val FromID = mDBHelper.getMobileFormID("MobileForm", mActivityModuleID.toString())

            mobileViewList = if (mUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                mDBHelper.getModuleView(ModuleObject.ModuleID.toString(), "MobileView")
            } else {
                TKSecurityRole(mContext).setViewSecurityRole(ModuleObject.ModuleID.toString())
            }

            if (mobileViewList == null || mobileViewList.isEmpty()) {
                mTKHelper.showAlert(mContext, mContext.getString(R.string.no_permission_notify))
            } else {
                // Only the first view and its first tab are used. An empty tab list throws
                // IndexOutOfBoundsException, which the outer catch answers with the no-permission
                // alert.
                var mobileViewTab: ArrayList<MobileViewTab> =
                    mDBHelper.getMobileViewTab(
                        "MobileViewTab",
                        mobileViewList[0].MobileViewID ?: ""
                    ) as ArrayList<MobileViewTab>
                var Bundle = Bundle()
                Bundle.putString("type", "1")
                Bundle.putSerializable("pass_Module", ModuleObject)
                // pass_id is the activity module's PKID here, whereas the edit opener passes
                // RecordID.
                Bundle.putString("pass_id", mModulePKID)
                if (aListItem!!.containsKey(ModuleObject.InternalName + "Name")) {
                    Bundle.putString(
                        "pass_record_name",
                        aListItem[ModuleObject.InternalName + "Name"]
                    )
                } else {
                    Bundle.putString("pass_record_name", "")
                }
                Bundle.putSerializable("Pass_mobile_view", mobileViewList[0] as Serializable)
                Bundle.putString("Pass_tab", mobileViewTab[0].MobileViewTabID)
                // The same form ID fills both the mobile key and the tablet key.
                Bundle.putString("AssociatedMobileFormID", FromID)
                Bundle.putString("AssociatedTabletFormID", FromID)
                Bundle.putBoolean("FROM", mPageType)
                ClearNotifi()
                mFragmentManager!!.updateContent(
                    TkEditFormTabController(),
                    "TkEditFormTabController",
                    Bundle
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
            mTKHelper.showAlert(mContext, mContext.getString(R.string.no_permission_notify))
        }
    }

    /**
     * Opens TkEditFormTabController for the notification's own ModuleID and RecordID. A null
     * ModuleID on the looked-up module becomes "" for the form and view lookups.
     */
    private fun callEditFrom() {
        try {
            aListItem = mDBHelper.getNotificationTaskItem(mModulePKID.toString())
            val ModuleObject =
                mDBHelper.getModule("Module", mPushNotification.ModuleID)
            val FromID =
                mDBHelper.getMobileFormID("MobileForm", ModuleObject.ModuleID ?: "")
            mobileViewList = if (mUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                mDBHelper.getModuleView(
                    ModuleObject.ModuleID ?: "",
                    "MobileView"
                )
            } else {
                TKSecurityRole(mContext).setViewSecurityRole(ModuleObject.ModuleID ?: "")
            }

            if (mobileViewList == null || mobileViewList.isEmpty()) {
                mTKHelper.showAlert(mContext, mContext.getString(R.string.no_permission_notify))
            } else {
                var mobileViewTab: ArrayList<MobileViewTab> =
                    mDBHelper.getMobileViewTab(
                        "MobileViewTab",
                        mobileViewList[0].MobileViewID ?: ""
                    ) as ArrayList<MobileViewTab>

                var Bundle = Bundle()
                Bundle.putString("type", "1")
                Bundle.putSerializable("pass_Module", ModuleObject)
                Bundle.putString("pass_id", mPushNotification.RecordID)
                if (aListItem!!.containsKey(ModuleObject.InternalName + "Name")) {
                    Bundle.putString(
                        "pass_record_name",
                        aListItem[ModuleObject.InternalName + "Name"]
                    )
                } else {
                    Bundle.putString("pass_record_name", "")
                }
                Bundle.putSerializable("Pass_mobile_view", mobileViewList[0] as Serializable)
                // An empty tab list throws here, and this opener's catch only prints it, with no
                // alert.
                Bundle.putString("Pass_tab", mobileViewTab[0].MobileViewTabID)
                Bundle.putString("AssociatedMobileFormID", FromID)
                Bundle.putString("AssociatedTabletFormID", FromID)
                Bundle.putBoolean("FROM", mPageType)
                // Called before the record check below, so a notification whose record is missing
                // locally is still marked read while only the toast appears.
                ClearNotifi()
                var aCurrentData = mDBHelper.getCurrentItemList(
                    ModuleObject.InternalName,
                    mPushNotification.RecordID
                )
                // A null or empty local result for RecordID keeps the current screen and shows the
                // toast instead of navigating.
                if (aCurrentData != null && aCurrentData!!.size > 0) {
                    mFragmentManager!!.updateContent(
                        TkEditFormTabController(),
                        "TkEditFormTabController",
                        Bundle
                    )
                } else {
                    Toast.makeText(mContext, "This Record not available", Toast.LENGTH_SHORT).show()
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * mContext must already be set by one of the constructors. On a no-argument instance the
     * lateinit access throws, and the catch logs it.
     */
    fun sendRegistrationToServer(refreshedToken: String) {
        // The try covers only building and enqueueing the call. The callbacks run later, outside
        // it.
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("OSType", "1")
            jsonObject.addProperty("DeviceID", TKHelper().getDeviceId(mContext))
            jsonObject.addProperty("PushTokenID", refreshedToken)
            val call = TKApiClient.getService().PostPushTokenUpdatesByDevice(
                jsonObject,
                TKHelper.addHeader(mContext)
            )
            // enqueue returns at once. Retrofit runs the request off the main thread and delivers
            // onResponse or onFailure later.
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    // Unsuccessful or non-200 replies and failures are only logged. Nothing is
                    // retried or shown to the user.
                    if (response.isSuccessful) {
                        val responseData = response.body()
                        val obj = JSONObject(responseData!!.string())
                        if (obj["statusCode"] == 200) {
                            Log.e("Success", "statusCode")
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("Error", t.toString())
                }
            })
        } catch (e: Exception) {
            Log.e("Error", e.toString())
        }
    }

}
