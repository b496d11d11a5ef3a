package com.pelronix.tkenterprise.screens.office365

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKAutoCompleteSingleAdapter
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.office365.OfficeFieldDetails
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.SimpleDateFormat

/**
 * The Office edit form fragment. Builds the dynamic field layout from the form columns.
 */
class TKOfficeEditFormFragment : Fragment() {

    /**
     * Must be assigned before any builder runs. Reading an unset lateinit throws.
     */
    lateinit var mInflater: LayoutInflater
    /**
     * Saved values keyed by field internal name. Each builder applies it after the default, so a
     * saved value replaces the default.
     */
    private val mResultHasMap = HashMap<String, String>()

    //MethodGroup - Build dynamic fields

    private fun callMultiLineEdittextCreation(aFieldListDetail: OfficeFieldDetails) {
        // Inflated with no parent, so the row's size comes from mLayoutParam when it is added to
        // myDynamicLAY.
        val form_edittext_design = mInflater.inflate(R.layout.inflate_multiline_edittext, null, false)
        val formMulEDTLay = form_edittext_design.findViewById<TextInputLayout>(R.id.form_add_mul_TL)
        val formMulEDT = form_edittext_design.findViewById<TextInputEditText>(R.id.form_add_mul_EDT)
        val multi_LAY = form_edittext_design.findViewById<LinearLayout>(
            R.id.multi_edit_layout)
        formMulEDTLay.visibility = View.VISIBLE
        multi_LAY.visibility = View.VISIBLE
        formMulEDTLay.hint = aFieldListDetail.displayName
        formMulEDT.inputType = 147457
        var formTag = FormTag()
        formTag.fieldName = aFieldListDetail.displayName
        formTag.internalName = aFieldListDetail.name
        formTag.mFieldType = "text"
        formTag.commaSeparate = "0"
        formTag.decimalPlace = "0"
        formMulEDT.tag = formTag
        if (aFieldListDetail.required)markRequiredInRed(formMulEDTLay) else markNotRequired(formMulEDTLay)
        aFieldListDetail.aDefaultValue?.let { formMulEDT.setText(it.value ?: "") }
        if (!mResultHasMap.isNullOrEmpty()) {
            if (mResultHasMap.containsKey(aFieldListDetail.name)) {
                formMulEDT.setText(mResultHasMap.get(aFieldListDetail.name) ?: "")
            }
        }
        myDynamicLAY.addView(form_edittext_design, mLayoutParam)
    }

