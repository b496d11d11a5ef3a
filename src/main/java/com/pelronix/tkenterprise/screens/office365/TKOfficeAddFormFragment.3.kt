package com.pelronix.tkenterprise.screens.office365

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.office365.OfficeFieldDetails
import com.pelronix.tkenterprise.screens.TKRichTextFragment
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import jp.wasabeef.richeditor.RichEditor
import org.json.JSONArray
import org.json.JSONObject

class TKOfficeAddFormFragment : Fragment() {

	private lateinit var mProgressDialog: TKProgressDialog

	private var mAttachment: Boolean = false

	private var mContext: Context? = null

	private var currentField: String? = null
    private var currentFieldTagDetails: FormTag? = null

    private lateinit var tvFileName: TextView
    private lateinit var ivFileType: ImageView
    private lateinit var linAttachmentDetails: LinearLayout
    private lateinit var rlAttachmentPick: RelativeLayout
    private lateinit var linAttachmentFields: LinearLayout
    private lateinit var imgAttachedPreview: ImageView
    private lateinit var tvAttachmentName: TextView

	private var mSiteID : String = ""

	private var mListID : String = ""

	private fun getLookupValue(aFinalColumnList : List<OfficeFieldDetails>) {
    	// One try wraps the whole loop, so an exception on any lookup column skips every lookup
    	// after it, and already-filled fields keep their lists.
    	try {

			val aOfficeLookupList = aFinalColumnList.filter { item->item.aLookupColumn!= null }

    		if(aOfficeLookupList.isNotEmpty()) {

                for (aItem in aOfficeLookupList) {

                    val aLookupListID = aItem.aLookupColumn?.listId.orEmpty()
                    val aLookupColumnName = aItem.aLookupColumn?.columnName.orEmpty()


                    // Asks only for the id and the lookup column. For a column named Title this
                    // gives "fields(select=id,Title)".
                    val aQuery = "fields(select=id,$aLookupColumnName)"

                    // execute() is a blocking Retrofit call, so this method must run off the main
                    // thread.
                    val aResponse = TKApiClient.getOffice365Service().getOffice365LookupDetails(aSite_id = getMSiteID(), aList_id = aLookupListID,aQuery = aQuery, aHeader = TKHelper.addOffice365Header(getAccessToken())).execute()

                    // A failed response is skipped without an error, and that field gets no lookup
                    // values.
                    if(aResponse.isSuccessful) {

                        val jsonObject = JSONObject(aResponse.body()!!.string())

                        val fieldsArray : JSONArray = jsonObject.get("value") as JSONArray

                        var lookupListValue: ArrayList<ListValue> = arrayListOf()

                        if (fieldsArray.length() > 0) {

                            // With three items, size is 2 and the loop covers 0..2. The check
                            // below cannot fail, because the length was already checked to be
                            // above zero.
                            val size = fieldsArray.length()-1
                            if(size >= 0) {
                                for (i in 0..size) {
                                    val fieldsJsonObject = fieldsArray.getJSONObject(i).get("fields") as JSONObject
                                    val iteratorObject = fieldsJsonObject.keys();
                                    val aListValue = ListValue()
                                    while (iteratorObject.hasNext()) {
                                        val key = iteratorObject.next() as String
                                        // The etag is response metadata, not a list value, so it
                                        // is never copied.
                                        if (key != "@odata.etag") {
                                            val value = fieldsJsonObject.getString(key) ?: ""
                                            // Only the "id" key and the lookup column key are
                                            // copied. Any other key in the fields object is
                                            // ignored.
                                            when (key) {
                                                "id" -> {
                                                    aListValue.listValueID = value
                                                }
                                                aLookupColumnName -> {
                                                    aListValue.textField = value
                                                }
                                            }


                                        }

                                    }
                                    lookupListValue.add(aListValue)
                                }
                            }

                            // An empty result assigns nothing, so the field keeps whatever
                            // lookupListValue it already had.
                            if(lookupListValue.isNotEmpty()) {
                                // Every field with the same name gets this same list instance, not
                                // a copy.
                                val filterList = aFinalColumnList.filter { item-> item.name == aItem.name }

                                for(lookupField in filterList) {
                                    lookupField.lookupListValue = lookupListValue
								 }
                            }


                        }



                    }


                }
            }

		}catch (e : Exception) {
			e.printStackTrace()
		}
	}

