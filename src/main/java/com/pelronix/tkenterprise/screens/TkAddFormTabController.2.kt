package com.pelronix.tkenterprise.screens

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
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
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.StripePaymentConfiguration
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.pojo.subgrid.SubgridFieldToCoreField
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKAutoTaskCreation
import com.pelronix.tkenterprise.utils.TKCopyModuleData
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.utils.qrcode.QRCodeCreation
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.stripe.android.paymentsheet.PaymentSheet
import java.util.ArrayList

import kotlin.Lazy

class TkAddFormTabController : Fragment(), videointerface, DisplaySaveDialog,
    HideTabFixedList, TKEditFormFragment.OnSaveData {

    private lateinit var mgProgressDialog: TKProgressDialog
    var mTabList = ArrayList<TKAddFormTab>()
    lateinit var mView: View
    var mCopyCatUniqueID = ""
    val mLogger = Logger()
    lateinit var mDBHelper: TKDbHelper
    lateinit var mActionBuilder: TKActionBuilder
    lateinit var mCopyModuleData: TKCopyModuleData
    private lateinit var mTKInsertHelper: TKInsertHelper
    var aTablet = false
    var mFilterFunction: TKFilterFunction? = null
    var mTKHelper = TKHelper()
    var aLocation: Location? = null
    var aSaveGeoCurrentLocation: MutableList<ActionBuilderSaveValue>? = null
    private lateinit var mSecurityRoleDelegate: Lazy<TKSecurityRole>
    private lateinit var mLocationDelegate: Lazy<TKLocation>
    var mAutoTaskCreation: TKAutoTaskCreation? = null
    /**
     * Resolved on first access. Reading it before mSecurityRoleDelegate is assigned throws.
     */
    val mSecurityRole: TKSecurityRole
        get() {
            return mSecurityRoleDelegate.value
        }
    val mLocation: TKLocation
        get() {
            return mLocationDelegate.value
        }
    var subgridFieldToCoreFieldList: ArrayList<SubgridFieldToCoreField> = ArrayList()
    var validationTabNo = 0
    var mFieldSize = 0
    var mMenuLink = false
    lateinit var mUTCTime: String
    lateinit var mCurrentUser: String
    var tabNumber = 0
    var tabID: String = ""
    var stripeAmountValue: String = ""
    var stripeTitleValue: String = ""
    lateinit var paymentSheet: PaymentSheet
    private var mStripeConfigurationList: MutableList<StripePaymentConfiguration>? = null
    lateinit var mFusedLocationClient: FusedLocationProviderClient
    var aQRCodecreation: QRCodeCreation? = null
    var mContext: Context? = null
    lateinit var mObjectModule: Module

    /**
     * These fields are shared by every instance. init() reassigns mFragmentManager and viewPager,
     * so they always refer to the most recently initialised screen.
     */
    companion object {
        private var CaptionArrayList = ArrayList<ImagesVideos>()
        private lateinit var mFragmentManager: TKFragmentManager
        private var viewPager: ViewPager? = null
        var mShowHtmlAlert = true
        fun getACommonArrayList(): ArrayList<ImagesVideos> {
            return CaptionArrayList
        }

        fun setACommonArrayList(captionArrayList: ArrayList<ImagesVideos>) {
            CaptionArrayList = captionArrayList
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // PaymentSheet is built in onCreate because the Stripe library registers its result
        // handling with the fragment. That registration has to happen before the fragment is
        // started.
        paymentSheet = TKStripePayment().initialisePaymentSheet(this as Fragment)

        // CaptionArrayList lives in the companion and outlives this fragment, so it is emptied
        // whenever a new instance is created.
        if (CaptionArrayList != null)
            CaptionArrayList?.clear()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_add_form_controller, container, false)

        mgProgressDialog = TKProgressDialog(requireActivity())

        return mView
    }

    @SuppressLint("UseRequireInsteadOfGet", "ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLogger.e("onViewCreated", "TKAddTabcontroller")

        // init() runs here rather than in onCreate because it needs mView and a non-null activity.
        init()

        activity?.let {
            val updatePageBackground = UIBuildingHelper(it)
            // The !! throws if the layout has no toolbar with this ID.
            val toolbar =
                this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!

            updatePageBackground.updateToolbarColor(toolbar)
        }

        activity?.let {
            val updatePageBackground = UIBuildingHelper(it)
            val mTabLayout =
                this.view?.findViewById<TabLayout>(R.id.form_tabs)!!
            updatePageBackground.updateTabLayoutColor(mTabLayout)
        }

        activity?.let {
            val updatePageBackground = UIBuildingHelper(it)
            updatePageBackground.updateFabBackgroundColor(
                this.view?.findViewById<FloatingActionButton>(
                    R.id.common_nav_save_fab
                )!!
            )
        }

        activity?.let {
            val updatePageBackground = UIBuildingHelper(it)
            updatePageBackground.updateFabBackgroundColor(
                this.view?.findViewById<FloatingActionButton>(
                    R.id.common_nav_payment_fab
                )!!
            )
        }

        activity?.let {
            val updatePageBackground = UIBuildingHelper(it)
            updatePageBackground.updateProgressbarColor(
                activity!!.findViewById<ProgressBar>(
                    R.id.fore_progressBar
                )
            )
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onResume() {
        super.onResume()
        activity?.let {
            val updatePageBackground = UIBuildingHelper(it)
            // Runs on every resume, so the status bar colour is applied again after returning from
            // another screen.
            updatePageBackground.updateStatusBarColor(it)
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun init() {

        // Reset on every open, so the HTML alert can show again even if an earlier screen turned
        // it off.
        mShowHtmlAlert = true;
        mFragmentManager = TKFragmentManager(activity!!)

        mDBHelper = TKDbHelper(activity!!)
        mFilterFunction = TKFilterFunction(activity!!)

        mContext = activity!!

        // mView is set in onCreateView, so this only works once the view has been inflated.
        viewPager = mView.findViewById<View>(R.id.form_viewpager) as ViewPager

        mTabList = ArrayList()
        setACommonArrayList(ArrayList())
        mActionBuilder = TKActionBuilder(activity!!)
        mTKInsertHelper = TKInsertHelper(mContext!!)
        mCopyModuleData = TKCopyModuleData(activity!!)
        mAutoTaskCreation = TKAutoTaskCreation(activity!!)
        aQRCodecreation = QRCodeCreation(mContext!!)
        // Taken from a resource flag, so it follows the resource qualifiers of the device.
        aTablet = this.resources.getBoolean(R.bool.isTablet)

        // Order matters: bundle values are read before the toolbar, tab index and pager are set
        // up, and the later steps use what they set.
        getBundleValue()
        setToolbar()
        setTabNumber()
        setupViewPager(viewPager!!)

        // This reads mObjectModule, so it has to run after getBundleValue(). If mObjectModule was
        // never assigned, the lateinit access throws. A null moduleID throws at the !!.
        mStripeConfigurationList = mDBHelper.getStripePaymentConfiguration(
            "StripePaymentConfiguration",
            mObjectModule.moduleID!!
        )

        // The payment button stays disabled while the amount or title field is not configured
        if (mStripeConfigurationList!!.size > 0) {
            // The checks below only ever disable the payment button and never re-enable it. One
            // entry with a bad field out of several is enough to turn it off. An empty list leaves
            // the button as the layout defines it.
            for (index in 0..mStripeConfigurationList!!.size - 1) {

                // A null, empty or all-zero amount field ID is treated the same way.
                if (mStripeConfigurationList!![index].paymentAmountFieldID.isNullOrEmpty()) {
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab)
                        .isClickable = false
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab)
                        .isEnabled = false
                } else if (mStripeConfigurationList!![index].paymentAmountFieldID
                        .equals("00000000-0000-0000-0000-000000000000")
                ) {
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab)
                        .isClickable = false
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab)
                        .isEnabled = false
                }

                if (mStripeConfigurationList!![index].paymentTitleFieldID.isNullOrEmpty()) {
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab)
                        .isClickable = false
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab)
                        .isEnabled = false
                } else if (mStripeConfigurationList!![index].paymentTitleFieldID.equals("00000000-0000-0000-0000-000000000000")) {
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab)
                        .isClickable = false
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab)
                        .isEnabled = false
                }

            }

        }

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext!!)


        clickListener()
    }

    private fun setTabNumber() {
        if (arguments != null && requireArguments().containsKey("_tabNumber")) {
            // Arguments carry a 1-based tab number, converted here to a 0-based index (for example
            // "_tabNumber" 3 gives 2). Without the key, tabNumber stays 0, the first tab.
            tabNumber = requireArguments().getInt("_tabNumber") - 1
        }
    }

}
