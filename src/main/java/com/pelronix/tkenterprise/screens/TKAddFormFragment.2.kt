package com.pelronix.tkenterprise.screens

import android.content.Context
import android.content.IntentFilter
import android.location.Location
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.adapter.TKAutoCompleteSingleAdapter
import com.pelronix.tkenterprise.adapter.TKDropDownAdapter
import com.pelronix.tkenterprise.adapter.TKMultiSelectionAdapter
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridTotalAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKViewHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.subgrid.subTotal
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.TKSubGridFields

import droidninja.filepicker.fragments.BaseFragment
import java.util.ArrayList

/**
 * Implementing Parcelable lets an instance of this fragment be written into a Parcel or Bundle, in
 * addition to the usual fragment lifecycle.
 */
class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {

    var mContext: Context? = null
    /**
     * Reading any lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mView: View
    lateinit var myDynamicLAY: LinearLayout
    var mModuleID: String = ""
    var mBusinessID: String = ""
    var mTabPosition = 0
    var mFromModule: com.pelronix.tkenterprise.pojo.Module? = null
    var mScreenFrom: String = ""
    var mType: String = ""
    var mIsTask = false
    var isLinkedSubgridAdded = false
    var fontName: String = ""
    var mFormID: String = ""
    var mFormName: String = ""
    var mContactname: StringBuilder = StringBuilder()
    /**
     * The filter starts with no actions; any receiver registered with it only gets the actions
     * added beforehand.
     */
    val mIntentFilter: IntentFilter = IntentFilter()
    lateinit var mActionBuilder: TKActionBuilder
    lateinit var mDropDownAdapterAdapter: TKDropDownAdapter
    lateinit var mAutoCompleteSingleAdapter: TKAutoCompleteSingleAdapter
    lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    lateinit var mMultiSelectionAdapter: TKMultiSelectionAdapter
    var isManualClick = false
    lateinit var mNetworkManager: NetworkManager
    lateinit var mFilterFunction: TKFilterFunction
    lateinit var mFragmentManager: TKFragmentManager
    /**
     * These action-builder lists are nullable, unlike the eagerly created lists below, so callers
     * must handle null.
     */
    var mActionBilderFromLoad: ArrayList<ActionBuilderSaveValue>? = null
    var mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>? = null
    var mLocalBroadcastManager: LocalBroadcastManager? = null
    /**
     * 0.0 is also a valid coordinate, so these defaults alone cannot show whether a position was
     * ever set; mCurrentLocation stays null until a fix is stored.
     */
    var mLatitude = 0.0
    var mLongitude = 0.0
    var mCurrentLocation: Location? = null
    var selected_value: LookUpPassData? = null
    var aLookUpAddData: LookUpPassData? = null
    var mActionBilderUpdateFixedDateValue: ArrayList<ActionBuilderSaveValue>? = null
    var aTaskCommonVal: ArrayList<CommonSaveValue> = ArrayList()
    var aSpinFixedCommonVal: ArrayList<CommonSaveValue> = ArrayList()
    var attachmentList: ArrayList<MobileLibraries> = ArrayList()
    var formType : Int = 0
    var aIsLibrary: String = ""
    var aTaskContext: String = ""
    var mEntityContext: String = ""
    var aPassID: String = ""
    var mTaskModule: com.pelronix.tkenterprise.pojo.Module? = null
    var mEntityModule: com.pelronix.tkenterprise.pojo.Module? = null
    var logger: Logger = Logger()
    var mTKHelper: TKHelper = TKHelper()
    lateinit var mDBHelper: TKDbHelper
    val mTKViewHelper: TKViewHelper = TKViewHelper()
    var mUserType: String = ""
    /**
     * HashMap keeps no insertion order, so iterating these IDs gives no stable sequence.
     */
    var uniqueIDs: MutableMap<String, ArrayList<String>> = HashMap()
    lateinit var mFragmentList: ArrayList<Fragment>
    var atotalFieldList: ArrayList<Field> = ArrayList()
    var mSubTotalList: ArrayList<subTotal> = ArrayList()
    /**
     * The adapter stays null until created, while rvSubTotal must be assigned before first use.
     */
    var totalAdapter: TKSubGridTotalAdapter? = null
    lateinit var rvSubTotal: RecyclerView
    var tKSubGridFields: TKSubGridFields? = null
    var mSubTotalStripeList: ArrayList<subTotal> = ArrayList()
}
