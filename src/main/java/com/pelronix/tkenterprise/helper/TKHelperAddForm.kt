package com.pelronix.tkenterprise.helper

import android.widget.EditText
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.MobileFormField

// Members of TKHelper that the add form calls with named arguments, which Kotlin allows only on
// Kotlin functions: extensions of TKHelper (the rest of the add form's members are in
// TKHelper.java, "---- addform2 ----").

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
    else if (aFormat.isNotEmpty()) getFormatCurrentDate(aFormat) else getCurrentDate()
    aSaveValue.aDisplayValue = aValue
    return aValue
}
