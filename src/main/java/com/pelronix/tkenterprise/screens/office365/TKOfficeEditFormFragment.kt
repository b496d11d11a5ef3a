/*
 * Edits one existing SharePoint list item through a form that is built at run time from the list's
 * column definitions. init requests the columns. The visible, editable columns then go to a worker
 * thread, which loads lookup choices and the user list, fetches the item's current fields into
 * mResultHasMap, and only after that builds one row per column on the UI thread, adding a matching
 * CommonSaveValue to aCommonArrayList. Each row keeps a FormTag holding the column's internal name
 * on its input view, and the chosen id, list or text on its layout tag; getFormValue walks the
 * rows by view id and copies these back into aCommonArrayList. The save button validates the
 * values, turns them into a "fields" JSON object and sends it, then writes a local audit row and
 * goes back once the user confirms. Values from the rich text screen arrive through a local
 * broadcast, map results through setLocationEntry, and camera, picker and document results through
 * onActivityResult.
 */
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
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.helper.TKDateHelper
import com.pelronix.tkenterprise.utils.NetworkManager
import java.util.ArrayList
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.pojo.office365.ColumnResponse
import com.pelronix.tkenterprise.pojo.office365.OfficeFieldDetails
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.net.MalformedURLException
import java.net.URL
import android.Manifest
import android.text.InputType
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelronix.tkenterprise.googlemap.MapsFragment
import com.pelronix.tkenterprise.screens.TKRichTextFragment
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.gms.location.LocationServices
import jp.wasabeef.richeditor.RichEditor
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.SwitchCompat
import com.pelronix.tkenterprise.adapter.TKAutoCompleteSingleAdapter
import com.pelronix.tkenterprise.pojo.FiledLookUp
import java.text.SimpleDateFormat
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import android.app.DatePickerDialog
import android.content.DialogInterface
import java.util.Calendar
import android.app.TimePickerDialog
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.provider.MediaStore
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.widget.DatePicker
import androidx.core.content.FileProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.models.sort.SortingTypes
import com.pelronix.tkenterprise.pojo.AddFormValue
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.GradientDrawable
import android.util.Log
import androidx.core.content.ContextCompat
import com.pelronix.tkenterprise.googlemap.mappojo.MapPassData
import com.pelronix.tkenterprise.pojo.office365.SharePointAuditLog
import com.google.gson.Gson
import okhttp3.ResponseBody
import android.content.ActivityNotFoundException
import android.widget.Toast
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Expects string arguments SiteID, ListID, ItemID and ListName, plus ListObject as a
 * SubList.SubListDetails. Each onCreateView runs init again, which clears aCommonArrayList and
 * reloads the columns and the item from the network, so the form is rebuilt from scratch every
 * time the view is created.
 */
class TKOfficeEditFormFragment : Fragment() {

    /**
     * Receives onFormUpdatedAndEdit after the user confirms the success alert. It is lateinit, so
     * setonFormUpdateListener has to be called before that OK press, or the click handler throws
     * when it reads the property.
     */
    lateinit var onUpdatedAdapterListener: onUpdatedAdapterListener
    var mContext: Context? = null
    lateinit var mInflater: LayoutInflater
    lateinit var mView: View
    lateinit var myDynamicLAY: LinearLayout
    /**
     * Set from the ListObject argument. A non-null aDrive turns on mAttachment here and, at save
     * time, supplies mDriveID.
     */
    var mListObject: SubList.SubListDetails? = null
    /**
     * Ids used by every list request: mSiteID and mListID select the list, and mItemID selects the
     * item being edited.
     */
    var mSiteID = ""
    var mListID = ""
    var mItemID = ""
    /**
     * Copied from mListObject's drive on each save click; used together with mDriveItemId by the
     * file upload and drive lookup requests.
     */
    var mDriveID = ""
    /**
     * The item's webUrl from the detail response. The attachment row shows its last path segment
     * as the file name and opens the full URL from its view icon.
     */
    private var mDocumentWebUrl = ""
    /**
     * Id of the item's driveItem. It is filled only when the detail request expanded driveitem,
     * which happens only when mAttachment is true.
     */
    var mDriveItemId = ""
    var mListName = ""

    var aCookies = ""

    /**
     * Users loaded on the worker thread before the rows are built. This one list object backs
     * every person row's adapter and both dialogs, and each load appends to it rather than
     * replacing it.
     */
    var mPersonUserList = ArrayList<ListValue>()
    val mTKHelper: TKHelper by lazy {
        TKHelper()
    }
    /**
     * Lazy, so it is first created on a geolocation click, after onCreateView has set mContext;
     * touching it earlier would fail the non-null assertion.
     */
    val mLocation: TKLocation by lazy { TKLocation(mContext!!) }
    lateinit var mLocalBroadcastManager: LocalBroadcastManager
    /**
     * True when the list has a drive. It makes the item detail request ask for "fields,driveitem"
     * instead of just "fields", so mDriveItemId can be read.
     */
    var mAttachment = false
    /**
     * Read from preferences in init and passed through TKHelper.addOffice365Header on every
     * request the fragment makes.
     */
    lateinit var accessToken: String
    lateinit var mFragmentManager: TKFragmentManager
    /**
     * Holds only this fragment; it is passed to the map screen as the serializable "Fragment"
     * extra.
     */
    lateinit var mFragmentList: ArrayList<Fragment>

    /**
     * One entry per built row, in column order, created by createDynamicView. getFormValue fills
     * in their values, checkValidation reads them, and the save click turns them into the fields
     * payload.
     */
    lateinit var aCommonArrayList: ArrayList<CommonSaveValue>

    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Current item values keyed by column internal name, as parsed from the detail response.
     * Array-valued columns also get a key ending in "/lookupid" that holds the joined LookupId
     * values. The creation methods read this map to prefill rows, so it must be filled before
     * createDynamicView runs.
     */
    val mResultHasMap = HashMap<String, String>()
    /**
     * Built by the save click and sent again by getDriveItemId after a file upload, so the save
     * path must already have run before that upload chain can finish.
     */
    lateinit var mFinalJsonObj: JsonObject

    lateinit var mDBHelper: TKDbHelper

    /**
     * Carries only the rich text action, which setBroadcastReceiver adds before registering.
     */
    val mIntentFilter: IntentFilter = IntentFilter()
    var mUserEmail = ""
    var mCurrentUser = ""
    /**
     * Start values for the pickers, shared by datePickerDialog and dateTimePickerDialog. Each call
     * overwrites them before it builds its dialog; mMonth is zero based, as Calendar expects.
     */
    private var mYear = 0
    private var mMonth = 0
    private var mDay: Int = 0
    private var mHours = 0
    private var mMinutes = 0

    /**
     * Name and tag of the last attachment row built. onActivityResult passes
     * currentFieldTagDetails to the preview, and reading it before any attachment row exists
     * throws because it is lateinit.
     */
    private var currentField:String?=null
    private lateinit var currentFieldTagDetails: FormTag

    /**
     * Target file of the last camera capture. It is set before the capture intent is launched so
     * that onActivityResult can read its path; videoUri is its FileProvider uri, used for photos
     * as well as videos.
     */
    private lateinit var mediaFile: File
    private lateinit var videoUri: Uri
    lateinit var mLayoutParam: LinearLayout.LayoutParams
    lateinit var mSectionHead: TextView
    /**
     * Outcome of the current save attempt. The click resets it to true, and checkValidation or
     * checkMinAndMaxValidation set it to false when a rule fails.
     */
    private var abool = true
    /**
     * Views of the file uploading row; only callAttachmentCreation assigns them.
     */
    private lateinit var linAttachmentDetails: LinearLayout
    private lateinit var linAttachmentFields: LinearLayout
    private lateinit var ivFileType: ImageView
    private lateinit var rlAttachmentPick: RelativeLayout
    private lateinit var tvAttachmentName: TextView
    private lateinit var tvFileName: TextView
    private lateinit var imgAttachedPreview: ImageView
    /**
     * Paths chosen for upload. Each branch of onActivityResult replaces both lists, and
     * updateFileAttachment prefers the first photo over the first document.
     */
    private var photoPaths: ArrayList<String> = ArrayList()
    private var docPaths: ArrayList<String> = ArrayList()
    /**
     * Adapters of the most recently opened dialogs. Each dialog replaces the field, and filter and
     * Multiselectfilter act on whichever adapter is current.
     */
    lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    lateinit var mMultiSelectionAdapter: TKMultiSelectionAdapter
    private lateinit var mProgressDialog: TKProgressDialog
    /**
     * Time of the last save that passed validation. A click within 2000 ms of it is ignored.
     */
    private var mLastClickTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (arguments != null) {
                mSiteID = arguments?.getString("SiteID")!!
                mListID = arguments?.getString("ListID")!!
                mItemID = arguments?.getString("ItemID")!!
                mListName = arguments?.getString("ListName")!!
                // The cast throws if ListObject is missing or has another type; the catch then
                // leaves mListObject null and mAttachment false. Ids read before the failing key
                // keep their values, and later ones stay "".
                mListObject = arguments?.getSerializable("ListObject") as SubList.SubListDetails
                mListObject?.let {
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
            // The status bar color is reapplied on every resume, not only when the view is first
            // created.
            UIBuildingHelper(it).updateStatusBarColor(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_tk_office_add_form, container, false)
        // mContext and mLocalBroadcastManager must be set before setBroadcastReceiver and init,
        // because both use them. init starts the network load, so the rows appear only after the
        // view has been returned.
        mContext = activity!!
        // The user's email and name are used only in the audit log row written after a successful
        // update.
        mUserEmail = TKPrefs.getString("userPrincipalName", "") ?: ""
        mCurrentUser = mTKHelper.getCurrentUser()
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext!!)
        // Registering before init means a rich text result can be handled as soon as the rows
        // exist. onDestroyView undoes this registration, so each view lifetime registers the
        // receiver exactly once.
        setBroadcastReceiver()
        init()
        return mView
    }

    override fun onDestroyView() {
        // Matches the registration in onCreateView. A rich text result broadcast while no view
        // exists is not delivered to this fragment.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver!!)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // The toolbar view is looked up with a non-null assertion, so the inflated layout must
            // contain common_toolbar_nav or the view setup throws.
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
                // Only the rich text action carrying a RICHTEXTPASS bundle is handled. Its
                // RICHTEXTVALUE must be a RichTextPassData, otherwise the cast throws and the
                // catch prints the error.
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

    private fun setBroadcastReceiver() {
        mIntentFilter.addAction("com.pelronix.tkenterprise.project.action.rich_text")
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver!!, mIntentFilter)
    }

    /**
     * Order matters here: the helpers, views and aCommonArrayList are created before
     * callGraphAPIGetListColumns, because its callbacks build rows into myDynamicLAY and append
     * entries to aCommonArrayList.
     */
    private fun init() {

        mFragmentManager = TKFragmentManager(activity!!)
        mDBHelper = TKDbHelper(activity!!)
        mProgressDialog = TKProgressDialog(activity!!)

        myDynamicLAY = mView.findViewById(R.id.office_dynamic_ll)
        mSectionHead = mView.findViewById(R.id.parent_form_section)
        mDBHelper = TKDbHelper(activity!!)
        myDynamicLAY.visibility = View.VISIBLE
        mFragmentList = ArrayList()
        mFragmentList.add(this@TKOfficeEditFormFragment)
        accessToken = TKPrefs.getString("Office365_AccessToken", "") ?: ""
        mSectionHead.text = "INFORMATION"
        setToolbar()
        aCommonArrayList = ArrayList()
        // Every row is inflated with the activity's inflater and added with mLayoutParam, which
        // gives it full width and wrapped height.
        mInflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mLayoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        callGraphAPIGetListColumns()

    }

    /**
     * Stores the listener that showAlert notifies after a confirmed update.
     */
    fun setonFormUpdateListener(onUpdatedListener: onUpdatedAdapterListener, aFilter: String) {
        onUpdatedAdapterListener = onUpdatedListener
    }

