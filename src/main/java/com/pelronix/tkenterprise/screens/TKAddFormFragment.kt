package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.adapter.TKAutoCompleteSingleAdapter
import com.pelronix.tkenterprise.adapter.TKDropDownAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicSimpleListAdapter
import com.pelronix.tkenterprise.adapter.TKMultiSelectionAdapter
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridTotalAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKViewHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FileSizeType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.RichTextPassData
import com.pelronix.tkenterprise.pojo.TKAddFormTab
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.pojo.subgrid.SubgridFieldToCoreField
import com.pelronix.tkenterprise.pojo.subgrid.subTotal
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKEmbededViewList
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.utils.appmenulink.TKAppMenuLink
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import droidninja.filepicker.fragments.BaseFragment
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * Add form fragment that takes lookup, rich text and image results by broadcast and reloads
 * embedded subgrid lists on request.
 */
open class TKAddFormFragment constructor(var listener: HideTabFixedList?= null) : BaseFragment(), Parcelable,
    ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {
    private var mModule: Module? = null
    private var isEmbSubGridRecordAdd: Boolean = false
    private val mTKViewHelper: TKViewHelper = TKViewHelper()
    private var mMonth: Int = 0
    private var mDay: Int = 0
    private var mYear: Int = 0
    private var mHours: Int = 0
    private var mMinutes: Int = 0
    private var mLoginInfo: LoginResponse.Logins? = null
    private var mOffset: Int = 0
    lateinit var mNetworkManager: NetworkManager
    private var mobileViewListList: ArrayList<MobileViewList> = ArrayList()
    private var mContext: Context? = null
    private var onSaveData: TKEditFormFragment.OnSaveData? = null
    private var displaySaveDialog: DisplaySaveDialog? = null
    lateinit var mFragmentManager: TKFragmentManager
    private var mModuleID: String = ""
    internal var mObjectModule: Module? = null
    private var mBusinessID: String = ""
    private var mTabPosition: Int = 0
    private var mScreenFrom: String = ""
    private var mType: String = ""
    private var mIsTask: Boolean = false
    private var mgProgressDialog: TKProgressDialog? = null
    private var mAdapterSingleItem: TKDynamicSimpleListAdapter? = null
    lateinit var mAppMenuLink: TKAppMenuLink
    lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    lateinit var mMultiSelectionAdapter: TKMultiSelectionAdapter
    lateinit var mDropDownAdapterAdapter: TKDropDownAdapter
    lateinit var mAutoCompleteSingleAdapter: TKAutoCompleteSingleAdapter
    private var mTaskModule: Module? = null
    private var mFromModule: Module? = null
    private val mIntentFilter = IntentFilter()
    private var tKSubGridFields: TKSubGridFields? = null
    private var mLookupPassAddData: LookUpPassData? = null
    private var mActionBilderUpdateFixedDateValue = ArrayList<ActionBuilderSaveValue>()
    private var aTaskCommonVal = ArrayList<CommonSaveValue>()
    private var aSpinFixedCommonVal = ArrayList<CommonSaveValue>()
    private var mTabObject: TKAddFormTab? = null
    private var mLongitude: Double = 0.toDouble()
    private var mLatitude: Double = 0.toDouble()
    private var mNotCreateList: LinkedHashSet<Utility.NotCreate>? = null
    private var notCreatList: LinkedHashSet<Utility.NotCreate>? = null
    private var filterFieldsList: LinkedHashSet<Utility.SpanPosition>? = null
    private var mFilterFieldsList: LinkedHashSet<Utility.SpanPosition>? = null
    private var mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>? = null
    private var mActionBilderFromLoad: ArrayList<ActionBuilderSaveValue>? = null
    private var mContactname = StringBuilder()
    private var mTabSize: Int = 0
    private val intMaxCount = 1
    private var photoPaths = ArrayList<String>()
    private var docPaths = ArrayList<String>()
    private var selected_value: LookUpPassData? = null
    private var attachmentList = ArrayList<MobileLibraries>()
    lateinit var mActionBuilder: TKActionBuilder
    private var mSignature: String = ""
    private var formType: Int = 1
    private var aIsLibrary: String = ""
    private var aTaskContext: String = ""
    private var mEntityContext: String = ""
    private var aPassID: String = ""
    private var logger: Logger = Logger()
    private var mUserType: String = ""
    private var uniqueIDs: Map<String, ArrayList<String>> = LinkedHashMap()
    private var atotalFieldList: ArrayList<Field> = ArrayList()
    private var mSubTotalList = ArrayList<subTotal>()
    private var mSubTotalStripeList = ArrayList<subTotal>()
    private var mListItem: HashMap<String, LookUpPassData> = HashMap<String, LookUpPassData>()
    private var mSubFilter: String = ""
    private val mLogger: Logger = Logger()
    /**
     * Created on first use only; getMContext() must be non-null by then or the !! throws.
     */
    private val mLocation: TKLocation by lazy { TKLocation(getMContext()!!) }
    private var IsAutoPopulate: Boolean = false
    private var mEmbEditData: Utility.EmbSubgridEdit? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private var isActiveFirstVisit: Boolean = false
    private var mLocalBroadcastManager: LocalBroadcastManager? = null
    private val NO_OF_PAGE_LOAD_OFFSET = 1
    private val CUSTOMIZED_QRCODE_REQUEST_CODE = 0xffff
    private var subgridFieldToCoreFieldList: ArrayList<SubgridFieldToCoreField> = ArrayList()
    private val aLibContext = ArrayList<ContextMenu>()
    private var AllowPhotoEdit: String = "0"
    private var imageUploadfieldID: String = ""
    internal var onChangeConcatFieldId: String = ""
    /**
     * Dispatches on the intent action; each branch acts only when its own extra is present.
     */
    private var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // A broadcast with a null or unknown action matches no branch and is ignored.
                if (intent.action == "com.pelronix.tkenterprise.project.action.lookup_full") {
                    if (intent.getBundleExtra("Look_up_passing_bundle") != null) {
                        // The value is cast without a null check, so a bundle missing this key
                        // throws and the catch below skips setFormValue.
                        selected_value = intent.getBundleExtra("Look_up_passing_bundle")?.getSerializable(
                            "Look_up_passing_value") as LookUpPassData
                        // The flag tells setFormValue whether the result belongs to an embedded
                        // subgrid record being added.
                        setFormValue(isEmbSubGridRecordAdd)
                    }
                }else if (intent.action == "com.pelronix.tkenterprise.project.action.lookup_add") {
                    if (intent.getBundleExtra("lookup_field") != null) {
                        // remove from local array those values were added in prevoious fragment + add those values
                        val backstacknumber = mFragmentManager.mBackStackCount
                        // Values saved for this back-stack depth are looked up by the count as a
                        // string, so the same key must be read here and removed below.
                        val addedFieldsList: ArrayList<CommonSaveValue> = (activity as TKMainActivity).getEditBackStackHashMap(backstacknumber.toString())
                        // An empty list leaves ACommonArrayList untouched; only a non-empty
                        // back-stack entry replaces its whole content.
                        if (addedFieldsList.size > 0) {
                            // Clear before addAll so values from the earlier screen are replaced
                            // rather than duplicated in the shared list.
                            TkAddFormTabController.ACommonArrayList.clear()
                            TkAddFormTabController.ACommonArrayList.addAll(addedFieldsList)
                        }
                        // Same cast rule as above: a missing value throws before the subgrid
                        // update, setFormValue and the back-stack removal run.
                        selected_value = intent.getBundleExtra("lookup_field")?.getSerializable("lookup_field") as LookUpPassData
                        /// subgrid lookup update
                        if (selected_value != null && selected_value?.aSubgridName!= null) {
                            // Runs only for a lookup tied to a subgrid; if SubGridLookUpLocalData
                            // or its fields are null, the safe calls skip the update and the form
                            // is still refreshed below.
                            TkAddFormTabController.SubGridLookUpLocalData?.tKSubGridFields?.onLookDateUpdateReceived(TkAddFormTabController.SubGridLookUpLocalData, selected_value)
                        }
                        setFormValue(isEmbSubGridRecordAdd)
                        (activity as TKMainActivity).removeBackStackHashMap(backstacknumber.toString())
                    }
                }
                else if (intent.action == "com.pelronix.tkenterprise.project.action.rich_text") {
                    if (intent.getBundleExtra("RICHTEXTPASS") != null) {
                        val aRichTextPassData: RichTextPassData = intent.getBundleExtra("RICHTEXTPASS")?.getSerializable("RICHTEXTVALUE") as RichTextPassData
                        setRichTextValue(aRichTextPassData)
                    }
                }else if (intent.action == "com.pelronix.tkenterprise.project.action.multi_image_upload") {
                    if (intent.getStringExtra("MULTI_IMAGE_PASS_BUNDLE") != null) {
                        // The non-null check just above is what makes this !! hold.
                        val aMultiImageTextValue: String = intent.getStringExtra("MULTI_IMAGE_PASS_BUNDLE")!!
                        setMultiImageUploaderValue(aMultiImageTextValue)
                    }
                }else if (intent.action == "com.pelronix.tkenterprise.project.action.multi_image_upload_subgrid") {
                    if (intent.getBundleExtra("MULTI_IMAGE_PASS_BUNDLE_SUBGRID") != null) {
                        // Unchecked cast of the serialized list; element types are not verified
                        // here.
                        val aMultiImageLibraryValue: ArrayList<ImagesVideos> = intent.getBundleExtra("MULTI_IMAGE_PASS_BUNDLE_SUBGRID")?.getSerializable("ImageLibraryUploader") as ArrayList<ImagesVideos>
                        if(tKSubGridFields != null){
                            tKSubGridFields?.setMultiImageUploaderValue(aMultiImageLibraryValue)
                        }
                    }
                }
            } catch (e: Exception) {
                // Every failure in a branch is swallowed here, so the receiver never propagates an
                // exception and later steps of that branch are skipped.
                e.printStackTrace()
            }
        }
    }
    private var embSbgPassedID: String = ""
    private var tkSubGridList: Map<String, Utility.SubLocalList> = LinkedHashMap()
    /**
     * Declared as read-only Map, so entries cannot be added through this reference.
     */
    private val subGridFieldsList: Map<String, ArrayList<MobileSubgridField>> = LinkedHashMap()
    lateinit var mDBHelper: TKDbHelper
    private var tabPoistion: Int = -1
    private var embSbgRecordID: String = ""
    private var sortFieldName: String = ""
    private var sortDisplayFieldName: String = ""
    private var orderbyFieldName: String = ""
    private var sortASC: String = "1"
    private var sortField: String = ""
    /**
     * Keyed by subgrid name; onRefresh reads from it and ignores names not stored here.
     */
    private val embSubGridList: HashMap<String, TKEditFormFragment.EmbLocalModal> = HashMap()
    private var embFormID: String? = null
    private var embSubGridPassed: MobileSubgrid? = null
    lateinit var mFragmentList: ArrayList<Fragment>
    private var aLookUpAddData: LookUpPassData? = null
    private var mTKHelper: TKHelper = TKHelper()
    private var viewPager : ViewPager? = null
    private var APP_PATH: String? = null
    private var aBitmap: Bitmap? = null
    private var aFileSizeType: FileSizeType? = null
    private var aImgEditIcon: ImageView? = null
    private var currentField: Field? = null
    private var currentFieldTagDetails: FormTag? = null
    private var dialog: Dialog? = null
    private var imgAttachedPreview: ImageView? = null
    private var isManualClick: Boolean = false
    private var ivFileType: ImageView? = null
    private var linAttachmentDetails: LinearLayout? = null
    private var linAttachmentFields: LinearLayout? = null
    private var mCurrentLocation: Location? = null
    private var mEntityModule: Module? = null
    lateinit var mFilterFunction: TKFilterFunction
    lateinit var mView: View
    private var mediaFile: File? = null
    lateinit var myDynamicLAY: LinearLayout
    private var orderbyFiledType: Field? = null
    private var orderbyFiledTypedummy: Field? = null
    private var rlAttachmentPick: RelativeLayout? = null
    lateinit var rvSubTotal: RecyclerView
    private var sortaDisplayType: Field? = null
    private var tkEmbededViewList: TKEmbededViewList? = null
    private var totalAdapter: TKSubGridTotalAdapter? = null
    private var tvAttachmentName: TextView? = null
    private var tvFileName: TextView? = null
    private var videoUri: Uri? = null
    private var isLinkedSubgridAdded: Boolean = false
    private var fontName: String = ""
    private var mFormID: String = ""
    private var mFormName: String = ""

    /** Call when the fragment is attached to its parent activity  */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A null parent yields null for both listeners; a parent of another type throws here,
            // and the catch then also skips the second assignment, leaving displaySaveDialog null.
            onSaveData = parentFragment as TKEditFormFragment.OnSaveData?
            displaySaveDialog = parentFragment as DisplaySaveDialog?
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Reloads the embedded list of the given subgrid.
     * @param subGridName => name of the embedded subgrid
     */
    override fun onRefresh(subGridName: String) {
        try {
            // An empty name does nothing.
            if (subGridName.isNotEmpty()) {
                var mEmbLocalModal: TKEditFormFragment.EmbLocalModal? = null
                if (embSubGridList.isNotEmpty() && embSubGridList.containsKey(subGridName)) {
                    // An unknown subgrid name leaves the modal null, so the !! below throws and
                    // the catch ends the refresh without reloading anything.
                    mEmbLocalModal = embSubGridList[subGridName]
                }
                mEmbLocalModal?.viewBg?.visibility = View.VISIBLE
                // The views, tabs and RecyclerView stored for this subgrid are passed back, so the
                // list is rebuilt into the same layout it was first shown in.
                getEmbeddedViewList(
                    mEmbLocalModal?.aLinkedModuleDetail!!,
                    mEmbLocalModal.aMobileViewDetail!!,
                    mEmbLocalModal.mobileViewTab!!,
                    mEmbLocalModal.aMobileViewListList,
                    mEmbLocalModal.rvSubgrid!!,
                    mEmbLocalModal.subGrid!!,
                    true,
                    mEmbLocalModal.aMobileViewTabList,
                    mEmbLocalModal.editTotalEdt,
                    mEmbLocalModal.viewBg,
                    mEmbLocalModal.ivSubGridTotal,
                    mEmbLocalModal.noContactLayout,
                    mEmbLocalModal.noContactText
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
