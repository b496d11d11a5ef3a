package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKBatchProcessAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.helper.TKDateHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.FilterQueryList
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.utils.TKAdvanceFilterFunction
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.zxing.integration.android.IntentIntegrator

class TKDynamicList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener, onFormUpdatedAndEditListener, TKBatchProcessAdapter.OnBatchListener {
    companion object {
        /**
         * Held in the companion, so it is shared by every instance of this fragment.
         */
        var mBatchContactList: ArrayList<HashMap<String, String>> = ArrayList()
    }

    var mView: View? = null
    private var mLastClickTime: Long = 0
    var mTKHelper: TKHelper = TKHelper()
    private var mQRScannerBTN: FloatingActionButton? = null
    private var mAddBusinessBTN: FloatingActionButton? = null
    var aTaskContext: String = ""
    var aSaveFilterList: ArrayList<CommonSaveValue> = ArrayList()
    var mFilterQueryList: ArrayList<FilterQueryList> = ArrayList()
    var mSubFilter: String = ""
    private  var mCareplanBool  = false;

    private lateinit var dynamicList: ArrayList<HashMap<String, String>>
    var passTabId: String = ""
    private var aFromSubGRid: Boolean = false
    private var mobileViewListList: ArrayList<MobileViewList> = ArrayList()
    private lateinit var mAdvanceFilterFunction: TKAdvanceFilterFunction
    var mEntityContext: String = ""

