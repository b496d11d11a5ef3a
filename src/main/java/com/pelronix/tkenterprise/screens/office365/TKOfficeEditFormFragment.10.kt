package com.pelronix.tkenterprise.screens.office365

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import jp.wasabeef.richeditor.RichEditor

class TKOfficeEditFormFragment : Fragment() {
    lateinit var aCommonArrayList: ArrayList<CommonSaveValue>

    // Reads every dynamic form row and copies its value into the matching entries of aCommonArrayList
    fun getFormValue() {
        val aChildCount = myDynamicLAY.childCount as Int
        var aValue: AddFormValue
        try {
            val aFormValueArray = ArrayList<AddFormValue>()
            if (aChildCount > 0) {
                // Each row gets its own AddFormValue. If a row holds more than one of the ids
                // below, later blocks overwrite the fields set by earlier ones.
                for (i in 0 until aChildCount) {
                    aValue = AddFormValue()
                    val itemView = myDynamicLAY.getChildAt(i)

                    if (itemView.findViewById<View>(R.id.form_add_EDT) != null) {
                        val aEditText =
                            itemView.findViewById<View>(R.id.form_add_EDT) as TextInputEditText
                        if (mTKHelper.checkEditTextTag(aEditText)) {
                            getEditTextTagValue(aEditText, aValue)
                        }
                    }
                    if (itemView.findViewById<View>(R.id.form_add_mul_EDT) != null) {
                        val aEditText =
                            itemView.findViewById<View>(R.id.form_add_mul_EDT) as TextInputEditText
                        if (mTKHelper.checkEditTextTag(aEditText)) {
                            getEditTextTagValue(aEditText, aValue)
                        }
                    }
                    if (itemView.findViewById<View>(R.id.form_spinner_LAY) != null) {
                        val aEditTextInput =
                            itemView.findViewById<View>(R.id.form_spinner_LAY) as TextInputLayout
                        val aEditText =
                            itemView.findViewById<View>(R.id.form_spinner_EDT) as TextInputEditText
                        if (mTKHelper.checkEditTextTag(aEditText)) {
                            getSpinnerTagValue(aEditText, aValue, aEditTextInput)
                        }
                    }
                    if (itemView.findViewById<View>(R.id.form_SwitchCompat_layout) != null) {
                        val aEditText =
                            itemView.findViewById<View>(R.id.form_switch) as SwitchCompat
                        val aText =
                            itemView.findViewById<View>(R.id.form_SwitchCompat_layout) as LinearLayout
                        if (mTKHelper.checkEditTextTag(aText)) {
                            getSwitchTagValue(aText, aValue, aEditText)
                        }
                    }
                    if (itemView.findViewById<View>(R.id.form_editTextDate_LAY) != null) {
                        val aEditTextInput =
                            itemView.findViewById<View>(R.id.form_editTextDate_LAY) as TextInputLayout
                        val aEditText =
                            itemView.findViewById<View>(R.id.form_editTextDate_EDT) as TextInputEditText
                        if (mTKHelper.checkEditTextTag(aEditText)) {
                            getDateTimeCalenderTagValue(aEditText, aValue, aEditTextInput)
                        }
                    }
                    if (itemView.findViewById<View>(R.id.form_auto_spinner_LAY) != null) {
                        val aEditTextInput =
                            itemView.findViewById<View>(R.id.form_auto_spinner_LAY) as TextInputLayout
                        val aEditText =
                            itemView.findViewById<View>(R.id.form_auto_spinner_EDT) as AppCompatAutoCompleteTextView
                        if (mTKHelper.checkEditTextTag(aEditText)) {
                            getSpinnerTagValue(aEditText, aValue, aEditTextInput)
                        }
                    }
                    if (itemView.findViewById<View>(R.id.form_location_LAY) != null) {
                        val aEditTextInput =
                            itemView.findViewById<View>(R.id.form_location_LAY) as TextInputLayout
                        val aEditText =
                            itemView.findViewById<View>(R.id.form_location_EDT) as TextInputEditText
                        if (mTKHelper.checkEditTextTag(aEditText)) {
                            getLocationTextValue(aEditText, aEditTextInput, aValue)
                        }
                    }
                    if (itemView.findViewById<View>(R.id.rich_text_editor_form) != null) {
                        val aText = itemView.findViewById<View>(R.id.rich_text_editor_form) as RichEditor
                        if (mTKHelper.checkEditTextTag(aText)) {
                            getRichTextTagValue(aText, aValue)
                        }
                    }
                    // Image rows are found by their upload icon but read from form_image_EDT and
                    // form_image_LAY, and they are gated on a non-null tag rather than
                    // checkEditTextTag.
                    if (itemView.findViewById<View>(R.id.upload_Icon) != null) {
                        val aEditText =
                            itemView.findViewById<View>(R.id.form_image_EDT) as TextInputEditText
                        val aEditTextInput =
                            itemView.findViewById<View>(R.id.form_image_LAY) as TextInputLayout
                        if (aEditText.tag != null) {
                            getImageEditTextTagValue(aEditText, aValue, aEditTextInput)
                        }
                    }

                    // Rows are added even when no tagged widget was found, so the value keeps
                    // whatever AddFormValue starts with.
                    aFormValueArray.add(aValue)
                }
            }
            // Matching ignores case and updates every entry that shares the name. If two rows
            // carry the same name, the later row wins because rows are applied in layout order.
            for (formValue in aFormValueArray) {
                val filteredList =
                    aCommonArrayList.filter { it.internalName.equals(formValue.internalName, true) }
                for (selectedList in filteredList) {
                    selectedList.value = formValue.value
                    selectedList.aDisplayValue = formValue.displayValue
                    selectedList.qRCodeInputType = formValue.qRCodeInputType
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * With no tag the row contributes nothing. The value is trimmed by getTextValue.
     */
    private fun getEditTextTagValue(aEditText: TextInputEditText, aValue: AddFormValue) {
        if (aEditText.tag != null) {
            val formTag = aEditText.tag as FormTag
            aValue.internalName = formTag.internalName.toString()
            aValue.value = getTextValue(aEditText)
        }
    }

    private fun getTextValue(aView: View): String {
        // Both trims drop spaces and all control characters at the ends, not only whitespace.
        return if (aView is TextInputEditText) aView.text.toString()
            .trim { it <= ' ' } else if (aView is TextView) aView.text.toString()
            .trim { it <= ' ' } else if (aView is AppCompatTextView) aView.text.toString()
            .trim { it <= ' ' } else if (aView is RichEditor && aView.html != null && !aView.html!!.isEmpty()) aView.html!! else ""
    }

    private fun getSpinnerTagValue(
        aSpinnerEDT: Any,
        aValue: AddFormValue,
        aSpinnerLAY: TextInputLayout
    ) {
        var formTag = FormTag()
        try {
            // If the view is neither type, the empty default FormTag supplies the internal name.
            if (aSpinnerEDT is TextInputEditText) formTag = aSpinnerEDT.tag as FormTag
            else if (aSpinnerEDT is AppCompatAutoCompleteTextView) formTag =
                aSpinnerEDT.tag as FormTag
            aValue.internalName = formTag.internalName.toString()
            // Field type "lookup" is matched ignoring case. A lookup keeps every selected id,
            // while other lists keep only the first.
            if (formTag.mFieldType.equals("lookup", true)) {
                if (aSpinnerLAY.tag != null) {
                    if (aSpinnerLAY.tag is ArrayList<*>) {
                        // Lookup with several selections: comma separated list value ids
                        val selectedList = aSpinnerLAY.tag as ArrayList<ListValue>
                        // Each id is followed by a comma, so ids 3 and 7 build "3,7," before
                        // removeLastChar is applied.
                        val strBuilder = StringBuilder()
                        val cartCount = selectedList.size - 1
                        for (i in 0..cartCount) {
                            strBuilder.append(selectedList[i].listValueID).append(",")
                        }
                        aValue.value = mTKHelper.removeLastChar(strBuilder.toString())
                        // getSpinnerTextValue returns "" for any type other than the two text
                        // views.
                        aValue.displayValue = getSpinnerTextValue(aSpinnerEDT as Any)
                    } else if (aSpinnerLAY.tag is String) {
                        aValue.value = aSpinnerLAY.tag as String
                        aValue.displayValue = getSpinnerTextValue(aSpinnerEDT as Any)
                    }
                } else {
                    aValue.value = ""
                    aValue.displayValue = ""
                }
            } else {
                if (aSpinnerLAY.tag != null) {
                    if (aSpinnerLAY.tag is String) {
                        aValue.value = aSpinnerLAY.tag as String
                        aValue.displayValue = getSpinnerTextValue(aSpinnerEDT as Any)
                    } else {
                        // Any non-String tag is cast as a list. An empty list, or a first item
                        // with a null id, gives "".
                        val selectedList = aSpinnerLAY.tag as ArrayList<ListValue>
                        aValue.value = if (selectedList.size > 0)
                            selectedList[0].listValueID ?: ""
                        else
                            ""
                        aValue.displayValue = getSpinnerTextValue(aSpinnerEDT as Any)
                    }
                } else {
                    aValue.value = ""
                    aValue.displayValue = ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getSpinnerTextValue(aSpinnerEDT: Any): String {
        if (aSpinnerEDT is TextInputEditText) return aSpinnerEDT.text.toString()
        else if (aSpinnerEDT is AppCompatAutoCompleteTextView) return aSpinnerEDT.text.toString()
        return ""
    }

    private fun getSwitchTagValue(
        aSwitchCompatLayout: LinearLayout,
        aValue: AddFormValue,
        aSwitchCompat: SwitchCompat
    ) {
        try {
            if (aSwitchCompatLayout.tag != null) {
                val formTag = aSwitchCompatLayout.tag as FormTag
                aValue.internalName = formTag.internalName.toString()
                // Switch state is stored as "1" or "0", and no display value is set.
                if (aSwitchCompat.isChecked)
                    aValue.value = "1"
                else
                    aValue.value = "0"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getDateTimeCalenderTagValue(
        aSpinnerEDT: TextInputEditText,
        aValue: AddFormValue,
        aSpinnerLAY: TextInputLayout
    ) {
        try {
            if (aSpinnerEDT.tag != null) {
                val formTag = aSpinnerEDT.tag as FormTag
                aValue.internalName = formTag.internalName.toString()
                // Empty text clears both value and displayValue instead of converting.
                if (aSpinnerEDT.text!!.length > 0) {
                    //dateTime
                    if (formTag.format.equals("dateTime", true)) {
                        // The field text has no seconds, so ":00.000" is appended to fit the parse
                        // pattern, e.g. "14:30" becomes "14:30:00.000".
                        val aTime =
                            aSpinnerEDT.text!!.toString() + ":00.000"
                        // displayAs is compared case-sensitively, while format above ignores case.
                        // The two branches differ only in which UTC helper formats the result.
                        if (formTag.displayAs == "friendly") {
                            val convertedTime = mTKHelper.convertManualDateTime(
                                aTime,
                                "dd/MM/yyyy HH:mm:ss.SSS",
                                "yyyy-MM-dd HH:mm:ss.SSS"
                            )

                            val utcTime = mTKHelper.convertLocalToUTCStringOffice(
                                "yyyy-MM-dd HH:mm:ss.SSS",
                                convertedTime
                            )
                            aValue.value = utcTime ?: ""
                        } else {
                            val convertedTime = mTKHelper.convertManualDateTime(
                                aTime,
                                "dd/MM/yyyy HH:mm:ss.SSS",
                                "yyyy-MM-dd HH:mm:ss.SSS"
                            )

                            val utcTime = mTKHelper.convertLocalToUTCStringOfficeZ(
                                "yyyy-MM-dd HH:mm:ss.SSS",
                                convertedTime
                            )
                            aValue.value = utcTime ?: ""
                        }
                    } else {
                        // Date-only values are reordered from dd/MM/yyyy to yyyy-MM-dd. The
                        // non-friendly form also gets "T00:00:00Z", which is midnight UTC with no
                        // local-to-UTC shift.
                        if (formTag.displayAs == "friendly")
                            aValue.value = mTKHelper.convertDateTime(
                                aSpinnerEDT.text!!.toString(),
                                "dd/MM/yyyy",
                                "yyyy-MM-dd"
                            )
                        else
                            aValue.value =
                                mTKHelper.convertDateTime(
                                    aSpinnerEDT.text!!.toString(),
                                    "dd/MM/yyyy",
                                    "yyyy-MM-dd"
                                ) + "T00:00:00Z"
                    }
                    // The display value keeps the text exactly as entered, not the converted
                    // value.
                    aValue.displayValue = aSpinnerEDT.text.toString()
                } else {
                    aValue.value = ""
                    aValue.displayValue = ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getLocationTextValue(
        aLocationEDT: TextInputEditText,
        aLocationEditLAY: TextInputLayout,
        aValue: AddFormValue
    ) {
        try {
            // The edit text's tag must be a FormTag. Otherwise the cast throws, and the catch
            // below leaves aValue unchanged.
            val formTag = aLocationEDT.tag as FormTag
            aValue.internalName = formTag.internalName.toString()
            // The layout tag only acts as a flag here. When it is set, the edit text goes into
            // value, textValue and displayValue alike. When it is not set, all three are cleared.
            if (aLocationEditLAY.tag != null) {
                aValue.value = aLocationEDT.text.toString()
                aValue.textValue = aLocationEDT.text.toString()
                aValue.displayValue = aLocationEDT.text.toString()
            } else {
                aValue.value = ""
                aValue.textValue = ""
                aValue.displayValue = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
