package com.pelronix.tkenterprise.screens.office365

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.office365.OfficeFieldDetails
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

class TKOfficeEditFormFragment : Fragment() {
    private var mContext: Context? = null
    lateinit var mInflater: LayoutInflater
    private var mSiteID = ""
    private var mListID = ""
    private var mItemID = ""
    private var mDriveItemId = ""
    private val mResultHasMap = HashMap<String, String>()
    private var mDocumentWebUrl = ""
    private lateinit var tvAttachmentName: TextView
    private lateinit var mProgressDialog: TKProgressDialog

    private lateinit var linAttachmentFields: LinearLayout
    private lateinit var imgAttachedPreview: ImageView
    private lateinit var rlAttachmentPick: RelativeLayout

    private lateinit var linAttachmentDetails: LinearLayout
    private lateinit var ivFileType: ImageView
    private lateinit var tvFileName: TextView

    private var currentField: String? = null
    private var currentFieldTagDetails: FormTag? = null
    private var mAttachment = false

    private fun callGraphAPIGetListItemDetail() {
        try {
            // The drive item is expanded only for attachment lists, so mDriveItemId keeps its
            // previous value when mAttachment is false.
            val fields = if (mAttachment) "fields,driveitem" else "fields"
            val callGetAllFileList =
                TKApiClient.getOffice365Service().getOffice365ParticularListItems(
                    mSiteID,
                    mListID,
                    mItemID,
                    fields,
                    TKHelper.addOffice365Header(accessToken)
                )
            // execute() is synchronous and blocks the calling thread until the response arrives.
            val response = callGetAllFileList.execute()
            if (response.isSuccessful) {
                val responseStr = response.body()!!.string()
                val fileListResObj = JSONObject(responseStr)
                if (fileListResObj.has("id")) {
                    fileListResObj.getString("id")
                }

                if (fileListResObj.has("webUrl")) {
                    mDocumentWebUrl = fileListResObj.getString("webUrl")
                }

                if (fileListResObj.has("driveItem")) {
                    val driveItemObject = fileListResObj.get("driveItem") as JSONObject
                    if (driveItemObject.has("id")) {
                        mDriveItemId = driveItemObject.getString("id")
                    }
                }

                // "fields" must be present. get() throws JSONException otherwise, and the catch
                // below leaves mResultHasMap filled only as far as it got.
                val mFields = fileListResObj.get("fields") as JSONObject
                val itemKey = mFields.keys()
                while (itemKey.hasNext()) {
                    val strKey = itemKey.next()

                    // For object values the first of Label, Url and Email found wins, in that
                    // order. Any other object is stored as its raw JSON text.
                    if (mFields.get(strKey) is JSONObject) {
                        val jsonObjModified = mFields.get(strKey) as JSONObject
                        if (jsonObjModified.has("Label")) {
                            mResultHasMap.put(strKey, jsonObjModified.getString("Label"))
                        } else if (jsonObjModified.has("Url")) {
                            mResultHasMap.put(strKey, jsonObjModified.getString("Url"))
                        } else if (jsonObjModified.has("Email")) {
                            mResultHasMap.put(strKey, jsonObjModified.getString("Email"))
                        } else {
                            val nodeObj = mFields.getString(strKey).toString()
                            mResultHasMap[strKey] = nodeObj
                        }
                    } else if (mFields.get(strKey) is JSONArray) {
                        val items = mFields.get(strKey) as JSONArray
                        val emails = StringBuilder()
                        val lookpIDs = StringBuilder()
                        if (items.length() > 0) {
                            val iterator = items.length()
                            if (iterator > 0) {
                                for (i in 0 until iterator) {
                                    // getJSONObject throws if an element is not an object, which
                                    // abandons every field not yet read.
                                    val modifiJsonObj = items.getJSONObject(i)
                                    if (modifiJsonObj.has("Email"))
                                        emails.append(modifiJsonObj.getString("Email"))
                                            .append(",")
                                    if (modifiJsonObj.has("LookupId"))
                                        // For example, [{Email:a@x, LookupId:3}, {Email:b@x,
                                        // LookupId:7}] builds "a@x,b@x," and "3,7,". Each is then
                                        // passed through removeLastChar.
                                        lookpIDs.append(modifiJsonObj.getString("LookupId"))
                                            .append(",")
                                }
                            }
                            mResultHasMap.put(
                                strKey,
                                mTKHelper.removeLastChar(emails.toString())
                            )
                            mResultHasMap.put(
                                "$strKey/lookupid",
                                mTKHelper.removeLastChar(lookpIDs.toString())
                            )
                        } else {
                            // An empty array stores an empty string and writes no "/lookupid" key.
                            mResultHasMap.put(strKey, emails.toString())
                        }
                    } else {
                        // The etag is skipped here, so it never becomes a form value.
                        if (strKey != "@odata.etag")
                            mResultHasMap.put(strKey, mFields.getString(strKey).toString())
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The dialog is dismissed here only on failure. On success it stays up until
            // createDynamicView finishes.
            if (mProgressDialog.isShowing)
                mProgressDialog.dismiss()
        }
    }

    private fun createDynamicView(aFinalColumnList: List<OfficeFieldDetails>) {
        try {
            // The first non-null column type wins. FileLeafRef is matched by name only when it has
            // none of the typed columns above.
            for (fieldDetail in aFinalColumnList) {
                val aSaveValue = CommonSaveValue()
                aSaveValue.internalName = fieldDetail.name
                aSaveValue.fieldName = fieldDetail.displayName
                aSaveValue.fieldID = fieldDetail.id
                // require is kept as the string "1" or "0", not as a Boolean.
                aSaveValue.require = if (fieldDetail.required) "1" else "0"

                if (fieldDetail.getATextColumn() != null) {
                    aSaveValue.fieldType = "text"
                    if (fieldDetail.getATextColumn()?.textType == "richText") {
                        callRichtextCreation(fieldDetail, aSaveValue)
                    } else {
                        if (fieldDetail.getATextColumn() != null &&
                            !fieldDetail.getATextColumn()!!.allowMultipleLines
                        ) {
                            callEditTextCreation(fieldDetail, aSaveValue)
                        } else {
                            callMultiLineEdittextCreation(fieldDetail)
                        }
                    }
                } else if (fieldDetail.getANumberColumn() != null) {
                    aSaveValue.fieldType = "number"
                    callEditTextCreation(fieldDetail, aSaveValue)
                } else if (fieldDetail.getACurrencyColumn() != null) {
                    aSaveValue.fieldType = "currency"
                    callEditTextCreation(fieldDetail, aSaveValue)
                } else if (fieldDetail.getABooleanColumn() != null) {
                    aSaveValue.fieldType = "boolean"
                    callTwoOptionCreation(fieldDetail)
                } else if (fieldDetail.getADateTimeColumn() != null) {
                    aSaveValue.fieldType = "dateTime"
                    callDateTimeCreation(fieldDetail)
                } else if (fieldDetail.getAChoiceColumn() != null) {
                    aSaveValue.fieldType = "choice"
                    callDropDownCreation(fieldDetail)
                } else if (fieldDetail.getALookupColumn() != null) {
                    aSaveValue.fieldType = "lookup"
                    callLookupCreation(fieldDetail)
                } else if (fieldDetail.getAGeolocationColumn() != null) {
                    aSaveValue.fieldType = "geolocation"
                    callGeolocationCreation(fieldDetail)
                } else if (fieldDetail.getAPersonOrGroupColumn() != null) {
                    aSaveValue.fieldType = "personOrGroup"
                    callPersonGroupCreation(fieldDetail)
                } else if (fieldDetail.getACalculatedColumn() != null) {
                    aSaveValue.fieldType = "calculated"
                    callEditTextCreation(fieldDetail, aSaveValue)
                } else if (fieldDetail.name.equals("FileLeafRef", true)) {
                    callAttachmentEditTextCreation(fieldDetail, aSaveValue)
                } else if (fieldDetail.getADefaultValue() != null) {
                    aSaveValue.fieldType = "defaultValue"
                    // Default-value and untyped fields are always saved as not required, whatever
                    // fieldDetail.required says.
                    aSaveValue.require = "0"
                    callSimpleEditTextCreation(fieldDetail)
                } else {
                    aSaveValue.fieldType = "Simple"
                    aSaveValue.require = "0"
                    callSimpleEditTextCreation(fieldDetail)
                }
                // An exception inside the loop skips this add and every later field. The dialog
                // below is still dismissed.
                aCommonArrayList.add(aSaveValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (mProgressDialog.isShowing)
            mProgressDialog.dismiss()
    }

    //region: Text Creation
    private fun callAttachmentEditTextCreation(
        fieldDetail: OfficeFieldDetails,
        aSaveValue: CommonSaveValue?
    ) {
        try {
            val rootLay = mInflater.inflate(
                R.layout.inflate_attach_singleline_edittext,
                null,
                false
            )

            val tvTitle =
                rootLay.findViewById<TextInputEditText>(R.id.form_image_EDT)
            val tvHeader =
                rootLay.findViewById<TextInputLayout>(R.id.form_image_LAY)
            val imgUpload = rootLay.findViewById<ImageView>(R.id.upload_Icon)
            val imgVisible = rootLay.findViewById<ImageView>(R.id.visible_Icon)
            imgUpload.visibility = View.GONE
            imgVisible.visibility = View.VISIBLE
            tvHeader.visibility = View.VISIBLE
            tvHeader.hint = fieldDetail.displayName
            // The field is read-only. It takes no focus, shows no keyboard and no cursor, so the
            // icons are the only way to act on it.
            tvTitle.isFocusable = false
            tvTitle.setShowSoftInputOnFocus(false)
            tvTitle.isCursorVisible = false

            val forTag = FormTag()
            forTag.fieldName = fieldDetail.displayName
            forTag.internalName = fieldDetail.name
            forTag.commaSeparate = ""
            tvTitle.tag = forTag
            // currentField and currentFieldTagDetails hold whichever field was created last.
            currentFieldTagDetails = forTag
            currentField = fieldDetail.name

            // The fetched value is shown first, then replaced below by the file name taken from
            // the document URL.
            if (mResultHasMap.isNotEmpty()) {
                if (mResultHasMap.containsKey(fieldDetail.name)) {
                    tvTitle.setText(mResultHasMap[fieldDetail.name] ?: "")
                }
            }

            if (mDocumentWebUrl.isNotEmpty()) {
                if (mDocumentWebUrl.startsWith("http", true)) {
                    // The text after the last '/' is used, e.g. ".../Shared Documents/report.pdf"
                    // gives "report.pdf".
                    val fileName =
                        mDocumentWebUrl.substring(mDocumentWebUrl.lastIndexOf('/') + 1)
                    // URL() throws on a malformed address before the name is set. The catch then
                    // also skips the listeners and addView, so the row is not shown.
                    val fileURL = URL(mDocumentWebUrl)
                    tvTitle.setText(fileName)
                }
            }

            imgUpload.setOnClickListener {
                selectAttachment()
            }

            imgVisible.setOnClickListener {
                openWebPage(mDocumentWebUrl)
            }

            myDynamicLAY.addView(rootLay, mLayoutParam)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * There is no local catch, so a malformed mDocumentWebUrl propagates to the caller and no row
     * is added.
     */
    @Throws(MalformedURLException::class)
    private fun callAttachmentCreation() {
        val rootLay = mInflater.inflate(
            R.layout.inflate_file_uploading,
            null,
            false
        )
        tvAttachmentName = rootLay.findViewById(R.id.tv_attachment_name)
        linAttachmentFields = rootLay.findViewById(R.id.lin_attachment_fields)
        imgAttachedPreview = rootLay.findViewById(R.id.img_attached_preview)
        rlAttachmentPick = rootLay.findViewById(R.id.rl_attachment_pick)
        linAttachmentDetails = rootLay.findViewById(R.id.lin_attachment_details)
        ivFileType = rootLay.findViewById(R.id.iv_file_type)
        tvFileName = rootLay.findViewById(R.id.tv_file_name)

        linAttachmentFields.visibility = View.VISIBLE
        tvAttachmentName.text = "File Attachment"
        val forTag = FormTag()
        forTag.fieldName = "File Attachment"
        // This fixed internal name identifies the attachment field. The same FormTag is shared by
        // the preview and the pick views.
        forTag.internalName = "Document_attach_365"
        forTag.mFieldType = "attachment"
        forTag.commaSeparate = ""
        imgAttachedPreview.tag = forTag
        rlAttachmentPick.tag = forTag
        currentFieldTagDetails = forTag
        currentField = "Document_attach_365"

        if (mDocumentWebUrl.isNotEmpty()) {
            if (mDocumentWebUrl.startsWith("http", true)) {
                val fileName =
                    mDocumentWebUrl.substring(mDocumentWebUrl.lastIndexOf('/') + 1)
                val fileURL = URL(mDocumentWebUrl)

                // The headers lambda sends the bearer token with each request, because the
                // document URL needs authorization to load.
                val glideUrl = GlideUrl(
                    mDocumentWebUrl
                ) { mapOf(Pair("Authorization", "Bearer $accessToken")) }
                // mContext must be set, i.e. the fragment must be attached, or this throws.
                Glide.with(mContext!!)
                    .load(glideUrl)
                    .error(R.drawable.ic_no_image)
                    .placeholder(R.drawable.ic_image_placeholder)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imgAttachedPreview)
            }
        }
        rlAttachmentPick.setOnClickListener {
            selectAttachment()
        }
        myDynamicLAY.addView(rootLay, mLayoutParam)
    }

}