    var mOnDynamicListListener: OnDynamicListListener? = null
    /**
     * Rebuilds the default filter and reloads the list; the returned list comes from a local that
     * shadows the mFilterQueryList property, which is left unchanged here.
     */
    private fun applyDefaultFilter(): ArrayList<FilterQueryList> {
       // Stays empty when the care plan flag is off or no setting matches this view.
       var mValue:String ="";
        if(mCareplanBool)
        {
           var list = mDBHelper.getCarePlanSettingsValue("'HOActiveView','HOReviewedView','HOHandoverView'")

            if (!list.isNullOrEmpty()) {
                // Filter the list based on a specific condition for each field
                val itemsToActive = ArrayList(list.filter { it.fieldName == "HOActiveView" })
                itemsToActive.forEach { item ->
                    if (mMobileView.internalName!!.equals(item.fieldValue, ignoreCase = true)) {
                        mValue="Active"
                    }
                }
                val itemsToHandover = ArrayList(list.filter { it.fieldName == "HOHandoverView" })
                itemsToHandover.forEach { item ->
                    if (mMobileView.internalName!!.equals(item.fieldValue, ignoreCase = true)) {
                        mValue="Handover"
                    }
                }

                val itemsToReviewed = ArrayList(list.filter { it.fieldName == "HOReviewedView" })
                itemsToReviewed.forEach { item ->
                    if (mMobileView.internalName!!.equals(item.fieldValue, ignoreCase = true)) {
                        mValue="Reviewed"
                    }
                }
            }
        }
        // Throws if mobileViewListList is empty, since index 0 is read unguarded.
        var mFilterQueryList: ArrayList<FilterQueryList> = TKFilterFunction(mContext).getFilterViewList(mobileViewListList[0], mPassObject!!.internalName!!,mValue)
        if (mFilterQueryList.isNotEmpty()) {
            // mSubFilter keeps its previous value when no default filter comes back.
            mSubFilter = mFilterQueryList.get(0).aFinalQuery
        }
        getViewListByTab(passTabId, mPassObject, false)
        return mFilterQueryList
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = IntentIntegrator.parseActivityResult(resultCode, data)

        // Null contents means no code was read: either the scan was cancelled or the camera
        // permission was missing.
        if (result.contents == null) {
            if (result.originalIntent == null) {
                Log.d("MainActivity", "Cancelled scan")
            } else if (result.originalIntent.hasExtra("MISSING_CAMERA_PERMISSION")) {
                Log.d("MainActivity", "Cancelled scan due to missing camera permission")
            }
        } else {
            Log.d("Scanner_Data", result.contents)

            CallScanner(result.contents.toString())

        }
    }
    /**
     * Shared by the camera scan and the manual-entry dialog, so both search the list the same way.
     */
    fun CallScanner(aScannenValue: String){
        val passIdKey: String = mPassObject!!.internalName + "ID"
        val passRecordNameKey: String = mPassObject!!.internalName + "Name"
        // With no QR generator field configured, the field name is empty.
        val scannerFieldInternalName: String =
            if (mMobileView.qrCodeGeneratorFieldID!!.isNotEmpty())
                mDBHelper.getFieldInternalName("Field", mMobileView.qrCodeGeneratorFieldID.toString())
            else ""
        getViewListByTab(passTabId, mPassObject, false,true,scannerFieldInternalName, aScannenValue )
    }
    fun callEditFragment(
        dynamicSubGrorpList:LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> = LinkedHashMap(),
        dynamicList: ArrayList<HashMap<String, String>> =  ArrayList()
    ) {

        val aCurretTime: Long = (TKDateHelper().getCurrentTimeMillis())
        val passIdKey: String = mPassObject!!.internalName + "ID"
        val passRecordNameKey: String = mPassObject!!.internalName + "Name"
        // Ignore repeated taps within one second
        if (aCurretTime - mLastClickTime > 1 * 1000) {

            mLastClickTime = aCurretTime
            var passid = ""
            var passRecordName = ""

            // Sub-group rows take priority over dynamicList; only the first row of each group is
            // read, and the last group wins. An empty group would throw on it[0].
            if( dynamicSubGrorpList.isNotEmpty())
            {
                dynamicSubGrorpList.values.forEach {
                    // Keys are built from the module name, e.g. internalName "Contact" gives
                    // "ContactID" and "ContactName"; a missing key yields an empty string.
                    passid = if (it[0].containsKey(passIdKey)) it[0].getValue(passIdKey) ?: "" else ""

                    passRecordName =
                        if (it[0].containsKey(passRecordNameKey)) it[0].getValue(passRecordNameKey) ?: "" else ""
                }


            }
            else if( dynamicList.isNotEmpty())
            {
                passid = if (dynamicList[0].containsKey(passIdKey)) dynamicList[0][passIdKey] ?: "" else ""

                passRecordName =
                    if (dynamicList[0].containsKey(passRecordNameKey)) dynamicList[0][passRecordNameKey] ?: "" else ""

            }
            val uploadBundle = Bundle()

            uploadBundle.apply {
                putString("AssociatedMobileFormID", mMobileView.associatedMobileFormID)
                putString("AssociatedTabletFormID", mMobileView.associatedTabletFormID)
                putSerializable("pass_Module", mPassObject)
                putString("type", "1")
                putString("pass_id", passid)
                putString("pass_record_name", passRecordName)
                putString("Pass_tab", passTabId)
                putSerializable("Pass_mobile_view", mMobileView)
                putSerializable("EntityContext", mEntityContext)
                putSerializable("Task", aTaskContext)
                putBoolean("_FRom_SubGrid", aFromSubGRid)
            }

            val tkEditFormTabController = TkEditFormTabController()
            tkEditFormTabController.setonFormUpdateListener(
                this@TKDynamicList,
                passTabId,
                mPassObject
            )
            mFragmentManager.updateContent(tkEditFormTabController, "TkEditFormTabController", uploadBundle)
        }
    }
    interface OnDynamicListListener {
        fun onShowLocation(aShowLocationValue: String)
        fun onShowSearchIcon(aShowSearchIcon:String)
    }

    private fun showDialog(title: String){
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so it closes only through the OK button.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.bottom_sheet_edittext_view)
        val body = dialog.findViewById(R.id.search_value) as EditText

        val yesBtn = dialog.findViewById(R.id.txt_on_OK_btn) as TextView

