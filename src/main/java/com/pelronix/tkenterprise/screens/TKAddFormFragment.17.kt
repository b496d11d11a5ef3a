package com.pelronix.tkenterprise.screens

import android.Manifest
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.googlemap.MapsFragment
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {

    companion object {
        /**
         * Held in the companion object, so one list is shared by every instance of this fragment.
         * Entries are only ever added here, so they build up across calls and instances.
         */
        private var hideAllViewList = ArrayList<FixedListHideModel>()
    }

    private var mFormID: String? = null
    private var mActionBilderSaveValue: java.util.ArrayList<ActionBuilderSaveValue>? = null
    lateinit var mFragmentList: ArrayList<Fragment>
    lateinit var mObjectModule: Module
    var mFormName: String? = null
    var mContext: Context? = null
    var mTKHelper: TKHelper = TKHelper()
    private var mUserType: String? = ""

    // Sets up a geo-location or post-code field: its tag, hiding, editability,
    // required mark and the location lookup behind its icon.
    private fun geoLocationCreation(
        aMobileFormField: MobileFormField,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aLocationEditLAY: TextInputLayout,
        aLocationEDT: TextInputEditText,
        aLocationIcon: ImageView,
        mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>,
        aSaveValue: CommonSaveValue
    ) {
        // One FormTag instance is set on the field and captured by the click listener. Coordinates
        // written into it later are therefore seen through aLocationEDT.tag.
        val formTag = FormTag()
        formTag.fieldID = aMobileFormField.fieldID
        formTag.fieldName = aMobileFormField.fieldName
        formTag.internalName = aFiledType.internalName
        formTag.mFieldType = aFiledSubType.internalName
        formTag.commaSeparate = aFiledType.isCommaSeperated
        formTag.mFieldFormat = aFiledType.fieldFormat
        formTag.fieldLength = aFiledType.fieldLength
        formTag.decimalPlace = aFiledType.decimalPlace
        aLocationEDT.tag = formTag

        mTKHelper.hideFieldTitle(aMobileFormField, aLocationEditLAY, aLocationEDT as View)

        // A hidden field needs two entries under the same field id. One covers the text field with
        // its layout, the other the icon, so hiding the field hides both.
        if (mActionBuilder.checkFixedListHideValue(
                requireContext(),
                mFormID,
                aMobileFormField.fieldID ?: ""
            )
        ) {
            val mFixedListHideModel: FixedListHideModel =
                FixedListHideModel.Builder().setFieldID_2(aMobileFormField.fieldID ?: "")
                    .setView_2(aLocationEDT as View).setViewGroup_2(aLocationEditLAY)
                    .setIsField_2(true).build()
            val mFixedListHideModel1: FixedListHideModel =
                FixedListHideModel.Builder().setFieldID_2(aMobileFormField.fieldID ?: "")
                    .setView_2(aLocationIcon).setIsField_2(true).build()
            hideAllViewList.add(mFixedListHideModel)
            hideAllViewList.add(mFixedListHideModel1)
        }

        // A post code is typed by hand and shown in capitals. A geo-location value comes from a
        // lookup, so that field takes no focus, keyboard or cursor.
        if (aFiledSubType.internalName == "PostCode") {
            aLocationEDT.isFocusable = true
            aLocationEDT.showSoftInputOnFocus = true
            aLocationEDT.isCursorVisible = true
            aLocationEDT.isEnabled = true
            aLocationEDT.isAllCaps = true
        } else {
            aLocationEDT.isFocusable = false
            aLocationEDT.showSoftInputOnFocus = false
            aLocationEDT.isCursorVisible = false
        }
        // Only "1" and "0" change the required mark. Any other value leaves the layout as it was.
        if (aMobileFormField.isRequired == "1") {
            markRequiredInRed(aLocationEditLAY)
        } else if (aMobileFormField.isRequired == "0") {
            markNotRequired(aLocationEditLAY)
        }
        // A user type equal to this fixed id (case ignored) skips isEditable. Only isReadOnly
        // decides, and "1" disables both the text and the icon.
        if (mUserType.equals("11100000-0000-0000-0000-111000000002", true)) {
            if (aMobileFormField.isReadOnly == "1") {
                aLocationEDT.isEnabled = false
                aLocationIcon.isEnabled = false
            } else if (aMobileFormField.isReadOnly == "0") {
                aLocationEDT.isEnabled = true
                aLocationIcon.isEnabled = true
            }
        } else {
            // Any other user type needs isEditable "1" before isReadOnly applies. Any other
            // isEditable value disables only the text field and leaves the icon's enabled state as
            // it was.
            if (aMobileFormField.isEditable == "1") {
                if (aMobileFormField.isReadOnly == "1") {
                    aLocationEDT.isEnabled = false
                    aLocationIcon.isEnabled = false
                } else if (aMobileFormField.isReadOnly == "0") {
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
        // Form details are handed to mLocation before any of its lookups below run.
        mLocation.addFormDetail(this, mObjectModule, mFormName)
        println("ShowCurrentLocation : ${aFiledType.showCurrentLocation}")
        when (aFiledSubType.internalName) {
            "GeoLocation" -> {
                // "1" fills the field with no tap, and the last-location auto-fill runs only when
                // online. Any other value leaves the lookup to an icon tap.
                if (aFiledType.showCurrentLocation == "1") {
                    mLocation.getformFields(
                        aLocationEDT,
                        aLocationEditLAY,
                        aLocationIcon,
                        aFiledType,
                        mFragmentList
                    )
                    if (NetworkManager().isInternetOn(mContext!!)) {
                        mLocation.AutoFillLastLocation(
                            aLocationEDT,
                            aLocationEditLAY,
                            aLocationIcon,
                            aFiledType,
                            mFragmentList,
                            formTag, false, "", true
                        )
                    }
                } else {
                    // A tap runs these checks in order: network, then permission, then location
                    // services. The first one that fails ends the tap with an alert, a permission
                    // request or the stored-coordinate map.
                    aLocationIcon.setOnClickListener {
                        if (NetworkManager().isInternetOn(mContext!!)) {
                            if (mLocation.locationPermission()) {
                                if (mTKHelper.isLocationEnabled(mContext!!)) {
                                    LocationServices.getFusedLocationProviderClient(mContext!!)
                                        .lastLocation.addOnCompleteListener { task: Task<Location> ->
                                            try {
                                                // Reading task.result on a failed task throws. The
                                                // catch below logs it, and no map opens. A null
                                                // result asks for a fresh location instead of
                                                // opening the map.
                                                if (task.result == null) {
                                                    mLocation.requestNewLocationData()
                                                } else {
                                                    // This local mLocation shadows the field of the same
                                                    // name until the end of this branch.
                                                    val mLocation = task.result
                                                    formTag.mLat = mLocation?.latitude
                                                    formTag.mLong = mLocation?.longitude

                                                    // The key names and values must match what
                                                    // MapsFragment reads. "PostCode" is empty because
                                                    // this path starts from coordinates, not a post
                                                    // code.
                                                    val mBundle = Bundle()
                                                    mBundle.putDouble(
                                                        "latitude",
                                                        formTag.mLat!!
                                                    )
                                                    mBundle.putDouble(
                                                        "longitude",
                                                        formTag.mLong!!
                                                    )
                                                    mBundle.putSerializable(
                                                        "Field",
                                                        aFiledType
                                                    )
                                                    mBundle.putSerializable(
                                                        "Fragment",
                                                        mFragmentList
                                                    )
                                                    mBundle.putSerializable(
                                                        "Module",
                                                        mObjectModule
                                                    )
                                                    mBundle.putSerializable(
                                                        "FormName",
                                                        mFormName
                                                    )
                                                    mBundle.putString(
                                                        "FormScreen",
                                                        "AddFrom"
                                                    )
                                                    mBundle.putString(
                                                        "PostCode",
                                                        ""
                                                    )
                                                    mFragmentManager.updateContent(
                                                        MapsFragment(),
                                                        "MapsFragment",
                                                        mBundle
                                                    )
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                } else {
                                    // With location services off, an empty field resets the
                                    // coordinates to 0.0, 0.0 before the map opens. A non-empty
                                    // field keeps whatever mLat and mLong the shared formTag
                                    // already holds.
                                    if (aLocationEDT.text!!.isEmpty()) {
                                        formTag.mLat = 0.0
                                        formTag.mLong = 0.0
                                    }
                                    val mBundle = Bundle()

                                    mBundle.putDouble(
                                        "latitude",
                                        formTag.mLat!!
                                    )
                                    mBundle.putDouble(
                                        "longitude",
                                        formTag.mLong!!
                                    )
                                    mBundle.putSerializable(
                                        "Field",
                                        aFiledType
                                    )
                                    mBundle.putSerializable(
                                        "Fragment",
                                        mFragmentList
                                    )
                                    mBundle.putSerializable(
                                        "Module",
                                        mObjectModule
                                    )
                                    mBundle.putSerializable(
                                        "FormName",
                                        mFormName
                                    )
                                    mBundle.putString(
                                        "FormScreen",
                                        "AddFrom"
                                    )
                                    mBundle.putString("PostCode", "")
                                    mFragmentManager.updateContent(
                                        MapsFragment(),
                                        "MapsFragment",
                                        mBundle
                                    )
                                }
                            } else {
                                // This tap ends here. Request code 123 is what the permission
                                // result callback receives.
                                requestPermissions(
                                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                    123
                                )
                            }
                        } else {
                            mTKHelper.showAlert(
                                mContext!!,
                                mView,
                                "You're offline",
                                CommonValues.ALERT_FAILURE
                            )
                        }
                    }
                }

                // Runs for every geo-location field, whatever showCurrentLocation holds.
                mTKHelper.setGeoLocationIconInForm(
                    mContext!!,
                    aFiledType.isShowCoordinateValues ?: "",
                    aLocationEDT
                )
            }
            "PostCode" -> {
                aLocationEDT.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // count is the number of characters inserted by this change. Typing "A"
                        // gives 1 and sets the filled icon colour. A backspace gives 0 and
                        // restores geoloction_icon.
                        if (count > 0) {
                            mTKHelper.setLocationIconColor(
                                mContext!!,
                                aLocationIcon
                            )
                        } else {
                            try {
                                aLocationIcon.setColorFilter(
                                    ContextCompat.getColor(
                                        mContext!!,
                                        R.color.geoloction_icon
                                    ),
                                    android.graphics.PorterDuff.Mode.SRC_IN
                                )
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun afterTextChanged(s: Editable) {

                    }
                })


                aLocationIcon.setOnClickListener {
                    if (NetworkManager().isInternetOn(mContext!!)) {
                        // An empty post code shows an alert rather than starting a lookup.
                        if (aLocationEDT.text?.isEmpty() == false) {
                            TKHelper().getPostalCodeLocation(
                                aLocationEDT.text.toString(),
                                aFiledType,
                                mFragmentList,
                                mObjectModule,
                                mFormName,
                                mContext!!
                            )
                        } else {
                            mTKHelper.showAlert(
                                mContext!!,
                                mView,
                                "Enter the post code",
                                CommonValues.ALERT_FAILURE
                            )
                        }
                    } else {
                        mTKHelper.showAlert(
                            mContext!!,
                            mView,
                            "You're offline",
                            CommonValues.ALERT_FAILURE
                        )
                    }
                }
                // With coordinates not shown, the post code text is forced to black.
                if (aFiledType.isShowCoordinateValues == "0") {
                    aLocationEDT.setTextColor(
                        ContextCompat.getColor(
                            mContext!!,
                            R.color.black
                        )
                    )
                }
            }
        }
        // Runs last, after both sub-type branches, for every field this method sets up.
        mTKHelper.setGlobalSettingforfieldtittleoutline(
            aLocationEDT,
            aLocationEditLAY,
            mContext!!,
            false
        )

    }
   
}
