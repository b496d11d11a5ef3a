/*
 * Turns each edit of a subgrid cell into a stored value: onTextChanged picks a conversion by UI
 * type, writes the result into the row keyed by the unique ID, refreshes subgrid totals in
 * whichever form fragment the holder has, then restyles the input. List and lookup cells read
 * their value from the layout tag rather than the typed text. Date and time cells get separators
 * inserted as the user types and are converted through UTC into a database format. Other cells use
 * the text itself. afterTextChanged repeats the styling, and beforeTextChanged does nothing.
 */
package com.pelronix.tkenterprise.adapter.subgrid

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.ListValue
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

/**
 * textInputEditText is untyped: it is passed to the styling helper as it is, and cast to an
 * auto-complete view only for date and time types.
 */
class EditTextChangeWatcher(
    private val uiType: String,
    private val viewHolder: ViewHolder<*>,
    private val textInputEditText: Any,
    private val field: Field?,
    private val textInputLayout: TextInputLayout,
    private val isDecimalPoint: Boolean,
    private val subGrid: MobileSubgrid,
    private val uniQueID: String
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (uiType != "DropdownList") {
            viewHolder.mTKHelper.setAlignmentFontSizeColor(
                this.textInputEditText,
                this.field!!,
                this.uiType
            )

        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        var finalValue = ""
        try {
            when (uiType) {
                "FixedList", "LookupFull", "LookupLite" -> {
                    // A multi-select tag holds ListValue items whose IDs are joined with commas,
                    // so IDs 3 and 7 give "3,7"; otherwise the tag is read as an already-built
                    // string.
                    if (textInputLayout.tag is ArrayList<*>) {
                        (textInputLayout.tag as ArrayList<*>).forEachIndexed { index, listValue ->
                            finalValue += (listValue as ListValue).listValueID
                            if (index + 1 != (textInputLayout.tag as ArrayList<*>).size) finalValue += ","
                        }
                    } else {
                        finalValue = textInputLayout.tag as String
                    }
                }

                "DropdownList" -> finalValue = textInputLayout.tag as String
                "TimeOnly", "DateOnly", "DateTime" -> {
                    val autoComplete = textInputEditText as AppCompatAutoCompleteTextView
                    if (autoComplete.text!!.isNotEmpty()) {
                        // Insert date/time separators while the user types
                        if (uiType == "TimeOnly") {
                            // Typing the second character into text with no colon appends one, so
                            // 09 becomes 09:. setText replaces all the text, so the nested call it
                            // triggers starts at 0 and skips these branches.
                            if (start == 1 && start + count == 2 && s?.contains(':') == false) {
                                autoComplete.setText("${s}:")
                            }
                        } else {
                            // Each branch needs start + count to be start + 1, so only a single
                            // character typed at that spot adds a separator: a slash after the 2nd
                            // and 5th characters, a space after the 10th and a colon after the
                            // 13th.
                            when {
                                start == 1 && count + start == 2 && s?.contains('/') == false -> {
                                    autoComplete.setText("${s}/")
                                }

                                start == 4 && count + start == 5 && s?.contains('/') == true -> {
                                    autoComplete.setText("$s/")
                                }

                                start == 9 && count + start == 10 && s?.contains('/') == true -> {
                                    autoComplete.setText("$s ")
                                }

                                start == 12 && count + start == 13 -> autoComplete.setText("$s:")
                            }
                        }
                        // setText moves the cursor to the start, so it is put back at the end for
                        // the next keystroke.
                        autoComplete.setSelection(autoComplete.text.toString().length)
                        // DateTime input is parsed with its manual-entry format, while date-only
                        // and time-only use their plain type format; the target is always the
                        // type's database format.
                        val dateTimeFormat = if (uiType == "DateTime") viewHolder.mTKHelper.getDateTimeFormatBasedOnAction(
                            uiType + "Manual"
                        )
                        else viewHolder.mTKHelper.getDateTimeFormatBasedOnAction(uiType)
                        val dataBaseDateTimeFormat =
                            viewHolder.mTKHelper.getDateTimeFormatBasedOnAction(uiType + "DataBase")

                        if (uiType == "DateTime") {
                            var utcTimeStamp = ""
                            val dateTimeToLocalStorageFormat =
                                autoComplete.text!!.toString() + ":00.000"
                            try {
                                // A null format or a null conversion result gives an empty
                                // timestamp, and any exception here leaves finalValue empty.
                                utcTimeStamp = dateTimeFormat?.let {
                                    viewHolder.mTKHelper.convertLocalToUTCString(
                                        it,
                                        dateTimeToLocalStorageFormat, uiType
                                    ) ?: ""
                                } ?: ""
                                finalValue = viewHolder.mTKHelper.convertManualDateTime(
                                    utcTimeStamp.toString(),
                                    dateTimeFormat, dataBaseDateTimeFormat
                                )
                            } catch (e: Exception) {
                            }
                        } else {
                            var utcTimeStamp = ""
                            try {
                                utcTimeStamp = dateTimeFormat?.let {
                                    viewHolder.mTKHelper.convertLocalToUTCString(
                                        it,
                                        autoComplete.text!!.toString(), uiType
                                    ) ?: ""
                                } ?: ""
                                finalValue = viewHolder.mTKHelper.convertDateTime(
                                    utcTimeStamp.toString(),
                                    dateTimeFormat, dataBaseDateTimeFormat
                                )
                            } catch (e: Exception) {
                            }
                        }
                    }
                }

                else -> {
                    // For fields flagged comma-separated, every comma is removed, so 1,250 is
                    // stored as 1250.
                    finalValue = if (field?.isCommaSeperated == "1" && s.toString()
                            .contains(",")
                    ) s.toString()
                        .replace(",", "") else s.toString()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Decimal conversion runs after the switch, on whatever value the branch produced.
        if (isDecimalPoint) {
            finalValue =
                viewHolder.mTKHelper.convertDecimalValue(finalValue, field?.decimalPlace!!)
        }

        Log.i("data", viewHolder.subGridItemList.toString())

        // With no field, the value is written under a null key.
        val key: String?
        if (field != null) {
            key = field.internalName
        } else {
            key = null
        }

        // The value goes into the row whose unique ID matches, under the subgrid's internal name
        // and the field key.
        viewHolder.updateValuesForSubgrid(
            viewHolder.subGridItemList,
            subGrid.internalName, key, finalValue, uniQueID
        )

        // The add form is checked before the edit form, so only one of them refreshes its totals.
        if (viewHolder.tkAddFormFragment != null) {
            viewHolder.tkAddFormFragment!!.showSubgridTotal(subGrid)
            viewHolder.tkAddFormFragment!!.showStripeSubgridTotal(subGrid)
        } else if (viewHolder.tkEditFormFragment != null) {
            viewHolder.tkEditFormFragment!!.showSubgridTotal(subGrid)
            viewHolder.tkEditFormFragment!!.showStripeSubgridTotal(subGrid)
        }

        // Inputs other than dropdowns are restyled after every change, and afterTextChanged
        // applies the same styling again.
        if (uiType != "DropdownList") {
            viewHolder.mTKHelper.setAlignmentFontSizeColor(
                textInputEditText,
                field!!,
                uiType
            )
        }

    }
}
