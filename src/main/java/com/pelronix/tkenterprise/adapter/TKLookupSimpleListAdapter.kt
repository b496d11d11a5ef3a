package com.pelronix.tkenterprise.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filterable
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKViewHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TKAddFormFragment
import com.pelronix.tkenterprise.screens.TKDynamicLookupList
import com.pelronix.tkenterprise.screens.TKEditFormFragment
import com.pelronix.tkenterprise.screens.TKLinkedSubgridList
import com.pelronix.tkenterprise.screens.onFormUpdatedAndEditListener
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.utils.appmenulink.TKAppMenuLink
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

/**
 * Renders one row per map in mContactList. Build it only through one of the secondary
 * constructors: the empty one never calls init(), so the lateinit managers stay unset and throw
 * UninitializedPropertyAccessException on first read.
 */
class TKLookupSimpleListAdapter() : RecyclerView.Adapter<TKLookupSimpleListAdapter.ViewHolder>(), Filterable {

    var isSpinnerVisible: Boolean = false

    var isTask: Boolean = false

    var mPassID: String? = null
    private var mLastClickTime: Long = 0

    private var mValueFilter: ValueFilter? = null

    private var APP_PATH: String? = null

    // Device height, read in init().
    private var mScreenSize = 0
    /**
     * Set only in init(); the same holds for mFragmentManager and mAppMenuLink.
     */
    lateinit var mNetworkManager: NetworkManager
    private var mDbHelper: TKDbHelper? = null
    lateinit var mFragmentManager: TKFragmentManager
    lateinit var mAppMenuLink: TKAppMenuLink
    private var mFilterFieldsList: LinkedHashSet<Utility.SpanPosition>? = null
    private var mNotCreateList: LinkedHashSet<Utility.NotCreate>? = null

    private var mMobileViewListID: String? = ""
    private var mPassTabId: String = ""
    private var mSortFieldName: String? = ""
    private var mSortField: String = ""
    private var mFieldList = arrayListOf<Field>()
    var isMultiLookSelect: String = ""
    private var mViewID: String = ""
    private var mSelectedValueList = arrayListOf<String>()
    private var mSelectedIdList = arrayListOf<String>()

    var mContext: Context? = null
    var mTKDynamicList: TKDynamicLookupList? = null

    var mContactList: ArrayList<HashMap<String, String>> = ArrayList()
    var mMobileView: MobileView? = null
    var mPassModule: Module? = null

    var mInternalName: String? = ""
    var mMobileViewList: MobileViewList? = null

    private var mSortFieldType: Field? = null
    private var mSortDisplayFieldName: String? = null

    var onFormUpdatedAndEditListener: onFormUpdatedAndEditListener? = null
    private var mPassField: Field? = null
    private var mSelectedValue: LookUpPassData? = null
    private var isFromSubGrid = false
    private var mSubGridLookUpLocalData: TKSubGridFields.SubGridLookUpLocal? = null
    private var aMobileSubGrid: MobileSubgrid? = null
    private var mTKLinkedSubGridList: TKLinkedSubgridList? = null
    private var mTKEditFormFragment: TKEditFormFragment? = null
    private var mTKAddFormFragment: TKAddFormFragment? = null
    val mTKHelper: TKHelper = TKHelper()
    val mTKViewHelper: TKViewHelper = TKViewHelper()

    /**
     * Used from a linked subgrid list; the edit and add form fragments are optional and stay null
     * when omitted.
     */
    constructor(
        context: Context,
        contactList: ArrayList<HashMap<String, String>>,
        mPassModule: Module?,
        tKLinkedSubgridList: TKLinkedSubgridList,
        internalName: String,
        mobileViewListID: String?,
        mMobileView: MobileView,
        passTabId: String,
        sortFieldName: String?,
        mobileViewList: MobileViewList,
        sortaFiledType: Field?,
        sortField: String,
        aFieldList: ArrayList<Field>,
        sortDisplayFieldName: String,
        onFormUpdatedAndEditListener: onFormUpdatedAndEditListener,
        aSelectedValue: LookUpPassData?,
        isMultiSelect: String,
        tKEditFormFragment: TKEditFormFragment? = null,
        tKAddFormFragment: TKAddFormFragment? = null
    ) : this() {

        mContext = context
        this.mContactList = contactList
        this.mPassModule = mPassModule
        this.mTKLinkedSubGridList = tKLinkedSubgridList
        this.mInternalName = internalName
        this.mMobileViewListID = mobileViewListID
        this.mMobileView = mMobileView
        this.mPassTabId = passTabId
        this.mSortFieldName = sortFieldName
        this.mMobileViewList = mobileViewList
        this.mSortFieldType = sortaFiledType
        this.mSortField = sortField
        this.mFieldList = aFieldList
        this.mSortDisplayFieldName = sortDisplayFieldName
        this.onFormUpdatedAndEditListener = onFormUpdatedAndEditListener
        this.mSelectedValue = aSelectedValue
        this.isMultiLookSelect = isMultiSelect
        this.mTKEditFormFragment = tKEditFormFragment
        this.mTKAddFormFragment = tKAddFormFragment
        init()
    }

