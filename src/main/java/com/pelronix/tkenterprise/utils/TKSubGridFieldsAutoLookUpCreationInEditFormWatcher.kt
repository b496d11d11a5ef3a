/*
 * Watches a lookup text field in a sub-grid edit form. When its text becomes empty, it removes the
 * selected ID stored as the layout tag and blanks this field's value in the shared itemValue map.
 */
package com.pelronix.tkenterprise.utils

import android.text.Editable
import android.text.TextWatcher

import com.pelronix.tkenterprise.pojo.Field
import com.google.android.material.textfield.TextInputLayout

import java.util.HashMap

internal class TKSubGridFieldsAutoLookUpCreationInEditFormWatcher(
    private val spinnerLayout: TextInputLayout,
    private val itemValue: HashMap<String, String>,
    private val filedType: Field
) : TextWatcher {

    override fun beforeTextChanged(
        sequence: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) = Unit

    override fun onTextChanged(
        sequence: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) = Unit

    /**
     * Only the empty case acts, so typed text leaves the tag and map unchanged and a selection is
     * dropped only by clearing the field.
     */
    override fun afterTextChanged(editable: Editable) {
        if (editable.isEmpty()) {
            spinnerLayout.tag = null
            itemValue[filedType.internalName ?: ""] = ""
        }
    }
}
