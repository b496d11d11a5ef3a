package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.TKStripePayment
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.StripePaymentConfiguration
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.utils.TKAutoTaskCreation
import com.pelronix.tkenterprise.utils.TKCopyModuleData
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.utils.qrcode.QRCodeCreation
import com.google.android.gms.location.LocationServices
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.stripe.android.paymentsheet.PaymentSheet
import java.util.ArrayList
import java.util.HashMap

class TkEditFormTabController : Fragment(), videointerface, TKEditFormFragment.OnSaveData,
    DisplaySaveDialog, HideTabFixedList {
    private var mContext: Context? = null
    lateinit var mQRCodecreation: QRCodeCreation
    var mFilterFunction: TKFilterFunction? = null
    private var tabLayout: TabLayout? = null
    var dialogAlert: Dialog? = null
    private var mTKInsertHelper: TKInsertHelper? = null
    private var mgProgressDialog: TKProgressDialog? = null
    private var tabNumber = 0
    private var mModule: Module? = null
    private var mStripeConfigurationList: List<StripePaymentConfiguration>? = null
    private var mPassMobileView: MobileView? = null
    private var mFormID: String? = ""
    private var mTabletID: String? = ""
    private var mPassTabId: String? = ""
    private var mIsLibrary: String? = ""
    private var aListItem: HashMap<String, String> = HashMap()
    private var mRecordID: String? = ""
    private var mLibRecordID: String = ""
    private var mLibModuleID: String = ""
    private var mAllowDocument: String? = ""
    private var aTablet: Boolean = false

    private var mEntityContext: String? = ""

    private var aNotificationFrom: Boolean = false
    private var mMenuLink: Boolean = false
    private var mContextBool: Boolean = false

    var tabID: String = ""
    lateinit var paymentSheet: PaymentSheet
    private var mTaskContext: String? = ""
    var stripeAmountValue: String = ""
    var stripeTitleValue: String = ""
    var paymentStatus: String = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_add_form_controller, container, false)
        mgProgressDialog= TKProgressDialog(requireActivity())
        // SubgridSize lives in the companion and is shared by every instance, so each new view
        // starts it again from 0.
        SubgridSize = 0
        mViews = mView
        return mView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        print("TkEditFormTabController onCreated")
        // The sheet is built in onCreate because a PaymentSheet registers for an activity result,
        // and a fragment may only do that before it is started.
        paymentSheet = TKStripePayment().initialisePaymentSheet(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            UIBuildingHelper(it).updateFabBackgroundColor(
                view.findViewById<FloatingActionButton>(R.id.common_nav_save_fab)
            )
        }
        activity?.let {
            UIBuildingHelper(it).updateFabBackgroundColor(view.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab))
        }
        activity?.let {
            UIBuildingHelper(it).updateToolbarColor(
                view.findViewById<Toolbar>(R.id.common_toolbar_nav))
        }
        activity?.let { UIBuildingHelper(it).updateTabLayoutColor(view.findViewById<TabLayout>(R.id.form_tabs)) }
        activity?.let {
            // The progress bar is looked up in the activity's layout, not in this fragment's view.
            UIBuildingHelper(it).updateProgressbarColor(requireActivity().findViewById<ProgressBar>(
                R.id.fore_progressBar))
        }
        init()
    }

    private fun init() {
        // The flag is shared across instances, so each init turns it back on.
        mShowHtmlAlert = true
        mTKInsertHelper = TKInsertHelper(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        mDBHelper = TKDbHelper(requireActivity())
        mContext = requireActivity()
        viewPager = mView.findViewById<View>(R.id.form_viewpager) as ViewPager
        tabLayout = mView.findViewById<View>(R.id.form_tabs) as TabLayout
        mCopyModuleData = TKCopyModuleData(requireActivity())
        mAutoTaskCreation = TKAutoTaskCreation(requireActivity())
        // mContext was assigned from requireActivity above, so `!!` holds here.
        mQRCodecreation = QRCodeCreation(mContext!!)
        mTabList = ArrayList()
        aCommonEditArrayList = ArrayList()
        aFixedListArrayList = ArrayList()
        mActionBuilder = TKActionBuilder(requireActivity())
        aTablet = resources.getBoolean(R.bool.isTablet)

        // Order matters: getBundleValue fills aObjectModule, mPassId and mType, which the view
        // pager, the Stripe lookup and getCurrentItem below read.
        getBundleValue()
        setTabNumber()
        setupViewPager(viewPager!!)
        setToolbar()
        mStripeConfigurationList =
            mDBHelper.getStripePaymentConfiguration("StripePaymentConfiguration", aObjectModule.moduleID!!)
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext!!)
        mFilterFunction = TKFilterFunction(mContext!!)
        aListItem =
            mDBHelper.getCurrentItem(aObjectModule.internalName, mPassId, mType)
        // The key is matched ignoring case. If more than one entry matches, the last one iterated
        // sets paymentStatus.
        for ((key, value) in aListItem) {
            if (key.equals("StripePaymentStatus", ignoreCase = true)) {
                paymentStatus = value
                // Dim the payment button once a payment status of 1 or 2 is stored
                if (paymentStatus.equals("1", ignoreCase = true) || paymentStatus.equals("2", ignoreCase = true)) {
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).alpha = 0.5f
                }
            }
        }
        clickListener()
    }


    private fun setTabNumber() {
        if (arguments != null) {
            if (requireArguments().containsKey("_tabNumber")) {
                // "_tabNumber" is 1-based and tabNumber is 0-based, so 3 selects index 2. If the
                // key is missing, tabNumber stays 0.
                tabNumber = requireArguments().getInt("_tabNumber") - 1
            }
        }
    }

    private fun getBundleValue() {
        // Every `!!` and cast below can throw. The catch then skips the remaining keys: fields
        // already read keep their values, and later ones keep their defaults.
        try {
            // This is reset first, so a failed read leaves a blank Module rather than the previous
            // instance's.
            aObjectModule = Module()
            mPassMobileView = MobileView()
            if (arguments != null) {
                mType = requireArguments().getString("type")!!
                aObjectModule = requireArguments().getSerializable("pass_Module") as Module
                mPassId = requireArguments().getString("pass_id")!!
                mFormID = requireArguments().getString("AssociatedMobileFormID")!!
                mTabletID = requireArguments().getString("AssociatedTabletFormID")!!
                if (requireArguments().containsKey("Pass_tab")) {
                    tabID = requireArguments().getString("Pass_tab")!!
                }
                if (requireArguments().containsKey("MENULINK")) {
                    mMenuLink = requireArguments().getBoolean("MENULINK")
                }
                if (requireArguments().containsKey("_tabNumber")) {
                    tabNumber = requireArguments().getInt("_tabNumber") - 1
                }
                if (requireArguments().containsKey("pass_record_name")) {
                    mPassName = requireArguments().getString("pass_record_name")!!
                }
                if (arguments!!.containsKey("Pass_mobile_view")) {
                    // This reads "Pass_tab" under the "Pass_mobile_view" check, so the bundle must
                    // carry both. Otherwise the `!!` aborts the rest of the reads.
                    mPassTabId = requireArguments().getString("Pass_tab")!!
                    mPassMobileView = requireArguments().getSerializable("Pass_mobile_view") as MobileView
                }
                if (arguments!!.containsKey("IsLibrary")) {
                    mIsLibrary = arguments!!.getString("IsLibrary")!!
                }
                // A "Document" key requires "from_Module" and "business_ID" in the same bundle.
                if (requireArguments().containsKey("Document")) {
                    mModule = requireArguments().getSerializable("from_Module") as Module
                    mRecordID = requireArguments().getString("business_ID")!!
                    mAllowDocument = requireArguments().getString("Document")!!
                }
                if (requireArguments().containsKey("RecordID")) {
                    // Unlike the keys above, a missing "ModuleID" falls back to "" instead of
                    // throwing.
                    mLibRecordID = requireArguments().getString("RecordID") ?: ""
                    mLibModuleID = requireArguments().getString("ModuleID") ?: ""
                }
                if (requireArguments().containsKey("FROM")) {
                    aNotificationFrom = requireArguments().getBoolean("FROM")
                }
                if (requireArguments().containsKey("Task")) {
                    mTaskContext = requireArguments().getString("Task") as String
                }
                // Only the key's presence counts; its value is never read.
                if (requireArguments().containsKey("_FRom_SubGrid")) {
                    mContextBool = true
                }

                if (requireArguments().containsKey("EntityContext")) {
                    mEntityContext = requireArguments().getString("EntityContext") as String
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These fields outlive any single fragment and are shared by all instances. viewPager keeps
     * the view from the most recent init.
     */
    companion object {
        private var mFragmentManager: TKFragmentManager? = null
        private var mShowHtmlAlert: Boolean = true
        private var SubgridSize:Int=0
        private var viewPager:ViewPager?=null
    }

}
