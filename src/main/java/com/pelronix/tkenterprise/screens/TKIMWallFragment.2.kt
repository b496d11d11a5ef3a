package com.pelronix.tkenterprise.screens

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ChatAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.listener.networkInterface
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.imwall.atMension.UserPresenter
import com.pelronix.tkenterprise.screens.imwall.atMension.atUserList
import com.pelronix.tkenterprise.utils.NetworkChangeReceiver
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import com.otaliastudios.autocomplete.Autocomplete
import com.otaliastudios.autocomplete.AutocompleteCallback
import com.otaliastudios.autocomplete.CharPolicy
import java.util.ArrayList

class TKIMWallFragment : Fragment(), ChatAdapter.OnMsgActionClickListener,
        networkInterface {

    private var hubConnection: HubConnection? = null
    private var mChatControl: LinearLayout? = null
    private var mContext: Context? = null
    private var mFragmentManager: TKFragmentManager? = null
    private lateinit var mHelper: TKHelper
    private var mLocalBroadcastManager: LocalBroadcastManager? = null
    private var mModule: Module? = null
private  var  mNetworkReceiver: NetworkChangeReceiver? = null
    private var mProgressDialog: TKProgressDialog? = null
    private var mRecyclerView: RecyclerView? = null
    private var mTKInsertHelper: TKInsertHelper? = null
    private var mRecordID: String = ""
    private var mFrom: String = ""
    private val mIntentFilter = IntentFilter()

    var tt: TextWatcher? = null
    var mentionsAutocomplete: Autocomplete<*>? = null
    var mAtmentionsUserIDList: ArrayList<atUserList>? = null
    var mGString: StringBuilder = StringBuilder()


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
        // Adds the hub path with exactly one slash, so "site/" and "site" both become
        // "site/TKv2chatHub".
        websiteURL+= if(TKPrefs.getString("login_siteURL", "")!!.endsWith("/") )"TKv2chatHub" else "/TKv2chatHub"
        hubConnection = HubConnectionBuilder.create(websiteURL).build()
        // The hub starts on a background thread, so init carries on before the start has finished
        // and the state check below sees whatever state the connection has at that moment.
        HubConnectionTask().execute(hubConnection)

        mHelper = TKHelper()
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext!!)

        mIntentFilter.addAction("com.pelronix.tkenterprise.project.action.images_videos")
        mLocalBroadcastManager!!.registerReceiver(onComplete, mIntentFilter)
        setToolbar()
        // Bundle values have to be read before the role check, the chat list load and the hub
        // event name, which all use mModule or mRecordID.
        getBundleValues()
        setToolbar()
        checkSecurityRole()
        loadIMChatList()
        onClickListener()

        val mHelper = TKHelper()
        mHelper.setlableValueFontandColor(mView.findViewById<TextView>(R.id.txt_Msg), mContext!!)

        // The hub event name is the record ID lowercased, so "AB12" and "ab12" both listen on
        // "IMWall-ab12".
        val mHubConnectionWallName = "IMWall-" + mRecordID.toLowerCase()
        if (hubConnection != null) {
            if (NetworkManager().isInternetOn(mContext!!)) {
                if (hubConnection!!.connectionState == HubConnectionState.CONNECTED) {
                    // The handler is registered only when the connection is already CONNECTED
                    // here. The library maps the eight server arguments in order onto the eight
                    // String types listed.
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


    // Needs mModule from the bundle, because it reads mModule with !!.
    setupMentionsAutocomplete()

    }

    /**
     * Registers on API 23 and above only. Below that nothing is registered, and the later
     * unregister is handled by the catch there.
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

    fun unregisterNetworkChanges() {
        try {
            mContext!!.unregisterReceiver(mNetworkReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterNetworkChanges()
        TKPrefs.putString("Notification_Record_ID", "")
        TKPrefs.putBoolean("IMWall_screen_show", false)
        // The like_comment broadcast is sent only when the screen was opened with a non-empty
        // mFrom.
        if (mFrom != "") {
            var bundle = Bundle()
            bundle.putSerializable("NO_DATA", "No_Data")
            LocalBroadcastManager.getInstance(mContext!!).sendBroadcast(
                Intent("com.pelronix.tkenterprise.project.action.like_comment")
                    .putExtra("Like_Comment_pass_bundle", bundle)
            )
        }
    }

    fun setupMentionsAutocomplete() {
        var mTempatUserList: ArrayList<atUserList>? = mModule!!.moduleID?.let { mDBHelper.getatUserListDetails(it) }
        // remove logged-in user from the list
        mTempatUserList = mTempatUserList!!.filter { !it.userID.equals(mHelper.getCurrentAssingedtoUser(), false) } as ArrayList<atUserList>

        // Add "All" to mention anyone
        val mUserName = atUserList()
        mUserName.firstName = "All"
        mUserName.fullName = "All"
        mUserName.surName = ""
        mUserName.userID = "11111111-1111-1111-1111-111111111111"
        // "All" goes first only when at least one other user remains, so an empty list stays
        // empty.
        if (!mTempatUserList!!.isEmpty()) mTempatUserList!!.add(0, mUserName)

        val callback: AutocompleteCallback<atUserList> =
            object : AutocompleteCallback<atUserList> {
                override fun onPopupItemClicked(editable: Editable, item: atUserList): Boolean {
                    // The range is null when there is no '@' query at the cursor. The text is then
                    // left unchanged.
                    val range = CharPolicy.getQueryRange(editable)
                    if (range != null) {
                        val start = range[0]
                        val end = range[1]
                        // toString drops the HTML tags and keeps the name and its trailing space.
                        // Bold is applied separately with a span.
                        val built = Html.fromHtml(
                            "<b>" + item.fullName + " </b>"
                        ).toString()
                        // When the list is null the pick is not recorded. Picking the same user
                        // twice adds them twice.
                        mAtmentionsUserIDList?.add(item)
                        Log.e(
                            "UserPresenter",
                            "IMWallFragment ${mAtmentionsUserIDList?.size ?: ""} users for query ${item.fullName}"
                        )
                        // The text is replaced before the span is set, so the span offsets cover
                        // the new text. For example, start 4 with a built length of 8 bolds 4 to
                        // 12.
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

    private fun checkSecurityRole() {
        try {
            // This fixed user type always gets the chat controls and skips the form role check.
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
    private fun onClickListener() {
        // The cursor stays hidden until the field gains focus.
        mView.findViewById<EditText>(R.id.txt_Msg).isCursorVisible = false
        mView.findViewById<EditText>(R.id.txt_Msg).onFocusChangeListener =
            View.OnFocusChangeListener { arg0, gotFocus ->
                mView.findViewById<EditText>(R.id.txt_Msg).isCursorVisible = gotFocus
            }


        mView.findViewById<FloatingActionButton>(R.id.btn_Send).setOnClickListener { view ->
            onSendClick(view)
        }

        mView.findViewById<ImageView>(R.id.btn_imwall_attachment).setOnClickListener { view ->
            onAttachmentClick(view)
        }

        mView.findViewById<ImageView>(R.id.common_nav_more_img).setOnClickListener { view ->
            onMoreClick(view)
        }

    }

    // Starts the SignalR hub connection off the main thread.
    inner  class HubConnectionTask : AsyncTask<HubConnection, Void, Boolean>() {
        override fun doInBackground(vararg hubConnections: HubConnection): Boolean {
            return try {
                val hubConnection = hubConnections[0]
                // blockingAwait holds this worker thread until the start completes. A failed start
                // throws and is logged below.
                hubConnection.start().blockingAwait()
                Log.e("status", hubConnection.connectionState.toString())
                true
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }
        }
    }

}
