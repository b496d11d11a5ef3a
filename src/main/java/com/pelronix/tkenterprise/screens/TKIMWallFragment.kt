/*
 * Runs the IM wall chat screen for one record of a module. Online, messages are fetched from the
 * server, written to the local database and read back page by page into a reversed RecyclerView;
 * offline, they are read straight from the database. Text and file messages go through a SignalR
 * hub when it is connected and are stored locally otherwise; files are uploaded first, and the URL
 * the server returns is what gets sent. Hub pushes for "IMWall-" plus the record ID arrive off the
 * main thread and are posted to sendMessage, which also builds outgoing messages. The list
 * aIMWallData, the page offset, the load type, the file-type filter and the attachment path are
 * shared fields, so reload, paging and upload code must keep them in step; init must read the
 * bundle before anything that uses mModule or mRecordID.
 */
package com.pelronix.tkenterprise.screens

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ChatAdapter
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.listener.EndlessRecyclerViewScrollListenerReverse
import com.pelronix.tkenterprise.listener.networkInterface
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.ItemMessage
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.imwall.atMension.atUserList
import com.pelronix.tkenterprise.utils.NetworkChangeReceiver
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.utils.Utility
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.otaliastudios.autocomplete.Autocomplete
import java.io.File
import java.util.Locale
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.style.StyleSpan
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.pelronix.tkenterprise.screens.imwall.atMension.UserPresenter
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.microsoft.signalr.HubConnectionState
import com.otaliastudios.autocomplete.AutocompleteCallback
import com.otaliastudios.autocomplete.CharPolicy
import java.util.ArrayList
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.pelronix.tkenterprise.activity.TKMainActivity
import android.app.Dialog
import android.view.Gravity
import android.view.Window
import android.widget.ProgressBar
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import com.pelronix.tkenterprise.utils.ConstantVal
import androidx.appcompat.app.AppCompatActivity
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.pojo.checklist.TKIMWallListData
import com.pelronix.tkenterprise.webservice.CommonValues
import com.pelronix.tkenterprise.webservice.TKWebserviceInterface
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.app.Activity.RESULT_OK
import android.content.pm.ActivityInfo
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.listener.OnCheckedListener
import com.zhihu.matisse.listener.OnSelectedListener
import android.graphics.drawable.GradientDrawable
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.pojo.GlobalSettings.Globalsetting
import com.google.android.material.textfield.TextInputEditText
import android.graphics.BitmapFactory
import com.pelronix.tkenterprise.screens.photoeditor.TKEditImageOption
import java.io.Serializable
import androidx.appcompat.widget.AppCompatTextView
import com.pelronix.tkenterprise.pojo.FileUploadResponse
import com.iceteck.silicompressorr.SiliCompressor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Hosts the wall and listens for the chat adapter's actions and for network changes;
 * getNetworkStatus rebuilds the hub connection when the network returns. The annotation limits the
 * class to API 21 and up.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class TKIMWallFragment : Fragment(), ChatAdapter.OnMsgActionClickListener, networkInterface {

    /**
     * Holds the message input row. checkSecurityRole shows or hides it, so a user without the
     * IMWall form role can read the wall but cannot post to it.
     */
    private var mChatControl: LinearLayout? = null

    /**
     * Created in init. Every list, count, page size, setting and mention write goes through it, so
     * it must be set before loadIMChatList or setupMentionsAutocomplete run.
     */
    lateinit var mDBHelper: TKDbHelper
    lateinit var mView: View

    private lateinit var mHelper: TKHelper
    private lateinit var mProgressDialog: TKProgressDialog
    /**
     * Fragments passed in the bundle under "Fragment". It is set only when that key exists, and
     * the image editor calls read it, so they throw UninitializedPropertyAccessException if it was
     * never set.
     */
    lateinit var mFragmentList: ArrayList<Fragment>
    lateinit var btnSend: FloatingActionButton
    /**
     * Mention popup attached to the message field by setupMentionsAutocomplete; it opens after an
     * '@' is typed.
     */
    var mentionsAutocomplete: Autocomplete<*>? = null

    private var mRecyclerView: RecyclerView? = null

    /**
     * Page size read in loadIMChatList from the MobileForm setting. It is kept as a string because
     * the database queries take strings, and it is "0" when the setting is empty.
     */
    private var aIMWallPageSize = ""

    var mFragmentManager: TKFragmentManager? = null
    /**
     * Record whose wall is shown, read from bundle key business_ID. Its lower-case form follows
     * "IMWall-" in the hub method name, and it is written to the Notification_Record_ID preference
     * while the screen is open.
     */
    var mRecordID = ""
    /**
     * mModule supplies the module ID and internal name for every query, folder and outgoing
     * message. mPassModule is only forwarded to the multi-image screen.
     */
    var mModule: Module? = null
    var mPassModule: Module? = null
    /**
     * Non-empty when the bundle had from_list. Leaving by the back icon, or destroying the
     * fragment, then sends the like_comment broadcast.
     */
    var mFrom = ""
    var mInternalName = ""
    var mFormId = ""
    /**
     * Messages, newest first: index 0 is the newest and sits at the bottom because the layout is
     * reversed. Reloads replace the list object, so callAdapter must run after each replacement to
     * bind the adapter to the new list.
     */
    var aIMWallData = ArrayList<ItemMessage>()
    /**
     * Created only by callAdapter. Until the first load binds it, any use throws
     * UninitializedPropertyAccessException; the send and receive paths catch that.
     */
    private lateinit var mAdapter: ChatAdapter
    /**
     * Local paths chosen by the media picker or camera. The images_videos broadcast handler pairs
     * them by index with its caption list.
     */
    private var photoPaths = ArrayList<String>()
    private var docPaths = ArrayList<String>()
    /**
     * Reversed layout manager built in loadIMChatList. setupDataLoading passes it to the paging
     * listener, so paging must not be set up before loadIMChatList has run.
     */
    private var mLayoutManager: LinearLayoutManager? = null

    /**
     * Paging listener; replaced each time setupDataLoading runs.
     */
    private lateinit var myEndlessScrollListener: EndlessRecyclerViewScrollListenerReverse
    /**
     * Page offset for lazy loading. Reloads reset it to 0, and each loadNextDataFromApi raises it
     * by NO_OF_PAGE_LOAD_OFFSET before it queries.
     */
    private var mOffset: Int = 0
    val mTKHelper: TKHelper = TKHelper()
    /**
     * Category passed to the database queries, such as User_commentsType or System_auditsType. It
     * starts empty and is set by the first load.
     */
    var aDataLoadType: String = ""
    var mContext: Context? = null
    // Request code for the Matisse media picker
    private val REQUEST_CODE_CHOOSE = 23
    /**
     * Reports connectivity to getNetworkStatus. init registers it on API 23 and up, and onDestroy
     * unregisters it.
     */
    var mNetworkReceiver: NetworkChangeReceiver? = null

    /**
     * Step added to the offset on each lazy load, so one page is added at a time.
     */
    private val NO_OF_PAGE_LOAD_OFFSET = 1
    /**
     * aTotalPage is aSimpleListTotalCount divided by 20, and onLoadMore keeps loading while
     * aTotalPage is at least the offset. aSimpleListTotalCount is the row count for the current
     * category; a count of 0 turns lazy loading off completely.
     */
    private var aTotalPage: Int = 0
    var aSimpleListTotalCount = 0
    /**
     * Filter for the images_videos action; init registers it together with onComplete.
     */
    val mIntentFilter = IntentFilter()

    /**
     * File-type filter value passed to every query. It is "All" until the filter dialog picks an
     * ID, and it is kept when OK is pressed with nothing chosen.
     */
    var filterSelectedItem = "All"
    private lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    /**
     * The one hub connection the screen treats as current. init and getNetworkStatus replace it,
     * and onDestroy sets it to null; HubConnectionTask compares against it to stop connections
     * that are no longer current.
     */
    var hubConnection: HubConnection? = null
    /**
     * mNotificationAudit, from bundle key isAudit, makes the first load show System audits instead
     * of User comments. aNotificationFrom comes from bundle key FROM.
     */
    var mNotificationAudit = false
    var aNotificationFrom = false
    /**
     * Set from bundle key MENULINK; when true, setToolbar shows the drawer icon instead of the
     * back icon.
     */
    private var mMenuLink = false
    /**
     * Writes messages into the local IM wall table. Server rows, offline sends and pushed messages
     * all go through it.
     */
    private var mTKInsertHelper: TKInsertHelper? = null
    /**
     * Content URI for the camera's output file, used for photo and video capture alike. mediaFile
     * is the same file as a path, and it is read when result 257 or 513 arrives.
     */
    private lateinit var videoUri: Uri
    var mLocalBroadcastManager: LocalBroadcastManager? = null
    /**
     * The attachment popup currently shown. The upload paths read the comment from it and dismiss
     * it.
     */
    private var dialogAttach: AlertDialog? = null
    private lateinit var mediaFile: File

    /**
     * Acts only when aStatus is true and a hub already exists. It stops a connected hub, builds a
     * new connection to the same hub URL, starts it off the main thread and registers the wall
     * handler on it. A site URL ending in a slash gets TKv2chatHub appended directly; any other
     * gets /TKv2chatHub. A dropped network changes nothing here.
     */
    override fun getNetworkStatus(aStatus: Boolean) {
        if (aStatus) {
            if (hubConnection != null) {
                var mConnection = TKPrefs.getString("login_siteURL", "")
                val base_sitename = TKPrefs.getString("login_siteURL", "")
                mConnection += if (base_sitename!!.endsWith("/")) "TKv2chatHub" else "/TKv2chatHub"
                // The old connection is stopped before the field is replaced. If the old one is
                // still starting, HubConnectionTask stops it once its start returns, because it no
                // longer matches the field.
                if (hubConnection?.connectionState == HubConnectionState.CONNECTED) hubConnection?.stop()
                hubConnection = HubConnectionBuilder.create(mConnection).build()
                HubConnectionTask().execute(hubConnection!!)

                // Messages pushed by the hub for this record are shown as received messages
                hubConnection!!.on("IMWall-" + mRecordID.lowercase(Locale.getDefault()), { userid: String, actiontype: String, filetype: String, fileurl: String, comments: String, unused: String, unused2: String, imwallid: String ->
                    activity!!.runOnUiThread {
                        // ReceiveMSG keeps the sender's userid as the creator, marks the message
                        // as not local, and does not send it back to the hub.
                        sendMessage(filetype, actiontype, fileurl, comments, "ReceiveMSG", imwallid, userid)
                    }
                }, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java)
            }
        }
    }

    /**
     * Shows the tapped message's comment in a short toast, whatever action or position was tapped.
     */
    override fun onActionClick(actionId: Int, position: Int, objMsg: ItemMessage) {
        Toast.makeText(mContext!!, objMsg.comments, Toast.LENGTH_SHORT).show()
    }

    var mGString = StringBuilder()
    /**
     * Users picked from the mention popup since the last send; a send writes one mention row per
     * entry and then clears the list. mUpdatedIMWallImagePath is the file the attachment popup
     * shows and uploads, and the image editor replaces it when an edit is done.
     */
    var mAtmentionsUserIDList = ArrayList<atUserList>()
    var mUpdatedIMWallImagePath = ""

    /**
     * Handles the images_videos local broadcast. On download_success it copies each chosen photo
     * into the module folder and uploads it through imWallfileUploadingMultiple with action 304.
     * An exception, for example a null caption list or one shorter than photoPaths, is caught
     * outside the loop, so the remaining files are not processed.
     */
    private val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val action: String? = intent.action
                if (action == "com.pelronix.tkenterprise.project.action.images_videos") {
                    val downloadstatus: String? = intent.getStringExtra("download")
                    val imageVideosList =
                        intent.getParcelableArrayListExtra<ImagesVideos>("CaptionArray")
                    if (downloadstatus == "download_success") {
                        Log.d("download_success: ", " download_success")
                        // Folder named after the module's internal name inside the app's external
                        // directory; mkdirs creates it on first use.
                        val mRootFolder = File(
                            TKHelper().getExternalPathDirectory(mContext!!),
                            mModule!!.internalName!!
                        )
                        if (!mRootFolder.exists()) {
                            mRootFolder.mkdirs()
                        }
                        if (photoPaths.isNotEmpty()) {
                            // Paths and broadcast entries are paired by index. Entry i supplies
                            // both the file that is copied and the fileName that is sent as its
                            // comment.
                            for ((i, addPhotos) in photoPaths.withIndex()) {
                                var aComments = ""
                                val type = TKHelper().getFileType(addPhotos)
                                // aComments takes the fileName of the last caption entry whose
                                // fileURL equals this path, and the log line below prints it.
                                if (!imageVideosList.isNullOrEmpty()) {
                                    val aImageCaptionList =
                                        imageVideosList.filter { it.fileURL.equals(addPhotos) }

                                    for (captionValue in aImageCaptionList) {
                                        aComments = captionValue.fileName ?: ""
                                    }
                                }
                                Log.d("Files: ", " " + addPhotos + " aComments: " + aComments + " ")
                                // copyImageandRename copies the file into the module folder under
                                // an IMWall name and returns the path of the copy, which is what
                                // gets uploaded.
                                val aPhotoPath = Utility.copyImageandRename(
                                    imageVideosList!![i].fileURL,
                                    mContext,
                                    mRootFolder.toString(),
                                    mModule!!.internalName!!,
                                    "IMWall"
                                )
                                // Each iteration starts its own upload without waiting for the
                                // previous one; each upload that succeeds then sends its own
                                // message.
                                imWallfileUploadingMultiple(
                                    mContext!!,
                                    type,
                                    "304",
                                    aPhotoPath,
                                    imageVideosList[i].fileName ?: "",
                                    "SendMSG"
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    var tt: TextWatcher? = null

    // Starts the SignalR hub connection off the main thread.
    inner class HubConnectionTask :
        AsyncTask<HubConnection, Void, Boolean>() {
        /**
         * Blocks this background thread until the start completes or throws. A failure is only
         * printed, and the task returns true in either case.
         */
        override fun doInBackground(vararg hubConnections: HubConnection): Boolean {
            try {
                val hubConnection = hubConnections[0]
                hubConnection.start().blockingAwait()
                // One replaced, or left by a closed screen, while it was still connecting is
                // stopped now that it has started.
                if (hubConnection !== this@TKIMWallFragment.hubConnection) hubConnection.stop()
                // Logs the state reached: CONNECTED after a successful start, unless the identity
                // check above has already stopped the connection.
                Log.e(
                    "status",
                    hubConnection.connectionState.toString()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
    }

    /**
     * Inflates the wall layout and runs init. mView must be set first, because every view lookup
     * in init goes through it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_project_wall, container, false)

        init()
        return mView
    }

    /**
     * Applies the configured colours to the toolbar, the send button and the activity's foreground
     * progress bar once the view exists. Each call is skipped when the fragment has no activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let { UIBuildingHelper(it).updateToolbarColor(view.findViewById(R.id.common_toolbar_nav)) }
        activity?.let { UIBuildingHelper(it).updateFabBackgroundColor(view.findViewById(R.id.btn_Send)) }
        activity?.let { UIBuildingHelper(it).updateProgressbarColor(activity!!.findViewById(R.id.fore_progressBar)) }
    }

    /**
     * Reapplies the status bar colour every time the screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        activity?.let { UIBuildingHelper(it).updateStatusBarColor(it) }
    }
    /**
     * Builds the helpers and the hub, registers the receivers and loads the wall. Order matters:
     * getBundleValues must come before checkSecurityRole, loadIMChatList, the hub handler and
     * setupMentionsAutocomplete, because they read mModule and mRecordID. setToolbar runs once
     * before it and once after, so the second pass applies bundle flags such as MENULINK and
     * replaces the click listeners set by the first.
     */
    private fun init() {
        mFragmentManager = TKFragmentManager(this@TKIMWallFragment.activity!!)
        mContext = this@TKIMWallFragment.activity!!
        mDBHelper = TKDbHelper(mContext!!)
        mNetworkReceiver = NetworkChangeReceiver(this)
        mRecyclerView = mView.findViewById(R.id.recyclerView_Chat)
        mChatControl = mView.findViewById(R.id.layout_ChatControl)
        btnSend = mView.findViewById(R.id.btn_Send)
        mProgressDialog = TKProgressDialog(mContext!!)
        mTKInsertHelper = TKInsertHelper(mContext!!)
        var websiteURL: String? = TKPrefs.getString("login_siteURL", "")
        websiteURL+= if(TKPrefs.getString("login_siteURL", "")!!.endsWith("/") )"TKv2chatHub" else "/TKv2chatHub"
        // hubConnection is null on a new fragment, so this stop only runs when init runs again on
        // an instance whose hub is still connected.
        if (hubConnection?.connectionState == HubConnectionState.CONNECTED) hubConnection?.stop()
        hubConnection = HubConnectionBuilder.create(websiteURL).build()
        // The start runs in an AsyncTask because blockingAwait would otherwise block the main
        // thread.
        HubConnectionTask().execute(hubConnection!!)

        mHelper = TKHelper()
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext!!)

        // Listens for images_videos broadcasts through LocalBroadcastManager; onDestroy
        // unregisters the same receiver.
        mIntentFilter.addAction("com.pelronix.tkenterprise.project.action.images_videos")
        mLocalBroadcastManager!!.registerReceiver(onComplete, mIntentFilter)
        setToolbar()
        getBundleValues()
        setToolbar()
        checkSecurityRole()
        loadIMChatList()
        onClickListener()

        val mHelper = TKHelper()
        mHelper.setlableValueFontandColor(mView.findViewById<TextView>(R.id.txt_Msg), mContext!!)

        // The hub method name for this record. It can only be built after getBundleValues has set
        // mRecordID.
        val mHubConnectionWallName = "IMWall-" + mRecordID.toLowerCase()
        if (hubConnection != null) {
            // The handler is registered here only when the device is online at creation. If it is
            // offline, the handler is added later by getNetworkStatus on a new connection once the
            // network returns.
            if (NetworkManager().isInternetOn(mContext!!)) {
                run {
                    // The handler is registered whatever the connection state is here, since the
                    // start may still be running. The library maps the eight server arguments in
                    // order onto the eight String types listed.
                    hubConnection!!.on(
                        mHubConnectionWallName, { userid, actiontype, filetype, fileurl,
                                                  comments, Message, Avathar, imwallid ->
                            activity!!.runOnUiThread {
                                sendMessage(
                                    filetype,
                                    actiontype,
                                    fileurl,
                                    comments,
                                    "ReceiveMSG",
                                    imwallid,
                                    userid
                                )
                            }

                        },
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java
                    )
                }
            }
        }
        registerNetworkBroadcastForNougat()

    // Needs mModule and the database helper, so this call must stay after getBundleValues.
    setupMentionsAutocomplete()

    }

    /**
     * Registers mNetworkReceiver for connectivity changes on API 23 and up; both branches register
     * it the same way. On older versions no receiver is registered.
     */
    private fun registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mContext!!.registerReceiver(
                mNetworkReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mContext!!.registerReceiver(
                mNetworkReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
     * as happens below API 23. That case is caught and printed.
     */
    fun unregisterNetworkChanges() {
        try {
            mContext!!.unregisterReceiver(mNetworkReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Tears down in order: both receivers, then the hub, then the preferences that mark this wall
     * as open. The hub is stopped only if it is connected, then set to null, so a connection still
     * starting is stopped by HubConnectionTask. A non-empty mFrom also sends like_comment with a
     * NO_DATA bundle.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterNetworkChanges()
        mLocalBroadcastManager?.unregisterReceiver(onComplete)
        if (hubConnection?.connectionState == HubConnectionState.CONNECTED) hubConnection?.stop()
        hubConnection = null
        TKPrefs.putString("Notification_Record_ID", "")
        TKPrefs.putBoolean("IMWall_screen_show", false)
        if (mFrom != "") {
            var bundle = Bundle()
            bundle.putSerializable("NO_DATA", "No_Data")
            LocalBroadcastManager.getInstance(mContext!!).sendBroadcast(
                Intent("com.pelronix.tkenterprise.project.action.like_comment")
                    .putExtra("Like_Comment_pass_bundle", bundle)
            )
        }
    }

    /**
     * Builds the '@' mention list for the message field from the users stored for this module,
     * leaving out the current assigned-to user. Picking a user replaces the typed query with that
     * user's full name in bold and adds the user to mAtmentionsUserIDList for the next send.
     */
    fun setupMentionsAutocomplete() {
        // A null moduleID makes this null, and the !! on the next statement then throws.
        var mTempatUserList: ArrayList<atUserList>? = mModule!!.moduleID?.let { mDBHelper.getatUserListDetails(it) }
        // remove logged-in user from the list
        mTempatUserList = mTempatUserList!!.filter { !it.userID.equals(mHelper.getCurrentAssingedtoUser(), false) } as ArrayList<atUserList>

        // Add "All" to mention anyone
        val mUserName = atUserList()
        mUserName.firstName = "All"
        mUserName.fullName = "All"
        mUserName.surName = ""
        // Fixed ID given to the All entry; when picked, it is saved with the mention rows like any
        // other user.
        mUserName.userID = "11111111-1111-1111-1111-111111111111"
        // All is offered only when at least one other user is listed, and it is always the first
        // entry.
        if (!mTempatUserList!!.isEmpty()) mTempatUserList!!.add(0, mUserName)

        val callback: AutocompleteCallback<atUserList> =
            object : AutocompleteCallback<atUserList> {
                // Returns true after replacing the text. It returns false when CharPolicy finds no
                // query range, and the text is then left as typed.
                override fun onPopupItemClicked(editable: Editable, item: atUserList): Boolean {
                    val range = CharPolicy.getQueryRange(editable)
                    if (range != null) {
                        val start = range[0]
                        val end = range[1]
                        // fromHtml followed by toString strips the tags, so built is the full name
                        // plus one trailing space. For "Ann" it is "Ann " (4 characters), and the
                        // bold span below covers exactly those 4 characters.
                        val built = Html.fromHtml(
                            "<b>" + item.fullName + " </b>"
                        ).toString()
                        mAtmentionsUserIDList?.add(item)
                        Log.e(
                            "UserPresenter",
                            "IMWallFragment ${mAtmentionsUserIDList?.size ?: ""} users for query ${item.fullName}"
                        )
                        // The text is replaced first and the span is set from start afterwards, so
                        // the span matches the new text whatever the length of the typed query.
                        editable.replace(start, end, built)
                        editable.setSpan(
                            StyleSpan(Typeface.BOLD),
                            start,
                            start + built.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        return true
                    }
                    return false
                }

                override fun onPopupVisibilityChanged(shown: Boolean) {}
            }

        // White popup background. The 6f is the popup elevation, CharPolicy('@') opens the popup
        // after an '@', and UserPresenter filters the list built above.
        val clipColor = Color.WHITE
        mentionsAutocomplete =
            Autocomplete.on<atUserList>(mView.findViewById(R.id.txt_Msg))
                .with(6f)
                .with(ColorDrawable(clipColor))
                .with(CharPolicy('@'))
                .with(UserPresenter(mContext!!, mTempatUserList!!))
                .with(callback)
                .build()
    }

    /**
     * For one fixed user type the input row is shown without a role check. For every other type,
     * TKSecurityRole decides from the module's IMWall form role. An exception, such as a missing
     * module, leaves the row as the layout defines it.
     */
    private fun checkSecurityRole() {
        try {
            if (TKHelper().getCurrentUserType()
                    .equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)
            ) {
                mChatControl!!.visibility = View.VISIBLE
                return
            }

            val mSecurityRole = TKSecurityRole(this@TKIMWallFragment.activity!!)
            val mReturnRole = mSecurityRole.setFormRole(this@TKIMWallFragment.mModule!!.moduleID!!, "IMWall")
            if (mReturnRole) {
                mChatControl!!.visibility = View.VISIBLE
            } else {
                mChatControl!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Hides the cursor until the field gains focus, and wires the send, attachment and category
     * buttons to the listener fields declared below.
     */
    private fun onClickListener() {
        mView.findViewById<EditText>(R.id.txt_Msg).isCursorVisible = false
        mView.findViewById<EditText>(R.id.txt_Msg).onFocusChangeListener =
            View.OnFocusChangeListener { arg0, gotFocus ->
                mView.findViewById<EditText>(R.id.txt_Msg).isCursorVisible = gotFocus
            }

        mView.findViewById<FloatingActionButton>(R.id.btn_Send).setOnClickListener { view ->
            sendMessageClickListener.onClick(view)
        }

        mView.findViewById<ImageView>(R.id.btn_imwall_attachment).setOnClickListener { view ->
            attachmentClickListener.onClick(view)
        }

        mView.findViewById<ImageView>(R.id.common_nav_more_img).setOnClickListener { view ->
            categoryMenuClickListener.onClick(view)
        }

    }

    /**
     * Sends the typed text as an action 301 message. Single quotes become backticks first, so
     * "it's" is stored as "it`s", and an empty field does nothing. Mention rows go to the local
     * table. Offline, the message is stored locally; online, it goes to SendIMWallMessage only if
     * the hub is CONNECTED. Either way it is then added to the top of the list and the field is
     * cleared.
     */
    private val sendMessageClickListener = View.OnClickListener {
        try {
            var aMsg = mView.findViewById<EditText>(R.id.txt_Msg).text.toString()
            aMsg = aMsg.replace("'", "`")

            if (aMsg != "") {
                val aTemp = TKHelper()
                // Reformats the current UTC time to include milliseconds, the format this message
                // uses for both created and modified times.
                val aCurUTCTime = aTemp.convertDateTime(
                    TKHelper().getUTCTime(),
                    "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd HH:mm:ss.SSS"
                )

                // aFirstName holds the same current-user value as aLoginID and is what the hub
                // receives as the sender.
                val aLoginID = TKHelper().currentUser
                val aListNameID = mDBHelper.getActionListID("List", "ActionType")
                val aListValue = mDBHelper.getListValue("ListValue", aListNameID)
                val aFirstName = TKHelper().currentUser

                // An upper-cased unique ID. The message and its mention rows share it and it is
                // sent to the hub, so a pushed copy with the same ID is not added to the list a
                // second time by sendMessage.
                val aIMWallID: String = TKHelper().createUniqueId().toUpperCase()
                val itemMessage = ItemMessage()

                itemMessage.setIMWallID(aIMWallID)
                itemMessage.setIMWallName("")
                itemMessage.setModuleID(mModule!!.getModuleID())
                itemMessage.setRecordID(mRecordID)
                itemMessage.setModuleInternalName(mModule!!.getInternalName())
                itemMessage.setIsActive("1")
                itemMessage.setCreatedOn(aCurUTCTime)
                itemMessage.setCreatedBy(aLoginID)
                itemMessage.setModifiedOn(aCurUTCTime)
                itemMessage.setModifiedBy(aLoginID)
                itemMessage.setIsDeleted("0")
                itemMessage.setActionType("301")
                itemMessage.setFileType("")
                itemMessage.setFileURL("")
                itemMessage.setComments(aMsg)
                itemMessage.setFileName("")
                itemMessage.setDeletedOn("")
                itemMessage.setDeletedBy("")
                itemMessage.setIsLocal("1")

                if (mAtmentionsUserIDList == null || mAtmentionsUserIDList!!.isEmpty()) {
                    // no at mension present... do nothing
                } else {
                    //add at mension list in offline table
                    for (value in mAtmentionsUserIDList!!) {
                        val itemat_mention = atUserList()
                        // The full name saved is the first name, or the surname when the first
                        // name is null.
                        val firstName = value.getFirstName() ?: ("" + value.getSurName())
                        itemat_mention.setFullName(firstName)
                        itemat_mention.setIMWallID(aIMWallID)
                        itemat_mention.setModuleID(mModule!!.getModuleID())
                        itemat_mention.setUserID(value.getUserID())
                        itemat_mention.setFirstName(value.getFirstName() ?: "")
                        itemat_mention.setSurName(value.getSurName() ?: "")
                        itemat_mention.setIsActive("1")
                        itemat_mention.setCreatedOn(aCurUTCTime)
                        itemat_mention.setCreatedBy(aLoginID)
                        itemat_mention.setModifiedOn(aCurUTCTime)
                        itemat_mention.setModifiedBy(aLoginID)
                        itemat_mention.setIsDeleted("0")
                        itemat_mention.setDeletedOn(aCurUTCTime)
                        itemat_mention.setDeletedBy(aLoginID)
                        itemat_mention.setIsLocal("1")
                        mDBHelper.insertToIMWALL_atMention_USER_LIST(itemat_mention)
                    }
                }

                // store locally when offline, otherwise send through the hub
                try {
                    // An offline message is stored with IsLocal 1. An online message is not
                    // written here, and it is sent only if the hub is CONNECTED at this moment.
                    if (!NetworkManager().isInternetOn(mContext!!)) {
                        mTKInsertHelper!!.insertToIMWall(itemMessage)
                    } else {
                        if (hubConnection != null) {
                            if (hubConnection!!.connectionState == HubConnectionState.CONNECTED) {
                                hubConnection!!.invoke(
                                    "SendIMWallMessage",
                                    aFirstName,
                                    itemMessage.getActionType().toString(),
                                    itemMessage.getFileType().toString(),
                                    itemMessage.getFileURL().toString(),
                                    itemMessage.getComments().toString(),
                                    itemMessage.getModuleID().toString(),
                                    itemMessage.getRecordID().toString(),
                                    itemMessage.getIMWallID().toString()
                                )
                            }
                        }

                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Inserting at index 0 and notifying only that position keeps the items already
                // shown. The scroll to position 0 then brings the newest message into view at the
                // bottom.
                aIMWallData.add(0, itemMessage)
                mAdapter.notifyItemInserted(0)
                checkIMWallIsEmpty()
                iJustWantToScroll() // move scroll to last

                mView.findViewById<EditText>(R.id.txt_Msg).setText("")
                // Clearing here ties each set of mentions to the message just sent. Picks stay in
                // the list until the next non-empty send.
                mAtmentionsUserIDList!!.clear()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private val attachmentClickListener = View.OnClickListener { selectAttachment() }
    /**
     * Opens the category popup under the toolbar; see showCategoryMenu(Toolbar).
     */
    private val categoryMenuClickListener = View.OnClickListener {
        val aToolbar = mView.findViewById<Toolbar>(R.id.common_toolbar_nav)
        showCategoryMenu(aToolbar)
    }

    /**
     * Reads the navigation arguments. business_ID, from_Module, InternalName and pass_Module are
     * required, because a missing one makes its cast throw during init. The optional flags keep
     * their defaults when their keys are absent. This method also marks the record as the open
     * wall in preferences, which onDestroy clears.
     */
    private fun getBundleValues() {
        if (arguments != null) {
            val bundle = arguments!!
            if (bundle.containsKey("from_list")) {
                mFrom = bundle.getString("from_list") as String
            }
            mRecordID = bundle.getString("business_ID") as String
            mModule = bundle.getSerializable("from_Module") as Module
            mInternalName = bundle.getString("InternalName") as String
            mPassModule = bundle.getSerializable("pass_Module") as Module
            if (bundle.containsKey("FROM"))
                aNotificationFrom = bundle.getBoolean("FROM")
            if (bundle.containsKey("isAudit"))
                mNotificationAudit = bundle.getBoolean("isAudit")
            TKPrefs.putString("Notification_Record_ID", mRecordID)
            TKPrefs.putBoolean("IMWall_screen_show", true)

            if (bundle.containsKey("MENULINK"))
                mMenuLink = bundle.getBoolean("MENULINK")
            if (bundle.containsKey("Fragment")) {
                // Unchecked cast: the stored value must be an ArrayList of fragments.
                mFragmentList = bundle.getSerializable("Fragment") as ArrayList<Fragment>
            }
        }
    }

    /**
     * Sets the toolbar icons, title, notification badge and file-type filter. The icon choice goes
     * through three rules in order, and the last one that applies wins: the drawer icon when the
     * back stack count is 1 and the back icon otherwise; the drawer icon when MENULINK is set; the
     * back icon when a dynamic app home page is enabled.
     */
    private fun setToolbar() {

        if (mFragmentManager!!.mBackStackCount == 1) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
            mView.findViewById<RelativeLayout>(R.id.document_filter).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                    View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                    View.GONE
            mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility =
                    View.GONE
        } else {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<RelativeLayout>(R.id.document_filter).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                    View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility =
                    View.GONE
            mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility =
                    View.GONE
        }

        mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = "IM Wall Chat"
        (activity as TKMainActivity).hideIMwallForeProgressBar()

        //Notification count
        mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility =
                View.VISIBLE
        // Fills the notification count badge from the database.
        mTKHelper.setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager!!)

        // The filter's tag holds the selected file-type ID. customSingleDialog reads it to
        // pre-check that entry and writes the new choice back to it.
        mView.findViewById<RelativeLayout>(R.id.document_filter).tag = "All"
        mView.findViewById<RelativeLayout>(R.id.document_filter).setOnClickListener {
            val aListwithName = mDBHelper.getDocumentTypeList()
            customSingleDialog(aListwithName, "File Type", mView.findViewById<RelativeLayout>(R.id.document_filter))
        }

        // Goes back through TKFragmentManager. If the screen was opened from a list, it then sends
        // the like_comment broadcast with a NO_DATA bundle.
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
            if (aNotificationFrom)
                mFragmentManager!!.onBackPress()
            else
                mFragmentManager!!.onBackPress()
            if (mFrom != "") {
                val likeCommentBroadcast = Bundle()
                likeCommentBroadcast.putSerializable("NO_DATA", "No_Data")
                val localBCLikeComment = LocalBroadcastManager.getInstance(mContext!!)
                localBCLikeComment.sendBroadcast(
                    Intent("com.pelronix.tkenterprise.project.action.like_comment")
                        .putExtra("Like_Comment_pass_bundle", likeCommentBroadcast)
                )
            }
        }

        if (mMenuLink) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }
        }

        // Checked last, so it overrides both earlier icon choices and sets its own back listener.
        if (TKMainActivity.IsEnableDynamicAppHomePage) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                mFragmentManager!!.onBackPress()
            }
        }
        (activity as TKMainActivity).hideProgressBar()
    }
    /**
     *
     * Screen to show all document data in chat mode
     * extend from fragment
     */
    /**
     *
     * This function use to open lookup list for particular field
     */
    fun customSingleDialog(aListID: ArrayList<ListValue>, aFiledName: String?, aRelativeLAYTag: RelativeLayout) {
        // Shows a searchable single-choice dialog of file types, then reloads the wall with the
        // chosen type as the filter. The incoming items are changed in place: palletID is copied
        // to listValueID and palletName to surName. Only items with a non-empty name are listed.
        var aItemRC: RecyclerView
        var aNoRecordTXT: TextView
        var aListFilerList = ArrayList<ListValue>()
        var aPreviousSelectedVlue = aRelativeLAYTag.tag?.toString()?:""
        for (mLstVal in aListID) {
            mLstVal.listValueID = mLstVal.palletID
            mLstVal.surName = mLstVal.palletName.toString()
            if (!mLstVal.palletName.isNullOrEmpty()) {
                aListFilerList.add(mLstVal)
            }
        }
        // Pre-checks the entry whose palletID matches the filter's tag, so reopening the dialog
        // shows the current choice. With the initial tag "All", only an entry whose ID is
        // literally All would be checked.
        for (mLstVal in aListFilerList) {
            if (mLstVal.palletID == (aPreviousSelectedVlue)) {
                mLstVal.check = true
            }
        }
        var aDialog = Dialog(mContext!!)
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so the dialog closes only through OK or Cancel.
        aDialog.setCancelable(false)
        aDialog.setContentView(R.layout.inflate_layout_filter)
        aItemRC = aDialog.findViewById<RecyclerView>(R.id.list_item)
        var aOkTXT = aDialog.findViewById<TextView>(R.id.ok_TXT)
        var aLableTXT = aDialog.findViewById<TextView>(R.id.lable_txt)
        var aCancelTXT = aDialog.findViewById<TextView>(R.id.cancel_TXT)
        aNoRecordTXT = aDialog.findViewById<TextView>(R.id.no_list_data_found)
        var aSearchEDT: EditText = aDialog.findViewById<EditText>(R.id.item_search_EDT)
        // Filters on every change. The adapter's list is replaced by the matches, while
        // aListFilerList keeps every entry, so a shorter query can widen the results again.
        aSearchEDT!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                filter(s.toString(), aListFilerList, aNoRecordTXT, aItemRC, aFiledName)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        aLableTXT.setText(mContext!!.getString(R.string.lookup_title) + " " + aFiledName);
        // An empty list shows "No <field> found"; for "File Type" that reads "No file type found".
        if (aListFilerList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            aNoRecordTXT.visibility = View.GONE
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            aNoRecordTXT.text = "No " + aFiledName!!.lowercase(Locale.getDefault()) + " found"
        }
        aItemRC.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mSingleSelectionAdapter =
            TKSingleSelectionAdapter(
                mContext as FragmentActivity,
                aListFilerList
            )
        aItemRC.adapter = mSingleSelectionAdapter
        aDialog.show()
        /**
         * Handles the OK button click within the dialog.
         *
         * When OK is clicked, the value selected in the single-select adapter (or the
         * previous filter when nothing is selected) becomes the IM wall filter and the
         * IM wall data is reloaded. The dialog is then dismissed.
         */
        aOkTXT.setOnClickListener(object : View.OnClickListener {
            // Reload order: clear the list so its size argument is 0, count the rows, query, bind
            // a new adapter, then reset the offset, recompute the page count and replace the
            // scroll listener. The count uses aDataLoadType, so the current category is kept while
            // the filter changes.
            override fun onClick(v: View?) {
                mHelper.hideKeyboard(mContext!!)
                var aSelectedVaue: String? = ""
                val aAarlyfSelectedVaue: String = mSingleSelectionAdapter!!.getDataID();
                // An empty ID from the adapter means nothing was picked, so the previous filter
                // stays.
                if (aAarlyfSelectedVaue == "") {
                    aSelectedVaue=filterSelectedItem
                } else {
                    aSelectedVaue = aAarlyfSelectedVaue
                }
                aRelativeLAYTag.setTag(aSelectedVaue)
                var helper = TKHelper()
                helper.hideKeyboard(mContext!!)
                aIMWallData.clear();
                filterSelectedItem  = aSelectedVaue
                aSimpleListTotalCount = mDBHelper.getCurrentIMWallDbValueCount(
                    mRecordID, aDataLoadType
                );
                aIMWallData = mDBHelper.getIMWallDocumentData(
                    "IMWall",
                    mModule?.moduleID.toString(),
                    mRecordID,
                    aDataLoadType,
                    aIMWallData.size.toString(),
                    getOffSet().toString(),
                    aIMWallPageSize,
                    filterSelectedItem
                );
                callAdapter()
                iJustWantToScroll()
                setOffset(0)
                getTotalPageCount()
                setupDataLoading()
                checkIMWallIsEmpty()

                aDialog.dismiss()
            }
        })
        aCancelTXT.setOnClickListener(View.OnClickListener {
            var helper = TKHelper()
            helper.hideKeyboard(mContext!!)
            aDialog.dismiss()
        })
    }

    /**
     * Case-insensitive substring match on palletName; an empty query matches every item. With no
     * match the list is hidden and the message quotes the query, for example "No file type found
     * for \"xyz\"". customSingleDialog passes only items with non-empty names, so palletName is
     * never null here.
     */
    private fun filter(
        aSearchSTR: String,
        aItem: ArrayList<ListValue>,
        aNoRecordTXT: TextView,
        aItemRC: RecyclerView,
        aFiledName: String?
    ) {
        var filteredlist = ArrayList<ListValue>()
        for (item in aItem) {
            if (item.palletName!!.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))
                || item.palletName!!.lowercase(Locale.getDefault()).contains(aSearchSTR.lowercase(Locale.getDefault()))
            ) {
                filteredlist.add(item)
            }
        }
        if (filteredlist.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mSingleSelectionAdapter!!.filterList(filteredlist)
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text = "No " + aFiledName!!.lowercase(Locale.getDefault()) + " found for " + "\"" + aSearchSTR + "\""
            aItemRC.visibility = View.GONE
        }
    }

    /**
     * Sets up scroll/pagination listener for lazy loading IM Wall data.
     * Handles loading additional data when user scrolls to the bottom.
     */
    private fun setupDataLoading() {
        // Removes the previous listener first, so only one paging listener stays attached across
        // reloads.
        if (::myEndlessScrollListener.isInitialized) mRecyclerView!!.removeOnScrollListener(myEndlessScrollListener)
        myEndlessScrollListener = object : EndlessRecyclerViewScrollListenerReverse(
            (mLayoutManager)!!,
            EndlessRecyclerViewScrollListenerReverse.LoadOnScrollDirection.BOTTOM
        ) {
            // Loads while aTotalPage is at least the offset. With 45 rows, aTotalPage is 2: calls
            // at offsets 0, 1 and 2 each load a page, leaving the offset at 1, 2 and then 3. At
            // offset 3 the spinner is hidden and nothing more loads. With a total of 0, nothing
            // happens.
            override fun onLoadMore(
                page: Int,
                totalItemsCount: Int, view: RecyclerView
            ) {
                try {
                    if (aSimpleListTotalCount > 0) {
                        if (aTotalPage >= getOffSet()) {
                            mView.findViewById<ProgressBar>(R.id.lazy_load_PB).visibility = View.VISIBLE
                            // notifyDataSetChanged is posted to the RecyclerView's queue because
                            // the adapter must not be changed while a scroll callback is running.
                            mRecyclerView!!.post { mAdapter.notifyDataSetChanged() }
                            loadNextDataFromApi()
                        } else { // Remove the Loading Footer View after data is loaded
                            mView.findViewById<ProgressBar>(R.id.lazy_load_PB).visibility = View.GONE
                            mRecyclerView!!.post { mAdapter.notifyDataSetChanged() }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        mRecyclerView!!.addOnScrollListener(myEndlessScrollListener)
    }

    /**
     * Loads next set of data from IM Wall and updates UI.
     */
    private fun loadNextDataFromApi() {
        // Reads the next page from the local database, but only while the list holds no more than
        // the total count. The offset is raised before the query, and the list's current size is
        // passed in too. New rows are appended to the same list object, and the adapter is
        // refreshed on the UI queue, where the spinner is also hidden.
        if (aIMWallData.size <= aSimpleListTotalCount) {
            setOffset(getOffSet() + NO_OF_PAGE_LOAD_OFFSET)
            var aNewItems = mDBHelper.getIMWallData(
                "IMWall",
                mModule?.moduleID.toString(),
                mRecordID,
                aDataLoadType,
                aIMWallData.size.toString(),
                getOffSet().toString(),
                aIMWallPageSize,
                filterSelectedItem
            );
            aIMWallData.addAll(aNewItems)
            mRecyclerView!!.post {
                mAdapter?.updateAdapter(aIMWallData)
                mView.findViewById<ProgressBar>(R.id.lazy_load_PB).visibility = View.GONE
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
     * Calculates total number of pages for pagination.
     */
    fun getTotalPageCount() {
        // Integer division by 20: 45 rows give 2, 19 rows give 0, and a count of 0 or less gives
        // 0.
        aTotalPage = 0
        aTotalPage = if (aSimpleListTotalCount > 0) {
            aSimpleListTotalCount / "20".toInt()
        } else {
            0
        }
    }

    /**
     * context menu option for category on custom popupwindow
     */
    private fun showCategoryMenu(aToolbar: Toolbar) {
        // Builds the three categories for the popup. On API 24 and up the popup is placed just
        // below the toolbar, at its right edge minus 150 dp; on older versions showAsDropDown
        // anchors it to the toolbar.
        var aDataT: ArrayList<ContextMenu> = ArrayList()
        val aMenu1 = ContextMenu()
        aMenu1.setDisplayName("User comments")
        aMenu1.setDiaplayType("1")
        aDataT.add(aMenu1)

        val aMenu2 = ContextMenu()
        aMenu2.setDisplayName("System audits")
        aMenu2.setDiaplayType("1")
        aDataT.add(aMenu2)

        val aMenu3 = ContextMenu()
        aMenu3.setDisplayName("All comments")
        aMenu3.setDiaplayType("1")
        aDataT.add(aMenu3)

        val aDatePopupWindow = CategoryDropdownMenu(activity as Context?, aDataT)
        aDatePopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        aDatePopupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        aDatePopupWindow.setOutsideTouchable(true)
        aDatePopupWindow.setFocusable(true)
        aDatePopupWindow.elevation = 5.0f
        aDatePopupWindow.setClippingEnabled(true)
        aDatePopupWindow.setBackgroundDrawable(null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            aToolbar.getLocationInWindow(location)
            aDatePopupWindow.showAtLocation(
                activity!!.window.decorView,
                Gravity.NO_GRAVITY,
                location[0] + aToolbar.width - TKHelper.pxFromDp(activity!!, 150),
                location[1] + aToolbar.height
            )
        } else {
            aDatePopupWindow.showAsDropDown(aToolbar)
        }
        aDatePopupWindow.setOverlapAnchor(true)
        aDatePopupWindow.update()

        // The category label of the wall's header ("All comments", "User comments", "System audit").
        val rgCategory = mView.findViewById<TextView>(R.id.rgCategory)
        // Picking a category relabels the header and derives aDataLoadType from the label; All
        // comments asks for both types joined by a comma. The wall then reloads from offset 0
        // through getIMWallDocumentData. The total counted here is the COSTER_TYPE_IM_WALL count,
        // whichever category was picked.
        aDatePopupWindow.setCategorySelectedListener { aPosition, aMenu ->
            aIMWallData.clear()
            // A new list, so the query receives size 0; callAdapter then binds the adapter to the
            // reloaded list.
            aIMWallData = ArrayList();
            rgCategory.setText(aMenu.displayName)
            aDataLoadType = if (rgCategory.text.toString().equals(ConstantVal.USER_COMMENT, true)) {
                ConstantVal.USER_COMMENT_ONLY
            } else if (rgCategory.text.toString().equals(ConstantVal.SYSTEM_AUDIT, true)) {
                ConstantVal.SYSTEM_AUDIT_ONLY
            } else {
                ConstantVal.USER_COMMENT_ONLY + "," + ConstantVal.SYSTEM_AUDIT_ONLY
            }
            setOffset(0)
            aSimpleListTotalCount = mDBHelper.getCurrentIMWallDbValueCount(
                mRecordID, ConstantVal.COSTER_TYPE_IM_WALL
            );
            aIMWallData = mDBHelper.getIMWallDocumentData(
                "IMWall",
                mModule?.moduleID.toString(),
                mRecordID,
                aDataLoadType,
                aIMWallData.size.toString(),
                getOffSet().toString(),
                aIMWallPageSize,
                filterSelectedItem
            );
            callAdapter()
            iJustWantToScroll()
            setOffset(0)
            getTotalPageCount()
            setupDataLoading()
            checkIMWallIsEmpty()
            aDatePopupWindow.dismiss()
        }
    }

    // Fragment that shows the IM wall: category filtering, loading the chat list from the
    // server or the local database, updating the adapter, and the attachment picker.
    //IM WALL DROP DOWN

    private fun showCategoryMenu() {
        // A second variant, anchored to im_all_comments_LAY. Its menu names map to the load types
        // User_commentsType, All_commentsType and System_auditsType, and it reloads through
        // getIMWallData.
        val anchorView: View = mView.findViewById(R.id.im_all_comments_LAY)
        val dropdownMenu = CategoryDropdownMenu(requireContext(), anchorView)
        dropdownMenu.setOnItemClickListener { _: Int, menu: ContextMenu ->
            dropdownMenu.dismiss()
            aIMWallData.clear()
            when (menu.displayName) {
                "User comments" -> {
                    aDataLoadType = "User_commentsType"
                    aSimpleListTotalCount =
                        mDBHelper.getCurrentIMWallDbValueCount(mRecordID, aDataLoadType)
                    // getOffSet() is read here, before setOffset(0) further down, so this first query
                    // uses whatever offset was current before the reset.
                    aIMWallData = mDBHelper.getIMWallData(
                        "IMWall", mModule?.moduleID.toString(), mRecordID,
                        aDataLoadType, aIMWallData.size.toString(), getOffSet().toString(),
                        aIMWallPageSize, filterSelectedItem
                    )
                    callAdapter()
                    iJustWantToScroll()
                    setOffset(0)
                    getTotalPageCount()
                    setupDataLoading()
                    checkIMWallIsEmpty()
                }

                "All comments" -> {
                    aDataLoadType = "All_commentsType"
                    aSimpleListTotalCount =
                        mDBHelper.getCurrentIMWallDbValueCount(mRecordID, aDataLoadType)
                    // With a file-type filter other than All, the total is forced to 0. That turns
                    // lazy loading off, because onLoadMore only loads when the total is above 0.
                    if (filterSelectedItem!="All"){
                        aSimpleListTotalCount = 0
                    }
                    aIMWallData = mDBHelper.getIMWallData(
                        "IMWall", mModule?.moduleID.toString(), mRecordID,
                        aDataLoadType,  aIMWallData.size.toString(), getOffSet().toString(),
                        aIMWallPageSize, filterSelectedItem
                    )
                    callAdapter()
                    iJustWantToScroll()
                    setOffset(0)
                    getTotalPageCount()
                    setupDataLoading()
                    checkIMWallIsEmpty()
                }
                "System audits" -> {
                    aDataLoadType = "System_auditsType"
                    aSimpleListTotalCount =
                        mDBHelper.getCurrentIMWallDbValueCount(mRecordID, aDataLoadType)
                    aIMWallData = mDBHelper.getIMWallData(
                        "IMWall", mModule?.moduleID.toString(), mRecordID,
                        aDataLoadType, aIMWallData.size.toString(), getOffSet().toString(),
                        aIMWallPageSize, filterSelectedItem
                    )
                    callAdapter()
                    iJustWantToScroll()
                    setOffset(0)
                    getTotalPageCount()
                    setupDataLoading()
                    checkIMWallIsEmpty()
                }

            }
        }
        dropdownMenu.showMenu()
    }

    /**
     * Sets up a reversed, end-stacked list, so index 0, the newest message, is at the bottom and
     * the view opens there. Nothing loads unless the module allows the IM wall (allowIMWall "1").
     * Online, the server call refreshes the local table and its callback reads the list from that
     * table. Offline, the first page comes straight from the table: System audits for an audit
     * notification, User comments otherwise.
     */
    fun loadIMChatList() {
        this.mRecyclerView?.setHasFixedSize(true)
        mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager?.stackFromEnd = true
        mLayoutManager!!.reverseLayout = true
        this.mRecyclerView?.layoutManager = mLayoutManager

        if (mModule?.allowIMWall == "1") {
            // The setting is queried twice: once to test for an empty value and once to read it.
            aIMWallPageSize = if (mDBHelper.getIMWallPageSize("MobileForm")
                    .isNotEmpty()
            ) {
                mDBHelper.getIMWallPageSize("MobileForm")
            } else {
                "0"
            }
            if (NetworkManager().isInternetOn(mContext!!)) {
                callIMWallData()
            } else {
                aIMWallData = if (mNotificationAudit) {
                    aDataLoadType = "System_auditsType"
                    aSimpleListTotalCount =
                        mDBHelper.getCurrentIMWallDbValueCount(mRecordID, aDataLoadType)
                    mDBHelper.getIMWallData(
                        "IMWall", mModule?.moduleID.toString(), mRecordID,
                        aDataLoadType, aIMWallData.size.toString(), getOffSet().toString(),
                        aIMWallPageSize, filterSelectedItem
                    )
                } else {
                    aDataLoadType = "User_commentsType"
                    aSimpleListTotalCount =
                        mDBHelper.getCurrentIMWallDbValueCount(mRecordID, aDataLoadType)
                    mDBHelper.getIMWallData(
                        "IMWall", mModule?.moduleID.toString(), mRecordID,
                        aDataLoadType, aIMWallData.size.toString(), getOffSet().toString(),
                        aIMWallPageSize, filterSelectedItem
                    )
                }
                checkIMWallIsEmpty()
                callAdapter()
                iJustWantToScroll()
                getTotalPageCount()
                setupDataLoading()
            }
        }
    }

    /**
     * Asks the server for this record's wall, sending the user, module, record, the GMT_date_time
     * sync date from preferences and SyncType O. A 200 response writes every returned row into the
     * local table and then reads the first page back, so the list shown always comes from the
     * database. Any other response only closes the progress dialog and leaves the list as it was;
     * a network failure also shows a server-not-reachable alert.
     */
    private fun callIMWallData() {
        mProgressDialog.setMessage("Loading...")
        mProgressDialog.show()
        // The dialog cannot be dismissed by the user; it is closed once a response or a failure
        // arrives.
        mProgressDialog.setCancelable(false)
        val currentUser = TKHelper().getCurrentUser()
        val jsonObject = JsonObject()
        jsonObject.addProperty("UserID", currentUser)
        jsonObject.addProperty("ModuleID", mModule!!.moduleID)
        jsonObject.addProperty("RecordID", mRecordID)
        jsonObject.addProperty("SyncDate", TKPrefs.getString("GMT_date_time", ""))
        jsonObject.addProperty("SyncType", "O")
        Log.e("IMWallDataWeb: ", jsonObject.toString())
        val service: TKWebserviceInterface = TKApiClient.getService()
        service.getIMWallData(
            jsonObject,
            TKHelper.addAuthHeader(mContext!!)
        ).enqueue(object : Callback<TKIMWallListData> {
            override fun onResponse(
                call: Call<TKIMWallListData>,
                response: Response<TKIMWallListData>
            ) {
                if (response.body() != null && response.body()?.statusCode == 200) {
                    // A 200 body must carry data, because data!! throws when it is null.
                    for (i in 0 until response.body()?.data!!.size) {
                        mTKInsertHelper!!.insertToIMWall(response.body()?.data!![i])
                    }
                    aIMWallData = if (mNotificationAudit) {
                        aDataLoadType = "System_auditsType"
                        aSimpleListTotalCount =
                            mDBHelper.getCurrentIMWallDbValueCount(mRecordID, aDataLoadType)
                        mDBHelper.getIMWallData(
                            "IMWall", mModule?.moduleID.toString(), mRecordID,
                            aDataLoadType, aIMWallData.size.toString(),
                            getOffSet().toString(), aIMWallPageSize, filterSelectedItem
                        )

                    } else {
                        aDataLoadType = "User_commentsType"
                        aSimpleListTotalCount =
                            mDBHelper.getCurrentIMWallDbValueCount(mRecordID, aDataLoadType)
                        mDBHelper.getIMWallData(
                            "IMWall", mModule?.moduleID.toString(), mRecordID,
                            aDataLoadType, aIMWallData.size.toString(),
                            getOffSet().toString(), aIMWallPageSize, filterSelectedItem
                        )
                    }
                    checkIMWallIsEmpty()
                    getTotalPageCount()
                    callAdapter()
                    setupDataLoading()
                    iJustWantToScroll()
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                } else if (mProgressDialog.isShowing) {
                    mProgressDialog.dismiss()
                }
            }

            override fun onFailure(call: Call<TKIMWallListData>, t: Throwable) {
                Log.e("Error", t.toString())
                TKHelper().showAlert(
                    mContext!!, mView.findViewById<RelativeLayout>(R.id.imwall_LAY)!!,
                    "Server not reachable. Please try again later", CommonValues.ALERT_FAILURE
                )
                if (mProgressDialog.isShowing) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Creates a new ChatAdapter over the current aIMWallData object and attaches it. Code that
     * replaces the list object must call this again; code that changes the same list can use
     * updateAdapter or the notify calls instead.
     */
    private fun callAdapter() {
        mAdapter = ChatAdapter(activity as AppCompatActivity, aIMWallData)
        mAdapter.setOnItemClickListener(this)
        mRecyclerView?.adapter = mAdapter
    }

    /**
     * Opens the attachment sheet only when TKHelper.requestPermission reports access, and clears
     * the previous picks first. The photo, video and file options are made visible here. Each
     * option dismisses the sheet after starting its picker.
     */
    private fun selectAttachment() {
        try {
            if (TKHelper().requestPermission(activity)) {
                photoPaths.clear()
                docPaths.clear()
                val mBottomSheetView = layoutInflater.inflate(R.layout.bottom_sheet_options, null)
                val bottomSheetDialog = BottomSheetDialog(mContext!!)
                val mTxtPhotoCapture = mBottomSheetView.findViewById<TextView>(R.id.txt_photo_capture)
                val mTxtVideoCapture = mBottomSheetView.findViewById<TextView>(R.id.txt_video_capture)
                val mTxtOnPick = mBottomSheetView.findViewById<TextView>(R.id.txt_on_pick)
                val mTxtOnPickFile = mBottomSheetView.findViewById<TextView>(R.id.txt_on_pick_file)
                mTxtPhotoCapture.visibility = View.VISIBLE
                mTxtVideoCapture.visibility = View.VISIBLE
                mTxtOnPickFile.visibility = View.VISIBLE
                mTxtPhotoCapture.setOnClickListener {
                    onCaptureImageSelected(this, bottomSheetDialog, it)

                    bottomSheetDialog.dismiss()
                }
                mTxtVideoCapture.setOnClickListener {
                    onVideoCaptureSelected(this, bottomSheetDialog, it)
                    bottomSheetDialog.dismiss()
                }
                mTxtOnPick.setOnClickListener {
                    onMediaPickSelected(this, bottomSheetDialog, it)
                    bottomSheetDialog.dismiss()
                }
                mTxtOnPickFile.setOnClickListener {
                    onFilePickSelected(this, bottomSheetDialog, it)
                    bottomSheetDialog.dismiss()
                }

                bottomSheetDialog.setContentView(mBottomSheetView)
                bottomSheetDialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates IMG_ plus a millisecond timestamp and .jpg in the external directory, and passes a
     * FileProvider URI for it to the camera as the output. Request code 257 brings the result back
     * to onActivityResult, which reads the path from mediaFile.
     */
    private fun onCaptureImageSelected(aTKIMWallFragment : TKIMWallFragment, aBottomSheetDialog : BottomSheetDialog, aView: View) {
        aTKIMWallFragment.mediaFile = File(TKHelper().getExternalPathDirectory(aTKIMWallFragment.mContext!!)+"/IMG_"+ TKHelper().getCurrentDateTimeWithMilliSec() + ".jpg")

        aTKIMWallFragment.videoUri =  FileProvider.getUriForFile(aTKIMWallFragment.activity!!, "com.pelronix.tkenterprise.provider", aTKIMWallFragment.mediaFile)
        var iCaptureImg = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        iCaptureImg.putExtra(MediaStore.EXTRA_OUTPUT, aTKIMWallFragment.videoUri)
        iCaptureImg.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        aTKIMWallFragment.startActivityForResult(iCaptureImg, 257)

        aBottomSheetDialog.dismiss()
    }

    /**
     * Works like photo capture, with VID_ plus a timestamp and .mp4, and request code 513.
     * EXTRA_VIDEO_QUALITY 1 requests high quality.
     */
    private fun onVideoCaptureSelected(aTKIMWallFragment : TKIMWallFragment, aBottomSheetDialog : BottomSheetDialog, aView: View) {
        aTKIMWallFragment.mediaFile = File(TKHelper().getExternalPathDirectory(aTKIMWallFragment.mContext!!)+"/VID_"+ TKHelper().getCurrentDateTimeWithMilliSec() + ".mp4")

        aTKIMWallFragment.videoUri =  FileProvider.getUriForFile(aTKIMWallFragment.activity!!, "com.pelronix.tkenterprise.provider", aTKIMWallFragment.mediaFile)
        var iCaptureVid = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        iCaptureVid.putExtra(MediaStore.EXTRA_OUTPUT, aTKIMWallFragment.videoUri)
        iCaptureVid.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1)
        iCaptureVid.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        aTKIMWallFragment.startActivityForResult(iCaptureVid,
            513
        )

        aBottomSheetDialog.dismiss()
    }

    /**
     * Opens the Matisse picker for all media types, with single-type selection and preview. The
     * maximum count comes from the IMWallMaxFileUploadCountForMobile setting. Results come back
     * under REQUEST_CODE_CHOOSE.
     */
    private fun onMediaPickSelected(aTKIMWallFragment : TKIMWallFragment, aBottomSheetDialog : BottomSheetDialog, aView: View) {

        var permissions = ".jpg,.png,.gif,.jpeg,.mp4".replace(".","")

        var aParts = ArrayList<String>()
        if (".jpg,.png,.gif,.jpeg,.mp4".contains(",")) {
            aParts = permissions.split(",") as ArrayList<String>
        }

        // The setting must hold a whole number, because toInt throws NumberFormatException for an
        // empty or non-numeric value.
        var maxFileUploadCount = aTKIMWallFragment.mDBHelper.getSettingsValue("Settings", "IMWallMaxFileUploadCountForMobile")

        Matisse.from(aTKIMWallFragment)
            .choose(MimeType.ofAll(), false)
            .countable(true)
            .setScreenType(2)
            .capture(false)
            .captureStrategy(CaptureStrategy(true,
                "com.pelronix.tkenterprise.provider", "test"))
            .maxSelectable(maxFileUploadCount.toInt())
            .gridExpectedSize(aTKIMWallFragment.resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .setOnSelectedListener(OnSelectedListener { uriList, pathList ->
                Log.e("onSelected", "onSelected: pathList=" + pathList)
            })
            .showSingleMediaType(true)
            .originalEnable(false)
            .showPreview(true)

            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .setOnCheckedListener(OnCheckedListener { isChecked ->
                Log.e("isChecked", "onCheck: isChecked=$isChecked")
            })
            .forResult(aTKIMWallFragment.REQUEST_CODE_CHOOSE)

        aBottomSheetDialog.dismiss()

    }

    private fun onFilePickSelected(aTKIMWallFragment : TKIMWallFragment, aBottomSheetDialog : BottomSheetDialog, aView: View) {

        var permissions = ".docx,.doc,.ppt,.pdf,xls,.xlsx,.xlr,.pptx,.pps,.rtf,.txt,.csv,.msg,.tif,.tiff,.bmp,.mp3"
        var supportedDocTypes = permissions!!.replace(".", "")

        var aParts = ArrayList<String>()
        var allowedExt = arrayOfNulls<String>(if (permissions.contains(",")) supportedDocTypes.split(",").size else aParts.size)

        val imagePickerIntent = Intent(Intent.ACTION_GET_CONTENT)
        imagePickerIntent.addCategory(Intent.CATEGORY_OPENABLE)
        imagePickerIntent.type = "*/*"
        aTKIMWallFragment.startActivityForResult(
            Intent.createChooser(imagePickerIntent, "Choose a file"),
            1024
        )

        aBottomSheetDialog.dismiss()

    }

    /**
     * Routes results by request code: REQUEST_CODE_CHOOSE for the media picker, 1024 for a file
     * pick and for the popup's edit icon, 513 for video capture and 257 for photo capture.
     * Cancelled results are ignored, and any exception is printed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        try {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                if (resultCode == RESULT_OK && data != null) {
                    // Matisse returns file paths; the cast assumes they come as an ArrayList.
                    val list = Matisse.obtainPathResult(data) as ArrayList<String>
                    photoPaths = ArrayList()
                    photoPaths.addAll(list)

                    var imageOrVideoPath: String = getMediaFilePath(photoPaths)

                    var mediaFileType: String = TKHelper().getFileType(imageOrVideoPath)
                    if (mediaFileType.equals("image")) {
                    }

                    //check for directory
                    val photoDirectory = File(
                        TKHelper().getExternalPathDirectory(mContext!!),
                        mModule!!.getInternalName()!!
                    )
                    // Creates the module folder before anything is copied into it.
                    if (!photoDirectory.exists()) {
                        photoDirectory.mkdirs()
                    }

                    // A single pick opens the attachment popup. Several picks go to
                    // TKMultiImageViewPager, with the list, the module, the record and the
                    // pass_ImWall flag.
                    if (photoPaths.isNotEmpty() && photoPaths.size == 1) {
                        popupAttachment("", imageOrVideoPath, "ImageVideoPick")
                    } else {
                        var aDataBundle: Bundle = Bundle()
                        aDataBundle.putSerializable(
                            "MultiImageList",
                            photoPaths
                        )
                        aDataBundle.putBoolean(
                            "ViewPagerShow",
                            false
                        )
                        aDataBundle.putSerializable("Module_ID", mModule)
                        aDataBundle.putString("RecordID", mRecordID)
                        aDataBundle.putString("AssociatedMobileFormID", "")
                        aDataBundle.putSerializable("pass_Module", mPassModule)
                        aDataBundle.putBoolean("pass_ImWall",true);

                        mFragmentManager!!.updateContent(
                            TKMultiImageViewPager(),
                            "TKMultiImageViewPager",
                            aDataBundle
                        )
                    }
                }
            } else if (requestCode == 1024) {
                if (resultCode == RESULT_OK) {
                    // Get the url of the file selected
                    if (data != null) {
                        docPaths = ArrayList()
                        var filesList: ArrayList<String> = ArrayList()

                        val fileURI: Uri? = data.data
                        if (fileURI != null) {
                            var theURL: String = "URI: $fileURI"
                            println(theURL)
                            // copyFromSource copies the picked content URI to a file and returns
                            // its path, because the popup and the upload work with file paths.
                            val filePath = mTKHelper.copyFromSource(mContext, fileURI)
                            theURL = "FILE: $filePath"
                            println(theURL)
                            filesList.add(filePath)

                            docPaths.addAll(filesList)
                            val documentPath: String = getMediaFilePath(docPaths)

                            popupAttachment("", documentPath, "FilePick")

                        }

                    }
                }
            } else if (requestCode == 513){
                if (resultCode == RESULT_OK) {
                    photoPaths = ArrayList()
                    var filesList: ArrayList<String> = ArrayList()
                    // mediaFile was set when the camera was started. If the fragment was recreated
                    // in between, it is uninitialized and the catch below handles the exception.
                    filesList.add(mediaFile.path)
                    photoPaths.addAll(filesList)
                    val videoPath: String = getMediaFilePath(photoPaths)

                    popupAttachment("", videoPath, "TakeVideo")
                }
            }  else if (requestCode == 257){
                if (resultCode == RESULT_OK) {
                    photoPaths = ArrayList()
                    var filesList: ArrayList<String> = ArrayList()
                    filesList.add(mediaFile.path)
                    photoPaths.addAll(filesList)
                    Log.e("PHOTO_PATHS", Gson().toJson(photoPaths))
                    var imageOrVideoPath: String = getMediaFilePath(photoPaths)

                    popupAttachment("", imageOrVideoPath, "TakeImage")
                }
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the upload popup for one file. The path is stored in mUpdatedIMWallImagePath; images
     * and mp4 files get a preview, other files get an icon and their path, and the share icon
     * sends the file. The extension is read once, when the popup opens, and drives both the
     * preview and the upload route.
     */
    fun popupAttachment(msg: String, aFilePathURL: String, aPickerType: String) {

        mUpdatedIMWallImagePath=aFilePathURL

        val alertDialogBuilder = AlertDialog.Builder(mContext!!, R.style.AppAlertDialogTheme)
        val inflater = layoutInflater
        val alertLayout = inflater.inflate(R.layout.popup_upload, null)
        alertDialogBuilder.setView(alertLayout)

        val txtTitle = alertLayout.findViewById<TextView>(R.id.txtTitle)
        val imgViewClose = alertLayout.findViewById<ImageView>(R.id.imgView_Close)
        val imgViewShare = alertLayout.findViewById<ImageView>(R.id.imgView_Share)

        val imgViewPreview = alertLayout.findViewById(R.id.imgView_Preview) as ImageView
        val imgPlay = alertLayout.findViewById<ImageView>(R.id.video_play_icon)
        val layoutDocument = alertLayout.findViewById<LinearLayout>(R.id.layout_Document)
        val imgViewAttach = alertLayout.findViewById<ImageView>(R.id.imgView_Attach)
        val txtMessage = alertLayout.findViewById<TextView>(R.id.txt_Message)
        val txtLabel = alertLayout.findViewById<TextView>(R.id.label_AddComment)
        val textComment = alertLayout.findViewById<TextInputEditText>(R.id.txt_Comment)
        val imwallEdit=alertLayout.findViewById<ImageView>(R.id.imwall_img_edit)

        // Outline colours come from the saved global settings; parseColor throws if a stored
        // colour string is not a valid colour.
        val sO = TKPrefs.getObject("globalsettings", Globalsetting::class.java)
        val globalSettings = sO as Globalsetting
        val shape: GradientDrawable = textComment.background as GradientDrawable
        shape.setStroke(2, Color.parseColor(globalSettings.appFieldOutlineBorderColor))
        TKHelper().setImageLableFontandColor(txtLabel, mContext!!)
        TKHelper().setEditTextValueFontandColor(textComment, mContext!!)
        TKHelper().setlableValueFontandColor(txtMessage, mContext!!)
        TKHelper().setImwallFieldFontandSizeandColor(txtMessage, mContext!!)

        val fileExt = TKHelper().getFileExt(mUpdatedIMWallImagePath)

        textComment.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                val shape: GradientDrawable = textComment.background as GradientDrawable
                shape.setStroke(2, Color.parseColor(globalSettings.appFieldOutlineBorderFocusColor))
                txtLabel.setTextColor(Color.parseColor(globalSettings.appFieldOutlineBorderFocusColor))
            } else {
                val shape: GradientDrawable = textComment.background as GradientDrawable
                shape.setStroke(2, Color.parseColor(globalSettings.appFieldOutlineBorderColor))
                txtLabel.setTextColor(Color.parseColor(globalSettings.appFieldOutlineBorderColor))
            }
        }
        // These extension checks are case-sensitive. A file ending in .JPG skips the image preview
        // and is shown with the icon the lowercased when below picks for .jpg.
        if (TKHelper().getFileExt(mUpdatedIMWallImagePath).equals("jpg") ||
            TKHelper().getFileExt(mUpdatedIMWallImagePath).equals("jpeg") ||
            TKHelper().getFileExt(mUpdatedIMWallImagePath).equals("png") ||
            TKHelper().getFileExt(mUpdatedIMWallImagePath).equals("gif") ||
            TKHelper().getFileExt(mUpdatedIMWallImagePath).equals("bmp")
        ) {

            imgViewPreview.visibility = View.VISIBLE
            layoutDocument.visibility = View.GONE
            imgPlay.visibility = View.GONE

            // Glide loads the local file straight into the preview. For an mp4, the play icon is
            // shown over the preview.
            Glide.with(mContext!!)
                .load(Uri.fromFile(File(mUpdatedIMWallImagePath)))
                .into(imgViewPreview)
        } else if (TKHelper().getFileExt(mUpdatedIMWallImagePath).equals("mp4")) {
            imgViewPreview.visibility = View.VISIBLE
            imgPlay.visibility = View.VISIBLE
            layoutDocument.visibility = View.GONE

            Glide.with(mContext!!)
                .load(Uri.fromFile(File(mUpdatedIMWallImagePath)))
                .into(imgViewPreview)
        } else {
            imgPlay.visibility = View.GONE
            imgViewPreview.visibility = View.GONE
            layoutDocument.visibility = View.VISIBLE

            val ext = "." + TKHelper().getFileExt(mUpdatedIMWallImagePath)
            when (ext.lowercase()) {
                ".pdf" -> {
                    imgViewAttach.setImageResource(R.drawable.ic_doc_pdf)
                }
                ".doc", ".docx", ".dot", ".dotx" -> {
                    imgViewAttach.setImageDrawable(
                        mContext!!
                            .getDrawable(R.drawable.ic_doc_wrd)
                    )
                }
                ".xls", ".xlsx", ".csv" -> {
                    imgViewAttach.setImageResource(R.drawable.ic_doc_xls)
                }
                ".ppt", ".pptx", ".pps" -> {
                    imgViewAttach.setImageResource(R.drawable.ic_doc_ppt)
                }
                ".txt" -> {
                    imgViewAttach.setImageResource(R.drawable.ic_doc_txt)
                }
                ".rtf" -> {
                    imgViewAttach.setImageResource(R.drawable.ic_doc_rtf)
                }
                ".png", ".jpg", ".jpeg", ".gif", ".tif", ".tiff" -> {
                    imgViewAttach.setImageResource(R.drawable.ic_doc_img)
                }
                ".mp3" -> {
                    imgViewAttach.setImageResource(R.drawable.ic_doc_aud)
                }
                ".mp4", ".mov" -> {
                    imgViewAttach.setImageResource(R.drawable.ic_doc_vid)
                }
                ".msg" -> {
                    imgViewAttach.setImageResource(R.drawable.ic_doc_unk)
                }
                else -> {
                    imgViewAttach.setImageResource(R.drawable.ic_doc_unk)
                }
            }

            txtMessage.text = mUpdatedIMWallImagePath
        }

        // The edit icon starts ACTION_OPEN_DOCUMENT for any type. Its result lands in the 1024
        // branch of onActivityResult, which opens a new popup for the picked file.
        imwallEdit.setOnClickListener {
            try {
                val actionPickDocumentIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                actionPickDocumentIntent.type = mimeType
                actionPickDocumentIntent.addCategory(Intent.CATEGORY_OPENABLE)

                startActivityForResult(actionPickDocumentIntent, REQUEST_UPLOAD_Profile)
            } catch (ex: Exception) {
                TKHelper().showSecondDialogNofication(
                    "You have no application to handle this type of action.",
                    activity
                )
            }

        }

        // Maps the extension to a MIME type, with application/octet-stream for unknown ones, and
        // opens the file with ACTION_VIEW and NO_HISTORY. Any exception from startActivity, such
        // as no app handling the type, shows the notification dialog instead.
        imgViewPreview.setOnClickListener(View.OnClickListener {
            val openIntent = Intent(Intent.ACTION_VIEW)
            var mimeType: String
            when (fileExt.lowercase()) {
                "png" -> {
                    mimeType = "image/png"
                }
                "jpg", "jpeg" -> {
                    mimeType = "image/jpeg"
                }
                "tiff" -> {
                    mimeType = "image/tiff"
                }
                "tif" -> {
                    mimeType = "image/tif"
                }
                "gif" -> {
                    mimeType = "image/gif"
                }
                "bmp" -> {
                    mimeType = "image/bmp"
                }
                "txt" -> {
                    mimeType = "text/plain"
                }
                "csv" -> {
                    mimeType = "text/csv"
                }
                "doc" -> {
                    mimeType = "application/msword"
                }
                "docx" -> {
                    mimeType = "application/vnd.openxmlformats-officedocument."+"wordprocessingml.document"
                }
                "xls" -> {
                    mimeType = "application/vnd.ms-excel"
                }
                "xlsx" -> {
                    mimeType = "application/vnd.openxmlformats-officedocument."+"spreadsheetml.sheet"
                }
                "dot" -> {
                    mimeType = "application/msword"
                }
                "dotx" -> {
                    mimeType = ("application/vnd.openxmlformats-officedocument."+"wordprocessingml.document")
                }
                "ppt" -> {
                    mimeType = "application/vnd.ms-powerpoint"
                }
                "pptx" -> {
                    mimeType = "application/vnd.openxmlformats-officedocument."+"presentationml.presentation"
                }
                "pps" -> {
                    mimeType = "application/vnd.ms-powerpoint"
                }
                "pdf" -> {
                    mimeType = "application/pdf"
                }
                "rtf" -> {
                    mimeType = "application/rtf"
                }
                "mp4" -> {
                    mimeType = "video/*"
                }
                "mov" -> {
                    mimeType = "video/*"
                }
                "mp3" -> {
                    mimeType = "audio/*"
                }
                "msg" -> {
                    mimeType = "application/octet-stream"
                }
                else -> {
                    mimeType = "application/octet-stream"
                }
            }
            if (fileExt == "mp3" || fileExt == "mp4" || fileExt == "mov") {
                try {
                    val path: Uri = Uri.fromFile(File(mUpdatedIMWallImagePath))
                    openIntent.setDataAndType(path, mimeType)
                    openIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    startActivity(openIntent)
                } catch (ex: java.lang.Exception) {
                    TKHelper().showSecondDialogNofication(
                        "You have no application to handle this type of action.",
                        activity
                    )
                }
            } else {
                try {
                    val path: Uri = Uri.fromFile(File(mUpdatedIMWallImagePath))
                    openIntent.setDataAndType(path, mimeType)
                    openIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    startActivity(openIntent)
                } catch (ex: java.lang.Exception) {
                    TKHelper().showSecondDialogNofication(
                        "You have no application to handle this type of action.",
                        activity
                    )
                }
            }
        })
        // Tapping the path text opens the file the same way as tapping the preview.
        txtMessage.setOnClickListener(View.OnClickListener {
            val openIntent = Intent(Intent.ACTION_VIEW)
            var mimeType: String
            when (fileExt.lowercase()) {
                "png" -> {
                    mimeType = "image/png"
                }
                "jpg", "jpeg" -> {
                    mimeType = "image/jpeg"
                }
                "tiff" -> {
                    mimeType = "image/tiff"
                }
                "tif" -> {
                    mimeType = "image/tif"
                }
                "gif" -> {
                    mimeType = "image/gif"
                }
                "bmp" -> {
                    mimeType = "image/bmp"
                }
                "txt" -> {
                    mimeType = "text/plain"
                }
                "csv" -> {
                    mimeType = "text/csv"
                }
                "doc" -> {
                    mimeType = "application/msword"
                }
                "docx" -> {
                    mimeType = "application/vnd.openxmlformats-officedocument."+"wordprocessingml.document"
                }
                "xls" -> {
                    mimeType = "application/vnd.ms-excel"
                }
                "xlsx" -> {
                    mimeType = "application/vnd.openxmlformats-officedocument."+"spreadsheetml.sheet"
                }
                "dot" -> {
                    mimeType = "application/msword"
                }
                "dotx" -> {
                    mimeType = "application/vnd.openxmlformats-officedocument."+"wordprocessingml.document"
                }
                "ppt" -> {
                    mimeType = "application/vnd.ms-powerpoint"
                }
                "pptx" -> {
                    mimeType = "application/vnd.openxmlformats-officedocument."+"presentationml.presentation"
                }
                "pps" -> {
                    mimeType = "application/vnd.ms-powerpoint"
                }
                "pdf" -> {
                    mimeType = "application/pdf"
                }
                "rtf" -> {
                    mimeType = "application/rtf"
                }
                "mp4" -> {
                    mimeType = "video/*"
                }
                "mov" -> {
                    mimeType = "video/*"
                }
                "mp3" -> {
                    mimeType = "audio/*"
                }
                "msg" -> {
                    mimeType = "application/octet-stream"
                }
                else -> {
                    mimeType = "application/octet-stream"
                }
            }
            if (fileExt == "mp3" || fileExt == "mp4" || fileExt == "mov") {
                try {
                    val path: Uri = Uri.fromFile(File(mUpdatedIMWallImagePath))
                    openIntent.setDataAndType(path, mimeType)
                    openIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    startActivity(openIntent)
                } catch (ex: java.lang.Exception) {
                    TKHelper().showSecondDialogNofication(
                        "You have no application to handle this type of action.",
                        activity
                    )
                }
            } else {
                try {
                    val path: Uri = Uri.fromFile(File(mUpdatedIMWallImagePath))
                    openIntent.setDataAndType(path, mimeType)
                    openIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    startActivity(openIntent)
                } catch (ex: java.lang.Exception) {
                    TKHelper().showSecondDialogNofication(
                        "You have no application to handle this type of action.",
                        activity
                    )
                }
            }
        })

        imgViewClose.setOnClickListener {
            dialogAttach!!.dismiss()
        }

        // A typed comment is sent with the file. For RECEIVE the comment is required: mRootItemID
        // is cleared and REQUEST_REPLY_CHAT_THREAD is passed along. Other picker types may send
        // without a comment. The extension picks the route: bmp, gif, png, jpg or jpeg go through
        // uploadImage, anything else through uploadDocs.
        imgViewShare.setOnClickListener {
            if (textComment.getText()!!.isNotEmpty()) {
                if (aPickerType == "RECEIVE") {
                    mRootItemID = null
                }
                if (fileExt.contains("bmp") || fileExt.contains("gif") || fileExt.contains("png") || fileExt.contains(
                        "jpg"
                    ) || fileExt.contains("jpeg")
                ) {
                    uploadImage(
                        mUpdatedIMWallImagePath,
                        mRootItemID,
                        if (aPickerType == "RECEIVE") REQUEST_REPLY_CHAT_THREAD else 0
                    )
                } else {
                    uploadDocs(
                        mUpdatedIMWallImagePath,
                        mRootItemID,
                        if (aPickerType == "RECEIVE") REQUEST_REPLY_CHAT_THREAD else 0
                    )
                }
            } else {
                if (aPickerType == "RECEIVE") {
                    TKHelper().showSecondDialogNofication(
                        "Please enter comments.",
                        activity
                    )
                } else {
                    mRootItemID = null
                    if (fileExt.contains("bmp") || fileExt.contains("gif") || fileExt.contains("png") || fileExt.contains(
                            "jpg"
                        ) || fileExt.contains("jpeg")
                    ) {
                        uploadImage(mUpdatedIMWallImagePath, mRootItemID, 0)
                    } else {
                        uploadDocs(mUpdatedIMWallImagePath, mRootItemID, 0)
                    }
                }
            }
        }

        // Created only after all views are wired, and kept in dialogAttach so the uploads can read
        // its comment and close it.
        dialogAttach = alertDialogBuilder.create()

        dialogAttach!!.show()
    }

    // The popup's edit icon picks a replacement file of any type; the result is handled as a
    // document pick (1024).
    private val REQUEST_UPLOAD_Profile = 1024
    private var mimeType = "*/*"

    // The message a reply in the attachment popup belongs to; null sends a new post.
    private var mRootItemID: String? = null
    /**
     * Request code passed to the upload helpers for RECEIVE sends; every other send passes 0.
     */
    private val REQUEST_REPLY_CHAT_THREAD = 1

    /** Uploads the popup's image with the popup's comment as a new IM wall message (action 304). */
    private fun uploadImage(aFilePath: String, aRootItemID: String?, aRequestCode: Int) {
        uploadAttachment(aFilePath, "image", "304")
    }

    /** Uploads the popup's video (305) or document (302) with the popup's comment. */
    private fun uploadDocs(aFilePath: String, aRootItemID: String?, aRequestCode: Int) {
        // getFileType decides the route: a video becomes action 305, anything else a 302 document.
        val aType = TKHelper().getFileType(aFilePath)
        if (aType == "video") uploadAttachment(aFilePath, "video", "305") else uploadAttachment(aFilePath, "document", "302")
    }

    /**
     * Reads the comment before dismissing the popup, copies the file into the module folder under
     * a new name and uploads the copy, so the path sent is the copy's, not the original's.
     */
    private fun uploadAttachment(aFilePath: String, aFileType: String, aActionType: String) {
        val aComments = dialogAttach?.findViewById<TextInputEditText>(R.id.txt_Comment)?.text?.toString() ?: ""
        val aFolder = File(mTKHelper.getExternalPathDirectory(mContext!!), mModule!!.getInternalName()!!)
        if (!aFolder.exists()) aFolder.mkdirs()
        imWallfileUploading(mContext!!, aFileType, aActionType, copyToFolder(this, aFolder), aComments, "SendMSG")
        dialogAttach?.dismiss()
    }

    /**
     * Opens the image editor on the popup's file. When editing is done, the edited path replaces
     * mUpdatedIMWallImagePath, the preview shows the new bitmap and the popup closes; cancelling
     * also closes the popup.
     */
    private fun popupAttachmentPreviewClick(fragment: TKIMWallFragment, imgViewPreview: ImageView, view: View) {
        val extras = Bundle()
        extras.putString("PhotoEditFromScreen", "IMWallScreen")
        extras.putString("myPathFrom", fragment.mUpdatedIMWallImagePath)
        extras.putSerializable("Fragment", fragment.mFragmentList as Serializable)

        TKEditImageOption().showOpenDialogWindow(mContext as AppCompatActivity,"IMWallScreen",mUpdatedIMWallImagePath,mFragmentList)!!
            .setOnTextEditorListener(object : TKEditImageOption.ImageEditorListener {
                override fun onDone(editImageModel: EditImageModel) {
                    CommonFunctions.getImageURL = editImageModel.editImagePath
                    fragment.mUpdatedIMWallImagePath = CommonFunctions.getImageURL
                    imgViewPreview.setImageBitmap(BitmapFactory.decodeFile(CommonFunctions.getImageURL))
                    dialogAttach?.dismiss()
                }

                override fun onSelectMore() {

                }

                override fun onCancelEdit() {
                    dialogAttach?.dismiss()
                }
            })

    }

    /**
     * Routes a popup tap by extension. The test is a case-insensitive substring check on the
     * joined list, so both "DOC" and "doc" match and open through TKHelper.openFile. jpg, png and
     * jpeg appear only in the second list and open the image editor. Anything else shows an
     * unsupported-format alert.
     */
    private fun popupAttachmentFileClick(aFileExtention: String, fragment: TKIMWallFragment, imgViewPreview: ImageView, view: View) {
        if ("gif,mp4,docx,doc,ppt,pdf,xls,xlsx,xlr,pptx,pps,rtf,txt,csv,msg,tif,tiff,bmp,mp3".contains(aFileExtention, true)) {
            // An empty path shows an alert instead of opening the file.
            if (fragment.mUpdatedIMWallImagePath.orEmpty().isNotEmpty()) {
                TKHelper().openFile(fragment.mUpdatedIMWallImagePath,fragment.mContext,fragment.mFragmentManager)
            } else {
                TKHelper().showAlert(mContext!!,fragment.mView,"File URL is Empty!", CommonValues.ALERT_FAILURE)
            }

        } else if ("jpg,png,jpeg".contains(aFileExtention, true)) {

            val extras = Bundle()
            extras.putString("PhotoEditFromScreen", "IMWallScreen")
            extras.putString("myPathFrom", fragment.mUpdatedIMWallImagePath)
            extras.putSerializable("Fragment", fragment.mFragmentList as Serializable)

            TKEditImageOption().showOpenDialogWindow(mContext as AppCompatActivity,"IMWallScreen",mUpdatedIMWallImagePath,mFragmentList)!!
                .setOnTextEditorListener(object : TKEditImageOption.ImageEditorListener {
                    override fun onDone(editImageModel: EditImageModel) {
                        CommonFunctions.getImageURL = editImageModel.editImagePath
                        fragment.mUpdatedIMWallImagePath = CommonFunctions.getImageURL
                        imgViewPreview.setImageBitmap(BitmapFactory.decodeFile(CommonFunctions.getImageURL))
                        dialogAttach?.dismiss()
                    }

                    override fun onSelectMore() {

                    }

                    override fun onCancelEdit() {
                        dialogAttach?.dismiss()
                    }
                })

        } else {
            TKHelper().showAlert(mContext!!, "UnSupported File format")
        }
    }

    /**
     * Same routing as popupAttachmentFileClick but without the editor, so jpg, png and jpeg fall
     * through to the unsupported-format alert.
     */
    private fun popupAttachmentOpenClick(aFileExtention: String, fragment: TKIMWallFragment, view: View) {
        if ("gif,mp4,docx,doc,ppt,pdf,xls,xlsx,xlr,pptx,pps,rtf,txt,csv,msg,tif,tiff,bmp,mp3".contains(aFileExtention, true)) {
            if (fragment.mUpdatedIMWallImagePath.orEmpty().isNotEmpty()) {
                TKHelper().openFile(fragment.mUpdatedIMWallImagePath,fragment.mContext,fragment.mFragmentManager)
            } else {
                TKHelper().showAlert(mContext!!,fragment.mView,"File URL is Empty!", CommonValues.ALERT_FAILURE)
            }

        } else {
            TKHelper().showAlert(mContext!!, "UnSupported File format")
        }
    }

    private fun dismissPopupAttachment(fragment: TKIMWallFragment, view: View) {
        dialogAttach?.dismiss()
    }

    /**
     * Sends by picker type after the same extension test. Photos and picked images are copied into
     * the module folder and uploaded directly. Videos go to mCompresMedia, which compresses them
     * into that folder and uploads the result in onPostExecute. The popup closes right away while
     * the upload continues.
     */
    private fun popupAttachmentSendClick(aFileExtention: String, fragment: TKIMWallFragment, txtComment: TextInputEditText, aPickerType: String, view: View) {

        if ("gif,mp4,docx,doc,ppt,pdf,xls,xlsx,xlr,pptx,pps,rtf,txt,csv,msg,tif,tiff,bmp,mp3".contains(aFileExtention, true) || "jpg,png,jpeg".contains(aFileExtention, true)) {

            val aSrcFilePath = File(fragment.mTKHelper.getExternalPathDirectory(mContext!!), mModule!!.getInternalName()!!)
            if (!aSrcFilePath.exists()) {
                aSrcFilePath.mkdirs()
            }
            val aFileType = TKHelper().getFileType(fragment.mUpdatedIMWallImagePath)
            val aComments = if(txtComment.text!!.isNotEmpty()) txtComment.text.toString() else ""

            // Action types: 304 = image, 305 = video, 302 = document
            var aTypeFile = "304"
            var aFile_path = ""

            when (aPickerType) {
                "TakeImage" -> {
                    aTypeFile = "304"
                    aFile_path = copyToFolder(fragment, aSrcFilePath)
                    fragment.imWallfileUploading(mContext!!, "image", aTypeFile, aFile_path, aComments, "SendMSG")
                }
                "TakeVideo" -> {
                    aTypeFile = "305"
                    aFile_path = copyToFolder(fragment, aSrcFilePath)
                    fragment.mCompresMedia().execute(fragment.mUpdatedIMWallImagePath, aSrcFilePath.toString(), "video", aTypeFile, aComments)
                }
                "FilePick" -> {

                    if (aFileType == "document") {
                        aFile_path = copyToFolder(fragment, aSrcFilePath)
                        fragment.imWallfileUploading(mContext!!, "document", "302", aFile_path, aComments, "SendMSG")
                    } else {
                        // Apart from documents, only an image keeps action 304; every other type
                        // is treated as video and compressed.
                        aTypeFile = when (aFileType) {
                            "image" -> "304"
                            else -> "305"
                        }
                        if (aTypeFile == "305") {
                            fragment.mCompresMedia().execute(fragment.mUpdatedIMWallImagePath, aSrcFilePath.toString(), aFileType, aTypeFile, aComments)
                        } else {
                            aFile_path = copyToFolder(fragment, aSrcFilePath)
                            fragment.imWallfileUploading(mContext!!, "document", "302", aFile_path, aComments, "SendMSG")
                        }
                    }
                }
                "ImageVideoPick" -> {

                    aTypeFile = when (aFileType) {
                        "image" -> "304"
                        else -> "305"
                    }
                    if (aTypeFile == "305") {
                        fragment.mCompresMedia().execute(fragment.mUpdatedIMWallImagePath, aSrcFilePath.toString(), aFileType, aTypeFile, aComments)
                    } else {
                        aFile_path = copyToFolder(fragment, aSrcFilePath)
                        fragment.imWallfileUploading(mContext!!, aFileType, aTypeFile, aFile_path, aComments, "SendMSG")
                    }
                }
            }
            dialogAttach?.dismiss()
        } else {
            TKHelper().showAlert(mContext!!, "UnSupported File format")
        }
    }

    /**
     * Copies the popup's current file into aSrcFilePath under a new IMWall name and returns the
     * copy's path.
     */
    private fun copyToFolder(fragment: TKIMWallFragment, aSrcFilePath: File): String {
        return Utility.copyImageandRename(fragment.mUpdatedIMWallImagePath, mContext, aSrcFilePath.toString(), mModule!!.getInternalName()!!, "IMWall")

    }

    /**
     * Builds an ItemMessage for both directions. SendMSG is outgoing: the creator is the current
     * user, IsLocal is 1, and the message is stored locally when offline or sent to
     * SendIMWallMessage when the hub is connected. Any other send type is a pushed message: the
     * creator is aUserid, IsLocal is 0, and nothing goes to the hub. An empty aIMWallId gets a new
     * unique ID, and the ID is upper-cased either way.
     */
    fun sendMessage(aFileType: String,aActionType: String,aFileURL: String,aComments: String,aSendType: String, aIMWallId: String, aUserid: String) {

        val notifyTime = TKHelper().getUTCTime()
        val aDateStr: String  = TKHelper().convertDateTime(notifyTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS")
        val userID: String  = TKHelper().getCurrentUser()

        val itemMessage = ItemMessage()

        if (aIMWallId.isNotEmpty()) {
            itemMessage.setIMWallID(aIMWallId.uppercase(Locale.getDefault()))
        } else {
            itemMessage.setIMWallID(TKHelper().createUniqueId().uppercase(Locale.getDefault()))
        }

        itemMessage.setIMWallName("")
        itemMessage.setModuleID(mModule!!.getModuleID())
        itemMessage.setRecordID(mRecordID)
        itemMessage.setModuleInternalName(mModule!!.getInternalName())
        itemMessage.setIsActive("1")
        itemMessage.setCreatedOn(aDateStr)
        itemMessage.setCreatedBy(if(aSendType == "SendMSG") userID else aUserid)
        itemMessage.setModifiedOn(aDateStr)
        itemMessage.setModifiedBy(if(aSendType == "SendMSG") userID else aUserid)
        itemMessage.setIsDeleted("0")
        itemMessage.setActionType(aActionType)
        itemMessage.setFileType(aFileType)
        itemMessage.setFileURL(aFileURL)
        // Comments are trimmed, so a caption with spaces around it is stored without them.
        itemMessage.setComments(aComments.trim())
        itemMessage.setFileName("")
        itemMessage.setDeletedOn("")
        itemMessage.setDeletedBy("")
        itemMessage.setIsLocal(if(aSendType == "SendMSG") "1" else "0")

        try {
            if(aSendType == "SendMSG") {
                if (!NetworkManager().isInternetOn(mContext!!)) {
                    mTKInsertHelper!!.insertToIMWall(itemMessage)
                    aIMWallData.add(0, itemMessage)
                    mAdapter.updateAdapter(aIMWallData)

                } else {
                    if (hubConnection != null) {
                        if (hubConnection!!.connectionState == HubConnectionState.CONNECTED) {

                            hubConnection!!.invoke("SendIMWallMessage",
                                itemMessage.getCreatedBy().toString(),
                                itemMessage.getActionType().toString(),
                                itemMessage.getFileType().toString(),
                                itemMessage.getFileURL().toString(),
                                itemMessage.getComments().toString(),
                                itemMessage.getModuleID().toString(),
                                itemMessage.getRecordID().toString(),
                                itemMessage.getIMWallID().toString())
                        }
                    }

                }

            }

            // Checks for duplicates by IMWall ID. A message already in the list, such as one added
            // locally before the hub delivers it, is only written through insertToIMWall. A new
            // one is also added at the top and shown. The offline branch above has already added
            // its item, so it takes the first path here.
            val isIMWallList = aIMWallData.filter { it.getIMWallID() == itemMessage.getIMWallID() }.toMutableList()
            if (isIMWallList.size > 0) {
                mTKInsertHelper!!.insertToIMWall(itemMessage)
            } else {
                mTKInsertHelper!!.insertToIMWall(itemMessage)
                aIMWallData.add(0, itemMessage)
                mAdapter.updateAdapter(aIMWallData)
            }

            checkIMWallIsEmpty()
            iJustWantToScroll()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Scrolls after a 1000 ms delay. Position 0 is the newest message, which the reversed layout
     * places at the bottom.
     */
    fun iJustWantToScroll() {
        mRecyclerView!!.postDelayed({ mRecyclerView!!.scrollToPosition(0) }, 1000)
    }
    /**
     * Returns the first path with its square brackets removed, so "[/x/a.jpg]" becomes "/x/a.jpg".
     * An empty list throws IndexOutOfBoundsException.
     */
    fun getMediaFilePath(aPhotoPaths: ArrayList<String>): String {
        var aFinalPaths = ""
        aFinalPaths = aPhotoPaths.get(0).replace("[", "").replace("]", "")
        return aFinalPaths
    }

    /**
     * Shows the empty-state text and layout when the list has no items and hides them otherwise;
     * the ?. lookups skip views the layout does not have.
     */
    fun checkIMWallIsEmpty() {
        if (aIMWallData.size > 0 && aIMWallData != null) {
            mView.findViewById<AppCompatTextView>(R.id.no_IMWall_data_found)?.setVisibility(View.GONE)
            mView.findViewById<RelativeLayout>(R.id.no_IMWall_data_found_layout)?.setVisibility(View.GONE)
        } else {
            mView.findViewById<AppCompatTextView>(R.id.no_IMWall_data_found)?.setText(TKHelper().showText(""))
            mView.findViewById<AppCompatTextView>(R.id.no_IMWall_data_found)?.setVisibility(View.VISIBLE)
            mView.findViewById<RelativeLayout>(R.id.no_IMWall_data_found_layout)?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Uploads one file for the multi-image flow and sends it as a message. Offline, it sends at
     * once, with the local path as the file URL and a new reference ID as the IMWall ID. Online,
     * it posts the file as multipart FileToUpload with ModuleID, RecordID, AppRefID and UserID
     * parts; on status 200, the server's uploadedFileURL and appReferenceID become the message's
     * URL and ID. An empty path sends nothing and returns true.
     */
    fun imWallfileUploadingMultiple(
        context: Context, aFileType: String,
        aActionType: String, aSaveFilePath: String,
        aComments: String, aSendType: String
    ): Boolean {
        var aStatus: Boolean = false
        try {
            if (!aSaveFilePath.isEmpty()) {
                val appRefId: String = TKHelper().createUniqueId().toUpperCase()
                if (!NetworkManager().isInternetOn(mContext!!)) {
                    sendMessage(
                        aFileType,
                        aActionType,
                        aSaveFilePath,
                        aComments,
                        "SendMSG",
                        appRefId,
                        TKHelper().getCurrentUser()
                    )
                } else {
                    val file = File(aSaveFilePath)

                    // The request body is read from the file on disk, so the file must still exist
                    // when the request runs.
                    val requestFile = RequestBody.create(
                        "multipart/form-data".toMediaTypeOrNull(),
                        file
                    )
                    val body = MultipartBody.Part.createFormData(
                        "FileToUpload",
                        file.getName(),
                        requestFile
                    )
                    var mapHeaders = HashMap<String, RequestBody>()
                    mapHeaders.put(
                        "ModuleID",
                        RequestBody.create("text/plain".toMediaTypeOrNull(), mModule!!.moduleID!!)
                    )
                    mapHeaders.put(
                        "RecordID",
                        RequestBody.create("text/plain".toMediaTypeOrNull(), mRecordID)
                    )
                    mapHeaders.put(
                        "AppRefID",
                        RequestBody.create("text/plain".toMediaTypeOrNull(), appRefId)
                    )
                    mapHeaders.put(
                        "UserID",
                        RequestBody.create(
                            "text/plain".toMediaTypeOrNull(),
                            TKHelper().getCurrentUser()
                        )
                    )
                    // The auth header comes from TKHelper.addAuthHeader for the given context.
                    val apiCall: Call<FileUploadResponse> = TKApiClient.service.uploadFiles(
                        body,
                        mapHeaders,
                        TKHelper.addAuthHeader(context)
                    )
                    apiCall.enqueue(object : Callback<FileUploadResponse?> {
                        override fun onResponse(
                            call: Call<FileUploadResponse?>,
                            response: Response<FileUploadResponse?>
                        ) {
                            if (response.isSuccessful) {
                                val data: FileUploadResponse? = response.body()
                                // Assumes a successful response has a body. A status other than
                                // 200 in that body sends no message.
                                if (response.body()!!.statusCode == 200) {
                                    Log.e("IMWAll_FILEURL", data!!.data.uploadedFileURL)
                                    sendMessage(
                                        aFileType,
                                        aActionType,
                                        data.data.uploadedFileURL,
                                        aComments,
                                        "SendMSG",
                                        data.data.appReferenceID,
                                        TKHelper().getCurrentUser()
                                    )
                                }
                            } else {
                                aStatus = false
                                Log.e("RESULT_ERROR", Gson().toJson(response.errorBody()))
                            }
                        }

                        override fun onFailure(call: Call<FileUploadResponse?>, t: Throwable) {
                            if (mProgressDialog.isShowing) mProgressDialog.dismiss()
                            Log.e("Error", t.toString())
                            aStatus = false
                        }
                    })
                }
            } else {
                aStatus = true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return aStatus
    }

    /**
     * Same upload-then-send flow as imWallfileUploadingMultiple, used for single attachments and
     * compressed videos. This version also closes mProgressDialog when a 200 response arrives.
     */
    fun imWallfileUploading(
        context: Context, aFileType: String,
        aActionType: String, aSaveFilePath: String,
        aComments: String, aSendType: String
    ): Boolean {
        var aStatus: Boolean = false
        try {
            if (!aSaveFilePath.isEmpty()) {
                val appRefId: String = TKHelper().createUniqueId().toUpperCase()
                if (!NetworkManager().isInternetOn(mContext!!)) {
                    sendMessage(
                        aFileType,
                        aActionType,
                        aSaveFilePath,
                        aComments,
                        "SendMSG",
                        appRefId,
                        TKHelper().getCurrentUser()
                    )
                } else {
                    val file = File(aSaveFilePath)

                    val requestFile = RequestBody.create(
                        "multipart/form-data".toMediaTypeOrNull(),
                        file
                    )
                    val body = MultipartBody.Part.createFormData(
                        "FileToUpload",
                        file.getName(),
                        requestFile
                    )
                    var mapHeaders = HashMap<String, RequestBody>()
                    mapHeaders.put(
                        "ModuleID",
                        RequestBody.create("text/plain".toMediaTypeOrNull(), mModule!!.moduleID!!)
                    )
                    mapHeaders.put(
                        "RecordID",
                        RequestBody.create("text/plain".toMediaTypeOrNull(), mRecordID)
                    )
                    mapHeaders.put(
                        "AppRefID",
                        RequestBody.create("text/plain".toMediaTypeOrNull(), appRefId)
                    )
                    mapHeaders.put(
                        "UserID",
                        RequestBody.create(
                            "text/plain".toMediaTypeOrNull(),
                            TKHelper().getCurrentUser()
                        )
                    )
                    val apiCall: Call<FileUploadResponse> = TKApiClient.service.uploadFiles(
                        body,
                        mapHeaders,
                        TKHelper.addAuthHeader(context)
                    )
                    apiCall.enqueue(object : Callback<FileUploadResponse?> {
                        override fun onResponse(
                            call: Call<FileUploadResponse?>,
                            response: Response<FileUploadResponse?>
                        ) {
                            if (response.isSuccessful) {
                                val data: FileUploadResponse? = response.body()
                                if (response.body()!!.statusCode == 200) {
                                    if (mProgressDialog.isShowing) mProgressDialog.dismiss()
                                    Log.e("IMWAll_FILEURL", data!!.data.uploadedFileURL)
                                    sendMessage(
                                        aFileType,
                                        aActionType,
                                        data.data.uploadedFileURL,
                                        aComments,
                                        "SendMSG",
                                        data.data.appReferenceID,
                                        TKHelper().getCurrentUser()
                                    )
                                }
                            } else {
                                aStatus = false
                                Log.e("RESULT_ERROR", Gson().toJson(response.errorBody()))
                            }
                        }

                        override fun onFailure(call: Call<FileUploadResponse?>, t: Throwable) {
                            if (mProgressDialog.isShowing) mProgressDialog.dismiss()
                            Log.e("Error", t.toString())
                            aStatus = false
                        }
                    })
                }
            } else {
                aStatus = true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return aStatus
    }

    override fun onEditClick(position: Int, objMsg: ItemMessage) {

    }

    override fun onTaskClick(position: Int, objMsg: ItemMessage) {

    }

    override fun onDeleteClick(position: Int, objMsg: ItemMessage) {

    }

    /**
     * Background task that, when given non-null data, sets aDataLoadType to User_commentsType as a
     * side effect.
     */
    inner class myIMWallDataTask : AsyncTask<TKIMWallListData, Void, Unit>() {

        override fun doInBackground(vararg aIMWallList: TKIMWallListData?) {

            if (aIMWallList[0] != null) {
                //Set IMWall Offline Loading Type
                aDataLoadType = "User_commentsType"
                mDBHelper.getIMWallData(
                    "IMWall", mModule?.moduleID.toString(), mRecordID,
                    aDataLoadType, aIMWallData.size.toString(), getOffSet().toString(),
                    aIMWallPageSize, filterSelectedItem
                )
                if (aIMWallList[0]!!.data!!.size - 1 >= 0) {
                    for (i in 0..aIMWallList[0]!!.data!!.size - 1) {
                        val aIMWallItem = aIMWallList[0]!!.data!!.get(i)
                    }
                }
            }
        }
    }

    /**
     * Compresses a video with SiliCompressor off the main thread, then uploads the result. execute
     * takes five strings in this order: source path, output folder, file type, action type and
     * comment. If compression throws, aSaveFilePath stays empty, so the upload call returns
     * without sending anything.
     */
    inner class mCompresMedia : AsyncTask<String, Void, String>() {

        var aImageName = ""
        /**
         * The progress dialog is built from mContext when the task is created, so the fragment
         * must have a context at that point.
         */
        val aProgressBar = TKProgressDialog(mContext!!)
        var aSaveFilePath = ""
        var aFileType = ""
        var aActionType = ""
        var aComments = ""

        /**
         * Runs on the main thread after compression and starts the upload with the values
         * doInBackground stored. The dialog closes without waiting for the upload.
         */
        override fun onPostExecute(result: String) {
            super.onPostExecute(result)

            // file upload api call
            imWallfileUploading(
                mContext!!, aFileType,
                aActionType,
                aSaveFilePath,
                aComments, "SendMSG"
            )
            aProgressBar.dismiss()

        }

        /**
         * Shows the non-cancelable progress dialog before compression starts.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            aProgressBar.show()
            aProgressBar.setCancelable(false)
            aProgressBar.setMessage("Compressing Media files")
        }

        /**
         * Reads the five arguments into fields; compressVideo writes into the output folder and
         * returns the compressed file's path, which is kept for onPostExecute. The returned empty
         * string is not read by onPostExecute.
         */
        override fun doInBackground(vararg aPathList: String): String {
            try {
                var inputVideoPath = aPathList[0]                         //required path of the video to be compressed

                var outputDir = aPathList[1]                      //required path for saving the compressed video

                aFileType = aPathList[2]
                aActionType = aPathList[3]
                aComments = aPathList[4]

                //Start Compression
                val compressedFilePath =
                    SiliCompressor.with(mContext).compressVideo(inputVideoPath, outputDir.toString())
                aSaveFilePath = compressedFilePath
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
    }

    /**
     * Refreshes the status-bar notification through TKMainActivity and the badge in this
     * fragment's view, so the host activity must be a TKMainActivity.
     */
    fun setNotificationCount() {
        (activity as TKMainActivity).updateNotificationForStatusbar()
        mTKHelper.setNotificationCount(mDBHelper, mView)
    }
}
