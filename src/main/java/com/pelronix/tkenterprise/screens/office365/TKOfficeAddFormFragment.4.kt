package com.pelronix.tkenterprise.screens.office365

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.googlemap.MapsFragment
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.office365.OfficeFieldDetails
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.gms.location.LocationServices
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class TKOfficeAddFormFragment : Fragment() {

    var mContext: Context? = null
    lateinit var mInflater: LayoutInflater


    private fun callGeolocationCreation(fieldDetail: OfficeFieldDetails) {
        // Inflating with a null parent drops the root's XML layout params, so the row takes
        // mLayoutParam when it is added to myDynamicLAY.
        val mGeolocation = mInflater.inflate(R.layout.location_editext_design, null, false)
        val geolocation_cl = mGeolocation.findViewById<ConstraintLayout>(R.id.location_LAY)
        val geolocation_TIL = mGeolocation.findViewById<TextInputLayout>(R.id.form_location_LAY)
        val geolocation_TIET = mGeolocation.findViewById<TextInputEditText>(R.id.form_location_EDT)
        val location_Icon = mGeolocation.findViewById<ImageView>(R.id.location_Icon)
        geolocation_cl.visibility = View.VISIBLE
        geolocation_TIL.visibility = View.VISIBLE
        geolocation_TIL.hint = fieldDetail.displayName
        // The text field is read-only. While location_Icon is disabled, Android does not deliver
        // its clicks, so the listener below runs only after the icon is enabled.
        geolocation_TIET.isEnabled = false
        location_Icon.isEnabled = false
        val aGeolocation = FormTag()
        aGeolocation.fieldName = fieldDetail.displayName
        aGeolocation.internalName = fieldDetail.name
        aGeolocation.mFieldType = "boolean"
        aGeolocation.commaSeparate = ""
        geolocation_TIET.tag = aGeolocation
        if (fieldDetail.required){
            markRequiredInRed(geolocation_TIL)
        } else {
            markNotRequired(geolocation_TIL)
        }
        location_Icon.setOnClickListener {
            when {
                // The checks run in order: internet, then the location permission, then whether
                // location is turned on. When offline, only an alert is shown.
                NetworkManager().isInternetOn(this.activity!!) -> {
                    when {
                        mLocation.locationPermission() -> {
                            when {
                                // When location is turned off, the else branch opens the map from
                                // the stored coordinates instead of the device's position.
                                mTKHelper.isLocationEnabled(this.activity!!) -> {
                                    // Either fine or coarse permission is enough to read the last
                                    // known location.
                                    if (ActivityCompat.checkSelfPermission(
                                            this.activity!!,
                                            Manifest.permission.ACCESS_FINE_LOCATION
                                        ) == PackageManager.PERMISSION_GRANTED ||
                                        ActivityCompat.checkSelfPermission(
                                            this.activity!!,
                                            Manifest.permission.ACCESS_COARSE_LOCATION
                                        ) == PackageManager.PERMISSION_GRANTED
                                    ) {
                                        val mFusedLocationClient =
                                            LocationServices.getFusedLocationProviderClient(this.activity!!)
                                        // lastLocation can complete with a null result when the
                                        // device has no recent fix.
                                        mFusedLocationClient.lastLocation.addOnCompleteListener { it ->
                                            try {
                                                // With no cached fix, a fresh location is requested
                                                // and the map is not opened on this tap.
                                                if (it.result == null) {
                                                    mLocation.requestNewLocationData()
                                                } else {
                                                    val location = it.result
                                                    aGeolocation.mLat = location?.latitude
                                                    aGeolocation.mLong = location?.longitude
                                                    val mBundle = Bundle()
                                                    mBundle.putDouble("latitude", aGeolocation.mLat!!)
                                                    mBundle.putDouble("longitude", aGeolocation.mLong!!)
                                                    // mFragmentList must be Serializable to go into the
                                                    // bundle.
                                                    mBundle.putSerializable("Fragment", mFragmentList)
                                                    mBundle.putString("Field", fieldDetail.name)
                                                    mBundle.putString("FormName", "SharePoint")
                                                    mBundle.putString("FormScreen", "AddFrom")
                                                    mBundle.putBoolean("Office_365", true)
                                                    mFragmentManager.updateContent(
                                                        MapsFragment(),
                                                        "MapsFragment",
                                                        mBundle
                                                    )
                                                }
                                            } catch (e: Exception) {
                                                // Any failure while reading the result or building
                                                // the bundle is only logged, and the map is not
                                                // opened.
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                }
                                else -> {
                                    // If the field is still empty, the map opens at 0.0, 0.0. If
                                    // it has text, the coordinates already stored on the tag are
                                    // kept.
                                    if (geolocation_TIET.text!!.isEmpty()) {
                                        aGeolocation.mLat = 0.0
                                        aGeolocation.mLong = 0.0
                                    }
                                    val mBundle = Bundle()
                                    mBundle.putDouble("latitude", aGeolocation.mLat!!)
                                    mBundle.putDouble("longitude",aGeolocation.mLong!!)
                                    mBundle.putSerializable("Fragment", mFragmentList)
                                    mBundle.putString("Field", fieldDetail.name)
                                    mBundle.putString("FormName", "SharePoint")
                                    mBundle.putString("FormScreen", "AddFrom")
                                    mBundle.putBoolean("Office_365", true)
                                    mFragmentManager.updateContent(MapsFragment(), "MapsFragment", mBundle)
                                }
                            }
                        }
                        else -> {
                            // Only fine location is requested. The result comes back to the
                            // fragment with request code 123.
                            this.requestPermissions(
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                123
                            )
                        }
                    }

                }
                else -> mTKHelper.showAlert(mContext!!, mView,"You're offline",CommonValues.ALERT_FAILURE)
            }
        }
        myDynamicLAY.addView(mGeolocation, mLayoutParam)
    }


    /**
     * Any exception while building this field is logged and the field is left off the form. The
     * rest of the form still builds.
     */
    private fun callEditTextCreation(fieldDetail: OfficeFieldDetails, aSaveValue: CommonSaveValue) {
        try {
            val mSingleLine = mInflater.inflate(R.layout.inflate_singleline_edittext, null, false)
            val single_TIET =
                mSingleLine.findViewById<TextInputEditText>(R.id.form_add_EDT)
            val singleline_TIL =
                mSingleLine.findViewById<TextInputLayout>(R.id.form_add_TL)
            val singleLineLAY = mSingleLine.findViewById<LinearLayout>(R.id.single_edit_layout)
            singleline_TIL.visibility = View.VISIBLE
            singleLineLAY.visibility = View.VISIBLE
            singleline_TIL.hint = fieldDetail.displayName
            val aSingleLineValue = FormTag()
            aSingleLineValue.fieldName = fieldDetail.displayName
            aSingleLineValue.internalName = fieldDetail.name
            aSingleLineValue.mFieldType = "boolean"
            aSingleLineValue.commaSeparate = ""
            if (fieldDetail.aTextColumn != null) {
                // A missing maxLength is stored as "". For example, 255 becomes "255".
                aSingleLineValue.fieldLength = (fieldDetail.aTextColumn?.maxLength ?: "").toString()
                aSingleLineValue.decimalPlace = ""
                single_TIET.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            } else if (fieldDetail.aNumberColumn != null) {
                // When the column gives no decimal places, "automatic" is stored.
                val decimalPlaces = fieldDetail.aNumberColumn?.decimalPlaces ?: "automatic"
                aSingleLineValue.decimalPlace = decimalPlaces
                // A missing bound falls back to 0.0.
                aSingleLineValue.minimum = fieldDetail.aNumberColumn?.minimum ?: 0.0
                aSingleLineValue.minimum = fieldDetail.aNumberColumn?.maximum ?: 0.0
                single_TIET.inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
            } else if (fieldDetail.aCalculatedColumn != null) {
                // Calculated columns get numeric input but no length, decimal or range values on
                // the tag.
                single_TIET.inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            single_TIET.tag = aSingleLineValue
            if (fieldDetail.required) {
                markRequiredInRed(singleline_TIL)
            } else {
                markNotRequired(singleline_TIL)
            }

            if (fieldDetail.aDefaultValue != null) {
                val defValue = fieldDetail.aDefaultValue?.value ?: ""
                single_TIET.setText(defValue)
            }
            myDynamicLAY.addView(mSingleLine, mLayoutParam)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This field is disabled and gets no required marker. Only the default value, if any, fills
     * it.
     */
    private fun callSimpleEditTextCreation(fieldDetail: OfficeFieldDetails) {
        try {
            val mSingleLine = mInflater.inflate(R.layout.inflate_singleline_edittext, null, false)
            val single_TIET =
                mSingleLine.findViewById<TextInputEditText>(R.id.form_add_EDT)
            val singleline_TIL =
                mSingleLine.findViewById<TextInputLayout>(R.id.form_add_TL)
            val singleLineLAY = mSingleLine.findViewById<LinearLayout>(R.id.single_edit_layout)
            singleline_TIL.visibility = View.VISIBLE
            singleLineLAY.visibility = View.VISIBLE
            singleline_TIL.hint = fieldDetail.displayName
            single_TIET.isEnabled=false
            val aSingleLineValue = FormTag()
            aSingleLineValue.fieldName = fieldDetail.displayName
            aSingleLineValue.internalName = fieldDetail.name
            aSingleLineValue.mFieldType = "boolean"
            aSingleLineValue.commaSeparate = ""
            aSingleLineValue.fieldLength = ""
            aSingleLineValue.decimalPlace = ""
            single_TIET.tag = aSingleLineValue


            if (fieldDetail.aDefaultValue != null) {
                val defValue = fieldDetail.aDefaultValue?.value ?: ""
                single_TIET.setText(defValue)
            }
            myDynamicLAY.addView(mSingleLine, mLayoutParam)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun callMultiLineEdittextCreation(fieldDetail: OfficeFieldDetails) {
        val mMultilineEdittext =
            mInflater.inflate(R.layout.inflate_multiline_edittext, null, false)
        val multiline_TIL =
            mMultilineEdittext.findViewById<TextInputLayout>(R.id.form_add_mul_TL)
        val multiline_TIET =
            mMultilineEdittext.findViewById<TextInputEditText>(R.id.form_add_mul_EDT)
        val multiLineLAY = mMultilineEdittext.findViewById<LinearLayout>(R.id.multi_edit_layout)
        multiline_TIL.visibility = View.VISIBLE
        multiLineLAY.visibility = View.VISIBLE
        multiline_TIL.hint = fieldDetail.displayName
        multiline_TIET.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        val aMultilineValue = FormTag()
        aMultilineValue.fieldName = fieldDetail.displayName
        aMultilineValue.internalName = fieldDetail.name
        aMultilineValue.mFieldType = "boolean"
        // Multi-line fields store "0" here, where the single-line builders store "".
        aMultilineValue.commaSeparate = "0"
        aMultilineValue.decimalPlace = "0"
        multiline_TIET.tag = aMultilineValue
        if (fieldDetail.required) {
            markRequiredInRed(multiline_TIL)
        } else {
            markNotRequired(multiline_TIL)
        }
        if (fieldDetail.aDefaultValue != null) {
            val defValue = fieldDetail.aDefaultValue?.value ?: ""
            multiline_TIET.setText(defValue)
        }
        myDynamicLAY.addView(mMultilineEdittext, mLayoutParam)
    }

    private fun callTwoOptionCreation(fieldDetail: OfficeFieldDetails) {
        val mSwitch =
            mInflater.inflate(R.layout.inflate_switch_compact, null, false)
        val formSwitch = mSwitch.findViewById<SwitchCompat>(R.id.form_switch)
        val formSwitchLay = mSwitch.findViewById<LinearLayout>(R.id.form_SwitchCompat_layout)
        formSwitchLay.visibility = View.VISIBLE
        formSwitch.text = fieldDetail.displayName
        formSwitch.showText = false
        val aSwitchValue = FormTag()
        aSwitchValue.fieldName = fieldDetail.displayName
        aSwitchValue.internalName = fieldDetail.name
        aSwitchValue.mFieldType = "boolean"
        aSwitchValue.commaSeparate = "0"
        // The FormTag sits on the switch's layout, not on the switch itself.
        formSwitchLay.tag = aSwitchValue
        if (fieldDetail.required) {
            markRequiredInRed(formSwitch)
        } else {
            markNotRequired(formSwitch)
        }
        // With no default, the switch starts unchecked. "1" or "true" in any case checks it. Any
        // other text, such as "yes", leaves it unchecked.
        val aDefaultvalue = fieldDetail.aDefaultValue?.value ?: "0"
        if (aDefaultvalue == "0") {
            formSwitch.isChecked = false
        } else {
            formSwitch.isChecked =
                (aDefaultvalue == "1" || aDefaultvalue.equals(
                    "true",
                    ignoreCase = true
                ))
        }
        // The switch's own tag holds the last toggled state as a Boolean. It stays unset until the
        // user changes the switch.
        formSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            formSwitch.tag = isChecked
        }
        myDynamicLAY.addView(mSwitch, mLayoutParam)
    }

}
