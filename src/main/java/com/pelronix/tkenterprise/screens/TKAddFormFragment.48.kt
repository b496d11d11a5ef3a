package com.pelronix.tkenterprise.screens

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FileSizeType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.utils.Utility
import com.google.android.material.bottomsheet.BottomSheetDialog

import droidninja.filepicker.fragments.BaseFragment

import java.io.File
import java.util.ArrayList

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {
    private lateinit var mediaFile: File
    private lateinit var videoUri: Uri
    private var aFileSizeType: FileSizeType? = null
    private lateinit var currentFieldTagDetails: FormTag
    private var currentField: Field? = null
    private var dialog: Dialog? = null
    private val intMaxCount: Int
    private lateinit var photoPaths: ArrayList<String>
    private lateinit var docPaths: ArrayList<String>
    lateinit var mTKHelper: TKHelper
    var mContext: Context? = null

    /**
     * Camera and Gallery Access
     * */
    private fun selectAttachment(clickFieldInfo: FormTag?, aFiledType: Field) {
        try {
            // Nothing is shown until the permission request reports success.
            if (mTKHelper.requestPermission(activity)) {
                // Without a file size type the field cannot be checked against a size limit, so
                // only an alert is shown.
                if (aFiledType.fileSizeTypeID.isNullOrEmpty()) {
                    mTKHelper.showAlert(mContext!!, "No File size given")
                } else {
                    /**
                     * Get File size type
                     * */
                     aFileSizeType = mDBHelper.getFileSizeDetails(
                        "FileSizeType",
                        aFiledType.fileSizeTypeID!!
                    )/**
                     * clear Previous values
                     * */
                    photoPaths.clear()
                    // Cleared so paths chosen for an earlier field are not carried into this one.
                    docPaths.clear()
                    /**
                     * Assign current Selected Field
                     * */
                    currentFieldTagDetails = clickFieldInfo!!
                    currentField = aFiledType
                    /**
                     * Image: offer photo capture, video capture or picking in a bottom sheet
                     * */
                    if (currentFieldTagDetails.mFieldType.equals("Image")) {
                        val view = layoutInflater.inflate(R.layout.bottom_sheet_options, null)
                        val dialog =   BottomSheetDialog(mContext!!)
                        val txt_photo_capture = view.findViewById<TextView>(R.id.txt_photo_capture)
                        val txt_video_capture = view.findViewById<TextView>(R.id.txt_video_capture)
                        val txt_on_pick = view.findViewById<TextView>(R.id.txt_on_pick)
                        // The video option is hidden unless isIncludeVideos is exactly "1"; null
                        // or empty counts as off.
                        if (currentFieldTagDetails.isIncludeVideos.isNullOrEmpty() ){
                            txt_video_capture.visibility = View.GONE
                        }else{
                            if (currentFieldTagDetails.isIncludeVideos.equals("1") ){
                                // With videos enabled, photo capture stays offered only when the
                                // allowed types contain a comma (more than one type); a single
                                // type leaves only video capture and picking.
                                if(currentFieldTagDetails.mFieldAllowFileType!!.contains(",") ){
                                    txt_photo_capture.visibility = View.VISIBLE
                                }else{
                                    txt_photo_capture.visibility = View.GONE
                                }
                                txt_video_capture.visibility = View.VISIBLE
                            }else {
                                txt_video_capture.visibility = View.GONE
                            }
                        }
                        txt_photo_capture.setOnClickListener {
                            val folder = TKHelper().getExternalPathDirectory(mContext!!)
                            // The millisecond timestamp gives each capture its own file name, so
                            // repeated captures do not overwrite each other.
                            mediaFile = File(folder+"/IMG_"+mTKHelper.getCurrentDateTimeWithMilliSec()+".jpg")
                            // mediaFile and videoUri are kept in fields so the capture result can
                            // be matched to the file written. The authority must match the
                            // FileProvider declared in the manifest, or getUriForFile throws.
                            videoUri = FileProvider.getUriForFile(
                                requireActivity(),
                                "com.pelronix.tkenterprise.provider",  // com.your.package.name.provider named as authority
                                mediaFile
                            )
                            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
                            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // Request code 257 marks a photo capture result, 513 a video capture
                            // and 1024 a document pick.
                            startActivityForResult(cameraIntent, 257)
                            dialog.dismiss()
                        }

                        txt_video_capture.setOnClickListener {
                            val folder = TKHelper().getExternalPathDirectory(mContext!!)
                            mediaFile =  File(folder+"/VID_"+mTKHelper.getCurrentDateTimeWithMilliSec()+".mp4")
                            videoUri  = FileProvider.getUriForFile(
                                requireActivity(),
                                "com.pelronix.tkenterprise.provider",  // com.your.package.name.provider named as authority
                                mediaFile
                            )
                            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
                            // A quality value of 1 requests high-quality video; 0 would request
                            // low quality.
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            startActivityForResult(intent, 513)
                            dialog.dismiss()
                        }

                        txt_on_pick.setOnClickListener {
                            // The current field and the shared path lists are passed along so
                            // picked files are tied to this field.
                            Utility.onPickPhoto(intMaxCount, photoPaths, docPaths, context as Activity,this@TKAddFormFragment, currentFieldTagDetails,aFiledType )
                         dialog.dismiss()
                        }
                        dialog.setContentView(view)
                        dialog.show()
                    }else if (currentFieldTagDetails.mFieldType.equals("Document")){
                        // Dots are stripped before splitting, so ".pdf,.docx" becomes the list
                        // [pdf, docx].
                        val array = aFiledType.allowedFileTypes!!.replace(".","")
                        var list = ArrayList<String>()
                        if (aFiledType.allowedFileTypes!!.contains(",")) {
                            list = array.split(",") as ArrayList<String>
                        } else {
                            list.add(aFiledType.allowedFileTypes!!)
                        }
                        val mimeTypes: Array<String?> = arrayOfNulls(list.size)
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        intent.type = "application/*"
                        startActivityForResult(Intent.createChooser(intent, "Choose a file"), 1024)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, including a null asserted with !! above, is only logged, and no picker
            // or sheet is shown.
            e.printStackTrace()
        }

    }

}
