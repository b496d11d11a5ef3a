package com.pelronix.tkenterprise.screens

import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment

/**
 * File Name : TKAddFormFragment
 */
class TKAddFormFragment : BaseFragment,
        Parcelable,
        ListenerEmbEdit,
        EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    private fun numericEditLayMultiCreation(
            inflater: LayoutInflater,
            aFiledType: Field,
            aFiledSubType: FieldSubType,
            aMobileFormField: MobileFormField,
            aSaveValue: CommonSaveValue,
            param: LinearLayout.LayoutParams,
            aColumnOne: LinearLayout
    ) {

        // Inflated with no parent, so the XML root's layout params are dropped. The size comes
        // from param at addView.
        val layout: View = inflater.inflate(R.layout.inflate_multiview_singleline_noborder_edittext, null, false)
        val formInflateEditTLMulti = layout.findViewById<TextInputLayout>(R.id.form_inflate_edit_TL)
        val formInflateEditEDTMulti = layout.findViewById<TextInputEditText>(R.id.form_inflate_edit_EDT)
        val linearLayoutMulti = layout.findViewById<LinearLayout>(R.id.multiview_single_edit_layout)
        val linearlayout_symbol_text = layout.findViewById<View>(R.id.symbol_text_LAY) as LinearLayout
        val linearlayout_symbol_text_Right = layout.findViewById<View>(R.id.symbol_text_Right) as TextInputEditText
        val linearlayout_symbol_text_Left = layout.findViewById<View>(R.id.symbol_text_Left) as TextInputEditText
        linearLayoutMulti.visibility = View.VISIBLE
        formInflateEditTLMulti.visibility = View.VISIBLE
        // A field flagged as hidden for this form is registered with its whole inflated row.
        // Hiding it then affects the label and the input together. hideAllViewList must already
        // exist, or this throws.
        if (mActionBuilder.checkFixedListHideValue(
                        requireContext(),
                        mFormID,
                        aMobileFormField.fieldID ?: ""
                )
        ) {
            hideAllViewList!!.add(
                    FixedListHideModel.Builder().setFieldID(aMobileFormField.fieldID ?: "").setView(layout).setIsField(true).build()
            )
        }
        mTKHelper.setSymbolToControls(mContext!!, aFiledType,aFiledSubType.internalName!!,formInflateEditEDTMulti,false,aMobileFormField)
        editTextCreation(aMobileFormField,aFiledType,aFiledSubType,formInflateEditEDTMulti, formInflateEditTLMulti,"2", mActionBilderSaveValue,aSaveValue,linearLayoutMulti,false)
        aColumnOne.addView(layout, param)

    }

    private fun editLayMultiCreation(
        inflater: LayoutInflater,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aMobileFormField: MobileFormField,
        aSaveValue: CommonSaveValue,
        param: LinearLayout.LayoutParams,
        aColumnOne: LinearLayout
    ) {

        val layout: View = inflater.inflate(R.layout.inflate_multiview_singleline_edittext, null, false)
        val formInflateEditTLMulti = layout.findViewById<TextInputLayout>(R.id.form_inflate_edit_TL)
        val formInflateEditEDTMulti = layout.findViewById<TextInputEditText>(R.id.form_inflate_edit_EDT)
        val linearLayoutMulti = layout.findViewById<LinearLayout>(R.id.multiview_single_edit_layout)
        val linearlayout_symbol_text = layout.findViewById<View>(R.id.symbol_text_LAY) as LinearLayout
        val linearlayout_symbol_text_Right = layout.findViewById<View>(R.id.symbol_text_Right) as TextInputEditText
        val linearlayout_symbol_text_Left = layout.findViewById<View>(R.id.symbol_text_Left) as TextInputEditText
        linearLayoutMulti.visibility = View.VISIBLE
        formInflateEditTLMulti.visibility = View.VISIBLE
        mTKHelper.setSymbolToControls(mContext!!, aFiledType, aFiledSubType.internalName!!, formInflateEditEDTMulti)
        editTextCreation(aMobileFormField,aFiledType,aFiledSubType,formInflateEditEDTMulti, formInflateEditTLMulti,"2", mActionBilderSaveValue,aSaveValue,linearLayoutMulti)
        aColumnOne.addView(layout, param)

    }

    /**
     * On leave, the outline is turned off, FieldOnLeave runs and the comma handling for an
     * unfocused field is applied. On focus, the reverse happens and the minus flag is passed on.
     * The font, color and alignment calls after the branch run in both cases.
     */
    private fun editTextConcatFocusChangeListener(aEditText: TextInputEditText, aEditTextInput: TextInputLayout,aFiledType: Field,aFiledSubType: FieldSubType,
                                                  aMobileFormField: MobileFormField=MobileFormField(),aIsMinusValue: Boolean,isNumericOutline:Boolean=true){
        aEditText.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    if (!hasFocus) {
                        if(isNumericOutline)
                            mTKHelper.setGlobalSettingforfieldtittleoutline(aEditText,aEditTextInput,mContext!!,false)
                        mActionBuilder.checkConcatActionBuilder(aFiledType.fieldID?:"","FieldOnLeave")
                        // Recording this field's id on leave means a later text change on the same
                        // field will not fire FieldOnChange again from the autocomplete watcher.
                        onChangeConcatFieldId = aFiledType.fieldID.toString()
                        mTKHelper.setCommaSeparateHasNotFocus(aEditText, aFiledType, aFiledSubType)
                    } else {
                        if(isNumericOutline)
                            mTKHelper.setGlobalSettingforfieldtittleoutline(aEditText,aEditTextInput,mContext!!,true)
                        mActionBuilder.checkConcatActionBuilder(aFiledType.fieldID?:"","FieldOnFocus")
                        mTKHelper.setCommaSeparateHasFocus(aEditText, aFiledType, aFiledSubType, aIsMinusValue)
                    }
                    mTKHelper.setNumericCurrencyPercentFontSizeColor(aFiledSubType,aMobileFormField,aEditText)
                    mTKHelper.setAlignmentFontSizeColorCore(aEditText,aMobileFormField)
                }
    }

    //to set default value if have
    private fun setDefaultValue(aEditText: TextInputEditText, aDefaultValue: String) {
        // A null or empty default leaves the current text as it is.
        if (!mFilterFunction.isNullOrEmpty(aDefaultValue)) aEditText.setText(aDefaultValue)
    }

    /**
     * Only TextInputEditText and AppCompatAutoCompleteTextView get a watcher. Any other type is
     * ignored.
     */
    private fun editTextConcatActionChangeListener(aEditText: Any, aEditTextInput: TextInputLayout,aFiledType: Field) {
        if (aEditText is TextInputEditText) aEditText.addTextChangedListener(
            ConcatActionChangeListener(
                aEditText,
                this,
                aFiledType,
                aEditTextInput
            )
        ) else if (aEditText is AppCompatAutoCompleteTextView) aEditText.addTextChangedListener(
                object : TextWatcher {
                override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                ) {
                    // Any edit clears the error shown on the layout.
                    aEditTextInput.error = null
                    aEditTextInput.isErrorEnabled = false
                }

                override fun afterTextChanged(s: Editable?) {
                    // FieldOnChange fires only when the last field recorded in
                    // onChangeConcatFieldId is a different one. Repeated edits to the same field
                    // therefore trigger the concat action once, until another field records its
                    // own id.
                    if(!onChangeConcatFieldId.equals(aFiledType.fieldID)){
                    onChangeConcatFieldId = aFiledType.fieldID.toString()
                    mActionBuilder.checkConcatActionBuilder(aFiledType.fieldID ?: "", "FieldOnChange")}
                }

                override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                ) {
                }
            })
    }

    fun CalenderEditTextChangeListener(aEditText: TextInputEditText,aEditTextInputLAY: TextInputLayout,aFiledSubType: FieldSubType,aSaveValue: CommonSaveValue,aFiledType: Field,aMobileFormField: MobileFormField) {
        aEditText.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            when (keyCode) {
                // DEL clears the whole date instead of one character. Returning true consumes the
                // key, so the default deletion does not also run.
                KeyEvent.KEYCODE_DEL -> {
                    // Before clearing, a non-empty text that is a valid date in fieldFormat is
                    // kept in dateOldValue. Invalid or empty text leaves the previous dateOldValue
                    // unchanged.
                    if (aEditText.text.toString().length != 0 && mTKHelper!!.isDateValid(aEditText.text.toString(),aFiledType.fieldFormat.toString())) {
                        aSaveValue.dateOldValue=aEditText.text.toString()
                    }
                    mTKHelper!!.setAlignmentFontSizeColorCore(aEditText,aMobileFormField)
                    aEditText.setText("")
                    return@OnKeyListener true

                }
                else -> return@OnKeyListener false
            }
        })
        // Deletion is handled by the key listener above, while typed text goes through this
        // watcher.
        aEditText.addTextChangedListener(CalenderEditTextWatcher(aFiledSubType, aEditText, aEditTextInputLAY,this,aMobileFormField))
    }

    fun CalenderFocusChangeListener(
        aEditText: TextInputEditText,
        aEditTextInputLAY: TextInputLayout,
        aSaveValue: CommonSaveValue,
        actionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aField: Field,
        aMobileFormField: MobileFormField
    ) {
        aEditText.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    if (!hasFocus) {
                        // On leave there are three cases. A valid, non-empty date is rewritten
                        // through getCalendar. Non-empty text that is not a valid date gets an
                        // error and keeps its text. An empty or zero value that isFilled rejects
                        // is filled through getCalendar.
                        if (mTKHelper!!.isDateValid(
                                        aEditText.text.toString(),
                                        aField.fieldFormat.toString()
                                )
                                && !mFilterFunction!!.isEmptyOrZero(
                                        aEditText.text.toString()
                                )
                        ) {

                            aEditText.setText(mTKHelper.getCalendar(aEditText, aField, aSaveValue, aFormID = mActionBuilder.getFormId(), aMobileFormField = aMobileFormField))
                        } else if (!mFilterFunction.isEmptyOrZero(aEditText.text.toString())) {
                            // The error is cleared first, so the new message replaces any earlier
                            // one.
                            aEditText.error = null
                            aEditText.error =
                                    mFilterFunction.getFieldName(aField,aField.fieldDisplayName,aMobileFormField)
                                            .toString() + " is not Valid"
                            // When the explore type is 1, the warning is also placed in
                            // contentDescription, not only in the error.
                            if (mTKHelper.getExploreType(context = mContext!!) == 1) aEditText.contentDescription =
                                    "(WARNING)" + aEditText.text.toString() + "The date is invalid."
                        } //if hint is not available and text is empty should set current date
                        else if (!mFilterFunction.isFilled(
                                        aEditText,
                                        aEditTextInputLAY,
                                        mContext!!,
                                        aField,
                                        aMobileFormField = aMobileFormField
                                )
                        ) {

                            // Per the note above, this fills an empty field that has no hint.
                            aEditText.setText(mTKHelper.getCalendar(aEditText, aField, aSaveValue, aFormID = mActionBuilder.getFormId(), aMobileFormField = aMobileFormField))

                        }
                        // FieldOnLeave runs only if the field holds a value after any fill above.
                        // An empty date also leaves onChangeConcatFieldId unchanged.
                        if (!mFilterFunction.isEmptyOrZero(aEditText.text.toString())) {
                            mActionBuilder.checkConcatActionBuilder(aField.fieldID ?: "", "FieldOnLeave")
                            onChangeConcatFieldId = aField.fieldID.toString()
                        }} else {
                                // FieldOnFocus is skipped for an empty or zero date.
                                if (!mFilterFunction.isEmptyOrZero(aEditText.text.toString())) {
                                    mActionBuilder.checkConcatActionBuilder(
                                            aField.fieldID ?: "",
                                            "FieldOnFocus"
                                    )
                                }
                            }
                    mTKHelper.setAlignmentFontSizeColorCore(aEditText,aMobileFormField)
                }
    }
}
