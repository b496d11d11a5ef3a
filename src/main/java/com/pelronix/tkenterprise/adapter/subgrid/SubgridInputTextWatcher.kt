/*
 * Turns each edit of a subgrid input into the string stored for that cell and passes it to the
 * holder. onTextChanged picks its source by uiType: the layout tag for list and dropdown inputs,
 * the edit text for date and time inputs, and the typed text for everything else. Date and time
 * input gets separators inserted while typing, then is converted through the holder's mTKHelper
 * into its database format. The value may then be rounded, is saved with updateValuesForSubgrid
 * for the row given by uniQueId, subgrid totals on the current form are refreshed, and styling is
 * reapplied.
 */
package com.pelronix.tkenterprise.adapter.subgrid

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.ListValue
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

/**
 * textInputEditText is typed Any?; it is cast to TextInputEditText only in the date and time
 * branch.
 */
class SubgridInputTextWatcher(
    private val uiType: String,
    private val textInputLayout: TextInputLayout,
    private val textInputEditText: Any?,
    private val holder: ViewHolder<Any>,
    private val field: Field?,
    private val isDecimalPoint: Boolean,
    private val subGrid: MobileSubgrid,
    private val uniQueId: String
) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Only this callback does work. text starts empty, so an empty date field or a failed
     * conversion stores an empty string.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        var text = ""
        var internalName: String? = null

        try {
            when (uiType) {
                "FixedList", "LookupFull", "LookupLite" -> {
                    // A multi-select tag holds ListValue items whose listValueID values are joined
                    // with commas and no trailing comma, so IDs 3 and 7 give "3,7".
                    if (textInputLayout.tag is ArrayList<*>) {
                        val list = textInputLayout.tag as ArrayList<*>
                        for ((pos, objectValue) in list.withIndex()) {
                            val value =
                                (objectValue as ListValue).listValueID
                            text = text.plus(value)
                            if ((pos + 1) != list.size) {
                                text = text.plus(",")
                            }
                        }
                    } else {
                        // Otherwise the tag must already be a String; any other type throws
                        // ClassCastException, which is caught below and leaves text empty.
                        text = textInputLayout.tag as String
                    }
                }

                "DropdownList" -> {
                    text = textInputLayout.tag as String
                }

                "DateTime", "DateOnly", "TimeOnly" -> {

                    // An empty field is stored as an empty value without formatting
                    if ((textInputEditText as TextInputEditText).text!!.isNotEmpty()) {
                        //When Entering Text In DateOnly, DateTime And TimeOnly Format
                        if (uiType == "TimeOnly") {
                            //For TimeOnly
                            when {
                                // For TimeOnly, typing the character at index 1 appends a colon,
                                // so "09" becomes "09:", unless a colon is already present.
                                start == 1 && (start + count) == 2 -> {
                                    if (s != null) {
                                        if (!s.contains(':')) {
                                            textInputEditText.setText(s.toString().plus(":"))
                                        }
                                    }
                                }
                            }
                        } else {
                            //For DateOnly And DateTime
                            when {
                                // Each appended separator shifts the later positions: two
                                // characters then a slash (length 3), index 4 completes the next
                                // pair and gets a slash, index 9 ends the four-character group and
                                // gets a space, and index 12 ends the next pair and gets a colon.
                                start == 1 && (start + count) == 2 -> {
                                    if (s != null) {
                                        if (!s.contains('/')) {
                                            textInputEditText.setText(s.toString().plus("/"))
                                        }
                                    }
                                }

                                // The second slash and the space are appended only when a slash is
                                // already present.
                                start == 4 && count > 0 -> {

                                    if (s != null) {
                                        if (s.contains('/')) {
                                            (textInputEditText as TextInputEditText).setText(s.toString().plus("/"))
                                        }
                                    }
                                }

                                start == 9 && count > 0 -> {
                                    if (s != null) {
                                        if (s.contains('/')) {
                                            (textInputEditText as TextInputEditText).setText(s.toString().plus(" "))
                                        }
                                    }
                                }
                                start == 12 && count > 0 -> {
                                    textInputEditText.setText(s.toString().plus(":"))
                                }

                            }
                        }
                        (textInputEditText as TextInputEditText).setSelection(textInputEditText.text.toString().length)
                        var dateTimeFormat: String? = null
                        var dateTimeFormatDataBase: String? = null
                        // DateTime reads its entry format under uiType plus "Manual" and the other
                        // types under plain uiType. The database format always uses uiType plus
                        // "DataBase".
                        if (uiType == "DateTime")
                        {
                            dateTimeFormat = holder.mTKHelper.getDateTimeFormatBasedOnAction(uiType + "Manual")
                        }
                        else
                        {
                            dateTimeFormat = holder.mTKHelper.getDateTimeFormatBasedOnAction(uiType)
                        }
                        dateTimeFormatDataBase =
                            holder.mTKHelper.getDateTimeFormatBasedOnAction(uiType + "DataBase")
                        if (uiType == "DateTime") {
                            try {
                                // The suffix ":00.000" is appended to the typed DateTime text. The
                                // result is converted from local time to a UTC string, then passed
                                // to convertManualDateTime.
                                var date =
                                    textInputEditText.text!!.toString().plus(":00.000")
                                date = if (dateTimeFormat != null) {
                                    holder.mTKHelper.convertLocalToUTCString(
                                        dateTimeFormat,
                                        date, uiType
                                    ).orEmpty()
                                } else {
                                    ""
                                }
                                // A null result throws at the !! and is caught, leaving text
                                // empty.
                                date = holder.mTKHelper.convertManualDateTime(
                                    date.toString(),
                                    dateTimeFormat,
                                    dateTimeFormatDataBase
                                )!!
                                text = date
                            } catch (e: Exception) {
                                // Conversion failures leave the value empty
                            }
                        } else {
                            // DateOnly and TimeOnly text gets no suffix and goes through
                            // convertDateTime instead. Without an entry format, an empty string is
                            // passed on.
                            try {
                                var date = ""
                                if (dateTimeFormat != null) {
                                    date = holder.mTKHelper.convertLocalToUTCString(
                                        dateTimeFormat,
                                        textInputEditText.text!!.toString(), uiType
                                    ).orEmpty()
                                }
                                date = holder.mTKHelper.convertDateTime(
                                    date.toString(),
                                    dateTimeFormat,
                                    dateTimeFormatDataBase
                                )!!
                                text = date
                            } catch (e: Exception) {
                                // Conversion failures leave the value empty
                            }
                        }
                    }
                }
                else -> {
                    // When isCommaSeperated is "1", commas are stripped before storing, so "1,250"
                    // is saved as "1250".
                    if (field?.isCommaSeperated == "1"
                        && s.toString().contains(",")
                    ) {
                        text = s.toString().replace(",", "")
                    } else {
                        text = s.toString()
                    }
                }
            }
        } catch (exception: Exception) {
            // Failures in the branches above are only logged. The update below still runs with
            // whatever text was built so far.
            exception.printStackTrace()
        }
        // Rounding runs after every branch and outside the try, using the field's decimalPlace.
        if (isDecimalPoint) {
            text = holder.mTKHelper.convertDecimalValue(
                text,
                field?.decimalPlace!!
            )
        }
        Log.i("data", holder.subGridItemList.toString())
        // When there is no field, internalName stays null and is passed to the update as null.
        if (field != null) {
            internalName = field?.internalName
        }
        // The uniQueId fixed at construction is passed on every call, so all edits from this
        // watcher carry the same row id.
        holder.updateValuesForSubgrid(
            holder.subGridItemList,
            subGrid.internalName,
            internalName,
            text.toString(),
            uniQueId
        )

        // Call on subGrid Total
        if (holder.tkAddFormFragment != null) {
            // Totals on the add form are refreshed when it is set. The edit form is used only when
            // there is no add form, and with neither, no totals are refreshed.
            holder.tkAddFormFragment!!.showSubgridTotal(subGrid)
            holder.tkAddFormFragment!!.showStripeSubgridTotal(subGrid)
        } else if (holder.tkEditFormFragment != null) {
            holder.tkEditFormFragment!!.showSubgridTotal(subGrid)
            holder.tkEditFormFragment!!.showStripeSubgridTotal(subGrid)
        }
        // Styling is skipped for DropdownList. For every other type it is reapplied after each
        // change.
        if (uiType != "DropdownList") {
            holder.mTKHelper.setAlignmentFontSizeColor(
                textInputEditText, field!!, uiType
            )
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
