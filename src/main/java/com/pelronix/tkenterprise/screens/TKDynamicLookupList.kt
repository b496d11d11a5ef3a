/*
 * Shows a module's records from the local database as a lookup list that the user can pick from,
 * either as a flat, paged RecyclerView or as an ExpandableListView grouped by a configured field.
 * The flow starts in onCreateView: init reads the arguments, builds a base filter from the passed
 * lookup list, and calls getViewListByTab. That call reads the tab's view configuration and fills
 * dynamicList, or dynamicGroupList and dynamicSubList, before the adapters are built. Selections
 * made in the adapters come back as local broadcasts, which set selected_value and show or hide
 * the done button. That button hands the selection to a subgrid callback or broadcasts it, then
 * pops the fragment. An advanced search form built from view-list fields writes its values into
 * aSaveFilterList, which is turned into mSubFilter, the filter string every database query uses.
 */
package com.pelronix.tkenterprise.screens

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.adapter.TKLookupExpandListAdapter
import com.pelronix.tkenterprise.adapter.TKLookupSimpleListAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.googlemap.mappojo.MapViewMarker
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.EndlessRecyclerViewScrollListener
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewListGroup
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.SubListArray
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKAdvanceFilterFunction
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.pelronix.tkenterprise.utils.TKUiFields
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.Serializable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import android.util.Log
import android.view.Menu
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelronix.tkenterprise.pojo.FilterQueryList
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.TKLookupFullFilterFunction
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.pojo.view.SubgridView
import java.util.TreeMap
import android.widget.ExpandableListAdapter
import androidx.appcompat.widget.AppCompatTextView
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.ViewIds
import com.pelronix.tkenterprise.pojo.sitesettings.TKCareplanSettings
import com.pelronix.tkenterprise.utils.TKSecurityRole
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.ArrayList
import android.widget.RadioButton
import com.pelronix.tkenterprise.R.id.dynamic_parent_layout
import com.pelronix.tkenterprise.R.id.form_RadioGroup_layout
import com.pelronix.tkenterprise.R.id.form_SwitchCompat_layout
import com.pelronix.tkenterprise.R.id.form_add_EDT
import com.pelronix.tkenterprise.R.id.form_add_mul_EDT
import com.pelronix.tkenterprise.R.id.form_checkbox
import com.pelronix.tkenterprise.R.id.form_checkbox_layout
import com.pelronix.tkenterprise.R.id.form_location_EDT
import com.pelronix.tkenterprise.R.id.form_location_LAY
import com.pelronix.tkenterprise.R.id.form_radio_group
import com.pelronix.tkenterprise.R.id.form_spinner_EDT
import com.pelronix.tkenterprise.R.id.form_spinner_LAY
import com.pelronix.tkenterprise.R.id.form_switch
import com.pelronix.tkenterprise.R.id.ll_dynamic_filter
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.webservice.DBCommonValues
import com.pelronix.tkenterprise.googlemap.MapsFragment
import com.pelronix.tkenterprise.googlemap.mappojo.MapPassData
import com.pelronix.tkenterprise.pojo.MobileViewListField
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.helper.getCurrentDbValue
import com.pelronix.tkenterprise.helper.getCurrentDbValueCount
import com.pelronix.tkenterprise.helper.getDbValue
import com.pelronix.tkenterprise.helper.getDbValueCount
import com.pelronix.tkenterprise.helper.getCarePlanLookupDbValueCount
import com.pelronix.tkenterprise.helper.getCareplanDbValue
import com.pelronix.tkenterprise.helper.getModuleDetails
import com.pelronix.tkenterprise.helper.getModuleSubGroupDetails



/**
 * As TKDynamicExpandListAdapter.ChildListener the fragment opens the edit form for a tapped row
 * through childList, and as onFormUpdatedAndEditListener it reloads its list for the tab it is
 * given.
 */
