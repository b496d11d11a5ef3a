package com.pelronix.tkenterprise.screens

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ChatAdapter
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.listener.networkInterface
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.ItemMessage
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.checklist.TKIMWallListData
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.CategoryDropdownMenu
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.webservice.CommonValues
import com.pelronix.tkenterprise.webservice.TKWebserviceInterface
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Fragment that shows the IM wall: category filtering, loading the chat list from the
// server or the local database, updating the adapter, and the attachment picker.
class TKIMWallFragment : Fragment(), ChatAdapter.OnMsgActionClickListener, networkInterface {
    private lateinit var mAdapter: ChatAdapter
    private lateinit var mProgressDialog: TKProgressDialog
    private var mTKInsertHelper: TKInsertHelper? = null

    private var mRecyclerView: RecyclerView? = null
    private var mLayoutManager: LinearLayoutManager? = null
    var mModule: Module? = null
    var mContext: Context? = null
    private var aIMWallPageSize = ""
    var aSimpleListTotalCount = 0
    var mRecordID = ""
    var mNotificationAudit = false

    var aIMWallData: ArrayList<ItemMessage> = arrayListOf()
    private var photoPaths = ArrayList<String>()
    private var docPaths = ArrayList<String>()
    var aDataLoadType = ""
    lateinit var filterSelectedItem: String

    //IM WALL DROP DOWN

