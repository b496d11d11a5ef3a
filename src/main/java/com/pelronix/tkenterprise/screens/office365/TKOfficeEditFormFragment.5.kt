package com.pelronix.tkenterprise.screens.office365

import android.Manifest
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.googlemap.MapsFragment
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.office365.OfficeFieldDetails
import com.pelronix.tkenterprise.screens.TKRichTextFragment
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.gms.location.LocationServices
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import jp.wasabeef.richeditor.RichEditor
import android.content.Context

// This excerpt is part of the TKOfficeEditFormFragment class and covers building the dynamic form
// fields (rich text, geolocation, and text inputs) and their click handling. It uses these members
// declared elsewhere in the class:
//   val mView: View
//   val mTKHelper: TKHelper
//   val myDynamicLAY: LinearLayout
//   val mLayoutParam: LinearLayout.LayoutParams
//   val mFragmentList: ArrayList<Fragment>
//   val mLocation: TKLocation
//   private fun TextInputLayout.markNotRequired()
//   private fun TextInputLayout.markRequiredInRed()
//   private fun TextView.markRequiredInRed()
//   private fun TextView.markNotRequired()
class TKOfficeEditFormFragment : Fragment() {
    var mContext: Context? = null
    lateinit var mInflater: LayoutInflater
    lateinit var mFragmentManager: TKFragmentManager
    private val mResultHasMap = HashMap<String, String>()


