/*
 * Drives an add-record screen built from a stored form. A background task reads the form, its
 * tabs, sections and fields from the local database, and setTabView gives each tab a
 * TKAddFormFragment in a ViewPager. A save or pay tap runs MainSaveAsyncTask, which gathers every
 * tab's values into the shared companion list aCommonArrayList, validates them, applies
 * action-builder rules, then writes one INSERT (or an UPDATE for an embedded subgrid edit) plus
 * follow-up rows. A plain save ends in a confirmation that runs the post-save steps and goes back;
 * a pay save posts the record and opens Stripe checkout.
 */
package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Context
import android.location.Location
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileForm
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.ModuleFormActionAuditLogs
import com.pelronix.tkenterprise.pojo.StripePaymentConfiguration
import com.pelronix.tkenterprise.pojo.TKAddFormTab
import com.pelronix.tkenterprise.pojo.Users
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.pojo.subgrid.SubgridFieldToCoreField
import com.pelronix.tkenterprise.pojo.taptosave.FieldToggleSaveResult
import com.pelronix.tkenterprise.utils.isNotNull
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKAutoTaskCreation
import com.pelronix.tkenterprise.utils.TKCopyModuleData
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.utils.qrcode.QRCodeCreation
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.gson.Gson
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.stripe.android.paymentsheet.PaymentSheet
import java.util.ArrayList
import kotlin.properties.Delegates
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.TKStripePayment
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.google.android.gms.location.LocationServices
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import kotlin.Lazy
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.preference.TKPrefs
import android.database.DatabaseUtils
import com.pelronix.tkenterprise.pojo.CareplanSubgrid
import com.pelronix.tkenterprise.pojo.ItemMessage
import java.util.Locale
import com.pelronix.tkenterprise.pojo.Filter
import com.pelronix.tkenterprise.pojo.Settings
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.app.AlertDialog
import android.graphics.drawable.GradientDrawable
import android.view.Window
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelronix.tkenterprise.utils.subgridtocorefield.SubGridToCoreFieldMapping
import android.graphics.drawable.Drawable
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.MobileFormSection
import java.text.ParseException
import java.text.SimpleDateFormat
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.pojo.TKPostDataResponse
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.gson.JsonObject
import kotlinx.coroutines.async
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import android.widget.Toast
import androidx.annotation.NonNull
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.pelronix.tkenterprise.pojo.ChangePasswordResponseJSON
import retrofit2.Call
import retrofit2.Callback
import java.util.concurrent.TimeoutException
import java.net.SocketTimeoutException
import com.google.android.gms.tasks.Tasks
import android.os.AsyncTask
import androidx.appcompat.widget.AppCompatTextView
import com.pelronix.tkenterprise.utils.CoRoutineAsyncTask

/**
 * Add-form screen that shows the form's tabs in a view pager.
 */