	private fun getListContentType() {
        try {
            // Also a blocking execute(), so it must run off the main thread.
            val aResponse = TKApiClient.getOffice365Service().getOffice365ListContentType(aSiteID = mSiteID, aListID = mListID, aheader = TKHelper.addOffice365Header(getAccessToken())).execute()

            if (aResponse.isSuccessful && aResponse.body() != null) {
                val aContentType = aResponse.body()?.aContentTypes

                if (aContentType != null && aContentType.isNotEmpty()) {
                    val filterContentType = aContentType.filter { item -> item.name == "Document" }

                    if(filterContentType.isNotEmpty() && filterContentType.size > 0) {
                        // Only ever set to true here, never reset. One content type named exactly
                        // "Document" is enough.
                        mAttachment = true
                    }
                }
            }

        }catch(e : Exception) {
            e.printStackTrace()
        }
    }

	private fun createDynamicView(aFinalColumnList: List<OfficeFieldDetails>) {
        
        // The order of checks matters. The first non-null column type decides the widget, and
        // later column types are not checked.
        for (fieldDetail in aFinalColumnList) {
            var aSaveValue = CommonSaveValue()
            aSaveValue.internalName = fieldDetail.name
            aSaveValue.fieldName = fieldDetail.displayName
            aSaveValue.fieldID = fieldDetail.id

            aSaveValue.require = if (fieldDetail.required) "1" else "0"

            if(fieldDetail.aTextColumn != null) {
                aSaveValue.fieldType = "text"

                val aTextType = fieldDetail.aTextColumn?.textType

                if(aTextType == "richText") {
					//Create Rich text
					callRichtextCreation(fieldDetail = fieldDetail, aSaveValue = aSaveValue)
				} else {
					// Only an explicit false gives a single-line field. A null allowMultipleLines
					// falls through to multi-line.
					if(fieldDetail.aTextColumn?.allowMultipleLines == false) {
						//Create Single line Edittext
						callEditTextCreation(fieldDetail = fieldDetail, aSaveValue = aSaveValue)
					} else {
						//Multi Line EditText
						callMultiLineEdittextCreation(fieldDetail = fieldDetail)
					}
				}

            } else if(fieldDetail.aNumberColumn != null) {
				aSaveValue.fieldType =  "number"
                callEditTextCreation(fieldDetail = fieldDetail, aSaveValue = aSaveValue)

            } else if(fieldDetail.aCurrencyColumn != null) {

				aSaveValue.fieldType =  "currency"
       			//create currency Edittext
				callEditTextCreation(fieldDetail = fieldDetail, aSaveValue = aSaveValue)

            } else if(fieldDetail.aBooleanColumn != null) {
				aSaveValue.fieldType =  "boolean"
        		callTwoOptionCreation(fieldDetail = fieldDetail)

            } else if(fieldDetail.aDateTimeColumn != null)  {
				aSaveValue.fieldType =  "dateTime"
				//Date time picker Creation
				callDateTimeCreation(fieldDetail = fieldDetail)

            } else if(fieldDetail.aChoiceColumn != null)  {
				//Single Line Dropdown creation
				aSaveValue.fieldType =  "choice"
				callDropDownCreation(fieldDetail = fieldDetail)

            } else if(fieldDetail.aLookupColumn != null) {
				//Lookup Column Creation
				aSaveValue.fieldType =  "lookup"
				callLookupCreation(fieldDetail = fieldDetail)

            } else if(fieldDetail.aGeolocationColumn != null) {
				aSaveValue.fieldType =  "geolocation"
            	callGeolocationCreation(fieldDetail = fieldDetail)
            } else if(fieldDetail.aPersonOrGroupColumn != null) {
				//Person or group creation
				aSaveValue.fieldType =  "personOrGroup"
				callPersonGroupCreation(fieldDetail = fieldDetail)
            }
            else if(fieldDetail.aCalculatedColumn != null) {
				aSaveValue.fieldType =  "calculated"
                callEditTextCreation(fieldDetail = fieldDetail, aSaveValue = aSaveValue)
            } else {
            	// FileLeafRef is matched ignoring case. When attachments are off, no view is
            	// added, but its save value is still appended below.
            	if(fieldDetail.name.equals("FileLeafRef",true)) {
					if (getMAttachment()) {
						callAttachmentEditTextCreation(fieldDetail, aSaveValue)
					}

                } else {
					if(fieldDetail.aDefaultValue != null) {
						aSaveValue.fieldType =  "defaultValue"
						// Fields with a default value are never required, overriding the flag set
						// from fieldDetail.required above.
						aSaveValue.require =  "0"
						callSimpleEditTextCreation(fieldDetail = fieldDetail)
					} else {
						// Simple Text box creation
						aSaveValue.fieldType =  "Simple"
						aSaveValue.require =  "0"
						callSimpleEditTextCreation(fieldDetail = fieldDetail)
					}
				}

            }

            // A save value is added for every field, including ones that got no view.
            getACommonArrayList().add(aSaveValue)
        }

        // Runs only after all fields are built. mProgressDialog must already be initialized, or
        // this throws.
        if(mProgressDialog.isShowing) {
			mProgressDialog.dismiss()
		}
    }

