package com.pelronix.tkenterprise.utils

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Builds the date, time and single-choice lookup inputs for sub-grid fields. mContext is
 * dereferenced at construction, so a null context throws immediately.
 */
class TKSubGridFields(
    var mContext: Context?) : CommonValues {
    val mTKHelper: TKHelper = TKHelper(mContext!!)

    private var mHours = 0
    private var mMinutes = 0

    private var mLayoutManager: LinearLayoutManager? = null
    private lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter

    private lateinit var aFiledSubType: FieldSubType

    private fun onDatePickerDateSet(
        aCalenderOBJ: Calendar,
        aTextView: TextInputEditText,
        aFieldFormat: String?,
        aCommonField: TKSubGridFields,
        aCommonSaveValue: CommonSaveValue,
        aEditTextInput: TextInputLayout,
        aField: Field,
        aActionBilder: ArrayList<ActionBuilderSaveValue>?,
        view: DatePicker,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) {
        // DatePicker reports months from 0, the same as Calendar.MONTH, so no offset is needed.
        aCalenderOBJ[Calendar.YEAR] = year
        aCalenderOBJ[Calendar.MONTH] = monthOfYear
        aCalenderOBJ[Calendar.DAY_OF_MONTH] = dayOfMonth
        // The text view's tag must be a FormTag; any other tag throws ClassCastException here.
        val aFormTag: FormTag = aTextView.tag as FormTag
        if (!aFieldFormat.isNullOrEmpty()) {
            aFormTag.setMFieldFormat(aFieldFormat.toString())
            // Replaced with a fresh list on each pick, so it holds only this field's new value.
            aCommonField.aTaskCommonVal = ArrayList<CommonSaveValue>()
            if (
                aCommonSaveValue.isActionBilder
            ) {
                val aSaveValue = CommonSaveValue()
                aSaveValue.fieldName=aField.fieldName
                aSaveValue.internalName = aField.internalName
                aSaveValue.fieldType = aFormTag.getMFieldType()
                aSaveValue.value =  SimpleDateFormat(aFormTag.getMFieldFormat()).format(aCalenderOBJ.time)
                aCommonField.aTaskCommonVal.add(aSaveValue)
                // The layout tag always keeps the yyyy-MM-dd form, while the text uses the field's
                // own format.
                aEditTextInput.tag =  SimpleDateFormat("yyyy-MM-dd").format(aCalenderOBJ.time)
                aTextView.setText( SimpleDateFormat(aFormTag.getMFieldFormat()).format(aCalenderOBJ.time))
                aCommonField.callDateChangeActionBuilder(
                    aCommonSaveValue, aField,
                    aActionBilder, aTextView, aEditTextInput, aFormTag, aCalenderOBJ, aCommonField.aTaskCommonVal)
            } else
                aTextView.setText(SimpleDateFormat(aFormTag.getMFieldFormat()).format(aCalenderOBJ.time))
        }
        else
            aTextView.setText(SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(aCalenderOBJ.time))
        aEditTextInput.error = null
        aCommonField.mTKHelper.setGlobalSettingforfieldtittleoutline(
            aTextView, aEditTextInput, aCommonField.mContext!!,
            isTagNeeded = false
        )
        aCommonField.mTKHelper.setAlignmentFontSizeColor(
            aTextView,
            aField,
            aCommonField.aFiledSubType.internalName!!
        )
        aEditTextInput.isErrorEnabled = false
    }

    private fun timePickerDialog(
        aTextView: TextInputEditText,
        aEditTextInput: TextInputLayout,
        aActionBilder: ArrayList<ActionBuilderSaveValue>?,
        aCommonSaveValue: CommonSaveValue,
        aField: Field,
        aFieldFormat: String?
    ) {
        try {
            // Two calendars: the first gives the default opening time, and the second is captured
            // by the listener and changed on each pick.
            val mcurrentTime = Calendar.getInstance()
            val mCurrentTime = Calendar.getInstance()
            // Existing text is used only if it is valid HH:mm. Otherwise the picker opens at the
            // current time.
            if (aTextView.text!!.isNotEmpty() && mTKHelper.isDateValid(
                    (aTextView.text).toString(),
                    "HH:mm"
                )
            ) {
                if (aTextView.text!!.isNotEmpty()) {
                    val aTiming =
                        mTKHelper.convertDateTime(aTextView.text.toString(), "$aFieldFormat", "HH:mm")
                            .split(":")
                    // For example, "14:05" splits into 14 hours and 5 minutes.
                    mHours = aTiming[0].toInt()
                    mMinutes = aTiming[1].toInt()
                }
            } else {
                mHours = mcurrentTime.get(Calendar.HOUR_OF_DAY)
                mMinutes = mcurrentTime.get(Calendar.MINUTE)
            }
            val mTimePicker: TimePickerDialog
            mTimePicker = TimePickerDialog(mContext, { timePicker, selectedHour, selectedMinute ->
                mCurrentTime[Calendar.HOUR_OF_DAY] = selectedHour
                mCurrentTime[Calendar.MINUTE] = selectedMinute
                // Seconds and milliseconds are zeroed so the value does not carry the moment the
                // dialog was opened.
                mCurrentTime[Calendar.SECOND] = 0
                mCurrentTime[Calendar.MILLISECOND] = 0
                val aFormTag: FormTag = aTextView.tag as FormTag
                if (!aFieldFormat.isNullOrEmpty()) {
                    aFormTag.setMFieldFormat(aFieldFormat.toString())
                    aTaskCommonVal = ArrayList<CommonSaveValue>()
                    if (
                        aCommonSaveValue.isActionBilder
                    ) {
                        val aSaveValue = CommonSaveValue()
                        aSaveValue.fieldName=aFormTag.fieldName
                        aSaveValue.internalName = aFormTag.internalName
                        aSaveValue.fieldType = aFormTag.getMFieldType()
                        aSaveValue.value =  SimpleDateFormat(aFormTag.getMFieldFormat()).format(mCurrentTime.time)
                        aTaskCommonVal.add(aSaveValue)
                        // The layout tag always keeps 24-hour HH:mm, whatever the display format
                        // is.
                        aEditTextInput.tag =  SimpleDateFormat("HH:mm").format(mCurrentTime.time)
                        aTextView.setText( SimpleDateFormat(aFormTag.getMFieldFormat()).format(mCurrentTime.time))
                        callDateChangeActionBuilder(
                            aCommonSaveValue, aField,
                            aActionBilder, aTextView, aEditTextInput, aFormTag, mCurrentTime, aTaskCommonVal)
                    } else
                        aTextView.setText(SimpleDateFormat(aFormTag.getMFieldFormat()).format(mCurrentTime.time))
                } else
                    aTextView.setText(SimpleDateFormat("HH:mm").format(mCurrentTime.time))
                aEditTextInput.error = null
                mTKHelper.setGlobalSettingforfieldtittleoutline(
                    aTextView,
                    aEditTextInput,
                    mContext!!,
                    isTagNeeded = false
                )
                mTKHelper.setAlignmentFontSizeColor(aTextView, aField, aFiledSubType.internalName!!)
                aEditTextInput.isErrorEnabled = false
            }, mHours, mMinutes, false)
            mTimePicker.show()
            // Cancel runs the leave action builder rather than the change one.
            mTimePicker.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                "Cancel",
                DialogInterface.OnClickListener { _, _ ->
                    callDateLeaveActionBuilder(
                        aCommonSaveValue, aField,
                        aActionBilder, aTextView, aEditTextInput
                    )
                })
        } catch (ex: Exception) {
            // Any failure is only printed, and no picker appears.
            ex.printStackTrace()
        }
    }

    fun customSingleDialog(
        aSpinnerEDT: Any,
        aSpinnerLAYTag: TextInputLayout,
        aListID: ArrayList<ListValue>,
        aFiled: Field?
    ) {
        // Entries with a null or empty textField are never offered.
        val aListFilerList = ArrayList<ListValue>()
        if (aListID.size > 0) {
            for (aData in aListID) {
                if (!aData.textField.isNullOrEmpty())
                    aListFilerList.add(aData)
            }
        }
        // The tag holds either one saved ID string or the previously chosen list. This only sets
        // checks and never clears them, so flags already true on these objects stay true.
        if (aSpinnerLAYTag.tag != null) {
            var aSavedID: String = ""
            var aSavedList = ArrayList<ListValue>()
            if (aSpinnerLAYTag.tag is String) {
                aSavedID = aSpinnerLAYTag.tag as String
            } else if (aSpinnerLAYTag.tag is ArrayList<*>) {
                aSavedList = aSpinnerLAYTag.tag as ArrayList<ListValue>
            }
            // A list tag leaves aSavedID blank, so the list branch runs. A blank string tag also
            // lands there with an empty list, and nothing is checked.
            if (aSavedID.isNotBlank()) {
                for (aData in aListFilerList) {
                    if (aData.listValueID.equals(aSavedID))
                        aData.setCheck(true)
                }
            } else {
                for (aData in aListFilerList) {
                    val aMatched = aSavedList.filter {
                        it.listValueID.equals(aData.listValueID)
                    }
                    if (aMatched.isNotEmpty())
                        aData.setCheck(true)
                }
            }
        }
        val aDialog = Dialog(mContext!!)
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so only OK or Cancel closes it.
        aDialog.setCancelable(false)
        aDialog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC = aDialog.findViewById(R.id.list_item) as RecyclerView
        val aCheckTXT = aDialog.findViewById(R.id.ok_TXT) as TextView
        val aLabelTXT = aDialog.findViewById(R.id.lable_txt) as TextView
        val aCancelTXT = aDialog.findViewById(R.id.cancel_TXT) as TextView
        val aNoRecordTXT = aDialog.findViewById(R.id.no_list_data_found) as TextView
        val aSearchList = aDialog.findViewById(R.id.item_search_EDT) as EditText
        aSearchList.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                filter(
                    s.toString(),
                    aListFilerList,
                    aNoRecordTXT,
                    aItemRC,
                    aFiled?.fieldName
                )
            }

            override fun beforeTextChanged(
                s: CharSequence, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int,
                before: Int, count: Int
            ) {
            }
        })

        aLabelTXT.text = "${mContext?.getString(R.string.lookup_title)} ${aFiled?.fieldName}"
        if (aListFilerList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            aNoRecordTXT.visibility = View.GONE
        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            // fieldName!! throws if aFiled or its name is null.
            aNoRecordTXT.text = "No ${aFiled?.fieldName!!.toLowerCase()} found"
        }
        mLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        aItemRC.layoutManager = mLayoutManager
        // mContext must be a FragmentActivity, or this cast throws.
        mSingleSelectionAdapter = TKSingleSelectionAdapter(mContext!! as FragmentActivity, aListFilerList)
        aItemRC.adapter = mSingleSelectionAdapter
        aDialog.show()

        aCheckTXT.setOnClickListener {
            aSpinnerLAYTag.boxBackgroundColor = Color.WHITE
            // Cleared first. It is set again, to the whole list including unchecked items, only
            // when something is checked.
            aSpinnerLAYTag.setTag(R.id.context_str, "")
            val aCount = aListFilerList.count { it.getCheck() }
            if (aCount > 0) {
                if (aSpinnerEDT is MaterialAutoCompleteTextView) {
                    val aSpinner = aSpinnerEDT
                    aSpinnerLAYTag.setTag(R.id.context_str, aListFilerList)
                    // Several choices show a count, for example "+3 " followed by the field name.
                    // A single choice shows its text.
                    if (aCount > 1)
                        aSpinner.setText("+$aCount ${aFiled?.fieldName!!}")
                    else
                        aSpinner.setText(
                            aListFilerList.filter { it.getCheck() }.map { it.textField }
                                .joinToString(",").toString()
                        )
                    aSpinnerLAYTag.endIconDrawable = ResourcesCompat.getDrawable(
                        mContext!!.resources,
                        R.drawable.ic_baseline_clear_24,
                        mContext!!.theme
                    )
                }
            } else {
                if (aSpinnerEDT is MaterialAutoCompleteTextView) {
                    val aSpinner = aSpinnerEDT
                    aSpinner.setText(R.string.selectstring)
                }
            }
            // filter returns an ArrayList, so on the next open this matches the ArrayList branch.
            // When nothing is checked it is an empty list.
            aSpinnerLAYTag.tag = aListFilerList.filter { it.getCheck() }
            // A new Dialog is built on every call, so hiding this one leaves it undismissed.
            aDialog.hide()
        }

        aCancelTXT.setOnClickListener {
            // Cancel leaves the layout tag unchanged.
            aDialog.hide()
            aDialog.dismiss()
        }
    }
}
