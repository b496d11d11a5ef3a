package com.pelronix.tkenterprise.screens

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.ViewIds
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldLookUpFieldAssignment
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.TKAddFormTab
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.pelronix.tkenterprise.utils.appmenulink.TKAppMenuLink
import droidninja.filepicker.fragments.BaseFragment
import java.util.ArrayList
import java.util.HashMap

/**
 * The [TKAddFormFragment] is a [Fragment] subclass.
 */
class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {

    private var mContext: Context? = null

    lateinit var mObjectModule: Module

    private var mModuleID: String? = null
    private var mEntityModule: Module? = null
    private var mBusinessID: String? = null
    private var tKSubGridFields: TKSubGridFields? = null
    private var selected_value: LookUpPassData? = null
    private var mFromModule: Module? = null
    private var isActiveFirstVisit: Boolean = false

    lateinit var mFragmentList: ArrayList<Fragment>
    private lateinit var mTabObject: TKAddFormTab
    private var mTabSize: Int = 0
    private var mTabPosition: Int = 0
    private var mLookupPassAddData: LookUpPassData? = null
    private var mScreenFrom: String? = null
    private var mType: String? = null
    private var mFormID: String? = null
    private var mFormName: String? = null
    private var mTaskModule: Module? = null
    private var mLocalBroadcastManager: LocalBroadcastManager? = null
    private val mIntentFilter: IntentFilter = IntentFilter()

    private var attachmentList: ArrayList<MobileLibraries> = ArrayList()
    private var aIsLibrary: String? = null
    private var aTaskContext: String? = null
    private var mEntityContext: String? = null
    private var aPassID: String? = null
    private var APP_PATH: String? = null
    private var mTKHelper: TKHelper = TKHelper()
    private var mUserType: String? = null
    private lateinit var mBroadcastReceiver: BroadcastReceiver

    /**
     * Builds the form values to prefill from the fields assigned to the selected lookup record.
     */
    private fun getDataValues(
        aLookUpFieldAssignment: ArrayList<FieldLookUpFieldAssignment>
    ): ArrayList<AddFormValue> {

        var valuesList: ArrayList<CommonSaveValue> = ArrayList()
        var addFormlist: ArrayList<AddFormValue> = ArrayList()
        var internalNameList: ArrayList<Field> = ArrayList()
        var aCheckedList: ArrayList<CommonSaveValue> = ArrayList()

        // No assignments gives an empty list without touching selected_value.
        if (aLookUpFieldAssignment.size != 0) {
            for (value in aLookUpFieldAssignment) {
                // Every assignment needs a moduleFieldID; a null one ends in a
                // NullPointerException from the `!!`.
                internalNameList.add(
                    value.moduleFieldID?.let {
                        mDBHelper.getFieldDetailsLookupSelectedValues(
                            "Field",
                            it
                        )
                    }!!
                )
            }
            var aModuleLookUp: Map<String, String> = HashMap<String, String>()
            // selected_value must be set when there are assignments, or the `!!` below throws.
            var selectedSize: Int? = selected_value?.selectedId?.size

            if (selectedSize!! > 0) {
                // Only the first selected record is read; any further selected IDs are ignored.
                aModuleLookUp =
                    mDBHelper.getLookUpModuleValues(
                        selected_value?.internalName!!,
                        selected_value?.selectedId!![0]
                    )
            }
            // Keeps only the fields whose internal name is a key of the lookup record; fields with
            // no matching key are skipped.
            for (internalList: Field in internalNameList) {
                var obj: CommonSaveValue = CommonSaveValue()
                for ((key, internalName) in aModuleLookUp.entries) {
                    if (key == internalList.internalName) {
                        obj.internalName = key
                        obj.value = internalName
                        obj.fieldID = internalList.fieldID
                        valuesList.add(obj)
                    }
                }
            }

            for (i in valuesList) {
                var LookupAddList: AddFormValue = AddFormValue()
                // Maps each source field to the field it is assigned to, so the result carries the
                // target field's internal name with the source field's value.
                val eField: FieldLookUpFieldAssignment = mDBHelper.getFieldAssginedLookUp(
                    "FieldLookUpFieldAssignment",
                    selected_value?.fieldID!!,
                    i.fieldID!!
                )
                var fieldDetails: Field = mDBHelper.getFieldDetailsLookupSelectedValues(
                    "Field",
                    eField.assignToFieldID.toString()
                )
                // A missing field ID becomes an empty string.
                LookupAddList.aFieldId = i.fieldID ?: ""
                LookupAddList.internalName = fieldDetails.internalName.toString()
                LookupAddList.value = i.value.toString()
                addFormlist.add(LookupAddList)
            }
        }
        return addFormlist
    }

