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

/**
 * Add-form screen that shows the form's tabs in a view pager.
 */
class TkAddFormTabController : Fragment(), videointerface,
    DisplaySaveDialog, HideTabFixedList, TKEditFormFragment.OnSaveData {

    var mScreenFrom = ""
    var mBusinessID = ""
    var mFormID = ""
    var mFormName = ""
    var mUniqueID = ""
    var mTabletID = ""
    /**
     * Reading mType before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mType: String
    var mPassID = ""
    var passTabId: String? = ""
    private var tabID = ""
    private var embSbgPassID = ""
    private var embSbgRecordID = ""
    var aIsLibrary = ""
    var subGridName = ""
    var attachmentList = ArrayList<MobileLibraries>()
    private var subgridFieldToCoreFieldList = ArrayList<SubgridFieldToCoreField>()
    private var embSubGridPassed: MobileSubgrid? = null

    private var aSaveGeoCurrentLocation: MutableList<ActionBuilderSaveValue>? = null
    var aTimeInQueue: MutableList<ActionBuilderSaveValue>? = null
    private var mModuleFormActionAuditLogs = ArrayList<ModuleFormActionAuditLogs>()
    private var aLocation: Location? = null
    private var aMobileForm: MobileForm? = null
    var aPage = 0
    var onFormUpdatedAndEditListener: onFormUpdatedAndEditListener? = null
    private var embeddedSubgridRefresh: EmbeddedSubgridRefresh? = null

    private var mMenuLink = false
    private var mEmbEditData: Utility.EmbSubgridEdit? = null
    private var mFieldSize = 0
    var mShowContextMenu = false
    var abool = true
    var mLookupPassAddData: LookUpPassData? = null
    lateinit var aFromModule: Module
    var fieldToggleSave: FieldToggleSaveResult? = null
    private var mStripeConfigurationList: MutableList<StripePaymentConfiguration>? = null


    private val mLogger = Logger()
    private var mTKHelper = TKHelper()

    var paymentSheet: PaymentSheet? = null
    var stripeAmountValue: String = ""
    var stripeTitleValue: String = "Stripe"

    /**
     * mContext must be set before the first use, or the !! throws NullPointerException. The
     * instance is built once, so a later change to mContext is not picked up.
     */
    private val mSecurityRole by lazy {
        TKSecurityRole(
            mContext!!
        )
    }

    /**
     * Same rule as mSecurityRole: mContext must be non-null on first access, and the object keeps
     * the context it was built with.
     */
    private val mLocation by lazy {
        TKLocation(
            mContext!!
        )
    }
    lateinit var mView: View
    var mPassObject: Module? = null
    var mContext: Context? = null
    var aTaskModule: Module? = null

    private var aTablet = false
    var aTaskContext: String = ""
    lateinit var aQRCodecreation: QRCodeCreation

    var mEntityContext: String = ""
    var mEntityModule: Module? = null

    private var mTKInsertHelper: TKInsertHelper? = null
    lateinit var mDBHelper: TKDbHelper
    lateinit var adapter: ViewPagerAdapter

    lateinit var mCopyModuleData: TKCopyModuleData
    var mCopyCatUniqueID: String = ""
    private var mgProgressDialog: TKProgressDialog? = null

    lateinit var mTabList: ArrayList<TKAddFormTab>

    lateinit var mActionBuilder: TKActionBuilder

    lateinit var mFilterFunction: TKFilterFunction
    var mFusedLocationClient: FusedLocationProviderClient? = null
    lateinit var mObjectModule: Module
    var ispayment = false
    private val mFragmentTitleList = ArrayList<String>()
    var mRemovedFragmentList = ArrayList<Fragment>()
    private var mRemovedFragmentTitleList = ArrayList<String>()
    private var mRemovedFragmentPositionList = ArrayList<Int>()
    var mQRCodeUser: Users? = null
    lateinit var mAutoTaskCreation: TKAutoTaskCreation
    lateinit var mFragmentList: ArrayList<Fragment>


    var mCurrentUser: String? = null
    var mUTCTime: String? = null
    private var validationTabNo = 0
    private var tabNumber = 0

    /**
     * Companion values are shared by every instance of this screen. Opening a second instance
     * replaces viewPager, dialog and the others for the first.
     */
    companion object {
        private var mShowHtmlAlert = true

        /**
         * Reading this before it is first assigned throws IllegalStateException.
         */
        private var LastImageDeleted by Delegates.notNull<Boolean>()
        private var CaptionArrayList: ArrayList<ImagesVideos> = ArrayList()
        private var viewPager: ViewPager? = null
        private var tab: Int = 0
        public var aCommonArrayList: ArrayList<CommonSaveValue>? = null
        private var dialog: Dialog? = null
        private var mFragmentManager: TKFragmentManager? = null
        private var subGridLookUpLocalData: TKSubGridFields.SubGridLookUpLocal? = null
    }

    /**
     * Called when the attachment task finishes. The list is stored first on both paths, before the
     * success alert or the payment post.
     */
    override fun onTaskCompleted(aList: ArrayList<MobileLibraries>) {
        // mDBHelper is lateinit. If this callback arrives before it is assigned, it throws
        // UninitializedPropertyAccessException.
        mDBHelper.insertMobileLibraries(aList)

        Log.e("ATTACHMENTS", Gson().toJson(aList))

        // ispayment is read when the task completes, not when it started. Exactly one of the two
        // branches below runs.
        if (!ispayment)
            showBackAlert("Saved successfully ")

        if (ispayment)
            postSiteModuleString()
    }

}
