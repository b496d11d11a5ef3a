package com.pelronix.tkenterprise.screens.office365

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKMultiSelectionAdapter
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.RichTextPassData
import com.pelronix.tkenterprise.pojo.office365.SubList
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.gson.JsonObject
import java.io.File

class TKOfficeAddFormFragment : Fragment() {

    lateinit var mView: View
    var mSiteID: String = ""
    var mListID: String = ""
    var mDriveID: String = ""
    var mListName: String = ""
    var mListObject: SubList.SubListDetails? = null
    lateinit var mFragmentList: ArrayList<Fragment>
    val mTKHelper: TKHelper by lazy { TKHelper() }
    lateinit var mFragmentManager: TKFragmentManager
    var mContext: Context? = null
    lateinit var myDynamicLAY: LinearLayout
    lateinit var mSectionHead: TextView
    lateinit var mDBHelper: TKDbHelper
    lateinit var mInflater: LayoutInflater
    lateinit var mLayoutParam: LinearLayout.LayoutParams
    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var aCommonArrayList: ArrayList<CommonSaveValue>

    lateinit var accessToken: String

    var mPersonUserList: ArrayList<ListValue> = ArrayList()
    var abool: Boolean = true
    /**
     * Reads mContext on first use, so it must not be touched before onCreateView has set mContext.
     */
    val mLocation: TKLocation by lazy { TKLocation(mContext!!) }
    lateinit var mLocalBroadcastManager: LocalBroadcastManager
    val mIntentFilter: IntentFilter = IntentFilter()

    lateinit var onUpdatedAdapterListener: onUpdatedAdapterListener
    lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    lateinit var mMultiSelectionAdapter: TKMultiSelectionAdapter

    var mUserEmail: String = ""
    var mCurrentUser: String = ""
    var mAttachment: Boolean = false
    lateinit var mFinalJsonObj: JsonObject

    private var mProgressDialog: TKProgressDialog? = null
    private var currentField: String? = null
    private var currentFieldTagDetails: FormTag? = null
    private var imgAttachedPreview: ImageView? = null
    private var ivFileType: ImageView? = null
    private var linAttachmentDetails: LinearLayout? = null
    private var linAttachmentFields: LinearLayout? = null
    private var rlAttachmentPick: RelativeLayout? = null
    private var tvAttachmentName: TextView? = null
    private var tvFileName: TextView? = null
    private var mDay: Int = 0
    private var mMonth: Int = 0
    private var mYear: Int = 0
    private var mHours: Int = 0
    private var mMinutes: Int = 0
    private var mLastClickTime: Long = 0
    private var mediaFile: File? = null
    private var videoUri: Uri? = null
    private var photoPaths: ArrayList<String> = ArrayList()
    private var docPaths: ArrayList<String> = ArrayList()

    private var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // Only rich-text broadcasts that carry a RICHTEXTPASS bundle are handled. A wrong
                // payload type fails the cast and is caught below, so the form is not updated.
                if (intent.action == "com.pelronix.tkenterprise.project.action.rich_text"
                    && intent.getBundleExtra("RICHTEXTPASS") != null
                ) {
                    val data = intent.getBundleExtra("RICHTEXTPASS")
                        ?.getSerializable("RICHTEXTVALUE") as RichTextPassData
                    setRichTextValue(data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each of these keys must be present in the arguments. A missing string or list object
        // fails its cast and throws during creation.
        arguments?.let {
            mSiteID = it.getString("SiteID") as String
            mListID = it.getString("ListID") as String
            mListObject = it.getSerializable("ListObject") as SubList.SubListDetails
            mListName = it.getString("ListName") as String
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_tk_office_add_form, container, false)
        // mContext is set here, before the receiver is registered and init runs, because both go
        // through it.
        mContext = activity!!
        mUserEmail = TKPrefs.getString("userPrincipalName", "") ?: ""
        mCurrentUser = mTKHelper.currentUser

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext!!)
        // The receiver is registered on the local broadcast manager, so it only hears broadcasts
        // sent within this app's process.
        setBroadcastReceiver()

        init()
        return mView
    }

    fun setonFormUpdateListener(onUpdatedListener: onUpdatedAdapterListener, aFilter: String) {
        // This lateinit listener must be set through here before anything reads it.
        this.onUpdatedAdapterListener = onUpdatedListener
    }

    private fun setBroadcastReceiver() {
        // This filter is the only action the receiver listens for.
        mIntentFilter.addAction("com.pelronix.tkenterprise.project.action.rich_text")
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter)
    }

    private fun init() {
        mFragmentManager = TKFragmentManager(activity!!)
        mDBHelper = TKDbHelper(activity!!)
        mProgressDialog = TKProgressDialog(activity!!)
        // mView must already be inflated, because these lookups search its hierarchy.
        myDynamicLAY = mView.findViewById(R.id.office_dynamic_ll)
        mSectionHead = mView.findViewById(R.id.parent_form_section)
        mDBHelper = TKDbHelper(activity!!)
        myDynamicLAY.visibility = View.VISIBLE

        mFragmentList = ArrayList()
        // The list starts with this fragment as its first entry.
        mFragmentList.add(this)

        // Falls back to an empty string when no token is stored, so accessToken is never null.
        accessToken = TKPrefs.getString("Office365_AccessToken", "") ?: ""
        mSectionHead.text = "INFORMATION"
        setToolbar()
        aCommonArrayList = ArrayList()
        mInflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mLayoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Runs last, after the token, inflater and layout params are ready for the columns it
        // builds.
        callGraphAPIGetListColumns()

    }
}