    private fun showCategoryMenu() {
        val anchorView: View = mView.findViewById(R.id.im_all_comments_LAY)
        val dropdownMenu = CategoryDropdownMenu(requireContext(), anchorView)
        dropdownMenu.setOnItemClickListener { _: Int, menu: ContextMenu ->
            dropdownMenu.dismiss()
            // Clearing first makes every branch below pass "0" as the list-size argument to
            // getIMWallData, so each category starts from an empty list rather than appending to
            // the old one.
            aIMWallData.clear()
            when (menu.displayName) {
                "User comments" -> {
                    aDataLoadType = "User_commentsType"
                    aSimpleListTotalCount =
                        mDBHelper.getCurrentIMWallDbValueCount(mRecordID, aDataLoadType)
                    // offSet is read here, before setOffset(0) further down, so this first query
                    // uses whatever offset was current before the reset.
                    aIMWallData = mDBHelper.getIMWallData(
                        "IMWall", mModule?.moduleID.toString(), mRecordID,
                        aDataLoadType, aIMWallData.size.toString(), offSet.toString(),
                        aIMWallPageSize, filterSelectedItem
                    )
                    callAdapter()
                    iJustWantToScroll()
                    // The offset reset comes after the adapter is built, so it only affects later
                    // page loads, not the query above.
                    setOffset(0)
                    getTotalPageCount()
                    setupDataLoading()
                    checkIMWallIsEmpty()
                }

                "All comments" -> {
                    aDataLoadType = "All_commentsType"
                    aSimpleListTotalCount =
                        mDBHelper.getCurrentIMWallDbValueCount(mRecordID, aDataLoadType)
                    // With any filter other than "All", the "All comments" total is forced to 0,
                    // whatever the database count was.
                    if (filterSelectedItem!="All"){
                        aSimpleListTotalCount = 0
                    }
                    aIMWallData = mDBHelper.getIMWallData(
                        "IMWall", mModule?.moduleID.toString(), mRecordID,
                        aDataLoadType,  aIMWallData.size.toString(), offSet.toString(),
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
                        aDataLoadType, aIMWallData.size.toString(), offSet.toString(),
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

    fun loadIMChatList() {
        this.mRecyclerView?.setHasFixedSize(true)
        mLayoutManager = LinearLayoutManager(mContext)
        // With reverseLayout, item 0 is drawn at the bottom, so the newest-first list reads upward
        // like a chat.
        mLayoutManager?.stackFromEnd = true
        mLayoutManager!!.reverseLayout = true
        this.mRecyclerView?.layoutManager = mLayoutManager

        // Nothing is loaded unless the module has allowIMWall set to "1".
        if (mModule?.allowIMWall == "1") {
            // The page size is kept as a string; "0" is used when the database has no stored value
            // for "MobileForm".
            aIMWallPageSize = if (mDBHelper.getIMWallPageSize("MobileForm")
                    .isNotEmpty()
            ) {
                mDBHelper.getIMWallPageSize("MobileForm")
            } else {
                "0"
            }
            // Online, the server rows are fetched and stored first; offline, only the local
            // database is read.
            if (NetworkManager().isInternetOn(mContext!!)) {
                callIMWallData()
            } else {
                // A notification audit opens on system audits; otherwise the wall opens on user
                // comments.
                aIMWallData = if (mNotificationAudit) {
                    aDataLoadType = "System_auditsType"
                    aSimpleListTotalCount =
                        mDBHelper.getCurrentIMWallDbValueCount(mRecordID, aDataLoadType)
                    mDBHelper.getIMWallData(
                        "IMWall", mModule?.moduleID.toString(), mRecordID,
                        aDataLoadType, aIMWallData.size.toString(), offSet.toString(),
                        aIMWallPageSize, filterSelectedItem
                    )
                } else {
                    aDataLoadType = "User_commentsType"
                    aSimpleListTotalCount =
                        mDBHelper.getCurrentIMWallDbValueCount(mRecordID, aDataLoadType)
                    mDBHelper.getIMWallData(
                        "IMWall", mModule?.moduleID.toString(), mRecordID,
                        aDataLoadType, aIMWallData.size.toString(), offSet.toString(),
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

    private fun callIMWallData() {
        mProgressDialog.setMessage("Loading...")
        mProgressDialog.show()
        // The dialog cannot be dismissed by the user; only the success path or onFailure closes
        // it.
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
                // The list is only refreshed when there is a body and its statusCode is 200.
                if (response.body() != null && response.body()?.statusCode == 200) {
                    // Each server row is written to the local database, and the page shown is then
                    // read back from that database, not from the response.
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
                            offSet.toString(), aIMWallPageSize, filterSelectedItem
                        )

                    } else {
                        aDataLoadType = "User_commentsType"
                        aSimpleListTotalCount =
                            mDBHelper.getCurrentIMWallDbValueCount(mRecordID, aDataLoadType)
                        mDBHelper.getIMWallData(
                            "IMWall", mModule?.moduleID.toString(), mRecordID,
                            aDataLoadType, aIMWallData.size.toString(),
                            offSet.toString(), aIMWallPageSize, filterSelectedItem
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
                }
            }

            override fun onFailure(call: Call<TKIMWallListData>, t: Throwable) {
                Log.e("Error", t.toString())
                // On failure the list is left as it was, and only an alert is shown.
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

    private fun callAdapter() {
        // A new adapter replaces the previous one on every reload, so the click listener must be
        // bound again each time.
        mAdapter = ChatAdapter(activity as AppCompatActivity, aIMWallData)
        mAdapter.setOnItemClickListener(this)
        mRecyclerView?.adapter = mAdapter
    }

    private fun selectAttachment() {
        try {
            // The sheet is only built and shown when requestPermission returns true.
            if (TKHelper().requestPermission(activity)) {
                // Earlier picks are cleared every time the sheet opens, so a new pick starts from
                // empty lists.
                photoPaths.clear()
                docPaths.clear()
                val mBottomSheetView = layoutInflater.inflate(R.layout.bottom_sheet_options, null)
                val bottomSheetDialog = BottomSheetDialog(mContext!!)
                val mTxtPhotoCapture = mBottomSheetView.findViewById<TextView>(R.id.txt_photo_capture)
                val mTxtVideoCapture = mBottomSheetView.findViewById<TextView>(R.id.txt_video_capture)
                val mTxtOnPick = mBottomSheetView.findViewById<TextView>(R.id.txt_on_pick)
                val mTxtOnPickFile = mBottomSheetView.findViewById<TextView>(R.id.txt_on_pick_file)
                // Only these three options are forced visible; the gallery option keeps the
                // visibility set in the layout.
                mTxtPhotoCapture.visibility = View.VISIBLE
                mTxtVideoCapture.visibility = View.VISIBLE
                mTxtOnPickFile.visibility = View.VISIBLE
                mTxtPhotoCapture.setOnClickListener {
                    launchPhotoCapture()

                    bottomSheetDialog.dismiss()
                }
                mTxtVideoCapture.setOnClickListener {
                    launchVideoCapture()
                    bottomSheetDialog.dismiss()
                }
                mTxtOnPick.setOnClickListener {
                    pickFromGallery()
                    bottomSheetDialog.dismiss()
                }
                mTxtOnPickFile.setOnClickListener {
                    // File picking is limited to the PDF MIME type.
                    pickFiles("application/pdf")
                    bottomSheetDialog.dismiss()
                }

                bottomSheetDialog.setContentView(mBottomSheetView)
                bottomSheetDialog.show()
            }
        } catch (e: Exception) {
            // Any exception while building the sheet is only logged, and no sheet is shown.
            e.printStackTrace()
        }
    }

}
