/*
 * Inserts separators while the user types into a date or time field, then keeps the cursor at the
 * end and clears any error on the layout. The field subtype decides the pattern: "TimeOnly" gets a
 * colon after two characters, while any other subtype gets slashes, a space and a colon at fixed
 * character positions.
 */
package com.pelronix.tkenterprise.screens

import android.text.Editable
import android.text.TextWatcher
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class CalendarTextChangeWatcher(private val aFiledSubType : FieldSubType, private val aEditText:TextInputEditText,private val aEditTextInputLAY:TextInputLayout) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        if(aFiledSubType.internalName.equals("TimeOnly")) {
            // Fires when one character is inserted at index 1 and no colon exists yet, e.g. typing
            // "2" after "1" gives "12", which becomes "12:".
            if (i == 1 && i + i2 == 2 && charSequence != null && !charSequence.contains(":")) {
                aEditText.setText("$charSequence:")
            }
        } else {
            // Same rule with a slash: "12" becomes "12/"; later inserts at index 4, 9 and 12 add a
            // slash, a space and a colon.
            if (i == 1 && i + i2 == 2 && charSequence != null && !charSequence.contains("/")) {
                aEditText.setText("$charSequence/")
            } else if (i == 4 && i2 > 0 && charSequence != null && charSequence.contains("/")) {
                aEditText.setText("$charSequence/")
            } else if (i == 9 && i2 > 0 && charSequence != null && charSequence
                    .contains("/")
            ) {
                aEditText.setText("$charSequence ")
            } else if (i == 12 && i2 > 0) {
                aEditText.setText("$charSequence:")
            }
        }
        // Keeps the cursor after any separator just inserted by setText.
        aEditText.setSelection( aEditText.text.toString().length)
        aEditTextInputLAY.error = null
        aEditTextInputLAY.isErrorEnabled = false
    }

    override fun afterTextChanged(editable: Editable?) {
    }
}
