package com.pelronix.tkenterprise.screens.office365

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.RichTextPassData
import com.pelronix.tkenterprise.pojo.office365.SharePointAuditLog
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import java.io.File
import java.util.Locale
import jp.wasabeef.richeditor.RichEditor
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

// This file shows one part of the class TKOfficeAddFormFragment: its alert dialogs, activity
// result handling, image upload preview and the SharePoint item update. The members from the
// rest of the class that this part uses are:
// val mTKHelper: TKHelper
// val mFragmentManager: TKFragmentManager
// val mDBHelper: TKDbHelper
// val myDynamicLAY: LinearLayout
// val accessToken: String
// val mLocalBroadcastManager: LocalBroadcastManager
// val onUpdatedAdapterListener: onUpdatedAdapterListener
// val mUserEmail: String
// val mCurrentUser: String
// val mFinalJsonObj: JsonObject
class TKOfficeAddFormFragment : Fragment() {

    private lateinit var currentFieldTagDetails: FormTag

    var mContext: Context? = null

    private lateinit var mProgressDialog: TKProgressDialog

    private lateinit var mediaFile: File

    var mSiteID: String = ""

    var mListID: String = ""

    private val mIntentFilter: IntentFilter = IntentFilter()

    private var photoPaths: ArrayList<String> = ArrayList()

    private var docPaths: ArrayList<String> = ArrayList()

    private lateinit var mBroadcastReceiver: BroadcastReceiver

