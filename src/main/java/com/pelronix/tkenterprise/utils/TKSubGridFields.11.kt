package com.pelronix.tkenterprise.utils

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import java.text.SimpleDateFormat
import java.util.Calendar

@SuppressLint("SetTextI18n")
class TKSubGridFields(val context: Context?, val aTKHelper: TKHelper, sEntityMandatoryFieldsInternalName: ArrayList<String>, aGlobalEnitityInternalName: ArrayList<String>, val mCurrentEntityInternalName: String, val sCurrentRecordID: String) : CommonValues {
    var mContext: Context? = null
    val mTKHelper: TKHelper

    /**
     * Seed values for the next picker. Both dialogs overwrite them before each use, so no state
     * carries over between fields.
     */
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    private var mHours = 0
    private var mMinutes = 0
    /**
     * Read with !! inside both picker callbacks, so it must be assigned before the user confirms a
     * pick; otherwise the callback throws outside any try block here.
     */
    private lateinit var aFiledSubType: FieldSubType

    init {
        mContext = context
        mTKHelper = aTKHelper
    }

    /**
     * Focus handler for a date field. b is true on gaining focus. With a null or empty action list
     * nothing runs at all, not even the title update or the date validation.
     */
    private fun calenderFocusChangeListener(
            aTaskActionBuilderList: ArrayList<ActionBuilderSaveValue>?,
            fields: TKSubGridFields,
            aMobileSubgridField: MobileSubgridField,
            aField: Field,
            aEditText_input: TextInputLayout,
            aEditText_Test: TextInputEditText,
            aCommonSaveValue: CommonSaveValue,
            view: View?,
            b: Boolean) {
        try {
            if (aTaskActionBuilderList != null && !aTaskActionBuilderList.isEmpty()) {
                for (aActionBuilder in aTaskActionBuilderList) {
                    val triggerOnTypeInternalName = aActionBuilder.triggerOnTypeInternalName
                    val actionTypeInternalName = aActionBuilder.triggerActionInternalName
                    // The blur handling runs once per action builder, so with several actions the
                    // title update and validity check repeat.
                    if (!b) {
                        mTKHelper.hideFieldTitleSubGrid(aMobileSubgridField, aField, aEditText_input, aEditText_Test as View)
                        if (aEditText_Test.text.toString().isNotEmpty()) {
                            if (!mTKHelper.isDateValid(aEditText_Test.text.toString(), aField.fieldFormat.toString())) {
                                mTKHelper.showAlert(mContext!!, "Invalid Date " + aField.fieldName)
                                // After clearing, the text is empty for every later action in the
                                // loop. Actions that reference this field are skipped, and the
                                // alert shows only once.
                                aEditText_Test.setText("")
                            }
                        }
                        // ConcatAction entries never fire from focus changes here.
                        if (!actionTypeInternalName.equals("ConcatAction", true)) {
                            // Actions naming this field in any actionValue slot fire only on
                            // non-empty valid text. Actions not naming it fire whatever the text
                            // holds.
                            if (aActionBuilder.actionValue1.equals(aField.internalName, true) || aActionBuilder.actionValue2.equals(aField.internalName, true) || aActionBuilder.actionValue3.equals(aField.internalName, true) || aActionBuilder.actionValue4.equals(aField.internalName, true)) {
                                if (aCommonSaveValue.isActionBilder) {
                                    if (triggerOnTypeInternalName == "FieldOnLeave") {
                                        if (aEditText_Test.text.toString().isNotEmpty()) {
                                            if (mTKHelper.isDateValid(aEditText_Test.text.toString(), aField.fieldFormat.toString())) {
                                                // A one-element list makes dateAndTimeActionBuilder
                                                // run just this action. It is cleared once the call
                                                // returns.
                                                val aActionBuilderList = ArrayList<ActionBuilderSaveValue>()
                                                aActionBuilderList.add(aActionBuilder)
                                                dateAndTimeActionBuilder(aEditText_Test, aEditText_input, aField, aActionBuilderList, aCommonSaveValue, triggerOnTypeInternalName)
                                                aActionBuilderList.clear()
                                            } else {
                                                mTKHelper.showAlert(mContext!!, "Invalid Date " + aField.fieldName)
                                            }
                                        }
                                    } else if (triggerOnTypeInternalName == "FieldOnChange") {
                                        // A null dateOldValue means FieldOnChange never fires from
                                        // this handler.
                                        if (aCommonSaveValue.dateOldValue != null) {
                                            if (aCommonSaveValue.dateOldValue != aEditText_Test.text.toString()) {
                                                if (aEditText_Test.text.toString().isNotEmpty()) {
                                                    if (mTKHelper.isDateValid(aEditText_Test.text.toString(), aField.fieldFormat.toString())) {
                                                        val aActionBuilderList = ArrayList<ActionBuilderSaveValue>()
                                                        aActionBuilderList.add(aActionBuilder)
                                                        dateAndTimeActionBuilder(aEditText_Test, aEditText_input, aField, aActionBuilderList, aCommonSaveValue, triggerOnTypeInternalName)
                                                        aActionBuilderList.clear()
                                                        // Stored after firing so a later blur with unchanged
                                                        // text does not fire the action again.
                                                        aCommonSaveValue.dateOldValue = aEditText_Test.text.toString()
                                                    } else {
                                                        mTKHelper.showAlert(mContext!!, "Invalid Date " + aField.fieldName)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (aCommonSaveValue.isActionBilder) {
                                    if (triggerOnTypeInternalName == "FieldOnLeave") {
                                        val aActionBuilderList = ArrayList<ActionBuilderSaveValue>()
                                        aActionBuilderList.add(aActionBuilder)
                                        dateAndTimeActionBuilder(aEditText_Test, aEditText_input, aField, aActionBuilderList, aCommonSaveValue, triggerOnTypeInternalName)
                                        aActionBuilderList.clear()
                                    } else if (triggerOnTypeInternalName == "FieldOnChange") {
                                        if (aCommonSaveValue.dateOldValue != null) {
                                            if (aCommonSaveValue.dateOldValue != aEditText_Test.text.toString()) {
                                                val aActionBuilderList = ArrayList<ActionBuilderSaveValue>()
                                                aActionBuilderList.add(aActionBuilder)
                                                dateAndTimeActionBuilder(aEditText_Test, aEditText_input, aField, aActionBuilderList, aCommonSaveValue, triggerOnTypeInternalName)
                                                aActionBuilderList.clear()
                                                aCommonSaveValue.dateOldValue = aEditText_Test.text.toString()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        mTKHelper.hideFieldTitleSubGrid(aMobileSubgridField, aField, aEditText_input, aEditText_Test as View)
                        if (!actionTypeInternalName.equals("ConcatAction", true)) {
                            // mContext must be a TKMainActivity. A failed cast lands in the catch
                            // below and skips the remaining actions.
                            mTKHelper.show_keyboard(mContext!! as TKMainActivity)
                            if (aActionBuilder.actionValue1.equals(aField.internalName, true) || aActionBuilder.actionValue2.equals(aField.internalName, true) || aActionBuilder.actionValue3.equals(aField.internalName, true) || aActionBuilder.actionValue4.equals(aField.internalName, true)) {
                                if (aCommonSaveValue.isActionBilder) {
                                    if (triggerOnTypeInternalName == "FieldOnFocus") {
                                        if (aEditText_Test.text.toString().isNotEmpty()) {
                                            if (mTKHelper.isDateValid(aEditText_Test.text.toString(), aField.fieldFormat.toString())) {
                                                val aActionBuilderList = ArrayList<ActionBuilderSaveValue>()
                                                aActionBuilderList.add(aActionBuilder)
                                                dateAndTimeActionBuilder(aEditText_Test, aEditText_input, aField, aActionBuilderList, aCommonSaveValue, "FieldOnFocus")
                                                aActionBuilderList.clear()
                                            } else {
                                                mTKHelper.showAlert(mContext!!, "Invalid Date " + aField.fieldName)
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (aCommonSaveValue.isActionBilder) {
                                    if (triggerOnTypeInternalName == "FieldOnFocus") {
                                        val aActionBuilderList = ArrayList<ActionBuilderSaveValue>()
                                        aActionBuilderList.add(aActionBuilder)
                                        dateAndTimeActionBuilder(aEditText_Test, aEditText_input, aField, aActionBuilderList, aCommonSaveValue, "FieldOnFocus")
                                        aActionBuilderList.clear()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception ends the loop, so later action builders in the list are not run.
            e.printStackTrace()
        }
    }

    /**
     * maxDate is used as the field's display format pattern, both for reading the current text and
     * for writing the picked value. If it is null or empty, the text is written as a full
     * timestamp and no action builder runs.
     */
    private fun dateTimePickerDialog(aTextView: TextInputEditText, aEditText_input: TextInputLayout, actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?, aSaveValue: CommonSaveValue, aField: Field, maxDate: String?) {
        try {
            val c = Calendar.getInstance()
            var startDate = Calendar.getInstance()
            // The picker is seeded from the field only when its text parses as dd/MM/yyyy HH:mm.
            // Otherwise it opens at the current date and time.
            if (aTextView.text!!.isNotEmpty() && mTKHelper.isDateValid(aTextView.text.toString(), "dd/MM/yyyy HH:mm")) {
                if (aTextView.text!!.isNotEmpty()) {
                    // Converted to yyyy-MM-dd HH:mm:ss.SSS and split on the space. For example,
                    // "…-07-09 08:05:00.000" gives day 9, hour 8 and minute 5.
                    val mDateList = mTKHelper.convertDateTime(aTextView.text.toString(), maxDate.toString(), "yyyy-MM-dd HH:mm:ss.SSS").split(" ")
                    val dateList = mDateList[0].split("-")
                    val timeList = mDateList[1].split(":")
                    mYear = dateList[0].toInt()
                    // Calendar months start at 0, so a month text of 07 becomes 6.
                    mMonth = dateList[1].toInt() - 1
                    mDay = dateList[2].toInt()
                    mHours = timeList[0].toInt()
                    mMinutes = timeList[1].toInt()
                }
            } else {
                mHours = c.get(Calendar.HOUR_OF_DAY)
                mMinutes = c.get(Calendar.MINUTE)
                mYear = c.get(Calendar.YEAR)
                mMonth = c.get(Calendar.MONTH)
                mDay = c.get(Calendar.DAY_OF_MONTH)
            }
            // Picking a date opens the time picker. The value is written only after a time is also
            // chosen.
            val datePickerDialog = DatePickerDialog(mContext!!, { view, year, monthOfYear, dayOfMonth ->
                startDate.set(year, monthOfYear, dayOfMonth)
                val timePickerDialog = TimePickerDialog(mContext,
                        { view, hourOfDay, minute ->
                            startDate.set(Calendar.HOUR_OF_DAY, hourOfDay)
                            startDate.set(Calendar.MINUTE, minute)
                            // Zero seconds and milliseconds, so the stored timestamp always ends
                            // in :00.000.
                            startDate.set(Calendar.SECOND, 0)
                            startDate.set(Calendar.MILLISECOND, 0)
                            val aTag = aTextView.tag as FormTag
                            if (!maxDate.isNullOrEmpty()) {
                                aTag.mFieldFormat = maxDate.toString()
                                // A fresh list on every pick, so only this field's value reaches
                                // the change action builder.
                                aTaskCommonVal = ArrayList()
                                if (aSaveValue.isActionBilder) {
                                    val aCommonSaveValue = CommonSaveValue()
                                    aCommonSaveValue.fieldName = aField.fieldName
                                    aCommonSaveValue.internalName = aField.internalName
                                    aCommonSaveValue.fieldType = aTag.mFieldType
                                    aCommonSaveValue.value = SimpleDateFormat(aTag.mFieldFormat).format(startDate.time)
                                    aTaskCommonVal.add(aCommonSaveValue)
                                    // The layout tag keeps the canonical timestamp, while the
                                    // visible text uses the field's own format.
                                    aEditText_input.tag = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(startDate.time)
                                    aTextView.setText(SimpleDateFormat(aTag.mFieldFormat).format(startDate.time))
                                    // Runs after the text is set, so the action builder sees the
                                    // new value.
                                    callDateChangeActionBuilder(aSaveValue, aField, actionBilderSaveValue, aTextView, aEditText_input,
                                            aTag, startDate, aTaskCommonVal)
                                } else {
                                    aTextView.setText(SimpleDateFormat(aTag.mFieldFormat).format(startDate.time))
                                }
                            } else {
                                aTextView.setText(SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(startDate.time))
                            }
                            mTKHelper.setGlobalSettingforfieldtittleoutline(aTextView, aEditText_input, mContext!!, false, false)
                            mTKHelper.setAlignmentFontSizeColor(aTextView, aField, aFiledSubType.internalName!!)
                            aEditText_input.error = null
                            aEditText_input.isErrorEnabled = false
                        }, mHours, mMinutes, false)
                timePickerDialog.show()
            }, mYear, mMonth, mDay)
            datePickerDialog.show()
            // Cancel runs the leave action builder instead of the change one. No value is written.
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { dialog, which ->
                callDateLeaveActionBuilder(aSaveValue, aField, actionBilderSaveValue, aTextView, aEditText_input)
            }
        } catch (e: Exception) {
            // Covers building and showing the dialogs only. Exceptions thrown later in the pick
            // callbacks are not caught here.
            e.printStackTrace()
        }
    }

    /**
     * Date-only version of the dialog above. The field is seeded only when its text parses as
     * dd/MM/yyyy.
     */
    private fun datePickerDialog(aTextView: TextInputEditText, aEditText_input: TextInputLayout, actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?, aSaveValue: CommonSaveValue, aField: Field, maxDate: String?) {
        try {
            val c = Calendar.getInstance()
            var startDate = Calendar.getInstance()
            if (aTextView.text!!.isNotEmpty() && mTKHelper.isDateValid(aTextView.text.toString(), "dd/MM/yyyy")) {
                if (aTextView.text!!.isNotEmpty()) {
                    // The converted yyyy-MM-dd text gives year, month and day. The month text is
                    // shifted down by one for Calendar.
                    val mDateList = mTKHelper.convertDateTime(aTextView.text.toString(), maxDate.toString(), "yyyy-MM-dd").split("-")
                    mYear = mDateList[0].toInt()
                    mMonth = mDateList[1].toInt() - 1
                    mDay = mDateList[2].toInt()
                }
            } else {
                mYear = c.get(Calendar.YEAR)
                mMonth = c.get(Calendar.MONTH)
                mDay = c.get(Calendar.DAY_OF_MONTH)
            }

            // Launch Date Picker Dialog
            val dpd = DatePickerDialog(mContext!!, { view, year, monthOfYear, dayOfMonth ->
                startDate.set(year, monthOfYear, dayOfMonth)
                val aTag = aTextView.tag as FormTag
                if (!maxDate.isNullOrEmpty()) {
                    aTag.mFieldFormat = maxDate.toString()
                    aTaskCommonVal = ArrayList()
                    if (aSaveValue.isActionBilder) {
                        val aCommonSaveValue = CommonSaveValue()
                        aCommonSaveValue.fieldName = aField.fieldName
                        aCommonSaveValue.internalName = aField.internalName
                        aCommonSaveValue.fieldType = aTag.mFieldType
                        // A picked date has no separate display or code value, so both are sent
                        // blank.
                        aCommonSaveValue.displayValue = ""
                        aCommonSaveValue.codeValue = ""
                        aCommonSaveValue.value = SimpleDateFormat(aTag.mFieldFormat).format(startDate.time)
                        aTaskCommonVal.add(aCommonSaveValue)
                        // The layout tag keeps the canonical yyyy-MM-dd date, apart from the
                        // formatted text shown.
                        aEditText_input.tag = SimpleDateFormat("yyyy-MM-dd").format(startDate.time)
                        aTextView.setText(SimpleDateFormat(aTag.mFieldFormat).format(startDate.time))
                        callDateChangeActionBuilder(aSaveValue, aField, actionBilderSaveValue, aTextView, aEditText_input,
                                aTag, startDate, aTaskCommonVal)
                    } else {
                        aTextView.setText(SimpleDateFormat(aTag.mFieldFormat).format(startDate.time))
                    }
                } else {
                    // Without a display format, the text falls back to yyyy-MM-dd and no action
                    // builder runs.
                    aTextView.setText(SimpleDateFormat("yyyy-MM-dd").format(startDate.time))
                }
                mTKHelper.setGlobalSettingforfieldtittleoutline(aTextView, aEditText_input, mContext!!, false, false)
                mTKHelper.setAlignmentFontSizeColor(aTextView, aField, aFiledSubType.internalName!!)
                aEditText_input.error = null
                aEditText_input.isErrorEnabled = false
            }, mYear, mMonth, mDay)
            dpd.show()
            /* Set the negative/cancel button and handle clicks */dpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    DialogInterface.OnClickListener { dialog, which -> callDateLeaveActionBuilder(aSaveValue, aField, actionBilderSaveValue, aTextView, aEditText_input) })
        } catch (Ex: Exception) {
            Ex.printStackTrace()
        }
    }
}
