package com.pelronix.tkenterprise.screens

import android.content.Context
import android.util.Log
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.TKStripePayment
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.TKPostDataResponse
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.pojo.taptosave.FieldToggleSaveResult
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.HashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TkEditFormTabController : Fragment(), videointerface, TKEditFormFragment.OnSaveData, DisplaySaveDialog, HideTabFixedList {

    //----------------------------------------------------------------------------------------------Declaration-----------------------------------------------------------------------------------------------------------------------

    var mContext: Context? = null

    private var mFormID: String = "";
    private var stripeAmountValue: String = ""
    private var stripeTitleValue: String = ""
    var ispayment = false


    val mTKHelper = TKHelper()

    companion object {
        // Kept in the companion, so one pager reference is shared by every instance of this
        // fragment.
        private var viewPager: ViewPager? = null
    }


    //----------------------------------------------------------------------------------------------save  -----------------------------------------------------------------------------------------------------------------------

    private var isCheckin: Boolean = false

    override fun OnSave(isCheckin: Boolean) {
        // Stored before the task starts, so the value passed in is already in place when the save
        // runs.
        this.isCheckin = isCheckin
        MainSaveAsyncTask().execute()
    }

    //----------------------------------------------------------------------------------------------DisplaySaveDialog -----------------------------------------------------------------------------------------------------------------------

    override fun displaySaveDialog(fieldID: String, isChecked: Boolean, switchCompat: SwitchCompat) {
        lifecycleScope.launch {
            // The toggle result is fetched only after a 500 ms pause, so any dialog appears at
            // least half a second after the switch changes.
            delay(500)
            val fieldToggleSaveResult = async {
                resultSync(fieldID)
            }
            onToggleResultToSaveForm(fieldToggleSaveResult.await(), isChecked, switchCompat)
        }
    }

    //Step: 3
    //---------------------------------------onToggleFieldAPICall---------------------------------------
    suspend fun resultSync(internalName: String): FieldToggleSaveResult? = suspendCoroutine { cont ->
        lifecycleScope.launch {


            val response = mTKHelper.callTabToSaveAPI(mTKHelper, aObjectModule, TkEditFormTabController(), mFormID, internalName, mRecordObject, mPassId)
            cont.resume(response)
        }
    }

    //Step: 4
    //---------------------------------------onToggleResultToSaveForm---------------------------------------
    private fun onToggleResultToSaveForm(fieldToggleSave: FieldToggleSaveResult?, isChecked: Boolean, switchCompat: SwitchCompat) {
        lifecycleScope.launch {
            if (fieldToggleSave.isNotNull()) {

                // A dialog is shown only when tapToSave equals SHOW_DIALOG. A null result or any
                // other value leaves the switch as it is.
                if (fieldToggleSave!!.tapToSave == CommonValues.SHOW_DIALOG) {
                    val tkHelper = TKHelper()
                    tkHelper.onDisplayDialogForSave(requireContext(), fieldToggleSave, isChecked, switchCompat) {
                        onToggleResultCallback(switchCompat, isChecked)
                    }
                }
            }
        }
    }

    //---------------------------------------postSiteModuleString---------------------------------------

    private fun postSiteModuleString() {
        // Every failure here, including the deliberate throws, ends in a printed stack trace.
        // Nothing reaches the caller.
        try {
            val jsonRecordObject = mDBHelper.getDataTypeofColumnRecord(aObjectModule.moduleID!!, aObjectModule.internalName!!, mPassId)
            // With no stored records, nothing is posted and checkout is never started.
            if (jsonRecordObject.size > 0) {
                Log.e("Size", "" + jsonRecordObject.size)
                val gson = Gson()
                val json = gson.toJson(jsonRecordObject)
                val jsonArray = JSONArray(json)
                val jsonObject = HashMap<String, String>()
                jsonObject.put("InternalTableName", aObjectModule.internalName!!)
                jsonObject.put("JsonData", json.toString())
                Log.e("ICONSWITCHSITEJsonData", json.toString())
                // execute() is Retrofit's synchronous call, so it blocks whichever thread runs
                // this method until the server answers.
                val response: Response<TKPostDataResponse>? = mContext?.let { context ->
                    TKHelper.addAuthHeader(context)?.let { authHeader ->
                        TKApiClient.getService().postBusinessDataString(TKHelper().getCurrentUser(), "", jsonObject, authHeader).execute()
                    }
                }
                // The response is null when there is no context or no auth header. The throw that
                // follows only reaches the catch below.
                if (response == null) {
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response)
                }
                if (response.isSuccessful) {
                    if (response.body()!!.statusCode == 200) {
                        Log.e("ICONSWITCHSITE200", response.body()!!.statusCode.toString())
                        var CreatedOn = mTKHelper.getUTCTime()

                        //Stripe logic:
                        if (stripeAmountValue.isNotEmpty()) {
                            // Scales the decimal amount to hundredths, for example "12.5" becomes
                            // "1250.0". The field itself is overwritten, so every pass through
                            // this branch scales the stored value again.
                            stripeAmountValue = (stripeAmountValue.toDouble() * 100).toString()
                        }

                        val jsonObject = JsonObject().apply {
                            addProperty("StripePaymentId", "00000000-0000-0000-0000-000000000000")
                            addProperty("ModuleID", aObjectModule.moduleID)
                            addProperty("MobileFormID", mFormID)
                            addProperty("PKId", mPassId)
                            addProperty("PaymentIndentId", "")
                            addProperty("PaymentStatus", "")
                            addProperty("PaymentPaid", "")
                            addProperty("CreatedOn", CreatedOn)
                            addProperty("Amount", stripeAmountValue)
                            addProperty("Currency", "eur")

                            // Called inside apply, so the save dialog step runs while the payment
                            // object is built and before checkout starts.
                            saveDialogProcess()
                        }
                        val mTKStripePayment = TKStripePayment()
                        mTKStripePayment.startCheckout(mContext!!, paymentSheet, jsonObject, "0", aObjectModule, mPassId, stripeAmountValue, stripeTitleValue, mFormID)
                    } else {

                        showBackAlert(response.body()!!.message.toString())
                        Log.e("ICONSWITCHSITE" + response.body()!!.statusCode, response.body()!!.toString())
                    }
                } else {
                    val errorBody: ResponseBody = response.errorBody()!!
                    val error = errorBody.string()
                    showBackAlert(error)
                    val errorObject = JSONObject(error)
                    // Only status codes 406 and 401 in the error body end quietly after the alert.
                    // Any other code throws, which the catch below turns into a printed stack
                    // trace.
                    if (errorObject.get("statusCode") != 406 && errorObject.get("statusCode") != 401) {
                        throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response)
                    }
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }


    /*update  the  payment  Data To  Server*/

    fun postPaymentDataToServer(context: Context, paymentStatus: String, paymentIntentId: String, objmodule: Module, paymentAmount: String, moduleRecordId: String, formId: String) {
        mContext = context
        val mTKStripePayment = TKStripePayment()
        mTKStripePayment.showProgressBar(mContext!!)

        var savedRecordId: String? = ""
        mTKHelper.hideKeyboard(mContext!!)

        // Default message shown by both the non-200 branch and the network failure branch.
        var errorMessageString: String = mContext!!.resources.getString(R.string.payment_failed)
        mDBHelper = TKDbHelper(mContext!!)

        try {
            val currentTime = mTKHelper.getUTCTime()
            // Status "2" shows the cancel message and sends nothing to the server.
            if (paymentStatus == "2") {


                ispayment = true
                showBackAlert(mContext!!.resources.getString(R.string.payment_canceled))
            } else {


                val jsonObject = JsonObject().apply {
                    addProperty("StripePaymentId", "00000000-0000-0000-0000-000000000000")
                    addProperty("ModuleID", objmodule.moduleID)
                    addProperty("MobileFormID", formId)
                    addProperty("PKId", moduleRecordId)
                    addProperty("PaymentIndentId", paymentIntentId)
                    addProperty("PaymentStatus", "1")
                    addProperty("PaymentPaid", "0")
                    addProperty("CreatedOn", currentTime)
                    addProperty("Amount", paymentAmount)
                    addProperty("Currency", "eur")

                }
                val call = TKApiClient.getService().postStripePaymentDataToServer(TKHelper().getCurrentUser(), "M", jsonObject, TKHelper.addAuthHeader(context))

                // enqueue returns at once. savedRecordId and the alerts are set later, in
                // callbacks that Retrofit delivers on the main thread on Android.
                call.enqueue(object : Callback<TKPostDataResponse> {
                    override fun onResponse(call: Call<TKPostDataResponse>, response: Response<TKPostDataResponse>) {
                        if (response.isSuccessful && response.body()?.statusCode == 200) {
                            savedRecordId = moduleRecordId
                            Log.e("StripePayment", "${objmodule.moduleID} : $savedRecordId")
                            showBackAlert(response.body()!!.message.toString())
                        } else {
                            showBackAlert(errorMessageString)
                        }
                    }

                    override fun onFailure(call: Call<TKPostDataResponse>, t: Throwable) {
                        t.printStackTrace()
                        showBackAlert(errorMessageString)
                    }
                })
            }
        } catch (exception: Exception) {
            errorMessageString = mContext!!.resources.getString(R.string.payment_failed)
            showBackAlert(errorMessageString)
            exception.printStackTrace()
        }
    }
    override fun hideTabFixedList(tabName: String, tabID: String?, position: Int) {
        // Matches a case-insensitive substring of the tab's id. A null tab id counts as empty, so
        // it matches only an empty tabID, and a null tabID throws.
        if ((mTabList[position].mTabId ?: "").contains(tabID!!, true)) {
            adapter.getItem(position).requireView().visibility = View.GONE
            mView.findViewById<TabLayout>(R.id.form_tabs).getTabAt(position)!!.view.visibility = View.GONE
            // A listener that returns true consumes every touch, so the pager can't be swiped
            // while a tab is hidden. displayAllTabs restores this.
            viewPager!!.setOnTouchListener { _, _ -> true }
        }
    }
    override fun showTabFixedList(tabID: String?, position: Int) {
        val t = mTabList[position]
        if ((mTabList[position].mTabId ?: "").contains(tabID!!, true)) {
            adapter.getItem(position).requireView().visibility = View.VISIBLE
            mView.findViewById<TabLayout>(R.id.form_tabs).getTabAt(position)!!.view.visibility = View.VISIBLE
            mView.findViewById<TabLayout>(R.id.form_tabs).invalidate()
            adapter.notifyDataSetChanged()
        }
    }
    override fun displayAllTabs() {
        // The range is empty when mTabList is empty, and then only the touch listener is reset.
        for(i in 0..mTabList.size-1) {
            val t = mTabList[i]
            if(adapter.getItem(i).requireView().visibility == View.GONE) {
                adapter.getItem(i).requireView().visibility = View.VISIBLE
                mView.findViewById<TabLayout>(R.id.form_tabs).getTabAt(i)!!.view.visibility = View.VISIBLE
                mView.findViewById<TabLayout>(R.id.form_tabs).invalidate()
                adapter.notifyDataSetChanged()
            }
        }
        // Returning false hands touches back to the pager, which enables swiping again.
        viewPager!!.setOnTouchListener { _, _ -> false }
    }

}