    private fun setRichTextTagValue(aRichEditor: RichEditor, aRichTextPassData: RichTextPassData) {
        try {
            // Nothing is changed unless both the editor's FormTag and the passed text are present.
            if (aRichEditor.tag != null &&
                aRichTextPassData.textValue != null
            ) {
                val tag: FormTag = aRichEditor.tag as FormTag
                // The editor height is set before the content is loaded.
                mTKHelper.setNonGrowRichTextHeight(mContext!!, aRichEditor)
                // The value is stored in the FormTag as well as in the editor.
                tag.mValue = aRichTextPassData.textValue
                aRichEditor.setHtml(aRichTextPassData.textValue)

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onPause() {
        super.onPause()
        // Must stay paired with registerReceiver in onResume, so the receiver is only registered
        // while the fragment is in the foreground.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        Log.e("onResume", "onResume")
        // mIntentFilter holds whatever actions were added to it before this point; the receiver
        // only gets broadcasts that match them.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter)

        // Reset the status bar color when the fragment comes back to the front
        val lActivity = activity
        if (lActivity != null) {
            val lUIBuildingHelper = UIBuildingHelper(lActivity)
            lUIBuildingHelper.updateStatusBarColor(lActivity)
        }
    }


    /**
     * Show alert dialog with [aMessage]
     *
     * if [update] is true, closing the dialog reports the updated form to the listener and goes back
     *
     * @param[aContext] can be any activity
     * @param[aMessage] Display message in alert dialog
     * @param[update] Boolean to report the updated form and go back when the dialog is closed
     */
    fun showAlert(aContext: Context, aMessage: String, update: Boolean = false) {
        try {
            // An invalid "progress_bar_color_code" makes Color.parseColor throw. The catch below
            // swallows it, and then no dialog is shown at all.
            if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
                Log.d("TAG", "hit showActionAlertDialog: 1")
                val dialog = Dialog(aContext, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // The dialog can't be cancelled, so the button is the only way to close it and to
                // run the update step.
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.custom_dialog_onebutton)
                (dialog.findViewById(R.id.txt_diaTxt) as TextView).text = aMessage
                (dialog.findViewById(R.id.txt_diaBtn) as TextView).text = getString(R.string.ok)
                (dialog.findViewById(R.id.txt_diaBtn) as TextView).setBackgroundColor(
                    Color.parseColor(
                        TKPrefs.getString(
                            "progress_bar_color_code",
                            "#328AC9"
                        )
                    )
                )
                val gradientDrawable: GradientDrawable =
                    dialog.findViewById<ConstraintLayout>(R.id.lay_dialog_one).getBackground() as GradientDrawable
                gradientDrawable.setStroke(
                    3, Color.parseColor(
                        TKPrefs.getString(
                            "progress_bar_color_code",
                            "#328AC9"
                        )
                    )
                )

                dialog.findViewById<TextView>(R.id.txt_diaBtn).setOnClickListener {
                    dialog.dismiss()
                    if (update) {
                        onUpdatedAdapterListener
                            .onFormUpdatedAndEdit(mSiteID, mListID)
                        mFragmentManager.onBackPress()
                    }
                }

                dialog.show()
            } else {
                // activity!! throws if the fragment is detached. The catch below swallows that, so
                // no alert is shown.
                val builder = AlertDialog.Builder(activity!!)
                builder
                    .setMessage(aMessage)
                    .setTitle(aContext.getString(R.string.app_name))
                    .setCancelable(false)
                    .setPositiveButton(
                        "OK"
                    ) { dialog, id ->
                        dialog.dismiss()
                        if (update) {
                            onUpdatedAdapterListener
                                .onFormUpdatedAndEdit(mSiteID, mListID)
                            mFragmentManager.onBackPress()
                        }
                    }
                val alert = builder.create()
                alert.show()
                // getButton returns a button only after show(), so this call has to come after
                // alert.show().
                val negativeButton = alert.getButton(AlertDialog.BUTTON_POSITIVE)
                negativeButton.setTextColor(ContextCompat.getColor(aContext, R.color.colorPrimary))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {

            // Photos chosen from the picker
            233 -> {
                try {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // Both lists are replaced on every result, so the preview only reflects
                        // the latest selection.
                        photoPaths = ArrayList()
                        docPaths = ArrayList()
                        // If the extra is missing, !! throws and the catch leaves the preview as
                        // it was.
                        photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS")!!)
                        setImageUploadPreviewSingle(
                            currentFieldTagDetails,
                            photoPaths,
                            docPaths
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Media captured into mediaFile
            257 -> {
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        photoPaths = ArrayList()
                        docPaths = ArrayList()
                        val temppaths: ArrayList<String> =
                            ArrayList()
                        // If mediaFile was never set, reading it throws
                        // UninitializedPropertyAccessException, which is caught below.
                        temppaths.add(mediaFile.path)
                        photoPaths.addAll(temppaths)
                        Log.e("PHOTO_PATHS", Gson().toJson(photoPaths))
                        setImageUploadPreviewSingle(
                            currentFieldTagDetails,
                            photoPaths,
                            docPaths
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Media captured into mediaFile
            513 -> {
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        photoPaths = ArrayList()
                        docPaths = ArrayList()
                        val temppaths: ArrayList<String> =
                            ArrayList()
                        temppaths.add(mediaFile.path)
                        photoPaths.addAll(temppaths)
                        setImageUploadPreviewSingle(
                            currentFieldTagDetails,
                            photoPaths,
                            docPaths
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // File chosen through a content URI, copied to a local path
            1024 -> {
                // This check sits outside the try, so a cancelled pick simply returns without
                // touching the lists.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return
                }
                try {
                    photoPaths = ArrayList()
                    docPaths = ArrayList()
                    val temppaths: ArrayList<String> =
                        ArrayList()
                    val uri = data.data ?: return
                    println("URI: " + uri)
                    val filePath = mTKHelper.copyFromSource(mContext, uri)
                    println("FILE: " + filePath)
                    temppaths.add(filePath)
                    // The copied file goes into docPaths, so the preview uses the document branch.
                    docPaths.addAll(temppaths)
                    setImageUploadPreviewSingle(
                        currentFieldTagDetails,
                        photoPaths,
                        docPaths
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun setImageUploadPreviewSingle(
        currentFormTagDetails: FormTag,
        photoPaths: ArrayList<String>,
        docPaths: ArrayList<String>
    ) {
        var textEditText: TextInputEditText
        var inputErrorMSG: TextInputLayout

        // Only rows with an upload_Icon and a FormTag whose internalName is "FileLeafRef" are
        // updated. Every matching row gets the same path.
        if (myDynamicLAY.childCount > 0) {
            for (index in 0 until myDynamicLAY.childCount) {
                val view = myDynamicLAY.getChildAt(index)

                if (view.findViewById<View>(R.id.upload_Icon) != null) {
                    textEditText = view.findViewById(R.id.form_image_EDT)
                    inputErrorMSG = view.findViewById(R.id.form_image_LAY)

                    if (textEditText.tag != null) {
                        val fieldTag = textEditText.tag as FormTag

                        if (fieldTag.internalName == "FileLeafRef") {
                            // A photo takes precedence over a document, and only the first path of
                            // each list is used.
                            if (photoPaths.isNotEmpty()) {
                                val originalText = photoPaths[0]
                                // Keeps only the text after the last '/'. For example,
                                // "/storage/emulated/0/IMG_1.jpg" becomes "IMG_1.jpg". A path with
                                // no '/' gives lastIndexOf -1, so substring(0) returns the whole
                                // path.
                                val filename = originalText.substring(originalText.lastIndexOf('/') + 1)

                                // The tag keeps the full path while the field shows only the
                                // filename.
                                fieldTag.mValue = photoPaths[0]
                                textEditText.setText(filename)
                            } else {
                                // If both lists are empty, the field and its tag are left
                                // unchanged.
                                if (docPaths.isNotEmpty()) {
                                    val originalText = docPaths[0]
                                    val filename = originalText.substring(originalText.lastIndexOf('/') + 1)

                                    fieldTag.mValue = docPaths[0]
                                    textEditText.setText(filename)
                                }
                            }
                        }
                        textEditText.tag = fieldTag
                    }

                }
            }
        }
    }

    private fun updateIntoSharePoint(aItemId: String) {
        mProgressDialog.show()
        mProgressDialog.setMessage("Inserting")
        mProgressDialog.setCancelable(false)

        val lImplSiteCall: Call<ResponseBody>
        // The body is the whole of mFinalJsonObj, and the request is sent against the current
        // mSiteID and mListID.
        lImplSiteCall = TKApiClient.getOffice365Service().getOffice365UpdateItems(
            mSiteID,
            mListID,
            aItemId,
            mFinalJsonObj,
            TKHelper.addOffice365Header(accessToken)
        )

        lImplSiteCall.enqueue(object : retrofit2.Callback<ResponseBody> {
            // Failures only log and dismiss the dialog; the user sees no alert.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e("Error", t.toString())
                // Retrofit on Android runs these callbacks on the main thread. Every path here
                // ends by dismissing the progress dialog shown in updateIntoSharePoint, so none of
                // them leaves it stuck on screen.
                if (mProgressDialog.isShowing) {
                    mProgressDialog.dismiss()
                }
            }

            @SuppressLint("UseRequireInsteadOfGet")
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    val responseStr: String = responseBody!!.string()
                    // A body that is not a JSON object throws here, before the audit log is
                    // written or the dialog is dismissed.
                    val lResponseBody = JSONObject(responseStr)

                    // Insert audit log
                    val loggerWorkId = mTKHelper.createUniqueId()
                    // Upper-cased with the device's default locale, so the same id can come out
                    // differently under locales with special casing rules.
                    var fLoggerWorkId = loggerWorkId.uppercase(Locale.getDefault())

                    val lSharePointAuditLog = SharePointAuditLog()
                    lSharePointAuditLog.sharePointAuditLogID = fLoggerWorkId
                    lSharePointAuditLog.sharePointSiteURL = mSiteID
                    lSharePointAuditLog.sharePointListName = mListID
                    lSharePointAuditLog.actionName = "Add"
                    lSharePointAuditLog.description = "Added new record"
                    lSharePointAuditLog.userEmail = mUserEmail
                    lSharePointAuditLog.createdBy = mCurrentUser
                    lSharePointAuditLog.createdOn = mTKHelper.getUTCTime()
                    mDBHelper.insertSharePointAuditLog(lSharePointAuditLog)

                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }

                    // Passing true makes the OK button report the form to onUpdatedAdapterListener
                    // and then go back.
                    showAlert(activity!!, "Added successfully", true)
                } else {
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                }
            }
        })
    }
}
