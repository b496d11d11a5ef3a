/*
 * Masks typed input in a date or time field by appending separators as characters arrive. After
 * each change it moves the cursor to the end, clears any error on the layout and hands the edit
 * text and field definition to the fragment's helper. All of the work happens in onTextChanged;
 * the before and after callbacks are empty.
 */
package com.pelronix.tkenterprise.screens

import android.text.Editable
import android.text.TextWatcher
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar

class CalendarTextWatcher internal constructor(
    private val aFiledSubType: FieldSubType,
    private val aEditText: TextInputEditText,
    private val aEditTextInputLAY: TextInputLayout,
    fragment: TKAddFormFragment,
    aMobileFormField: MobileFormField
) : TextWatcher {
    var len = 0
    var len2 = 0
    var current = ""
    var ddmmyyyy = "DDMMYYYY"
    var cal = Calendar.getInstance()
    private val fragment: TKAddFormFragment
    private val aMobileFormField: MobileFormField

    init {
        this.fragment = fragment
        this.aMobileFormField = aMobileFormField
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequences: CharSequence?, start: Int, removed: Int, added: Int) {
        // A TimeOnly subtype gets only a colon after its second character; every other subtype
        // gets the date-and-time mask in the else branch.
        if (aFiledSubType.internalName.equals("TimeOnly")) {
            // Typing the second character, as in "09", gives "09:"; the colon check stops a second
            // colon from being added.
            if (start == 1 && start + added == 2 && charSequences != null && !charSequences.contains(
                    ':'
                )
            ) {
                // setText runs this method again with start 0, which matches no branch, so the
                // mask is not applied twice.
                aEditText.setText(charSequences.toString() + ":")
            }
        } else {
            // Trace: "12" becomes "12/", "12/34" becomes "12/34/", "12/34/5678" gets a trailing
            // space, and "12/34/5678 90" gets a colon. Deletions report added as 0, so no branch
            // re-adds a separator.
            if (start == 1 && added + start == 2 && charSequences != null && !charSequences.contains(
                    '/'
                )
            ) {
                aEditText.setText(charSequences.toString() + "/")
            } else if (start == 4 && added > 0 && charSequences != null && charSequences.contains('/')) {
                aEditText.setText(charSequences.toString() + "/")
            } else if (start == 9 && added > 0 && charSequences != null && charSequences.contains('/')) {
                aEditText.setText(charSequences.toString() + " ")
            } else if (start == 12 && added > 0) {
                aEditText.setText("$charSequences:")
            }
        }

        // Keeps the cursor after any separator that was just appended.
        aEditText.setSelection(aEditText.text.toString().length)
        aEditTextInputLAY.error = null
        aEditTextInputLAY.isErrorEnabled = false
        fragment.mTKHelper.setAlignmentFontSizeColorCore(
            aEditText,
            aMobileFormField
        )
    }

    override fun afterTextChanged(editable: Editable?) {

    }
}
