/*
 * Clears the tag of the given TextInputLayout whenever the watched text becomes empty, so an
 * emptied field keeps no tag left over from earlier input.
 */
package com.pelronix.tkenterprise.screens

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

class AutoLookupTextWatcher(private val aSpinnerLAY:TextInputLayout) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        if(s.isEmpty()){
            aSpinnerLAY.tag = null
        }
    }
}
