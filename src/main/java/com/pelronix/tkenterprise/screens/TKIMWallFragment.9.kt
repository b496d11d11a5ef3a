package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.ChatAdapter
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.networkInterface
import com.pelronix.tkenterprise.pojo.FileUploadResponse
import com.pelronix.tkenterprise.pojo.ItemMessage
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.checklist.TKIMWallListData
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.gson.Gson
import com.iceteck.silicompressorr.SiliCompressor
import com.microsoft.signalr.HubConnection
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TKIMWallFragment : Fragment(),
    ChatAdapter.OnMsgActionClickListener, networkInterface {
    var mContext: Context? = null
    private lateinit var mProgressDialog: TKProgressDialog
    private var aIMWallPageSize = ""
    var mRecordID = ""

    var mModule: Module? = null

    var aIMWallData: ArrayList<ItemMessage> = ArrayList()
    private val mTKHelper = TKHelper()

    /**
     * Only the first path is used, with square brackets stripped: "[/sdcard/a.jpg]" becomes
     * "/sdcard/a.jpg". An empty list throws IndexOutOfBoundsException.
     */
    fun getMediaFilePath(aPhotoPaths: ArrayList<String>): String {
        var aFinalPaths = ""
        aFinalPaths = aPhotoPaths.get(0).replace("[", "").replace("]", "")
        return aFinalPaths
    }

    fun checkIMWallIsEmpty() {
        // The no-data views are hidden only when at least one message is loaded.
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
     * Unlike imWallfileUploading, a successful upload here leaves mProgressDialog as it is.
     */
    fun imWallfileUploadingMultiple(
        context: Context, aFileType: String,
        aActionType: String, aSaveFilePath: String,
        aComments: String, aSendType: String
    ): Boolean {
        var aStatus: Boolean = false
        try {
            if (!aSaveFilePath.isEmpty()) {
                // This id goes out as the AppRefID part. After a successful upload, the message
                // uses the server's appReferenceID instead.
                val appRefId: String = TKHelper().createUniqueId().toUpperCase()
                // With no connection, the message is sent with the local file path and the local
                // id rather than an uploaded URL.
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
                    // The server reads the file from the "FileToUpload" part. The other fields go
                    // as separate text/plain parts.
                    val body = MultipartBody.Part.createFormData(
                        "FileToUpload",
                        file.getName(),
                        requestFile
                    )
                    var mapHeaders = HashMap<String, RequestBody>()
                    // mModule and its moduleID must be set before an online upload. Otherwise the
                    // exception is caught below and the method returns false.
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
                    // The callbacks run after this method has returned, so the returned value is
                    // true only when aSaveFilePath is empty.
                    apiCall.enqueue(object : Callback<FileUploadResponse?> {
                        override fun onResponse(
                            call: Call<FileUploadResponse?>,
                            response: Response<FileUploadResponse?>
                        ) {
                            if (response.isSuccessful) {
                                val data: FileUploadResponse? = response.body()
                                // An HTTP success is not enough. The message is sent only when the
                                // body's own statusCode is 200.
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
                            // mProgressDialog must be initialised before a failure arrives. This
                            // callback is outside the try block, so an uninitialised lateinit
                            // would throw here.
                            if (mProgressDialog.isShowing) mProgressDialog.dismiss()
                            Log.e("Error", t.toString())
                            aStatus = false
                        }
                    })
                }
            } else {
                // An empty path counts as success, and nothing is uploaded or sent.
                aStatus = true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return aStatus
    }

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
                                    // The dialog is dismissed before sending, so it closes even if
                                    // sendMessage is slow.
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

    inner class myIMWallDataTask : AsyncTask<TKIMWallListData, Void, Unit>() {

        override fun doInBackground(vararg aIMWallList: TKIMWallListData?) {

            // The load type must be set before the database query, which reads it.
            if (aIMWallList[0] != null) {
                //Set IMWall Offline Loading Type
                aDataLoadType = "User_commentsType"
                // The current list size is passed so the query knows how many messages are already
                // shown.
                mDBHelper.getIMWallData(
                    "IMWall", mModule?.moduleID.toString(), mRecordID,
                    aDataLoadType, aIMWallData.size.toString(), offSet.toString(),
                    aIMWallPageSize, getFilterSelectedItem()
                )
                if (aIMWallList[0]!!.data!!.size - 1 >= 0) {
                    for (i in 0..aIMWallList[0]!!.data!!.size - 1) {
                        val aIMWallItem = aIMWallList[0]!!.data!!.get(i)
                    }
                }
            }
        }
    }

    inner class mCompresMedia : AsyncTask<String, Void, String>() {

        var aImageName = ""
        /**
         * The dialog is built when the task is created, so mContext must be set before the task is
         * constructed.
         */
        val aProgressBar = TKProgressDialog(mContext!!)
        var aSaveFilePath = ""
        var aFileType = ""
        var aActionType = ""
        var aComments = ""

        /**
         * This runs on the main thread after doInBackground. The fields set there are read here
         * rather than through result.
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

        override fun onPreExecute() {
            super.onPreExecute()
            aProgressBar.show()
            aProgressBar.setCancelable(false)
            aProgressBar.setMessage("Compressing Media files")
        }

        /**
         * The arguments must be, in order: input video path, output directory, file type, action
         * type and comments. Fewer than five throws, which is caught, and aSaveFilePath stays
         * empty.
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
            // The return value is unused. The compressed path reaches onPostExecute through
            // aSaveFilePath.
            return ""
        }
    }

    //SignalR HubConnection
    inner class HubConnectionTask : AsyncTask<HubConnection, Void, Boolean>() {
        override fun doInBackground(vararg hubConnections: HubConnection): Boolean {
            try {
                val hubConnection: HubConnection = hubConnections[0]
                // This blocks the background thread until the connection has started or failed.
                hubConnection.start().blockingAwait()
                Log.e("status", hubConnection.connectionState.toString())
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // The task reports true even when start() threw.
            return true
        }
    }

    fun setNotificationCount() {
        (activity as TKMainActivity).updateNotificationForStatusbar()
        mTKHelper.setNotificationCount(mDBHelper, mView)
    }
}
