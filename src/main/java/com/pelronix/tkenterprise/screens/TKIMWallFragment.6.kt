package com.pelronix.tkenterprise.screens

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ChatAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.networkInterface
import com.pelronix.tkenterprise.pojo.Module
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.listener.OnCheckedListener
import com.zhihu.matisse.listener.OnSelectedListener
import java.io.File

class TKIMWallFragment : Fragment(),
                         ChatAdapter.OnMsgActionClickListener,
                         networkInterface {
    var mContext: Context? = null
    private var mFragmentManager: TKFragmentManager? = null
    private var mModule: Module? = null
    private var mPassModule: Module? = null
    private lateinit var mediaFile: File
    private lateinit var videoUri: Uri
    private var mRecordID: String = ""
    private var photoPaths: ArrayList<String> = ArrayList()
    private var docPaths: ArrayList<String> = ArrayList()
    // Request code for the Matisse media picker
    private val REQUEST_CODE_CHOOSE: Int
    var mUpdatedIMWallImagePath: String

    private fun onCaptureImageSelected(aTKIMWallFragment : TKIMWallFragment, aBottomSheetDialog : BottomSheetDialog, aView: View) {
        // The millisecond timestamp in the name keeps successive captures from overwriting each
        // other in the same directory.
        aTKIMWallFragment.mediaFile = File(TKHelper().getExternalPathDirectory(aTKIMWallFragment.mContext!!)+"/IMG_"+ TKHelper().getCurrentDateTimeWithMilliSec() + ".jpg")

        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        aTKIMWallFragment.videoUri =  FileProvider.getUriForFile(aTKIMWallFragment.activity!!, "com.pelronix.tkenterprise.provider", aTKIMWallFragment.mediaFile)
        var iCaptureImg = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        iCaptureImg.putExtra(MediaStore.EXTRA_OUTPUT, aTKIMWallFragment.videoUri)
        // Grants the camera app access to the content URI it writes the output to.
        iCaptureImg.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        aTKIMWallFragment.startActivityForResult(iCaptureImg, 257)

        // The dialog is dismissed only after the intent is launched, so the fragment is still
        // attached when startActivityForResult runs.
        aBottomSheetDialog.dismiss()
    }

    private fun onVideoCaptureSelected(aTKIMWallFragment : TKIMWallFragment, aBottomSheetDialog : BottomSheetDialog, aView: View) {
        aTKIMWallFragment.mediaFile = File(TKHelper().getExternalPathDirectory(aTKIMWallFragment.mContext!!)+"/VID_"+ TKHelper().getCurrentDateTimeWithMilliSec() + ".mp4")

        aTKIMWallFragment.videoUri =  FileProvider.getUriForFile(aTKIMWallFragment.activity!!, "com.pelronix.tkenterprise.provider", aTKIMWallFragment.mediaFile)
        var iCaptureVid = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        iCaptureVid.putExtra(MediaStore.EXTRA_OUTPUT, aTKIMWallFragment.videoUri)
        // A quality value of 1 requests high-quality video; 0 would request low quality.
        iCaptureVid.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1)
        iCaptureVid.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        aTKIMWallFragment.startActivityForResult(iCaptureVid,
            513
        )

        aBottomSheetDialog.dismiss()
    }

    private fun onMediaPickSelected(aTKIMWallFragment : TKIMWallFragment, aBottomSheetDialog : BottomSheetDialog, aView: View) {

        // Strips the dots, for example ".jpg,.png" becomes "jpg,png".
        var permissions = ".jpg,.png,.gif,.jpeg,.mp4".replace(".","")


        var aParts = ArrayList<String>()
        if (".jpg,.png,.gif,.jpeg,.mp4".contains(",")) {
            aParts = permissions.split(",") as ArrayList<String>
        }

        // The setting is parsed with toInt() below, so it must hold a numeric string.
        var maxFileUploadCount = aTKIMWallFragment.mDBHelper.getSettingsValue("Settings", "IMWallMaxFileUploadCountForMobile")

        Matisse.from(aTKIMWallFragment)
            .choose(MimeType.ofAll(), false)
            .countable(true)
            .setScreenType(2)
            .capture(false)
            .captureStrategy(CaptureStrategy(true,
                "com.pelronix.tkenterprise.provider", "test"))
            .maxSelectable(maxFileUploadCount.toInt())
            .gridExpectedSize(aTKIMWallFragment.resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .setOnSelectedListener(OnSelectedListener { uriList, pathList ->
                Log.e("onSelected", "onSelected: pathList=" + pathList)
            })
            .showSingleMediaType(true)
            .originalEnable(false)
            .showPreview(true)

            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .setOnCheckedListener(OnCheckedListener { isChecked ->
                Log.e("isChecked", "onCheck: isChecked=$isChecked")
            })
            .forResult(aTKIMWallFragment.REQUEST_CODE_CHOOSE)

        aBottomSheetDialog.dismiss()

    }

    private fun onFilePickSelected(aTKIMWallFragment : TKIMWallFragment, aBottomSheetDialog : BottomSheetDialog, aView: View) {

        var permissions = ".docx,.doc,.ppt,.pdf,xls,.xlsx,.xlr,.pptx,.pps,.rtf,.txt,.csv,.msg,.tif,.tiff,.bmp,.mp3"
        // Removing dots turns ".docx,.doc" into "docx,doc"; "xls" has no dot and stays as it is.
        var supportedDocTypes = permissions!!.replace(".", "")

        var aParts = ArrayList<String>()
        var allowedExt = arrayOfNulls<String>(if (permissions.contains(",")) supportedDocTypes.split(",").size else aParts.size)

        val imagePickerIntent = Intent(Intent.ACTION_GET_CONTENT)
        imagePickerIntent.addCategory(Intent.CATEGORY_OPENABLE)
        imagePickerIntent.type = "*/*"
        aTKIMWallFragment.startActivityForResult(
            Intent.createChooser(imagePickerIntent, "Choose a file"),
            1024
        )

        aBottomSheetDialog.dismiss()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any exception while handling a result, such as a null mContext or mModule or an
        // uninitialised mediaFile, is printed here and that result is dropped.
        try {
            // REQUEST_CODE_CHOOSE is tested first, so it must differ from 1024, 513 and 257 or
            // those results would be handled as Matisse picks.
            if (requestCode == REQUEST_CODE_CHOOSE) {
                if (resultCode == RESULT_OK && data != null) {
                    val list = Matisse.obtainPathResult(data) as ArrayList<String>
                    // A new list replaces the previous one, so earlier picks are never carried
                    // into this result.
                    photoPaths = ArrayList()
                    photoPaths.addAll(list)

                    var imageOrVideoPath: String = getMediaFilePath(photoPaths)

                    var mediaFileType: String = TKHelper().getFileType(imageOrVideoPath)
                    if (mediaFileType.equals("image")) {
                    }

                    //check for directory
                    val photoDirectory = File(
                        TKHelper().getExternalPathDirectory(mContext!!),
                        mModule!!.getInternalName()!!
                    )
                    // mkdirs also creates any missing parents under the external path directory.
                    if (!photoDirectory.exists()) {
                        photoDirectory.mkdirs()
                    }

                    // Exactly one picked file goes to the attachment popup; all other counts open
                    // the multi-image pager.
                    if (photoPaths.isNotEmpty() && photoPaths.size == 1) {
                        popupAttachment("", imageOrVideoPath, "ImageVideoPick")
                    } else {
                        var aDataBundle: Bundle = Bundle()
                        aDataBundle.putSerializable(
                            "MultiImageList",
                            photoPaths
                        )
                        aDataBundle.putBoolean(
                            "ViewPagerShow",
                            false
                        )
                        // Module, record and pass-through module are forwarded so the pager can
                        // attach in the same context as this wall.
                        aDataBundle.putSerializable("Module_ID", mModule)
                        aDataBundle.putString("RecordID", mRecordID)
                        aDataBundle.putString("AssociatedMobileFormID", "")
                        aDataBundle.putSerializable("pass_Module", mPassModule)
                        aDataBundle.putBoolean("pass_ImWall",true);

                        mFragmentManager!!.updateContent(
                            TKMultiImageViewPager(),
                            "TKMultiImageViewPager",
                            aDataBundle
                        )
                    }
                }
            } else if (requestCode == 1024) {
                if (resultCode == RESULT_OK) {
                    // Get the url of the file selected
                    if (data != null) {
                        // Each document pick starts from an empty list, so only the newly chosen
                        // file is attached.
                        docPaths = ArrayList()
                        var filesList: ArrayList<String> = ArrayList()

                        val fileURI: Uri? = data.data
                        if (fileURI != null) {
                            var theURL: String = "URI: $fileURI"
                            println(theURL)
                            // The content URI is copied to a local file through mTKHelper, and
                            // that path is what gets attached.
                            val filePath = mTKHelper.copyFromSource(mContext, fileURI)
                            theURL = "FILE: $filePath"
                            println(theURL)
                            filesList.add(filePath)

                            docPaths.addAll(filesList)
                            val documentPath: String = getMediaFilePath(docPaths)

                            popupAttachment("", documentPath, "FilePick")

                        }

                    }
                }
            } else if (requestCode == 513){
                // The camera writes into the URI built from mediaFile, so the result intent
                // carries no path and mediaFile.path is used instead.
                if (resultCode == RESULT_OK) {
                    photoPaths = ArrayList()
                    var filesList: ArrayList<String> = ArrayList()
                    // mediaFile is lateinit and is only assigned when a capture is launched, so
                    // this branch depends on the same fragment instance having started the camera.
                    filesList.add(mediaFile.path)
                    photoPaths.addAll(filesList)
                    val videoPath: String = getMediaFilePath(photoPaths)

                    popupAttachment("", videoPath, "TakeVideo")
                }
            }  else if (requestCode == 257){
                if (resultCode == RESULT_OK) {
                    photoPaths = ArrayList()
                    var filesList: ArrayList<String> = ArrayList()
                    filesList.add(mediaFile.path)
                    photoPaths.addAll(filesList)
                    Log.e("PHOTO_PATHS", Gson().toJson(photoPaths))
                    var imageOrVideoPath: String = getMediaFilePath(photoPaths)

                    popupAttachment("", imageOrVideoPath, "TakeImage")
                }
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
