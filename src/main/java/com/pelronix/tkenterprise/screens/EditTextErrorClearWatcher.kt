/*
 * Removes the error from a TextInputLayout as soon as the watched text changes, so a validation
 * message disappears once the user edits the field.
 */
package com.pelronix.tkenterprise.screens

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

class EditTextErrorClearWatcher(private val aEditTextInputLAY:TextInputLayout) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        aEditTextInputLAY.error = null
        aEditTextInputLAY.isErrorEnabled = false
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