        yesBtn.setOnClickListener {

            dialog.dismiss()
            CallScanner(body.text.toString())
        }
        dialog.show()

    }
    private fun clickListener() {
        mAddBusinessBTN?.setOnClickListener { view ->

            val aCurretTime: Long = (TKDateHelper().getCurrentTimeMillis())
            // Ignore repeated taps within one second
            if (aCurretTime - mLastClickTime > 1 * 1000) {
                mLastClickTime = aCurretTime
                val uploadBundle = Bundle()
                uploadBundle.apply {
                    putSerializable("pass_Module", mPassObject)
                    putString("type", "1")
                    putString("AssociatedMobileFormID", mMobileView.associatedMobileFormID)
                    putString("AssociatedTabletFormID", mMobileView.associatedTabletFormID)
                    putString("Pass_tab", passTabId)
                    putString("Task", aTaskContext)
                    putSerializable("Task Module", mTaskModule)
                    putString("pass_id", mPassID)
                    // The entity keys are added only when an entity context is set;
                    // "EntityContext" carries a fixed marker, not mEntityContext itself.
                    if (mEntityContext.length!=0)
                    {
                        putString("EntityContext","EntityContext")
                        putSerializable("EntityModule", mEntityModule)
                    }

                }


                var tkAddFormTabController: TkAddFormTabController =
                    TkAddFormTabController()
                tkAddFormTabController.setonFormUpdateListener(
                    this@TKDynamicList,
                    passTabId,
                    mPassObject
                )
                mFragmentManager.updateContent(
                    tkAddFormTabController,
                    "TkAddFormTabController",
                    uploadBundle
                )
            }

        }
        mQRScannerBTN?.setOnClickListener(
            {

                IntentIntegrator.forSupportFragment(this).initiateScan()

            }

        )
        mView!!.findViewById<Button>(R.id.btn_search).setOnClickListener {
            // Restart paging from the first record so the new filter is not applied at an old
            // offset.
            setOffset(0)

            // A fresh search drops any geo-location filter carried over from the tab controller.
            TKDynamicTabController.mGeoLocationFieldFilterDynamicList.clear()
            getFormValue()
          var mfilter_BTN = mView!!.findViewById<ImageView>(R.id.img_advace_filter)
            mfilter_BTN!!.setImageResource(R.drawable.ic_filtered_applied)
            mOnDynamicListListener!!.onShowSearchIcon("0")
            // The default filter's subquery is passed on so the advanced filter is combined with
            // it rather than replacing it.
            var subQuery = if(mFilterQueryList.isNotEmpty())mFilterQueryList.get(0).aSubquery else ""
            mSubFilter =mAdvanceFilterFunction.getFilterViewList(mobileViewListList[0], mPassObject!!.internalName!!,aSaveFilterList,subQuery)
            getViewListByTab(passTabId, mPassObject, true)
            // Saved with true here and false in clearList, marking whether the filter is applied.
            mTKHelper.toRetainFilterSearchSave(mContext,aSaveFilterList,mobileViewListList[0].mobileViewListID ?:"", true)

        }

        mView!!.findViewById<ImageView>(R.id.clear_scanner_IMG_Btn).setOnClickListener {
            clearList()
            mView!!.findViewById<ImageView>(R.id.clear_scanner_IMG_Btn).visibility = View.GONE
        }
        mView!!.findViewById<Button>(R.id.btn_clear).setOnClickListener {

            clearList()
        }


    }

    /**
     * Resets to the default filter, or to no filter when none was loaded, then reloads and clears
     * the saved search.
     */
    fun clearList(){
        mSubFilter =""
        var mfilter_BTN = mView!!.findViewById<ImageView>(R.id.img_advace_filter)
        mfilter_BTN!!.setImageResource(R.drawable.ic_filter)
        // "1" here and "0" after a search are the two states passed to the listener; it must be
        // set before this runs.
        mOnDynamicListListener!!.onShowSearchIcon("1")
        if(mFilterQueryList.isNotEmpty()) {
             mSubFilter = mFilterQueryList.get(0).aFinalQuery
        }
        getViewListByTab(passTabId, mPassObject, false)


        clearAll()
        mTKHelper.toRetainFilterSearchSave(mContext,aSaveFilterList,mobileViewListList[0].mobileViewListID ?:"", false)


    }

}
