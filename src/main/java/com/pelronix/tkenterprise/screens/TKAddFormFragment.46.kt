package com.pelronix.tkenterprise.screens

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Parcelable
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.utils.Logger
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Fragment for a form; this part covers date-time fields. A pick goes through a date dialog, then
 * a time dialog, and runs the field's change, leave and focus action rules.
 */
class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {

    var mContext: Context? = null
    lateinit var mActionBuilder: TKActionBuilder
    private lateinit var mLogger: Logger
    /**
     * Start values for the pickers. mMonth is zero-based, like Calendar.MONTH.
     */
    private var mMonth: Int = 0
    private var mDay: Int = 0
    private var mYear: Int = 0
    private var mHours: Int = 0
    private var mMinutes: Int = 0
    private var mFormID: String? = null
    /**
     * Replaced with a new list on every confirmed pick, so it only holds the value of the most
     * recent pick.
     */
    var aTaskCommonVal = ArrayList<CommonSaveValue>()
    var mTKHelper: TKHelper = TKHelper()

    private fun dateTimePickerDialog(
        aEditText: TextInputEditText,
        aEditTextInput: TextInputLayout,
        fieldFormat: String?,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue,
        aFiledType: Field,
        aMobileFormField: MobileFormField,
        aFiledSubType: FieldSubType
    ) {
        // cldr only supplies defaults when the field has no usable value. cldr1 collects the
        // chosen date, then the chosen time.
        val cldr = Calendar.getInstance()
        val cldr1 = Calendar.getInstance()
        // Pickers open on the field's current value only when it is non-empty and parses in
        // fieldFormat. Otherwise they open on the current date and time.
        if (aEditText.text != null && aEditText.text!!.isNotEmpty() && mTKHelper.isDateValid(
                aEditText.text.toString(),
                fieldFormat.toString()
            )
        ) {
            if (aEditText.text != null && aEditText.text!!.isNotEmpty()) {
                // Converted to "yyyy-MM-dd HH:mm:ss.SSS" so the split on the single space always
                // gives a date part and a time part, whatever fieldFormat looks like.
                val getDateTime = mTKHelper.convertDateTime(
                    aEditText.text.toString(), fieldFormat.toString(),
                    "yyyy-MM-dd HH:mm:ss.SSS"
                ).split(" ")
                val getDate = getDateTime[0].split("-")
                val getTime = getDateTime[1].split(":")
                mYear = getDate[0].toInt()
                // DatePickerDialog takes a zero-based month, so a text month of 1 becomes 0.
                mMonth = getDate[1].toInt() - 1
                mDay = getDate[2].toInt()
                mHours = getTime[0].toInt()
                // Seconds and milliseconds are not read back, because the pickers only set hour
                // and minute.
                mMinutes = getTime[1].toInt()
            }
        } else {
            mHours = cldr[Calendar.HOUR_OF_DAY]
            mMinutes = cldr[Calendar.MINUTE]
            mYear = cldr[Calendar.YEAR]
            mMonth = cldr[Calendar.MONTH]
            mDay = cldr[Calendar.DAY_OF_MONTH]
        }

        var picker: DatePickerDialog? = null
        picker = DatePickerDialog(
            context as Context,
            { _, year, monthOfYear, dayOfMonth ->
                cldr1.set(year, monthOfYear, dayOfMonth)

                // The time picker opens only after a date is confirmed, so cancelling the date
                // dialog never asks for a time.
                val fragmentContext = this@TKAddFormFragment
                val timePicker = TimePickerDialog(
                    fragmentContext.context,
                    { _, hourOfDay, minute ->
                        cldr1.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        cldr1.set(Calendar.MINUTE, minute)
                        // cldr1 was created with the current time, so its seconds and milliseconds
                        // are zeroed. Otherwise they would leak into the stored value.
                        cldr1.set(Calendar.SECOND, 0)
                        cldr1.set(Calendar.MILLISECOND, 0)
                        // The field's tag must be a FormTag, or this cast throws inside the dialog
                        // callback.
                        val tag1 = aEditText.tag as FormTag
                        // A non-empty fieldFormat shows the value in the field's format. With no
                        // format the canonical pattern is shown instead.
                        if (fieldFormat != null && fieldFormat.isNotEmpty()) {
                            aTaskCommonVal = ArrayList()
                            if (aSaveValue.isActionBilder()) {
                                val aSaveAction = CommonSaveValue()
                                aSaveAction.fieldName = tag1.fieldName
                                aSaveAction.internalName = tag1.internalName
                                aSaveAction.fieldType = tag1.mFieldType
                                aSaveAction.value =
                                    SimpleDateFormat(tag1.mFieldFormat).format(cldr1.time)
                                aTaskCommonVal.add(aSaveAction)

                                // The layout tag keeps the value in the canonical pattern while
                                // the text shows the field format. It is set before the change
                                // rules run.
                                aEditTextInput.tag =
                                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(cldr1.time)
                                aEditText.setText(
                                    SimpleDateFormat(tag1.mFieldFormat).format(cldr1.time)
                                )

                                callDateChangeActionBuilder(
                                    aSaveValue, aFiledType,
                                    actionBilderSaveValue, aEditText, aEditTextInput, tag1,
                                    cldr1, aTaskCommonVal
                                )
                            } else {
                                aEditText.setText(
                                    SimpleDateFormat(tag1.mFieldFormat).format(cldr1.time)
                                )
                            }
                        } else {
                            aEditText.setText(
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(cldr1.time)
                            )
                        }
                        // mContext must be set by now, or the !! throws.
                        mTKHelper.setGlobalSettingforfieldtittleoutline(
                            aEditText,
                            aEditTextInput,
                            mContext!!, false
                        )
                        mTKHelper.setAlignmentFontSizeColorCore(
                            aEditText, aMobileFormField
                        )
                        // A confirmed pick clears any earlier validation error on the layout.
                        aEditTextInput.error = null
                        aEditTextInput.isErrorEnabled = false
                        // /Date with Time Data Store
                        aEditTextInput.tag =
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(cldr1.time)
                    },
                    mHours, mMinutes, false
                )
                timePicker.show()
                // Cancel on the time dialog runs the leave rules, the same as cancel on the date
                // dialog.
                timePicker.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    "Cancel",
                    DialogInterface.OnClickListener() { dialog, which ->
                        callDateLeaveActionBuilder(
                            aSaveValue, aFiledType, actionBilderSaveValue,
                            aEditText, aEditTextInput
                        )
                    })
            }, mYear, mMonth, mDay
        )
        picker.show()
        // Cancelling the date dialog counts as leaving the field, so FieldOnLeave rules run on the
        // current text.
        picker.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            "Cancel",
            DialogInterface.OnClickListener() { dialog, which ->
                callDateLeaveActionBuilder(
                    aSaveValue, aFiledType, actionBilderSaveValue, aEditText, aEditTextInput
                )
            })
    }

    /**
     * Runs each FieldOnChange rule on its own after a date-time is picked. ConcatAction rules
     * instead rebuild the action builder and check concat results for this field.
     */
    private fun callDateChangeActionBuilder(
        aSaveValue: CommonSaveValue, aFiledType: Field,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aEditText: TextInputEditText,
        aEditTextInputLAY: TextInputLayout,
        aTag: FormTag,
        aDate: Calendar,
        aTaskCommonVal: kotlin.collections.ArrayList<CommonSaveValue>
    ) {
        if (actionBilderSaveValue != null) {
            try {
                var mActionBuilderList = actionBilderSaveValue
                // An empty rule list gives an empty range, so nothing runs.
                for (i in 0..mActionBuilderList.size - 1) {
                    val triggerOnType =
                        mActionBuilderList.get(i).triggerOnTypeInternalName
                    val triggerActionType =
                        mActionBuilderList.get(i).triggerActionInternalName
                    if (!triggerActionType.equals("ConcatAction", true)) {
                        if (aSaveValue.isActionBilder() && triggerOnType == "FieldOnChange") {
                            if (aEditText.text.toString().length != 0) {
                                // setDateAction gets a one-element list, so each rule is evaluated
                                // apart from the others.
                                val tempSaveActionValue = ArrayList<ActionBuilderSaveValue>()
                                tempSaveActionValue.add(
                                    actionBilderSaveValue.get(i)
                                )
                                if (mActionBuilder.setDateAction(
                                        "Date", aTaskCommonVal,
                                        tempSaveActionValue
                                    )
                                ) {
                                    // The text is rewritten in the field format whatever
                                    // setDateAction returns.
                                    aEditText?.setText(
                                        SimpleDateFormat(aTag.mFieldFormat)
                                            .format(aDate.time)
                                    )

                                } else {
                                    aEditText?.setText(
                                        SimpleDateFormat(aTag.mFieldFormat)
                                            .format(aDate.time)
                                    )
                                }
                            }
                        }
                    } else {
                        mActionBuilder
                            .getActionBuilderFunction(
                                mContext,
                                myDynamicLAY,
                                mFragmentList,
                                "1",
                                mFormID
                            )
                        val result = mActionBuilder.checkConcatActionBuilder(
                            aFiledType.fieldID ?: "", "FieldOnChange"
                        )
                        // A non-empty result is read at indices 0 and 1, so it must hold at least
                        // two entries. A single entry throws and is caught below.
                        if (result.size > 0) {
                            mLogger.e("FieldId", result.get(0))
                            mLogger.e("Value", result.get(1))
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception ends the loop, so the remaining rules for this event are skipped.
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs FieldOnLeave rules. Rules that name this field in actionValue1 to actionValue4 need
     * non-empty text that parses in fieldFormat. Other FieldOnLeave rules run whatever the text
     * holds.
     */
    private fun callDateLeaveActionBuilder(
        aSaveValue: CommonSaveValue,
        aFiledType: Field,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aEditText: TextInputEditText,
        aEditTextInputLAY: TextInputLayout
    ) {
        try {
            // Nothing runs unless the save value is marked for the action builder and a rule list
            // exists.
            if (aSaveValue.isActionBilder() && actionBilderSaveValue != null) {
                for (i in 0..actionBilderSaveValue.size - 1) {
                    val triggerOnType =
                        (actionBilderSaveValue.get(i))
                            .triggerOnTypeInternalName
                    val triggerActionType =
                        actionBilderSaveValue.get(i).triggerActionInternalName
                    if (!triggerActionType.equals("ConcatAction", true)) {
                        // Field names are matched case-insensitively against internalName.
                        if ((actionBilderSaveValue.get(i)).actionValue1.equals(
                                aFiledType.internalName,
                                true
                            )
                            || (actionBilderSaveValue.get(i)).actionValue2.equals(
                                aFiledType.internalName, true
                            )
                            || (actionBilderSaveValue.get(i)).actionValue3.equals(
                                aFiledType.internalName, true
                            )
                            || (actionBilderSaveValue.get(i)).actionValue4.equals(
                                aFiledType.internalName, true
                            )
                        ) {
                            if (aSaveValue.isActionBilder() && triggerOnType == "FieldOnLeave") {
                                if (aEditText.text.toString().length != 0) {
                                    val tempSaveActionValue = ArrayList<ActionBuilderSaveValue>()
                                    tempSaveActionValue.add(
                                        actionBilderSaveValue.get(i)
                                    )
                                    // Invalid text does not run the rule. It shows an alert naming
                                    // the field, and mContext must be non-null for that.
                                    if (mTKHelper.isDateValid(
                                            aEditText.text.toString(),
                                            aFiledType.fieldFormat.toString()
                                        )
                                    ) {
                                        dateAndTimeActionBuilder(
                                            aEditText, aEditTextInputLAY,
                                            aFiledType,
                                            tempSaveActionValue, aSaveValue,
                                            "FieldOnLeave"
                                        )
                                        if (tempSaveActionValue != null) {
                                            tempSaveActionValue.clear()
                                        }
                                    } else {
                                        mTKHelper.showAlert(
                                            mContext!!,
                                            "Invalid Date " + aFiledType.fieldName
                                        )
                                    }
                                }
                            }
                        } else {
                            // This rule does not name this field, so it runs without checking the
                            // field's text.
                            if (aSaveValue.isActionBilder() && triggerOnType == "FieldOnLeave") {
                                val tempSaveActionValue = ArrayList<ActionBuilderSaveValue>()
                                tempSaveActionValue.add(
                                    actionBilderSaveValue.get(i)
                                )
                                dateAndTimeActionBuilder(
                                    aEditText, aEditTextInputLAY,
                                    aFiledType,
                                    tempSaveActionValue, aSaveValue, "FieldOnLeave"
                                )
                                if (tempSaveActionValue != null) {
                                    tempSaveActionValue.clear()
                                }
                            }
                        }
                    } else {
                        mActionBuilder
                            .getActionBuilderFunction(
                                mContext,
                                myDynamicLAY,
                                mFragmentList,
                                "1",
                                mFormID
                            )
                        // Concat rules are checked against the field ID, or an empty ID when
                        // fieldID is null.
                        val result =
                            mActionBuilder.checkConcatActionBuilder(
                                aFiledType.fieldID ?: "", "FieldOnLeave"
                            )
                        if (result.size > 0) {
                            mLogger.e("FieldId", result.get(0))
                            mLogger.e("Value", result.get(1))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs FieldOnFocus rules with the same rules as the leave handler: rules naming this field
     * need valid non-empty text, and other rules always run.
     */
    private fun callDateEnterActionBuilder(
        aEditText: TextInputEditText,
        aEditTextInputLAY: TextInputLayout,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue,
        aField: Field
    ) {
        if (aSaveValue.isActionBilder() && actionBilderSaveValue != null) {
            try {
                var mActionBuilderList = actionBilderSaveValue
                for (i in 0..mActionBuilderList.size - 1) {
                    val triggerOnType =
                        mActionBuilderList.get(i).triggerOnTypeInternalName
                    val triggerActionType =
                        mActionBuilderList.get(i).triggerActionInternalName
                    if (!triggerActionType.equals("ConcatAction", true)) {
                        // Field names are matched case-insensitively against internalName.
                        if (actionBilderSaveValue!!.get(i).actionValue1.equals(
                                aField.internalName,
                                true
                            )
                            || (actionBilderSaveValue?.get(i))?.actionValue2.equals(
                                aField.internalName, true
                            )
                            || (actionBilderSaveValue?.get(i))?.actionValue3.equals(
                                aField.internalName, true
                            )
                            || (actionBilderSaveValue?.get(i))?.actionValue4.equals(
                                aField.internalName, true
                            )
                        ) {
                            if (aSaveValue.isActionBilder() && triggerOnType == "FieldOnFocus") {
                                if (aEditText.text.toString().length != 0) {
                                    val tempSaveActionValue = ArrayList<ActionBuilderSaveValue>()
                                    tempSaveActionValue.add(
                                        actionBilderSaveValue.get(i)
                                    )
                                    // Invalid text shows an alert instead of running the rule.
                                    if (mTKHelper.isDateValid(
                                            aEditText.text.toString(),
                                            aField.fieldFormat.toString()
                                        )
                                    ) {
                                        dateAndTimeActionBuilder(
                                            aEditText, aEditTextInputLAY, aField,
                                            tempSaveActionValue, aSaveValue, "FieldOnFocus"
                                        )
                                        if (tempSaveActionValue != null) {
                                            tempSaveActionValue.clear()
                                        }
                                    } else {
                                        mTKHelper.showAlert(
                                            mContext!!,
                                            "Invalid Date " + aField.fieldName
                                        )
                                    }
                                }
                            }
                        } else {
                            if (aSaveValue.isActionBilder() && triggerOnType == "FieldOnFocus") {
                                val tempSaveActionValue = ArrayList<ActionBuilderSaveValue>()
                                tempSaveActionValue.add(
                                    actionBilderSaveValue.get(i)
                                )
                                dateAndTimeActionBuilder(
                                    aEditText, aEditTextInputLAY, aField,
                                    tempSaveActionValue, aSaveValue, "FieldOnFocus"
                                )
                                if (tempSaveActionValue != null) {
                                    tempSaveActionValue.clear()
                                }
                            }
                        }
                    } else {
                        mActionBuilder
                            .getActionBuilderFunction(
                                mContext,
                                myDynamicLAY,
                                mFragmentList, "1", mFormID
                            )
                        // Concat rules are checked against the field ID, or an empty ID when
                        // fieldID is null.
                        val result = mActionBuilder.checkConcatActionBuilder(
                            aField.fieldID ?: "", "FieldOnFocus"
                        )
                        if (result.size > 0) {
                            mLogger.e("FieldId", result.get(0))
                            mLogger.e("Value", result.get(1))
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