    fun getData(selectedId: ArrayList<String>): ArrayList<ListValue> {
        var aList: ArrayList<ListValue> = ArrayList()
        // With no IDs the range 0..-1 is empty and an empty list is returned; each ListValue
        // carries only its ID.
        for (i in 0..selectedId.size - 1) {
            val selectedId: String = selectedId[i]
            val obj = ListValue()
            obj.listValueID = selectedId
            aList.add(obj)
        }
        return aList
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView =
            inflater.inflate(R.layout.fragmnet_add_view_form, container, false)
        isActiveFirstVisit = true
        requireActivity().window.setBackgroundDrawable(null)
        mContext = requireActivity()

        // The manager must exist before setBroadcastReceiver registers with it.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext!!)
        setBroadcastReceiver()

        mNetworkManager = NetworkManager()
        mUserType = mTKHelper.getCurrentUserType()

        mAppMenuLink = TKAppMenuLink(mContext!!)

        APP_PATH = TKHelper().getExternalPathDirectory(mContext!!)

        return mView
    }

    private fun setBroadcastReceiver() {
        mIntentFilter.addAction("com.pelronix.tkenterprise.project.action.lookup_full")
        mIntentFilter.addAction("com.pelronix.tkenterprise.project.action.lookup_add")
        mIntentFilter.addAction("com.pelronix.tkenterprise.project.action.rich_text")
        mIntentFilter.addAction("com.pelronix.tkenterprise.project.action.multi_image_upload")
        mIntentFilter.addAction("com.pelronix.tkenterprise.project.action.multi_image_upload_subgrid")
        // mBroadcastReceiver is lateinit and must be assigned before this call, otherwise
        // registration throws.
        mLocalBroadcastManager!!.registerReceiver(mBroadcastReceiver, mIntentFilter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get all of the values from the fragment arguments
        getBundleValue()
        this.init(mView)
        this.setupUI(myDynamicLAY)
        attachmentList.clear()
        taskModule()
        if (mTabObject.aMobileFormSection != null) {
            createDynamicView(mTabObject.aMobileFormSection!!)
        }

        setToolbar()
        // mFragmentList is lateinit and set only when arguments exist, so building this without
        // arguments throws.
        tKSubGridFields =
            TKSubGridFields(mContext!!, mObjectModule, mType, mBusinessID, mFragmentList)
        tKSubGridFields?.registerSubGridBroadCasteReceiver()
    }

    private fun setToolbar() {

        // With exactly one back-stack entry this is the root screen: it shows the drawer icon and
        // more menu instead of the back arrow, and hides save.
        if (mFragmentManager.mBackStackCount == 1) {
            mView.findViewById<ImageView>(ViewIds.toolbar_nav_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(ViewIds.toolbar_back_icon).visibility = View.GONE
            mView.findViewById<ImageView>(ViewIds.common_nav_more_img).visibility = View.VISIBLE
            mView.findViewById<ImageView>(ViewIds.common_nav_search_img).visibility = View.GONE

            mView.findViewById<ImageView>(ViewIds.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }
            mView.findViewById<ImageView>(ViewIds.common_nav_save_img).visibility = View.GONE
            mView.findViewById<TextView>(ViewIds.toolbar_nav_header_txt).visibility = View.VISIBLE
        } else {
            mView.findViewById<ImageView>(ViewIds.common_nav_more_img).visibility = View.GONE
            mView.findViewById<ImageView>(ViewIds.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(ViewIds.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(ViewIds.common_nav_search_img).visibility = View.GONE

            mView.findViewById<TextView>(ViewIds.toolbar_nav_header_txt).visibility = View.VISIBLE
        }
    }


    private fun getBundleValue() {
        // A missing required key or a value of the wrong type throws here and is only printed, so
        // every field assigned before the failing line keeps its value and the rest keep their
        // defaults.
        try {
            // Assigned before reading arguments so the lateinit module is initialized even when
            // there are no arguments or parsing fails part-way.
            mObjectModule = Module()
            if (arguments != null) {
                val arguments = requireArguments()
                // Starts empty and is replaced only when a "Fragment" entry is passed.
                mFragmentList = ArrayList<Fragment>()

                if (arguments.containsKey("SCREEN")) {
                    val mFrmModule: Any? = arguments.getSerializable("from_Module")
                    mFromModule =
                        if (mFrmModule is Module) mFrmModule as Module

                        else
                            null
                    // In this branch "SCREEN", "business_ID", "type", "pass_Module", "IsLibrary",
                    // "Tab", "FormID" and "FormName" are required; a null string fails the cast or
                    // the `!!`.
                    mScreenFrom = arguments.getString("SCREEN") as String
                    mBusinessID = arguments.getString("business_ID") as String
                    mType = arguments.getString("type")!!
                    mObjectModule = (arguments.getSerializable("pass_Module")) as Module
                    aIsLibrary = arguments.getString("IsLibrary") as String
                    mTabObject = (arguments.getSerializable("Tab")) as TKAddFormTab
                    mTabPosition = arguments.getInt("Tabpos")
                    mFormID = arguments.getString("FormID")!!
                    mFormName = arguments.getString("FormName")!!
                } else {
                    mType = arguments.getString("type")!!
                    mFormID = arguments.getString("FormID")!!
                    mFormName = arguments.getString("FormName")!!
                    if (arguments.containsKey("pass_Module"))
                        mObjectModule =
                            (arguments.getSerializable("pass_Module")) as Module
                    if (arguments.containsKey("Tab"))
                        mTabObject = arguments.getSerializable("Tab") as TKAddFormTab
                    else
                        mTabObject = TKAddFormTab()
                    if (arguments.containsKey("Tabpos"))
                        mTabPosition = arguments.getInt("Tabpos")

                }

                if (arguments.containsKey("lookup_field")) {
                    mLookupPassAddData =
                        (arguments.getSerializable("lookup_field")) as LookUpPassData
                }

                if (arguments.containsKey("pass_id")) {
                    aPassID = arguments.getString("pass_id") as String
                }

                if (arguments.containsKey("Task")) {
                    aTaskContext = arguments.getString("Task") as String
                    mTaskModule = (arguments.getSerializable("Task Module")) as Module
                }

                // The entity context is read only when "pass_id" is also present.
                if (arguments.containsKey("EntityContext") && arguments.containsKey(
                        "pass_id"
                    )
                ) {
                    mEntityContext = arguments.getString("EntityContext") as String
                    mEntityModule = (arguments.getSerializable("EntityModule")) as Module
                }

                // Defaults to 0 when "TabSize" is absent.
                mTabSize = arguments.getInt("TabSize")

                if (arguments.containsKey("Fragment")) {
                    mFragmentList = arguments.getSerializable("Fragment") as ArrayList<Fragment>
                }

                val aContextMenu: Boolean = arguments.getBoolean("ContextMenu", false)
                if (aContextMenu)
                    mView.findViewById<ImageView>(ViewIds.common_nav_more_img).visibility =
                        View.VISIBLE
                else
                    mView.findViewById<ImageView>(ViewIds.common_nav_more_img).visibility =
                        View.GONE

                // A module without an ID throws here, which the catch absorbs, leaving mModuleID
                // null.
                mModuleID = mObjectModule.moduleID!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeBundle() {
        if (arguments != null) {
            val arguments = requireArguments()
            // Without braces only the "from_Module" removal depends on "SCREEN"; "pass_Module",
            // "Tab" and "Fragment" are removed whenever arguments exist.
            if (arguments.containsKey("SCREEN"))
                requireArguments().remove("from_Module")
            requireArguments().remove("pass_Module")
            requireArguments().remove("Tab")
            requireArguments().remove("Fragment")
        }
    }
}
