package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.TKBatchProcessAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.FilterQueryList
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.webservice.CommonValues
import com.pelronix.tkenterprise.webservice.DBCommonValues
import com.google.android.material.floatingactionbutton.FloatingActionButton

class TKDynamicList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener,
    onFormUpdatedAndEditListener, TKBatchProcessAdapter.OnBatchListener {

    private var mView: View? = null
    private var mTabCount = 0
    private var aCurrentTabCount = 0
    var aSimpleListTotalCount = 0
    var isTask = false
    val aUnCAtArray = ArrayList<LinkedHashMap<String, String>>()
    var isFormContext = false
    private var mAddBusinessBTN: FloatingActionButton? = null
    private var mQRScannerBTN: FloatingActionButton? = null
    var mActivity: FragmentActivity? = null
    private var mTextLableName: TextView? = null
    private var mRichTextView: String? = null
    private var mMenuLink = false
    private var mQRMenuLink = false
    private var mTaskModule: Module? = null
    private var mEntityModule: Module? = null
    var mOnDynamicListListener: OnDynamicListListener? = null
    var mMultiSelect = false
    private var aFromSubGRid = false
    private val tabId = ""
    var runnable: Runnable? = null

    var mFilterID: String = ""
    var mActionbuilderID: String = ""
    var mActionBilderFromLoad: ArrayList<ActionBuilderSaveValue>? = null
    var mEntityContext: String = ""
    var aTaskContext: String = ""
    var mFilterQueryList: ArrayList<FilterQueryList> = ArrayList()
    var aSaveFilterList: ArrayList<CommonSaveValue> = ArrayList()
    var mFilterHashmap: HashMap<String, CommonSaveValue> = HashMap()
    var mShowAdd: String = ""
    var mSubFilter: String = ""
    private var mFromModule: Module = Module()
    private var mLocation: TKLocation? = null
    private var mModuleName: String = ""
    private var mModuleID: String = ""
    private var passTabId: String = ""
    private var mPassID: String = ""
    var mPassScreen: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = requireActivity()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.screen_business_list, container, false)
        setHasOptionsMenu(true)

        // onCreate runs before onCreateView, so mActivity is already set here.
        mLocation = TKLocation(mActivity!!)
        return mView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the parent fragment does not implement the listener, the cast fails, the error is
            // only logged, and the listener keeps its previous value.
            mOnDynamicListListener = parentFragment as OnDynamicListListener?
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(mView!!)
    }

    private fun getBundleValue() {
        // The button logic after this block still reads mPassObject and mMobileView, so they must
        // already hold values when the fragment has no arguments.
        if (arguments != null) {
            val mBundle = requireArguments()
            mMobileView = MobileView()
            mTabCount = mBundle.getInt("TabCount", 0)
            aCurrentTabCount = mBundle.getInt("CurrentTabCount", 0)
            if (mBundle.containsKey("RichTextView")) {
                mRichTextView = mBundle.getString("RichTextView") as String
            }
            // With "SCREEN", only the form ID comes from the bundle and the tablet form ID is
            // cleared. Without it, the whole MobileView is passed in.
            if (mBundle.containsKey("SCREEN")) {
                mPassObject = mBundle.getSerializable("pass_Module") as Module
                mModuleName = mPassObject.moduleName ?: ""
                // This writes the shared module name, but only on the "SCREEN" path.
                DBCommonValues.mModule_Name = mModuleName
                mModuleID = mPassObject.moduleID ?: ""
                // Keys read with "as String" are required in this branch. A missing key returns
                // null and the cast throws.
                mMobileView.associatedMobileFormID = mBundle.getString("AssociatedMobileFormID") as String
                mMobileView.associatedTabletFormID = ""
                mPassScreen = mBundle.getString("pass_screen") as String
                if (mBundle.containsKey("Pass_tab")) {
                    passTabId = mBundle.getString("Pass_tab") as String
                }
                this.mMobileViewTab = mBundle.getSerializable("mobile_view_tab") as MobileViewTab
            } else {
                mPassObject = mBundle.getSerializable("pass_Module") as Module
                (activity as TKMainActivity).headerTitle = mPassObject.moduleName ?: ""
                mModuleName = mPassObject.moduleName ?: ""
                mModuleID = mPassObject.moduleID ?: ""
                mMobileView = mBundle.getSerializable("pass_form") as MobileView
                passTabId = mBundle.getString(tabId) as String
                mPassID = mBundle.getString("pass_id") as String
                mPassScreen = mBundle.getString("pass_screen") as String
                aTaskContext = mBundle.getString("Task") as String
                mEntityContext = mBundle.getString("EntityContext") as String
                this.mMobileViewTab = mBundle.getSerializable("mobile_view_tab") as MobileViewTab


                // Context modules are read only when their marker strings match, so the keys may
                // be absent otherwise.
                if (aTaskContext == "Task") {
                    mTaskModule = mBundle.getSerializable("Task Module") as Module
                }
                if (mEntityContext == "EntityContext") {
                    mEntityModule = mBundle.getSerializable("EntityModule") as Module
                }
            }
            if (mBundle.containsKey("MENULINK")) {
                mMenuLink = mBundle.getBoolean("MENULINK")
            }
            if (mBundle.containsKey("QRMenuLink")) {
                mQRMenuLink = mBundle.getBoolean("QRMenuLink")
            }
            // getBoolean returns false when the key is missing.
            aFromSubGRid = mBundle.getBoolean("_FRom_SubGrid")
            // A non-empty pass screen means the list is shown inside a form. The label shows the
            // business name looked up by screen and ID.
            if (mPassScreen != "") {
                isFormContext = true
                // The label is set through a safe call, so these updates are skipped silently
                // while mTextLableName is null.
                mTextLableName?.visibility = View.VISIBLE
                val mName =
                    mDBHelper.getBusinessName(mPassScreen, mPassID)
                mFromModule = mBundle.getSerializable("from_Module") as Module
                mTextLableName?.text = mName
                if (mRichTextView != "") {
                    mTextLableName?.visibility = View.GONE
                }
            } else {
                isFormContext = false
                mTextLableName?.visibility = View.GONE
            }
        }
        // Decide whether the add button is offered for this list
        if (!mModuleID.equals("15100000-0000-0000-0000-151000000017", ignoreCase = true) && !mPassObject.internalName.equals(
                "BlockedSenders",
                ignoreCase = true
            ) &&
            !mPassObject.internalName.equals("RotaAttendance", ignoreCase = true) &&
            mMobileView.isViewOnly != "1"
        ) {
            // A user whose type matches this id gets the add button without any form role check.
            if (TKHelper().currentUserType.equals(
                    "11100000-0000-0000-0000-111000000002",
                    ignoreCase = true
                )
            ) {
                // Both floating buttons must be bound before this code runs, because the non-null
                // assertions throw otherwise.
                mAddBusinessBTN!!.show()
            } else {
                var aFormRole = false
                // Menu-linked lists check the role against the menu ID, and all others against the
                // module ID.
                aFormRole = if (mMenuLink) {
                    TKSecurityRole(
                        requireActivity()
                    )
                        .setFormRole(
                            mPassObject.menuID, "1"
                        )
                } else {
                    TKSecurityRole(
                        requireActivity()
                    )
                        .setFormRole(
                            mModuleID, "1"
                        )
                }
                if (aFormRole) {
                    mAddBusinessBTN!!.show()
                } else {
                    mAddBusinessBTN!!.hide()
                }
            }
        } else {
            mAddBusinessBTN!!.hide()
        }
        // This check runs after the role decision on purpose, so a rich text view hides the add
        // button even when the role check showed it.
        if (mRichTextView != "") {
            mAddBusinessBTN!!.hide()
        }
        // The QR button and its container layout are toggled together, so the layout never shows
        // without the button.
        if (mMobileView.isQRScannerShow == "1") {
            mQRScannerBTN!!.show()
            mView!!.findViewById<FrameLayout>(R.id.scanner_QR_fab_btn_LAY).visibility = View.VISIBLE
        } else {
            mQRScannerBTN!!.hide()
            mView!!.findViewById<FrameLayout>(R.id.scanner_QR_fab_btn_LAY).visibility = View.GONE
        }



    }

    interface OnDynamicListListener {
        fun onShowSearchIcon(aShowSearchIcon: String)
        fun onShowLocation(aShowLocationValue: String)
    }
}
