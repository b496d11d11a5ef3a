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

/**
 * Lookup list screen that shows list values for a field and collects a single or multi-select
 * choice, with a done button for multi-select.
 */
class TKDynamicLookupList : Fragment(), CommonValues,
    TKDynamicExpandListAdapter.ChildListener, onFormUpdatedAndEditListener {

    lateinit var mView : View
    var selected_value: LookUpPassData? = null
    private val passedDateKey = "ListofValue"
    private val tabId = "tabId"
    private var passTabId = ""
    private var mContactSearch = "0"
    private var sortaDisplayType: Field? = null
    private var orderbyFiledType: Field? = null
    private var sortFieldName = ""
    private var sortDisplayFieldName = ""
    private var orderbyFieldName = ""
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
    private var mOffset: Int = 0
    private var mSearchView: SearchView? = null
    private var myEndlessScrollListener: EndlessRecyclerViewScrollListener? = null
    private var aSimpleListTotalCount: Int = 0
    lateinit var mMobileViewTab: MobileViewTab
    lateinit var mMobileView: MobileView
    private var mgProgressDialog: TKProgressDialog? = null

    private val mIntentFilter = IntentFilter()
    private var IsMultiSelect: String = ""
    private var isFromSubGrid = false
    private var mGlobalSubchild = ArrayList<SubListArray>()
    private var mDoneFabBTN: FloatingActionButton? = null
    private var isTask = false
    private var aTaskCommonVal: ArrayList<CommonSaveValue>? = null
    private var mLookupList = ArrayList<FiledLookUp>()
    private var mCommonFormValue = ArrayList<CommonSaveValue>()
    private var aSaveFilterList = ArrayList<CommonSaveValue>()
    lateinit var aField: Field
    private var aType: Int? = null
    var mGeoLatLanCustomList = ArrayList<MapViewMarker>()
    private var mSubFilter = ""


    /**
     * Resolved on first use and then cached; reading it before the fragment is attached throws
     * because of the !!.
     */
    val mContext by lazy { activity?.applicationContext!! }

    private val aUnCAtArray = ArrayList<LinkedHashMap<String, String>>()

    private var mLocalBroadcastManager: LocalBroadcastManager? = null
    private val NO_OF_PAGE_LOAD_OFFSET = 1
    private val isFromSubGridKey = "isFromSubGrid"
    private var mAdvanceFilterFunction: TKAdvanceFilterFunction? = null
    private var mFilterFunction : TKFilterFunction? = null
    private var mActionbuilderID = ""
    var mTicketPassID = ""
    private var mFilterID = ""
    private var mFilterHashmap = HashMap<String, CommonSaveValue>()
    private val mTKHelper = TKHelper()
    /**
     * Built lazily from the application context, so it carries the same attach-time requirement as
     * mContext.
     */
    val mDBHelper by lazy { com.pelronix.tkenterprise.helper.TKDbHelper(activity?.applicationContext!!) }
    private val mLogger = Logger()
    var mModuleName = ""
    var mModuleID = ""
    lateinit var mPassObject : Module
    var mSearchBool = true
    private var mActionBuilder : TKActionBuilder? = null
    private var tkUIFields : TKUiFields? = null
    private var mLocation : TKLocation? = null
    private var mGroupByInternalName : String? = null
    private var strGroupFieldID : String? = null
    private var listofTitleList = ArrayList<ListValue>()
    lateinit var mFragmentManager : TKFragmentManager
    private var mobileViewListGroupList = ArrayList<MobileViewListGroup>()
    private var mobileViewListList = ArrayList<MobileViewList>()
    private var aFieldList = ArrayList<Field>()
    var dynamicList = ArrayList<HashMap<String, String>>()
    var dynamicGroupList = ArrayList<HashMap<String, String>>()
    var dynamicSubList = LinkedHashMap<String, ArrayList<SubListArray>>()
    lateinit var mListData : LinkedHashMap<ListValue, ArrayList<HashMap<String, String>>>

    /**
     * Reloads the view list for the given tab after a form is updated or edited.
     */
    override fun onFormUpdatedAndEdit(passTabId: String, mPassObject: Module) {
        getViewListByTab(passTabId, mPassObject,false)
    }

    /**
     * Stores the sub-grid lookup holder; null is accepted and simply clears it.
     */
    fun setSubGridLookUpLocal(subGridLookUpLocal: TKSubGridFields.SubGridLookUpLocal?){
        subGridLookUpLocalData = subGridLookUpLocal
    }
    /**
     * Listens for the sub-grid filter action and reads the selection sent with it.
     */
    private var mBroadcastReceiverForSubgrid: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Utility.actionFilterSubgrid) {
                // A missing bundle leaves the previous selected_value in place rather than
                // clearing it.
                if (intent.getBundleExtra("Look_up_pass_bundle") != null) {
                    selected_value = intent.getBundleExtra("Look_up_pass_bundle")!!.getSerializable("Look_up_pass_value") as LookUpPassData
                }
                // This receiver can only show the done button for a multi-select, never hide it;
                // hiding is left to the full lookup receiver.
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
    private var mBroadcastReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.pelronix.tkenterprise.project.action.lookup_full") {
                // If the intent has no bundle, selected_value keeps whatever an earlier broadcast
                // or caller set, so the checks below judge the old selection.
                if (intent.getBundleExtra("Look_up_pass_bundle") != null) {
                    selected_value = intent.getBundleExtra("Look_up_pass_bundle")!!.getSerializable("Look_up_pass_value") as LookUpPassData
                }
                // Both selected lists must be non-null here or the !! throws; the button shows
                // only when both are non-empty and isMultiSelect is "1", and every other case
                // hides it.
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
     * This is a member, so it needs an existing instance; it returns a fresh fragment and leaves
     * the receiver untouched apart from reading its key properties.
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
        // Inside this member function the parameter tabId shadows the property, so this.tabId is
        // the key string "tabId" and the parameter is the value stored under it.
        args.putString(this.tabId,tabId)
        args.putSerializable(passedDateKey, mobileViewGroupList)
        args.putSerializable("pass_Module", aObjectModule)
        // mMobileView must be a non-null Serializable; any other value makes this cast throw
        // before the fragment is built.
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
        // Fragment arguments are restored on recreation, which is why every input goes through the
        // Bundle rather than through setters.
        fragment.arguments = args
        return fragment
    }
    /**
     * Same argument layout as the other overload, but no "Look_up_pass_value" entry is stored, so
     * a reader of the arguments must allow for it being absent.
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
}
