package com.pelronix.tkenterprise.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.webservice.CommonValues
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.simplify.ink.InkView
import java.io.ByteArrayOutputStream
import java.io.File

// Handles uploading and displaying attached files in a subgrid, and the signature capture dialog.
class TKSubGridFields : CommonValues {
    private val mTKHelper : TKHelper
    /**
     * Must be set before any method runs; every use dereferences it with !!.
     */
    var mContext: Context? = null

    /**
     * Shows the stored file of one field in a subgrid row and wires its share and delete icons.
     * Values starting with "http" (any case) are mapped to a local copy. Other non-empty values
     * are used as local paths. Empty values get a placeholder for the field type. Any exception is
     * printed and leaves the views as far as they got.
     */
    private fun setUploadingFiles(
        icImageUpload: Int,
        aTag: FormTag,
        aBusinessValues: HashMap<String, String>,
        imgAttachedPreview: ImageView,
        ivFileDeletee: ImageView,
        linAttachmentDetails: LinearLayout,
        ivFileNotFound: Int,
        imgPlayIcon: ImageView,
        ivFileType: ImageView,
        tvFileName: TextView,
        subGrid: MobileSubgrid,
        aImgShareIcon: ImageView,
        aFiledType: Field

    ) {
        try {
            // Only the entry whose key equals aTag.internalName is handled. If no key matches, no
            // view, tag or listener is touched.
            for ((key, value) in aBusinessValues) {
                if (key == aTag.internalName) {
                    if (value.isNotEmpty() && value.startsWith("http", true)) {
                        val lastUrl = value.lastIndexOf('/') + 1
                        val fileName = value.substring(lastUrl)
                        var filePath: String? = ""

                        aTag.mValue = value
                        // The URL decides which local folder is searched. A URL containing
                        // "<subgrid internalName>/" wins first, even if it is also a User URL.
                        // Next, a "User" key in the row or "/tkcontainer/User/" in the URL selects
                        // "User". Anything else falls back to the subgrid folder.
                        if (aTag.mValue!!.contains("${subGrid.internalName}/")) {
                            filePath =
                                mTKHelper.getPathFromHttpUrl(
                                    subGrid.internalName ?: "",
                                    fileName,
                                    mContext!!
                                )

                        } else if (aBusinessValues.containsKey("User")) {
                            filePath = mTKHelper.getPathFromHttpUrl("User", fileName, mContext!!)
                        } else if (value.contains("/tkcontainer/User/")) {
                            filePath = mTKHelper.getPathFromHttpUrl("User", fileName, mContext!!)
                        } else {
                            filePath = mTKHelper.getPathFromHttpUrl(
                                subGrid.internalName ?: "",
                                fileName,
                                mContext!!
                            )
                        }

                        Log.e("SubgridImagePath", filePath)
                        // A null or empty path means no local copy was found, so the placeholder
                        // branch below runs instead.
                        if (filePath != null && filePath.isNotEmpty()) {
                            if (aTag.mFieldType == "Signature") {
                                ivFileDeletee.visibility = View.VISIBLE
                                linAttachmentDetails.visibility = View.VISIBLE
                                imgAttachedPreview.setPadding(10,5,10,5)
                                linAttachmentDetails.background =
                                    ContextCompat.getDrawable(mContext!!, R.drawable.md_transparent)
                                ivFileType.visibility = View.GONE
                            } else {
                                linAttachmentDetails.visibility = View.VISIBLE
                                // The share icon is only ever shown here, never hidden, so a
                                // VISIBLE state from earlier binding stays.
                                if (aFiledType.isAllowSharing== "1") {
                                    aImgShareIcon.visibility = View.VISIBLE
                                }
                                linAttachmentDetails.background =
                                    ContextCompat.getDrawable(mContext!!, R.drawable.md_transparent)
                                ivFileType.visibility = View.GONE
                                // INVISIBLE keeps the name's space in the layout, unlike GONE.
                                tvFileName.visibility = View.INVISIBLE
                                ivFileDeletee.visibility = View.VISIBLE
                            }

                            // Video is detected only by an "mp4" extension, ignoring case; every
                            // other file goes to Glide as an image.
                            if (File(filePath).extension.equals("mp4", true)) {
                                imgPlayIcon.visibility = View.VISIBLE
                                ivFileType.setImageResource(R.drawable.ic_doc_vid)
                                val uri =
                                    Uri.fromFile(File(filePath))
                                Glide.with(mContext!!)
                                    .load(uri)
                                    .fitCenter()
                                    .placeholder(icImageUpload)
                                    .error(R.drawable.ic_video_not_found)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .into(imgAttachedPreview)
                            } else {
                                Log.e("SubgridImagePaths", "EMPTY::::::" + filePath)
                                imgPlayIcon.visibility = View.GONE
                                ivFileType.setImageResource(R.drawable.ic_doc_img)
                                Glide.with(mContext!!)
                                    .load(File(filePath))
                                    .fitCenter()
                                    .placeholder(icImageUpload)
                                    .error(R.drawable.ic_images_not_found)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .into(imgAttachedPreview)
                            }
                            // The tag carries the FormTag so the delete handler can read it back.
                            imgAttachedPreview.tag = aTag

                        } else {
                            linAttachmentDetails.visibility = View.GONE
                            ivFileDeletee.visibility = View.GONE
                            imgAttachedPreview.tag = aTag
                            if (aTag.mFieldType == "Image") {
                                if (aTag.isIncludeVideos == "1") {
                                    Glide.with(mContext!!)
                                        .load(R.drawable.ic_image_video_placeholder)
                                        .fitCenter()
                                        .into(imgAttachedPreview)

                                } else {
                                    Glide.with(mContext!!)
                                        .load(R.drawable.ic_image_placeholder)
                                        .fitCenter()
                                        .into(imgAttachedPreview)

                                }


                            } else if (aTag.mFieldType == "Signature") {
                                Glide.with(mContext!!)
                                    .load(R.drawable.ic_signature_placeholder)
                                    .fitCenter()
                                    .into(imgAttachedPreview)

                                ivFileType.setImageResource(R.drawable.ic_doc_img)
                                ivFileType.visibility = View.GONE
                            }
                        }
                    } else {
                        if (value.isNotEmpty()) {
                            if (aTag.mFieldType == "Signature") {
                                linAttachmentDetails.visibility = View.VISIBLE
                                imgAttachedPreview.setPadding(10,5,10,5)
                                linAttachmentDetails.background =
                                    ContextCompat.getDrawable(mContext!!, R.drawable.md_transparent)
                                ivFileDeletee.visibility = View.VISIBLE
                                ivFileType.visibility = View.GONE
                            } else {
                                if (File(value).extension.equals("mp4", true)) {
                                    imgPlayIcon.visibility = View.VISIBLE
                                } else {
                                    imgPlayIcon.visibility = View.GONE
                                    linAttachmentDetails.visibility = View.VISIBLE
                                    if (aFiledType.isAllowSharing == "1") {
                                        aImgShareIcon.visibility = View.VISIBLE
                                    }

                                }

                                linAttachmentDetails.visibility = View.VISIBLE
                                ivFileDeletee.visibility = View.VISIBLE
                                linAttachmentDetails.background =
                                    ContextCompat.getDrawable(mContext!!, R.drawable.md_transparent)
                                ivFileType.visibility = View.GONE
                                tvFileName.visibility = View.INVISIBLE
                            }

                            // A non-blank path containing "storage" (case-sensitive) keeps the
                            // delete icon. Any other non-blank path shows the not-found image as
                            // its placeholder and hides delete. The last branch runs only for a
                            // whitespace-only value.
                            if (value.isNotBlank() && value.contains("storage", false)) {
                                val bytes = ByteArrayOutputStream()
                                val bitMap = mTKHelper.StringToBitMap(value)
                                bitMap?.compress(Bitmap.CompressFormat.PNG, 100, bytes)

                                Glide.with(mContext!!)
                                    .load(File(value))
                                    .fitCenter()
                                    .placeholder(icImageUpload)
                                    .error(ivFileNotFound)
                                    .into(imgAttachedPreview)

                            } else if (value.isNotBlank() && !value.contains("storage", false)) {
                                Glide.with(mContext!!)
                                    .load(File(value))
                                    .fitCenter()
                                    .placeholder(ivFileNotFound)
                                    .error(ivFileNotFound)
                                    .into(imgAttachedPreview)
                                ivFileDeletee.visibility = View.GONE
                            } else {

                                Glide.with(mContext!!)
                                    .load(File(value))
                                    .fitCenter()
                                    .placeholder(icImageUpload)
                                    .error(ivFileNotFound)
                                    .into(imgAttachedPreview)
                            }
                            aTag.mValue = value
                            tvFileName.text = File(value).name

                            ivFileType.setImageResource(R.drawable.ic_doc_img)
                            imgAttachedPreview.tag = aTag

                        } else {
                            // The value is empty here. Every type other than "Image" gets the
                            // signature placeholder, including "Document".
                            linAttachmentDetails.visibility = View.GONE
                            if (aTag.mFieldType == "Image") {
                                if (File(value).extension.equals("mp4", true)) {
                                    imgPlayIcon.visibility = View.VISIBLE
                                    Glide.with(mContext!!)
                                        .load(R.drawable.ic_image_video_placeholder)
                                        .fitCenter()
                                        .into(imgAttachedPreview)
                                    imgAttachedPreview.tag = aTag

                                } else {
                                    imgPlayIcon.visibility = View.GONE
                                    Glide.with(mContext!!)
                                        .load(R.drawable.ic_image_placeholder)
                                        .fitCenter()
                                        .into(imgAttachedPreview)
                                    imgAttachedPreview.tag = aTag

                                }


                            } else {
                                Glide.with(mContext!!)
                                    .load(R.drawable.ic_signature_placeholder)
                                    .fitCenter()
                                    .into(imgAttachedPreview)
                                imgAttachedPreview.tag = aTag
                            }
                        }

                        Log.e("SubgridImagePath", value)
                    }

                    // Listeners are set only for the matched entry and capture its value.
                    // subGrid.internalName must be non-null when share is tapped.
                    aImgShareIcon.setOnClickListener {
                        val mTKHelper= TKHelper()
                        mTKHelper.urlShare(value,mContext!!,subGrid.internalName!!)
                    }
                    ivFileDeletee.setOnClickListener {
                        // The delete handler reads the FormTag back from the preview's tag, which
                        // every branch above sets. It runs outside the try, so a tag of another
                        // type throws here.
                        val tag1 = imgAttachedPreview.tag as FormTag
                        Log.e("DeletedFilePosition", aTag.internalName.toString())
                        linAttachmentDetails.visibility = View.GONE
                        imgAttachedPreview.visibility = View.VISIBLE
                        aImgShareIcon.visibility = View.GONE
                        imgPlayIcon.visibility = View.GONE

                        // Only when the row already has the Utility.isLocal key is the row
                        // changed: the flag becomes "1" and this field's value is emptied.
                        // Otherwise the row keeps the old value and only the views and tags are
                        // cleared.
                        if (aBusinessValues.containsKey(
                                Utility.isLocal
                        )){
                            aBusinessValues[Utility.isLocal] = "1";
                            aBusinessValues[aTag.internalName?: ""] = "";
                        }
                        // Types other than Image, Signature and Document get only the visibility
                        // changes above; their values are not cleared.
                        when (aTag.mFieldType) {
                         "Image" -> {
                            tag1.mValue = ""
                            aTag.mValue = ""
                             if (aTag.isIncludeVideos=="1"){
                                 // Loading Uri.EMPTY with a placeholder replaces the old preview
                                 // with the empty-state image for the type.
                                 Glide.with(mContext!!)
                                     .load(Uri.EMPTY)
                                     .centerCrop()
                                     .placeholder(R.drawable.ic_image_video_placeholder)
                                     .into(imgAttachedPreview)
                             }else{
                                 Glide.with(mContext!!)
                                     .load(Uri.EMPTY)
                                     .centerCrop()
                                     .placeholder(R.drawable.ic_image_placeholder)
                                     .into(imgAttachedPreview)
                             }

                            imgAttachedPreview.tag = aTag
                        }
                      "Signature" -> {
                            tag1.mValue = ""
                            aTag.mValue = ""
                            Glide.with(mContext!!)
                                .load(Uri.EMPTY)
                                .centerCrop()
                                .placeholder(R.drawable.ic_signature_placeholder)
                                .into(imgAttachedPreview)
                            imgAttachedPreview.tag = aTag
                        }
                        "Document" -> {
                            tag1.mValue = ""
                            aTag.mValue = ""
                            Glide.with(mContext!!)
                                .load(Uri.EMPTY)
                                .centerCrop()
                                .placeholder(R.drawable.ic_file_placeholder)
                                .into(imgAttachedPreview)
                            imgAttachedPreview.tag = aTag
                        }
                        else -> {

                        }



                    }

                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Shows a full-width drawing dialog. Save turns the strokes into a bitmap and attaches it to
     * aTag in parentLayout; Close dismisses without saving.
     */
    fun showSignatureAlert(aFiledType: Field,aTag: FormTag, parentLayout: RelativeLayout, itemValue: java.util.HashMap<String, String>,subGrid:MobileSubgrid) {
        val dialog = Dialog(mContext!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_inflate_signature)
        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val btnSave: Button = dialog.findViewById(R.id.layout_inflate_signature_BTN_save)
        val btnClear: Button = dialog.findViewById(R.id.layout_inflate_signature_BTN_clear)
        val inkView: InkView = dialog.findViewById(R.id.layout_inflate_signature_ink)
        val imgClose: ImageView = dialog.findViewById<ImageView>(R.id.signature_lay_close)
        inkView.addListener(SignatureInkListener(btnSave))
        btnClear.visibility = View.VISIBLE
        btnSave.setOnClickListener {
            // White is passed as the background color, so the saved bitmap is opaque behind the
            // strokes.
            val newBitmap = inkView.getBitmap(ContextCompat.getColor(mContext!!, R.color.white))
            val selectedContentTypeTexts = ArrayList<String>()
            val wAttachmentUniqueIDValue = ArrayList<String>()
            val selectedFilePath = ArrayList<String>()
            // The list holds the bitmap's toString(), not a file path. The bitmap itself goes to
            // setAttachmentView as newBitmap. Both lists end up with this one entry, and the ID
            // list stays empty.
            selectedFilePath.add(newBitmap.toString())
            selectedContentTypeTexts.addAll(selectedFilePath)
            setAttachmentView(wAttachmentUniqueIDValue,aTag,selectedContentTypeTexts,ArrayList(),newBitmap, parentLayout, aFiledType ,itemValue,subGrid)
            dialog.dismiss()
        }
        btnClear.setOnClickListener {

            // Clear erases the strokes only; the dialog stays open.
            inkView.clear()
        }

        imgClose.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }
}
