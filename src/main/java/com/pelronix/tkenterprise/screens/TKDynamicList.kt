/*
 * Shows the records of one module tab either as a paged flat list or as a grouped expandable list,
 * with an advanced-search form, default and pass-through SQL filters, batch actions, QR scanning
 * and a map of geo-located rows. onViewCreated calls init, which reads the arguments and sets
 * mSubFilter through applyDefaultFilter (which also makes the first load); a retained search can
 * then trigger a second load. getViewListByTab takes the grouped path through
 * DynamicExpandListAsyncTask and setDynamicListAdapter when the list has group settings; otherwise
 * getData and DynamicListAsyncTask feed a RecyclerView. Every reload rewrites the shared fields
 * mSubFilter, dynamicList, dynamicGroupList and dynamicSubList.
 */
package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.adapter.TKBatchProcessAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicSimpleListAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.googlemap.mappojo.MapViewMarker
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.EndlessRecyclerViewScrollListener
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FilterQueryList
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewListField
import com.pelronix.tkenterprise.pojo.MobileViewListGroup
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKAdvanceFilterFunction
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.utils.TKUiFields
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.Serializable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.webservice.DBCommonValues
import android.graphics.PorterDuff
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.TKBatchProcess
import com.pelronix.tkenterprise.pojo.TriggerBuilderBatchActionFieldMapping
import com.pelronix.tkenterprise.preference.TKPrefs
import com.google.zxing.integration.android.IntentIntegrator
import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.Window
import android.widget.Button
import android.widget.EditText
import com.pelronix.tkenterprise.helper.TKDateHelper
import android.os.Handler
import android.view.Menu
import android.widget.LinearLayout
import com.pelronix.tkenterprise.googlemap.MapsFragment
import com.pelronix.tkenterprise.pojo.view.SubgridView
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.pojo.FieldOption
import androidx.appcompat.widget.AppCompatTextView
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import org.json.JSONArray
import android.annotation.SuppressLint
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import android.widget.RadioButton
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.googlemap.mappojo.MapPassData
import com.pelronix.tkenterprise.utils.batchprocess.BatchProcess
import com.pelronix.tkenterprise.utils.CoRoutineAsyncTask
import android.os.Build
import java.util.TreeMap
import com.pelronix.tkenterprise.helper.getCurrentDbValue
import com.pelronix.tkenterprise.helper.getCurrentDbValueCount
import com.pelronix.tkenterprise.helper.getDbValue
import com.pelronix.tkenterprise.helper.getDbValueCount
import com.pelronix.tkenterprise.helper.getCarePlanDbValueCount
import com.pelronix.tkenterprise.helper.getCarePlanListValue
import com.pelronix.tkenterprise.helper.getModuleDetails
import com.pelronix.tkenterprise.helper.getModuleSubGroupDetails
import com.pelronix.tkenterprise.helper.getModuleSubGroupDetailsTask
import com.pelronix.tkenterprise.helper.getMultiSelectSubGroupDetails


/**
 * ChildListener delivers taps from the expandable adapter to childList.
 * onFormUpdatedAndEditListener lets the add and edit form controllers opened here reload this tab
 * when a record is saved. OnBatchListener receives batch selection and run requests from the batch
 * action bar.
 */
