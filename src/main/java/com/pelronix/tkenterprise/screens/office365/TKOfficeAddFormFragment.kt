/*
 * Builds an add-item form for one SharePoint list from the list's column definitions and sends the
 * entered values to the Office 365 service as a new item. Column metadata is fetched
 * asynchronously. A worker thread then makes blocking calls for the list's content types, lookup
 * rows and users, after which createDynamicView inflates one row per column into myDynamicLAY on
 * the UI thread and records a matching CommonSaveValue in aCommonArrayList. On save, getFormValue
 * reads each row's view tags back into aCommonArrayList by internal name, checkValidation clears
 * or keeps abool, and the values become a "fields" JSON object. Lists with a "Document" content
 * type and a drive upload a file, look up the resulting item and update it with those fields;
 * other lists insert the item directly, and both paths write a local audit row and report through
 * onUpdatedAdapterListener.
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
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKDateHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.office365.ColumnResponse
import com.pelronix.tkenterprise.pojo.office365.OfficeFieldDetails
import com.pelronix.tkenterprise.utils.NetworkManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import androidx.appcompat.widget.AppCompatTextView
import com.pelronix.tkenterprise.screens.TKRichTextFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import jp.wasabeef.richeditor.RichEditor
import org.json.JSONArray
import org.json.JSONObject
import android.Manifest
import android.content.pm.PackageManager
import android.text.InputType
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.pelronix.tkenterprise.googlemap.MapsFragment
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.gms.location.LocationServices
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.pelronix.tkenterprise.adapter.TKAutoCompleteSingleAdapter
import com.pelronix.tkenterprise.pojo.FiledLookUp
import java.text.SimpleDateFormat
import java.util.Date
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Calendar
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.pelronix.tkenterprise.pojo.AddFormValue
import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.models.sort.SortingTypes
import com.pelronix.tkenterprise.googlemap.mappojo.MapPassData
import com.pelronix.tkenterprise.pojo.office365.SharePointAuditLog
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.GradientDrawable
import com.google.gson.Gson

/**
 * The fragment expects the arguments SiteID, ListID, ListObject and ListName.
 * setonFormUpdateListener must be called before any save succeeds, because the OK button of the
 * success alert uses onUpdatedAdapterListener, a lateinit field. Form views are usable only after
 * onCreateView, since mContext, mInflater and myDynamicLAY are assigned there or in init.
 */
class TKOfficeAddFormFragment : Fragment() {

    /**
     * Root view inflated in onCreateView. init and setToolbar look up the toolbar, the section
     * header and the field container inside it.
     */
    lateinit var mView: View
    /**
     * Site and list identifiers taken from the arguments. Every Office 365 call in the fragment is
     * addressed with them, and the audit log stores them as site URL and list name.
     */
    var mSiteID: String = ""
    var mListID: String = ""
    /**
     * Filled from mListObject's drive only when the save icon is tapped. A non-empty value,
     * together with mAttachment, sends the save down the upload path instead of a plain insert.
     */
    var mDriveID: String = ""
    /**
     * Shown as the toolbar title in both toolbar layouts.
     */
    var mListName: String = ""
    /**
     * Deserialized from the "ListObject" argument. Its drive, when present, supplies mDriveID.
     */
    var mListObject: SubList.SubListDetails? = null
    /**
     * Holds only this fragment and is passed to MapsFragment in the bundle under "Fragment".
     */
    lateinit var mFragmentList: ArrayList<Fragment>
    val mTKHelper: TKHelper by lazy { TKHelper() }
    lateinit var mFragmentManager: TKFragmentManager
    /**
     * Set to the host activity in onCreateView. Many methods dereference it with !!, so they must
     * not run before that point, and the lazy mLocation needs it on first use.
     */
    var mContext: Context? = null
    /**
     * Container that receives one inflated row per visible column, in column order. getFormValue,
     * setLocationEntry, setRichTextValue and setImageUploadPreviewSingle find rows again by
     * scanning its children for known view ids, so a row's kind is recognised only by which ids
     * its layout contains.
     */
    lateinit var myDynamicLAY: LinearLayout
    lateinit var mSectionHead: TextView
    lateinit var mDBHelper: TKDbHelper
    lateinit var mInflater: LayoutInflater
    lateinit var mLayoutParam: LinearLayout.LayoutParams
    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * One CommonSaveValue per visible column, appended by createDynamicView even when no row is
     * inflated for that column. getFormValue copies entered values into it by internal name,
     * checkValidation walks it in order, and the save handler builds the JSON body from the
     * entries whose values are not empty.
     */
    lateinit var aCommonArrayList: ArrayList<CommonSaveValue>

    /**
     * Read from preferences in init, or an empty string when absent, and passed to
     * TKHelper.addOffice365Header on every request.
     */
    lateinit var accessToken: String

    /**
     * Users fetched by getPersonGroupValue on the worker thread. Every person or group column
     * shares this one list for its autocomplete and selection dialogs, and entries are only ever
     * appended.
     */
    var mPersonUserList: ArrayList<ListValue> = ArrayList()
    /**
     * Save gate. The save handler resets it to true, checkValidation and checkMinAndMaxValidation
     * set it to false, and a request is sent only if it is still true afterwards.
     */
    var abool: Boolean = true
    val mLocation: TKLocation by lazy { TKLocation(mContext!!) }
    lateinit var mLocalBroadcastManager: LocalBroadcastManager
    /**
     * Holds the rich text action added by setBroadcastReceiver. onResume reuses it when it
     * registers the receiver again.
     */
    val mIntentFilter: IntentFilter = IntentFilter()

    lateinit var onUpdatedAdapterListener: onUpdatedAdapterListener
    /**
     * Replaced each time a selection dialog opens. filter and Multiselectfilter push results into
     * the adapter created last, so the search box acts on the dialog that is currently open.
     */
    lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    lateinit var mMultiSelectionAdapter: TKMultiSelectionAdapter

    /**
     * The principal name from preferences and the helper's current user. Both are copied into
     * every audit log row.
     */
    var mUserEmail: String = ""
    var mCurrentUser: String = ""
    /**
     * Set to true on the worker thread by getListContentType when the list has a content type
     * named "Document"; nothing in the fragment sets it back to false. createDynamicView reads it
     * to decide whether FileLeafRef gets an attachment row, and the save handler reads it to
     * choose the upload path.
     */
    var mAttachment: Boolean = false
    /**
     * Request body of the form {"fields": {...}}, built by the save handler. updateIntoSharePoint
     * sends this same object after an upload, so it must be assigned before insertFileAttachment
     * starts that chain, and the save handler does assign it first.
     */
    lateinit var mFinalJsonObj: JsonObject

    private lateinit var mProgressDialog: TKProgressDialog
    /**
     * The attachment field built most recently by callAttachmentEditTextCreation or
     * callAttachmentCreation. onActivityResult hands currentFieldTagDetails to
     * setImageUploadPreviewSingle; being lateinit, it throws if a result arrives before any
     * attachment row exists, and the try blocks there catch that.
     */
    private var currentField: String? = null
    private lateinit var currentFieldTagDetails: FormTag
    private lateinit var imgAttachedPreview: ImageView
    private lateinit var ivFileType: ImageView
    private lateinit var linAttachmentDetails: LinearLayout
    private lateinit var linAttachmentFields: LinearLayout
    private lateinit var rlAttachmentPick: RelativeLayout
    private lateinit var tvAttachmentName: TextView
    private lateinit var tvFileName: TextView
    /**
     * Seed values for the date and time pickers. Each time a picker opens they are overwritten
     * from the field's current text or from the current time.
     */
    private var mDay: Int = 0
    private var mMonth: Int = 0
    private var mYear: Int = 0
    private var mHours: Int = 0
    private var mMinutes: Int = 0
    /**
     * Time of the last save that passed validation. It is compared with the current time to ignore
     * repeated taps.
     */
    private var mLastClickTime: Long = 0
    /**
     * Target file of the latest camera photo or video capture. onActivityResult reads
     * mediaFile.path when the capture returns, and videoUri is the FileProvider URI for it that is
     * handed to the camera.
     */
    private lateinit var mediaFile: File
    private lateinit var videoUri: Uri
    /**
     * Paths of the chosen attachment. Each activity result replaces both lists, and only the first
     * element is uploaded, with a photo path taking precedence over a document path.
     */
    private var photoPaths: ArrayList<String> = ArrayList()
    private var docPaths: ArrayList<String> = ArrayList()

    /**
     * Receives the rich text screen's result. Only the rich_text action with a "RICHTEXTPASS"
     * bundle is handled, and that bundle's "RICHTEXTVALUE" must hold a RichTextPassData. Any cast
     * or lookup error is printed and ignored.
     */
    private var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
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

    /**
     * Each argument is cast with "as String" or to SubList.SubListDetails, so a missing key throws
     * here. With no arguments at all, the identifiers stay empty strings and mListObject stays
     * null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mSiteID = it.getString("SiteID") as String
            mListID = it.getString("ListID") as String
            mListObject = it.getSerializable("ListObject") as SubList.SubListDetails
            mListName = it.getString("ListName") as String
        }
    }

    /**
     * mContext must be assigned before setBroadcastReceiver and init, which use it and the
     * activity. init starts the column request, so the form fills in asynchronously after this
     * view has been returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_tk_office_add_form, container, false)
        mContext = activity!!
        // An absent principal name becomes an empty string, which is then stored in audit rows.
        mUserEmail = TKPrefs.getString("userPrincipalName", "") ?: ""
        mCurrentUser = mTKHelper.currentUser

        // The broadcast manager is obtained from mContext, so the assignment just above must come
        // first.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext!!)
        setBroadcastReceiver()

        init()
        return mView
    }

    /**
     * Stores the listener that showAlert calls with the site and list IDs after a successful save.
     * It must be set before the user can reach a successful save.
     */
    fun setonFormUpdateListener(onUpdatedListener: onUpdatedAdapterListener, aFilter: String) {
        this.onUpdatedAdapterListener = onUpdatedListener
    }

