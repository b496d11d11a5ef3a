package com.pelronix.tkenterprise.screens

import android.content.Context
import android.graphics.PorterDuff
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.apiUtils.TKApiClientPostCode
import com.pelronix.tkenterprise.googlemap.MapsFragment
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.gms.location.LocationServices
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.util.ArrayList

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh , MccModuleOnItemClickInterface.OnMccModule {

    var mContext: Context? = null
    private var mUserType: String? = null
    private lateinit var mObjectModule: com.pelronix.tkenterprise.pojo.Module
    lateinit var mTKHelper: TKHelper
    var mFormName: String? = null



    private var mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>? = null


    /**
     * Sets up one location-style field: its label, input mode, required and read-only state,
     * default value and length. Then it wires the icon according to subtype. "GeoLocation" uses
     * the device location and the map, and "PostCode" uses a geocode lookup. Other subtypes get
     * only the common setup.
     */
    private fun iconGridGeoLocationCreation(aMobileFormField: MobileFormField, aFiledType: Field,
                                            aFiledSubType: FieldSubType, aLocationEditLAY: TextInputLayout,
                                            aLocationEDT: TextInputEditText, aLocationIcon: ImageView,
                                            mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>,
                                            aSaveValue: CommonSaveValue, labelText: AppCompatTextView) {

        val tag = FormTag()
        tag.fieldID = aMobileFormField.fieldID
        tag.fieldName = aMobileFormField.fieldName
        tag.internalName = aFiledType.internalName
        tag.mFieldType = aFiledSubType.internalName
        tag.commaSeparate = aFiledType.isCommaSeperated
        tag.mFieldFormat = aFiledType.fieldFormat
        tag.fieldLength = aFiledType.fieldLength
        tag.decimalPlace = aFiledType.decimalPlace



        // The same tag object is captured by the click listener below, so the latitude and
        // longitude written there are visible through the view's tag.
        aLocationEDT.tag = tag

        mTKHelper.hideFieldTitle(aMobileFormField, aLocationEditLAY,aLocationEDT)

        labelText.text = aMobileFormField.fieldName;
        mTKHelper.setlableValueFontandColorIconGrid(labelText,  mContext!!)

        // Only PostCode fields take typed input. Other subtypes are filled from location or the
        // map, so keyboard and cursor are turned off. The enabled flag set here can still be
        // overridden by the read-only rules below.
        if (aFiledSubType.internalName == "PostCode") {
            aLocationEDT.isFocusable = true
            aLocationEDT.setShowSoftInputOnFocus(true)
            aLocationEDT.isCursorVisible = true
            aLocationEDT.isEnabled = true
            aLocationEDT.isAllCaps = true
        } else {
            aLocationEDT.isFocusable = false
            aLocationEDT.setShowSoftInputOnFocus(false)
            aLocationEDT.isCursorVisible = false
        }

        // Values other than "1" and "0" leave the layout's required styling unchanged.
        if (aMobileFormField.isRequired.equals("1")) {
            markRequiredInRed(aLocationEditLAY)
        } else if (aMobileFormField.isRequired.equals("0")) {
            markNotRequired(aLocationEditLAY)
        }

        // This user type skips the isEditable check, so only isReadOnly decides whether the field
        // and icon are enabled.
        if (mUserType.equals("11100000-0000-0000-0000-111000000002", true)) {
            if (aMobileFormField.isReadOnly.equals("1")) {
                aLocationEDT.isEnabled = false
                aLocationIcon.isEnabled = false
            } else if (aMobileFormField.isReadOnly.equals("0")) {
                aLocationEDT.isEnabled = true
                aLocationIcon.isEnabled = true
            }

        } else {
            if (aMobileFormField.isEditable == "1") {
                if (aMobileFormField.isReadOnly.equals("1")) {
                    aLocationEDT.isEnabled = false
                    aLocationIcon.isEnabled = false
                } else if (aMobileFormField.isReadOnly.equals("0")) {
                    aLocationEDT.isEnabled = true
                    aLocationIcon.isEnabled = true
                }
            } else if (aMobileFormField.isEditable == "0") {
                aLocationEDT.isEnabled = false
            } else {
                aLocationEDT.isEnabled = false
            }
        }

        aLocationEDT.imeOptions = EditorInfo.IME_ACTION_DONE

        setDefaultValue(aLocationEDT, aFiledType.defaultValue)
        mTKHelper.setFiledLength(aLocationEDT, aFiledType.fieldLength)

        // The form context is registered with mLocation before any of its location calls below.
        mLocation.addFormDetail(this, mObjectModule, mFormName)

        println("ShowCurrentLocation : ${aFiledType.showCurrentLocation}")
        when (aFiledSubType.internalName) {
            "GeoLocation" -> {

                // With showCurrentLocation "1", the field is filled automatically while the field
                // is built, and no click listener is attached in this branch.
                if (aFiledType.showCurrentLocation == "1") {

                    mLocation.getformFields(aLocationEDT, aLocationEditLAY, aLocationIcon, aFiledType, mFragmentList)

                    // When offline, auto-fill is skipped without an alert and the field stays as
                    // set by its default value.
                    if (NetworkManager().isInternetOn(mContext!!)) {
                        mLocation.AutoFillLastLocation(aLocationEDT, aLocationEditLAY, aLocationIcon, aFiledType, mFragmentList, tag, false, "", true)
                    }

                } else {
                    aLocationIcon.setOnClickListener {
                        if (NetworkManager().isInternetOn(mContext!!)) {
                            if (mLocation.locationPermission()) {
                                if (mTKHelper.isLocationEnabled(mContext!!)) {
                                    LocationServices.getFusedLocationProviderClient(mContext!!).lastLocation.addOnCompleteListener { task ->
                                        try {
                                            // A null last location means there is no cached fix,
                                            // so a fresh fix is requested instead of opening the
                                            // map.
                                            if (task.result == null) {
                                                mLocation.requestNewLocationData()
                                            } else {
                                                val aLocation = task.result as Location?
                                                tag.mLat = aLocation?.latitude
                                                tag.mLong = aLocation?.longitude
                                                val bundle = Bundle()
                                                // mLat is non-null here because the task result was
                                                // checked above.
                                                bundle.putDouble("latitude", tag.mLat!!)
                                                bundle.putDouble("longitude", tag.mLong!!)
                                                bundle.putSerializable("Field", aFiledType)
                                                bundle.putSerializable("Fragment", mFragmentList)
                                                bundle.putSerializable("Module", mObjectModule)
                                                bundle.putSerializable("FormName", mFormName)
                                                bundle.putString("FormScreen", "AddFrom")
                                                // The map screen always receives the same keys.
                                                // PostCode is blank on the geolocation path.
                                                bundle.putString("PostCode", "")
                                                mFragmentManager.updateContent(MapsFragment(), "MapsFragment", bundle)
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                } else {
                                    // Location services are off: open the map at the stored position, or at 0,0 when the field is empty
                                    if (aLocationEDT.text!!.isEmpty()) {
                                        tag.mLat = 0.0
                                        tag.mLong = 0.0
                                    }
                                    val bundle = Bundle()
                                    bundle.putDouble("latitude", tag.mLat!!)
                                    bundle.putDouble("longitude", tag.mLong!!)
                                    bundle.putSerializable("Field", aFiledType)
                                    bundle.putSerializable("Fragment", mFragmentList)
                                    bundle.putSerializable("Module", mObjectModule)
                                    bundle.putSerializable("FormName", mFormName)
                                    bundle.putString("FormScreen", "AddFrom")
                                    bundle.putString("PostCode", "")
                                    mFragmentManager.updateContent(MapsFragment(), "MapsFragment", bundle)
                                }
                            } else {
                                requestPermissions(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 123)
                            }
                        } else {
                            mTKHelper.showAlert(mContext!!, mView, "You're offline", CommonValues.ALERT_FAILURE)
                        }
                    }
                }
                // This runs whether or not showCurrentLocation is set. A null
                // isShowCoordinateValues is passed as "".
                mTKHelper.setGeoLocationIconInForm(mContext!!,aFiledType.isShowCoordinateValues?:"",aLocationEDT)

            }

            "PostCode" -> {

                aLocationEDT.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {}

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        // count is the number of characters inserted by this change, so any
                        // deletion resets the icon to the default colour even if text remains.
                        // Deleting one character from "AB12" gives count 0 and a grey icon while
                        // "AB1" is still shown.
                        if (count > 0) {
                            mTKHelper.setLocationIconColor(mContext!!, aLocationIcon)
                        } else {
                            try {
                                aLocationIcon.setColorFilter(ContextCompat.getColor(mContext!!, R.color.geoloction_icon), PorterDuff.Mode.SRC_IN)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                })

                aLocationIcon.setOnClickListener {

                    if (NetworkManager().isInternetOn(mContext!!)) {

                        // An empty field never reaches the network and shows an alert instead.
                        if (!aLocationEDT.text.isNullOrEmpty()) {
                            val apiKeyTKV2 = CommonValues.onDecodeMapKey(getString(R.string.google_place_api_tkv2))
                            var aPostCode = aLocationEDT.text.toString()
                            // The components=postal_code filter restricts the Geocoding results to
                            // this postal code. The path is relative to the client's base URL.
                            var aUrl = "geocode/json?key=" + apiKeyTKV2 + "&components=postal_code:" + aPostCode
                            val call = TKApiClientPostCode.getService().getPostCodeData(aUrl)
                            // In this lambda, this is the fragment, so the callback reports the
                            // asynchronous result back to the fragment for this field.
                            call.enqueue(PostCodeCallback(aFiledType, this))
                        } else {
                            mTKHelper.showAlert(mContext!!, mView, "Enter the post code", CommonValues.ALERT_FAILURE)
                        }
                    } else {
                        mTKHelper.showAlert(mContext!!, mView, "You're offline", CommonValues.ALERT_FAILURE)
                    }
                }

                // Text is forced to black only when coordinates are hidden. Otherwise the current
                // colour is kept.
                if (aFiledType.isShowCoordinateValues == "0") {
                    aLocationEDT.setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
                }

            }
        }
        // This is applied last for every subtype, after the subtype-specific setup above.
        mTKHelper.setGlobalSettingforfieldtittleoutline(aLocationEDT,aLocationEditLAY,mContext!!,false)

    }
}
