package com.pelronix.tkenterprise.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.webservice.CommonValues
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import java.io.File

class TKSubGridFields(private val mTKHelper: TKHelper) :
    CommonValues {

    /**
     * Must be set before either method runs, since every alert and Glide call forces it non-null.
     */
    private var mContext: Context? = null
    private var photoPaths: ArrayList<String>? = null
    private var docPaths: ArrayList<String>? = null
    /**
     * Must be initialised before setAttachmentView or clearImage, which both query or delete
     * through it.
     */
    private lateinit var mDBHelper: TKDbHelper

    // Attaches the last picked file to the sub-grid row after checking its type and, for documents, its size.
    private fun setAttachmentView(filePaths: ArrayList<String>, currentFieldTagDetails: FormTag,
                                  photoPaths: ArrayList<String>?,
                                  docPaths: ArrayList<String>?, aBitmap: Bitmap? = null,
                                  aSubChildView: RelativeLayout,
                                  aFiledType: Field,
                                  itemValue: HashMap<String, String>, subGrid: MobileSubgrid) {
        // The size unit is looked up before branching, but only the Document path uses it.
        val fileSizeDetails =
            mDBHelper.getFileSizeDetails("FileSizeType", aFiledType.fileSizeTypeID)


        val imgAttachedPreview: ImageView = aSubChildView.findViewById(R.id.img_attached_preview)
        val rlAttachmentPickLayout: RelativeLayout = aSubChildView.findViewById(R.id.rl_attachment_pick)
        val linAttachmentDetails: LinearLayout = aSubChildView.findViewById(R.id.lin_attachment_details)
        val fileTypeIcon: ImageView = aSubChildView.findViewById(R.id.iv_file_type)
        val deleteIcon: ImageView = aSubChildView.findViewById(R.id.iv_file_delete)
        val fileName: TextView = aSubChildView.findViewById(R.id.tv_file_name)
        val playIcon: ImageView = aSubChildView.findViewById(R.id.img_play_icon)
        // A file is attached and the delete handler is wired only when the pick layout carries a
        // tag. The label font at the end is applied either way.
        if (rlAttachmentPickLayout.tag != null) {

            if (photoPaths != null)
                filePaths.addAll(photoPaths)
            if (docPaths != null)
                filePaths.addAll(docPaths)
            deleteIcon.tag = imgAttachedPreview.tag as FormTag //to delete correct file at position keeping same tag
            if (filePaths.isNotEmpty()) {
                // A fresh upper-cased unique id is made for each attach call and passed as the
                // file id.
                var split_fileids = mTKHelper.createUniqueId()
                split_fileids = split_fileids.toUpperCase()
                // The newest pick is always the last element, because earlier paths are kept and
                // new photo and document paths are appended after them.
                val filePath: String = if (filePaths.size > 1) {
                    filePaths[filePaths.size - 1]
                } else {
                    filePaths[0]
                }
                // Image and Signature fields attach only when the picked field matches the view's
                // tag. They get no type or size check.
                if (currentFieldTagDetails.mFieldType == "Image") {
                    val targetTag = imgAttachedPreview.tag as FormTag
                    if (currentFieldTagDetails.fieldName == targetTag.fieldName)
                        allowFileAttach(
                            currentFieldTagDetails.fieldID, filePath, split_fileids, targetTag,
                            aBitmap, currentFieldTagDetails.mFieldType!!, imgAttachedPreview,
                            fileName, fileTypeIcon, linAttachmentDetails, playIcon, itemValue, rlAttachmentPickLayout
                        )
                } else if (currentFieldTagDetails.mFieldType == "Signature") {
                    val targetTag = imgAttachedPreview.tag as FormTag
                    if (currentFieldTagDetails.fieldName == targetTag.fieldName)
                        allowFileAttach(
                            currentFieldTagDetails.fieldID, filePath, split_fileids, targetTag,
                            aBitmap, currentFieldTagDetails.mFieldType!!, imgAttachedPreview,
                            fileName, fileTypeIcon, linAttachmentDetails, playIcon, itemValue, rlAttachmentPickLayout
                        )
                } else if (currentFieldTagDetails.mFieldType == "Document") {
                    val file = File(filePath)
                    val length = file.length()
                    val targetTag = imgAttachedPreview.tag as FormTag
                    if (currentFieldTagDetails.fieldName == targetTag.fieldName)
                        // File.length() returns 0 for an empty or missing file, so both are
                        // rejected before the extension and size rules run.
                        if (length <= 0) {
                            mTKHelper.showAlert(
                                mContext!!, "Please select valid file"
                            )
                        } else if (fileSizeDetails.byteValue != null && fileSizeDetails.byteValue != "") {
                            val targetTag = imgAttachedPreview.tag as FormTag
                            if (currentFieldTagDetails.fieldName == targetTag.fieldName) {
                                val filecheckSize = File(filePath)
                                val tempLength = filecheckSize.length()
                                // allowedFileSize must be non-null here or this throws. It is
                                // compared in the unit named by fileSizeDetails.
                                val maxFileLongValue: Long = aFiledType.allowedFileSize!!.toLong()
                                // Integer division truncates, so a file is over the limit only
                                // when its whole units exceed it. For example, 1,572,864 bytes
                                // gives kb 1536, mb 1 and gb 0, which passes an MB limit of 1.
                                val kb = tempLength / 1024
                                val mb = (kb / 1024)
                                val gb = (mb / 1024)
                                val fileExt = File(filePath).extension

                                // The extension is checked by substring against the allowed-types
                                // text, without the dot. A file with no extension yields an empty
                                // string, which contains() always matches.
                                if (currentFieldTagDetails.mFieldAllowFileType!!.contains(fileExt)) {


                                    // Only KB, MB and GB units are handled. Any other unit shows
                                    // no alert and attaches nothing.
                                    if (fileSizeDetails.internalName.equals("KB", true)) {
                                        if (kb > maxFileLongValue) {
                                            mTKHelper.showAlert(
                                                mContext!!,
                                                "Document size exceeds the allowed size limit " + aFiledType.allowedFileSize!!.toInt() + " KB"
                                            )
                                        } else
                                            allowFileAttach(
                                                currentFieldTagDetails.fieldID,
                                                filePath, split_fileids, targetTag,
                                                aBitmap,
                                                currentFieldTagDetails.mFieldType!!,
                                                imgAttachedPreview, fileName, fileTypeIcon,
                                                linAttachmentDetails, playIcon, itemValue, rlAttachmentPickLayout)


                                    } else if (fileSizeDetails.internalName.equals("MB", true)) {
                                        if (mb > maxFileLongValue) {
                                            mTKHelper.showAlert(
                                                mContext!!,
                                                "Document size exceeds the allowed size limit " + aFiledType.allowedFileSize!!.toInt() + " MB"
                                            )
                                        } else {
                                            rlAttachmentPickLayout.visibility = View.VISIBLE
                                            allowFileAttach(
                                                currentFieldTagDetails.fieldID,
                                                filePath, split_fileids, targetTag,
                                                aBitmap,
                                                currentFieldTagDetails.mFieldType!!,
                                                imgAttachedPreview, fileName, fileTypeIcon,
                                                linAttachmentDetails, playIcon, itemValue, rlAttachmentPickLayout
                                            )
                                        }
                                    } else if (fileSizeDetails.internalName.equals("GB", true)) {
                                        if (gb > maxFileLongValue) {
                                            mTKHelper.showAlert(
                                                mContext!!,
                                                "Document size exceeds the allowed size limit " + aFiledType.allowedFileSize!!.toInt() + " GB"
                                            )
                                        } else
                                            allowFileAttach(
                                                currentFieldTagDetails.fieldID,
                                                filePath, split_fileids, targetTag,
                                                aBitmap,
                                                currentFieldTagDetails.mFieldType!!,
                                                imgAttachedPreview, fileName, fileTypeIcon,
                                                linAttachmentDetails, playIcon, itemValue, rlAttachmentPickLayout
                                            )
                                    }
                                } else {
                                    mTKHelper.showAlert(
                                        mContext!!,
                                        "Required file format is " + targetTag.mFieldAllowFileType
                                    )
                                }
                            }

                        } else
                            mTKHelper.showAlert(mContext!!, "No file size exceeds the limit allowed")
                }
            }
            // The tag is read at click time, so the handler clears whichever field the tag then
            // names. mValue is reset before the stored row value is cleared.
            deleteIcon.setOnClickListener {
                val fieldTag = deleteIcon.tag as FormTag
                Log.e("DeletedFilePosition", fieldTag.internalName.toString())

                playIcon.visibility = View.GONE
                linAttachmentDetails.visibility = View.GONE
                imgAttachedPreview.visibility = View.VISIBLE
                fieldTag.mValue = ""
                deleteIcon.tag
                clearImage(
                    fieldTag, imgAttachedPreview,
                    itemValue, subGrid
                )
            }
        }


        mTKHelper.setlableValueFontandColor(fileName, mContext!!)
    }



    /**
     * The row value is blanked only when the row already has the field's key and an isLocal entry.
     * In that case isLocal becomes "1".
     */
    private fun clearImage(
        aTag: FormTag, imgAttachedPreview: ImageView, itemValue: HashMap<String, String>, subGrid: MobileSubgrid
    ) {
        if (itemValue.containsKey(aTag.internalName)) {
            val isLocalPresent = itemValue.containsKey(Utility.isLocal)
            if (isLocalPresent) {
                itemValue[Utility.isLocal] = "1"
                itemValue[aTag.internalName ?: ""] = ""
            }
            // The library record is keyed by the sub-grid's internal name plus "ID". A missing
            // value is passed as an empty string.
            if (itemValue.containsKey(subGrid.internalName + "ID")) {
                val valueFLibID = subGrid.internalName + "ID"
                val mobileLibID = itemValue[valueFLibID]
                mDBHelper.deleteFileInMobileLibraries(mobileLibID ?: "", true)
            }

        }
        // Loading Uri.EMPTY leaves only the type's placeholder in the preview. Field types not
        // listed keep whatever the view showed.
        if (aTag.mFieldType == "Image") {
            if (aTag.isIncludeVideos == "1") {
                Glide.with(mContext!!).load(Uri.EMPTY).centerCrop()
                    .placeholder(R.drawable.ic_image_placeholder).into(imgAttachedPreview)
            } else {
                Glide.with(mContext!!).load(Uri.EMPTY).centerCrop()
                    .placeholder(R.drawable.ic_image_placeholder).into(imgAttachedPreview)
            }
        } else if (aTag.mFieldType == "Document") {
            Glide.with(mContext!!).load(Uri.EMPTY).centerCrop().placeholder(R.drawable.ic_file_placeholder)
                .into(imgAttachedPreview)

        } else if (aTag.mFieldType == "Signature") {
            Glide.with(mContext!!).load(Uri.EMPTY).centerCrop().placeholder(R.drawable.ic_signature_placeholder)
                .into(imgAttachedPreview)
        } else if (aTag.mFieldType == "Video") {
            Glide.with(mContext!!).load(Uri.EMPTY).centerCrop().placeholder(R.drawable.ic_file_placeholder)
                .into(imgAttachedPreview)
        }

    }


}