class TkAddFormTabController : Fragment(), videointerface,
    DisplaySaveDialog, HideTabFixedList, TKEditFormFragment.OnSaveData {
    /**
     * Copied from the "SCREEN" argument; getItem forwards it to each tab only when mType is "2".
     */
    var mScreenFrom = ""
    /**
     * Read with "SCREEN" from the first argument shape and forwarded to the tabs like mScreenFrom.
     */
    var mBusinessID = ""
    /**
     * Form whose tabs, fields and action-builder rules drive the screen, read from
     * "AssociatedMobileFormID"; on a tablet it gives way to mTabletID when that is set.
     */
    var mFormID = ""
    var mFormName = ""
    /**
     * Primary key of the record being saved. fromValidation creates it in upper case, insertIntoDB
     * swaps in embSbgRecordID when that is set, and postSiteModuleString and clearDummyRecord find
     * the record by it.
     */
    var mUniqueID = ""
    /**
     * Tablet form ID; on a tablet, a non-empty value is used instead of mFormID to load the form,
     * its tabs and its save-button setting.
     */
    var mTabletID = ""
    /**
     * Set from the required "type" argument; getItem uses "2" to pick the fuller tab bundle.
     * Reading it before getBundleValue assigns it throws, as for any lateinit.
     */
    lateinit var mType: String
    var mPassID = ""
    /**
     * Set with onFormUpdatedAndEditListener and mPassObject by setonFormUpdateListener; the
     * listener is told of a save only when this is not blank and mPassObject is not null.
     */
    var passTabId: String? = ""
    private var tabID = ""
    /**
     * Embedded subgrid pass ID, exposed as subgridPassId and handed to every tab fragment in
     * setTabView.
     */
    private var embSbgPassID = ""
    /**
     * Embedded subgrid row ID, exposed as subgridRecordId; when not blank, insertIntoDB saves
     * under it instead of the newly generated mUniqueID.
     */
    private var embSbgRecordID = ""
    var aIsLibrary = ""
    var subGridName = ""
    /**
     * insertIntoDB appends each tab's attachments here; a non-empty list makes
     * insertAttachmentintoDb hand the files to compressImageVideo with this fragment as its
     * callback.
     */
    var attachmentList = ArrayList<MobileLibraries>()
    /**
     * fromValidation adds every tab's subgrid-to-core mappings here; after a save they are applied
     * to the record under mCopyCatUniqueID.
     */
    private var subgridFieldToCoreFieldList = ArrayList<SubgridFieldToCoreField>()
    private var embSubGridPassed: MobileSubgrid? = null
    /**
     * Action-builder rules that store the device location into a GeoLocation field on insert. Only
     * filled when online with location permission and location services on; otherwise it keeps the
     * value of an earlier save, or null.
     */
    private var aSaveGeoCurrentLocation: List<ActionBuilderSaveValue>? = null
    /**
     * Rules triggered on save with the TimeinQueue action for this form; insertIntoDB writes or
     * updates an audit log row for each matching value with non-blank display text.
     */
    var aTimeInQueue: List<ActionBuilderSaveValue>? = null
    private var mModuleFormActionAuditLogs = ArrayList<ModuleFormActionAuditLogs>()
    /**
     * Last known device location for the current save; it stays null when none is cached, and then
     * matching GeoLocation fields are saved empty.
     */
    private var aLocation: Location? = null
    /**
     * Form loaded by GetAllCoRoutineTask. It stays null when a phone opens a form not marked for
     * mobile view; getItem dereferences it, and the post-save subgrid mapping is skipped while it
     * is null.
     */
    private var aMobileForm: MobileForm? = null
    /**
     * Position of the last selected tab header, read by getCurrentFragment.
     */
    var aPage = 0
    var onFormUpdatedAndEditListener: onFormUpdatedAndEditListener? = null
    /**
     * Set through setEmbeddedSubgridRefreshListener; when present the tabs are told they sit in an
     * embedded subgrid, and a successful save asks it to refresh subGridName.
     */
    private var embeddedSubgridRefresh: EmbeddedSubgridRefresh? = null
    /**
     * From the "MENULINK" argument; on the root screen it decides whether the save control shows,
     * and after a save it opens the navigation drawer.
     */
    private var mMenuLink = false
    /**
     * Embedded subgrid edit data; when isFromEmbEdit is true, insertIntoDB updates the row named
     * in its aContact map instead of inserting a new one.
     */
    private var mEmbEditData: Utility.EmbSubgridEdit? = null
    /**
     * Running total of fields found while loading the form, passed to every tab as "FieldSize".
     */
    private var mFieldSize = 0
    /**
     * True when the loaded form's showInContextMenu is "1"; forwarded to each tab as
     * "ContextMenu".
     */
    var mShowContextMenu = false
    /**
     * Validation result shared by the save steps: checkValidation and checkMinAndMaxValidation set
     * it false on the first error, and fromValidation and insertIntoDB only write while it is
     * true. Being a field, it carries over between save attempts until a passing value resets it.
     */
    var abool = true
    /**
     * Set when the add screen was opened from a lookup field. After saving, checkLookUpAdd puts
     * the new record's ID into its selection; the post-save steps broadcast it and then clear this
     * field.
     */
    var mLookupPassAddData: LookUpPassData? = null
    lateinit var aFromModule: Module
    var fieldToggleSave: FieldToggleSaveResult? = null
    /**
     * Stripe settings for the module, loaded in init; an empty list fails a pay save in
     * validation, and an unmapped amount or title field disables the pay button.
     */
    private var mStripeConfigurationList: MutableList<StripePaymentConfiguration>? = null
    private val mLogger = Logger()
    private var mTKHelper = TKHelper()
    var paymentSheet: PaymentSheet? = null
    /**
     * Text of the mapped amount field, captured during validation; postSiteModuleString rewrites
     * it in the smallest currency unit before checkout.
     */
    var stripeAmountValue: String = ""
    /**
     * Text of the mapped title field, captured during validation; the default is kept when no
     * title field matched.
     */
    var stripeTitleValue: String = "Stripe"
    /**
     * Built on first use from mContext, so it may only be touched after init assigns mContext; it
     * reads form fields through the user's security role.
     */
    private val mSecurityRole by lazy {
        TKSecurityRole(
            mContext!!
        )
    }
    /**
     * Built on first use from mContext; asked for fresh location data when the fused client has no
     * cached location.
     */
    private val mLocation by lazy {
        TKLocation(
            mContext!!
        )
    }
    lateinit var mView: View
    /**
     * Module handed to onFormUpdatedAndEdit after a save, together with passTabId.
     */
    var mPassObject: Module? = null
    var mContext: Context? = null
    var aTaskModule: Module? = null
    /**
     * From the isTablet boolean resource; it chooses tablet form IDs and the tablet rule for
     * showing the form.
     */
    private var aTablet = false
    /**
     * Value of the "Task" argument; only the value "Task" makes getBundleValue read aTaskModule,
     * and any non-empty value is forwarded to the tabs.
     */
    var aTaskContext: String = ""
    lateinit var aQRCodecreation: QRCodeCreation
    /**
     * Value of the "EntityContext" argument; only "EntityContext" reads mEntityModule, and any
     * non-empty value forwards that module to the tabs.
     */
    var mEntityContext: String = ""
    var mEntityModule: Module? = null
    private var mTKInsertHelper: TKInsertHelper? = null
    lateinit var mDBHelper: TKDbHelper
    lateinit var adapter: ViewPagerAdapter
    lateinit var mCopyModuleData: TKCopyModuleData
    /**
     * The ID generated for this save, kept before insertIntoDB may replace mUniqueID with an
     * embedded row ID; the post-save mapping and copy rules run against it.
     */
    var mCopyCatUniqueID: String = ""
    private lateinit var mgProgressDialog: TKProgressDialog
    /**
     * Tabs of the loaded form, replaced by GetAllCoRoutineTask in the background and read by
     * setTabView and, by position, by the tab hide and show calls.
     */
    lateinit var mTabList: ArrayList<TKAddFormTab>
    lateinit var mActionBuilder: TKActionBuilder
    lateinit var mFilterFunction: TKFilterFunction
    lateinit var mFusedLocationClient: FusedLocationProviderClient
    /**
     * Module the form saves into, from "pass_Module"; its internalName is the table name, and its
     * moduleID keys the Stripe settings and the security role.
     */
    lateinit var mObjectModule: Module
    /**
     * True for a save started by the pay button. It picks the end of a save: false shows the saved
     * message, true posts the record and starts checkout; it also selects the payment dialog in
     * showBackAlert.
     */
    var ispayment = false
    /** Set once the save & pay record was posted: the server holds it, so it is kept. */
    private var mRecordPosted = false
    private val mFragmentTitleList = ArrayList<String>()
    /**
     * Fragments taken off the pager by removeFragment and addFragmentPosition, with matching
     * titles and positions kept in the two lists below.
     */
    var mRemovedFragmentList = ArrayList<Fragment>()
    private var mRemovedFragmentTitleList = ArrayList<String>()
    private var mRemovedFragmentPositionList = ArrayList<Int>()
    var mQRCodeUser: Users? = null
    lateinit var mAutoTaskCreation: TKAutoTaskCreation
    lateinit var mFragmentList: ArrayList<Fragment>
    lateinit var mCurrentUser: String
    lateinit var mUTCTime: String
    /**
     * Tab the pager moves to when a validation alert is dismissed; it keeps its initial 0, so
     * dismissed alerts return to the first tab.
     */
    private var validationTabNo = 0
    /**
     * Zero-based start tab taken from the one-based "_tabNumber" argument.
     */
    private var tabNumber = 0
    /**
     * Callback of videointerface; this fragment is passed to compressImageVideo as that listener.
     * It stores the processed attachments, then ends the save the same way insertAttachmentintoDb
     * does when there are none.
     */
    override fun onTaskCompleted(aList: ArrayList<MobileLibraries>) {
        // Attachment rows reach the database before the save result is shown or the record is
        // posted.
        mDBHelper.insertMobileLibraries(aList)

        Log.e("ATTACHMENTS", Gson().toJson(aList))

        // A plain save shows the saved message while a pay save posts the record instead, so
        // exactly one of the two runs.
        if (!ispayment)
            showBackAlert("Saved successfully ")

        if (ispayment)
            postSiteModuleString()
    }
    private lateinit var mSecurityRoleDelegate: Lazy<TKSecurityRole>
    private lateinit var mLocationDelegate: Lazy<TKLocation>
    /**
     * The PaymentSheet is created while the fragment is still being created, because the Stripe
     * sheet registers for an activity result and such registration has to happen before the
     * fragment starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        paymentSheet = TKStripePayment().initialisePaymentSheet(this as Fragment)

        // The caption list lives in the companion and outlives earlier screens, so it is emptied
        // for each new one.
        if (CaptionArrayList != null)
            CaptionArrayList?.clear()

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout holds the toolbar, tab bar, pager and the save and pay buttons that init and
        // setToolbar look up.
        mView = inflater.inflate(R.layout.fragment_add_form_controller, container, false)

        // Progress dialog that MainSaveAsyncTask shows while saving; it is created here because it
        // needs the activity.
        mgProgressDialog = TKProgressDialog(requireActivity())

        return mView
    }
    /**
     * init builds the screen first; the colouring that follows needs the toolbar, tab bar and both
     * floating buttons to be present, and each !! lookup throws if one is missing from the layout.
     */
    @SuppressLint("UseRequireInsteadOfGet", "ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLogger.e("onViewCreated", "TKAddTabcontroller")

        init()

        activity?.let {
            val updatePageBackground = UIBuildingHelper(it)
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

        // The progress bar lives in the activity's layout, not this fragment's, so it is found
        // through the activity.
        activity?.let {
            val updatePageBackground = UIBuildingHelper(it)
            updatePageBackground.updateProgressbarColor(
                activity!!.findViewById<ProgressBar>(
                    R.id.fore_progressBar
                )
            )
        }
    }
    /**
     * The status bar colour is reapplied on every resume.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun onResume() {
        super.onResume()
        activity?.let {
            val updatePageBackground = UIBuildingHelper(it)
            updatePageBackground.updateStatusBarColor(it)
        }
    }
    /**
     * Order matters here: mContext must be set before the lazy helpers run, getBundleValue must
     * fill mObjectModule and mFormID before setToolbar, the pager and the Stripe lookup use them,
     * and clickListener comes last so no save can start before the screen is built.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun init() {
        // A new add screen starts its own value list: the one below it stays with its screen (an edit
        // screen's lent list, or an add form's, kept in the back-stack map when it opened a lookup).
        aCommonArrayList = ArrayList()

        mShowHtmlAlert = true;
        // Companion field, so the back and save flows use the fragment manager of the newest
        // screen's activity.
        mFragmentManager = TKFragmentManager(activity!!)

        mDBHelper = TKDbHelper(activity!!)
        mFilterFunction = TKFilterFunction(activity!!)

        // Must come before any use of mSecurityRole or mLocation, which read it lazily.
        mContext = activity!!

        // The pager is held in the companion, so the newest add screen's pager replaces any
        // earlier one.
        viewPager = mView.findViewById<View>(R.id.form_viewpager) as ViewPager

        mTabList = ArrayList()
        // Despite its name, setACommonArrayList replaces the companion caption list, so picked
        // images start empty; the value list was reset just above.
        setACommonArrayList(ArrayList())
        mActionBuilder = TKActionBuilder(activity!!)
        mTKInsertHelper = TKInsertHelper(mContext!!)
        mCopyModuleData = TKCopyModuleData(activity!!)
        mAutoTaskCreation = TKAutoTaskCreation(activity!!)
        aQRCodecreation = QRCodeCreation(mContext!!)
        aTablet = this.resources.getBoolean(R.bool.isTablet)

        // Reads the arguments; fields it cannot read keep their defaults.
        getBundleValue()
        setToolbar()
        // Must run before setupViewPager so that setTabView opens the requested tab.
        setTabNumber()
        // Starts loading the form in the background; the tabs appear when that task finishes.
        setupViewPager(viewPager!!)

        // Loaded after getBundleValue because it is keyed by the module ID from the arguments.
        mStripeConfigurationList = mDBHelper.getStripePaymentConfiguration(
            "StripePaymentConfiguration",
            mObjectModule.moduleID!!
        )

        // The payment button stays disabled while the amount or title field is not configured
        if (mStripeConfigurationList!!.size > 0) {
            // Every configuration is checked; any one without a usable amount or title field
            // disables the pay button until setSaveButtonState(true) enables it, as it does after
            // an alert or a save.
            for (index in 0..mStripeConfigurationList!!.size - 1) {

                // An empty field ID and the fixed ID in the branch below lead to the same
                // disabling.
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

        // Used only by the save step that stores the current location.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext!!)


        // Listeners are attached last, once the screen and its loaders are set up.
        clickListener()
    }
    /**
     * For example, an argument of 3 gives index 2, which setTabView selects; without the argument
     * the first tab opens.
     */
    private fun setTabNumber() {
        if (arguments != null && requireArguments().containsKey("_tabNumber")) {
            tabNumber = requireArguments().getInt("_tabNumber") - 1
        }
    }
    /**
     * Two argument shapes exist: with "SCREEN" it also reads the source module, business ID and
     * library flag; without it, the tablet form ID is required. A missing required key throws at
     * its !!, the catch prints it, and the keys after it are left unread.
     */
    private fun getBundleValue() {
        try {

            // Defaults so later code has module objects even when no arguments were passed.
            mObjectModule = Module()
            aFromModule = Module()
            val bundle = this.arguments
            if (bundle != null) {

                // The "SCREEN" shape; getItem forwards these fields to the tabs when mType is "2".
                if (bundle.containsKey("SCREEN")) {
                    aFromModule = bundle.getSerializable("from_Module") as Module
                    mScreenFrom = bundle.getString("SCREEN")!!
                    mBusinessID = bundle.getString("business_ID")!!
                    mType = bundle.getString("type")!!
                    mObjectModule = bundle.getSerializable("pass_Module") as Module
                    mFormID = bundle.getString("AssociatedMobileFormID")!!
                    aIsLibrary = bundle.getString("IsLibrary")!!
                } else {
                    mType = bundle.getString("type")!!
                    mObjectModule = bundle.getSerializable("pass_Module") as Module
                    mFormID = bundle.getString("AssociatedMobileFormID")!!
                    mTabletID = bundle.getString("AssociatedTabletFormID")!!
                    if (bundle.containsKey("subGridName")) {
                        subGridName = bundle.getString("subGridName")!!
                    }
                }
                if (bundle.containsKey("Pass_tab")) {
                    tabID = bundle.getString("Pass_tab")!!
                }

                if (bundle.containsKey("MENULINK")) {
                    mMenuLink = bundle.getBoolean("MENULINK")
                }

                // Present when the screen was opened to add a record for a lookup field; after the
                // save the new ID is put into it.
                if (bundle.containsKey("lookup_field")) {
                    mLookupPassAddData = bundle.getSerializable("lookup_field") as LookUpPassData

                }

                if (bundle.containsKey("pass_id")) {
                    mPassID = bundle.getString("pass_id")!!
                }
                // Only the value "Task" loads the task module; any other value is kept but no
                // module is read.
                if (bundle.containsKey("Task")) {
                    aTaskContext = bundle.getString("Task")!!
                    if (aTaskContext == "Task") {
                        aTaskModule = bundle.getSerializable("Task Module") as Module
                    }
                }
                if (bundle.containsKey("EntityContext")) {
                    mEntityContext = bundle.getString("EntityContext")!!
                    if (mEntityContext == "EntityContext") {
                        mEntityModule = bundle.getSerializable("EntityModule") as Module
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Stores into the companion, so every add screen sees the latest value.
     */
    fun setSubGridLookUpLocal(subGridLookUpLocal: TKSubGridFields.SubGridLookUpLocal) {
        subGridLookUpLocalData = subGridLookUpLocal
    }
    /**
     * With one screen on the back stack, the drawer icon shows and the save control follows
     * mMenuLink; deeper screens show the back icon and offer save. A dynamic home page then forces
     * the back icon, and the notification count and activity progress bar are updated last.
     */
    private fun setToolbar() {

        if (mFragmentManager!!.mBackStackCount == 1) {

            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            // On the root screen, save is offered only when the screen was opened from a menu
            // link.
            setSaveButton(mMenuLink)

            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.moduleName ?: ""


            // The host must be TKMainActivity; any other host makes this cast throw a
            // ClassCastException.
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()

            }
        } else {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            // Below the root, save is offered; setSaveButton still chooses between the floating
            // button and the toolbar image.
            setSaveButton(true)
            mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.moduleName ?: ""
        }
        // Applies after either branch, so it also replaces the drawer icon on the root screen.
        if (TKMainActivity.isEnableDynamicAppHomePage) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                mFragmentManager!!.onBackPress()
            }
        }
        mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility = View.VISIBLE
        // Fills the notification badge made visible by the line above.
        mTKHelper.setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager!!)
        (activity as TKMainActivity).hideProgressBar()
    }
    /**
     * Each save control disables itself before starting the save, so a second tap cannot start a
     * parallel save; setSaveButtonState(true) enables them again after an alert or a finished
     * save.
     */
    private fun clickListener() {
        mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).setOnClickListener {
            mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).invalidate()
            mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).isEnabled = false
            mView.findViewById<FloatingActionButton>(R.id.common_nav_save_fab).isClickable = false
            // Cleared so a plain save ends with the saved message rather than posting and
            // checkout.
            ispayment = false
            MainSaveAsyncTask().execute()

        }

        mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
            mView.findViewById<ImageView>(R.id.common_nav_save_img).invalidate()
            mView.findViewById<ImageView>(R.id.common_nav_save_img).isEnabled = false
            mView.findViewById<ImageView>(R.id.common_nav_save_img).isClickable = false
            ispayment = false
            MainSaveAsyncTask().execute()
        }

        // The pay button runs the same save with ispayment set, which adds the Stripe field checks
        // and ends in postSiteModuleString.
        mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).setOnClickListener {
            try {
                // The keyboard is hidden before the payment progress bar appears.
                mTKHelper.hideKeyboard(mContext!!)
                mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).invalidate()
                mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).isEnabled = false
                mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).isClickable = false
                val mTKStripePayment = TKStripePayment()
                // This bar stays until a result dialog or an alert hides it.
                mTKStripePayment.showProgressBar(mContext!!)
                ispayment = true
                MainSaveAsyncTask().execute()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Back hides the keyboard first and lets TKFragmentManager pop the screen.
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
            mTKHelper.hideKeyboard(activity!!)
            mFragmentManager!!.onBackPress()
        }
    }
    /**
     * Runs on MainSaveAsyncTask's background thread. It gathers the location when a save rule
     * needs it, loads the TimeinQueue rules, then hands over to fromValidation; any exception
     * shows the cannot-save alert.
     */
    private fun insertFormValuesIntoDB() {

        try {
            // All save controls stay off for the length of the save.
            setSaveButtonState(false)
            /*[FormOnSaveInsert,GetCurrentLocationAction,GeoLocation]*/
            val mNetworkManager = NetworkManager()
            // The location rules are only loaded when online, permitted and with location services
            // on; otherwise aSaveGeoCurrentLocation keeps its previous value.
            if (mNetworkManager.isInternetOn(mContext!!)) {

                if (TKLocation(mContext!!).locationPermission()) {

                    if (TKHelper().isLocationEnabled(mContext!!)) {

                        // Keeps rules triggered on insert that save the current location into a
                        // GeoLocation field; trigger and action names match case-sensitively, the
                        // subtype ignoring case.
                        aSaveGeoCurrentLocation =
                            TKActionBuilder(this.mContext!!).checkActionBuilder(mFormID)!!
                                .filter { mValue: ActionBuilderSaveValue ->
                                    mValue.triggerOnTypeInternalName.equals("FormOnSaveInsert", false) && mValue.triggerActionInternalName.equals(
                                        "GetCurrentLocationAction",
                                        false
                                    ) && mValue.saveOnFieldSubTypeInternalName.equals(
                                        "GeoLocation",
                                        true
                                    )
                                }
                        if (aSaveGeoCurrentLocation!!.isNotEmpty()) {
                            // The last location is awaited here, so fromValidation below sees
                            // it.
                            mFusedLocationClient.lastLocation.let {

                                try {
                                    // Tasks.await blocks until the last-location task completes,
                                    // which is why this must stay off the main thread, where
                                    // Tasks.await throws. A null result requests new data without
                                    // waiting for it, so this save keeps a null location.
                                    aLocation = Tasks.await(it)
                                    if (aLocation == null) {
                                        mLocation.requestNewLocationData()
                                    } else {
                                        // The same value as the await result, read from the
                                        // finished task.
                                        aLocation = it.result
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                    }
                }

            }
            // Loaded whether or not the device is online, with the form ID compared
            // case-sensitively.
            aTimeInQueue =
                TKActionBuilder(this.mContext!!).checkActionBuilder(mFormID)!!
                    .filter { mValue: ActionBuilderSaveValue ->
                        mValue.triggerOnTypeInternalName.equals(
                            "FormOnSave",
                            false
                        ) && mValue.triggerActionInternalName.equals("TimeinQueue", false)
                                && mValue.formID.equals(mFormID, false)
                    }

            // Validation and the database write run on this same background thread.
            fromValidation()
        } catch (e: Exception) {
            e.printStackTrace()
            // tabChangeAlert posts its dialog to the main thread, so it may be called from here.
            tabChangeAlert("Unable to save the record", null)
        }
    }
    /**
     * Gathers every tab's values, validates them, runs the save rules and writes the record. Each
     * tab is given the pager and its index before getFormValue; a failed check leaves the alert to
     * tabChangeAlert and writes nothing.
     */
    override fun fromValidation() {
        try {
            // Every fragment in mFragmentList is cast to TKAddFormFragment; setTabView only adds
            // that type.
            for (i in 0 until mFragmentList.size) {
                val fragment = mFragmentList[i] as TKAddFormFragment
                fragment.setViewPagerandPostion(viewPager, i)

                fragment.getFormValue()
                // Appended on each attempt; the post-save mapping reads the whole list.
                subgridFieldToCoreFieldList.addAll(fragment.subgridFieldToCoreFieldList)
            }
            // Sets abool and shows the alert for the first bad value.
            checkValidation()

            if (abool) {
                // Cleared here; tabChangeAlert sets it again when a validation alert is dismissed.
                TKPrefs.putBoolean("ValidationFailed", false)


                for (fragment in mFragmentList) {
                    // Each tab checks its subgrids; the first that fails re-enables the save
                    // controls and stops the save.
                    if (( fragment as TKAddFormFragment).checkSubgridValue(mView)) {

                    } else {
                        setSaveButtonState(true)
                        return
                    }
                }

                if (abool) {
                    // One ID, timestamp and user are captured here and reused for the record, its
                    // QR details and its audit rows, so all of them agree.
                    mUniqueID = mTKHelper.createUniqueId()!!.uppercase()
                    mUTCTime = mTKHelper.utcTime
                    mCurrentUser = mTKHelper.currentUser



                    // The three rule passes run in this order and each writes into
                    // aCommonArrayList, so concatenation sees the subgrid frequency results and
                    // calculations see both.
                    checkSubGridFrequencyActionBuilder()
                    checkConCatActionBuilder()
                    checkCalculationOnSaveActionBuilder()

                    // To generate QR Code

                    aQRCodecreation.setQRCodeCreation(mObjectModule,"Add",mUTCTime!!,mCurrentUser!!)
                    // QR details are built from the values left by the rule passes.
                    aQRCodecreation.generateAddFormQRCodeDetails(aCommonArrayList,mUniqueID!!)

                    // Also collects the tabs' attachments into attachmentList before returning.
                    val successInsertingIntoDB = insertIntoDB(attachmentList)

                    // Picked images are saved under the new record ID whenever any are present.
                    if (!CaptionArrayList.isNullOrEmpty()) {
                        val tkAddFormFragment = TKAddFormFragment()
                        tkAddFormFragment.saveImageandVideo(
                            mContext!!,
                            CaptionArrayList!!,
                            mUniqueID!!,
                            mObjectModule!!
                        )
                    }

                    if (successInsertingIntoDB) {
                        // Attachments, the save popup or the final message follow from here.
                        insertAttachmentintoDb(mUniqueID, attachmentList)
                    }
                    else
                    {
                        // The record was not written, so the user is told and can save again.
                        tabChangeAlert("Unable to save the record", null)
                    }
                }
            }
            // The back icon is bound again to hide the keyboard and pop the screen.
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                mTKHelper.hideKeyboard(requireActivity())
                mFragmentManager!!.onBackPress()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Applies the concatenate-on-save rules; checkConcateOnSaveActionBuilder returns one flat list
     * in which a field ID is followed by its new value.
     */
    private fun checkConCatActionBuilder() {
        val aConCatList =  mActionBuilder.checkConcateOnSaveActionBuilder(mFormID, aCommonArrayList)

        // i counts the entries already visited, so ++i is the index of the entry after j. For
        // ["F1","Hello","F2","World"], fields with ID F1 get "Hello" and those with ID F2 get
        // "World"; IDs match ignoring case.
        var i: Int = 0

        for (j in aConCatList) {
            // every field matching this entry takes the entry that follows it
            var count = ++i
                aCommonArrayList.filter { it?.getFieldID().equals(j, true) }.forEach {
                    var consistArrayList = aConCatList
                    it.value = consistArrayList[count]
                }
        }

    }
    /**
     * Applies the calculate-on-save rules; each map entry is field ID to computed value, and every
     * saved value whose field ID matches the key, ignoring case, takes that value.
     */
    private fun checkCalculationOnSaveActionBuilder() {

        val aCalculationOverOnPopulateField =  mActionBuilder.checkCalculationOnSaveActionBuilder(mFormID, aCommonArrayList)
        for (j in aCalculationOverOnPopulateField) {
            aCommonArrayList.filter { it.getFieldID().equals(j.key, true) }.forEach {
                it.value = j.value
            }
        }

    }
    /**
     * Applies subgrid frequency rules: for each value flagged as a subgrid, its rules are tried
     * and the first tab holding that subgrid locally supplies the concatenated text, written into
     * the rule's save-on field. Any exception is printed and the rest of the pass is skipped.
     */
    private fun checkSubGridFrequencyActionBuilder() {

        try{
            var mSubGridList : ArrayList<ActionBuilderSaveValue>
            if(aCommonArrayList.size > 0) {

                for (i in 0 until aCommonArrayList.size) {
                    // isSubgrid is compared with the string "1"; any other value, or null, is not
                    // a subgrid.
                    if (aCommonArrayList[i].isSubgrid.equals("1")) {
                        val mSubGrid = mDBHelper.getSubGrid("MobileSubgrid", aCommonArrayList[i].fieldID!!)
                        mSubGridList = mActionBuilder.checkSUbGridFreuquencyOnSaveActionBuilder(aCommonArrayList[i].fieldID!!)!!

                        // The break below leaves only the fragment loop, so every rule of the
                        // subgrid is still applied.
                        if (mSubGridList!!.size > 0) {

                            for (j in 0 until mSubGridList!!.size) {
                                var subgridInternalName = mSubGrid.getInternalName()
                                for (fragment in mFragmentList) {
                                    val isSubgridIsLocalValue = (fragment as TKAddFormFragment).checkSubgridIsLocalValue(subgridInternalName!!)
                                    if (isSubgridIsLocalValue){
                                        var mproperty = mSubGridList[j]
                                        var concateValueOnSubGrid =  mActionBuilder.setSubGridFreuquencyOnSaveActionBuilder(mproperty,aCommonArrayList )
                                        // An empty result leaves the target value unchanged and
                                        // the next tab is tried.
                                        if (concateValueOnSubGrid!!.isNotEmpty()) {
                                            aCommonArrayList.filter { it.getFieldID()!!.equals(mSubGridList[j].getSaveOnFieldID(), true) }.forEach {
                                                var valueOnSubgrid = concateValueOnSubGrid
                                                it.value = valueOnSubgrid
                                            }
                                            break;
                                        }
                                    }
                                }
                            }


                        }
                    }
                }
            }
        }  catch (e:Exception) {
            e.printStackTrace();}
    }
    /**
     * Builds one audit row for a changed field and inserts it. The comment reads like "Status has
     * been changed from Open to Closed on " plus the current display time. insertIntoDB passes the
     * rule's list value ID as aTargetfieldID, stored as fieldID, and the field's value as
     * listvalueID.
     */
    fun setModuleRecordFieldAuditLogsID(aCommon: CommonSaveValue, aDateDiffe: String, mPassId: String,
                                        aObjectModule: com.pelronix.tkenterprise.pojo.Module, aTargetfieldID: String?, mFormID: String, listvalueID: String?) {

        val createdOn = mTKHelper.utcTime
        val createdBy = mTKHelper.currentUser
        val MachineName = aCommon.fieldName + " has been changed from " +aCommon.oldValue + " to " + aCommon.aDisplayValue +" on "+ mTKHelper.currentDateTimeDisplay
        val mModuleFormActionAuditLogs = ModuleFormActionAuditLogs()
        // Each audit row gets its own upper-case unique ID.
        var value = mTKHelper.createUniqueId()
        var uniqueId = value!!.uppercase()
        mModuleFormActionAuditLogs!!.moduleRecordFieldAuditLogsID = uniqueId
        mModuleFormActionAuditLogs.moduleID = aObjectModule!!.getModuleID().toString()
        mModuleFormActionAuditLogs.formID = mFormID
        mModuleFormActionAuditLogs.listFieldID = aCommon.getFieldID().toString()
        mModuleFormActionAuditLogs!!.listValueID = listvalueID.toString()
        // One timestamp serves as queue, created and modified time, so they match.
        mModuleFormActionAuditLogs.timeInQueueModifiedOn = createdOn
        mModuleFormActionAuditLogs.recordID = mPassId
        mModuleFormActionAuditLogs.fieldID = aTargetfieldID.toString()
        mModuleFormActionAuditLogs.comments = MachineName
        mModuleFormActionAuditLogs.isActive = "1"
        mModuleFormActionAuditLogs.createdOn = createdOn
        mModuleFormActionAuditLogs.createdBy = createdBy
        mModuleFormActionAuditLogs.modifiedOn = createdOn
        mModuleFormActionAuditLogs.modifiedBy = createdBy
        mModuleFormActionAuditLogs.isDeleted = "0"
        mModuleFormActionAuditLogs.deletedOn = ""
        mModuleFormActionAuditLogs.deletedBy = ""
        // Marked local, like the record itself.
        mModuleFormActionAuditLogs.isLocal = "1"
        mTKInsertHelper!!.insertModuleFormActionAuditLogsData(
            listOf(mModuleFormActionAuditLogs)
        )
    }
    // Writes the add form's values to the local database (or updates the record when editing an
    // embedded subgrid row), then runs the follow-up saves for subgrids, audit logs, tasks and QR codes.
    private fun insertIntoDB(attachmentList: ArrayList<MobileLibraries>): Boolean {
        mTKHelper.hideKeyboard(mContext!!)
        // aQuery collects the SET clause for the embedded-edit UPDATE, while aColumn and aValue
        // collect the INSERT lists; all three are built and only one statement is run.
        val aQuery = StringBuilder()
        var aColumn = StringBuilder()
        var aValue = StringBuilder()

        // The key column is the table name plus "ID"; for example "Lead" gives "LeadID".
        aColumn.append(mObjectModule.internalName + "ID").append(",")
        var RefendFieldValue = ""
        // Kept before the line below may swap in the embedded row ID, so the post-save steps keep
        // the generated one.
        mCopyCatUniqueID = mUniqueID
        if (!embSbgRecordID.isNullOrBlank()) {
            mUniqueID = embSbgRecordID!!
        }
        aValue.append("'$mUniqueID'").append(",")
        // TimeinQueue audit pass: for each value whose field is a rule's actionValue1 and whose
        // display text is not blank, an audit row is written or updated.
        if (!aTimeInQueue.isNullOrEmpty()) {
            for (mCommon in aCommonArrayList!!) {
                val mbooleanList = aTimeInQueue!!.filter {
                    mCommon.fieldID == it.actionValue1 }.toMutableList()
                if (mbooleanList.isNotEmpty() && mCommon.aDisplayValue!!.trim()
                        .isNotEmpty()
                ) {
                    // Rules whose actionValue2 equals the field's value give the ID stored in the
                    // row; with none, the fixed ID in the else branch is stored.
                    val alist =
                        aTimeInQueue!!.filter { it.actionValue2.equals(mCommon.value) }
                            .toMutableList()
                    val sListValues: String
                    if (alist.isNotEmpty()) {
                        mDBHelper.getFieldListName("ListValue", alist[0].actionValue2.toString())
                        sListValues = alist[0].actionValue3.toString()
                    } else {
                        sListValues = "00000000-0000-0000-0000-000000000000"
                    }

                    // Existing audit rows for this field and record decide between a new row and
                    // an update; the update is told whether the display text differs from
                    // oldValue.
                    val mCheckList = mDBHelper?.getModuleFormActionAuditLogsData("4", mCommon.fieldID.toString(), mUniqueID)
                    if (mCheckList.isNullOrEmpty()) {
                        setModuleRecordFieldAuditLogsID(mCommon,"", mUniqueID, mObjectModule, sListValues, mFormID, mCommon.value)
                    } else {
                        mDBHelper.updateModuleRecordFieldAuditLogsID(mCommon,"",mUniqueID,mObjectModule,sListValues,mFormID, mCommon.value, !(mCommon.oldValue?.trim()?.toString() == mCommon!!.aDisplayValue!!.trim().toString()))
                    }
                }
            }
        }

        // Only values whose internal name is a column of the module table are saved; the six
        // system columns are skipped here and written below with fixed values.
        for (mCommon in aCommonArrayList!!) {
            if (mDBHelper.isColumnExists(mObjectModule.internalName!!,mCommon.internalName!!)) {
                if (mCommon.internalName.toString() != "CreatedOn"
                    && mCommon.internalName.toString() != "CreatedBy"
                    && mCommon.internalName.toString() != "ModifiedOn"
                    && mCommon.internalName.toString() != "ModifiedBy"
                    && mCommon.internalName.toString() != Utility.isLocal
                    && mCommon.internalName.toString() != "IsActive"
                ) {
                    try {
                        // For a GeoLocation field named by a location rule, the value is first
                        // cleared, then set to "latitude,longitude", for example "12.5,45.25",
                        // when a location was found.
                        if (!aSaveGeoCurrentLocation.isNullOrEmpty()) {
                            if (mCommon.fieldType.equals("GeoLocation",true)) {
                                val mbooleanList = aSaveGeoCurrentLocation!!.filter{ it.saveOnFieldInternalName.equals(mCommon.internalName,false) }.toMutableList()
                                mbooleanList.forEach {
                                    mCommon.value = ""
                                    if (aLocation != null) {
                                        mCommon.value="${aLocation!!.latitude},${aLocation!!.longitude}"
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A failure here leaves the field's own value in place and the save
                        // continues.
                        e.printStackTrace()
                    }
                    val mValue = mCommon.value
                    // Create IM Walls
                    if (mObjectModule.allowAuditing == "1") {
                        // With auditing on, the first value of the "<Module>Name" field, such as
                        // "LeadName", becomes the text of the IM wall entry.
                        if (mCommon.internalName!! == (mObjectModule.internalName + "Name")) {
                            if (RefendFieldValue == "")
                                RefendFieldValue = mValue!!
                        }
                    }

                    // Names are wrapped in single quotes, values escaped by replaceString and
                    // quoted; a value Alpha on Name adds column 'Name', value 'Alpha' and SET
                    // clause Name='Alpha'.
                    aColumn.append("'${mCommon.internalName}'").append(",")
                    aValue.append(
                        "'" + mTKHelper.replaceString(mCommon.value ?: "") + "'"
                    ).append(",")
                    aQuery.append("${mCommon.internalName}=${"'" +mTKHelper.replaceString(mCommon.value ?: "") + "'"}")
                    aQuery.append(",")
                }
            }

        }

        // System columns get fixed values: created and modified times both mUTCTime, not deleted,
        // local, active, and the current user as creator and modifier. The local flag of 1 is what
        // clearDummyRecord matches.
        aColumn.append("CreatedOn").append(",")
        aValue.append("'$mUTCTime'").append(",")

        aColumn.append("ModifiedOn").append(",")
        aValue.append("'$mUTCTime'").append(",")

        aColumn.append("IsDeleted").append(",")
        aValue.append("0").append(",")

        aColumn.append(Utility.isLocal).append(",")
        aValue.append("1").append(",")

        aColumn.append("IsActive").append(",")
        aValue.append("1").append(",")

        aColumn.append("ModifiedBy").append(",")
        aValue.append("'$mCurrentUser'").append(",")

        aColumn.append("CreatedBy").append(",")
        aValue.append("'$mCurrentUser'").append(",")

        // The UPDATE only refreshes the modified time, the local flag and the modifier; creation
        // columns are left alone.
        aQuery.append("ModifiedOn").append("=")
        aQuery.append("'$mUTCTime'").append(",")

        aQuery.append("IsLocal").append("=")
        aQuery.append("1").append(",")

        aQuery.append("ModifiedBy").append("=")
        aQuery.append("'$mCurrentUser'").append(",")

        // Reached with abool true only after validation passed; otherwise nothing is written and
        // false returns.
        return if (abool) {
            // Embedded edit: the row whose key column equals the key value in aContact is updated;
            // removeLastChar drops the trailing comma and sqlEscapeString quotes the key. A
            // missing or empty contact map returns false.
            val updateForm = if (mEmbEditData?.isFromEmbEdit != null && mEmbEditData?.isFromEmbEdit!!) {
                val mWhereCondition = mObjectModule.internalName + "ID"
                if(mEmbEditData?.aContact != null) {
                if (mEmbEditData?.aContact!!.size > 0) {
                    val mPassValueInWhere = mEmbEditData?.aContact?.get(mWhereCondition)
                    val mQuery =
                        ("UPDATE ${mObjectModule.internalName} SET ${mTKHelper.removeLastChar(aQuery.toString())} WHERE $mWhereCondition = ${DatabaseUtils.sqlEscapeString(mPassValueInWhere.toString())}")
                        mDBHelper.updateForm(mQuery)
                    } else {
                        false
                    }
                }else {
                    false
                }

            } else {
                // New record, for example INSERT INTO 'Lead' (LeadID,'Name',...) VALUES
                // ('<ID>','Alpha',...), after removeLastChar drops each trailing comma.
                val mQuery = ("INSERT INTO '${mObjectModule.internalName}' ("
                        + mTKHelper.removeLastChar(aColumn.toString())
                        + ") VALUES ("
                        + mTKHelper.removeLastChar(aValue.toString())
                        + ")")
                mDBHelper.insertAddForm(mQuery)
            }

            // The follow-up saves below run after the write whatever it returned; only the return
            // value carries that result.
            saveCarePlanSubgrid(mUniqueID, aCommonArrayList!!, mObjectModule)

            setSubGridFieldSave(mUniqueID, aCommonArrayList!!, mObjectModule)

            // Attachments from every tab are added to the caller's list for
            // insertAttachmentintoDb.
            var i = 0
            while (i <= mFragmentList.size - 1) {
                val fragment = mFragmentList[i] as TKAddFormFragment
                if (fragment.attachmentList.size > 0) attachmentList.addAll(fragment.attachmentList)
                i++
            }

            // An IM wall entry is created only for modules with auditing on.
            if (mObjectModule.allowAuditing == "1") {
                createIMWallRecord(
                    RefendFieldValue,
                    mUniqueID, mObjectModule
                )
            }

            //CreateTaskRecord

            if (mObjectModule.isAllowTask == "1" && mObjectModule.isAllowTaskAutoCreate == "1") {
                // Task auto-creation needs both module flags set to "1".
                mAutoTaskCreation.createAutoTaskRecord(
                    mObjectModule,
                    aCommonArrayList,
                    mUniqueID,
                    ArrayList(),
                    "1"
                )
            }

            aQRCodecreation.copyAddFormQRDetails(aCommonArrayList,mUniqueID)

            // Puts the new ID into the lookup selection that the post-save broadcast sends.
            if (mLookupPassAddData != null) {
                checkLookUpAdd(mUniqueID)
            }
            // True when the INSERT or UPDATE reported success.
            updateForm
        } else {
            false
        }
    }
    /**
     * Creates care plan subgrid rows for a handover record. It runs only when a handover setting
     * names this module; the resident comes from the value of the field named by
     * HandoverResidentName, and each care plan manager row for that resident yields one row linked
     * to the new record by handoverNotesID.
     */
    private fun saveCarePlanSubgrid(
        mUniqueID: String,
        aCommonArrayList: ArrayList<CommonSaveValue>,
        mObjectModule: Module
    ) {
        var mECarePlanSettingsModule: ArrayList<HashMap<String, String>>?
        var mECarePlanSubgridModule: ArrayList<CareplanSubgrid>

        // Get the handover settings for the module
        val mHandOverModuleValue =
            mDBHelper.getCarePlanSettingsValue("'HandoverModuleName','HandoverResidentName','ShiftAssignmentResidentsModuleName','ShiftAssignmentResidentsID'")

        // Without handover settings, nothing is created.
        if (!mHandOverModuleValue.isNullOrEmpty()) {

            // Getting module name
            mHandOverModuleValue
                .filter { it.fieldValue.equals(mObjectModule.internalName, true) }
                .takeIf { it.isNotEmpty() }
                ?.let {
                    // Getting resident name
                    var mResidentValue = ""
                    // If several values match, the last one becomes the resident.
                    mHandOverModuleValue.filter { data ->
                        data.fieldName == "HandoverResidentName"
                    }
                        .forEach {
                            aCommonArrayList.filter { data ->
                                data.internalName.equals(
                                    it.fieldValue,
                                    true
                                )
                            }.forEach { value ->
                                mResidentValue = value.value!!
                            }
                        }

                    // Getting care plans conditions using resident value
                    mECarePlanSettingsModule = mDBHelper.getCarePlanManagerValues(
                        mResidentValue
                    )

                    // No care plan manager rows for the resident means no rows are inserted.
                    if (!mECarePlanSettingsModule.isNullOrEmpty()) {

                        val mCreateTime = mTKHelper!!.getUTCTime()
                        val mUserName = mTKHelper!!.getCurrentUser()
                        val mAssignedUserName = mTKHelper!!.getCurrentAssingedtoUser()
                        val mEmpImage = mDBHelper.getImageURL(mAssignedUserName)
                        // The photo URL is the stored site URL plus "/tkcontainer/User/" and the
                        // image name; with no stored site URL it is just the image name.
                        var mImageURL = TKPrefs.getString("login_siteURL", "") ?: ""
                        if (mImageURL.isNotEmpty()) {
                            mImageURL += "/tkcontainer/User/"
                        }
                        mImageURL += mEmpImage
                        val mCarePlanDesc = mDBHelper.getCarePlanSettingsValue("'CP_ModuleName','CPM_CPDesc'")

                        var uiCarePlan = ""
                        var mModuleName = ""

                        // CPM_CPDesc names the column that holds each manager row's description
                        // ID, and CP_ModuleName names the target table; the last matching setting
                        // wins for each.
                        val mCarePlanDesc1 = mCarePlanDesc.filter { data ->
                            data.fieldName.equals(
                                "CPM_CPDesc",
                                ignoreCase = true
                            )
                        }
                        mCarePlanDesc1.forEach {
                            uiCarePlan = it.fieldValue
                        }

                        val mModName = mCarePlanDesc.filter { data ->
                            data.fieldName == "CP_ModuleName"
                        }
                        mModName.forEach {
                            mModuleName = it.fieldValue
                        }


                        mECarePlanSubgridModule = arrayListOf()
                        mECarePlanSettingsModule!!.forEach {

                            // A missing column gives getDescriptionID an empty ID.
                            val carePlnaDesc =
                                mDBHelper.getDescriptionID(it[uiCarePlan] ?: "");
                            val mCareplanSubgridModule = CareplanSubgrid()
                            mCareplanSubgridModule.carePlanID =
                                mTKHelper!!.createUniqueId().uppercase(Locale.getDefault())
                            mCareplanSubgridModule.careplanDescription = carePlnaDesc
                            mCareplanSubgridModule.careplanManagerID =
                                it["CarePlanManagerID"] ?: ""
                            mCareplanSubgridModule.handoverNotesID = mUniqueID
                            // Both comments start with the same default text, leading space
                            // included.
                            mCareplanSubgridModule.incomingcomments = " No Changes Observed"
                            mCareplanSubgridModule.outgoingcomments = " No Changes Observed"
                            mCareplanSubgridModule.outgoingProfile = mImageURL
                            mCareplanSubgridModule.outgoingNurse = mAssignedUserName
                            mCareplanSubgridModule.createdBy = mUserName
                            mCareplanSubgridModule.createdOn = mCreateTime
                            mCareplanSubgridModule.modifiedBy = mUserName
                            mCareplanSubgridModule.modifiedOn = mCreateTime
                            mCareplanSubgridModule.IsDeleted = "0"
                            mCareplanSubgridModule.deletedOn = ""
                            mCareplanSubgridModule.deletedBy = ""
                            mCareplanSubgridModule.followUp = "0"
                            mCareplanSubgridModule.IsActive = "1"
                            mCareplanSubgridModule.IsLocal = "1"
                            mCareplanSubgridModule.kPIModifiedOn = ""
                            mCareplanSubgridModule.outgoingnurse = ""
                            mCareplanSubgridModule.autoSequenceNo = ""
                            mECarePlanSubgridModule!!.add(mCareplanSubgridModule)
                        }

                        // Adding handover subgrid in care plan
                        mDBHelper.insertCareplanSubgridData(
                            mECarePlanSubgridModule,
                            mModuleName
                        )
                    }
                }
        }
    }
    /**
     * A single-select lookup has its selection replaced by the new ID; a multi-select one has it
     * appended, so ["A"] becomes ["A","<new ID>"]. A null multi-select list stays null.
     */
    private fun checkLookUpAdd(mUniqueID: String) {
        // Assigning the new record's primary key to the lookup selection
        if (mLookupPassAddData != null) {
            if (mLookupPassAddData!!.isMultiSelect == "0") {
                val mAddPrimaryID: ArrayList<String> = arrayListOf()
                mAddPrimaryID.add(mUniqueID)
                mLookupPassAddData!!.selectedId = mAddPrimaryID
            } else {
                val mValue = mLookupPassAddData!!.selectedId
                mValue?.add(mUniqueID)
                mLookupPassAddData!!.selectedId = mValue
            }
        }
    }
    /**
     * Adds an IM wall entry for the new record. The comment is "Lead Created" when no name was
     * found, or Lead " Alpha " Created when the name field held Alpha.
     */
    private fun createIMWallRecord(
        aDefValue: String,
        aUniqueID: String,
        mObjectModule: Module
    ) {

        // Inserting Im wall
        val mCreateTime = mTKHelper!!.getUTCTime()
        val mUserName = mTKHelper!!.getCurrentUser()
        val mComments: String

        if (aDefValue == "") {
            mComments = mObjectModule.internalName + " Created"
        } else {
            mComments = this.mObjectModule.internalName + " \" " + aDefValue + " \" Created";
        }

        // Insert into IM wall
        val mItemMessage = ItemMessage()
        // Upper-case unique ID, like the record ID.
        mItemMessage.iMWallID = mTKHelper!!.createUniqueId().uppercase(Locale.getDefault())
        mItemMessage.iMWallName = ""
        mItemMessage.moduleID = mObjectModule.moduleID
        mItemMessage.recordID = aUniqueID
        mItemMessage.moduleInternalName = mObjectModule.internalName
        mItemMessage.isActive = "1"
        mItemMessage.createdOn = mCreateTime
        mItemMessage.createdBy = mUserName
        mItemMessage.modifiedOn = mCreateTime
        mItemMessage.modifiedBy = mUserName
        mItemMessage.isDeleted = "0"
        mItemMessage.actionType = "101"
        mItemMessage.fileType = ""
        mItemMessage.fileURL = ""
        mItemMessage.comments = mComments
        mItemMessage.fileName = ""
        mItemMessage.deletedOn = ""
        mItemMessage.deletedBy = ""
        mItemMessage.isLocal = "1"
        mTKInsertHelper!!.insertToIMWall(mItemMessage)

    }
    /**
     * Ends a save in one of three ways: attachments go to compressImageVideo with this fragment as
     * callback, and onTaskCompleted ends the save; otherwise a configured save popup shows;
     * otherwise the saved message or, for a pay save, postSiteModuleString.
     */
    private fun insertAttachmentintoDb(
        aUniqueID: String,
        attachmentList: ArrayList<MobileLibraries>
    ) {
        //Start uploading the attached attachments
        if (attachmentList.size > 0) {
            mTKHelper!!.compressImageVideo(
                context!!,
                attachmentList,
                this,
                aUniqueID,
                mObjectModule,
                aFromModule
            )
        } else if (mActionBuilder.setFormActionPopupOnSave(mFormID).isNotEmpty()) {
            //display form action popup on savemodule
            val mAction = mActionBuilder.setFormActionPopupOnSave(mFormID)
            // The popup text is read once for the test and again for the dialog.
            htmlTagValueDialog(
                mContext!!,
                mAction,
                "SavePopup",
                mFormName,
                "ADD"
            )
        } else {
            if (!ispayment) {
                showBackAlert("Saved successfully ")
            }
            if (ispayment) {
                postSiteModuleString()
            }

        }

    }
    // Walks every collected save value and runs the payment, required, task, lookup, email,
    // website, phone, number and date checks; the first failure raises a tab alert.
    private fun checkValidation() {
        // break stops at the first failing value; return is used where the check sits inside a
        // nested loop, and both leave abool false.
        try {
            for (i in aCommonArrayList.indices) {
                val lValidValue1 = aCommonArrayList[i]
                /* Payment field validation start */
                if (ispayment) {
                    // Pay save only: for every Stripe configuration, the mapped amount must be
                    // non-empty and above zero, the mapped title non-empty, and the
                    // configuration's business filter must pass. These checks run again for each
                    // value in the list.
                    if (mStripeConfigurationList!!.size > 0) {
                        for (k in 0 until mStripeConfigurationList!!.size) {
                            if (mStripeConfigurationList!![k].paymentAmountFieldID == lValidValue1.fieldID) {
                                stripeAmountValue = lValidValue1.value.toString()
                                if (stripeAmountValue.isNullOrEmpty() || stripeAmountValue == ""){
                                    abool = false
                                    val mLengthToast: String =
                                        mContext!!.resources.getString(R.string.payment_amt_field_empty)
                                    tabChangeAlert(mLengthToast, lValidValue1)

                                    return
                                }
                                else {
                                    // For example "0" and "-5" fail; text that is not a number
                                    // throws and ends in the generic invalid-values alert.
                                    if (stripeAmountValue!!.toDouble() <= 0) {
                                        abool = false
                                        val mLengthToast: String =
                                            mContext!!.resources.getString(R.string.payment_valid_amount)
                                        tabChangeAlert(mLengthToast, lValidValue1)
                                        return
                                    }
                                }
                            }
                            if (mStripeConfigurationList!![k].paymentTitleFieldID == lValidValue1.fieldID){
                                stripeTitleValue = lValidValue1.value.toString()
                                if (stripeTitleValue.isNullOrEmpty() || stripeTitleValue == "") {
                                    abool = false
                                    val mLengthToast: String =
                                        mContext!!.resources.getString(R.string.payment_title_field_empty)
                                    tabChangeAlert(mLengthToast, lValidValue1)
                                    return
                                }
                            }
                            // Only the first filter of the configuration is evaluated, against all
                            // field values and the stored row for mUniqueID.
                            val lFilterListArray: ArrayList<Filter>? = mDBHelper.getFilterByLookup("Filter", mStripeConfigurationList!![k].stripePaymentConfigurationID,false)
                            if (!lFilterListArray.isNullOrEmpty()) {
                                val fieldValueMap: java.util.HashMap<String, String> =
                                    mTKHelper.convertArrayListToHashMap(aCommonArrayList)
                                val currentItem = mDBHelper.getCurrentItem(mObjectModule.internalName,mUniqueID, mType)
                                mFilterFunction!!.setFormItemValue(currentItem)
                                val Status: Boolean = mFilterFunction!!.getFilterFieldItem(lFilterListArray[0].filterID!!, mObjectModule.internalName!!, fieldValueMap, currentItem)
                                if (!Status) {
                                    abool = false
                                    val mLengthToast: String = mContext!!.resources.getString(R.string.business_conditions_alert)
                                    tabChangeAlert(mLengthToast, lValidValue1)
                                    return
                                }
                            }

                        }
                    }else{
                        // A pay save on a module with no Stripe configuration stops at the first
                        // value.
                        abool = false
                        tabChangeAlert("The Payment Fields are not mapped to this module",lValidValue1)
                        break
                    }

                } /* Payment field validation ended */

                /*Empty Validation start*/
                if (lValidValue1.isRequire == "1" && lValidValue1.value.isNullOrEmpty()) {
                    // A required value that is null or empty fails, and the alert names the field
                    // in lower case.
                    abool = false
                    mLogger.e("Current tab", lValidValue1.tab.toString())
                    tabChangeAlert("Please enter " + lValidValue1.fieldName.toString().lowercase(Locale.getDefault()),lValidValue1)

                    break
                } /*Empty Validation ended*/

                /*Complete validation start*/
                if (lValidValue1.isTask && (lValidValue1.internalName == "Status"  || lValidValue1.internalName == "TaskStatusID")) {
                    // A task marked Completed or Complete needs a completion date; the status is
                    // read from its display text, ignoring case and surrounding spaces.
                    if(lValidValue1.aDisplayValue!!.trim().equals("Completed",true) || lValidValue1.aDisplayValue!!.trim().equals("Complete",true))  {
                        for (l in aCommonArrayList.indices) {
                            val lValidValue2 = aCommonArrayList[l]
                            if (lValidValue2.isTask && (lValidValue2.internalName == "DateCompleted" || lValidValue2.internalName == "CompletedOn")) {
                                if (lValidValue2.value!!.isEmpty()) {
                                    abool = false
                                    tabChangeAlert("Enter " + lValidValue2.fieldName,lValidValue1)
                                    return
                                }
                            }
                        }
                    }
                }  /* Complete validation ended */
                else {
                    // A task completion date must not be before its start date; continue skips the
                    // flag reset at the end of the chain.
                    if (lValidValue1.isTask && (lValidValue1.internalName == "DateCompleted" || lValidValue1.internalName == "CompletedOn")) {
                        for (l in aCommonArrayList.indices) {
                            val lValidValue2 = aCommonArrayList[l]
                            if (lValidValue2.isTask && (lValidValue2.internalName == "StartDate" || lValidValue2.internalName == "StartOn")) {
                                if (lValidValue2.value!!.isNotEmpty()) {
                                    if (lValidValue1.value!!.isNotEmpty()) {
                                        val Status = checkDates(lValidValue2.value!!, lValidValue1.value!!, lValidValue2.fieldType, lValidValue1.fieldType)
                                        if (!Status) {
                                            abool = false
                                            tabChangeAlert("Enter correct " + lValidValue1.fieldName,lValidValue1)
                                            return
                                        }
                                    }
                                }
                            }
                        }
                        // Completion date checked against the start date; the result flag is left as it is
                        continue
                    } else if (lValidValue1.isRequire == "1" && lValidValue1.fieldType!! == "Email") { /*Valid email Check Validation*/
                        if (!mTKHelper.isValidEmail(lValidValue1.value.toString())) {
                            abool = false
                            tabChangeAlert("Please enter valid email address ",lValidValue1)
                            break
                        }
                    } else if (lValidValue1.isRequire == "1" && ((lValidValue1.fieldType!! == "LookupLite") || (lValidValue1.fieldType!! == "LookupFull") || (lValidValue1.fieldType!! == "FixedList"))) { /*Mandatory Validation for Lookup Start*/
                        // A required lookup or fixed list fails when empty or equal to the fixed
                        // ID tested here. A ContactName in the module named by the
                        // CallMessengerModuleID setting must also pass getQRcodeUserCount.
                        val settings: ArrayList<Settings>? = mDBHelper.getSettingsInfo("Settings", "CallMessengerModuleID")
                        if ((!lValidValue1.value.isNullOrEmpty()) && (lValidValue1.value != "00000000-0000-0000-0000-000000000000")) {
                            if(lValidValue1.internalName.equals("ContactName",true) ){
                                if(!settings.isNullOrEmpty() && settings[0].fieldValue.equals(mObjectModule.moduleID,true)){
                                    if(!mDBHelper.getQRcodeUserCount(lValidValue1.value?:"")){
                                        abool = false
                                        val str = getString(R.string.covid_contact_error)
                                        tabChangeAlert(str, lValidValue1)
                                        return
                                    }
                                }
                            }
                        } else {
                            abool = false
                            tabChangeAlert("Please enter valid " + lValidValue1.fieldName,lValidValue1)
                            break
                        }
                    } /*Mandatory Validation for Lookup Ends*/

                    else if (lValidValue1.isRequire == "1" && lValidValue1.fieldType!! == "Website") { /*Valid Website Check*/
                        if (!mTKHelper.isValidURL(lValidValue1.value.toString())) {
                            abool = false
                            tabChangeAlert("Please enter valid " + lValidValue1.fieldName!!.lowercase(Locale.getDefault()),lValidValue1)
                            break
                        }
                    } else if (lValidValue1.isRequire == "1" && (lValidValue1.fieldType!! == "Mobile" || lValidValue1.fieldType!! == "Phone")) { /*Mandatory Validation check for Mobile & Phone*/
                        // Seven or more characters pass: "1234567" is accepted and "123456"
                        // rejected.
                        if (lValidValue1.value!!.length <= 6) {
                            abool = false
                            tabChangeAlert("Please enter valid " + lValidValue1.fieldName,lValidValue1)
                            break
                        }
                    } else if (lValidValue1.isRequire == "1" && (lValidValue1.fieldType!! == "Decimal" || lValidValue1.fieldType!! == "BigMoney" || lValidValue1.fieldType!! == "SmallMoney")) {/*Mandatory Validation check for currency & decimal*/
                        if (!lValidValue1.value.isNullOrEmpty()) {
                            // Inputs that are only a sign, a point or a signed zero, such as "."
                            // or "-0.", are rejected before the range check.
                            if (((lValidValue1.value == ".")) || ((lValidValue1.value == "-.")) || ((lValidValue1.value == "-.0")) || ((lValidValue1.value == "-.00")) || ((lValidValue1.value == "-0.0")) || ((lValidValue1.value == "-0.00")) || ((lValidValue1.value == "-0.")) || ((lValidValue1.value == "-0"))) {
                                abool = false
                                tabChangeAlert("Please enter valid " + lValidValue1.fieldName,lValidValue1)
                                break
                            }
                            val aErrorString = checkMinAndMaxValidation(lValidValue1)
                            if (!aErrorString.isNullOrEmpty()) {
                                tabChangeAlert(aErrorString, lValidValue1)
                                break
                            }
                        }
                    }


                    else if (lValidValue1.isRequire == "1" && lValidValue1.fieldType!! == "DateTime") { /*Appointment date range check*/
                        // In modules named by the three QR settings, AppointmentTo must not be
                        // before AppointmentFrom when both are filled in.
                        mDBHelper.getSettingsInfo("Settings", "CallMessengerModuleID")
                        val lSettingsIDList: ArrayList<com.pelronix.tkenterprise.pojo.Module>? = mDBHelper.getQRSettingsInfo("'CallMessengerModuleID','CustomerAppointmentModuleID','CovidModuleID'")
                        if (!lSettingsIDList.isNullOrEmpty()) {
                            val lSettingsIDList = lSettingsIDList.filter { it.moduleID.equals(mObjectModule.moduleID,true) }
                            for (aSettingsInfo in lSettingsIDList) {
                                if (lValidValue1.internalName == "AppointmentTo") {
                                    for (l in aCommonArrayList.indices) {
                                        val lValidValue2 = aCommonArrayList[l]
                                        if (lValidValue2.internalName == "AppointmentFrom") {
                                            /* Date From(l) and Date to(i) can not be empty */
                                            if ((lValidValue2.value!!.length) > 0 && (lValidValue1.value!!.length) > 0) {
                                                val status = checkDates(lValidValue2.value!!, lValidValue1.value!!, lValidValue2.fieldType, lValidValue1.fieldType)
                                                if (!status) {
                                                    abool = false
                                                    tabChangeAlert("Enter correct " + lValidValue1.fieldName,lValidValue1)
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }  /*Appointment date range check ended*/
                    else if (lValidValue1.isTask && (lValidValue1.internalName == "Status" || lValidValue1.internalName == "TaskStatusID")) { /*Completed Date validation*/
                        if (lValidValue1.value == "3A90320F-526B-4C7B-A33B-925F4E48F47D" && lValidValue1.isTask && (lValidValue1.internalName == "DateCompleted" || lValidValue1.internalName == "CompletedOn")) {
                            if (lValidValue1.value!!.isEmpty()) {
                                abool = false
                                tabChangeAlert("Enter " + lValidValue1.fieldName,lValidValue1)
                                break
                            }
                        }
                    }  /*Completed Date validation ended*/
                    else if (lValidValue1.fieldType!! == "Email") {
                        if (!lValidValue1.value.isNullOrEmpty()) {
                            if (!mTKHelper.isValidEmail(lValidValue1.value.toString())) { /*Valid email Check Validation*/
                                abool = false
                                tabChangeAlert("Please enter valid email address ",lValidValue1)
                                break
                            }
                        }
                    } else if (lValidValue1.fieldType!! == "Website") { /*Valid Website Check*/

                        if (!lValidValue1.value.isNullOrEmpty()) {
                            if (!(mTKHelper.isValidURL(lValidValue1.value.toString()))) {
                                abool = false
                                tabChangeAlert("Please enter valid " + lValidValue1.fieldName!!.lowercase(Locale.getDefault()),lValidValue1)
                                break
                            }
                        }

                    } else if (lValidValue1.fieldType!! == "Mobile" || lValidValue1.fieldType!! == "Phone") { /*Validation check for Mobile & Phone*/
                        if (!lValidValue1.value.isNullOrEmpty()) {
                            if ((lValidValue1.value!!.length <= 6)) {
                                abool = false
                                tabChangeAlert("Please enter valid " + lValidValue1.fieldName,lValidValue1)
                                break
                            }
                        }
                    }
                    else if (lValidValue1.fieldType!! == "TimeOnly" || lValidValue1.fieldType!! == "DateOnly" || lValidValue1.fieldType!! == "DateTime") {
                        if (!lValidValue1.value.isNullOrEmpty()) {
                            val str: String = mTKHelper.getDateTimeFormatBasedOnAction(lValidValue1.fieldType!! + "DataBase")
                            if (!mTKHelper.isDateValid(lValidValue1.value.toString(), str)) {
                                abool = false
                                tabChangeAlert("Please enter valid " + lValidValue1.fieldName,lValidValue1)
                                break
                            }
                        }
                    } else if (lValidValue1.fieldType!! == "Decimal" || lValidValue1.fieldType!! == "SmallMoney" || lValidValue1.fieldType!! == "BigMoney") {
                        if (!lValidValue1.value.isNullOrEmpty()) {
                            if (((lValidValue1.value == ".")) || ((lValidValue1.value == "-.")) || ((lValidValue1.value == "-.0")) || ((lValidValue1.value == "-.00")) || ((lValidValue1.value == "-0.0")) || ((lValidValue1.value == "-0.00")) || ((lValidValue1.value == "-0.")) || ((lValidValue1.value == "-0"))) {
                                abool = false
                                tabChangeAlert("Please enter valid " + lValidValue1.fieldName,lValidValue1)
                                break
                            } else {/*Max and min Check*/
                                val aErrorString = checkMinAndMaxValidation(lValidValue1)
                                if (!aErrorString.isNullOrEmpty()) {
                                    tabChangeAlert(aErrorString, lValidValue1)
                                    break
                                }
                            }
                        }
                    } else {/*Max and min Check*/
                        // Other types only get the min and max check.
                        val aErrorString = checkMinAndMaxValidation(lValidValue1)
                        if (!aErrorString.isNullOrEmpty()) {
                            tabChangeAlert(aErrorString, lValidValue1)
                            break
                        }
                    }

                    // A value that gets through the chain sets the flag back to true, clearing a
                    // false left by an earlier attempt.
                    abool = true
                }
            }
        } catch (aE: Exception) {
            // Any exception, such as a non-numeric amount, fails validation with a generic alert.
            aE.printStackTrace()
            abool = false
            tabChangeAlert("Please enter valid values", null)
        }

    }
    /**
     * Returns the range message when abool ends false, otherwise empty. With both bounds set, the
     * two-sided message is written first and then overwritten by a one-sided one: for min 1, max
     * 10 and value 12 the result ends "must be less than 10". Non-numeric text throws and returns
     * empty.
     */
    private fun checkMinAndMaxValidation(aCommonSaveValue: CommonSaveValue): String {
        var aMsg = ""
        try {
            // With neither bound set, nothing is checked.
            if (!aCommonSaveValue.maxValue.isNullOrEmpty() || !aCommonSaveValue.minValue.isNullOrEmpty()) {
                if(!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() &&
                    !aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()){
                    if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                        if (aCommonSaveValue.value!!.toDouble() > aCommonSaveValue.maxValue!!.toDouble()) {
                            aMsg = "You've entered wrong value of  "+ aCommonSaveValue.fieldName.toString().lowercase(Locale.getDefault())+".The value must be between "+
                                    aCommonSaveValue.minValue +" & "+ aCommonSaveValue.maxValue +" "
                            abool = false
                        }
                    }
                    if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                        if (aCommonSaveValue.value!!.toDouble() < aCommonSaveValue.minValue!!.toDouble()) {
                            aMsg = "You've entered wrong value of  "+ aCommonSaveValue.fieldName.toString().lowercase(Locale.getDefault())+".The value must be between "+
                                    aCommonSaveValue.minValue +" & "+ aCommonSaveValue.maxValue +" "
                            abool = false
                        }
                    }

                }
                if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                    if (aCommonSaveValue.value!!.toDouble() > aCommonSaveValue.maxValue!!.toDouble()) {
                        aMsg = "You've entered wrong value of  "+ aCommonSaveValue.fieldName.toString().lowercase(Locale.getDefault())+".The value must be less than "+ aCommonSaveValue.maxValue+" "
                        abool = false
                    }
                }
                if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty()) {
                    if (!aCommonSaveValue.minValue.isNullOrEmpty()) {
                        if (aCommonSaveValue.value!!.toDouble() < aCommonSaveValue.minValue!!.toDouble()) {
                            aMsg = "You've entered wrong value of  "+ aCommonSaveValue.fieldName.toString().lowercase(Locale.getDefault())+".The value must be greater than  "+ aCommonSaveValue.minValue+" "
                            abool = false
                        }
                    }

                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return if (!abool) {
            aMsg
        } else {
            ""
        }

    }
    //This Method is used to setup view pager

    private fun setupViewPager(viewPager: ViewPager) {
        // Shows the loading dialog on the main thread, then starts GetAllCoRoutineTask, whose
        // onPostExecute builds the tabs; the dialog stays until hideProgressBar is called.
        GlobalScope.launch {
            Dispatchers.Main
            activity!!.runOnUiThread {
                showProgressBar()
            }
        }
        val getAllCoRoutineTask = GetAllCoRoutineTask()
        getAllCoRoutineTask.execute()
    }
    /**
     * Non-cancelable dialog tinted with the stored progress colour, default "#328AC9"; any failure
     * is printed and no dialog shows.
     */
    fun showProgressBar() {
        try {
            // Replaces the dialog field, so hideProgressBar dismisses only the newest one.
            dialog = Dialog(activity!!)
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.setCancelable(false)
            dialog!!.setContentView(R.layout.loading_view_progress)
            dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val mProgressBar: ProgressBar = dialog!!.findViewById(R.id.progress_custom)
            mProgressBar.indeterminateTintList = ColorStateList.valueOf(
                Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9"))
            )
            dialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Takes a one-based tab number: 1 opens the first tab.
     */
    fun moveDynamicTab(tabNumber: Int) {
        viewPager?.currentItem = tabNumber - 1
    }
    fun hideProgressBar() {
        // The edit screen's tabs share the add form's builder and may end here without a dialog.
        dialog?.dismiss()
    }
    //This method is used to create tab view
    private fun setTabView(aMobileForm: MobileForm) {
        // Creates the adapter and one TKAddFormFragment per tab, each given the embedded subgrid
        // data, then binds pager and tab bar both ways. The adapter's init resets mFragmentList,
        // so its entries line up with mTabList.
        adapter = ViewPagerAdapter(childFragmentManager)
        // The tab bar shows only with two or more tabs.
        if (mTabList.size > 1) {
            mView.findViewById<TabLayout>(R.id.form_tabs).visibility = View.VISIBLE
        } else {
            // With no tabs, the loading dialog is closed here.
            if (mTabList.size == 0) {
                hideProgressBar()
            }
            mView.findViewById<TabLayout>(R.id.form_tabs).visibility = View.GONE
        }

        val aStartTabsTime = System.currentTimeMillis()
        for (i in mTabList.indices) {
            // Each tab is tagged with its index; the selection listener below reads that tag.
            mTabList[i].setTagValue(i)
            val tab = mView.findViewById<TabLayout>(R.id.form_tabs).newTab()
            tab.setText(mTabList[i].mTabName!!).tag = i
            mView.findViewById<TabLayout>(R.id.form_tabs).addTab(tab)

            val tKAddFormFragment: TKAddFormFragment =
                TKAddFormFragment(this@TkAddFormTabController)
            tKAddFormFragment.setEmbSubgridPassed(embeddedSubgridRefresh != null)
            tKAddFormFragment.setEmbSubgridData(mEmbEditData)
            tKAddFormFragment.setEmbSubgridModule(embSubGridPassed)
            tKAddFormFragment.setEmbSbgPassID(embSbgPassID)
            tKAddFormFragment.setSubgridRecordId(embSbgRecordID)
            tKAddFormFragment.setEmbSubgridFormID(mFormID)
            adapter.addFragment(tKAddFormFragment, mTabList[i].mTabName!!)
        }
        viewPager!!.adapter = adapter
        viewPager!!.currentItem = tabNumber
        // The limit equals the tab count so every tab fragment stays alive, which lets
        // fromValidation read values from tabs never opened.
        viewPager!!.offscreenPageLimit = mTabList.size
        val endtime = System.currentTimeMillis()
        Log.e("tab Load time ", "" + (endtime - aStartTabsTime))
        // The selected index is the tag, falling back to the position when the tag is 0; both hold
        // the tab's index. Selecting any tab after the first makes the tab before it gather its
        // values.
        mView.findViewById<TabLayout>(R.id.form_tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                aPage = tab!!.position
                var aSelectedTab = 0
                aSelectedTab = if (tab.tag as Int == 0) {
                    tab.position
                } else {
                    tab.tag as Int
                }
                viewPager!!.currentItem = aSelectedTab
                val selectedTab: TabLayout.Tab? = mView.findViewById<TabLayout>(R.id.form_tabs).getTabAt(aSelectedTab)
                selectedTab!!.select()

                if (aSelectedTab != 0) {
                    (mFragmentList[aSelectedTab - 1] as TKAddFormFragment).getFormValue()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // Keeps pager swipes and tab taps in step in both directions.
        viewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(mView.findViewById<TabLayout>(R.id.form_tabs)))
        mView.findViewById<TabLayout>(R.id.form_tabs).addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
        adapter.notifyDataSetChanged()

    }
    /**
     * Runs on the main thread. A plain save goes to showBackAlertDialog; a pay result gets an
     * OK/Cancel alert whose OK removes an unposted save & pay record, may finish the activity,
     * then starts TKMainActivity and finishes the current activity. Cancel only closes the alert.
     */
    internal fun showBackAlert(aMessage:String){

        try {
            requireActivity().runOnUiThread {
                // a plain save's message runs the post-save steps and goes back to the list
                if (!ispayment) return@runOnUiThread showBackAlertDialog(this, aMessage)
                // The payment progress bar is hidden before the result dialog appears.
                TKStripePayment().hideProgressBar()
                androidx.appcompat.app.AlertDialog.Builder(requireActivity())
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(aMessage)
                    .setPositiveButton(
                        android.R.string.ok
                    ) { dialogInterface, _ ->
                        // The dummy record (a save & pay record whose post failed) is cleared
                        // before going to the landing screen, while ispayment still tells it.
                        clearDummyRecord()
                        if(ispayment){
                            ispayment = false
                            // Reads the flag stored under the DJ_FLAGS key with suffix 0; "2"
                            // finishes the activity before the restart.
                            val aDJFlag = TKPrefs.getString("${Constants.DJ_FLAGS}${0}", "0")
                            if(aDJFlag=="2"){
                                activity!!.finish()
                            }
                        }
                        // The form activity is then finished so back does not return to it.
                        dialogInterface.dismiss()
                        requireActivity().startActivity(
                            Intent(
                                requireActivity(),
                                TKMainActivity::class.java
                            )
                        )
                        requireActivity().finish()


                    }
                    .setNegativeButton(
                        android.R.string.cancel
                    ) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }.show()
            }
        }catch (e:Exception){
            // If the alert cannot be shown, the payment progress bar is still hidden.
            if(ispayment){
               var aStripePaymentScreen = TKStripePayment()
                aStripePaymentScreen.hideProgressBar()
            }
            e.printStackTrace()

        }
    }
    // Shows the save result alert; confirming it finishes the save flow and navigates back.
    private fun showBackAlertDialog(controller: TkAddFormTabController, aMessage: String) {
        // Styled with brand colours when is_brand_color_enabled is "1", a plain alert otherwise.
        // For a plain save, OK runs sync, subgrid-to-core mapping, the update listener, embedded
        // refresh, copy rules, lookup broadcast and drawer; both styles then go back. The branded
        // one starts a one-time sync first, the plain one a full sync last.
        if (ispayment) {
            TKStripePayment().hideProgressBar()
        }
        if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
            Log.d("TAG", "hit showActionAlertDialog: 1")
            val dialog = Dialog(controller.mContext!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.custom_dialog_onebutton)
            dialog.findViewById<TextView>(R.id.txt_diaTxt).text = aMessage

            dialog.findViewById<TextView>(R.id.txt_diaBtn).text = controller.mContext!!.resources.getString(R.string.ok)
            dialog.findViewById<TextView>(R.id.txt_diaBtn)
                .setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
            // The dialog border is stroked 3 pixels wide in the progress colour.
            val sd = dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one)
                .background as GradientDrawable
            sd.setStroke(
                3,
                Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9"))
            )
            dialog.findViewById<TextView>(R.id.txt_diaBtn).setOnClickListener {
                dialog.dismiss()
                if (!ispayment) {
                    // Sync only starts when the module has enableAutoSyncOnSave "1" and the device
                    // is online.
                    val isEnableAutoSync = mDBHelper.getModule("Module", controller.mObjectModule.moduleID!!).enableAutoSyncOnSave == "1"
                    if (isEnableAutoSync) {
                        if (NetworkManager().isInternetOn(controller.mContext!!)) {
                            (mContext as TKMainActivity).startOneTimeSync("A", false)
                        }
                    }
                    if (controller.aMobileForm != null) {
                        // Maps subgrid values into the saved record's core fields, using the ID
                        // generated for this save.
                        SubGridToCoreFieldMapping(controller.mContext!!).setSubGridToCoreFieldMapping(
                            controller.mObjectModule,
                            controller.aMobileForm!!,
                            controller.mCopyCatUniqueID,
                            "1"
                        )
                    }
                    if (controller.subgridFieldToCoreFieldList.size > 0) controller.mTKHelper.updateSubgridValueToCoreValue(
                        controller.mCopyCatUniqueID,
                        controller.subgridFieldToCoreFieldList,
                        controller.mDBHelper
                    )
                    controller.setSaveButtonState(true)
                    if (!controller.passTabId.isNullOrBlank() && controller.mPassObject != null) {
                        controller.onFormUpdatedAndEditListener?.onFormUpdatedAndEdit(
                            controller.passTabId!!,
                            controller.mPassObject!!
                        )
                    }
                    if (controller.embeddedSubgridRefresh != null) {
                        controller.embeddedSubgridRefresh?.onRefresh(controller.subGridName)
                    }
                    controller.mCopyModuleData.checkCopyDataFilter(
                        controller.mFormID,
                        controller.mObjectModule,
                        aCommonArrayList,
                        controller.mCopyCatUniqueID
                    )
                    // The lookup screen receives the updated selection through a local broadcast,
                    // and the field is cleared so it is sent once.
                    if (controller.mLookupPassAddData != null) {
                        val option = Bundle()
                        option.putSerializable("lookup_field", controller.mLookupPassAddData)
                        LocalBroadcastManager.getInstance(controller.mContext!!)
                            .sendBroadcast(
                                Intent("com.pelronix.tkenterprise.project.action.lookup_add")
                                    .putExtra("lookup_field", option)
                            )
                        controller.mLookupPassAddData = null
                    }
                    if (controller.mMenuLink) (controller.context as TKMainActivity).openDrawer()
                }
                // Runs for pay saves too, so the screen closes in either case.
                mFragmentManager?.onBackPress()
            }
            dialog.show()
        } else {
            val builder = AlertDialog.Builder(controller.mContext!!)
            builder.setTitle(controller.mContext!!.resources.getString(R.string.app_name))
            builder.setMessage(aMessage)
            builder.setPositiveButton("Ok") { dialog, _ ->
                dialog.dismiss()
                if (!ispayment) {
                    if (controller.aMobileForm != null) {
                        SubGridToCoreFieldMapping(controller.mContext!!).setSubGridToCoreFieldMapping(
                            controller.mObjectModule,
                            controller.aMobileForm!!,
                            controller.mCopyCatUniqueID,
                            "1"
                        )
                    }
                    if (controller.subgridFieldToCoreFieldList.size > 0) controller.mTKHelper.updateSubgridValueToCoreValue(
                        controller.mCopyCatUniqueID,
                        controller.subgridFieldToCoreFieldList,
                        controller.mDBHelper
                    )
                    controller.setSaveButtonState(true)
                    if (!controller.passTabId.isNullOrBlank() && controller.mPassObject != null) {
                        controller.onFormUpdatedAndEditListener?.onFormUpdatedAndEdit(
                            controller.passTabId!!,
                            controller.mPassObject!!
                        )
                    }
                    if (controller.embeddedSubgridRefresh != null) {
                        controller.embeddedSubgridRefresh?.onRefresh(controller.subGridName)
                    }
                    controller.mCopyModuleData.checkCopyDataFilter(
                        controller.mFormID,
                        controller.mObjectModule,
                        aCommonArrayList,
                        controller.mCopyCatUniqueID
                    )
                    if (controller.mLookupPassAddData != null) {
                        val option = Bundle()
                        option.putSerializable("lookup_field", controller.mLookupPassAddData)
                        LocalBroadcastManager.getInstance(controller.mContext!!)
                            .sendBroadcast(
                                Intent("com.pelronix.tkenterprise.project.action.lookup_add")
                                    .putExtra("lookup_field", option)
                            )
                        controller.mLookupPassAddData = null
                    }

                    if (controller.mMenuLink) (controller.context as TKMainActivity).openDrawer()
                    val isEnableAutoSync = mDBHelper.getModule("Module", controller.mObjectModule.moduleID!!).enableAutoSyncOnSave == "1"
                    if (isEnableAutoSync) {
                        if (NetworkManager().isInternetOn(controller.mContext!!)) {
                            // Marks the sync as started by a form save before starting it.
                            TKPrefs.putBoolean("IsFormSave", true)
                            (mContext as TKMainActivity).startSync("M")
                        }
                    }
                }
                mFragmentManager?.onBackPress()
            }
            val alertDialog: AlertDialog = builder.create()
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
        }
    }
    /**
     * Shows the HTML popup only for non-empty text; empty text shows nothing.
     */
    private fun setFormPopup(aActionBuilderSaveValue: String,msgMode:String,mFormName:String) {

        if(aActionBuilderSaveValue.isNotEmpty()) {

            htmlTagValueDialog(
                mContext!!,
                aActionBuilderSaveValue, msgMode, mFormName,"ADD"
            )
        }

    }
    /**
     * Shows HTML text in a WebView dialog on the main thread. "FormPopup" hides the saved label;
     * "SavePopup" shows the "Saved" or "Updated" text for "ADD" or "EDIT". OK notifies the update
     * listener, refreshes the embedded subgrid and goes back; Cancel only closes the dialog and
     * leaves the screen open.
     */
    fun htmlTagValueDialog(mContext: Context, value: String, PopupType: String, mFormName:String,
                           alertMessage: String) {
        try {
            requireActivity().runOnUiThread {
                val aDialog = Dialog(mContext)
                aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                aDialog.setContentView(R.layout.dialog_htmltag)
                aDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val webViewPopUp: WebView? = aDialog.findViewById(R.id.webview_popup)
                val tvHtmlTagValue: TextView = aDialog.findViewById(R.id.tv_htmltag_value)
                val cancel: TextView = aDialog.findViewById(R.id.txt_html_cancel)
                val ok: TextView = aDialog.findViewById(R.id.txt_html_ok)
                val tvHtmltagsave: TextView = aDialog.findViewById(R.id.tv_htmltag_save)
                ok.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))

                aDialog.findViewById<TextView>(R.id.tv_htmltag_title).text = mFormName

                val noPopupDateFoundLayout: RelativeLayout = aDialog.findViewById(R.id.no_Popup_data_found_layout)

                webViewPopUp!!.settings.builtInZoomControls = false
                webViewPopUp.settings.loadWithOverviewMode = true
                webViewPopUp.settings.useWideViewPort = true

                // Empty text shows the no-data layout in place of the WebView.
                if (value.isNotEmpty()) {
                    webViewPopUp.loadDataWithBaseURL(
                        null,
                        mTKHelper.convertTextToHTML(value),
                        null,
                        "text/html; charset=UTF-8",
                        null
                    )
                    webViewPopUp.visibility = View.VISIBLE
                } else {
                    webViewPopUp.visibility = View.GONE
                    noPopupDateFoundLayout.visibility = View.VISIBLE
                }

                if (PopupType == "FormPopup") {
                    tvHtmltagsave.visibility = View.GONE
                } else if (PopupType == "SavePopup") {
                    when (alertMessage) {
                        "ADD" -> {
                            tvHtmltagsave.text = "Saved successfully "
                        }
                        "EDIT" -> {
                            tvHtmltagsave.text = "Updated successfully "

                        }
                    }
                    tvHtmltagsave.visibility = View.VISIBLE
                }

                cancel.setOnClickListener {
                    aDialog.dismiss()
                }

                ok.setOnClickListener {
                    if (!passTabId.isNullOrBlank() && mPassObject != null) {
                        onFormUpdatedAndEditListener?.onFormUpdatedAndEdit(
                            passTabId!!,
                            mPassObject!!
                        )
                    }
                    if (embeddedSubgridRefresh != null) {
                        embeddedSubgridRefresh?.onRefresh(subGridName)
                    }
                    mFragmentManager?.onBackPress()
                    aDialog.dismiss()
                }

                aDialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Shows a validation or failure message on the main thread in brand or plain style. OK
     * re-enables the save controls, moves the pager to validationTabNo and sets ValidationFailed,
     * which fromValidation clears on the next passing attempt.
     */
    @SuppressLint("SetTextI18n")
    private fun tabChangeAlert(aMessage: String, aCommonSaveValue: CommonSaveValue?) {
        try {
            (this!!.requireActivity()).runOnUiThread {
                // A pay save's progress bar is hidden so the alert is visible.
                if (ispayment)
                    TKStripePayment().hideProgressBar()
                if (TKPrefs.getString("is_brand_color_enabled","0").equals("1")){
                    Log.d("TAG", "hit showActionAlertDialog: 1")
                    val dialog = Dialog(this!!.requireActivity(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setCancelable(false)
                    dialog.setContentView(R.layout.custom_dialog_onebutton)
                    dialog.findViewById<TextView>(R.id.txt_diaTxt).text = aMessage
                    dialog.findViewById<TextView>(R.id.txt_diaBtn).text = getString(R.string.ok)
                    dialog.findViewById<TextView>(R.id.txt_diaBtn).setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code","#328AC9")))
                    var border : Drawable = dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one).background
                    var shape = (border as android.graphics.drawable.GradientDrawable)
                    shape.setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code","#328AC9")))
                    dialog.findViewById<TextView>(R.id.txt_diaBtn).setOnClickListener {
                        setSaveButtonState(true)
                        viewPager!!.currentItem = validationTabNo
                        TKPrefs.putBoolean("ValidationFailed", true)
                        dialog.dismiss()
                    }
                    dialog.show()
                }
                else{
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(this!!.requireActivity().resources.getString(R.string.app_name))
                    builder.setMessage(aMessage)
                    builder.setPositiveButton("Ok") { dialogInterface, i ->
                        setSaveButtonState(true)
                        viewPager!!.currentItem = validationTabNo
                        TKPrefs.putBoolean("ValidationFailed", true)
                        dialogInterface.dismiss()
                    }
                    val dialog = builder.create()
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
        /**
         * Registers who is told after a save; the three values are only used together.
         */
        fun setonFormUpdateListener(onFormUpdatedAndEditListener: onFormUpdatedAndEditListener ,passTabId: String, mPassObject: Module) {
            this.onFormUpdatedAndEditListener = onFormUpdatedAndEditListener
            this.passTabId = passTabId
            this.mPassObject = mPassObject
        }
        // True when the converted start date is not after the end date
        @SuppressLint("SimpleDateFormat")
        private fun checkDates(
            startDate: String?, endDate: String?,
            aOriginalType: String, aType: String
        ): Boolean {
            var isValidstartDate = false
            var convertStartDate: String? = null
            // The start date is re-formatted to the end date's pattern: for a DateOnly end it
            // becomes "yyyy-MM-dd", otherwise "yyyy-MM-dd HH:mm:ss.SSS", reading it as DateOnly or
            // full date-time by its own type.
            if (aType == "DateTime") {
                if (aOriginalType == "DateTime") {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyy-MM-dd HH:mm:ss.SSS"
                    )
                } else if (aOriginalType == "DateOnly") {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd",
                        "yyyy-MM-dd HH:mm:ss.SSS"
                    )
                } else {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyy-MM-dd HH:mm:ss.SSS"
                    )
                }
            } else if (aType == "DateOnly") {
                if (aOriginalType == "DateTime") {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyy-MM-dd"
                    )
                } else if (aOriginalType == "DateOnly") {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd",
                        "yyyy-MM-dd"
                    )
                } else {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyy-MM-dd"
                    )
                }
            } else {
                if (aOriginalType == "DateTime") {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyy-MM-dd HH:mm:ss.SSS"
                    )
                } else if (aOriginalType == "DateOnly") {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd",
                        "yyyy-MM-dd HH:mm:ss.SSS"
                    )
                } else {
                    convertStartDate = mTKHelper!!.convertDateTime(
                        startDate,
                        "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyy-MM-dd HH:mm:ss.SSS"
                    )
                }
            }

            // Both dates are then parsed with the end type's pattern.
            val simpleDateFormat = if (aType == "DateTime") {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
            } else if (aType == "DateOnly") {
                SimpleDateFormat("yyyy-MM-dd")
            } else {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
            }
            try {
                // True when start is before, equal to, or the end is after start, that is when
                // start is not after end; a parse failure leaves false.
                if (simpleDateFormat.parse(convertStartDate).before(
                        (simpleDateFormat.parse(
                            endDate
                        ))
                    ) ||
                    (simpleDateFormat.parse(endDate).after((simpleDateFormat.parse(convertStartDate)))) ||
                    simpleDateFormat.parse(convertStartDate).equals(simpleDateFormat.parse(endDate))
                ) {
                    isValidstartDate = true
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return isValidstartDate
        }
        fun setEmbeddedSubgridRefreshListener(embeddedSubgridRefresh: EmbeddedSubgridRefresh) {
            this.embeddedSubgridRefresh = embeddedSubgridRefresh
        }
        /**
         * Kotlin properties over the embedded subgrid fields that setTabView hands to each tab.
         */
        var subgridPassId: String
            get() = embSbgPassID
            set(embSbgPassID) {
            this.embSbgPassID = embSbgPassID
        }
        var subgridRecordId: String
            get() = embSbgRecordID
            set(embSbgRecordID) {
            this.embSbgRecordID = embSbgRecordID
        }
        var embSubgdData: MobileSubgrid?
            get() = embSubGridPassed
            set(aEmbsbdata) {
            embSubGridPassed = aEmbsbdata
        }
        var fromData: Utility.EmbSubgridEdit?
            get() = mEmbEditData
            set(embEditData) {
            mEmbEditData = embEditData
        }
        /**
         * Tells every tab the record was saved, with its key, values and module; a failure in one
         * tab skips the tabs after it.
         */
        private fun setSubGridFieldSave(aFormKey:String ,aFieldValue:ArrayList<CommonSaveValue>,mObjectModule:Module){
            try {
                var size=mFragmentList.size-1
                for (i in 0..size) {
                    var mFragmentTabList: TKAddFormFragment?=(mFragmentList[i] as TKAddFormFragment)
                    mFragmentTabList?.setFormSavedSuccesfully(true, aFormKey,aFieldValue,mObjectModule)
                }

            } catch(e: Exception) {
                e.printStackTrace()
            }
        }
        /**
         * Refreshes the status bar notification and the toolbar badge; the host must be
         * TKMainActivity.
         */
        fun setNotificationCount() {
            (activity as TKMainActivity).updateNotificationForStatusbar()
            mTKHelper.setNotificationCount(mDBHelper, mView)
        }
        /**
         * Two-column section: fields come straight from the database for the user type tested
         * here, otherwise through the security role. Each non-empty column adds to mFieldSize and
         * is stored as column "1" or "2".
         */
        private fun getcallMultiValues(
            aMobileFormSelectionID: String?,
            aMobileFormSection: MobileFormSection
        ) {
            try {
                var aMobileFormColOneList: ArrayList<MobileFormField>
                var aMobileFormColTwoList: ArrayList<MobileFormField>
                // This user type reads the fields straight from the database, others through the security role
                if ((mTKHelper.currentUserType).equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                    aMobileFormColOneList =
                        mDBHelper.getMobileFormFieldColumnOne("MobileFormField", aMobileFormSelectionID.toString())
                    aMobileFormColTwoList =
                        mDBHelper.getMobileFormFieldColumnTwo("MobileFormField", aMobileFormSelectionID.toString())
                } else {
                    aMobileFormColOneList =
                        mSecurityRole!!.setFieldColumnOneSecurityRole(mObjectModule.moduleID, aMobileFormSelectionID.toString())
                    aMobileFormColTwoList =
                        mSecurityRole!!.setFieldColumnTwoSecurityRole(mObjectModule.moduleID, aMobileFormSelectionID.toString())
                }
                if (aMobileFormColOneList.size > 0) {
                    mFieldSize += aMobileFormColOneList.size
                    getFieldDetails(aMobileFormColOneList, aMobileFormSection, "1")
                }

                if (aMobileFormColTwoList.size > 0) {
                    mFieldSize += aMobileFormColTwoList.size
                    getFieldDetails(aMobileFormColTwoList, aMobileFormSection, "2")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        /**
         * Single-column section, read the same way and stored as the section's field list with
         * type "0".
         */
        private fun getcallsingleValue(
            aMobileFormSelectionID: String?,
            aMobileFormSection: MobileFormSection
        ) {
            try {
                var aMobileFormFieldList: ArrayList<MobileFormField>
                if ((mTKHelper.currentUserType).equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                    aMobileFormFieldList =
                        mDBHelper.getMobileFormFieldListwithsection(
                            "MobileFormField",
                            aMobileFormSelectionID!!
                        )
                } else {
                    aMobileFormFieldList =
                        mSecurityRole!!.setFieldSecurityRole(
                            mObjectModule.moduleID,
                            aMobileFormSelectionID ?: ""
                        )
                }
                if (aMobileFormFieldList.size > 0) {
                    mFieldSize += aMobileFormFieldList.size
                    getFieldDetails(aMobileFormFieldList, aMobileFormSection, "0")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        /**
         * Attaches each field's details and subtypes to its form field, then stores the list in
         * the section slot named by aType. When a handover setting names this module, any field
         * whose internal name matches a setting value gets isVisible "0".
         */
        fun getFieldDetails(
            aMobileFormFieldList: ArrayList<MobileFormField>,
            aMobileFormSection: MobileFormSection,
            aType: String
        ) {
            try {
                var aFieldList: Field
                if (aMobileFormFieldList.size > 0) {
                    var carePlanSettingsValue = mDBHelper.getCarePlanSettingsValue("'HandoverModuleName','HandoverReviewedBy','HandoverReviewedByPhoto','HandOverShiftDate','HandOverShiftStartTime','HandOverShiftEndTime','HandoverShiftUserCarer','HandoverOutgoingShiftUserCarer','HandoverNotesName'")
                    if (carePlanSettingsValue != null) {
                        if (carePlanSettingsValue.isNotEmpty()) {
                            // When a setting names this module, fields that a setting also names are hidden
                            var hideSecList = carePlanSettingsValue?.filter {
                                it.fieldValue.equals(mObjectModule.internalName, true) == true
                            }
                            if (hideSecList?.isNotEmpty() == true) {
                                for (mMobileFormField in aMobileFormFieldList) {
                                    aFieldList = mDBHelper.getFieldDetails("Field", mMobileFormField.fieldID!!, true)
                                    val hideFieldName = carePlanSettingsValue?.filter {
                                        it.fieldValue.equals(aFieldList.internalName, true) == true
                                    }
                                    if (hideFieldName?.isNotEmpty() == true) {
                                        // Sets the same flag once per matching setting.
                                        hideSecList.forEach { setting ->
                                            mMobileFormField.isVisible = "0"
                                        }
                                    }
                                    aFieldList.mFieldSubTypeList = mDBHelper.getFieldSubTypDetails("FieldSubType", aFieldList.fieldSubTypeID!!, aFieldList.fieldTypeID!!)
                                    mMobileFormField.mFieldList = aFieldList
                                }
                            } else {
                                for (mMobileFormField in aMobileFormFieldList) {
                                    aFieldList = mDBHelper.getFieldDetails("Field", mMobileFormField.fieldID!!, true)
                                    if (aFieldList.fieldID.isNullOrEmpty().not()) {
                                        aFieldList.mFieldSubTypeList = mDBHelper.getFieldSubTypDetails("FieldSubType", aFieldList.fieldSubTypeID!!, aFieldList.fieldTypeID!!)
                                        mMobileFormField.mFieldList = aFieldList
                                    }
                                }
                            }
                        } else {
                            for (mMobileFormField in aMobileFormFieldList) {
                                aFieldList = mDBHelper.getFieldDetails("Field", mMobileFormField.fieldID!!, true)
                                if (aFieldList.fieldID.isNullOrEmpty().not()) {
                                    aFieldList.mFieldSubTypeList = mDBHelper.getFieldSubTypDetails("FieldSubType", aFieldList.fieldSubTypeID!!, aFieldList.fieldTypeID!!)
                                    mMobileFormField.mFieldList = aFieldList
                                }
                            }
                        }
                    } else {
                        for (mMobileFormField in aMobileFormFieldList) {
                            aFieldList = mDBHelper.getFieldDetails("Field", mMobileFormField.fieldID!!, true)
                            if (aFieldList.fieldID.isNullOrEmpty().not()) {
                                aFieldList.mFieldSubTypeList = mDBHelper.getFieldSubTypDetails("FieldSubType", aFieldList.fieldSubTypeID!!, aFieldList.fieldTypeID!!)
                                mMobileFormField.mFieldList = aFieldList
                            }
                        }
                    }
                    // Any other aType stores nothing.
                    when (aType) {
                        "0" -> aMobileFormSection.mMobileFormFieldList = aMobileFormFieldList
                        "1" -> aMobileFormSection.mMobileFormColOneList = aMobileFormFieldList
                        "2" -> aMobileFormSection.mMobileFormColTwoList = aMobileFormFieldList
                        else -> {
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    /**
     * When three screens are stacked, the values kept under key "2" (the count minus one) in the
     * activity's map replace the shared value list; an empty list leaves it as it is.
     */
    fun onResumeFragment() {

        try {
            var mBackStackCount : Int = mFragmentManager!!.mBackStackCount
            if (mBackStackCount == 3)
            {
                val aEditListHashmap: ArrayList<CommonSaveValue> =
                    (activity as TKMainActivity).getEditBackStackHashMap((--mBackStackCount).toString())

                if (aEditListHashmap != null && aEditListHashmap.size > 0) {
                    aCommonArrayList.clear()
                    aCommonArrayList.addAll(aEditListHashmap)
                }
            }
        } catch (mException: Exception) {
            mException.printStackTrace()
        }
    }
    /**
     * When visible, the form's isDisplayFloatingButtonEnabled picks the control: "1" shows the
     * floating button, anything else, or null, the toolbar image. On a tablet with a tablet form,
     * that form's setting is used. The pay button shows when both organisation and module enable
     * Stripe and is not hidden here.
     */
    private fun setSaveButton(aIsVisible: Boolean) {
        try {
            var anIsDisplayFloatingButtonEnabled :String? =""
            if(aIsVisible) {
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

                mView.findViewById<FloatingActionButton>(R.id.common_nav_payment_fab).visibility = View.VISIBLE

            }
        } catch (mException: Exception) {
            mException.printStackTrace()
        }

    }
    /**
     * Enables or disables the toolbar save image and both floating buttons together.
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
    /**
     * Looks up the tap-to-save setting for a toggled field on lifecycleScope, then hands the
     * result to onToggleResultToSaveForm.
     */
    override fun displaySaveDialog(fieldID: String, isChecked: Boolean, switchCompat: SwitchCompat) {
        lifecycleScope.launch {
            val fieldToggleSave = async {
                resultSync(fieldID)
            }
            onToggleResultToSaveForm(fieldToggleSave.await(), isChecked, switchCompat)
        }
    }
    /**
     * Only a result whose tapToSave equals SHOW_DIALOG shows the confirmation; a null result or
     * another setting does nothing. Confirming sets the switch and saves the form.
     */
    private fun onToggleResultToSaveForm(fieldToggleSave: FieldToggleSaveResult?
                                         , isChecked: Boolean, switchCompat: SwitchCompat) {
        lifecycleScope.launch {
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
     * and Stripe checkout. Every exception is caught and printed here, with a failure alert.
     */
    private fun postSiteModuleString() {
        // Set once an alert is on screen, so the catch below does not show a second one.
        var aAlertShown = false
        try {
            // Reads the saved row for mUniqueID together with its column data types.
            val aBusinessDataList =  (mDBHelper.getDataTypeofColumnRecord(mObjectModule.moduleID!!, mObjectModule.internalName!!,mUniqueID));

            // An empty record list posts nothing and ends in the failure alert.
            if (aBusinessDataList.size > 0) {

                Log.e("Size",""+aBusinessDataList.size)

                val aBusinessDataJsonArray = Gson().toJson(aBusinessDataList);

                val aJsonArray = JSONArray(aBusinessDataJsonArray)
                val aPostSiteModuleHashmap: HashMap<String, String> = HashMap()
                aPostSiteModuleHashmap["InternalTableName"] = mObjectModule.internalName!!
                aPostSiteModuleHashmap["JsonData"] = aBusinessDataJsonArray.toString()
                Log.e("ICONSWITCHSITEJsonData",aBusinessDataJsonArray.toString())
                var aPostSiteModuleResponse: Response<TKPostDataResponse>? = null
                // Without a context there are no headers, the call is skipped, and the null
                // response throws into the failure alert.
                val aHeaders = mContext?.let { TKHelper.addAuthHeader(it) }
                if (aHeaders != null) {
                    // execute() blocks the calling thread until the server answers.
                    aPostSiteModuleResponse = TKApiClient.service.postBusinessDataString(
                        TKHelper().currentUser,
                        "", aPostSiteModuleHashmap, aHeaders
                    ).execute();
                }
                if (aPostSiteModuleResponse != null) {
                    if (aPostSiteModuleResponse.isSuccessful) {
                        if (aPostSiteModuleResponse.body()!!.statusCode == 200) {
                            Log.e("ICONSWITCHSITE200",aPostSiteModuleResponse.body()!!.statusCode.toString())
                            // From here the record is on the server, so clearDummyRecord leaves it
                            // in place.
                            mRecordPosted = true
                            val mCurrentUTCTime: String = mTKHelper.utcTime
                            // Amount is sent in the smallest currency unit
                            if(stripeAmountValue.isNotEmpty()) {
                                // For example, "12.5" becomes "1250", rounded to a whole number.
                                stripeAmountValue = Math.round(stripeAmountValue.toDouble() * 100).toString()
                            }
                            val aPaymentObject = JsonObject()
                            // Checkout details: record, form, module, amount in the smallest unit
                            // and currency "eur", with intent, status and paid left empty.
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
                            // The post-save steps run before checkout, since a pay save skips the
                            // saved confirmation.
                            saveDialogProcess()
                            val mTKStripePayment = TKStripePayment();
                            mTKStripePayment.startCheckout(mContext!!,paymentSheet,aPaymentObject,"1",
                                mObjectModule,mUniqueID,stripeAmountValue,
                                stripeTitleValue,mFormID)

                        } else {
                            // A reply with another status code shows the server's message.
                            showBackAlert(aPostSiteModuleResponse.body()!!.message);
                            aAlertShown = true
                            Log.e("ICONSWITCHSITE"+aPostSiteModuleResponse.body()!!.statusCode.toString(),aPostSiteModuleResponse.body()!!.statusCode.toString())
                        }
                    } else {
                        // An HTTP error shows its body. For status codes 406 and 401 nothing more
                        // happens; any other throws, but the alert is already shown, so the catch
                        // adds none.
                        val aErrorString = aPostSiteModuleResponse.errorBody()!!.string()
                        showBackAlert(aErrorString)
                        aAlertShown = true
                        val aErrorRes = JSONObject(aErrorString)
                        when (aErrorRes.get("statusCode")) {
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
            } else {
                throw RuntimeException("No record found to post for " + mUniqueID)
            }
        } catch (e: Exception)
        {
            e.printStackTrace()
            if (!aAlertShown) mContext?.let { showBackAlert(it.resources.getString(R.string.payment_failed)) }
        }

    }
    /**
     * Post-save steps for a pay save, as in the saved dialog's OK but without sync or going back:
     * subgrid-to-core mapping, re-enabling save, the update listener, embedded refresh, copy
     * rules, lookup broadcast and the drawer.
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
        if (!passTabId.isNullOrBlank() && mPassObject != null) {
            onFormUpdatedAndEditListener?.onFormUpdatedAndEdit(passTabId!!, mPassObject!!)
        }
        embeddedSubgridRefresh?.onRefresh(subGridName)
        mCopyModuleData.checkCopyDataFilter(mFormID, mObjectModule, aCommonArrayList,mCopyCatUniqueID)
        if (mLookupPassAddData != null) {
            // Pass the added lookup record on through a local broadcast
            val aLookupBundle = Bundle()
            aLookupBundle.putSerializable("lookup_field", mLookupPassAddData)

            LocalBroadcastManager.getInstance(mContext!!)
                .sendBroadcast(Intent("com.pelronix.tkenterprise.project.action.lookup_add").putExtra("lookup_field", aLookupBundle))
            mLookupPassAddData = null
        }
        if (mMenuLink) {
            (context as TKMainActivity).openDrawer()
        }
    }
    /**
     * Sends a checkout result to the server and shows the outcome, using the given context in
     * place of mContext and a new TKDbHelper for it. Status "2" only shows the cancelled alert;
     * any other status is posted asynchronously and, on a confirmed success, the module's table
     * gets its payment status updated.
     */
    @SuppressLint("CheckResult")
    fun postPaymentDataToServer(context: Context, paymentStatus : String, paymentIntentId : String,
                                objmodule : Module, paymentAmount : String, moduleRecordId: String, formId : String)
    {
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

            // ispayment is set so showBackAlert uses its payment dialog.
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

                // enqueue returns at once; Retrofit delivers callbacks on the main thread on
                // Android, where the alerts are shown.
                TKApiClient.getService().postStripePaymentDataToServer(TKHelper().getCurrentUser(), "M", mStripePaymentObj, TKHelper.addAuthHeader(context))
                        .enqueue(object : Callback<okhttp3.ResponseBody> {
                            override fun onResponse(
                                call: Call<okhttp3.ResponseBody>,
                                response: Response<okhttp3.ResponseBody>
                            ) {
                                // The local record is updated and an alert shown only when the
                                // HTTP call succeeds, the body code is 200 and data.isSuccess is
                                // true. Any other response shows the payment failed alert.
                                if (response.isSuccessful) {
                                    // The body is read with the ChangePasswordResponseJSON class
                                    // for its code and data.isSuccess fields.
                                    val mChangePasswordResponseJSON = Gson().fromJson(response.body()!!.string(), ChangePasswordResponseJSON::class.java)
                                    if (mChangePasswordResponseJSON.code == 200) {
                                        val data = mChangePasswordResponseJSON.data

                                        if (data!!.isSuccess)
                                        {
                                            // Modules not listed here get no local update but
                                            // still see the alert.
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
                                            // mFrom is still "0" on this path, so the paid message
                                            // shows.
                                            when (mFrom) {
                                                "0" -> {
                                                    alert_message = mContext!!.resources.getString(R.string.successfully_paid)
                                                    showBackAlert(alert_message)
                                                }
                                                "-1" -> showBackAlert(alert_message)
                                                else -> {
                                                    alert_message = mContext!!.resources.getString(R.string.your_payment_is_remaining)
                                                    ispayment = false
                                                    Toast.makeText(activity, resources.getString(R.string.your_payment_is_remaining), Toast.LENGTH_SHORT).show()
                                                }
                                            }
                                        } else {
                                            ispayment = true
                                            showBackAlert(alert_message)
                                        }
                                    } else {
                                        ispayment = true
                                        showBackAlert(alert_message)
                                    }
                                } else {
                                    ispayment = true
                                    showBackAlert(alert_message)
                                }
                            }

                            override fun onFailure(call: Call<okhttp3.ResponseBody>, t: Throwable) {
                                if (mTKHelper.isNetConnected(mContext!!)) {
                                    // While online, a timeout only shows a snackbar; no alert
                                    // appears.
                                    if (t is SocketTimeoutException || t is TimeoutException) {
                                        val message = resources.getString(R.string.timeout_error)
                                        mTKHelper.showSnackbar(mContext!!, message)
                                        return
                                    }
                                }
                                Log.d("Error", t.message.toString())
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
                                        Toast.makeText(activity, resources.getString(R.string.your_payment_is_remaining), Toast.LENGTH_SHORT).show()
                                    }
                                    else -> showBackAlert(alert_message)
                                }
                            }
                        })
            }
        }
        catch (e : Exception)
        {
            // Building or sending the request failed, so the failure alert shows.
            alert_message = context.resources.getString(R.string.payment_failed)
            showBackAlert(alert_message)
            e.printStackTrace()
        }
    }
    /**
     * Hides the page and tab header at position when its tab ID contains tabID, ignoring case, and
     * blocks swiping by consuming every touch on the pager. Only displayAllTabs lets swipes
     * through again. A null tabID throws at its !!.
     */
    override fun hideTabFixedList(tabName: String?, tabID: String?, position: Int)
    {
        if ((mTabList[position].getMTabId() ?: "").contains(tabID!!, ignoreCase = true)) {
            adapter.getItem(position).requireView().visibility = View.GONE
            mView.findViewById<TabLayout>(R.id.form_tabs).getTabAt(position)!!.view.visibility = View.GONE
            // Block swiping while a tab is hidden
            viewPager!!.setOnTouchListener { _, _ ->
                true
            }
        }

    }
    /**
     * Shows the page and header again when the IDs match the same way; swiping stays blocked until
     * displayAllTabs.
     */
    override fun showTabFixedList(tabID: String?, position: Int)
    {
        if ((mTabList[position].getMTabId() ?: "").contains(tabID!!, ignoreCase = true)) {
            adapter.getItem(position).requireView().visibility = View.VISIBLE
            val tab: TabLayout.Tab? = mView.findViewById<TabLayout>(R.id.form_tabs).getTabAt(position)
            tab!!.view.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * Shows every hidden page and header and restores swiping; requireView throws for a tab whose
     * view does not exist yet.
     */
    override fun displayAllTabs() {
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
    /** A confirmed tap-to-save toggle: the switch keeps its new state and the form is saved. */
    private fun onDialogSaveConfirmed(switchCompat: SwitchCompat, isChecked: Boolean) {
        switchCompat.isChecked = isChecked
        // The toggle save runs the same save task as the save buttons.
        OnSave(false)
    }
    /**
     * Runs the save task with ispayment left at its current value.
     */
    override fun OnSave(isCheckin: Boolean) {
        MainSaveAsyncTask().execute()
    }
    /**
     * Pager adapter over mFragmentList. The list is created by this adapter, so a new adapter
     * drops earlier tab fragments. getItem returns the existing fragment for a position after
     * giving it a fresh argument bundle.
     */
    inner class ViewPagerAdapter(@NonNull val manager: FragmentManager):
        FragmentStatePagerAdapter(manager) {

        init {
            mFragmentList = ArrayList()
        }

        override fun getItem(position: Int): Fragment {
            val fmBundle = Bundle()
            // Type "2" also forwards the source screen, business ID and source module; both shapes
            // need aMobileForm to be loaded.
            if (mType == "2") {
                fmBundle.putSerializable("from_Module", aFromModule)
                fmBundle.putString("SCREEN", mScreenFrom)
                fmBundle.putString("business_ID", mBusinessID)
                fmBundle.putString("type", mType)
                fmBundle.putBoolean("ContextMenu", mShowContextMenu)
                fmBundle.putSerializable("pass_Module", mObjectModule)
                fmBundle.putInt("Tabpos", position)
                fmBundle.putSerializable("Tab", mTabList[position])
                // The fragment list itself goes into the bundle as a Serializable.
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
            // Optional values are forwarded only when set.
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

        fun addFragmentPosition(position : Int, fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
            mRemovedFragmentTitleList.remove(title)
            mRemovedFragmentList.add(fragment)
            mRemovedFragmentPositionList.add(position)
            notifyDataSetChanged()
        }

        /**
         * Records the page's title, fragment and position, then destroys its page; mFragmentList
         * is left as it is.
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
         * Fragments no longer in mFragmentList return POSITION_NONE, so notifyDataSetChanged drops
         * their pages; others keep their index.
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
        /**
         * Uses aPage, the last tab header selected.
         */
        fun getCurrentFragment(): Fragment? {
            return mFragmentList[aPage]
        }
    }
    private fun <T> isNotNull(obj: T): Boolean {
        return obj != null
    }
    /**
     * Instance dialog; inside the class it hides the companion field of the same name, so each
     * screen dismisses its own.
     */
    private var dialog: Dialog? = null
    /**
     * Inside the class this also hides the companion tab field.
     */
    private var tab: Int = 0
    /**
     * This class is used to get the all data from database.
     */
    inner class GetAllCoRoutineTask : CoRoutineAsyncTask<Int?, Int?, String?>() {
        /**
         * Form read in the background and handed to aMobileForm in onPostExecute.
         */
        var amMobileForm: MobileForm? = null
        var aMobileFormSelectionList = ArrayList<MobileFormSection>()

        // runs in background thread without blocking the Main Thread
        override fun doInBackground(vararg values: Int?): String{
            // Loading stops at the first exception, and "DATA" is returned either way.
            try {
                if (aTablet) {
                    // A tablet uses its tablet form when one is set, otherwise the phone form with
                    // "M".
                    amMobileForm = if(mTabletID.length > 0){
                        mDBHelper.getDynamicMobileFormID("MobileForm", mTabletID, "T")
                    } else {
                        mDBHelper.getDynamicMobileFormID("MobileForm", mFormID, "M")
                    }
                } else {
                    amMobileForm = mDBHelper.getDynamicMobileFormID("MobileForm", mFormID, "M")
                }

                mTabList = if (aTablet) {
                    if(mTabletID.length > 0){
                        mDBHelper.getMobileFormTabList("MobileFormTab", mTabletID)
                    } else {
                        mDBHelper.getMobileFormTabList("MobileFormTab", mFormID!!)
                    }
                } else {
                    mDBHelper.getMobileFormTabList("MobileFormTab", mFormID!!)
                }

                // Each tab gets its sections; a section with one column gets a single field list,
                // others two column lists.
                if (mTabList.size > 0) {
                    for (aTabMobileForm in mTabList) {
                        aMobileFormSelectionList = mDBHelper.getMobileForSelectionID("MobileFormSection", aTabMobileForm.mTabId!!)
                        if (aMobileFormSelectionList.size > 0) {
                            for (aMobileFormSection in aMobileFormSelectionList) {
                                val aMobileFormSelectionID = aMobileFormSection.mobileFormSectionID
                                if (aMobileFormSection.columnInSection.toString() == "1") {
                                    getcallsingleValue(aMobileFormSelectionID, aMobileFormSection)
                                } else {
                                    getcallMultiValues(aMobileFormSelectionID, aMobileFormSection)
                                }
                            }
                        }
                        // The tab keeps the section list even when it is empty.
                        aTabMobileForm.aMobileFormSection = aMobileFormSelectionList
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return "DATA"
        }

        override fun onProgressUpdate(vararg values: Int?) { }

        /**
         * Runs on the main thread, where the tab view and toolbar title can be built.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            try {
                if (aTablet) {
                    // On a tablet the form is shown whatever isMobileView holds.
                    if (amMobileForm!!.isMobileView == "0") {
                        aMobileForm = amMobileForm
                        setTabView(aMobileForm!!)
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).visibility = View.GONE
                    } else {
                        aMobileForm = amMobileForm
                        setTabView(aMobileForm!!)
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).visibility = View.GONE
                    }
                } else {
                    // On a phone only a form marked for mobile view shows; otherwise the tab bar
                    // and save control are hidden and a message is shown.
                    if (amMobileForm!!.isMobileView == "1") {
                        aMobileForm = amMobileForm
                        setTabView(aMobileForm!!)
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).visibility = View.GONE
                    } else {
                        aMobileForm = null
                        mView.findViewById<TabLayout>(R.id.form_tabs).visibility = View.GONE
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).visibility = View.VISIBLE
                        setSaveButton(false)
                        hideProgressBar()
                        mView.findViewById<AppCompatTextView>(R.id.no_Contact_data_found).text = "This view is not linked to any of the mobile forms. Please contact your TK Administrator"
                    }
                }

                // Either way the more menu image is hidden; only mShowContextMenu differs.
                if (aMobileForm?.showInContextMenu == "1") {
                    mShowContextMenu = true
                    mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                } else {
                    mShowContextMenu = false
                    mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                }

                // Library screens title themselves "<module> Information"; others use the form
                // name, also kept in mFormName for the save popup.
                if (aIsLibrary == "1") {
                    mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mObjectModule.internalName + " Information"
                } else {
                    mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = amMobileForm!!.formName ?: ""
                    mFormName = amMobileForm!!.formName ?: ""
                }

                if (result == "DATA") {

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
    // Saves the form values, then its attachments or the save popup/confirmation.
    inner class AsyncTaskSave : AsyncTask<String, String, String>() {
        /**
         * The message is set in onPreExecute; this dialog is dismissed in onPostExecute when
         * showing.
         */
        private lateinit var aProgressDialog: TKProgressDialog
        override fun onPreExecute() {
            super.onPreExecute()
            aProgressDialog = TKProgressDialog(mContext!!)
            aProgressDialog.setMessage("inserting")
        }

        /**
         * Same steps as fromValidation after validation: new ID, time and user, the three rule
         * passes, QR details and the write; "A" means the write succeeded and "B" that it did not.
         */
        override fun doInBackground(vararg params: String): String? {
            mUniqueID = mTKHelper.createUniqueId().toUpperCase()
            mUTCTime = mTKHelper.getUTCTime()
            mCurrentUser = mTKHelper.getCurrentUser()
            checkSubGridFrequencyActionBuilder()
            checkConCatActionBuilder()
            checkCalculationOnSaveActionBuilder()

            aQRCodecreation.setQRCodeCreation(mObjectModule, "Add", mUTCTime, mCurrentUser)
            aQRCodecreation.generateAddFormQRCodeDetails(aCommonArrayList, mUniqueID)

            return if (insertIntoDB(attachmentList)) "A" else "B"
        }

        /**
         * Captions are saved first; "A" ends in insertAttachmentintoDb, "B" in the save popup, the
         * saved message or, for a pay save, postSiteModuleString.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (aProgressDialog.isShowing) {
                aProgressDialog.dismiss()
            }
            if (!captionArrayList.isNullOrEmpty()) {
                TKAddFormFragment().saveImageandVideo(mContext!!, captionArrayList!!, mUniqueID, mObjectModule)
            }
            when {
                result.equals("A") -> insertAttachmentintoDb(mUniqueID, attachmentList)
                result.equals("B") -> run {
                    if (mActionBuilder.setFormActionPopupOnSave(mFormID).length != 0){
                        val value = mActionBuilder.setFormActionPopupOnSave(mFormID)
                        htmlTagValueDialog(mContext!!, value ,"SavePopup", mFormName, "ADD")
                    } else {
                        if (!ispayment){
                            showBackAlert("Saved successfully ")
                        }
                        if (ispayment) {
                            postSiteModuleString()
                        }
                    }
                }
            }
        }
    }
    // Inserts the form values while a non-cancelable progress dialog is shown.
    inner class MainSaveAsyncTask : CoRoutineAsyncTask<Int?, Int?, String?>() {

        /**
         * Runs the whole save on a background thread; alerts it raises are posted to the main
         * thread.
         */
        override fun doInBackground(vararg values: Int?): String {

            insertFormValuesIntoDB()

            return "DATA"
        }

        /**
         * Shown on the main thread before the background work starts; the user cannot dismiss it.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            mgProgressDialog.setMessage("Saving...")
            mgProgressDialog.show()
            mgProgressDialog.setCancelable(false)
        }

        /**
         * Closes the saving dialog; result dialogs were already posted by the save.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (mgProgressDialog.isShowing)
                mgProgressDialog.dismiss()
            if (result == "DATA") {
            }

        }
    }

    /** Removes the record of a save & pay whose post failed (still only on the device) and its queued files; a plain save or a posted record is kept. */
    private fun clearDummyRecord() {
        // Nothing is deleted for a plain save, or once postSiteModuleString saw a 200 status.
        if (!ispayment || mRecordPosted) return
        val table = mObjectModule.internalName ?: return
        // Deletes only the local row whose key is mUniqueID; table and key names are double-quoted
        // as identifiers.
        mDBHelper.getDb().delete("\"$table\"", "\"${table}ID\" = ? AND IsLocal = '1'", arrayOf(mUniqueID))
        // Queued attachment rows for the record are deleted too.
        mDBHelper.getDb().delete("MobileLibraries", "RecordID = ?", arrayOf(mUniqueID))
    }

    /**
     * State shared by every instance and reachable without one: the value list, captions, pager,
     * dialog, fragment manager and subgrid lookup data. A new screen overwrites them, so an older
     * screen then sees the newer screen's objects.
     */
    companion object {
        /**
         * Set true again by init for every new screen.
         */
        var mShowHtmlAlert = true
        /** Whether the last image of the multi-image picker was deleted. */
        var lastImageDeleted = false
        /**
         * JvmName gives Java the name putLastImageDeleted, because setLastImageDeleted is already
         * the setter the property above generates.
         */
        @JvmName("putLastImageDeleted")
        fun setLastImageDeleted(value: Boolean) { lastImageDeleted = value }
        /**
         * Backing list of the captions; the captionArrayList setter turns null into an empty list,
         * so this stays non-null.
         */
        private var CaptionArrayList: ArrayList<ImagesVideos> = ArrayList()
        /**
         * One pager for all instances, replaced by init; tabChangeAlert and the adapter use it.
         */
        private var viewPager: ViewPager? = null
        var tab: Int = 0
        /**
         * Values gathered from the tabs and saved by insertIntoDB; the rule passes write into it,
         * and init starts a new list for each screen.
         */
        var aCommonArrayList: ArrayList<CommonSaveValue> = ArrayList()
        private var dialog: Dialog? = null
        private var mFragmentManager: TKFragmentManager? = null
        private var subGridLookUpLocalData: TKSubGridFields.SubGridLookUpLocal? = null
        /** Same list as aCommonArrayList, under the name some callers use. */
        @get:JvmName("getACommonArrayListAlias")
        val ACommonArrayList: ArrayList<CommonSaveValue> get() = aCommonArrayList
        /** Captions of the images picked on the add form (shared with the image pager). */
        var captionArrayList: ArrayList<ImagesVideos>?
            get() = CaptionArrayList
            set(value) { CaptionArrayList = value ?: ArrayList() }
        /**
         * Read-only view of the subgrid lookup data stored by setSubGridLookUpLocal.
         */
        val SubGridLookUpLocalData: TKSubGridFields.SubGridLookUpLocal? get() = subGridLookUpLocalData
        /**
         * Despite its name this returns the caption list; on the JVM it is getCaptionList, as
         * getACommonArrayList is already the getter of aCommonArrayList.
         */
        @JvmName("getCaptionList")
        fun getACommonArrayList(): ArrayList<ImagesVideos> {
            return CaptionArrayList
        }
        /**
         * Replaces the caption list; on the JVM it is putCaptionList, as setACommonArrayList is
         * already the setter of aCommonArrayList.
         */
        @JvmName("putCaptionList")
        fun setACommonArrayList(captionArrayList: ArrayList<ImagesVideos>) {
            CaptionArrayList = captionArrayList
        }
    }
}
