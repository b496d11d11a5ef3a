package com.pelronix.tkenterprise.screens

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.adapter.ChatAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.listener.networkInterface
import com.pelronix.tkenterprise.pojo.ItemMessage
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.photoeditor.TKEditImageOption
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionState
import java.io.File
import java.io.Serializable
import java.util.Locale

class TKIMWallFragment : Fragment(), ChatAdapter.OnMsgActionClickListener, networkInterface {



    private var dialogAttach: AlertDialog? = null

    var mModule: Module? = null
    private var mRecordID = ""

    var mContext: Context? = null
    private var hubConnection: HubConnection? = null
    private var mRecyclerView: RecyclerView? = null
    private lateinit var  mAdapter: ChatAdapter

    private var mTKInsertHelper: TKInsertHelper? = null

    private var aIMWallData = ArrayList<ItemMessage>()



    /**
     * Must be assigned before any attachment handler runs, because reading a lateinit property
     * before assignment throws, and the orEmpty() checks below run only after that read.
     */
    lateinit var mUpdatedIMWallImagePath: String


    private fun popupAttachmentPreviewClick(fragment: TKIMWallFragment, imgViewPreview: ImageView, view: View) {
        val extras = Bundle()
        extras.putString("PhotoEditFromScreen", "IMWallScreen")
        extras.putString("myPathFrom", fragment.mUpdatedIMWallImagePath)
        extras.putSerializable("Fragment", fragment.mFragmentList as Serializable)

        TKEditImageOption().showOpenDialogWindow(mContext as AppCompatActivity,"IMWallScreen",mUpdatedIMWallImagePath,mFragmentList)!!
            .setOnTextEditorListener(object : TKEditImageOption.ImageEditorListener {
                // Saving the edited path both globally and on the fragment means a later send
                // uploads the edited file, not the original one.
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

    private fun popupAttachmentFileClick(aFileExtention: String, fragment: TKIMWallFragment, imgViewPreview: ImageView, view: View) {
        // This is a case-insensitive substring test on the whole list, so any fragment of it,
        // including an empty extension, passes. gif, tif and bmp are in this list, so they are
        // opened as files rather than sent to the image editor.
        if ("gif,mp4,docx,doc,ppt,pdf,xls,xlsx,xlr,pptx,pps,rtf,txt,csv,msg,tif,tiff,bmp,mp3".contains(aFileExtention, true)) {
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

    private fun popupAttachmentSendClick(aFileExtention: String, fragment: TKIMWallFragment, txtComment: TextInputEditText, aPickerType: String, view: View) {

        // Extensions from either list are accepted here; anything else gets the unsupported-format
        // alert and the dialog stays open.
        if ("gif,mp4,docx,doc,ppt,pdf,xls,xlsx,xlr,pptx,pps,rtf,txt,csv,msg,tif,tiff,bmp,mp3".contains(aFileExtention, true) || "jpg,png,jpeg".contains(aFileExtention, true)) {

            // Files are staged under a folder named after the module's internal name, which is
            // created on first use.
            val aSrcFilePath = File(fragment.mTKHelper.getExternalPathDirectory(mContext!!), mModule!!.getInternalName()!!)
            if (!aSrcFilePath.exists()) {
                aSrcFilePath.mkdirs()
            }
            val aFileType = TKHelper().getFileType(fragment.mUpdatedIMWallImagePath)
            // An empty comment field gives an empty string; sendMessage trims the comment before
            // storing it.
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

                    // Documents are copied and uploaded with action type 302 without compression.
                    if (aFileType == "document") {
                        aFile_path = copyToFolder(fragment, aSrcFilePath)
                        fragment.imWallfileUploading(mContext!!, "document", "302", aFile_path, aComments, "SendMSG")
                    } else {
                        // Any file type other than "image" is treated as video (305) and goes
                        // through compression instead of a direct copy.
                        aTypeFile = when (aFileType) {
                            "image" -> "304"
                            else -> "305"
                        }
                        if (aTypeFile == "305") {
                            fragment.mCompresMedia().execute(fragment.mUpdatedIMWallImagePath, aSrcFilePath.toString(), aFileType, aTypeFile, aComments)
                        } else {
                            aFile_path = copyToFolder(fragment, aSrcFilePath)
                            // A picked image is uploaded as a document with action 302, unlike
                            // ImageVideoPick, which keeps its own file type and 304.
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
            // The dialog is dismissed for every picker type, including one that matches no branch.
            dialogAttach?.dismiss()
        } else {
            TKHelper().showAlert(mContext!!, "UnSupported File format")
        }
    }

    private fun copyToFolder(fragment: TKIMWallFragment, aSrcFilePath: File): String {
        return Utility.copyImageandRename(fragment.mUpdatedIMWallImagePath, mContext, aSrcFilePath.toString(), mModule!!.getInternalName()!!, "IMWall")

    }

    /**
     * Builds one message row, sends it or queues it, and keeps the list and storage in step. With
     * "SendMSG", the current user is the author and the row is marked local; any other send type
     * uses aUserid and marks the row non-local.
     */
    fun sendMessage(aFileType: String,aActionType: String,aFileURL: String,aComments: String,aSendType: String, aIMWallId: String, aUserid: String) {

        val notifyTime = TKHelper().getUTCTime()
        // Converts the UTC time to millisecond precision, so a value of the form "yyyy-MM-dd
        // HH:mm:ss" gains a ".SSS" part.
        val aDateStr: String  = TKHelper().convertDateTime(notifyTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS")
        val userID: String  = TKHelper().getCurrentUser()

        val itemMessage = ItemMessage()

        // IDs are uppercased so they compare equal to the stored ones in the duplicate check
        // below.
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
                    // If the hub is missing or not connected while the device is online, nothing
                    // is sent here. The row is still stored by the block below.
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

            // When this ID is already in the list, for example after the offline insert above, the
            // row is written again but no second list entry is added. New rows go to index 0, so
            // the newest message is at the top.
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

        }
    }

    fun iJustWantToScroll() {
        // Scrolls to index 0 because new messages are inserted there. The one-second delay gives
        // the adapter time to apply the update first.
        mRecyclerView!!.postDelayed({ mRecyclerView!!.scrollToPosition(0) }, 1000)
    }
}