    /**
     * Used from a dynamic lookup list; also carries the field being looked up and the subgrid flag
     * and local data.
     */
    constructor(
        context: Context,
        contactList: ArrayList<HashMap<String, String>>,
        mPassModule: Module?,
        tkDynamicList: TKDynamicLookupList,
        internalName: String,
        mobileViewListID: String?,
        mMobileView: MobileView,
        passTabId: String,
        sortFieldName: String?,
        mobileViewList: MobileViewList,
        sortaFiledType: Field?,
        sortField: String,
        aFieldList: ArrayList<Field>,
        sortDisplayFieldName: String,
        onFormUpdatedAndEditListener: onFormUpdatedAndEditListener,
        aPassField: Field,
        aSelectedValue: LookUpPassData?,
        isMultiSelect: String,
        isFromSubGrid: Boolean,
        subGridLookUpLocalData: TKSubGridFields.SubGridLookUpLocal?
    ) : this() {

        mContext = context
        this.mContactList = contactList
        this.mTKDynamicList = tkDynamicList
        this.mInternalName = internalName
        this.mMobileViewListID = mobileViewListID
        this.mMobileView = mMobileView
        this.mPassTabId = passTabId
        this.mSortFieldName = sortFieldName
        this.mPassModule = mPassModule
        this.mMobileViewList = mobileViewList
        this.mSortFieldType = sortaFiledType
        this.mFieldList = aFieldList
        this.mSortDisplayFieldName = sortDisplayFieldName
        this.onFormUpdatedAndEditListener = onFormUpdatedAndEditListener
        this.mPassField = aPassField
        this.mSelectedValue = aSelectedValue
        this.isMultiLookSelect = isMultiSelect
        this.mSortField = sortField
        this.isFromSubGrid = isFromSubGrid
        this.mSubGridLookUpLocalData = subGridLookUpLocalData
        init()
    }

    /**
     * Called last by both secondary constructors, after mContext is assigned, because every step
     * here dereferences mContext with !! and would throw on null.
     */
    fun init() {
        mScreenSize = mTKHelper.getDeviceHeight(mContext!!)
        mDbHelper = TKDbHelper(mContext!!)
        // Throws ClassCastException unless the context passed in is a FragmentActivity, so this
        // adapter can only be built from an activity context, not an application or service
        // context.
        mFragmentManager = TKFragmentManager(mContext as FragmentActivity)
        mNetworkManager = NetworkManager()
        mAppMenuLink = TKAppMenuLink(mContext!!)

        // The leading dot names a hidden directory, e.g. an external path "/storage/x" and app
        // name "App" give "/storage/x/.App".
        APP_PATH = "${mTKHelper.getExternalPathDirectory(mContext!!)}/.${mTKHelper.getApplicationName(mContext!!)}"

        // Runs after all helpers and APP_PATH are set, so it can rely on them.
        taskModule()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.dynamic_list_item, parent, false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This local shadows the field and holds only the map for this position.
        val mContactList = mContactList[position]
        holder.bindItems(mContactList, position)
        // Keeps every bound holder out of the recycle pool, so rows are never rebound into another
        // position's views while this flag is false.
        holder.isRecyclable = false
    }

    override fun getItemCount(): Int {
        // An empty contact list shows no rows.
        return mContactList.size
    }

    /**
     * Only stores the flag; nothing is redrawn until rows are bound again.
     */
    fun setProgressBarVisibility(visibility: Boolean) {
        isSpinnerVisible = visibility
    }
}
