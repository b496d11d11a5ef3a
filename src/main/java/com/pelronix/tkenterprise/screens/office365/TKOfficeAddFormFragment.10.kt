package com.pelronix.tkenterprise.screens.office365

import android.content.BroadcastReceiver
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.googlemap.mappojo.MapPassData
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.RichTextPassData
import com.pelronix.tkenterprise.pojo.office365.SharePointAuditLog
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import java.io.File
import java.util.Locale
import jp.wasabeef.richeditor.RichEditor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TKOfficeAddFormFragment : Fragment() {


    private lateinit var mProgressDialog: TKProgressDialog

    lateinit var mBroadcastReceiver: BroadcastReceiver
    var mSiteID: String = ""
    var mListID: String = ""
    private var mDriveID: String = ""
    private var abool = true

    private var photoPaths: ArrayList<String>? = null
    private var docPaths: ArrayList<String>? = null


    /**
     * Validates a numeric field against its optional min and max bounds. It returns the error
     * text, or "" when the value is within range or has no bounds set.
     */
    private fun checkMinAndMaxValidation(aCommonSavePojo: CommonSaveValue): String {
        var aErrorValue = ""
        try {
            if (!aCommonSavePojo.maxValue.isNullOrEmpty() || !aCommonSavePojo.minValue.isNullOrEmpty()) {
                if (!aCommonSavePojo.maxValue.isNullOrEmpty()) {
                    if (!aCommonSavePojo.value.isNullOrEmpty()) {

                      if (!aCommonSavePojo.minValue.isNullOrEmpty()) {
                            if (!aCommonSavePojo.value.isNullOrEmpty()) {
                                if (!aCommonSavePojo.maxValue.isNullOrEmpty()) {
                                    if (!aCommonSavePojo.value.isNullOrEmpty()) {
                                        // This check and the one below only run when both bounds
                                        // are set. The checks at 85 and 100 then overwrite
                                        // aErrorValue, so the text returned is the "less than" or
                                        // "greater than" message. For example, min "1", max "10",
                                        // value "12" returns "...must be less than 10 ".
                                        if (aCommonSavePojo.value!!.toDouble() > aCommonSavePojo.maxValue!!.toDouble()) {
                                            abool = false
                                            aErrorValue =
                                                "You've entered wrong value of " + " " + aCommonSavePojo.fieldName.toString()
                                                    .lowercase(
                                                        Locale.getDefault()
                                                    ) + ".The value must be between " +
                                                        aCommonSavePojo.minValue + " & " + aCommonSavePojo.maxValue + " "
                                        }
                                    }
                                }
                                if (!aCommonSavePojo.minValue.isNullOrEmpty()) {
                                    if (!aCommonSavePojo.value.isNullOrEmpty()) {
                                        if (aCommonSavePojo.value!!.toDouble() < aCommonSavePojo.minValue!!.toDouble()
                                        ) {
                                            abool = false
                                            aErrorValue =
                                                "You've entered wrong value of " + " " + aCommonSavePojo.fieldName.toString()
                                                    .lowercase(
                                                        Locale.getDefault()
                                                    ) + ".The value must be between " +
                                                        aCommonSavePojo.minValue + " & " + aCommonSavePojo.maxValue + " "
                                        }
                                    }
                                }
                            }
                        }
                        // This is reached whenever a max bound and a value exist, whether or not a
                        // min bound is set.
                        if (!aCommonSavePojo.value.isNullOrEmpty()) {
                            if (aCommonSavePojo.value!!.toDouble() > aCommonSavePojo.maxValue!!.toDouble()) {
                                abool = false
                                aErrorValue =
                                    "You've entered wrong value of " + " " + aCommonSavePojo.fieldName.toString()
                                        .lowercase(
                                            Locale.getDefault()
                                        ) + ".The value must be less than " +
                                            aCommonSavePojo.maxValue + " "
                            }
                        }
                    }
                }


                // This runs after the max checks, so a too-small value's message replaces anything
                // set above.
                if (!aCommonSavePojo.minValue.isNullOrEmpty()) {
                    if (!aCommonSavePojo.value.isNullOrEmpty()) {
                        if (!aCommonSavePojo.minValue.isNullOrEmpty()) {
                            if (aCommonSavePojo.value!!.toDouble() < aCommonSavePojo.minValue!!.toDouble()) {
                                abool = false
                                aErrorValue =
                                    "You've entered wrong value of " + " " + aCommonSavePojo.fieldName.toString()
                                        .lowercase(
                                            Locale.getDefault()
                                        ) + ".The value must be greater than " +
                                            " " + aCommonSavePojo.minValue + " "
                            }
                        }
                    }
                }


            }


        } catch (E: Exception) {
            E.printStackTrace()
            return ""
        }

        // abool is only ever set to false in this method. The error text is returned only once
        // that has happened.
        return if (!abool) {
            aErrorValue
        } else
            ""
    }


    /**
     * Every child holding a location layout is passed on. setLocationTagValue then updates only
     * the one whose tag's internalName matches the map's field string.
     */
    fun setLocationEntry(aPass: MapPassData) {
        val childCount: Int = myDynamicLAY.getChildCount()
        var locationMANDRATORY_LAY: TextInputLayout?
        var locationMETextFields: TextInputEditText? = null
        if (childCount > 0) {
            var i = 0
            while (i < childCount) {
                val singleFormChild: View = myDynamicLAY.getChildAt(i)

                locationMANDRATORY_LAY = if (singleFormChild
                        .findViewById<View?>(R.id.form_location_LAY) != null
                ) {
                    singleFormChild.findViewById(R.id.form_location_LAY)
                } else {
                    null
                }
                if (locationMANDRATORY_LAY != null) {
                    // This assumes form_location_EDT is present whenever form_location_LAY is,
                    // because the call below force-unwraps it.
                    locationMETextFields = singleFormChild.findViewById(R.id.form_location_EDT)
                }

                if (locationMANDRATORY_LAY != null) {
                    setLocationTagValue(
                        locationMETextFields!!,
                        locationMANDRATORY_LAY,
                        aPass
                    )
                }
                i++
            }
        }
        Log.e("Location", aPass.mlongitude + " " + aPass.mLatitude)
    }


    private fun setLocationTagValue(
        aEditText: TextInputEditText,
        aLocationEditLAY: TextInputLayout,
        aMapPassData: MapPassData
    ) {


        if (aEditText.tag != null) {


            val mFormPojo: FormTag = aEditText.tag as FormTag

            // Data that did not come from the map leaves the field untouched.
            if (aMapPassData.isFromMap) {
                val aFieldString: String = aMapPassData.mFieldString

                val aLatitude: String = aMapPassData.mLatitude
                val aLongitude: String = aMapPassData.mlongitude

                // The match is case-sensitive, unlike the rich text match, which ignores case.
                if (mFormPojo.internalName.equals(aFieldString)) {

                    mFormPojo.mLat = aLatitude.toDouble()
                    mFormPojo.mLong = aLongitude.toDouble()
                    // For latitude "12.5" and longitude "77.6", this gives "12.5,77.6". The same
                    // string is shown in the field and kept as the layout's tag.
                    val aValueCombine = "$aLatitude,$aLongitude"

                    aEditText.setText(aValueCombine)


                    aLocationEditLAY.tag = aValueCombine
                }
            }
        }
    }

    /**
     * Uploads one file, then chains getDriveItemId, which in turn calls updateIntoSharePoint.
     */
    private fun insertFileAttachment(aFilename: String) {
        try {
            var aFile: File? = null

            // Photos take priority over documents, and only the first path of either list is
            // uploaded.
            if (!photoPaths.isNullOrEmpty()) {

                aFile = File(photoPaths!![0])

            } else {
                // If there are no photos and docPaths is null, the !! throws. The catch below then
                // ends the upload with only a stack trace.
                aFile = File(docPaths!![0])

            }
            val requestBody: RequestBody =
                RequestBody.create("multipart/form-data".toMediaTypeOrNull(), aFile!!)
            // "FileToUpload" is the multipart part name the upload endpoint receives.
            val Part = MultipartBody.Part.createFormData(
                "FileToUpload",
                aFile.name, requestBody
            )

            TKApiClient.getOffice365Service().uploadFilesOffice365(
                mDriveID,
                aFilename,
                Part,
                TKHelper.addOffice365Header(accessToken)
            )
                .enqueue(object : Callback<ResponseBody> {


                    // This callback runs after enqueue returns, so the surrounding try/catch does
                    // not cover it.
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        if (response.isSuccessful) {

                            if (response.body() != null) {


                                val aJsonObjectResponse =
                                    JSONObject(response.body()!!.string())

                                if (aJsonObjectResponse.has("id")) {

                                    // The chain only continues when the upload response contains
                                    // an "id".
                                    getDriveItemId(aJsonObjectResponse.getString("id"))


                                }
                            }


                        } else {

                            Log.e("Error", response.errorBody()?.string()!!)

                        }
                    }

                    // A failed upload is dropped silently, and the next steps never run.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

                    }
                })
        } catch (E: Exception) {
            E.printStackTrace()
        }
    }


    private fun getDriveItemId(aDriveItemId: String) {
        try {
            TKApiClient.getOffice365Service().getOffice365ItemIdFromDrive(
                mDriveID,
                aDriveItemId,
                TKHelper.addOffice365Header(accessToken)
            )
                .enqueue(object : Callback<ResponseBody> {


                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        if (response.isSuccessful) {

                            if (response.body() != null) {


                                val aJsonObjectResponse =
                                    JSONObject(response.body()!!.string())

                                if (aJsonObjectResponse.has("id")) {

                                    // The "id" from this lookup, not the one from the upload, is
                                    // what updateIntoSharePoint receives.
                                    updateIntoSharePoint(aJsonObjectResponse.getString("id"))

                                }
                            }


                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

                    }
                })
        } catch (E: Exception) {
            E.printStackTrace()
        }
    }


    private fun insertIntoSharePoint(aFieldHashMap: JsonObject) {
        // The dialog is made non-cancelable, and each callback path dismisses it. Any new path
        // added to the callbacks must dismiss it as well.
        mProgressDialog.show()
        mProgressDialog.setMessage("Inserting")
        mProgressDialog.setCancelable(false)

        TKApiClient.getOffice365Service().getOffice365AddItems(
            mSiteID,
            mListID,
            aFieldHashMap,
            TKHelper.addOffice365Header(accessToken)
        )
            .enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("Error", t.toString())
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                }


                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {

                    if (response.isSuccessful) {
                        // string() reads the whole body and closes it. The value itself is not
                        // used.
                        response.body()!!.string()

                        // The audit log ID is stored in upper case and is written only after the
                        // server accepts the insert.
                        val aPrimaryID = mTKHelper.createUniqueId()
                        val aPrimaryIDUpper = aPrimaryID.uppercase(Locale.getDefault())
                        // Save the audit log entry to the local DB
                        val aAuditLogPojo = SharePointAuditLog().apply {
                            sharePointAuditLogID = aPrimaryIDUpper
                            sharePointSiteURL = mSiteID
                            sharePointListName = mListID
                            actionName = "Add"
                            description = "Added new record"
                            userEmail = mUserEmail
                            createdBy = mCurrentUser
                            createdOn = mTKHelper.getUTCTime()
                        }

                        mDBHelper.insertSharePointAuditLog(aAuditLogPojo)

                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }

                        showAlert(activity!!, "Added successfully", true)

                    } else {
                        // A non-success response only closes the dialog. No audit entry or alert
                        // is produced.
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                    }
                }

            })
    }


    /**
     * Every rich text editor whose tag's internalName matches aPass.fieldName, ignoring case,
     * receives the value.
     */
    fun setRichTextValue(aPass: RichTextPassData) {
        val childCount: Int = myDynamicLAY.getChildCount()
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val singleFormChild: View = myDynamicLAY.getChildAt(i)


                val mRichText: RichEditor? = if (singleFormChild
                        .findViewById<View?>(R.id.rich_text_editor_form) != null
                ) {
                    singleFormChild
                        .findViewById(R.id.rich_text_editor_form)
                } else {
                    null
                }

                if (mRichText != null) {


                    if (mRichText.tag != null) {

                        val mFormPojo = mRichText.tag as FormTag

                        if (aPass.fieldName.equals(
                                mFormPojo.internalName,
                                ignoreCase = true
                            )
                        ) {

                            setRichTextTagValue(mRichText, aPass)
                        }

                    }

                }
            }
        }
        Log.e("Location", aPass.textValue ?: "")
    }
}
