package com.pelronix.tkenterprise.utils

import android.content.Context
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import java.text.SimpleDateFormat
import java.util.Calendar

// Handles subgrid form fields, including the calendar and date/time entry fields: their click
// handlers, focus and leave handling, and the action builder triggers that run when a date or
// time changes.
class TKSubGridFields : CommonValues {
    private val mTKHelper: TKHelper = TKHelper()
    private var mContext: Context? = null

    /**
     * This list is replaced on every call to dateAndTimeActionBuilder.
     */
    private var aTaskCommonVal = ArrayList<CommonSaveValue>()


    /**
     * Sets up the date field's focus handling: entering runs FieldOnFocus triggers, and leaving
     * runs FieldOnLeave triggers and then may save.
     */
    fun CalenderFocusChangeListener(
        aEditText: TextInputEditText,
        aEditTextInputLAY: TextInputLayout,
        aSaveValue: CommonSaveValue,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aField: Field,
        subgridField: MobileSubgridField

    ) {
        // This replaces any focus listener already set on the view. When actionBilderSaveValue is
        // null, nothing happens on focus or leave, and the save is skipped too.
        aEditText.setOnFocusChangeListener { view, hasFocus ->
            actionBilderSaveValue?.let {
                when {
                    !hasFocus -> {
                        callDateLeaveActionBuilder(
                            aSaveValue,
                            aField,
                            actionBilderSaveValue,
                            aEditText,
                            aEditTextInputLAY
                        )
                        // The save runs only when aCount equals aSubGridCount and aFieldCount
                        // equals aSubFieldCount. It runs after the leave triggers so that it
                        // follows any values they have just written.
                        if (subgridField.aCount == subgridField.aSubGridCount && subgridField.aFieldCount == subgridField.aSubFieldCount) {
                            callOnSaveAction(mContext, getATaskCommonVal(), mTKHelper)
                        }
                    }
                    hasFocus -> {
                        // On focus the text is rewritten with the format looked up for fieldFormat
                        // plus "DataBase". This happens before the enter triggers run, so they see
                        // the rewritten text.
                        aEditText.setText(mTKHelper.convertDateTime(
                            aEditText.text.toString(),
                            aField.fieldFormat.toString(),
                            mTKHelper.getDateTimeFormatBasedOnAction(aField.fieldFormat.toString() + "DataBase")))

                        callDateEnterActionBuilder(
                            aEditText,
                            aEditTextInputLAY,
                            actionBilderSaveValue,
                            aSaveValue,
                            aField
                        )
                    }
                }
            }

        }

    }

    /**
     * Runs the enter triggers, then opens the date picker with the field's format or the fallback.
     */
    private fun onCalenderDateClick(
        aTextView: TextInputEditText,
        aEditTextInput: TextInputLayout,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue,
        aField: Field
    )
    {

        // Enter triggers run before the picker opens, so they act on the value held before the
        // pick.
        callDateEnterActionBuilder(
            aTextView,
            aEditTextInput,
            actionBilderSaveValue,
            aSaveValue,
            aField
        )
        // The fallback applies when the field format is null or blank.
        val fieldFormat: String = if (!aField.fieldFormat.isNullOrBlank()) {
            aField.fieldFormat
        } else {
            "dd/mm/yyyy"
        }
         datePickerDialog(
            aTextView,
            aEditTextInput,
            actionBilderSaveValue,
            aSaveValue,
            aField, fieldFormat
        )

    }

    /**
     * Runs the enter triggers, then opens the time picker with the field's format or the fallback.
     */
    private fun onCalenderTimeClick(
        aTextView: TextInputEditText,
        aEditTextInput: TextInputLayout,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue,
        aField: Field
    )
    {

        callDateEnterActionBuilder(
            aTextView,
            aEditTextInput,
            actionBilderSaveValue,
            aSaveValue,
            aField
        )
        // The fallback applies when the field format is null or blank.
        val fieldFormat = if (!aField.fieldFormat.isNullOrBlank()) {
            aField.fieldFormat
        } else {
            "HH:mm"
        }

        timePickerDialog(
            aTextView,
            aEditTextInput,
            actionBilderSaveValue,
            aSaveValue,
            aField, fieldFormat
        )
    }