	private fun callAttachmentEditTextCreation(fieldDetail : OfficeFieldDetails, aSaveValue: CommonSaveValue) {

        try {
            val inflateLay = getMInflater().inflate(R.layout.inflate_attach_singleline_edittext, null, false)

            var edittextURL: TextInputEditText = inflateLay.findViewById(R.id.form_image_EDT)

            var form_image_LAY: TextInputLayout = inflateLay.findViewById(R.id.form_image_LAY)

            var upload_Icon: ImageView = inflateLay.findViewById(R.id.upload_Icon)

            var visible_Icon: ImageView = inflateLay.findViewById(R.id.visible_Icon)

            visible_Icon.visibility = View.GONE

            upload_Icon.visibility = View.VISIBLE

            form_image_LAY.visibility = LinearLayout.VISIBLE

            form_image_LAY.hint = fieldDetail.displayName

            // The field cannot be typed into. Its value is meant to come only from the upload
            // icon.
            edittextURL.isFocusable = false

			edittextURL.setShowSoftInputOnFocus(false)

            edittextURL.isCursorVisible = false

            edittextURL.isEnabled = false

            val formTag = FormTag()
            formTag.fieldName = fieldDetail.displayName
            formTag.internalName = fieldDetail.name
            formTag.mFieldType = "boolean"
            formTag.commaSeparate =""


            if (fieldDetail.required == true) {
                markRequiredInRed(form_image_LAY)
            } else {
                markNotRequired(form_image_LAY)
            }

            edittextURL.tag = formTag


            // The picked file is tied to the field that was built most recently, so a later call
            // here or in callAttachmentCreation replaces this target.
            currentFieldTagDetails = formTag

            currentField = fieldDetail.name

            upload_Icon.setOnClickListener {
                selectAttachment()
            }

            getMyDynamicLAY().addView(inflateLay, getMLayoutParam())


        } catch (e : Exception) {
            e.printStackTrace()
        }
	}

