/*
 * Clears a TextInputLayout's error message and turns off its error state as soon as the user
 * types, so a validation error disappears on the first edit.
 */
package com.pelronix.tkenterprise.utils

import android.text.Editable
import android.text.TextWatcher

import com.google.android.material.textfield.TextInputLayout

internal class TKSubGridFieldsEditTextChangeListener(private val editTextInputLayout: TextInputLayout) :
    TextWatcher {
    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        editTextInputLayout.error = null
        editTextInputLayout.isErrorEnabled = false
    }
}