    /**
     * Runs each non-ConcatAction FieldOnFocus trigger one at a time through
     * dateAndTimeActionBuilder.
     */
    private fun callDateEnterActionBuilder(
        aTextView: TextInputEditText,
        aEditTextInput: TextInputLayout,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue,
        aField: Field
    )
    {
        // Any exception stops the remaining triggers, and the stack trace is only printed.
        try {

            // Nothing runs unless the saved value is marked as an action builder and at least one
            // trigger exists.
            if (aSaveValue.isActionBilder && actionBilderSaveValue != null && actionBilderSaveValue.isNotEmpty()) {
                for (aSaveActonValue in actionBilderSaveValue) {
                    val mOnTypeValue = aSaveActonValue.triggerOnTypeInternalName

                    // ConcatAction triggers are never run from the date handlers.
                    if (!aSaveActonValue.triggerActionInternalName.equals(
                            "ConcatAction",
                            ignoreCase = true
                        )
                    ) {
                        // A trigger refers to this field when any of its four action values equals
                        // the field's internal name, ignoring case.
                        if (aSaveActonValue.actionValue1.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue2.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue3.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue4.equals(
                                aField.internalName,
                                ignoreCase = true
                            )
                        ) {
                            // An empty field skips the trigger. An invalid date shows an alert and
                            // skips it, and the loop moves on to the next trigger.
                            if (aSaveValue.isActionBilder && mOnTypeValue == "FieldOnFocus") {
                                if (aTextView.text.toString().isEmpty()) {
                                    continue
                                } else if (!mTKHelper.isDateValid(
                                        aTextView.text.toString(),
                                        aField.fieldFormat.toString()
                                    )) {
                                    // mContext must be set before this point. If it is null, this
                                    // throws, and the catch ends the loop without running later
                                    // triggers.
                                    mTKHelper.showAlert(
                                        mContext!!,
                                        "Invalid Date ${aField.fieldName}"
                                    )
                                    continue
                                } else {
                                    // Each trigger is wrapped in a one-element list so that only
                                    // that trigger runs.
                                    val aActionList = ArrayList<ActionBuilderSaveValue>()
                                    aActionList.add(aSaveActonValue)

                                    dateAndTimeActionBuilder(
                                        aTextView,
                                        aEditTextInput,
                                        aField,
                                        aActionList,
                                        aSaveValue,
                                        "FieldOnFocus"
                                    )
                                    aActionList.clear()
                                }
                            }
                        } else {
                            // Triggers that do not name this field run on focus without checking
                            // the text.
                            if (aSaveValue.isActionBilder && mOnTypeValue == "FieldOnFocus") {
                                val aActionList = ArrayList<ActionBuilderSaveValue>()
                                aActionList.add(aSaveActonValue)
                                dateAndTimeActionBuilder(
                                    aTextView,
                                    aEditTextInput,
                                    aField,
                                    aActionList,
                                    aSaveValue,
                                    "FieldOnFocus"
                                )
                                aActionList.clear()
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This mirrors the enter builder, but matches FieldOnLeave triggers.
     */
    private fun callDateLeaveActionBuilder(
        aSaveValue: CommonSaveValue,
        aField: Field, actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aTextView: TextInputEditText,
        aEditTextInput: TextInputLayout
    )
    {

        try {
            if (aSaveValue.isActionBilder && actionBilderSaveValue != null && actionBilderSaveValue.isNotEmpty()) {
                for (aSaveActonValue in actionBilderSaveValue) {
                    val mOnTypeValue = aSaveActonValue.triggerOnTypeInternalName

                    if (!aSaveActonValue.triggerActionInternalName.equals(
                            "ConcatAction",
                            ignoreCase = true
                        )
                    ) {
                        if (aSaveActonValue.actionValue1.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue2.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue3.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue4.equals(
                                aField.internalName,
                                ignoreCase = true
                            )
                        ) {
                            // An empty field skips the trigger. An invalid date alerts and skips
                            // it.
                            if (aSaveValue.isActionBilder && mOnTypeValue == "FieldOnLeave") {
                                if (aTextView.text.toString().isEmpty()) {
                                    continue
                                } else if (!mTKHelper.isDateValid(
                                        aTextView.text.toString(),
                                        aField.fieldFormat.toString()
                                    )) {
                                    mTKHelper.showAlert(
                                        mContext!!,
                                        "Invalid Date ${aField.fieldName}"
                                    )
                                    continue
                                } else {
                                    val aActionList = ArrayList<ActionBuilderSaveValue>()
                                    aActionList.add(aSaveActonValue)

                                    dateAndTimeActionBuilder(
                                        aTextView,
                                        aEditTextInput,
                                        aField,
                                        aActionList,
                                        aSaveValue,
                                        "FieldOnLeave"
                                    )
                                    aActionList.clear()
                                }
                            }
                        } else {
                            // Triggers that do not name this field run on leave without checking
                            // the text.
                            if (aSaveValue.isActionBilder && mOnTypeValue == "FieldOnLeave") {
                                val aActionList = ArrayList<ActionBuilderSaveValue>()
                                aActionList.add(aSaveActonValue)
                                dateAndTimeActionBuilder(
                                    aTextView,
                                    aEditTextInput,
                                    aField,
                                    aActionList,
                                    aSaveValue,
                                    "FieldOnLeave"
                                )
                                aActionList.clear()
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Runs FieldOnChange triggers after a date is picked, then writes the picked date back into
     * the text view.
     */
    private fun callDateChangeActionBuilder(
        aSaveValue: CommonSaveValue,
        aField: Field,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aTextView: TextInputEditText,
        aEditTextInput: TextInputLayout,
        aTag: FormTag,
        mFromatedDate: Calendar,
        aTaskCommonVal: ArrayList<CommonSaveValue>?
    )
    {
        try {
            // Here isActionBilder is tested per trigger rather than before the loop. Triggers are
            // also not filtered by which field they name.
            if (actionBilderSaveValue != null && actionBilderSaveValue.isNotEmpty()) {
                for (aSaveActonValue in actionBilderSaveValue) {
                    val mOnTypeValue = aSaveActonValue.triggerOnTypeInternalName

                    if (!aSaveActonValue.triggerActionInternalName.equals(
                            "ConcatAction",
                            ignoreCase = true
                        )
                    ) {
                        if (aSaveValue.isActionBilder && mOnTypeValue == "FieldOnChange"
                        ) {
                            // When the field is empty, the chosen date is not written into it.
                            if (aTextView.text.toString().isEmpty()) {
                                continue
                            } else {
                                val aActionList = ArrayList<ActionBuilderSaveValue>()
                                aActionList.add(aSaveActonValue)

                                if (getMActionBuilder().setSubGridDateActionBuilder(
                                        "Date",
                                        aTaskCommonVal,
                                        aActionList
                                    )
                                )
                                    // The text is set from mFromatedDate, formatted with the tag's
                                    // field format.
                                    aTextView.setText(
                                        SimpleDateFormat(aTag.mFieldFormat).format(
                                            mFromatedDate.time
                                        )
                                    )
                                else
                                    aTextView.setText(
                                        SimpleDateFormat(aTag.mFieldFormat).format(
                                            mFromatedDate.time
                                        )
                                    )
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }


    // Normalises the entered date, keeps its database form as the layout tag and runs the
    // triggers of the given event type.
    private fun dateAndTimeActionBuilder(
        aTextView: TextInputEditText,
        aEditTextInput: TextInputLayout,
        aField: Field, actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue, aAction: String
    )
    {
        // The text view's tag must be a FormTag. This cast sits outside the try below, so a wrong
        // tag is thrown to the caller. The enter and leave builders catch it in their own try.
        val aTag = aTextView.tag as FormTag

        // A fresh list is assigned on every call, so it only ever holds this field's single value.
        aTaskCommonVal = ArrayList()
        val aCommonVal = CommonSaveValue()

        aCommonVal.fieldName = aTag.fieldName
        aCommonVal.internalName = aTag.internalName
        aCommonVal.fieldType = aTag.mFieldType
        aCommonVal.fieldFormat = aTag.mFieldFormat

        // The stored value is converted from the field format to the same format, so it keeps the
        // display form.
        aCommonVal.value = mTKHelper.convertDateTime(
            aTextView.text.toString(),
            aField.fieldFormat.toString(),
            aField.fieldFormat.toString()
        )

        aTaskCommonVal.add(aCommonVal)

        // The layout tag keeps the database form of the date while the text view keeps the display
        // form.
        aEditTextInput.tag = mTKHelper.convertDateTime(
            aTextView.text.toString(),
            aField.fieldFormat.toString(),
            mTKHelper.getDateTimeFormatBasedOnAction(aField.fieldFormat.toString() + "DataBase")
        )

        // The text is normalised before the trigger loop, so the empty and validity checks below
        // test the normalised text.
        aTextView.setText(
            mTKHelper.convertDateTime(
                aTextView.text.toString(),
                aField.fieldFormat.toString(),
                aField.fieldFormat.toString()
            )
        )

        try {
            if (actionBilderSaveValue != null && actionBilderSaveValue.isNotEmpty()) {
                for (aSaveActonValue in actionBilderSaveValue) {
                    val mOnTypeValue = aSaveActonValue.triggerOnTypeInternalName

                    if (!aSaveActonValue.triggerActionInternalName.equals(
                            "ConcatAction",
                            ignoreCase = true
                        )
                    ) {
                        if (aSaveActonValue.actionValue1.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue2.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue3.equals(
                                aField.internalName,
                                ignoreCase = true
                            ) || aSaveActonValue.actionValue4.equals(
                                aField.internalName,
                                ignoreCase = true
                            )
                        ) {
                            // Only triggers whose type equals aAction run, which lets one method
                            // serve both FieldOnFocus and FieldOnLeave.
                            if (aSaveValue.isActionBilder && mOnTypeValue == aAction
                            ) {
                                if (aTextView.text.toString().isEmpty()) {
                                    continue
                                } else if (!mTKHelper.isDateValid(
                                        aTextView.text.toString(),
                                        aField.fieldFormat.toString()
                                    )) {
                                    mTKHelper.showAlert(
                                        mContext!!,
                                        "Invalid Date ${aField.fieldName}"
                                    )
                                    continue
                                } else {
                                    val aActionList = ArrayList<ActionBuilderSaveValue>()
                                    aActionList.add(aSaveActonValue)

                                    // The list passed here is the one assigned a few lines above,
                                    // holding only this field's value.
                                    if (getMActionBuilder().setSubGridDateActionBuilder(
                                            "Date",
                                            getATaskCommonVal(),
                                            aActionList
                                        )
                                    )
                                        aTextView.setText(
                                            getMTKHelper().convertDateTime(
                                                aTextView.text.toString(),
                                                aField.fieldFormat.toString(),
                                                aField.fieldFormat.toString()
                                            )
                                        )
                                    else
                                        aTextView.setText(
                                            getMTKHelper().convertDateTime(
                                                aTextView.text.toString(),
                                                aField.fieldFormat.toString(),
                                                aField.fieldFormat.toString()
                                            )
                                        )
                                }
                            }
                        } else {
                            // Triggers that do not name this field still run, but without the
                            // empty or validity checks.
                            if (aSaveValue.isActionBilder && mOnTypeValue == aAction) {
                                val aActionList = ArrayList<ActionBuilderSaveValue>()
                                aActionList.add(aSaveActonValue)
                                if (getMActionBuilder().setSubGridDateActionBuilder(
                                        "Date",
                                        getATaskCommonVal(),
                                        aActionList
                                    )
                                )
                                    aTextView.setText(
                                        getMTKHelper().convertDateTime(
                                            aTextView.text.toString(),
                                            aField.fieldFormat.toString(),
                                            aField.fieldFormat.toString()
                                        )
                                    )
                                else
                                    aTextView.setText(
                                        getMTKHelper().convertDateTime(
                                            aTextView.text.toString(),
                                            aField.fieldFormat.toString(),
                                            aField.fieldFormat.toString()
                                        )
                                    )
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }


}
