package com.pelronix.tkenterprise.screens

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.annotation.NonNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.TKStripePayment
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.ChangePasswordResponseJSON
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.MobileForm
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.TKAddFormTab
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.TimeoutException
import kotlin.properties.Delegates

class TkAddFormTabController : Fragment(), videointerface, DisplaySaveDialog, HideTabFixedList, TKEditFormFragment.OnSaveData
{
    @SuppressLint("StaticFieldLeak")
    private var mContext: Context? = null
    private val mFragmentTitleList = ArrayList<String>()
    private var mRemovedFragmentTitleList = ArrayList<String>()
    private var mRemovedFragmentPositionList = ArrayList<Int>()
    private var mTKHelper = TKHelper()
    private var aMobileForm: MobileForm? = null
    private var ispayment : Boolean = false

    @SuppressLint("CheckResult")
    fun postPaymentDataToServer(context: Context, paymentStatus : String, paymentIntentId : String,
                                objmodule : Module, paymentAmount : String, moduleRecordId: String, formId : String)
    {
        // The callbacks run after this method returns and read mContext with !!, so it must be set
        // before the request is enqueued.
        mContext = context
        val mTKStripePayment = TKStripePayment()
        mTKStripePayment.showProgressBar(context)

        var mFrom : String = "0"
        var alert_message : String = context.resources.getString(R.string.payment_failed)

        mDBHelper = TKDbHelper(context)

        mTKHelper.hideKeyboard(context)
        try
        {
            val utcTime: String = mTKHelper.getUTCTime()

            // Status "2" shows the cancel alert and makes no server call.
            if (paymentStatus == "2") {
                ispayment = true
                alert_message = context.resources.getString(R.string.payment_canceled)
                showBackAlert(alert_message)
            }
            else
            {
                val mStripePaymentObj = JsonObject()
                mStripePaymentObj.addProperty("StripePaymentId", "00000000-0000-0000-0000-000000000000")
                mStripePaymentObj.addProperty("ModuleID", objmodule.getModuleID())
                mStripePaymentObj.addProperty("MobileFormID", formId)
                mStripePaymentObj.addProperty("PKId", moduleRecordId)
                mStripePaymentObj.addProperty("PaymentIndentId", paymentIntentId)
                mStripePaymentObj.addProperty("PaymentStatus", paymentStatus)
                mStripePaymentObj.addProperty("PaymentPaid", "0")
                mStripePaymentObj.addProperty("CreatedOn", utcTime)
                mStripePaymentObj.addProperty("Amount", paymentAmount)
                mStripePaymentObj.addProperty("Currency", "eur")

                TKApiClient.getService().postStripePaymentDataToServer(TKHelper().getCurrentUser(), "M", mStripePaymentObj, TKHelper.addAuthHeader(context))
                        .enqueue(object : Callback<ChangePasswordResponseJSON> {
                            override fun onResponse(
                                call: Call<ChangePasswordResponseJSON>,
                                response: Response<ChangePasswordResponseJSON>
                            ) {
                                // The local record is updated and an alert shown only when the
                                // HTTP call succeeds, the body code is 200 and data.isSuccess is
                                // true. Any other response returns silently with no alert.
                                if (response.isSuccessful) {
                                    val mChangePasswordResponseJSON = response.body()!!
                                    if (mChangePasswordResponseJSON.code == 200) {
                                        val data = mChangePasswordResponseJSON.data

                                        if (data!!.isSuccess)
                                        {
                                            // A module ID not listed here updates no local table,
                                            // yet ispayment is still set and the success alert is
                                            // still shown.
                                            when (objmodule.getModuleID())
                                            {
                                                TABLE_ID.LEAD_MODULE_ID -> {
                                                    mDBHelper.updatePaymentStatus(TABLE_NAME.LEAD_TABLE, moduleRecordId, mFrom)
                                                }
                                                TABLE_ID.OPPORTUNITY_MODULE_ID -> {
                                                    mDBHelper.updatePaymentStatus(TABLE_NAME.OPPORTUNITY_TABLE, moduleRecordId, mFrom)
                                                }
                                                TABLE_ID.ACCOUNT_MODULE_ID -> {
                                                    mDBHelper.updatePaymentStatus(TABLE_NAME.COMPANIES_TABLE, moduleRecordId, mFrom)
                                                }
                                                TABLE_ID.SOLUTION_MODULE_ID -> {
                                                    mDBHelper.updatePaymentStatus(TABLE_NAME.SOLUTION_TABLE, moduleRecordId, mFrom)
                                                }
                                                TABLE_ID.CONTACT_MODULE_ID -> {
                                                    mDBHelper.updatePaymentStatus(TABLE_NAME.CONTACT_TABLE, moduleRecordId, mFrom)
                                                }
                                                TABLE_ID.ACTIVITY_MODULE_ID -> {
                                                    mDBHelper.updatePaymentStatus(TABLE_NAME.LEAD_TABLE, moduleRecordId, mFrom)
                                                }
                                                TABLE_ID.QUOTE_MODULE_ID -> {
                                                    mDBHelper.updatePaymentStatus(TABLE_NAME.QUOTE_TABLE, moduleRecordId, mFrom)
                                                }
                                            }
                                            ispayment = true
                                            // mFrom is "0" on this path, so the successfully_paid
                                            // alert is shown.
                                            when (mFrom) {
                                                "0" -> {
                                                    alert_message = mContext!!.resources.getString(R.string.successfully_paid)
                                                    showBackAlert(alert_message)
                                                }
                                                "-1" -> showBackAlert(alert_message)
                                                else -> {
                                                    alert_message = mContext!!.resources.getString(R.string.your_payment_is_remaining)
                                                    ispayment = false
                                                    Toast.makeText(activity, mResources.getString(R.string.your_payment_is_remaining), Toast.LENGTH_SHORT).show()
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            override fun onFailure(call: Call<ChangePasswordResponseJSON>, t: Throwable) {
                                if (mTKHelper.isNetConnected(mContext!!)) {
                                    // When the device is online and the call timed out, only a
                                    // snackbar is shown and no alert appears, so ispayment and
                                    // alert_message stay as they were.
                                    if (t is TimeoutException) {
                                        val message = mResources.getString(R.string.timeout_error)
                                        mTKHelper.showSnackbar(mContext!!, message)
                                        return
                                    }
                                }
                                Log.d("Error", t.message.toString())
                                // mFrom is only reassigned here, so in onResponse it is always
                                // still "0". A null message becomes the text "null", and any text
                                // other than "0" or "-1" ends in the payment_failed alert.
                                mFrom = t.message.toString()
                                alert_message = mContext!!.resources.getString(R.string.payment_failed)

                                when (mFrom) {
                                    "0" -> {
                                        alert_message = mContext!!.resources.getString(R.string.successfully_paid)
                                        showBackAlert(alert_message)
                                    }
                                    "-1" -> {
                                        alert_message = mContext!!.resources.getString(R.string.your_payment_is_remaining)
                                        ispayment = false
                                        Toast.makeText(activity, mResources.getString(R.string.your_payment_is_remaining), Toast.LENGTH_SHORT).show()
                                    }
                                    else -> showBackAlert(alert_message)
                                }
                            }
                        })
            }
        }
        catch (e : Exception)
        {
            alert_message = context.resources.getString(R.string.payment_failed)
            showBackAlert(alert_message)
            e.printStackTrace()
        }
    }

    override fun hideTabFixedList(tabName: String, tabID: String?, position: Int)
    {
        // A match is a case-insensitive substring check on the tab ID. A null tabID throws, and
        // requireView throws if this page's view has not been created yet.
        if ((mTabList[position].getMTabId() ?: "").contains(tabID!!, ignoreCase = true)) {
            adapter.getItem(position).requireView().visibility = View.GONE
            mView.findViewById<TabLayout>(R.id.form_tabs).getTabAt(position)!!.view.visibility = View.GONE
            // Block swiping while a tab is hidden
            viewPager!!.setOnTouchListener { _, _ ->
                true
            }
        }

    }

    override fun showTabFixedList(tabID: String?, position: Int)
    {
        if ((mTabList[position].getMTabId() ?: "").contains(tabID!!, ignoreCase = true)) {
            adapter.getItem(position).requireView().visibility = View.VISIBLE
            val tab: TabLayout.Tab? = mView.findViewById<TabLayout>(R.id.form_tabs).getTabAt(position)
            tab!!.view.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
        }
    }

    override fun displayAllTabs() {
        // This walks every index of mTabList, so the adapter must hold at least as many fragments
        // and each of their views must already exist.
        for (display in 0..mTabList.size-1) {
            val tabPos = mTabList[display]

            if(adapter.getItem(display).requireView().visibility == View.GONE) {

                adapter.getItem(display).requireView().visibility = View.VISIBLE
                val tab: TabLayout.Tab? = mView.findViewById<TabLayout>(R.id.form_tabs).getTabAt(display)
                tab!!.view.visibility = View.VISIBLE
                mView.findViewById<TabLayout>(R.id.form_tabs).invalidate()
                adapter.notifyDataSetChanged()
            }
        }
        // Allow swiping again
        viewPager!!.setOnTouchListener{ _, _ ->
            false
        }
    }

    // isCheckin is ignored, and every save runs the same task.
    override fun OnSave(isCheckin: Boolean) {
        MainSaveAsyncTask().execute()
    }

    inner class ViewPagerAdapter(@NonNull val manager: FragmentManager):
        FragmentStatePagerAdapter(manager) {

        /**
         * mFragmentList is a shared field, so every new adapter drops the fragments held by any
         * earlier one.
         */
        init {
            mFragmentList = ArrayList()
        }

        /**
         * This returns the fragment already stored at this position rather than creating one. Its
         * arguments are rebuilt and reassigned on every call, including calls from the tab show
         * and hide methods.
         */
        override fun getItem(position: Int): Fragment {
            val fmBundle = Bundle()
            // Type "2" adds the from_Module, SCREEN and business_ID keys. Both branches otherwise
            // put the same keys.
            if (mType == "2") {
                fmBundle.putSerializable("from_Module", aFromModule)
                fmBundle.putString("SCREEN", mScreenFrom)
                fmBundle.putString("business_ID", mBusinessID)
                fmBundle.putString("type", mType)
                fmBundle.putBoolean("ContextMenu", mShowContextMenu)
                fmBundle.putSerializable("pass_Module", mObjectModule)
                fmBundle.putInt("Tabpos", position)
                fmBundle.putSerializable("Tab", mTabList[position])
                fmBundle.putSerializable("Fragment", mFragmentList)
                fmBundle.putString("IsLibrary", aIsLibrary)
                fmBundle.putString("FormID", mFormID)
                fmBundle.putString("FormName", aMobileForm!!.getFormName())
            } else {
                fmBundle.putString("type", mType)
                fmBundle.putBoolean("ContextMenu", mShowContextMenu)
                fmBundle.putSerializable("pass_Module", mObjectModule)
                fmBundle.putString("FormID", mFormID)
                fmBundle.putString("FormName", aMobileForm!!.getFormName())
                fmBundle.putInt("Tabpos", position)
                fmBundle.putSerializable("Tab", mTabList[position])
                fmBundle.putSerializable("Fragment", mFragmentList)
                fmBundle.putString("IsLibrary", aIsLibrary)
            }
            if (mPassID.isNotEmpty()) {
                fmBundle.putString("pass_id", mPassID)
            }
            if (aTaskContext != "") {
                fmBundle.putString("Task", aTaskContext)
                fmBundle.putSerializable("Task Module", aTaskModule)
            }
            if (mEntityContext.isNotEmpty()) {
                fmBundle.putString("EntityContext", "EntityContext")
                fmBundle.putSerializable("EntityModule", mEntityModule)
            }
            if (mLookupPassAddData != null) {
                fmBundle.putSerializable("lookup_field", mLookupPassAddData)
            }
            fmBundle.putInt("TabSize", mTabList.size)
            fmBundle.putInt("FieldSize", mFieldSize)
            val frag = mFragmentList[position]
            frag.arguments = fmBundle
            return frag
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
            notifyDataSetChanged()
        }

        /**
         * The fragment is always appended at the end. position is only recorded in
         * mRemovedFragmentPositionList and does not decide where the page goes.
         */
        fun addFragmentPosition(position : Int, fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
            mRemovedFragmentTitleList.remove(title)
            mRemovedFragmentList.add(fragment)
            mRemovedFragmentPositionList.add(position)
            notifyDataSetChanged()
        }

        /**
         * The fragment stays in mFragmentList, so getCount is unchanged. Only the removal is
         * recorded and the current page instance destroyed.
         */
        fun removeFragment(position: Int, title: String) {
            mRemovedFragmentTitleList.add(title)
            mRemovedFragmentList.add(getItem(position))
            mRemovedFragmentPositionList.add(position)
            destroyItem(viewPager!!, position, getItem(position))
            notifyDataSetChanged()
        }

        fun removeAllFragment() {
            mFragmentList.clear()
            mFragmentTitleList.clear()
            notifyDataSetChanged()
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy pages whose fragment is no longer in
         * mFragmentList. Any other fragment reports its current index, so its page is kept.
         */
        override fun getItemPosition(`object`: Any): Int {
            val index = mFragmentList.indexOf(`object`)
            return when (index) {
                -1 -> POSITION_NONE
                else -> index
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
        fun getCurrentFragment(): Fragment? {
            // aPage must be a valid index into mFragmentList, or this throws.
            return mFragmentList[aPage]
        }
    }

    private fun <T> isNotNull(obj: T): Boolean {
        return obj != null
    }

    @SuppressLint("StaticFieldLeak")
    companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var aCommonArrayList: ArrayList<CommonSaveValue>
        var mShowHtmlAlert : Boolean = true
        var tab : Int = 0
        var dialog : Dialog? = null
        var subGridLookUpLocalData: TKSubGridFields.SubGridLookUpLocal? = null
        /**
         * Because this is shared by all instances, touch locks and removals act on whichever pager
         * was stored last.
         */
        var viewPager: ViewPager? = null

        var CaptionArrayList: ArrayList<ImagesVideos> = ArrayList()

        var mFragmentManager : TKFragmentManager? = null

        /**
         * Reading this before it is first assigned throws IllegalStateException.
         */
        var LastImageDeleted : Boolean by  Delegates.notNull()

    }
}
