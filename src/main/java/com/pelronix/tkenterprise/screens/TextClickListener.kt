/*
 * Turns a click into a call to TKAddFormFragment.handleTextClick, passing eight values fixed at
 * construction and then the clicked view. The listener does nothing else, so its effect is
 * whatever that handler does with the text field and value.
 */
package com.pelronix.tkenterprise.screens

import android.view.View
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Click listener that forwards the clicked view and its captured state to [TKAddFormFragment.handleTextClick].
 */
class TextClickListener(
    val fragment: TKAddFormFragment,
    val text: TextInputEditText,
    val layout: TextInputLayout,
    val list: ArrayList<Any?>,
    val value: CommonSaveValue,
    val field: Field,
    val formField: MobileFormField,
    val type: FieldSubType
) : View.OnClickListener {
    /**
     * The clicked view is passed last, after the captured text field, and this code does not
     * require the two to be the same view.
     */
    override fun onClick(view: View) {
        TKAddFormFragment.handleTextClick(fragment, text, layout, list, value, field, formField, type, view)
    }
}
