package com.pelronix.tkenterprise.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.TKStripePayment
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileForm
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.TKPostDataResponse
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.pojo.subgrid.SubgridFieldToCoreField
import com.pelronix.tkenterprise.pojo.taptosave.FieldToggleSaveResult
import com.pelronix.tkenterprise.utils.subgridtocorefield.SubGridToCoreFieldMapping
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.stripe.android.paymentsheet.PaymentSheet
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response

/**
 * Tab host for adding a form record. It drives the save and payment buttons, tap-to-save dialogs
 * and the post-and-pay flow.
 */
class TkAddFormTabController : Fragment(),
    videointerface, DisplaySaveDialog,HideTabFixedList,
    TKEditFormFragment.OnSaveData {

    lateinit var mView: View
    private var aTablet: Boolean = false
    private var aMobileForm:MobileForm? = null
    private var mContext: Context? = null
    var mDBHelper: TKDbHelper = TKDbHelper(context)
    lateinit var mObjectModule: Module
    private var mPassObject: Module? = null
    private var mFormID = ""
    private var mTabletID = ""
    private var mUniqueID = ""
    private var passTabId: String? = ""
    private var onFormUpdatedAndEditListener: onFormUpdatedAndEditListener? = null
    private var mLookupPassAddData: LookUpPassData? = null
    private var mMenuLink: Boolean = false
    private var mTKHelper = TKHelper()
    val mCopyModuleData: TKCopyModuleData = TKCopyModuleData()
    private var stripeAmountValue : String = ""
    private var stripeTitleValue : String  = ""
    private var subGridName :String = ""
    private var mCopyCatUniqueID : String = ""
    private var subgridFieldToCoreFieldList = ArrayList<SubgridFieldToCoreField>()
    private var embeddedSubgridRefresh: EmbeddedSubgridRefresh?=null

    lateinit var paymentSheet: PaymentSheet

    companion object {
        private var mFragmentManager: TKFragmentManager? = null
        /**
         * Held in the companion, so every instance of this fragment shares one list.
         */
        var aCommonArrayList = ArrayList<CommonSaveValue>()
    }

    fun onResumeFragment() {

        try {
            // If mFragmentManager is still null, the !! throws and the catch below logs it,
            // leaving aCommonArrayList unchanged.
            var mBackStackCount : Int = mFragmentManager!!.mBackStackCount
            if (mBackStackCount == 3)
            {
                val aEditListHashmap: ArrayList<CommonSaveValue> =
                    (activity as TKMainActivity).getEditBackStackHashMap((--mBackStackCount).toString())

                // An empty or missing entry keeps the current list rather than clearing it.
                if (aEditListHashmap != null && aEditListHashmap.size > 0) {
                    aCommonArrayList.clear()
                    aCommonArrayList.addAll(aEditListHashmap)
                }
            }
        } catch (mException: Exception) {
            mException.printStackTrace()
        }
    }
    private fun setSaveButton(aIsVisible: Boolean) {
        try {
            var anIsDisplayFloatingButtonEnabled :String? =""
            if(aIsVisible) {
                // Tablets use the tablet form ID with type "T" when one is set and fall back to
                // the mobile form ID with "M". Phones always use "M".
                anIsDisplayFloatingButtonEnabled = if(aTablet){
                    if(mTabletID.isNotEmpty()){
                        mDBHelper.getDynamicMobileFormID("MobileForm",mTabletID,"T").isDisplayFloatingButtonEnabled
                    }
                    else{
                        mDBHelper.getDynamicMobileFormID("MobileForm",mFormID,"M").isDisplayFloatingButtonEnabled
                    }
                }
                else{
                    mDBHelper.getDynamicMobileFormID("MobileForm",mFormID,"M").isDisplayFloatingButtonEnabled
                }
                // Elvis binds tighter than ==, so a null flag counts as "0". Only an exact "1"
                // shows the FAB in place of the image button.
                if (anIsDisplayFloatingButtonEnabled?:"0" == "1") {
                    mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).show()
                }
                else {
                    mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).hide()
                }
            } else {
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).hide()
            }
            // Payment button is shown only when stripe is enabled for both the organisation and the module
            if (mDBHelper.organisation.enableStripePayment == "1"  && mObjectModule.enableStripePayment == "1") {

                // This method only ever makes the payment button visible. It never hides it, so an
                // earlier VISIBLE stays.
                mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).visibility = View.VISIBLE

            }
        } catch (mException: Exception) {
            mException.printStackTrace()
        }

    }

    /**
     * Save image, save FAB and payment FAB are always enabled or disabled together.
     */
    private fun setSaveButtonState(aState: Boolean) {
        try {
            mView.findViewById<ImageView>(R.id.common_nav_save_img).isEnabled = aState
            mView.findViewById<ImageView>(R.id.common_nav_save_img).isClickable = aState
            mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).isEnabled = aState
            mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).isClickable = aState
            mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).isEnabled = aState
            mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).isClickable = aState
        } catch (mException: Exception) {
            mException.printStackTrace()
        }

    }

    override fun displaySaveDialog(fieldID: String, isChecked: Boolean, switchCompat: SwitchCompat) {
        lifecycleScope.launch {
            // resultSync runs in lifecycleScope, so it is cancelled with the fragment's lifecycle
            // and no dialog follows.
            val fieldToggleSave = async {
                resultSync(fieldID)
            }
            onToggleResultToSaveForm(fieldToggleSave.await(), isChecked, switchCompat)
        }
    }
    private fun onToggleResultToSaveForm(fieldToggleSave: FieldToggleSaveResult?
                                         , isChecked: Boolean, switchCompat: SwitchCompat) {
        lifecycleScope.launch {
            // A null result, or any tapToSave other than SHOW_DIALOG, leaves the switch as it is
            // and shows nothing.
            if(fieldToggleSave.isNotNull()) {
                if (fieldToggleSave!!.tapToSave == CommonValues.SHOW_DIALOG)
                    TKHelper().onDisplayDialogForSave(
                        requireContext(),
                        fieldToggleSave,
                        isChecked,
                        switchCompat
                    ) {
                        onDialogSaveConfirmed(
                            switchCompat,
                            isChecked
                        )
                    }
            }
        }
    }


    /**
     * Posts the record for mUniqueID. Only a body statusCode of 200 leads on to saveDialogProcess
     * and Stripe checkout. Every exception is caught and printed here.
     */
    private fun postSiteModuleString() {
        try {
            val aBusinessDataList =  (mDBHelper.getDataTypeofColumnRecord(mObjectModule.moduleID!!, mObjectModule.internalName!!,mUniqueID));

            // An empty record list posts nothing and shows no alert.
            if (aBusinessDataList.size > 0) {

                Log.e("Size",""+aBusinessDataList.size)

                val aBusinessDataJsonArray = Gson().toJson(aBusinessDataList);

                val aJsonArray = JSONArray(aBusinessDataJsonArray)
                val aPostSiteModuleHashmap: HashMap<String, String> = HashMap()
                aPostSiteModuleHashmap["InternalTableName"] = mObjectModule.internalName!!
                aPostSiteModuleHashmap["JsonData"] = aBusinessDataJsonArray.toString()
                Log.e("ICONSWITCHSITEJsonData",aBusinessDataJsonArray.toString())
                var aPostSiteModuleResponse: Response<TKPostDataResponse>? = null
                val aHeaders = mContext?.let { TKHelper.addAuthHeader(it) }
                if (aHeaders != null) {
                    // Retrofit's execute() blocks until the response arrives, and Android rejects
                    // network calls on the main thread.
                    aPostSiteModuleResponse = TKApiClient.service.postBusinessDataString(
                        TKHelper().currentUser,
                        "", aPostSiteModuleHashmap, aHeaders
                    ).execute();
                }
                // With no context there are no headers and no request. The response stays null and
                // reaches the throw below, which the outer catch logs.
                if (aPostSiteModuleResponse != null) {
                    if (aPostSiteModuleResponse.isSuccessful) {
                        if (aPostSiteModuleResponse.body()!!.statusCode == 200) {
                            Log.e("ICONSWITCHSITE200",aPostSiteModuleResponse.body()!!.statusCode.toString())
                            val mCurrentUTCTime: String = mTKHelper.utcTime
                            // Amount is sent in the smallest currency unit
                            if(stripeAmountValue.isNotEmpty()) {
                                // For example, "12.5" becomes "1250.0". Double.toString keeps the
                                // ".0".
                                stripeAmountValue = (stripeAmountValue.toDouble() * 100).toString()
                            }
                            val aPaymentObject = JsonObject()
                            aPaymentObject.addProperty("StripePaymentId", "00000000-0000-0000-0000-000000000000")
                            aPaymentObject.addProperty("ModuleID", (mObjectModule.moduleID))
                            aPaymentObject.addProperty("MobileFormID", mFormID)
                            aPaymentObject.addProperty("PKId", mUniqueID)
                            aPaymentObject.addProperty("PaymentIndentId", "")
                            aPaymentObject.addProperty("PaymentStatus", "")
                            aPaymentObject.addProperty("PaymentPaid", "")
                            aPaymentObject.addProperty("CreatedOn", mCurrentUTCTime)
                            aPaymentObject.addProperty("Amount", stripeAmountValue)
                            aPaymentObject.addProperty("Currency", "eur")
                            // The local save steps run before checkout starts, so they happen
                            // whatever the payment outcome.
                            saveDialogProcess()
                            val mTKStripePayment = TKStripePayment();
                            mTKStripePayment.startCheckout(mContext!!,paymentSheet,aPaymentObject,"1",
                                mObjectModule,mUniqueID,stripeAmountValue,
                                stripeTitleValue,mFormID)

                        } else {
                            // The HTTP call succeeded but the body reported a failure, so the
                            // server message is shown.
                            showBackAlert(aPostSiteModuleResponse.body()!!.message);
                            Log.e("ICONSWITCHSITE"+aPostSiteModuleResponse.body()!!.statusCode.toString(),aPostSiteModuleResponse.body()!!.statusCode.toString())
                        }
                    } else {
                        val aErrorString = aPostSiteModuleResponse.errorBody()!!.string()
                        showBackAlert(aErrorString)
                        // The error body must be JSON with a statusCode. A parse failure is caught
                        // by the outer catch after the alert has shown.
                        val aErrorRes = JSONObject(aErrorString)
                        when (aErrorRes.get("statusCode")) {
                            // 406 and 401 only show the alert above. Any other code throws to the
                            // outer catch.
                            406 -> {

                            }
                            401 -> {

                            }
                            else -> {
                                throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " +aPostSiteModuleResponse)

                            }
                        }
                    }
                } else {
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " +aPostSiteModuleResponse)

                }
            }
        } catch (e: Exception)
        {
            e.printStackTrace()
        }

    }

    /**
     * Writes subgrid values into core fields first, then re-enables saving, notifies listeners,
     * refreshes the subgrid and applies copy filters.
     */
    fun saveDialogProcess(){
        // Copy the subgrid data into the core fields
        if (aMobileForm != null){
            SubGridToCoreFieldMapping(
                mContext!!
            ).setSubGridToCoreFieldMapping(mObjectModule, aMobileForm!!,mCopyCatUniqueID, "1")
        }
        if (subgridFieldToCoreFieldList.size>0){
            mTKHelper.updateSubgridValueToCoreValue( mCopyCatUniqueID,subgridFieldToCoreFieldList,mDBHelper)
        }

        setSaveButtonState(true)
        // The listener is called only when both a non-blank tab ID and a pass object are set.
        if (!passTabId.isNullOrBlank() && mPassObject != null) {
            onFormUpdatedAndEditListener?.onFormUpdatedAndEdit(passTabId!!, mPassObject!!)
        }
        embeddedSubgridRefresh?.onRefresh(subGridName)
        mCopyModuleData.checkCopyDataFilter(mFormID, mObjectModule, aCommonArrayList,mCopyCatUniqueID)
        if (mLookupPassAddData != null) {
            // Pass the added lookup record on through a local broadcast
            val aLookupBundle = Bundle()
            aLookupBundle.putSerializable("lookup_field", mLookupPassAddData)

            // The added lookup record is sent nested inside a Bundle under "lookup_field", not as
            // a direct extra.
            LocalBroadcastManager.getInstance(mContext!!)
                .sendBroadcast(Intent("com.pelronix.tkenterprise.project.action.lookup_add").putExtra("lookup_field", aLookupBundle))
            // Cleared so the same lookup record is broadcast only once.
            mLookupPassAddData = null
        }
        if (mMenuLink) {
            (context as TKMainActivity).openDrawer()
        }
    }

}
