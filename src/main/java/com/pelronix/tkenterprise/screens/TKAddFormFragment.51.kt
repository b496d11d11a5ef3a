package com.pelronix.tkenterprise.screens

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FileSizeType
import com.pelronix.tkenterprise.pojo.FormTag
import droidninja.filepicker.fragments.BaseFragment
import java.io.File
import java.util.Locale

/**
 * Form screen fragment that also serves as the embedded-edit listener, the subgrid refresh target
 * and the item-click callback for the module list.
 */
class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {
    private lateinit var mTKHelper: TKHelper
    private var mContext: Context? = null
    private lateinit var currentField :Field
    /**
     * Must be set before setAttachmentView runs, since both the Image and Document paths read its
     * byteValue and internalName.
     */
    private lateinit var aFileSizeType : FileSizeType
    private var photoPaths: java.util.ArrayList<String>? = null
    private var docPaths : java.util.ArrayList<String>? = null

    /**
     * Checks the chosen file's type and size for the attachment row in [aSubChildView] and attaches it.
     */
    private fun setAttachmentView(
        filePaths: ArrayList<String>,
        currentFieldTagDetails: FormTag,
        photoPaths: java.util.ArrayList<String>?,
        docPaths : java.util.ArrayList<String>?,
        aBitmap : Bitmap?,
        aSubChildView: View
    ) {
        if (aSubChildView.findViewById<View>(R.id.rl_attachment_pick) != null) {
            val rlAttachmentPick =
                aSubChildView.findViewById<View>(R.id.rl_attachment_pick) as RelativeLayout
            val imgAttachedPreview =
                aSubChildView.findViewById<View>(R.id.img_attached_preview) as ImageView
            val linAttachmentDetails =
                aSubChildView.findViewById<View>(R.id.lin_attachment_details) as LinearLayout
            val ivFileType = aSubChildView.findViewById<View>(R.id.iv_file_type) as ImageView
            val ivFileDelete = aSubChildView.findViewById<View>(R.id.iv_file_delete) as ImageView
            val tvFileName = aSubChildView.findViewById<View>(R.id.tv_file_name) as TextView
            val imgPlayIcon = aSubChildView.findViewById<View>(R.id.img_play_icon) as ImageView

            // Path merging and attaching run only when the pick row carries a tag. The label
            // styling at the end runs either way.
            if (rlAttachmentPick.tag != null) {
                // The photoPaths and docPaths parameters shadow the fields of the same name, so
                // these lines read the arguments.
                if(photoPaths != null) {
                    // Appends to the caller's list. Photos go before documents and only index 0 is
                    // used below, so an entry already in filePaths comes first, then a photo, then
                    // a document.
                    filePaths!!.addAll(photoPaths!!)
                }
                if(docPaths != null) {
                    filePaths!!.addAll(docPaths!!)
                }
                // Saves the preview's FormTag on the delete icon so the delete handler can put it
                // back. The preview's tag must be a FormTag here.
                ivFileDelete.tag = imgAttachedPreview.tag as FormTag
                if (filePaths.isNotEmpty()) {
                    // One upper-cased id per pick, shared by whichever branch attaches.
                    val uniqueId = mTKHelper.createUniqueId().uppercase(Locale.getDefault())
                    // Field types are matched case-sensitively. Any type other than Image,
                    // Signature or Document attaches nothing but still gets the delete handler.
                    if (currentFieldTagDetails.mFieldType.equals("Image")) {
                        // Attaches only when the picked field is the one this row shows. A
                        // mismatch ends silently.
                        if (currentFieldTagDetails.fieldName.equals((imgAttachedPreview.tag as FormTag).fieldName)) {
                            // Without a configured byte value, the size and format checks are
                            // skipped and nothing is attached.
                            if(aFileSizeType.byteValue.isNullOrEmpty()){
                                mTKHelper.showAlert(
                                    mContext!!,
                                    "No file size exceeds the limit allowed",
                                )
                            }else{
                                // Size in bytes. File.length() gives 0 for a missing file, which
                                // passes every limit on this path.
                                val documentSize = File(filePaths!![0]).length()
                                val allowedFileSize = currentField.allowedFileSize!!.toLong()

                                // Each unit is truncated by integer division. For example,
                                // 1,572,864 bytes gives kb = 1536, mb = 1 and gb = 0, so with an
                                // MB limit of 1 this file is accepted.
                                val kb = documentSize / 1024
                                val mb = kb / 1024
                                val gb = mb / 1024

                                // Extension after the last dot, without the dot. It is empty when
                                // the name has none.
                                val fileExtension = File(filePaths!![0]).extension

                                if (mTKHelper.checkImageFileFormat(currentFieldTagDetails.mFieldAllowFileType!!,fileExtension)) {
                                    // The unit name is compared case-insensitively. Only KB, MB
                                    // and GB enforce a limit.
                                    if(aFileSizeType.internalName.equals("KB", ignoreCase = true)){
                                        if(kb > allowedFileSize){
                                            mTKHelper.showAlert(
                                                mContext!!,
                                                "Document size exceeds the allowed size limit ${currentField.allowedFileSize!!.toInt()} KB"
                                            )
                                        }else{
                                            allowFileAttach(
                                                currentFieldTagDetails.fieldID,
                                                filePaths!![0],
                                                uniqueId,
                                                (imgAttachedPreview.tag as FormTag),
                                                aBitmap,
                                                currentFieldTagDetails.mFieldType!!,
                                                imgAttachedPreview,
                                                tvFileName,
                                                ivFileType,
                                                linAttachmentDetails,
                                                imgPlayIcon
                                            )
                                        }
                                    }else if(aFileSizeType.internalName.equals("MB", ignoreCase = true)){
                                        if(mb > allowedFileSize){
                                            mTKHelper.showAlert(
                                                mContext!!,
                                                "Document size exceeds the allowed size limit ${currentField.allowedFileSize!!.toInt()} MB"
                                            )
                                        }else{
                                            allowFileAttach(
                                                currentFieldTagDetails.fieldID,
                                                filePaths!![0],
                                                uniqueId,
                                                (imgAttachedPreview.tag as FormTag),
                                                aBitmap,
                                                currentFieldTagDetails.mFieldType!!,
                                                imgAttachedPreview,
                                                tvFileName,
                                                ivFileType,
                                                linAttachmentDetails,
                                                imgPlayIcon
                                            )
                                        }
                                    }else if(aFileSizeType.internalName.equals("GB", ignoreCase = true)){
                                        if(gb > allowedFileSize){
                                            mTKHelper.showAlert(
                                                mContext!!,
                                                "Document size exceeds the allowed size limit ${currentField.allowedFileSize!!.toInt()} GB"
                                            )
                                        }else{
                                            allowFileAttach(
                                                currentFieldTagDetails.fieldID,
                                                filePaths!![0],
                                                uniqueId,
                                                (imgAttachedPreview.tag as FormTag),
                                                aBitmap,
                                                currentFieldTagDetails.mFieldType!!,
                                                imgAttachedPreview,
                                                tvFileName,
                                                ivFileType,
                                                linAttachmentDetails,
                                                imgPlayIcon
                                            )
                                        }
                                    }else{
                                        // An unrecognised unit on the Image path attaches with no
                                        // size check.
                                        allowFileAttach(
                                            currentFieldTagDetails.fieldID,
                                            filePaths!![0],
                                            uniqueId,
                                            (imgAttachedPreview.tag as FormTag),
                                            aBitmap,
                                            currentFieldTagDetails.mFieldType!!,
                                            imgAttachedPreview,
                                            tvFileName,
                                            ivFileType,
                                            linAttachmentDetails,
                                            imgPlayIcon
                                        )
                                    }

                                } else {
                                    mTKHelper.showAlert(
                                        mContext!!,
                                        "Required file format is ${(imgAttachedPreview.tag as FormTag).mFieldAllowFileType}"
                                    )
                                }
                            }

                        }
                    } else if (currentFieldTagDetails.mFieldType.equals("Signature")) {
                        // Signatures skip the size and format checks, needing only the field-name
                        // match.
                        if (currentFieldTagDetails.fieldName.equals((imgAttachedPreview.tag as FormTag).fieldName)) {
                            allowFileAttach(
                                currentFieldTagDetails.fieldID,
                                filePaths!![0],
                                uniqueId,
                                (imgAttachedPreview.tag as FormTag),
                                aBitmap,
                                currentFieldTagDetails.mFieldType!!,
                                imgAttachedPreview,
                                tvFileName,
                                ivFileType,
                                linAttachmentDetails,
                                imgPlayIcon
                            )
                        }

                    } else if (currentFieldTagDetails.mFieldType.equals("Document")) {

                        // Documents are checked for a non-zero length before the byte-value check,
                        // so an empty or missing file gets its own alert.
                        val documentSize = File(filePaths!![0]).length()
                        if (currentFieldTagDetails.fieldName.equals((imgAttachedPreview.tag as FormTag).fieldName)) {
                            if(documentSize<=0){
                                mTKHelper.showAlert(mContext!!, "Please select valid file")
                            }else{
                                if(aFileSizeType.byteValue.isNullOrEmpty()){
                                    mTKHelper.showAlert(
                                        mContext!!,
                                        "No file size exceeds the limit allowed",
                                    )
                                }else{
                                    // Already true from the identical check above, since the
                                    // preview tag is not changed in between.
                                    if (currentFieldTagDetails.fieldName.equals(
                                            (imgAttachedPreview.tag as FormTag).fieldName
                                        )
                                    ) {
                                        val documentSize = File(filePaths!![0]).length()
                                        val allowedFileSize = currentField.allowedFileSize!!.toLong()

                                        val kb = documentSize / 1024
                                        val mb = kb / 1024
                                        val gb = mb / 1024

                                        val fileExtension = File(filePaths!![0]).extension

                                        // Plain substring test. "doc" matches a list holding
                                        // "docx", and an empty extension always matches.
                                        if (currentFieldTagDetails.mFieldAllowFileType!!.contains(fileExtension)) {
                                            if(aFileSizeType.internalName.equals("KB", ignoreCase = true)){
                                                if(kb > allowedFileSize){
                                                    mTKHelper.showAlert(
                                                        mContext!!,
                                                        "Document size exceeds the allowed size limit ${currentField.allowedFileSize!!.toInt()} KB"
                                                    )
                                                }else{
                                                    allowFileAttach(
                                                        currentFieldTagDetails.fieldID,
                                                        filePaths!![0],
                                                        uniqueId,
                                                        (imgAttachedPreview.tag as FormTag),
                                                        aBitmap,
                                                        currentFieldTagDetails.mFieldType!!,
                                                        imgAttachedPreview,
                                                        tvFileName,
                                                        ivFileType,
                                                        linAttachmentDetails,
                                                        imgPlayIcon
                                                    )
                                                }
                                            }else if(aFileSizeType.internalName.equals("MB", ignoreCase = true)){
                                                if(mb > allowedFileSize){
                                                    mTKHelper.showAlert(
                                                        mContext!!,
                                                        "Document size exceeds the allowed size limit ${currentField.allowedFileSize!!.toInt()} MB"
                                                    )
                                                }else{
                                                    // Only this branch makes the pick row visible before
                                                    // attaching.
                                                    rlAttachmentPick.visibility = View.VISIBLE
                                                    allowFileAttach(
                                                        currentFieldTagDetails.fieldID,
                                                        filePaths!![0],
                                                        uniqueId,
                                                        (imgAttachedPreview.tag as FormTag),
                                                        aBitmap,
                                                        currentFieldTagDetails.mFieldType!!,
                                                        imgAttachedPreview,
                                                        tvFileName,
                                                        ivFileType,
                                                        linAttachmentDetails,
                                                        imgPlayIcon
                                                    )
                                                }
                                            }else if(aFileSizeType.internalName.equals("GB", ignoreCase = true)){
                                                // There is no trailing else on the Document path, so
                                                // an unrecognised unit attaches nothing and shows no
                                                // alert.
                                                if(gb > allowedFileSize){
                                                    mTKHelper.showAlert(
                                                        mContext!!,
                                                        "Document size exceeds the allowed size limit ${currentField.allowedFileSize!!.toInt()} GB"
                                                    )
                                                }else{
                                                    allowFileAttach(
                                                        currentFieldTagDetails.fieldID,
                                                        filePaths!![0],
                                                        uniqueId,
                                                        (imgAttachedPreview.tag as FormTag),
                                                        aBitmap,
                                                        currentFieldTagDetails.mFieldType!!,
                                                        imgAttachedPreview,
                                                        tvFileName,
                                                        ivFileType,
                                                        linAttachmentDetails,
                                                        imgPlayIcon
                                                    )
                                                }
                                            }

                                        } else {
                                            mTKHelper.showAlert(
                                                mContext!!,
                                                "Required file format is ${(imgAttachedPreview.tag as FormTag).mFieldAllowFileType}"
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reassigned on every call, replacing any earlier handler. It is installed even
                // when no file was attached.
                ivFileDelete.setOnClickListener {
                    imgAttachedPreview.setImageBitmap(null)
                    imgPlayIcon.visibility = View.GONE
                    linAttachmentDetails.visibility = View.VISIBLE
                    // Moves the saved FormTag back onto the preview and clears it from the delete
                    // icon, so the tag lives on exactly one of the two views.
                    imgAttachedPreview.tag = ivFileDelete.tag as FormTag
                    ivFileDelete.tag = null
                    // Reads the field name from the tag just restored to the preview.
                    setAccountValueForMTGLiity((imgAttachedPreview.tag as FormTag).fieldName)
                }
            }
            // Runs for every row that has the pick layout, whether or not anything was attached.
            mTKHelper.setlableValueFontandColor(tvFileName, mContext!!)
        }
    }
}
