package com.pelronix.tkenterprise.screens.office365

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDateHelper
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.office365.SubList
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.gson.JsonObject
import java.util.ArrayList

class TKOfficeEditFormFragment : Fragment() {

    lateinit var aCommonArrayList: ArrayList<CommonSaveValue>
    lateinit var mView: View
    private var mLastClickTime: Long = 0

    private lateinit var mProgressDialog: TKProgressDialog
    var mListObject: SubList.SubListDetails? = null

    lateinit var onUpdatedAdapterListener: onUpdatedAdapterListener

    private var abool = true
    private val mIntentFilter: IntentFilter = IntentFilter()
    private lateinit var mBroadcastReceiver: BroadcastReceiver


    private fun setBroadcastReceiver() {
        mIntentFilter.addAction("com.pelronix.tkenterprise.project.action.rich_text")
        // mBroadcastReceiver is lateinit and must be assigned before this runs, or registration
        // throws.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter)
    }

    private fun init() {

        // These are set before setToolbar, which reads mFragmentManager and mDBHelper.
        mFragmentManager = TKFragmentManager(activity!!)
        mDBHelper = TKDbHelper(activity!!)
        mProgressDialog = TKProgressDialog(activity!!)

        myDynamicLAY = mView.findViewById(R.id.office_dynamic_ll)
        mSectionHead = mView.findViewById(R.id.parent_form_section)
        mDBHelper = TKDbHelper(activity!!)
        myDynamicLAY.visibility = View.VISIBLE
        mFragmentList = ArrayList()
        mFragmentList.add(this@TKOfficeEditFormFragment)
        accessToken = TKPrefs.getString("Office365_AccessToken", "") ?: ""
        mSectionHead.text = "INFORMATION"
        setToolbar()
        aCommonArrayList = ArrayList()
        mInflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mLayoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)


        // Runs last, after the list, inflater and layout params it may use are ready.
        callGraphAPIGetListColumns()

    }


    fun setonFormUpdateListener(onUpdatedListener: onUpdatedAdapterListener, aFilter: String) {
        onUpdatedAdapterListener = onUpdatedListener
    }

    private fun setToolbar() {
        try {
            // A back stack count of 1 means this is the root screen, so it gets the drawer icon.
            // Deeper screens get a back arrow and the save button.
            if (mFragmentManager.mBackStackCount == 1) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mListName
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener { (activity as TKMainActivity?)!!.openDrawer() }
            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                setSaveButton()
                mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mListName
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                    mTKHelper.hideKeyboard(activity!!)
                    mFragmentManager.onBackPress()
                }
            }
            mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility = View.VISIBLE
            mTKHelper.setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)
            (activity as TKMainActivity?)!!.hideProgressBar()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setSaveButton() {

        try {

            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {

                // Without a connection nothing is read or validated; only the alert is shown.
                if (NetworkManager().isInternetOn(mContext!!)) {

                    if (mListObject != null) {
                        // mDriveID is only overwritten when the list item has a drive; otherwise
                        // it keeps its earlier value.
                        if (mListObject!!.aDrive != null) {
                            mDriveID = mListObject!!.aDrive!!.id
                        }
                    }

                    val dateHelper = TKDateHelper()
                    val now = dateHelper.currentTimeMillis

                    //avoid double click
                    if (now - mLastClickTime > 2000) {


                        getFormValue()
                        // abool is read right after validation. Only an empty required field
                        // clears it; a length message just shows an alert.
                        checkValidation()
                        if (abool) {

                            val mJsonObjInner = JsonObject()
                            for (item in aCommonArrayList) {
                                // Fields with a null or empty value are omitted entirely rather
                                // than sent as blanks.
                                if (!item.value.isNullOrEmpty()) {
                                    // Lookup columns are written under the internal name plus
                                    // "LookupId", so "Author" becomes "AuthorLookupId", carrying
                                    // the stored value as the id.
                                    if (item.fieldType == "lookup") {
                                        mJsonObjInner.addProperty(item.internalName!! + "LookupId", item.value ?: "")
                                    } else if (item.fieldType == "boolean") {
                                        // Only the exact string "1" maps to true; any other
                                        // non-empty value is sent as false.
                                        val iBoolean = item.value == "1"
                                        mJsonObjInner.addProperty(item.internalName!!, iBoolean)
                                    } else {
                                        // Metadata, person-or-group and default-value fields are
                                        // left out of the request body.
                                        if (!item.internalName.equals("MetadataColumn", ignoreCase = true) &&
                                                !item.fieldType.equals("personOrGroup", ignoreCase = true) &&
                                                !item.fieldType.equals("defaultValue", ignoreCase = true)) {
                                            mJsonObjInner.addProperty(item.internalName!!, item.value ?: "")
                                        }
                                    }
                                }
                            }
                            // The body has the shape {"fields": {...}}, with each kept column as a
                            // property of the inner object.
                            mFinalJsonObj = JsonObject()
                            mFinalJsonObj.add("fields", mJsonObjInner)

                            val aDocumentLibItem1 = aCommonArrayList.filter { it.internalName.equals("FileLeafRef", ignoreCase = true) }
                            for (subDocLibCommon in aDocumentLibItem1) {
                                subDocLibCommon.value
                            }
                            updateIntoSharePoint(mFinalJsonObj)
                        }
                    }

                } else {
                    mTKHelper.showAlert(mContext!!, getString(R.string.check_internet))
                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Stops at the first failing field, so at most one alert is shown per save attempt. An empty
     * list gives cnt = -1 and the loop never runs.
     */
    fun checkValidation() {
        var i = 0
        val cnt = aCommonArrayList.size - 1
        while (i <= cnt) {
            val aCommon = aCommonArrayList[i++]

            if (aCommon.isRequire == "1") {
                if (aCommon.value.isNullOrEmpty()) {
                    abool = false
                    showAlert(activity!!, "Please enter " + aCommon.fieldName.toString().toLowerCase())
                    break
                }
            }

            // Filled-in values are checked against their length limits
            if (aCommon.isRequire == "1" && !aCommon.value.isNullOrEmpty()) {
                val message = checkMinAndMaxValidation(aCommon)
                if (!message.isNullOrEmpty()) {

                    showAlert(activity!!, message)
                    break
                }
            } else if (!aCommon.value.isNullOrEmpty()) {
                val message = checkMinAndMaxValidation(aCommon)
                if (!message.isNullOrEmpty()) {
                    showAlert(activity!!, message)
                    break
                }
            }
        }
    }

}
