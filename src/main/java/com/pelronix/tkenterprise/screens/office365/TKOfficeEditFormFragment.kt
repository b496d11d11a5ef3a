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
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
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
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.RichTextPassData
import com.pelronix.tkenterprise.pojo.office365.SubList
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.gson.JsonObject
import java.io.File

class TKOfficeEditFormFragment : Fragment() {

    lateinit var onUpdatedAdapterListener: onUpdatedAdapterListener
    var mContext: Context? = null
    lateinit var mInflater: LayoutInflater
    lateinit var mView: View
    lateinit var myDynamicLAY: LinearLayout
    var mListObject: SubList.SubListDetails? = null
    var mSiteID = ""
    var mListID = ""
    var mItemID = ""
    var mDriveID = ""
    private var mDocumentWebUrl = ""
    var mDriveItemId = ""
    var mListName = ""


    var aCookies = ""

    var mPersonUserList = ArrayList<ListValue>()
    val mTKHelper: TKHelper by lazy {
        TKHelper()
    }
    /**
     * Must not be read before onCreateView assigns mContext, otherwise the !! throws on first
     * access.
     */
    val mLocation: TKLocation by lazy { TKLocation(mContext!!) }
    lateinit var mLocalBroadcastManager: LocalBroadcastManager
    var mAttachment = false
    lateinit var accessToken: String
    lateinit var mFragmentManager: TKFragmentManager
    lateinit var mFragmentList: ArrayList<Fragment>

    lateinit var aCommonArrayList: ArrayList<CommonSaveValue>

    lateinit var mLayoutManager: LinearLayoutManager
    val mResultHasMap = HashMap<String, String>()
    lateinit var mFinalJsonObj: JsonObject

    lateinit var mDBHelper: TKDbHelper

    val mIntentFilter: IntentFilter = IntentFilter()
    var mUserEmail = ""
    var mCurrentUser = ""
    private var mYear = 0
    private var mMonth = 0
    private var mDay: Int = 0
    private var mHours = 0
    private var mMinutes = 0

    private var currentField:String?=null
    private var currentFieldTagDetails:FormTag? = null

    private var mediaFile: File? = null
    private var videoUri: Uri? = null
    lateinit var mLayoutParam: LinearLayout.LayoutParams
    lateinit var mSectionHead: TextView
    private var abool = true
    private var linAttachmentDetails: LinearLayout? = null
    private var linAttachmentFields : LinearLayout? = null
    private var ivFileType: ImageView? = null
    private var rlAttachmentPick : RelativeLayout? = null
    private var tvAttachmentName : TextView? = null
    private var tvFileName : TextView? = null
    private var imgAttachedPreview: ImageView? = null
    private var photoPaths: ArrayList<String> = ArrayList()
    private var docPaths: ArrayList<String> = ArrayList()
    lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    lateinit var mMultiSelectionAdapter: TKMultiSelectionAdapter
    private var mProgressDialog: TKProgressDialog? = null
    private var mLastClickTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (arguments != null) {
                // Each key is required: a missing one throws on !!, the catch logs it, earlier
                // fields keep what was read and later ones stay at their empty defaults.
                mSiteID = arguments?.getString("SiteID")!!
                mListID = arguments?.getString("ListID")!!
                mItemID = arguments?.getString("ItemID")!!
                mListName = arguments?.getString("ListName")!!
                // The cast is non-null, so an absent ListObject also throws here, leaving
                // mAttachment false.
                mListObject = arguments?.getSerializable("ListObject") as SubList.SubListDetails
                mListObject?.let {
                    // Attachments are enabled only when the list object carries a drive.
                    if(mListObject!!.aDrive != null){
                        mAttachment = true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            // Runs on every resume, not only on first creation.
            UIBuildingHelper(it).updateStatusBarColor(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_tk_office_add_form, container, false)
        // Assigned before the broadcast manager and init because they rely on a non-null context;
        // throws if the fragment is not attached to an activity.
        mContext = activity!!
        // Falls back to an empty string when the stored value is null.
        mUserEmail = TKPrefs.getString("userPrincipalName", "") ?: ""
        mCurrentUser = mTKHelper.getCurrentUser()
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext!!)
        setBroadcastReceiver()
        init()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // this.view is set only after onCreateView returns; the toolbar must exist in the
            // layout or the !! throws, while the section views are passed as nullable.
            UIBuildingHelper(it).updateToolbarColor(
                this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!
            )
        }
        activity?.let {
            UIBuildingHelper(it).updateSectionLayoutColor(
                this.view?.findViewById<TextView>(R.id.parent_form_section),
                this.view?.findViewById<AppCompatImageView>(R.id.section_collapse_image),
                this.view?.findViewById<View>(R.id.lineHeader)
            )
        }
    }

    // Receives rich text values passed back through the local broadcast
    private var mBroadcastReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            try {
                // Both the action and the bundle are checked before reading; a missing or mistyped
                // RICHTEXTVALUE still throws on the cast and is only logged.
                if (intent.action == "com.pelronix.tkenterprise.project.action.rich_text" && intent.getBundleExtra(
                        "RICHTEXTPASS"
                    ) != null
                ) {
                    val aBundle = intent.getBundleExtra("RICHTEXTPASS")
                    val aPass = (aBundle?.getSerializable("RICHTEXTVALUE")) as RichTextPassData
                    setRichTextValue(aPass)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


}
