/*
 * Clears the layout's tag whenever the watched text becomes empty, so a stored selection does not
 * outlast its visible value.
 */
package com.pelronix.tkenterprise.screens

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

class SpinnerTextWatcher internal constructor(private val aSpinnerLAY: TextInputLayout) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        if (s.length == 0) {
            aSpinnerLAY.tag = null
        }
    }
}