    /**
     * At the bottom of the back stack (count 1) the toolbar shows the drawer icon and no save
     * button. Anywhere deeper it shows the back icon and calls setSaveButton, so editing can be
     * saved only when this fragment was pushed on top of another.
     */
    private fun setToolbar() {
        try {
            if (mFragmentManager.mBackStackCount == 1) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mListName
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener { (activity as TKMainActivity?)!!.openDrawer() }
            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                setSaveButton()
                mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mListName
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                    // The keyboard is hidden before popping, so it does not stay open over the
                    // previous screen.
                    mTKHelper.hideKeyboard(activity!!)
                    mFragmentManager.onBackPress()
                }
            }
            mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility = View.VISIBLE
            mTKHelper.setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)
            (activity as TKMainActivity?)!!.hideProgressBar()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wires the save icon. A click needs a connection and refreshes mDriveID. Then, under the
     * double-click guard, it resets abool, reads the rows with getFormValue and validates; only an
     * attempt that passes builds the payload and sends it.
     */
    private fun setSaveButton() {

        try {

            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {

                if (NetworkManager().isInternetOn(mContext!!)) {

                    if (mListObject != null) {
                        if (mListObject!!.aDrive != null) {
                            mDriveID = mListObject!!.aDrive!!.id
                        }
                    }

                    val dateHelper = TKDateHelper()
                    val now = dateHelper.getCurrentTimeMillis()

                    //avoid double click
                    if (now - mLastClickTime > 2000) {

                        abool = true
                        // getFormValue must run before checkValidation, since validation reads the
                        // values it copies into aCommonArrayList.
                        getFormValue()
                        // abool is reset before each attempt and read right after validation. Only
                        // an empty required field clears it; a length message just shows an alert.
                        checkValidation()
                        if (abool) {
                            mLastClickTime = now

                            val mJsonObjInner = JsonObject()
                            // Null or empty values are left out entirely, so a field that was
                            // cleared sends nothing for its column.
                            for (item in aCommonArrayList) {
                                if (!item.value.isNullOrEmpty()) {
                                    // Lookup values go under the internal name plus "LookupId".
                                    // For example, column Dept with chosen ids "4,9" becomes
                                    // "DeptLookupId": "4,9".
                                    if (item.fieldType == "lookup") {
                                        mJsonObjInner.addProperty(item.internalName!! + "LookupId", item.value ?: "")
                                    } else if (item.fieldType == "boolean") {
                                        val iBoolean = item.value == "1"
                                        mJsonObjInner.addProperty(item.internalName!!, iBoolean)
                                    } else {
                                        // The column named MetadataColumn and the fieldTypes
                                        // personOrGroup and defaultValue are never written to the
                                        // payload, so changes in those rows are not sent.
                                        if (!item.internalName.equals("MetadataColumn", ignoreCase = true) &&
                                                !item.fieldType.equals("personOrGroup", ignoreCase = true) &&
                                                !item.fieldType.equals("defaultValue", ignoreCase = true)) {
                                            mJsonObjInner.addProperty(item.internalName!!, item.value ?: "")
                                        }
                                    }
                                }
                            }
                            // The body has the shape {"fields": {...}}. It is kept in
                            // mFinalJsonObj so that getDriveItemId can send it again.
                            mFinalJsonObj = JsonObject()
                            mFinalJsonObj.add("fields", mJsonObjInner)

                            val aDocumentLibItem1 = aCommonArrayList.filter { it.internalName.equals("FileLeafRef", ignoreCase = true) }
                            for (subDocLibCommon in aDocumentLibItem1) {
                                subDocLibCommon.value
                            }
                            updateIntoSharePoint(mFinalJsonObj)
                        }
                    }

                } else {
                    // Offline clicks only show the alert; nothing is read or validated.
                    mTKHelper.showAlert(mContext!!, getString(R.string.check_internet))
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Walks aCommonArrayList in column order and stops at the first problem, so each attempt shows
     * at most one alert. A required entry with an empty value clears abool and shows "Please
     * enter" followed by the lower-cased field name. Every filled entry, required or not, goes
     * through checkMinAndMaxValidation, which clears abool itself when a limit fails.
     */
    fun checkValidation() {
        var i = 0
        // For an empty list cnt is -1, the loop never runs, and abool stays true.
        val cnt = aCommonArrayList.size - 1
        while (i <= cnt) {
            val aCommon = aCommonArrayList[i++]

            if (aCommon.isRequire == "1") {
                if (aCommon.value.isNullOrEmpty()) {
                    abool = false
                    showAlert(activity!!, "Please enter " + aCommon.fieldName.toString().toLowerCase())
                    break
                }
            }

            // Filled-in values are checked against their length limits
            if (aCommon.isRequire == "1" && !aCommon.value.isNullOrEmpty()) {
                val message = checkMinAndMaxValidation(aCommon)
                if (!message.isNullOrEmpty()) {

                    showAlert(activity!!, message)
                    break
                }
            } else if (!aCommon.value.isNullOrEmpty()) {
                val message = checkMinAndMaxValidation(aCommon)
                if (!message.isNullOrEmpty()) {
                    showAlert(activity!!, message)
                    break
                }
            }
        }
    }

    private fun checkMinAndMaxValidation(aCommonSaveValue: CommonSaveValue): String {
        try {
            var resultString = ""
            var returnresultString = ""
            if (aCommonSaveValue.maxValue.isNullOrEmpty() && aCommonSaveValue.minValue.isNullOrEmpty()) {
                // NO_OP.
                returnresultString = ""
            }
            if (!aCommonSaveValue.maxValue.isNullOrEmpty()) {
                if (!aCommonSaveValue.value.isNullOrEmpty()) {
                    if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() && !aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() && aCommonSaveValue.value!!.toDouble() > aCommonSaveValue.maxValue!!.toDouble()) {
                        abool = false
                        val tempfieldName = aCommonSaveValue.fieldName.toString().lowercase(Locale.getDefault())
                        returnresultString = "You've entered wrong value of  " + tempfieldName + ".The value must be between " + aCommonSaveValue.minValue + " & " + aCommonSaveValue.maxValue + " "
                    }

                    if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() && !aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() && aCommonSaveValue.value!!.toDouble() < aCommonSaveValue.minValue!!.toDouble()) {
                        abool = false
                        val tempfieldName = aCommonSaveValue.fieldName.toString().lowercase(Locale.getDefault())
                        returnresultString = "You've entered wrong value of  " + tempfieldName + ".The value must be between " + aCommonSaveValue.minValue + " & " + aCommonSaveValue.maxValue + " "
                    }
                }
            }

            if (!aCommonSaveValue.maxValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() && aCommonSaveValue.value!!.toDouble() > aCommonSaveValue.maxValue!!.toDouble()) {
                abool = false
                val tempfieldName = aCommonSaveValue.fieldName.toString().lowercase(Locale.getDefault())
                returnresultString = "You've entered wrong value of  " + tempfieldName + ".The value must be less than " + aCommonSaveValue.maxValue + " "
            }

            if (!aCommonSaveValue.minValue.isNullOrEmpty() && !aCommonSaveValue.value.isNullOrEmpty() && !aCommonSaveValue.minValue.isNullOrEmpty() && aCommonSaveValue.value!!.toDouble() < aCommonSaveValue.minValue!!.toDouble()) {
                abool = false
                val tempfieldName = aCommonSaveValue.fieldName.toString().lowercase(Locale.getDefault())
                returnresultString = "You've entered wrong value of  " + tempfieldName + ".The value must be greater than  " + aCommonSaveValue.minValue + " "
            }

            // Either branch returns "" when no rule fired, because returnresultString starts empty.
            returnresultString = if (abool) {
                resultString
            } else {
                returnresultString
            }
            return returnresultString
        } catch (ex: Exception) {
            ex.printStackTrace()
            return ""
        }
    }

    /**
     * Starts the loading flow: it shows a non-cancelable progress dialog and requests the list's
     * columns asynchronously. Only when usable columns remain does loadColumnDataAndCreateView
     * take over, leaving the dialog open. An HTTP error, a null body, no usable columns or a
     * network failure only closes the dialog, and the form stays empty.
     */
    private fun callGraphAPIGetListColumns() {
        try {
            mProgressDialog.setMessage("Loading...")
            mProgressDialog.show()
            mProgressDialog.setCancelable(false)
            // Set when the form is built on a worker thread; the dialog is then left open here until
            // createDynamicView closes it.
            var valueFound = false
            TKApiClient.getOffice365Service().getOffice365ListColumnsForm(
                mSiteID, mListID, TKHelper.addOffice365Header(accessToken)
            ).enqueue(object : Callback<ColumnResponse> {
                override fun onResponse(
                    call: Call<ColumnResponse>,
                    response: Response<ColumnResponse>
                ) {
                    if (response.isSuccessful) {
                        if (response.body() != null) {
                            val columnValue = response.body()!!.aColumnValue

                            if (columnValue.isNullOrEmpty().not()) {
                                var finalColumnList: MutableList<OfficeFieldDetails> =
                                    ArrayList()
                                // Columns that are hidden, read only, or in the "_Hidden" group
                                // (compared ignoring case) get no row.
                                columnValue?.forEach {
                                    if (!it.hidden) {
                                        if (!it.readOnly) {
                                            if (!it.columnGroup.equals("_Hidden", true)) {
                                                finalColumnList.add(it)
                                            }
                                        }
                                    }
                                }
                                if (finalColumnList.isNotEmpty()) {
                                    valueFound = true

                                    val lookupColumns: List<OfficeFieldDetails> =
                                        finalColumnList.filter { it.aLookupColumn != null }

                                    val personOrGroupColumns: List<OfficeFieldDetails> =
                                        finalColumnList.filter { it.aPersonOrGroupColumn != null }

                                    when {
                                        lookupColumns.isNotEmpty() && personOrGroupColumns.isNotEmpty() -> {
                                            loadColumnDataAndCreateView(finalColumnList, true, true)
                                        }

                                        lookupColumns.isNotEmpty() -> {

                                            loadColumnDataAndCreateView(finalColumnList, true, false)
                                        }

                                        personOrGroupColumns.isNotEmpty() -> {

                                            loadColumnDataAndCreateView(finalColumnList, false, true)
                                        }

                                        else -> {
                                            loadColumnDataAndCreateView(finalColumnList, false, false)
                                        }
                                    }
                                }
                            }
                        }
                        if (!valueFound) {
                            if (mProgressDialog.isShowing) {
                                mProgressDialog.dismiss()
                            }
                        }
                    } else {
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                    }
                }

                override fun onFailure(call: Call<ColumnResponse>, t: Throwable) {
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * Runs the blocking requests on a new thread in a fixed order (lookup choices, users, then the
     * item's current values), because createDynamicView reads lookupListValue, mPersonUserList and
     * mResultHasMap. An exception from the first two is printed and the form is still built; a
     * lookup failure also skips the user load, since both share one try.
     */
    private fun loadColumnDataAndCreateView(aFinalColumnList: MutableList<OfficeFieldDetails>, aLookup: Boolean, aPerson: Boolean) {
        Thread {
            try {
                if (aLookup) getLookupValue(aFinalColumnList)
                if (aPerson) getPersonGroupValue(aFinalColumnList)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            callGraphAPIGetListItemDetail()
            // If the fragment has been detached by the time the thread finishes, activity is null
            // and no rows are built.
            activity?.runOnUiThread { createDynamicView(aFinalColumnList) }
        }.start()
    }

    /**
     * Makes one synchronous user list request when any column is a person column, and appends each
     * user as a ListValue with id, display name, mail and surname; null names and mails are stored
     * as "". A successful response with a null body fails the non-null assertion, and every
     * exception is rethrown to loadColumnDataAndCreateView.
     */
    private fun getPersonGroupValue(aFinalColumnList: MutableList<OfficeFieldDetails>) {
        try {
            val personOrGroupColumnsList: MutableList<OfficeFieldDetails> =
                aFinalColumnList.filter { it.aPersonOrGroupColumn != null }
                    .toMutableList()
            if (personOrGroupColumnsList.isNotEmpty()) {
                val aOfficeUser =
                    TKApiClient.getOffice365Service().getOffice365UserList(
                        TKHelper.addOffice365Header(accessToken)
                    ).execute()
                if (aOfficeUser.isSuccessful) {
                    val aUserDetail = aOfficeUser.body()
                    val aUserList = aUserDetail!!.aUserList
                    if (!aUserList.isNullOrEmpty()) {
                        for (userValue in aUserList) {
                            val aListValue = ListValue()
                            aListValue.listValueID = userValue.id
                            aListValue.textField = userValue.displayName ?: ""
                            aListValue.email = userValue.mail ?: ""
                            aListValue.surName = userValue.surname ?: ""
                            mPersonUserList.add(aListValue)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            throw ex
        }
    }

    /**
     * For each lookup column, fetches the referenced list synchronously, selecting only id and the
     * displayed column; columnName Title gives "fields(select=id,Title)". Each returned item's
     * fields become a ListValue, so {"id":"7","Title":"Alpha"} yields id 7 shown as Alpha. The
     * finished list is attached to every column that has the same name. Exceptions are rethrown.
     */
    private fun getLookupValue(aFinalColumnList: MutableList<OfficeFieldDetails>) {
        try {
            val lookupColumns: MutableList<OfficeFieldDetails> =
                aFinalColumnList.filter { it.aLookupColumn != null }.toMutableList()
            if (lookupColumns.isNotEmpty()) {
                lookupColumns.forEach { value ->
                    val displayField: String? = value.aLookupColumn?.columnName ?: ""
                    val listID: String? = value.aLookupColumn?.listId ?: ""
                    val select = "fields(select=id,$displayField)"
                    val getAllLookupList =
                        TKApiClient.getOffice365Service().getOffice365LookupDetails(
                            mSiteID,
                            listID ?: "",
                            select,
                            TKHelper.addOffice365Header(accessToken)
                        ).execute()
                    // A failed response for one lookup leaves that column's lookupListValue
                    // untouched and moves on to the next column.
                    if (getAllLookupList.isSuccessful) {
                        val getAllLookList = getAllLookupList.body()
                        val jObject = JSONObject(getAllLookList!!.string())
                        // The body must have a "value" array; any other shape makes the cast
                        // throw, which ends the loading of all remaining lookups.
                        val items: JSONArray = jObject.get("value") as JSONArray
                        var lookupList: ArrayList<ListValue> = arrayListOf()
                        if (items.length() > 0) {

                            for (index in 0 until items.length()) {
                                val aLookupField: JSONObject =
                                    items.getJSONObject(index).get("fields") as JSONObject
                                val key = aLookupField.keys()
                                val aListValue = ListValue()
                                while (key.hasNext()) {
                                    val keyName = key.next()
                                    // Only id and the displayed column are kept; the etag and any
                                    // other returned keys are ignored.
                                    if (keyName != "@odata.etag") {

                                        var keyValue = aLookupField.getString(keyName) ?: ""

                                        if (keyName == "id") {
                                            aListValue.listValueID = keyValue
                                        } else if (keyName == displayField) {
                                            aListValue.textField = keyValue
                                        }
                                    }
                                }
                                lookupList.add(aListValue)
                            }

                            // An empty value array adds nothing, so lookupListValue keeps whatever
                            // it had before.
                            if (lookupList.isNotEmpty()) {
                                val lookupColumnsList: MutableList<OfficeFieldDetails> =
                                    aFinalColumnList.filter { it.name == value.name }
                                        .toMutableList()
                                lookupColumnsList.forEach { lookUpValue ->
                                    lookUpValue.lookupListValue = lookupList
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            throw ex
        }
    }
    /**
     * Synchronously fetches the edited item, expanding driveitem when mAttachment is set, and
     * flattens its fields into mResultHasMap. It also records webUrl in mDocumentWebUrl and
     * driveItem.id in mDriveItemId. On an exception it closes the progress dialog from this
     * thread; the caller still builds the form with whatever entries were parsed up to that point.
     */
    private fun callGraphAPIGetListItemDetail() {
        try {
            val fields = if (mAttachment) "fields,driveitem" else "fields"
            val callGetAllFileList =
                TKApiClient.getOffice365Service().getOffice365ParticularListItems(
                    mSiteID,
                    mListID,
                    mItemID,
                    fields,
                    TKHelper.addOffice365Header(accessToken)
                )
            val response = callGetAllFileList.execute()
            if (response.isSuccessful) {
                val responseStr = response.body()!!.string()
                val fileListResObj = JSONObject(responseStr)
                if (fileListResObj.has("id")) {
                    fileListResObj.getString("id")
                }

                if (fileListResObj.has("webUrl")) {
                    mDocumentWebUrl = fileListResObj.getString("webUrl")
                }

                if (fileListResObj.has("driveItem")) {
                    val driveItemObject = fileListResObj.get("driveItem") as JSONObject
                    if (driveItemObject.has("id")) {
                        mDriveItemId = driveItemObject.getString("id")
                    }
                }

                // The response must carry a "fields" object; without one the cast or get throws
                // and no values are loaded.
                val mFields = fileListResObj.get("fields") as JSONObject
                val itemKey = mFields.keys()
                while (itemKey.hasNext()) {
                    val strKey = itemKey.next()

                    // Object values are reduced to one string: the Label member if present, else
                    // Url, else Email, else the object's whole JSON text. A link value with Url u
                    // and Description d therefore stores u.
                    if (mFields.get(strKey) is JSONObject) {
                        val jsonObjModified = mFields.get(strKey) as JSONObject
                        if (jsonObjModified.has("Label")) {
                            mResultHasMap.put(strKey, jsonObjModified.getString("Label"))
                        } else if (jsonObjModified.has("Url")) {
                            mResultHasMap.put(strKey, jsonObjModified.getString("Url"))
                        } else if (jsonObjModified.has("Email")) {
                            mResultHasMap.put(strKey, jsonObjModified.getString("Email"))
                        } else {
                            val nodeObj = mFields.getString(strKey).toString()
                            mResultHasMap[strKey] = nodeObj
                        }
                    } else if (mFields.get(strKey) is JSONArray) {
                        val items = mFields.get(strKey) as JSONArray
                        val emails = StringBuilder()
                        val lookpIDs = StringBuilder()
                        if (items.length() > 0) {
                            val iterator = items.length()
                            if (iterator > 0) {
                                for (i in 0 until iterator) {
                                    val modifiJsonObj = items.getJSONObject(i)
                                    if (modifiJsonObj.has("Email"))
                                        emails.append(modifiJsonObj.getString("Email"))
                                            .append(",")
                                    if (modifiJsonObj.has("LookupId"))
                                        lookpIDs.append(modifiJsonObj.getString("LookupId"))
                                            .append(",")
                                }
                            }
                            mResultHasMap.put(
                                strKey,
                                mTKHelper.removeLastChar(emails.toString())
                            )
                            mResultHasMap.put(
                                "$strKey/lookupid",
                                mTKHelper.removeLastChar(lookpIDs.toString())
                            )
                        } else {
                            // An empty array stores "" under the key and adds no "/lookupid" key.
                            mResultHasMap.put(strKey, emails.toString())
                        }
                    } else {
                        // Scalar keys are stored as their string form. A key named after a column
                        // plus LookupId, if the response has one, is what callLookupCreation's
                        // second check reads.
                        if (strKey != "@odata.etag")
                            mResultHasMap.put(strKey, mFields.getString(strKey).toString())
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (mProgressDialog.isShowing)
                mProgressDialog.dismiss()
        }
    }

    /**
     * Builds one row per column on the UI thread, in column order, using the first column type
     * that is set: text (rich, single line or multi line), number, currency, boolean, date,
     * choice, lookup, geolocation, person, calculated, then FileLeafRef by name, then default
     * value, and otherwise a simple disabled row. The fieldType set here decides how the save
     * click encodes the value.
     */
    private fun createDynamicView(aFinalColumnList: List<OfficeFieldDetails>) {
        try {
            for (fieldDetail in aFinalColumnList) {
                val aSaveValue = CommonSaveValue()
                aSaveValue.internalName = fieldDetail.name
                aSaveValue.fieldName = fieldDetail.displayName
                aSaveValue.fieldID = fieldDetail.id
                // Stored as "1" or "0". The default-value and fallback branches reset it to "0",
                // so those rows never block saving.
                aSaveValue.require = if (fieldDetail.required) "1" else "0"

                if (fieldDetail.getATextColumn() != null) {
                    aSaveValue.fieldType = "text"
                    if (fieldDetail.getATextColumn()?.textType == "richText") {
                        callRichtextCreation(fieldDetail, aSaveValue)
                    } else {
                        if (fieldDetail.getATextColumn() != null &&
                            !fieldDetail.getATextColumn()!!.allowMultipleLines
                        ) {
                            callEditTextCreation(fieldDetail, aSaveValue)
                        } else {
                            callMultiLineEdittextCreation(fieldDetail)
                        }
                    }
                } else if (fieldDetail.getANumberColumn() != null) {
                    aSaveValue.fieldType = "number"
                    callEditTextCreation(fieldDetail, aSaveValue)
                } else if (fieldDetail.getACurrencyColumn() != null) {
                    aSaveValue.fieldType = "currency"
                    callEditTextCreation(fieldDetail, aSaveValue)
                } else if (fieldDetail.getABooleanColumn() != null) {
                    aSaveValue.fieldType = "boolean"
                    callTwoOptionCreation(fieldDetail)
                } else if (fieldDetail.getADateTimeColumn() != null) {
                    aSaveValue.fieldType = "dateTime"
                    callDateTimeCreation(fieldDetail)
                } else if (fieldDetail.getAChoiceColumn() != null) {
                    aSaveValue.fieldType = "choice"
                    callDropDownCreation(fieldDetail)
                } else if (fieldDetail.getALookupColumn() != null) {
                    aSaveValue.fieldType = "lookup"
                    callLookupCreation(fieldDetail)
                } else if (fieldDetail.getAGeolocationColumn() != null) {
                    aSaveValue.fieldType = "geolocation"
                    callGeolocationCreation(fieldDetail)
                } else if (fieldDetail.getAPersonOrGroupColumn() != null) {
                    aSaveValue.fieldType = "personOrGroup"
                    callPersonGroupCreation(fieldDetail)
                } else if (fieldDetail.getACalculatedColumn() != null) {
                    aSaveValue.fieldType = "calculated"
                    callEditTextCreation(fieldDetail, aSaveValue)
                } else if (fieldDetail.name.equals("FileLeafRef", true)) {
                    callAttachmentEditTextCreation(fieldDetail, aSaveValue)
                } else if (fieldDetail.getADefaultValue() != null) {
                    aSaveValue.fieldType = "defaultValue"
                    aSaveValue.require = "0"
                    callSimpleEditTextCreation(fieldDetail)
                } else {
                    aSaveValue.fieldType = "Simple"
                    aSaveValue.require = "0"
                    callSimpleEditTextCreation(fieldDetail)
                }
                // Entries are added in the same order as the rows, but they are matched to rows by
                // internal name in getFormValue, not by position.
                aCommonArrayList.add(aSaveValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The dialog that callGraphAPIGetListColumns left open is closed here in every case, after
        // the last row is added or after the loop fails.
        if (mProgressDialog.isShowing)
            mProgressDialog.dismiss()
    }

    //region: Text Creation
    private fun callAttachmentEditTextCreation(
        fieldDetail: OfficeFieldDetails,
        aSaveValue: CommonSaveValue?
    ) {
        // Builds the FileLeafRef row. Its text cannot be typed into, the upload icon is hidden,
        // and the view icon opens mDocumentWebUrl. The row's FormTag becomes
        // currentFieldTagDetails for picked files. getFormValue and setImageUploadPreviewSingle
        // recognise this row by its upload_Icon id, even while the icon is hidden.
        try {
            val rootLay = mInflater.inflate(
                R.layout.inflate_attach_singleline_edittext,
                null,
                false
            )

            val tvTitle =
                rootLay.findViewById<TextInputEditText>(R.id.form_image_EDT)
            val tvHeader =
                rootLay.findViewById<TextInputLayout>(R.id.form_image_LAY)
            val imgUpload = rootLay.findViewById<ImageView>(R.id.upload_Icon)
            val imgVisible = rootLay.findViewById<ImageView>(R.id.visible_Icon)
            imgUpload.visibility = View.GONE
            imgVisible.visibility = View.VISIBLE
            tvHeader.visibility = View.VISIBLE
            tvHeader.hint = fieldDetail.displayName
            tvTitle.isFocusable = false
            tvTitle.setShowSoftInputOnFocus(false)
            tvTitle.isCursorVisible = false

            val forTag = FormTag()
            forTag.fieldName = fieldDetail.displayName
            forTag.internalName = fieldDetail.name
            forTag.commaSeparate = ""
            tvTitle.tag = forTag
            currentFieldTagDetails = forTag
            currentField = fieldDetail.name

            // The saved FileLeafRef value is shown first, then replaced by the last segment of the
            // web URL when that URL starts with http (any case). A URL ending in
            // /folder/report.pdf shows report.pdf.
            if (mResultHasMap.isNotEmpty()) {
                if (mResultHasMap.containsKey(fieldDetail.name)) {
                    tvTitle.setText(mResultHasMap[fieldDetail.name] ?: "")
                }
            }

            if (mDocumentWebUrl.isNotEmpty()) {
                if (mDocumentWebUrl.startsWith("http", true)) {
                    val fileName =
                        mDocumentWebUrl.substring(mDocumentWebUrl.lastIndexOf('/') + 1)
                    // If the URL cannot be parsed, the constructor throws and the catch leaves
                    // this row out of the form.
                    val fileURL = URL(mDocumentWebUrl)
                    tvTitle.setText(fileName)
                }
            }

            imgUpload.setOnClickListener {
                selectAttachment()
            }

            // The view icon hands the item's web URL to openWebPage, which chooses the app to open
            // it with.
            imgVisible.setOnClickListener {
                openWebPage(mDocumentWebUrl)
            }

            myDynamicLAY.addView(rootLay, mLayoutParam)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a file uploading row whose preview image is loaded with a bearer token header. Its
     * tag uses the internal name Document_attach_365 and becomes currentFieldTagDetails, and
     * tapping the pick area opens selectAttachment. A malformed URL makes this method throw to its
     * caller.
     */
    @Throws(MalformedURLException::class)
    private fun callAttachmentCreation() {
        val rootLay = mInflater.inflate(
            R.layout.inflate_file_uploading,
            null,
            false
        )
        tvAttachmentName = rootLay.findViewById(R.id.tv_attachment_name)
        linAttachmentFields = rootLay.findViewById(R.id.lin_attachment_fields)
        imgAttachedPreview = rootLay.findViewById(R.id.img_attached_preview)
        rlAttachmentPick = rootLay.findViewById(R.id.rl_attachment_pick)
        linAttachmentDetails = rootLay.findViewById(R.id.lin_attachment_details)
        ivFileType = rootLay.findViewById(R.id.iv_file_type)
        tvFileName = rootLay.findViewById(R.id.tv_file_name)

        linAttachmentFields.visibility = View.VISIBLE
        tvAttachmentName.text = "File Attachment"
        val forTag = FormTag()
        forTag.fieldName = "File Attachment"
        forTag.internalName = "Document_attach_365"
        forTag.mFieldType = "attachment"
        forTag.commaSeparate = ""
        imgAttachedPreview.tag = forTag
        rlAttachmentPick.tag = forTag
        currentFieldTagDetails = forTag
        currentField = "Document_attach_365"

        if (mDocumentWebUrl.isNotEmpty()) {
            if (mDocumentWebUrl.startsWith("http", true)) {
                val fileName =
                    mDocumentWebUrl.substring(mDocumentWebUrl.lastIndexOf('/') + 1)
                val fileURL = URL(mDocumentWebUrl)

                val glideUrl = GlideUrl(
                    mDocumentWebUrl
                ) { mapOf(Pair("Authorization", "Bearer $accessToken")) }
                Glide.with(mContext!!)
                    .load(glideUrl)
                    .error(R.drawable.ic_no_image)
                    .placeholder(R.drawable.ic_image_placeholder)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imgAttachedPreview)
            }
        }
        rlAttachmentPick.setOnClickListener {
            selectAttachment()
        }
        myDynamicLAY.addView(rootLay, mLayoutParam)
    }

    // This excerpt is part of the TKOfficeEditFormFragment class and covers building the dynamic form
    // fields (rich text, geolocation, and text inputs) and their click handling. It uses these members
    // declared elsewhere in the class:
    //   val mView: View
    //   val mTKHelper: TKHelper
    //   val myDynamicLAY: LinearLayout
    //   val mLayoutParam: LinearLayout.LayoutParams
    //   val mFragmentList: ArrayList<Fragment>
    //   val mLocation: TKLocation
    //   private fun TextInputLayout.markNotRequired()
    //   private fun TextInputLayout.markRequiredInRed()
    //   private fun TextView.markRequiredInRed()
    //   private fun TextView.markNotRequired()
    private fun callRichtextCreation(fieldDetail: OfficeFieldDetails, aSaveValue: CommonSaveValue) {
        // The editor is display only. The edit icon opens TKRichTextFragment with the current
        // HTML, and the edited text comes back through the local broadcast to setRichTextValue,
        // which matches this row by the tag's internal name.
        try {
            var mRichtextLAY: RelativeLayout
            var mRichTextLablLabelTV: AppCompatTextView
            val itemLayout = mInflater.inflate(R.layout.inflate_rich_text_editext, null, false)
            mRichtextLAY = itemLayout.findViewById<View>(R.id.rich_text_LAY) as RelativeLayout
            mRichTextLablLabelTV =
                itemLayout.findViewById<View>(R.id.txt_ric_text_label) as AppCompatTextView
            var mRichtextF = itemLayout.findViewById<View>(R.id.rich_text_editor_form) as RichEditor
            val mEditIMG = itemLayout.findViewById<View>(R.id.rich_text_Edit_IM) as ImageView
            mRichtextF.setInputEnabled(false)
            mRichtextLAY.visibility = View.VISIBLE
            mRichTextLablLabelTV.visibility = View.VISIBLE

            val mTag = FormTag()
            mTag.fieldName = fieldDetail.displayName
            mTag.internalName = fieldDetail.name
            mTag.commaSeparate = ""
            mRichTextLablLabelTV.text = fieldDetail.displayName
            mRichtextF.visibility = View.VISIBLE
            mRichtextF.tag = mTag
            if (fieldDetail.required) {
                // The TextView variant is used here because the label is a plain text view; its
                // asterisk takes the gray_font color.
                markRequiredInRed(mRichTextLablLabelTV)
            } else {
                markNotRequired(mRichTextLablLabelTV)
            }
            // The editor height is set before any HTML is loaded, both here and again in
            // setRichTextTagValue.
            mTKHelper.setNonGrowRichTextHeight(mContext!!, mRichtextF)
            if (!mResultHasMap.isNullOrEmpty() && mResultHasMap.containsKey(fieldDetail.name)) {
                mRichtextF.setHtml(mResultHasMap[fieldDetail.name] ?: "")
            }
            mEditIMG.setOnClickListener {
                try {
                    val richTextValue = mRichtextF.html ?: ""
                    val bundle = Bundle()
                    bundle.putString("RICHTEXTVALUE", richTextValue)
                    bundle.putSerializable("Field", fieldDetail.name)
                    bundle.putSerializable("FORM_NAME", "SharePoint")
                    bundle.putString("SCREEN", "EditForm")
                    bundle.putBoolean("Office_365", true)
                    // The bundle's "Field" extra carries the internal name, which the broadcast
                    // later sends back as the fieldName that setRichTextValue compares.
                    mFragmentManager?.updateContent(TKRichTextFragment(), "TKRichTextFragment", bundle)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            myDynamicLAY.addView(itemLayout, mLayoutParam)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * This Method for Geolocation Field creation
     * @param fieldDetail details of the field to build.
     */
    private fun callGeolocationCreation(fieldDetail: OfficeFieldDetails) {
        // Builds a location row whose value is "latitude,longitude" text; the icon opens the map
        // screen, and results come back through setLocationEntry.
        val itemLayout = mInflater.inflate(R.layout.location_editext_design, null, false)
        val mFLocationLay: ConstraintLayout =
            itemLayout.findViewById<View>(R.id.location_LAY) as ConstraintLayout
        val mFLocationTV: TextInputLayout =
            itemLayout.findViewById<View>(R.id.form_location_LAY) as TextInputLayout
        val mEdtLocation: TextInputEditText =
            itemLayout.findViewById<View>(R.id.form_location_EDT) as TextInputEditText
        val mImgLocation = itemLayout.findViewById<View>(R.id.location_Icon) as ImageView
        mFLocationLay.visibility = View.VISIBLE
        mFLocationTV.visibility = View.VISIBLE
        mFLocationTV.setHint(fieldDetail.displayName)
        // The location text is disabled; it is only filled from a saved result or through the map
        // screen, which the enabled icon opens.
        mEdtLocation.isEnabled = false
        mImgLocation.isEnabled = true
        val mTag = FormTag()
        mTag.fieldName = fieldDetail.displayName
        mTag.internalName = fieldDetail.name
        mTag.mFieldType = "geolocation"
        mTag.commaSeparate = ""
        mEdtLocation.tag = mTag
        if (!mResultHasMap.isNullOrEmpty() && mResultHasMap.containsKey(fieldDetail.name)) {
            mEdtLocation.setText(mResultHasMap[fieldDetail.name] ?: "")
        }

        // A saved value is stored as "latitude,longitude".
        if (mEdtLocation.text.toString().contains(",")) {
            // Only the first two parts are read. "12.5,77.25" sets 12.5 and 77.25; if either part
            // is not a number, neither coordinate is set.
            val latlon = mEdtLocation.text.toString().split(",")
            val lat = latlon[0].toDoubleOrNull()
            val lon = latlon[1].toDoubleOrNull()
            if (lat != null && lon != null) {
                mTag.mLat = lat
                mTag.mLong = lon
            }
        }

        // A click needs a connection and location permission; otherwise it shows the offline alert
        // or requests ACCESS_FINE_LOCATION. With location services on, it opens the map at the
        // last known position. With services off, it opens the map at the tag's coordinates, using
        // 0.0, 0.0 when the field is empty.
        mImgLocation.setOnClickListener {
            val networkAccessInfo = NetworkManager()

            if (networkAccessInfo.isInternetOn(activity!!)) {
                if (mLocation.locationPermission()) {
                    if (mTKHelper.isLocationEnabled(activity!!)) {
                        LocationServices.getFusedLocationProviderClient(activity!!).lastLocation
                            .addOnCompleteListener { task ->
                                try {
                                    // With no cached location this click only asks mLocation for a
                                    // new fix and opens no map.
                                    if (task.result == null) {
                                        mLocation.requestNewLocationData()
                                    } else {
                                        val location = task.result
                                        mTag.mLat = location?.latitude
                                        mTag.mLong = location?.longitude
                                        val mBundle = Bundle()
                                        mBundle.putDouble("latitude", mTag.mLat!!)
                                        mBundle.putDouble("longitude", mTag.mLong!!)
                                        // "Field" holds the internal name that setLocationTagValue
                                        // later compares with MapPassData.mFieldString to find
                                        // this row.
                                        mBundle.putSerializable("Fragment", mFragmentList)
                                        mBundle.putString("Field", fieldDetail.name)
                                        mBundle.putString("FormName", "SharePoint")
                                        mBundle.putString("FormScreen", "EditFrom")
                                        mBundle.putBoolean("Office_365", true)
                                        mFragmentManager?.updateContent(MapsFragment(), "MapsFragment", mBundle)
                                    }
                                } catch (exception: Exception) {
                                    exception.printStackTrace()
                                }
                            }
                    } else {
                        if (mEdtLocation.text!!.isEmpty()) {
                            mTag.mLat = 0.0
                            mTag.mLong = 0.0
                        }
                        val mBundle = Bundle()
                        mBundle.putDouble("latitude", mTag.mLat!!)
                        mBundle.putDouble("longitude", mTag.mLong!!)
                        mBundle.putSerializable("Fragment", mFragmentList)
                        mBundle.putString("Field", fieldDetail.name)
                        mBundle.putString("FormName", "SharePoint")
                        mBundle.putString("FormScreen", "EditFrom")
                        mBundle.putBoolean("Office_365", true)
                        mFragmentManager?.updateContent(MapsFragment(), "MapsFragment", mBundle)
                    }
                } else {
                    requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 123)
                }
            } else {
                mTKHelper.showAlert(mContext!!, mView, "You're offline", CommonValues.ALERT_FAILURE)

            }
        }
        myDynamicLAY.addView(itemLayout, mLayoutParam)
    }

    /**
     * This Method for single-line text and number Field creation
     * @param fieldDetail details of the field to build.
     */
    private fun callEditTextCreation(fieldDetail: OfficeFieldDetails, aSaveValue: CommonSaveValue) {
        // Single-line row shared by text, number, currency and calculated columns. The column type
        // only changes the keyboard and the length or range data kept in the FormTag; currency
        // matches none of the branches and keeps the layout's input type. The column's default is
        // shown first, and the item's saved value replaces it when present.
        try {
            var mSingleEdtLay: LinearLayout
            var mAddTextTLay: TextInputLayout
            var mAddTextEdt: TextInputEditText
            val itemLayout =
                mInflater.inflate(R.layout.inflate_singleline_edittext, null, false)
            mAddTextEdt = itemLayout.findViewById<View>(R.id.form_add_EDT) as TextInputEditText
            mAddTextTLay = itemLayout.findViewById<View>(R.id.form_add_TL) as TextInputLayout
            mSingleEdtLay = itemLayout.findViewById<View>(R.id.single_edit_layout) as LinearLayout
            mAddTextTLay.visibility = View.VISIBLE
            mSingleEdtLay.visibility = View.VISIBLE
            mAddTextTLay.hint = fieldDetail.displayName
            val mTag = FormTag()
            mTag.fieldName = fieldDetail.displayName
            mTag.internalName = fieldDetail.name
            mTag.mFieldType = "text"
            mTag.commaSeparate = ""
            if (fieldDetail.aTextColumn != null) {
                // maxLength is kept as a string, or "" when the column defines none.
                mTag.fieldLength = if (fieldDetail.aTextColumn?.maxLength == null) "" else fieldDetail.aTextColumn?.maxLength.toString()
                mTag.decimalPlace = ""
                mAddTextEdt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            } else if (fieldDetail.aNumberColumn != null) {
                // Missing decimal places become "automatic", and missing limits become 0.0.
                mTag.decimalPlace = fieldDetail.aNumberColumn?.decimalPlaces ?: "automatic"
                mTag.minimum = fieldDetail.aNumberColumn?.minimum ?: 0.0
                mTag.maximum = fieldDetail.aNumberColumn?.maximum ?: 0.0
                mAddTextEdt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
            } else if (fieldDetail.aCalculatedColumn != null) {
                mAddTextEdt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            // The tag must be on the edit text itself, because getEditTextTagValue reads the
            // internal name from there.
            mAddTextEdt.tag = mTag
            if (fieldDetail.required) {
                markRequiredInRed(mAddTextTLay)
            } else {
                markNotRequired(mAddTextTLay)
            }
            if (fieldDetail.aDefaultValue != null) {
                mAddTextEdt.setText(fieldDetail.aDefaultValue?.value ?: "")
            }

            if (!mResultHasMap.isNullOrEmpty() && mResultHasMap.containsKey(fieldDetail.name)) {
                mAddTextEdt.setText(mResultHasMap[fieldDetail.name] ?: "")
            }
            myDynamicLAY.addView(itemLayout, mLayoutParam)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * This Method for read-only single-line Field creation
     * @param fieldDetail details of the field to build.
     */

    private fun callSimpleEditTextCreation(fieldDetail: OfficeFieldDetails) {
        // Disabled single-line row for default-value columns and any column type not handled
        // above. It reuses form_add_EDT, so getFormValue still reads its text; the save click
        // drops it only when its fieldType is defaultValue.
        try {
            var mLookUpEDT: TextInputLayout
            var mSingleEdt: TextInputEditText
            var mSingleEdtLay: LinearLayout
            val itemLayout =
                mInflater.inflate(R.layout.inflate_singleline_edittext, null, false)
            mLookUpEDT = itemLayout.findViewById<View>(R.id.form_add_TL) as TextInputLayout
            mSingleEdt = itemLayout.findViewById<View>(R.id.form_add_EDT) as TextInputEditText
            mSingleEdtLay = itemLayout.findViewById<View>(R.id.single_edit_layout) as LinearLayout
            mLookUpEDT.visibility = View.VISIBLE
            mSingleEdtLay.visibility = View.VISIBLE
            mLookUpEDT.hint = fieldDetail.displayName
            mSingleEdt.isEnabled = false
            val mTag = FormTag()
            mTag.fieldName = fieldDetail.displayName
            mTag.internalName = fieldDetail.name
            mTag.commaSeparate = "0"
            mTag.fieldLength = "255"
            mTag.decimalPlace = "0"
            mSingleEdt.tag = mTag

            if (fieldDetail.aDefaultValue != null) {
                mSingleEdt.setText(fieldDetail.aDefaultValue?.value ?: "")
            }

          if (!mResultHasMap.isNullOrEmpty() && mResultHasMap.containsKey(fieldDetail.name)) {
              mSingleEdt.setText(mResultHasMap[fieldDetail.name] ?: "")
            }
            myDynamicLAY.addView(itemLayout, mLayoutParam)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }
    /**
     * The Office edit form fragment. Builds the dynamic field layout from the form columns.
     */
    //MethodGroup - Build dynamic fields

    private fun callMultiLineEdittextCreation(aFieldListDetail: OfficeFieldDetails) {
        // Multi-line row for text columns that allow several lines; getFormValue finds it by the
        // form_add_mul_EDT id. The column's default fills it first and a saved value replaces it.
        val form_edittext_design = mInflater.inflate(R.layout.inflate_multiline_edittext, null, false)
        val formMulEDTLay = form_edittext_design.findViewById<TextInputLayout>(R.id.form_add_mul_TL)
        val formMulEDT = form_edittext_design.findViewById<TextInputEditText>(R.id.form_add_mul_EDT)
        val multi_LAY = form_edittext_design.findViewById<LinearLayout>(
            R.id.multi_edit_layout)
        formMulEDTLay.visibility = View.VISIBLE
        multi_LAY.visibility = View.VISIBLE
        formMulEDTLay.hint = aFieldListDetail.displayName
        formMulEDT.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        var formTag = FormTag()
        formTag.fieldName = aFieldListDetail.displayName
        formTag.internalName = aFieldListDetail.name
        formTag.mFieldType = "text"
        formTag.commaSeparate = "0"
        formTag.decimalPlace = "0"
        formMulEDT.tag = formTag
        if (aFieldListDetail.required)markRequiredInRed(formMulEDTLay) else markNotRequired(formMulEDTLay)
        aFieldListDetail.aDefaultValue?.let { formMulEDT.setText(it.value ?: "") }
        if (!mResultHasMap.isNullOrEmpty()) {
            if (mResultHasMap.containsKey(aFieldListDetail.name)) {
                formMulEDT.setText(mResultHasMap.get(aFieldListDetail.name) ?: "")
            }
        }
        myDynamicLAY.addView(form_edittext_design, mLayoutParam)
    }

    /**
     * Switch row for boolean columns. The FormTag sits on the layout rather than on the switch,
     * because getSwitchTagValue reads the layout tag and the switch's checked state.
     */
    private fun callTwoOptionCreation(aFieldListDetail: OfficeFieldDetails){
        val form_Switch_design = mInflater.inflate(R.layout.inflate_switch_compact, null, false)
        val formSwitch = form_Switch_design.findViewById<SwitchCompat>(R.id.form_switch)
        val switchCompat_LAY = form_Switch_design.findViewById<LinearLayout>(
            R.id.form_SwitchCompat_layout)
        switchCompat_LAY.visibility = View.VISIBLE
        formSwitch.text = aFieldListDetail.displayName
        formSwitch.showText = false
        var formTag = FormTag()
        formTag.fieldName = aFieldListDetail.displayName
        formTag.internalName = aFieldListDetail.name
        formTag.mFieldType = "boolean"
        formTag.commaSeparate = "0"
        switchCompat_LAY.tag = formTag
        if (aFieldListDetail.required)markRequiredInRed(formSwitch) else markNotRequired(formSwitch)
        // Default "1" or "true" (any case) checks the switch, anything else leaves it off.
        val currentValue = aFieldListDetail.aDefaultValue?.value ?: "0"
        if (currentValue == "0") {
            formSwitch.isChecked = false
        } else {
            formSwitch.isChecked = currentValue == "1" || currentValue.equals("true", ignoreCase = true)
        }
        // The switch's own tag tracks the last checked state, but saving reads isChecked, not this
        // tag.
        formSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            formSwitch.tag = isChecked
        }
        // A saved value overrides the default, and only the exact text "false" unchecks; any other
        // stored text, including "", checks the switch.
        if (!mResultHasMap.isNullOrEmpty()) {
            if (mResultHasMap.containsKey(aFieldListDetail.name)) {
                val data = mResultHasMap.get(aFieldListDetail.name)
                formSwitch.isChecked = data != "false"
            }
        }
        myDynamicLAY.addView(form_Switch_design, mLayoutParam)
    }

    /**
     * Date row. Column format "dateTime", which is also the default when the format is missing,
     * gives a date-and-time picker and the pattern dd/MM/yyyy HH:mm; any other format gives a date
     * picker and dd/MM/yyyy. The displayed text is what gets saved, while the layout tag keeps a
     * storage form of the same moment.
     */
    private fun callDateTimeCreation(aFieldListDetail: OfficeFieldDetails){
        try {
            val form_editTextDate_design = mInflater.inflate(R.layout.calender_editext_design, null, false)
            val calenderLAY = form_editTextDate_design.findViewById<RelativeLayout>(R.id.calender_LAY)
            val formDateLAY = form_editTextDate_design.findViewById<TextInputLayout>(R.id.form_editTextDate_LAY)
            val formDate = form_editTextDate_design.findViewById<TextInputEditText>(R.id.form_editTextDate_EDT)
            val formIconEDT = form_editTextDate_design.findViewById<ImageView>(R.id.edit_calender_Icon)
            calenderLAY.visibility = View.VISIBLE
            formDateLAY.visibility = View.VISIBLE
            formDateLAY.hint = aFieldListDetail.displayName
            formDate.isFocusable = false
            formDate.showSoftInputOnFocus = false
            formDate.isCursorVisible = false
            val dateFormat = aFieldListDetail.aDateTimeColumn?.format ?: "dateTime"
            var formTag = FormTag()
            formTag.fieldName = aFieldListDetail.displayName
            formTag.internalName = aFieldListDetail.name
            formTag.mFieldType = "dateTime"
            formTag.commaSeparate = "0"
            formTag.format = dateFormat
            formTag.decimalPlace = "0"
            formTag.displayAs = aFieldListDetail.aDateTimeColumn?.displayAs ?: ""
            formDate.tag = formTag
            if (aFieldListDetail.required)markRequiredInRed(formDateLAY) else markNotRequired(formDateLAY)
            // Whenever a column default exists, whatever its value, the field shows mTKHelper's
            // current UTC time in the display pattern, and the layout tag gets
            // mTKHelper.getCurrentDate in the storage pattern.
            aFieldListDetail?.aDefaultValue?.let {
                if (dateFormat == "dateTime") {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val strDate = sdf.parse("${mTKHelper.getCurrentDate()}")
                    formDate.setText(mTKHelper.convertDateTime(mTKHelper.getUTCTime(),
                        "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm"))
                    formDateLAY.tag = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(strDate?.time)
                } else {
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    val strDate = sdf.parse("${mTKHelper.getCurrentDate()}")
                    formDate.setText(mTKHelper.convertDateTime(mTKHelper.getUTCTime(),
                        "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"))
                    formDateLAY.tag = SimpleDateFormat("yyyy-MM-dd").format(strDate?.time)
                }
            }
            if (!mResultHasMap.isNullOrEmpty()) {
                if (mResultHasMap.containsKey(
                        aFieldListDetail.name)) {
                    val result = mResultHasMap.get(aFieldListDetail.name)
                    if (!result.isNullOrEmpty()) {
                        var data = ""
                        var display = ""
                        // A saved value in yyyy-MM-dd'T'HH:mm:ssX form replaces the default; it is
                        // converted to the display pattern for the text and to the storage pattern
                        // for the tag.
                        if (dateFormat == "dateTime") {
                            data = mTKHelper.convertDateTime(result,
                                "yyyy-MM-dd'T'HH:mm:ssX", "dd/MM/yyyy HH:mm")
                            display = mTKHelper.convertDateTime(result,
                                "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd HH:mm:ss.SSS")
                        } else {
                            data = mTKHelper.convertDateTime(result,
                                "yyyy-MM-dd'T'HH:mm:ssX", "dd/MM/yyyy")
                            display = mTKHelper.convertDateTime(result,
                                "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd")
                        }
                        formDate.setText(data)
                        formDateLAY.tag = display
                    }
                }
            }
            // Tapping the text and tapping the calendar icon open the same picker.
            formDate?.setOnClickListener { view ->
                if (dateFormat == "dateTime") {
                    dateTimePickerDialog(formDate, formDateLAY, "dd/MM/yyyy HH:mm")
                } else {
                    datePickerDialog(formDate, formDateLAY, "dd/MM/yyyy")
                }
            }
            formIconEDT?.setOnClickListener { view ->
                if (dateFormat == "dateTime") {
                    dateTimePickerDialog(formDate, formDateLAY, "dd/MM/yyyy HH:mm")
                } else {
                    datePickerDialog(formDate, formDateLAY, "dd/MM/yyyy")
                }
            }
            myDynamicLAY.addView(form_editTextDate_design, mLayoutParam)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Lookup row backed by the choices that getLookupValue attached to the column. Single-value
     * columns allow typing with suggestions from the first character, while multi-value columns
     * disable typing and rely on the icon's dialog. The FormTag's multiSelect is "1" or "0".
     */
    private fun callLookupCreation(aFieldListDetail: OfficeFieldDetails){
        val form_Lookup_auto_complete_design = mInflater.inflate(R.layout
            .auto_lookup_editext_design, null, false)
        val autoSpinnerLAY = form_Lookup_auto_complete_design.findViewById<RelativeLayout>(R.id.auto_spinner_LAY)
        val formAutoSPNLAY = form_Lookup_auto_complete_design.findViewById<TextInputLayout>(R.id.form_auto_spinner_LAY)
        val formAutoLookupEDT = form_Lookup_auto_complete_design.findViewById<AppCompatAutoCompleteTextView>(R.id.form_auto_spinner_EDT)
        val addAutoLookupIcon = form_Lookup_auto_complete_design.findViewById<ImageView>(
            R.id.edit_add_auto_Lookup_Icon)
        val autoLookupIcon = form_Lookup_auto_complete_design.findViewById<ImageView>(
            R.id.edit_auto_Lookup_Icon)
        autoSpinnerLAY.visibility = View.VISIBLE
        formAutoSPNLAY.visibility = View.VISIBLE
        formAutoSPNLAY.hint = aFieldListDetail.displayName
        val isMultiSelect = aFieldListDetail.aLookupColumn?.allowMultipleValues ?: false
        if (isMultiSelect) {
            formAutoLookupEDT.isEnabled = false
            autoLookupIcon.isEnabled = true
        } else {
            formAutoLookupEDT.isEnabled = true
            autoLookupIcon.isEnabled = true
        }
        var formTag = FormTag()
        formTag.fieldName = aFieldListDetail.displayName
        formTag.internalName = aFieldListDetail.name
        formTag.mFieldType = "lookup"
        formTag.commaSeparate = "0"
        formTag.decimalPlace = "0"
        formTag.multiSelect = if (isMultiSelect)  "1"  else "0"
        formAutoLookupEDT.tag = formTag

        if (aFieldListDetail.required)markRequiredInRed(formAutoSPNLAY) else markNotRequired(formAutoSPNLAY)
        formAutoLookupEDT.setText(aFieldListDetail.aDefaultValue?.value ?: "")
        val lookupListSelectOnly = aFieldListDetail.lookupListValue ?: ArrayList()
        // The saved value is matched against both the id and the text of each choice. Each match
        // rewrites the text and sets the layout tag to that choice's id, so when several match,
        // the last one stays. The key with LookupId appended is tried only when the bare name is
        // absent.
        if (!mResultHasMap.isNullOrEmpty()) {
            if (mResultHasMap.containsKey(aFieldListDetail.name)) {
                val data = mResultHasMap?.get(aFieldListDetail.name) ?: ""
                val lookupListSelectOnlyTemp = ArrayList<ListValue>()
                lookupListSelectOnly?.forEach { listValue ->
                    if (listValue.listValueID == data || listValue.textField == data) {
                        lookupListSelectOnlyTemp.add(listValue)
                    }
                }
                lookupListSelectOnlyTemp?.forEach { listValue ->
                    formAutoLookupEDT.setText(listValue.textField)
                    formAutoSPNLAY.tag = listValue.listValueID
                }
            } else if (mResultHasMap.containsKey("${aFieldListDetail.name}LookupId")) {
                val data = mResultHasMap?.get("${aFieldListDetail.name}LookupId") ?: ""
                val lookupListSelectOnlyTemp = ArrayList<ListValue>()
                lookupListSelectOnly?.forEach { listValue ->
                    if (listValue.listValueID == data || listValue.textField == data) {
                        lookupListSelectOnlyTemp.add(listValue)
                    }
                }
                lookupListSelectOnlyTemp?.forEach { listValue ->
                    formAutoLookupEDT.setText(listValue.textField)
                    formAutoSPNLAY.tag = listValue.listValueID
                }
            }
        }
        var filedLookUpList = ArrayList<FiledLookUp>()
        val filedLookUp = FiledLookUp()
        filedLookUp.isStartsWith = "1"
        filedLookUp.noofSuggestionLength = "100"
        filedLookUpList?.add(filedLookUp)
        // Suggestions are wired only when the column received a lookup list; otherwise only the
        // dialogs remain.
        aFieldListDetail?.lookupListValue?.let {
            formAutoLookupEDT.setAdapter(TKAutoCompleteSingleAdapter(activity!!,
                lookupListSelectOnly, filedLookUpList))
            formAutoLookupEDT.setThreshold(1)
        }
        // The icon opens the multi or single dialog over the same choice list, and the selection
        // replaces the layout tag.
        autoLookupIcon.setOnClickListener { view->
            if (isMultiSelect) {
                 customMultiDialog(formAutoLookupEDT, formAutoSPNLAY, lookupListSelectOnly, aFieldListDetail)
            } else {
                 customSingleDialog(formAutoLookupEDT, formAutoSPNLAY, lookupListSelectOnly, aFieldListDetail)
            }
        }
        myDynamicLAY.addView(form_Lookup_auto_complete_design, mLayoutParam)
    }

    /**
     * Person row backed by the shared user list. Typing is disabled, so values come only from the
     * dialogs. A saved item shows its joined emails and tags the layout with the joined lookup ids
     * stored by callGraphAPIGetListItemDetail. Person values are read on save, but the save click
     * leaves personOrGroup out of the payload.
     */
    private fun callPersonGroupCreation(aFiledItem: OfficeFieldDetails) {
        val llLayout =
            mInflater.inflate(R.layout.auto_lookup_editext_design, null, false)
        val spinnerLAY = llLayout.findViewById<View>(R.id.auto_spinner_LAY) as RelativeLayout
        val formSpinnerLAY =
            llLayout.findViewById<View>(R.id.form_auto_spinner_LAY) as TextInputLayout
        val formSpinnerEDT =
            llLayout.findViewById<View>(R.id.form_auto_spinner_EDT) as AppCompatAutoCompleteTextView

        val autoLookUpIcon =
            llLayout.findViewById<View>(R.id.edit_add_auto_Lookup_Icon) as ImageView
        val autoLookUpBtn = llLayout.findViewById<View>(R.id.edit_auto_Lookup_Icon) as ImageView

        spinnerLAY.visibility = View.VISIBLE
        formSpinnerLAY.visibility = View.VISIBLE
        formSpinnerLAY.hint = aFiledItem.displayName

        formSpinnerEDT.isEnabled = false
        val formTag = FormTag()
        formTag.fieldName = aFiledItem.displayName
        formTag.internalName = aFiledItem.name
        formTag.mFieldType = "personOrGroup"
        formTag.commaSeparate = "0"
        formTag.decimalPlace = "0"
        formSpinnerEDT.tag = formTag

        if (aFiledItem.required) {
            markRequiredInRed(formSpinnerLAY)
        } else {
            markNotRequired(formSpinnerLAY)
        }

        // Set Default Value
        var aDefaultValue: String? = ""
        if (aFiledItem.aDefaultValue?.value != null) {
            aDefaultValue = aFiledItem.aDefaultValue!!.value
        }
        formSpinnerEDT.setText(aDefaultValue)

        // For Multi select
        val allowMultipleSelection = aFiledItem.aPersonOrGroupColumn?.allowMultipleSelection ?: false

        if (mResultHasMap.isNotEmpty()) {
            if (mResultHasMap.containsKey(aFiledItem.name)) {
                formSpinnerEDT.setText(mResultHasMap[aFiledItem.name] ?: "")
                formSpinnerLAY.tag = mResultHasMap[aFiledItem.name + "/lookupid"]
            }
        }

        // Lookup settings passed to the auto-complete adapter
        val filedLookUpList = ArrayList<FiledLookUp>()
        val mJsonSave = FiledLookUp()
        mJsonSave.setIsStartsWith("1")
        mJsonSave.setNoofSuggestionLength("100")
        filedLookUpList.add(mJsonSave)
        // Suggestions are attached only when users were loaded; with an empty list, the dialogs
        // show the no-records text instead.
        if (mPersonUserList.isNotEmpty()) {
            val aLookUpAdapter = TKAutoCompleteSingleAdapter(
                activity!!,
                mPersonUserList, filedLookUpList
            )
            formSpinnerEDT.setAdapter(aLookUpAdapter)
            formSpinnerEDT.threshold = 1
        }

        autoLookUpBtn.setOnClickListener {
            if (allowMultipleSelection) {
                customMultiDialog(formSpinnerEDT, formSpinnerLAY, mPersonUserList, aFiledItem)
            } else {
                customSingleDialog(formSpinnerEDT, formSpinnerLAY, mPersonUserList, aFiledItem)
            }
        }

        myDynamicLAY.addView(llLayout, mLayoutParam)
    }

    /**
     * Choice row. The text cannot be edited, and a tap opens customChoiceDialog. The layout tag
     * holds the chosen text, which getSpinnerTagValue saves for non-lookup rows.
     */
    private fun callDropDownCreation(aFiledItem: OfficeFieldDetails) {
        val llLayout = mInflater.inflate(R.layout.lookup_editext_design, null, false)
        val spinnerLAY = llLayout.findViewById<View>(R.id.spinner_LAY) as RelativeLayout
        val formSpinnerLAY = llLayout.findViewById<View>(R.id.form_spinner_LAY) as TextInputLayout
        val formSpinnerEDT =
            llLayout.findViewById<View>(R.id.form_spinner_EDT) as TextInputEditText

        val addLookUpIcon = llLayout.findViewById<View>(R.id.edit_add_Lookup_Icon) as ImageView
        val lookUpBtn = llLayout.findViewById<View>(R.id.edit_Lookup_Icon) as ImageView

        spinnerLAY.visibility = View.VISIBLE
        formSpinnerLAY.visibility = View.VISIBLE
        formSpinnerLAY.hint = aFiledItem.displayName
        formSpinnerEDT.isFocusable = false
        formSpinnerEDT.showSoftInputOnFocus = false
        formSpinnerEDT.isCursorVisible = false
        val choiceTag = FormTag()
        choiceTag.fieldName = aFiledItem.displayName
        choiceTag.internalName = aFiledItem.name
        choiceTag.mFieldType = "choice"
        choiceTag.commaSeparate = "0"
        choiceTag.decimalPlace = "0"
        formSpinnerEDT.tag = choiceTag
        if (aFiledItem.required) {
            markRequiredInRed(formSpinnerLAY)
        } else {
            markNotRequired(formSpinnerLAY)
        }
        // Set Default Value
        var aDefaultValue = ""
        if (aFiledItem.aDefaultValue != null) {
            val aValue = aFiledItem.aDefaultValue?.value
            if (aValue != null) {
                aDefaultValue = aValue
            }
        }
        formSpinnerEDT.setText(aDefaultValue)
        formSpinnerLAY.tag = aDefaultValue

        // add Drop down value

        var choiceList = aFiledItem.aChoiceColumn?.choices ?: ArrayList<String>()
        val dropDownValueList = ArrayList<ListValue>()
        // The list is built once with the default checked, and rebuilt with the saved value
        // checked when the item has one. This same list object is passed to the dialog, so check
        // flags set there persist.
        setDropDownValue(choiceList, aDefaultValue, dropDownValueList)

        if (mResultHasMap.isNotEmpty()) {
            if (mResultHasMap.containsKey(aFiledItem.name)) {
                val aResultValue = mResultHasMap[aFiledItem.name]
                if (!aResultValue.isNullOrEmpty()) {
                    formSpinnerEDT.setText(aResultValue)
                    formSpinnerLAY.tag = aResultValue
                    setDropDownValue(
                        choiceList,
                        aResultValue,
                        dropDownValueList
                    )
                }

            }
        }

        formSpinnerEDT.setOnClickListener {
            customChoiceDialog(formSpinnerEDT, formSpinnerLAY, dropDownValueList, aFiledItem)
        }

        myDynamicLAY.addView(llLayout, mLayoutParam)
    }

    /**
     * Rebuilds aChoiceListValue in place: each id is the choice's position as a string, and check
     * is set where the text equals aDefaultValue. For choices [Low, High] and default High, the
     * result is ("0", Low, unchecked) and ("1", High, checked).
     */
    private fun setDropDownValue(
        aChoiceList: java.util.ArrayList<String>,
        aDefaultValue: String?,
        aChoiceListValue: java.util.ArrayList<ListValue>
    ) {
        try {
            aChoiceListValue.clear()
            for ((index, item) in aChoiceList.withIndex()) {
                val aListValue = ListValue()

                aListValue.textField = "$item"
                aListValue.listValueID = "$index"
                if (aDefaultValue == "$item") {
                    aListValue.check = true
                }
                aChoiceListValue.add(aListValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Single-selection dialog over the non-empty choices. A String layout tag checks the choices
     * whose text matches it ignoring case, and a list tag checks the choices with equal text. The
     * flags are set on the caller's objects and are not cleared here. OK copies the adapter's
     * trimmed name into both the text and the layout tag; Cancel changes nothing, and the dialog
     * closes only through these buttons.
     */
    private fun customChoiceDialog(
        aSpinnerEDT: TextInputEditText,
        aSpinnerLAYTag: TextInputLayout,
        aChoiceList: ArrayList<ListValue>, aFiledItem: OfficeFieldDetails
    ) {
        val aListFilerList = ArrayList<ListValue>()
        if (aChoiceList.size > 0) {
            for (aChoice in aChoiceList) {
                if (!aChoice.textField.isNullOrEmpty()) {
                    aListFilerList.add(aChoice)
                }
            }
        }

        if (aSpinnerLAYTag.tag != null) {
            var aEditTextValue = ""
            var mEditTextList = ArrayList<ListValue>()
            when (aSpinnerLAYTag.tag) {
                is String -> {
                    aEditTextValue = aSpinnerLAYTag.tag as String
                }
                is ArrayList<*> -> {
                    mEditTextList = aSpinnerLAYTag.tag as java.util.ArrayList<ListValue>
                }
            }
            if (aEditTextValue.isBlank()) {
                for (aChoiceList in aListFilerList) {
                    val mFinalList = mEditTextList.filter {
                        it.textField.equals(aChoiceList.textField)
                    }
                    if (mFinalList.isNotEmpty() && mFinalList.size > 0) {
                        aChoiceList.check = true
                    }
                }
            } else {
                aListFilerList.map {
                    if (it.textField.equals(aEditTextValue, true)) {
                        it.check = true
                    }
                }
            }
        }

        val aDialog = Dialog(activity!!)
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        aDialog.setCancelable(false)
        aDialog.setContentView(R.layout.inflate_layout_filter)

        val mLookUpRC = aDialog.findViewById<View>(R.id.list_item) as RecyclerView
        val mOkTxt = aDialog.findViewById<View>(R.id.ok_TXT) as TextView
        val mLabelTxt = aDialog.findViewById<View>(R.id.lable_txt) as TextView
        val mCancelTxt = aDialog.findViewById<View>(R.id.cancel_TXT) as TextView
        val noRecordView = aDialog.findViewById<View>(R.id.no_list_data_found) as TextView
        val itemSearchEDT = aDialog.findViewById<View>(R.id.item_search_EDT) as EditText

        itemSearchEDT.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Each change runs filter, which updates mSingleSelectionAdapter; that field is
            // assigned below, before the user can type.
            override fun afterTextChanged(s: Editable) {
                filter(
                    s.toString(), aListFilerList, noRecordView, mLookUpRC,
                    aFiledItem.displayName
                )
            }
        })

        val mTitle = "${getString(R.string.lookup_title)} ${aFiledItem.displayName}"
        mLabelTxt.text = mTitle

        // With no non-empty choices, the list is hidden and the message names the field, for
        // example "No priority found".
        if (aListFilerList.size > 0) {
            mLookUpRC.visibility = View.VISIBLE
            noRecordView.visibility = View.GONE
        } else {
            noRecordView.visibility = View.VISIBLE
            mLookUpRC.visibility = View.GONE
            val aNoDataTitle = "No ${aFiledItem.displayName.lowercase(Locale.getDefault())} found"
            noRecordView.text = aNoDataTitle
        }

        mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mLookUpRC.layoutManager = mLayoutManager
        // The adapter receives the same list that filter searches, so a search narrows what the
        // adapter shows.
        mSingleSelectionAdapter = TKSingleSelectionAdapter(activity!!, aListFilerList)
        mLookUpRC.adapter = mSingleSelectionAdapter

        aDialog.show()
        mOkTxt.setOnClickListener {
            mTKHelper.hideKeyboard(activity!!)
            val aEditTextValue = mSingleSelectionAdapter.getDataName().trim().toString()
            aSpinnerEDT.setText(aEditTextValue)
            aSpinnerLAYTag.tag = aEditTextValue
            aDialog.dismiss()
        }
        mCancelTxt.setOnClickListener {
            aDialog.dismiss()
        }
    }
    /**
     * Single-selection dialog used by lookup and person rows; aSpinnerEDT is Any so it accepts
     * both edit text kinds. A String layout tag checks the item with that id, and a list tag
     * checks the items whose ids appear in it. OK sets the text to getDataName passed through
     * removeLastChar, and the layout tag to getDataID.
     */
    fun customSingleDialog(
        aSpinnerEDT: Any,
        aSpinnerLAY: TextInputLayout,
        aLookupList: ArrayList<ListValue>,
        fieldDetail: OfficeFieldDetails,
    ) {

        var aListFilerList: ArrayList<ListValue> = ArrayList()
        if (aLookupList.size > 0) {
            for (items in aLookupList) {
                if (!items.textField.isNullOrEmpty()) {
                    aListFilerList.add(items)
                }
            }
        }
        // The layout tag holds the previous selection: an id or a list of values
        if (aSpinnerLAY.tag != null) {
            var aDataId = ""
            var aDatalist: ArrayList<ListValue> = arrayListOf()
            if (aSpinnerLAY.tag is String) {
                aDataId = aSpinnerLAY.tag as String
            } else if (aSpinnerLAY.tag is ArrayList<*>) {
                aDatalist =
                    (aSpinnerLAY.tag as ArrayList<ListValue>)
            }

            if (aDataId.isNotBlank()) {
                for (items in aListFilerList) {
                    if (items.listValueID.equals(aDataId)) {
                        items.setCheck(true)
                    }
                }
            } else {
                for (list in aListFilerList) {

                    if (aDatalist.filter { it.listValueID.equals(list.listValueID) }.size > 0) {
                        list.setCheck(true)
                    }
                }
            }

        }

        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC: RecyclerView = dialog.findViewById(R.id.list_item)
        val okTXT = dialog.findViewById(R.id.ok_TXT) as TextView
        val lableTXT = dialog.findViewById(R.id.lable_txt) as TextView
        val cancelTXT = dialog.findViewById(R.id.cancel_TXT) as TextView
        val aNodataTXT = dialog.findViewById(R.id.no_list_data_found) as TextView
        val aSearchEDT = dialog.findViewById(R.id.item_search_EDT) as EditText

        aSearchEDT.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                filter(
                    s.toString(),
                    aListFilerList,
                    aNodataTXT,
                    aItemRC,
                    fieldDetail.displayName
                )

            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        lableTXT.text = getString(R.string.lookup_title) + " " + fieldDetail.displayName
        if (aListFilerList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            aNodataTXT.visibility = View.GONE
        } else {
            aNodataTXT.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            aNodataTXT.text = "No " + fieldDetail.displayName.lowercase(Locale.getDefault()) + " found"
        }

        mLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager
        mSingleSelectionAdapter = TKSingleSelectionAdapter(activity!!, aListFilerList)
        aItemRC.adapter = mSingleSelectionAdapter
        dialog.show()
        okTXT.setOnClickListener {
            mTKHelper.hideKeyboard(activity!!)
            val dataName: String = mSingleSelectionAdapter.getDataName()
            if (aSpinnerEDT is TextInputEditText) {
                aSpinnerEDT.setText(mTKHelper.removeLastChar(dataName))
            } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                aSpinnerEDT.setText(mTKHelper.removeLastChar(dataName))
            }
            aSpinnerLAY.tag = mSingleSelectionAdapter.getDataID()
            dialog.dismiss()
        }

        cancelTXT.setOnClickListener {
            dialog.dismiss()
        }

    }

    /**
     * Multi-selection counterpart of customSingleDialog. When the layout tag is null, the items
     * flagged isDefault "1" in the full list are checked in advance. OK writes the selected names,
     * passing non-empty ones through removeLastChar, and stores getData's list as the layout tag,
     * which getSpinnerTagValue turns into comma-joined ids.
     */
    private fun customMultiDialog(
        aSpinnerEDT: Any,
        aSpinnerLAY: TextInputLayout,
        aListData: ArrayList<ListValue>,
        fieldDetail: OfficeFieldDetails,
    ) {
        val aListFilerList: ArrayList<ListValue> = ArrayList()
        if (aListData.size > 0) {
            for (items in aListData) {
                if (!items.textField.isNullOrEmpty()) {
                    aListFilerList.add(items)
                }
            }
        }
        // The layout tag holds the previous selection: an id or a list of values
        if (aSpinnerLAY.tag != null) {
            var aDataId = ""
            var aDatalist: ArrayList<ListValue> = arrayListOf()
            if (aSpinnerLAY.tag is String) {
                aDataId = aSpinnerLAY.tag as String
            } else if (aSpinnerLAY.tag is ArrayList<*>) {
                aDatalist =
                    (aSpinnerLAY.tag as ArrayList<ListValue>)
            }

            if (aDataId.isNotBlank()) {
                for (items in aListFilerList) {
                    if (items.listValueID.equals(aDataId)) {
                        items.setCheck(true)
                    }
                }
            } else {
                for (list in aListFilerList) {

                    if (aDatalist.filter { it.listValueID.equals(list.listValueID) }.size > 0) {
                        list.setCheck(true)
                    }
                }
            }
        } else {
            for (list in aListData) {
                if (list.isDefault == "1") {
                    list.setCheck(true)
                }
            }
        }

        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC: RecyclerView = dialog.findViewById(R.id.list_item)
        val okTXT = dialog.findViewById(R.id.ok_TXT) as TextView
        val lableTXT = dialog.findViewById(R.id.lable_txt) as TextView
        val cancelTXT = dialog.findViewById(R.id.cancel_TXT) as TextView
        val aNodataTXT = dialog.findViewById(R.id.no_list_data_found) as TextView
        val aSearchEDT = dialog.findViewById(R.id.item_search_EDT) as EditText

        lableTXT.text = getString(R.string.lookup_title) + " " + fieldDetail.displayName

        aSearchEDT.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Searches go through Multiselectfilter, which updates mMultiSelectionAdapter
                // rather than the single-selection adapter.
                Multiselectfilter(
                    s.toString(),
                    aListFilerList,
                    aNodataTXT,
                    aItemRC,
                    fieldDetail.displayName
                )
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        mLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager
        mMultiSelectionAdapter = TKMultiSelectionAdapter(activity!!, aListFilerList)
        aItemRC.adapter = mMultiSelectionAdapter
        dialog.show()
        okTXT.setOnClickListener {
            val dataName: String = mMultiSelectionAdapter.getDataName()
            if (dataName.isNotEmpty()) {
                if (aSpinnerEDT is TextInputEditText) {
                    aSpinnerEDT.setText(mTKHelper.removeLastChar(dataName))
                } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                    aSpinnerEDT.setText(mTKHelper.removeLastChar(dataName))
                }
            } else {
                if (aSpinnerEDT is TextInputEditText) {
                    aSpinnerEDT.setText(dataName)
                } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                    aSpinnerEDT.setText(dataName)
                }
            }

            aSpinnerLAY.tag = mMultiSelectionAdapter.getData()
            dialog.dismiss()
        }

        cancelTXT.setOnClickListener {
            dialog.dismiss()
        }

    }

    /**
     * Opens a date picker at the field's date when the text parses with fieldFormat, otherwise at
     * today. The text is re-read by converting it to yyyy-MM-dd and splitting; month 03 becomes
     * index 2 for the zero-based picker. The chosen date is written in fieldFormat with the
     * default locale and the layout error is cleared; unlike dateTimePickerDialog, this leaves the
     * layout tag untouched.
     */
    private fun datePickerDialog(
        aEditText: TextInputEditText,
        aEditTextInput: TextInputLayout,
        fieldFormat: String,
    ) {
        try {
            val mcurrentDate = Calendar.getInstance()
            if (aEditText.text.isNullOrEmpty() || !mTKHelper.isDateValid(
                    aEditText.text.toString(),
                    fieldFormat
                )
            ) {
                mYear = mcurrentDate.get(Calendar.YEAR)
                mMonth = mcurrentDate.get(Calendar.MONTH)
                mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH)
            } else if (!aEditText.text.isNullOrEmpty()) {
                val existingDate = mTKHelper.convertDateTime(
                    aEditText.text.toString(),
                    fieldFormat,
                    "yyyy-MM-dd"
                )
                val arrSplit = existingDate.split("-")
                mYear = arrSplit[0].toInt()
                mMonth = arrSplit[1].toInt() - 1
                mDay = arrSplit[2].toInt()
            }
            val aCalendar = Calendar.getInstance()
            val datePickerDialog = DatePickerDialog(
                activity!!,
                { _, year, monthOfYear, dayOfMonth ->
                    aCalendar.set(year, monthOfYear, dayOfMonth)
                    aEditText.setText(
                        SimpleDateFormat(fieldFormat, Locale.getDefault()).format(aCalendar.time)
                    )
                    aEditTextInput.error = null
                },
                mYear,
                mMonth,
                mDay
            )

            datePickerDialog.show()

            // The negative button is replaced after show; it only dismisses and leaves the text
            // unchanged.
            datePickerDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE, "Cancel"
            ) { dialog, _ ->
                dialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes a picked date as text in fieldFormat and as yyyy-MM-dd in the layout tag, then clears
     * the error. It casts the tag to FormTag first, so a view without one throws before anything
     * is written.
     */
    private fun setDateFromPicker(
        aEditText: TextInputEditText,
        calendar: Calendar,
        fieldFormat: String,
        aEditTextInput: TextInputLayout,
        datePicker: DatePicker,
        year: Int,
        month: Int,
        dayOfMonth: Int,
    ) {
        val firstTag = aEditText.tag as FormTag
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        aEditText.setText(SimpleDateFormat(fieldFormat).format(calendar.time))
        aEditTextInput.tag = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
        aEditTextInput.error = null
        aEditTextInput.isErrorEnabled = false
    }

    /**
     * Chains a date picker into a time picker, and the field changes only after both are
     * confirmed. Start values come from the field text via yyyy-MM-dd HH:mm:ss.SSS, so text ending
     * 14:30 gives hour 14 and minute 30; empty or invalid text starts at now. Seconds and
     * milliseconds are zeroed, the text takes fieldFormat, and the layout tag takes the full
     * storage pattern. The time picker is shown in 12-hour style.
     */
    private fun dateTimePickerDialog(
        aEditText: TextInputEditText,
        aEditTextInput: TextInputLayout,
        fieldFormat: String,
    ) {
        val c: Calendar = Calendar.getInstance()
        val newCalendar = Calendar.getInstance()

        if (aEditText.text.isNullOrEmpty() || !mTKHelper.isDateValid(aEditText.text.toString(), fieldFormat)) {
            mHours = c.get(Calendar.HOUR_OF_DAY)
            mMinutes = c.get(Calendar.MINUTE)
            mYear = c.get(Calendar.YEAR)
            mMonth = c.get(Calendar.MONTH)
            mDay = c.get(Calendar.DAY_OF_MONTH)
        } else {
            if (!aEditText.text.isNullOrEmpty()) {
                val DateTime = mTKHelper.convertDateTime(aEditText.text.toString(), fieldFormat, "yyyy-MM-dd HH:mm:ss.SSS").split(" ")
                val date = DateTime[0].split("-")
                val time = DateTime[1].split(":")
                mYear = date[0].toInt()
                mMonth = date[1].toInt() - 1
                mDay = date[2].toInt()
                mHours = time[0].toInt()
                mMinutes = time[1].toInt()

            }
        }

        // The cast requires the fragment to be attached; if context is null it throws and no
        // picker opens.
        DatePickerDialog(
            context as Context,
            { _, YEAR, mon, dayOfMonth ->
                newCalendar.set(YEAR, mon, dayOfMonth)

                TimePickerDialog(
                    context,
                    { _, hourOfDay, minute ->
                        newCalendar[Calendar.HOUR_OF_DAY] = hourOfDay
                        newCalendar[Calendar.MINUTE] = minute
                        newCalendar[Calendar.SECOND] = 0
                        newCalendar[Calendar.MILLISECOND] = 0

                        val firstTag = aEditText.tag as FormTag
                        aEditText.setText(SimpleDateFormat(fieldFormat).format(newCalendar.time))
                        aEditTextInput.tag = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(newCalendar.time)
                        aEditTextInput.error = null
                        aEditTextInput.isErrorEnabled = false
                    },
                    mHours,
                    mMinutes,
                    false
                ).apply {

                    //show time picker dialog
                    this.show()
                    setButton(
                        DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    ) { dialogInterface, which ->
                        onTimePickerCancel(dialogInterface, which)
                    }
                }
            },
            mYear,
            mMonth,
            mDay
        ).apply {
            this.show()
            setButton(
                DialogInterface.BUTTON_NEGATIVE, "Cancel",
            ) { dialogInterface, which ->
                onDatePickerCancel(dialogInterface, which)
            }
        }
    }

    /**
     * Does nothing unless the permission request succeeds. Earlier photo and document selections
     * are cleared each time the sheet opens. Any exception is printed and no sheet is shown.
     */
    // Cancel on a date or time picker closes it and leaves the field as it was.
    private fun onDatePickerCancel(dialog: DialogInterface, which: Int) = dialog.dismiss()
    private fun onTimePickerCancel(dialog: DialogInterface, which: Int) = dialog.dismiss()

    private fun selectAttachment(
    ) {
        try {
            // Nothing opens unless TKHelper.requestPermission returns true. Each option starts its
            // activity and then dismisses the sheet, and the results come back in
            // onActivityResult.
            if (TKHelper().requestPermission(activity)) {
                photoPaths.clear()
                docPaths.clear()

                val view = layoutInflater.inflate(R.layout.bottom_sheet_options, null)

                val dialog = BottomSheetDialog(mContext!!)

                val capture = view.findViewById<TextView>(R.id.txt_photo_capture)
                val vidcapture = view.findViewById<TextView>(R.id.txt_video_capture)
                val pickUp = view.findViewById<TextView>(R.id.txt_on_pick)
                val pickdoc = view.findViewById<TextView>(R.id.txt_on_pick_file)
                capture.visibility = View.VISIBLE
                vidcapture.visibility = View.VISIBLE
                pickdoc.visibility = View.VISIBLE
                capture.setOnClickListener {
                    // The capture target is a timestamped file in mTKHelper's external directory,
                    // shared with the camera through the FileProvider authority. mediaFile is kept
                    // so the result handler knows the path.
                    val imgPath = mTKHelper.getExternalPathDirectory(mContext!!)
                    mediaFile = File(imgPath + "/IMG_" + TKHelper().getCurrentDateTimeWithMilliSec() + ".jpg")

                    videoUri = FileProvider.getUriForFile(activity!!, "com.pelronix.tkenterprise.provider", mediaFile)

                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivityForResult(intent, 257)
                    dialog.dismiss()
                }

                vidcapture.setOnClickListener {
                    val imgPath = mTKHelper.getExternalPathDirectory(mContext!!)
                    mediaFile = File(imgPath + "/VID_" + TKHelper().getCurrentDateTimeWithMilliSec() + ".mp4")
                    videoUri = FileProvider.getUriForFile(activity!!, "com.pelronix.tkenterprise.provider", mediaFile)

                    val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
                    takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                    takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivityForResult(takeVideoIntent, 513)
                    dialog.dismiss()
                }

                pickUp.setOnClickListener {
                    // The extension list becomes jpg, png, gif, jpeg and mp4 once the dots are
                    // removed and it is split on commas.
                    val ext = ".jpg,.png,.gif,.jpeg,.mp4".replace(".", "")
                    val extlist: List<String>
                    extlist = if (".jpg,.png,.gif,.jpeg,.mp4".contains(",")) {
                        ext.split(",")
                    } else {
                        emptyList()
                    }
                    val extensionlist = extlist.toTypedArray()

                    // The picker allows one file and starts with photoPaths as the selection;
                    // photoPaths was cleared when the sheet opened.
                    FilePickerBuilder.instance.setMaxCount(1).setSelectedFiles(photoPaths)
                        .enableVideoPicker(true)
                        .enableCameraSupport(false)
                        .enableImagePicker(true)
                        .addFileSupport("", extensionlist)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .setCameraPlaceholder(R.drawable.ic_camera)
                        .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .sortDocumentsBy(SortingTypes.name)
                        .pickPhoto(this)
                    dialog.dismiss()
                }
                pickdoc.setOnClickListener {
                    val extentionList = ".docx,.doc,.ppt,.pdf,xls,.xlsx,.xlr,.pptx,.pps,.rtf,.txt,.csv,.msg,.tif,.tiff,.bmp,.mp3".replace(".", "");
                    val extlist: List<String>
                    extlist = if (".docx,.doc,.ppt,.pdf,xls,.xlsx,.xlr,.pptx,.pps,.rtf,.txt,.csv,.msg,.tif,.tiff,.bmp,.mp3".contains(",")) {
                        extentionList.split(",")
                    } else {
                        emptyList()
                    }

                    val extensionlist = Array<String?>(extlist.size) { null }
                    val intent: Intent

                    intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)

                    intent.type = "application/*"
                    startActivityForResult(
                        Intent.createChooser(intent, "Choose a file"), 1024
                    )
                    dialog.dismiss()
                }
                dialog.setContentView(view)
                dialog.show()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun markNotRequired(textInputLayout: TextInputLayout) {
        // Setting the hint to its plain text drops any color span; the " *" characters themselves
        // remain.
        textInputLayout.hint = textInputLayout.hint.toString()
    }

    private fun markRequiredInRed(textInputLayout: TextInputLayout) {
        // Appends " *" after the hint and colors only the asterisk part red, so "Title" becomes
        // "Title *". Each call appends another asterisk.
        val ss = SpannableStringBuilder()
        ss.append(textInputLayout.hint)
        val start = ss.length
        ss.append(" *")
        ss.setSpan(
            ForegroundColorSpan(Color.RED), start, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textInputLayout.hint = SpannedString(ss)
    }

    private fun markRequiredInRed(textView: TextView) {
        // Same as the layout version, but for text views such as rich text labels and switches;
        // the asterisk uses the gray_font color.
        val ss = SpannableStringBuilder()
        ss.append(textView.text)
        val start = ss.length
        ss.append(" *")
        ss.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(textView.context, R.color.gray_font)), start, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.text = SpannedString(ss)
    }

    private fun markNotRequired(textView: TextView) {
        textView.text = textView.text.toString()
    }

    /**
     * Case-insensitive substring search on textField or surName, using the default locale; "smi"
     * keeps an entry whose surname is Smith. Matches replace the single-selection adapter's list.
     * No match hides the list and shows the not-found text, leaving the adapter as it was.
     * textField must be non-null, which the dialogs ensure by dropping empty names first.
     */
    private fun filter(
        aSearchSTR: String,
        aItem: ArrayList<ListValue>,
        aNoRecordTXT: TextView,
        aItemRC: RecyclerView,
        aFiledName: String?,
    ) {
        val filteredList: ArrayList<ListValue> = java.util.ArrayList()
       for (item in aItem) {
            if (item.textField!!.lowercase(Locale.getDefault())
                    .contains(aSearchSTR.lowercase(Locale.getDefault())) || item.surName.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))
            ) {
                filteredList.add(item)
            }
        }

        if (filteredList.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mSingleSelectionAdapter.filterList(filteredList)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text = "No ${aFiledName!!.lowercase(Locale.getDefault())} found for \"${aSearchSTR}\""
            aItemRC.visibility = View.GONE
        }
    }

    /**
     * Same search as filter, but it feeds mMultiSelectionAdapter, and its not-found text has no
     * quotes around the search.
     */
    private fun Multiselectfilter(
        aSearchSTR: String,
        aItem: ArrayList<ListValue>,
        aNoRecordTXT: TextView,
        aItemRC: RecyclerView,
        aFiledName: String?,
    ) {
        val filteredList: ArrayList<ListValue> = java.util.ArrayList()
        for (item in aItem) {
            if (item.textField!!.lowercase(Locale.getDefault())
                    .contains(aSearchSTR.lowercase(Locale.getDefault())) || item.surName.lowercase(Locale.getDefault())
                    .contains(aSearchSTR.lowercase(Locale.getDefault()))
            ) {
                filteredList.add(item)
            }
        }

        if (filteredList.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mMultiSelectionAdapter.filterList(filteredList)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text = "No ${aFiledName!!.lowercase(Locale.getDefault())} found for $aSearchSTR"
            aItemRC.visibility = View.GONE
        }
    }

    // Reads every dynamic form row and copies its value into the matching entries of aCommonArrayList
    fun getFormValue() {
        // Each row is recognised by the view ids it contains, so a new row layout must reuse one
        // of these ids or its value is never read. Every child yields one AddFormValue, even when
        // nothing matched. Values are then copied onto every aCommonArrayList entry whose internal
        // name matches ignoring case; entries with no matching row keep their earlier value.
        val aChildCount = myDynamicLAY.childCount as Int
        var aValue: AddFormValue
        try {
            val aFormValueArray = ArrayList<AddFormValue>()
            if (aChildCount > 0) {
                for (i in 0 until aChildCount) {
                    aValue = AddFormValue()
                    val itemView = myDynamicLAY.getChildAt(i)

                    if (itemView.findViewById<View>(R.id.form_add_EDT) != null) {
                        val aEditText =
                            itemView.findViewById<View>(R.id.form_add_EDT) as TextInputEditText
                        // A row is read only when mTKHelper.checkEditTextTag accepts its view;
                        // otherwise its AddFormValue stays empty.
                        if (mTKHelper.checkEditTextTag(aEditText)) {
                            getEditTextTagValue(aEditText, aValue)
                        }
                    }
                    if (itemView.findViewById<View>(R.id.form_add_mul_EDT) != null) {
                        val aEditText =
                            itemView.findViewById<View>(R.id.form_add_mul_EDT) as TextInputEditText
                        if (mTKHelper.checkEditTextTag(aEditText)) {
                            getEditTextTagValue(aEditText, aValue)
                        }
                    }
                    if (itemView.findViewById<View>(R.id.form_spinner_LAY) != null) {
                        val aEditTextInput =
                            itemView.findViewById<View>(R.id.form_spinner_LAY) as TextInputLayout
                        val aEditText =
                            itemView.findViewById<View>(R.id.form_spinner_EDT) as TextInputEditText
                        if (mTKHelper.checkEditTextTag(aEditText)) {
                            getSpinnerTagValue(aEditText, aValue, aEditTextInput)
                        }
                    }
                    if (itemView.findViewById<View>(R.id.form_SwitchCompat_layout) != null) {
                        val aEditText =
                            itemView.findViewById<View>(R.id.form_switch) as SwitchCompat
                        val aText =
                            itemView.findViewById<View>(R.id.form_SwitchCompat_layout) as LinearLayout
                        if (mTKHelper.checkEditTextTag(aText)) {
                            getSwitchTagValue(aText, aValue, aEditText)
                        }
                    }
                    if (itemView.findViewById<View>(R.id.form_editTextDate_LAY) != null) {
                        val aEditTextInput =
                            itemView.findViewById<View>(R.id.form_editTextDate_LAY) as TextInputLayout
                        val aEditText =
                            itemView.findViewById<View>(R.id.form_editTextDate_EDT) as TextInputEditText
                        if (mTKHelper.checkEditTextTag(aEditText)) {
                            getDateTimeCalenderTagValue(aEditText, aValue, aEditTextInput)
                        }
                    }
                    if (itemView.findViewById<View>(R.id.form_auto_spinner_LAY) != null) {
                        val aEditTextInput =
                            itemView.findViewById<View>(R.id.form_auto_spinner_LAY) as TextInputLayout
                        val aEditText =
                            itemView.findViewById<View>(R.id.form_auto_spinner_EDT) as AppCompatAutoCompleteTextView
                        if (mTKHelper.checkEditTextTag(aEditText)) {
                            getSpinnerTagValue(aEditText, aValue, aEditTextInput)
                        }
                    }
                    if (itemView.findViewById<View>(R.id.form_location_LAY) != null) {
                        val aEditTextInput =
                            itemView.findViewById<View>(R.id.form_location_LAY) as TextInputLayout
                        val aEditText =
                            itemView.findViewById<View>(R.id.form_location_EDT) as TextInputEditText
                        if (mTKHelper.checkEditTextTag(aEditText)) {
                            getLocationTextValue(aEditText, aEditTextInput, aValue)
                        }
                    }
                    if (itemView.findViewById<View>(R.id.rich_text_editor_form) != null) {
                        val aText = itemView.findViewById<View>(R.id.rich_text_editor_form) as RichEditor
                        if (mTKHelper.checkEditTextTag(aText)) {
                            getRichTextTagValue(aText, aValue)
                        }
                    }
                    // The FileLeafRef row is found by its hidden upload icon; the file name shown
                    // in its text is read as the value.
                    if (itemView.findViewById<View>(R.id.upload_Icon) != null) {
                        val aEditText =
                            itemView.findViewById<View>(R.id.form_image_EDT) as TextInputEditText
                        val aEditTextInput =
                            itemView.findViewById<View>(R.id.form_image_LAY) as TextInputLayout
                        if (aEditText.tag != null) {
                            getImageEditTextTagValue(aEditText, aValue, aEditTextInput)
                        }
                    }

                    aFormValueArray.add(aValue)
                }
            }
            // When two rows share an internal name, the later row's value wins, because it is
            // copied last.
            for (formValue in aFormValueArray) {
                val filteredList =
                    aCommonArrayList.filter { it.internalName.equals(formValue.internalName, true) }
                for (selectedList in filteredList) {
                    selectedList.value = formValue.value
                    selectedList.aDisplayValue = formValue.displayValue
                    selectedList.qrCodeInputType = formValue.qrCodeInputType
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun getEditTextTagValue(aEditText: TextInputEditText, aValue: AddFormValue) {
        if (aEditText.tag != null) {
            val formTag = aEditText.tag as FormTag
            aValue.internalName = formTag.internalName.toString()
            aValue.value = getTextValue(aEditText)
        }
    }

    /**
     * Returns trimmed text for text views, and the HTML for a RichEditor, which is not a TextView;
     * empty HTML or any other view gives "". Trimming removes characters up to and including space
     * at both ends, such as tabs and line breaks.
     */
    private fun getTextValue(aView: View): String {
        return if (aView is TextInputEditText) aView.text.toString()
            .trim { it <= ' ' } else if (aView is TextView) aView.text.toString()
            .trim { it <= ' ' } else if (aView is AppCompatTextView) aView.text.toString()
            .trim { it <= ' ' } else if (aView is RichEditor && aView.html != null && !aView.html!!.isEmpty()) aView.html!! else ""
    }

    /**
     * Reads a dropdown, lookup or person row. For lookup, a list tag becomes comma-joined ids (ids
     * 4 and 9 build "4,9," before removeLastChar), and a String tag is used as is. For other
     * types, a String tag is used as is, and a list tag gives its first id or "". With no tag,
     * both value and display are "".
     */
    private fun getSpinnerTagValue(
        aSpinnerEDT: Any,
        aValue: AddFormValue,
        aSpinnerLAY: TextInputLayout
    ) {
        var formTag = FormTag()
        try {
            // The FormTag supplies only the internal name and type; the selection itself comes
            // from the layout tag.
            if (aSpinnerEDT is TextInputEditText) formTag = aSpinnerEDT.tag as FormTag
            else if (aSpinnerEDT is AppCompatAutoCompleteTextView) formTag =
                aSpinnerEDT.tag as FormTag
            aValue.internalName = formTag.internalName.toString()
            if (formTag.mFieldType.equals("lookup", true)) {
                if (aSpinnerLAY.tag != null) {
                    if (aSpinnerLAY.tag is ArrayList<*>) {
                        // Lookup with several selections: comma separated list value ids
                        val selectedList = aSpinnerLAY.tag as ArrayList<ListValue>
                        val strBuilder = StringBuilder()
                        val cartCount = selectedList.size - 1
                        for (i in 0..cartCount) {
                            strBuilder.append(selectedList[i].listValueID).append(",")
                        }
                        aValue.value = mTKHelper.removeLastChar(strBuilder.toString())
                        aValue.displayValue = getSpinnerTextValue(aSpinnerEDT as Any)
                    } else if (aSpinnerLAY.tag is String) {
                        aValue.value = aSpinnerLAY.tag as String
                        aValue.displayValue = getSpinnerTextValue(aSpinnerEDT as Any)
                    }
                } else {
                    aValue.value = ""
                    aValue.displayValue = ""
                }
            } else {
                if (aSpinnerLAY.tag != null) {
                    if (aSpinnerLAY.tag is String) {
                        aValue.value = aSpinnerLAY.tag as String
                        aValue.displayValue = getSpinnerTextValue(aSpinnerEDT as Any)
                    } else {
                        val selectedList = aSpinnerLAY.tag as ArrayList<ListValue>
                        aValue.value = if (selectedList.size > 0)
                            selectedList[0].listValueID ?: ""
                        else
                            ""
                        aValue.displayValue = getSpinnerTextValue(aSpinnerEDT as Any)
                    }
                } else {
                    aValue.value = ""
                    aValue.displayValue = ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getSpinnerTextValue(aSpinnerEDT: Any): String {
        if (aSpinnerEDT is TextInputEditText) return aSpinnerEDT.text.toString()
        else if (aSpinnerEDT is AppCompatAutoCompleteTextView) return aSpinnerEDT.text.toString()
        return ""
    }

    /**
     * Takes the name from the layout's FormTag and reports the switch state as "1" or "0"; the
     * save click turns "1" into true and anything else into false.
     */
    private fun getSwitchTagValue(
        aSwitchCompatLayout: LinearLayout,
        aValue: AddFormValue,
        aSwitchCompat: SwitchCompat
    ) {
        try {
            if (aSwitchCompatLayout.tag != null) {
                val formTag = aSwitchCompatLayout.tag as FormTag
                aValue.internalName = formTag.internalName.toString()
                if (aSwitchCompat.isChecked)
                    aValue.value = "1"
                else
                    aValue.value = "0"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Converts the displayed text back into what the update sends, ignoring the layout tag. For
     * dateTime, the text dd/MM/yyyy HH:mm gets ":00.000" appended, is rearranged to yyyy-MM-dd
     * HH:mm:ss.SSS, and is passed to convertLocalToUTCStringOffice when displayAs is friendly,
     * else to the OfficeZ variant. Date-only text becomes yyyy-MM-dd, with "T00:00:00Z" appended
     * unless displayAs is friendly. Empty text stores "".
     */
    private fun getDateTimeCalenderTagValue(
        aSpinnerEDT: TextInputEditText,
        aValue: AddFormValue,
        aSpinnerLAY: TextInputLayout
    ) {
        try {
            if (aSpinnerEDT.tag != null) {
                val formTag = aSpinnerEDT.tag as FormTag
                aValue.internalName = formTag.internalName.toString()
                if (aSpinnerEDT.text!!.length > 0) {
                    //dateTime
                    if (formTag.format.equals("dateTime", true)) {
                        val aTime =
                            aSpinnerEDT.text!!.toString() + ":00.000"
                        if (formTag.displayAs == "friendly") {
                            val convertedTime = mTKHelper.convertManualDateTime(
                                aTime,
                                "dd/MM/yyyy HH:mm:ss.SSS",
                                "yyyy-MM-dd HH:mm:ss.SSS"
                            )

                            val utcTime = mTKHelper.convertLocalToUTCStringOffice(
                                "yyyy-MM-dd HH:mm:ss.SSS",
                                convertedTime
                            )
                            aValue.value = utcTime ?: ""
                        } else {
                            val convertedTime = mTKHelper.convertManualDateTime(
                                aTime,
                                "dd/MM/yyyy HH:mm:ss.SSS",
                                "yyyy-MM-dd HH:mm:ss.SSS"
                            )

                            val utcTime = mTKHelper.convertLocalToUTCStringOfficeZ(
                                "yyyy-MM-dd HH:mm:ss.SSS",
                                convertedTime
                            )
                            aValue.value = utcTime ?: ""
                        }
                    } else {
                        if (formTag.displayAs == "friendly")
                            aValue.value = mTKHelper.convertDateTime(
                                aSpinnerEDT.text!!.toString(),
                                "dd/MM/yyyy",
                                "yyyy-MM-dd"
                            )
                        else
                            aValue.value =
                                mTKHelper.convertDateTime(
                                    aSpinnerEDT.text!!.toString(),
                                    "dd/MM/yyyy",
                                    "yyyy-MM-dd"
                                ) + "T00:00:00Z"
                    }
                    aValue.displayValue = aSpinnerEDT.text.toString()
                } else {
                    aValue.value = ""
                    aValue.displayValue = ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The value is taken only when the layout tag is set, and only setLocationTagValue sets it. A
     * location shown from the saved item but not picked again reads as "", and the save click
     * leaves it out.
     */
    private fun getLocationTextValue(
        aLocationEDT: TextInputEditText,
        aLocationEditLAY: TextInputLayout,
        aValue: AddFormValue
    ) {
        try {
            val formTag = aLocationEDT.tag as FormTag
            aValue.internalName = formTag.internalName.toString()
            if (aLocationEditLAY.tag != null) {
                aValue.value = aLocationEDT.text.toString()
                aValue.textValue = aLocationEDT.text.toString()
                aValue.displayValue = aLocationEDT.text.toString()
            } else {
                aValue.value = ""
                aValue.textValue = ""
                aValue.displayValue = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun getRichTextTagValue(aRichEditor: RichEditor, aValue: AddFormValue) {
        if (aRichEditor.tag != null) {
            val tag = aRichEditor.tag as FormTag
            aValue.internalName = tag.internalName.toString()
            aValue.value  = getTextValue(aRichEditor)
        }
    }

    /**
     * The displayed file name, not the full path kept in the tag's mValue, becomes the FileLeafRef
     * value.
     */
    private fun getImageEditTextTagValue(aEditText: TextInputEditText, aValue: AddFormValue,
                                         aEditTextInput: TextInputLayout) {
        if (aEditText.tag != null) {
            val tag = aEditText.tag as FormTag
            aValue.internalName = tag.internalName.toString()
            aValue.value = getTextValue(aEditText)
        }
    }

    /**
     * Offers a map result to every location row; setLocationTagValue applies it only to the row
     * whose internal name equals mFieldString, and only when isFromMap is set.
     */
    fun setLocationEntry(aPass : MapPassData) {
        try {
            val count = myDynamicLAY.childCount
            if (count > 0) {
                for (i in 0 until count) {
                    val row = myDynamicLAY.getChildAt(i)
                    val myLocationLAY = row.findViewById<View>(R.id.form_location_LAY)
                    var textInputEditText: TextInputEditText? = null
                    var locationInputLAY: TextInputLayout? = null
                    if (null != myLocationLAY) {
                        locationInputLAY = row.findViewById<TextInputLayout>(R.id.form_location_LAY)
                        textInputEditText = row.findViewById<TextInputEditText>(R.id.form_location_EDT)
                    }
                    if (locationInputLAY != null){
                        setLocationTagValue(textInputEditText!!, locationInputLAY, aPass)
                    }
                }
            }
        }catch(e : Exception){
            e.printStackTrace()
        }
    }

    private fun setLocationTagValue(aEditText: TextInputEditText,
                                    aLocationEditLAY: TextInputLayout, aMapPassData: MapPassData){
        try {
            if (aEditText.tag != null) {//Set the location and latitude and longitude value in form's field of the update
                val tag = aEditText.tag as FormTag
                if (aMapPassData.isFromMap){
                    val lFieldName = aMapPassData.mFieldString
                    val lLocationValue = aMapPassData.mLatitude
                    val lLongitude = aMapPassData.mlongitude
                    if(tag.internalName == lFieldName) {
                        tag.mLat = lLocationValue.toDouble()
                        tag.mLong = lLongitude.toDouble()
                        aEditText.setText("$lLocationValue,$lLongitude")
                        aLocationEditLAY.tag = "$lLocationValue,$lLongitude"
                    }
                }
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Sends aJsonObj as the new fields of mItemID. On success it inserts an Edit row into the
     * local audit log and shows an alert whose OK notifies the listener and goes back. An HTTP
     * error shows a failure alert, and a network failure only logs and closes the dialog.
     */
    private fun updateIntoSharePoint(aJsonObj: JsonObject) {
        mProgressDialog.show()
        mProgressDialog.setMessage("Updating")
        mProgressDialog.setCancelable(false)

        val service = TKApiClient.office365Service
        val call = service.getOffice365UpdateItems(mSiteID,
        mListID, mItemID, aJsonObj, TKHelper.addOffice365Header(accessToken))
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val responseString = response.body()!!.string()
                    val aRootJsonObj = JSONObject(responseString)
                    val logId = mTKHelper.createUniqueId().toUpperCase()
                    val aSharePointAuditLog = SharePointAuditLog()
                    // The audit row stores the site id in sharePointSiteURL and the list id in
                    // sharePointListName, with mTKHelper's UTC time as createdOn.
                    aSharePointAuditLog.sharePointAuditLogID = logId
                    aSharePointAuditLog.sharePointSiteURL = mSiteID
                    aSharePointAuditLog.sharePointListName = mListID
                    aSharePointAuditLog.actionName = "Edit"
                    aSharePointAuditLog.description = "Edited new record"
                    aSharePointAuditLog.userEmail = mUserEmail
                    aSharePointAuditLog.createdBy = mCurrentUser
                    aSharePointAuditLog.createdOn = mTKHelper.utcTime
                    mDBHelper.insertSharePointAuditLog(aSharePointAuditLog)

                    if (mProgressDialog != null && mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }

                    // update = true is what makes the alert's OK call onFormUpdatedAndEdit and go
                    // back.
                    showAlert(activity!!, "Update successfully", true)
                } else {
                    // An HTTP error closes the progress dialog and tells the user the edit was not saved.
                    if (mProgressDialog != null && mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                    activity?.let { showAlert(it, "Unable to update the record") }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e("Error", t.toString())
                if (mProgressDialog != null && mProgressDialog.isShowing) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    //Show alert dialogue
    @SuppressLint("SetTextI18n")
    fun showAlert(aContext: Context, aMessage: String, update: Boolean = false) {
        // Non-cancelable one-button alert. When is_brand_color_enabled is "1", it uses a custom
        // layout whose button and border take progress_bar_color_code; otherwise it uses a
        // standard AlertDialog titled with the app name. In both cases, update = true makes OK
        // notify onUpdatedAdapterListener with the site and list ids and then go back.
        try {
            if ((TKPrefs.getString("is_brand_color_enabled", "0").equals("1"))) {
                Log.d("TAG", "hit showActionAlertDialog: 1")
                val dialog = Dialog(aContext, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.custom_dialog_onebutton)
                val txtDialog = dialog.findViewById<TextView>(R.id.txt_diaTxt)
                txtDialog.text = aMessage
                val txtBtnOk = dialog.findViewById<TextView>(R.id.txt_diaBtn)
                txtBtnOk.text = getString(R.string.ok)
                txtBtnOk.setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                val layDialog = dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one)
                // The dialog layout's background must be a GradientDrawable; otherwise the cast
                // throws and no dialog is shown.
                val backgroundDrawable = layDialog.background as GradientDrawable
                backgroundDrawable.setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))

                txtBtnOk.setOnClickListener {
                    dialog.dismiss()
                    if (update) {
                        onUpdatedAdapterListener.onFormUpdatedAndEdit(mSiteID, mListID)
                        mFragmentManager.onBackPress()
                    }
                }
                dialog.show()
            } else {
                val aDialog: AlertDialog.Builder = AlertDialog.Builder(activity!!)
                aDialog.setMessage(aMessage).setTitle(aContext.getString(R.string.app_name))
                        .setCancelable(false)
                        .setPositiveButton("OK") { dialog, _ ->
                            dialog.dismiss()
                            if (update) {
                                onUpdatedAdapterListener.onFormUpdatedAndEdit(mSiteID, mListID)
                                mFragmentManager.onBackPress()
                            }
                        }

                val alert = aDialog.create()
                alert.show()
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat
                        .getColor(aContext, R.color.colorPrimary))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Set the value to rich text field
    fun setRichTextValue(aPass: RichTextPassData) {
        // Called from the broadcast receiver; the result goes to each rich text row whose tag
        // internal name equals aPass.fieldName, ignoring case.
        val count = myDynamicLAY.childCount
        if (count > 0) {
            for (i in 0 until count) {
                val row = myDynamicLAY.getChildAt(i)
                if (row.findViewById<View>(R.id.rich_text_editor_form) != null) {
                    val mRichEditorFormLAY = row.findViewById<View>(R.id.rich_text_editor_form)
                    val mRichEditor = mRichEditorFormLAY as RichEditor
                    if (mRichEditor.tag != null) {
                        val aFormTag = mRichEditor.tag as FormTag

                        if (aPass.fieldName.equals(aFormTag.internalName, ignoreCase = true)) {
                            setRichTextTagValue(mRichEditor, aPass)
                        }
                    }
                }
            }
        }
        Log.e("Location", aPass.textValue ?: "")
    }

    //Set the value to the rich text editor of the field
    private fun setRichTextTagValue(aRichEditor: RichEditor, aRichTextPassData: RichTextPassData) {
        try {
            // A null textValue leaves the row unchanged. The HTML goes into the editor, which
            // getTextValue reads on save, and into the tag's mValue.
            if (aRichEditor.tag != null && aRichTextPassData.textValue != null) {
                val tag = aRichEditor.tag as FormTag
                mTKHelper.setNonGrowRichTextHeight(mContext!!, aRichEditor)
                tag.mValue = aRichTextPassData.textValue
                aRichEditor.setHtml(aRichTextPassData.textValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each branch starts with fresh path lists, so only the newest pick or capture is kept, and
     * then hands them to setImageUploadPreviewSingle. currentFieldTagDetails exists only if an
     * attachment row was built; otherwise reading it throws and the branch's catch swallows the
     * error.
     */
    override fun onActivityResult(aRequestCode: Int, aResultCode: Int, aData: Intent?) {
        super.onActivityResult(aRequestCode, aResultCode, aData)
        /**
         * Called when an activity started for a result returns. The picked photos, the camera
         * image or the picked document are shown as the upload preview of the current field.
         */
        when (aRequestCode) {
            // The picker result carries its paths in the SELECTED_PHOTOS extra; a missing extra
            // fails the assertion and the catch handles it.
            233 -> try {
                if (aResultCode == Activity.RESULT_OK && aData != null) {
                    photoPaths = ArrayList()
                    docPaths = ArrayList()
                    photoPaths.addAll(aData.getStringArrayListExtra("SELECTED_PHOTOS")!!)
                    setImageUploadPreviewSingle(currentFieldTagDetails, photoPaths, docPaths)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // Document result from the chooser started with 1024. A null intent returns before the
            // lists are reset, and a null Uri returns after they are reset. Otherwise
            // mTKHelper.copyFromSource copies the content Uri to a local path, and that path is
            // previewed.
            1024 -> try {
                if (aResultCode == Activity.RESULT_OK) {
                    if (aData == null) { //no data present
                        return
                    }
                    //Getting the uri of the file from the intent
                    photoPaths = ArrayList()
                    docPaths = ArrayList()
                    val docList = ArrayList<String>()
                    val uri = aData.data ?: return
                    println("URI: $uri")
                    val filePath = mTKHelper.copyFromSource(mContext, uri)
                    println("FILE: $filePath")
                    docList.add(filePath)
                    docPaths.addAll(docList)
                    setImageUploadPreviewSingle(currentFieldTagDetails, photoPaths, docPaths)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // Photo capture started with 257. The camera wrote into mediaFile, so its path is
            // used, and no result intent data is needed.
            257 -> {
                try {
                    if (aResultCode == Activity.RESULT_OK) {
                        photoPaths = ArrayList()
                        docPaths = ArrayList()
                        val imageList = ArrayList<String>()
                        imageList.add(mediaFile.path)
                        photoPaths.addAll(imageList)
                        Log.e("PHOTO_PATHS", Gson().toJson(photoPaths))
                        setImageUploadPreviewSingle(currentFieldTagDetails, photoPaths, docPaths)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            // Video capture started with 513, handled the same way as the photo: the mediaFile
            // path goes into photoPaths.
            513 -> {
                try {
                    if (aResultCode == Activity.RESULT_OK) {
                        photoPaths = ArrayList()
                        docPaths = ArrayList()
                        val imageList = ArrayList<String>()
                        imageList.add(mediaFile.path)
                        photoPaths.addAll(imageList)
                        setImageUploadPreviewSingle(currentFieldTagDetails, photoPaths, docPaths)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

    }

    /**
     * Shows the name of the first picked photo, or else the first picked document, in the
     * upload field and stores its path in the field's tag
     * @param photoPaths used for Filename
     * @param docPaths used for Filename
     */
    private fun setImageUploadPreviewSingle(
        currentFieldTagDetails: FormTag,
        photoPaths: ArrayList<String>?,
        docPaths: ArrayList<String>?
    ) {
        // Only the upload row whose tag internal name is exactly FileLeafRef (case sensitive)
        // changes. Its text becomes the file name after the last slash, and the tag's mValue
        // becomes the full path. The text is what getFormValue sends as FileLeafRef, so a path
        // ending in /IMG_1.jpg shows and sends IMG_1.jpg. A photo path takes precedence over a
        // document path.
        try {
            val count = myDynamicLAY.childCount
            if (count > 0) {
                for (i in 0 until count) {
                    val view: View = myDynamicLAY.getChildAt(i)
                    if (view.findViewById<View>(R.id.upload_Icon) != null) {
                        val form_image_EDT: TextInputEditText =
                            view.findViewById(R.id.form_image_EDT)
                        val form_LAY: TextInputLayout = view.findViewById(R.id.form_image_LAY)
                        if (form_image_EDT.tag != null) {
                            var tag = form_image_EDT.tag as FormTag
                            if (tag.internalName.equals("FileLeafRef")) {
                                if (!photoPaths.isNullOrEmpty()) {
                                    val fileName = photoPaths[0].substring(
                                        photoPaths[0].lastIndexOf('/') + 1)
                                    tag.mValue = photoPaths[0]
                                    form_image_EDT.setText(fileName)
                                } else if (!docPaths.isNullOrEmpty()) {
                                    val fileName = docPaths[0].substring(
                                        docPaths[0].lastIndexOf('/') + 1)
                                    tag.mValue = docPaths[0]
                                    form_image_EDT.setText(fileName)
                                }
                            }
                            form_image_EDT.tag = tag
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens given URL in a matching Application; PDF links are tried in Chrome first
     * @param url link to open
     */
    fun openWebPage(url: String) {
        // The extension comes from TKHelper.getFileExt. For .pdf (any case), the view intent is
        // first pinned to one browser package; if starting it throws, it is sent again without a
        // package. An ActivityNotFoundException from that retry or from the non-PDF path shows the
        // toast, and other exceptions propagate to the caller.
        try {
            var fileExtension = TKHelper().getFileExt(url)
            fileExtension = ".$fileExtension"
            if (fileExtension.lowercase() == ".pdf") {
                try {
                    val intent =
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse(url)
                        )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setPackage("com.android.chrome")
                    mContext!!.startActivity(intent)
                } catch (e: Exception) {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    mContext!!.startActivity(intent)
                }
            } else {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                mContext!!.startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                mContext!!,
                "No application can handle this request."
                        + " Please install a web browser or check your URL.",
                Toast.LENGTH_LONG
            ).show()
            e.printStackTrace()
        }
    }

    /**
     * Uploads the first picked photo, or else the first picked document, to the current drive item
     */
    private fun updateFileAttachment(fileName: String) {
        // Uploads the first photo, or else the first document, as octet-stream content for
        // mDriveItemId in mDriveID. A returned id leads to getDriveItemId and then a resend of
        // mFinalJsonObj, so the save click must have built that payload first. With both lists
        // empty, docPaths[0] throws and the catch ends the call. Failures are only logged or
        // ignored.
        try {
            val file: File = if (!photoPaths.isNullOrEmpty()) {
                File(photoPaths!![0])
            } else {
                File(docPaths!![0])
            }
            // The file's bytes are the request body.
            val requestBody = file.asRequestBody(
                "application/octet-stream".toMediaTypeOrNull()
            )
            TKApiClient.getOffice365Service().updateFilesOffice365(
                mDriveID,
                mDriveItemId,
                requestBody,
                TKHelper.addOffice365Header(accessToken)
            )
                .enqueue(object :
                    Callback<ResponseBody?> {
                    override fun onResponse(
                        call: Call<ResponseBody?>,
                        response: Response<ResponseBody?>
                    ) {
                        if (response.isSuccessful) {
                            if (response.body() != null) {
                                val responseString = response.body()!!.string()
                                val responseJSONObject =
                                    JSONObject(responseString)
                                // Only a response that has an id continues the chain; otherwise
                                // the upload ends silently.
                                if (responseJSONObject.has("id")) {
                                    val itemId = responseJSONObject.getString("id")
                                    getDriveItemId(itemId)
                                }
                            }

                        } else {
                            Log.e("Error", response.errorBody()?.string()!!)
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the uploaded item in the drive. When the response carries an id, the saved fields
     * payload is sent again through updateIntoSharePoint, which shows its own progress and alerts.
     * Error responses and failures end the chain without telling the user.
     */
    private fun getDriveItemId(aDriveItemId: String) {
        try {
            TKApiClient.getOffice365Service().getOffice365ItemIdFromDrive(
                mDriveID,
                aDriveItemId,
                TKHelper.addOffice365Header(accessToken)
            )
                .enqueue(object :
                    Callback<ResponseBody?> {
                    override fun onResponse(
                        call: Call<ResponseBody?>,
                        response: Response<ResponseBody?>
                    ) {
                        if (response.isSuccessful) {
                            if (response.body() != null) {
                                val responseString = response.body()!!.string()
                                val responseJSONObject =
                                    JSONObject(responseString)
                                if (responseJSONObject.has("id")) {
                                    responseJSONObject.getString("id")
                                    updateIntoSharePoint(mFinalJsonObj)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
