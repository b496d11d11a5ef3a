package com.pelronix.tkenterprise.screens

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.SubListArray
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.floatingactionbutton.FloatingActionButton

// Fragment that shows the lookup values of a dynamic form field.
class TKDynamicLookupList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener, onFormUpdatedAndEditListener {
    lateinit var aField: Field
    var aSimpleListTotalCount = 0
    var aTaskCommonVal: ArrayList<CommonSaveValue>? = null
    var aType: Int? = null
    var isFromSubGrid = false
    var isTask: Boolean = false
    var mActivity: FragmentActivity? = null
    var mLocalBroadcastManager: LocalBroadcastManager? = null
    var mLocation: TKLocation? = null
    lateinit var mMobileView: MobileView
    lateinit var mMobileViewTab: MobileViewTab
    lateinit var mPassObject: Module
    var orderbyFiledType: Field? = null
    var selected_value: LookUpPassData? = null
    var sortaDisplayType: Field? = null
    private var mTicketPassID = ""
    private lateinit var mModuleName: String
    private lateinit var mModuleID: String
    var listofTitleList: ArrayList<ListValue> = ArrayList()
    val passedDateKey: String
    val tabId: String
    var passTabId = ""
    var sortFieldName = ""
    var sortDisplayFieldName = ""
    var orderbyFieldName = ""
    var sortASC = ""
    var sortField = ""
    var mPassID = ""
    var mPassScreen = ""
    val mIntentFilter = IntentFilter()
    var IsMultiSelect = ""
    var mGlobalSubchild: ArrayList<SubListArray> = ArrayList()
    var mLookupList: ArrayList<FiledLookUp> = ArrayList()
    var mCommonFormValue: ArrayList<CommonSaveValue> = ArrayList()
    var aSaveFilterList: ArrayList<CommonSaveValue> = ArrayList()
    var mSubFilter = ""
    val aUnCAtArray: ArrayList<LinkedHashMap<String, String>> = ArrayList()
    val isFromSubGridKey: String
    var mActionbuilderID = ""
    var mFilterID = ""
    var mFilterHashmap: HashMap<String, CommonSaveValue> = HashMap()
    val mTKHelper = TKHelper()
    var mBroadcastReceiver: BroadcastReceiver
    var mBroadcastReceiverForSubgrid: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = activity!!
    }

    //Initialize the view values
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dynamic_lookup_list, container, false)
        setHasOptionsMenu(true)
        // mActivity was set in onCreate, which runs before onCreateView, so the assertion holds
        // here.
        mLocation = TKLocation(mActivity!!)

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext)
        mIntentFilter.addAction("com.pelronix.tkenterprise.project.action.lookup_full")
        mLocalBroadcastManager!!.registerReceiver(mBroadcastReceiver, mIntentFilter)

        mIntentFilter.addAction(Utility.actionFilterSubgrid)
        mLocalBroadcastManager!!.registerReceiver(mBroadcastReceiverForSubgrid, mIntentFilter)

        init(mView)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs after onCreateView has returned the inflated layout, so this.view is
        // set when the toolbar and button are looked up.
        UIBuildingHelper(mContext).updateToolbarColor(this.view?.findViewById<View>(R.id.common_toolbar_nav) as Toolbar)
        UIBuildingHelper(mContext).updateFabBackgroundColor(this.view?.findViewById<View>(R.id.action_done_btn) as FloatingActionButton)
    }

    /**
     * With no arguments nothing is read, so the lateinit fields stay uninitialised and any later
     * read of them throws.
     */
    private fun getBundleValue() {
        if (arguments != null) {
            val aBundle = arguments
            mMobileView = MobileView()

            // Only the presence of "SCREEN" is tested, never its value. This branch takes the form
            // IDs directly and leaves aField, aType and the selection unset.
            if (aBundle!!.containsKey("SCREEN")) {
                mPassObject = aBundle.getSerializable("pass_Module") as Module
                mModuleName = mPassObject.moduleName ?: ""
                mModuleID = mPassObject.moduleID ?: ""
                mMobileView!!.setAssociatedMobileFormID(aBundle.getString("AssociatedMobileFormID") as String)
                mMobileView!!.setAssociatedTabletFormID("")


                if (aBundle.containsKey("Pass_tab")) {
                    passTabId = aBundle.getString("Pass_tab") as String
                }
                mMobileViewTab = aBundle.getSerializable("mobile_view_tab") as MobileViewTab
            } else {
                mPassObject = aBundle.getSerializable("pass_Module") as Module
                listofTitleList = aBundle.getSerializable(passedDateKey) as ArrayList<ListValue>
                //Toolbar Title Change
                (activity as TKMainActivity).setHeaderTitle(mPassObject.moduleName ?: "")
                mModuleName = mPassObject!!.moduleName ?: ""
                mModuleID = mPassObject!!.moduleID ?: ""
                mMobileView = aBundle.getSerializable("pass_form") as MobileView
                passTabId = aBundle.getString(tabId) as String
                mPassID = aBundle.getString("pass_id") as String
                mPassScreen = aBundle.getString("pass_screen") as String

                aField = aBundle.getSerializable("Field") as Field
                // getInt returns 0 when "Type" is absent, so aType is never null after this line
                // and the null check below always passes.
                aType = aBundle.getInt("Type")
                // A bundle without "multi_select" throws here, as do the other non-null string
                // casts in this branch.
                IsMultiSelect = aBundle.getString("multi_select")!!

                mMobileViewTab = aBundle.getSerializable("mobile_view_tab") as MobileViewTab

                // Only Type 1 reads "Look_up_pass_value", so selected_value stays null for every
                // other type.
                if (aType != null && aType == 1) {
                    selected_value = aBundle.getSerializable("Look_up_pass_value") as LookUpPassData
                }
            }

            // Both bundle shapes must carry "ticket_pass_id", "mLookupList", "CommonForm" and the
            // sub-grid flag, because each cast below fails on a missing value.
            mTicketPassID = aBundle.getString("ticket_pass_id") as String

            mLookupList = aBundle.getSerializable("mLookupList") as ArrayList<FiledLookUp>
            mCommonFormValue = aBundle.getSerializable("CommonForm") as ArrayList<CommonSaveValue>


            // A missing flag fails this cast instead of defaulting to false.
            isFromSubGrid = aBundle.getSerializable(isFromSubGridKey) as Boolean

            // Runs only after every bundle value has been assigned, and never when arguments is
            // null.
            taskModule()
        }
    }

}