class TKDynamicList : Fragment(),
    CommonValues,
    TKDynamicExpandListAdapter.ChildListener,
    onFormUpdatedAndEditListener,
    TKBatchProcessAdapter.OnBatchListener {
    /**
     * Resolved from the hosting activity's application context on first read, which happens in
     * init; the !! throws if the fragment has no activity at that moment.
     */
    val mContext: Context by lazy { activity?.applicationContext!! }

    private var mActivity: FragmentActivity? = null
    private var mSearchView: SearchView? = null
    private var mMenuLink = false
    private var mQRMenuLink = false
    private var mMultiSelect = false
    /**
     * Filled in setupRecyclerView from the list's view fields and handed to the simple adapter.
     */
    private var mMobileViewListFields: ArrayList<MobileViewListField> = ArrayList()
    /**
     * Re-read for the tab on every getViewListByTab call. Almost every method reads only index 0,
     * so the tab is expected to have at least one MobileViewList entry.
     */
    private var mobileViewListList: ArrayList<MobileViewList> = ArrayList()
    lateinit var mMobileViewTab: MobileViewTab
    /**
     * A non-empty list switches the tab to the grouped display. Only the first entry's
     * groupByFieldID, isShowCount and isCollapsed are used.
     */
    private var mobileViewListGroupList: ArrayList<MobileViewListGroup> = ArrayList()
    lateinit var mMobileView: MobileView
    /**
     * Field rows of the group-by field, filled in getMobileViewGroup. Index 0 supplies
     * mGroupByInternalName, and the whole list is passed to the simple adapter and to
     * MapsFragment.
     */
    private var aFieldList: ArrayList<Field> = ArrayList()
    /**
     * Replaced in every setupRecyclerView call, which removes the previous instance first so that
     * only one pager listens to the RecyclerView.
     */
    private lateinit var myEndlessScrollListener: EndlessRecyclerViewScrollListener

    var mTKHelper = TKHelper()
    private var mContactList: RecyclerView? = null
    private var mBatchProcessRV: RecyclerView? = null
    private var mBatchProcessLAY: RelativeLayout? = null
    private var mBatchScrollRightIM: ImageView? = null
    private var mBatchScrollLeftIM: ImageView? = null
    /**
     * The parent fragment, cast in onAttach. It stays null when there is no parent fragment, and
     * the later !! calls on it then throw.
     */
    private var mOnDynamicListListener: OnDynamicListListener? = null
    private var mBatchAdapter: TKBatchProcessAdapter? = null
    /**
     * Column name of the group-by field. It is the key into each dynamicGroupList row and is
     * passed to every subgroup query.
     */
    private var mGroupByInternalName: String? = null
    /**
     * Set to true by taskModule when the module has a task module entry; nothing resets it.
     * getMobileViewGroup checks it when grouping by ModuleID.
     */
    private var isTask = false
    /**
     * True when a calling screen was passed in the arguments. The subgroup queries then limit rows
     * to those linked to mPassID.
     */
    private var isFormContext = false
    /**
     * Result of setCareplanValue. When true, applyDefaultFilter picks a care-plan view name and
     * the flat list pages through the care-plan queries.
     */
    private var mCareplanBool = false
    /**
     * Paging position of the flat list. It is reset to 0 before each first page, raised by
     * NO_OF_PAGE_LOAD_OFFSET for every further page, and passed as the offset string to the
     * queries.
     */
    private var mOffset : Int =0
    /**
     * Both values come from the arguments. getViewListByTab compares them to decide when to hide
     * the tab controller's progress bar, and resets aCurrentTabCount to 0 once it reaches
     * mTabCount.
     */
    var aCurrentTabCount =0
    var mTabCount =0
    lateinit var mPassObject : Module
    var mEntityModule :Module?= null
    var mTaskModule :Module?= null
    var mLocation :TKLocation?= null
    var mGeoLatLanCustomList: ArrayList<MapViewMarker> = ArrayList()

    lateinit var mFragmentManager: TKFragmentManager
    private var mExpandListAdapter: TKDynamicExpandListAdapter? = null
    /**
     * Total row count that the count query reports for the current filter. setupRecyclerView
     * divides it by the page size of 20 to bound endless paging.
     */
    private var aSimpleListTotalCount :Int =0
    lateinit var mListData : java.util.LinkedHashMap<ListValue, ArrayList<HashMap<String, String>>>
    private var mSimpleListAdapter: TKDynamicSimpleListAdapter? = null
    /**
     * Rows of the flat list, one map of column name to value per record. The simple adapter is
     * built on this object, and later pages are appended to it.
     */
    var dynamicList: ArrayList<HashMap<String, String>> = ArrayList()
    /**
     * One map per group value from getModuleDetails, keyed by mGroupByInternalName; the
     * multi-select path uses the key "field" instead. When the list is empty,
     * setDynamicListAdapter shows the no-data view.
     */
    var dynamicGroupList: ArrayList<HashMap<String, String>> = ArrayList()
    /**
     * Maps each group heading text to that group's rows. After DynamicExpandListAsyncTask sorts
     * the keys, insertion order is the order on screen.
     */
    var dynamicSubList : LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> =LinkedHashMap()
    /**
     * Module of the calling form, read from from_Module only when mPassScreen is non-empty. Its
     * moduleID selects the lookup field that ties the shown rows to mPassID.
     */
    private var mFromModule: Module = Module()

    /**
     * Created on first use with the activity's application context. Every read and query in this
     * class goes through it.
     */
    val mDBHelper: TKDbHelper by lazy { TKDbHelper(activity?.applicationContext!!) }
    val CUSTOMIZED_REQUEST_CODE = 65535


    /**
     * Field used for ordering, taken from the list's sortByFieldID. getOrderbyField resets it to
     * an empty Field at the start of every load.
     */
    var orderbyFiledType: Field? = null
    var sortaDisplayType: Field? = null
    private var mgProgressDialog:TKProgressDialog? = null

    private var runnable: Runnable? = null

    var mTextLableName: TextView? = null

    private var mAddBusinessBTN: FloatingActionButton? = null
    private var mQRScannerBTN: FloatingActionButton? = null
    var mView: View? = null
    var mModuleName: String = ""
    var mModuleID: String = ""
    var mListType: String = ""
    var mSearchBool = true
    var aFromSubGRid = true
    private lateinit var mFilterFunction: TKFilterFunction
    private lateinit var mAdvanceFilterFunction: TKAdvanceFilterFunction


    private var strGroupFieldID: String? = null
    /**
     * Builds and reads the advanced-search inputs. It is created in init before
     * createAdvanceSearchView runs, and every builder call on it is null-safe.
     */
    private var tkUIFields :TKUiFields?= null
    /**
     * Bundle keys: passedDateKey carries the group list from newInstance, and tabId carries the
     * MobileViewTab ID that getBundleValue reads into passTabId.
     */
    val passedDateKey = "ListofValue"
    val tabId = "tabId"
    private lateinit var dynamicListAsyncTask: DynamicListAsyncTask
    private lateinit var dynamicExpandListAsyncTask: DynamicExpandListAsyncTask
    /**
     * MobileViewTab ID whose list configuration, filters, groups and trigger builders are loaded.
     * It is also passed to forms opened from here so that they can reload this tab.
     */
    var passTabId :String =""
    private var mContactSearch: String= "0"
    var sortDisplayFieldName =""
    var orderbyFieldName =""
    var sortASC ="0"
    var sortField =""
    /**
     * Record ID and screen of the calling form. When both are non-empty, getData loads only the
     * rows tied to that record instead of the whole module.
     */
    var mPassID :String = ""
    var mPassScreen :String = ""
    private lateinit var mLoginInfo: LoginResponse.Logins
    /**
     * Only the values "Task" and "EntityContext" are compared. Either one switches the list and
     * subgroup loads to the task query variants.
     */
    private var aTaskContext : String=""
    private var mEntityContext : String=""
    /**
     * SQL condition text applied to every list and group query. The default filter, the advanced
     * search or IconButtonPassThroughFilter builds it, and clearList restores the default.
     */
    private var mSubFilter : String=""
    /**
     * The last mSubFilter produced by IconButtonPassThroughFilter. While mSubFilter still equals
     * it, the pass-through condition is not appended a second time.
     */
    private var mPassThroughSubFilter : String? = null
    /**
     * One CommonSaveValue per advanced-search field, registered in createDynamicFilterView.
     * getFormValue fills in the values, and the advanced filter and the retained search are built
     * from this list.
     */
    private var aSaveFilterList = ArrayList<CommonSaveValue>()
    /**
     * Rows whose group value is empty, equals the fixed ID compared in getMobileViewGroup, or
     * matches no reference value. They are shown under the heading "Uncategorized" after sorting.
     */
    private val aUnCAtArray = ArrayList<LinkedHashMap<String, String>>()
    /**
     * Default filter queries returned by applyDefaultFilter. Entry 0's aFinalQuery is the filter
     * restored by clearList, and its aSubquery is combined with the advanced search.
     */
    private var mFilterQueryList = ArrayList<FilterQueryList>()

    /**
     * Shared by the add button and callEditFragment, so a tap on either within one second of the
     * other is ignored.
     */
    private var mLastClickTime: Long = 0
    /**
     * Number added to mOffset for each further page that loadNextDataFromApi fetches.
     */
    private val NO_OF_PAGE_LOAD_OFFSET = 1

    /**
     * Filter attached to the tab's trigger builder. When mFilterID is non-empty, rows get
     * is_HighLight_ marks before display. Nothing clears it between loads, so once found it stays
     * set.
     */
    private var mActionbuilderID: String = ""
    private var mFilterID: String = ""
    private var mActionBilderFromLoad: ArrayList<ActionBuilderSaveValue>? = null

    private lateinit var mActionBuilder: TKActionBuilder
    private var mFilterHashmap: HashMap<String, CommonSaveValue> = HashMap()

    private val mLogger = Logger()
    /**
     * Non-empty when the list is shown inside rich text: the add button and the label are hidden.
     * The exact value "RichTextView" also skips the advanced search and the batch bar in init.
     */
    private var mRichTextView: String= ""
    private var mShowAdd: String= ""

    /**
     * Called by the add and edit form controllers registered in clickListener and
     * callEditFragment. It reloads the tab without search mode, keeping the current mSubFilter.
     */
    override fun onFormUpdatedAndEdit(passTabId: String, mPassObject: Module) {
        getViewListByTab(passTabId, mPassObject, false)
    }

    /**
     * Implemented by the parent fragment (see onAttach). onShowSearchIcon receives "0" when a
     * filter is applied and "1" after clearing. The two methods with bodies need not be
     * overridden.
     */
    interface OnDynamicListListener {
        fun onShowLocation(aShowLocationValue: String)
        fun onShowSearchIcon(aShowSearchIcon: String)
        fun selectedItem(aTKBatchProcess: Boolean, aModuleInternalName: String, aSelectedAll: Boolean) {}
        fun geoLocationCount(aGeoLocationCount: Int) {}
    }
    /**
     * <h1>newInstance</h1>
     * Creating a New instance Object
     * @return the aObjectVal of Fragment.
     * */
    fun newInstance(
        mobileViewGroupList: ArrayList<ArrayList<ListValue>>,
        aObjectModule: Module,
        tabId: String?,
        mMobileView: Any?,
        aPassID: String,
        mPassScreen: String,
        aTaskContext: String,
        aTaskModule: Module?,
        aEntityContext: String,
        aEntityModule: Module?,
        mobileViewTabList: MobileViewTab,
        mFromModule: Module,
        mfromSubgrid :Boolean,
        tabCount :Int,
        currentTabCount :Int,
        mMenuLink: Boolean,
        mRichTextView: String,
        mQRMenuLink: Boolean
    ): TKDynamicList {
        // Builds a new fragment instead of configuring this one, so any instance can act as the
        // factory. The keys match the ones getBundleValue reads, and mMobileView must be
        // Serializable or the cast throws.
        val aObjectVal = TKDynamicList()
        val aBundle = Bundle()
        aBundle.putString(this.tabId, tabId)
        aBundle.putSerializable(passedDateKey, mobileViewGroupList)
        aBundle.putSerializable("pass_Module",aObjectModule)
        aBundle.putSerializable("from_Module", mFromModule)
        aBundle.putSerializable("pass_form", mMobileView as Serializable)
        aBundle.putString("pass_id", aPassID)
        aBundle.putString("pass_screen", mPassScreen)
        aBundle.putString("Task", aTaskContext)
        aBundle.putString("EntityContext", aEntityContext)
        aBundle.putSerializable("mobile_view_tab", mobileViewTabList)
        aBundle.putBoolean("_FRom_SubGrid",mfromSubgrid)
        aBundle.putInt("TabCount",tabCount)
        aBundle.putInt("CurrentTabCount",currentTabCount)
        aBundle.putBoolean("MENULINK", mMenuLink)
        aBundle.putBoolean("QRMenuLink", mQRMenuLink)
        aBundle.putString("RichTextView",mRichTextView)
        // The module objects are stored only for the matching context strings. getBundleValue
        // applies the same checks before reading them, so the key is present whenever it is read.
        if (aEntityContext=="EntityContext"){
            aBundle.putSerializable("EntityModule",aEntityModule as Serializable)
        }
        if (aTaskContext=="Task"){
            aBundle.putSerializable("Task Module",aTaskModule as Serializable)
        }

        aObjectVal.arguments = aBundle
        return aObjectVal
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept for TKLocation in onCreateView and for the simple adapter, which both need an
        // activity rather than the application context.
        mActivity = requireActivity()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.screen_business_list, container, false)
        // Lets onPrepareOptionsMenu run, which hides the save action while this list is shown.
        setHasOptionsMenu(true)

        // Created before init so that the geo-location filter fields and
        // mLocation.dynamicListViewDetail have an instance to use.
        mLocation = TKLocation(mActivity!!)
        return mView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A parent that does not implement OnDynamicListListener throws a ClassCastException,
            // which is printed. A missing parent casts to null. In both cases the listener stays
            // null.
            mOnDynamicListListener = parentFragment as OnDynamicListListener?
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the view inflated in onCreateView, which is the same view the framework hands in
        // here.
        init(mView!!)
    }

    /**
     * Reads the fragment arguments into fields and then sets the add and QR buttons. It needs
     * mTextLableName, mAddBusinessBTN and mQRScannerBTN, so init calls it after finding them.
     * Arguments that carry SCREEN are read with a reduced set of keys; otherwise the keys written
     * by newInstance are read.
     */
    private fun getBundleValue() {
        if (arguments != null) {
            val mBundle = requireArguments()
            // A blank MobileView is set first because the SCREEN path fills only the two form IDs,
            // while the other path replaces the object.
            mMobileView = MobileView()
            mTabCount = mBundle.getInt("TabCount", 0)
            aCurrentTabCount = mBundle.getInt("CurrentTabCount", 0)
            if (mBundle.containsKey("RichTextView")) {
                mRichTextView = mBundle.getString("RichTextView") as String
            }
            // In this mode mPassID, aTaskContext and mEntityContext keep their empty defaults, so
            // the loads use the non-task queries and ignore any calling record ID.
            if (mBundle.containsKey("SCREEN")) {
                mPassObject = mBundle.getSerializable("pass_Module") as Module
                mModuleName = mPassObject.moduleName ?: ""
                // Stored in the shared DBCommonValues object, where other classes can read the
                // module name of the current list.
                DBCommonValues.mModule_Name = mModuleName
                mModuleID = mPassObject.moduleID ?: ""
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


                // The task and entity modules are read only under the same string checks
                // newInstance used when storing them.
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
            // getBoolean returns false when the key is absent, which overrides the field's initial
            // true.
            aFromSubGRid = mBundle.getBoolean("_FRom_SubGrid")
            // A non-empty calling screen switches the tab into form context and shows the calling
            // record's name in the label.
            if (mPassScreen != "") {
                isFormContext = true
                mTextLableName?.visibility = View.VISIBLE
                val mName =
                    mDBHelper.getBusinessName(mPassScreen, mPassID)
                mFromModule = mBundle.getSerializable("from_Module") as Module
                mTextLableName?.text = mName
                // A rich-text host keeps the label hidden even inside form context.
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
            // Users whose type equals the fixed ID compared here always get the add button. Any
            // other user gets it only when setFormRole returns true with "1", checked against the
            // menu ID when the list was opened from a menu link and against the module ID
            // otherwise.
            if (TKHelper().currentUserType.equals(
                    "11100000-0000-0000-0000-111000000002",
                    ignoreCase = true
                )
            ) {
                mAddBusinessBTN!!.show()
            } else {
                var aFormRole = false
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
        // Applied after the role check, so a rich-text host hides the add button whatever the role
        // allows.
        if (mRichTextView != "") {
            mAddBusinessBTN!!.hide()
        }
        // The QR button and its frame follow the view's isQRScannerShow flag; any value other than
        // "1" hides both.
        if (mMobileView.isQRScannerShow == "1") {
            mQRScannerBTN!!.show()
            mView!!.findViewById<FrameLayout>(R.id.scanner_QR_fab_btn_LAY).visibility = View.VISIBLE
        } else {
            mQRScannerBTN!!.hide()
            mView!!.findViewById<FrameLayout>(R.id.scanner_QR_fab_btn_LAY).visibility = View.GONE
        }



    }

    /**
     * Expandable list for the grouped display. setDynamicListAdapter shows it, and the flat-list
     * paths hide it.
     */
    private var mBusinessList                               : ExpandableListView? = null
    /** Intialize the member and widgets */
    private fun init(mView: View) {
        // init order matters. Views are found before clickListener and getBundleValue use them.
        // getBundleValue sets mPassObject before taskModule and TKUiFields read it. mCareplanBool
        // is set before applyDefaultFilter reads it, and mFilterQueryList is assigned before
        // createAdvanceSearchView reads entry 0.
        mFilterFunction = TKFilterFunction(requireActivity())
        mAdvanceFilterFunction = TKAdvanceFilterFunction(requireActivity())
        mActionBuilder = TKActionBuilder(requireActivity())
        mActionBilderFromLoad = ArrayList()
        mgProgressDialog = TKProgressDialog(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        mBusinessList = mView.findViewById(R.id.expandableListView)
        mContactList = mView.findViewById(R.id.contact_list_RV)
        mAddBusinessBTN = mView.findViewById<View>(R.id.add_business_fab_btn) as FloatingActionButton
        mQRScannerBTN = mView.findViewById<View>(R.id.scanner_QR_fab_btn) as FloatingActionButton
        val uiBuildingHelper = UIBuildingHelper(mContext)
        uiBuildingHelper.updateFabBackgroundColor(mAddBusinessBTN!!)
        val uiBuildingHelper2 = UIBuildingHelper(mContext)
        uiBuildingHelper2.updateFabBackgroundColor(mQRScannerBTN!!)

        mSearchView = mView.findViewById(R.id.search_view)
        mTextLableName = mView.findViewById(R.id.text_lable_name)
        mListData = LinkedHashMap()

        mLoginInfo = TKPrefs
            .getObject("Login_object", LoginResponse.Logins::class.java)

        /** Set Listener */
        clickListener()
        getBundleValue()
        taskModule()


        /** Adding Widgets And Scenes/Component */
        tkUIFields = null
        // Cleared so that the default filter and pass-through logic start from an empty condition
        // when the view is built again.
        mSubFilter = ""
        // Read here so that TKUiFields and applyDefaultFilter can use entry 0 before
        // getViewListByTab re-reads the list.
        mobileViewListList = mDBHelper.getMobileViewList("MobileViewList", passTabId)
        tkUIFields = TKUiFields(
            requireActivity(),
            mPassObject,
            mView.findViewById(R.id.ll_dynamic_filter),
            "",
            "",
            mobileViewListList[0].mobileViewListID.orEmpty()
        )
        mFilterQueryList.clear()

        mCareplanBool = setCareplanValue()

        // applyDefaultFilter also starts the first load, using the mSubFilter it has just set.
        mFilterQueryList = applyDefaultFilter() // to set the default fields

        /**set the toolbar settings*/
        setToolbar()

        // Only the exact value "RichTextView" skips the search form and the batch bar; other
        // non-empty values only hide buttons.
        if (mRichTextView != "RichTextView") {
            createAdvanceSearchView()
            setBatchProcessList()// Batchprocess design
        }

        //Scanner
        if (mQRMenuLink) IntentIntegrator.forSupportFragment(this).initiateScan()
    }


    /**
     * Builds the horizontal bar of batch actions from the trigger builder rows of the tab's first
     * list. Only rows whose TriggerAction internalName is "BatchAction" become TKBatchProcess
     * entries. One entry is visible at a time, and the arrow buttons page through them. Errors are
     * logged and leave the bar as the layout defines it.
     */
    private fun setBatchProcessList(){
        try {
            mBatchProcessLAY = mView!!.findViewById(R.id.batch_process_LAY)
            mBatchProcessRV = mView!!.findViewById(R.id.batch_process_RV)
            mBatchScrollRightIM = mView!!.findViewById(R.id.batch_scroll_right_IM)
            mBatchScrollLeftIM = mView!!.findViewById(R.id.batch_scroll_left_IM)

            var mTkBatchList: TKBatchProcess
            var triggerBuilderBatchList: ArrayList<TKBatchProcess>
            var aActiontype:String? = ""

            val triggerBuilder = mDBHelper.getTriggerBuilderData(
                "TriggerBuilder",
                mobileViewListList[0].mobileViewListID,
                "")

            // When there are no trigger builder rows at all, the bar's visibility is not touched
            // here.
            if(triggerBuilder!=null && triggerBuilder.isNotEmpty()){
                triggerBuilderBatchList = ArrayList()
                var mTKTriggerBAFM: ArrayList<TriggerBuilderBatchActionFieldMapping>
                for(i in triggerBuilder.indices){
                    // Every trigger builder row costs one TriggerAction lookup to find its action
                    // type.
                    aActiontype = mDBHelper.getTriggerActionDatas("TriggerAction", triggerBuilder[i].triggerActionID.orEmpty()).internalName
                    if(aActiontype == "BatchAction"){
                        //get field mapping using triggerbuilderid
                        mTKTriggerBAFM = mDBHelper.getTriggerBuilderBatchActionFieldMapping(triggerBuilder[i].triggerBuilderID.orEmpty())

                        mTkBatchList = TKBatchProcess()
                        mTkBatchList.aDisplayName = triggerBuilder[i].actionValue1.orEmpty()
                        mTkBatchList.aTriggerBAFMappingList = mTKTriggerBAFM
                        mTkBatchList.triggerBuilderID = triggerBuilder[i].triggerBuilderID.orEmpty()

                        // Only the value "1" marks the batch process as copying data; any other
                        // value leaves the default.
                        if(triggerBuilder[i].isBatchProcessCopyData == "1"){
                            mTkBatchList.setIsBatchProcessCopyData(true)
                        }
                        triggerBuilderBatchList.add(mTkBatchList)
                    }
                }

                // Trigger builder rows without any BatchAction hide the whole bar.
                if(triggerBuilderBatchList.isNotEmpty()){
                    mBatchProcessLAY!!.visibility = View.VISIBLE
                    mBatchProcessRV!!.visibility = View.VISIBLE

                    // Batch actions are paged with the arrow buttons
                    val aLayoutManager: LinearLayoutManager = object : LinearLayoutManager(mContext, HORIZONTAL, false) {
                        // Returning false blocks swipe scrolling, so the visible entry changes
                        // only through scrollToPosition from the arrows and stays in step with
                        // aCount.
                        override fun canScrollHorizontally(): Boolean = false
                    }
                    mBatchProcessRV!!.layoutManager = aLayoutManager

                    mBatchAdapter = TKBatchProcessAdapter(mContext, mPassObject, triggerBuilderBatchList ,this)
                    mBatchProcessRV!!.adapter = mBatchAdapter
                    // Every build starts on the first action, matching aCount's initial 0.
                    aLayoutManager.scrollToPosition(0)

                    mBatchScrollRightIM!!.visibility = View.VISIBLE
                    mBatchScrollLeftIM!!.visibility = View.VISIBLE
                    // The left arrow starts disabled and grey because the first action is showing.
                    mBatchScrollLeftIM!!.isEnabled = false
                    mBatchScrollLeftIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.medium_gray), PorterDuff.Mode.SRC_IN)

                    // Index of the visible action, shared by both arrow closures. With three
                    // actions: right gives 1 and enables left; right again gives 2, which equals
                    // size-1, and disables right; left twice returns to 0 and disables left.
                    var aCount = 0
                    // With a single action both arrows are grey, right is disabled and no click
                    // listeners are set.
                    if(triggerBuilderBatchList.size == 1){
                        mBatchScrollLeftIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.medium_gray), PorterDuff.Mode.SRC_IN)
                        mBatchScrollRightIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.medium_gray), PorterDuff.Mode.SRC_IN)
                        mBatchScrollRightIM!!.isEnabled = false
                    }else {
                        // Right Scroll Arrow
                        mBatchScrollRightIM!!.setOnClickListener {
                            // Each page change drops the current selection: the shared batch list
                            // is replaced and every row checkbox is cleared through the adapters.
                            mBatchContactList = ArrayList()
                            mBatchAdapter!!.updateSelectedCheckbox(false)
                            setSelectBatchIndividual("0", false)
                            aCount++
                            if(aCount == triggerBuilderBatchList.size-1) {
                                mBatchProcessRV!!.scrollToPosition(aCount)
                                mBatchScrollRightIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.medium_gray), PorterDuff.Mode.SRC_IN)
                                mBatchScrollLeftIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.gray_font), PorterDuff.Mode.SRC_IN)
                                mBatchScrollRightIM!!.isEnabled = false
                                mBatchScrollLeftIM!!.isEnabled = true
                            }else{
                                mBatchProcessRV!!.scrollToPosition(aCount)
                                mBatchScrollLeftIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.gray_font), PorterDuff.Mode.SRC_IN)
                                mBatchScrollLeftIM!!.isEnabled = true
                            }
                        }

                        //Left Scroll Arrow
                        mBatchScrollLeftIM!!.setOnClickListener {
                            mBatchContactList = ArrayList()
                            mBatchAdapter!!.updateSelectedCheckbox(false)
                            setSelectBatchIndividual("0", false)
                            aCount--
                            if(aCount == 0) {
                                mBatchProcessRV!!.scrollToPosition(aCount)
                                mBatchScrollLeftIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.medium_gray), PorterDuff.Mode.SRC_IN)
                                mBatchScrollRightIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.gray_font), PorterDuff.Mode.SRC_IN)
                                mBatchScrollLeftIM!!.isEnabled = false
                                mBatchScrollRightIM!!.isEnabled = true
                            }else{
                                mBatchProcessRV!!.scrollToPosition(aCount)
                                mBatchScrollRightIM!!.setColorFilter(ContextCompat.getColor(mContext, R.color.gray_font), PorterDuff.Mode.SRC_IN)
                                mBatchScrollRightIM!!.isEnabled = true
                            }
                        }
                    }
                }else{
                    mBatchProcessLAY!!.visibility = View.GONE
                }
            }
        }catch (e:Exception){
            // Any failure while reading trigger data or setting up the bar is only logged.
            mLogger.e("", e.toString())
        }
    }

    /**
     * Picks the care-plan view name, builds the tab's default filter queries, sets mSubFilter from
     * the first one and runs the first load. The list is returned rather than stored, and init
     * assigns it to mFilterQueryList after the load has started.
     */
    private fun applyDefaultFilter(): ArrayList<FilterQueryList> {
       var mValue:String ="";
        // mValue stays empty unless the module is a care-plan module. A view name listed under
        // several settings takes the last match checked, so Reviewed wins over Handover and
        // Handover over Active.
        if(mCareplanBool)
        {
           // The argument is a quoted, comma-separated list of setting names inserted into the
           // settings query.
           var list = mDBHelper.getCarePlanSettingsValue("'HOActiveView','HOReviewedView','HOHandoverView'")

            if (!list.isNullOrEmpty()) {
                // Filter the list based on a specific condition for each field
                val itemsToActive = ArrayList(list.filter { it.fieldName == "HOActiveView" })
                itemsToActive.forEach { item ->
                    if (mMobileView.internalName!!.equals(item.fieldValue, ignoreCase = true)) {
                        mValue="Active"
                    }
                }
                val itemsToHandover = ArrayList(list.filter { it.fieldName == "HOHandoverView" })
                itemsToHandover.forEach { item ->
                    if (mMobileView.internalName!!.equals(item.fieldValue, ignoreCase = true)) {
                        mValue="Handover"
                    }
                }

                val itemsToReviewed = ArrayList(list.filter { it.fieldName == "HOReviewedView" })
                itemsToReviewed.forEach { item ->
                    if (mMobileView.internalName!!.equals(item.fieldValue, ignoreCase = true)) {
                        mValue="Reviewed"
                    }
                }
            }
        }
        // Both !! checks throw if the module or its internal name is null; nothing here catches
        // that.
        var mFilterQueryList: ArrayList<FilterQueryList> = TKFilterFunction(mContext).getFilterViewList(mobileViewListList[0], mPassObject!!.internalName!!,mValue)
        if (mFilterQueryList.isNotEmpty()) {
            // Only the first default query sets the filter; an empty list leaves mSubFilter empty.
            mSubFilter = mFilterQueryList.get(0).aFinalQuery
        }
        // The first load runs with the default filter only. A retained advanced search may reload
        // afterwards in createAdvanceSearchView.
        getViewListByTab(passTabId, mPassObject, false)
        return mFilterQueryList
    }
    /**
     * Every activity result is handed to the ZXing parser without checking requestCode. A result
     * without contents is only logged; otherwise the scanned text goes to CallScanner.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = IntentIntegrator.parseActivityResult(resultCode, data)

        if (result.contents == null) {
            if (result.originalIntent == null) {
                Log.d("MainActivity", "Cancelled scan")
            } else if (result.originalIntent.hasExtra("MISSING_CAMERA_PERMISSION")) {
                Log.d("MainActivity", "Cancelled scan due to missing camera permission")
            }
        } else {
            Log.d("Scanner_Data", result.contents)

            CallScanner(result.contents.toString())

        }
    }
    /**
     * Reloads the tab in scanner mode. The field named by the view's qrCodeGeneratorFieldID, or no
     * field when that ID is empty, is matched against the scanned text by the queries and then in
     * the async tasks. qrCodeGeneratorFieldID must not be null because of the !!.
     */
    fun CallScanner(aScannenValue: String){
        val passIdKey: String = mPassObject!!.internalName + "ID"
        val passRecordNameKey: String = mPassObject!!.internalName + "Name"
        val scannerFieldInternalName: String =
            if (mMobileView.qrCodeGeneratorFieldID!!.isNotEmpty())
                mDBHelper.getFieldInternalName("Field", mMobileView.qrCodeGeneratorFieldID.toString())
            else ""
        // The default filter stays in place, and the scanned value narrows the rows on top of it.
        getViewListByTab(passTabId, mPassObject, false,true,scannerFieldInternalName, aScannenValue )
    }
    /**
     * Opens the edit form for one record, taking its ID and name from the row maps. With grouped
     * data the loop overwrites on every group, so the first row of the last group wins: groups A
     * then B give B's first row. A missing key gives an empty string. The scanner paths call it
     * with the single match.
     */
    fun callEditFragment(
        dynamicSubGrorpList:LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> = LinkedHashMap(),
        dynamicList: ArrayList<HashMap<String, String>> =  ArrayList()
    ) {

        val aCurretTime: Long = (TKDateHelper().getCurrentTimeMillis())
        val passIdKey: String = mPassObject!!.internalName + "ID"
        val passRecordNameKey: String = mPassObject!!.internalName + "Name"
        // Ignore repeated taps within one second
        if (aCurretTime - mLastClickTime > 1 * 1000) {

            mLastClickTime = aCurretTime
            var passid = ""
            var passRecordName = ""

            if( dynamicSubGrorpList.isNotEmpty())
            {
                dynamicSubGrorpList.values.forEach {
                    // getValue is safe here because containsKey was checked first; a null value
                    // still becomes an empty string.
                    passid = if (it[0].containsKey(passIdKey)) it[0].getValue(passIdKey) ?: "" else ""

                    passRecordName =
                        if (it[0].containsKey(passRecordNameKey)) it[0].getValue(passRecordNameKey) ?: "" else ""
                }


            }
            else if( dynamicList.isNotEmpty())
            {
                // For a flat list only the first row is used, which the scanner path ensures is
                // the single match.
                passid = if (dynamicList[0].containsKey(passIdKey)) dynamicList[0][passIdKey] ?: "" else ""

                passRecordName =
                    if (dynamicList[0].containsKey(passRecordNameKey)) dynamicList[0][passRecordNameKey] ?: "" else ""

            }
            val uploadBundle = Bundle()

            uploadBundle.apply {
                putString("AssociatedMobileFormID", mMobileView.associatedMobileFormID)
                putString("AssociatedTabletFormID", mMobileView.associatedTabletFormID)
                putSerializable("pass_Module", mPassObject)
                putString("type", "1")
                putString("pass_id", passid)
                putString("pass_record_name", passRecordName)
                putString("Pass_tab", passTabId)
                putSerializable("Pass_mobile_view", mMobileView)
                putSerializable("EntityContext", mEntityContext)
                putSerializable("Task", aTaskContext)
                putBoolean("_FRom_SubGrid", aFromSubGRid)
            }

            // The edit controller gets this fragment as its listener, so saving calls
            // onFormUpdatedAndEdit and reloads this tab.
            val tkEditFormTabController = TkEditFormTabController()
            tkEditFormTabController.setonFormUpdateListener(
                this@TKDynamicList,
                passTabId,
                mPassObject
            )
            mFragmentManager.updateContent(tkEditFormTabController, "TkEditFormTabController", uploadBundle)
        }
    }
    /**
     * Asks for a value in a dialog and runs CallScanner with it as if it had been scanned. Back
     * presses and outside taps cannot close the dialog; only OK closes it.
     */
    private fun showDialog(title: String){
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.bottom_sheet_edittext_view)
        val body = dialog.findViewById(R.id.search_value) as EditText

        val yesBtn = dialog.findViewById(R.id.txt_on_OK_btn) as TextView

        yesBtn.setOnClickListener {

            dialog.dismiss()
            CallScanner(body.text.toString())
        }
        dialog.show()

    }
    private fun clickListener() {
        // Opens the add form for this module with the task and entity context. EntityModule is
        // sent only when mEntityContext is non-empty. The form controller gets this fragment as
        // its listener so that a save reloads the list.
        mAddBusinessBTN?.setOnClickListener { view ->

            val aCurretTime: Long = (TKDateHelper().getCurrentTimeMillis())
            // Ignore repeated taps within one second
            if (aCurretTime - mLastClickTime > 1 * 1000) {
                mLastClickTime = aCurretTime
                val uploadBundle = Bundle()
                uploadBundle.apply {
                    putSerializable("pass_Module", mPassObject)
                    putString("type", "1")
                    putString("AssociatedMobileFormID", mMobileView.associatedMobileFormID)
                    putString("AssociatedTabletFormID", mMobileView.associatedTabletFormID)
                    putString("Pass_tab", passTabId)
                    putString("Task", aTaskContext)
                    putSerializable("Task Module", mTaskModule)
                    putString("pass_id", mPassID)
                    // Any non-empty entity context is sent as the literal "EntityContext", the
                    // value the receiving checks compare against.
                    if (mEntityContext.length!=0)
                    {
                        putString("EntityContext","EntityContext")
                        putSerializable("EntityModule", mEntityModule)
                    }

                }


                var tkAddFormTabController: TkAddFormTabController =
                    TkAddFormTabController()
                tkAddFormTabController.setonFormUpdateListener(
                    this@TKDynamicList,
                    passTabId,
                    mPassObject
                )
                mFragmentManager.updateContent(
                    tkAddFormTabController,
                    "TkAddFormTabController",
                    uploadBundle
                )
            }

        }
        mQRScannerBTN?.setOnClickListener(
            {

                // Scan results return through onActivityResult.
                IntentIntegrator.forSupportFragment(this).initiateScan()

            }

        )
        // Applies the advanced search. Paging restarts, the shared geo tag list is cleared because
        // getFormValue rebuilds it, the filter icon switches to applied, and mSubFilter is
        // replaced by the advanced filter combined with the default subquery before a reload in
        // search mode. The entered values are then saved under the list ID so
        // createAdvanceSearchView can restore them.
        mView!!.findViewById<Button>(R.id.btn_search).setOnClickListener {
            setOffset(0)

            // Cleared before getFormValue because getSingleFormValue appends each filled location
            // tag again.
            TKDynamicTabController.mGeoLocationFieldFilterDynamicList.clear()
            getFormValue()
          var mfilter_BTN = mView!!.findViewById<ImageView>(R.id.img_advace_filter)
            mfilter_BTN!!.setImageResource(R.drawable.ic_filtered_applied)
            mOnDynamicListListener!!.onShowSearchIcon("0")
            var subQuery = if(mFilterQueryList.isNotEmpty())mFilterQueryList.get(0).aSubquery else ""
            // The advanced filter replaces mSubFilter instead of adding to it; the default filter
            // takes part only through its aSubquery.
            mSubFilter =mAdvanceFilterFunction.getFilterViewList(mobileViewListList[0], mPassObject!!.internalName!!,aSaveFilterList,subQuery)
            getViewListByTab(passTabId, mPassObject, true)
            // true marks this saved filter as applied; clearList writes it with false.
            mTKHelper.toRetainFilterSearchSave(mContext,aSaveFilterList,mobileViewListList[0].mobileViewListID ?:"", true)

        }

        // Clearing after a scan also drops the scanner mode, because clearList reloads without the
        // scanner arguments.
        mView!!.findViewById<ImageView>(R.id.clear_scanner_IMG_Btn).setOnClickListener {
            clearList()
            mView!!.findViewById<ImageView>(R.id.clear_scanner_IMG_Btn).visibility = View.GONE
        }
        mView!!.findViewById<Button>(R.id.btn_clear).setOnClickListener {

            clearList()
        }


    }

    /**
     * Drops the search and restores the default filter: mSubFilter becomes the first default
     * query's aFinalQuery, or empty when there is none. The list reloads, every filter input is
     * blanked, and the saved filter is written with false.
     */
    fun clearList(){
        mSubFilter =""
        var mfilter_BTN = mView!!.findViewById<ImageView>(R.id.img_advace_filter)
        mfilter_BTN!!.setImageResource(R.drawable.ic_filter)
        mOnDynamicListListener!!.onShowSearchIcon("1")
        if(mFilterQueryList.isNotEmpty()) {
             mSubFilter = mFilterQueryList.get(0).aFinalQuery
        }
        getViewListByTab(passTabId, mPassObject, false)


        // The inputs and the shared geo tag list are reset after the reload has been started.
        clearAll()
        mTKHelper.toRetainFilterSearchSave(mContext,aSaveFilterList,mobileViewListList[0].mobileViewListID ?:"", false)


    }

    /**
     * Chooses between the drawer icon and the back icon from the back stack depth and sets the
     * filter icon and header text. The filter icon sits on the tab controller's shared mViews, not
     * on this fragment's view.
     */
    private fun setToolbar() {
        // With mBackStackCount as the count: a count of 1 gives the drawer icon; 2 gives the
        // drawer icon only when the dynamic home page is enabled and the back icon otherwise; any
        // other count, 0 included, gives the back icon.
        if ((mFragmentManager.mBackStackCount != 1) && ((mFragmentManager.mBackStackCount != 2) && (mFragmentManager.mBackStackCount != 1) || !TKMainActivity.getIsEnableDynamicAppHomePage())) {

            mView!!.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView!!.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE

            // The search icon is shown only when the tab's filter is visible ("1").
            if (mMobileViewTab.getIsFilterVisible() == "1") {
                TKDynamicTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.VISIBLE
            } else {
                TKDynamicTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            }
            mView!!.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            mView!!.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            mView!!.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mModuleName
        } else {
            mView!!.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            mView!!.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE

            if (mMobileViewTab.getIsFilterVisible() == "1") {
                TKDynamicTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.VISIBLE
            } else {
                TKDynamicTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            }
            mView!!.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE

            // Only the drawer variant wires the nav icon, and it also hides the save icon.
            mView!!.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }
            mView!!.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            mView!!.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mModuleName
        }
    }

    override fun onResume() {
        super.onResume()
        // mSearchBool is set to false when a load finds nothing, so the filter panel is not set up
        // again on resume for an empty list.
        if (mSearchBool) {
            searchOption(mSearchBool, true)
        }
        (activity as TKMainActivity).setDrawerEnabled(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The save action belongs to forms, so it is hidden while this list prepares the menu.
        menu.findItem(R.id.action_save)?.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }


    /**
     * "1" shows the map icon on the tab controller's shared toolbar. A tap needs a connection; it
     * builds markers from the flat list or, when that is empty, from the grouped rows, then opens
     * MapsFragment with the module, the markers and the group fields. With no markers it only
     * shows a toast.
     */
    fun showMapLocationIcon(aIsLocationPin: String) {
        if (aIsLocationPin == "1") {
            TKDynamicTabController.mViews.findViewById<ImageView>(R.id.common_nav_map).visibility = View.VISIBLE
            TKDynamicTabController.mViews.findViewById<ImageView>(R.id.common_nav_map).setOnClickListener {
                if (NetworkManager().isInternetOn(mContext)) {
                    // The flat list takes priority; grouped rows are used only when dynamicList is
                    // empty.
                    if (!(dynamicList.isNullOrEmpty())) {
                        mGeoLatLanCustomList.clear()
                        getGeoLocationList()
                    } else {
                        if (!(dynamicSubList.isNullOrEmpty())) {
                            mGeoLatLanCustomList.clear()
                            getGeoLocationListExpand()
                        }
                    }
                    if (!mGeoLatLanCustomList.isNullOrEmpty()) {
                        val  bundle = Bundle()
                        bundle.putSerializable("Module", mPassObject as Serializable)
                        bundle.putBoolean("FromTab", true)
                        bundle.putSerializable("LatLanListHashMap", mGeoLatLanCustomList as Serializable)
                        bundle.putSerializable("Field", aFieldList as Serializable)
                        mFragmentManager.updateContent(MapsFragment(), "MapsFragment", bundle)
                    }else{
                        mTKHelper.showToast(requireContext(), getString(R.string.no_location_found))
                    }
                }else{
                    mTKHelper.showAlert(mContext,mView!!,"You're offline", CommonValues.ALERT_FAILURE)

                }
                mLogger.e("dynamicSubList", dynamicSubList.size.toString())
                mLogger.e("dynamicList", dynamicList.size.toString())
            }
        } else {
            TKDynamicTabController.mViews.findViewById<ImageView>(R.id.common_nav_map).visibility = View.GONE
        }
    }

    /**
     * aBool false hides the filter panel. aBool with isDefault follows the tab: visible and pinned
     * shows the panel, visible and not pinned hides it, and not visible hides the toolbar search
     * icon. aBool without isDefault shows the panel. lin_filter is hidden and any batch selection
     * cleared on every call.
     */
    fun searchOption(aBool: Boolean, isDefault: Boolean) {
        val isFilterPinned: String = mMobileViewTab.getIsFilterPinned()
        val isFilterVisible: String = mMobileViewTab.getIsFilterVisible()
        mView!!.findViewById<LinearLayout>(R.id.lin_filter).visibility = View.GONE
        if (aBool) {
            if (isDefault) {
                if (isFilterVisible == "1") {
                    if (isFilterPinned == "0") {
                        mView!!.findViewById<RelativeLayout>(R.id.rl_filter).visibility = View.GONE
                    } else {
                        mView!!.findViewById<RelativeLayout>(R.id.rl_filter).visibility = View.VISIBLE
                    }
                } else {
                    TKDynamicTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                }
            } else {
                mView!!.findViewById<RelativeLayout>(R.id.rl_filter).visibility = View.VISIBLE
            }
        } else {
            mView!!.findViewById<RelativeLayout>(R.id.rl_filter).visibility = View.GONE
        }
        // "0" with false clears the batch selection in whichever adapter exists.
        setSelectBatchIndividual("0", false)
        if (mBatchAdapter != null) mBatchAdapter!!.updateSelectedCheckbox(false)
        mBatchContactList = ArrayList()
    }

    /**
     * Opens the edit form for a tapped row. getValue throws when the row lacks the <Module>ID key;
     * the catch logs the error and no form opens.
     */
    override fun childList(aBusiness: HashMap<String, String>, aPos: Int) {
        try {
            val bundle = Bundle()
            bundle.putString("type", "1")
            bundle.putSerializable("pass_Module", mPassObject as Serializable)
            bundle.putString("pass_id", aBusiness.getValue(mPassObject.getInternalName() + "ID"))
            bundle.putString("Pass_tab", passTabId)
            bundle.putString("AssociatedMobileFormID", mMobileView.associatedMobileFormID)
            bundle.putString("AssociatedTabletFormID", mMobileView.associatedTabletFormID)
            mFragmentManager.updateContent(TkEditFormTabController(), "TkEditFormTabController", bundle)
        } catch (e: Exception) {
            Log.e("error", e.toString())
        }
    }


    /**
     * Reloads the tab through mDBHelper. It re-reads the list configuration and the sort and order
     * fields, then either starts DynamicExpandListAsyncTask when the list has group settings or
     * calls getData for a flat list. The scanner arguments pass through to the queries and to the
     * match step after loading. Exceptions are printed and the current display stays.
     */
    private fun getViewListByTab(mobileViewTabID: String, moduleObj: Module, isSearch: Boolean, isScannen: Boolean = false, aScannerFiledInternalName: String = "", aScannenValue: String = "") {
        try {
            // The flat rows are cleared at once, while the grouped holders are replaced in the
            // task's onPreExecute.
            dynamicList.clear()
            mobileViewListList.clear()
            mobileViewListList = mDBHelper.getMobileViewList("MobileViewList", mobileViewTabID)
            // Index 0 is read before the empty check below, so a tab without a list entry throws
            // here and ends in the catch.
            val mobileViewList: MobileViewList = mobileViewListList[0]
            // Get fields of subgrid
            val aSubgridFieldGroupList: ArrayList<SubgridView> = mDBHelper.getSubGridViewFields(mobileViewList)
            // Both sort lookups read the list configuration re-read just above, so they must
            // follow it.
            getSortbyField()
            getOrderbyField(mobileViewList)
            // Passed to the simple adapter; setupRecyclerView reads it.
            mListType = mobileViewList.getListType().toString()

            if (!(mobileViewListList.isNullOrEmpty())) {
                mobileViewListGroupList = mDBHelper.getMobileViewGroupList(mobileViewList.getMobileViewListID(), "MobileViewListGroup")
                // Any group setting makes the list grouped; only the first group entry is used
                // later.
                if (!mobileViewListGroupList.isNullOrEmpty()) {
                    dynamicExpandListAsyncTask = DynamicExpandListAsyncTask(mobileViewListGroupList, moduleObj, isSearch, aSubgridFieldGroupList, isScannen, aScannerFiledInternalName, aScannenValue)
                    dynamicExpandListAsyncTask.execute()
                } else {
                    getData(moduleObj.getInternalName() ?: "", isSearch, moduleObj, aSubgridFieldGroupList, isScannen, aScannerFiledInternalName, aScannenValue)
                }

                Log.d("TKDynamicTabController", "  aCurrentTabCount: " + aCurrentTabCount + " mTabCount :" + mTabCount)
                // Hides the tab controller's progress bar one second later once the second tab or
                // the last tab loads. For example, with mTabCount 3, counts 2 and 3 both post the
                // hide, and 3 also resets the count to 0 for the next round.
                if (aCurrentTabCount >= 2 || aCurrentTabCount == mTabCount) {

                    if (aCurrentTabCount == mTabCount) {  //reset the Tab count
                        aCurrentTabCount = 0
                    }

                    Handler().postDelayed({
                        TKDynamicTabController().hideProgressBar()
                    }, 1000)
                }
            }
            (activity as TKMainActivity).hideProgressBar()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Runs in DynamicExpandListAsyncTask.doInBackground and fills dynamicGroupList, dynamicSubList
     * and aUnCAtArray. The group-by field's type decides the reference list of ListValues: users
     * or module records for a lookup, option labels for two options, list values for a fixed list,
     * and module records otherwise. Multi-select fields go to setMultiSelectGroup; the others
     * query child rows per group value and key them by display text.
     */
    private fun getMobileViewGroup(
        mobileViewListGroupList: ArrayList<MobileViewListGroup>, moduleObj: Module,
        isSearch: Boolean, mSubgridFieldList: ArrayList<SubgridView>,
        isScannen: Boolean, scannerFiledInternalName: String?, aScannenValue: String?
    ) {
        try {
            // Only the first group setting is used; the tab is grouped by one field.
            strGroupFieldID = mobileViewListGroupList[0].groupByFieldID.toString()
            aFieldList =
                mDBHelper.getModuleGroupByName("Field", strGroupFieldID)
            var list = ArrayList<ListValue>()
            val aFiledType =
                mDBHelper.getFieldDetails("Field", strGroupFieldID)
            var optionList: FieldOption? = null
            //Current module Group By Name
            if (aFieldList.isNotEmpty())
                mGroupByInternalName = aFieldList[0].internalName.toString()

            // Column linking child rows to the calling record: <Module>ID for a rich-text host,
            // otherwise the first lookup field from mFromModule's module into this module,
            // otherwise empty.
            var mParentModule = ""
            if ((mFromModule.moduleID != null) || mRichTextView != "") {
                val aLookupList = mDBHelper.getCurrentContextLookupField(
                    mFromModule.moduleID ?: "",
                    moduleObj.moduleID ?: ""
                )
                if (aLookupList.isNotEmpty() || mRichTextView != "") {
                    //Get Page source module DSC
                    mParentModule =
                        if (mRichTextView != "") moduleObj.internalName + "ID"
                        else aLookupList[0].internalName ?: ""
                } else
                    mParentModule = ""
            }

            // Type of the group-by field, which selects how the reference list is built below.
            val filedTypObj = mDBHelper.getFieldTypDetails(
                "FieldType",
                aFiledType.fieldTypeID!!
            )
            if (filedTypObj.internalName.equals("DateTime")) {
                groupByDateTime(
                    aFiledType,
                    moduleObj,
                    mParentModule,
                    mSubgridFieldList
                )
            } else if (filedTypObj.internalName.equals("Lookup")) {
                val filedLookupIDList =
                    mDBHelper.getFiledLookupIDList(
                        "FieldLookup",
                        strGroupFieldID
                    )
                if (filedLookupIDList.isNotEmpty()) {
                    val module =
                        mDBHelper.getModuleInternalName(
                            "Module",
                            filedLookupIDList[0].moduleID!!
                        )
                    // A User lookup takes its reference list from the assigned users rather than
                    // from module records.
                    if (module.isNotEmpty()) {
                        if (module == "User")
                            list = mDBHelper.getAssignedList()
                        else
                            list = mDBHelper.getBusinessIDList(module)
                    } else
                        list = mDBHelper.getBusinessIDList(module)
                    // A multi-select lookup sends grouping to setMultiSelectGroup below.
                    if (filedLookupIDList[0].isMultiselect == "1")
                        mMultiSelect = true
                }
            } else if (filedTypObj.internalName.equals("TwoOptions")) {
                optionList =
                    mDBHelper.getFieldOptions(
                        "FieldOption",
                        strGroupFieldID
                    )
            } else {
                if (filedTypObj.internalName.equals("FixedList")) {
                    val fieldListID =
                        mDBHelper.getFieldListID("FieldList", strGroupFieldID)
                    val listId = mDBHelper.getListID("List", fieldListID)
                    list = mDBHelper.getListValue("ListValue", fieldListID)
                    // A list whose ID is "1" is grouped the multi-select way.
                    if(listId == "1")
                        mMultiSelect = true
                } else
                    list =
                        mDBHelper.getBusinessIDList(moduleObj.internalName!!)
            }

            // Appends the pass-through condition to mSubFilter before the group and child queries
            // below read it.
            IconButtonPassThroughFilter()

            // mMultiSelect is only ever set to true and never reset, so once a multi-select group
            // field has been seen, every later reload of this fragment goes to
            // setMultiSelectGroup.
            if (!mMultiSelect) {
                if (aFieldList.isNotEmpty()) {
                    mGroupByInternalName = aFieldList[0].internalName.toString()
                    //Current module Group By Name
                    dynamicGroupList.clear()
                    //SubGroupByList Holder
                    dynamicSubList.clear()
                    // This inner type comes from aFieldList[0] and shadows the outer one, so the
                    // branches below follow the group field row's own type.
                    val filedTypObj = mDBHelper.getFieldTypDetails(
                        "FieldType",
                        aFieldList[0].fieldTypeID!!
                    )
                    //MainGroupByList Holder
                    dynamicGroupList.addAll(
                        mDBHelper.getModuleDetails(
                            moduleObj.internalName ?: "",
                            mGroupByInternalName,
                            mSubFilter,
                            mSubgridFieldList
                        )
                    )

                    if (filedTypObj.internalName.equals("DateTime")) {
                        subChildDateTime(
                            aFiledType,
                            moduleObj,
                            mParentModule,
                            mSubgridFieldList
                        )
                    } else if (filedTypObj.internalName.equals("TwoOptions")) {
                        // IsActive keeps the raw value as its heading. Any other two-option field
                        // maps "1" or "true" to value1, "0" or "false" to value2 and anything else
                        // to value3 of the field's options. With no options loaded, the key
                        // becomes the text "null".
                        for (data in dynamicGroupList) {
                            val unique: ArrayList<LinkedHashMap<String, String>>
                            // Task and entity contexts use the task query variant, which takes
                            // neither the parent column nor the subgrid fields.
                            if ((aTaskContext != "Task") && (mEntityContext != "EntityContext")) {
                                unique = mDBHelper.getModuleSubGroupDetails(
                                    moduleObj.internalName.toString(),
                                    mGroupByInternalName,
                                    data[mGroupByInternalName]!!,
                                    sortASC, orderbyFieldName, orderbyFiledType, mSubFilter,
                                    false, mParentModule, isFormContext, mPassID,
                                    mSubgridFieldList, isScannen, scannerFiledInternalName, aScannenValue
                                )
                                if (mGroupByInternalName.equals("IsActive", ignoreCase = true))
                                    dynamicSubList[data[mGroupByInternalName]!!] = unique
                                else {
                                    if ((data[mGroupByInternalName] == "1") ||
                                        (data[mGroupByInternalName].equals("true", ignoreCase = true))
                                    )
                                        dynamicSubList[optionList?.value1.toString()] = unique
                                    else if ((data[mGroupByInternalName] == "0") ||
                                        (data[mGroupByInternalName].equals("false", ignoreCase = true))
                                    )
                                        dynamicSubList[optionList?.value2.toString()] = unique
                                    else
                                        dynamicSubList[optionList?.value3.toString()] = unique
                                }
                            } else {
                                unique = mDBHelper.getModuleSubGroupDetailsTask(
                                    moduleObj.internalName.toString(),
                                    mGroupByInternalName,
                                    data[mGroupByInternalName]!!,
                                    sortASC, orderbyFieldName, orderbyFiledType, mSubFilter,
                                    mPassID, isScannen, scannerFiledInternalName, aScannenValue
                                )
                                if (mGroupByInternalName.equals("IsActive", ignoreCase = true))
                                    dynamicSubList[data[mGroupByInternalName]!!] = unique
                                else {
                                    if ((data[mGroupByInternalName] == "1") ||
                                        (data[mGroupByInternalName].equals("true", ignoreCase = true))
                                    )
                                        dynamicSubList[optionList?.value1.toString()] = unique
                                    else if ((data[mGroupByInternalName] == "0") ||
                                        (data[mGroupByInternalName].equals("false", ignoreCase = true))
                                    )
                                        dynamicSubList[optionList?.value2.toString()] = unique
                                    else
                                        dynamicSubList[optionList?.value3.toString()] = unique
                                }
                            }
                        }
                    } else {
                        // Cleared before each rebuild so that uncategorized rows from an earlier
                        // load do not carry over.
                        aUnCAtArray.clear()
                        // Task list grouped by module, or entity context: group by the task module list
                        if ((isTask && mGroupByInternalName.equals("ModuleID", ignoreCase = true)) ||
                            (mEntityContext == "EntityContext")
                        ) {
                            // The else branch below covers a task module grouped by ModuleID
                            // outside task and entity context, and uses the plain subgroup query.
                            if ((aTaskContext == "Task") || (mEntityContext == "EntityContext")) {
                                val moduleList = mDBHelper.getTaskListModule(
                                    "Module",
                                    moduleObj.moduleID!!)
                                // One group per module from getTaskListModule, keyed by the
                                // module's textField when it has rows. The rows may also be stored
                                // under the upper-cased ID or under a matching reference value's
                                // text, so the same rows can appear under more than one key.
                                for (moduleName in moduleList) {
                                    val dynamicSubTempList =
                                        ArrayList<LinkedHashMap<String, String>>()
                                    //Child data Holder List
                                    val moduleValue = moduleName.listValueID!!.toUpperCase()
                                    val allChildData = mDBHelper.getModuleSubGroupDetailsTask(
                                        moduleObj.internalName ?: "", mGroupByInternalName,
                                        moduleValue, sortASC, orderbyFieldName,
                                        orderbyFiledType, mSubFilter, mPassID, isScannen,
                                        scannerFiledInternalName, aScannenValue
                                    )
                                    dynamicSubTempList.addAll(allChildData)
                                    if (dynamicSubTempList.isNotEmpty()) {
                                        dynamicSubList[moduleName.textField!!] = dynamicSubTempList
                                    }
                                    if (mEntityContext == "EntityContext") {
                                        if (dynamicGroupList.isNotEmpty()) {
                                            for (dataObj in dynamicGroupList) {
                                                if (dataObj[mGroupByInternalName]!!.equals(
                                                        moduleValue,
                                                        ignoreCase = true
                                                    )
                                                )
                                                    dynamicSubList[moduleName.textField!!] =
                                                        allChildData
                                            }
                                        } else
                                            dynamicSubList[moduleValue] = allChildData
                                    } else if (list.isEmpty()) {
                                        // With no reference list, the group is keyed by the
                                        // upper-cased module ID.
                                        dynamicSubList[moduleValue] = allChildData
                                    } else {
                                        val newArrayList = ArrayList<ListValue>()
                                        for (obj in list) {
                                            if (obj.listValueID.equals(
                                                    moduleValue,
                                                    ignoreCase = true
                                                )
                                            )
                                                newArrayList.add(obj)
                                        }
                                        for (filtereddoctor in newArrayList)
                                            dynamicSubList[filtereddoctor.textField ?: ""] =
                                                allChildData
                                    }
                                }
                            } else {

                                // Same grouping as above, with the non-task subgroup query, which
                                // also limits rows to the calling record through mParentModule.
                                val moduleList = mDBHelper.getTaskListModule(
                                    "Module",
                                    moduleObj.moduleID!!)
                                for (moduleName in moduleList) {
                                    val dynamicSubTempList =
                                        ArrayList<LinkedHashMap<String, String>>()
                                    //Child data Holder List
                                    val moduleValue = moduleName.listValueID!!.toUpperCase()
                                    val allChildData = mDBHelper.getModuleSubGroupDetails(
                                        moduleObj.internalName ?: "", mGroupByInternalName,
                                        moduleValue, sortASC, orderbyFieldName,
                                        orderbyFiledType, mSubFilter, false,
                                        mParentModule, isFormContext, mPassID,
                                        mSubgridFieldList, isScannen, scannerFiledInternalName, aScannenValue
                                    )
                                    dynamicSubTempList.addAll(allChildData)
                                    if (dynamicSubTempList.isNotEmpty()) {
                                        dynamicSubList[moduleName.textField!!] = dynamicSubTempList
                                    }
                                    if (list.isEmpty()) {
                                        dynamicSubList[moduleValue] = allChildData
                                    } else {
                                        val newArrayList = ArrayList<ListValue>()
                                        for (obj in list) {
                                            if (obj.listValueID.equals(
                                                    moduleValue,
                                                    ignoreCase = true
                                                )
                                            )
                                                newArrayList.add(obj)
                                        }
                                        for (filtereddoctor in newArrayList)
                                            dynamicSubList[filtereddoctor.textField!!] =
                                                allChildData
                                    }
                                }
                            }
                        }else {
                            // One child query per group value. Rows are keyed by the matching
                            // reference value's textField, or by the raw value when the reference
                            // list is empty.
                            for (dataObj in dynamicGroupList) {
                                val allChildData: java.util.ArrayList<LinkedHashMap<String, String>>
                                //Child data Holder List
                                allChildData =
                                    if ((aTaskContext == "Task") || (mEntityContext == "EntityContext"))
                                        mDBHelper.getModuleSubGroupDetailsTask(
                                            moduleObj.internalName ?: "",
                                            mGroupByInternalName,
                                            dataObj[mGroupByInternalName]!!,
                                            sortASC,
                                            orderbyFieldName,
                                            orderbyFiledType,
                                            mSubFilter,
                                            mPassID,
                                            isScannen, scannerFiledInternalName, aScannenValue
                                        )
                                    else
                                        mDBHelper.getModuleSubGroupDetails(
                                            moduleObj.internalName ?: "",
                                            mGroupByInternalName,
                                            dataObj[mGroupByInternalName]!!,
                                            sortASC,
                                            orderbyFieldName,
                                            orderbyFiledType,
                                            mSubFilter,
                                            false,
                                            mParentModule,
                                            isFormContext,
                                            mPassID, mSubgridFieldList,
                                            isScannen, scannerFiledInternalName, aScannenValue
                                        )

                                // Rows with an empty group value, or one equal to the fixed ID
                                // compared here, are collected under Uncategorized.
                                if ((dataObj[mGroupByInternalName] ==
                                            "00000000-0000-0000-0000-000000000000") ||
                                    dataObj[mGroupByInternalName].isNullOrEmpty()
                                ) {
                                    aUnCAtArray.addAll(allChildData)
                                } else {
                                    // For Lookup and FixedList fields, a value missing from the
                                    // reference list also sends its rows to Uncategorized. Other
                                    // types are matched by text, and only when a reference list
                                    // exists.
                                    if ((filedTypObj.internalName.equals("Lookup")) ||
                                        (filedTypObj.internalName.equals("FixedList"))
                                    ) {
                                        val filteredLists = ArrayList<ListValue>()
                                        for (masterValue in list) {
                                            if (masterValue.listValueID.equals(
                                                    dataObj[mGroupByInternalName],
                                                    ignoreCase = true
                                                )
                                            ) {

                                                filteredLists.add(masterValue)
                                            }
                                        }
                                        if (filteredLists.isEmpty())
                                            aUnCAtArray.addAll(allChildData)
                                    } else if (list.isNotEmpty()) {
                                        val filteredLists = ArrayList<ListValue>()
                                        for (masterValue in list) {
                                            if (masterValue.textField.equals(
                                                    dataObj[mGroupByInternalName],
                                                    ignoreCase = true
                                                )
                                            )
                                                filteredLists.add(masterValue)
                                        }
                                        if (filteredLists.isEmpty())
                                            aUnCAtArray.addAll(allChildData)
                                    }
                                }

                                // Grouping by RecordID gives no headings; those rows reach the
                                // display only through Uncategorized.
                                if (!mGroupByInternalName.equals("RecordID", ignoreCase = true)) {
                                    //DynamicGroupList Mapped with Child List
                                    if (list.isNotEmpty()) {
                                        for (arrayList in list) {
                                            // SingleLine values are matched by display text; every
                                            // other type is matched by list value ID,
                                            // case-insensitively.
                                            if (filedTypObj.internalName.equals("SingleLine")) {
                                                if (dataObj[mGroupByInternalName].equals(
                                                        arrayList.textField,
                                                        ignoreCase = true
                                                    )
                                                ) {
                                                    dynamicSubList[arrayList.textField!!] =
                                                        allChildData
                                                }
                                            } else {
                                                if (dataObj[mGroupByInternalName].equals(
                                                        arrayList.listValueID,
                                                        ignoreCase = true
                                                    )
                                                ) {
                                                    dynamicSubList[arrayList.textField!!] =
                                                        allChildData
                                                }
                                            }
                                        }
                                    } else
                                        dynamicSubList[dataObj[mGroupByInternalName]!!] =
                                            allChildData
                                }// if end -- RecordID
                            }
                        }
                    }// else end
                }// if end -- list empty
            } else
                setMultiSelectGroup(list,moduleObj,isScannen,scannerFiledInternalName ?: "", aScannenValue ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Adds the module's pass-through condition to mSubFilter when both pass filter values are set,
     * at most once for each resulting filter. The target field's type decides the match: a LIKE on
     * the source text, or a lookup of the selected module's name column matched by LIKE or IN.
     * With no prior filter the condition is wrapped in a SELECT of the module's IDs; otherwise it
     * is ANDed onto the existing text.
     */
    fun IconButtonPassThroughFilter(){
        // The comparison with mPassThroughSubFilter stops a second call from appending the same
        // condition to a filter it has already produced.
        if (!mPassObject!!.sourceFieldPassFilter!!.isNullOrEmpty() && !mPassObject!!.targetFieldPassFiletr!!.isNullOrEmpty() && mSubFilter != mPassThroughSubFilter){
            var passFilter =StringBuilder()
            val lookUpTableName = mPassObject!!.internalName
            // Quotes are doubled so the value stays inside its SQL string literal
            val lookUpExactColumnName= mPassObject!!.sourceFieldPassFilter!!.trim().replace("'", "''")
            val sourceLookupValue = mPassObject!!.targetFieldPassFiletr!!
            val lookUpIdColumnName = lookUpTableName+ "ID"
            var lookUpNameColumn = ""
            var lookUpSelectedModule = ""
            var lookUpIdColumn = ""
            // Append mSubFilter if it's not empty, otherwise append an empty string
            passFilter.append(if (mSubFilter.isNotEmpty()) mSubFilter else "")
            if (passFilter.toString().isNotEmpty())
            {
                passFilter.append(" AND ")
            }

            // Only a target type other than the compared ID needs the lookup module and its name
            // and ID columns.
            if (!mPassObject!!.targetFieldInternalName!!.fieldTypeID.equals(
                    "17100000-0000-0000-0000-171000000100"))
            {

                lookUpSelectedModule = mDBHelper.getLookUpLiteSelectedModuleDetails(mPassObject!!.targetFieldInternalName!!.fieldID!!)

                // User records have no single name column, so first name and surname are joined
                // with a space.
                lookUpNameColumn = if (lookUpSelectedModule == "User")
                {
                    "FirstName || ' ' || SurName"
                }
                else
                {
                    lookUpSelectedModule + "Name"
                }
                lookUpIdColumn = "${lookUpSelectedModule}Id"

            }

            if (mPassObject!!.targetFieldInternalName!!.fieldTypeID.equals("17100000-0000-0000-0000-171000000100"))
            {
                // For example, sourceFieldPassFilter "ab" and targetFieldPassFiletr "ClientID"
                // give " ClientID  LIKE '%ab%' COLLATE NOCASE ".
                passFilter.append(" ${sourceLookupValue}  LIKE '%$lookUpExactColumnName%' COLLATE NOCASE ")
            }
            else
            {
                // A source of the compared type with a target of another type matches the lookup's
                // name by LIKE; two types other than the compared one match the name exactly with
                // IN.
                if (mPassObject!!.sourceFieldInternalName!!.fieldTypeID.equals("17100000-0000-0000-0000-171000000100") && !mPassObject!!.targetFieldInternalName!!.fieldTypeID.equals("17100000-0000-0000-0000-171000000100"))
                {
                    passFilter.append(" ${sourceLookupValue}  in  (select  $lookUpIdColumn  from $lookUpSelectedModule where $lookUpNameColumn LIKE '%$lookUpExactColumnName%') COLLATE NOCASE ")
                }
                else if (!mPassObject!!.sourceFieldInternalName!!.fieldTypeID.equals("17100000-0000-0000-0000-171000000100") && !mPassObject!!.targetFieldInternalName!!.fieldTypeID.equals("17100000-0000-0000-0000-171000000100"))
                {
                    passFilter.append(" ${sourceLookupValue}  in  (select  $lookUpIdColumn  from $lookUpSelectedModule where $lookUpNameColumn in ('$lookUpExactColumnName'))  COLLATE NOCASE ")
                }
            }

            // With an empty filter and module Job, the example above becomes "(SELECT JobID FROM
            // Job WHERE  ClientID  LIKE '%ab%' COLLATE NOCASE    AND IsDeleted=0 order by ClientID
            // ) ".
            if (mSubFilter.isEmpty())
            {
                // Store subfilter value if it's empty
                mSubFilter = "(SELECT ${lookUpIdColumnName} FROM ${lookUpTableName} WHERE $passFilter   AND IsDeleted=0 order by ${sourceLookupValue} ) "
            }
            else
            {
                // Combine the existing sub-filter with the new condition
                mSubFilter = passFilter.toString()
            }
            // Remembered so that the guard above skips the next call while mSubFilter is
            // unchanged.
            mPassThroughSubFilter = mSubFilter
        }
    }

    /**
     * Groups rows of a multi-select field with one query per ListValue, plus an added
     * Uncategorized entry carrying the zero ID. Only values that return rows get a group, stored
     * as {"field": text} in dynamicGroupList and as text to rows in dynamicSubList. Scanner values
     * are passed through to the query.
     */
    private fun setMultiSelectGroup(aListData: ArrayList<ListValue>, moduleObj: Module,isScannen: Boolean=false,aScannerFiledInternalName: String="",aScannenValue: String="") {
        mGroupByInternalName = aFieldList[0].internalName.toString()

        dynamicGroupList.clear()
        dynamicSubList.clear()

        // Add "Null" entry
        val nullLookupValue = ListValue().apply {
            textField = "Uncategorized"
            listValueID = "00000000-0000-0000-0000-000000000000"
        }
        // The entry is appended to the caller's list itself, so it is queried last and stays in
        // that list.
        aListData.add(nullLookupValue)

        for (lookupValues in aListData) {
            // Fetch subgroup details

            val subGroupList = mDBHelper.getMultiSelectSubGroupDetails(
                moduleObj.internalName?:"",
                mGroupByInternalName, lookupValues.listValueID?:"",sortASC,
                orderbyFieldName,
                mSubFilter,isScannen,aScannerFiledInternalName,aScannenValue, lookupValues.textField?:""
            )
            // Values that return no rows get no heading at all.
            if (!subGroupList.isNullOrEmpty()) {

                dynamicGroupList.add(hashMapOf(
                    "field" to (lookupValues.textField?:"")
                )
                )
                dynamicSubList[lookupValues.textField?:""] = subGroupList

            }
        }
    }


    /**
     * Keys each group's rows by its date or time value reformatted for display. Only the DateTime,
     * DateOnly and TimeOnly subtypes add an entry; any other subtype leaves the rows out. Values
     * that format to the same text share one key, and the later group's rows replace the earlier
     * ones.
     */
    private fun subChildDateTime(aFiledType: Field, moduleObj: Module, aContextFieldName: String, aSubgridFieldList: ArrayList<SubgridView>)
    {
        var fieldSubTyp = mDBHelper.getFieldSubTypDetails("FieldSubType",aFiledType.fieldSubTypeID!!,aFiledType.fieldTypeID!!)
        for (map in dynamicGroupList) {
            var subList :ArrayList<LinkedHashMap<String, String>>

            // Fetch subgroup details
            subList = mDBHelper.getModuleSubGroupDetails(
                moduleObj.internalName?:"",
                mGroupByInternalName, map[mGroupByInternalName]!!,sortASC,
                orderbyFieldName,orderbyFiledType,
                mSubFilter,false,aContextFieldName,isFormContext,mPassID,aSubgridFieldList
            )!!

            // The subtype decides which pattern the stored group value is parsed with before it is
            // reformatted.
            when(fieldSubTyp.internalName)
            {
                "DateTime" ->
                {
                    var dateTime: String

                    // Without a field format, DateTime keeps its full pattern, DateOnly is
                    // rewritten into the full date-time pattern, and TimeOnly stays HH:mm.
                    dateTime = if (aFieldList[0].fieldFormat.isNullOrEmpty())
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "yyyy-MM-dd HH:mm:ss.SSS",
                            "yyyy-MM-dd HH:mm:ss.SSS"
                        )
                    }
                    else
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "yyyy-MM-dd HH:mm:ss.SSS",
                            aFiledType.fieldFormat
                        )
                    }

                    dynamicSubList[dateTime] = subList
                }
                "DateOnly" ->
                {
                    var dateTime: String

                    dateTime = if (aFieldList[0].fieldFormat.isNullOrEmpty())
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "yyyy-MM-dd",
                            "yyyy-MM-dd HH:mm:ss.SSS"
                        )
                    }
                    else
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "yyyy-MM-dd",
                            aFiledType.fieldFormat
                        )
                    }

                    dynamicSubList[dateTime] = subList
                }
                "TimeOnly" ->
                {
                    var dateTime: String

                    dateTime = if (aFieldList[0].fieldFormat.isNullOrEmpty())
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "HH:mm",
                            "HH:mm"
                        )
                    }
                    else
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "HH:mm",
                            aFiledType.fieldFormat
                        )
                    }

                    dynamicSubList[dateTime] = subList
                }
            }
        }
    }


    /**
     * Same keying as subChildDateTime, but the subgroup query gets sortDisplayFieldName as its
     * ordering column, and the group value goes through toString, so a missing value is passed as
     * "null" instead of throwing.
     */
    private fun groupByDateTime(aFiledType: Field, moduleObj: Module, aContextFieldName: String, aSubgridFieldList: ArrayList<SubgridView>)
    {
        var fieldSubTyp = mDBHelper.getFieldSubTypDetails("FieldSubType",aFiledType.fieldSubTypeID!!,aFiledType.fieldTypeID!!)
        // Walks dynamicGroupList as it stands when this is called.
        for (map in dynamicGroupList) {
            var subList :ArrayList<LinkedHashMap<String, String>>

            // Fetch subgroup details
            subList = mDBHelper.getModuleSubGroupDetails(
                moduleObj.internalName?:"",
                mGroupByInternalName, map[mGroupByInternalName].toString(),sortASC,
                sortDisplayFieldName,orderbyFiledType,
                mSubFilter,false,aContextFieldName,isFormContext,mPassID,aSubgridFieldList
            )!!

            when(fieldSubTyp.internalName)
            {
                "DateTime" ->
                {
                    var dateTime: String

                    dateTime = if (aFieldList[0].fieldFormat.isNullOrEmpty())
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "yyyy-MM-dd HH:mm:ss.SSS",
                            "yyyy-MM-dd HH:mm:ss.SSS"
                        )
                    }
                    else
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "yyyy-MM-dd HH:mm:ss.SSS",
                            aFiledType.fieldFormat
                        )
                    }

                    dynamicSubList[dateTime] = subList
                }
                "DateOnly" ->
                {
                    var dateTime: String

                    dateTime = if (aFieldList[0].fieldFormat.isNullOrEmpty())
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "yyyy-MM-dd",
                            "yyyy-MM-dd HH:mm:ss.SSS"
                        )
                    }
                    else
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "yyyy-MM-dd",
                            aFiledType.fieldFormat
                        )
                    }

                    dynamicSubList[dateTime] = subList
                }
                "TimeOnly" ->
                {
                    var dateTime: String

                    dateTime = if (aFieldList[0].fieldFormat.isNullOrEmpty())
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "HH:mm",
                            "HH:mm"
                        )
                    }
                    else
                    {
                        mTKHelper.convertDateTime(
                            map[mGroupByInternalName].toString(),
                            "HH:mm",
                            aFiledType.fieldFormat
                        )
                    }

                    dynamicSubList[dateTime] = subList
                }
            }
        }
    }





    /**
     * Puts the grouped data on screen. dynamicSubList first passes through
     * checkHiddenDataFromGroup, rows are marked for highlighting when the tab has a
     * trigger-builder filter, and a new TKDynamicExpandListAdapter replaces the old one. The
     * no-data view shows when there are no groups or no rows; with no groups the filter panel is
     * also hidden and mSearchBool cleared.
     */
    private fun setDynamicListAdapter(isSearch: Boolean) {
        this.dynamicSubList = mFilterFunction.checkHiddenDataFromGroup(mMobileView.associatedMobileFormID, this.dynamicSubList,
                mPassObject.internalName + "ID", mFilterFunction, mPassObject.internalName!!, mActionBuilder)

        // The trigger builder lookup runs on every display, but the filter ID is only replaced
        // when one is found.
        mActionbuilderID = mDBHelper.checkActionBuilder("TriggerBuilder", mobileViewListList[0].mobileViewTabID
                ?: "", mMobileView.mobileViewID ?: "")

        if (mActionbuilderID != "") {
            mFilterID = mDBHelper.checkFilterbyIDOnely("Filter", mActionbuilderID)
        }

        // The action colour is set before rows are marked and before the adapter is created.
        if (mFilterID != "") {
            GetActionColorView()
            CheckFilterCondtion_ExpandListView()
        }



            // isShowCount must be non-null, because the !! throws otherwise; only "1" turns counts
            // on.
            mExpandListAdapter = TKDynamicExpandListAdapter(requireActivity() as Context, mPassObject,
                    this.dynamicGroupList,
                    this.dynamicSubList, this,
                    mobileViewListList[0].mobileViewListID, this.mMobileView, passTabId,
                    mobileViewListList[0], mobileViewListGroupList[0].isShowCount?.equals("1")!!, mEntityContext, aTaskContext, this,
                    aFromSubGRid = aFromSubGRid, mRichTextView = mRichTextView)


            mBusinessList?.visibility = View.VISIBLE
            mContactList?.visibility = View.GONE
            mBusinessList?.setAdapter(mExpandListAdapter)



        // After a search the toolbar search icon stays visible, otherwise it is hidden, and in
        // both cases the filter panel closes.
        if (this.dynamicGroupList == null || this.dynamicGroupList!!.isEmpty()) {
            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.text = mTKHelper.showText(mPassObject.moduleName!!)
            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.visibility = View.VISIBLE
            mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)?.visibility = View.VISIBLE
            if (isSearch) {
                TKDynamicTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.VISIBLE
            } else {
                TKDynamicTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            }
            mView!!.findViewById<RelativeLayout>(R.id.rl_filter)!!.visibility = View.GONE
            mSearchBool = false
        } else {
            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.text = mTKHelper.showText(mPassObject.moduleName!!)
            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.visibility = View.GONE
            mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)?.visibility = View.GONE
            // Groups can exist while every group has lost its rows, so the row map is checked
            // separately.
            if (this.dynamicSubList == null || this.dynamicSubList!!.isEmpty()) {
                mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.text = mTKHelper.showText(mPassObject.moduleName!!)
                mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.visibility = View.VISIBLE
                mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)?.visibility = View.VISIBLE
            } else {
                mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.text = mTKHelper.showText(mPassObject.moduleName!!)
                mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.visibility = View.GONE
                mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)?.visibility = View.GONE
            }
        }
    }

    private fun setGroupCollapse(mobileViewListGroupList: ArrayList<MobileViewListGroup>) {
        // "0" expands every group; any other value leaves the list's default collapsed state. It
        // reads the adapter's group count, so it must run after the adapter is set.
        if (mobileViewListGroupList[0].isCollapsed?.equals("0")!!) {
            for (i in 0 until mExpandListAdapter!!.groupCount) {
                mBusinessList?.expandGroup(i)
            }
        }
    }

    //Get Sortby field
    private fun getSortbyField() {
        // The first view field of the list becomes the sort field, and the list's sortByAsc gives
        // the direction.
        val mobileViewListField = mDBHelper.getMobileViewListField("MobileViewListField", mobileViewListList[0].mobileViewListID!!)
        if (!mobileViewListField.isNullOrEmpty()) {
            sortField = mobileViewListField[0].fieldID.toString()
            // A null sortByAsc falls back to "0".
            sortASC = mobileViewListList[0].sortByAsc
            sortASC = sortASC ?: "0"
            // A sort field equal to the zero ID leaves sortaDisplayType and sortDisplayFieldName
            // as they were.
            if (sortField != "00000000-0000-0000-0000-000000000000") {
                sortaDisplayType = mDBHelper.getFieldDetails("Field", sortField)
                sortDisplayFieldName = sortaDisplayType?.internalName ?: ""
            }
        }
    }



    //Get Order by field
    private fun getOrderbyField(mobileViewList: MobileViewList) {
        orderbyFiledType = Field()
        // Without a sort field the type stays the empty Field, while orderbyFieldName keeps its
        // previous value.
        if (mobileViewList.sortByFieldID != "00000000-0000-0000-0000-000000000000") {
            orderbyFiledType = mDBHelper.getViewFieldDetails("Field", mobileViewList.sortByFieldID.toString())
            if (orderbyFiledType?.internalName != null) {
                orderbyFieldName = orderbyFiledType?.internalName!!
            }
        }
    }

    /**
     * Loads the first page (20 rows, offset 0) of the flat list into dynamicList and the total
     * count into aSimpleListTotalCount, then starts DynamicListAsyncTask to hide rows and build
     * the RecyclerView. The query is chosen by context: task or entity context, the fixed module
     * ID compared here, a calling form linked by a lookup field, a calling screen, or no calling
     * record.
     */
    private fun getData(aModuleName: String, isSearch: Boolean, moduleObj: Module, aSubgridFieldList: ArrayList<SubgridView>, isScannen: Boolean, aScannerFiledInternalName: String, aScannenValue: String) {
        try {
            setOffset(0)
            // Both the calling screen and the record ID must be set for the record-scoped loads;
            // otherwise the module's own rows are listed.
            if (mPassScreen.isNotEmpty() && mPassID.isNotEmpty()) {
                dynamicList.clear()
                if (aTaskContext == "Task" || mEntityContext == "EntityContext") {
                    aSimpleListTotalCount = mDBHelper.getCurrentTaskDbValueCount(aModuleName, mPassScreen, mPassID, mSubFilter, sortASC, mPassID)
                    dynamicList.addAll(mDBHelper.getCurrentTaskDbValue(aModuleName, mPassScreen, mPassID, mSubFilter, "20", getOffSet().toString(), sortASC, mPassID, isScannen, aScannerFiledInternalName, aScannenValue))
                } else if (moduleObj.moduleID!!.equals("15100000-0000-0000-0000-151000000017", true)) {
                    dynamicList.addAll(mDBHelper.getCurrentTaskDbValue(aModuleName, aModuleName, mPassID, "", "", "", "", mPassID, isScannen, aScannerFiledInternalName, aScannenValue))
                } else if (isFormContext) {
                    // Without a lookup field from the calling module, and outside rich text,
                    // nothing is loaded and the list stays empty.
                    if (mFromModule.moduleID != null) {
                        val selectFieldList: ArrayList<Field> = mDBHelper.getCurrentContextLookupField(mFromModule.moduleID
                                ?: "", moduleObj.moduleID ?: "")
                        if (!selectFieldList.isNullOrEmpty() || mRichTextView != "") {
                            var aFieldValue = ""
                            if (mRichTextView != "") {
                                aFieldValue = mFromModule.internalName + "ID"
                            } else {
                                aFieldValue = selectFieldList[0].internalName ?: ""
                            }
                            aSimpleListTotalCount = mDBHelper.getCurrentDbValueCount(aModuleName, aFieldValue, mPassID, mSubFilter, true, aSubgridFieldList)
                            dynamicList.addAll(mDBHelper.getCurrentDbValue(aModuleName, aFieldValue, mPassID, mSubFilter, "20", getOffSet().toString(), sortASC, false, true, false, null, orderbyFieldName, aSubgridFieldList, isScannen, aScannerFiledInternalName, aScannenValue))
                        }
                    }
                } else {
                    // Outside form context the calling screen name itself is passed as the link
                    // column.
                    aSimpleListTotalCount = mDBHelper.getCurrentDbValueCount(aModuleName, mPassScreen, mPassID, mSubFilter, false, aSubgridFieldList)
                    dynamicList.addAll(mDBHelper.getCurrentDbValue(aModuleName, mPassScreen, mPassID, mSubFilter, "20", getOffSet().toString(), sortASC, false, false, false, null, orderbyFieldName, aSubgridFieldList, isScannen, aScannerFiledInternalName, aScannenValue))
                }
                dynamicList.toString()
            } else {
                dynamicList.clear()
                val mobileViewListFields: ArrayList<MobileViewListField> = mDBHelper.getMobileViewListFieldForView("MobileViewListField", mobileViewListList[0].mobileViewListID!!)
                // A list with no view fields loads nothing.
                if (!mobileViewListFields.isNullOrEmpty()) {
                    // getting total count
                    aSimpleListTotalCount = mDBHelper.getDbValueCount(aModuleName, "", "", mSubFilter, aSubgridFieldList)
                    if (aTaskContext == "Task" || mEntityContext == "EntityContext") {
                        dynamicList.addAll(mDBHelper.getTaskDbValue(aModuleName, mSubFilter, "20", getOffSet().toString(), sortASC, orderbyFieldName, orderbyFiledType, mPassID, isScannen, aScannerFiledInternalName, aScannenValue))
                    } else {
                        // The pass-through condition is appended again just before the query; the
                        // guard inside keeps it from being doubled.
                        if (!mCareplanBool) {
                            IconButtonPassThroughFilter()
                            dynamicList.addAll(mDBHelper.getDbValue(aModuleName, mSubFilter, "20", getOffSet().toString(), sortASC, orderbyFieldName, orderbyFiledType, false, aSubgridFieldList, isScannen, aScannerFiledInternalName, aScannenValue))
                        } else {
                            // The care-plan count replaces the count taken just above.
                            aSimpleListTotalCount = mDBHelper.getCarePlanDbValueCount(aModuleName, "", "", mSubFilter, aSubgridFieldList)
                            dynamicList.addAll(mDBHelper.getCarePlanListValue(aModuleName, mSubFilter, "20", getOffSet().toString(), sortASC, orderbyFieldName, false, aSubgridFieldList))
                        }
                    }
                }
            }
            // Set to "1" once a load has been started.
            mContactSearch = "1"
            dynamicListAsyncTask = DynamicListAsyncTask(aSubgridFieldList, isSearch, isScannen, aScannerFiledInternalName, aScannenValue)
            dynamicListAsyncTask.execute()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Decides whether the module is handled as a care-plan module: the module must be named in the
     * care-plan settings and the user must hold none of the DONRoleID roles. Users whose type
     * equals the fixed ID compared here always get false.
     */
    private fun setCareplanValue(): Boolean {
        if (TKHelper().currentUserType.equals("11100000-0000-0000-0000-111000000002", true)) {
            return false
        }
        // Quotes are removed before splitting, so "'A','B'" becomes "A,B" and then [A, B]; spaces
        // after commas are kept.
        val aSecurityRole = TKSecurityRole(mContext).getSecurityRoles().replace("'","")
        var aSecurityRoleList=ArrayList<String>()
        if(aSecurityRole?.contains(",") == true){
            aSecurityRoleList=ArrayList(aSecurityRole.split(","))
        }else{
            aSecurityRoleList.add(aSecurityRole ?: "")
        }
        // Do care plan implementations in site settings
        val aCarePlanSettings = mDBHelper.getCarePlanSettingsValue("'HandoverModuleName','DONRoleID'")
        if (!aCarePlanSettings.isNullOrEmpty()) {
            // The module must match some setting value by internal name, ignoring case; otherwise
            // the result is false.
            val aCareplanSettingFil = aCarePlanSettings.filter { s -> s.fieldValue.equals(mPassObject.internalName, true) }
            if (aCareplanSettingFil.isNotEmpty()) {
                var aSecurityList=ArrayList<String>()
                // A comma-separated DONRoleID value replaces the collected list, while a single
                // value is appended to it.
                val aDONSettingFil = aCarePlanSettings.filter { s -> s.fieldName.equals("DONRoleID", true) }
                for(i in aDONSettingFil){
                    if(i.fieldValue.contains(",")){
                        aSecurityList = ArrayList(i.fieldValue?.split(","))
                    }else{
                        aSecurityList.add(i.fieldValue)
                    }
                }
                // Any exact, case-sensitive match between a user role and a DON role returns
                // false. Roles [A, B] with DONRoleID "C,B" give false; with "C" they give true.
                for(i in aSecurityRoleList){
                    val aCount = aSecurityList.filter { s -> s.equals(i)}
                            for(j in aCount){
                                return false
                            }
                }
                return true
            }
        }
        return false
    }

    private fun setupRecyclerView(aSubgridFieldList: java.util.ArrayList<SubgridView>) {
        var aTotalPage = 0
        val mLayoutManager = LinearLayoutManager(mContext)
        // A fresh layout manager is set on each load, and the scroll listener below is built on
        // it.
        mContactList?.layoutManager = mLayoutManager
        mContactList?.setHasFixedSize(true)
        // Stored in the shared DBCommonValues object, where other code can read the current tab
        // ID.
        DBCommonValues.mMobileviewTabID = mobileViewListList[0].mobileViewTabID
        mActionbuilderID = mDBHelper.checkActionBuilder("TriggerBuilder", mobileViewListList[0].mobileViewTabID ?: "", mMobileView?.mobileViewID
                ?: "")
        if (mActionbuilderID != "") {
            mFilterID = mDBHelper.checkFilterbyIDOnely("Filter", mActionbuilderID)
        }
        if (mFilterID != "") {
            GetActionColorView()
            CheckFilterCondtion_View()
        }

        mMobileViewListFields = mDBHelper.getMobileViewListFieldForView("MobileViewListField", mobileViewListList[0].mobileViewListID.toString())
        val aSubGridList = mDBHelper.getSubGridViewFields(mobileViewListList[0])
        val aMobileViewListFieldList = mDBHelper.getMobileViewListFieldForView("MobileViewListField", mobileViewListList[0].mobileViewListID.toString())
        val aColumnList = mDBHelper.getMobileViewListColumn("MobileViewListColumn", mobileViewListList[0].mobileViewListID.toString())
        // The adapter wraps dynamicList itself, so rows appended later by paging show after
        // notifyDataSetChanged.
        mSimpleListAdapter = TKDynamicSimpleListAdapter(mActivity!!, dynamicList, mPassObject, this@TKDynamicList, mMobileView, passTabId, mobileViewListList[0], aFieldList, this@TKDynamicList, mListType, mEntityContext, aTaskContext, aFromSubGRid, mMobileViewListFields, aSubGridList, aMobileViewListFieldList, aColumnList,mRichTextView)
        mContactList?.adapter = mSimpleListAdapter
        // Integer division by the page size of 20: 45 rows give aTotalPage 2, and 19 rows give 0.
        if (aSimpleListTotalCount > 0) {
            aTotalPage = aSimpleListTotalCount / Integer.parseInt("20")
        }
        // The old listener is removed first; otherwise every reload would stack another pager and
        // onLoadMore would fire once for each.
        if (::myEndlessScrollListener.isInitialized) {
            mContactList?.removeOnScrollListener(myEndlessScrollListener)
        }
        myEndlessScrollListener = object : EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                try {
                    // Triggered only when new data needs to be appended to the list
                    if (aSimpleListTotalCount > 0) {
                        when {
                            // With 45 rows, aTotalPage is 2: loads run at offsets 0, 1 and 2, each
                            // raising the offset by one, and at 3 only the progress bar is hidden.
                            aTotalPage >= getOffSet() -> {
                                mSimpleListAdapter!!.setProgressBarVisibility(true)
                                // The posted notify runs after this callback returns, so it sees
                                // the rows that loadNextDataFromApi appends below.
                                mContactList!!.post {
                                    mSimpleListAdapter!!.notifyDataSetChanged()
                                }
                                // New rows are marked for highlighting on each page, as the first
                                // page was.
                                if (mFilterID != "") {
                                    GetActionColorView()
                                    CheckFilterCondtion_View()
                                }
                                loadNextDataFromApi(aSubgridFieldList)
                            }
                            else -> {
                                mSimpleListAdapter!!.setProgressBarVisibility(false)
                                mContactList!!.post {
                                    mSimpleListAdapter!!.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        mContactList!!.addOnScrollListener(myEndlessScrollListener)
    }
    /**
     * Fetches the next 20 rows synchronously on the calling thread and appends them to
     * dynamicList, narrowed by the geo tags when any are set. Care-plan and task/entity contexts
     * use their own queries; otherwise getCurrentDbValue is called with mPassScreen and mPassID.
     * An empty page only hides the progress bar.
     */
    private fun loadNextDataFromApi(aSubgridFieldList: ArrayList<SubgridView>) {

        // The offset is raised before the query, so the first extra page is fetched with offset 1.
        setOffset(getOffSet() + NO_OF_PAGE_LOAD_OFFSET)

        val aModule: String = mPassObject.getInternalName() ?: ""
        val list: ArrayList<HashMap<String, String>>?

        val aList = ArrayList<HashMap<String, String>>()

        if (mCareplanBool) {
            list = mDBHelper.getCarePlanListValue(
                aModule, mSubFilter, "20",
                getOffSet().toString(), sortASC, orderbyFieldName, aSubgridFieldList = aSubgridFieldList
            )
        } else if (aTaskContext == "Task" || mEntityContext == "EntityContext") {
            // The task count is refreshed on each page, and the pager's bound reads
            // aSimpleListTotalCount on its next run.
            aSimpleListTotalCount = mDBHelper.getCurrentTaskDbValueCount(
                aModule,
                mPassScreen,
                mPassID,
                mSubFilter,
                sortASC,
                mPassID
            )
            list = mDBHelper.getCurrentTaskDbValue(
                aModule, mPassScreen, mPassID, mSubFilter, "20",
                getOffSet().toString(), sortASC, mPassID, false, "", ""
            )
        } else {
            list =
                mDBHelper.getCurrentDbValue(
                    aModule,
                    mPassScreen,
                    mPassID,
                    mSubFilter,
                    "20",
                    getOffSet().toString(),
                    sortASC,
                    orderbyFieldName = orderbyFieldName,
                    aSubgridFieldList = aSubgridFieldList
                )
        }

        // An empty or null page ends the progress indicator without changing the rows.
        if (list == null || list.isEmpty()) {
            mSimpleListAdapter!!.setProgressBarVisibility(false)
        } else {
            val mobileViewListField = mDBHelper.getMobileViewListField(
                "MobileViewListField",
                mobileViewListList.get(0).getMobileViewListID()!!
            )

            // The geo tags from the last search apply to later pages too, keeping only rows near a
            // tag.
            if (!TKDynamicTabController.mGeoLocationFieldFilterDynamicList.isNullOrEmpty()) {
                val aLocationList = getNearestLocationSimple(
                    TKDynamicTabController.mGeoLocationFieldFilterDynamicList,
                    mobileViewListField, list
                )
                if (aLocationList == null || aLocationList.isEmpty()) {
                    // No Data Found
                } else {
                    dynamicList.addAll(aLocationList)
                }
            } else {

                // Without geo tags the whole page is appended in query order.
                dynamicList.addAll(list)
            }

            mSimpleListAdapter!!.setProgressBarVisibility(false)
        }
    }


    fun searchResult(value: Boolean) {

        // true shows no_data_found and hides the flat list. false shows each list that has items
        // and the empty view for one without. Both adapters are checked, so when both exist the
        // simple adapter's state is applied last.
        if (value) {

            mView!!.findViewById<AppCompatTextView>(R.id.no_data_found)
                .setVisibility(View.VISIBLE)
            mView!!.findViewById<RelativeLayout>(R.id.no_data_found_layout)
                .setVisibility(View.VISIBLE)

            (mView!!.findViewById(R.id.no_data_found) as AppCompatTextView).setText(
                mTKHelper.showText(
                    mPassObject.getModuleName()!!
                )
            )
            mContactList?.setVisibility(View.GONE)


        } else {

            mView!!.findViewById<AppCompatTextView>(R.id.no_data_found)
                .setVisibility(View.GONE)
            mView!!.findViewById<RelativeLayout>(R.id.no_data_found_layout)
                .setVisibility(View.GONE)

            if (mExpandListAdapter != null) {
                if (mExpandListAdapter!!.getGroupCount() > 0) {
                    mBusinessList?.setVisibility(View.VISIBLE)
                    mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<AppCompatTextView>(R.id.no_data_found)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<RelativeLayout>(R.id.no_data_found_layout)
                        .setVisibility(View.GONE)

                } else {
                    mBusinessList?.setVisibility(View.GONE)

                    mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<AppCompatTextView>(R.id.no_data_found).setText(
                        mTKHelper.showText(
                            mPassObject.getModuleName()!!
                        )
                    )
                    mView!!.findViewById<AppCompatTextView>(R.id.no_data_found)
                        .setVisibility(View.VISIBLE)
                    mView!!.findViewById<RelativeLayout>(R.id.no_data_found_layout)
                        .setVisibility(View.VISIBLE)
                }
            }
            if (mSimpleListAdapter != null) {
                if (mSimpleListAdapter!!.getItemCount() > 0) {
                    mContactList?.setVisibility(View.VISIBLE)

                    mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<AppCompatTextView>(R.id.no_data_found)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<RelativeLayout>(R.id.no_data_found_layout)
                        .setVisibility(View.GONE)

                } else {
                    mContactList?.setVisibility(View.GONE)

                    mView!!
                        .findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                        .setVisibility(View.VISIBLE)
                    mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)
                        .setVisibility(View.VISIBLE)
                    mView!!
                        .findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                        .setText(mTKHelper.showText(mPassObject.getModuleName()!!))

                    mView!!.findViewById<AppCompatTextView>(R.id.no_data_found)
                        .setVisibility(View.GONE)
                    mView!!.findViewById<RelativeLayout>(R.id.no_data_found_layout)
                        .setVisibility(View.GONE)

                }
            }
        }
    }

    private fun createAdvanceSearchView() {
        try {

            // Fields flagged for advanced search in the tab's first list; each becomes one input
            // below.
            val mobileViewListField = mDBHelper.getAdvancedSearchListField(
                "MobileViewListField",
                mobileViewListList.get(0).getMobileViewListID()!!
            )
            // Cleared because createDynamicFilterView registers one entry per field again.
            aSaveFilterList.clear()

            val layoutInflater =
                requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val btn_params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Nesting is ll_dynamic_filter, then this form, then dynamic_parent_layout, then one
            // view per field; getFormValue, clearAll and setLocationEntry walk the same path.
            val view_add_child_form = layoutInflater
                .inflate(R.layout.inflate_add_form_next_view, null)

            view_add_child_form.findViewById<RelativeLayout>(R.id.form_parent_section_layout)
                .setVisibility(View.GONE)
            val aFormFieldLayout =
                view_add_child_form.findViewById<LinearLayout>(R.id.dynamic_parent_layout)
            aFormFieldLayout.setVisibility(View.VISIBLE)

            // No search fields hide the search panel and show the no-search layout instead.
            if (mobileViewListField == null || mobileViewListField.isEmpty()) {
                mView!!.findViewById<RelativeLayout>(R.id.advance_search_layout).setVisibility(View.GONE)
                mView!!.findViewById<LinearLayout>(R.id.no_search_layout).setVisibility(View.VISIBLE);

            } else {

                // VIEW THE SEARCH LAYOUT

                val aRetainedJsonObject = TKPrefs.getStringRetain(
                    mobileViewListList.get(0).getMobileViewListID()!!,
                    ""
                )

                // A non-empty saved search for this list ID means a previous search is restored
                // and applied on entry.
                if (!aRetainedJsonObject.equals("")) {
                    mView!!.findViewById<RelativeLayout>(R.id.advance_search_layout).setVisibility(View.VISIBLE)
                    mView!!.findViewById<LinearLayout>(R.id.no_search_layout).setVisibility(View.GONE);

                    // Search Field Added
                    for (formTagField in mobileViewListField) {


                        createDynamicFilterView(formTagField.getFieldID(), aFormFieldLayout)

                    }


                    // A single field gets a fixed minimum height so that the scroll area does not
                    // collapse.
                    if (mobileViewListField?.size == 1) {
                        val aMinHeightInDp = mContext.resources.getDimensionPixelOffset(R.dimen.min_layout_height_signle)
                        val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            aMinHeightInDp
                        )

                        mView!!.findViewById<LinearLayout>(R.id.layout_advanced_search_scroll_view)
                            .setLayoutParams(params)
                    }



                    (mView!!
                        .findViewById(R.id.ll_dynamic_filter) as LinearLayout).addView(
                        view_add_child_form,
                        btn_params
                    )

                    // The form is attached before this point because setRetain is handed mView and
                    // getFormValue reads through ll_dynamic_filter. The restored values then
                    // rebuild mSubFilter with the default subquery and reload the list in search
                    // mode.
                    if (!TKPrefs.getStringRetain(
                            mobileViewListList.get(0).getMobileViewListID()!!,
                            ""
                        ).equals("")
                    ) {
                        mOnDynamicListListener!!.onShowSearchIcon("0")

                      val  aRetainedJsonObject1 = TKPrefs.getStringRetain(
                            mobileViewListList.get(0).getMobileViewListID()!!,
                            ""
                        )

                            /**
                             * PREVIOUS SEARCH FILTER RESTORED .
                             */

                        val  jsonArray = JSONArray(aRetainedJsonObject1)

                            // Retained the formFilter UI
                            mTKHelper.setRetain(mContext, jsonArray, mView!!)

                        /**
                         * GET VALUE FROM VIEW
                         */

                        getFormValue()

                        /**
                         * GENERATE SUB FILTER
                         */


                        mSubFilter = mAdvanceFilterFunction.getFilterViewList(
                            mobileViewListList.get(0),
                            mPassObject.getInternalName()!!,
                            aSaveFilterList,
                            if (mFilterQueryList.isNotEmpty()) mFilterQueryList.get(0).aSubquery else ""
                        )

                        /**
                         * GET THE INITIAL VIEW LIST ITEM ON INITIAL ENTERING
                         */
                        getViewListByTab(
                            passTabId, mPassObject,
                            true
                        )

                    }


                } else {
                    /**
                     * APPLIED FILTER NOT FOUND ....
                     */

                    mView!!.findViewById<RelativeLayout>(R.id.advance_search_layout).setVisibility(View.VISIBLE)
                    // Without a saved search, the panel and fields are built empty and no reload
                    // happens here.
                    mView!!.findViewById<LinearLayout>(R.id.no_search_layout).setVisibility(View.GONE);

                    // Search Field Added
                    for (formTagField in mobileViewListField) {


                        createDynamicFilterView(formTagField.getFieldID(), aFormFieldLayout)

                    }




                    if (mobileViewListField?.size == 1) {
                        val aMinHeightInDp = mContext.resources.getDimensionPixelOffset(R.dimen.min_layout_height_signle)
                        val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            aMinHeightInDp)

                        mView!!.findViewById<LinearLayout>(R.id.layout_advanced_search_scroll_view)
                            .setLayoutParams(params)
                    }


                    (mView!!
                        .findViewById(R.id.ll_dynamic_filter) as LinearLayout).addView(
                        view_add_child_form,
                        btn_params
                    )



                }


            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

  /**
   * Adds one input view for a filter field to parentLayout and registers a CommonSaveValue for it
   * in aSaveFilterList. The subtype picks the layout, and the view IDs inside are what
   * getSingleFormValue and setSingleFormValue look for. A subtype not listed gets a save entry but
   * no input, and a field without an internalName is skipped entirely.
   */
  @SuppressLint("InflateParams")
    private fun createDynamicFilterView(fieldID: String?, parentLayout: LinearLayout) {

        val layoutParams: LinearLayout.LayoutParams
        try {
            val viewFieldDetails = mDBHelper.getViewFieldDetailswithModuleName("Field", fieldID!!)
            // Forced to "0" on this filter copy before it is handed to the tkUIFields builders.
            viewFieldDetails.isReadOnly = "0"

            if (viewFieldDetails.internalName != null) {

                val fieldType = mDBHelper.getFieldSubTypDetails("FieldSubType",
                    viewFieldDetails.fieldSubTypeID!!, viewFieldDetails.fieldTypeID!!
                )

                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                val saveValue = CommonSaveValue()
                saveValue.internalName = viewFieldDetails.internalName
                saveValue.fieldType = fieldType.internalName
                saveValue.fieldID = viewFieldDetails.fieldID
                saveValue.fieldName = viewFieldDetails.fieldName
                saveValue.moduleInternalName = viewFieldDetails.field_moduleInternalName
                // Registered before the view is inflated, in the same order as the fields appear.
                aSaveFilterList.add(saveValue)

                val mInflater = layoutInflater

                // For Single Free Text Type
                when (fieldType.internalName) {
                    "Mobile", "DefaultInt", "Website", "SmallMoney", "Decimal",
                    "SmallInt", "Fax", "Email", "Phone", "TinyInt",
                    "BigMoney", "Percentage", "BigInt", "SingleFreeText" -> {

                        val fieldView =
                            mInflater.inflate(R.layout.inflate_singleline_edittext, null, false)

                        val mEditText =
                            fieldView.findViewById<TextInputEditText>(R.id.form_add_EDT)
                        val menu_TL =
                            fieldView.findViewById<TextInputLayout>(R.id.form_add_TL)
                        val single_edit_layout: LinearLayout =
                            fieldView.findViewById(R.id.single_edit_layout)

                        menu_TL.visibility = View.VISIBLE
                        single_edit_layout.visibility = View.VISIBLE

                        // Only the single-line text types get the symbol decoration; KPIindicator
                        // below reuses the layout without it.
                        mTKHelper.setSymbolToControls(mContext!!,viewFieldDetails,
                            fieldType.internalName!!,mEditText)

                        // The last argument "1" is passed to editTextCreation unchanged;
                        // KPIindicator uses the same value.
                        tkUIFields?.editTextCreation(viewFieldDetails,fieldType,mEditText,menu_TL,"1")

                        parentLayout.addView(fieldView, layoutParams)
                    }

                    // For Multi Free Text Type
                    "MultiFreeText", "MultiHTMLText" -> {
                        val fieldView =
                            mInflater.inflate(R.layout.inflate_multiline_edittext, null, false)

                        val mEditText =
                            fieldView.findViewById<TextInputEditText>(R.id.form_add_mul_EDT)
                        val menu_TL =
                            fieldView.findViewById<TextInputLayout>(R.id.form_add_mul_TL)
                        val multi_edit_layout: LinearLayout =
                            fieldView.findViewById(R.id.multi_edit_layout)


                        menu_TL.visibility = View.VISIBLE
                        multi_edit_layout.visibility = View.VISIBLE

                        tkUIFields?.multiLineTextCreation(viewFieldDetails,fieldType,mEditText,menu_TL)

                        parentLayout.addView(fieldView, layoutParams)
                    }

                    "LookupLite", "LookupFull", "FixedList" -> {
                        val fieldView =
                            mInflater.inflate(R.layout.lookup_editext_design, null, false)

                        val spinnerLayout: RelativeLayout = fieldView.findViewById(R.id.spinner_LAY)
                        val menu_TL: TextInputLayout = fieldView.findViewById(R.id.form_spinner_LAY)
                        val mEditText:TextInputEditText = fieldView.findViewById(R.id.form_spinner_EDT)

                        spinnerLayout.visibility = View.VISIBLE
                        menu_TL.visibility = View.VISIBLE

                        // Lookups, fixed lists, dates and times share the lookup layout, so
                        // getSingleFormValue reads all of them through the spinner branch.
                        tkUIFields?.lookupCreation(viewFieldDetails,fieldType,menu_TL,mEditText,
                            mFragmentManager,"A")

                        parentLayout.addView(fieldView, layoutParams)
                    }

                    "ToggleSwitch", "Radiobutton", "Checkbox", "DropdownList" -> {

                        // The inner when splits the two-option controls by subtype, each with its
                        // own layout and tkUIFields builder.
                        when (fieldType.internalName) {
                            "ToggleSwitch" -> {
                                val aToggleSwitchView =
                                    mInflater.inflate(
                                        R.layout.inflate_switch_compact,
                                        null,
                                        false
                                    )

                                val toggleSwitch: SwitchCompat =
                                    aToggleSwitchView.findViewById(R.id.form_switch)

                                val toggleSwitchLayout: LinearLayout =
                                    aToggleSwitchView.findViewById(R.id.form_SwitchCompat_layout)

                                tkUIFields?.twoOptionSwitch(viewFieldDetails,fieldType,toggleSwitchLayout,
                                    toggleSwitch,viewFieldDetails.defaultValue)

                                parentLayout.addView(aToggleSwitchView, layoutParams)
                            }

                            "Radiobutton" -> {
                                val aRadioGroupView =
                                    mInflater.inflate(R.layout.inflate_radiogroup,
                                        null,
                                        false
                                    )

                                val radioGroup: RadioGroup =
                                    aRadioGroupView.findViewById(R.id.form_radio_group)

                                val radioGroupLayout: LinearLayout =
                                    aRadioGroupView.findViewById(R.id.form_RadioGroup_layout)

                                val radioGroupText: TextView =
                                    aRadioGroupView.findViewById(R.id.form_RadioGroup_text)

                                tkUIFields?.twoOptionRadioButton(viewFieldDetails,fieldType,radioGroupLayout,
                                    radioGroupText,radioGroup,viewFieldDetails.defaultValue)

                                parentLayout.addView(aRadioGroupView, layoutParams)
                            }
                            "Checkbox" -> {
                                val aCheckBoxView = mInflater.inflate(R.layout.inflate_checkbox,null,false)

                                val checkBoxLayout:LinearLayout = aCheckBoxView.
                                findViewById(R.id.form_checkbox_layout)
                                val checkBoxText:TextView = aCheckBoxView.
                                findViewById(R.id.form_checkbox_text)
                                val checkBox:AppCompatCheckBox = aCheckBoxView.
                                findViewById(R.id.form_checkbox)

                                tkUIFields?.twoOptionCheckBox(viewFieldDetails,fieldType,checkBoxLayout,
                                    checkBoxText,checkBox,viewFieldDetails.defaultValue)

                                parentLayout.addView(aCheckBoxView, layoutParams)
                            }

                            "DropdownList" -> {

                                val fieldView =
                                    mInflater.inflate(R.layout.lookup_editext_design, null, false)

                                val spinnerLayout: RelativeLayout = fieldView.findViewById(R.id.spinner_LAY)
                                val menu_TL: TextInputLayout = fieldView.findViewById(R.id.form_spinner_LAY)
                                val mEditText:TextInputEditText = fieldView.findViewById(R.id.form_spinner_EDT)

                                spinnerLayout.visibility = View.VISIBLE
                                menu_TL.visibility = View.VISIBLE

                                tkUIFields?.twoOptionDropDown(viewFieldDetails,fieldType,
                                    menu_TL,mEditText,viewFieldDetails.defaultValue)

                                parentLayout.addView(fieldView, layoutParams)
                            }
                        }
                    }

                    // For Date and Time Type
                    "DateOnly", "DateTime", "TimeOnly" -> {
                        // Date and time fields reuse the lookup layout and builder, so they store
                        // their value on the spinner EditText tag.
                        val fieldView =
                            mInflater.inflate(R.layout.lookup_editext_design, null, false)

                        val spinnerLayout: RelativeLayout = fieldView.findViewById(R.id.spinner_LAY)
                        val menu_TL: TextInputLayout = fieldView.findViewById(R.id.form_spinner_LAY)
                        val mEditText:TextInputEditText = fieldView.findViewById(R.id.form_spinner_EDT)

                        spinnerLayout.visibility = View.VISIBLE
                        menu_TL.visibility = View.VISIBLE

                        tkUIFields?.lookupCreation(viewFieldDetails,fieldType,menu_TL,mEditText,
                            mFragmentManager,"A")

                        parentLayout.addView(fieldView, layoutParams)
                    }

                    // For KPI Indicator Type
                    "KPIindicator" -> {
                        val fieldView = mInflater.inflate(
                            R.layout.inflate_singleline_edittext, null, false
                        )
                        val mEditText =
                            fieldView.findViewById<TextInputEditText>(R.id.form_add_EDT)
                        val menu_TL =
                            fieldView.findViewById<TextInputLayout>(R.id.form_add_TL)
                        val single_edit_layout: LinearLayout =
                            fieldView.findViewById(R.id.single_edit_layout)


                        menu_TL.visibility = View.VISIBLE
                        single_edit_layout.visibility = View.VISIBLE

                        tkUIFields?.editTextCreation(viewFieldDetails,fieldType,mEditText,menu_TL,"1")

                        parentLayout.addView(fieldView, layoutParams)
                    }

                    // For GeoLocation Type
                    "GeoLocation" -> {
                        val fieldView =
                            mInflater.inflate(R.layout.location_editext_design, null, false)

                        val spinnerLayout: ConstraintLayout = fieldView.findViewById(R.id.location_LAY)
                        val menu_TL: TextInputLayout = fieldView.findViewById(R.id.form_location_LAY)
                        val mEditText:TextInputEditText = fieldView.findViewById(R.id.form_location_EDT)
                        val locationIcon:ImageView = fieldView.findViewById(R.id.location_Icon)

                        // The location helper is told which module and screen the coming geo field
                        // belongs to before it is built.
                        mLocation?.dynamicListViewDetail(mPassObject,"DynamicListView")

                        spinnerLayout.visibility = View.VISIBLE
                        menu_TL.visibility = View.VISIBLE

                        tkUIFields?.geoLocationCreation(viewFieldDetails,fieldType,menu_TL
                            ,mEditText,locationIcon,mFragmentManager,this,mLocation,
                            mMobileView.viewName,"DynamicListView")

                        parentLayout.addView(fieldView, layoutParams)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads every input of every attached filter form into AddFormValue entries and copies value
     * and displayValue onto each aSaveFilterList entry with the same internalName. Entries with no
     * matching input keep their earlier values.
     */
    private fun getFormValue() {
        try {
            mTKHelper.hideKeyboard(requireActivity())
            val childCount = mView!!.findViewById<LinearLayout>(R.id.ll_dynamic_filter)!!
                .childCount
            // The loop below always reads child 0 before checking the bound, so it runs only when
            // at least one form is attached.
            if (childCount > 0) {
                var currentIndex = 0
                val aFormValue = ArrayList<AddFormValue>()

                while (true) {

                    val currentFormIndex = currentIndex++
                    val parentView =
                        mView!!.findViewById<LinearLayout>(R.id.ll_dynamic_filter)?.getChildAt(
                            currentFormIndex
                        )!!

                    getSingleFormValue(parentView, aFormValue, currentFormIndex)

                    if (currentIndex >= childCount) {
                        break
                    }
                }

                // Entries are matched by internal name, so duplicate names in aSaveFilterList all
                // receive the same value.
                for (aeach in aFormValue) {
                    val filterList: ArrayList<CommonSaveValue> = java.util.ArrayList()

                    for (comSaveValue in aSaveFilterList) {
                        if (comSaveValue.internalName == aeach.internalName) {
                            filterList.add(comSaveValue)
                        }
                    }

                    for (saveValue in filterList) {
                        saveValue.value = aeach.value
                        // the chosen list value's or record's name, which a restored filter shows
                        saveValue.displayValue = aeach.displayValue
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads each field view in one attached filter form. Every widget kind whose ID is present and
     * whose view carries a tag has its value written into one AddFormValue through tkUIFields.
     * Filled location fields are also appended to the shared geo tag list.
     */
    private fun getSingleFormValue(parentView : View, aFormValue : ArrayList<AddFormValue>, aChild : Int) {

        try {
            val dynamicLayout = parentView.findViewById(R.id.dynamic_parent_layout) as LinearLayout
            val dCount = dynamicLayout.childCount
            if (dCount > 0) {
                var k = 0
                while (k < dCount){
                    val mainlayout = dynamicLayout.getChildAt(k)
                    val mAddValue = AddFormValue()
                    if (mainlayout.findViewById<View>(R.id.form_add_EDT) != null) {
                        val addEDT: TextInputEditText =
                            mainlayout.findViewById(R.id.form_add_EDT)

                        // checkEditTextTag decides whether the view holds a value to read; views
                        // that fail it leave mAddValue empty.
                        if (mTKHelper.checkEditTextTag(addEDT) && tkUIFields != null) {

                            tkUIFields?.getEditTextTagValue(addEDT, mAddValue, aChild)
                        }
                    }

                    if (mainlayout.findViewById<View>(R.id.form_add_mul_EDT) != null) {
                        val addMULEDT: TextInputEditText =
                            mainlayout.findViewById(R.id.form_add_mul_EDT)

                        if (mTKHelper.checkEditTextTag(addMULEDT) && tkUIFields != null) {

                            tkUIFields?.getMultiTextTagValue(addMULEDT, mAddValue, aChild)
                        }
                    }

                    // spinner
                    if (mainlayout.findViewById<View>(R.id.form_spinner_LAY) != null) {
                        val spinnerLAY: TextInputLayout =
                            mainlayout.findViewById(R.id.form_spinner_LAY)
                        val spinnerEDT: TextInputEditText =
                            mainlayout.findViewById(R.id.form_spinner_EDT)

                        if (mTKHelper.checkEditTextTag(spinnerEDT) && tkUIFields != null) {

                            tkUIFields?.getSpinnerTagValue(spinnerEDT, mAddValue, aChild, spinnerLAY)
                        }
                    }

                    // checkbox
                    if (mainlayout.findViewById<View>(R.id.form_checkbox_layout) != null) {
                        val checkboxLAY: LinearLayout =
                            mainlayout.findViewById(R.id.form_checkbox_layout)
                        val checkboxCC: AppCompatCheckBox =
                            mainlayout.findViewById(R.id.form_checkbox)

                        if (mTKHelper.checkEditTextTag(checkboxLAY) && tkUIFields != null) {

                            tkUIFields?.getCheckBoxTagValue(checkboxLAY, mAddValue, aChild, checkboxCC)
                        }
                    }

                    // Switch
                    if (mainlayout.findViewById<View>(R.id.form_SwitchCompat_layout) != null) {
                        val switchCC: SwitchCompat = mainlayout.findViewById(R.id.form_switch)
                        val switchLAY: LinearLayout =
                            mainlayout.findViewById(R.id.form_SwitchCompat_layout)

                        if (mTKHelper.checkEditTextTag(switchLAY) && tkUIFields != null) {

                            tkUIFields?.getSwitchTagValue(switchLAY, mAddValue, aChild, switchCC)
                        }
                    }

                    // Radio
                    if (mainlayout.findViewById<View>(R.id.form_RadioGroup_layout) != null) {

                        val mRadioGroup: RadioGroup = mainlayout.findViewById(R.id.form_radio_group)
                        val mRadioLayLin: LinearLayout =
                            mainlayout.findViewById(R.id.form_RadioGroup_layout)

                        if (mTKHelper.checkEditTextTag(mRadioLayLin) && tkUIFields != null) {
                            tkUIFields?.getRadioGroupTagValue(mRadioLayLin, mRadioGroup, mAddValue, aChild)
                        }
                    }

                    if (mainlayout.findViewById<View>(R.id.form_location_LAY) != null) {
                        val addEDT: TextInputEditText =
                            mainlayout.findViewById(R.id.form_location_EDT)

                        if (mTKHelper.checkEditTextTag(addEDT)) {

                            val geoLocationTag = tkUIFields?.getGeoLocationEditTextTagValue(addEDT, mAddValue, aChild)!!

                            // Only location tags with a value are added. The list is not cleared
                            // here, so the search button clears it before calling getFormValue.
                            if (geoLocationTag.mValue != "" && !geoLocationTag.mValue.isNullOrEmpty()) {
                                TKDynamicTabController.mGeoLocationFieldFilterDynamicList.add(geoLocationTag)
                            }
                        }
                    }

                    // An entry is added for every field view, even when no input in it was read.
                    aFormValue.add(mAddValue)
                    k += 1
                }
            }
        } catch (ae: Exception) {
            ae.printStackTrace()
        }
    }

    private fun clearAll() {
        // The shared geo tags are cleared too, so that later pages and maps are no longer narrowed
        // by location.
        TKDynamicTabController.mGeoLocationFieldFilterDynamicList.clear()
        val mActivity = requireActivity()
        mTKHelper.hideKeyboard(mActivity)

        // region FILTER FORM
        val mainFormLay: LinearLayout = mView!!.findViewById(R.id.ll_dynamic_filter)

        val formChildCount = mainFormLay.childCount

        if(formChildCount > 0){
            for (i in 0 until formChildCount) {
                val child = mView!!.findViewById<LinearLayout>(R.id.ll_dynamic_filter)?.getChildAt(i)
                setSingleFormValue(child!!)
            }
        }
        // endregion
    }

    /**
     * Blanks every input in one filter form: tag values become empty, text is cleared, checkboxes,
     * switches and radio buttons are unchecked, and locations reset to 0.0,0.0. Inputs without a
     * tag are left as they are.
     */
    private fun setSingleFormValue(parentView : View){
        try{
            val mainParentLay: LinearLayout = parentView.findViewById(R.id.dynamic_parent_layout)
            val mainChildCount = mainParentLay.childCount

            if(mainChildCount > 0){
                for (k in 0 until mainChildCount) {

                    val mainLayout: View = mainParentLay.getChildAt(k)

                    //region Common EditText
                    if(mainLayout.findViewById<View>(R.id.form_add_EDT) != null) {
                        val commonEditText:TextInputEditText = mainLayout.findViewById(R.id.form_add_EDT)

                        if(commonEditText.tag != null){
                            val tag: FormTag = commonEditText.tag as FormTag

                            tag.mValue = ""

                            commonEditText.tag = tag
                            commonEditText.setText("")
                        }
                    }
                    //endregion

                    // region CommonMultiLine
                    if(mainLayout.findViewById<View>(R.id.form_add_mul_EDT) != null) {
                        val commonEditText:TextInputEditText = mainLayout.findViewById(R.id.form_add_mul_EDT)

                        if(commonEditText.tag != null){
                            val tag: FormTag = commonEditText.tag as FormTag

                            tag.mValue = ""

                            commonEditText.tag = tag
                            commonEditText.setText("")
                        }
                    }
                    // endregion

                    // region Spinner
                    if(mainLayout.findViewById<View>(R.id.form_spinner_LAY) != null) {
                        val spinnerLayEDT:TextInputLayout = mainLayout.findViewById(R.id.form_spinner_LAY)
                        val spinnerEDT:TextInputEditText = mainLayout.findViewById(R.id.form_spinner_EDT)

                        if(spinnerEDT.tag != null){
                            val tag: FormTag = spinnerEDT.tag as FormTag

                            tag.mValue = ""

                            spinnerEDT.tag = tag
                            spinnerEDT.setText("")

                            // A multi-select lookup stores its picks on the layout tag as a list,
                            // so the tag is reset to an empty list; single choices reset it to an
                            // empty string.
                            if (tag.multiSelect == "1") {
                                if (spinnerLayEDT.tag != null) {
                                    spinnerLayEDT.tag = arrayListOf<String>()
                                } else spinnerLayEDT.tag = ""

                            } else {
                                if (spinnerLayEDT.tag != null) {
                                    spinnerLayEDT.tag = ""
                                } else spinnerLayEDT.tag = ""
                            }
                        }
                    }
                    // endregion

                    // region Checkbox
                    if(mainLayout.findViewById<View>(R.id.form_checkbox_layout) != null) {
                        val checkboxLay:LinearLayout = mainLayout.findViewById(R.id.form_checkbox_layout)
                        val checkboxEDT:AppCompatCheckBox = mainLayout.findViewById(R.id.form_checkbox)

                        if(checkboxLay.tag != null){
                            val tag: FormTag = checkboxLay.tag as FormTag

                            tag.mValue = ""

                            checkboxLay.tag = tag
                            checkboxEDT.isChecked = false
                        }
                    }
                    // endregion

                    // region Switch
                    if(mainLayout.findViewById<View>(R.id.form_SwitchCompat_layout) != null) {
                        val switchLay:LinearLayout = mainLayout.findViewById(R.id.form_SwitchCompat_layout)
                        val switchEDT:SwitchCompat = mainLayout.findViewById(R.id.form_switch)

                        if(switchLay.tag != null){
                            val tag: FormTag = switchLay.tag as FormTag

                            tag.mValue = ""

                            switchLay.tag = tag
                            switchEDT.isChecked = false
                        }
                    }
                    // endregion

                    // region RadioGroup
                    if(mainLayout.findViewById<View>(R.id.form_RadioGroup_layout) != null) {
                        val radioLay:LinearLayout = mainLayout.findViewById(R.id.form_RadioGroup_layout)
                        val radioGroupEDT:RadioGroup = mainLayout.findViewById(R.id.form_radio_group)

                        if(radioLay.tag != null){
                            val tag: FormTag = radioLay.tag as FormTag

                            tag.mValue = ""

                            radioLay.tag = tag

                            // Every RadioButton child is unchecked; other child views are skipped.
                            val radioCount = radioGroupEDT.childCount

                            var i = 0
                            if (radioCount > 0) {
                                while (i < radioCount) {
                                    val radioButton = radioGroupEDT.getChildAt(i)
                                    if (radioButton is RadioButton) {
                                        radioButton.isChecked = false
                                        if (i == i) {
                                            radioButton.isChecked
                                        }
                                    }
                                    i += 1
                                }
                            }
                        }
                    }
                    // endregion

                    // region Location
                    if(mainLayout.findViewById<View>(R.id.form_location_LAY) != null) {
                        val commonEditText:TextInputEditText = mainLayout.findViewById(R.id.form_location_EDT)

                        if(commonEditText.tag != null){
                            val tag: FormTag = commonEditText.tag as FormTag

                            tag.mValue = ""
                            tag.mLat = 0.0
                            tag.mLong = 0.0

                            commonEditText.tag = tag
                            commonEditText.setText("")
                        }
                    }
                    //endregion
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun taskModule() {

        // Any non-null task module ID marks this module as a task module.
        val taskStatusID = mDBHelper.getTaskModule("Module", mPassObject.moduleID!!)
        if (taskStatusID != null) {
            isTask = true
        }

    }

    private fun setOffset(aPage: Int) {
        mOffset = aPage
    }

    private fun getOffSet(): Int {
        return mOffset
    }

    /**
     * Marks each flat-list row with is_HighLight_ set to "1" or "0" according to the
     * trigger-builder filter mFilterID. The rows are changed in place, so the adapter sees the
     * marks without being rebuilt.
     */
    private fun CheckFilterCondtion_View() {
        try {

            var moduleName = mPassObject.internalName
            if (moduleName == null) {
                moduleName = ""
            }
            // The module name goes into the shared DBCommonValues object before the filter is
            // evaluated.
            DBCommonValues.mModule_Name =  moduleName

            val keyID = moduleName + "ID"

            if(dynamicList != null && dynamicList!!.isNotEmpty()) {

                var index = 0
                while (index < dynamicList!!.size) {

                    // The original row is handed to setViewItemValue before the check, and a copy
                    // is evaluated.
                    mFilterFunction.setViewItemValue(dynamicList!![index])

                    val mapData = LinkedHashMap<String, String>(dynamicList!![index])

                    // The evaluated copy never receives the mark; it is written onto the original
                    // row below.
                    val isOk = mFilterFunction.getFilterSubgridItem(mFilterID, moduleName, mapData)

                    if(isOk){
                        dynamicList!![index].put("is_HighLight_", "1")
                    } else {
                        dynamicList!![index].put("is_HighLight_", "0")
                    }
                    index += 1
                }
            }
        } catch (ae: Exception) {
            ae.printStackTrace()
        }
    }

    private fun CheckFilterCondtion_ExpandListView() {
        try {
            var moduleName = mPassObject.internalName
            if (moduleName == null) {
                moduleName = ""
            }

            // Same marking as for the flat list, applied to every row of every group in place.
            if(dynamicSubList != null && dynamicSubList!!.isNotEmpty()) {
                dynamicSubList!!.forEach { key, headerList ->
                    if(headerList.isNotEmpty()){
                        headerList.forEach { mItem ->
                            val isOk = mFilterFunction.getFilterSubgridItem(mFilterID, moduleName, mItem)

                            if(isOk){
                                mItem.put("is_HighLight_", "1")
                            } else {
                                mItem.put("is_HighLight_", "0")
                            }
                        }
                    }
                }
            }
        } catch (ae: Exception) {
            ae.printStackTrace()
        }
    }

    //region ActionColor

    private fun GetActionColorView() {
        // Sets the shared highlight colour from the tab's ViewOnLoad actions of type
        // HighlightColour: actionValue2 when the action saves on ViewOnly or ViewandSubgrid, and
        // empty otherwise. The last matching action wins, and with no such action the previous
        // colour stays.
        try {
            val mMobileViewTabID = mobileViewListList.get(0).mobileViewTabID

            val mMobileViewTabIDz = mMobileViewTabID ?: ""

            val mMobileViewTabName = mMobileView.mobileViewID
            val mMobileViewTabNamez = mMobileViewTabName ?: ""

            val mActionListAdapterView = mActionBuilder.checkActionBuilderView(
                mMobileViewTabIDz,
                mMobileViewTabNamez
            )

            if (mActionListAdapterView != null && mActionListAdapterView.isNotEmpty()) {
                for (actionObject in mActionListAdapterView) {

                    val triggetID = actionObject.triggerOnTypeInternalName
                    val mObjectActionName = actionObject.triggerActionInternalName

                    if (triggetID == "ViewOnLoad" && mObjectActionName == "HighlightColour") {

                        if (actionObject.saveOnFieldInternalName == "ViewOnly" || actionObject.saveOnFieldInternalName == "ViewandSubgrid") {
                            DBCommonValues.mActionColor_Code = actionObject.actionValue2 ?: ""
                        } else DBCommonValues.mActionColor_Code = ""

                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //endregion
    //Data Declaration
    var mAttachFile: TKAttachFile? = null
    private var mFilterList = ArrayList<FormTag>()
    private lateinit var mLoadAsync: TKLoadAsync
    private lateinit var mModule: Module
    private var mNextModule = Module()
    private var mGeoLatLanList = ArrayList<GeoLocation>()
    private fun getGeoLocationList() {
        // Builds map markers from the flat list: for each view field that getLocationFieldDetails
        // names as a location column, every row with a non-empty value becomes one marker. The
        // title is the row's <Module>Name, or the last name seen when the row lacks one.
        mGeoLatLanCustomList = ArrayList()
        val primaryNameField: String = mPassObject?.internalName + "Name"
        val mMobileList: ArrayList<MobileViewListField>
        val mGeoLocationFieldFilterList: ArrayList<String> = ArrayList()
        mMobileList = mDBHelper.getMobileViewListField("MobileViewListField", mobileViewListList[0].mobileViewListID!!)
        for (i in mMobileList) {
            val mLocationInternalName: String = mDBHelper.getLocationFieldDetails(i.fieldID?:"")
            if (mLocationInternalName.length > 0) {
                mGeoLocationFieldFilterList.add(mLocationInternalName)
            }
        }
        try {
            if (dynamicList != null) {
                if (!dynamicList.isNullOrEmpty()) {
                    if (mMobileList.isNotEmpty()) {
                        var geoName = ""
                        for (geoFilter in mGeoLocationFieldFilterList) {
                            try {
                                // getValue throws for a row without the column; the inner catch
                                // then skips the rest of that column, and the other columns still
                                // run.
                                val geoTypeInfoList = dynamicList.filter {
                                    it.getValue(geoFilter).isNotEmpty()
                                }
                                for (geoInfo in geoTypeInfoList) {
                                    var mLatitude = ""
                                    val primaryName: String
                                    if (geoInfo.containsKey(primaryNameField)) {
                                        primaryName = geoInfo[primaryNameField]?:""
                                        geoName = primaryName
                                    }
                                    mLatitude = geoInfo.getValue(geoFilter)
                                    // The value is read as "latitude,longitude": "12.5,77.1" gives
                                    // 12.5 and 77.1. A value without a comma throws at index 1 and
                                    // is handled by the same catch.
                                    val geoValue: List<String> = mLatitude.split(",")
                                    val mGeoLocation = MapViewMarker()
                                    mGeoLocation.mLatitude = geoValue[0]
                                    mGeoLocation.mLongitude = geoValue[1]
                                    mGeoLocation.mTitle = geoName
                                    mGeoLatLanCustomList.add(mGeoLocation)
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    private fun getGeoLocationListExpand() {
        try{
            // Same marker building over every group's rows. One try covers the whole walk, so the
            // first bad value stops all remaining groups.
            mGeoLatLanCustomList = ArrayList()
            val primaryNameField: String = mPassObject?.internalName + "Name"
            val mMobileList: ArrayList<MobileViewListField>
            val mGeoLocationFieldFilterList: ArrayList<String> = ArrayList()
            mMobileList = mDBHelper.getMobileViewListField(
                "MobileViewListField",
                mobileViewListList[0].mobileViewListID!!
            )
            for (i in mMobileList) {
                val mLocationInternalName: String = mDBHelper.getLocationFieldDetails(i.fieldID?:"")
                if (mLocationInternalName.length > 0) {
                    mGeoLocationFieldFilterList.add(mLocationInternalName)
                }
            }

            // geoName carries over between groups, so a row without a name takes the last name
            // seen anywhere.
            var geoName = ""
            for((key, values) in dynamicSubList){
                if(values.size > 0 && mGeoLocationFieldFilterList.isNotEmpty()){


                    for (geoFilter in mGeoLocationFieldFilterList){
                        val geoTypeInfoList = values.filter {
                            it.getValue(geoFilter).isNotEmpty()
                        }

                        for (geoInfo in geoTypeInfoList) {

                            var mLatitude = ""
                            val primaryName: String
                            if (geoInfo.containsKey(primaryNameField)) {
                                primaryName = geoInfo[primaryNameField]?:""
                                geoName = primaryName
                            }

                            mLatitude = geoInfo.getValue(geoFilter)
                            val geoValue: List<String> = mLatitude.split(",")
                            val mGeoLocation = MapViewMarker()
                            mGeoLocation.mLatitude = geoValue[0]
                            mGeoLocation.mLongitude = geoValue[1]
                            mGeoLocation.mTitle = geoName
                            mGeoLatLanCustomList.add(mGeoLocation)
                        }

                    }
                }

            }

        }
        catch (e:Exception){
            e.printStackTrace()
        }

    }

    // Keeps in each group only the rows whose geo location is near one of the filter tags.
    private fun getNearestLocationExpandList(
        mGeoLocationFieldFilterList: ArrayList<FormTag>,
        aMobileViewListFields: ArrayList<MobileViewListField>
    ){

        // Any exception leaves the groups narrowed up to that point.
        try{

            for (headId in dynamicSubList.keys){
                if(dynamicSubList[headId]!!.isNotEmpty()){
                    // Each tag rebuilds the group from what the previous tag left, so with two
                    // tags a row must pass both.
                    for (formTag in mGeoLocationFieldFilterList) {
                        val dynamicList: java.util.ArrayList<java.util.LinkedHashMap<String, String>> =
                            java.util.ArrayList()


                        // The HashSet removes rows with identical content but does not keep their
                        // order.
                        var uniqueDynamicData:HashSet<LinkedHashMap<String,String>> = HashSet()

                        for (mapField in dynamicSubList[headId]!!) {
                            fields@ for ((internalName, fieldValue) in mapField) {
                                // Each column of each row costs one field lookup to find whether
                                // it is the tag's field.
                                val fieldDetails = mDBHelper.getFieldDetailsByInternalNameModuleID(
                                    "Field",
                                    internalName, mPassObject.moduleID ?: ""
                                )
                                if (fieldDetails.fieldID == formTag.fieldID) {
                                    // The tag's field must also be one of the list's view fields
                                    // to be checked.
                                    var mMobileList = aMobileViewListFields.filter { return@filter it.fieldID == fieldDetails.fieldID }
                                    for (mobile in mMobileList) {
                                        if (mDBHelper.getFieldSubTypDetails(
                                                "FieldSubType",
                                                fieldDetails.fieldSubTypeID!!,
                                                fieldDetails.fieldTypeID!!
                                            ).internalName == "GeoLocation" && fieldValue.length > 0
                                        ) {
                                            val singleControlValue: List<String> =
                                                fieldValue.split(",")
                                            val latitude = singleControlValue[0]
                                            val longitude = singleControlValue[1]
                                            val isNearestValue = mTKHelper.getNearestLocation(
                                                mGeoLocationFieldFilterList,
                                                latitude,
                                                longitude,
                                                formTag
                                            )
                                            if (isNearestValue) {
                                                dynamicList.add(mapField)
                                                // Once a row is near, its remaining columns are
                                                // skipped so it is added only once per tag.
                                                break@fields
                                            }
                                        }
                                    }
                                }

                            }
                        }

                        // The group's own list is cleared and refilled, so the adapter's reference
                        // to it stays valid.
                        dynamicSubList[headId]!!.clear()

                        uniqueDynamicData!!.addAll(dynamicList)
                        val uniqueDynamicDataList: java.util.ArrayList<java.util.LinkedHashMap<String, String>> =
                            java.util.ArrayList(uniqueDynamicData)
                        dynamicSubList[headId]!!.addAll(uniqueDynamicDataList)
                    }

                }
            }
        }
        catch (ex:java.lang.Exception){
            ex.printStackTrace()
        }

    }

    // Returns the rows of aNextList whose geo location is near one of the filter tags, without duplicates.
    private fun getNearestLocationSimple(
        aGeoLocationFieldFilterList: java.util.ArrayList<FormTag>,
        aMobileViewListFields: java.util.ArrayList<MobileViewListField>,
        aNextList: java.util.ArrayList<HashMap<String, String>>
    ): ArrayList<HashMap<String, String>> {
        // The local dynamicList hides the field; the rows come from aNextList and the field is not
        // changed here.
        val dynamicList: java.util.ArrayList<java.util.HashMap<String, String>> = ArrayList()
        var uniqueDynamicData:HashSet<HashMap<String,String>> = HashSet()
        try {


            // Tags form the outer loop, so a row near two tags is added twice and then merged by
            // the HashSet below.
            for (formTag in aGeoLocationFieldFilterList) {
                for (mapField in aNextList) {
                    fields@ for ((internalName, fieldValue) in mapField) {
                        val fieldDetails = mDBHelper.getFieldDetailsByInternalNameModuleID(
                            "Field",
                            internalName, mPassObject.moduleID ?: ""
                        )
                        if (fieldDetails.fieldID == formTag.fieldID) {
                            // The tag's field must be among the list's view fields and have the
                            // GeoLocation subtype.
                            for (mobile in aMobileViewListFields.indices) {
                                if (aMobileViewListFields[mobile].fieldID == fieldDetails.fieldID) {
                                    if (mDBHelper.getFieldSubTypDetails(
                                            "FieldSubType",
                                            fieldDetails.fieldSubTypeID!!,
                                            fieldDetails.fieldTypeID!!
                                        ).internalName == "GeoLocation" && fieldValue.length > 0
                                    ) {
                                        val singleControlValue: Array<String> =
                                            fieldValue.split(",").toTypedArray()
                                        val latitude = singleControlValue[0]
                                        val longitude = singleControlValue[1]
                                        val isNearestValue = mTKHelper.getNearestLocation(
                                            aGeoLocationFieldFilterList,
                                            latitude,
                                            longitude,
                                            formTag
                                        )
                                        if (isNearestValue) {
                                            dynamicList.add(mapField)
                                            break@fields
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        // The result order follows the HashSet, not the query order, and rows with identical
        // content appear once.
        uniqueDynamicData!!.addAll(dynamicList)
        return ArrayList(uniqueDynamicData)
    }

    /**
     * Called with a place chosen on the map; it visits every attached filter form and fills the
     * location inputs whose tag matches the map's field.
     */
    fun setLocationEntry(aMapPassData: MapPassData) {

        try{
            for (mIndex in 0 until (mView!!.findViewById(R.id.ll_dynamic_filter) as LinearLayout).childCount){
                setSingleMapFormValue((mView!!.findViewById(R.id.ll_dynamic_filter) as LinearLayout).getChildAt(mIndex), mIndex, aMapPassData = aMapPassData);
            }
        }
        catch (ex:Exception){
            ex.printStackTrace()
        }

    }
    private fun setSingleMapFormValue(parentView: View?, aChild: Int, aMapPassData:MapPassData) {
        try {
            // The lookup uses the same nesting the filter forms were built with; a form without
            // dynamic_parent_layout throws and is only printed.
            val mParentLayout: LinearLayout = parentView!!.findViewById(R.id.dynamic_parent_layout)
            for (mIndex in 0 until mParentLayout.childCount) {
                val childView: View = mParentLayout.getChildAt(mIndex)
                var mTextInputLay: TextInputLayout? = null
                var mTextInputEDT: TextInputEditText? = null
                var mLocationIcon: ImageView? = null
                if (childView.findViewById<View>(R.id.form_location_LAY) != null) {
                    mTextInputLay = childView.findViewById(R.id.form_location_LAY);
                    mTextInputEDT = childView.findViewById(R.id.form_location_EDT);
                    mLocationIcon = childView.findViewById(R.id.location_Icon);
                }
                // Only children with a location layout and EditText are filled; other inputs are
                // skipped.
                if(mTextInputLay != null && mTextInputEDT != null){
                    setLocationTagValue(mTextInputEDT,mTextInputLay,aMapPassData,mLocationIcon);
                }

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun setLocationTagValue(
        aLocationEDT: TextInputEditText,
        aLocationEditLAY: TextInputLayout,
        aMapPassData:MapPassData,
        aLocationIcon: ImageView?
    ) {
        try {
            // Inputs without a FormTag and results not coming from the map are ignored.
            if(aLocationEDT.tag !=  null){
                var tag: FormTag = aLocationEDT.getTag() as FormTag
                if(aMapPassData.isFromMap){
                    var internalName:String = if (aMapPassData.mField != null) aMapPassData.mField!!.internalName ?: "" else "";
                    var mLatitude = aMapPassData.mLatitude;
                    var mLongitude = aMapPassData.mlongitude;

                    // The map's field internal name must equal the input's tag, so only that one
                    // location input changes.
                    if(tag.internalName == internalName){
                        // Non-numeric coordinates throw NumberFormatException before any view
                        // changes, and the catch leaves the input untouched.
                        tag.mLat = mLatitude.toDouble();
                        tag.mLong = mLongitude.toDouble();
                        aLocationEDT.setText("${mLatitude},${mLongitude}");
                        // The same "lat,long" text goes on the EditText and on the layout tag.
                        aLocationEditLAY.setTag("${mLatitude},${mLongitude}");
                        mTKHelper.setLocationIconColor(mContext,aLocationIcon!!);
                        mTKHelper.setGeoLocationIconInForm(mContext,tag.aIsShowCoordinateValues?:"",aLocationEDT);
                    }
                }

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun refreshAdapter() {
        // The simple adapter takes priority; the expandable adapter is refreshed only when there
        // is no simple one.
        Log.e("Refresh adapter" ,"Adapter");
        if (mSimpleListAdapter != null) {
            mSimpleListAdapter!!.notifyDataSetChanged()
        } else if (mExpandListAdapter != null) {
            mExpandListAdapter!!.notifyDataSetChanged()
        }

    }

    private fun setSelectBatchIndividual(aSelectedType: String, aSelectedAll: Boolean) {
        // Selection changes go to the simple adapter first and to the expandable one only when no
        // simple adapter exists.
        if (mSimpleListAdapter != null) {
            mSimpleListAdapter!!.updateSelectBatchIndividual(aSelectedType, aSelectedAll)
        } else if (mExpandListAdapter != null) {
            mExpandListAdapter!!.updateSelectBatchIndividual(aSelectedType, aSelectedAll)
        }
    }

    override fun setRefreshList(aSelect: Boolean, mSelectedType: Int, aModuleInternalName: String, aTKBatchProcess: TKBatchProcess) {
        // A new BatchProcess is built for every request and runs the chosen action on the selected
        // type.
        val mBatchProcess:BatchProcess = BatchProcess(mContext, mDBHelper, mFilterFunction, this@TKDynamicList, mPassObject, mMobileView.mobileViewID, mFragmentManager)
        mBatchProcess.setBatchProcess(mSelectedType,aModuleInternalName,aTKBatchProcess)
    }
    override fun setIndividualBatchListener(aSelectedType: String, aSelectedAll: Boolean) {
        // Selection requests from the batch bar go straight to the list adapters.
        setSelectBatchIndividual(aSelectedType, aSelectedAll)
    }

    /**
     * Second half of a flat-list load. doInBackground removes hidden rows; onPostExecute builds
     * the RecyclerView, narrows the rows by geo tags, sets the empty or list view, and in scanner
     * mode opens or shows the rows whose scanner field contains the scanned text.
     */
    @SuppressLint("StaticFieldLeak")
    inner class DynamicListAsyncTask(
        val aSubgridFieldList: ArrayList<SubgridView>,
        val search: Boolean,
        val isScannen: Boolean = false,
        val aScannerFiledInternalName: String = "",
        val aScannenValue: String = ""
    ) :
        CoRoutineAsyncTask<Int?, Int?, String?>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg values: Int?): String? {
            // dynamicList is replaced by the filtered result, and the adapter built in
            // onPostExecute wraps this new object.
            dynamicList = mFilterFunction.checkHiddenData(
                mMobileView.associatedMobileFormID,
                dynamicList,
                mPassObject.internalName + "ID",
                mFilterFunction,
                mPassObject.internalName!!,
                mActionBuilder
            )
            // "DATA" is the only value onPostExecute acts on.
            return "DATA"
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (result == "DATA") {
                // Paging restarts with the freshly loaded first page.
                setOffset(0)
                // The adapter is built before the geo narrowing; the clear and addAll below keep
                // the same list object so the adapter sees them.
                setupRecyclerView(aSubgridFieldList)


                // Geo tags from the search narrow the first page the same way loadNextDataFromApi
                // narrows later pages.
                if (!TKDynamicTabController.mGeoLocationFieldFilterDynamicList.isNullOrEmpty()) {
                    try {
                        val mobileViewListField = mDBHelper.getMobileViewListField(
                            "MobileViewListField",
                            mobileViewListList.get(0).mobileViewListID!!
                        )
                        val mSortedAddresslist = getNearestLocationSimple(
                            TKDynamicTabController.mGeoLocationFieldFilterDynamicList,
                            mobileViewListField, dynamicList
                        )
                        dynamicList.clear()
                        dynamicList.addAll(mSortedAddresslist)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // The empty branch below also hides the filter panel and clears mSearchBool, so
                // onResume does not reopen it.
                if (dynamicList != null && dynamicList.isNotEmpty()) {

                    mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.visibility = View.GONE

                    mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)?.visibility = View.GONE

                    mContactList?.visibility = View.VISIBLE
                    mBusinessList?.visibility = View.GONE
                    val mTxtView: AppCompatTextView = mView!!.findViewById(R.id.no_data_found)
                    mTxtView.visibility = View.GONE
                    val mTxtlayout: RelativeLayout = mView!!.findViewById(R.id.no_data_found_layout)
                    mTxtlayout.visibility = View.GONE
                } else {

                    val mTxtView: AppCompatTextView? = mView!!.findViewById(R.id.no_Contact_data_found)
                    mTxtView?.text = mTKHelper.showText(mPassObject.moduleName!!)
                    mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.visibility = View.VISIBLE

                    mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)?.visibility = View.VISIBLE
                    mContactList?.visibility = View.GONE
                    mBusinessList?.visibility = View.GONE
                    val mTxtView1: AppCompatTextView = mView!!.findViewById(R.id.no_data_found)
                    mTxtView1.visibility = View.GONE
                    val mTxtlayout: RelativeLayout = mView!!.findViewById(R.id.no_data_found_layout)
                    mTxtlayout.visibility = View.GONE
                    // After an empty search the toolbar search icon stays visible; otherwise it is
                    // hidden.
                    if (search) {
                        TKDynamicTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.VISIBLE
                    } else {
                        TKDynamicTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                    }
                    val rlFilterLayout: RelativeLayout = mView!!.findViewById(R.id.rl_filter)
                    rlFilterLayout.visibility = View.GONE
                    mSearchBool = false
                }
                // One match opens its edit form at once; several matches replace the adapter rows
                // and dynamicList; none shows the no-data view. The clear button is shown in every
                // case so the scan filter can be removed.
                if (isScannen) {
                    if (dynamicList.size > 0) {
                        // The match is case-insensitive and by containment. getValue throws when a
                        // row lacks the scanner column, and nothing here catches it.
                        val mSelectedPresent = dynamicList.filter {
                            it.getValue(aScannerFiledInternalName).contains(
                                aScannenValue,
                                true
                            )
                        }
                        if (mSelectedPresent.size > 0) {
                            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.visibility = View.GONE

                            mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)?.visibility = View.GONE

                            mContactList?.visibility = View.VISIBLE
                            mBusinessList?.visibility = View.GONE
                            val mTxtView: AppCompatTextView = mView!!.findViewById(R.id.no_data_found)
                            mTxtView.visibility = View.GONE
                            val mTxtLayout: RelativeLayout = mView!!.findViewById(R.id.no_data_found_layout)
                            mTxtLayout.visibility = View.GONE
                            // A single match goes straight to the edit form, with the click
                            // throttle still applied.
                            if (mSelectedPresent.size == 1) {
                                callEditFragment(dynamicList = mSelectedPresent as ArrayList<HashMap<String, String>>)
                            } else {
                                mSimpleListAdapter?.update(mSelectedPresent as ArrayList<HashMap<String, String>>)
                            }
                            mView!!.findViewById<ImageView>(R.id.clear_scanner_IMG_Btn).visibility =
                                View.VISIBLE
                            dynamicList.clear()
                            dynamicList.addAll(mSelectedPresent)
                        } else {
                            mView!!.findViewById<ImageView>(R.id.clear_scanner_IMG_Btn).visibility =
                                View.VISIBLE
                            val mTextView = mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                            mTextView?.text = mTKHelper.showText(mPassObject.moduleName!!)
                            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)?.visibility = View.VISIBLE

                            mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)?.visibility = View.VISIBLE

                            mContactList?.visibility = View.GONE
                            mBusinessList?.visibility = View.GONE
                            val mTxtView: AppCompatTextView = mView!!.findViewById(R.id.no_data_found)
                            mTxtView.visibility = View.GONE
                            val mTxtLayout: RelativeLayout = mView!!.findViewById(R.id.no_data_found_layout)
                            mTxtLayout.visibility = View.GONE
                        }
                    }
                } else {
                    // Outside scanner mode the adapter gets the narrowed rows.
                    mSimpleListAdapter?.update(dynamicList)
                }
                // The task is marked cancelled once its work has finished.
                dynamicListAsyncTask.cancel(false)
            }
        }


    }


    /**
     * Background load for the grouped list. onPreExecute gives fresh holders, doInBackground fills
     * them through getMobileViewGroup, and onPostExecute sorts the headings, appends
     * Uncategorized, narrows by geo tags, sets the adapter or opens a single scanned record, and
     * applies the collapse setting.
     */
    inner class DynamicExpandListAsyncTask(val mobileViewListGroupList: ArrayList<MobileViewListGroup>,
                                           val moduleObj: Module,
                                           val isSearch: Boolean,
                                           val aSubgridFieldList: ArrayList<SubgridView>,
                                           val isScannen: Boolean,
                                           val aScannerFiledInternalName: String,
                                           val aScannenValue: String) :
        CoRoutineAsyncTask<Int?, Int?, String?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            // New holders are filled in the background, so the adapter on screen keeps its own data
            dynamicGroupList = ArrayList()
            dynamicSubList = LinkedHashMap()
        }

        /**
         * Every query for the grouped list runs here, off the main thread, writing into the
         * holders created in onPreExecute.
         */
        override fun doInBackground(vararg values: Int?): String {
            getMobileViewGroup(
                mobileViewListGroupList, moduleObj,
                isSearch, aSubgridFieldList,
                isScannen, aScannerFiledInternalName,
                aScannenValue
            )
            return "DATA"

        }

        /**
         * Only the "DATA" result is handled; everything below runs on the main thread and touches
         * views.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if ("DATA" == result) {
                // The TreeMap orders headings by plain string comparison, so upper-case letters
                // sort before lower-case: "beta", "Alpha", "Zed" become "Alpha", "Zed", "beta".
                val treeMap = TreeMap<String, ArrayList<LinkedHashMap<String, String>>>(dynamicSubList)
                dynamicSubList.clear()
                // Refilling the same map object keeps references to it valid while the order
                // changes.
                val sortedHashMap = LinkedHashMap(treeMap)
                if (!sortedHashMap.isNullOrEmpty()) {
                    dynamicSubList.putAll(LinkedHashMap(treeMap))
                }
                // Uncategorized is added after sorting, so it comes last; if a heading with that
                // name already exists, its rows are replaced and it keeps its sorted position.
                if (aUnCAtArray.isNotEmpty()) {
                    dynamicSubList["Uncategorized"] = ArrayList(aUnCAtArray)
                }
                val mGeoLocationFieldFilterDynamicList =
                    TKDynamicTabController.mGeoLocationFieldFilterDynamicList
                // The groups are narrowed by the same geo tags the flat list uses.
                if (!mGeoLocationFieldFilterDynamicList.isNullOrEmpty()) {
                    try {
                        val aMobileViewListFields =
                            mDBHelper.getMobileViewListField(
                                "MobileViewListField",
                                mobileViewListList[0].mobileViewListID!!
                            )
                        getNearestLocationExpandList(
                            TKDynamicTabController.mGeoLocationFieldFilterDynamicList,
                            aMobileViewListFields
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // The adapter and scanner handling run only on API level 24 (N) or higher.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (isScannen) {
                        // Scanner mode counts headings, not rows: one heading opens the edit form
                        // for that group's first row, and more headings keep the list on screen
                        // with the clear button.
                        if (dynamicSubList.size > 0) {
                            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                                ?.visibility=
                                View.GONE
                            mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)
                                ?.visibility=
                                View.GONE
                            mContactList?.visibility = View.VISIBLE
                            mBusinessList?.visibility = View.GONE
                            mView!!.findViewById<AppCompatTextView>(R.id.no_data_found)!!.visibility =
                                View.GONE
                            mView!!.findViewById<RelativeLayout>(R.id.no_data_found_layout)!!.visibility =
                                View.GONE
                            if (dynamicSubList.size == 1) {
                                callEditFragment(dynamicSubList)
                            } else {
                                mView!!.findViewById<ImageView>(R.id.clear_scanner_IMG_Btn).visibility =
                                    View.VISIBLE
                            }
                            // setDynamicListAdapter then shows the grouped list and hides the flat
                            // one, overriding the visibility set just above.
                            setDynamicListAdapter(isSearch)
                            mView!!.findViewById<ImageView>(R.id.clear_scanner_IMG_Btn).visibility =
                                View.VISIBLE
                        } else {
                            mView!!.findViewById<ImageView>(R.id.clear_scanner_IMG_Btn).visibility =
                                View.VISIBLE
                            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                                ?.text = mTKHelper.showText(mPassObject.moduleName!!)
                            mView!!.findViewById<AppCompatTextView>(R.id.no_Contact_data_found)
                                ?.visibility=
                                View.VISIBLE
                            mView!!.findViewById<RelativeLayout>(R.id.no_Contact_data_found_layout)
                                                          ?.visibility=
                                View.VISIBLE
                            mContactList?.visibility = View.GONE
                            mBusinessList?.visibility = View.GONE
                            mView!!.findViewById<AppCompatTextView>(R.id.no_data_found)!!
                                .visibility =
                                View.GONE
                            mView!!.findViewById<RelativeLayout>(R.id.no_data_found_layout)!!.visibility =
                                View.GONE
                        }
                    } else {
                        setDynamicListAdapter(isSearch)
                    }
                }
                // Applied after the adapter is set, since expanding needs its group count.
                setGroupCollapse(mobileViewListGroupList)
                // The task is marked cancelled once its work has finished.
                dynamicExpandListAsyncTask.cancel(false)
            }
        }
    }

    companion object {
        /**
         * Shared by every instance of this fragment. The batch arrows and searchOption replace it
         * with an empty list whenever the selection is cleared.
         */
        var mBatchContactList = ArrayList<HashMap<String, String>>()

    }
}
