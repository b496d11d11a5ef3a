package com.pelronix.tkenterprise.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.ChatAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.listener.networkInterface
import com.pelronix.tkenterprise.pojo.ItemMessage
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.imwall.atMension.atUserList
import com.pelronix.tkenterprise.utils.NetworkManager
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionState
import java.util.ArrayList

class TKIMWallFragment : Fragment(), ChatAdapter.OnMsgActionClickListener, networkInterface {
    var hubConnection: HubConnection? = null
    var mModule: Module? = null
    private var mPassModule: Module? = null
    var mContext: Context? = null
    var mFragmentManager: TKFragmentManager? = null
    var mRecordID = ""
    var mFrom = ""
    private var mInternalName = ""
    private var mMenuLink = false
    var aNotificationFrom = false
    private var mNotificationAudit = false
    private val mTKHelper = TKHelper()
    private var mTKInsertHelper: TKInsertHelper? = null
    private lateinit var mAdapter: ChatAdapter
    /**
     * Reading through this getter never returns null: an empty list is created on first access, so
     * callers may use it without a null check.
     */
    var mAtmentionsUserIDList: ArrayList<atUserList>? = null
        get() {
            if (field == null)
                field = ArrayList()
            return field
        }
        private set
    private val sendMessageClickListener = View.OnClickListener {
        try {
            var aMsg = mView.findViewById<EditText>(R.id.txt_Msg).text.toString()
            // Single quotes are swapped for backticks, so neither the stored nor the sent text
            // contains one.
            aMsg = aMsg.replace("'", "`")

            // Only a fully empty message is ignored; whitespace-only text is still sent.
            if (aMsg != "") {
                val aTemp = TKHelper()
                val aCurUTCTime = aTemp.convertDateTime(
                    TKHelper().getUTCTime(),
                    "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd HH:mm:ss.SSS"
                )

                val aLoginID = TKHelper().currentUser
                val aListNameID = mDBHelper.getActionListID("List", "ActionType")
                val aListValue = mDBHelper.getListValue("ListValue", aListNameID)
                val aFirstName = TKHelper().currentUser

                // The same ID is written to every mention row, which links those rows to this
                // message.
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
                        // Falls back to the surname only when the first name is null; an empty
                        // first name is kept as it is.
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
                        // Mention rows are written before the message is stored or sent, so they
                        // are saved even if the send below fails.
                        mDBHelper.insertToIMWALL_atMention_USER_LIST(itemat_mention)
                    }
                }

                // store locally when offline, otherwise send through the hub
                try {
                    // Offline messages go to the local table. When online but the hub is null or
                    // not connected, nothing is stored or sent, and the message only reaches the
                    // list below.
                    if (!NetworkManager().isInternetOn(mContext!!)) {
                        mTKInsertHelper!!.insertToIMWall(itemMessage)
                    } else {
                        if (hubConnection != null) {
                            if (hubConnection!!.connectionState == HubConnectionState.CONNECTED) {
                                // Arguments are passed by position, so their order must match the
                                // hub method's parameter order.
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
                    // A failure here is caught so that the message is still shown and the input
                    // still cleared.
                    ex.printStackTrace()
                }

                // The newest message sits at index 0, and the adapter is notified at that same
                // index.
                aIMWallData.add(0, itemMessage)
                mAdapter.notifyItemInserted(0)
                checkIMWallIsEmpty()
                iJustWantToScroll() // move scroll to last

                mView.findViewById<EditText>(R.id.txt_Msg).setText("")
                // Mentions apply to one message only, so the list is emptied for the next one.
                mAtmentionsUserIDList!!.clear()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private val attachmentClickListener = View.OnClickListener { selectAttachment() }
    private val categoryMenuClickListener = View.OnClickListener {
        val aToolbar = mView.findViewById<Toolbar>(R.id.common_toolbar_nav)
        showCategoryMenu(aToolbar)
    }

    /**
     * Optional keys are guarded by containsKey. The others are cast directly, so a missing or
     * wrongly typed value throws here.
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
            // Saves the open record and a flag that this screen is showing.
            TKPrefs.putString("Notification_Record_ID", mRecordID)
            TKPrefs.putBoolean("IMWall_screen_show", true)

            if (bundle.containsKey("MENULINK"))
                mMenuLink = bundle.getBoolean("MENULINK")
            if (bundle.containsKey("Fragment")) {
                setMFragmentList(bundle.getSerializable("Fragment") as ArrayList<Fragment>)
            }
        }
    }

    private fun setToolbar() {


        // A back stack count of 1 means this is the first screen, so the drawer icon replaces the
        // back arrow.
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
        mTKHelper.setNotificationCountwithNavigation(mDBHelper, mView, mFragmentManager!!)

        // The document filter starts as "All" until a type is picked in the dialog.
        mView.findViewById<RelativeLayout>(R.id.document_filter).tag = "All"
        mView.findViewById<RelativeLayout>(R.id.document_filter).setOnClickListener {
            val aListwithName = mDBHelper.getDocumentTypeList()
            customSingleDialog(aListwithName, "File Type", mView.findViewById<RelativeLayout>(R.id.document_filter))
        }

        mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
            if (aNotificationFrom)
                mFragmentManager!!.onBackPress()
            else
                mFragmentManager!!.onBackPress()
            // The broadcast is sent only when the screen was opened from a list, and only after
            // the back press.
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

        // This runs after the back-stack check, so a menu link always shows the drawer icon.
        if (mMenuLink) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
                (activity as TKMainActivity).openDrawer()
            }
        }

        // Applied last, so it overrides both earlier settings. Its back listener replaces the one
        // above and sends no broadcast.
        if (TKMainActivity.IsEnableDynamicAppHomePage) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                mFragmentManager!!.onBackPress()
            }
        }
        (activity as TKMainActivity).hideProgressBar()
    }
}
