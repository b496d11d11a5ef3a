package com.pelronix.tkenterprise.screens.office365

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import jp.wasabeef.richeditor.RichEditor
import java.util.Locale

/**
 * abool is only ever cleared in this class, when a required field is empty; nothing here sets it
 * back to true.
 */
class TKOfficeAddFormFragment : Fragment() {
    private var abool: Boolean = true

    /**
     * Method for text field value
     */
    private fun getTextValue(aView: View?): String {
        // Branch order matters: a TextInputEditText is also a TextView, so it must be tested
        // first. The trim drops every char up to and including space, control chars included.
        return if (aView is TextInputEditText) {
            aView.text.toString().trim { it <= ' ' }
        } else if (aView is TextView) {
            aView.text.toString().trim { it <= ' ' }
        } else if (aView is AppCompatTextView) {
            aView.text.toString().trim { it <= ' ' }
        } else if (aView is RichEditor) {
            // A null or empty html from the editor becomes "", so callers never see null.
            if (aView.html == null || aView.html!!.isEmpty())
                ""
            else
                aView.html!!
        } else
            ""
    }

    /**
     * Method for spinner value to get the value
     */
    private fun getSpinnerTagValue(
        aSpinnerEDT: Any,
        aValue: AddFormValue,
        aSpinnerLAY: TextInputLayout
    ) {
        // If the view is neither supported type, a blank FormTag is used. For a supported type, a
        // null or non-FormTag tag throws on the cast.
        var aMTextInputEditTextFormTag = FormTag()

        if (aSpinnerEDT is TextInputEditText) {
            aMTextInputEditTextFormTag = aSpinnerEDT.tag as FormTag
        } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
            aMTextInputEditTextFormTag = aSpinnerEDT.tag as FormTag
        }
        aValue.internalName = aMTextInputEditTextFormTag.internalName.toString()

