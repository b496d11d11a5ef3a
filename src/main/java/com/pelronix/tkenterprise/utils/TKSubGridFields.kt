package com.pelronix.tkenterprise.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelronix.tkenterprise.adapter.TKDropDownAdapter
import com.pelronix.tkenterprise.adapter.TKMultiSelectionAdapter
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.adapter.subgrid.FieldLookupListener
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FileSizeType
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.RichTextPassData
import com.pelronix.tkenterprise.screens.TKActionBuilder
import com.pelronix.tkenterprise.webservice.CommonValues
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import java.util.ArrayList
import java.util.LinkedHashMap

class TKSubGridFields :CommonValues{
    private lateinit var mObjectModule: Module
    private lateinit var mType: String
    private lateinit var mContactname: StringBuilder
    private lateinit var docPaths: ArrayList<String>
    private var videoUri: Uri? = null
    private lateinit var photoPaths: ArrayList<String>
    private lateinit var APP_PATH: String
    private lateinit var mBusinessID: String
    private lateinit var mFilterFunction: TKFilterFunction
    private val intMaxCount = 1
    lateinit var mNetworkManager: NetworkManager
    private val mFragmentList:ArrayList<Fragment>

    var formType = 1
    var mContext: Context?
    var mDBHelper: TKDbHelper
    val mTKHelper: TKHelper = TKHelper()
    private var mLocalBroadcastManager: LocalBroadcastManager? = null
    private var mSingleSelectionAdapter: TKSingleSelectionAdapter? = null
    private var mMultiSelectionAdapter: TKMultiSelectionAdapter? = null
    internal var mDropDownAdapterAdapter: TKDropDownAdapter? = null
    var subGridFieldsList: MutableMap<String, ArrayList<MobileSubgridField>>
    var attachmentList: ArrayList<MobileLibraries>
    var aTaskCommonVal: ArrayList<CommonSaveValue>
    var aSpinFixedCommonVal: ArrayList<CommonSaveValue>
    private var mLayoutManager: LinearLayoutManager? = null
    var mFragmentManager: TKFragmentManager?
    private var mFieldLookupListener: FieldLookupListener? = null
    private var mYear: Int = 0
    private var mMonth: Int = 0
    private var mDay: Int = 0
    private var mHours: Int = 0
    private var mMinutes: Int = 0
    private var selected_value: LookUpPassData? = null
    private var aFileSizeType: FileSizeType? = null
    private var aFiledSubType: FieldSubType? = null
    private lateinit var mActionColorCode: String
    /**
     * Holds sub-grid field state for one module and business ID. The context must be a
     * FragmentActivity, because the fragment manager below casts it.
     */
    constructor(mContext: Context , module: Module, mBusinessID: String,mType:String,mFragmentList: ArrayList<Fragment>){
        // Stores the caller's list reference itself, so later changes made by either side are seen
        // by both.
        this.mFragmentList = mFragmentList
        this.mObjectModule=module
        this.mContext=mContext
        this.mDBHelper=TKDbHelper(mContext)
        this.mBusinessID=mBusinessID
        this.mType=mType
        this.mFilterFunction=TKFilterFunction(mContext)
        this.mContactname = StringBuilder()
        // LinkedHashMap keeps the sub-grid keys in the order they were first inserted.
        this.subGridFieldsList = LinkedHashMap<String, ArrayList<MobileSubgridField>>()
        this.docPaths = ArrayList<String>()
        this.attachmentList = ArrayList<MobileLibraries>()
        this.aTaskCommonVal = ArrayList<CommonSaveValue>()
        this.aSpinFixedCommonVal = ArrayList<CommonSaveValue>()
        this.photoPaths = ArrayList<String>()
        this.formType = 1
        this.subGridFieldsList = LinkedHashMap<String, ArrayList<MobileSubgridField>>()
        // Throws ClassCastException when the context is not a FragmentActivity, so this class
        // cannot be built from an application or service context.
        mFragmentManager = TKFragmentManager(mContext as FragmentActivity)
        this.attachmentList = ArrayList<MobileLibraries>()
        this.mActionBuilder = TKActionBuilder(mContext)
        this.mNetworkManager = NetworkManager()
        this.APP_PATH = mTKHelper.getExternalPathDirectory(mContext)
        this.mActionColorCode = ""
    }
    var mActionBuilder: TKActionBuilder

    /**
     * Returns that same shared list, not a snapshot.
     */
    fun getMFragmentList():ArrayList<Fragment>{
        return mFragmentList

    }


    // Receives lookup selections and rich-text edits made for sub-grid fields.
    var mBroadcastReceiverForSubgrid: BroadcastReceiver = object : BroadcastReceiver() {

    // Only the two actions below are handled; any other action is ignored.
    override fun onReceive(context: Context, intent: Intent) {
        val aAction = intent.action

        if (aAction == Utility.actionFilterSubgrid) {
            // Nothing happens when the lookup bundle is absent, so no stale selection is applied.
            if (intent.getBundleExtra("Look_up_passing_bundle") != null) {
                val aBundle = intent.getBundleExtra("Look_up_passing_bundle")
                // The bundle must hold a LookUpPassData under this key, or the non-null cast
                // throws.
                setSelected_value(aBundle!!.getSerializable("Look_up_passing_value") as LookUpPassData)
                // The stored selection is set before setFormValue runs.
                setFormValue()
            }
        } else if (aAction == "com.pelronix.tkenterprise.project.action.rich_text_subgrid"
                && intent.getBundleExtra("RICHTEXTPASS") != null) {
            val aPassBundle = intent.getBundleExtra("RICHTEXTPASS")
            // A missing RICHTEXTVALUE entry makes this cast throw, even though the bundle itself
            // was checked for null.
            val aRichTextPassData = aPassBundle
                    ?.getSerializable("RICHTEXTVALUE") as RichTextPassData
            setRichTextValue(aRichTextPassData)
        }

    }

}

}
