package com.pelronix.tkenterprise.screens.office365

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.FormTag
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the upload field of an Office 365 edit form, then updates the drive item and its
 * SharePoint fields.
 */
class TKOfficeEditFormFragment : Fragment() {

    private var mContext: Context? = null

    private var mDriveID: String = ""
    private var mDriveItemId: String = ""

    /**
     * Whenever both lists hold entries, the first photo wins over the first document, both in the
     * preview and in the upload.
     */
    private var photoPaths: ArrayList<String>? = null
    private var docPaths: ArrayList<String>? = null

    /**
     * Shows the name of the first picked photo, or else the first picked document, in the
     * upload field and stores its path in the field's tag
     * @param photoPaths used for Filename
     * @param docPaths used for Filename
     */
    private fun setImageUploadPreviewSingle(
        currentFieldTagDetails: FormTag,
        photoPaths: ArrayList<String>?,
        docPaths: ArrayList<String>?
    ) {
        try {
            val count = myDynamicLAY.childCount
            if (count > 0) {
                for (i in 0 until count) {
                    val view: View = myDynamicLAY.getChildAt(i)
                    // Only rows holding an upload icon are upload fields; all other rows are
                    // skipped.
                    if (view.findViewById<View>(R.id.upload_Icon) != null) {
                        val form_image_EDT: TextInputEditText =
                            view.findViewById(R.id.form_image_EDT)
                        val form_LAY: TextInputLayout = view.findViewById(R.id.form_image_LAY)
                        if (form_image_EDT.tag != null) {
                            var tag = form_image_EDT.tag as FormTag
                            // Only the FileLeafRef field takes the picked path; other upload
                            // fields keep their tag unchanged.
                            if (tag.internalName.equals("FileLeafRef")) {
                                // If both lists are null or empty, the field text and tag stay as
                                // they were.
                                if (!photoPaths.isNullOrEmpty()) {
                                    // Keeps the text after the last slash, so "/sdcard/DCIM/a.jpg"
                                    // shows "a.jpg"; with no slash, lastIndexOf gives -1 and the
                                    // whole path is kept.
                                    val fileName = photoPaths[0].substring(
                                        photoPaths[0].lastIndexOf('/') + 1)
                                    tag.mValue = photoPaths[0]
                                    form_image_EDT.setText(fileName)
                                } else if (!docPaths.isNullOrEmpty()) {
                                    val fileName = docPaths[0].substring(
                                        docPaths[0].lastIndexOf('/') + 1)
                                    tag.mValue = docPaths[0]
                                    form_image_EDT.setText(fileName)
                                }
                            }
                            form_image_EDT.tag = tag
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens given URL in a matching Application; PDF links are tried in Chrome first
     * @param url link to open
     */
    fun openWebPage(url: String) {
        try {
            var fileExtension = TKHelper().getFileExt(url)
            // Adds the dot so the check below compares ".pdf" with any letter case, such as "PDF".
            fileExtension = ".$fileExtension"
            if (fileExtension.lowercase() == ".pdf") {
                try {
                    val intent =
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse(url)
                        )
                    // NEW_TASK lets startActivity run even when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Limits the intent to Chrome; if Chrome is missing, startActivity throws and
                    // the catch below retries with any viewer.
                    intent.setPackage("com.android.chrome")
                    mContext!!.startActivity(intent)
                } catch (e: Exception) {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    mContext!!.startActivity(intent)
                }
            } else {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                mContext!!.startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                mContext!!,
                "No application can handle this request."
                        + " Please install a web browser or check your URL.",
                Toast.LENGTH_LONG
            ).show()
            e.printStackTrace()
        }
    }

    /**
     * Uploads the first picked photo, or else the first picked document, to the current drive item
     */
    private fun updateFileAttachment(fileName: String) {
        try {
            // If both lists are null or empty, the exception is caught below and no upload is
            // sent.
            val file: File = if (!photoPaths.isNullOrEmpty()) {
                File(photoPaths!![0])
            } else {
                File(docPaths!![0])
            }
            val requestBody = file.asRequestBody(
                "multipart/form-data".toMediaTypeOrNull()
            )
            // The server reads the file from the "FileToUpload" part, named after the local file.
            val fileToUpload =
                MultipartBody.Part.createFormData(
                    "FileToUpload",
                    file.name, requestBody
                )
            TKApiClient.getOffice365Service().updateFilesOffice365(
                mDriveID,
                mDriveItemId,
                fileToUpload,
                TKHelper.addOffice365Header(accessToken)
            )
                .enqueue(object :
                    Callback<ResponseBody?> {
                    override fun onResponse(
                        call: Call<ResponseBody?>,
                        response: Response<ResponseBody?>
                    ) {
                        if (response.isSuccessful) {
                            if (response.body() != null) {
                                // The body can be read only once, so its string is parsed here.
                                val responseString = response.body()!!.string()
                                val responseJSONObject =
                                    JSONObject(responseString)
                                // A response without an "id" ends the chain, and the form fields
                                // are not updated.
                                if (responseJSONObject.has("id")) {
                                    val itemId = responseJSONObject.getString("id")
                                    getDriveItemId(itemId)
                                }
                            }

                        } else {
                            Log.e("Error", response.errorBody()?.string()!!)
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the uploaded item by id, then sends the form values in mFinalJsonObj.
     */
    private fun getDriveItemId(aDriveItemId: String) {
        try {
            TKApiClient.getOffice365Service().getOffice365ItemIdFromDrive(
                mDriveID,
                aDriveItemId,
                TKHelper.addOffice365Header(accessToken)
            )
                .enqueue(object :
                    Callback<ResponseBody?> {
                    override fun onResponse(
                        call: Call<ResponseBody?>,
                        response: Response<ResponseBody?>
                    ) {
                        if (response.isSuccessful) {
                            if (response.body() != null) {
                                val responseString = response.body()!!.string()
                                val responseJSONObject =
                                    JSONObject(responseString)
                                if (responseJSONObject.has("id")) {
                                    responseJSONObject.getString("id")
                                    // Form fields are sent only after the uploaded file is found
                                    // in the drive.
                                    updateIntoSharePoint(mFinalJsonObj)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