        // Lookup fields may hold several selections; other fields keep at most one id.
        if (aMTextInputEditTextFormTag.mFieldType.equals("lookup", true)) {
            if (aSpinnerLAY.tag != null) {
                if (aSpinnerLAY.tag is ArrayList<*>) {
                    val aLookUpList = aSpinnerLAY.tag as ArrayList<*>
                    val aSB = StringBuilder()
                    // Each id is followed by a comma, e.g. ids 3 and 7 give "3,7,"; the helper
                    // then trims the last char.
                    for (i in 0..(aLookUpList.size - 1)) {
                        aSB.append((aLookUpList[i] as ListValue).listValueID).append(",")
                    }
                    aValue.value = getMTKHelper().removeLastChar(aSB.toString())
                    aValue.displayValue = getSpinnerTextValue(aSpinnerEDT)
                } else if (aSpinnerLAY.tag is String) {
                    aValue.value = aSpinnerLAY.tag as String
                    aValue.displayValue = getSpinnerTextValue(aSpinnerEDT)
                }
            } else {
                aValue.value = ""
                aValue.displayValue = ""
            }
        } else {
            if (aSpinnerLAY.tag != null) {
                if (aSpinnerLAY.tag is String) {
                    aValue.value = aSpinnerLAY.tag as String
                    aValue.displayValue = getSpinnerTextValue(aSpinnerEDT)
                } else {
                    // Any non-String tag is cast to a list here and throws if it is not one. Only
                    // the first item is used; an empty list gives "".
                    val aLookUpList = aSpinnerLAY.tag as ArrayList<*>
                    aValue.value = ""
                    if (aLookUpList.size > 0) {
                        aLookUpList.let {
                            val data = aLookUpList[0] as ListValue
                            aValue.value = data.listValueID ?: ""
                        }
                    }
                    aValue.displayValue = getSpinnerTextValue(aSpinnerEDT)
                }
            } else {
                aValue.value = ""
                aValue.displayValue = ""
            }
        }
        Log.e("Spinnnennn ", aValue.displayValue)
        Log.e("Spinnnennn value", aValue.value)
    }

    private fun getSpinnerTextValue(aSpinnerEDT: Any): String {
        return if (aSpinnerEDT is TextInputEditText) {
            aSpinnerEDT.text.toString()
        } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
            aSpinnerEDT.text.toString()
        } else {
            ""
        }
    }

    /**
     * Method for switch value to get the value
     */
    private fun getSwitchTagValue(
        aSwitchCompatLayout: LinearLayout,
        aValue: AddFormValue,
        aSwitchCompat: SwitchCompat
    ) {
        // A null layout tag leaves aValue untouched. The switch state is sent as "1" or "0".
        if (aSwitchCompatLayout.tag != null) {
            val aMSwitchCompatFormTag = aSwitchCompatLayout.tag as FormTag
            aValue.internalName = aMSwitchCompatFormTag.internalName.toString()
            aValue.value = if (aSwitchCompat.isChecked) "1" else "0"
            Log.e("SWWWITTTTCH", aValue.value)
        }
    }

    /**
     * Method for dateTime calender value to get the value
     */
    private fun getDateTimeCalenderTagValue(
        aSpinnerEDT: TextInputEditText,
        aValue: AddFormValue,
        aSpinnerLAY: TextInputLayout
    ) {
        if (aSpinnerEDT.tag != null) {
            val aMTextInputEditTextFormTag = aSpinnerEDT.tag as FormTag
            aValue.internalName = aMTextInputEditTextFormTag.internalName.toString()

            // The `!!` throws if text is null. Empty text clears both value and displayValue.
            if (aSpinnerEDT.text!!.isNotEmpty()) {
                if (aMTextInputEditTextFormTag.format.equals("dateTime", true)) {
                    // Seconds and millis are appended so text typed as "dd/MM/yyyy HH:mm" matches
                    // the parse pattern below before conversion to UTC.
                    val aDate = aSpinnerEDT.text!!.toString() + ":00.000"

                    aValue.value = if (aMTextInputEditTextFormTag.displayAs == "friendly") {
                        val aConvertedDate = getMTKHelper().convertManualDateTime(
                            aDate,
                            "dd/MM/yyyy HH:mm:ss.SSS",
                            "yyyy-MM-dd HH:mm:ss.SSS"
                        )
                        getMTKHelper().convertLocalToUTCStringOffice("yyyy-MM-dd HH:mm:ss.SSS", aConvertedDate)
                            ?: ""
                    } else {
                        val aConvertedDate = getMTKHelper().convertManualDateTime(
                            aDate,
                            "dd/MM/yyyy HH:mm:ss.SSS",
                            "yyyy-MM-dd HH:mm:ss.SSS"
                        )
                        getMTKHelper().convertLocalToUTCStringOfficeZ(
                            "yyyy-MM-dd HH:mm:ss.SSS", aConvertedDate
                        )
                            ?: ""
                    }
                } else {
                    // Date-only values are not shifted to UTC. Non-friendly ones get a fixed
                    // "T00:00:00Z" midnight suffix.
                    aValue.value = if (aMTextInputEditTextFormTag.displayAs == "friendly") {
                        getMTKHelper().convertDateTime(
                            aSpinnerEDT.text!!.toString(),
                            "dd/MM/yyyy",
                            "yyyy-MM-dd"
                        )
                    } else {
                        "${
                            getMTKHelper().convertDateTime(
                                aSpinnerEDT.text!!.toString(),
                                "dd/MM/yyyy",
                                "yyyy-MM-dd"
                            )
                        }T00:00:00Z"
                    }
                }
                aValue.displayValue = aSpinnerEDT.text.toString()
            } else {
                aValue.value = ""
                aValue.displayValue = ""
            }
            Log.e("DDDDDDDDDD", aValue.value)
        }
    }

    /**
     * Method for location text field value
     */
    private fun getLocationTextValue(
        aLocationEDT: TextInputEditText,
        aLocationEditLAY: TextInputLayout,
        aValue: AddFormValue
    ) {
        // Any failure, such as a non-FormTag tag, is swallowed and may leave aValue only partly
        // filled.
        try {
            val aMTextInputEditTextFormTag = aLocationEDT.tag as FormTag
            aValue.internalName = aMTextInputEditTextFormTag.internalName.toString()

            // The layout tag acts as the "location chosen" marker; without it, typed text is
            // discarded.
            if (aLocationEditLAY.tag != null) {
                aValue.value = aLocationEDT.text.toString()
                aValue.textValue = aLocationEDT.text.toString()
                aValue.displayValue = aLocationEDT.text.toString()
            } else {
                aValue.value = ""
                aValue.textValue = ""
                aValue.displayValue = ""
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Method for rich text value
     */
    private fun getRichTextTagValue(aRichEditor: RichEditor, aValue: AddFormValue) {
        if (aRichEditor.tag != null) {
            val aRichEditorFormTag = aRichEditor.tag as FormTag
            aValue.internalName = aRichEditorFormTag.internalName.toString()
            aValue.value = getTextValue(aRichEditor)
        }
    }

    /**
     * Method to validate Add Item Form Validation
     */
    fun checkValidation() {
        // Checks stop at the first failing field, so only one alert is shown.
        for (i in 0 until getACommonArrayList().size) {
            val aCommonSaveModelList = getACommonArrayList()[i]

            // A missing required value fails here; `activity!!` throws if the fragment is
            // detached.
            if (getACommonArrayList()[i].isRequire == "1" && getACommonArrayList()[i].value.isNullOrEmpty()) {
                abool = false
                showAlert(
                    activity!!,
                    "Please enter ".plus(aCommonSaveModelList.fieldName.toString().lowercase(Locale.getDefault()))
                )
                break
            } else if (getACommonArrayList()[i].isRequire == "1" && !getACommonArrayList()[i].value.isNullOrEmpty()
                || !getACommonArrayList()[i].value.isNullOrEmpty()
            ) {
                // Filled fields are checked against their min/max limits
                val aText = checkMinAndMaxValidation(aCommonSaveModelList)
                if (aText.isNullOrEmpty()) {
                    continue
                } else {
                    // A min/max message stops the loop but leaves abool unchanged.
                    showAlert(activity!!, aText)
                    break
                }
            }
        }
    }
}
