package com.pelronix.tkenterprise.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import java.io.File

class TKSubGridFields : CommonValues {
    private lateinit var videoUri: Uri
    private val intMaxCount: Int
    private var docPaths = arrayListOf<String>()
    private var photoPaths = arrayListOf<String>()
    private lateinit var APP_PATH: String

    // Opens the camera to take a photo into a new file under APP_PATH.
    private fun captureSubGridImage(dialog: BottomSheetDialog) {
        // Kept in the shared controller so the result for code 210 reads this same path; the
        // millisecond timestamp keeps successive names distinct.
        TkEditFormTabController.mediaFile =
            File("$APP_PATH/IMG_${mTKHelper.getCurrentDateTimeWithMilliSec()}.jpg")
        // The cast throws if mContext is not a TKMainActivity, and the authority must match a
        // FileProvider declared for the app.
        videoUri = FileProvider.getUriForFile(
            mContext as TKMainActivity,
            "com.pelronix.tkenterprise.provider",
            TkEditFormTabController.mediaFile
        )
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        intent.putExtra("output", videoUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Throws if the controller holds no fragment.
        TkEditFormTabController.mFragment!!.startActivityForResult(intent, 210)
        dialog.dismiss()
    }

    // Opens the camera to record a high quality video into a new file under APP_PATH.
    private fun captureSubGridVideo(parentFragment: Fragment, dialog: BottomSheetDialog) {
        TkEditFormTabController.mediaFile =
            File("$APP_PATH/VID_${mTKHelper.getCurrentDateTimeWithMilliSec()}.mp4")
        videoUri = FileProvider.getUriForFile(
            mContext as TKMainActivity,
            "com.pelronix.tkenterprise.provider",
            TkEditFormTabController.mediaFile
        )
        val intent = Intent("android.media.action.VIDEO_CAPTURE")
        intent.putExtra("output", videoUri)
        intent.putExtra("android.intent.extra.videoQuality", 1)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        parentFragment.startActivityForResult(intent, 513)
        dialog.dismiss()
    }

    // Opens the photo picker for the sub grid field.
    private fun pickSubGridPhoto(aFiledType: Field, dialog: BottomSheetDialog) {
        Utility.onPickPhotoSubGrid(
            intMaxCount,
            photoPaths,
            docPaths,
            mContext as Activity,
            TkEditFormTabController.mFragment!!,
            TkEditFormTabController.currentFieldTagDetails,
            aFiledType
        )
        dialog.dismiss()
    }

    fun updateImageToSubgridField(
        aRequestCode: Int,
        aPhotoPaths: ArrayList<String>,
        itemValue: HashMap<String, String>
    ) {
        // 210 is the request code captureSubGridImage uses. That result replaces the photo list
        // with just the file held in mediaFile, while 211 and the picker code append. Any other
        // code changes no list but still redraws the attachments.
        if (aRequestCode == 210) {
            Log.e("ImagePath", TkEditFormTabController.mediaFile.absolutePath)
            photoPaths = ArrayList()
            photoPaths.addAll(arrayListOf(TkEditFormTabController.mediaFile.path))
        } else if (aRequestCode == 211) {
            photoPaths.addAll(aPhotoPaths)
        } else if (aRequestCode == CommonValues.REQUEST_CODE_SUBGRID_PICKER) {
            docPaths.addAll(aPhotoPaths)
        }

        // Uses the controller's aItemValue when it is non-null and non-empty, otherwise the
        // itemValue passed in.
        setAttachmentView(
            arrayListOf(),
            TkEditFormTabController.currentFieldTagDetails,
            photoPaths, docPaths, null,
            TkEditFormTabController.aParentLayout, TkEditFormTabController.currentField,
            if (TkEditFormTabController.aItemValue != null && TkEditFormTabController.aItemValue.size > 0) TkEditFormTabController.aItemValue else itemValue,
            TkEditFormTabController.aMobileSubgrid
        )
    }

    /**
     * Only TextInputEditText and AppCompatAutoCompleteTextView get the text; any other type is
     * left unchanged.
     */
    fun setSpinnerTextValue(aSpinnerEDT: Any, aValue: String) {
        (aSpinnerEDT as? TextInputEditText)?.setText(aValue)
            ?: (aSpinnerEDT as? AppCompatAutoCompleteTextView)?.setText(
                aValue
            )

    }
    fun dpToPx(dp: Int, context: Context): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (dp.toFloat() * density + 0.5f).toInt()
    }

}
