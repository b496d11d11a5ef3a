package com.pelronix.tkenterprise.screens

import android.text.Editable
import android.text.TextWatcher
import com.pelronix.tkenterprise.pojo.Field
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Declare the field level onChange event
 */
class EditTextConcatActionWatcher internal constructor(
    private val aEditText: Any,
    private val fragment: TKAddFormFragment,
    private val aFiledType: Field,
    private val aEditTextInput: TextInputLayout
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}


    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        aEditTextInput.error = null
        aEditTextInput.isErrorEnabled = false
    }


    override fun afterTextChanged(editable: Editable?) {
        // Only edits in the focused field fire the action, so text set on an unfocused field is
        // ignored. aEditText must be a TextInputEditText.
        if ((aEditText as TextInputEditText).hasFocus()) {
            // The action runs once per field: further edits in the same field are skipped until
            // another field changes onChangeConcatFieldId.
            if (fragment.onChangeConcatFieldId != aFiledType.fieldID) {
                fragment.onChangeConcatFieldId = aFiledType.fieldID.toString()
                fragment.mActionBuilder
                    .checkConcatActionBuilder(aFiledType.fieldID ?: "", "FieldOnChange")
            }
        }
    }

}
