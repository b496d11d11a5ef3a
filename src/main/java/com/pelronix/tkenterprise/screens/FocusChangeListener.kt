package com.pelronix.tkenterprise.screens

import android.view.View
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Focus change listener that forwards the view, its focus state and the captured fields to
 * [TKAddFormFragment.handleFocusChange].
 */
class FocusChangeListener(
    val fragment: TKAddFormFragment,
    val text: TextInputEditText,
    val layout: TextInputLayout,
    val formField: MobileFormField,
    val field: Field
) : View.OnFocusChangeListener {
    /**
     * Called when focus is gained and when it is lost. hasFocus is false on loss, so the handler
     * sees both transitions.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        TKAddFormFragment.handleFocusChange(fragment, text, layout, formField, field, view, hasFocus)
    }
}
