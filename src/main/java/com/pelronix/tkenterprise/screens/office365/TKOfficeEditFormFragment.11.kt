package com.pelronix.tkenterprise.screens.office365

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.googlemap.mappojo.MapPassData
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.RichTextPassData
import com.pelronix.tkenterprise.pojo.office365.SharePointAuditLog
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import jp.wasabeef.richeditor.RichEditor
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TKOfficeEditFormFragment : Fragment(){

    /**
     * Editors without a tag leave aValue unchanged. Any tag must be a FormTag, or the cast throws.
     */
    private fun getRichTextTagValue(aRichEditor: RichEditor, aValue: AddFormValue) {
        if (aRichEditor.tag != null) {
            val tag = aRichEditor.tag as FormTag
            aValue.internalName = tag.internalName.toString()
            aValue.value  = getTextValue(aRichEditor)
        }
    }


    var mSiteID = ""
    var mListID = ""
    private var mItemID = ""
    private lateinit var mProgressDialog: TKProgressDialog
    private var mContext: Context? = null
    private lateinit var mediaFile: File
    private var docPaths: ArrayList<String>
    private var photoPaths: ArrayList<String>
    private lateinit var currentFieldTagDetails: FormTag
    var mBroadcastReceiver: BroadcastReceiver

    private fun getImageEditTextTagValue(aEditText: TextInputEditText, aValue: AddFormValue,
                                         aEditTextInput: TextInputLayout) {
        // Same rule as the rich text case: no tag leaves aValue untouched.
        if (aEditText.tag != null) {
            val tag = aEditText.tag as FormTag
            aValue.internalName = tag.internalName.toString()
            aValue.value = getTextValue(aEditText)
        }
    }

    /**
     * Offers the map result to every row that has a location layout, and the callee picks the
     * matching field. Any exception stops the walk for the remaining rows.
     */
    fun setLocationEntry(aPass : MapPassData) {
        try {
            val count = myDynamicLAY.childCount
            if (count > 0) {
                for (i in 0 until count) {
                    val row = myDynamicLAY.getChildAt(i)
                    val myLocationLAY = row.findViewById<View>(R.id.form_location_LAY)
                    var textInputEditText: TextInputEditText? = null
                    var locationInputLAY: TextInputLayout? = null
                    if (null != myLocationLAY) {
                        locationInputLAY = row.findViewById<TextInputLayout>(R.id.form_location_LAY)
                        textInputEditText = row.findViewById<TextInputEditText>(R.id.form_location_EDT)
                    }
                    if (locationInputLAY != null){
                        setLocationTagValue(textInputEditText!!, locationInputLAY, aPass)
                    }
                }
            }
        }catch(e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Only the field whose internalName equals mFieldString is written. Both coordinates are
     * parsed before the text is set, so a non-numeric value throws and leaves the text unchanged.
     * For example, "12.5" and "77.1" give "12.5,77.1" as both the edit text and the layout tag.
     */
    private fun setLocationTagValue(aEditText: TextInputEditText,
                                    aLocationEditLAY: TextInputLayout, aMapPassData: MapPassData){
        try {
            if (aEditText.tag != null) {//Set the location and latitude and longitude value in form's field of the update
                val tag = aEditText.tag as FormTag
                if (aMapPassData.isFromMap){
                    val lFieldName = aMapPassData.mFieldString
                    val lLocationValue = aMapPassData.mLatitude
                    val lLongitude = aMapPassData.mlongitude
                    if(tag.internalName == lFieldName) {
                        tag.mLat = lLocationValue.toDouble()
                        tag.mLong = lLongitude.toDouble()
                        aEditText.setText("$lLocationValue,$lLongitude")
                        aLocationEditLAY.tag = "$lLocationValue,$lLongitude"
                    }
                }
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    private fun updateIntoSharePoint(aJsonObj: JsonObject) {
        // The dialog cannot be cancelled, so the user stays on the form until one of the three
        // callback paths dismisses it.
        mProgressDialog.show()
        mProgressDialog.setMessage("Updating")
        mProgressDialog.setCancelable(false)

        val service = TKApiClient.office365Service
        val call = service.getOffice365UpdateItems(mSiteID,
        mListID, mItemID, aJsonObj, TKHelper.addOffice365Header(accessToken))
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // The audit entry is written only after a successful response, and it is
                    // stored locally through mDBHelper.
                    val responseString = response.body()!!.string()
                    val aRootJsonObj = JSONObject(responseString)
                    val logId = mTKHelper.createUniqueId().toUpperCase()
                    val aSharePointAuditLog = SharePointAuditLog()
                    aSharePointAuditLog.sharePointAuditLogID = logId
                    aSharePointAuditLog.sharePointSiteURL = mSiteID
                    aSharePointAuditLog.sharePointListName = mListID
                    aSharePointAuditLog.actionName = "Edit"
                    aSharePointAuditLog.description = "Edited new record"
                    aSharePointAuditLog.userEmail = mUserEmail
                    aSharePointAuditLog.createdBy = mCurrentUser
                    aSharePointAuditLog.createdOn = mTKHelper.utcTime
                    mDBHelper.insertSharePointAuditLog(aSharePointAuditLog)

                    if (mProgressDialog != null && mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }

                    // Passing update = true makes the OK button notify the listener and navigate
                    // back.
                    showAlert(activity!!, "Update successfully", true)
                } else {
                    // An HTTP error only closes the progress dialog, and no message is shown.
                    if (mProgressDialog != null && mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e("Error", t.toString())
                if (mProgressDialog != null && mProgressDialog.isShowing) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    //Show alert dialogue
    @SuppressLint("SetTextI18n")
    fun showAlert(aContext: Context, aMessage: String, update: Boolean = false) {
        try {
            // The branded layout is used only when the preference is exactly "1", and any other
            // value falls back to AlertDialog.
            if ((TKPrefs.getString("is_brand_color_enabled", "0").equals("1"))) {
                Log.d("TAG", "hit showActionAlertDialog: 1")
                val dialog = Dialog(aContext, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.custom_dialog_onebutton)
                val txtDialog = dialog.findViewById<TextView>(R.id.txt_diaTxt)
                txtDialog.text = aMessage
                val txtBtnOk = dialog.findViewById<TextView>(R.id.txt_diaBtn)
                txtBtnOk.text = getString(R.string.ok)
                // If the stored colour is not a valid colour string, parseColor throws and the
                // catch below ends the method with no dialog shown.
                txtBtnOk.setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
                val layDialog = dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one)
                // This assumes the layout background is a GradientDrawable so a 3px brand-coloured
                // border can be set on it.
                val shape1 = layDialog.background as GradientDrawable
                shape1.setStroke(3, Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))

                txtBtnOk.setOnClickListener {
                    dialog.dismiss()
                    if (update) {
                        onUpdatedAdapterListener.onFormUpdatedAndEdit(mSiteID, mListID)
                        mFragmentManager.onBackPress()
                    }
                }
                dialog.show()
            } else {
                val aDialog: AlertDialog.Builder = AlertDialog.Builder(activity!!)
                aDialog.setMessage(aMessage).setTitle(aContext.getString(R.string.app_name))
                        .setCancelable(false)
                        .setPositiveButton("OK") { dialog, _ ->
                            dialog.dismiss()
                            if (update) {
                                onUpdatedAdapterListener.onFormUpdatedAndEdit(mSiteID, mListID)
                                mFragmentManager.onBackPress()
                            }
                        }

                val alert = aDialog.create()
                alert.show()
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat
                        .getColor(aContext, R.color.colorPrimary))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Set the value to rich text field
    fun setRichTextValue(aPass: RichTextPassData) {
        // Field names are matched ignoring case, and every matching rich text row receives the
        // value.
        val count = myDynamicLAY.childCount
        if (count > 0) {
            for (i in 0 until count) {
                val row = myDynamicLAY.getChildAt(i)
                if (row.findViewById<View>(R.id.rich_text_editor_form) != null) {
                    val mRichEditorFormLAY = row.findViewById<View>(R.id.rich_text_editor_form)
                    val mRichEditor = mRichEditorFormLAY as RichEditor
                    if (mRichEditor.tag != null) {
                        val aFormTag = mRichEditor.tag as FormTag

                        if (aPass.fieldName.equals(aFormTag.internalName, ignoreCase = true)) {
                            setRichTextTagValue(mRichEditor, aPass)
                        }
                    }
                }
            }
        }
        Log.e("Location", aPass.textValue ?: "")
    }

    //Set the value to the rich text editor of the field
    private fun setRichTextTagValue(aRichEditor: RichEditor, aRichTextPassData: RichTextPassData) {
        try {
            // A null textValue leaves both the editor and tag.mValue as they were.
            if (aRichEditor.tag != null && aRichTextPassData.textValue != null) {
                val tag = aRichEditor.tag as FormTag
                // The height is fixed before the HTML is loaded, and tag.mValue is kept in step
                // with what the editor shows.
                mTKHelper.setNonGrowRichTextHeight(mContext!!, aRichEditor)
                tag.mValue = aRichTextPassData.textValue
                aRichEditor.setHtml(aRichTextPassData.textValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each result branch rebuilds both photoPaths and docPaths from scratch, so the preview shows
     * only the latest pick, never merged with an earlier one. currentFieldTagDetails must already
     * be set for the field that launched the request, otherwise the lateinit access throws and the
     * catch swallows it.
     */
    override fun onActivityResult(aRequestCode: Int, aResultCode: Int, aData: Intent?) {
        super.onActivityResult(aRequestCode, aResultCode, aData)
        /**
         * Called when an activity started for a result returns. The picked photos, the camera
         * image or the picked document are shown as the upload preview of the current field.
         */
        when (aRequestCode) {
            233 -> try {
                if (aResultCode == Activity.RESULT_OK && aData != null) {
                    photoPaths = ArrayList()
                    docPaths = ArrayList()
                    // A missing "SELECTED_PHOTOS" extra throws here and is caught, leaving the
                    // lists freshly emptied with no preview update.
                    photoPaths.addAll(aData.getStringArrayListExtra("SELECTED_PHOTOS")!!)
                    setImageUploadPreviewSingle(currentFieldTagDetails, photoPaths, docPaths)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            1024 -> try {
                if (aResultCode == Activity.RESULT_OK) {
                    if (aData == null) { //no data present
                        return
                    }
                    //Getting the uri of the file from the intent
                    photoPaths = ArrayList()
                    docPaths = ArrayList()
                    val docList = ArrayList<String>()
                    // A result with no Uri ends the method, leaving the previous preview and lists
                    // untouched.
                    val uri = aData.data ?: return
                    println("URI: $uri")
                    // The picked document is copied to a local file first, and the preview gets
                    // that copy's path, not the Uri.
                    val filePath = mTKHelper.copyFromSource(getMContext(), uri)
                    println("FILE: $filePath")
                    docList.add(filePath)
                    docPaths.addAll(docList)
                    setImageUploadPreviewSingle(currentFieldTagDetails, photoPaths, docPaths)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // This branch and 513 read the path from mediaFile rather than from the Intent, so
            // mediaFile must be assigned before the capture is launched. A data-less result still
            // counts here.
            257 -> {
                try {
                    if (aResultCode == Activity.RESULT_OK) {
                        photoPaths = ArrayList()
                        docPaths = ArrayList()
                        val imageList = ArrayList<String>()
                        imageList.add(mediaFile.path)
                        photoPaths.addAll(imageList)
                        Log.e("PHOTO_PATHS", Gson().toJson(photoPaths))
                        setImageUploadPreviewSingle(currentFieldTagDetails, photoPaths, docPaths)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            513 -> {
                try {
                    if (aResultCode == Activity.RESULT_OK) {
                        photoPaths = ArrayList()
                        docPaths = ArrayList()
                        val imageList = ArrayList<String>()
                        imageList.add(mediaFile.path)
                        photoPaths.addAll(imageList)
                        setImageUploadPreviewSingle(currentFieldTagDetails, photoPaths, docPaths)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

    }

}