    private fun callRichtextCreation(fieldDetail: OfficeFieldDetails, aSaveValue: CommonSaveValue) {
        try {
            var mRichtextLAY: RelativeLayout
            var mRichTextLablLabelTV: AppCompatTextView
            // Inflated with no parent and not attached; layout params come from the addView call
            // at the end.
            val itemLayout = mInflater.inflate(R.layout.inflate_rich_text_editext, null, false)
            mRichtextLAY = itemLayout.findViewById<View>(R.id.rich_text_LAY) as RelativeLayout
            mRichTextLablLabelTV =
                itemLayout.findViewById<View>(R.id.txt_ric_text_label) as AppCompatTextView
            var mRichtextF = itemLayout.findViewById<View>(R.id.rich_text_editor_form) as RichEditor
            val mEditIMG = itemLayout.findViewById<View>(R.id.rich_text_Edit_IM) as ImageView
            // Typing directly in the editor is off; the content can only be changed through the
            // edit icon, which opens TKRichTextFragment.
            mRichtextF.setInputEnabled(false)
            mRichtextLAY.visibility = View.VISIBLE
            mRichTextLablLabelTV.visibility = View.VISIBLE

            val mTag = FormTag()
            mTag.fieldName = fieldDetail.displayName
            mTag.internalName = fieldDetail.name
            mTag.commaSeparate = ""
            mRichTextLablLabelTV.text = fieldDetail.displayName
            mRichtextF.visibility = View.VISIBLE
            mRichtextF.tag = mTag
            // Required fields get a red label marker; the others have it removed.
            if (fieldDetail.required) {
                mRichTextLablLabelTV.markRequiredInRed()
            } else {
                mRichTextLablLabelTV.markNotRequired()
            }
            // The editor keeps a fixed height instead of growing with its content.
            mTKHelper.setNonGrowRichTextHeight(mContext!!, mRichtextF)
            if (!mResultHasMap.isNullOrEmpty() && mResultHasMap.containsKey(fieldDetail.name)) {
                mRichtextF.setHtml(mResultHasMap[fieldDetail.name] ?: "")
            }
            mEditIMG.setOnClickListener {
                try {
                    // The current HTML is passed on so the rich-text screen starts from what is
                    // shown here.
                    val richTextValue = mRichtextF.html ?: ""
                    val bundle = Bundle()
                    bundle.putString("RICHTEXTVALUE", richTextValue)
                    bundle.putSerializable("Field", fieldDetail.name)
                    bundle.putSerializable("FORM_NAME", "SharePoint")
                    bundle.putString("SCREEN", "EditForm")
                    bundle.putBoolean("Office_365", true)
                    mFragmentManager?.updateContent(TKRichTextFragment(), "TKRichTextFragment", bundle)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            // Each field is appended, so fields appear in the order these methods are called.
            myDynamicLAY.addView(itemLayout, mLayoutParam)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * This Method for Geolocation Field creation
     * @param fieldDetail details of the field to build.
     */
    private fun callGeolocationCreation(fieldDetail: OfficeFieldDetails) {
        val itemLayout = mInflater.inflate(R.layout.location_editext_design, null, false)
        val mFLocationLay: ConstraintLayout =
            itemLayout.findViewById<View>(R.id.location_LAY) as ConstraintLayout
        val mFLocationTV: TextInputLayout =
            itemLayout.findViewById<View>(R.id.form_location_LAY) as TextInputLayout
        val mEdtLocation: TextInputEditText =
            itemLayout.findViewById<View>(R.id.form_location_EDT) as TextInputEditText
        val mImgLocation = itemLayout.findViewById<View>(R.id.location_Icon) as ImageView
        mFLocationLay.visibility = View.VISIBLE
        mFLocationTV.visibility = View.VISIBLE
        mFLocationTV.setHint(fieldDetail.displayName)
        // The location text and icon start disabled; the text is only filled from a saved result
        // or through the map screen.
        mEdtLocation.isEnabled = false
        mImgLocation.isEnabled = false
        val mTag = FormTag()
        mTag.fieldName = fieldDetail.displayName
        mTag.internalName = fieldDetail.name
        mTag.mFieldType = "geolocation"
        mTag.commaSeparate = ""
        mEdtLocation.tag = mTag
        // Saved results are keyed by the field's internal name, not its display name.
        if (!mResultHasMap.isNullOrEmpty() && mResultHasMap.containsKey(fieldDetail.name)) {
            mEdtLocation.setText(mResultHasMap[fieldDetail.name] ?: "")
        }

        // A saved value is stored as "latitude,longitude".
        if (mEdtLocation.text.toString().contains(",")) {
            val latlon = mEdtLocation.text.toString().split(",")
            val lat = latlon[0].toDouble()
            val lon = latlon[1].toDouble()
            mTag.mLat = lat
            mTag.mLong = lon
        }

        mImgLocation.setOnClickListener {
            val networkAccessInfo = NetworkManager()

            // Connectivity is checked first, then location permission, then whether location
            // services are on. Each check that fails stops the flow with its own response.
            if (networkAccessInfo.isInternetOn(activity!!)) {
                if (mLocation.locationPermission()) {
                    if (mTKHelper.isLocationEnabled(activity!!)) {
                        LocationServices.getFusedLocationProviderClient(activity!!).lastLocation
                            .addOnCompleteListener { task ->
                                try {
                                    // Reading task.result throws if the lookup failed; the catch
                                    // below absorbs it. A null result means no last known fix, so
                                    // a fresh fix is requested and the map is not opened on this
                                    // tap.
                                    if (task.result == null) {
                                        mLocation.requestNewLocationData()
                                    } else {
                                        val location = task.result
                                        // The fetched fix overwrites any coordinates parsed from
                                        // the saved text before the map opens.
                                        mTag.mLat = location?.latitude
                                        mTag.mLong = location?.longitude
                                        val mBundle = Bundle()
                                        mBundle.putDouble("latitude", mTag.mLat!!)
                                        mBundle.putDouble("longitude", mTag.mLong!!)
                                        // The fragment list goes in as a Serializable; ArrayList
                                        // implements Serializable.
                                        mBundle.putSerializable("Fragment", mFragmentList)
                                        mBundle.putString("Field", fieldDetail.name)
                                        mBundle.putString("FormName", "SharePoint")
                                        mBundle.putString("FormScreen", "EditFrom")
                                        mBundle.putBoolean("Office_365", true)
                                        mFragmentManager?.updateContent(MapsFragment(), "MapsFragment", mBundle)
                                    }
                                } catch (exception: Exception) {
                                    exception.printStackTrace()
                                }
                            }
                    } else {
                        // With location services off, the map still opens using the coordinates
                        // already on the tag. An empty field has none, so 0.0, 0.0 is set to keep
                        // the non-null assertions below from failing.
                        if (mEdtLocation.text!!.isEmpty()) {
                            mTag.mLat = 0.0
                            mTag.mLong = 0.0
                        }
                        val mBundle = Bundle()
                        mBundle.putDouble("latitude", mTag.mLat!!)
                        mBundle.putDouble("longitude", mTag.mLong!!)
                        mBundle.putSerializable("Fragment", mFragmentList)
                        mBundle.putString("Field", fieldDetail.name)
                        mBundle.putString("FormName", "SharePoint")
                        mBundle.putString("FormScreen", "EditFrom")
                        mBundle.putBoolean("Office_365", true)
                        mFragmentManager?.updateContent(MapsFragment(), "MapsFragment", mBundle)
                    }
                } else {
                    // The permission answer comes back with request code 123, and this tap does
                    // nothing further.
                    requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 123)
                }
            } else {
                mTKHelper.showAlert(mContext!!, mView, "You're offline", CommonValues.ALERT_FAILURE)

            }
        }
        myDynamicLAY.addView(itemLayout, mLayoutParam)
    }

    /**
     * This Method for single-line text and number Field creation
     * @param fieldDetail details of the field to build.
     */
    private fun callEditTextCreation(fieldDetail: OfficeFieldDetails, aSaveValue: CommonSaveValue) {
        try {
            var mSingleEdtLay: LinearLayout
            var mAddTextTLay: TextInputLayout
            var mAddTextEdt: TextInputEditText
            val itemLayout =
                mInflater.inflate(R.layout.inflate_singleline_edittext, null, false)
            mAddTextEdt = itemLayout.findViewById<View>(R.id.form_add_EDT) as TextInputEditText
            mAddTextTLay = itemLayout.findViewById<View>(R.id.form_add_TL) as TextInputLayout
            mSingleEdtLay = itemLayout.findViewById<View>(R.id.single_edit_layout) as LinearLayout
            mAddTextTLay.visibility = View.VISIBLE
            mSingleEdtLay.visibility = View.VISIBLE
            mAddTextTLay.hint = fieldDetail.displayName
            val mTag = FormTag()
            mTag.fieldName = fieldDetail.displayName
            mTag.internalName = fieldDetail.name
            mTag.mFieldType = "text"
            mTag.commaSeparate = ""
            if (fieldDetail.aTextColumn != null) {
                // A text column without a max length gets an empty fieldLength rather than a
                // number.
                mTag.fieldLength = if (fieldDetail.aTextColumn?.maxLength == null) "" else fieldDetail.aTextColumn?.maxLength.toString()
                mTag.decimalPlace = ""
                // Text columns capitalise the first letter of each word.
                mAddTextEdt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            } else if (fieldDetail.aNumberColumn != null) {
                // A number column without a decimalPlaces value falls back to "automatic".
                mTag.decimalPlace = fieldDetail.aNumberColumn?.decimalPlaces ?: "automatic"
                mTag.minimum = fieldDetail.aNumberColumn?.minimum ?: 0.0
                mTag.minimum = fieldDetail.aNumberColumn?.maximum ?: 0.0
                mAddTextEdt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
            } else if (fieldDetail.aCalculatedColumn != null) {
                // Calculated columns get the numeric keyboard but no length, decimal or range
                // settings on the tag.
                mAddTextEdt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            mAddTextEdt.tag = mTag
            if (fieldDetail.required) {
                mAddTextTLay.markRequiredInRed()
            } else {
                mAddTextTLay.markNotRequired()
            }
            if (fieldDetail.aDefaultValue != null) {
                mAddTextEdt.setText(fieldDetail.aDefaultValue?.value ?: "")
            }

            // This runs after the default value, so a saved result for the field replaces the
            // column default.
            if (!mResultHasMap.isNullOrEmpty() && mResultHasMap.containsKey(fieldDetail.name)) {
                mAddTextEdt.setText(mResultHasMap[fieldDetail.name] ?: "")
            }
            myDynamicLAY.addView(itemLayout, mLayoutParam)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * This Method for read-only single-line Field creation
     * @param fieldDetail details of the field to build.
     */

    private fun callSimpleEditTextCreation(fieldDetail: OfficeFieldDetails) {
        try {
            var mLookUpEDT: TextInputLayout
            var mSingleEdt: TextInputEditText
            var mSingleEdtLay: LinearLayout
            val itemLayout =
                mInflater.inflate(R.layout.inflate_singleline_edittext, null, false)
            mLookUpEDT = itemLayout.findViewById<View>(R.id.form_add_TL) as TextInputLayout
            mSingleEdt = itemLayout.findViewById<View>(R.id.form_add_EDT) as TextInputEditText
            mSingleEdtLay = itemLayout.findViewById<View>(R.id.single_edit_layout) as LinearLayout
            mLookUpEDT.visibility = View.VISIBLE
            mSingleEdtLay.visibility = View.VISIBLE
            mLookUpEDT.hint = fieldDetail.displayName
            // The field is disabled, so its content comes only from the default value or a saved
            // result.
            mSingleEdt.isEnabled = false
            val mTag = FormTag()
            mTag.fieldName = fieldDetail.displayName
            mTag.internalName = fieldDetail.name
            // Read-only fields always get these fixed tag values, whatever the column type.
            mTag.commaSeparate = "0"
            mTag.fieldLength = "255"
            mTag.decimalPlace = "0"
            mSingleEdt.tag = mTag

            if (fieldDetail.aDefaultValue != null) {
                mSingleEdt.setText(fieldDetail.aDefaultValue?.value ?: "")
            }

          if (!mResultHasMap.isNullOrEmpty() && mResultHasMap.containsKey(fieldDetail.name)) {
              mSingleEdt.setText(mResultHasMap[fieldDetail.name] ?: "")
            }
            myDynamicLAY.addView(itemLayout, mLayoutParam)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }
}