    /**
     * Adds the rich text action to the shared filter and registers the receiver. onPause
     * unregisters it and onResume registers it again with the same filter.
     */
    private fun setBroadcastReceiver() {
        mIntentFilter.addAction("com.pelronix.tkenterprise.project.action.rich_text")
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter)
    }

    /**
     * The helpers must exist before setToolbar, which reads the back stack count and notification
     * data. mInflater and mLayoutParam must be assigned before callGraphAPIGetListColumns, whose
     * callback eventually inflates the rows with them.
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
        // Gives MapsFragment a list that contains this fragment.
        mFragmentList.add(this)

        accessToken = TKPrefs.getString("Office365_AccessToken", "") ?: ""
        mSectionHead.text = "INFORMATION"
        setToolbar()
        aCommonArrayList = ArrayList()
        mInflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mLayoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Starts the chain that ends in createDynamicView. No field rows exist until it finishes.
        callGraphAPIGetListColumns()

    }
    /*
     * Screen Name : Office365 Map SharePoint List Field in UI Screen & Further Save Data in SharePoint List
     *
     * Description : This screen is used to display List & Savedata in SharePoint List.
     *
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Applies the configured colors to the toolbar and section header once the view exists.
        // The toolbar lookup uses !!, so a layout without common_toolbar_nav throws here.
        super.onViewCreated(view, savedInstanceState)
        activity?.let { UIBuildingHelper(it).updateToolbarColor(this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!) }
        activity?.let {
            UIBuildingHelper(it).updateSectionLayoutColor(
                this.view?.findViewById<TextView>(R.id.parent_form_section),
                this.view?.findViewById<AppCompatImageView>(R.id.section_collapse_image),
                this.view?.findViewById<View>(R.id.lineHeader)
            )
        }
    }

    /**
     * Chooses the toolbar by back stack depth. A count of exactly 1 marks the screen as root and
     * shows the drawer icon. Any other count shows the back icon and the save button, so saving is
     * only possible when the form was pushed over another screen. Exceptions, such as a host that
     * is not a TKMainActivity, are printed and leave the toolbar partly set up.
     */
    private fun setToolbar() {
        try {
            if (mFragmentManager.getMBackStackCount() == 1) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mListName
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                    (activity as TKMainActivity).openDrawer()
                }
            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                setSaveButton()
                mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mListName
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                    // Hides the keyboard before popping the back stack.
                    mTKHelper.hideKeyboard(activity!!)
                    mFragmentManager.onBackPress()
                }
            }
            mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility = View.VISIBLE
            mTKHelper.setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager)

            (activity as TKMainActivity).hideProgressBar()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /*
        Methods used to save the list item to SharePoint ListName
         */
    private fun setSaveButton() {
        // Wires the save icon. A tap runs these steps in order: network check, drive lookup,
        // repeat-tap guard, getFormValue, checkValidation, JSON building, and then either the
        // upload chain or a direct insert. Everything runs on the UI thread, and any exception
        // thrown while wiring is printed.
        try {
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
                // With no connection, only the check_internet alert is shown and nothing is read
                // from the form.
                if (NetworkManager().isInternetOn(mContext!!)) {
                    // The drive ID is read again on every tap. If the list object has no drive,
                    // mDriveID keeps its previous value, which starts out empty.
                    if (mListObject != null && mListObject!!.getADrive() != null) {
                        mDriveID = mListObject!!.getADrive()!!.getId()
                    }

                    val time = TKDateHelper().getCurrentTimeMillis()
                    // A tap is processed only when more than 2000 has passed since mLastClickTime,
                    // in the units returned by getCurrentTimeMillis. mLastClickTime moves forward
                    // only when validation passes, so a tap that fails validation does not block
                    // the next one.
                    if ((time - mLastClickTime) > 2000L) {
                        abool = true
                        // getFormValue must run first, because checkValidation reads the values it
                        // copies into aCommonArrayList.
                        getFormValue()
                        checkValidation()

                        if (abool) {
                            mLastClickTime = time
                            val fieldHashMap = JsonObject()

                            // Entries with null or empty values are left out of the body entirely
                            // rather than sent as empty strings.
                            aCommonArrayList.filter { it.getValue().isNullOrEmpty().not() }
                                .forEach {
                                    when {
                                        // Lookup values go under the internal name plus
                                        // "LookupId", so a column named Customer with value "3"
                                        // becomes "CustomerLookupId": "3".
                                        it.getFieldType() == "lookup" -> {
                                            fieldHashMap.addProperty(it.getInternalName()!! + "LookupId", it.getValue() ?: "")
                                        }
                                        it.getFieldType() == "boolean" -> {
                                            // Sent as a JSON boolean: "1" becomes true, and any
                                            // other value, including "0", becomes false.
                                            fieldHashMap.addProperty(it.getInternalName()!!, it.getValue() == "1")
                                        }
                                        // Entries named MetadataColumn, or typed Simple,
                                        // personOrGroup or defaultValue, are never sent, even when
                                        // their rows hold text.
                                        it.getInternalName().equals("MetadataColumn", ignoreCase = true)
                                                || it.getFieldType().equals("Simple", ignoreCase = true)
                                            .or(it.getFieldType().equals("personOrGroup", ignoreCase = true))
                                            .or(it.getFieldType().equals("defaultValue", ignoreCase = true)) -> {}
                                        else -> fieldHashMap.addProperty(it.getInternalName()!!, it.getValue() ?: "")
                                    }
                                }

                            mFinalJsonObj = JsonObject()
                            mFinalJsonObj.add("fields", fieldHashMap)

                            // The attachment row's text is the chosen file's name, so
                            // fileLeafValue becomes the name under which the file is uploaded.
                            // With several FileLeafRef entries the last one wins, and with none it
                            // stays empty.
                            val nameList: List<CommonSaveValue> = aCommonArrayList.filter { it.getInternalName().equals("FileLeafRef", ignoreCase = true) }
                            var fileLeafValue = ""
                            nameList.forEach {
                                fileLeafValue = it.getValue() ?: ""
                            }

                            // The upload path needs both a "Document" content type and a drive ID.
                            // Otherwise the fields are inserted as a new list item.
                            if (mAttachment && mDriveID.isNotEmpty()) {
                                // Both lists are empty when no file has been picked, or when
                                // selectAttachment has just cleared them, so the save stops with a
                                // prompt.
                                if (photoPaths.isEmpty() && docPaths.isEmpty()) {
                                    mTKHelper.showAlert(mContext!!, "Please select a file to upload.")
                                    return@setOnClickListener
                                }
                                val file: File = if (this.photoPaths != null && this.photoPaths!!.size != 0) {
                                    File(photoPaths!![0])
                                } else {
                                    File(docPaths!![0])
                                }
                                // Size in megabytes, kept fractional so anything above 4 MB is rejected.
                                val file_size: Double = file.length() / 1024.0 / 1024.0

                                // The test is strictly greater than 4. A file of 4,194,304 bytes
                                // gives exactly 4.0 and is uploaded, while 5,000,000 bytes gives
                                // about 4.77 and is refused with an alert.
                                if (file_size > 4) {
                                    mTKHelper.showAlert(mContext!!, "The maximum request File length supported is 4MB.")
                                } else {
                                    insertFileAttachment(fileLeafValue)
                                }
                            } else {
                                insertIntoSharePoint(mFinalJsonObj)
                            }
                        }
                    }
                } else {
                    mTKHelper.showAlert(mContext!!, getString(R.string.check_internet))
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
       Methods used to call the API and get the list columns from SharePoint
       */
    private fun callGraphAPIGetListColumns() {
        // Loads the column definitions and decides which extra data to fetch. The progress dialog
        // shown here stays up while the worker thread runs and is closed by createDynamicView.
        // Every other outcome closes it in this method: call failure, error response, no columns,
        // no visible columns, or an exception while starting the call.
        try {
            mProgressDialog.setMessage("Loading...")
            mProgressDialog.show()
            mProgressDialog.setCancelable(false)
            // Set when the form is built on a worker thread. In that case this callback leaves the
            // progress dialog showing instead of dismissing it below.
            var anBoolean = false
            TKApiClient.getOffice365Service()
                .getOffice365ListColumnsForm(mSiteID, mListID, TKHelper.addOffice365Header(accessToken))
                .enqueue(object : Callback<ColumnResponse> {
                    override fun onFailure(call: Call<ColumnResponse>, t: Throwable) {
                        Log.e("Error", t.toString())
                        // On a network failure only the dialog is closed. The form stays empty and
                        // no message is shown.
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                    }

                    override fun onResponse(call: Call<ColumnResponse>, response: Response<ColumnResponse>) {
                        if (response.isSuccessful) {
                            if (response.body() != null) {

                                if (response.body()?.getAColumnValue() != null &&
                                    response.body()?.getAColumnValue()!!.isNotEmpty()
                                ) {

                                    // Hidden columns, read-only columns and columns in the
                                    // "_Hidden" group never become form rows or save entries.
                                    val filterColumnList =
                                        response.body()?.getAColumnValue()?.filterNot {
                                            it.getHidden()
                                                    || it.getReadOnly()
                                                    || it.getColumnGroup().equals("_Hidden", ignoreCase = true)
                                        }

                                    if (filterColumnList?.isNotEmpty()!!) {
                                        anBoolean = true
                                        // The four branches differ only in which of the lookup and
                                        // user fetches run; the content type check runs in all of
                                        // them. A list with both lookup and person columns, for
                                        // example, gets both fetches.
                                        val lookupColumns = filterColumnList.filter { it.getALookupColumn() != null }
                                        val personGroupColumns =
                                            filterColumnList.filter { it.getAPersonOrGroupColumn() != null }
                                        if (lookupColumns.isNotEmpty() && personGroupColumns.isNotEmpty()) {
                                            loadColumnDataAndCreateView(filterColumnList, true, true)
                                        } else if (lookupColumns.isNotEmpty()) {
                                            loadColumnDataAndCreateView(filterColumnList, true, false)
                                        } else if (personGroupColumns.isNotEmpty()) {
                                            loadColumnDataAndCreateView(filterColumnList, false, true)
                                        } else {
                                            loadColumnDataAndCreateView(filterColumnList, false, false)
                                        }
                                    }
                                }
                            }
                            // Unless the form is being built (createDynamicView then closes it), the
                            // dialog is closed here or on an error or failure. An empty column list
                            // also ends here.
                            if (!anBoolean) {
                                if (mProgressDialog.isShowing) {
                                    mProgressDialog.dismiss()
                                }
                            }
                        } else {
                            // An error response closes the dialog without building any rows.
                            if (mProgressDialog.isShowing) {
                                mProgressDialog.dismiss()
                            }
                        }

                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * Runs the blocking calls on a plain background thread in a fixed order: content types, then
     * lookup rows, then users. This fills mAttachment, each column's lookupListValue and
     * mPersonUserList before createDynamicView reads them on the UI thread. If the fragment has no
     * activity when the calls finish, the rows are never built and the progress dialog is not
     * closed.
     */
    private fun loadColumnDataAndCreateView(aFinalColumnList: List<OfficeFieldDetails>, aLookup: Boolean, aPerson: Boolean) {
        Thread {
            getListContentType()
            if (aLookup) getLookupValue(aFinalColumnList)
            if (aPerson) getPersonGroupValue(aFinalColumnList)
            // createDynamicView inflates views and changes myDynamicLAY, so it is posted back to
            // the UI thread.
            activity?.runOnUiThread { createDynamicView(aFinalColumnList) }
        }.start()
    }

    /*
       Methods used to get the person/group list from SharePoint
       */
    private fun getPersonGroupValue(aFinalColumnList: List<OfficeFieldDetails>) {
        // Makes one synchronous user list request when at least one person or group column exists,
        // so it must run off the UI thread. Each user becomes a ListValue carrying ID, display
        // name, mail and surname; the surname lets the selection search match on it. An
        // unsuccessful response or an exception leaves the list unchanged, and the person rows
        // then get no autocomplete adapter.
        try {
            val filterColumn: List<OfficeFieldDetails> =
                aFinalColumnList.filter { it.getAPersonOrGroupColumn() != null }
            if (filterColumn.isNotEmpty()) {
                val createCall = TKApiClient.getOffice365Service()
                    .getOffice365UserList(TKHelper.addOffice365Header(accessToken))
                val response = createCall.execute()
                if (response.isSuccessful) {
                    val body = response.body()!!
                    if (body.getAUserList() != null && body.getAUserList()!!.isNotEmpty()) {
                        body.getAUserList()?.forEach {
                            val listValueDetails = ListValue()
                            listValueDetails.setListValueID(it.getId())
                            listValueDetails.setTextField(it.getDisplayName() ?: "")
                            listValueDetails.setEmail(it.getMail() ?: "")
                            listValueDetails.setSurName(it.getSurname() ?: "")
                            mPersonUserList.add(listValueDetails)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

	/**
	 * Fetches rows for each lookup column in turn with blocking calls, so it must run off the UI
	 * thread. Each row's ID and the value of the referenced column become a ListValue, and the
	 * finished list is attached to every column whose name matches. The try wraps the whole loop,
	 * so an exception for one column stops the remaining columns from loading.
	 */
	private fun getLookupValue(aFinalColumnList : List<OfficeFieldDetails>) {
    	try {

			val aOfficeLookupList = aFinalColumnList.filter { item->item.aLookupColumn!= null }

    		if(aOfficeLookupList.isNotEmpty()) {

                for (aItem in aOfficeLookupList) {

                    val aLookupListID = aItem.aLookupColumn?.listId.orEmpty()
                    val aLookupColumnName = aItem.aLookupColumn?.columnName.orEmpty()

                    // For a referenced column named Title, the query is "fields(select=id,Title)",
                    // so each returned row carries only its ID and that column.
                    val aQuery = "fields(select=id,$aLookupColumnName)"

                    // One blocking request per lookup column, made in column order.
                    val aResponse = TKApiClient.getOffice365Service().getOffice365LookupDetails(mSiteID, aLookupListID, aQuery, TKHelper.addOffice365Header(accessToken)).execute()

                    if(aResponse.isSuccessful) {

                        val jsonObject = JSONObject(aResponse.body()!!.string())

                        // A successful response without a "value" array throws here, and the outer
                        // catch then ends all lookup loading.
                        val fieldsArray : JSONArray = jsonObject.get("value") as JSONArray

                        var lookupListValue: ArrayList<ListValue> = arrayListOf()

                        if (fieldsArray.length() > 0) {

                            val size = fieldsArray.length()-1
                            if(size >= 0) {
                                // Trace: the row {"fields": {"@odata.etag": ..., "id": "7",
                                // "Title": "Acme"}} with column Title gives a ListValue with ID
                                // "7" and text "Acme". Keys other than these two are ignored.
                                for (i in 0..size) {
                                    val fieldsJsonObject = fieldsArray.getJSONObject(i).get("fields") as JSONObject
                                    val iteratorObject = fieldsJsonObject.keys();
                                    val aListValue = ListValue()
                                    while (iteratorObject.hasNext()) {
                                        val key = iteratorObject.next() as String
                                        if (key != "@odata.etag") {
                                            // getString returns the text form of non-string
                                            // values, so numeric IDs arrive as strings.
                                            val value = fieldsJsonObject.getString(key) ?: ""
                                            when (key) {
                                                "id" -> {
                                                    aListValue.listValueID = value
                                                }
                                                aLookupColumnName -> {
                                                    aListValue.textField = value
                                                }
                                            }

                                        }

                                    }
                                    lookupListValue.add(aListValue)
                                }
                            }

                            if(lookupListValue.isNotEmpty()) {
                                // Matched by column name, so columns that share a name all receive
                                // the same list. Columns whose request returns no rows keep a null
                                // lookupListValue and get no autocomplete adapter.
                                val filterList = aFinalColumnList.filter { item-> item.name == aItem.name }

                                for(lookupField in filterList) {
                                    lookupField.lookupListValue = lookupListValue
								 }
                            }

                        }

                    }

                }
            }

		}catch (e : Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Makes one blocking request for the list's content types and sets mAttachment when one of
	 * them is named exactly "Document". A failed request or an exception leaves mAttachment as it
	 * was.
	 */
	private fun getListContentType() {
        try {
            val aResponse = TKApiClient.getOffice365Service().getOffice365ListContentType(mSiteID, mListID, TKHelper.addOffice365Header(accessToken)).execute()

            if (aResponse.isSuccessful && aResponse.body() != null) {
                val aContentType = aResponse.body()?.aContentTypes

                if (aContentType != null && aContentType.isNotEmpty()) {
                    val filterContentType = aContentType.filter { item -> item.name == "Document" }

                    if(filterContentType.isNotEmpty() && filterContentType.size > 0) {
                        mAttachment = true
                    }
                }
            }

        }catch(e : Exception) {
            e.printStackTrace()
        }
    }

	/**
	 * Turns each column into a row and a CommonSaveValue. The first non-null column kind in this
	 * chain decides the row: text, number, currency, boolean, date and time, choice, lookup,
	 * geolocation, person or group, calculated, and finally FileLeafRef, default value or plain
	 * text. An entry is appended for every column, even when no row is built, so its value can
	 * only come from a row with the same internal name.
	 */
	private fun createDynamicView(aFinalColumnList: List<OfficeFieldDetails>) {
        
        for (fieldDetail in aFinalColumnList) {
            var aSaveValue = CommonSaveValue()
            aSaveValue.internalName = fieldDetail.name
            aSaveValue.fieldName = fieldDetail.displayName
            aSaveValue.fieldID = fieldDetail.id

            // Required columns are stored as "1" and others as "0". Default-value and plain
            // columns are overwritten to "0" further down.
            aSaveValue.require = if (fieldDetail.required) "1" else "0"

            if(fieldDetail.aTextColumn != null) {
                aSaveValue.fieldType = "text"

                val aTextType = fieldDetail.aTextColumn?.textType

                if(aTextType == "richText") {
					//Create Rich text
					callRichtextCreation(fieldDetail = fieldDetail, aSaveValue = aSaveValue)
				} else {
					// Only an explicit false gives a single-line field. A null or true
					// allowMultipleLines gives the multi-line field.
					if(fieldDetail.aTextColumn?.allowMultipleLines == false) {
						//Create Single line Edittext
						callEditTextCreation(fieldDetail = fieldDetail, aSaveValue = aSaveValue)
					} else {
						//Multi Line EditText
						callMultiLineEdittextCreation(fieldDetail = fieldDetail)
					}
				}

            } else if(fieldDetail.aNumberColumn != null) {
				aSaveValue.fieldType =  "number"
                // Numbers share the single-line builder, which switches to a signed decimal
                // keyboard when aNumberColumn is set.
                callEditTextCreation(fieldDetail = fieldDetail, aSaveValue = aSaveValue)

            } else if(fieldDetail.aCurrencyColumn != null) {

				aSaveValue.fieldType =  "currency"
       			//create currency Edittext
				callEditTextCreation(fieldDetail = fieldDetail, aSaveValue = aSaveValue)

            } else if(fieldDetail.aBooleanColumn != null) {
				aSaveValue.fieldType =  "boolean"
        		// The switch row's state is read as "1" or "0", and the save handler turns "1"
        		// into true.
        		callTwoOptionCreation(fieldDetail = fieldDetail)

            } else if(fieldDetail.aDateTimeColumn != null)  {
				aSaveValue.fieldType =  "dateTime"
				//Date time picker Creation
				callDateTimeCreation(fieldDetail = fieldDetail)

            } else if(fieldDetail.aChoiceColumn != null)  {
				//Single Line Dropdown creation
				aSaveValue.fieldType =  "choice"
				callDropDownCreation(fieldDetail = fieldDetail)

            } else if(fieldDetail.aLookupColumn != null) {
				//Lookup Column Creation
				aSaveValue.fieldType =  "lookup"
				// Lookup rows keep the selected row IDs, which the save handler sends under the
				// "LookupId" key.
				callLookupCreation(fieldDetail = fieldDetail)

            } else if(fieldDetail.aGeolocationColumn != null) {
				aSaveValue.fieldType =  "geolocation"
            	callGeolocationCreation(fieldDetail = fieldDetail)
            } else if(fieldDetail.aPersonOrGroupColumn != null) {
				//Person or group creation
				aSaveValue.fieldType =  "personOrGroup"
				// Person or group rows are built for selection, but entries of type personOrGroup
				// are skipped when the body is built.
				callPersonGroupCreation(fieldDetail = fieldDetail)
            }
            else if(fieldDetail.aCalculatedColumn != null) {
				aSaveValue.fieldType =  "calculated"
                // Calculated columns get a numeric text box, and the result is sent as a string
                // like the other plain types.
                callEditTextCreation(fieldDetail = fieldDetail, aSaveValue = aSaveValue)
            } else {
            	// FileLeafRef matches here regardless of case. Without a "Document" content type
            	// no row is built, and the entry's value stays unset.
            	if(fieldDetail.name.equals("FileLeafRef",true)) {
					if (mAttachment) {
						callAttachmentEditTextCreation(fieldDetail, aSaveValue)
					}

                } else {
					// Columns that have only a default value, or no recognised kind, get a
					// disabled box showing the default. Their types are excluded from the save
					// body, and they are never required.
					if(fieldDetail.aDefaultValue != null) {
						aSaveValue.fieldType =  "defaultValue"
						aSaveValue.require =  "0"
						callSimpleEditTextCreation(fieldDetail = fieldDetail)
					} else {
						// Simple Text box creation
						aSaveValue.fieldType =  "Simple"
						aSaveValue.require =  "0"
						callSimpleEditTextCreation(fieldDetail = fieldDetail)
					}
				}

            }

            aCommonArrayList.add(aSaveValue)
        }

        // Closes the dialog left open by callGraphAPIGetListColumns once every row has been added.
        if(mProgressDialog.isShowing) {
			mProgressDialog.dismiss()
		}
    }

	/**
	 * Builds the FileLeafRef row: a disabled text box that later shows the chosen file's name, and
	 * an upload icon that opens the attachment sheet. getFormValue recognises the row by the
	 * upload_Icon view and reads the text box, so the file name becomes the FileLeafRef value. Any
	 * exception is printed and the row is not added.
	 */
	private fun callAttachmentEditTextCreation(fieldDetail : OfficeFieldDetails, aSaveValue: CommonSaveValue) {

        try {
            val inflateLay = mInflater.inflate(R.layout.inflate_attach_singleline_edittext, null, false)

            var edittextURL: TextInputEditText = inflateLay.findViewById(R.id.form_image_EDT)

            var form_image_LAY: TextInputLayout = inflateLay.findViewById(R.id.form_image_LAY)

            var upload_Icon: ImageView = inflateLay.findViewById(R.id.upload_Icon)

            var visible_Icon: ImageView = inflateLay.findViewById(R.id.visible_Icon)

            visible_Icon.visibility = View.GONE

            upload_Icon.visibility = View.VISIBLE

            form_image_LAY.visibility = LinearLayout.VISIBLE

            form_image_LAY.hint = fieldDetail.displayName

            // Focus, soft keyboard and cursor are all turned off and the box is disabled, so the
            // name can only change through setImageUploadPreviewSingle.
            edittextURL.isFocusable = false

			edittextURL.setShowSoftInputOnFocus(false)

            edittextURL.isCursorVisible = false

            edittextURL.isEnabled = false

            val formTag = FormTag()
            formTag.fieldName = fieldDetail.displayName
            formTag.internalName = fieldDetail.name
            formTag.mFieldType = "boolean"
            formTag.commaSeparate =""

            if (fieldDetail.required == true) {
                // Required columns get a red " *" after the hint; markNotRequired keeps the hint
                // as plain text.
                form_image_LAY.markRequiredInRed()
            } else {
                form_image_LAY.markNotRequired()
            }

            edittextURL.tag = formTag

            // Makes this row the target of the next activity result, which
            // setImageUploadPreviewSingle resolves through the FileLeafRef internal name.
            currentFieldTagDetails = formTag

            currentField = fieldDetail.name

            upload_Icon.setOnClickListener {
                selectAttachment()
            }

            myDynamicLAY.addView(inflateLay, mLayoutParam)

        } catch (e : Exception) {
            e.printStackTrace()
        }
	}

    /**
     * Builds a separate attachment picker row with the fixed internal name "Document_attach_365"
     * and makes it the current attachment target. Its views are kept in the attachment fields, and
     * tapping the pick area opens the same attachment sheet.
     */
    private fun callAttachmentCreation() {

        val inflateLay = mInflater.inflate(R.layout.inflate_file_uploading, null, false)

        tvAttachmentName = inflateLay.findViewById(R.id.tv_attachment_name)

        linAttachmentFields = inflateLay.findViewById(R.id.lin_attachment_fields)

        imgAttachedPreview = inflateLay.findViewById(R.id.img_attached_preview)

        rlAttachmentPick = inflateLay.findViewById(R.id.rl_attachment_pick)

        linAttachmentDetails = inflateLay.findViewById(R.id.lin_attachment_details)

        ivFileType = inflateLay.findViewById(R.id.iv_file_type)

        tvFileName = inflateLay.findViewById(R.id.tv_file_name)

        linAttachmentFields.visibility = View.VISIBLE

        tvAttachmentName.text = "File Attachment"

        val formTag = FormTag()
        formTag.fieldName = "File Attachment"
        formTag.internalName = "Document_attach_365"
        formTag.mFieldType = "attachment"
        formTag.commaSeparate =""

		imgAttachedPreview.tag = formTag
		rlAttachmentPick.tag = formTag

		currentFieldTagDetails = formTag

        currentField = "Document_attach_365"

        rlAttachmentPick.setOnClickListener {
            selectAttachment()
        }

        myDynamicLAY.addView(inflateLay, mLayoutParam)

    }

	/**
	 * Builds a read-only rich text preview with an edit icon. The icon opens TKRichTextFragment
	 * with the current HTML and the column name under "Field". The edited text comes back through
	 * the broadcast receiver, and setRichTextValue matches it to this editor by that name. Any
	 * exception is printed and the row is not added.
	 */
	private fun callRichtextCreation(fieldDetail : OfficeFieldDetails,aSaveValue: CommonSaveValue) {
    	try {
			val inflateLAY =
				mInflater.inflate(R.layout.inflate_rich_text_editext, null, false)

			val rich_text_LAY: RelativeLayout = inflateLAY.findViewById(R.id.rich_text_LAY)

            val txt_ric_text_label: AppCompatTextView = inflateLAY.findViewById(R.id.txt_ric_text_label)

            val rich_text_editor_form: RichEditor = inflateLAY.findViewById(R.id.rich_text_editor_form)

            val rich_text_Edit: ImageView = inflateLAY.findViewById(R.id.rich_text_Edit_IM)

            // Editing happens only on the separate screen, so inline input is disabled.
            rich_text_editor_form.setInputEnabled(false)

            rich_text_LAY.visibility = LinearLayout.VISIBLE

            txt_ric_text_label.visibility = LinearLayout.VISIBLE

            val formTag = FormTag()
            formTag.fieldName = fieldDetail.displayName
            formTag.internalName = fieldDetail.name
            formTag.mFieldType = "boolean"
            formTag.commaSeparate = ""

            txt_ric_text_label.text = fieldDetail.displayName

            rich_text_editor_form.visibility = View.VISIBLE
            rich_text_editor_form.tag = formTag

            if (fieldDetail.required == true)
                txt_ric_text_label.markRequiredInRed()
            else
                txt_ric_text_label.markNotRequired()

            mTKHelper.setNonGrowRichTextHeight(mContext!!,rich_text_editor_form)

            rich_text_Edit.setOnClickListener {
                try {

                    // An editor with no HTML sends an empty string.
                    val aRichTextValue = rich_text_editor_form.html ?: ""

                    val mBundle = Bundle()
                    mBundle.putString(
                        "RICHTEXTVALUE",
                        aRichTextValue
                    )

                    mBundle.putSerializable("Field", fieldDetail.name)

                    mBundle.putSerializable("FORM_NAME", "SharePoint")

                    mBundle.putString("SCREEN", "AddForm")

                    mBundle.putBoolean("Office_365", true)

                    mFragmentManager.updateContent(
                        TKRichTextFragment(),
                        "TKRichTextFragment",mBundle
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

           myDynamicLAY.addView(inflateLAY, mLayoutParam)
        }catch (e : Exception) {
                e.printStackTrace()
            }

    }

    /**
     * Builds a read-only location field whose icon leads to the map screen. The tag object
     * aGeolocation is the one setLocationTagValue later finds on the text box, so the latitude and
     * longitude it stores there are what the next tap reuses.
     */
    private fun callGeolocationCreation(fieldDetail: OfficeFieldDetails) {
        val mGeolocation = mInflater.inflate(R.layout.location_editext_design, null, false)
        val geolocation_cl = mGeolocation.findViewById<ConstraintLayout>(R.id.location_LAY)
        val geolocation_TIL = mGeolocation.findViewById<TextInputLayout>(R.id.form_location_LAY)
        val geolocation_TIET = mGeolocation.findViewById<TextInputEditText>(R.id.form_location_EDT)
        val location_Icon = mGeolocation.findViewById<ImageView>(R.id.location_Icon)
        geolocation_cl.visibility = View.VISIBLE
        geolocation_TIL.visibility = View.VISIBLE
        geolocation_TIL.hint = fieldDetail.displayName
        // The text field is read-only. location_Icon stays enabled so the listener below receives
        // its clicks.
        geolocation_TIET.isEnabled = false
        location_Icon.isEnabled = true
        val aGeolocation = FormTag()
        aGeolocation.fieldName = fieldDetail.displayName
        aGeolocation.internalName = fieldDetail.name
        aGeolocation.mFieldType = "boolean"
        aGeolocation.commaSeparate = ""
        geolocation_TIET.tag = aGeolocation
        if (fieldDetail.required){
            geolocation_TIL.markRequiredInRed()
        } else {
            geolocation_TIL.markNotRequired()
        }
        // Decision path: when offline, an alert is shown. Without permission according to
        // TKLocation, fine location is requested. With location services on and fine or coarse
        // permission granted, the last known location opens the map. With services off, the map
        // opens at the stored coordinates.
        location_Icon.setOnClickListener {
            when {
                NetworkManager().isInternetOn(this.activity!!) -> {
                    when {
                        mLocation.locationPermission() -> {
                            when {
                                mTKHelper.isLocationEnabled(this.activity!!) -> {
                                    if (ActivityCompat.checkSelfPermission(
                                            this.activity!!,
                                            Manifest.permission.ACCESS_FINE_LOCATION
                                        ) == PackageManager.PERMISSION_GRANTED ||
                                        ActivityCompat.checkSelfPermission(
                                            this.activity!!,
                                            Manifest.permission.ACCESS_COARSE_LOCATION
                                        ) == PackageManager.PERMISSION_GRANTED
                                    ) {
                                        val mFusedLocationClient =
                                            LocationServices.getFusedLocationProviderClient(this.activity!!)
                                        mFusedLocationClient.lastLocation.addOnCompleteListener { it ->
                                            try {
                                                // When there is no last known location, a new fix is
                                                // requested and the map is not opened, so the user
                                                // has to tap again.
                                                if (it.result == null) {
                                                    mLocation.requestNewLocationData()
                                                } else {
                                                    val location = it.result
                                                    aGeolocation.mLat = location?.latitude
                                                    aGeolocation.mLong = location?.longitude
                                                    val mBundle = Bundle()
                                                    // The map receives the device position, this
                                                    // column's name under "Field" and the form names, so
                                                    // that its result can be routed back through
                                                    // setLocationEntry.
                                                    mBundle.putDouble("latitude", aGeolocation.mLat!!)
                                                    mBundle.putDouble("longitude", aGeolocation.mLong!!)
                                                    mBundle.putSerializable("Fragment", mFragmentList)
                                                    mBundle.putString("Field", fieldDetail.name)
                                                    mBundle.putString("FormName", "SharePoint")
                                                    mBundle.putString("FormScreen", "AddFrom")
                                                    mBundle.putBoolean("Office_365", true)
                                                    mFragmentManager.updateContent(
                                                        MapsFragment(),
                                                        "MapsFragment",
                                                        mBundle
                                                    )
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                }
                                else -> {
                                    // An empty field starts the map at 0.0, 0.0. A filled field
                                    // reuses the coordinates stored on the tag by
                                    // setLocationTagValue.
                                    if (geolocation_TIET.text!!.isEmpty()) {
                                        aGeolocation.mLat = 0.0
                                        aGeolocation.mLong = 0.0
                                    }
                                    val mBundle = Bundle()
                                    mBundle.putDouble("latitude", aGeolocation.mLat!!)
                                    mBundle.putDouble("longitude",aGeolocation.mLong!!)
                                    mBundle.putSerializable("Fragment", mFragmentList)
                                    mBundle.putString("Field", fieldDetail.name)
                                    mBundle.putString("FormName", "SharePoint")
                                    mBundle.putString("FormScreen", "AddFrom")
                                    mBundle.putBoolean("Office_365", true)
                                    mFragmentManager.updateContent(MapsFragment(), "MapsFragment", mBundle)
                                }
                            }
                        }
                        else -> {
                            // Asks for fine location only; nothing else happens on this tap.
                            this.requestPermissions(
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                123
                            )
                        }
                    }

                }
                else -> mTKHelper.showAlert(mContext!!, mView,"You're offline",CommonValues.ALERT_FAILURE)
            }
        }
        myDynamicLAY.addView(mGeolocation, mLayoutParam)
    }

    /**
     * Shared single-line builder for text, number, currency and calculated columns. The tag's
     * length or decimal settings and the keyboard type follow whichever of aTextColumn,
     * aNumberColumn or aCalculatedColumn is set. A currency column matches none of them and keeps
     * the layout's keyboard. A default value is written into the box, so it is saved unless the
     * user clears it.
     */
    private fun callEditTextCreation(fieldDetail: OfficeFieldDetails, aSaveValue: CommonSaveValue) {
        try {
            val mSingleLine = mInflater.inflate(R.layout.inflate_singleline_edittext, null, false)
            val single_TIET =
                mSingleLine.findViewById<TextInputEditText>(R.id.form_add_EDT)
            val singleline_TIL =
                mSingleLine.findViewById<TextInputLayout>(R.id.form_add_TL)
            val singleLineLAY = mSingleLine.findViewById<LinearLayout>(R.id.single_edit_layout)
            singleline_TIL.visibility = View.VISIBLE
            singleLineLAY.visibility = View.VISIBLE
            singleline_TIL.hint = fieldDetail.displayName
            val aSingleLineValue = FormTag()
            aSingleLineValue.fieldName = fieldDetail.displayName
            aSingleLineValue.internalName = fieldDetail.name
            aSingleLineValue.mFieldType = "boolean"
            aSingleLineValue.commaSeparate = ""
            if (fieldDetail.aTextColumn != null) {
                // fieldLength is the maximum length as text, or an empty string when the column
                // gives none.
                aSingleLineValue.fieldLength = (fieldDetail.aTextColumn?.maxLength ?: "").toString()
                aSingleLineValue.decimalPlace = ""
                single_TIET.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            } else if (fieldDetail.aNumberColumn != null) {
                // When the column leaves them out, decimal places default to "automatic" and both
                // limits to 0.0.
                val decimalPlaces = fieldDetail.aNumberColumn?.decimalPlaces ?: "automatic"
                aSingleLineValue.decimalPlace = decimalPlaces
                aSingleLineValue.minimum = fieldDetail.aNumberColumn?.minimum ?: 0.0
                aSingleLineValue.maximum = fieldDetail.aNumberColumn?.maximum ?: 0.0
                single_TIET.inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
            } else if (fieldDetail.aCalculatedColumn != null) {
                single_TIET.inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            single_TIET.tag = aSingleLineValue
            if (fieldDetail.required) {
                singleline_TIL.markRequiredInRed()
            } else {
                singleline_TIL.markNotRequired()
            }

            if (fieldDetail.aDefaultValue != null) {
                val defValue = fieldDetail.aDefaultValue?.value ?: ""
                single_TIET.setText(defValue)
            }
            myDynamicLAY.addView(mSingleLine, mLayoutParam)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a disabled single-line box that only displays the column's default value. It uses the
     * same view ids as editable text rows, so getFormValue reads it too, but its Simple or
     * defaultValue type keeps it out of the save body.
     */
    private fun callSimpleEditTextCreation(fieldDetail: OfficeFieldDetails) {
        try {
            val mSingleLine = mInflater.inflate(R.layout.inflate_singleline_edittext, null, false)
            val single_TIET =
                mSingleLine.findViewById<TextInputEditText>(R.id.form_add_EDT)
            val singleline_TIL =
                mSingleLine.findViewById<TextInputLayout>(R.id.form_add_TL)
            val singleLineLAY = mSingleLine.findViewById<LinearLayout>(R.id.single_edit_layout)
            singleline_TIL.visibility = View.VISIBLE
            singleLineLAY.visibility = View.VISIBLE
            singleline_TIL.hint = fieldDetail.displayName
            single_TIET.isEnabled=false
            val aSingleLineValue = FormTag()
            aSingleLineValue.fieldName = fieldDetail.displayName
            aSingleLineValue.internalName = fieldDetail.name
            aSingleLineValue.mFieldType = "boolean"
            aSingleLineValue.commaSeparate = ""
            aSingleLineValue.fieldLength = ""
            aSingleLineValue.decimalPlace = ""
            single_TIET.tag = aSingleLineValue

            if (fieldDetail.aDefaultValue != null) {
                val defValue = fieldDetail.aDefaultValue?.value ?: ""
                single_TIET.setText(defValue)
            }
            myDynamicLAY.addView(mSingleLine, mLayoutParam)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Multi-line text box with sentence capitalisation. A default value, if any, is prefilled, and
     * getFormValue reads the box back through form_add_mul_EDT.
     */
    private fun callMultiLineEdittextCreation(fieldDetail: OfficeFieldDetails) {
        val mMultilineEdittext =
            mInflater.inflate(R.layout.inflate_multiline_edittext, null, false)
        val multiline_TIL =
            mMultilineEdittext.findViewById<TextInputLayout>(R.id.form_add_mul_TL)
        val multiline_TIET =
            mMultilineEdittext.findViewById<TextInputEditText>(R.id.form_add_mul_EDT)
        val multiLineLAY = mMultilineEdittext.findViewById<LinearLayout>(R.id.multi_edit_layout)
        multiline_TIL.visibility = View.VISIBLE
        multiLineLAY.visibility = View.VISIBLE
        multiline_TIL.hint = fieldDetail.displayName
        multiline_TIET.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        val aMultilineValue = FormTag()
        aMultilineValue.fieldName = fieldDetail.displayName
        aMultilineValue.internalName = fieldDetail.name
        aMultilineValue.mFieldType = "boolean"
        aMultilineValue.commaSeparate = "0"
        aMultilineValue.decimalPlace = "0"
        multiline_TIET.tag = aMultilineValue
        if (fieldDetail.required) {
            multiline_TIL.markRequiredInRed()
        } else {
            multiline_TIL.markNotRequired()
        }
        if (fieldDetail.aDefaultValue != null) {
            val defValue = fieldDetail.aDefaultValue?.value ?: ""
            multiline_TIET.setText(defValue)
        }
        myDynamicLAY.addView(mMultilineEdittext, mLayoutParam)
    }

    /**
     * Builds a switch for a yes/no column. The FormTag goes on the surrounding layout, where
     * getFormValue looks for it, and the value is read from isChecked as "1" or "0".
     */
    private fun callTwoOptionCreation(fieldDetail: OfficeFieldDetails) {
        val mSwitch =
            mInflater.inflate(R.layout.inflate_switch_compact, null, false)
        val formSwitch = mSwitch.findViewById<SwitchCompat>(R.id.form_switch)
        val formSwitchLay = mSwitch.findViewById<LinearLayout>(R.id.form_SwitchCompat_layout)
        formSwitchLay.visibility = View.VISIBLE
        formSwitch.text = fieldDetail.displayName
        formSwitch.showText = false
        val aSwitchValue = FormTag()
        aSwitchValue.fieldName = fieldDetail.displayName
        aSwitchValue.internalName = fieldDetail.name
        aSwitchValue.mFieldType = "boolean"
        aSwitchValue.commaSeparate = "0"
        formSwitchLay.tag = aSwitchValue
        if (fieldDetail.required) {
            formSwitch.markRequiredInRed()
        } else {
            formSwitch.markNotRequired()
        }
        // A missing default counts as "0". Otherwise "1", or "true" in any case, checks the switch
        // and anything else leaves it off, so "TRUE" checks it and "yes" does not.
        val aDefaultvalue = fieldDetail.aDefaultValue?.value ?: "0"
        if (aDefaultvalue == "0") {
            formSwitch.isChecked = false
        } else {
            formSwitch.isChecked =
                (aDefaultvalue == "1" || aDefaultvalue.equals(
                    "true",
                    ignoreCase = true
                ))
        }
        formSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            formSwitch.tag = isChecked
        }
        myDynamicLAY.addView(mSwitch, mLayoutParam)
    }

    /**
     * Used to call Date & Date-Time view creation
     * format  ---> "dateTime" ---> Date-Time Field (dd/MM/yyyy HH:mm)
     * any other format  ---> Date Field (dd/MM/yyyy)
     */
    private fun callDateTimeCreation(fieldDetail: OfficeFieldDetails) {
        // The text box never takes typed input. Values are set only by the pickers, which receive
        // the display pattern that matches the column's format. The FormTag carries the format and
        // displayAs that getDateTimeCalenderTagValue uses to choose the stored form.
        try {
            val mLinearView = mInflater.inflate(R.layout.calender_editext_design, null, false)
            val mDateTimeLAY = mLinearView.findViewById<RelativeLayout>(R.id.calender_LAY)
            val mDynamicInputLayout = mLinearView.findViewById<TextInputLayout>(R.id.form_editTextDate_LAY)
            val mDateTimeEDT = mLinearView.findViewById<TextInputEditText>(R.id.form_editTextDate_EDT)
            val mDateTimeIcon = mLinearView.findViewById<ImageView>(R.id.edit_calender_Icon)

            mDateTimeLAY.visibility = View.VISIBLE
            mDynamicInputLayout.visibility = View.VISIBLE

            mDynamicInputLayout.hint = fieldDetail.displayName
            mDateTimeEDT.isFocusable = false
            mDateTimeEDT.showSoftInputOnFocus = false
            mDateTimeEDT.isCursorVisible = false

            // A column without a format is treated as date-and-time.
            val mFieldFormat = fieldDetail.aDateTimeColumn?.format ?: "dateTime"

            val mDateTag = FormTag()
            mDateTag.fieldName = fieldDetail.displayName
            mDateTag.internalName = fieldDetail.name // Send Name not Display Name
            mDateTag.mFieldType = "dateTime" // assign constant
            mDateTag.commaSeparate = "0" // Default 0
            mDateTag.format = mFieldFormat
            mDateTag.decimalPlace = "0" // Default 0
            mDateTag.displayAs = fieldDetail.aDateTimeColumn?.displayAs ?: ""

            mDateTimeEDT.tag = mDateTag

            if (fieldDetail.required) {
                mDynamicInputLayout.markRequiredInRed()
            } else {
                mDynamicInputLayout.markNotRequired()
            }

            // Any default value, whatever its content, makes the field start at the current date
            // or date and time; the default's own text is not used.
            fieldDetail.aDefaultValue?.run {
                val convertedDate: Date?
                if (mFieldFormat == "dateTime") {
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    convertedDate = simpleDateFormat.parse("${mTKHelper.getCurrentDate()}")
                    mDateTimeEDT.setText(mTKHelper.convertDateTime(mTKHelper.getUTCTime(),
                            "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm"))
                    mDynamicInputLayout.tag = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(convertedDate?.time)
                } else {
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                    convertedDate = simpleDateFormat.parse("${mTKHelper.getCurrentDate()}")
                    mDateTimeEDT.setText(mTKHelper.convertDateTime(mTKHelper.getUTCTime(),
                            "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"))
                    mDynamicInputLayout.tag = SimpleDateFormat("yyyy-MM-dd").format(convertedDate?.time)
                }
            }

            // The text box and the calendar icon open the same picker.
            mDateTimeEDT.setOnClickListener {
                if (mFieldFormat == "dateTime") {
                    dateTimePickerDialog(mDateTimeEDT, mDynamicInputLayout, "dd/MM/yyyy HH:mm")
                } else {
                    datePickerDialog(mDateTimeEDT, mDynamicInputLayout, "dd/MM/yyyy")
                }
            }
            mDateTimeIcon.setOnClickListener {
                if (mFieldFormat == "dateTime") {
                    dateTimePickerDialog(mDateTimeEDT, mDynamicInputLayout, "dd/MM/yyyy HH:mm")
                } else {
                    datePickerDialog(mDateTimeEDT, mDynamicInputLayout, "dd/MM/yyyy")
                }
            }

            myDynamicLAY.addView(mLinearView, mLayoutParam)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds an autocomplete field with a selection icon for a lookup column. Multi-value columns
     * disable typing and open customMultiDialog. Single-value columns allow typing with
     * suggestions and open customSingleDialog. Both dialogs store their selection on the
     * TextInputLayout's tag, which getSpinnerTagValue turns into IDs for the save body.
     */
    private fun callLookupCreation(fieldDetail: OfficeFieldDetails) {
        val mLinearView = mInflater.inflate(R.layout.auto_lookup_editext_design, null, false)
        val mLookupLAY = mLinearView.findViewById<RelativeLayout>(R.id.auto_spinner_LAY)
        val mDynamicInputLayout = mLinearView.findViewById<TextInputLayout>(R.id.form_auto_spinner_LAY)
        val mLookupEDT = mLinearView.findViewById<AppCompatAutoCompleteTextView>(R.id.form_auto_spinner_EDT)
        val mAddLookupIcon = mLinearView.findViewById<ImageView>(R.id.edit_add_auto_Lookup_Icon)
        val mLookupIcon = mLinearView.findViewById<ImageView>(R.id.edit_auto_Lookup_Icon)

        mLookupLAY.visibility = View.VISIBLE
        mDynamicInputLayout.visibility = View.VISIBLE

        mLookupLAY.visibility = View.VISIBLE
        mDynamicInputLayout.visibility = View.VISIBLE
        mDynamicInputLayout.hint = fieldDetail.displayName

        val mIsMulti = fieldDetail.aLookupColumn?.allowMultipleValues ?: false

        if (mIsMulti) {
            // In multi-value mode typing is disabled; values come from the icon's dialog.
            mLookupEDT.isEnabled = false
            mLookupIcon.isEnabled = true
        } else {
            mLookupEDT.isEnabled = true
            mLookupIcon.isEnabled = true
        }

        val mLookupTag = FormTag()
        mLookupTag.fieldName = fieldDetail.displayName
        mLookupTag.internalName = fieldDetail.name // Send Name not Display Name
        mLookupTag.mFieldType = "boolean" // assign constant
        mLookupTag.commaSeparate = "0" // Default 0
        mLookupTag.decimalPlace = "0" // Default 0
        // "1" marks multi-value lookups; getSpinnerTagValue then joins every selected ID.
        mLookupTag.multiSelect = if (mIsMulti) "1" else "0"

        mLookupEDT.tag = mLookupTag

        if (fieldDetail.required) {
            mDynamicInputLayout.markRequiredInRed()
        } else {
            mDynamicInputLayout.markNotRequired()
        }

        // Default & Dropdown Handling
        val mDefaultText = fieldDetail.aDefaultValue?.value ?: ""
        mLookupEDT.setText(mDefaultText)

        // Without fetched rows, the dialog opens on an empty list and shows the no-data text.
        val mChoiceList = fieldDetail.lookupListValue ?: arrayListOf()

        val filedSearchList = arrayListOf<FiledLookUp>()
        val mFiledLookUp = FiledLookUp()
        mFiledLookUp.isStartsWith = "1"
        // The adapter is set up for prefix matching with up to 100 suggestions, starting at the
        // first typed character.
        mFiledLookUp.noofSuggestionLength = "100"
        filedSearchList.add(mFiledLookUp)

        if (fieldDetail.lookupListValue != null) {
            // Suggestions come from this column's fetched rows, so the adapter is attached only
            // when the fetch produced a list.
            val mAutoCompleteAdapter = TKAutoCompleteSingleAdapter(activity!!, mChoiceList, filedSearchList)
            mLookupEDT.setAdapter(mAutoCompleteAdapter)
            mLookupEDT.threshold = 1// it will start working from first character
        }

        mLookupIcon.setOnClickListener {
            if (mIsMulti) {
                customMultiDialog(mLookupEDT, mDynamicInputLayout, mChoiceList, fieldDetail)
            } else {
                customSingleDialog(mLookupEDT, mDynamicInputLayout, mChoiceList, fieldDetail)
            }
        }

        myDynamicLAY.addView(mLinearView, mLayoutParam)
    }

    /**
     * Builds a person or group field on the same layout as lookups and fills it from
     * mPersonUserList. Typing is disabled, so a value can only be chosen through the single or
     * multi selection dialog, depending on allowMultipleSelection.
     */
    private fun callPersonGroupCreation(fieldDetail: OfficeFieldDetails) {
        val mLinearView = mInflater.inflate(R.layout.auto_lookup_editext_design, null, false)
        val mLookupLAY = mLinearView.findViewById<RelativeLayout>(R.id.auto_spinner_LAY)
        val mDynamicInputLayout = mLinearView.findViewById<TextInputLayout>(R.id.form_auto_spinner_LAY)
        val mLookupEDT = mLinearView.findViewById<AppCompatAutoCompleteTextView>(R.id.form_auto_spinner_EDT)
        val mAddLookupIcon = mLinearView.findViewById<ImageView>(R.id.edit_add_auto_Lookup_Icon)
        val mLookupIcon = mLinearView.findViewById<ImageView>(R.id.edit_auto_Lookup_Icon)

        mLookupLAY.visibility = View.VISIBLE
        mDynamicInputLayout.visibility = View.VISIBLE

        mLookupLAY.visibility = View.VISIBLE
        mDynamicInputLayout.visibility = View.VISIBLE
        mDynamicInputLayout.hint = fieldDetail.displayName

        mLookupEDT.isEnabled = false

        val mLookupTag = FormTag()
        mLookupTag.fieldName = fieldDetail.displayName
        mLookupTag.internalName = fieldDetail.name // Send Name not Display Name
        mLookupTag.mFieldType = "boolean" // assign constant
        mLookupTag.commaSeparate = "0" // Default 0
        mLookupTag.decimalPlace = "0" // Default 0

        mLookupEDT.tag = mLookupTag

        if (fieldDetail.required) {
            mDynamicInputLayout.markRequiredInRed()
        } else {
            mDynamicInputLayout.markNotRequired()
        }

        // Default & Dropdown Handling
        val mDefaultText = fieldDetail.aDefaultValue?.value ?: ""
        mLookupEDT.setText(mDefaultText)

        val mIsMulti = fieldDetail.aPersonOrGroupColumn?.allowMultipleSelection ?: false

        val filedSearchList = arrayListOf<FiledLookUp>()
        val mFiledLookUp = FiledLookUp()
        mFiledLookUp.isStartsWith = "1"
        mFiledLookUp.noofSuggestionLength = "100"
        filedSearchList.add(mFiledLookUp)

        if (mPersonUserList.isNotEmpty()) {
            val mAutoCompleteAdapter = TKAutoCompleteSingleAdapter(activity!!, mPersonUserList, filedSearchList)
            mLookupEDT.setAdapter(mAutoCompleteAdapter)
            mLookupEDT.threshold = 1// it will start working from first character
        }

        mLookupIcon.setOnClickListener {
            if (mIsMulti) {
                customMultiDialog(mLookupEDT, mDynamicInputLayout, mPersonUserList, fieldDetail)
            } else {
                customSingleDialog(mLookupEDT, mDynamicInputLayout, mPersonUserList, fieldDetail)
            }
        }

        myDynamicLAY.addView(mLinearView, mLayoutParam)
    }

    /**
     * Builds a choice field. Each choice becomes a ListValue with its position as ID, so choices
     * "Low" and "High" get IDs "0" and "1". The layout tag holds the chosen text, which
     * getSpinnerTagValue returns as the value, so choices are saved by text and not by position.
     */
    private fun callDropDownCreation(fieldDetail: OfficeFieldDetails) {
        val mLinearView = mInflater.inflate(R.layout.lookup_editext_design, null, false)
        val mLookupLAY = mLinearView.findViewById<RelativeLayout>(R.id.spinner_LAY)
        val mDynamicInputLayout = mLinearView.findViewById<TextInputLayout>(R.id.form_spinner_LAY)
        val mLookupEDT = mLinearView.findViewById<TextInputEditText>(R.id.form_spinner_EDT)
        val mAddLookupIcon = mLinearView.findViewById<ImageView>(R.id.edit_add_Lookup_Icon)
        val mLookupIcon = mLinearView.findViewById<ImageView>(R.id.edit_Lookup_Icon)

        mLookupLAY.visibility = View.VISIBLE
        mDynamicInputLayout.visibility = View.VISIBLE
        mDynamicInputLayout.hint = fieldDetail.displayName

        // Focus, keyboard and cursor are off; tapping the box opens the choice dialog instead.
        mLookupEDT.isFocusable = false
        mLookupEDT.showSoftInputOnFocus = false
        mLookupEDT.isCursorVisible = false

        val mLookupTag = FormTag()
        mLookupTag.fieldName = fieldDetail.displayName
        mLookupTag.internalName = fieldDetail.name // Send Name not Display Name
        mLookupTag.mFieldType = "boolean" // assign constant
        mLookupTag.commaSeparate = "0" // Default 0
        mLookupTag.decimalPlace = "0" // Default 0

        mLookupEDT.tag = mLookupTag

        if (fieldDetail.required) {
            mDynamicInputLayout.markRequiredInRed()
        } else {
            mDynamicInputLayout.markNotRequired()
        }

        // Default & Dropdown Handling
        val mDefaultText = fieldDetail.aDefaultValue?.value ?: ""
        mLookupEDT.setText(mDefaultText)
        mDynamicInputLayout.tag = mDefaultText

        val mChoiceList = fieldDetail.aChoiceColumn?.choices ?: arrayListOf()
        val mNewChoiceList = arrayListOf<ListValue>()
        mChoiceList.forEachIndexed { index, choiceItem ->
            val mListValue = ListValue()
            mListValue.textField = choiceItem
            mListValue.listValueID = "$index"
            // The default is matched by exact text, so a default of "High" pre-checks only the
            // item whose text is exactly "High".
            if (mDefaultText == choiceItem) {
                mListValue.check = true
            }
            mNewChoiceList.add(mListValue)
        }

        mLookupEDT.setOnClickListener {
            customChoiceDialog(mLookupEDT, mDynamicInputLayout, mNewChoiceList, fieldDetail)
        }

        myDynamicLAY.addView(mLinearView, mLayoutParam)
    }

    // Lookup dialogs: builds the filter dialogs for choice and single selection and wires
    // their search, OK and cancel actions.
    private fun customChoiceDialog(
        aSpinnerEDT: TextInputEditText, aSpinnerLAYTag: TextInputLayout,
        aChoiceList: ArrayList<ListValue>, fieldDetail: OfficeFieldDetails
    ) {

        // Builds the choice dialog from the items that have non-empty text. A string tag checks
        // the items whose text equals it, ignoring case; a list tag checks items with matching
        // text. Checking sets the flag on the same ListValue objects that the field keeps.
        var aListFilerList: java.util.ArrayList<ListValue> = java.util.ArrayList<ListValue>()
        if (aChoiceList.size > 0) {
            aListFilerList.addAll(aChoiceList.filter { !it.textField.isNullOrEmpty() })
        }

        if (aSpinnerLAYTag.tag != null) {
            val t: Any? =
            aSpinnerLAYTag.tag ?: ""
            var aSelectedVal = ""
            var aListValuew = ArrayList<ListValue>()
            if (t is String) {
                aSelectedVal = t

            } else if (t is ArrayList<*>) {
                aListValuew = t as? ArrayList<ListValue> ?: ArrayList<ListValue>()
            }
            if (aSelectedVal.isNotBlank()) {
                // single select
                for (i in aListFilerList) {
                    if (i.textField.equals(aSelectedVal, true)) {
                        i.check = true
                    }
                }
            } else {
                // multi select
                for (i in aListFilerList) {
                    val aFilter = aListValuew.filter { it.textField.equals(i.textField) }

                    if (aFilter.size > 0) {
                        i.check = true
                    }

                }
            }
        }

        val aContext = activity!!
        val aCustomListDailog = Dialog(aContext)
        aCustomListDailog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        aCustomListDailog.setCancelable(false)
        aCustomListDailog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC = aCustomListDailog.findViewById<RecyclerView>(R.id.list_item)
        val aSubmitTXT = aCustomListDailog.findViewById<TextView>(R.id.ok_TXT)

        val aLableText = aCustomListDailog.findViewById<TextView>(R.id.lable_txt)

        val aCancelTXT = aCustomListDailog.findViewById<TextView>(R.id.cancel_TXT)
        val aNodataTXT = aCustomListDailog.findViewById<TextView>(R.id.no_list_data_found)
        val aSearch = aCustomListDailog.findViewById<EditText>(R.id.item_search_EDT)
        aSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                filter(
                    s.toString(),
                    aListFilerList,
                    aNodataTXT,
                    aItemRC,
                    fieldDetail.displayName
                )
            }

        })

        aLableText.text = "${getString(R.string.lookup_title)} ${fieldDetail.displayName}"
        if (aListFilerList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            aNodataTXT.visibility = View.GONE
        } else {
            aNodataTXT.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            aNodataTXT.text = "No ${fieldDetail.displayName.lowercase(Locale.getDefault())} found"
        }
        // The adapter is stored in a field so that filter can update it while the dialog is open.
        mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager
        mSingleSelectionAdapter = TKSingleSelectionAdapter(activity!!, aListFilerList)
        aItemRC.adapter = mSingleSelectionAdapter
        aCustomListDailog.show()
        // Hides the keyboard left by the search box. The adapter's name string, trimmed, then
        // becomes both the field text and the layout tag, which getSpinnerTagValue returns as the
        // value.
        aSubmitTXT.setOnClickListener {
            mTKHelper.hideKeyboard(activity!!)
            val aTempDataid = mSingleSelectionAdapter.getDataName()
            val aData = aTempDataid.trim()
            aSpinnerEDT.setText(aData)
            aSpinnerLAYTag.tag = aData
            aCustomListDailog.dismiss()
        }
        aCancelTXT.setOnClickListener {
            aCustomListDailog.dismiss()
        }

    }

    /**
     * Single-selection dialog for lookup and person fields. aSpinnerEDT may be a TextInputEditText
     * or an AppCompatAutoCompleteTextView; other types are not written back. A string layout tag
     * preselects the item with that ID, and a list tag preselects every item whose ID it contains.
     */
    fun customSingleDialog(
        aSpinnerEDT: Any, aSpinnerLAY: TextInputLayout,
        aLookupList: ArrayList<ListValue>, fieldDetail: OfficeFieldDetails
    ) {

        var aListFilerList: java.util.ArrayList<ListValue> = java.util.ArrayList<ListValue>()
        if (aLookupList.size > 0) {
            aListFilerList.addAll(aLookupList.filter { !it.textField.isNullOrEmpty() })
        }

        if (aSpinnerLAY.tag != null) {
            val t: Any? =
                aSpinnerLAY.tag ?: ""
            var aSelectedVal = ""
            var aListValuew = ArrayList<ListValue>()
            if (t is String) {
                aSelectedVal = t

            } else if (t is ArrayList<*>) {
                aListValuew = t as? ArrayList<ListValue> ?: ArrayList<ListValue>()
            }
            if (aSelectedVal.isNotBlank()) {
                // single select
                for (i in aListFilerList) {
                    if (i.listValueID.equals(aSelectedVal)) {
                        i.check = true
                    }
                }
            } else {
                // multi select
                for (i in aListFilerList) {
                    val aFilter = aListValuew.filter { it.listValueID == i.listValueID }

                    if (aFilter.size > 0) {
                        i.check = true
                    }

                }
            }
        }

        val aContext = activity!!
        val aCustomListDailog = Dialog(aContext)
        aCustomListDailog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        aCustomListDailog.setCancelable(false)
        aCustomListDailog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC = aCustomListDailog.findViewById<RecyclerView>(R.id.list_item)
        val aSubmitTXT = aCustomListDailog.findViewById<TextView>(R.id.ok_TXT)

        val aLableText = aCustomListDailog.findViewById<TextView>(R.id.lable_txt)

        val aCancelTXT = aCustomListDailog.findViewById<TextView>(R.id.cancel_TXT)
        val aNodataTXT = aCustomListDailog.findViewById<TextView>(R.id.no_list_data_found)
        val aSearch = aCustomListDailog.findViewById<EditText>(R.id.item_search_EDT)
        aSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                filter(
                    s.toString(),
                    aListFilerList,
                    aNodataTXT,
                    aItemRC,
                    fieldDetail.displayName
                )
            }

        })

        aLableText.text = "${getString(R.string.lookup_title)} ${fieldDetail.displayName}"
        if (aListFilerList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            aNodataTXT.visibility = View.GONE
        } else {
            aNodataTXT.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            aNodataTXT.text = "No ${fieldDetail.displayName.lowercase(Locale.getDefault())} found"
        }
        mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager
        mSingleSelectionAdapter = TKSingleSelectionAdapter(activity!!, aListFilerList)
        aItemRC.adapter = mSingleSelectionAdapter
        aCustomListDailog.show()
        // The field text is the adapter's name string passed through removeLastChar. The layout
        // tag becomes the adapter's ID string, which getSpinnerTagValue later sends.
        aSubmitTXT.setOnClickListener {
            mTKHelper.hideKeyboard(activity!!)
            val aTempDataid = mSingleSelectionAdapter.getDataName()
            val aData = aTempDataid
            (aSpinnerEDT as? TextInputEditText)?.setText(mTKHelper.removeLastChar(aData))
            (aSpinnerEDT as? AppCompatAutoCompleteTextView)?.setText(mTKHelper.removeLastChar(aData))
            aSpinnerLAY.tag =  mSingleSelectionAdapter.getDataID()
            aCustomListDailog.dismiss()
        }
        aCancelTXT.setOnClickListener {
            aCustomListDailog.dismiss()
        }

    }
    /**
     * Multi-selection dialog. Preselection follows the layout tag: a string preselects the item
     * with that ID, and a list preselects the items with matching IDs. With no tag yet, items
     * whose isDefault is "1" are checked. On OK the field shows the adapter's names with the last
     * character removed, or an empty string when nothing is chosen, and the layout tag becomes the
     * adapter's selected list.
     */
    private fun customMultiDialog(aSpinnerEDT: Any, aSpinnerLAY: TextInputLayout, aListData: ArrayList<ListValue>, fieldDetail: OfficeFieldDetails) {

        val aListFilerList = ArrayList<ListValue>()
        aListData.forEach { item ->
            if (!item.textField.isNullOrEmpty()) aListFilerList.add(item)
        }

        if (aSpinnerLAY.tag != null) {
            var tag: ArrayList<ListValue> = arrayListOf()
            val tagValue = if (aSpinnerLAY.tag is String) {
                aSpinnerLAY.tag as String
            } else {
                if (aSpinnerLAY.tag is ArrayList<*>) {
                    tag = aSpinnerLAY.tag as ArrayList<ListValue>
                }
                ""
            }

            if (!tagValue.isBlank()) {
                aListFilerList.forEach { item ->
                    if (item.listValueID == tagValue) item.check = true
                }
            } else {
                aListFilerList.forEach { item ->
                    val filterPOJO = tag.filter { it.listValueID == item.listValueID }
                    if (filterPOJO.isNotEmpty()) {
                        item.check = true
                    }
                }
            }
        } else {
            // Defaults are marked on aListData's items, which are the same objects held in the
            // dialog's list whenever their text is non-empty.
            aListData.forEach { item ->
                if (item.isDefault == "1") item.check = true
            }
        }

        val mCustomDialog = Dialog(activity!!)
        mCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mCustomDialog.setCancelable(false)
        mCustomDialog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC = mCustomDialog.findViewById<RecyclerView>(R.id.list_item)
        val aOkTXT = mCustomDialog.findViewById<TextView>(R.id.ok_TXT)
        val aLableTXT = mCustomDialog.findViewById<TextView>(R.id.lable_txt)
        val aCancelTXT = mCustomDialog.findViewById<TextView>(R.id.cancel_TXT)
        val aNodataTXT = mCustomDialog.findViewById<TextView>(R.id.no_list_data_found)
        val aSearchEDT = mCustomDialog.findViewById<EditText>(R.id.item_search_EDT)
        aLableTXT.text = "${getString(R.string.lookup_title)} ${fieldDetail.displayName}"

        aSearchEDT.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                Multiselectfilter(s.toString(), aListFilerList, aNodataTXT, aItemRC, fieldDetail.displayName)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager

        mMultiSelectionAdapter = TKMultiSelectionAdapter(activity!!, aListFilerList)
        aItemRC.adapter = mMultiSelectionAdapter

        mCustomDialog.show()
        aOkTXT.setOnClickListener {
            val dataName = mMultiSelectionAdapter.getDataName()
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
            // getSpinnerTagValue joins the IDs of this list with commas, so selections with IDs
            // "3" and "8" are saved as "3,8".
            aSpinnerLAY.tag = mMultiSelectionAdapter.getData()
            mCustomDialog.dismiss()
        }
        aCancelTXT.setOnClickListener {
            mCustomDialog.dismiss()
        }
    }

    /**
     * Opens a date picker seeded from the field's text when it parses in fieldFormat, and from
     * today otherwise. Valid text with day 5 and month 3 passes through "yyyy-MM-dd", and month 3
     * becomes index 2 because the picker counts months from 0. On a pick the text is written in
     * fieldFormat, the layout tag is written as "yyyy-MM-dd", and any error on the layout is
     * cleared.
     */
    @Suppress("DEPRECATION")
    private fun datePickerDialog(aEditText: TextInputEditText, aEditTextInput: TextInputLayout, fieldFormat: String) {
        try {

            // Get Current Date
            val c = Calendar.getInstance()

            // Empty text, or text that does not match fieldFormat, falls back to today instead of
            // failing.
            if (aEditText.text.isNullOrEmpty() ||
                !mTKHelper.isDateValid(
                    aEditText.text.toString(),
                    fieldFormat
                )
            ) {
                mYear = c.get(Calendar.YEAR)
                mMonth = c.get(Calendar.MONTH)
                mDay = c.get(Calendar.DAY_OF_MONTH)
            } else {
                if (!aEditText.text.isNullOrEmpty()) {
                    val date =
                        mTKHelper.convertDateTime(aEditText.text.toString(), fieldFormat, "yyyy-MM-dd").split("-")
                    mYear = date[0].toInt()
                    mMonth = date[1].toInt() - 1
                    mDay = date[2].toInt()
                }
            }

            val cNew = Calendar.getInstance()
            val datePickerDialog = DatePickerDialog(
                activity!!,
                { _, year, monthOfYear, dayOfMonth ->
                    val tag = aEditText.tag as FormTag
                    cNew.set(Calendar.YEAR, year)
                    cNew.set(Calendar.MONTH, monthOfYear)
                    cNew.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                    val df = SimpleDateFormat(fieldFormat)
                    aEditText.setText(df.format(cNew.time))
                    aEditTextInput.tag = SimpleDateFormat("yyyy-MM-dd").format(cNew.time)
                    aEditTextInput.error = null
                    aEditTextInput.isErrorEnabled = false
                },
                mYear,
                mMonth,
                mDay
            )
            datePickerDialog.show()
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { di, i -> onDatePickerCancel(di, i) }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Two-step picker: choosing a date opens a time picker, and only choosing a time writes the
     * field. The seeds come from the field text converted to "yyyy-MM-dd HH:mm:ss.SSS" and split
     * on the space, the dashes and the colons, or from now when the text is empty or invalid. The
     * stored tag has seconds and milliseconds set to 0, and cancelling the time step leaves the
     * field unchanged even after a date was picked.
     */
    private fun dateTimePickerDialog(aEditText: TextInputEditText, aEditTextInput: TextInputLayout, fieldFormat: String) {
        // Get Current Date
        val c = Calendar.getInstance()
        val cNew = Calendar.getInstance()

        if (aEditText.text.isNullOrEmpty() ||
            !mTKHelper.isDateValid(
                aEditText.text.toString(),
                fieldFormat
            )
        ) {
            mHours = c.get(Calendar.HOUR_OF_DAY)
            mMinutes = c.get(Calendar.MINUTE)

            mYear = c.get(Calendar.YEAR)
            mMonth = c.get(Calendar.MONTH)
            mDay = c.get(Calendar.DAY_OF_MONTH)
        } else {
            if (!aEditText.text.isNullOrEmpty()) {
                val date =
                    mTKHelper.convertDateTime(aEditText.text.toString(), fieldFormat, "yyyy-MM-dd HH:mm:ss.SSS")
                        .split(" ")
                val firstDate = date[0].split("-")
                val timeDate = date[1].split(":")

                mYear = firstDate[0].toInt()
                mMonth = firstDate[1].toInt() - 1
                mDay = firstDate[2].toInt()

                mHours = timeDate[0].toInt()
                mMinutes = timeDate[1].toInt()
            }
        }

        val datePickerDialog = DatePickerDialog(
            context as Context,
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->

                cNew.set(year, monthOfYear, dayOfMonth)

                val timeAction = TimePickerDialog.OnTimeSetListener { _, p1, p2 ->
                    cNew.set(Calendar.HOUR_OF_DAY, p1)
                    cNew.set(Calendar.MINUTE, p2)
                    cNew.set(Calendar.SECOND, 0)
                    cNew.set(Calendar.MILLISECOND, 0)

                    val tag = aEditText.tag as FormTag
                    val df = SimpleDateFormat(fieldFormat)
                    aEditText.setText(df.format(cNew.time))
                    aEditTextInput.tag = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(cNew.time)
                    aEditTextInput.error = null
                    aEditTextInput.isErrorEnabled = false
                }
                // false selects the 12-hour clock for the time step.
                val timePickerDialog = TimePickerDialog(context, timeAction, mHours, mMinutes, false)
                timePickerDialog.show()
                timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { di, i ->
                    onTimePickerCancel(di, i)
                }
            },
            mYear,
            mMonth,
            mDay
        )
        datePickerDialog.show()
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { di, i -> onDateTimePickerCancel(di, i) }
    }

    /**
     * Opens the attachment sheet only when requestPermission returns true. Both path lists are
     * cleared before the sheet is shown, so a previous selection is discarded as soon as the sheet
     * opens. The photo option writes to a new timestamped .jpg in the external directory and
     * launches the camera with its FileProvider URI; the other options go to the video, media and
     * document handlers.
     */
    private fun selectAttachment() {
        try {
            val permission = TKHelper().requestPermission(activity)
            if (permission) {
                photoPaths.clear()
                docPaths.clear()
                val sheetView: View = layoutInflater.inflate(R.layout.bottom_sheet_options, null)
                val mBottomSheetDialog = BottomSheetDialog(mContext!!)
                val aPhotoCaptureTXT = sheetView.findViewById<TextView>(R.id.txt_photo_capture)
                val videoCaptureTXT = sheetView.findViewById<TextView>(R.id.txt_video_capture)
                val onPickTXT = sheetView.findViewById<TextView>(R.id.txt_on_pick)
                val onPickFileTXT = sheetView.findViewById<TextView>(R.id.txt_on_pick_file)

                aPhotoCaptureTXT.visibility = View.VISIBLE
                videoCaptureTXT.visibility = View.VISIBLE
                onPickFileTXT.visibility = View.VISIBLE

                aPhotoCaptureTXT.setOnClickListener {
                    mediaFile =
                        File("${mTKHelper.getExternalPathDirectory(mContext!!)}/IMG_${TKHelper().getCurrentDateTimeWithMilliSec()}.jpg")
                    // getUriForFile throws when no provider with this authority is declared.
                    videoUri = FileProvider.getUriForFile(activity!!, "com.pelronix.tkenterprise.provider", mediaFile)
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // Request code for the camera capture result
                    startActivityForResult(intent, 257)
                    mBottomSheetDialog.dismiss()
                }

                videoCaptureTXT.setOnClickListener {
                    onVideoCaptureClick(mBottomSheetDialog, it)
                }
                onPickTXT.setOnClickListener {
                    onMediaPickClick(mBottomSheetDialog, it)
                }
                onPickFileTXT.setOnClickListener {
                    onDocumentPickClick(mBottomSheetDialog, it)
                }

                mBottomSheetDialog.setContentView(sheetView)
                mBottomSheetDialog.show()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Cancel on a date, time or date-time picker closes it and leaves the field as it was.
    private fun onDatePickerCancel(dialog: DialogInterface, which: Int) = dialog.dismiss()
    private fun onTimePickerCancel(dialog: DialogInterface, which: Int) = dialog.dismiss()
    private fun onDateTimePickerCancel(dialog: DialogInterface, which: Int) = dialog.dismiss()

    // Attachment dialog option: record a video into the external directory
    private fun onVideoCaptureClick(dialog:BottomSheetDialog,view: View){
        // Records a video into a new timestamped .mp4 in the same external directory as photos.
        // The result returns with request code 513, and onActivityResult stores mediaFile's path
        // as a photo path.
        val mFilePath = mTKHelper.getExternalPathDirectory(mContext!!)

        mediaFile =File("$mFilePath/VID_".plus(TKHelper().getCurrentDateTimeWithMilliSec()).plus(".mp4") )
        videoUri =
            FileProvider.getUriForFile(activity!!, "com.pelronix.tkenterprise.provider", mediaFile)
        val mIntentVideoCapture= Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        mIntentVideoCapture.putExtra(MediaStore.EXTRA_OUTPUT,videoUri)
        mIntentVideoCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        mIntentVideoCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(mIntentVideoCapture,513)
        dialog.dismiss()
    }

    // Attachment dialog option: pick a photo or video
    private fun onMediaPickClick(dialog:BottomSheetDialog,view: View){
        // The extension string loses its dots and is split on commas into jpg, png, gif, jpeg and
        // mp4, which the picker receives as file types. The picker allows one item and starts from
        // photoPaths, which selectAttachment has just cleared, and the selection returns to
        // onActivityResult.
        var photoExtensionStr=".jpg,.png,.gif,.jpeg,.mp4"
        photoExtensionStr=photoExtensionStr.replace(".","")
        var photoExtensionStrArr=ArrayList<String>()
        if(photoExtensionStr.contains(",")){
            photoExtensionStrArr=photoExtensionStr.split(",") as ArrayList<String>
        }
        var mimeTypeList=photoExtensionStrArr.toTypedArray()
        FilePickerBuilder.instance
            .setMaxCount(1) //optional
            .setSelectedFiles(photoPaths) //optional
            .enableVideoPicker(true)
            .enableCameraSupport(false)
            .enableImagePicker(true)
            .addFileSupport("", mimeTypeList)
            .setActivityTheme(R.style.FilePickerTheme) //optional
            .setCameraPlaceholder(R.drawable.ic_camera)
            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) //optional
            .sortDocumentsBy(SortingTypes.name)
            .pickPhoto(this)
        dialog.dismiss()
    }

    // Attachment dialog option: pick a document
    private fun onDocumentPickClick(dialog:BottomSheetDialog,view: View){
        var fileExtensionStr=".docx,.doc,.ppt,.pdf,xls,.xlsx,.xlr,.pptx,.pps,.rtf,.txt,.csv,.msg,.tif,.tiff,.bmp,.mp3"
        fileExtensionStr=fileExtensionStr.replace(".","")
        var fileExtnTypeList=ArrayList<String>()
        if(fileExtensionStr.contains(",")){
            fileExtnTypeList=fileExtensionStr.split(",") as ArrayList<String>
        }

        val mimeTypeList=arrayOfNulls<String>(fileExtnTypeList.size)

        val intent:Intent=Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type="application/*"
        startActivityForResult(Intent.createChooser(intent,"Choose a file"),1024)
        dialog.dismiss()
    }

    /**
     * Rebuilds the hint from its plain text, dropping any spans such as an earlier asterisk color.
     */
    private fun TextInputLayout.markNotRequired(){
        this.hint=this.hint.toString()
    }
    /**
     * Appends " *" to the hint and colors only those two characters red, so the hint "Amount"
     * becomes "Amount *".
     */
    private fun TextInputLayout.markRequiredInRed(){
        val mStr= SpannableStringBuilder()
        mStr.append(this.hint)
        val mRed= ForegroundColorSpan(Color.RED)
        val mStart=mStr.length
        mStr.append(" *")
        mStr.setSpan(mRed,mStart,mStr.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        this.hint= SpannedString(mStr)
    }

    /**
     * Text views get the same " *" suffix, colored gray_font instead of red.
     */
    private fun TextView.markRequiredInRed(){
        val mStr= SpannableStringBuilder()
        mStr.append(this.text)
        val mGray= ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.gray_font))
        val mStart=mStr.length
        mStr.append(" *")
        mStr.setSpan(mGray,mStart,mStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        this.text= SpannedString(mStr)
    }

    private fun TextView.markNotRequired(){
        this.text=this.text.toString()
    }
    /**
     * Case-insensitive substring search on each item's text or surname, so "ann" matches the
     * surname "Hanna", and an empty search matches everything. Matches replace the
     * single-selection adapter's contents. With no matches the list is hidden and a message
     * quoting the search is shown, while the adapter keeps its previous list. Items must have
     * non-null text, which the dialogs ensure by dropping empty ones.
     */
    private fun filter(aSearchSTR:String,aItem:ArrayList<ListValue>,aNoRecordTXT: TextView,aItemRC:RecyclerView,aFiledName:String?)
    {
        val filteredlist= arrayListOf<ListValue>()
        for (aData in aItem){
            if (aData.textField!!.toLowerCase().contains(aSearchSTR.toLowerCase()) || aData.surName.toLowerCase().contains(aSearchSTR.toLowerCase()))
            {
                filteredlist.add(aData)
            }
        }
        if (filteredlist.size > 0)
        {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mSingleSelectionAdapter.filterList(filteredlist)
            
            
        }
        else
        {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text = "No "+aFiledName!!.toLowerCase()+" found for \""+aSearchSTR+"\""
            aItemRC.visibility = View.GONE
        }
    }
    /**
     * Same search as filter, applied to the multi-selection adapter; its no-match message shows
     * the search without quotes.
     */
    private fun Multiselectfilter(aSearchSTR:String,aItem:ArrayList<ListValue>,aNoRecordTXT: TextView,aItemRC:RecyclerView,aFiledName:String?)
    {
        val filteredlist= arrayListOf<ListValue>()
        for (aData in aItem){
            if (aData.textField!!.toLowerCase().contains(aSearchSTR.toLowerCase()) || aData.surName.toLowerCase().contains(aSearchSTR.toLowerCase()))
            {
                filteredlist.add(aData)
            }
        }
        if (filteredlist.size > 0)
        {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mMultiSelectionAdapter.filterList(filteredlist)

        }
        else
        {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text = "No "+aFiledName!!.toLowerCase()+" found for "+aSearchSTR

            aItemRC.visibility = View.GONE
        }
    }

    /**
     * Reads every row back. For each child of myDynamicLAY it tests, one by one, which known view
     * ids the row contains and fills one AddFormValue from the matching reader. The collected
     * values are then copied onto every aCommonArrayList entry with the same internal name,
     * ignoring case.
     */
    fun getFormValue(){
        val mChildCount=myDynamicLAY.childCount
        val mFormValueArrayList= arrayListOf<AddFormValue>()
        // An exception from any reader ends the whole pass, so later rows and the copy into
        // aCommonArrayList are skipped for that save.
        try {
            if(mChildCount>0){
                for (mChildPosition in 0 until mChildCount){
                    val mAddFormValue=AddFormValue()
                    val mView=myDynamicLAY.getChildAt(mChildPosition)
                    // Single-line rows, including the disabled default-value boxes, are read only
                    // when checkEditTextTag accepts their tag.
                    if(mView.findViewById<View>(R.id.form_add_EDT)!=null) {
                        // Get value for edit text
                        val mEditTextForm = mView.findViewById<View>(R.id.form_add_EDT) as TextInputEditText
                        //Check tag if available
                        if (mTKHelper.checkEditTextTag(mEditTextForm))
                            getEditTextTagValue(mEditTextForm, mAddFormValue)

                        Log.e("EDDDDDDD "+mChildPosition,mEditTextForm.text.toString())

                    }

                    if(mView.findViewById<View>(R.id.form_add_mul_EDT)!=null) {
                        // Get value for multi-line edit text
                        val mEditTextForm = mView.findViewById<View>(R.id.form_add_mul_EDT) as TextInputEditText
                        //Check tag if available
                        if (mTKHelper.checkEditTextTag(mEditTextForm))
                            getEditTextTagValue(mEditTextForm, mAddFormValue)

                        Log.e("MULTTTTTI "+mChildPosition,mEditTextForm.text.toString())

                    }

                    // Choice rows keep their selection on the layout's tag, so the layout is
                    // passed along with the box.
                    if(mView.findViewById<View>(R.id.form_spinner_LAY)!=null){
                        //Spinner Layout
                        val mEditTextInput = mView.findViewById<View>(R.id.form_spinner_LAY) as TextInputLayout
                        // Get value for spinner text
                        val mSpinnerEDT = mView.findViewById<View>(R.id.form_spinner_EDT) as TextInputEditText
                        //Check tag if available
                        if (mTKHelper.checkEditTextTag(mSpinnerEDT))
                            getSpinnerTagValue(mSpinnerEDT, mAddFormValue, mEditTextInput)

                    }

                    // Switch rows keep the FormTag on the surrounding layout, not on the switch
                    // itself.
                    if(mView.findViewById<View>(R.id.form_SwitchCompat_layout)!=null) {
                        // Get value for Switch Compact
                        val mSwitchCompact = mView.findViewById<View>(R.id.form_switch) as SwitchCompat
                        //Switch Layout
                        val mSwitchCompactLayout = mView.findViewById<View>(R.id.form_SwitchCompat_layout) as LinearLayout

                        //Tag is checked on the layout
                        if (mTKHelper.checkEditTextTag(mSwitchCompactLayout)) {
                            getSwitchTagValue(mSwitchCompactLayout, mAddFormValue, mSwitchCompact)

                        }
                    }

                    // Date rows are read from their displayed text, and the stored value is
                    // rebuilt from that text.
                    if (mView.findViewById<View>(R.id.form_editTextDate_LAY)!=null){
                        //Date Layout
                        val mDateLAY = mView.findViewById<View>(R.id.form_editTextDate_LAY) as TextInputLayout
                        // Get value for mDateEDT  text
                        val mDateEDT = mView.findViewById<View>(R.id.form_editTextDate_EDT) as TextInputEditText
                        //Check tag if available
                        if (mTKHelper.checkEditTextTag(mDateEDT))
                            getDateTimeCalenderTagValue(mDateEDT, mAddFormValue, mDateLAY)
                    }

                    // Lookup and person rows share this layout and use the same reader as choice
                    // rows.
                    if(mView.findViewById<View>(R.id.form_auto_spinner_LAY)!=null) {
                        //Spinner Layout
                        val mEditTextInput = mView.findViewById<View>(R.id.form_auto_spinner_LAY) as TextInputLayout

                        // Get value for Autocomplete text
                        val mAutoCompleteTextView = mView.findViewById<View>(R.id.form_auto_spinner_EDT) as AppCompatAutoCompleteTextView

                        //Check tag if available
                        if (mTKHelper.checkEditTextTag(mAutoCompleteTextView))
                            getSpinnerTagValue(mAutoCompleteTextView, mAddFormValue, mEditTextInput)

                    }

                    // Location rows yield a value only after a map result has set the layout's
                    // tag.
                    if(mView.findViewById<View>(R.id.form_location_LAY)!=null){
                        //Location Layout
                        val mEditTextInput = mView.findViewById<View>(R.id.form_location_LAY) as TextInputLayout
                        // Get value for Location text
                        val mLocationEDT = mView.findViewById<View>(R.id.form_location_EDT) as TextInputEditText
                        //Check tag if available
                        if (mTKHelper.checkEditTextTag(mLocationEDT))
                            getLocationTextValue(mLocationEDT, mEditTextInput, mAddFormValue)

                    }

                    if(mView.findViewById<View>(R.id.rich_text_editor_form)!=null){
                        val mRichEditor = mView.findViewById<View>(R.id.rich_text_editor_form) as RichEditor

                        //Check tag if available
                        if (mTKHelper.checkEditTextTag(mRichEditor))
                            getRichTextTagValue(mRichEditor, mAddFormValue)
                    }

                    // The attachment row is found by its upload icon and is read whenever its box
                    // has a tag, without checkEditTextTag.
                    if(mView.findViewById<View>(R.id.upload_Icon)!=null) {
                        // Get value for image edit text
                        val mEditTextForm = mView.findViewById<View>(R.id.form_image_EDT) as TextInputEditText
                        // Image layout
                        val mEditTextInput = mView.findViewById<View>(R.id.form_image_LAY) as TextInputLayout
                        //Check tag if available
                        if (mEditTextForm.tag != null) {
                            getImageEditTextTagValue(mEditTextForm, mAddFormValue, mEditTextInput)
                        }
                    }

                    mFormValueArrayList.add(mAddFormValue)
                }
            }

            // Every entry with a matching name receives the value, the display value and the QR
            // input type. A later row with the same name overwrites an earlier one.
            for( aValue in mFormValueArrayList){
                val searchedList = ArrayList( aCommonArrayList.filter {
                    it.internalName.equals(aValue.internalName,true)
                })
                for(itm in searchedList){
                    itm.apply {
                        value=aValue.value
                        aDisplayValue=aValue.displayValue
                        qrCodeInputType=aValue.qrCodeInputType
                    }
                }
            }

        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Takes the internal name from the FormTag and the trimmed text as the value. A box without a
     * tag leaves aValue unchanged.
     */
    private fun getEditTextTagValue(aEditText: TextInputEditText, aValue: AddFormValue) {
        if( aEditText.tag != null){
            aValue.run {
                internalName=(aEditText.tag as FormTag).internalName.toString()
                value= getTextValue(aEditText)
            }
        }
    }

    /**
     * Reads the attachment box the same way as getEditTextTagValue; its text is the chosen file
     * name.
     */
    private fun getImageEditTextTagValue(aEditText: TextInputEditText, aValue: AddFormValue,aEditTextInput: TextInputLayout) {
        if( aEditText.tag != null){
            aValue.run {
                internalName=(aEditText.tag as FormTag).internalName.toString()
                value= getTextValue(aEditText)
            }
        }
    }
    /**
     * Method for text field value
     */
    private fun getTextValue(aView: View?): String {
        // Text views give their text with leading and trailing spaces and control characters
        // removed. A RichEditor gives its HTML untrimmed, or "" when it has none, and anything
        // else gives "".
        return if (aView is TextInputEditText) {
            aView.text.toString().trim { it <= ' ' }
        } else if (aView is TextView) {
            aView.text.toString().trim { it <= ' ' }
        } else if (aView is AppCompatTextView) {
            aView.text.toString().trim { it <= ' ' }
        } else if (aView is RichEditor) {
            if (aView.html == null || aView.html!!.isEmpty())
                ""
            else
                aView.html!!
        } else
            ""
    }

    /**
     * Method for spinner value to get the value
     */
    private fun getSpinnerTagValue(
        aSpinnerEDT: Any,
        aValue: AddFormValue,
        aSpinnerLAY: TextInputLayout
    ) {
        // Turns a selection row into an ID value and a display text. With multiSelect "1" or a
        // lookup field type, a list tag is joined into comma-separated IDs and a string tag is
        // used as it is. Otherwise a string tag is used as it is and a list tag yields only its
        // first ID. No tag gives an empty value and display text.
        var aMTextInputEditTextFormTag = FormTag()

        if (aSpinnerEDT is TextInputEditText) {
            aMTextInputEditTextFormTag = aSpinnerEDT.tag as FormTag
        } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
            aMTextInputEditTextFormTag = aSpinnerEDT.tag as FormTag
        }
        aValue.internalName = aMTextInputEditTextFormTag.internalName.toString()

        if (aMTextInputEditTextFormTag.mFieldType.equals("lookup", true) || aMTextInputEditTextFormTag.multiSelect == "1") {
            if (aSpinnerLAY.tag != null) {
                if (aSpinnerLAY.tag is ArrayList<*>) {
                    val aLookUpList = aSpinnerLAY.tag as ArrayList<*>
                    val aSB = StringBuilder()
                    // Trace: IDs "3" and "8" build "3,8,", and removeLastChar drops the trailing
                    // comma.
                    for (i in 0..(aLookUpList.size - 1)) {
                        aSB.append((aLookUpList[i] as ListValue).listValueID).append(",")
                    }
                    aValue.value = mTKHelper.removeLastChar(aSB.toString())
                    aValue.displayValue = getSpinnerTextValue(aSpinnerEDT)
                } else if (aSpinnerLAY.tag is String) {
                    aValue.value = aSpinnerLAY.tag as String
                    aValue.displayValue = getSpinnerTextValue(aSpinnerEDT)
                }
            } else {
                aValue.value = ""
                aValue.displayValue = ""
            }
        } else {
            if (aSpinnerLAY.tag != null) {
                if (aSpinnerLAY.tag is String) {
                    aValue.value = aSpinnerLAY.tag as String
                    aValue.displayValue = getSpinnerTextValue(aSpinnerEDT)
                } else {
                    val aLookUpList = aSpinnerLAY.tag as ArrayList<*>
                    aValue.value = ""
                    if (aLookUpList.size > 0) {
                        aLookUpList.let {
                            val data = aLookUpList[0] as ListValue
                            aValue.value = data.listValueID ?: ""
                        }
                    }
                    aValue.displayValue = getSpinnerTextValue(aSpinnerEDT)
                }
            } else {
                aValue.value = ""
                aValue.displayValue = ""
            }
        }
        Log.e("Spinnnennn ", aValue.displayValue)
        Log.e("Spinnnennn value", aValue.value)
    }

    private fun getSpinnerTextValue(aSpinnerEDT: Any): String {
        return if (aSpinnerEDT is TextInputEditText) {
            aSpinnerEDT.text.toString()
        } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
            aSpinnerEDT.text.toString()
        } else {
            ""
        }
    }

    /**
     * Method for switch value to get the value
     */
    private fun getSwitchTagValue(
        aSwitchCompatLayout: LinearLayout,
        aValue: AddFormValue,
        aSwitchCompat: SwitchCompat
    ) {
        // The value is "1" or "0" from the switch's isChecked state. Without a tag on the layout,
        // nothing is read.
        if (aSwitchCompatLayout.tag != null) {
            val aMSwitchCompatFormTag = aSwitchCompatLayout.tag as FormTag
            aValue.internalName = aMSwitchCompatFormTag.internalName.toString()
            aValue.value = if (aSwitchCompat.isChecked) "1" else "0"
            Log.e("SWWWITTTTCH", aValue.value)
        }
    }

    /**
     * Method for dateTime calender value to get the value
     */
    private fun getDateTimeCalenderTagValue(
        aSpinnerEDT: TextInputEditText,
        aValue: AddFormValue,
        aSpinnerLAY: TextInputLayout
    ) {
        // Rebuilds the stored value from the displayed text. Date-time text gets ":00.000"
        // appended, is converted to "yyyy-MM-dd HH:mm:ss.SSS", and is then converted to UTC by the
        // helper's friendly or Z variant, depending on displayAs. Date-only text becomes
        // "yyyy-MM-dd" for friendly display, and otherwise "yyyy-MM-dd" followed by "T00:00:00Z".
        // Empty text gives an empty value and display text.
        if (aSpinnerEDT.tag != null) {
            val aMTextInputEditTextFormTag = aSpinnerEDT.tag as FormTag
            aValue.internalName = aMTextInputEditTextFormTag.internalName.toString()

            if (aSpinnerEDT.text!!.isNotEmpty()) {
                if (aMTextInputEditTextFormTag.format.equals("dateTime", true)) {
                    // Displayed text has no seconds, for example "dd/MM/yyyy 14:30", so seconds
                    // and milliseconds are added to match the parse pattern.
                    val aDate = aSpinnerEDT.text!!.toString() + ":00.000"

                    aValue.value = if (aMTextInputEditTextFormTag.displayAs == "friendly") {
                        val aConvertedDate = mTKHelper.convertManualDateTime(
                            aDate,
                            "dd/MM/yyyy HH:mm:ss.SSS",
                            "yyyy-MM-dd HH:mm:ss.SSS"
                        )
                        mTKHelper.convertLocalToUTCStringOffice("yyyy-MM-dd HH:mm:ss.SSS", aConvertedDate)
                            ?: ""
                    } else {
                        val aConvertedDate = mTKHelper.convertManualDateTime(
                            aDate,
                            "dd/MM/yyyy HH:mm:ss.SSS",
                            "yyyy-MM-dd HH:mm:ss.SSS"
                        )
                        mTKHelper.convertLocalToUTCStringOfficeZ(
                            "yyyy-MM-dd HH:mm:ss.SSS", aConvertedDate
                        )
                            ?: ""
                    }
                } else {
                    aValue.value = if (aMTextInputEditTextFormTag.displayAs == "friendly") {
                        mTKHelper.convertDateTime(
                            aSpinnerEDT.text!!.toString(),
                            "dd/MM/yyyy",
                            "yyyy-MM-dd"
                        )
                    } else {
                        "${
                            mTKHelper.convertDateTime(
                                aSpinnerEDT.text!!.toString(),
                                "dd/MM/yyyy",
                                "yyyy-MM-dd"
                            )
                        }T00:00:00Z"
                    }
                }
                aValue.displayValue = aSpinnerEDT.text.toString()
            } else {
                aValue.value = ""
                aValue.displayValue = ""
            }
            Log.e("DDDDDDDDDD", aValue.value)
        }
    }

    /**
     * Method for location text field value
     */
    private fun getLocationTextValue(
        aLocationEDT: TextInputEditText,
        aLocationEditLAY: TextInputLayout,
        aValue: AddFormValue
    ) {
        // The value is the "latitude,longitude" text only when the layout tag is set, which
        // setLocationTagValue does. Otherwise value, text and display are all empty. A box without
        // a FormTag throws in the cast, and the exception is printed.
        try {
            val aMTextInputEditTextFormTag = aLocationEDT.tag as FormTag
            aValue.internalName = aMTextInputEditTextFormTag.internalName.toString()

            if (aLocationEditLAY.tag != null) {
                aValue.value = aLocationEDT.text.toString()
                aValue.textValue = aLocationEDT.text.toString()
                aValue.displayValue = aLocationEDT.text.toString()
            } else {
                aValue.value = ""
                aValue.textValue = ""
                aValue.displayValue = ""
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Method for rich text value
     */
    private fun getRichTextTagValue(aRichEditor: RichEditor, aValue: AddFormValue) {
        // The value is the editor's HTML, and the FormTag supplies the internal name.
        if (aRichEditor.tag != null) {
            val aRichEditorFormTag = aRichEditor.tag as FormTag
            aValue.internalName = aRichEditorFormTag.internalName.toString()
            aValue.value = getTextValue(aRichEditor)
        }
    }

    /**
     * Method to validate Add Item Form Validation
     */
    fun checkValidation() {
        // Walks the entries in order and stops at the first problem, showing one alert. A required
        // entry with no value sets abool to false and asks "Please enter" followed by the
        // lowercased field name. Any entry that has a value is then checked against its limits,
        // and a non-empty message stops the loop. The caller must reset abool to true before each
        // call.
        for (i in 0 until aCommonArrayList.size) {
            val aCommonSaveModelList = aCommonArrayList[i]

            if (aCommonArrayList[i].isRequire == "1" && aCommonArrayList[i].value.isNullOrEmpty()) {
                abool = false
                showAlert(
                    activity!!,
                    "Please enter ".plus(aCommonSaveModelList.fieldName.toString().lowercase(Locale.getDefault()))
                )
                break
            } else if (aCommonArrayList[i].isRequire == "1" && !aCommonArrayList[i].value.isNullOrEmpty()
                || !aCommonArrayList[i].value.isNullOrEmpty()
            ) {
                // Filled fields are checked against their min/max limits
                val aText = checkMinAndMaxValidation(aCommonSaveModelList)
                if (aText.isNullOrEmpty()) {
                    continue
                } else {
                    showAlert(activity!!, aText)
                    break
                }
            }
        }
    }
    private fun checkMinAndMaxValidation(aCommonSavePojo: CommonSaveValue): String {
        var aErrorValue = ""
        try {
            if (!aCommonSavePojo.maxValue.isNullOrEmpty() || !aCommonSavePojo.minValue.isNullOrEmpty()) {
                if (!aCommonSavePojo.maxValue.isNullOrEmpty()) {
                    if (!aCommonSavePojo.value.isNullOrEmpty()) {

                      if (!aCommonSavePojo.minValue.isNullOrEmpty()) {
                            if (!aCommonSavePojo.value.isNullOrEmpty()) {
                                if (!aCommonSavePojo.maxValue.isNullOrEmpty()) {
                                    if (!aCommonSavePojo.value.isNullOrEmpty()) {
                                        if (aCommonSavePojo.value!!.toDouble() > aCommonSavePojo.maxValue!!.toDouble()) {
                                            abool = false
                                            aErrorValue =
                                                "You've entered wrong value of " + " " + aCommonSavePojo.fieldName.toString()
                                                    .lowercase(
                                                        Locale.getDefault()
                                                    ) + ".The value must be between " +
                                                        aCommonSavePojo.minValue + " & " + aCommonSavePojo.maxValue + " "
                                        }
                                    }
                                }
                                if (!aCommonSavePojo.minValue.isNullOrEmpty()) {
                                    if (!aCommonSavePojo.value.isNullOrEmpty()) {
                                        if (aCommonSavePojo.value!!.toDouble() < aCommonSavePojo.minValue!!.toDouble()
                                        ) {
                                            abool = false
                                            aErrorValue =
                                                "You've entered wrong value of " + " " + aCommonSavePojo.fieldName.toString()
                                                    .lowercase(
                                                        Locale.getDefault()
                                                    ) + ".The value must be between " +
                                                        aCommonSavePojo.minValue + " & " + aCommonSavePojo.maxValue + " "
                                        }
                                    }
                                }
                            }
                        }
                        if (!aCommonSavePojo.value.isNullOrEmpty()) {
                            if (aCommonSavePojo.value!!.toDouble() > aCommonSavePojo.maxValue!!.toDouble()) {
                                abool = false
                                aErrorValue =
                                    "You've entered wrong value of " + " " + aCommonSavePojo.fieldName.toString()
                                        .lowercase(
                                            Locale.getDefault()
                                        ) + ".The value must be less than " +
                                            aCommonSavePojo.maxValue + " "
                            }
                        }
                    }
                }

                if (!aCommonSavePojo.minValue.isNullOrEmpty()) {
                    if (!aCommonSavePojo.value.isNullOrEmpty()) {
                        if (!aCommonSavePojo.minValue.isNullOrEmpty()) {
                            if (aCommonSavePojo.value!!.toDouble() < aCommonSavePojo.minValue!!.toDouble()) {
                                abool = false
                                aErrorValue =
                                    "You've entered wrong value of " + " " + aCommonSavePojo.fieldName.toString()
                                        .lowercase(
                                            Locale.getDefault()
                                        ) + ".The value must be greater than " +
                                            " " + aCommonSavePojo.minValue + " "
                            }
                        }
                    }
                }

            }

        } catch (E: Exception) {
            E.printStackTrace()
            return ""
        }

        // The message is returned only while abool is false, which the comparisons above set
        // together with the message.
        return if (!abool) {
            aErrorValue
        } else
            ""
    }

    /**
     * Applies a map result to the form. Every row with a form_location_LAY is passed to
     * setLocationTagValue, which updates only the row whose internal name equals the result's
     * field string.
     */
    fun setLocationEntry(aPass: MapPassData) {
        val childCount: Int = myDynamicLAY.getChildCount()
        var locationMANDRATORY_LAY: TextInputLayout?
        var locationMETextFields: TextInputEditText? = null
        if (childCount > 0) {
            var i = 0
            while (i < childCount) {
                val singleFormChild: View = myDynamicLAY.getChildAt(i)

                locationMANDRATORY_LAY = if (singleFormChild
                        .findViewById<View?>(R.id.form_location_LAY) != null
                ) {
                    singleFormChild.findViewById(R.id.form_location_LAY)
                } else {
                    null
                }
                if (locationMANDRATORY_LAY != null) {
                    locationMETextFields = singleFormChild.findViewById(R.id.form_location_EDT)
                }

                if (locationMANDRATORY_LAY != null) {
                    setLocationTagValue(
                        locationMETextFields!!,
                        locationMANDRATORY_LAY,
                        aPass
                    )
                }
                i++
            }
        }
        Log.e("Location", aPass.mlongitude + " " + aPass.mLatitude)
    }

    /**
     * Only results with isFromMap set are applied. The coordinates are parsed into the tag's mLat
     * and mLong for the next map tap, and the combined text goes into the box and onto the layout
     * tag, where getLocationTextValue looks for it. Latitude "12.5" and longitude "77.1" give
     * "12.5,77.1", and coordinates that are not numbers throw here.
     */
    private fun setLocationTagValue(
        aEditText: TextInputEditText,
        aLocationEditLAY: TextInputLayout,
        aMapPassData: MapPassData
    ) {

        if (aEditText.tag != null) {

            val mFormPojo: FormTag = aEditText.tag as FormTag

            if (aMapPassData.isFromMap) {
                val aFieldString: String = aMapPassData.mFieldString

                val aLatitude: String = aMapPassData.mLatitude
                val aLongitude: String = aMapPassData.mlongitude

                if (mFormPojo.internalName.equals(aFieldString)) {

                    mFormPojo.mLat = aLatitude.toDouble()
                    mFormPojo.mLong = aLongitude.toDouble()
                    val aValueCombine = "$aLatitude,$aLongitude"

                    aEditText.setText(aValueCombine)

                    aLocationEditLAY.tag = aValueCombine
                }
            }
        }
    }

    /**
     * First step of the upload chain. The first photo path, or else the first document path, is
     * uploaded to the drive as raw bytes under aFilename, and the "id" of a successful response is
     * passed to getDriveItemId. No progress dialog is shown during this request. An error response
     * is only logged, and a response without "id" ends the chain with no message.
     */
    private fun insertFileAttachment(aFilename: String) {
        try {
            var aFile: File? = null

            if (!photoPaths.isNullOrEmpty()) {

                aFile = File(photoPaths!![0])

            } else {
                aFile = File(docPaths!![0])

            }
            // The file's bytes are the request body.
            val requestBody: RequestBody =
                RequestBody.create("application/octet-stream".toMediaTypeOrNull(), aFile!!)

            TKApiClient.getOffice365Service().uploadFilesOffice365(
                mDriveID,
                aFilename,
                requestBody,
                TKHelper.addOffice365Header(accessToken)
            )
                .enqueue(object : Callback<ResponseBody> {

                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        if (response.isSuccessful) {

                            if (response.body() != null) {

                                val aJsonObjectResponse =
                                    JSONObject(response.body()!!.string())

                                if (aJsonObjectResponse.has("id")) {

                                    getDriveItemId(aJsonObjectResponse.getString("id"))

                                }
                            }

                        } else {

                            Log.e("Error", response.errorBody()?.string()!!)

                        }
                    }

                    // A failed upload is logged and reported to the user, and the next steps never run.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        Log.e("Error", t.toString())
                        // A network failure shows the check_internet alert, but only while the
                        // fragment is still attached.
                        activity?.let { showAlert(it, getString(R.string.check_internet)) }
                    }
                })
        } catch (E: Exception) {
            E.printStackTrace()
        }
    }

    /**
     * Second step of the upload chain: asks the drive for the uploaded item by its ID and passes
     * the "id" from that response to updateIntoSharePoint. An unsuccessful response, or one
     * without "id", stops the chain with no message; a network failure shows the check_internet
     * alert.
     */
    private fun getDriveItemId(aDriveItemId: String) {
        try {
            TKApiClient.getOffice365Service().getOffice365ItemIdFromDrive(
                mDriveID,
                aDriveItemId,
                TKHelper.addOffice365Header(accessToken)
            )
                .enqueue(object : Callback<ResponseBody> {

                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        if (response.isSuccessful) {

                            if (response.body() != null) {

                                val aJsonObjectResponse =
                                    JSONObject(response.body()!!.string())

                                if (aJsonObjectResponse.has("id")) {

                                    updateIntoSharePoint(aJsonObjectResponse.getString("id"))

                                }
                            }

                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        Log.e("Error", t.toString())
                        activity?.let { showAlert(it, getString(R.string.check_internet)) }
                    }
                })
        } catch (E: Exception) {
            E.printStackTrace()
        }
    }

    /**
     * Sends the fields as a new list item. On success the body is consumed, an "Add" audit row
     * with an uppercased unique ID is stored locally, and showAlert with update set to true
     * reports the change and leaves the screen when OK is pressed. A network failure only closes
     * the dialog, with no message.
     */
    private fun insertIntoSharePoint(aFieldHashMap: JsonObject) {
        mProgressDialog.show()
        mProgressDialog.setMessage("Inserting")
        mProgressDialog.setCancelable(false)

        TKApiClient.getOffice365Service().getOffice365AddItems(
            mSiteID,
            mListID,
            aFieldHashMap,
            TKHelper.addOffice365Header(accessToken)
        )
            .enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("Error", t.toString())
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {

                    if (response.isSuccessful) {
                        response.body()!!.string()

                        val aPrimaryID = mTKHelper.createUniqueId()
                        val aPrimaryIDUpper = aPrimaryID.uppercase(Locale.getDefault())
                        // Save the audit log entry to the local DB
                        val aAuditLogPojo = SharePointAuditLog().apply {
                            sharePointAuditLogID = aPrimaryIDUpper
                            sharePointSiteURL = mSiteID
                            sharePointListName = mListID
                            actionName = "Add"
                            description = "Added new record"
                            userEmail = mUserEmail
                            createdBy = mCurrentUser
                            createdOn = mTKHelper.getUTCTime()
                        }

                        // The audit row is written before the alert appears, so it is stored even
                        // if the alert is never dismissed.
                        mDBHelper.insertSharePointAuditLog(aAuditLogPojo)

                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }

                        // update set to true makes OK notify the listener and pop the back stack.
                        showAlert(activity!!, "Added successfully", true)

                    } else {
                        // A non-success response closes the dialog and tells the user the item was
                        // not added. No audit entry is produced.
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                        activity?.let { showAlert(it, "Unable to add the record") }
                    }
                }

            })
    }

    /**
     * Called by the broadcast receiver with the rich text screen's result. Each rich text row
     * whose FormTag internal name equals the result's field name, ignoring case, receives the HTML
     * through setRichTextTagValue.
     */
    fun setRichTextValue(aPass: RichTextPassData) {
        val childCount: Int = myDynamicLAY.getChildCount()
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val singleFormChild: View = myDynamicLAY.getChildAt(i)

                val mRichText: RichEditor? = if (singleFormChild
                        .findViewById<View?>(R.id.rich_text_editor_form) != null
                ) {
                    singleFormChild
                        .findViewById(R.id.rich_text_editor_form)
                } else {
                    null
                }

                if (mRichText != null) {

                    if (mRichText.tag != null) {

                        val mFormPojo = mRichText.tag as FormTag

                        if (aPass.fieldName.equals(
                                mFormPojo.internalName,
                                ignoreCase = true
                            )
                        ) {

                            setRichTextTagValue(mRichText, aPass)
                        }

                    }

                }
            }
        }
        Log.e("Location", aPass.textValue ?: "")
    }
    // This file shows one part of the class TKOfficeAddFormFragment: its alert dialogs, activity
    // result handling, image upload preview and the SharePoint item update. The members from the
    // rest of the class that this part uses are:
    // val mTKHelper: TKHelper
    // val mFragmentManager: TKFragmentManager
    // val mDBHelper: TKDbHelper
    // val myDynamicLAY: LinearLayout
    // val accessToken: String
    // val mLocalBroadcastManager: LocalBroadcastManager
    // val onUpdatedAdapterListener: onUpdatedAdapterListener
    // val mUserEmail: String
    // val mCurrentUser: String
    // val mFinalJsonObj: JsonObject
    private fun setRichTextTagValue(aRichEditor: RichEditor, aRichTextPassData: RichTextPassData) {
        // Stores the HTML both in the tag's mValue and in the editor, whose HTML getFormValue
        // later reads. A result with null text, or an editor without a tag, is ignored.
        try {
            if (aRichEditor.tag != null &&
                aRichTextPassData.textValue != null
            ) {
                val tag: FormTag = aRichEditor.tag as FormTag
                mTKHelper.setNonGrowRichTextHeight(mContext!!, aRichEditor)
                tag.mValue = aRichTextPassData.textValue
                aRichEditor.setHtml(aRichTextPassData.textValue)

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregistering while paused means the rich text receiver runs only while the fragment is
     * resumed; onResume registers it again and also resets the status bar color.
     */
    override fun onPause() {
        super.onPause()
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        Log.e("onResume", "onResume")
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter)

        // Reset the status bar color when the fragment comes back to the front
        val lActivity = activity
        if (lActivity != null) {
            val lUIBuildingHelper = UIBuildingHelper(lActivity)
            lUIBuildingHelper.updateStatusBarColor(lActivity)
        }
    }

    /**
     * Show alert dialog with [aMessage]
     *
     * if [update] is true, closing the dialog reports the updated form to the listener and goes back
     *
     * @param[aContext] can be any activity
     * @param[aMessage] Display message in alert dialog
     * @param[update] Boolean to report the updated form and go back when the dialog is closed
     */
    fun showAlert(aContext: Context, aMessage: String, update: Boolean = false) {
        // Shows one OK dialog. When the "is_brand_color_enabled" preference is "1", a custom
        // dialog uses the "progress_bar_color_code" color for its button and border; otherwise a
        // standard AlertDialog titled with the app name is used. With update true, OK also calls
        // onUpdatedAdapterListener with the site and list IDs and pops the back stack. A color
        // string that Color.parseColor cannot read throws, and the catch then shows no dialog.
        try {
            if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
                Log.d("TAG", "hit showActionAlertDialog: 1")
                val dialog = Dialog(aContext, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.custom_dialog_onebutton)
                (dialog.findViewById(R.id.txt_diaTxt) as TextView).text = aMessage
                (dialog.findViewById(R.id.txt_diaBtn) as TextView).text = getString(R.string.ok)
                (dialog.findViewById(R.id.txt_diaBtn) as TextView).setBackgroundColor(
                    Color.parseColor(
                        TKPrefs.getString(
                            "progress_bar_color_code",
                            "#328AC9"
                        )
                    )
                )
                val gradientDrawable: GradientDrawable =
                    dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one).getBackground() as GradientDrawable
                gradientDrawable.setStroke(
                    3, Color.parseColor(
                        TKPrefs.getString(
                            "progress_bar_color_code",
                            "#328AC9"
                        )
                    )
                )

                dialog.findViewById<TextView>(R.id.txt_diaBtn).setOnClickListener {
                    dialog.dismiss()
                    if (update) {
                        onUpdatedAdapterListener
                            .onFormUpdatedAndEdit(mSiteID, mListID)
                        mFragmentManager.onBackPress()
                    }
                }

                dialog.show()
            } else {
                val builder = AlertDialog.Builder(activity!!)
                builder
                    .setMessage(aMessage)
                    .setTitle(aContext.getString(R.string.app_name))
                    .setCancelable(false)
                    .setPositiveButton(
                        "OK"
                    ) { dialog, id ->
                        dialog.dismiss()
                        if (update) {
                            onUpdatedAdapterListener
                                .onFormUpdatedAndEdit(mSiteID, mListID)
                            mFragmentManager.onBackPress()
                        }
                    }
                val alert = builder.create()
                alert.show()
                // The button exists only after show, so the OK button is colored with colorPrimary
                // here, after the dialog is displayed.
                val negativeButton = alert.getButton(AlertDialog.BUTTON_POSITIVE)
                negativeButton.setTextColor(ContextCompat.getColor(aContext, R.color.colorPrimary))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the four attachment sources. Each branch replaces both path lists with new ones, so
     * only the latest selection remains, and then refreshes the FileLeafRef row. Picker photos and
     * camera captures fill photoPaths, while a chosen document is copied by copyFromSource to a
     * local path and fills docPaths. A cancelled result leaves the lists as selectAttachment left
     * them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {

            // Photos chosen from the picker
            233 -> {
                try {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        photoPaths = ArrayList()
                        docPaths = ArrayList()
                        // The paths are read from the "SELECTED_PHOTOS" extra. A missing extra
                        // throws, and the exception is printed.
                        photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS")!!)
                        setImageUploadPreviewSingle(
                            currentFieldTagDetails,
                            photoPaths,
                            docPaths
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Media captured into mediaFile
            257 -> {
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        photoPaths = ArrayList()
                        docPaths = ArrayList()
                        val temppaths: ArrayList<String> =
                            ArrayList()
                        temppaths.add(mediaFile.path)
                        photoPaths.addAll(temppaths)
                        Log.e("PHOTO_PATHS", Gson().toJson(photoPaths))
                        setImageUploadPreviewSingle(
                            currentFieldTagDetails,
                            photoPaths,
                            docPaths
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Media captured into mediaFile
            513 -> {
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        photoPaths = ArrayList()
                        docPaths = ArrayList()
                        val temppaths: ArrayList<String> =
                            ArrayList()
                        temppaths.add(mediaFile.path)
                        photoPaths.addAll(temppaths)
                        setImageUploadPreviewSingle(
                            currentFieldTagDetails,
                            photoPaths,
                            docPaths
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // File chosen through a content URI, copied to a local path
            1024 -> {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return
                }
                try {
                    photoPaths = ArrayList()
                    docPaths = ArrayList()
                    val temppaths: ArrayList<String> =
                        ArrayList()
                    // A result without a URI returns before any path is added.
                    val uri = data.data ?: return
                    println("URI: " + uri)
                    val filePath = mTKHelper.copyFromSource(mContext, uri)
                    println("FILE: " + filePath)
                    temppaths.add(filePath)
                    docPaths.addAll(temppaths)
                    setImageUploadPreviewSingle(
                        currentFieldTagDetails,
                        photoPaths,
                        docPaths
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Shows the chosen file's name in the FileLeafRef row. The row is found by its upload icon and
     * by an internal name equal to "FileLeafRef", compared with case. The full path goes into the
     * tag's mValue and the text after the last "/" into the box, so "a/b/report.pdf" shows
     * "report.pdf". A photo path wins over a document path, and these parameters hide the fields
     * of the same name.
     */
    private fun setImageUploadPreviewSingle(
        currentFormTagDetails: FormTag,
        photoPaths: ArrayList<String>,
        docPaths: ArrayList<String>
    ) {
        var textEditText: TextInputEditText
        var inputErrorMSG: TextInputLayout

        if (myDynamicLAY.childCount > 0) {
            for (index in 0 until myDynamicLAY.childCount) {
                val view = myDynamicLAY.getChildAt(index)

                if (view.findViewById<View>(R.id.upload_Icon) != null) {
                    textEditText = view.findViewById(R.id.form_image_EDT)
                    inputErrorMSG = view.findViewById(R.id.form_image_LAY)

                    if (textEditText.tag != null) {
                        val fieldTag = textEditText.tag as FormTag

                        if (fieldTag.internalName == "FileLeafRef") {
                            if (photoPaths.isNotEmpty()) {
                                val originalText = photoPaths[0]
                                val filename = originalText.substring(originalText.lastIndexOf('/') + 1)

                                fieldTag.mValue = photoPaths[0]
                                textEditText.setText(filename)
                            } else {
                                if (docPaths.isNotEmpty()) {
                                    val originalText = docPaths[0]
                                    val filename = originalText.substring(originalText.lastIndexOf('/') + 1)

                                    fieldTag.mValue = docPaths[0]
                                    textEditText.setText(filename)
                                }
                            }
                        }
                        textEditText.tag = fieldTag
                    }

                }
            }
        }
    }

    /**
     * Last step of the upload chain: sends mFinalJsonObj as the fields of the item with aItemId.
     * On success the response body is parsed as JSON, then an "Add" audit row is stored, the
     * dialog is closed and the success alert is shown, as in insertIntoSharePoint. A network
     * failure only closes the dialog.
     */
    private fun updateIntoSharePoint(aItemId: String) {
        mProgressDialog.show()
        mProgressDialog.setMessage("Inserting")
        mProgressDialog.setCancelable(false)

        val lImplSiteCall: Call<ResponseBody>
        lImplSiteCall = TKApiClient.getOffice365Service().getOffice365UpdateItems(
            mSiteID,
            mListID,
            aItemId,
            mFinalJsonObj,
            TKHelper.addOffice365Header(accessToken)
        )

        lImplSiteCall.enqueue(object : retrofit2.Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e("Error", t.toString())
                if (mProgressDialog.isShowing) {
                    mProgressDialog.dismiss()
                }
            }

            @SuppressLint("UseRequireInsteadOfGet")
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    val responseStr: String = responseBody!!.string()
                    val lResponseBody = JSONObject(responseStr)

                    // Insert audit log
                    val loggerWorkId = mTKHelper.createUniqueId()
                    var fLoggerWorkId = loggerWorkId.uppercase(Locale.getDefault())

                    val lSharePointAuditLog = SharePointAuditLog()
                    lSharePointAuditLog.sharePointAuditLogID = fLoggerWorkId
                    lSharePointAuditLog.sharePointSiteURL = mSiteID
                    lSharePointAuditLog.sharePointListName = mListID
                    lSharePointAuditLog.actionName = "Add"
                    lSharePointAuditLog.description = "Added new record"
                    lSharePointAuditLog.userEmail = mUserEmail
                    lSharePointAuditLog.createdBy = mCurrentUser
                    lSharePointAuditLog.createdOn = mTKHelper.getUTCTime()
                    mDBHelper.insertSharePointAuditLog(lSharePointAuditLog)

                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }

                    showAlert(activity!!, "Added successfully", true)
                } else {
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                    activity?.let { showAlert(it, "Unable to add the record") }
                }
            }
        })
    }
}
