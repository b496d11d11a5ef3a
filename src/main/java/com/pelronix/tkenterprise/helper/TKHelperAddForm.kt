package com.pelronix.tkenterprise.helper

import android.content.Context
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.apiUtils.TKApiClientPostCode
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TKAddFormFragment
import com.pelronix.tkenterprise.screens.TKAddFormFragmentGeoLocationCallback
import com.pelronix.tkenterprise.webservice.CommonValues

// Members of TKHelper that the add form calls with named arguments, which Kotlin allows only on
// Kotlin functions: extensions of TKHelper (the rest of the add form's members are in
// TKHelper.java, "---- addform (continued) ----").

/**
 * Text of a date field of form aFormID when the user leaves it: a valid date is written back in
 * the field's format, and an empty one is filled with today (in that format). The save value
 * keeps the text shown.
 */
fun TKHelper.getCalendar(
    aEditText: EditText,
    aField: Field,
    aSaveValue: CommonSaveValue,
    aFormID: String = "",
    aMobileFormField: MobileFormField? = null
): String {
    val aFormat = aField.fieldFormat ?: ""
    val aText = aEditText.text?.toString().orEmpty()
    val aValue = if (aText.isNotEmpty() && aFormat.isNotEmpty() && isDateValid(aText, aFormat))
        convertManualDateTime(aText, aFormat, aFormat)
    else if (aText.isNotEmpty()) aText
    else if (aFormat.isNotEmpty()) getFormatCurrentDate(aFormat) else getCurrentDate()
    aSaveValue.aDisplayValue = aValue
    return aValue
}

/**
 * Looks the post code up (Google geocoding, postal_code filter) for the location field aField of
 * form aFormName; the answer goes to the add form on top of aFragments, which shows the place.
 */
fun TKHelper.getPostalCodeLocation(
    aPostCode: String,
    aField: Field,
    aFragments: ArrayList<Fragment>,
    aModule: Module,
    aFormName: String,
    aContext: Context
) {
    val aForm = aFragments.lastOrNull { it is TKAddFormFragment } as TKAddFormFragment? ?: return
    val aKey = CommonValues.onDecodeMapKey(aContext.getString(R.string.google_place_api_tkv2))
    TKApiClientPostCode.getService().getPostCodeData("geocode/json?key=$aKey&components=postal_code:$aPostCode")
        .enqueue(TKAddFormFragmentGeoLocationCallback(aField, aForm))
}
