package com.pelronix.tkenterprise.screens

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ChatAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.networkInterface
import com.pelronix.tkenterprise.pojo.GlobalSettings.Globalsetting
import com.pelronix.tkenterprise.preference.TKPrefs
import com.google.android.material.textfield.TextInputEditText

import java.io.File

class TKIMWallFragment : Fragment(),
    ChatAdapter.OnMsgActionClickListener,
    networkInterface{

    private var dialogAttach: AlertDialog? = null
    private var mContext: Context? = null
  private lateinit var mUpdatedIMWallImagePath:String

    /**
     * Shows the upload preview dialog for one picked file and sends it on Share. mContext must be
     * set before this is called, since every mContext!! here throws if it is null. aPickerType
     * "RECEIVE" marks a reply in a thread; any other value is treated as a new post.
     */
    fun popupAttachment(msg: String, aFilePathURL: String, aPickerType: String) {

        // Kept in a field because the click listeners below read the path after this method has
        // returned.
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



        val sO = TKPrefs.getObject("globalsettings", Globalsetting::class.java)
        // The cast fails if no Globalsetting was stored under this key. Every colour read from it
        // must be a string Color.parseColor accepts, or parseColor throws.
        val globalSettings = sO as Globalsetting
        // The comment field's background must be a GradientDrawable, or this cast throws
        // ClassCastException. The focus listener relies on the same rule.
        val shape: GradientDrawable = textComment.background as GradientDrawable
        shape.setStroke(2, Color.parseColor(globalSettings.appFieldOutlineBorderColor))
        TKHelper().setImageLableFontandColor(txtLabel, mContext!!)
        TKHelper().setEditTextValueFontandColor(textComment, mContext!!)
        TKHelper().setlableValueFontandColor(txtMessage, mContext!!)
        TKHelper().setImwallFieldFontandSizeandColor(txtMessage, mContext!!)

        // Computed once and captured by the open and share listeners. The preview branch below
        // calls getFileExt again instead of using this value.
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
        // These comparisons are case-sensitive. An extension such as "JPG" skips the image preview
        // and falls to the document branch, where lowercase() still maps it to the image icon.
        if (TKHelper().getFileExt(mUpdatedIMWallImagePath).equals("jpg") ||
            TKHelper().getFileExt(mUpdatedIMWallImagePath).equals("jpeg") ||
            TKHelper().getFileExt(mUpdatedIMWallImagePath).equals("png") ||
            TKHelper().getFileExt(mUpdatedIMWallImagePath).equals("gif") ||
            TKHelper().getFileExt(mUpdatedIMWallImagePath).equals("bmp")
        ) {

            imgViewPreview.visibility = View.VISIBLE
            layoutDocument.visibility = View.GONE
            imgPlay.visibility = View.GONE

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

            // The dot is added so the keys match file suffixes. If the helper returns "PDF", ext
            // becomes ".PDF" and lowercase() turns it into ".pdf".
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

            // Documents have no thumbnail, so the path is shown as text. That text is also the tap
            // target that opens the file.
            txtMessage.text = mUpdatedIMWallImagePath
        }

        // Opens the system document picker. The result comes back to this fragment's
        // onActivityResult under REQUEST_UPLOAD_Profile. The mimeType used here is the property,
        // not the local declared in the open listeners below.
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

        // Tapping the preview hands the file to an outside viewer. The MIME type comes from the
        // lowercased extension, and anything unmapped is sent as application/octet-stream.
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
                    // A wildcard type lets any video player offer to open the file, whatever the
                    // container.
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
                    // NO_HISTORY keeps the viewer activity out of the back stack once the user
                    // leaves it.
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
        // Same open behaviour as the preview tap, for documents shown by path.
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
            // dialogAttach is always set by the time this runs, because the dialog is created and
            // shown before any click can reach it.
            dialogAttach!!.dismiss()
        }

        // Upload rules: with a comment, any picker type uploads. Without one, "RECEIVE" is refused
        // with a notice, and other types upload as a new root post (mRootItemID null, request code
        // 0).
        imgViewShare.setOnClickListener {
            // getText() is asserted non-null. The check only tests for emptiness, so whitespace
            // counts as a comment.
            if (textComment.getText()!!.isNotEmpty()) {
                // A reply is sent with a null root ID and is marked only by
                // REQUEST_REPLY_CHAT_THREAD.
                if (aPickerType == "RECEIVE") {
                    mRootItemID = null
                }
                // contains() is a substring test, so any extension containing "png", "jpg" and so
                // on takes the image path. "tif", "tiff" and "mp4" go through uploadDocs.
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

        // Assigned before show() so the close listener can dismiss this dialog.
        dialogAttach = alertDialogBuilder.create()

        dialogAttach!!.show()
    }

}
