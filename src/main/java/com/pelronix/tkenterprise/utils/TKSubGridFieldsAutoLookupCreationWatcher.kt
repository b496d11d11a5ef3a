/*
 * Clears a sub-grid lookup field's selection when its text is emptied. The layout tag holding the
 * selected ID becomes null, and the field's entry in the shared itemValue map, keyed by its
 * internal name, becomes an empty string.
 */
package com.pelronix.tkenterprise.utils

import android.text.Editable
import android.text.TextWatcher

import com.pelronix.tkenterprise.pojo.Field
import com.google.android.material.textfield.TextInputLayout

import java.util.HashMap

internal class TKSubGridFieldsAutoLookupCreationWatcher(
    private val spinnerLayout: TextInputLayout,
    private val itemValue: HashMap<String, String>,
    private val filedType: Field
) : TextWatcher {

    /**
     * The before and on-change callbacks do nothing; all work happens after the edit is applied.
     */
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

    override fun afterTextChanged(editable: Editable) {
        if (editable.isEmpty()) {
            spinnerLayout.tag = null
            itemValue[filedType.internalName ?: ""] = ""
        }
    }
}
