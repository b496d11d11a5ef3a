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

class TKIMWallFragment : Fragment(), ChatAdapter.OnMsgActionClickListener, networkInterface {

    private var mChatControl: LinearLayout? = null

    lateinit var mDBHelper: TKDbHelper
    lateinit var mView: View

    private var mHelper: TKHelper? = null
    private var mProgressDialog: TKProgressDialog? = null
    lateinit var mFragmentList: ArrayList<Fragment>
    lateinit var btnSend: FloatingActionButton
    private var mentionsAutocomplete: Autocomplete<*>? = null

    private var mRecyclerView: RecyclerView? = null


    private var aIMWallPageSize = ""


    var mFragmentManager: TKFragmentManager? = null
    var mRecordID = ""
    var mModule: Module? = null
    var mPassModule: Module? = null
    var mFrom = ""
    var mInternalName = ""
    var mFormId = ""
    var aIMWallData = ArrayList<ItemMessage>()
    private var mAdapter: ChatAdapter? = null
    private var photoPaths = ArrayList<String>()
    private var docPaths = ArrayList<String>()
    private var mLayoutManager: LinearLayoutManager? = null

    private var myEndlessScrollListener: EndlessRecyclerViewScrollListenerReverse? = null
    private var mOffset: Int = 0
    val mTKHelper: TKHelper = TKHelper()
    var aDataLoadType: String = ""
    var mContext: Context? = null
    private val REQUEST_CODE_CHOOSE = 23
    var mNetworkReceiver: NetworkChangeReceiver? = null

    private val NO_OF_PAGE_LOAD_OFFSET = 1
    private var aTotalPage: Int = 0
    var aSimpleListTotalCount = 0
    val mIntentFilter = IntentFilter()

    var filterSelectedItem = "All"
    private var mSingleSelectionAdapter: TKSingleSelectionAdapter? = null
    var hubConnection: HubConnection? = null
    var mNotificationAudit = false
    var aNotificationFrom = false
    private var mMenuLink = false
    private var mTKInsertHelper: TKInsertHelper? = null
    private var videoUri: Uri? = null
    var mLocalBroadcastManager: LocalBroadcastManager? = null
    private var dialogAttach: AlertDialog? = null
    private var mediaFile: File? = null

    override fun getNetworkStatus(aStatus: Boolean) {
        if (aStatus) {
            if (hubConnection != null) {
                var mConnection = TKPrefs.getString("login_siteURL", "")
                val base_sitename = TKPrefs.getString("login_siteURL", "")
                // Exactly one slash is kept before the hub path. A site URL ending in "/" gets
                // "TKv2chatHub" and any other gets "/TKv2chatHub". An empty stored URL yields
                // "/TKv2chatHub".
                mConnection += if (base_sitename!!.endsWith("/")) "TKv2chatHub" else "/TKv2chatHub"
                // Each time the network comes back, a new connection replaces the existing one.
                // Nothing is built until a connection has been set up once.
                hubConnection = HubConnectionBuilder.create(mConnection).build()
                // start() is awaited with blockingAwait, so it runs in an AsyncTask off the main
                // thread.
                HubConnectionTask().execute(hubConnection)

                // Messages pushed by the hub for this record are shown as received messages
                hubConnection!!.on("IMWall-" + mRecordID.lowercase(Locale.getDefault()), { userid: String, actiontype: String, filetype: String, fileurl: String, comments: String, unused: String, unused2: String, imwallid: String ->
                    activity!!.runOnUiThread {
                        // Hub handlers do not run on the main thread, so the message is posted to
                        // the UI thread. The activity must still be attached when it arrives.
                        sendMessage(filetype, actiontype, fileurl, comments, "ReceiveMSG", imwallid, userid)
                    }
                }, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java)
            }
        }
    }

    override fun onActionClick(actionId: Int, position: Int, objMsg: ItemMessage) {
        // Every action id shows the same toast with the message's comments.
        Toast.makeText(mContext!!, objMsg.comments, Toast.LENGTH_SHORT).show()
    }

    private var mGString = StringBuilder()
    private var mAtmentionsUserIDList = ArrayList<atUserList>()
    private var mUpdatedIMWallImagePath = ""

    private val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val action: String? = intent.action
                // Only the images_videos action with a "download_success" status does anything.
                // Other actions and statuses are ignored, and any exception is logged rather than
                // rethrown.
                if (action == "com.pelronix.tkenterprise.project.action.images_videos") {
                    val downloadstatus: String? = intent.getStringExtra("download")
                    val imageVideosList =
                        intent.getParcelableArrayListExtra<ImagesVideos>("CaptionArray")
                    if (downloadstatus == "download_success") {
                        Log.d("download_success: ", " download_success")
                        // Copies go into a folder named after the module's internalName under the
                        // external path, created on first use. This needs mModule and mContext to
                        // be set.
                        val mRootFolder = File(
                            TKHelper().getExternalPathDirectory(mContext!!),
                            mModule!!.internalName!!
                        )
                        if (!mRootFolder.exists()) {
                            mRootFolder.mkdirs()
                        }
                        if (photoPaths.isNotEmpty()) {
                            // The index i is also used to read imageVideosList, so that list must
                            // hold at least as many entries as photoPaths, in the same order, or
                            // the loop ends in the catch block.
                            for ((i, addPhotos) in photoPaths.withIndex()) {
                                var aComments = ""
                                val type = TKHelper().getFileType(addPhotos)
                                if (!imageVideosList.isNullOrEmpty()) {
                                    val aImageCaptionList =
                                        imageVideosList.filter { it.fileURL.equals(addPhotos) }

                                    // When several entries share the same fileURL, the last match
                                    // supplies the caption. With no match, or a null or empty
                                    // list, the caption stays "".
                                    for (captionValue in aImageCaptionList) {
                                        aComments = captionValue.fileName ?: ""
                                    }
                                }
                                Log.d("Files: ", " " + addPhotos + " aComments: " + aComments + " ")
                                // The file is copied and renamed into the module folder before
                                // upload, and the upload uses that copy's path.
                                val aPhotoPath = Utility.copyImageandRename(
                                    imageVideosList!![i].fileURL,
                                    mContext,
                                    mRootFolder.toString(),
                                    mModule!!.internalName!!,
                                    "IMWall"
                                )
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

    private var tt: TextWatcher? = null

    inner class HubConnectionTask :
        AsyncTask<HubConnection, Void, Boolean>() {
        override fun doInBackground(vararg hubConnections: HubConnection): Boolean {
            try {
                val hubConnection = hubConnections[0]
                hubConnection.start().blockingAwait()
                Log.e(
                    "status",
                    hubConnection.connectionState.toString()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This always returns true, even when start fails. The outcome is only visible through
            // the logged connection state or stack trace.
            return true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_project_wall, container, false)

        // mView is assigned before init() runs.
        init()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let { UIBuildingHelper(it).updateToolbarColor(view.findViewById(R.id.common_toolbar_nav)) }
        activity?.let { UIBuildingHelper(it).updateFabBackgroundColor(view.findViewById(R.id.btn_Send)) }
        // The progress bar is looked up in the activity's layout, not in this fragment's view.
        activity?.let { UIBuildingHelper(it).updateProgressbarColor(activity!!.findViewById(R.id.fore_progressBar)) }
    }

    override fun onResume() {
        super.onResume()
        // The status bar colour is reapplied on every resume, because another screen may have
        // changed it.
        activity?.let { UIBuildingHelper(it).updateStatusBarColor(it) }
    }
}