    private fun callTwoOptionCreation(aFieldListDetail: OfficeFieldDetails){
        val form_Switch_design = mInflater.inflate(R.layout.inflate_switch_compact, null, false)
        val formSwitch = form_Switch_design.findViewById<SwitchCompat>(R.id.form_switch)
        val switchCompat_LAY = form_Switch_design.findViewById<LinearLayout>(
            R.id.form_SwitchCompat_layout)
        switchCompat_LAY.visibility = View.VISIBLE
        formSwitch.text = aFieldListDetail.displayName
        formSwitch.showText = false
        var formTag = FormTag()
        formTag.fieldName = aFieldListDetail.displayName
        formTag.internalName = aFieldListDetail.name
        formTag.mFieldType = "boolean"
        formTag.commaSeparate = "0"
        switchCompat_LAY.tag = formTag
        if (aFieldListDetail.required)markRequiredInRed(formSwitch) else markNotRequired(formSwitch)
        // A missing default counts as "0", so the switch starts unchecked.
        val currentValue = aFieldListDetail.aDefaultValue?.value ?: "0"
        if (currentValue == "0") {
            formSwitch.isChecked = false
        } else {
            // Only "1" or "true" in any case turns it on. Any other default string leaves it off.
            formSwitch.isChecked = currentValue == "1" || currentValue.equals("true", ignoreCase = true)
        }
        // The Boolean goes on the switch itself, while the FormTag sits on switchCompat_LAY. This
        // is registered before the saved value is applied. A restore that flips the state also
        // sets the tag, but an unchanged state leaves the tag unset.
        formSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            formSwitch.tag = isChecked
        }
        if (!mResultHasMap.isNullOrEmpty()) {
            if (mResultHasMap.containsKey(aFieldListDetail.name)) {
                val data = mResultHasMap.get(aFieldListDetail.name)
                // Any saved string except the exact "false" turns the switch on, including "0".
                formSwitch.isChecked = data != "false"
            }
        }
        myDynamicLAY.addView(form_Switch_design, mLayoutParam)
    }

    private fun callDateTimeCreation(aFieldListDetail: OfficeFieldDetails){
        try {
            val form_editTextDate_design = mInflater.inflate(R.layout.calender_editext_design, null, false)
            val calenderLAY = form_editTextDate_design.findViewById<RelativeLayout>(R.id.calender_LAY)
            val formDateLAY = form_editTextDate_design.findViewById<TextInputLayout>(R.id.form_editTextDate_LAY)
            val formDate = form_editTextDate_design.findViewById<TextInputEditText>(R.id.form_editTextDate_EDT)
            val formIconEDT = form_editTextDate_design.findViewById<ImageView>(R.id.edit_calender_Icon)
            calenderLAY.visibility = View.VISIBLE
            formDateLAY.visibility = View.VISIBLE
            formDateLAY.hint = aFieldListDetail.displayName
            // The keyboard never edits this field. Text arrives only from the defaults, saved
            // values or the pickers below.
            formDate.isFocusable = false
            formDate.showSoftInputOnFocus = false
            formDate.isCursorVisible = false
            val dateFormat = aFieldListDetail.aDateTimeColumn?.format ?: "dateTime"
            var formTag = FormTag()
            formTag.fieldName = aFieldListDetail.displayName
            formTag.internalName = aFieldListDetail.name
            formTag.mFieldType = "dateTime"
            formTag.commaSeparate = "0"
            formTag.format = dateFormat
            formTag.decimalPlace = "0"
            formTag.displayAs = aFieldListDetail.aDateTimeColumn?.displayAs ?: ""
            formDate.tag = formTag
            if (aFieldListDetail.required)markRequiredInRed(formDateLAY) else markNotRequired(formDateLAY)
            // Any default fills in the current date or time, whatever the default's own value is.
            // The text uses day-first display formats, and the layout tag keeps the year-first
            // form.
            aFieldListDetail?.aDefaultValue?.let {
                if (dateFormat == "dateTime") {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val strDate = sdf.parse("${mTKHelper.getCurrentDate()}")
                    formDate.setText(mTKHelper.convertDateTime(mTKHelper.getUTCTime(),
                        "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm"))
                    formDateLAY.tag = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(strDate?.time)
                } else {
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    val strDate = sdf.parse("${mTKHelper.getCurrentDate()}")
                    formDate.setText(mTKHelper.convertDateTime(mTKHelper.getUTCTime(),
                        "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"))
                    formDateLAY.tag = SimpleDateFormat("yyyy-MM-dd").format(strDate?.time)
                }
            }
            // A missing or empty saved value leaves the default text and tag in place.
            if (!mResultHasMap.isNullOrEmpty()) {
                if (mResultHasMap.containsKey(
                        aFieldListDetail.name)) {
                    val result = mResultHasMap.get(aFieldListDetail.name)
                    if (!result.isNullOrEmpty()) {
                        var data = ""
                        var display = ""
                        // Saved values are parsed as ISO 8601 with a zone offset. Despite the
                        // names, data is the day-first text shown, and display is the year-first
                        // value kept in the tag.
                        if (dateFormat == "dateTime") {
                            data = mTKHelper.convertDateTime(result,
                                "yyyy-MM-dd'T'HH:mm:ssX", "dd/MM/yyyy HH:mm")
                            display = mTKHelper.convertDateTime(result,
                                "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd HH:mm:ss.SSS")
                        } else {
                            data = mTKHelper.convertDateTime(result,
                                "yyyy-MM-dd'T'HH:mm:ssX", "dd/MM/yyyy")
                            display = mTKHelper.convertDateTime(result,
                                "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd")
                        }
                        formDate.setText(data)
                        formDateLAY.tag = display
                    }
                }
            }
            // Both the text and the calendar icon open the same picker with the same format.
            formDate?.setOnClickListener { view ->
                if (dateFormat == "dateTime") {
                    dateTimePickerDialog(formDate, formDateLAY, "dd/MM/yyyy HH:mm")
                } else {
                    datePickerDialog(formDate, formDateLAY, "dd/MM/yyyy")
                }
            }
            formIconEDT?.setOnClickListener { view ->
                if (dateFormat == "dateTime") {
                    dateTimePickerDialog(formDate, formDateLAY, "dd/MM/yyyy HH:mm")
                } else {
                    datePickerDialog(formDate, formDateLAY, "dd/MM/yyyy")
                }
            }
            myDynamicLAY.addView(form_editTextDate_design, mLayoutParam)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun callLookupCreation(aFieldListDetail: OfficeFieldDetails){
        val form_Lookup_auto_complete_design = mInflater.inflate(R.layout
            .auto_lookup_editext_design, null, false)
        val autoSpinnerLAY = form_Lookup_auto_complete_design.findViewById<RelativeLayout>(R.id.auto_spinner_LAY)
        val formAutoSPNLAY = form_Lookup_auto_complete_design.findViewById<TextInputLayout>(R.id.form_auto_spinner_LAY)
        val formAutoLookupEDT = form_Lookup_auto_complete_design.findViewById<AppCompatAutoCompleteTextView>(R.id.form_auto_spinner_EDT)
        val addAutoLookupIcon = form_Lookup_auto_complete_design.findViewById<ImageView>(
            R.id.edit_add_auto_Lookup_Icon)
        val autoLookupIcon = form_Lookup_auto_complete_design.findViewById<ImageView>(
            R.id.edit_auto_Lookup_Icon)
        autoSpinnerLAY.visibility = View.VISIBLE
        formAutoSPNLAY.visibility = View.VISIBLE
        formAutoSPNLAY.hint = aFieldListDetail.displayName
        val isMultiSelect = aFieldListDetail.aLookupColumn?.allowMultipleValues ?: false
        // Multi-select fields can't be typed into. Their value must come from a dialog.
        if (isMultiSelect) {
            formAutoLookupEDT.isEnabled = false
            autoLookupIcon.isEnabled = false
        } else {
            formAutoLookupEDT.isEnabled = true
            autoLookupIcon.isEnabled = true
        }
        var formTag = FormTag()
        formTag.fieldName = aFieldListDetail.displayName
        formTag.internalName = aFieldListDetail.name
        formTag.mFieldType = "lookup"
        formTag.commaSeparate = "0"
        formTag.decimalPlace = "0"
        formTag.multiSelect = if (isMultiSelect)  "1"  else "0"
        formAutoLookupEDT.tag = formTag

        if (aFieldListDetail.required)markRequiredInRed(formAutoSPNLAY) else markNotRequired(formAutoSPNLAY)
        // This default text stays unless a saved value matches an entry below.
        formAutoLookupEDT.setText(aFieldListDetail.aDefaultValue?.value ?: "")
        val lookupListSelectOnly = aFieldListDetail.lookupListValue ?: ArrayList()
        // The field name is tried first, then name + "LookupId". An entry matches on either its ID
        // or its display text. When several match, the last one sets the text and tag. With no
        // match, the tag stays unset.
        if (!mResultHasMap.isNullOrEmpty()) {
            if (mResultHasMap.containsKey(aFieldListDetail.name)) {
                val data = mResultHasMap?.get(aFieldListDetail.name) ?: ""
                val lookupListSelectOnlyTemp = ArrayList<ListValue>()
                lookupListSelectOnly?.forEach { listValue ->
                    if (listValue.listValueID == data || listValue.textField == data) {
                        lookupListSelectOnlyTemp.add(listValue)
                    }
                }
                lookupListSelectOnlyTemp?.forEach { listValue ->
                    formAutoLookupEDT.setText(listValue.textField)
                    formAutoSPNLAY.tag = listValue.listValueID
                }
            } else if (mResultHasMap.containsKey("${aFieldListDetail.name}LookupId")) {
                val data = mResultHasMap?.get("${aFieldListDetail.name}LookupId") ?: ""
                val lookupListSelectOnlyTemp = ArrayList<ListValue>()
                lookupListSelectOnly?.forEach { listValue ->
                    if (listValue.listValueID == data || listValue.textField == data) {
                        lookupListSelectOnlyTemp.add(listValue)
                    }
                }
                lookupListSelectOnlyTemp?.forEach { listValue ->
                    formAutoLookupEDT.setText(listValue.textField)
                    formAutoSPNLAY.tag = listValue.listValueID
                }
            }
        }
        // This one rule set, passed as strings, goes to the suggestion adapter.
        var filedLookUpList = ArrayList<FiledLookUp>()
        val filedLookUp = FiledLookUp()
        filedLookUp.isStartsWith = "1"
        filedLookUp.noofSuggestionLength = "100"
        filedLookUpList?.add(filedLookUp)
        // Suggestions are attached only when the field has a value list. Threshold 1 shows them
        // after the first typed character.
        aFieldListDetail?.lookupListValue?.let {
            // Throws if the fragment is no longer attached to an activity.
            formAutoLookupEDT.setAdapter(TKAutoCompleteSingleAdapter(activity!!,
                lookupListSelectOnly, filedLookUpList))
            formAutoLookupEDT.setThreshold(1)
        }
        autoLookupIcon.setOnClickListener { view->
            if (isMultiSelect) {
                 customMultiDialog(formAutoLookupEDT, formAutoSPNLAY, lookupListSelectOnly, aFieldListDetail)
            } else {
                 customSingleDialog(formAutoLookupEDT, formAutoSPNLAY, lookupListSelectOnly, aFieldListDetail)
            }
        }
        myDynamicLAY.addView(form_Lookup_auto_complete_design, mLayoutParam)
    }

}
