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
import com.google.android.material.tabs.TabLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.stripe.android.paymentsheet.PaymentSheet
import java.io.File

/**
 * Acts as the receiver for several callbacks: attachment completion, save data from
 * TKEditFormFragment, the save dialog, and fixed-list tab hiding.
 */
class TkEditFormTabController : Fragment(), videointerface, TKEditFormFragment.OnSaveData,
    DisplaySaveDialog, HideTabFixedList {
    lateinit var mView: View
    lateinit var mTabList: ArrayList<TKAddFormTab>
    lateinit var mAutoTaskCreation: TKAutoTaskCreation

    lateinit var mFragmentList: ArrayList<Fragment>
    lateinit var adapter: ViewPagerAdapter
    var abool = true
    var mFormID = ""
    var mFormName = ""
    var mTabletID = ""
    private var mPassTabId = ""
    lateinit var mType: String
    var passTabId: String? = ""
    var attachmentList = ArrayList<MobileLibraries>()
    var aListItem = HashMap<String, String>()
    private var mModule: com.pelronix.tkenterprise.pojo.Module? = null
    private var mIsLibrary = ""
    private var mAllowDocument = ""
    var mPassObject: com.pelronix.tkenterprise.pojo.Module? = null
    private var mPassMobileView: MobileView? = null
    var mContext: Context? = null
    private var mRecordID = ""
    private var mLibRecordID = ""
    private var mLibModuleID = ""
    var mEntityContext = ""
    var mTaskContext = ""
    lateinit var mCopyModuleData: TKCopyModuleData
    private var aMobileForm: MobileForm? = null
    lateinit var mUTCTime: String

    private var mFilterFunction: TKFilterFunction? = null
    var aSaveGeoCurrentLocation: List<ActionBuilderSaveValue>? = null

    lateinit var mPassId: String
    lateinit var mPassName: String
    var mContextBool = false
    var mShowContextMenu = false
    var aTablet = false
    var mAssignedToFieldAvailable = false
    lateinit var mCurrentUser: String
    var aPage = 0

    private val mFragmentTitleList = ArrayList<String>()
    var mRemovedFragmentList = ArrayList<Fragment>()
    private var mRemovedFragmentTitleList = ArrayList<String>()
    private var mRemovedFragmentPositionList = ArrayList<Int>()

    lateinit var aObjectModule: com.pelronix.tkenterprise.pojo.Module
    /**
     * Must be assigned before onTaskCompleted runs, because that callback uses it to store the
     * attachments.
     */
    lateinit var mDBHelper: TKDbHelper
    private var mStripeConfigurationList: List<StripePaymentConfiguration>? = null
    lateinit var mActionBuilder: TKActionBuilder
    var mBackstackCount = 0
    private var mTKInsertHelper: TKInsertHelper? = null
    var aTimeInQueue: List<ActionBuilderSaveValue>? = null
    private var dialogAlert: Dialog? = null
    private var mgProgressDialog: TKProgressDialog? = null
    lateinit var mFusedLocationClient: FusedLocationProviderClient
    var aLocation: Location? = null

    var ispayment = false
    private var isCheckin = false
    lateinit var paymentSheet: PaymentSheet
    private var aNotificationFrom = false

    private var mMenuLink: Boolean = false

    private var tabLayout: TabLayout? = null
    private var tabNumber: Int = 0

    /**
     * This is a per-instance count, separate from the shared SubgridSize in the companion.
     */
    var aSubgridSize = 0
    lateinit var mQRCodecreation: QRCodeCreation

    /**
     * Stays null until a caller registers a listener, so every use has to check for null first.
     */
    var onFormUpdatedAndEditListener: onFormUpdatedAndEditListener? = null

    val mLogger = Logger()
    var subgridFieldToCoreFieldList = ArrayList<SubgridFieldToCoreField>()

    // Created on first use, so mContext must be set by then
    val mLocation: TKLocation by lazy { TKLocation(mContext!!) }
    /**
     * Needs no context, so it is built along with the fragment, unlike mLocation.
     */
    val mTKHelper = TKHelper()
    var tabID = ""
    var stripeAmountValue = ""
    var stripeTitleValue = "Stripe"
    /**
     * Kept as a string rather than a number.
     */
    var paymentStatus = "0"
    var mModuleFormActionAuditLogs = ArrayList<ModuleFormActionAuditLogs>()

    /**
     * The attachments are stored before the confirmation alert is shown. The alert appears even
     * when the list is empty.
     */
    override fun onTaskCompleted(attachmentList: ArrayList<MobileLibraries>) {
        mDBHelper.insertMobileLibraries(attachmentList)
        Log.e("Test","" + attachmentList.size)
        showBackAlert("Updated successfully ")
    }

    /**
     * Companion members are shared by every instance of this controller, so a value set while
     * editing one form stays visible to the next instance until it is overwritten.
     */
    companion object {
        /**
         * Reading any of these lateinit fields before it has been assigned throws
         * UninitializedPropertyAccessException.
         */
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
        private var mFragment: Fragment? = null
        private var mFragmentManager: TKFragmentManager? = null
        private var myDynamicLAY: LinearLayout? = null
        private var tab = 0
        private var viewPager: ViewPager? = null
        private var aItemValue = HashMap<String, String>()
        private var mShowHtmlAlert = true
        private var CaptionArrayListEdit = ArrayList<ImagesVideos>()
    }
}
