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

class TKDynamicList : Fragment(),
    CommonValues,
    TKDynamicExpandListAdapter.ChildListener,
    onFormUpdatedAndEditListener,
    TKBatchProcessAdapter.OnBatchListener {
    /**
     * The !! throws if this is read while the fragment has no activity; after the first read the
     * application context is cached for the fragment's lifetime.
     */
    val mContext: Context by lazy { activity?.applicationContext!! }

    private var mActivity: FragmentActivity? = null
    private var mSearchView: SearchView? = null
    private var mMenuLink = false
    private var mQRMenuLink = false
    private var mMultiSelect = false
    private var mMobileViewListFields: ArrayList<MobileViewListField> = ArrayList()
    private var mobileViewListList: ArrayList<MobileViewList> = ArrayList()
    lateinit var mMobileViewTab: MobileViewTab
    private var mobileViewListGroupList: ArrayList<MobileViewListGroup> = ArrayList()
    lateinit var mMobileView: MobileView
    private var aFieldList: ArrayList<Field> = ArrayList()
    private var myEndlessScrollListener: EndlessRecyclerViewScrollListener? = null

    var mTKHelper = TKHelper()
    private var mContactList: RecyclerView? = null
    private var mBatchProcessRV: RecyclerView? = null
    private var mBatchProcessLAY: RelativeLayout? = null
    private var mBatchScrollRightIM: ImageView? = null
    private var mBatchScrollLeftIM: ImageView? = null
    private var mOnDynamicListListener: OnDynamicListListener? = null
    private var mBatchAdapter: TKBatchProcessAdapter? = null
    private var mGroupByInternalName: String? = null
    private var isTask = false
    private var isFormContext = false
    private var mCareplanBool = false
    private var mOffset : Int =0
    var aCurrentTabCount =0
    var mTabCount =0
    lateinit var mPassObject : Module
    var mEntityModule :Module?= null
    var mTaskModule :Module?= null
    var mLocation :TKLocation?= null
    var mGeoLatLanCustomList: ArrayList<MapViewMarker> = ArrayList()

    lateinit var mFragmentManager: TKFragmentManager
    private var mExpandListAdapter: TKDynamicExpandListAdapter? = null
    private var aSimpleListTotalCount :Int =0
    lateinit var mListData : java.util.LinkedHashMap<ListValue, ArrayList<HashMap<String, String>>>
    private var mSimpleListAdapter: TKDynamicSimpleListAdapter? = null
    var dynamicList: ArrayList<HashMap<String, String>> = ArrayList()
    var dynamicGroupList: ArrayList<HashMap<String, String>> = ArrayList()
    var dynamicSubList : LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> =LinkedHashMap()
    private var mFromModule: Module = Module()

    /**
     * Created on first use with the same rule: it must first be touched while an activity is
     * attached.
     */
    val mDBHelper: TKDbHelper by lazy { TKDbHelper(activity?.applicationContext!!) }
    val CUSTOMIZED_REQUEST_CODE = 65535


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
    private var mFilterFunction: TKFilterFunction? = null
    private var mAdvanceFilterFunction: TKAdvanceFilterFunction? = null


    private var strGroupFieldID: String? = null
    private var tkUIFields :TKUiFields?= null
    val passedDateKey = "ListofValue"
    val tabId = "tabId"
    private var dynamicListAsyncTask :DynamicListAsyncTask?= null
    private var dynamicExpandListAsyncTask :DynamicExpandListAsyncTask?= null
    var passTabId :String =""
    private var mContactSearch: String= "0"
    var sortDisplayFieldName =""
    var orderbyFieldName =""
    var sortASC ="0"
    var sortField =""
    var mPassID :String = ""
    var mPassScreen :String = ""
    private lateinit var mLoginInfo: LoginResponse.Logins
    private var aTaskContext : String=""
    private var mEntityContext : String=""
    private var mSubFilter : String=""
    private var aSaveFilterList = ArrayList<CommonSaveValue>()
    private val aUnCAtArray = ArrayList<LinkedHashMap<String, String>>()
    private var mFilterQueryList = ArrayList<FilterQueryList>()

    private var mLastClickTime: Long = 0
    private val NO_OF_PAGE_LOAD_OFFSET = 1

    private var mActionbuilderID: String = ""
    private var mFilterID: String = ""
    private var mActionBilderFromLoad: ArrayList<ActionBuilderSaveValue>? = null

    private var mActionBuilder : TKActionBuilder? =null
    private var mFilterHashmap: HashMap<String, CommonSaveValue> = HashMap()

    private val mLogger = Logger()
    private var mRichTextView: String= ""
    private var mShowAdd: String= ""

    companion object {
        /**
         * Being in the companion object, this list is shared by every TKDynamicList instance, not
         * owned by one fragment.
         */
        var mBatchContactList = ArrayList<HashMap<String, String>>()

    }

    /**
     * After a form is saved or edited, the list for the given tab is fetched again so it shows the
     * change.
     */
    override fun onFormUpdatedAndEdit(passTabId: String, mPassObject: Module) {
        getViewListByTab(passTabId, mPassObject, false)
    }
    /**
     * Lets the host react to this list; both callbacks pass their setting as a String.
     */
    interface OnDynamicListListener {
        fun onShowLocation(aShowLocationValue: String)
        fun onShowSearchIcon(aShowSearchIcon: String)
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
        // The new fragment is built here, and only its arguments are filled; no field of the
        // instance newInstance is called on is changed.
        val aObjectVal = TKDynamicList()
        val aBundle = Bundle()
        // The parameter tabId shadows the property, so this.tabId is the key "tabId" while the
        // stored value is the tabId argument.
        aBundle.putString(this.tabId, tabId)
        aBundle.putSerializable(passedDateKey, mobileViewGroupList)
        // These bundle keys are literal, case-sensitive strings; reading code must use exactly the
        // same spelling, e.g. "_FRom_SubGrid" and "Task Module" with its space.
        aBundle.putSerializable("pass_Module",aObjectModule)
        aBundle.putSerializable("from_Module", mFromModule)
        // The cast throws if mMobileView is null or not Serializable, so callers must always pass
        // a non-null serializable form object.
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
        // The entity module is stored only when the context string is exactly "EntityContext";
        // otherwise the key is absent, and aEntityModule may then be null without the cast
        // throwing.
        if (aEntityContext=="EntityContext"){
            aBundle.putSerializable("EntityModule",aEntityModule as Serializable)
        }
        // As with the entity module, "Task Module" is written only when aTaskContext is exactly
        // "Task", so a null aTaskModule is allowed otherwise.
        if (aTaskContext=="Task"){
            aBundle.putSerializable("Task Module",aTaskModule as Serializable)
        }

        // Fragment arguments are kept when the system recreates the fragment, so state that must
        // survive recreation goes in this bundle rather than in fields.
        aObjectVal.arguments = aBundle
        return aObjectVal
    }

}
