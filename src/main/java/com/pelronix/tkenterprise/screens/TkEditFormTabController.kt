/*
 * Edits one module record in a tabbed form, writes it back to its local table and, for a check-in
 * or Stripe payment, posts it to the server. A background task loads the form's tabs, sections and
 * fields, and each tab gets a TKEditFormFragment in a ViewPager. A save runs off the main thread:
 * tab values are collected, validated and adjusted by action builders, one UPDATE runs, and audit,
 * attachment, QR and auto-task steps follow. The toolbar title opens a context menu built from
 * database rows. Companion state is shared with the tabs and every instance of this screen.
 */
package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Context
import android.location.Location
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKViewHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.MobileForm
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.ModuleFormActionAuditLogs
import com.pelronix.tkenterprise.pojo.StripePaymentConfiguration
import com.pelronix.tkenterprise.pojo.TKAddFormTab
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.pojo.subgrid.SubgridFieldToCoreField
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKAutoTaskCreation
import com.pelronix.tkenterprise.utils.TKCopyModuleData
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.utils.qrcode.QRCodeCreation
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.stripe.android.paymentsheet.PaymentSheet
import java.io.File
import android.os.Bundle
import android.widget.Toast
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.TKStripePayment
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.Module
import com.google.android.gms.location.LocationServices
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.ArrayList
import java.util.HashMap
import android.content.ClipData
import android.content.ClipboardManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.pojo.ContextMenu
import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.Utility
import com.google.gson.Gson
import com.pelronix.tkenterprise.pojo.Filter
import com.pelronix.tkenterprise.pojo.Settings
import android.app.AlertDialog
import android.graphics.drawable.GradientDrawable
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.annotation.SuppressLint
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import com.pelronix.tkenterprise.screens.checklist.TKCheckListFragment
import com.pelronix.tkenterprise.screens.checklist.TKViewCheckListFragment
import java.io.Serializable
import android.content.DialogInterface
import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.pelronix.tkenterprise.utils.subgridtocorefield.SubGridToCoreFieldMapping
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.MobileFormSection
import com.pelronix.tkenterprise.pojo.sitesettings.TKCareplanSettings
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.pojo.TKPostDataResponse
import com.pelronix.tkenterprise.pojo.taptosave.FieldToggleSaveResult
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.gson.JsonObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.os.AsyncTask
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.appcompat.widget.AppCompatTextView
import com.pelronix.tkenterprise.utils.CoRoutineAsyncTask

/**
 * Hosts the edit tabs and answers their callbacks: onTaskCompleted once attachments have been
 * processed, OnSave when a tab asks for a check-in save, displaySaveDialog for a tap-to-save
 * switch, and hideTabFixedList, showTabFixedList and displayAllTabs when a fixed list value hides
 * or reveals tabs.
 */