    private fun callAttachmentCreation() {

        val inflateLay = getMInflater().inflate(R.layout.inflate_file_uploading, null, false)

        // These lateinit views are assigned only here, so any use of them before this method runs
        // throws.
        tvAttachmentName = inflateLay.findViewById(R.id.tv_attachment_name)

        linAttachmentFields = inflateLay.findViewById(R.id.lin_attachment_fields)

        imgAttachedPreview = inflateLay.findViewById(R.id.img_attached_preview)

        rlAttachmentPick = inflateLay.findViewById(R.id.rl_attachment_pick)

        linAttachmentDetails = inflateLay.findViewById(R.id.lin_attachment_details)

        ivFileType = inflateLay.findViewById(R.id.iv_file_type)

        tvFileName = inflateLay.findViewById(R.id.tv_file_name)


        linAttachmentFields.visibility = View.VISIBLE

        tvAttachmentName.text = "File Attachment"


        val formTag = FormTag()
        formTag.fieldName = "File Attachment"
        // The same fixed internal name is used for both tags and for currentField, so a picked
        // file is matched to this block.
        formTag.internalName = "Document_attach_365"
        formTag.mFieldType = "attachment"
        formTag.commaSeparate =""

		imgAttachedPreview.tag = formTag
		rlAttachmentPick.tag = formTag

		currentFieldTagDetails = formTag

        currentField = "Document_attach_365"

        rlAttachmentPick.setOnClickListener {
            selectAttachment()
        }

        getMyDynamicLAY().addView(inflateLay, getMLayoutParam())

    }

	private fun callRichtextCreation(fieldDetail : OfficeFieldDetails,aSaveValue: CommonSaveValue) {
    	try {
			val inflateLAY =
				getMInflater().inflate(R.layout.inflate_rich_text_editext, null, false)

			val rich_text_LAY: RelativeLayout = inflateLAY.findViewById(R.id.rich_text_LAY)

            val txt_ric_text_label: AppCompatTextView = inflateLAY.findViewById(R.id.txt_ric_text_label)

            val rich_text_editor_form: RichEditor = inflateLAY.findViewById(R.id.rich_text_editor_form)

            val rich_text_Edit: ImageView = inflateLAY.findViewById(R.id.rich_text_Edit_IM)

            // Direct typing is off. Editing happens in TKRichTextFragment, which receives the
            // current HTML in the bundle.
            rich_text_editor_form.setInputEnabled(false)

            rich_text_LAY.visibility = LinearLayout.VISIBLE

            txt_ric_text_label.visibility = LinearLayout.VISIBLE

            val formTag = FormTag()
            formTag.fieldName = fieldDetail.displayName
            formTag.internalName = fieldDetail.name
            formTag.mFieldType = "boolean"
            formTag.commaSeparate = ""

            txt_ric_text_label.text = fieldDetail.displayName

            rich_text_editor_form.visibility = View.VISIBLE
            rich_text_editor_form.tag = formTag

            if (fieldDetail.required == true)
                markRequiredInRed(txt_ric_text_label)
            else
                markNotRequired(txt_ric_text_label)

            // mContext!! throws if the fragment has no context. The outer catch then stops the
            // view from being added.
            getMTKHelper().setNonGrowRichTextHeight(mContext!!,rich_text_editor_form)

            rich_text_Edit.setOnClickListener {
                try {

                    // A null html becomes an empty string, so the bundle always carries a non-null
                    // value.
                    val aRichTextValue = rich_text_editor_form.html ?: ""

                    val mBundle = Bundle()
                    mBundle.putString(
                        "RICHTEXTVALUE",
                        aRichTextValue
                    )

                    mBundle.putSerializable("Field", fieldDetail.name)

                    mBundle.putSerializable("FORM_NAME", "SharePoint")

                    mBundle.putString("SCREEN", "AddForm")

                    mBundle.putBoolean("Office_365", true)

                    getMFragmentManager().updateContent(
                        TKRichTextFragment(),
                        "TKRichTextFragment",mBundle
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

           getMyDynamicLAY().addView(inflateLAY, getMLayoutParam())
        }catch (e : Exception) {
                e.printStackTrace()
            }

    }

}