class TKDynamicLookupList : Fragment(), CommonValues,
    TKDynamicExpandListAdapter.ChildListener, onFormUpdatedAndEditListener {

    /**
     * Root view inflated in onCreateView; nearly every method looks its widgets up here, so
     * nothing may touch it before onCreateView has run.
     */
    lateinit var mView : View
    /**
     * Current lookup selection. It comes from the arguments only when Type is 1, is replaced by
     * each broadcast that carries a bundle, is passed into both adapters, and is returned when the
     * done button is tapped.
     */
    var selected_value: LookUpPassData? = null
    /**
     * Argument key under which newInstance stores the list values that getBundleValue reads back
     * into listofTitleList.
     */
    private val passedDateKey = "ListofValue"
    /**
     * Key string for the tab ID argument, not the ID itself; the value read with this key is kept
     * in passTabId.
     */
    private val tabId = "tabId"
    private var passTabId = ""
    private var mContactSearch = "0"
    private var sortaDisplayType: Field? = null
    private var orderbyFiledType: Field? = null
    private var sortFieldName = ""
    private var sortDisplayFieldName = ""
    private var orderbyFieldName = ""
    /**
     * Sort direction flag passed to the paged and grouped queries; it starts as "1" and is
     * replaced by the view list's sortByAsc in getsortbyField.
     */
    private var sortASC = "1"
    private var sortField = ""
    private var mPassID = ""
    private var mPassScreen = ""
    private var mBusinessList: ExpandableListView? = null
    private var mAdapterGroupItemExpand: TKLookupExpandListAdapter? = null
    private var mAdapterSingleItem: TKLookupSimpleListAdapter? = null
    private var mSimpleListAdapter: TKLookupSimpleListAdapter? = null
    private var mContactList: RecyclerView? = null
    var subGridLookUpLocalData: TKSubGridFields.SubGridLookUpLocal? = null
    private var mLoginInfo: LoginResponse.Logins? = null

    private var mActivity: FragmentActivity? = null
    /**
     * Paging counter passed as the offset argument together with the page size "20"; getData
     * resets it to 0 and loadNextDataFromApi raises it by NO_OF_PAGE_LOAD_OFFSET before each
     * further page.
     */
    private var mOffset: Int = 0
    private var mSearchView: SearchView? = null
    private lateinit var myEndlessScrollListener: EndlessRecyclerViewScrollListener
    /**
     * Total row count from the count query of the current source; setupRecyclerView divides it by
     * 20 to decide how many further pages onLoadMore may request.
     */
    private var aSimpleListTotalCount: Int = 0
    lateinit var mMobileViewTab: MobileViewTab
    lateinit var mMobileView: MobileView
    private var mgProgressDialog: TKProgressDialog? = null

    /**
     * One filter holding both the full-lookup action and the subgrid filter action; both receivers
     * are registered with it, so each receiver gets both actions and checks intent.action itself.
     */
    private val mIntentFilter = IntentFilter()
    private var IsMultiSelect: String = ""
    /**
     * Chooses how the done button returns the selection: true calls the subgrid callback held in
     * subGridLookUpLocalData, false sends a local broadcast.
     */
    private var isFromSubGrid = false
    private var mGlobalSubchild = ArrayList<SubListArray>()
    private var mDoneFabBTN: FloatingActionButton? = null
    /**
     * Set by taskModule when the module has a task module row; getMobileViewGroup then groups rows
     * by the task list when the group column is ModuleID.
     */
    private var isTask = false
    private var aTaskCommonVal: ArrayList<CommonSaveValue>? = null
    /**
     * Lookup definitions from the arguments; init passes these with mCommonFormValue to
     * TKLookupFullFilterFunction to build the base filter.
     */
    private var mLookupList = ArrayList<FiledLookUp>()
    private var mCommonFormValue = ArrayList<CommonSaveValue>()
    /**
     * One entry per advanced search field, added in creation order by createDynamicFilterView;
     * getFormValue later copies the typed values into these entries by internal name.
     */
    private var aSaveFilterList = ArrayList<CommonSaveValue>()
    lateinit var aField: Field
    private var aType: Int? = null
    var mGeoLatLanCustomList = ArrayList<MapViewMarker>()
    /**
     * Filter string passed to every count and data query. init sets it from the lookup filter, the
     * search button rebuilds it from the form, and the clear button restores the lookup filter.
     */
    private var mSubFilter = ""


    /**
     * Lazily resolved application context; the first read throws if the fragment is not attached
     * to an activity yet.
     */
    val mContext by lazy { activity?.applicationContext!! }

    /**
     * Rows whose group value is empty, the all-zero ID string, or has no matching label;
     * getMobileViewGroup clears it per load and adds them as the "Uncategorized" group.
     */
    private val aUnCAtArray = ArrayList<LinkedHashMap<String, String>>()

    private var mLocalBroadcastManager: LocalBroadcastManager? = null
    /**
     * Step added to mOffset for each further page loaded by the scroll listener.
     */
    private val NO_OF_PAGE_LOAD_OFFSET = 1
    private val isFromSubGridKey = "isFromSubGrid"
    private lateinit var mAdvanceFilterFunction: TKAdvanceFilterFunction
    private lateinit var mFilterFunction: TKFilterFunction
    private var mActionbuilderID = ""
    var mTicketPassID = ""
    private var mFilterID = ""
    private var mFilterHashmap = HashMap<String, CommonSaveValue>()
    private val mTKHelper = TKHelper()
    val mDBHelper by lazy { com.pelronix.tkenterprise.helper.TKDbHelper(activity?.applicationContext!!) }
    private val mLogger = Logger()
    var mModuleName = ""
    var mModuleID = ""
    lateinit var mPassObject : Module
    /**
     * Stays true until a load finds no rows; while true, onResume reapplies the default filter
     * panel state through searchOption.
     */
    var mSearchBool = true
    private lateinit var mActionBuilder: TKActionBuilder
    private var tkUIFields : TKUiFields? = null
    private var mLocation : TKLocation? = null
    /**
     * Column of the module rows used as the group key, taken from the group-by field's internal
     * name.
     */
    private var mGroupByInternalName : String? = null
    private var strGroupFieldID : String? = null
    private var listofTitleList = ArrayList<ListValue>()
    lateinit var mFragmentManager : TKFragmentManager
    private var mobileViewListGroupList = ArrayList<MobileViewListGroup>()
    private var mobileViewListList = ArrayList<MobileViewList>()
    private var aFieldList = ArrayList<Field>()
    /**
     * Rows of the flat list; each map goes from a column internal name to its value, and the ID
     * column is the module internal name plus "ID".
     */
    var dynamicList = ArrayList<HashMap<String, String>>()
    /**
     * One map per distinct group value, each holding the group column; getMobileViewGroup queries
     * the rows of each group from these values.
     */
    var dynamicGroupList = ArrayList<HashMap<String, String>>()
    /**
     * Group label to a one-element list of SubListArray holding that group's rows and one check
     * flag per row; it is the child data of the expandable adapter.
     */
    var dynamicSubList = LinkedHashMap<String, ArrayList<SubListArray>>()
    lateinit var mListData : LinkedHashMap<ListValue, ArrayList<HashMap<String, String>>>

    /**
     * Reloads with isSearch false, so the load's empty result hides the toolbar search icon
     * instead of showing it.
     */
    override fun onFormUpdatedAndEdit(passTabId: String, mPassObject: Module) {
        getViewListByTab(passTabId, mPassObject,false)
    }

    /**
     * Must be set before the done button is tapped when isFromSubGrid is true; with a null value
     * the safe call delivers the selection nowhere.
     */
    fun setSubGridLookUpLocal(subGridLookUpLocal: TKSubGridFields.SubGridLookUpLocal?){
        subGridLookUpLocalData = subGridLookUpLocal
    }
    /**
     * Subgrid filter receiver: it only ever shows the done button, and only for a multi-select
     * selection; it never hides it.
     */
    private var mBroadcastReceiverForSubgrid: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Utility.actionFilterSubgrid) {
                // A bundle replaces the stored selection; without one, the previous selected_value
                // is checked again.
                if (intent.getBundleExtra("Look_up_pass_bundle") != null) {
                    selected_value = intent.getBundleExtra("Look_up_pass_bundle")!!.getSerializable("Look_up_pass_value") as LookUpPassData
                }
                if (selected_value != null) {
                    if (selected_value?.isMultiSelect == "1") {
                            mDoneFabBTN?.show()

                    }
                }
            }
        }
    }
    /**
     * Receive the selected checker into multi select list
     */
    private var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Full-lookup receiver: the done button is shown only when the selection has at least one
        // ID and one value and is multi-select "1"; every other case hides it.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.pelronix.tkenterprise.project.action.lookup_full") {
                if (intent.getBundleExtra("Look_up_pass_bundle") != null) {
                    selected_value = intent.getBundleExtra("Look_up_pass_bundle")!!.getSerializable("Look_up_pass_value") as LookUpPassData
                }
                // Both lists must be non-empty; for example one selected ID with an empty value
                // list hides the button.
                if (selected_value?.selectedId!!.size > 0) {
                    if (selected_value?.selectedValue!!.size > 0) {
                        if (selected_value?.isMultiSelect == "1") {
                            if (mDoneFabBTN != null) {
                                mDoneFabBTN!!.show()
                            }
                        } else {
                            mDoneFabBTN?.hide()
                        }
                    } else {
                        mDoneFabBTN?.hide()
                    }
                } else {
                    mDoneFabBTN?.hide()
                }

            }
        }
    }
    /**
     * Called on an existing instance and returns a new fragment whose arguments carry everything
     * getBundleValue reads in its non-SCREEN branch, including the selection that is read back
     * only when aType is 1.
     */
    fun newInstance(
        mobileViewGroupList : ArrayList<ArrayList<ListValue>>,
        aObjectModule: Module,
        tabId:String?,
        mMobileView: Any?,
        aPassID:String,
        mPassScreen:String,
        aField: Field,
        aLookUpPassData: LookUpPassData,
        aType:Int,
        aMultiSelect:String,
        aLookupList:ArrayList<FiledLookUp>,
        aCommonFormValue : ArrayList<CommonSaveValue>,
        isFromSubGrid : Boolean,
        mobileViewTabList: MobileViewTab,
        mTicketPassID : String
    ) : TKDynamicLookupList {
        val fragment = TKDynamicLookupList()
        val args = Bundle()
        args.putString(this.tabId,tabId)
        args.putSerializable(passedDateKey, mobileViewGroupList)
        args.putSerializable("pass_Module", aObjectModule)
        // The caller must pass an object that implements Serializable; any other type makes this
        // cast throw.
        args.putSerializable("pass_form", mMobileView as Serializable)
        args.putString("pass_id", aPassID)
        args.putString("pass_screen", mPassScreen)
        args.putSerializable("Field", aField)
        args.putSerializable("Look_up_pass_value", aLookUpPassData)
        args.putInt("Type", aType)
        args.putString("multi_select", aMultiSelect)
        args.putSerializable("mLookupList", aLookupList)
        args.putSerializable("CommonForm", aCommonFormValue)
        args.putBoolean(isFromSubGridKey,isFromSubGrid)
        args.putSerializable("mobile_view_tab", mobileViewTabList)
        args.putString("ticket_pass_id", mTicketPassID)
        fragment.arguments = args
        return fragment
    }
    /**
     * Same argument set as the other newInstance except that no "Look_up_pass_value" is stored, so
     * callers are expected to pair it with a Type other than 1.
     */
    fun newInstance(
        mobileViewGroupList : ArrayList<ArrayList<ListValue>>,
        aObjectModule: Module,
        tabId: String?,
        mMobileView: Any?,
        aPassID:String,
        mPassScreen:String,
        aField: Field,
        aType:Int,
        aMultiSelect:String,
        aLookupList: ArrayList<FiledLookUp>,
        aCommonFormValue: ArrayList<CommonSaveValue>,
        isFromSubGrid : Boolean,
        mobileViewTabList: MobileViewTab,
        mTicketPassID:String
    ) : TKDynamicLookupList {
        val fragment = TKDynamicLookupList()
        val args = Bundle()
        args.putString(this.tabId,tabId)
        args.putSerializable(passedDateKey, mobileViewGroupList)
        args.putSerializable("pass_Module", aObjectModule)
        args.putSerializable("pass_form", mMobileView as Serializable)
        args.putString("pass_id", aPassID)
        args.putString("pass_screen", mPassScreen)
        args.putSerializable("Field", aField)
        args.putInt("Type", aType)
        args.putString("multi_select", aMultiSelect)
        args.putSerializable("mLookupList", aLookupList)
        args.putSerializable("CommonForm", aCommonFormValue)
        args.putBoolean(isFromSubGridKey,isFromSubGrid)
        args.putSerializable("mobile_view_tab", mobileViewTabList)
        args.putString("ticket_pass_id", mTicketPassID)
        fragment.arguments = args
        return fragment
    }
    /**
     * Keeps the host activity; the non-null assertion means the fragment must already be attached
     * when it is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = activity!!
    }

    //Initialize the view values
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation comes first because init, called below, looks up every widget inside mView.
        mView = inflater.inflate(R.layout.dynamic_lookup_list, container, false)
        setHasOptionsMenu(true)
        mLocation = TKLocation(mActivity!!)

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext)
        // The actions are added here and registered in onResume; a view created again adds the
        // same actions to the filter once more.
        mIntentFilter.addAction("com.pelronix.tkenterprise.project.action.lookup_full")

        mIntentFilter.addAction(Utility.actionFilterSubgrid)

        // init does all of the first data loading synchronously, before the view is returned to
        // the framework.
        init(mView)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Toolbar and done button are tinted after creation; both IDs must exist in the inflated
        // layout, otherwise the casts fail.
        UIBuildingHelper(mContext).updateToolbarColor(this.view?.findViewById<View>(R.id.common_toolbar_nav) as Toolbar)
        UIBuildingHelper(mContext).updateFabBackgroundColor(this.view?.findViewById<View>(R.id.action_done_btn) as FloatingActionButton)
    }

    /**
     * Reads the arguments in one of two shapes. A "SCREEN" key means the caller passed form IDs
     * directly; otherwise the full newInstance argument set is expected. Every as-cast throws when
     * its key is missing or has another type.
     */
    private fun getBundleValue() {
        if (arguments != null) {
            val aBundle = arguments
            // A fresh view object is needed because the SCREEN branch only fills its form IDs; the
            // other branch replaces it with the passed form.
            mMobileView = MobileView()

            // Only the presence of "SCREEN" is tested, never its value. This branch takes the form
            // IDs directly, gives aField an empty field (no lookup field is passed) and leaves
            // aType and the selection unset.
            if (aBundle!!.containsKey("SCREEN")) {
                aField = Field()
                mPassObject = aBundle.getSerializable("pass_Module") as Module
                mModuleName = mPassObject.moduleName ?: ""
                mModuleID = mPassObject.moduleID ?: ""
                mMobileView!!.setAssociatedMobileFormID(aBundle.getString("AssociatedMobileFormID") as String)
                mMobileView!!.setAssociatedTabletFormID("")


                // The tab ID is optional in this branch; without it passTabId stays as it was,
                // which is an empty string on first use.
                if (aBundle.containsKey("Pass_tab")) {
                    passTabId = aBundle.getString("Pass_tab") as String
                }
                mMobileViewTab = aBundle.getSerializable("mobile_view_tab") as MobileViewTab
            } else {
                mPassObject = aBundle.getSerializable("pass_Module") as Module
                listofTitleList = aBundle.getSerializable(passedDateKey) as ArrayList<ListValue>
                //Toolbar Title Change
                (activity as TKMainActivity).setHeaderTitle(mPassObject.moduleName ?: "")
                mModuleName = mPassObject!!.moduleName ?: ""
                mModuleID = mPassObject!!.moduleID ?: ""
                mMobileView = aBundle.getSerializable("pass_form") as MobileView
                passTabId = aBundle.getString(tabId) as String
                mPassID = aBundle.getString("pass_id") as String
                mPassScreen = aBundle.getString("pass_screen") as String

                aField = aBundle.getSerializable("Field") as Field
                aType = aBundle.getInt("Type")
                IsMultiSelect = aBundle.getString("multi_select")!!

                mMobileViewTab = aBundle.getSerializable("mobile_view_tab") as MobileViewTab

                // The passed selection is read only for Type 1, so any other type starts with no
                // selection.
                if (aType != null && aType == 1) {
                    selected_value = aBundle.getSerializable("Look_up_pass_value") as LookUpPassData
                }
            }

            // These keys are read in both branches, so a SCREEN caller must also supply the ticket
            // ID, the lookup list, the common form values and the subgrid flag.
            mTicketPassID = aBundle.getString("ticket_pass_id") as String

            mLookupList = aBundle.getSerializable("mLookupList") as ArrayList<FiledLookUp>
            mCommonFormValue = aBundle.getSerializable("CommonForm") as ArrayList<CommonSaveValue>


            // The flag is read back through getSerializable and cast, which works because
            // putBoolean stored it in the same bundle.
            isFromSubGrid = aBundle.getSerializable(isFromSubGridKey) as Boolean

            // Runs last because it needs mPassObject, which both branches set.
            taskModule()
        }
    }

    /**
     * Any task module row for this module ID switches task grouping on and prepares an empty task
     * value list.
     */
    private fun taskModule() {
        if (mDBHelper.getTaskModule("Module", mPassObject.moduleID!!) != null) {
            aTaskCommonVal = arrayListOf()
            isTask = true
        }
    }

    /**
     * The order here matters. The helpers exist before getBundleValue; the arguments must be read
     * before the lookup filter uses mLookupList and mPassObject. getViewListByTab fills
     * mobileViewListList before TKUiFields reads its first entry, and tkUIFields must be set
     * before createAdvanceSearchView, which builds its widgets only when tkUIFields is non-null.
     */
    private fun init(mView: View) {
        mFilterFunction = TKFilterFunction(activity!!)
        mActionBuilder = TKActionBuilder(activity!!)
        mAdvanceFilterFunction = TKAdvanceFilterFunction(activity!!)
        mgProgressDialog = TKProgressDialog(mContext)
        mFragmentManager = TKFragmentManager(activity!!)
        mBusinessList = mView.findViewById(R.id.expandableListView)
        mContactList = mView.findViewById(R.id.contact_list_RV)
        (mDoneFabBTN) = mView.findViewById(R.id.fab)
        mSearchView = mView.findViewById(R.id.searchView)
        mListData = LinkedHashMap()
        mLoginInfo = TKPrefs.getObject("Login_object", LoginResponse.Logins::class.java)
        // The done button sends the current selection and the module back, then pops this
        // fragment, whichever return path was taken.
        mDoneFabBTN?.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("Look_up_passing_value", selected_value)
            bundle.putSerializable("pass_Module", mPassObject)
            if (isFromSubGrid){
                subGridLookUpLocalData?.tKSubGridFields?.onLookDateUpdateReceived(subGridLookUpLocalData, selected_value)
            }else {
                // The outgoing extra is "Look_up_passing_bundle", which differs from the
                // "Look_up_pass_bundle" extra the receivers here read, so a listener must read the
                // passing key.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("com.pelronix.tkenterprise.project.action.lookup_full")
                        .putExtra("Look_up_passing_bundle", bundle))
            }
            mFragmentManager.onBackPress()
        }
        getBundleValue()
        // Kept null during the first getViewListByTab call and created right after it, once the
        // view list ID is known.
        tkUIFields = null
        // Only the first filter query counts: its aFinalQuery becomes the base filter, and its
        // aSubquery is passed again each time the search form rebuilds the filter.
        val aFilterQueryList = TKLookupFullFilterFunction(mContext).getFilterLookupList(mLookupList, mPassObject.internalName!!,mCommonFormValue)
        if (aFilterQueryList.isNotEmpty())
            mSubFilter = (aFilterQueryList.get(0) as FilterQueryList).aFinalQuery

        getViewListByTab(passTabId, mPassObject, false)
        tkUIFields = TKUiFields(activity!!, mPassObject, mView.findViewById(R.id.ll_dynamic_filter), "", "", mobileViewListList[0].mobileViewListID
                ?: "")
        setToolbar()
        createAdvanceSearchView()
        // Search order: the shared geo-location filter list is emptied, the form is read, which
        // may add geo tags back, the filter is rebuilt from the first view list and the form
        // values, the list is reloaded with isSearch true, and the form values are stored for that
        // view list.
        mView.findViewById<Button>(R.id.btn_search).setOnClickListener {
            TKDynamicLookupTabController.mGeoLocationFieldFilterDynamicLookupList.clear()
            getFormValue()
            mSubFilter = mAdvanceFilterFunction.getFilterViewList(mobileViewListList[0], mPassObject.internalName!!, aSaveFilterList,
                    if (aFilterQueryList.isNotEmpty()) (aFilterQueryList.get(0) as FilterQueryList).aSubquery else "")
            getViewListByTab(passTabId, mPassObject, true)
            TKHelper().toRetainFilterSearchSave(mContext, aSaveFilterList, mobileViewListList[0].mobileViewListID?: "", true)
        }
        // Clear restores the base lookup filter and reloads before the widgets are reset, then
        // stores the cleared values with the flag false.
        mView.findViewById<Button>(R.id.btn_clear).setOnClickListener {
            mSubFilter = ""
            if (aFilterQueryList.isNotEmpty())
                mSubFilter = (aFilterQueryList.get(0) as FilterQueryList).aFinalQuery
            getViewListByTab(passTabId, mPassObject, false)
            clearAll()
            TKHelper().toRetainFilterSearchSave(mContext, aSaveFilterList, mobileViewListList[0].mobileViewListID?: "", false)
        }
    }

    /**
     * A back stack count of exactly 1 means this is the root screen, so it gets the drawer icon
     * and a search icon that depends on isFilterVisible; any deeper screen gets the back icon and
     * never the search icon.
     */
    private fun setToolbar() {
        if (mFragmentManager.mBackStackCount == 1) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
            if (mMobileViewTab.isFilterVisible == "1") {
                mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.VISIBLE
            } else {
                mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            }

            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE


            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }

            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE

            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mModuleName


        } else {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mModuleName

        }
    }

    /**
     * Receivers are registered only while resumed. The list is reloaded on every resume, so after
     * creation it is loaded once in init and again here, and changes made in screens pushed on top
     * show up on return.
     */
    override fun onResume() {
        super.onResume()
        mLocalBroadcastManager?.registerReceiver(mBroadcastReceiver, mIntentFilter)
        mLocalBroadcastManager?.registerReceiver(mBroadcastReceiverForSubgrid, mIntentFilter)
        getViewListByTab(passTabId, mPassObject, false)
        if (mSearchBool) {
            searchOption(mSearchBool, true)
        }
        (activity as TKMainActivity).setDrawerEnabled(true)
    }

    /**
     * The save action is hidden because the list has nothing to save.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_save)?.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * For aBool false the panel is hidden. For aBool true and isDefault false it is shown. For the
     * default case it is shown only when isFilterVisible is "1" and isFilterPinned is not "0";
     * when isFilterVisible is not "1", the panel keeps its current state.
     */
    fun searchOption(aBool: Boolean, isDefault: Boolean) {
        val isFilterPinned = mMobileViewTab.isFilterPinned
        val isFilterVisible = mMobileViewTab.isFilterVisible
        if (aBool) {
            if (isDefault) {
                if (isFilterVisible == "1") {
                    if (isFilterPinned == "0") {
                        mView.findViewById<RelativeLayout>(R.id.rl_filter).visibility = View.GONE
                    } else {
                        mView.findViewById<RelativeLayout>(R.id.rl_filter).visibility = View.VISIBLE
                    }
                }
            } else {
                mView.findViewById<RelativeLayout>(R.id.rl_filter).visibility = View.VISIBLE
            }
        } else {
            mView.findViewById<RelativeLayout>(R.id.rl_filter).visibility = View.GONE
        }

    }

    /**
     * Opens the edit form for the tapped row. The record ID is read from the key made of the
     * module internal name plus "ID"; a module named "Contact" reads "ContactID". A missing key
     * throws from getValue, which is caught and logged, and no screen opens.
     */
    override fun childList(aBusiness: HashMap<String, String>, aPos: Int) {
        try {
            val mBundle = Bundle()
            mBundle.putString("type", "1")
            mBundle.putSerializable("pass_Module", mPassObject)
            mBundle.putString("pass_id", aBusiness.getValue(mPassObject.internalName + "ID"))
            mBundle.putString("Pass_tab", passTabId)
            mFragmentManager.updateContent(TkEditFormTabController(), "TkEditFormTabController", mBundle)
        } catch (e: Exception) {
            Log.e("error",e.toString())
        }

    }

    /**
     * Only reads mContext, which forces the lazy application context to be resolved; no other
     * state changes.
     */
    fun onResumeFragment() {
        mContext
    }

    /**
     * Loads the tab's view list and subgrid fields, sets the sort and order fields, and then
     * builds the grouped list when the view list has group rows or the flat list when it has none.
     * Any exception is printed and leaves the adapters from the previous load in place.
     */
    private fun getViewListByTab(mobileViewTabID: String?, moduleObj: Module, isSearch: Boolean) {
        try {
            val visibility: ArrayList<Any> = ArrayList()
            mobileViewListList.clear()
            visibility.clear()
            // A new list replaces the reference, so the clear just above acts only on the previous
            // list.
            mobileViewListList = mDBHelper.getMobileViewList("MobileViewList", mobileViewTabID)
            val aSubgridFieldList = mDBHelper.getSubGridViewFields(mobileViewListList[0])
            if (aSubgridFieldList.size > 0) {
                Log.e("Print", "subgrid true")
            } else {
                Log.e("Print", "subgrid false")
            }
            getsortbyField(mobileViewListList[0])
            getOrderbyField(mobileViewListList[0])
                if (mobileViewListList.size > 0) {
                mobileViewListGroupList = mDBHelper.getMobileViewGroupList(mobileViewListList[0].mobileViewListID, "MobileViewListGroup")
                if (mobileViewListGroupList.size > 0) {
                    getMobileViewGroup(mobileViewListGroupList, moduleObj, isSearch,aSubgridFieldList)
                }else{
                    getData(moduleObj.internalName ?: "", isSearch, aSubgridFieldList)
                }
            }
            // Runs for both grouped and flat views, rebuilding the flat adapter and its scroll
            // listener over whatever dynamicList currently holds.
            setupRecyclerView(aSubgridFieldList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Groups the module's records by the configured group field and fills the expandable list;
    // records without a matching group end up under "Uncategorized".
    private fun getMobileViewGroup(
        mobileViewListGroupList: ArrayList<MobileViewListGroup>,
        moduleObj: Module,
        isSearch: Boolean,
        aSubgridFieldList: ArrayList<SubgridView>
    ) {

        // Only the first group configuration is used, even when the view list has several.
        strGroupFieldID = mobileViewListGroupList[0].groupByFieldID.toString()
        aFieldList = mDBHelper.getModuleGroupByName("Field", strGroupFieldID)

        var aListVal = ArrayList<ListValue>()
        var aTwoChoice: FieldOption? = null

        val aFiledType = mDBHelper.getFieldDetails("Field", strGroupFieldID)

        if (aFieldList.size > 0) {
            mGroupByInternalName = aFieldList[0].internalName.toString()
        }

        // The group field's type decides where group labels come from: lookups read their target
        // module's records, TwoOptions uses its two option texts, and other types read the field's
        // fixed list values.
        val mFieldTypeObj = mDBHelper.getFieldTypDetails("FieldType", aFiledType.fieldTypeID!!)
        when {
            mFieldTypeObj.internalName == "DateTime" -> {
                subChildDateTime(aFiledType, moduleObj, aSubgridFieldList)
            }
            // A lookup to the User module reads the assigned user list; any other target module
            // reads that module's ID and name list.
            mFieldTypeObj.internalName == "Lookup" -> {

                val aFieldLookUp = mDBHelper.getFiledLookupIDList("FieldLookup", strGroupFieldID)
                if (aFieldLookUp.size > 0) {

                    val mModuleInternalName = mDBHelper.getModuleInternalName("Module", aFieldLookUp[0].moduleID!!);
                    if (mModuleInternalName.length > 0) {
                        if (mModuleInternalName == "User") {
                            aListVal = mDBHelper.getAssignedList()
                        } else {
                            aListVal = mDBHelper.getBusinessIDList(mModuleInternalName)
                        }
                    } else {
                        aListVal = mDBHelper.getBusinessIDList(mModuleInternalName)
                    }
                }
            }
            mFieldTypeObj.internalName == "TwoOptions" -> {
                // Only the option row is read here; the labels value1 and value2 are chosen per
                // group further down.
                aTwoChoice = mDBHelper.getFieldOptions("FieldOption", strGroupFieldID)
            }
            else -> {
                // Fixed-list and other field types read the list values behind the field, which
                // supply both ID and text for matching.
                val aFieldListTxtId = mDBHelper.getFieldListID("FieldList", strGroupFieldID)
                aListVal = mDBHelper.getListValue("ListValue", aFieldListTxtId)
            }
        }
        // Grouping happens only when the group field was found; otherwise the maps keep whatever
        // they held and only Uncategorized is rebuilt below.
        if (aFieldList.size > 0) {
            mGroupByInternalName = aFieldList[0].internalName.toString()
            dynamicGroupList.clear()
            dynamicSubList.clear()
            // Each returned map holds one distinct value of the group column within the current
            // filter.
            dynamicGroupList.addAll(mDBHelper.getModuleDetails(moduleObj.internalName
                    ?: "", mGroupByInternalName, mSubFilter, aSubgridFieldList))
            // Each group value is formatted into a label and its rows stored under that label. Two
            // group values with the same formatted text share one key, so the later one replaces
            // the earlier group.
            if (mFieldTypeObj.internalName == "DateTime") {
                val mFieldSubTypeObj = mDBHelper.getFieldSubTypDetails("FieldSubType", aFiledType.fieldSubTypeID!!, aFiledType.fieldTypeID!!)

                for (i in 0..dynamicGroupList.size - 1) {
                    val aSubChildList = mDBHelper.getModuleSubGroupDetails(moduleObj.internalName
                            ?: "", mGroupByInternalName, dynamicGroupList[i][mGroupByInternalName]!!, sortASC, orderbyFieldName, orderbyFiledType, mSubFilter, aSubgridFieldList = aSubgridFieldList)

                    val aSubListArray = SubListArray()
                    aSubListArray.isCheck = ArrayList()
                    aSubListArray.subChild = ArrayList()
                    // A new list per group keeps groups from sharing one SubListArray list.
                    mGlobalSubchild = ArrayList()
                    val aTimeStamp = dynamicGroupList[i][mGroupByInternalName]
                    var aDate = ""

                    when (mFieldSubTypeObj.internalName) {
                        "DateOnly" -> {

                            if (aFieldList[0].fieldFormat.isNullOrEmpty()) {
                                aDate = TKHelper().convertDateTime(aTimeStamp.toString(), "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss.SSS")
                            } else {
                                aDate = TKHelper().convertDateTime(aTimeStamp.toString(), "yyyy-MM-dd", aFiledType.fieldFormat)
                            }
                            aSubListArray.isCheck?.add(false)
                            aSubListArray.subChild!!.addAll(aSubChildList)
                            mGlobalSubchild.add(aSubListArray)
                            dynamicSubList.put(aDate, mGlobalSubchild)
                        }
                        "TimeOnly" -> {
                            if (aFieldList[0].fieldFormat.isNullOrEmpty()) {
                                aDate = TKHelper().convertDateTime(aTimeStamp.toString(), "HH:mm", "HH:mm");
                            } else {
                                aDate = TKHelper().convertDateTime(aTimeStamp.toString(), "HH:mm", aFiledType.fieldFormat)
                            }
                            aSubListArray.isCheck?.add(false)
                            aSubListArray.subChild!!.addAll(aSubChildList)
                            mGlobalSubchild.add(aSubListArray)
                            dynamicSubList.put(aDate, mGlobalSubchild)
                        }
                        "DateTime" -> {
                            if (aFieldList[0].fieldFormat.isNullOrEmpty()) {
                                aDate = TKHelper().convertDateTime(aTimeStamp.toString(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS")
                            } else {
                                aDate = TKHelper().convertDateTime(aTimeStamp.toString(), "yyyy-MM-dd HH:mm:ss.SSS", aFiledType.fieldFormat)
                            }
                            aSubListArray.isCheck?.add(false)
                            aSubListArray.subChild!!.addAll(aSubChildList)
                            mGlobalSubchild.add(aSubListArray)
                            dynamicSubList.put(aDate, mGlobalSubchild)
                        }
                    }
                }
            } else if (mFieldTypeObj.internalName == "TwoOptions") {
                for (i in 0..dynamicGroupList.size - 1) {
                    val aSubChildList = mDBHelper.getModuleSubGroupDetails(moduleObj.internalName
                            ?: "", mGroupByInternalName, dynamicGroupList[i][mGroupByInternalName]!!, sortASC, orderbyFieldName, orderbyFiledType, mSubFilter, aSubgridFieldList = aSubgridFieldList)

                    val aSubListArray = SubListArray()
                    aSubListArray.isCheck = ArrayList()
                    aSubListArray.subChild = ArrayList()
                    mGlobalSubchild = ArrayList()
                    if (dynamicGroupList[i][mGroupByInternalName] != "1" && !dynamicGroupList[i][mGroupByInternalName].equals("true", true)) {
                        aSubListArray.isCheck?.add(false)
                        aSubListArray.subChild!!.addAll(aSubChildList)
                        mGlobalSubchild.add(aSubListArray)
                        dynamicSubList.put(aTwoChoice?.value2.toString(), mGlobalSubchild)
                    } else {
                        aSubListArray.isCheck?.add(false)
                        aSubListArray.subChild!!.addAll(aSubChildList)
                        mGlobalSubchild.add(aSubListArray)
                        dynamicSubList.put(aTwoChoice?.value1.toString(), mGlobalSubchild)
                    }
                }
            } else {
                // Reset per load so rows from an earlier filter do not stay under Uncategorized.
                aUnCAtArray.clear()
                // Task grouping is driven by the module's task list values rather than by
                // dynamicGroupList, and each list ID is uppercased before the query.
                if (isTask && mGroupByInternalName == "ModuleID") {
                    val aListTasks = mDBHelper.getTaskListModule("Module", moduleObj.moduleID!!)
                    for (j in 0..aListTasks.size - 1) {
                        val aTaskList = ArrayList<LinkedHashMap<String, String>>()
                        val mTaskListID = aListTasks[j].listValueID!!.toUpperCase()
                        val aTaskStatusList = mDBHelper.getModuleSubGroupDetails(moduleObj.internalName
                                ?: "", mGroupByInternalName, mTaskListID, sortASC, orderbyFieldName, orderbyFiledType, mSubFilter, aSubgridFieldList = aSubgridFieldList)
                        aTaskList.addAll(aTaskStatusList)
                        val aSubScrumModel = ArrayList<SubListArray>()
                        val aSubListArray = SubListArray()
                        aSubListArray.isCheck = ArrayList()
                        aSubListArray.subChild = ArrayList()
                        // A group is stored under the task list text only when it has rows.
                        if (aTaskList.size > 0) {

                            aSubScrumModel.clear()
                            aSubListArray.isCheck!!.clear()
                            for (i in 0..aTaskList.size - 1) {
                                aSubListArray.isCheck?.add(false)
                            }

                            aSubListArray.subChild!!.addAll(aTaskStatusList)
                            aSubScrumModel.add(aSubListArray)
                            dynamicSubList.put(aListTasks[j].textField!!, aSubScrumModel)
                        }
                        // When a label with the same ID exists, the rows are stored again under
                        // that label's text. The entry stored above shares the same list object,
                        // so clearing and refilling it here changes that entry too.
                        if (aListVal.size > 0) {
                            for (i in 0..aListVal.size - 1) {
                                if (mTaskListID.equals(aListVal[i].listValueID, true)) {
                                    aSubScrumModel.clear()
                                    aSubListArray.isCheck!!.clear()
                                    aSubListArray.subChild!!.clear()
                                    for (i in 0..aTaskStatusList.size - 1) {
                                        aSubListArray.isCheck?.add(false)
                                    }
                                    aSubListArray.subChild!!.addAll(aTaskList)
                                    aSubScrumModel.add(aSubListArray)
                                    dynamicSubList.put(aListVal[i].textField!!, aSubScrumModel)
                                }
                            }
                        } else {

                            aSubScrumModel.clear()
                            aSubListArray.isCheck!!.clear()
                            aSubListArray.subChild!!.clear()
                            for (i in 0..aTaskStatusList.size - 1) {
                                aSubListArray.isCheck?.add(false)
                            }
                            aSubListArray.subChild!!.addAll(aTaskList)
                            aSubScrumModel.add(aSubListArray)

                            dynamicSubList.put(mTaskListID, aSubScrumModel)
                        }
                    }
                } else {
                    for (i in 0..dynamicGroupList.size - 1) {
                        val aSubChildList = mDBHelper.getModuleSubGroupDetails(moduleObj.internalName
                                ?: "", mGroupByInternalName, dynamicGroupList[i][mGroupByInternalName]!!, sortASC, orderbyFieldName, orderbyFiledType, mSubFilter, aSubgridFieldList = aSubgridFieldList)
                        val aSubScrumModel = ArrayList<SubListArray>()
                        val aSubListArray = SubListArray()
                        aSubListArray.isCheck = ArrayList()
                        aSubListArray.subChild = ArrayList()
                        // An empty group value or the all-zero ID string sends the group's rows to
                        // Uncategorized.
                        if (dynamicGroupList[i][mGroupByInternalName] == "00000000-0000-0000-0000-000000000000" || dynamicGroupList[i][mGroupByInternalName].isNullOrEmpty()) {
                            aUnCAtArray.addAll(aSubChildList)
                        } else if (mFieldTypeObj.internalName == "Lookup" || mFieldTypeObj.internalName == "FixedList") {
                            val aGroupNotMatch = ArrayList<ListValue>()
                            for (lstVal in aListVal) {
                                if (lstVal.listValueID.equals(dynamicGroupList[i][mGroupByInternalName], true)) {
                                    aGroupNotMatch.add(lstVal)
                                }
                            }
                            if (aGroupNotMatch.isEmpty()) {
                                aUnCAtArray.addAll(aSubChildList)
                            }
                        } else if (aListVal.size > 0) {
                            val aGroupNotMatch = ArrayList<ListValue>()
                            for (lstVal in aListVal) {
                                if (lstVal.textField.equals(dynamicGroupList[i][mGroupByInternalName], true)) {
                                    aGroupNotMatch.add(lstVal)
                                }
                            }
                            if (aGroupNotMatch.isEmpty()) {
                                aUnCAtArray.addAll(aSubChildList)
                            }
                        }
                        // Grouping by RecordID stores no named groups, so those rows show only
                        // when they were put under Uncategorized above.
                        if (mGroupByInternalName != "RecordID") {

                            if (aListVal.size > 0) {
                                for (j in 0..aListVal.size - 1) {
                                    // SingleLine groups are matched by text ignoring case, while
                                    // every other type needs an exact ID match with a list value
                                    // here.
                                    if (mFieldTypeObj.internalName == "SingleLine") {
                                        if (dynamicGroupList[i][mGroupByInternalName].equals(aListVal[j].textField, true)) {
                                            aSubScrumModel.clear()
                                            aSubListArray.isCheck!!.clear()
                                            for (k in 0..aSubChildList.size - 1) {
                                                aSubListArray.isCheck?.add(false)
                                            }
                                            aSubListArray.subChild!!.addAll(aSubChildList)
                                            aSubScrumModel.add(aSubListArray)
                                            dynamicSubList.put(aListVal[j].textField!!, aSubScrumModel)
                                        }
                                    } else {
                                        if (dynamicGroupList[i][mGroupByInternalName] == aListVal[j].listValueID) {
                                            aSubScrumModel.clear()
                                            aSubListArray.isCheck!!.clear()
                                            for (k in 0..aSubChildList.size - 1) {
                                                aSubListArray.isCheck?.add(false)
                                            }
                                            aSubListArray.subChild!!.addAll(aSubChildList)
                                            aSubScrumModel.add(aSubListArray)
                                            dynamicSubList.put(aListVal[j].textField!!, aSubScrumModel)
                                        }
                                    }
                                }
                            } else {
                                aSubScrumModel.clear()
                                aSubListArray.isCheck!!.clear()
                                for (k in 0..aSubChildList.size - 1) {
                                    aSubListArray.isCheck?.add(false)
                                }
                                aSubListArray.subChild!!.addAll(aSubChildList)
                                aSubScrumModel.add(aSubListArray)
                                dynamicSubList.put(dynamicGroupList[i][mGroupByInternalName]!!, aSubScrumModel)
                            }
                        }
                    }
                }
            }
        }
        // TreeMap sorts the titles in natural String order, where uppercase comes before
        // lowercase; "beta", "Alpha", "Zed" become "Alpha", "Zed", "beta". The LinkedHashMap keeps
        // that order, and Uncategorized is added afterwards, so it is always last.
        val map = TreeMap(dynamicSubList)
        dynamicSubList.clear()
        dynamicSubList.putAll(LinkedHashMap(map))
        val aSubScrumModel = ArrayList<SubListArray>()
        val aSubListArray = SubListArray()
        aSubListArray.isCheck = ArrayList()
        aSubListArray.subChild = ArrayList()
        // One unchecked flag per uncategorized row, matching the row count of subChild.
        for (i in 0..aUnCAtArray.size - 1) {
            aSubListArray.isCheck?.add(false)
        }
        aSubListArray.subChild!!.addAll(aUnCAtArray)
        aSubScrumModel.add(aSubListArray)
        // Uncategorized appears only when at least one row landed there.
        if (aUnCAtArray.size > 0) {
            dynamicSubList.put("Uncategorized", aSubScrumModel)
        }
        // The adapter must exist before setGroupCollapse reads its group count.
        setDynamicListAdapter(isSearch)
        setGroupCollapse(mobileViewListGroupList)
    }
    // Groups the sub rows under date/time headers formatted with the field's format
    private fun subChildDateTime(aFiledType: Field, moduleObj: Module, projection: ArrayList<SubgridView>) {
        val objFieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType",
            aFiledType.fieldSubTypeID!!, aFiledType.fieldTypeID!!)
        var date: String
        // Runs one query per group value, so the query count grows with the number of groups; each
        // formatted label replaces any earlier group with the same text.
        for (i in dynamicGroupList.indices) {
            val subFieldList = mDBHelper.getModuleSubGroupDetails(
                moduleObj.internalName ?: "", mGroupByInternalName, dynamicGroupList[i][mGroupByInternalName]!!,
                sortASC, orderbyFieldName, orderbyFiledType, mSubFilter, false, null, false, null, projection)
            val subChildValues = SubListArray()
            subChildValues.isCheck = ArrayList()
            subChildValues.subChild = ArrayList()
            mGlobalSubchild = ArrayList()
            when (objFieldSubType.internalName) {
                "DateTime" -> {
                    date = if (aFieldList[0].fieldFormat.isNullOrEmpty()) {
                        TKHelper().convertDateTime(dynamicGroupList[i][mGroupByInternalName].toString(),
                            "yyyy-MM-dd HH:mm:ss.SSS",
                            "yyyy-MM-dd HH:mm:ss.SSS")
                    } else {
                        TKHelper().convertDateTime(dynamicGroupList[i][mGroupByInternalName].toString(),
                            "yyyy-MM-dd HH:mm:ss.SSS",
                            aFiledType.fieldFormat)
                    }
                    subChildValues.isCheck?.add(false)
                    subChildValues.subChild!!.addAll(subFieldList)
                    mGlobalSubchild.add(subChildValues)
                    dynamicSubList[date] = mGlobalSubchild
                }
                "DateOnly" -> {
                    date = if (aFieldList[0].fieldFormat.isNullOrEmpty()) {
                        TKHelper().convertDateTime(dynamicGroupList[i][mGroupByInternalName].toString(),
                            "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss.SSS")
                    } else {
                        TKHelper().convertDateTime(dynamicGroupList[i][mGroupByInternalName].toString(),
                            "yyyy-MM-dd", aFiledType.fieldFormat)
                    }
                    subChildValues.isCheck?.add(false)
                    subChildValues.subChild!!.addAll(subFieldList)
                    mGlobalSubchild.add(subChildValues)
                    dynamicSubList[date] = mGlobalSubchild
                }
                "TimeOnly" -> {
                    date = if (aFieldList[0].fieldFormat.isNullOrEmpty()) {
                        TKHelper().convertDateTime(dynamicGroupList[i][mGroupByInternalName].toString(),
                            "HH:mm", "HH:mm")
                    } else {
                        TKHelper().convertDateTime(dynamicGroupList[i][mGroupByInternalName].toString(),
                            "HH:mm", aFiledType.fieldFormat)
                    }
                    subChildValues.isCheck?.add(false)
                    subChildValues.subChild!!.addAll(subFieldList)
                    mGlobalSubchild.add(subChildValues)
                    dynamicSubList[date] = mGlobalSubchild
                }
            }
        }

    }

    /**
     * Filters hidden rows out of the groups, optionally drops groups named after the current
     * ticket item, then builds a new expandable adapter and shows the expandable list in place of
     * the flat list.
     */
    private fun setDynamicListAdapter(isSearch: Boolean) {
        val mIDFieldName = "${mPassObject.internalName}ID"
        val mMobileFormID = mMobileView.associatedMobileFormID

        dynamicSubList = mFilterFunction.checkHiddenDataFromLookupGroup(mMobileFormID,
            dynamicSubList,
            mIDFieldName,
            mFilterFunction,
            mPassObject.internalName!!,
            mActionBuilder)

        // Applies only when the module allows email tagging and a ticket ID was passed.
        if (mPassObject.isAllowEmailTagging == "1" && mTicketPassID != "") {
            // Drop the groups whose name matches one of the current item's keys
            mDBHelper.getCurrentItem(mPassObject.internalName, mTicketPassID, "1").firstOrNull().orEmpty().forEach { gpName, passID ->
                val tempDynamicSubList: LinkedHashMap<String, ArrayList<SubListArray>> =
                    LinkedHashMap()
                // Matches are collected first and removed afterwards, so the map is not changed
                // while it is being iterated.
                for ((key, value) in dynamicSubList) {
                    if (key.equals(gpName, true)) {
                        tempDynamicSubList[key] = value
                    }
                }
                for ((key, _) in tempDynamicSubList) {
                    dynamicSubList.remove(key)
                }
            }
        }

        // The group-count badge is on only when the first group configuration's isShowCount is
        // "1"; the fragment is passed both as child listener and as form update listener.
        mAdapterGroupItemExpand = TKLookupExpandListAdapter(activity!!,
            mPassObject,
            dynamicGroupList,
            dynamicSubList,
            this,
            mobileViewListList[0].mobileViewListID,
            mMobileView,
            passTabId, orderbyFieldName, mobileViewListList[0], sortaDisplayType, sortField,
            mobileViewListGroupList[0].isShowCount!! == "1", sortDisplayFieldName, this, aField, selected_value,
            IsMultiSelect, isFromSubGrid, subGridLookUpLocalData)

        mBusinessList?.visibility = View.VISIBLE
        mContactList?.visibility = View.GONE
        mBusinessList?.setAdapter(mAdapterGroupItemExpand as ExpandableListAdapter)


        // The empty check uses dynamicGroupList. With no groups, the message is shown, the filter
        // panel is hidden, and the tab controller's search icon is shown only when this load came
        // from a search. mSearchBool becomes false, so onResume stops reopening the panel.
        if (dynamicGroupList.isEmpty()) {
            mView.findViewById<AppCompatTextView?>(R.id.no_Contact_data_found)
                ?.text = TKHelper().showText(mPassObject.moduleName!!)
            mView.findViewById<AppCompatTextView?>(R.id.no_Contact_data_found)?.visibility = View.VISIBLE
            if (isSearch)
                TKDynamicLookupTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.VISIBLE
            else
                TKDynamicLookupTabController.mViews.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            mView.findViewById<RelativeLayout?>(R.id.rl_filter)!!.visibility = View.GONE
            mSearchBool = false
        } else {
            mView.findViewById<AppCompatTextView?>(R.id.no_Contact_data_found)
                ?.text = TKHelper().showText(mPassObject.moduleName!!)
            mView.findViewById<AppCompatTextView?>(R.id.no_Contact_data_found)?.visibility = View.GONE
        }


    }

    /**
     * Groups start expanded only when isCollapsed is "0"; any other value leaves them as the
     * adapter first shows them.
     */
    private fun setGroupCollapse(mobileViewListGroupList: ArrayList<MobileViewListGroup>) {
        if (mobileViewListGroupList[0].isCollapsed!! == "0") {
            val groupCount = mAdapterGroupItemExpand!!.groupCount
            for (i in 0 until groupCount) {
                mBusinessList?.expandGroup(i)
            }
        }
    }

    /**
     * Reads from mobileViewListList[0], which is also the list its only caller passes in. The
     * first view-list field becomes sortField and the view list's sortByAsc becomes the direction;
     * the field details are looked up only when that field ID is not the all-zero ID string.
     */
    private fun getsortbyField(mobileViewList: MobileViewList) {
        val mobileViewListFieldList = mDBHelper.getMobileViewListField("MobileViewListField",
            mobileViewListList[0].mobileViewListID!!)
        if (mobileViewListFieldList.size > 0) {
            sortField = mobileViewListFieldList[0].fieldID.toString()
            sortASC = mobileViewListList[0].sortByAsc.toString()
            if (sortField != "00000000-0000-0000-0000-000000000000") {
                sortaDisplayType = mDBHelper.getFieldDetails("Field", sortField)
                sortDisplayFieldName = sortaDisplayType?.internalName ?: ""
            }
        }
    }

    /**
     * The order field type is reset to an empty Field on every call, but orderbyFieldName is only
     * replaced when a name is found, so an earlier name stays otherwise.
     */
    private fun getOrderbyField(mobileViewList: MobileViewList) {
        orderbyFiledType = Field()
        if (mobileViewList.sortByFieldID != "00000000-0000-0000-0000-000000000000") {
            orderbyFiledType = mDBHelper.getFieldDetails("Field", mobileViewList.sortByFieldID.toString())
            if (orderbyFiledType?.internalName != null) {
                orderbyFieldName = orderbyFiledType?.internalName ?: ""
            }
        }
    }

    /**
     * Loads the first page of the flat list, up to 20 rows. When a screen and record ID were
     * passed, rows come from the record-scoped query. Otherwise the care plan query is tried first
     * and the plain module query is used when it does not apply. In both cases
     * aSimpleListTotalCount is set from the matching count query.
     */
    private fun getData(aModuleName: String, isSearch: Boolean, aSubgridFieldList: ArrayList<SubgridView>) {
        setOffset(0)
        try {
            if (mPassScreen.isNotEmpty() && mPassID.isNotEmpty()) {
                dynamicList.clear()
                aSimpleListTotalCount = mDBHelper.getCurrentDbValueCount(
                    aModuleName,
                    mPassScreen,
                    mPassID,
                    mSubFilter,
                    false,aSubgridFieldList
                )
                dynamicList.addAll(
                    mDBHelper.getCurrentDbValue(
                        aModuleName,
                        mPassScreen,
                        mPassID,
                        mSubFilter,
                        "20",
                        "" + getOffSet(),
                        sortASC,
                        false,
                        false,
                        false,
                        null,
                        null,
                        aSubgridFieldList,
                        false,
                        null,
                        null,
                    )
                )
            } else {
                dynamicList.clear()
                // With "N" the care plan path sets the total count and adds its first page to
                // dynamicList itself.
                val isCarePlanSettings = setCareplanValue(aModuleName,aSubgridFieldList,"N")
                if(!isCarePlanSettings) {
                    aSimpleListTotalCount = mDBHelper
                        .getDbValueCount(aModuleName, "", "", mSubFilter, ArrayList<Any>())
                    dynamicList.addAll(
                        mDBHelper.getDbValue(
                            aModuleName,
                            mSubFilter, "20", "" + getOffSet(), sortASC,
                            orderbyFieldName, orderbyFiledType, false, aSubgridFieldList, false,
                            null, null, false, null
                        )
                    )
                }
            }
            mContactSearch = "1"
            // Rows show the flat list and hide the expandable list. No rows show the empty message
            // and hide the filter panel; the search icon stays visible only for a search result.
            if (dynamicList.size > 0) {
                val aNoDataFoundTV =
                    mView.findViewById<AppCompatTextView>(ViewIds.no_Contact_data_found)
                aNoDataFoundTV?.visibility = View.GONE

                mContactList?.visibility = View.VISIBLE
                mBusinessList?.visibility = View.GONE

                mView.findViewById<AppCompatTextView>(ViewIds.no_data_found).visibility =
                    View.GONE
            } else {

                val aNoDataFoundTV =
                    mView.findViewById<AppCompatTextView>(ViewIds.no_Contact_data_found)
                aNoDataFoundTV?.let {
                    it.text =  TKHelper().showText(mPassObject.moduleName!!)
                }
                mView.findViewById<AppCompatTextView>(ViewIds.no_Contact_data_found)?.visibility = View.VISIBLE
                mContactList?.visibility = View.GONE

                mBusinessList?.visibility = View.GONE
                mView.findViewById<AppCompatTextView>(ViewIds.no_data_found).visibility =
                    View.GONE
                if (isSearch) {
                    TKDynamicLookupTabController.mViews.findViewById<ImageView>(ViewIds.common_nav_search_img).visibility =
                        View.VISIBLE
                } else {
                    TKDynamicLookupTabController.mViews.findViewById<ImageView>(ViewIds.common_nav_search_img).visibility =
                        View.GONE
                }
                val aFilterLL = mView.findViewById<RelativeLayout>(ViewIds.rl_filter)
                aFilterLL!!.visibility = View.GONE
                mSearchBool = false
            }

            // Hidden rows are removed after the empty or non-empty decision above, so that
            // decision uses the count before this filtering.
            dynamicList = mFilterFunction.checkHiddenData(
                mMobileView.associatedMobileFormID, dynamicList,
                mPassObject.internalName+"ID", mFilterFunction,mPassObject.internalName!!,mActionBuilder
            )

            if(mPassObject.isAllowEmailTagging=="1" && mTicketPassID != ""){
                sameRecordIDRemovingSimple()
            }

            // Reorder the rows when a geo location field filter is set
            val geoLocationFieldList = TKDynamicLookupTabController.mGeoLocationFieldFilterDynamicLookupList
            // When the search form set geo-location filters, dynamicList keeps only rows near one
            // of the filter points, in the order returned by getNearestLocationSimple; other rows
            // are dropped.
            if (geoLocationFieldList!=null && geoLocationFieldList.isNotEmpty()){
                try {
                    val aLViewList =
                        mDBHelper.getMobileViewListField("MobileViewListField", mobileViewListList[0].mobileViewListID!!)
                    val aLGeoLocationFilterResult = getNearestLocationSimple(TKDynamicLookupTabController.mGeoLocationFieldFilterDynamicLookupList,aLViewList,dynamicList)
                    dynamicList.clear()
                    dynamicList.addAll((aLGeoLocationFilterResult))
            }catch (e: Exception){
                e.printStackTrace()
                }
            }

            // On the first load the adapter does not exist yet, so nothing is updated here;
            // setupRecyclerView then builds it from dynamicList.
            mSimpleListAdapter?.update(dynamicList)
        } catch (Ex: Exception) {
            Ex.printStackTrace()
        }
    }

    // Loads the care plan shift records when care plan settings exist for this module; returns false otherwise
    private fun setCareplanValue(aModuleName :String,aSubgridFieldList: ArrayList<SubgridView>,aType:String): Boolean {
        try {
            var returnBool = false
           val careplanSettingLst = mDBHelper
                    .getCarePlanSettingsValue("'ShiftAssignmentStarton','ShiftAssignmentEndon','ShiftAssignmentResidentsModuleName','HandoverShiftUserCarer','DONRoleID'")
                if(careplanSettingLst!=null && careplanSettingLst.isNotEmpty()){
                    val moduleLst = careplanSettingLst.filter { it.fieldValue.equals(mPassObject.internalName,true) }
                    if(moduleLst.isNotEmpty()){
                        // This default is passed as the user argument unless getshitUserCarerValue
                        // returns true, in which case the current assigned user is used.
                        var currentUserDetails = "00000000-0000-0000-0000-000000000000"
                        val isCarePlanSettings = getshitUserCarerValue(careplanSettingLst)
                        if (isCarePlanSettings){
                            currentUserDetails = TKHelper().currentAssingedtoUser
                        }
                        var starton = "";var endon = "";var users = "";
                        careplanSettingLst.filter { it.fieldName.equals("ShiftAssignmentStarton",true) }.forEach {
                            starton =  it.fieldValue
                        }
                        careplanSettingLst.filter { it.fieldName.equals("ShiftAssignmentEndon",true) }.forEach {
                            endon =  it.fieldValue
                        }
                        careplanSettingLst.filter { it.fieldName.equals("HandoverShiftUserCarer",true) }.forEach {
                            users =  it.fieldValue
                        }

                        if (aType == "N") {
                            aSimpleListTotalCount = mDBHelper
                                .getCarePlanLookupDbValueCount(aModuleName, "", "", mSubFilter, ArrayList(),starton,endon,users,currentUserDetails)
                            dynamicList.addAll(mDBHelper.getCareplanDbValue(
                                aModuleName, mSubFilter, "20", "" + getOffSet(), sortASC,
                                            orderbyFieldName, false, aSubgridFieldList,starton,endon,users,currentUserDetails))
                        }
                        else{
                            val aLResult = mDBHelper.getCareplanDbValue(
                                aModuleName, mSubFilter, "20",""+ getOffSet(), sortASC, orderbyFieldName,
                                false, aSubgridFieldList,starton,endon,users,currentUserDetails)
                            if (!aLResult.isNullOrEmpty())
                                dynamicList.addAll(aLResult)
                            mSimpleListAdapter!!.setProgressBarVisibility(false)
                        }
                        returnBool = true

                    }
                }
                return returnBool
        }catch (e:Exception){
            e.printStackTrace()
        }
        return false
    }

    // Returns false for tenant users and for users holding one of the DON roles
    private fun getshitUserCarerValue(careplanSettingLst: ArrayList<TKCareplanSettings>): Boolean {
        // The current user's role string has its single quotes removed and is split on commas, and
        // the DON setting is split the same way; any exact match returns false. For example roles
        // "'A','B'" become A and B, and a DON value "B,C" matches B.
        var rolesStr = ArrayList<String>()
        var cpRolesStr = ArrayList<String>()
        if(TKHelper().currentUserType.equals("11100000-0000-0000-0000-111000000002",true)){
            return false
        }
        var mUserRoles = TKSecurityRole(mContext)
        var roles = mUserRoles.getSecurityRoles().let {
            if (it.isNotEmpty()) {
                it.replace("'", "")
            } else ""
        }

        if(roles.contains(",")){
            rolesStr = roles.split(",") as ArrayList<String>
        }else{
            rolesStr.add(roles)
        }

        careplanSettingLst.filter { it.fieldName.equals("DONRoleID",true) }.forEach {
            if(it.fieldValue.contains(","))
                cpRolesStr = it.fieldValue.split(",") as ArrayList<String>
           else
                cpRolesStr.add(it.fieldValue)
        }
        rolesStr.forEach {
            if (cpRolesStr.filter{it1-> it1==it}.isNotEmpty()){
                return false
            }
        }
        return true
    }

    /**
     * Rebuilds the flat list on every load: a new layout manager, highlight flags when an
     * action-builder filter exists, removal of the ticket's own record, a new adapter over
     * dynamicList, and a new endless scroll listener.
     */
    private fun setupRecyclerView(aSubgridFieldList: ArrayList<SubgridView>) {
        val manager = LinearLayoutManager(mContext)
        mContactList?.layoutManager = manager
        mContactList?.setHasFixedSize(true)

        // An action builder bound to this tab and view is looked up first; a filter ID is fetched
        // only when one is found, and highlighting runs only when that filter ID is non-empty.
        mActionbuilderID = mDBHelper.checkActionBuilder("TriggerBuilder", mobileViewListList[0].mobileViewTabID ?: "", mMobileView.mobileViewID ?: "")

        if (!mActionbuilderID.equals(""))
            mFilterID = mDBHelper.checkFilterbyIDOnely("Filter", mActionbuilderID)

        if (!mFilterID.equals("")) {
            GetActionColorView()
            CheckFilterCondtion_View()
        }

        if (mPassObject.isAllowEmailTagging.equals("1") && !mTicketPassID.equals("")) {
            sameRecordIDRemovingSimple()
        }

        mSimpleListAdapter =
            TKLookupSimpleListAdapter(activity!!, dynamicList, mPassObject, this, mPassObject.internalName!!, mobileViewListList[0].mobileViewListID,
                mMobileView, passTabId, orderbyFieldName, mobileViewListList[0], sortaDisplayType, sortField, aFieldList, sortDisplayFieldName,this, aField, selected_value, IsMultiSelect,isFromSubGrid,subGridLookUpLocalData)
        mContactList?.adapter = mSimpleListAdapter

        var aTotalPage = 0
        if (aSimpleListTotalCount > 0) {
            // Integer division by the page size: 45 rows give aTotalPage 2. onLoadMore loads while
            // aTotalPage is at least the offset before it is raised, so offsets 1, 2 and 3 are
            // requested, and the last request only hides the progress bar when it comes back
            // empty.
            aTotalPage = aSimpleListTotalCount / "20".toInt()
            Log.e("offsetPage",aTotalPage.toString())
            Log.e("offCount",aSimpleListTotalCount.toString())
        }

        // The old listener is removed first so that repeated loads do not stack listeners that
        // would each fetch the next page.
        if (::myEndlessScrollListener.isInitialized) mContactList?.removeOnScrollListener(myEndlessScrollListener)
        myEndlessScrollListener = object :
            EndlessRecyclerViewScrollListener(manager) {
            override fun onLoadMore(
                page: Int,
                totalItemsCount: Int,
                view: androidx.recyclerview.widget.RecyclerView
            ) {
                try {
                    if (aSimpleListTotalCount > 0) {
                        if (aTotalPage >= getOffSet()) {
                            mSimpleListAdapter!!.setProgressBarVisibility(true)
                            // Posted to the RecyclerView so the change notice runs after the
                            // current scroll callback.
                            mContactList!!.post(Runnable { mSimpleListAdapter!!.notifyDataSetChanged() })

                            if(mFilterID!=""){
                                GetActionColorView()
                                CheckFilterCondtion_View()
                            }

                            loadNextDataFromApi(aSubgridFieldList)
                        }
                        else {
                            mSimpleListAdapter!!.setProgressBarVisibility(false)
                            mSimpleListAdapter!!.notifyDataSetChanged()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        mContactList!!.addOnScrollListener(myEndlessScrollListener)
    }


    /**
     * Same recordId removing for allow email tagging
     */

    private fun sameRecordIDRemovingSimple() {
        // Rows that carry the ID column are first copied into a separate list, so removing from
        // dynamicList does not disturb the loop; the match against the ticket ID is
        // case-sensitive.
        val aListData = dynamicList.filter { it.containsKey(mPassObject.internalName +"ID") }

        for (aList in aListData) {
            if (aList[mPassObject.internalName +"ID"].equals(mTicketPassID)) {
                dynamicList.remove(aList)
            }
        }
    }



    /**
     * The offset is raised before querying, so the first call after getData fetches offset 1. The
     * care plan path appends its own page. Otherwise the same source as getData is used, and the
     * geo-location filter is applied to the new page only before it is appended.
     */
    private fun loadNextDataFromApi(aSubgridFieldList: ArrayList<SubgridView>) {

      setOffset(getOffSet() + NO_OF_PAGE_LOAD_OFFSET)

        if (setCareplanValue(mPassObject.internalName?:"", aSubgridFieldList, "L")) {
        } else {
            val aTabItemList = if (mPassScreen.isNotEmpty() && mPassID.isNotEmpty()) mDBHelper.getCurrentDbValue(
                mPassObject.internalName?:"",
                mPassScreen,
                mPassID,
                mSubFilter,
                "20",
                getOffSet().toString(),
                sortASC,
                aSubgridFieldList = aSubgridFieldList
            ) else mDBHelper.getDbValue(
                mPassObject.internalName?:"",
                mSubFilter, "20", getOffSet().toString(), sortASC,
                orderbyFieldName, orderbyFiledType, false, aSubgridFieldList, false,
                null, null, false, null
            )

            // An empty page only hides the progress bar, which is how paging past the last row
            // ends.
            if (aTabItemList != null && aTabItemList.isNotEmpty()) {
                val aListField =
                    mDBHelper.getMobileViewListField("MobileViewListField", mobileViewListList[0].mobileViewListID!!)

                val mGeoLocationList =
                    TKDynamicLookupTabController.mGeoLocationFieldFilterDynamicLookupList
                if (mGeoLocationList != null && mGeoLocationList.isNotEmpty()) {
                    val mGeoLocationSimpleListSorted = getNearestLocationSimple(
                        TKDynamicLookupTabController.mGeoLocationFieldFilterDynamicLookupList,
                        aListField,
                        aTabItemList
                    )
                    if (mGeoLocationSimpleListSorted != null && mGeoLocationSimpleListSorted.isNotEmpty())
                        dynamicList.addAll(mGeoLocationSimpleListSorted)
                } else
                    dynamicList.addAll(aTabItemList)

                mSimpleListAdapter!!.setProgressBarVisibility(false)
            }
            else {
                mSimpleListAdapter!!.setProgressBarVisibility(false)
            }
        }
    }

    /**
     * Called from outside with the outcome of a search. An empty result shows the no-data message
     * and hides the flat list; otherwise each list is shown only when its adapter exists and has
     * items.
     */
    fun searchResult(isDataEmpty: Boolean) {
        if (isDataEmpty) {
            mView.findViewById<AppCompatTextView>(R.id.no_data_found).visibility =
                View.VISIBLE
            mView.findViewById<AppCompatTextView>(R.id.no_data_found).text =
                TKHelper().showText(mPassObject.moduleName!!)
            mContactList?.visibility = View.GONE
        } else {
            mView.findViewById<AppCompatTextView>(R.id.no_data_found).visibility =
                View.GONE

            if (mAdapterGroupItemExpand != null)
                if (mAdapterGroupItemExpand!!.groupCount > 0)
                    mBusinessList?.visibility = View.VISIBLE

            if (mSimpleListAdapter != null)
                if (mSimpleListAdapter!!.itemCount > 0)
                    mContactList?.visibility = View.VISIBLE
        }
    }

    /**
     * Unregistering here pairs with the registration in onResume, so no broadcast reaches this
     * fragment while it is paused.
     */
    override fun onPause() {
        super.onPause()
        mBroadcastReceiver?.let { mLocalBroadcastManager?.unregisterReceiver(it) }
        mBroadcastReceiverForSubgrid?.let { mLocalBroadcastManager?.unregisterReceiver(it) }
    }

    /**
     * Builds the advanced search form from the first view list's search fields. aSaveFilterList is
     * cleared and refilled in field order, all widgets go into one inflated form view, and that
     * view is added once to the filter container; with no search fields the placeholder layout is
     * shown instead.
     */
    fun createAdvanceSearchView() {
        val aSearchList = mDBHelper.getAdvancedSearchListField("MobileViewListField", mobileViewListList[0].mobileViewListID!!)
        aSaveFilterList.clear()

        val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val aFormNextView = inflater.inflate(R.layout.inflate_add_form_next_view, null)
        aFormNextView.findViewById<RelativeLayout>(R.id.form_parent_section_layout).visibility = View.GONE
        val ll = aFormNextView.findViewById<LinearLayout>(R.id.dynamic_parent_layout)

        if (aSearchList.isNullOrEmpty()) {
            mView.findViewById<RelativeLayout>(R.id.advance_search_layout).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.no_search_layout).visibility = View.VISIBLE
        } else {

            mView.findViewById<RelativeLayout>(R.id.advance_search_layout).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.no_search_layout).visibility = View.GONE

            for (i in aSearchList.indices) {
                val fieldID = aSearchList[i].fieldID
                createDynamicFilterView(fieldID, ll)
            }

            val mContainer = mView.findViewById<LinearLayout>(R.id.ll_dynamic_filter)
            mContainer!!.addView(aFormNextView, layoutParams)
        }
    }




    /**
     * Resets every widget in the filter container to empty and also empties the shared
     * geo-location filter list; it does not reload, so the clear button reloads before calling it.
     */
    fun clearAll() {
        TKDynamicLookupTabController.mGeoLocationFieldFilterDynamicLookupList.clear()
        TKHelper().hideKeyboard(activity!!)
        val mLL = mView.findViewById<LinearLayout>(R.id.ll_dynamic_filter)
        val childCount = mLL!!.childCount
        val formDetail = ArrayList<AddFormValue>()

        if (childCount > 0) {

            for (i in 0 until childCount) {
                val child = mView.findViewById<LinearLayout?>(R.id.ll_dynamic_filter)?.getChildAt(i)
                setSingleFormValue(child!!, formDetail, i)

            }

        }
    }

    /**
     * Builds one filter widget for a field, chosen by its sub type. Read-only is forced off so the
     * filter can be edited. The saved entry is added before the widget, so sub types not listed
     * below still get an entry in aSaveFilterList but no widget. Widgets are configured only when
     * tkUIFields exists.
     */
    private fun createDynamicFilterView(fieldID: String?, parentLayout: LinearLayout) {
        try {
            val field = mDBHelper.getViewFieldDetailswithModuleName("Field", fieldID!!)
            field.setIsReadOnly("0")
            val fieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", field.fieldSubTypeID!!,
                    field.fieldTypeID!!)
            val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            val layoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            var view: View? = null
            val saveValue = CommonSaveValue()
            saveValue.fieldType = fieldSubType.internalName
            saveValue.internalName = field.internalName
            saveValue.fieldID = field.fieldID
            saveValue.fieldName = field.fieldName
            saveValue.moduleInternalName = field.field_moduleInternalName

            aSaveFilterList.add(saveValue)
            val layoutInflater = layoutInflater
            when (fieldSubType.internalName) {
                "DefaultInt", "BigInt", "SmallInt", "TinyInt", "Phone", "Mobile", "Email",
                "Fax", "SmallMoney", "BigMoney", "Decimal", "Percentage", "Website", "SingleFreeText", "KPIindicator" -> {

                    view = layoutInflater.inflate(R.layout.inflate_singleline_edittext, null, false)
                    val inputView = view.findViewById<TextInputEditText>(R.id.form_add_EDT)
                    val inputLayout = view.findViewById<TextInputLayout>(R.id.form_add_TL)
                    val inputLayout1 = view.findViewById<LinearLayout>(R.id.single_edit_layout)

                    inputLayout.visibility = View.VISIBLE
                    inputLayout1.visibility = View.VISIBLE

                    if (tkUIFields != null)
                        tkUIFields!!.editTextCreation(field, fieldSubType, inputView, inputLayout, "1")

                    parentLayout.addView(view, layoutParam)

                }

                "MultiHTMLText", "MultiFreeText" -> {

                    view = layoutInflater.inflate(R.layout.inflate_multiline_edittext, null, false)
                    val inputLayout = view.findViewById<TextInputLayout>(R.id.form_add_mul_TL)
                    val inputView = view.findViewById<TextInputEditText>(R.id.form_add_mul_EDT)
                    val inputLayout1 = view.findViewById<LinearLayout>(R.id.multi_edit_layout)

                    inputLayout.visibility = View.VISIBLE
                    inputLayout1.visibility = View.VISIBLE

                    if (tkUIFields != null)
                        tkUIFields!!.multiLineTextCreation(field, fieldSubType, inputView, inputLayout)

                    parentLayout.addView(view, layoutParam)
                }

                // Date, time and fixed-list fields are picked through the lookup view as well
                "LookupFull", "LookupLite", "FixedList", "TimeOnly", "DateTime", "DateOnly" -> {

                    view = layoutInflater.inflate(R.layout.lookup_editext_design, null, false)
                    val layout = view.findViewById<RelativeLayout>(R.id.spinner_LAY)
                    val inputLayout = view.findViewById<TextInputLayout>(R.id.form_spinner_LAY)
                    val inputView = view.findViewById<TextInputEditText>(R.id.form_spinner_EDT)

                    layout.visibility = View.VISIBLE
                    inputLayout.visibility = View.VISIBLE

                    if (tkUIFields != null)
                        tkUIFields!!.lookupCreation(field, fieldSubType, inputLayout, inputView, mFragmentManager, "A")
                    parentLayout.addView(view, layoutParam)
                }

                "DropdownList", "Radiobutton", "Checkbox", "ToggleSwitch" -> {

                    when (fieldSubType.internalName) {

                        "DropdownList" -> {

                            view = layoutInflater.inflate(R.layout.lookup_editext_design, null, false)
                            val layout = view.findViewById<RelativeLayout>(R.id.spinner_LAY)
                            val inputLayout = view.findViewById<TextInputLayout>(R.id.form_spinner_LAY)
                            val inputView = view.findViewById<TextInputEditText>(R.id.form_spinner_EDT)

                            layout.visibility = View.VISIBLE
                            inputLayout.visibility = View.VISIBLE

                            if (tkUIFields != null)
                                tkUIFields!!.twoOptionDropDown(field, fieldSubType, inputLayout, inputView, field.defaultValue)

                            parentLayout.addView(view, layoutParam)
                        }

                        "Radiobutton" -> {
                            view = layoutInflater.inflate(R.layout.inflate_radiogroup, null, false)
                            val radioGroup = view.findViewById<RadioGroup>(R.id.form_radio_group)
                            val layout1 = view.findViewById<LinearLayout>(R.id.form_RadioGroup_layout)
                            val label = view.findViewById<TextView>(R.id.form_RadioGroup_text)
                            if (tkUIFields != null)
                                tkUIFields!!.twoOptionRadioButton(field, fieldSubType, layout1, label, radioGroup, field.defaultValue)
                            parentLayout.addView(view, layoutParam)

                        }

                        "Checkbox" -> {

                            view = layoutInflater.inflate(R.layout.inflate_checkbox, null, false)
                            val layout1 = view.findViewById<LinearLayout>(R.id.form_checkbox_layout)
                            val label = view.findViewById<TextView>(R.id.form_checkbox_text)
                            val checkBox = view.findViewById<AppCompatCheckBox>(R.id.form_checkbox)
                            if (tkUIFields != null)
                                tkUIFields!!.twoOptionCheckBox(field, fieldSubType, layout1, label, checkBox, field.defaultValue)
                            parentLayout.addView(view, layoutParam)

                        }

                        "ToggleSwitch" -> {

                            view = layoutInflater.inflate(R.layout.inflate_switch_compact, null, false)
                            val switchCompat = view.findViewById<SwitchCompat>(R.id.form_switch)
                            val layout1 = view.findViewById<LinearLayout>(R.id.form_SwitchCompat_layout)
                            if (tkUIFields != null) {
                                tkUIFields!!.twoOptionSwitch(field, fieldSubType, layout1, switchCompat, field.defaultValue)
                            }

                            parentLayout.addView(view, layoutParam)
                        }

                    }

                }
                "GeoLocation" -> {

                    view = layoutInflater.inflate(R.layout.location_editext_design, null, false)
                    val locationLayout = view.findViewById<ConstraintLayout>(R.id.location_LAY)
                    val locationView = view.findViewById<TextInputLayout>(R.id.form_location_LAY)
                    val edt = view.findViewById<TextInputEditText>(R.id.form_location_EDT)
                    val icon = view.findViewById<ImageView>(R.id.location_Icon)
                    // The location helper is told which module and screen the picked location
                    // belongs to before the location row is built.
                    mLocation?.dynamicListViewDetail(mPassObject, "DynamicLookupList")
                    locationLayout.visibility = View.VISIBLE
                    locationView.visibility = View.VISIBLE
                    if (tkUIFields != null)
                        tkUIFields!!.geoLocationCreation(field, fieldSubType, locationView, edt, icon, mFragmentManager
                                , this, mLocation, mMobileView.viewName, "DynamicLookUpListView")

                    parentLayout.addView(view, layoutParam)
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Reads every child of the filter container into one AddFormValue per widget row. The loop
     * reads all children but the last and then the last separately, which together covers every
     * child. Each value is then copied into every aSaveFilterList entry with the same internal
     * name.
     */
    private fun getFormValue() {
        TKHelper().hideKeyboard(activity!!)
        val aParentLayout = mView.findViewById<LinearLayout>(ll_dynamic_filter)!!
        val aParentCount = aParentLayout.childCount
        val aFormValue = ArrayList<AddFormValue>()
        if (0 < aParentCount) {
            var aParent: Int
            aParent = 0
            while (aParent + 1 < aParentCount) {
                val aSingleParentLayout = mView.findViewById<LinearLayout>(ll_dynamic_filter)
                    ?.getChildAt(aParent)
                getSingleFormValue(aSingleParentLayout!!, aFormValue, aParent)
                ++aParent
            }
            getSingleFormValue(
                mView.findViewById<LinearLayout>(ll_dynamic_filter)?.getChildAt(aParent)!!,
                aFormValue,
                aParent
            )
        }

        for (i in aFormValue.indices) {
            val aAddValue = aFormValue[i]

            val lSaveFilterListSize = aSaveFilterList.size
            for (j in 0 until lSaveFilterListSize) {
                val AFilterSaveValue = aSaveFilterList[j]

                if(aAddValue.internalName == AFilterSaveValue.internalName) {
                    AFilterSaveValue.value = aAddValue.value
                }
            }
        }
    }

    /**
     * Each row is checked for every widget kind by ID, and only widgets whose tag passes
     * checkEditTextTag are read. One AddFormValue is added per row even when no widget matched, so
     * the list length equals the row count.
     */
    private fun getSingleFormValue(
        parentView: View,
        aFormValue: ArrayList<AddFormValue>,
        aChild: Int
    ) {
        val aDynamicLayout = parentView.findViewById<LinearLayout>(dynamic_parent_layout)
        val aChildCount = aDynamicLayout.childCount
        if (0 < aChildCount) {
            var j: Int
            j = 0
            while (j < aChildCount) {
                val aFormAdapterValue = aDynamicLayout.getChildAt(j)
                val mFormValue = AddFormValue()
                if (aFormAdapterValue.findViewById<View>(form_add_EDT) != null) {
                    val aEditView = aFormAdapterValue.findViewById<TextInputEditText>(form_add_EDT)
                    if (mTKHelper.checkEditTextTag(aEditView)) {
                        tkUIFields?.getEditTextTagValue(aEditView, mFormValue, aChild)
                    }
                }
                if (aFormAdapterValue.findViewById<View>(form_add_mul_EDT) != null) {
                    val aEditView =
                        aFormAdapterValue.findViewById<TextInputEditText>(form_add_mul_EDT)
                    if (mTKHelper.checkEditTextTag(aEditView)) {
                        tkUIFields?.getMultiTextTagValue(aEditView, mFormValue, aChild)
                    }
                }
                if (aFormAdapterValue.findViewById<View>(form_spinner_LAY) != null) {
                    val aSpinLay =
                        aFormAdapterValue.findViewById<TextInputLayout>(form_spinner_LAY)
                    val aSpinView =
                        aFormAdapterValue.findViewById<View>(form_spinner_EDT) as TextInputEditText
                    if (mTKHelper.checkEditTextTag(aSpinView)) {
                        tkUIFields?.getSpinnerTagValue(aSpinView, mFormValue, aChild, aSpinLay)
                    }
                }
                if (aFormAdapterValue.findViewById<View>(form_RadioGroup_layout) != null) {
                    val aRadioView =
                        aFormAdapterValue.findViewById<View>(form_radio_group) as RadioGroup
                    val aRadioLayout =
                        aFormAdapterValue.findViewById<LinearLayout>(form_RadioGroup_layout)
                    if (mTKHelper.checkEditTextTag(aRadioLayout)) {
                        tkUIFields?.getRadioGroupTagValue(aRadioLayout, aRadioView, mFormValue, aChild)
                    }
                }
                if (aFormAdapterValue.findViewById<View>(form_SwitchCompat_layout) != null) {
                    val aSwitchButton =
                        aFormAdapterValue.findViewById<View>(form_switch) as SwitchCompat
                    val aSwitchLayout =
                        aFormAdapterValue.findViewById<LinearLayout>(form_SwitchCompat_layout)
                    if (mTKHelper.checkEditTextTag(aSwitchLayout)) {
                        tkUIFields?.getSwitchTagValue(aSwitchLayout, mFormValue, aChild, aSwitchButton)
                    }
                }
                if (aFormAdapterValue.findViewById<View>(form_checkbox_layout) != null) {
                    val aCheckboxLayout =
                        aFormAdapterValue.findViewById<LinearLayout>(form_checkbox_layout)
                    val aCheckboxButton =
                        aFormAdapterValue.findViewById<View>(form_checkbox) as AppCompatCheckBox
                    if (mTKHelper.checkEditTextTag(aCheckboxLayout)) {
                        tkUIFields?.getCheckBoxTagValue(aCheckboxLayout, mFormValue, aChild, aCheckboxButton)
                    }
                }
                if (aFormAdapterValue.findViewById<View>(form_location_LAY) != null) {
                    val aGeoEdt =
                        aFormAdapterValue.findViewById<View>(form_location_EDT) as TextInputEditText
                    if (mTKHelper.checkEditTextTag(aGeoEdt)) {
                        // A geo-location value that is non-empty is also appended to the tab
                        // controller's shared list, which the search button emptied just before;
                        // getData and loadNextDataFromApi filter by that list.
                        val aFormTag = tkUIFields?.getGeoLocationEditTextTagValue(aGeoEdt, mFormValue, aChild)
                        if ((aFormTag!!.mValue != "") && !aFormTag.mValue.isNullOrEmpty()) {
                            TKDynamicLookupTabController.mGeoLocationFieldFilterDynamicLookupList
                                .add(aFormTag)
                        }
                    }
                }
                aFormValue.add(mFormValue)
                j++
            }
        }
    }

    /**
     * Clears each widget's value and the mValue of its tag while keeping the tag object, so the
     * widget still identifies its field afterwards.
     */
    private fun setSingleFormValue(parentView: View, aFormValue: ArrayList<AddFormValue>, aChild: Int) {
        val aLinearlayout: LinearLayout? = parentView.findViewById<LinearLayout>(dynamic_parent_layout)
        val aChildCount = aLinearlayout!!.childCount
        if (0 < aChildCount) {
            var j: Int
            j = 0
            while (j < aChildCount) {
                val aFormAdapterValue = aLinearlayout.getChildAt(j)
                if (aFormAdapterValue.findViewById<View>(form_add_EDT) != null) {
                    val aEditView = aFormAdapterValue.findViewById<TextInputEditText>(form_add_EDT)
                    if(aEditView.getTag() != null) {
                        val aTag: FormTag = aEditView.getTag() as FormTag
                        aTag.mValue = ""
                        aEditView.setTag(aTag)
                        aEditView.setText("")
                    }
                }

                if (aFormAdapterValue.findViewById<View>(form_add_mul_EDT) != null) {
                    val aEditView = aFormAdapterValue.findViewById<TextInputEditText>(form_add_mul_EDT)
                    if(aEditView.getTag() != null) {
                        val aTag: FormTag = aEditView.getTag() as FormTag
                        aTag.mValue = ""
                        aEditView.setTag(aTag)
                        aEditView.setText("")
                    }
                }

                if (aFormAdapterValue.findViewById<View>(form_spinner_LAY) != null) {
                    val aSpinLay = aFormAdapterValue.findViewById<TextInputLayout>(form_spinner_LAY)
                    val aSpinView = aFormAdapterValue.findViewById<View>(form_spinner_EDT) as TextInputEditText
                    if(aSpinView.getTag() != null) {
                        val aTag: FormTag = aSpinView.getTag() as FormTag
                        aTag.mValue = ""
                        aSpinView.setTag(aTag)
                        aSpinView.setText("")
                        // A multi-select lookup with an existing layout tag gets an empty list as
                        // its tag; every other case gets an empty string.
                        if(aTag.multiSelect.equals("1")) {
                            if(aSpinLay.getTag() != null) {
                                aSpinLay.setTag(ArrayList<MobileViewList>())
                            } else {
                                aSpinLay.setTag("")
                            }
                        } else {
                            if(aSpinLay.getTag() != null)
                                aSpinLay.setTag("")
                            else
                                aSpinLay.setTag("")
                        }
                    }
                }

                if (aFormAdapterValue.findViewById<View>(form_checkbox_layout) != null) {
                    val aCheckboxLayout = aFormAdapterValue.findViewById<LinearLayout>(form_checkbox_layout)
                    val aCheckboxButton = aFormAdapterValue.findViewById<View>(form_checkbox) as AppCompatCheckBox
                    if(aCheckboxLayout.getTag() != null) {
                        val aTag: FormTag = aCheckboxLayout.getTag() as FormTag
                        aTag.mValue = ""
                        aCheckboxLayout.setTag(aTag)
                        aCheckboxButton.let { it -> it.isChecked = false }
                    }
                }

                if (aFormAdapterValue.findViewById<View>(form_SwitchCompat_layout) != null) {
                    val aSwitchLayout = aFormAdapterValue.findViewById<LinearLayout>(form_SwitchCompat_layout)
                    val aSwitchButton = aFormAdapterValue.findViewById<View>(form_switch) as SwitchCompat
                    if(aSwitchLayout.getTag() != null) {
                        val aTag: FormTag = aSwitchLayout.getTag() as FormTag
                        aTag.mValue = ""
                        aSwitchLayout  .setTag(aTag)
                        aSwitchButton?.let { it -> it.isChecked = false }
                    }
                }

                if (aFormAdapterValue.findViewById<View>(form_RadioGroup_layout) != null) {
                    val aRadioLayout = aFormAdapterValue.findViewById<LinearLayout>(form_RadioGroup_layout)
                    val aRadioView = aFormAdapterValue.findViewById<View>(form_radio_group) as RadioGroup
                    if(aRadioLayout.getTag() != null) {
                        val aTag: FormTag = aRadioLayout.getTag() as FormTag
                        aTag.mValue = ""
                        aRadioLayout.setTag(aTag)
                        val radioCount: Int = aRadioView.childCount
                        if (0 < radioCount) {
                            var radioCount_Local: Int
                            radioCount_Local = 0
                            // Every radio button in the group is unchecked, so no option stays
                            // selected.
                            while (radioCount_Local < radioCount) {
                                val aRadioButton = aRadioView.getChildAt(radioCount_Local)
                                if (aRadioButton is RadioButton) {
                                    aRadioButton.setChecked(false)
                                    if(radioCount_Local == radioCount_Local) {
                                        if(aRadioButton.isChecked()) {
                                        }
                                    }
                                }
                                radioCount_Local++
                            }
                        }
                    }
                }

                if (aFormAdapterValue.findViewById<View>(form_location_LAY) != null) {
                    val aGeoEdt = aFormAdapterValue.findViewById<View>(form_location_EDT) as TextInputEditText
                    if(aGeoEdt.getTag() != null) {
                        val aTag: FormTag = aGeoEdt.getTag() as FormTag
                        aTag.mValue = ""
                        // Latitude and longitude are reset to 0 alongside the text.
                        aTag.mLat = 0.toDouble()
                        aTag.mLong = 0.toDouble()
                        aGeoEdt.setTag(aTag)
                        aGeoEdt.setText("")
                    }
                }
                j++
            }
        }
    }

    private fun setOffset(aPage: Int) {
        mOffset = aPage
    }

    private fun getOffSet(): Int {
        return mOffset
    }

    /**
     * Marks every flat row with is_HighLight_ set to "1" when it matches the action-builder filter
     * and "0" otherwise; the match is checked on a copy of the row, and the mark is written to the
     * row itself.
     */
    private fun CheckFilterCondtion_View() {
        try {
            if (dynamicList.size > 0) {
                for (DynamicList in dynamicList) {
                    mFilterFunction.setViewItemValue(DynamicList)

                    val aObject = LinkedHashMap<String, String>(DynamicList)
                    val aInternalName = mPassObject.internalName ?: ""
                    aInternalName.plus("ID")

                    val isContains = mFilterFunction.getFilterSubgridItem(
                        mFilterID,  aInternalName, aObject
                    )

                    if (isContains) {
                        DynamicList["is_HighLight_"] = "1"
                    } else {
                        DynamicList["is_HighLight_"] = "0"
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun CheckFilterCondtion_ExpandListView() {
        try {
            if (dynamicSubList.size > 0) {

                for ((key, value) in dynamicSubList) {

                    if (value.size > 0) {
                        for (aSubList in value) {
                            val aInternalName = mPassObject.internalName ?: ""
                            aInternalName.plus("ID")

                            mFilterFunction.getFilterSubgridItem(
                                mFilterID,  aInternalName, aSubList as LinkedHashMap<String, String>
                            )

                            aSubList["is_HighLight_"] = "1"
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Scans the view's actions for a ViewOnLoad trigger with a HighlightColour action. ViewOnly
     * and ViewandSubgrid targets set the shared colour code to actionValue2; any other target
     * clears it. When several actions qualify, the last one decides.
     */
    private fun GetActionColorView() {
        try {
            val aActionList = mActionBuilder.checkActionBuilderView(
                mobileViewListList[0].mobileViewTabID ?: "", mMobileView.mobileViewID ?: ""
            )

            if (aActionList != null && aActionList.size > 0) {
                for (aMobileActionBuilder in aActionList) {
                    val aAB_TriggerOnTypeInternalName =
                        aMobileActionBuilder.triggerOnTypeInternalName
                    val aAB_TriggerActionInternalName =
                        aMobileActionBuilder.triggerActionInternalName

                    if (aAB_TriggerOnTypeInternalName.equals("ViewOnLoad")) {
                        if (aAB_TriggerActionInternalName.equals("HighlightColour")) {
                            if (aMobileActionBuilder.saveOnFieldInternalName.equals(
                                    "ViewOnly"
                                ) || aMobileActionBuilder.saveOnFieldInternalName.equals(
                                    "ViewandSubgrid"
                                )
                            )
                                DBCommonValues.let { it.mActionColor_Code = aMobileActionBuilder.actionValue2 ?: "" }
                            else DBCommonValues.let { it.mActionColor_Code = "" }
                        }
                    }
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With "1" the tab controller's map icon is shown and, when online, builds markers from the
     * flat list if it has rows, otherwise calls getGeoLocationListExpand, then opens the map with
     * them or shows a toast when there are none; any other value hides the icon.
     */
    fun showMapLocationIcon(aIsLocationPin: String) {
        if (aIsLocationPin == "1") {
            TKDynamicLookupTabController.mViews.findViewById<ImageView>(R.id.common_nav_map).visibility =
                View.VISIBLE
            TKDynamicLookupTabController.mViews.findViewById<ImageView>(R.id.common_nav_map)
                .setOnClickListener {
                    if (NetworkManager().isInternetOn(mContext)) {
                        if (!dynamicList.isNullOrEmpty()) {
                            mGeoLatLanCustomList.clear()
                            getGeoLocationList()
                        } else if (!dynamicSubList.isNullOrEmpty()) {
                            mGeoLatLanCustomList.clear()
                            getGeoLocationListExpand()
                        }

                        if (!mGeoLatLanCustomList.isNullOrEmpty()) {
                            val bundle = Bundle()
                            bundle.putSerializable("Module", mPassObject)
                            bundle.putBoolean("FromTab", true)
                            bundle.putSerializable(
                                "LatLanListHashMap",
                                mGeoLatLanCustomList
                            )
                            mFragmentManager
                                .updateContent(MapsFragment(), "MapsFragment", bundle)
                        } else {
                            mTKHelper.showToast(context!!, getString(R.string.no_location_found))
                        }
                    } else mTKHelper.showAlert(
                        mContext, mView,
                        "You're offline", CommonValues.ALERT_FAILURE
                    )
                    mLogger.e("dynamicSubList", dynamicSubList.size.toString())
                    mLogger.e("dynamicList", dynamicList.size.toString())
                }
        } else TKDynamicLookupTabController.mViews.findViewById<ImageView>(R.id.common_nav_map).visibility =
            View.GONE
    }

    /**
     * Collects the view list's location columns, then makes a marker for each row with a value in
     * such a column. The value is split at the comma, so "12.5,77.1" gives latitude "12.5" and
     * longitude "77.1". The title comes from the module internal name plus "Name". A column
     * missing from a row throws inside that column's try, which skips the rest of that column
     * only.
     */
    private fun getGeoLocationList() {
        mGeoLatLanCustomList = ArrayList()
        val mDynamicListName = mPassObject.internalName + "Name"
        val mLocationFilterList: ArrayList<String> = ArrayList()
        val mMobileViewListFilter: ArrayList<MobileViewListField> = mDBHelper.getMobileViewListField(
            "MobileViewListField",
            mobileViewListList[0].mobileViewListID!!
        )
        for (i1 in mMobileViewListFilter.indices) {
            val mLocationFieldDetails: String = mDBHelper.getLocationFieldDetails(
                if (mMobileViewListFilter[i1].fieldID != null) mMobileViewListFilter[i1].fieldID!! else ""
            )
            if (mLocationFieldDetails.isNotEmpty()) mLocationFilterList.add(
                mLocationFieldDetails
            )
        }

        try {
            if (!dynamicList.isNullOrEmpty()) {
                if (mMobileViewListFilter.size > 0) {
                    // The name is kept from the previous column when a row lacks it
                    var mNameInfo = ""
                    for (columnName in mLocationFilterList) {
                        try {
                            val tkModuleList =
                                ArrayList<HashMap<String, String>>()
                            for (i in 0 until dynamicList.size) {
                                if (dynamicList[i].getValue(columnName).isNotEmpty()) tkModuleList.add(
                                    dynamicList[i]
                                )
                            }
                            for (hashMap in tkModuleList) {
                                if (hashMap.containsKey(mDynamicListName)) mNameInfo = hashMap[mDynamicListName] ?: ""
                                val dynamicColumnValue = hashMap.getValue(columnName).split(",")
                                val aModuleData = MapViewMarker()
                                aModuleData.mLatitude = dynamicColumnValue[0]

                                aModuleData.mLongitude = dynamicColumnValue[1]
                                aModuleData.mTitle = mNameInfo
                                mGeoLatLanCustomList.add(aModuleData)
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getGeoLocationListExpand() {
        try {
            mGeoLatLanCustomList = ArrayList()
            val mDynamicListName = mPassObject.internalName + "Name"
            val mLocationFilterList: ArrayList<String> = ArrayList()
            val mMobileViewListFilter: ArrayList<MobileViewListField> =
                mDBHelper.getMobileViewListField(
                    "MobileViewListField",
                    mobileViewListList[0].mobileViewListID!!
                )
            for (i1 in mMobileViewListFilter.indices) {
                val mLocationFieldDetails: String = mDBHelper.getLocationFieldDetails(
                    if (mMobileViewListFilter[i1].fieldID != null) mMobileViewListFilter[i1].fieldID!! else ""
                )
                if (mLocationFieldDetails.isNotEmpty()) mLocationFilterList.add(
                    mLocationFieldDetails
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A row is kept when, for any geo-location filter tag, one of its columns is that filter's
     * field, appears in the view list fields, has the GeoLocation sub type and holds a "lat,long"
     * value the helper judges near. The first match stops scanning that row's columns. Field
     * details are queried per column, per row and per filter.
     */
    private fun getNearestLocationSimple(
        mGeoLocationFieldFilterList: ArrayList<FormTag>,
        aMobileViewListFields: ArrayList<MobileViewListField>,
        aNextList: java.util.ArrayList<java.util.HashMap<String, String>>
    ): java.util.ArrayList<java.util.HashMap<String, String>> {
        val mNearestLocationList = java.util.ArrayList<java.util.HashMap<String, String>>()

        //_________Distinct array list___
        val mNearestLocationListSet = java.util.HashSet<java.util.HashMap<String, String>>()

        try {
            for (mGeoLocationField in mGeoLocationFieldFilterList) {
                for (nextHashMap in aNextList) {
                    val moduleList = nextHashMap
                    entries@ for (next in moduleList.entries) {
                        val key = next.key
                        val value = next.value
                        val mField = mDBHelper.getFieldDetailsByInternalNameModuleID(
                            "Field", key,
                            mPassObject.moduleID ?: ""
                        )
                        if (mField.fieldID == mGeoLocationField.fieldID) {
                            for (i in aMobileViewListFields.indices) {
                                if (aMobileViewListFields[i].fieldID == mField.fieldID) {
                                    val mFieldSubType = mDBHelper.getFieldSubTypDetails(
                                        "FieldSubType",
                                        mField.fieldSubTypeID!!,
                                        mField.fieldTypeID!!
                                    )
                                    if (mFieldSubType.internalName == "GeoLocation") {
                                        val data = value

                                        if (data.isNotEmpty()) {
                                            val topDest: List<String> = data
                                                .split(",")
                                            if (mTKHelper.getNearestLocation(
                                                    mGeoLocationFieldFilterList,
                                                    topDest[0],
                                                    topDest[1], mGeoLocationField
                                                )
                                            ) {
                                                mNearestLocationList.add(moduleList)
                                                break@entries
                                            }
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

        //_____Distinct here______
        mNearestLocationListSet.addAll(mNearestLocationList)
        mNearestLocationList.clear()
        mNearestLocationList.addAll(mNearestLocationListSet)
        return mNearestLocationList
    }

    /**
     * Receives a location picked on the map and passes it to every filter row; only location
     * widgets for the picked field take it.
     */
    fun setLocationEntry(aMapPassData: MapPassData) {
        try {
            val aSize = mView.findViewById<LinearLayout>(R.id.ll_dynamic_filter).childCount
            if (aSize > 0) {
                for (index in 0 until aSize) {
                    setSingleMapFormValue(
                        mView.findViewById<LinearLayout>(R.id.ll_dynamic_filter).getChildAt(index),
                        aMapPassData
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks through a filter row's children for a location layout and fills the first location
     * text field, layout and icon found in each child.
     */
    private fun setSingleMapFormValue(
        parentView: View?,
        aMapPassData: MapPassData
    ) {
        try {
            val childCount =
                parentView!!.findViewById<LinearLayout>(R.id.dynamic_parent_layout).childCount
            if (childCount > 0) {

                var mLocationEDT: TextInputEditText?
                var mLocationEditLAY: TextInputLayout?
                var mLocationIcon: ImageView?

                for (index in 0 until childCount) {

                    mLocationEDT = null
                    mLocationEditLAY = null
                    mLocationIcon = null
                    val child =
                        parentView.findViewById<LinearLayout>(R.id.dynamic_parent_layout).getChildAt(
                            index
                        )
                    if (child.findViewById<View>(R.id.form_location_LAY) != null) {
                        mLocationEditLAY =
                            child.findViewById(R.id.form_location_LAY)
                        mLocationEDT =
                            child.findViewById(R.id.form_location_EDT)
                        mLocationIcon =
                            child.findViewById(R.id.location_Icon)
                    }


                    if (mLocationEditLAY != null && mLocationEDT != null) {
                        setLocationTagValue(
                            mLocationEDT,
                            mLocationEditLAY,
                            aMapPassData,
                            mLocationIcon
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setLocationTagValue(
        aLocationEDT: TextInputEditText,
        aLocationEditLAY: TextInputLayout,
        aMapPassData: MapPassData,
        aLocationIcon: ImageView?
    ) {
        try {
            if (aLocationEDT.tag != null) {
                val mFormTag = aLocationEDT.tag as FormTag
                if (aMapPassData.isFromMap) {
                    val aInternalName =
                        if (aMapPassData.mField != null) aMapPassData.mField!!.internalName
                            ?: "" else ""
                    val aLatitude = aMapPassData.mLatitude
                    val aLongitude = aMapPassData.mlongitude
                    if (mFormTag.internalName == aInternalName) {
                        mFormTag.mLat = aLatitude.toDouble()
                        mFormTag.mLong = aLongitude.toDouble()
                        aLocationEDT.setText("$aLatitude,$aLongitude")
                        aLocationEditLAY.tag = "$aLatitude,$aLongitude"
                        mTKHelper.setGeoLocationIconInForm(
                            mContext,
                            mFormTag.aIsShowCoordinateValues ?: "", aLocationEDT
                        )
                        mTKHelper.setLocationIconColor(mContext, aLocationIcon!!)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Empty override; this fragment takes no action for this callback.
     */
    override fun onClick(
        aView: View,
        aLookupID: String?,
        aRecordID: String?,
        aTitle: String?,
        aPosition: String?
    ) {

    }

    /**
     * Empty override; map clicks from the adapters are not handled in this fragment.
     */
    override fun onMapClicked(
        aView: View?,
        aLAtLongList: ArrayList<SubListArray?>?,
        aType: String?
    ) {
    }

    /**
     * Empty override; value changes are not tracked here.
     */
    override fun onChange(aFullValue: String?, aKey: String?) {

    }

    /**
     * Empty override; reloading after an edit goes through onFormUpdatedAndEdit instead.
     */
    override fun onFormUpdated() {

    }
}