class TkEditFormTabController : Fragment(), videointerface, TKEditFormFragment.OnSaveData,
    DisplaySaveDialog, HideTabFixedList {
    lateinit var mView: View
    lateinit var mTabList: ArrayList<TKAddFormTab>
    lateinit var mAutoTaskCreation: TKAutoTaskCreation
    lateinit var mFragmentList: ArrayList<Fragment>
    lateinit var adapter: ViewPagerAdapter
    /**
     * Outcome of the last validation. checkValidation and checkMinAndMaxValidation set it false on
     * the first invalid value. It goes back to true only at the end of a loop pass that reaches
     * the general field checks. insertFormDetail and insertIntoDB write nothing while it is false.
     */
    var abool = true
    var mFormID = ""
    var mFormName = ""
    /**
     * Tablet form ID from AssociatedTabletFormID. On a tablet it replaces mFormID when loading the
     * form and its tabs, provided it is not empty. setSaveButton follows the same rule when it
     * reads the floating button flag.
     */
    var mTabletID = ""
    private var mPassTabId = ""
    /**
     * Value of the required type argument. It is handed to every tab, and it is the third argument
     * of getCurrentItem whenever the stored row is read.
     */
    lateinit var mType: String
    /**
     * Set through setonFormUpdateListener together with mPassObject. The update listener is called
     * only when this is not blank and mPassObject is not null.
     */
    var passTabId: String? = ""
    var attachmentList = ArrayList<MobileLibraries>()
    /**
     * Stored row of the record as a map of column name to value: the first row from
     * getCurrentItem, or an empty map when there is none. init reads StripePaymentStatus from it.
     */
    var aListItem = HashMap<String, String>()
    /**
     * Parent module, read from from_Module when the Document argument is present. When
     * mAllowDocument equals AllowDocument, its moduleID is written into the ModuleID column on
     * save.
     */
    private var mModule: com.pelronix.tkenterprise.pojo.Module? = null
    /**
     * IsLibrary argument, passed to every tab. When it is 1, the tabs also receive mLibRecordID
     * and mLibModuleID as RecordID and ModuleID.
     */
    private var mIsLibrary = ""
    private var mAllowDocument = ""
    var mPassObject: com.pelronix.tkenterprise.pojo.Module? = null
    private var mPassMobileView: MobileView? = null
    var mContext: Context? = null
    /**
     * Parent record ID from business_ID, read together with mModule. In the document case of
     * insertIntoDB it replaces the value of the RecordID column.
     */
    private var mRecordID = ""
    private var mLibRecordID = ""
    private var mLibModuleID = ""
    /**
     * EntityContext and Task arguments, forwarded unchanged to every tab. Both are empty when the
     * argument is absent.
     */
    var mEntityContext = ""
    var mTaskContext = ""
    /**
     * Applies the copy-data filters in the finishing steps after a save. It is built in init.
     */
    lateinit var mCopyModuleData: TKCopyModuleData
    /**
     * Form loaded by the background task and assigned in its onPostExecute. It is null until then,
     * and while it is null the subgrid to core field mapping steps are skipped.
     */
    private var aMobileForm: MobileForm? = null
    lateinit var mUTCTime: String
    /**
     * Evaluates the Stripe configuration's filter while a payment save is being validated. It is
     * created in init, after the arguments are read.
     */
    private var mFilterFunction: TKFilterFunction? = null
    /**
     * Save-time actions that write the current location into a GeoLocation field.
     * insertFormValuesIntoDB rebuilds the list on each save. It keeps its earlier value when the
     * device is offline, lacks location permission or has location turned off.
     */
    var aSaveGeoCurrentLocation: List<ActionBuilderSaveValue>? = null
    lateinit var mPassId: String
    lateinit var mPassName: String
    /**
     * True when the screen was opened from a subgrid or has opened a context view. onResume then
     * copies back the edited values kept in the activity's back-stack map.
     */
    var mContextBool = false
    /**
     * Passed to each tab as the ContextMenu argument.
     */
    var mShowContextMenu = false
    var aTablet = false
    /**
     * Set when any loaded field has the internal name AssignedTo. For the fixed user type,
     * showCategoryMenu uses it to decide whether Checklists is offered while checklist execution
     * is off.
     */
    var mAssignedToFieldAvailable = false
    lateinit var mCurrentUser: String
    /**
     * Position of the last selected tab. onTabSelected sets it and getCurrentFragment reads it.
     */
    var aPage = 0
    private val mFragmentTitleList = ArrayList<String>()
    /**
     * Pages taken out by removeFragment, with their titles and former positions.
     * addFragmentPosition takes a page and its title back out of these lists.
     */
    var mRemovedFragmentList = ArrayList<Fragment>()
    private var mRemovedFragmentTitleList = ArrayList<String>()
    private var mRemovedFragmentPositionList = ArrayList<Int>()
    lateinit var aObjectModule: com.pelronix.tkenterprise.pojo.Module
    lateinit var mDBHelper: TKDbHelper
    /**
     * Stripe configuration rows of this module, read in init. If a payment save finds none,
     * validation refuses the payment.
     */
    private var mStripeConfigurationList: List<StripePaymentConfiguration>? = null
    lateinit var mActionBuilder: TKActionBuilder
    /**
     * Fragment back-stack depth, read on resume and on leaving. It is the key under which the
     * edited values are kept in the activity's back-stack map.
     */
    var mBackstackCount = 0
    /**
     * Inserts audit log rows. It is created in init, so time-in-queue audit rows can only be
     * written after init has run.
     */
    private var mTKInsertHelper: TKInsertHelper? = null
    /**
     * TimeinQueue actions of this form, found on the last save. For every value they watch,
     * insertIntoDB writes or updates an audit log row.
     */
    var aTimeInQueue: List<ActionBuilderSaveValue>? = null
    /**
     * Branded message dialog from showBackAlert. It is kept so that a second call can dismiss the
     * first dialog before showing a new one.
     */
    private var dialogAlert: Dialog? = null
    /**
     * Saving dialog shown by MainSaveAsyncTask. It is created in onCreateView, because it needs
     * the activity.
     */
    private lateinit var mgProgressDialog: TKProgressDialog
    lateinit var mFusedLocationClient: FusedLocationProviderClient
    /**
     * Last known location read during a save, or null. Only a non-null value is written into
     * GeoLocation fields.
     */
    var aLocation: Location? = null
    /**
     * Mode of the current save. The payment button sets ispayment and OnSave sets isCheckin; the
     * plain save buttons clear both. Either mode makes insertIntoDB post the record to the server,
     * the payment mode only when the module enables Stripe.
     */
    var ispayment = false
    private var isCheckin = false
    lateinit var paymentSheet: PaymentSheet
    /**
     * FROM argument. When it is true, onClickBack only pops the screen and leaves the shared
     * values and the back-stack map entry in place.
     */
    private var aNotificationFrom = false
    /**
     * MENULINK argument. For a menu link, the security role is checked against the menu ID, the
     * drawer opens after saving, and onResume restores values at any back-stack depth.
     */
    private var mMenuLink: Boolean = false
    private var tabLayout: TabLayout? = null
    /**
     * Zero-based tab to show first. The _tabNumber argument is one-based, so 3 selects index 2
     * once setTabView builds the pager.
     */
    private var tabNumber: Int = 0
    /**
     * Number of active, not deleted subgrid fields found in single-column sections while loading.
     * It is handed to every tab as SubgridSize.
     */
    var aSubgridSize = 0
    lateinit var mQRCodecreation: QRCodeCreation
    var onFormUpdatedAndEditListener: onFormUpdatedAndEditListener? = null
    val mLogger = Logger()
    /**
     * Subgrid to core field pairs gathered from every tab on each save. In the finishing steps
     * they are copied into the core fields of the record.
     */
    var subgridFieldToCoreFieldList = ArrayList<SubgridFieldToCoreField>()
    // Created on first use, so mContext must be set by then
    val mLocation: TKLocation by lazy { TKLocation(mContext!!) }
    val mTKHelper = TKHelper()
    var tabID = ""
    /**
     * Payment amount and title, taken from the fields mapped in the Stripe configuration during
     * validation. The title stays Stripe when no title field matches.
     */
    var stripeAmountValue = ""
    var stripeTitleValue = "Stripe"
    /**
     * StripePaymentStatus of the stored row. With 1 or 2 the payment button is dimmed, and tapping
     * it shows the payment_initiated or payment_success alert instead of starting a new payment.
     */
    var paymentStatus = "0"
    var mModuleFormActionAuditLogs = ArrayList<ModuleFormActionAuditLogs>()
    /**
     * updateAttachmentintoDb passes this screen as the callback to editCompressImageVideo. Here
     * the processed attachments are stored in the MobileLibraries table and the success alert,
     * which leaves the screen when confirmed, is shown.
     */
    override fun onTaskCompleted(attachmentList: ArrayList<MobileLibraries>) {
        mDBHelper.insertMobileLibraries(attachmentList)
        Log.e("Test","" + attachmentList.size)
        showBackAlert("Updated successfully ")
    }
    /**
     * Inflates the screen and publishes the view through the companion mViews. It also resets the
     * subgrid counter kept in the companion for the new screen.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_add_form_controller, container, false)
        // The saving dialog is built here because it needs the activity, and MainSaveAsyncTask
        // shows it later.
        mgProgressDialog= TKProgressDialog(requireActivity())
        SubgridSize = 0
        mViews = mView
        return mView
    }
    /**
     * The Stripe PaymentSheet is created here, before any view exists. It is handed to
     * startCheckout once a payment save has been posted successfully.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        print("TkEditFormTabController onCreated")
        paymentSheet = TKStripePayment().initialisePaymentSheet(this)
    }
    /**
     * Tints the save and payment buttons, the toolbar, the tab strip and the progress bar, then
     * runs init. The progress bar fore_progressBar is looked up in the activity, not in this
     * screen's view.
     */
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
            UIBuildingHelper(it).updateProgressbarColor(requireActivity().findViewById<ProgressBar>(
                R.id.fore_progressBar))
        }
        init()
    }
    /**
     * Builds the helpers and reads the arguments before anything that uses them. setupViewPager
     * and setToolbar read mFormID and aObjectModule, which getBundleValue fills. mContext must be
     * set before QRCodeCreation and the lazy mLocation are used.
     */
    private fun init() {
        mShowHtmlAlert = true
        mTKInsertHelper = TKInsertHelper(requireActivity())
        // The fragment manager, view pager and value lists live in the companion. These
        // assignments therefore replace them for every reader, including other open instances of
        // this screen.
        mFragmentManager = TKFragmentManager(requireActivity())
        mDBHelper = TKDbHelper(requireActivity())
        mContext = requireActivity()
        viewPager = mView.findViewById<View>(R.id.form_viewpager) as ViewPager
        tabLayout = mView.findViewById<View>(R.id.form_tabs) as TabLayout
        mCopyModuleData = TKCopyModuleData(requireActivity())
        mAutoTaskCreation = TKAutoTaskCreation(requireActivity())
        mQRCodecreation = QRCodeCreation(mContext!!)
        mTabList = ArrayList()
        // Fresh shared lists for this record. The tabs and other screens that read the companion
        // from now on see these empty lists.
        aCommonEditArrayList = ArrayList()
        aFixedListArrayList = ArrayList()
        mActionBuilder = TKActionBuilder(requireActivity())
        // isTablet decides whether the tablet form ID may be used in place of the mobile one.
        aTablet = resources.getBoolean(R.bool.isTablet)

        getBundleValue()
        setTabNumber()
        // Starts the background load. The tabs, mFragmentList and aMobileForm are ready only after
        // its onPostExecute, while the rest of init runs at once.
        setupViewPager(viewPager!!)
        setToolbar()
        // aObjectModule.moduleID must be set by now, or the !! throws.
        mStripeConfigurationList =
            mDBHelper.getStripePaymentConfiguration("StripePaymentConfiguration", aObjectModule.moduleID!!)
        // The fused location client is used only by a save that has a GetCurrentLocationAction.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext!!)
        mFilterFunction = TKFilterFunction(mContext!!)
        // Reads the stored row. With no row the map is empty and the payment button keeps its
        // default look.
        aListItem =
            mDBHelper.getCurrentItem(aObjectModule.internalName, mPassId, mType).firstOrNull() ?: HashMap()
        // Example: a stored StripePaymentStatus of 2 sets paymentStatus to 2 and dims the payment
        // button to half opacity.
        for ((key, value) in aListItem) {
            if (key.equals("StripePaymentStatus", ignoreCase = true)) {
                paymentStatus = value
                // Dim the payment button once a payment status of 1 or 2 is stored
                if (paymentStatus.equals("1", ignoreCase = true) || paymentStatus.equals("2", ignoreCase = true)) {
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).alpha = 0.5f
                }
            }
        }
        // Click handlers are attached last, once the helpers they call exist.
        clickListener()
    }
    /**
     * Same conversion as in getBundleValue, run again after it: a _tabNumber of 1 gives tabNumber
     * 0.
     */
    private fun setTabNumber() {
        if (arguments != null) {
            if (requireArguments().containsKey("_tabNumber")) {
                tabNumber = requireArguments().getInt("_tabNumber") - 1
            }
        }
    }
    /**
     * Reads the arguments. A missing type, pass_Module, pass_id, AssociatedMobileFormID or
     * AssociatedTabletFormID throws at its !!. The catch prints the error, and every key after the
     * failing one is skipped, leaving defaults and unassigned lateinit fields. Optional keys are
     * read only when present.
     */
    private fun getBundleValue() {
        try {
            // Defaults, so that aObjectModule and mPassMobileView exist even without arguments.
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
                // Pass_mobile_view also requires Pass_tab, whose value is read with !!.
                if (arguments!!.containsKey("Pass_mobile_view")) {
                    mPassTabId = requireArguments().getString("Pass_tab")!!
                    mPassMobileView = requireArguments().getSerializable("Pass_mobile_view") as MobileView
                }
                if (arguments!!.containsKey("IsLibrary")) {
                    mIsLibrary = arguments!!.getString("IsLibrary")!!
                }
                // Document marks a record opened from a parent document. The parent module and
                // record ID are read with it.
                if (requireArguments().containsKey("Document")) {
                    mModule = requireArguments().getSerializable("from_Module") as Module
                    mRecordID = requireArguments().getString("business_ID")!!
                    mAllowDocument = requireArguments().getString("Document")!!
                }
                // Library record and module IDs. A missing value becomes empty.
                if (requireArguments().containsKey("RecordID")) {
                    mLibRecordID = requireArguments().getString("RecordID") ?: ""
                    mLibModuleID = requireArguments().getString("ModuleID") ?: ""
                }
                if (requireArguments().containsKey("FROM")) {
                    aNotificationFrom = requireArguments().getBoolean("FROM")
                }
                if (requireArguments().containsKey("Task")) {
                    mTaskContext = requireArguments().getString("Task") as String
                }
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
     * Sets up the toolbar for the back-stack depth. At depth 1 the drawer icon shows and save
     * starts hidden; deeper, the back icon shows and save starts visible. The security check that
     * follows decides save visibility in the end, and a dynamic home page forces the back icon.
     */
    private fun setToolbar() {
        if (mFragmentManager!!.getMBackStackCount() == 1) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE

            setSaveButton(false)

            (mView.findViewById<View>(R.id.toolbar_nav_header_txt) as TextView).text =
                aObjectModule.getModuleName() ?: ""

            // At the root of the stack the toolbar icon opens the activity's drawer.
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }
        } else {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE

            setSaveButton(true)
            mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            (mView.findViewById<View>(R.id.toolbar_nav_header_txt) as TextView).text =
                aObjectModule.getModuleName() ?: ""
        }

        // For the fixed user type ID the role check is skipped and save is shown. Every other user
        // type goes through setSecurityRole.
        if (!mTKHelper.getCurrentUserType().equals(
                "11100000-0000-0000-0000-111000000002",
                true
            )
        ) {
            setSecurityRole()
        } else {
            setSaveButton(true)
        }

        // The notification badge in the toolbar is shown and filled from the database.
        mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility = View.VISIBLE
        mTKHelper.setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager!!)

        // With a dynamic home page the back icon replaces the drawer icon at every depth, and it
        // pops the screen.
        if (TKMainActivity.getIsEnableDynamicAppHomePage()) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon)
                .setOnClickListener {
                    mFragmentManager!!.onBackPress()
                }
        }
       // Whitespace is removed before a case-sensitive match. A module named Rota Attendance
       // therefore hides the save icon, while rota attendance does not.
       if (aObjectModule.getModuleName()
                ?.replace("\\s".toRegex(), "").equals("RotaAttendance", ignoreCase = false)
        ) {
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
        }

        (activity as TKMainActivity).hideProgressBar()
    }
    /**
     * Asks TKSecurityRole whether the current user may use this form, passing the menu ID for a
     * menu link and the module ID otherwise. Save is shown or hidden from the answer.
     */
    private fun setSecurityRole() {
        val hasRole = if (mMenuLink) {
            TKSecurityRole(requireActivity()).setFormRole(aObjectModule.getMenuID(), "2")
        } else {
            TKSecurityRole(requireActivity()).setFormRole(aObjectModule.getModuleID()!!, "2")
        }
        if (hasRole) {
            setSaveButton(true)
        } else {
            setSaveButton(false)
        }
    }
    /**
     * Takes a one-based tab number, so 2 shows the second page. It does nothing before the view
     * pager exists.
     */
    fun moveDynamicTab(tabNumber: Int) {
        viewPager?.setCurrentItem(tabNumber - 1)
    }
    /**
     * Shows or hides save. When save is shown, the form's IsDisplayFloatingButtonEnabled picks the
     * style: 1 shows the floating button and hides the toolbar icon, and any other value, null
     * included, does the opposite. The tablet form is used on a tablet that has a tablet form ID.
     * Errors are only printed.
     */
    private fun setSaveButton(aIsVisible: Boolean) {
        try {
            if (aIsVisible) {
                val mobileForm = if (aTablet && mTabletID.isNotEmpty()) {
                    mDBHelper!!.getDynamicMobileFormID("MobileForm", mTabletID, "T")
                } else {
                    mDBHelper!!.getDynamicMobileFormID("MobileForm", mFormID, "M")
                }
                if (mobileForm.getIsDisplayFloatingButtonEnabled() ?: "0" == "1") {
                    mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).show()
                } else {
                    mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).hide()
                }
            } else {
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).hide()
            }
           if (aObjectModule.getModuleName()
                    ?.replace("\\s".toRegex(), "")
                    .equals("RotaAttendance", ignoreCase = false)
            ) {
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            }

            // The payment button is only made visible here, never hidden, and only when both the
            // organisation and the module enable Stripe.
            if (mDBHelper!!.organisation.enableStripePayment == "1" && aObjectModule.getEnableStripePayment() == "1") {
                mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).visibility =
                    View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Enables or disables the save icon, the save button and the payment button together. It is
     * called with true so the user can try again after a failed or refused save.
     */
    private fun setSaveButtonState(aState: Boolean) {
        try {
            mView.findViewById<ImageView>(R.id.common_nav_save_img).setEnabled(aState)
            mView.findViewById<ImageView>(R.id.common_nav_save_img).setClickable(aState)
            mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).setEnabled(aState)
            mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab)
                .setClickable(aState)

            mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).setEnabled(aState)
            mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab)
                .setClickable(aState)

           if (aObjectModule.getModuleName()
                    ?.replace("\\s".toRegex(), "")
                    .equals("RotaAttendance", ignoreCase = false)
            ) {
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            }

            if (mDBHelper!!.organisation.enableStripePayment == "1" && aObjectModule.getEnableStripePayment() == "1") {
                mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).visibility =
                    View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Shows the shared loading dialog, or does nothing when it is already showing. The spinner
     * takes its color from progress_bar_color_code, with a fixed default. This must run on the
     * main thread.
     */
    fun showProgressBar() {
        try {
            if (dialog == null || !dialog!!.isShowing()) {
                dialog = Dialog(requireActivity())
                dialog!!.setCanceledOnTouchOutside(false)
                dialog!!.setCancelable(false)
                dialog!!.setContentView(R.layout.loading_view_progress)
                dialog!!.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
                val mProgressBar =
                    dialog!!.findViewById<View>(R.id.progress_custom) as ProgressBar
                // A malformed color preference makes parseColor throw. The catch prints the error
                // and the dialog is not shown.
                val color = Color.parseColor(
                    TKPrefs.getString(
                        "progress_bar_color_code",
                        "#328AC9"
                    )
                )
                mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(color))
                dialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Requires the shared dialog to exist already, because it is dismissed through !!.
     */
    fun hideProgressBar() {
        dialog!!.dismiss()
    }
    /**
     * Each save control disables itself before starting MainSaveAsyncTask, so another tap cannot
     * start a second save while one runs. setSaveButtonState(true) enables the controls again.
     */
    private fun clickListener() {

        mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).setOnClickListener {
            try {
                mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).invalidate()
                mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).setEnabled(false)
                mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab)
                    .setClickable(false)
                // A plain save clears both modes, so insertIntoDB does not post to the server.
                isCheckin = false
                ispayment = false
                MainSaveAsyncTask().execute()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The payment button starts a payment save only when paymentStatus is neither 1 nor 2.
        // Those two values show an alert and change nothing.
        mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).setOnClickListener {
            try {
                if (paymentStatus == "1") {
                    TKStripePayment().showAlert(
                        mContext!!,
                        mContext!!.resources.getString(R.string.payment_initiated),
                        mContext!!.resources.getString(R.string.payment_initiated_msg)
                    )
                } else if (paymentStatus == "2") {
                    TKStripePayment().showAlert(
                        mContext!!,
                        mContext!!.resources.getString(R.string.payment_success),
                        mContext!!.resources.getString(R.string.payment_success_msg)
                    )
                } else {
                    mTKHelper.hideKeyboard(mContext!!)
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).invalidate()
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).setEnabled(
                        false
                    )
                    mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab)
                        .setClickable(false)

                    // tabChangeAlert, saveFailed and showBackAlert each check ispayment and hide
                    // this Stripe progress again.
                    TKStripePayment().showProgressBar(mContext!!)
                    isCheckin = false
                    ispayment = true
                    MainSaveAsyncTask().execute()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The toolbar save icon hides the keyboard first, then starts the same plain save as the
        // floating button.
        mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
            try {
                mTKHelper.hideKeyboard(mContext!!)
                mView.findViewById<ImageView>(R.id.common_nav_save_img).invalidate()
                mView.findViewById<ImageView>(R.id.common_nav_save_img).setEnabled(false)
                mView.findViewById<ImageView>(R.id.common_nav_save_img).setClickable(false)
                isCheckin = false
                ispayment = false
                MainSaveAsyncTask().execute()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // Builds the more menu from menu_native_form on each tap. The callback returns true for
        // every item, handled or not.
        mView.findViewById<ImageView>(R.id.common_nav_more_img).setOnClickListener {
            val menuBuilder = MenuBuilder(requireActivity())
            val inflater = MenuInflater(requireActivity())
            inflater.inflate(R.menu.menu_native_form, menuBuilder)
            val optionsMenu = MenuPopupHelper(requireActivity(), menuBuilder, it)
            optionsMenu.setForceShowIcon(true)
            menuBuilder.setCallback(object : MenuBuilder.Callback {
                override fun onMenuModeChange(menuBuilder: MenuBuilder) {}
                override fun onMenuItemSelected(menuBuilder: MenuBuilder, menuItem: MenuItem): Boolean {
                    val optionID = menuItem.itemId
                    when (optionID) {
                        // Refresh reopens this screen. The mapped reference ID becomes the record
                        // ID when it is not empty.
                        R.id.refresh_native_form -> {
                            loadDynamicForm(aObjectModule.getMappedEntityID(), aObjectModule.getMappedEntityRefID())
                        }
                        // The note screen receives the mapped entity and reference IDs of this
                        // module.
                        R.id.action_add_note -> {
                            loadFragment(
                                TKAddNotesFragment.newInstance(
                                    aObjectModule.getMappedEntityID(),
                                    aObjectModule.getMappedEntityRefID()
                                ), aObjectModule.getModuleName()
                            )
                        }
                        // Email addresses are taken from the stored data of the mapped entity and
                        // handed to the mail dialog.
                        R.id.email_send_option -> {
                            val emailIDList = TKEmailExtraction.extractEmailId(
                                mDBHelper!!,
                                aObjectModule.getMappedEntityID(),
                                aObjectModule.getMappedEntityRefID()
                            )
                            TKMailTo.newInstance(emailIDList)
                                .show(requireActivity().supportFragmentManager, "Send Mail")
                        }

                        // Copies a web link to the clipboard and confirms with a toast. The link
                        // is built from the BaseUrl preference and the form, mapped entity, mapped
                        // reference and mobile IDs.
                        R.id.email_copylink_option -> {
                            val text = ClipData.newPlainText(
                                "TKCopyMessageText",
                                "${TKPrefs.getString("BaseUrl", "")}dataform.mvc?FormID=${
                                    aObjectModule.getFormID()
                                }&ParentID=${aObjectModule.getMappedEntityID()}&ParentRefID=${aObjectModule.getMappedEntityRefID()}&SourceID=${
                                    TKPrefs.getString(
                                        TKConstants.KEY_MOBILE_ID,
                                        ""
                                    )
                                }"
                            )
                            val clipboard =
                                requireActivity().getSystemService(AppCompatActivity.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboard.setPrimaryClip(text)
                            Toast.makeText(requireContext(), getString(R.string.ERS_MSG_LINK_COPIED_TO_CLIPBOARD), Toast.LENGTH_SHORT).show()
                        }
                        R.id.email_view_audit -> {
                            // The record's audit trail is its IM wall.
                            TKViewHelper().commentClickListener(mPassId, aObjectModule, mFragmentManager!!, "Edit")
                        }

                        // The share dialog is added with commitAllowingStateLoss, so the
                        // transaction goes ahead even after the activity has saved its state.
                        R.id.audit_center_share -> {
                            val createMeetingDialog = ShareDialog()
                            createMeetingDialog.setData(
                                aObjectModule.getMappedEntityID(),
                                aObjectModule.getMappedEntityRefID()
                            )

                            val ft = activity!!.supportFragmentManager.beginTransaction()
                            ft.add(createMeetingDialog, "")
                            ft.commitAllowingStateLoss()
                        }
                    }
                    return true
                }

            })
            optionsMenu.show()
        }

        mView.findViewById<ImageView>(R.id.toolbar_back_icon)
            .setOnClickListener {
                mFragmentManager!!.onBackPress()
            }
        // The record's context menu opens from the toolbar's title.
        mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).setOnClickListener { onClickCategory(it) }
    }
    /**
     * Collects context menu entries from the local tables for this module and the user's security
     * roles, then hands them to showCategoryMenu. There are four groups: copied records, activity
     * modules, form views with tasks, and images with documents. Apart from copied records, each
     * group depends on a module flag.
     */
    fun onClickCategory(view: View) {
        var category = ArrayList<String?>()
        // Form names linked to this module through FieldLookup. They select which views become
        // context entries.
        category.addAll(mDBHelper.getContextMobileForm("FieldLookup", aObjectModule.moduleID!!))
        val aCopyModules = ArrayList<ContextMenu>()
        val aActivityModules = ArrayList<ContextMenu>()
        val aContextMobileFormTaskData = ArrayList<ContextMenu>()
        val aImageDocuments = ArrayList<ContextMenu>()
        val query = StringBuilder()
        // Security roles of the current user, used for every role-filtered query below.
        val userGroupID: String =
            TKSecurityRole(mContext!!).getSecurityRoles()


        //Copy Module
        val copyModuleData =
            mDBHelper.getCopyDataModulefromTargetRecord("ModuleCopyDataLogs", aObjectModule.moduleID!!, mPassId)
        if (copyModuleData != null && copyModuleData.isNotEmpty()) {
            if (copyModuleData.size > 0) {
                aCopyModules.addAll(copyModuleData)
            }
        }

        // Without a custom context menu, the views come from the linked form names. The fixed user
        // type gets every view for each name. Other users get one query over a quoted list,
        // filtered by group: names Visit and Client's become 'Visit','Client''s' once the trailing
        // comma is removed.
        if (aObjectModule.isCustomContextMenuEnabled != "1") {
            if (mTKHelper.currentUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                for (i in category.indices) {
                    aContextMobileFormTaskData.addAll(
                        mDBHelper.getViewContextMenu(
                            "MobileView",
                            category[i]!!
                        )
                    )
                }
            } else {
                if (category.isNotEmpty() && category.size > 0) {
                    for (i in category.indices) {
                        query.append(quoteSqlLiteral(category[i])).append(",")
                    }
                    val currentViewFormName = mTKHelper.removeLastChar(query.toString())

                    if (currentViewFormName!!.isNotEmpty() && currentViewFormName.isNotEmpty()) {
                        aContextMobileFormTaskData.addAll(
                            mDBHelper.getCurrentViewContextMenu(
                                currentViewFormName,
                                userGroupID
                            )
                        )
                    }

                }

            }
        }


        // Images: for the fixed user type, every library module gets the same
        // getAdminViewLibContextMenu rows, relabelled with that module's name. Other users get
        // their group's rows for each module, and only the first row is relabelled.
        if (aObjectModule.allowImage == "1") {
            val aLibraryModules =
                mDBHelper.getLibraryModules("Module", "ImagesVideos")
            if (mTKHelper.currentUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                for (i in aLibraryModules.indices) {
                    val mModule = aLibraryModules[i]
                    val library =
                        mDBHelper.getAdminViewLibContextMenu("ImagesVideos")
                    for (o in library.indices) {
                        val adminViewLibContextMenu = library[o]
                        adminViewLibContextMenu.formName = mModule.moduleName
                        adminViewLibContextMenu.internalName = mModule.internalName
                        library[o] = adminViewLibContextMenu
                    }
                    aImageDocuments.addAll(library)
                }
            } else {
                for (i in aLibraryModules.indices) {
                    val mModule = aLibraryModules[i]
                    val groupPermission = mDBHelper.getSecViewLibContextMenu(
                        aLibraryModules[i].moduleID!!,
                        userGroupID
                    )
                    if (groupPermission.isNotEmpty()) {
                        groupPermission[0].formName = mModule.moduleName
                        groupPermission[0].internalName = mModule.internalName
                    }
                    aImageDocuments.addAll(groupPermission)
                }
            }
        }

        // Task forms add the task views of every task module to the view group, without a role
        // filter.
        if (aObjectModule.isAllowTask == "1") {

            val mTaskModule = mDBHelper.getModuleTaskID("Module")
            for (i in mTaskModule.indices) {
                aContextMobileFormTaskData.addAll(
                    mDBHelper.getAdminTaskContextMenu(
                        "MobileView",
                        mTaskModule[i].moduleID!!
                    )
                )
            }
        }

        //Documents
        if (aObjectModule.allowDocument == "1") {
            // Documents follow the same rules as images, using the Documents library modules.
            val aLibraryDocumentModules =
                mDBHelper.getLibraryModules("Module", "Documents")
            if (mTKHelper.currentUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                for (i in aLibraryDocumentModules.indices) {
                    val mModule = aLibraryDocumentModules[i]
                    val library =
                        mDBHelper.getAdminViewLibContextMenu("Documents")
                    for (o in library.indices) {
                        val adminViewLibContextMenu = library[o]
                        adminViewLibContextMenu.formName = mModule.moduleName
                        adminViewLibContextMenu.internalName = mModule.internalName
                        library[o] = adminViewLibContextMenu
                    }
                    aImageDocuments.addAll(library)
                }
            } else {
                for (i in aLibraryDocumentModules.indices) {
                    val mModule = aLibraryDocumentModules[i]
                    val groupPermission = mDBHelper.getSecViewLibContextMenu(
                        aLibraryDocumentModules[i].moduleID!!,
                        userGroupID
                    )
                    if (groupPermission.isNotEmpty()) {
                        groupPermission[0].formName = mModule.moduleName
                        groupPermission[0].internalName = mModule.internalName
                    }
                    aImageDocuments.addAll(groupPermission)
                }
            }
        }

        //Activity Modules
        if (aObjectModule.allowActivity == "1") {
            try {

                val aShowInActivityModules = mDBHelper.getModuleShowInContext(
                    "Module",
                    aObjectModule.moduleID!!
                )
                for (i in aShowInActivityModules.indices) {
                    query.append(quoteSqlLiteral(aShowInActivityModules[i].moduleID)).append(",")
                }
                val mModuleID: String? = mTKHelper.removeLastChar(query.toString())
                if (mModuleID!!.isNotEmpty() && mModuleID.isNotEmpty()) {
                    if (mTKHelper.currentUserType.equals(
                            "11100000-0000-0000-0000-111000000002",
                            ignoreCase = true
                        )
                    ) {
                        aActivityModules.addAll(mDBHelper.getIsActivityContextMenu("MobileView", mModuleID))
                    } else {
                        aActivityModules.addAll(mDBHelper.getIsActivityFormContextMenuSecurity(mModuleID,userGroupID))

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //Custom context menu
        if (aObjectModule.isCustomContextMenuEnabled == "1") {
            try {
                val strBuilder = StringBuilder()
                if (aFixedListArrayList.isNotEmpty()
                    && aFixedListArrayList.size > 0
                ) {
                    for (n in aFixedListArrayList.indices) {
                        val strIList = aFixedListArrayList[n]
                        val resultListData: List<String?> = strIList!!.split(",")
                            .map { s: String -> s.trim() }
                        for (item in resultListData) {
                            strBuilder.append(quoteSqlLiteral(item)).append(",")
                        }
                    }
                    val s = mTKHelper.removeLastChar(strBuilder.toString())
                    if (s!!.isNotEmpty() && s.isNotEmpty()) {
                        if (mTKHelper.currentUserType.equals(
                                "11100000-0000-0000-0000-111000000002",
                                ignoreCase = true
                            )
                        ) {
                            aContextMobileFormTaskData.addAll(
                                mDBHelper.getAdminCustomContextMenuPermission(
                                    aObjectModule.moduleID!!,
                                    s
                                )
                            )
                        } else {
                            aContextMobileFormTaskData.addAll(
                                mDBHelper.getCustomContextMenuPermission(
                                    userGroupID,
                                    aObjectModule.moduleID!!,
                                    s
                                )
                            )
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val mToolBar =
            mView!!.findViewById<Toolbar>(R.id.common_toolbar_nav)
        // The menu is anchored to the toolbar, not to the title that was tapped.
        showCategoryMenu(
            mToolBar,
            aCopyModules,
            aActivityModules,
            aContextMobileFormTaskData,
            aImageDocuments
        )
    }
    /**
     * Wraps a value as an SQL string literal and doubles inner quotes: it's becomes 'it''s'. A
     * null value becomes the text 'null'.
     */
    private fun quoteSqlLiteral(value: String?): String {
        return "'" + value.toString().replace("'", "''") + "'"
    }
    /**
     * Leaves the screen. Unless the screen came from a notification, the shared values and this
     * depth's back-stack entry are cleared first.
     */
    private fun onClickBack(view: View) {
        if (aNotificationFrom == true) {
            mFragmentManager!!.onBackPress()
        } else {
            onResumeFragment()
            mFragmentManager!!.onBackPress()
        }

    }
/**
 * Runs from MainSaveAsyncTask's doInBackground. The location is read only when the device is
 * online, has location permission and has location turned on, and the form has a FormOnSaveUpdate
 * GetCurrentLocationAction on a GeoLocation field. TimeinQueue actions are collected in every
 * case. Any exception ends in saveFailed.
 */
fun insertFormValuesIntoDB() {
    try {
        if (NetworkManager().isInternetOn(mContext!!)) {
            if (TKLocation(mContext!!).locationPermission()) {
                if (mTKHelper.isLocationEnabled(mContext!!)) {
                    // checkActionBuilder must return a list. A null result throws at the !! and
                    // the save fails with the generic message.
                    val actionBuilderSaveValueList = TKActionBuilder(mContext!!).checkActionBuilder(mFormID)!!
                    val tempActionBuilder =
                        ArrayList<ActionBuilderSaveValue>()
                    actionBuilderSaveValueList.forEach {
                        if (it.triggerOnTypeInternalName.equals("FormOnSaveUpdate")
                            && it.triggerActionInternalName.equals("GetCurrentLocationAction")
                            && it.saveOnFieldSubTypeInternalName.equals("GeoLocation", true)
                        ) {
                            tempActionBuilder.add(it)
                        }
                    }
                    aSaveGeoCurrentLocation = tempActionBuilder
                    if (!aSaveGeoCurrentLocation.isNullOrEmpty()) {
                        // Both fine and coarse location permissions must be granted before
                        // lastLocation is requested.
                        if (ActivityCompat.checkSelfPermission(
                                mContext!!,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(
                                mContext!!,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            if (mTKHelper.isLocationEnabled(mContext!!)) {
                                // The result is taken on this (the save's) thread, before the
                                // form is written.
                                run {
                                    // Tasks.await blocks and may not be called on the main thread,
                                    // so this depends on running in the background. aLocation is
                                    // cleared first, so a failed read cannot reuse a location from
                                    // an earlier save.
                                    val task = mFusedLocationClient.lastLocation
                                    aLocation = null
                                    try {
                                        Tasks.await(task)
                                        if (task.isSuccessful && task.result != null) {
                                            aLocation = task.result
                                            if (aLocation == null) {
                                                // GPS is open so request the location
                                                mLocation.requestNewLocationData()
                                            } else {
                                                aLocation = task.result
                                            }
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Time in Queue
        val actionBuilderSaveValueList =
            TKActionBuilder(mContext!!).checkActionBuilder(mFormID)!!
        // Only TimeinQueue actions triggered on FormOnSave and belonging to this exact form are
        // kept.
        val tempActionBuilder = ArrayList<ActionBuilderSaveValue>()
        actionBuilderSaveValueList.forEach {
            if (it.triggerOnTypeInternalName.equals("FormOnSave")
                && it.triggerActionInternalName.equals("TimeinQueue")
                && it.formID.equals(mFormID)
            ) {
                tempActionBuilder.add(it)
            }
        }
        // The TimeinQueue actions are stored before the values are collected; insertIntoDB uses
        // them to write audit rows.
        aTimeInQueue = tempActionBuilder
        insertFormDetail()
    } catch (e: Exception) {
        e.printStackTrace()
        saveFailed("Unable to save the form")
    }
}
/** Tells the user the save did not happen and lets them save again. */
private fun saveFailed(aMessage: String) = activity?.runOnUiThread {
    if (ispayment) TKStripePayment().hideProgressBar()
    setSaveButtonState(true)
    Toast.makeText(mContext, aMessage, Toast.LENGTH_SHORT).show()
}
/**
 * Every page must be a TKEditFormFragment. Each tab's getFormValue runs before validation, and
 * every tab's subgrid check runs before anything is written; the first failing tab stops the save
 * and re-enables save. On success the time and user are fixed once, so columns, QR details and
 * audits share them.
 */
private fun insertFormDetail() {
    // insert all the master detail details
    try {
        (0..(mFragmentList.size - 1)).forEach {
            val editFormFragment = mFragmentList[it] as TKEditFormFragment
            editFormFragment.getFormValue()
            // Subgrid to core field pairs from all tabs accumulate in one list.
            subgridFieldToCoreFieldList.addAll(editFormFragment.subgridFieldToCoreFieldList)
        }
        checkValidation()
        if (abool) {
            // A passed validation clears the ValidationFailed flag that the validation alerts set.
            TKPrefs.putBoolean("ValidationFailed", false)
            (0..mFragmentList.size - 1).forEach {
                val tkAddFormFragment = mFragmentList.get(it) as TKEditFormFragment
                if (!tkAddFormFragment.checkSubgridValue(mView)) {
                    setSaveButtonState(true)
                    return
                }
            }

            mUTCTime = mTKHelper.getUTCTime()
            mCurrentUser = mTKHelper.getCurrentUser()

            // The action builders run in this order, so the calculation step sees values already
            // set by the frequency and concatenation steps.
            checkSubGridFrequencyActionBuilder()
            checkConCatActionBuilder()
            checkCalculationOnSaveActionBuilder()
            //split QR code values
            mQRCodecreation.setQRCodeCreation(
                aObjectModule,
                "Edit",
                mUTCTime,
                mCurrentUser
            )
            // QR code details are generated from the adjusted values, after every action builder
            // has run.
            mQRCodecreation.generateAddFormQRCodeDetails(aCommonEditArrayList, mPassId)
            insertIntoDB(attachmentList)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
/**
 * The builder returns a flat list that is read as pairs. An entry equal to a field ID, ignoring
 * case, gives that field the next entry as its value, so [F1, North Wing] sets field F1 to North
 * Wing. Errors are only printed.
 */
private fun checkConCatActionBuilder() {
    try {
        val _checkConcateOnSaveActionBuilder =
            mActionBuilder.checkConcateOnSaveActionBuilder(
                mFormID,
                aCommonEditArrayList
            )
        if (_checkConcateOnSaveActionBuilder.size > 0) {
            _checkConcateOnSaveActionBuilder.forEachIndexed { index, listValue ->
                val _getFilteredArrayList = aCommonEditArrayList.filter {
                    it.fieldID.equals(listValue, true)
                }
                _getFilteredArrayList.forEach { commonEditArrayList ->
                    commonEditArrayList.value = _checkConcateOnSaveActionBuilder[index + 1]
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
/**
 * The builder returns field IDs mapped to calculated values, and each value with a matching field
 * ID, ignoring case, takes its result. This method has no catch, so an error reaches the handler
 * in insertFormDetail.
 */
private fun checkCalculationOnSaveActionBuilder() {
    val _checkConcateOnSaveActionBuilder =
        mActionBuilder.checkCalculationOnSaveActionBuilder(
            mFormID,
            aCommonEditArrayList
        )
    if (_checkConcateOnSaveActionBuilder.size > 0) {
        _checkConcateOnSaveActionBuilder.forEach { _listValue ->
            val _getFilteredArrayList =
                aCommonEditArrayList.filter { it.fieldID.equals(_listValue.key, true) }
            _getFilteredArrayList.forEach { commonEditArrayList ->
                commonEditArrayList.value = _listValue.value
            }
        }
    }
}
/**
 * For every subgrid value its frequency actions are read. For each action, the first tab that
 * reports a local value for that subgrid computes a count. A non-empty count is written into the
 * action's saveOnFieldID fields and the remaining tabs are skipped; an empty count changes
 * nothing.
 */
private fun checkSubGridFrequencyActionBuilder() {
    try {
        if (aCommonEditArrayList.size > 0) {
            aCommonEditArrayList.forEachIndexed { index, commonSaveValue ->
                if (commonSaveValue.isSubgrid == "1") {
                    val aMobileSubgrid = mDBHelper.getSubGrid(
                        "MobileSubgrid",
                        commonSaveValue.fieldID!!
                    )
                    val mSubGridFreuquency =
                        mActionBuilder.checkSUbGridFreuquencyOnSaveActionBuilder(commonSaveValue.fieldID!!)!!
                    if (mSubGridFreuquency.size > 0) {
                        (0..mSubGridFreuquency.size - 1).forEach { size ->
                            val aSubGridInternalName = aMobileSubgrid.internalName
                            for (fragment in mFragmentList) {
                                val tkEditFormFragment = fragment as TKEditFormFragment
                                // Only a tab that holds local rows for this subgrid computes the
                                // count.
                                if (tkEditFormFragment.checkSubgridIsLocalValue(aSubGridInternalName!!)) {
                                    val aSubGridFreuquencyCount =
                                        mActionBuilder.setSubGridFreuquencyOnSaveActionBuilder(
                                            mSubGridFreuquency[size],
                                            aCommonEditArrayList
                                        )
                                    if (aSubGridFreuquencyCount.length > 0) {
                                        aCommonEditArrayList.filter {
                                            it.fieldID!!.equals(
                                                mSubGridFreuquency[size].saveOnFieldID,
                                                true
                                            )
                                        }.onEach { it.value = aSubGridFreuquencyCount }
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
    /**
     * Writes the validated values to the module table with one UPDATE and records what changed.
     * Care plan values come first, then TimeinQueue audit rows, then the SET list and the field
     * audits. After the update come the listener, the subgrid save, attachments or alerts, auto
     * tasks, the QR copy and, for a payment or check-in, the server post.
     */
    private fun insertIntoDB(attachmentList: java.util.ArrayList<MobileLibraries>) {
        val values = StringBuilder()
        var mRecordName = ""
        // Care plan handover values are derived before the SET list is built, so they go into the
        // same UPDATE.
        setCareplanValues()
        if (!aTimeInQueue.isNullOrEmpty()) {

            // A value is watched when an action's actionValue1 is its field ID and its display
            // text is not blank. The first action whose actionValue2 equals the value supplies
            // actionValue3 as the target. An existing log for the field and record is updated,
            // flagged as changed when old and display text differ after trimming; otherwise a new
            // row is added.
            for (java in Companion.aCommonEditArrayList) {
                if (!aTimeInQueue!!.filter({ value -> java.fieldID == value.actionValue1 }).isNullOrEmpty() && java.aDisplayValue!!.trim().isNotEmpty()) {
                    var mListName = aTimeInQueue!!.filter({ value -> value.actionValue2 == java.value })
                    var mListValue = "00000000-0000-0000-0000-000000000000"
                    if (mListName.isNotEmpty()) {
                        mDBHelper.getFieldListName("ListValue", mListName[0].actionValue2.toString())
                        mListValue = mListName[0].actionValue3.toString()
                    }
                    val getFormAuditLogsData =
                        mDBHelper.getModuleFormActionAuditLogsData("4", java.fieldID.toString(), mPassId)
                    if(!getFormAuditLogsData.isNullOrEmpty()) {
                        mDBHelper.updateModuleRecordFieldAuditLogsID(java, "", mPassId, aObjectModule, mListValue, mFormID, java.value,java.oldValue?.trim() != java.aDisplayValue!!.trim())

                    }
                    else {
                        setModuleRecordFieldAuditLogsID(java, "", mPassId, aObjectModule, mListValue, mFormID, java.value)

                    }
                }
            }
        }
        // Only values that have a column in the module table are written. CreatedOn, CreatedBy,
        // ModifiedOn, ModifiedBy and the column named by Utility.isLocal are skipped; ModifiedOn,
        // IsLocal and ModifiedBy are appended after the loop.
        for (i in Companion.aCommonEditArrayList) {
            if (mDBHelper.isColumnExists(aObjectModule.internalName!!, i.internalName!!)) {

                var mFieldinternalName = i.internalName.toString()
                if (mFieldinternalName != "ModifiedOn" && mFieldinternalName != "ModifiedBy" && mFieldinternalName != Utility.isLocal && mFieldinternalName != "CreatedOn" && mFieldinternalName != "CreatedBy") {

                    try {
                        // A GeoLocation value with a matching save-on action takes the location
                        // read during this save as latitude,longitude, for example 51.5,-0.12.
                        // Without a location it keeps its value.
                        if (!aSaveGeoCurrentLocation.isNullOrEmpty()) {
                            if (i.fieldType.equals("GeoLocation", true)) {
                                var savefieldlocation: MutableList<ActionBuilderSaveValue> =
                                ArrayList()
                                savefieldlocation =
                                    aSaveGeoCurrentLocation!!.filter({ value -> value.saveOnFieldInternalName == i.internalName }) as MutableList<ActionBuilderSaveValue>
                                for (action in savefieldlocation) {

                                if (aLocation!=null) {
                                    i.value = ""
                                    i.value =
                                        "${aLocation!!.latitude},${aLocation!!.longitude}"
                                }
                                    }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Each value becomes a quoted literal through replaceString. A null value is
                    // written as an empty string.
                    var value = "\'" + mTKHelper.replaceString(i.value ?: "") + "\'"
                    // For a record opened from a parent document, the RecordID and ModuleID
                    // columns take the parent's record ID and module ID instead of the form
                    // values.
                    if (mAllowDocument != null && mAllowDocument.isNotEmpty() && mAllowDocument == "AllowDocument") {
                        if (i.internalName == "RecordID") {
                            value = "\'" + mRecordID + "\'"
                        } else if (i.internalName == "ModuleID") {
                            value = "\'" + mModule!!.moduleID!! + "\'"
                        }
                    }
                    // Like fields get no entry in the SET list, but they are still audited below.
                    if (i.fieldType != "Like") {
                        values.append(("'" + i.internalName) + "'" + "=" + value)
                        values.append(",")
                    }
                    // The record name for the save audit is the first value whose column is the
                    // module's internal name plus Name, such as VisitName in a Visit module.
                    if (aObjectModule.allowAuditing == "1") {
                        val fiendName = i.fieldName!!
                        val oldValue = i.oldValue
                        val newValue = i.value
                        val textValue = i.textValue
                        if (i.internalName == aObjectModule.internalName + "Name") {
                            if (mRecordName == "") {
                                mRecordName = newValue!!
                            }
                        }

                        // A field with form auditing posts a message to the record's IM wall when
                        // its value changed, or a cleared message when the new value is empty.
                        // Most types use action code 121, date types 201, AssignedTo 103,
                        // SharedWith 104 and NotifyTo 106.
                        if (i.isFormAuditing == "1") {

                            when (i.fieldType) {
                                "Alphanumeric", "Numeric" -> {

                                    if (oldValue != newValue) {
                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName updated to $newValue"
                                         else
                                            "$fiendName field is cleared "
                                        mTKHelper.saveIMWall(
                                            "121",
                                            message,
                                            aObjectModule,
                                            requireContext(),
                                            mPassId
                                        )
                                    }

                                }
                                "Fax", "Phone", "Mobile", "Email", "Website", "TinyInt", "SmallInt", "BigInt", "DefaultInt", "Decimal", "SingleFreeText" -> {

                                    if (oldValue != newValue) {
                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName has been changed to \"$newValue\""
                                        else
                                            "$fiendName field is cleared "
                                        // Contact, number and single-line text changes quote the
                                        // new value in the message.
                                        mTKHelper.saveIMWall("121", message, aObjectModule, requireContext(), mPassId)
                                    }

                                }
                                "Percentage" -> {
                                    if (oldValue != newValue) {
                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName updated to $newValue%"
                                        else
                                            "$fiendName field is cleared "
                                        mTKHelper.saveIMWall(
                                            "121",
                                            message,
                                            aObjectModule,
                                            requireContext(),
                                            mPassId
                                        )
                                    }

                                }
                                "SmallMoney", "BigMoney" -> {
                                    // Money changes are reported with a euro sign before the
                                    // value.
                                    if (oldValue != newValue) {
                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName updated to €" + " " + newValue
                                        else
                                            "$fiendName field is cleared "
                                        mTKHelper.saveIMWall(
                                            "121",
                                            message,
                                            aObjectModule,
                                            requireContext(),
                                            mPassId
                                        )
                                    }

                                }
                                "MultiFreeText", "MultiHTMLText" -> {
                                    if (oldValue != newValue) {

                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName updated... \n" + "\"" + newValue + "\""
                                        else
                                            "$fiendName field is cleared "


                                        mTKHelper.saveIMWall(
                                            "121",
                                            message,
                                            aObjectModule,
                                            requireContext(),
                                            mPassId
                                        )
                                    }

                                }
                                "TimeOnly", "DateOnly", "DateTime" -> {

                                    // Date and time changes report textValue, the display text,
                                    // while the change test compares the stored values.
                                    if (oldValue != newValue) {
                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName updated to \"$textValue\""
                                        else
                                            "$fiendName field is cleared "
                                        mTKHelper.saveIMWall(
                                            "201",
                                            message,
                                            aObjectModule,
                                            requireContext(),
                                            mPassId
                                        )
                                    }

                                }
                                "Radiobutton", "DropdownList" -> {
                                    // Radio button and dropdown changes are detected on the stored
                                    // value but reported with the display text.
                                    if (oldValue != newValue) {

                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName changed to \"$textValue\""
                                        else
                                            "$fiendName field is cleared "
                                        mTKHelper.saveIMWall(
                                            "121",
                                            message,
                                            aObjectModule,
                                            requireContext(),
                                            mPassId
                                        )
                                    }

                                }
                                "Checkbox", "ToggleSwitch" -> {
                                    // Checkbox and switch values 0 and 1 are reported as No and
                                    // Yes. Any other non-empty value is reported with an empty
                                    // label.
                                    if (oldValue != newValue) {
                                        var x = ""
                                        if (newValue == "0")
                                            x = " No"
                                        else if (newValue == "1")
                                            x = " Yes"

                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName changed to \"$x\""
                                        else
                                            "$fiendName field is cleared "
                                        mTKHelper.saveIMWall("121", message, aObjectModule, requireContext(), mPassId)
                                    }

                                }
                                "FixedList" -> {
                                    // FixedList compares the old value with textValue, the display
                                    // text, and reports that text.
                                    if (oldValue != textValue) {
                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName updated to \"$textValue\""
                                        else
                                            "$fiendName field is cleared "
                                        mTKHelper.saveIMWall(
                                            "121",
                                            message,
                                            aObjectModule,
                                            requireContext(),
                                            mPassId
                                        )
                                    }

                                }
                                "LookupFull" -> {
                                    // LookupFull also compares the old value with the display
                                    // text.
                                    if (oldValue != textValue) {
                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName changed to \"$textValue\""
                                        else
                                            "$fiendName field is cleared "
                                        mTKHelper.saveIMWall("121", message, aObjectModule, requireContext(), mPassId)
                                    }

                                }
                                "LookupLite" -> {
                                    // AssignedTo names are joined as a sentence: A,B,C becomes A,B
                                    // and C, and a single name stays as it is.
                                    if (i.internalName == "AssignedTo") {
                                        if (oldValue != textValue) {
                                            val message: String
                                            if (newValue != "") {
                                                val sb = StringBuilder()
                                                val split = textValue!!.split(",").toTypedArray()
                                                for (j in split.indices) {
                                                    if (j == 0 && j == split.size - 1) {
                                                        sb.append(
                                                            split[j]
                                                        )
                                                    } else if (j == 0) {
                                                        sb.append(
                                                            split[j]
                                                        )
                                                    } else if (j == split.size - 1) {
                                                        sb.append(
                                                            " and " + split[j]
                                                        )
                                                    } else {
                                                        sb.append(
                                                            "," + split[j]
                                                        )
                                                    }
                                                }
                                                message = "$fiendName is assigned to $sb"
                                            } else message = "$fiendName field is cleared "
                                            mTKHelper.saveIMWall(
                                                "103",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }

                                    } else if (i.internalName == "SharedWith") {
                                        if (oldValue != textValue) {
                                            val message: String
                                            if (newValue != "") {
                                                val sb = StringBuilder()
                                                val split = textValue!!.split(",").toTypedArray()
                                                for (j in split.indices) {
                                                    if (j == 0 && j == split.size) {
                                                        sb.append(
                                                            split[j]
                                                        )
                                                    } else if (j == 0) {
                                                        sb.append(
                                                            split[j]
                                                        )
                                                    } else if (j == split.size) {
                                                        sb.append(
                                                            " and " + split[j]
                                                        )
                                                    } else {
                                                        sb.append(
                                                            "," + split[j]
                                                        )
                                                    }
                                                }
                                                message = "$fiendName is shared with $sb"
                                            } else message = "$fiendName field is cleared "
                                            mTKHelper.saveIMWall(
                                                "104",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }

                                    } else if (i.internalName == "NotifyTo") {
                                        if (oldValue != textValue) {
                                            val message: String
                                            if (newValue != "") {
                                                val sb = StringBuilder()
                                                val split = textValue!!.split(",").toTypedArray()
                                                for (j in split.indices) {
                                                    if (j == 0 && j == split.size) {
                                                        sb.append(
                                                            split[j]
                                                        )
                                                    } else if (j == 0) {
                                                        sb.append(
                                                            split[j]
                                                        )
                                                    } else if (j == split.size) {
                                                        sb.append(
                                                            " and " + split[j]
                                                        )
                                                    } else {
                                                        sb.append(
                                                            "," + split[j]
                                                        )
                                                    }
                                                }
                                                message = "$fiendName is notify to $sb"
                                            } else message = "$fiendName field is cleared "
                                            mTKHelper.saveIMWall(
                                                "106",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }

                                    } else {
                                        // Other lookup fields compare the old value with the
                                        // display text and quote that text.
                                        if (oldValue != textValue) {
                                            val message: String
                                            message = if (newValue != "")
                                                "$fiendName changed to \"$textValue\""
                                            else
                                                "$fiendName field is cleared "
                                            mTKHelper.saveIMWall(
                                                "121",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }

                                    }
                                }
                                "Image", "Signature" -> {
                                    // With an empty value, the old file path is compared by base
                                    // name with the path of this field's newly picked attachment.
                                    // Old a.jpg and new b.png are reported as updated, an empty
                                    // new path is reported as cleared, and equal base names post
                                    // nothing.
                                    if (newValue == "") {
                                        val file = File(oldValue!!)

                                        val newFileName: String = getNewFileName(attachmentList,  fiendName!!)
                                        val newFile = File(newFileName)
                                        if (file.nameWithoutExtension != newFile.nameWithoutExtension) {
                                            val message: String
                                            message = if (newFileName != "")
                                                "$fiendName updated "
                                            else
                                                "$fiendName field is cleared "
                                            mTKHelper.saveIMWall(
                                                "121",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }
                                    } else {
                                        if (oldValue != newValue) {
                                            val message: String
                                            message = if (newValue != "")
                                                "$fiendName updated "
                                            else
                                                "$fiendName field is cleared "
                                            mTKHelper.saveIMWall(
                                                "121",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }
                                    }

                                }

                                "Document" -> {
                                    // Documents use the same base-name comparison as images, with
                                    // link wording.
                                    if (newValue == "") {
                                        val file = File(oldValue!!)

                                        val newFileName: String = getNewFileName(attachmentList,  fiendName!!)
                                        val newFile = File(newFileName)
                                        if (file.nameWithoutExtension != newFile.nameWithoutExtension) {
                                            val message: String
                                            message = if (newFileName != "")
                                                "$fiendName link updated "
                                            else
                                                "$fiendName field is cleared "

                                            mTKHelper.saveIMWall(
                                                "121",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }
                                    } else {
                                        if (oldValue != newValue) {
                                            val message: String
                                            message = if (newValue != "")
                                                "$fiendName link updated "
                                            else
                                                "$fiendName field is cleared "

                                            mTKHelper.saveIMWall(
                                                "121",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }
                                    }

                                }
                                "QRCodeScanner" -> {
                                    // QR code values report the scanned text, and both branches
                                    // use the same wording.
                                    if (newValue == "") {

                                        if (oldValue != newValue) {
                                            val message: String
                                            message = if (newValue != "")
                                                "$fiendName has been changed to \"$newValue\""
                                            else
                                                "$fiendName field is cleared "
                                            mTKHelper.saveIMWall("121", message, aObjectModule, requireContext(), mPassId)
                                        }
                                    } else {
                                        if (oldValue != newValue) {
                                            val message: String
                                            message = if (newValue != "")
                                                "$fiendName has been changed to \"$newValue\""
                                            else
                                                "$fiendName field is cleared "
                                            mTKHelper.saveIMWall(
                                                "121",
                                                message,
                                                aObjectModule,
                                                requireContext(),
                                                mPassId
                                            )
                                        }
                                    }

                                }

                                else -> {
                                    // Every type not listed above is reported with its raw new
                                    // value.
                                    if (oldValue != newValue) {
                                        val message: String
                                        message = if (newValue != "")
                                            "$fiendName changed to \"$newValue\""
                                        else
                                            "$fiendName field is cleared "
                                        mTKHelper.saveIMWall(
                                            "121",
                                            message,
                                            aObjectModule,
                                            requireContext(),
                                            mPassId
                                        )
                                    }
                                }
                            }
                        }

                    }


                }

            }


        }

        // The system columns are appended after the field values. IsLocal is 1 for a check-in and
        // for a plain save alike; a successful check-in post later sets it to 0.
        values.append("ModifiedOn").append("=")
        values.append("'${mUTCTime}'").append(",")
        if (isCheckin) {
            values.append("IsLocal").append("=")
            values.append("1").append(",")
        } else {
            values.append("IsLocal").append("=")
            values.append("1").append(",")
        }
        values.append("ModifiedBy").append("=")
        values.append("'${mCurrentUser}'").append(",")

        if (abool) {
            if (Companion.aCommonEditArrayList != null) {
                // The statement reads like UPDATE Visit SET
                // 'VisitName'='Morning',ModifiedOn='<time>',IsLocal=1,ModifiedBy='<user>' WHERE
                // VisitID = '<id>'. removeLastChar drops the trailing comma.
                val query = "UPDATE " + aObjectModule.internalName + " SET "+mTKHelper.removeLastChar(values.toString())+" WHERE "
                val toString =
                    query + aObjectModule.internalName + "ID" + " = " + "'${mPassId}'"

                mLogger.e("editFragment", toString)

                // updateForm reports whether the update succeeded, and every later step depends on
                // that result.
                val isPassRecord =
                    mDBHelper.updateForm(toString)
                // The list the record was opened from stays below this screen: it reads its rows again.
                if (isPassRecord && !passTabId.isNullOrBlank() && mPassObject != null)
                    // Posted to the main thread because this method runs in the background.
                    activity?.runOnUiThread { onFormUpdatedAndEditListener?.onFormUpdatedAndEdit(passTabId!!, mPassObject!!) }
                // Each tab is told that the save succeeded and receives the saved values.
                setSubGridFieldSave(Companion.aCommonEditArrayList, aObjectModule)

                // Attachments picked on every tab are added to attachmentList before the finish
                // path is chosen.
                run loop@{
                    (0..mFragmentList.size - 1).forEach {
                        var fragment = mFragmentList[it] as TKEditFormFragment
                        if (fragment.attachmentList.size > 0) {
                            attachmentList.addAll(fragment.attachmentList)
                        }
                    }
                }

                // With attachments, the alert is left to onTaskCompleted once they are processed.
                // Without them, a configured save popup or the success alert is shown here. A
                // payment save shows neither, because checkout follows.
                if (isPassRecord && attachmentList.size > 0) {
                    updateAttachmentintoDb(mPassId, attachmentList)
                    mLogger.e("attachement list", Gson().toJson(attachmentList))
                    mLogger.e("RECORDID", "" + mPassId)
                    if (aObjectModule.allowAuditing == "1") {
                        saveRecordAudit("102", mRecordName)
                    }
                } else if (!isPassRecord) {
                    // The record was not written, so nothing more is done with it.
                    saveFailed("Unable to save the form")
                    // Returning skips the auto task, the QR copy and the server post.
                    return
                } else {

                    // The popup HTML comes from the form's action builder. Its OK button notifies
                    // the listener and leaves the screen.
                    if (mActionBuilder.setFormActionPopupOnSave(mFormID).isNotEmpty()) {
                        var mHtmlTag = mActionBuilder.setFormActionPopupOnSave(mFormID)
                        htmlTagValueDialog(mContext!!, mHtmlTag, "SavePopup", mFormName,"EDIT")
                    } else {
                        if (!this.ispayment) {
                            showBackAlert("Updated successfully ")
                        }

                    }

                    if (aObjectModule.allowAuditing == "1") {
                        saveRecordAudit("102", mRecordName)
                    }
                }
                // Tasks are created automatically only when the module allows both tasks and
                // automatic task creation.
                if (aObjectModule.isAllowTask == "1" && aObjectModule.isAllowTaskAutoCreate == "1")
                    mAutoTaskCreation.createAutoTaskRecord(aObjectModule,Companion.aCommonEditArrayList,mPassId,ArrayList(),"2")

                // QR details are copied under this record after the record itself has been
                // written.
                mQRCodecreation.copyEditFormQRDetails(Companion.aCommonEditArrayList, mPassId)

            }
        }
        // a check-in is posted at once
        if (((aObjectModule.enableStripePayment.equals("1")) && ispayment) || isCheckin)
            postSiteModuleString()

    }
    /**
     * Builds one ModuleFormActionAuditLogs row for a watched value and inserts it. aTargetfieldID
     * becomes fieldID and listvalueID becomes listValueID. The comment reads like Status has been
     * changed from Open to Closed on <date>.
     */
    fun setModuleRecordFieldAuditLogsID(
        aCommon: CommonSaveValue,
        aDateDiffe: String,
        mPassId: String,
        aObjectModule: Module,
        aTargetfieldID: String?,
        mFormID: String,
        listvalueID: String?
    ) {
        // Creation and modification stamps share one time and user, taken when the row is built.
        val aCurrentDateTime = mTKHelper.getUTCTime()
        val aCurrentUser = mTKHelper.getCurrentUser()
        val aDescription =
			"${aCommon.fieldName} ${"has been changed from"} ${aCommon.oldValue} ${"to"} ${aCommon.aDisplayValue} ${"on"} ${mTKHelper.getCurrentDateTimeDisplay()}"

        val mModuleFormActionAuditLogs = ModuleFormActionAuditLogs()
        // The row ID is a new unique ID in upper case, and the row is marked local and active.
        mModuleFormActionAuditLogs.moduleRecordFieldAuditLogsID =
            mTKHelper.createUniqueId().toUpperCase()
        mModuleFormActionAuditLogs.moduleID = aObjectModule.moduleID.toString()
        mModuleFormActionAuditLogs.formID = mFormID.toString()
        mModuleFormActionAuditLogs.listFieldID = aCommon.fieldID.toString()
        mModuleFormActionAuditLogs.listValueID = listvalueID.toString()
        mModuleFormActionAuditLogs.timeInQueueModifiedOn = aCurrentDateTime
        mModuleFormActionAuditLogs.recordID = mPassId
        mModuleFormActionAuditLogs.fieldID = aTargetfieldID.toString()
        mModuleFormActionAuditLogs.comments = aDescription
        mModuleFormActionAuditLogs.isActive = "1"
        mModuleFormActionAuditLogs.createdOn = aCurrentDateTime
        mModuleFormActionAuditLogs.createdBy = aCurrentUser
        mModuleFormActionAuditLogs.modifiedOn = aCurrentDateTime
        mModuleFormActionAuditLogs.modifiedBy = aCurrentUser
        mModuleFormActionAuditLogs.isDeleted = "0"
        mModuleFormActionAuditLogs.deletedOn = ""
        mModuleFormActionAuditLogs.deletedBy = ""
        mModuleFormActionAuditLogs.isLocal = "1"

        mTKInsertHelper!!.insertModuleFormActionAuditLogsData(listOf(mModuleFormActionAuditLogs))
    }
    // Fills the handover reviewer, reviewer photo and outgoing carer fields from the care plan settings
    private fun setCareplanValues() {
        try {
            // Runs only when some care plan setting's value equals this module's internal name.
            // For each HandoverNotesStatus column: display text matching HandoverNSReviewed sets
            // the reviewer fields to the current user and the photo fields to a picture link. Text
            // matching HandoverNSHandover sets the outgoing carer fields. Errors are only printed.
            val aCurrentUser = mTKHelper.getCurrentAssingedtoUser()
            val aCareplanSettingslist =
                mDBHelper.getCarePlanSettingsValue("'HandoverModuleName','HandoverNotesStatus','HandoverNSReviewed','HandoverNSHandover','HandoverResidentName','HandoverOutgoingShiftUserCarer','HandoverReviewedBy','HandoverReviewedByPhoto'")
            if (!aCareplanSettingslist.isNullOrEmpty()) {
                val getHandoverModuleName = aCareplanSettingslist.filter {
                    it.fieldValue.equals(aObjectModule.internalName, true)
                }
                if (getHandoverModuleName.isNotEmpty()) {
                    // The HandoverNotesStatus settings name the status columns whose display text
                    // drives the rest.
                    val sGetResidentid = aCareplanSettingslist.filter {
                        it.fieldName.equals("HandoverNotesStatus", true)
                    }.map { it.fieldValue }
                    var outgoingcarerUsername = ""
                    sGetResidentid.forEach { sourceid ->
                        aCommonEditArrayList.filter { it.internalName.equals(sourceid, true) }.forEach { common ->
                            val getHandoverNSReviewedvalue =
                                aCareplanSettingslist.filter { it.fieldName.trim().equals("HandoverNSReviewed", true) }
                            getHandoverNSReviewedvalue.forEach { it1 ->
                                if (common.aDisplayValue.trim().equals(it1.fieldValue, true)) {
                                    val aGetHandoverReviewedBy =
                                        aCareplanSettingslist.filter { it.fieldName.trim().equals("HandoverReviewedBy", true) }
                                    aGetHandoverReviewedBy.forEach { it2 ->
                                        aCommonEditArrayList.filter { it.internalName.equals(it2.fieldValue, true) }
                                            .forEach {
                                                it.value = aCurrentUser
                                            }

                                    }

                                    val aGetHandoverReviewedByPhoto =
                                        aCareplanSettingslist.filter { it.fieldName.equals("HandoverReviewedByPhoto", true) }
                                    aGetHandoverReviewedByPhoto.forEach { it2 ->
                                        aCommonEditArrayList.filter { it.internalName.equals(it2.fieldValue, true) }
                                            .forEach {
                                                // The photo value is login_siteURL plus
                                                // /tkcontainer/User/ plus the user's picture ID.
                                                // With no site URL it is only the picture ID.
                                                val aGetpictureID = mDBHelper.getImageURL(aCurrentUser)
                                                var mBaseURLwithKey: String = TKPrefs.getString("login_siteURL", "") ?: ""
                                                if (mBaseURLwithKey.length > 0) {
                                                    mBaseURLwithKey += "/tkcontainer/User/"
                                                }
                                                it.value = mBaseURLwithKey + "" + aGetpictureID
                                            }
                                    }
                                }
                            }

                            val outgoingcarerUsernameid =
                                aCareplanSettingslist.filter { it.fieldName.equals("HandoverNSHandover", true) }
                            outgoingcarerUsernameid.forEach { it1 ->
                                if (common.aDisplayValue.trim().equals(it1.fieldValue, true)) {
                                    val outgoingUserResidentid =
                                        aCareplanSettingslist.filter { it.fieldName.equals("HandoverResidentName", true) }
                                    outgoingUserResidentid.forEach { it2 ->
                                        aCommonEditArrayList.filter { it.internalName.equals(it2.fieldValue, true) }
                                            .forEach {
                                                // The outgoing carer name is looked up from the
                                                // resident field's value. With several resident
                                                // fields, the last one wins.
                                                outgoingcarerUsername =
                                                    mDBHelper.getCarPlanOutgoingUserList(it.value ?: "")
                                            }
                                    }
                                    val mOutgoingID =
                                        aCareplanSettingslist.filter { it.fieldName.equals("HandoverOutgoingShiftUserCarer", true) }
                                    mOutgoingID.forEach { it2 ->
                                        aCommonEditArrayList.filter { it.internalName.equals(it2.fieldValue, true) }
                                            .forEach {
                                                it.value = outgoingcarerUsername
                                            }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Returns the local path of the last attachment whose form field has the given internal name,
     * or an empty string. It makes one field lookup per attachment.
     */
    private fun getNewFileName(attachmentList: ArrayList<MobileLibraries>, aFieldName: String): String {
        var mfileName = ""
        for (i in 0 until attachmentList.size) {
            val aMobile = attachmentList[i]
            val sGetFielsNAme = mDBHelper.getFieldDetails("Field", aMobile.mobileFormFieldID)

            if (sGetFielsNAme.internalName == aFieldName) {
                mfileName = aMobile.localFilePath
            }
        }
        return mfileName
    }
    /**
     * Posts the record-level audit to the IM wall. With record name Morning in module Visit the
     * text is Visit " Morning " Updated; without a name it is Visit Updated.
     */
    fun saveRecordAudit(sActionType: String, aDefValue: String) {
        if (aObjectModule.allowAuditing == "1") {
            val sAuditDescription = if (aDefValue == "")
                aObjectModule.internalName + " Updated"
            else
                aObjectModule.internalName + " \" " + aDefValue + " \" Updated"
            mTKHelper.saveIMWall(sActionType, sAuditDescription, aObjectModule, requireContext(), mPassId)

        }
    }
    /**
     * Hands the picked attachments to editCompressImageVideo with this screen as the callback. The
     * module is passed for both module parameters.
     */
    private fun updateAttachmentintoDb(aID: String, attachmentList: ArrayList<MobileLibraries>) {
        mTKHelper.editCompressImageVideo(
            requireContext(),
            attachmentList,
            this,
            aID,
            aObjectModule,
            aObjectModule
        )
    }
    // Checks each editable value in turn: payment fields, required fields, email, website,
    // phone, money, date and date-range rules. The first invalid value raises an alert
    // and leaves abool false.
    private fun checkValidation() {
        // The returns inside the inline forEach leave checkValidation itself, so the first failing
        // value stops the whole check.
        try {
            for (aCommonSaveValue in aCommonEditArrayList) {
                // In a payment save every value is checked against every Stripe configuration. No
                // configuration refuses the payment. The mapped amount must be a number above
                // zero, so 0.00 is refused. The mapped title must not be empty. The
                // configuration's first filter must accept the edited and stored values.
                if (ispayment) {
                    if (mStripeConfigurationList!!.isNullOrEmpty()) {
                        abool = false
                        tabChangeAlert("The Payment Fields are not mapped to this module", aCommonSaveValue)
                        return
                    }
                    mStripeConfigurationList!!.forEach {

                        if (it.paymentAmountFieldID == aCommonSaveValue.fieldID) {
                            stripeAmountValue = aCommonSaveValue.value.toString()
                            if (stripeAmountValue.isNullOrEmpty() || stripeAmountValue == "") {
                                abool = false
                                tabChangeAlert(mContext!!.resources.getString(R.string.payment_amt_field_empty), aCommonSaveValue)
                                return
                            } else if (stripeAmountValue!!.toDouble() <= 0) {
                                abool = false
                                tabChangeAlert(mContext!!.resources.getString(R.string.payment_valid_amount), aCommonSaveValue)
                                return
                            }
                        }

                        if (it.paymentTitleFieldID == aCommonSaveValue.fieldID) {
                            stripeTitleValue = aCommonSaveValue.value.toString()
                            if (stripeTitleValue.isNullOrEmpty() || stripeTitleValue == "") {
                                abool = false
                                tabChangeAlert(mContext!!.resources.getString(R.string.payment_title_field_empty), aCommonSaveValue)
                                return
                            }
                        }

                        // Only the first filter row of the configuration is evaluated. It is
                        // checked against the edited values and the stored row together.
                        val aOSettingsArrayList = mDBHelper.getFilterByLookup("Filter", it.stripePaymentConfigurationID, false)
                        if (!aOSettingsArrayList.isNullOrEmpty()) {
                            val aCommonEditArrayListHashMap = mTKHelper.convertArrayListToHashMap(aCommonEditArrayList)
                            val currentItemValues = mDBHelper.getCurrentItem(aObjectModule.internalName, mPassId, mType)
                            mFilterFunction!!.setFormItemValue(currentItemValues)
                            val isBool: Boolean = mFilterFunction!!.getFilterFieldItem((aOSettingsArrayList[0] as Filter).filterID!!, aObjectModule.internalName!!, aCommonEditArrayListHashMap, currentItemValues)
                            if (!isBool) {
                                abool = false
                                tabChangeAlert(mContext!!.resources.getString(R.string.business_conditions_alert), aCommonSaveValue)
                                return
                            }

                        }


                    }
                }

                // A required value that is null or empty is refused before any type check.
                if ((aCommonSaveValue.isRequire.equals("1")) && aCommonSaveValue.value.isNullOrEmpty()) {
                    abool = false
                    tabChangeAlert("Please enter ${aCommonSaveValue.fieldName.toString().toLowerCase()}", aCommonSaveValue)
                    return
                }
                // Setting a task status to Completed or Complete, ignoring case, requires a
                // non-empty DateCompleted or CompletedOn among the task values.
                if (aCommonSaveValue.isTask && (aCommonSaveValue.internalName == "Status" || aCommonSaveValue.internalName == "TaskStatusID")) {

                    if (aCommonSaveValue.aDisplayValue!!.trim().toString().equals("Completed", ignoreCase = true) ||
                        aCommonSaveValue.aDisplayValue!!.trim().toString().equals("Complete", ignoreCase = true)) {
                        for (abCommonSaveValue in aCommonEditArrayList) {
                            if (!abCommonSaveValue.isTask) {
                                continue
                            }
                            if (abCommonSaveValue.internalName == "DateCompleted" || abCommonSaveValue.internalName == "CompletedOn") {
                                val value = abCommonSaveValue.value!!
                                if (value.isEmpty()) {
                                    abool = false
                                    tabChangeAlert("Enter " + abCommonSaveValue.fieldName, aCommonSaveValue)
                                    return
                                }
                            }

                        }
                    }
                } else if (aCommonSaveValue.isTask && (aCommonSaveValue.internalName == "DateCompleted" || aCommonSaveValue.internalName == "CompletedOn")) {
                    for (abCommonSaveValue in aCommonEditArrayList) {
                        if (!abCommonSaveValue.isTask) {
                            continue
                        }
                        if (abCommonSaveValue.internalName == "StartDate" || abCommonSaveValue.internalName == "StartOn") {
                            val value = abCommonSaveValue.value!!

                            if (value.length > 0
                                && aCommonSaveValue.value!!.length > 0
                                && !CheckDates(value.toString(), aCommonSaveValue.value!!, abCommonSaveValue.fieldType, aCommonSaveValue.fieldType)) {
                                abool = false
                                tabChangeAlert("Enter correct " + aCommonSaveValue.fieldName, aCommonSaveValue)
                                return
                            }
                        }
                    }
                } else {
                    // Required values get these type checks. Optional values get the later
                    // branches, which skip empty values.
                    if (aCommonSaveValue.isRequire.equals("1") && (aCommonSaveValue.fieldType!!.toString() == "Email")) {
                        if (!mTKHelper.isValidEmail(aCommonSaveValue.value.toString())) {
                            abool = false
                            tabChangeAlert("Please enter valid email address ", aCommonSaveValue)
                            return
                        }
                    } else if (aCommonSaveValue.isRequire.equals("1") && (aCommonSaveValue.fieldType!!.toString() == "LookupLite" || aCommonSaveValue.fieldType!!.toString() == "LookupFull" || aCommonSaveValue.fieldType!!.toString() == "FixedList")) {

                        val abCommonSaveValue: ArrayList<Settings> = mDBHelper.getSettingsInfo("Settings", "CallMessengerModuleID")
                        if (!aCommonSaveValue.value.toString().isNullOrEmpty() && aCommonSaveValue.value != "00000000-0000-0000-0000-000000000000") {
                            if ((aCommonSaveValue.internalName).equals("ContactName", true)) {
                                if (!abCommonSaveValue.isNullOrEmpty() && abCommonSaveValue[0].fieldValue.equals(aObjectModule.moduleID, true)) {
                                    val abExists: Boolean = mDBHelper.getQRcodeUserCount(aCommonSaveValue.value ?: "")
                                    if (!abExists) {
                                        abool = false
                                        tabChangeAlert(getString(R.string.covid_contact_error), aCommonSaveValue)
                                        return
                                    }
                                }
                            }
                        }else {
                            abool = false
                            tabChangeAlert("Please enter valid ${aCommonSaveValue.fieldName}", aCommonSaveValue)

                            return
                        }
                    } else if (aCommonSaveValue.isRequire.equals("1") && (aCommonSaveValue.fieldType!!.toString() == "Website")) {
                        if (!mTKHelper.isValidURL(aCommonSaveValue.value.toString())) {

                            abool = false
                            tabChangeAlert("Please enter valid ${aCommonSaveValue.fieldName!!.toLowerCase()}", aCommonSaveValue)
                            return
                        }
                    } else if (aCommonSaveValue.isRequire.equals("1") && (aCommonSaveValue.fieldType!!.toString() == "Mobile" || aCommonSaveValue.fieldType!!.toString() == "Phone")) {
                        if (aCommonSaveValue.value!!.length <= 6) {
                            abool = false
                            tabChangeAlert("Please enter valid" + " " + aCommonSaveValue.fieldName, aCommonSaveValue)
                            return
                        }
                    } else if (aCommonSaveValue.isRequire.equals("1") && (aCommonSaveValue.fieldType!!.toString() == "Decimal" || aCommonSaveValue.fieldType!!.toString() == "BigMoney" || aCommonSaveValue.fieldType!!.toString() == "SmallMoney")) {
                        // Values made only of a sign, a point or zeros are rejected
                        if (aCommonSaveValue.value.isNullOrEmpty().not()) {
                            // Only these exact strings are refused, so 0 and 0.00 go on to the
                            // range check.
                            if (aCommonSaveValue.value.equals(".")
                                || aCommonSaveValue.value.equals("-.")
                                || aCommonSaveValue.value.equals("-.0")
                                || aCommonSaveValue.value.equals("-.00")
                                || aCommonSaveValue.value.equals("-0.0")
                                || aCommonSaveValue.value.equals("-0.00")
                                || aCommonSaveValue.value.equals("-0.")
                                || aCommonSaveValue.value.equals("-0")) {

                                abool = false
                                tabChangeAlert("Please enter valid ${aCommonSaveValue.fieldName}",
                                    aCommonSaveValue)
                                return
                            }

                            // A value that passes the pattern check is compared with the field's
                            // minimum and maximum. A message from that check stops validation, and
                            // checkMinAndMaxValidation has already set abool to false.
                            val message = checkMinAndMaxValidation(aCommonSaveValue)
                            if (message.isNotEmpty()) {
                                tabChangeAlert(message, aCommonSaveValue)
                                return
                            }
                        }
                    } else if (aCommonSaveValue.isRequire.equals("1") && aCommonSaveValue.fieldType!!.toString() == "DateTime") {
                        val abCommonSaveValue: ArrayList<Settings> = mDBHelper.getSettingsInfo("Settings", "CallMessengerModuleID")
                        val AppointmentQRcodeSettingsInfo = mDBHelper.getQRSettingsInfo("'CallMessengerModuleID','CustomerAppointmentModuleID','CovidModuleID'")
                        if (!AppointmentQRcodeSettingsInfo.isNullOrEmpty()) {
                            for (id in AppointmentQRcodeSettingsInfo.filter {
                                it.moduleID.equals(aObjectModule.moduleID, true)
                            }) {
                                if (aCommonSaveValue.internalName == "AppointmentTo") {
                                    for (abCommonSaveValue in aCommonEditArrayList) {
                                        if ((abCommonSaveValue.internalName == "AppointmentFrom")) {
                                            if (abCommonSaveValue.value!!.length > 0 && aCommonSaveValue.value!!.length > 0) {
                                                if (!CheckDates(abCommonSaveValue.value!!, aCommonSaveValue.value!!, abCommonSaveValue.fieldType, aCommonSaveValue.fieldType)) {
                                                    abool = false
                                                    tabChangeAlert("Enter correct " + aCommonSaveValue.fieldName, aCommonSaveValue)
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (aCommonSaveValue.fieldType!!.toString() == "Email") {
                        if (!aCommonSaveValue.value.isNullOrEmpty() && !mTKHelper.isValidEmail(aCommonSaveValue.value.toString())) {
                            abool = false
                            tabChangeAlert("Please enter valid email address ", aCommonSaveValue)

                            return
                        }
                    } else if (aCommonSaveValue.fieldType!!.toString() == "Website") {
                        if (!aCommonSaveValue.value.isNullOrEmpty() && !mTKHelper.isValidURL(aCommonSaveValue.value.toString())) {
                            abool = false
                            tabChangeAlert("Please enter valid ${aCommonSaveValue.fieldName!!.toLowerCase()}", aCommonSaveValue)
                            return
                        }
                    } else if ((aCommonSaveValue.fieldType!!.toString() == "Mobile") || (aCommonSaveValue.fieldType!!.toString() == "Phone")) {
                        if (!aCommonSaveValue.value.isNullOrEmpty() && aCommonSaveValue.value!!.length <= 6) {
                            abool = false
                            tabChangeAlert("Please enter valid" + " " + aCommonSaveValue.fieldName, aCommonSaveValue)
                            return
                        }
                    } else if ((aCommonSaveValue.fieldType!!.toString() == "TimeOnly" || aCommonSaveValue.fieldType!!.toString() == "DateOnly" || aCommonSaveValue.fieldType!!.toString() == "DateTime")) {
                        if (!aCommonSaveValue.value.isNullOrEmpty()) {
                            // The expected database format is looked up by the type name plus
                            // DataBase, for example DateOnlyDataBase.
                            val format = mTKHelper.getDateTimeFormatBasedOnAction(aCommonSaveValue.fieldType!! + "DataBase")
                            if (!mTKHelper.isDateValid(aCommonSaveValue.value.toString(), format)) {
                                abool = false
                                tabChangeAlert("Please enter valid " + aCommonSaveValue.fieldName, aCommonSaveValue)
                                return
                            }
                        }
                    } else if ((aCommonSaveValue.fieldType!!.toString() == "Decimal" || aCommonSaveValue.fieldType!!.toString() == "SmallMoney" || aCommonSaveValue.fieldType!!.toString() == "BigMoney")) {
                        // Values made only of a sign, a point or zeros are rejected
                        if (aCommonSaveValue.value.isNullOrEmpty().not()) {
                            if (aCommonSaveValue.value.equals(".")
                                || aCommonSaveValue.value.equals("-.")
                                || aCommonSaveValue.value.equals("-.0")
                                || aCommonSaveValue.value.equals("-.00")
                                || aCommonSaveValue.value.equals("-0.0")
                                || aCommonSaveValue.value.equals("-0.00")
                                || aCommonSaveValue.value.equals("-0.")
                                || aCommonSaveValue.value.equals("-0")) {
                                abool = false
                                tabChangeAlert("Please enter valid ${aCommonSaveValue.fieldName}",
                                    aCommonSaveValue)
                                return
                            }

                            val message = checkMinAndMaxValidation(aCommonSaveValue)
                            if (message.isNotEmpty()) {
                                tabChangeAlert(message, aCommonSaveValue)
                                return
                            }
                        }
                    } else {
                        // Any other type gets only the range check.
                        val message = checkMinAndMaxValidation(aCommonSaveValue)
                        if (message.isNotEmpty()) {
                            tabChangeAlert(message, aCommonSaveValue)
                            return
                        }
                    }


                    // Only values that reach the general checks set abool back to true.
                    abool = true
                }
            }
        } catch (ex: Exception) {
            // Any exception here (a failed !!, a cast or a number parse) ends validation with
            // abool false and a message.
            ex.printStackTrace()
            abool = false
            saveFailed("Please enter valid values")
        }
    }
    /**
     * Returns the range message for a value with a minimum or maximum, or an empty string. With
     * both bounds the between message is written first, then replaced, so min 1, max 10 and value
     * 12 give the less than 10 text. It also sets abool false. A value that does not parse returns
     * empty.
     */
    private fun checkMinAndMaxValidation(aCommonSaveValue: CommonSaveValue): String {
        try {
            var aMessage = ""
            if((aCommonSaveValue.maxValue  !=null && !aCommonSaveValue.maxValue.isNullOrEmpty()) || (aCommonSaveValue.minValue  !=null && !aCommonSaveValue.minValue.isNullOrEmpty())){

                if(aCommonSaveValue.maxValue  !=null && !aCommonSaveValue.maxValue.isNullOrEmpty() && aCommonSaveValue.value  !=null && !aCommonSaveValue.value.isNullOrEmpty()
                    && aCommonSaveValue.minValue  !=null && !aCommonSaveValue.minValue.isNullOrEmpty() && aCommonSaveValue.value  !=null && !aCommonSaveValue.value.isNullOrEmpty()){

                    if(aCommonSaveValue.maxValue  !=null && !aCommonSaveValue.maxValue.isNullOrEmpty() && aCommonSaveValue.value  !=null && !aCommonSaveValue.value.isNullOrEmpty()
                        && aCommonSaveValue.value!!.toDouble() > aCommonSaveValue.maxValue!!.toDouble()) {
                        abool = false
                        aMessage = "You've entered wrong value of  " + aCommonSaveValue.fieldName.toString()
                            .toLowerCase() + ".The value must be between ${aCommonSaveValue.minValue} & ${aCommonSaveValue.maxValue} "
                    }

                    if(aCommonSaveValue.minValue  !=null && !aCommonSaveValue.minValue.isNullOrEmpty() && aCommonSaveValue.value  !=null && !aCommonSaveValue.value.isNullOrEmpty()
                        && aCommonSaveValue.value!!.toDouble() <aCommonSaveValue.minValue!!.toDouble()){
                        abool = false
                        aMessage = "You've entered wrong value of  " +
                                aCommonSaveValue.fieldName.toString().toLowerCase() +
                                ".The value must be between ${aCommonSaveValue.minValue} & ${aCommonSaveValue.maxValue} "
                    }
                }
                if(aCommonSaveValue.maxValue  !=null && !aCommonSaveValue.maxValue.isNullOrEmpty() && aCommonSaveValue.value  !=null && !aCommonSaveValue.value.isNullOrEmpty()
                    && aCommonSaveValue.value!!.toDouble() > aCommonSaveValue.maxValue!!.toDouble()){
                    abool = false
                    aMessage = "You've entered wrong value of  " +
                            aCommonSaveValue.fieldName.toString().toLowerCase() +
                            ".The value must be less than " +
                            aCommonSaveValue.maxValue +
                            " "
                }
                if(aCommonSaveValue.minValue  !=null && !aCommonSaveValue.minValue.isNullOrEmpty() && aCommonSaveValue.value  !=null && !aCommonSaveValue.value.isNullOrEmpty()
                        && aCommonSaveValue.value!!.toDouble() < aCommonSaveValue.minValue!!.toDouble()){
                    abool = false
                    aMessage = "You've entered wrong value of  " +
                            aCommonSaveValue.fieldName.toString().toLowerCase() +
                            ".The value must be greater than  " + aCommonSaveValue.minValue + " "

                }
            }
            // The message is returned only while abool is false.
            return if(abool) {""}else{ aMessage  }

        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }
    /**
     * Shows the loading dialog on the main thread and starts the background load of the form.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        GlobalScope.launch {
            Dispatchers.Main
            requireActivity().runOnUiThread { showProgressBar() }
        }
        AsyncTaskAddFragmentRunner().execute()
    }
    /**
     * Builds a tab and a new TKEditFormFragment for each loaded tab. The tab strip shows only with
     * two or more tabs, and with no tabs the loading dialog is hidden here. The off-screen limit
     * equals the tab count, so every page keeps its view while a save reads values from every tab.
     */
    private fun setTabView(aMobileForm: MobileForm) {
        try {
            adapter = ViewPagerAdapter(childFragmentManager)

            if (mTabList.size > 1) {
                mView.findViewById<TabLayout>(R.id.form_tabs).visibility =
                    View.VISIBLE
            } else {
                if (mTabList.size == 0) hideProgressBar()
                mView.findViewById<TabLayout>(R.id.form_tabs).visibility = View.GONE
            }

            val start = System.currentTimeMillis()

            for (i in 0 until mTabList.size) {

                val tab = mTabList[i]
                // Each tab is tagged with its index, and onTabSelected uses the tag as the page to
                // show.
                tab.setTagValue(i)

                // set the title and the position for this tab
                val tabPageName = mView.findViewById<TabLayout>(R.id.form_tabs)
                    .newTab().setText(tab.mTabName!!).setTag(i)
                mView.findViewById<TabLayout>(R.id.form_tabs).addTab(tabPageName)

                adapter.addFragment(
                    TKEditFormFragment(
                        this@TkEditFormTabController
                    ),
                    tab.mTabName!!
                )
            }




            // The pager opens at tabNumber, taken from the _tabNumber argument.
            viewPager!!.adapter = adapter
            viewPager!!.currentItem = tabNumber
            viewPager!!.offscreenPageLimit = mTabList.size
            Log.e("tab Load time ", "" + (System.currentTimeMillis() - start))

            mView.findViewById<TabLayout>(R.id.form_tabs)
                .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(p0: TabLayout.Tab?) {

                    }

                    override fun onTabUnselected(p0: TabLayout.Tab?) {
                    }

                    // A tag of 0 falls back to the tab's position. Since every tag equals its
                    // index, both choices pick the same page, so tab 2 shows page 2.
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        aPage = tab.position
                        val position = tab.tag as Int
                        viewPager!!.currentItem = if (position == 0) tab.position else position
                        mView.findViewById<TabLayout>(R.id.form_tabs)
                            .getTabAt(if (position == 0) tab.position else position)!!.select()
                    }
                })
            // Pager and tab strip are linked both ways: swiping selects the tab, and selecting a
            // tab moves the pager.
            viewPager!!.addOnPageChangeListener(
                TabLayout.TabLayoutOnPageChangeListener(
                    mView.findViewById(R.id.form_tabs)
                )
            )
            mView.findViewById<TabLayout>(
                R.id.form_tabs
            ).addOnTabSelectedListener(
                TabLayout.ViewPagerOnTabSelectedListener(
                    viewPager
                )
            )
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Shows a validation message on the main thread, branded when is_brand_color_enabled is 1. Its
     * button sets ValidationFailed, enables save again and moves the pager to the refused value's
     * tab. For a payment save the Stripe progress is hidden first.
     */
    private fun tabChangeAlert(aMessage: String, aCommonSaveValue: CommonSaveValue) {
        try {
            requireActivity().runOnUiThread {
                if (ispayment) {
                    TKStripePayment().hideProgressBar()
                }
                if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
                    Log.d("TAG", "hit showActionAlertDialog: 1")
                    val dialog = Dialog(
                        requireActivity(),
                        R.style.Theme_AppCompat_DayNight_Dialog_Alert
                    )
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setCancelable(false)
                    dialog.setContentView(R.layout.custom_dialog_onebutton)
                    dialog.findViewById<TextView>(R.id.txt_diaTxt).text = aMessage
                    dialog.findViewById<TextView>(R.id.txt_diaBtn)
                        .text = getString(R.string.ok)

                    dialog.findViewById<TextView>(R.id.txt_diaBtn)
                        .setBackgroundColor(
                            Color.parseColor(
                                TKPrefs.getString(
                                    "progress_bar_color_code",
                                    "#328AC9"
                                )
                            )
                        )

                    (dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one)
                        .background as GradientDrawable).setStroke(
                            3, Color.parseColor(
                                TKPrefs.getString(
                                    "progress_bar_color_code",
                                    "#328AC9"
                                )
                            )
                        )
                    // The dialog cannot be cancelled, so this button is the only way to continue.
                    dialog.findViewById<TextView>(R.id.txt_diaBtn).setOnClickListener { View ->
                        TKPrefs.putBoolean("ValidationFailed", true)
                        setSaveButtonState(true)
                        viewPager!!.currentItem = aCommonSaveValue.tab
                        dialog.dismiss()
                    }
                    dialog.show()
                } else {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(requireActivity().resources.getString(R.string.app_name))
                    builder.setMessage(aMessage)
                    builder.setPositiveButton("Ok") { dialogInterface, i ->
                        TKPrefs.putBoolean("ValidationFailed", true)
                        setSaveButtonState(true)
                        viewPager!!.currentItem = aCommonSaveValue.tab
                        dialogInterface.dismiss()
                    }
                    val alertDialog = builder.create()
                    alertDialog.setCanceledOnTouchOutside(false)
                    alertDialog.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Does the same as the alert above, with the SaveProgressPendingMessage text and the standard
     * dialog in every case.
     */
    private fun tabChangeAlert(aCommonSaveValue: CommonSaveValue) {
        requireActivity().runOnUiThread {
            androidx.appcompat.app.AlertDialog.Builder(mContext!!)
                .setMessage(mContext!!.resources.getString(R.string.SaveProgressPendingMessage))
                .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                    TKPrefs.putBoolean("ValidationFailed", true)
                    setSaveButtonState(true)
                    viewPager!!.currentItem = aCommonSaveValue.tab
                    dialog.dismiss()
                }
                .show()
        }

    }
    /**
     * Orders the entries: task views, activity modules, checklist entries, Documents, Images &
     * Videos, IM Wall, the remaining views sorted by sqf, then copied records. The type given to
     * each entry chooses its action in showCategoryMenuAction. From Android N the menu opens below
     * the toolbar, 150 dp left of its right edge; older versions drop it down from the toolbar.
     */
    @SuppressLint("RestrictedApi")
    private fun showCategoryMenu(aToolbar: Toolbar, aFormContext: ArrayList<ContextMenu>, aIsActivityContext: ArrayList<ContextMenu>, aViewContext: ArrayList<ContextMenu>, aLibContext: ArrayList<ContextMenu>) {
        try {

            val contextList = ArrayList<ContextMenu>()
            var submenulist = ArrayList<ContextMenu>()

            var imageFormID = ""
            var docsFormID = ""

            // Each task view becomes a Tasks entry of type 1.
            for (i in aViewContext) {
                if (i.isTask) {
                    i.mobileFormId.toString()
                    i.displayName = "Tasks"
                    i.type = "1"
                    i.diaplayType = "1"
                    contextList.add(i)
                }
            }

            if (aObjectModule.allowActivity == "1") {

                aIsActivityContext.forEach {
                    // Library, IM wall and task entries are left out of the activity group.
                    if (!(it.internalName.equals("ImagesVideos") || it.internalName.equals("Documents") || it.internalName.equals("IMWallView")) && it.formName != "Task" && !it.isTask) {
                        it.displayName = it.formName
                        it.type = "1"
                        it.diaplayType = "1"
                        it.activityContext = true
                        contextList.add(it)
                    }
                }
            }
            // checklist option is added if allowChecklist is enabled.

            val appName = mContext!!.resources.getString(R.string.appID)
            // Checklist entries need both allowActivity and isAllowChecklist. With execution on,
            // the fixed user type gets them, and other users need an execution role. With
            // execution off, the fixed user type needs an AssignedTo field on the form, and other
            // users must be the record's assignee. Add Checklist appears only when the app ID
            // string matches a fixed name.
            if (aObjectModule.allowActivity == "1" && aObjectModule.isAllowChecklist == "1") {
                if (aObjectModule.isAllowChecklistExecution == "1") {

                    if (mTKHelper.getCurrentUserType().equals("11100000-0000-0000-0000-111000000002", true)) {

                        if(appName == "CarePlan360") {
                            val conList = ContextMenu().apply {
                                moduleId = aObjectModule.moduleID
                                formName = "Add Checklist"
                                internalName = aObjectModule.internalName
                                displayName = " Add Checklist"
                                type = "5"
                                diaplayType = "1"
                            }
                            contextList.add(conList)
                        }

                        val conList = ContextMenu().apply {
                            moduleId = aObjectModule.moduleID
                            formName = "Checklists"
                            internalName = aObjectModule.internalName
                            displayName = "Checklists"
                            type = "4"
                            diaplayType = "1"
                        }
                        contextList.add(conList)
                    } else {
                        val mSecurtyDevIDs = TKSecurityRole(mContext!!).getSecurityRoleIds()
                        val mChecklistExedes = mDBHelper.getChecklistExecutionSecRoles(aObjectModule.moduleID, mSecurtyDevIDs, TKHelper().getCurrentAssingedtoUser())
                        if (mChecklistExedes) {
                            if(appName == "CarePlan360") {
                                val conList = ContextMenu().apply {
                                    moduleId = aObjectModule.moduleID
                                    formName = "Add Checklist"
                                    internalName = aObjectModule.internalName
                                    displayName = " Add Checklist"
                                    type = "5"
                                    diaplayType = "1"
                                }
                                contextList.add(conList)
                            }
                            val conList = ContextMenu().apply {
                                moduleId = aObjectModule.moduleID
                                formName = "Checklists"
                                internalName = aObjectModule.internalName
                                displayName = "Checklists"
                                type = "4"
                                diaplayType = "1"
                            }
                            contextList.add(conList)
                        }
                    }
                } else {
                    if (mTKHelper.getCurrentUserType().equals("11100000-0000-0000-0000-111000000002", true)) {

                        if (mAssignedToFieldAvailable) {
                            val conList = ContextMenu().apply {
                                moduleId = aObjectModule.moduleID
                                formName = "Checklists"
                                internalName = aObjectModule.internalName
                                displayName = "Checklists"
                                type = "4"
                                diaplayType = "1"
                            }
                            contextList.add(conList)
                        }
                    } else {
                        // The record's assigned user is compared with the current user's login ID.
                        if (mDBHelper.checkAssignedToChecklist(aObjectModule.internalName, mPassId) == mDBHelper.getCurrentUserIDLogins(mTKHelper.getCurrentUser())) {
                            if(appName == "CarePlan360") {
                                val conList = ContextMenu().apply {
                                    moduleId = aObjectModule.moduleID
                                    formName = "Add Checklist"
                                    internalName = aObjectModule.internalName
                                    displayName = " Add Checklist"
                                    type = "5"
                                    diaplayType = "1"
                                }
                                contextList.add(conList)
                            }
                            val conList = ContextMenu().apply {
                                moduleId = aObjectModule.moduleID
                                formName = "Checklists"
                                internalName = aObjectModule.internalName
                                displayName = "Checklists"
                                type = "4"
                                diaplayType = "1"
                            }
                            contextList.add(conList)
                        }
                    }
                }
            }

            // Library entries keep their mobile form IDs for the image and document managers.
            if (aLibContext.isNotEmpty()) {

                // Documents is added before Images & Videos. If several entries match, the last
                // one's mobileFormId is kept. If none match, the ID stays "" when it is passed to
                // showCategoryMenuAction.
                for (menu in aLibContext.filter { it.formName == "Documents" }) {
                    docsFormID = menu.mobileFormId.toString()
                    menu.displayName = menu.formName
                    menu.type = "1"
                    menu.diaplayType = "1"
                    contextList.add(menu)
                }

                for (menu in aLibContext.filter { it.formName == "Images & Videos" }) {
                    imageFormID = menu.mobileFormId.toString()
                    menu.displayName = menu.formName
                    menu.type = "1"
                    menu.diaplayType = "1"
                    contextList.add(menu)
                }
            }

            // IM Wall is only available if the form is related to IM wall.
            if (this.aObjectModule.allowIMWall == "1" && mDBHelper.checkFormIMWall(aObjectModule.moduleID, mFormID)) {

                // One IM Wall entry of type 2 is added for each module whose internal name is
                // IMWall.
                val mModuleList = mDBHelper.getModuleID("Module")
                if (mModuleList.size > 0) {
                    for (imWalllList in mModuleList.filter { it.internalName == "IMWall" }) {
                        val contextMenu = ContextMenu()
                        contextMenu.moduleId = imWalllList.moduleID
                        contextMenu.formName = "IM Wall"
                        contextMenu.internalName = imWalllList.internalName
                        contextMenu.displayName = "IM Wall"
                        contextMenu.type = "2"
                        contextMenu.diaplayType = "1"
                        contextList.add(contextMenu)
                    }
                }
            }

            // sort the context menu list of view based on sqf column.
            val sortedContextMenuList = aViewContext.sortedWith(compareBy { it.sqf })

            mLogger.e("lis", sortedContextMenuList.toString())

            sortedContextMenuList.forEach {
                if (it.formName != "Task" && !it.isTask && it.internalName != "IMWallView") {
                    // With email tagging on, a form whose name contains untagged is shown as
                    // Tagged Emails.
                    if (aObjectModule.isAllowEmailTagging == "1") {
                        if (it.formName!!.contains("untagged", true))
                            it.displayName = "Tagged Emails"
                        else
                            it.displayName = it.formName
                    } else {
                        it.displayName =  it.formName
                    }

                    // With a custom context menu, an isView of 1 keeps type 1 and shows the view
                    // name. Any other value becomes the type, with the label Add plus the form
                    // name, so 0 opens the add form.
                    if (aObjectModule.isCustomContextMenuEnabled == "1") {
                        it.type = it.isView
                        if (it.isView == "1") {
                            it.displayName = it.viewName
                        } else {
                            it.displayName = "Add " + it.formName
                        }
                    } else {
                        it.type = "1"
                    }
                    it.diaplayType = "1"
                    contextList.add(it)
                }
            }

            // Copied record entries get type 6, which opens that record in a new edit screen.
            if (aFormContext.isNotEmpty()) {
                aFormContext.forEach {
                    if (!(it.internalName.equals("ImagesVideos") || it.internalName.equals("Documents") || it.internalName.equals("IMWallView")) && it.formName != "Task" && !it.isTask) {
                        it.type = "6"
                        it.diaplayType = "1"
                        contextList.add(it)
                    }
                }
            }

            // The menu closes on an outside touch and is focusable, so it takes key events while
            // it is open.
            val categoryMenu = CategoryDropdownMenu(activity, contextList)

            categoryMenu.height = WindowManager.LayoutParams.WRAP_CONTENT
            categoryMenu.width = WindowManager.LayoutParams.WRAP_CONTENT
            categoryMenu.isOutsideTouchable = true
            categoryMenu.isFocusable = true
            categoryMenu.elevation = 5.0f

            categoryMenu.isClippingEnabled = true
            categoryMenu.setBackgroundDrawable(null)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val loc = IntArray(2)
                aToolbar.getLocationInWindow(loc)

                val decorViewGravity = requireActivity().window.decorView

                // The x position is 150 dp left of the toolbar's right edge, and the y position is
                // just below the toolbar.
                val x = loc[0] + (aToolbar.width - TKHelper.pxFromDp(requireActivity(), 150))
                categoryMenu.showAtLocation(decorViewGravity, Gravity.NO_GRAVITY, x, loc[1] + aToolbar.height)
            } else {
                categoryMenu.showAsDropDown(aToolbar)
            }

            categoryMenu.setOverlapAnchor(true)
            categoryMenu.update()

            // The listener keeps the image and document form IDs found above for the library
            // actions.
            categoryMenu.setCategorySelectedListener { position, selected ->
                showCategoryMenuAction(categoryMenu, this, imageFormID, docsFormID, position, selected)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // Opens the screen that matches the chosen context menu entry
    private fun showCategoryMenuAction(dropdownMenu: CategoryDropdownMenu, fragment: TkEditFormTabController, aImageFormID: String, aDocsID: String, position: Int, aMobileForm: ContextMenu) {
        try {

            // Dismisses the menu, then loads the module of the chosen entry; most branches pass it
            // on as pass_Module.
            dropdownMenu.dismiss()
            val aObjectDBModule = mDBHelper.getViewModule("Module", aMobileForm.moduleId!!)
            // Type 0 opens the add form for the entry: the associated form for an add entry,
            // otherwise the entry's own form. IsLibrary is 1 when the label contains Images or
            // Documents.
            if (aMobileForm.type == "0") {
                val bundle = Bundle()
                bundle.putString("business_ID", mPassId)
                bundle.putSerializable("from_Module", aObjectModule)
                bundle.putString("SCREEN", aObjectModule.internalName)
                bundle.putString("type", "2")
                bundle.putSerializable("pass_Module", aObjectDBModule as Serializable)

                if (aMobileForm.isAdd == "1") {
                    bundle.putString("AssociatedMobileFormID", aMobileForm.associatedMobileFormID)
                } else {
                    bundle.putString("AssociatedMobileFormID", aMobileForm.mobileFormId)
                }
                if (aMobileForm.displayName!!.contains("Images", true)) {
                    bundle.putString("IsLibrary", "1")
                } else if (aMobileForm.displayName!!.contains("Documents", true)) {
                    bundle.putString("IsLibrary", "1")
                } else {
                    bundle.putString("IsLibrary", "0")
                }

                mFragmentManager!!.updateContent(
                    TkAddFormTabController(), "TkAddFormTabController",
                    bundle
                )
            } else if (aMobileForm.type == "1") {

                // A type 1 entry opens the image or document manager when its label says so, using
                // the form ID found while the menu was built, if any. Other type 1 entries open a
                // dynamic tab view.
                if (aMobileForm.displayName!!.contains("Images", true)) {

                    val aBundle = Bundle()
                    aBundle.putString("business_ID", mPassId)
                    aBundle.putSerializable("from_Module", aObjectModule)
                    aBundle.putString("InternalName", aMobileForm.internalName)
                    if (aImageFormID != "") {
                        aBundle.putString("AssociatedMobileFormID", aImageFormID)
                    } else {
                        aBundle.putString("AssociatedMobileFormID", aMobileForm.mobileFormId)
                    }
                    aBundle.putSerializable("pass_Module", aObjectDBModule as Serializable)
                    mFragmentManager!!.updateContent(
                        TKImageVideoManager(), "TKImageVideoManager",
                        aBundle
                    )
                } else if (aMobileForm.displayName!!.contains("Documents", true)) {

                    val aBundle = Bundle()
                    aBundle.putString("business_ID", mPassId)
                    aBundle.putSerializable("from_Module", aObjectModule)
                    aBundle.putString("InternalName", aMobileForm.internalName)
                    if (aDocsID != "") {
                        aBundle.putString("AssociatedMobileFormID", aDocsID)
                    } else {
                        aBundle.putString("AssociatedMobileFormID", aMobileForm.mobileFormId)
                    }
                    aBundle.putSerializable("pass_Module", aObjectDBModule as Serializable)
                    mFragmentManager!!.updateContent(
                        TKDocumentManager(), "TKDocumentManager",
                        aBundle
                    )
                } else {
                    // Before leaving, the edited values are stored in the activity under the
                    // current back-stack depth. mContextBool makes onResume restore them on
                    // return.
                    mContextBool = true
                    val mBackStackCount: Int = mFragmentManager!!.mBackStackCount
                    (activity as TKMainActivity).putEditBackStackHashMap(
                        mBackStackCount.toString(),
                        aCommonEditArrayList
                    )

                    val bundle = Bundle()
                    bundle.putString("business_ID", mPassId)
                    bundle.putString("SCREEN", aObjectModule.internalName)
                    bundle.putString("AssociatedMobileFormID", aMobileForm.mobileFormId)
                    bundle.putString("mobile_view", aMobileForm.mobileFormId)
                    bundle.putSerializable("pass_Module", aObjectDBModule as Serializable)
                    bundle.putString("type", "2")
                    bundle.putSerializable("from_Module", aObjectModule)

                    // Task forms carry the Task flag and this module; activity entries carry the
                    // EntityContext flag and this module.
                    if ((aObjectModule.isAllowTask == "1") && (aMobileForm.formName.equals("Task", true) || aMobileForm.isTask)) {
                        bundle.putString("Task", "Task")
                        bundle.putSerializable("Task Module", aObjectModule)
                    }

                    if (aMobileForm.isActivityContext()) {
                        bundle.putString("EntityContext", "EntityContext")
                        bundle.putSerializable("EntityModule", aObjectModule)
                    }
                    mFragmentManager!!.updateContent(TKDynamicTabController(), "TKDynamicTabController", bundle)
                }
            } else if (aMobileForm.type == "2") {

                // Type 2 opens the IM wall and passes it the tab fragment list.
                val bundle = Bundle()
                bundle.putString("business_ID", mPassId)
                bundle.putSerializable("from_Module", aObjectModule)
                bundle.putString("InternalName", aMobileForm.internalName)
                bundle.putString("AssociatedMobileFormID", aMobileForm.mobileFormId)
                bundle.putSerializable("pass_Module", aObjectDBModule as Serializable)

                bundle.putSerializable("Fragment", mFragmentList as Serializable)
                mFragmentManager!!.updateContent(
                    TKIMWallFragment(), "TKIMWallFragment",
                    bundle
                )
            } else if (aMobileForm.type == "3") {
                // Type 3 opens a checklist for this form.
                val bundle = Bundle()
                bundle.putString("business_ID", mPassId)
                bundle.putSerializable("from_Module", aObjectModule)
                bundle.putString("InternalName", aMobileForm.internalName)
                bundle.putString("AssociatedMobileFormID", mFormID)
                bundle.putSerializable("pass_Module", aObjectDBModule as Serializable)
                mFragmentManager!!.updateContent(
                    TKCheckListFragment(), "TKCheckListFragment",
                    bundle
                )
            } else if (aMobileForm.type == "4") {
                // Type 4 opens the record's checklists. Type 5 below starts a new checklist. Both
                // pass the record name.
                val bun = Bundle()
                bun.putString("business_ID", mPassId)
                bun.putString("pass_record_name", mPassName)
                bun.putString("InternalName", aMobileForm.internalName)
                bun.putString("AssociatedMobileFormID", aMobileForm.mobileFormId ?: "")
                bun.putSerializable("pass_Module", aObjectModule as Serializable)
                mFragmentManager!!.updateContent(
                    TKViewCheckListFragment(), "TKViewCheckListFragment",
                    bun
                )
            } else if (aMobileForm.type == "5") {
                val bundle = Bundle()
                bundle.putString("SCREEN", "1")
                bundle.putString("business_ID", mPassId)
                bundle.putString("pass_record_name", mPassName)
                bundle.putSerializable("pass_Module", aObjectModule as Serializable)
                bundle.putString("InternalName", aMobileForm.internalName)
                bundle.putString("AssociatedMobileFormID", aMobileForm.mobileFormId ?: "")
                mFragmentManager!!.updateContent(
                    TKCheckListFragment(), "TKCheckListFragment",
                    bundle
                )
            } else if (aMobileForm.type == "6") {
                // Type 6 opens the linked record in a new edit screen of type 1, using its mobile
                // form for both phone and tablet.
                val bundle = Bundle()
                bundle.putString("pass_id", aMobileForm.recordId)
                bundle.putSerializable("from_Module", aObjectModule)
                bundle.putString("SCREEN", aObjectModule.internalName)
                bundle.putString("type", "1")
                bundle.putSerializable("pass_Module", aObjectDBModule as Serializable)
                bundle.putString("AssociatedMobileFormID", aMobileForm.mobileFormId)
                bundle.putString("AssociatedTabletFormID", aMobileForm.mobileFormId)
                if (aMobileForm.displayName!!.contains("Images", true)) {
                    bundle.putString("IsLibrary", "1")
                } else if (aMobileForm.displayName!!.contains("Documents", true)) {
                    bundle.putString("IsLibrary", "1")
                } else {
                    bundle.putString("IsLibrary", "0")
                }
                mFragmentManager!!.updateContent(
                    TkEditFormTabController(), "TkEditFormTabController",
                    bundle
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Registers the listener called after a successful update, with the tab ID and module it
     * should refresh.
     */
    fun setonFormUpdateListener(
        onFormUpdatedAndEditListener: onFormUpdatedAndEditListener,
        passTabId: String,
        mPassObject: Module
    ) {
        this.onFormUpdatedAndEditListener = onFormUpdatedAndEditListener
        this.passTabId = passTabId
        this.mPassObject = mPassObject

    }
    /**
     * Shows a message that leaves the screen when confirmed. The branded dialog replaces any open
     * one and its button pops the screen; the standard dialog does the same. It runs on the main
     * thread, and for a payment save it hides the Stripe progress first.
     */
    fun showBackAlert(aMessage: String) {
        try {

            requireActivity().runOnUiThread {
                if (ispayment) {
                    TKStripePayment().hideProgressBar()
                }
                if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {

                    Log.d("TAG", "hit showActionAlertDialog: 1")
                    // A previous branded dialog is dismissed, so only one message dialog is
                    // showing at a time.
                    dialogAlert?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    dialogAlert = Dialog(mContext!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                    dialogAlert!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialogAlert!!.setCancelable(false)
                    dialogAlert!!.setContentView(R.layout.custom_dialog_onebutton)

                    dialogAlert!!.findViewById<TextView>(R.id.txt_diaTxt).text = aMessage
                    dialogAlert!!.findViewById<TextView>(R.id.txt_diaBtn).text =
                        mContext!!.resources.getString(R.string.ok)
                    dialogAlert!!.findViewById<TextView>(R.id.txt_diaBtn).setBackgroundColor(
                        Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9"))
                    )
                    (dialogAlert!!.findViewById<ConstraintLayout>(R.id.lay_dialog_one).background as GradientDrawable).setStroke(
                        3,
                        Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9"))
                    )
                    // The click dismisses the dialog, clears the reference and then pops the
                    // screen on the main thread.
                    dialogAlert!!.findViewById<TextView>(R.id.txt_diaBtn).setOnClickListener {
                        dialogAlert?.dismiss()
                        activity?.runOnUiThread {
                            dialogAlert?.dismiss()
                            dialogAlert = null
                            mFragmentManager?.onBackPress()
                        }
                    }

                    dialogAlert!!.show()

                } else {

                    AlertDialog.Builder(mContext!!).apply {
                        setTitle(mContext!!.resources.getString(R.string.app_name))
                        setMessage(aMessage)
                        setCancelable(false)
                        setPositiveButton("Ok") { _, _ ->
                            requireActivity().runOnUiThread {
                                mFragmentManager!!.onBackPress()

                            }
                        }
                    }.create().apply {
                        setCanceledOnTouchOutside(false)
                        show()
                    }
                }
            }
        } catch (e: Exception) {
            if (ispayment) {
                TKStripePayment().hideProgressBar()
            }
            e.printStackTrace()
        }
    }
    /**
     * Finishes a non-payment save. It copies subgrid values into core fields, enables save,
     * notifies the listener and applies the copy-data filters. It opens the drawer for a menu
     * link, starts a sync when the module auto-syncs and the device is online, then pops the
     * screen.
     */
    private fun onBackAlertConfirm(kotlinClass: TkEditFormTabController, view: View) {
        kotlinClass.dialogAlert!!.findViewById<TextView>(R.id.txt_diaBtn).isClickable = false
        kotlinClass.dialogAlert!!.findViewById<TextView>(R.id.txt_diaBtn).isFocusable = false
        kotlinClass.dialogAlert!!.findViewById<TextView>(R.id.txt_diaBtn).isEnabled = false
        kotlinClass.dialogAlert!!.dismiss()
        if (!kotlinClass.ispayment) {
            if (kotlinClass.aMobileForm != null) {
                val aSubGridToCoreFieldMapping = SubGridToCoreFieldMapping(kotlinClass.mContext!!)
                aSubGridToCoreFieldMapping.setSubGridToCoreFieldMapping(kotlinClass.aObjectModule, kotlinClass.aMobileForm!!, kotlinClass.mPassId, "2")
            }

            if (kotlinClass.subgridFieldToCoreFieldList.size > 0) {
                kotlinClass.mTKHelper.updateSubgridValueToCoreValue(kotlinClass.mPassId, kotlinClass.subgridFieldToCoreFieldList, kotlinClass.mDBHelper)
            }

            kotlinClass.setSaveButtonState(true)
            if (null != kotlinClass.passTabId && !kotlinClass.passTabId!!.isBlank() && kotlinClass.mPassObject != null) {
                if (kotlinClass.onFormUpdatedAndEditListener != null) {
                    kotlinClass.onFormUpdatedAndEditListener!!.onFormUpdatedAndEdit(kotlinClass.passTabId!!, kotlinClass.mPassObject!!)
                }
            }
            kotlinClass.mCopyModuleData.checkCopyDataFilter(kotlinClass.mFormID, kotlinClass.aObjectModule, aCommonEditArrayList, kotlinClass.mPassId)

            if (kotlinClass.mMenuLink) {
                (kotlinClass.context as TKMainActivity).openDrawer()
            }
            // An automatic sync needs the module's enableAutoSyncOnSave set to 1 and an internet
            // connection. IsFormSave marks the sync as started by a save.
            if (kotlinClass.mDBHelper.getModule("Module", kotlinClass.aObjectModule.moduleID!!).enableAutoSyncOnSave == "1") {
                if (NetworkManager().isInternetOn(kotlinClass.mContext!!)) {
                    TKPrefs.putBoolean("IsFormSave", true)
                    (kotlinClass.mContext as TKMainActivity).startSync("M")
                }
            }
            mFragmentManager?.onBackPress()
        }
    }
    /**
     * Does the same finishing steps as onBackAlertConfirm for a non-payment save, but pops the
     * screen in every case.
     */
    private fun onBackAlertNo(kotlinClass: TkEditFormTabController, dialog: DialogInterface, which: Int) {

        dialog.dismiss()
        if (!kotlinClass.ispayment) {
            if (kotlinClass.aMobileForm != null) {
                val aSubGridToCoreFieldMapping = SubGridToCoreFieldMapping(kotlinClass.mContext!!)
                aSubGridToCoreFieldMapping.setSubGridToCoreFieldMapping(kotlinClass.aObjectModule, kotlinClass.aMobileForm!!, kotlinClass.mPassId, "2")
            }

            if (kotlinClass.subgridFieldToCoreFieldList.size > 0) {
                kotlinClass.mTKHelper.updateSubgridValueToCoreValue(kotlinClass.mPassId, kotlinClass.subgridFieldToCoreFieldList, kotlinClass.mDBHelper)
            }

            kotlinClass.setSaveButtonState(true)
            if (null != kotlinClass.passTabId && !kotlinClass.passTabId!!.isBlank() && kotlinClass.mPassObject != null) {
                if (kotlinClass.onFormUpdatedAndEditListener != null) {
                    kotlinClass.onFormUpdatedAndEditListener!!.onFormUpdatedAndEdit(kotlinClass.passTabId!!, kotlinClass.mPassObject!!)
                }
            }
            kotlinClass.mCopyModuleData.checkCopyDataFilter(kotlinClass.mFormID, kotlinClass.aObjectModule, aCommonEditArrayList, kotlinClass.mPassId)

            if (kotlinClass.mMenuLink) {
                (kotlinClass.context as TKMainActivity).openDrawer()
            }
            if (kotlinClass.mDBHelper.getModule("Module", kotlinClass.aObjectModule.moduleID!!).enableAutoSyncOnSave == "1") {
                if (NetworkManager().isInternetOn(kotlinClass.mContext!!)) {
                    TKPrefs.putBoolean("IsFormSave", true)
                    (kotlinClass.mContext as TKMainActivity).startSync("M")
                }
            }
        }

        mFragmentManager?.onBackPress()
    }
    /**
     * Returns true when the first date is not after the second. The first date is converted from
     * its own type's format into the format of the second date's type, and both are parsed with
     * that format. A parse failure returns false, which the callers treat as an invalid date.
     */
    private fun CheckDates(selectedDate: String, repeatDate: String, sFormat: String, selectedColumnType: String): Boolean {
        var selectedDateLocal = ""
        selectedDateLocal = if (selectedColumnType == "DateTime") {
            if (sFormat == "DateTime") {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS")
            } else if (sFormat == "DateOnly") {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss.SSS")
            } else {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS")
            }
        } else if (selectedColumnType == "DateOnly") {
            if (sFormat == "DateTime") {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd")
            } else if (sFormat == "DateOnly") {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd", "yyyy-MM-dd")
            } else {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd")
            }
        } else {
            if (sFormat == "DateTime") {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS")
            } else if (sFormat == "DateOnly") {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss.SSS")
            } else {
                mTKHelper.convertDateTime(selectedDate, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS")
            }
        }
        // The parse format follows the second date's type: date only for DateOnly, full timestamp
        // with milliseconds otherwise.
        val month_date: SimpleDateFormat
        month_date = if (selectedColumnType == "DateTime") {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")

        } else if (selectedColumnType == "DateOnly") {
            SimpleDateFormat("yyyy-MM-dd")
        } else {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        }
        var isCheckRestrictDate = false
        try {
            val date: Date = month_date.parse(selectedDateLocal)
            val dateRepeatDate: Date = month_date.parse(repeatDate)
            // Equal dates pass, as does a first date earlier than the second.
            isCheckRestrictDate = ((date.before(dateRepeatDate) || dateRepeatDate.after(date)) || date.equals(dateRepeatDate))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return isCheckRestrictDate
    }
    /**
     * Tells every tab that the save succeeded, passing the saved values and the module. Errors are
     * only printed.
     */
    private fun setSubGridFieldSave(aCommonEditArrayList: ArrayList<CommonSaveValue>, aObjectModule: Module) {

        try {
            for (i in 0..mFragmentList.size - 1) {
                (mFragmentList.get(i) as TKEditFormFragment).setFormSavedSuccesfully(true, aCommonEditArrayList, aObjectModule)

            }
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Shows the form's HTML popup on the main thread. A SavePopup shows Updated successfully for
     * EDIT and Saved successfully for ADD. OK notifies the listener and pops the screen. Cancel
     * only closes the popup and leaves the user on the form. Empty HTML shows the no-data layout.
     */
    fun htmlTagValueDialog(mContext: Context, value: String, PopupType: String, mFormName: String, alertMessage: String) {
        try {
            requireActivity().runOnUiThread {
                val dialog = Dialog(mContext)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_htmltag)
                val window = dialog.window!!
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                val mWebView = dialog.findViewById<WebView>(R.id.webview_popup)
                val cancelText = dialog.findViewById<TextView>(R.id.txt_html_cancel)
                val okText = dialog.findViewById<TextView>(R.id.txt_html_ok)
                val tv_htmltag_save = dialog.findViewById<TextView>(R.id.tv_htmltag_save)
                okText.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                val htmltag_title_txt = dialog.findViewById<TextView>(R.id.tv_htmltag_title)
                htmltag_title_txt.text = mFormName
                val noPopupDataLayout = dialog.findViewById<RelativeLayout>(R.id.no_Popup_data_found_layout)
                mWebView.getSettings().setBuiltInZoomControls(false)
                mWebView.getSettings().setLoadWithOverviewMode(true)
                mWebView.getSettings().setUseWideViewPort(true)
                if (value.isNotEmpty()) {
                    mWebView.visibility = View.VISIBLE
                    mWebView.loadDataWithBaseURL(null, mTKHelper.convertTextToHTML(value), null, "text/html; charset=UTF-8", null)
                } else {
                    mWebView.visibility = View.GONE
                    noPopupDataLayout.visibility = View.VISIBLE
                }
                // A FormPopup hides the saved label; other popup types leave it as laid out.
                if (PopupType == "FormPopup") {
                    tv_htmltag_save.visibility = View.GONE
                } else if (PopupType == "SavePopup") {
                    if (alertMessage == "ADD") {
                        tv_htmltag_save.text = "Saved successfully "
                    } else if (alertMessage == "EDIT") {
                        tv_htmltag_save.text = "Updated successfully "
                    }
                    tv_htmltag_save.visibility = View.VISIBLE
                }
                cancelText.setOnClickListener {
                    dialog.dismiss()
                }

                okText.setOnClickListener {
                    if (null != passTabId && !passTabId!!.isBlank() && mPassObject != null) {
                        if (onFormUpdatedAndEditListener != null) {
                            onFormUpdatedAndEditListener!!.onFormUpdatedAndEdit(passTabId!!, mPassObject!!)
                        }
                    }
                    mFragmentManager?.onBackPress()
                    dialog.dismiss()
                }

                dialog.show()
            }

        } catch(e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * On return, and only while mContextBool is set, the edited values kept under this depth are
     * copied back into the shared list in place. For a menu link this happens at any depth,
     * otherwise only from depth 2. An empty stored list leaves the current values.
     */
    override fun onResume() {
        super.onResume()
        try {
            (activity)?.let { UIBuildingHelper(it).updateStatusBarColor(it) }
            mBackstackCount = mFragmentManager!!.mBackStackCount
            val value = mBackstackCount
            when {
                mMenuLink && mContextBool -> {
                    var tempHashMap =
                        (activity as TKMainActivity).getEditBackStackHashMap(
                            mBackstackCount.toString()
                        )
                    if (tempHashMap.size > 0) {
                        aCommonEditArrayList.clear()
                        aCommonEditArrayList.addAll(tempHashMap)
                    }
                }
                value >= 2 && mContextBool -> {
                    var tempHashMap =
                        (activity as TKMainActivity).getEditBackStackHashMap(
                            mBackstackCount.toString()
                        )
                    if (tempHashMap.size > 0) {
                        aCommonEditArrayList.clear()
                        aCommonEditArrayList.addAll(tempHashMap)
                    }
                }
            }
            // The notification badge is refreshed on every resume.
            mTKHelper.setNotificationCountwithNavigation(
                mDBHelper,
                mView,
                mFragmentManager!!
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Clears the shared values and this depth's stored copy.
     */
    fun onResumeFragment() {
        mBackstackCount = mFragmentManager!!.mBackStackCount
        aCommonEditArrayList.clear()
        (activity as TKMainActivity).removeBackStackHashMap(mBackstackCount.toString())
    }
    fun setNotificationCount() {
        (activity as TKMainActivity).updateNotificationForStatusbar()
        mTKHelper.setNotificationCount(mDBHelper, mView)
    }
    /**
     * Loads both columns of a two-column section: all fields for the fixed user type,
     * role-filtered fields for other users. Each non-empty column is attached through
     * getFieldDetails.
     */
    private fun getcallMultiValues(
        aMobileFormSelectionID: String?, aMobileFormSection: MobileFormSection,
    ) {
        try {
            val aMobileFormFieldColumnOne: ArrayList<MobileFormField>
            val aMobileFormFieldColumnTwo: ArrayList<MobileFormField>

            if (mTKHelper.getCurrentUserType().equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                aMobileFormFieldColumnOne =
                    mDBHelper.getMobileFormFieldColumnOne(
                        "MobileFormField",
                        aMobileFormSelectionID.toString()
                    )
                aMobileFormFieldColumnTwo =
                    mDBHelper.getMobileFormFieldColumnTwo(
                        "MobileFormField",
                        aMobileFormSelectionID.toString()
                    )

            } else {


                aMobileFormFieldColumnOne = TKSecurityRole(mContext!!).setFieldColumnOneSecurityRole(
                    aObjectModule.getModuleID(),
                    aMobileFormSelectionID.toString()
                )

                aMobileFormFieldColumnTwo = TKSecurityRole(mContext!!).setFieldColumnTwoSecurityRole(
                    aObjectModule.getModuleID(),
                    aMobileFormSelectionID.toString()
                )
            }
            if (aMobileFormFieldColumnOne.size > 0) {
                getFieldDetails(aMobileFormFieldColumnOne, aMobileFormSection, "1")
            }
            if (aMobileFormFieldColumnTwo.size > 0) {
                getFieldDetails(aMobileFormFieldColumnTwo, aMobileFormSection, "2")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Does the finishing steps of a save without leaving the screen. postSiteModuleString runs
     * them before a Stripe checkout.
     */
    fun saveDialogProcess() {
        if (aMobileForm != null) {
            SubGridToCoreFieldMapping(mContext!!).setSubGridToCoreFieldMapping(
                aObjectModule,
                aMobileForm!!,
                mPassId,
                "2"
            )
        }
        if (subgridFieldToCoreFieldList.size > 0) {
            mTKHelper.updateSubgridValueToCoreValue(
                mPassId,
                subgridFieldToCoreFieldList,
                mDBHelper
            )
        }

        setSaveButtonState(true)
        if (!passTabId.isNullOrBlank() && mPassObject != null) {
            onFormUpdatedAndEditListener?.onFormUpdatedAndEdit(
                passTabId!!,
                mPassObject!!
            )
        }
        mCopyModuleData.checkCopyDataFilter(
            mFormID,
            aObjectModule,
            aCommonEditArrayList,
            mPassId
        )

        if (mMenuLink) {
            (context as TKMainActivity).openDrawer()
        }
    }
    /**
     * Loads the fields of a single-column section and checks them for AssignedTo. Their active
     * subgrid fields are added to aSubgridSize, and the fields are attached through
     * getFieldDetails.
     */
    private fun getcallsingleValue(
        aMobileFormSelectionID: String?,
        aMobileFormSection: MobileFormSection,
    ) {
        try {
            val aMobileFormFieldList: ArrayList<MobileFormField>
            if (mTKHelper.getCurrentUserType().equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                aMobileFormFieldList =
                    mDBHelper.getMobileFormFieldListwithsection(
                        "MobileFormField",
                        aMobileFormSelectionID!!
                    )
            } else {
                aMobileFormFieldList = TKSecurityRole(mContext!!).setFieldSecurityRole(
                    aObjectModule.getModuleID(),
                    aMobileFormSelectionID ?: ""
                )
            }

            if (aMobileFormFieldList.size > 0) {
                getAssignedToFieldIsAvailable(aMobileFormFieldList)
                // Only subgrid fields that are active and not deleted are counted, summed across
                // all sections of all tabs.
                aSubgridSize += aMobileFormFieldList.filter {
                    it.getIsSubgrid() == "1" &&
                            it.getIsActive() == "1" && it.getIsDeleted() == "0"
                }.size
                mLogger.e("subgrid size", "" + aSubgridSize)
                getFieldDetails(aMobileFormFieldList, aMobileFormSection, "0")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Stops at the first field whose internal name is AssignedTo. It does not set the flag back to
     * false.
     */
    private fun getAssignedToFieldIsAvailable(aMobileFormFieldList: ArrayList<MobileFormField>) {
        for (aMobileFormField in aMobileFormFieldList) {
            val aField: Field = mDBHelper.getFieldDetails(
                "Field",
                aMobileFormField.getFieldID()!!
            )
            if (aField.getInternalName() == "AssignedTo") {
                mAssignedToFieldAvailable = true
                break
            }
        }
    }
    /**
     * Attaches each field's details and subtypes to its form field and stores the list in the
     * section slot given by aType: 0 single, 1 first column, 2 second column. In a handover
     * module, fields named by the care plan settings are hidden, and so are the reviewer fields
     * when the record's status matches a setting.
     */
    fun getFieldDetails(
        aMobileFormFieldList: ArrayList<MobileFormField>,
        aMobileFormSection: MobileFormSection,
        aType: String,
    ) {
        try {
            if (aMobileFormFieldList.size > 0) {
                val aCarePlanSettings: ArrayList<TKCareplanSettings> =
                    mDBHelper.getCarePlanSettingsValue("'HandoverModuleName','HandOverShiftDate','HandOverShiftStartTime','HandOverShiftEndTime','HandoverShiftUserCarer','HandoverOutgoingShiftUserCarer','HandoverNotesName'")

                var isModuleEnabled = false
                if (!aCarePlanSettings.isNullOrEmpty()) {
                    val tempArray = aCarePlanSettings.filter {
                        it.getFieldValue().equals(aObjectModule.getInternalName(), true)
                    }
                    if (tempArray.isNotEmpty()) {
                        isModuleEnabled = true
                    }
                }

                // The reviewer and photo field names come from the settings when the stored
                // status's list name matches a setting value. Both names must be found for those
                // fields to be hidden.
                if (isModuleEnabled) {
                    // Handover module: hide the reviewer fields that belong to the current notes status
                    val aStatusSettings: ArrayList<TKCareplanSettings> =
                        mDBHelper.getCarePlanSettingsValue("'HandoverNotesStatus','HandoverNSHandover','HandoverReviewedBy','HandoverReviewedByPhoto','HandoverNSActive'")
                    var mFieldName = ""
                    var mFieldPhotoName = ""
                    if (!aStatusSettings.isNullOrEmpty()) {
                        val aTempHashMap = mDBHelper.getCurrentItem(
                            aObjectModule.getInternalName(),
                            mPassId,
                            mType
                        ).firstOrNull() ?: HashMap()
                        val aTempCareSettingArray = aStatusSettings.filter {
                            it.getFieldName().equals("HandoverNotesStatus", true)
                        }
                        for (aCareSettingPlan in aTempCareSettingArray) {
                            if (aTempHashMap.containsKey(aCareSettingPlan.getFieldValue())) {
                                val listValueId =
                                    aTempHashMap[aCareSettingPlan.getFieldValue()] ?: ""
                                val mListName =
                                    mDBHelper.getFieldListName("ListValue", listValueId)

                                val mTempArray = aStatusSettings.filter {
                                    it.getFieldValue().equals(mListName, true)
                                }
                                for (mTempCareSettings in mTempArray) {
                                    val mTempFieldArray = aStatusSettings.filter {
                                        it.getFieldName().equals("HandoverReviewedBy", true)
                                    }
                                    for (aCare in mTempFieldArray) {
                                        mFieldName = aCare.getFieldValue()
                                    }
                                    val mTempFieldPhotoArray = aStatusSettings.filter {
                                        it.getFieldName().equals("HandoverReviewedByPhoto", true)
                                    }
                                    for (aCare in mTempFieldPhotoArray) {
                                        mFieldPhotoName = aCare.getFieldValue()
                                    }
                                }
                            }
                        }
                    }

                    for (aMobileFormField in aMobileFormFieldList) {
                        val aFieldClickItem: Field = mDBHelper.getFieldDetails(
                            "Field",
                            aMobileFormField.getFieldID()!!, true
                        )

                        if (mFieldName.isNotEmpty() && mFieldPhotoName.isNotEmpty()) {
                            if (aFieldClickItem.getInternalName()
                                .equals(mFieldName, true) || aFieldClickItem.getInternalName()
                                    .equals(mFieldPhotoName, true)
                            ) {
                                aMobileFormField.setIsVisible("0")
                            }
                        }

                        // Any field whose internal name is the value of a care plan setting is
                        // hidden in the handover module.
                        val tempArray = aCarePlanSettings.filter { care ->
                            (care.getFieldValue().equals(aFieldClickItem.getInternalName(), true))
                        }
                        for (aCareItem in tempArray) {
                            aMobileFormField.setIsVisible("0")
                        }
                        aFieldClickItem.setMFieldSubTypeList(
                            mDBHelper.getFieldSubTypDetails(
                                "FieldSubType",
                                aFieldClickItem.getFieldSubTypeID()!!, aFieldClickItem.getFieldTypeID()!!
                            )
                        )
                        aMobileFormField.setMFieldList(aFieldClickItem)
                    }
                } else {
                    getAssignedToFieldIsAvailable(aMobileFormFieldList)
                    for (aMobileFormField in aMobileFormFieldList) {
                        val aFieldClickItem: Field = mDBHelper.getFieldDetails(
                            "Field",
                            aMobileFormField.getFieldID()!!, true
                        )
                        // Outside a handover module, a field whose details have no ID is left
                        // without details.
                        if (!aFieldClickItem.getFieldID().isNullOrEmpty()) {
                            aFieldClickItem.setMFieldSubTypeList(
                                mDBHelper.getFieldSubTypDetails(
                                    "FieldSubType",
                                    aFieldClickItem.getFieldSubTypeID()!!, aFieldClickItem.getFieldTypeID()!!
                                )
                            )

                            aMobileFormField.setMFieldList(aFieldClickItem)
                        }
                    }
                }


                // Any other aType leaves the section unchanged.
                when (aType) {
                    "0" -> {
                        aMobileFormSection.setMMobileFormFieldList(aMobileFormFieldList)
                    }
                    "1" -> {
                        aMobileFormSection.setMMobileFormColOneList(aMobileFormFieldList)
                    }
                    "2" -> {
                        aMobileFormSection.setMMobileFormColTwoList(aMobileFormFieldList)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /** A confirmed tap-to-save toggle: the switch keeps its new state and the record is saved. */
    private fun onToggleResultCallback(switchCompat: SwitchCompat, isChecked: Boolean) {
        // The switch takes its new state only after the user confirms. The save then runs with the
        // current check-in mode.
        switchCompat.isChecked = isChecked
        OnSave(isCheckin)
    }
    /** The record being edited as changed on the device (column to value), null when it has no local change. */
    private val mRecordObject: HashMap<String, String>?
        get() = mDBHelper.getDataTypeofColumnRecord(aObjectModule.moduleID!!, aObjectModule.internalName!!, mPassId).firstOrNull()
    /**
     * Called by a tab for a check-in save. The mode is stored before MainSaveAsyncTask starts, so
     * insertIntoDB posts the record afterwards.
     */
    override fun OnSave(isCheckin: Boolean) {
        this.isCheckin = isCheckin
        MainSaveAsyncTask().execute()
    }
    //----------------------------------------------------------------------------------------------DisplaySaveDialog -----------------------------------------------------------------------------------------------------------------------

    override fun displaySaveDialog(fieldID: String, isChecked: Boolean, switchCompat: SwitchCompat) {
        // Waits 500 ms, asks the server through resultSync whether the field is tap-to-save, then
        // handles the answer. The work is tied to this screen's lifecycle.
        lifecycleScope.launch {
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


            // Bridges the API call to a suspend function. The locally changed row from
            // mRecordObject is sent with the form and field, and the coroutine resumes with the
            // result, null included.
            val response = mTKHelper.callTabToSaveAPI(mTKHelper, aObjectModule, TkEditFormTabController(), mFormID, internalName, mRecordObject, mPassId)
            cont.resume(response)
        }
    }
    //Step: 4
    //---------------------------------------onToggleResultToSaveForm---------------------------------------
    private fun onToggleResultToSaveForm(fieldToggleSave: FieldToggleSaveResult?, isChecked: Boolean, switchCompat: SwitchCompat) {
        // Only a SHOW_DIALOG answer acts: its confirm dialog runs onToggleResultCallback. Any
        // other answer, or null, does nothing.
        lifecycleScope.launch {
            if (fieldToggleSave.isNotNull()) {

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
        // Every failure here, including the deliberate throws, ends in a printed stack trace, and
        // for a payment in the failure alert. Nothing reaches the caller.
        var aAlertShown = false
        // Posts the record with a blocking call on the save's background thread. A check-in sends
        // the stored row and a payment sends the locally changed row, as a JSON array under
        // JsonData with the table name. A null response, when there is no context or no auth
        // header, throws into the catch.
        try {
            val jsonRecordObject = if (isCheckin) mDBHelper.getCurrentItem(aObjectModule.internalName!!, mPassId, "2")
                else mDBHelper.getDataTypeofColumnRecord(aObjectModule.moduleID!!, aObjectModule.internalName!!, mPassId)
            if (jsonRecordObject.size > 0) {
                Log.e("Size", "" + jsonRecordObject.size)
                val gson = Gson()
                val json = gson.toJson(jsonRecordObject)
                val jsonArray = JSONArray(json)
                val jsonObject = HashMap<String, String>()
                jsonObject.put("InternalTableName", aObjectModule.internalName!!)
                jsonObject.put("JsonData", json.toString())
                Log.e("ICONSWITCHSITEJsonData", json.toString())
                // The call runs only when a context and an auth header are both available.
                val response: Response<TKPostDataResponse>? = mContext?.let { context ->
                    TKHelper.addAuthHeader(context)?.let { authHeader ->
                        TKApiClient.getService().postBusinessDataString(TKHelper().getCurrentUser(), "", jsonObject, authHeader).execute()
                    }
                }
                if (response == null) {
                    throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response)
                }
                // On a 200 status, a check-in marks the row as sent with IsLocal=0 and stops. A
                // payment scales the amount, runs the finishing steps and opens Stripe checkout.
                if (response.isSuccessful) {
                    if (response.body()!!.statusCode == 200) {
                        Log.e("ICONSWITCHSITE200", response.body()!!.statusCode.toString())
                        // a check-in is posted only; it starts no payment
                        if (isCheckin) {
                            mDBHelper.updateForm("UPDATE " + aObjectModule.internalName + " SET IsLocal=0 WHERE " + aObjectModule.internalName + "ID = '" + mPassId + "'")
                            return
                        }
                        var CreatedOn = mTKHelper.getUTCTime()

                        //Stripe logic:
                        if (stripeAmountValue.isNotEmpty()) {
                            // Scales the decimal amount to whole hundredths, for example "12.5"
                            // becomes "1250". The field itself is overwritten, so every pass
                            // through this branch scales the stored value again.
                            stripeAmountValue = Math.round(stripeAmountValue.toDouble() * 100).toString()
                        }

                        // The request starts with no intent ID, no status and no paid flag.
                        // saveDialogProcess runs while the object is being built.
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

                            saveDialogProcess()
                        }
                        val mTKStripePayment = TKStripePayment()
                        mTKStripePayment.startCheckout(mContext!!, paymentSheet, jsonObject, "0", aObjectModule, mPassId, stripeAmountValue, stripeTitleValue, mFormID)
                    } else {

                        // A non-200 status shows the server message and leaves the screen when
                        // confirmed.
                        showBackAlert(response.body()!!.message.toString())
                        aAlertShown = true
                        Log.e("ICONSWITCHSITE" + response.body()!!.statusCode, response.body()!!.toString())
                    }
                } else {
                    // An HTTP error shows the raw error body. Statuses other than 406 and 401 are
                    // rethrown, and aAlertShown keeps the catch from adding the payment failed
                    // alert.
                    val errorBody: ResponseBody = response.errorBody()!!
                    val error = errorBody.string()
                    showBackAlert(error)
                    aAlertShown = true
                    val errorObject = JSONObject(error)
                    if (errorObject.get("statusCode") != 406 && errorObject.get("statusCode") != 401) {
                        throw RuntimeException("SERVER_ERROR_RESPONSE_EXCEPTION\t:\terror response received from the server " + response)
                    }
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            if (ispayment && !aAlertShown) mContext?.let { showBackAlert(it.resources.getString(R.string.payment_failed)) }
        }

    }
    /*update  the  payment  Data To  Server*/

    fun postPaymentDataToServer(context: Context, paymentStatus: String, paymentIntentId: String, objmodule: Module, paymentAmount: String, moduleRecordId: String, formId: String) {
        // Records the result of a Stripe checkout, setting mContext and mDBHelper from the given
        // context. Status 2 shows the canceled alert. Any other status posts the payment
        // asynchronously with PaymentStatus 1 and PaymentPaid 0, then shows the server message on
        // a 200 and the failed message otherwise.
        mContext = context
        val mTKStripePayment = TKStripePayment()
        mTKStripePayment.showProgressBar(mContext!!)

        var savedRecordId: String? = ""
        mTKHelper.hideKeyboard(mContext!!)

        var errorMessageString: String = mContext!!.resources.getString(R.string.payment_failed)
        mDBHelper = TKDbHelper(mContext!!)

        try {
            val currentTime = mTKHelper.getUTCTime()
            if (paymentStatus == "2") {


                // Setting ispayment makes showBackAlert hide the Stripe progress shown above.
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
                // enqueue returns at once, and the callbacks show the alert when the server
                // answers.
                val call = TKApiClient.getService().postStripePaymentDataToServer(TKHelper().getCurrentUser(), "M", jsonObject, TKHelper.addAuthHeader(context))

                call.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        // The body is parsed from its text. A missing body gives null, which leads
                        // to the failed message.
                        val body = response.body()?.let { Gson().fromJson(it.string(), TKPostDataResponse::class.java) }
                        if (response.isSuccessful && body?.statusCode == 200) {
                            savedRecordId = moduleRecordId
                            Log.e("StripePayment", "${objmodule.moduleID} : $savedRecordId")
                            showBackAlert(body.message.toString())
                        } else {
                            showBackAlert(errorMessageString)
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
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
    /**
     * Hides a tab whose tab ID contains tabID, ignoring case. The page view and its tab are
     * hidden, and the pager consumes every touch so the user cannot swipe to a hidden page. The
     * page's view must already exist.
     */
    override fun hideTabFixedList(tabName: String?, tabID: String?, position: Int) {
        if ((mTabList[position].mTabId ?: "").contains(tabID!!, true)) {
            adapter.getItem(position).requireView().visibility = View.GONE
            mView.findViewById<TabLayout>(R.id.form_tabs).getTabAt(position)!!.view.visibility = View.GONE
            viewPager!!.setOnTouchListener { _, _ -> true }
        }
    }
    /**
     * Shows the tab again. The swipe block stays in place until displayAllTabs.
     */
    override fun showTabFixedList(tabID: String?, position: Int) {
        val t = mTabList[position]
        if ((mTabList[position].mTabId ?: "").contains(tabID!!, true)) {
            adapter.getItem(position).requireView().visibility = View.VISIBLE
            mView.findViewById<TabLayout>(R.id.form_tabs).getTabAt(position)!!.view.visibility = View.VISIBLE
            mView.findViewById<TabLayout>(R.id.form_tabs).invalidate()
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * Shows every hidden page and tab, then lets the pager take touches again.
     */
    override fun displayAllTabs() {
        for(i in 0..mTabList.size-1) {
            val t = mTabList[i]
            if(adapter.getItem(i).requireView().visibility == View.GONE) {
                adapter.getItem(i).requireView().visibility = View.VISIBLE
                mView.findViewById<TabLayout>(R.id.form_tabs).getTabAt(i)!!.view.visibility = View.VISIBLE
                mView.findViewById<TabLayout>(R.id.form_tabs).invalidate()
                adapter.notifyDataSetChanged()
            }
        }
        viewPager!!.setOnTouchListener { _, _ -> false }
    }
    /**
     * Null test used on the tap-to-save result.
     */
    private fun <T> T.isNotNull(): Boolean = this != null
    /**
     * Runs the action builders and QR code generation in doInBackground, then writes the record
     * with insertIntoDB in onPostExecute once the result is Done.
     */
    inner class AsyncTaskSave : AsyncTask<String, String, String>() {
        private lateinit var aProgressDialog: TKProgressDialog
       
        override fun onPostExecute(result: String?) {
           
            super.onPostExecute(result)
            if(result.equals("Done")){
                if (aProgressDialog.isShowing)
                    aProgressDialog.dismiss()

                insertIntoDB(attachmentList)
            }
                
        }

        override fun onPreExecute() {
            super.onPreExecute()
            aProgressDialog = TKProgressDialog(mContext!!)
            aProgressDialog.setMessage("Updating")
            
        }

        override fun doInBackground(vararg p0: String?): String {
            mUTCTime = mTKHelper.getUTCTime()
            mCurrentUser = mTKHelper.getCurrentUser()

            checkSubGridFrequencyActionBuilder()
            checkConCatActionBuilder()
            checkCalculationOnSaveActionBuilder()

            //Create QR code for Edit
            mQRCodecreation.setQRCodeCreation(aObjectModule,"Edit",mUTCTime,mCurrentUser)
            mQRCodecreation.generateAddFormQRCodeDetails(aCommonEditArrayList,mPassId)



            
            return "Done"
        }
    }
    /**
     * Holds the tab pages in mFragmentList. Creating an adapter replaces that list, so the pages
     * of an earlier adapter are dropped.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager) {

        init {
            mFragmentList = ArrayList()
        }

        /**
         * Gives the existing page for the position a new arguments bundle with the module, record,
         * form and flag values it needs. The pager asks for a position only when its fragment
         * manager holds no page for it.
         */
        override fun getItem(position: Int): Fragment {
            val bundle = Bundle()
            bundle.putSerializable("pass_Module", aObjectModule)
            bundle.putSerializable("from_Module",mModule)
            bundle.putString("pass_id", mPassId)
            bundle.putString("type", mType)
            bundle.putInt("Tabpos", position)
            bundle.putBoolean("ContextMenu", mShowContextMenu)
            bundle.putSerializable("Tab", mTabList[position])
            bundle.putSerializable("Fragment", mFragmentList)
            bundle.putString("IsLibrary", mIsLibrary)
            // Library record and module IDs are passed only for a library screen.
            if(mIsLibrary == "1"){
                bundle.putString("RecordID", mLibRecordID)
                bundle.putString("ModuleID", mLibModuleID)
            }

            bundle.putString("FormID", mFormID)
            bundle.putString("FormName", mFormName)
            bundle.putString("EntityContext",mEntityContext)
            bundle.putString("Task", mTaskContext)
            bundle.putString("Document",mAllowDocument)
            var fragment: Fragment = mFragmentList[position]
            bundle.putInt("TabSize", mTabList.size)
            bundle.putInt("SubgridSize", aSubgridSize)
            bundle.putBoolean("MENULINK", mMenuLink)
            fragment.arguments = bundle
            return fragment
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }


        /**
         * Adds a page and its title at the end; the tab order follows the loaded tab order.
         */
        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        /**
         * Inserts a page back at a position and takes it out of the removed lists.
         */
        fun addFragmentPosition(position: Int, fragment: Fragment, title: String) {
            mFragmentList.add(position, fragment)
            mFragmentTitleList.add(position, title)

            mRemovedFragmentList.remove(fragment)
            mRemovedFragmentTitleList.remove(title)

            notifyDataSetChanged()
        }

        /**
         * Takes a page out, remembers it with its title and position, and refreshes the pager.
         */
        fun removeFragment(position: Int, title: String): Fragment {
            val fragment: Fragment = mFragmentList.removeAt(position)
            var removedTitle: String = mFragmentTitleList.removeAt(position)
            mRemovedFragmentTitleList.add(removedTitle)
            mRemovedFragmentList.add(fragment)
            mRemovedFragmentPositionList.add(position)
            notifyDataSetChanged()
            return fragment
        }

        // Pages whose fragment is no longer in the list are reported as removed
        override fun getItemPosition(obj: Any): Int {
            val index: Int = mFragmentList.indexOf(obj)
            // POSITION_NONE makes the pager destroy that page on notifyDataSetChanged. A page that
            // is kept reports its current index.
            if (index === -1)
                return POSITION_NONE
            else
                return index
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }

        /**
         * Returns the page of the last selected tab.
         */
        fun getCurrentFragment() : Fragment {
            return mFragmentList[aPage]
        }

    }
    // Loads the form, its tabs and each tab's sections in the background, then shows them.
    inner class AsyncTaskAddFragmentRunner : CoRoutineAsyncTask<Int?, Int?, String?>() {
        var amMobileForm: MobileForm? = null
        var aMobileFormSelectionList: ArrayList<MobileFormSection> = ArrayList()

        public override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * On a tablet with a tablet form ID, the tablet form and tabs are used; otherwise the
         * mobile ones. Each tab's sections are loaded, and each section's fields are attached as
         * single or two-column according to columnInSection. Errors are printed and the task still
         * returns DATA.
         */
        override fun doInBackground(vararg values: Int?): String? {
            try {
                amMobileForm = if (aTablet){
                    if(mTabletID.isNotEmpty()){
                        mDBHelper.getDynamicMobileFormID("MobileForm", mTabletID,"T")
                    }else{
                        mDBHelper.getDynamicMobileFormID("MobileForm", mFormID,"M")
                    }
                }else{
                    mDBHelper.getDynamicMobileFormID("MobileForm", mFormID,"M")
                }
                mTabList = if (aTablet){
                    if(mTabletID.isNotEmpty()){
                        mDBHelper.getMobileFormTabList("MobileFormTab",mTabletID)
                    }else{
                        mDBHelper.getMobileFormTabList("MobileFormTab",mFormID)
                    }
                }else{
                    mDBHelper.getMobileFormTabList("MobileFormTab",mFormID)
                }

                if (mTabList.size > 0) {
                    for (mTabObject in mTabList) {
                        aMobileFormSelectionList = mDBHelper.getMobileForSelectionID(
                            "MobileFormSection", mTabObject.mTabId!!
                        )
                        if (aMobileFormSelectionList.size > 0) {
                            for (mObjectMobileForSection in aMobileFormSelectionList) {
                                val aMobileFormSelectionID = mObjectMobileForSection.mobileFormSectionID
                                // A columnInSection of 1 means one column; any other value loads
                                // two columns.
                                if (mObjectMobileForSection.columnInSection.toString() == "1") {
                                    getcallsingleValue(
                                        aMobileFormSelectionID,
                                        mObjectMobileForSection
                                    )
                                } else {
                                    getcallMultiValues(
                                        aMobileFormSelectionID,
                                        mObjectMobileForSection
                                    )
                                }
                            }
                        }
                        // The tab keeps the last section list read for it.
                        mTabObject.aMobileFormSection = aMobileFormSelectionList
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return "DATA"
        }

        override fun onProgressUpdate(vararg values: Int?) {
        }

        /**
         * On a tablet the tabs are built whatever isMobileView holds. On a phone isMobileView must
         * be 1; otherwise the no_form_link_error text shows, save is hidden and the loading dialog
         * closes. The more button follows showInContextMenu, and a menu-linked library module
         * hides it.
         */
        override fun onPostExecute(result: String?) {

            super.onPostExecute(result)
            run {
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = amMobileForm!!.formName ?: ""
                mFormName=amMobileForm!!.formName ?: ""
                // aMobileForm keeps the form even when amMobileForm is cleared below for a phone.
                aMobileForm = amMobileForm
                if (aTablet) {
                    if (amMobileForm!!.isMobileView == "0") {
                        setTabView(amMobileForm!!)
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).visibility = View.GONE
                    } else {

                        setTabView(amMobileForm!!)
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).visibility = View.GONE
                    }
                } else {
                    if (amMobileForm!!.isMobileView == "1") {

                        setTabView(amMobileForm!!)
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).visibility = View.GONE
                    } else {
                        amMobileForm = null
                        mView.findViewById<TabLayout>(R.id.form_tabs).visibility = View.GONE
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).visibility = View.VISIBLE
                        setSaveButton(false)
                        hideProgressBar()
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).text = getString(R.string.no_form_link_error)
                    }
                }

                if (amMobileForm != null) {
                    if(amMobileForm!!.showInContextMenu=="1"){
                        mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility=View.VISIBLE
                    }else{
                        mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility=View.GONE
                    }

                }
                if(mMenuLink){
                    if(aObjectModule.internalName.equals("ImagesVideos") ||aObjectModule.internalName.equals("Documents")){
                        mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility=View.GONE
                    }
                }
            }

            if (result == "DATA") {
            }
        }
    }
    // Saves the form values in the background behind a progress dialog.
    public inner class MainSaveAsyncTask : CoRoutineAsyncTask<Int?, Int?, String?>() {
        /**
         * The saving dialog is shown and made non-cancelable before the background save starts.
         */
        public override fun onPreExecute() {
            super.onPreExecute()
            mgProgressDialog.setMessage("Saving...")
            mgProgressDialog.show()
            mgProgressDialog.setCancelable(false)

        }

        override fun doInBackground(vararg values: Int?): String? {
            // insertFormValuesIntoDB handles its own errors, and DATA is returned once it ends.
            insertFormValuesIntoDB()

            return "DATA"
        }

        override fun onPostExecute(result: String?) {

            super.onPostExecute(result)
            // The saving dialog closes whether the save was written, refused or failed.
            if (mgProgressDialog.isShowing()) {
                mgProgressDialog.dismiss()
            }

            if (result == "DATA") {
                // The Gallery's caption pager (opened by the add-form builder of these tabs) keeps
                // its captions in the add form's list; they are saved under this record as the add form does.
                if (!TkAddFormTabController.captionArrayList.isNullOrEmpty())
                    TKAddFormFragment().saveImageandVideo(mContext!!, TkAddFormTabController.captionArrayList!!, mPassId, aObjectModule)
            }
        }
    }

    /** Opens the record [refId] of module [entityId] again in this edit screen (refresh). */
    private fun loadDynamicForm(entityId: String?, refId: String?) {
        // Copies this screen's arguments and replaces pass_id when refId is given. It then pops
        // this screen and opens a new instance in its place.
        val bundle = Bundle(arguments ?: Bundle())
        bundle.putString("pass_id", refId.takeUnless { it.isNullOrEmpty() } ?: mPassId)
        mFragmentManager!!.onBackPress()
        mFragmentManager!!.updateContent(TkEditFormTabController(), "TkEditFormTabController", bundle)
    }

    /** Shows [fragment] (which carries its own arguments) over this screen, titled [title]. */
    private fun loadFragment(fragment: Fragment, title: String?) {
        // Without a title, the fragment's class name is used.
        mFragmentManager!!.updateContent(fragment, title ?: fragment.javaClass.simpleName, null)
    }

    /**
     * Companion state is shared by every instance of this screen and read by other classes. The
     * value list, fixed list values, fragment manager, view pager and loading dialog are replaced
     * whenever a new screen runs init, so a returning screen restores its values in onResume.
     */
    companion object {
        lateinit var aCommonEditArrayList: ArrayList<CommonSaveValue>
        lateinit var aFixedListArrayList: ArrayList<String>
        lateinit var aMobileSubgrid: MobileSubgrid
        lateinit var aParentLayout: RelativeLayout
        lateinit var currentField: Field
        lateinit var currentFieldTagDetails: FormTag
        lateinit var mViews: View
        lateinit var mediaFile: File
        private var SubgridSize = 0
        private var dialog: Dialog? = null
        var mFragment: Fragment? = null
        private var mFragmentManager: TKFragmentManager? = null
        var myDynamicLAY: LinearLayout? = null
        private var tab = 0
        private var viewPager: ViewPager? = null
        var aItemValue = HashMap<String, String>()
        var mShowHtmlAlert = true
        private var CaptionArrayListEdit = ArrayList<ImagesVideos>()
        /** Captions of the images picked on the edit form (shared with the image pager). */
        var captionArrayListEdit: ArrayList<ImagesVideos>
            get() = CaptionArrayListEdit
            set(value) { CaptionArrayListEdit = value }
        /** Whether the add-form value list is this screen's list (lent to the edit tabs). */
        fun isEditListShared(): Boolean =
            this::aCommonEditArrayList.isInitialized && TkAddFormTabController.aCommonArrayList === aCommonEditArrayList
        /**
         * The captionArrayListEdit property already has a JVM setter named setCaptionArrayListEdit
         * with the same signature, so this function is given another JVM name.
         */
        @JvmName("putCaptionArrayListEdit")
        fun setCaptionArrayListEdit(list: ArrayList<ImagesVideos>) { CaptionArrayListEdit = list }
        /**
         * Creates a screen without arguments. The caller must set the arguments that
         * getBundleValue reads.
         */
        fun newInstance(): TkEditFormTabController {
            return TkEditFormTabController()
        }
    }
}
