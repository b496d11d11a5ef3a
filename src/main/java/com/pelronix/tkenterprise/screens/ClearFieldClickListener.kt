/*
 * Turns a click into one call to TKEditFormFragment.handleClearFieldClick, passing nine values
 * fixed at construction and then the clicked view. It holds the same nine fields as
 * EditFieldClickListener in the same order, and only the handler called differs.
 */
package com.pelronix.tkenterprise.screens

import android.view.View
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Click listener that forwards the clicked view and its captured state to [TKEditFormFragment.handleClearFieldClick].
 */
class ClearFieldClickListener(
    val fragment: TKEditFormFragment,
    val field: Field,
    val type: FieldSubType,
    val text: TextInputEditText,
    val layout: TextInputLayout,
    val formField: MobileFormField,
    val value: CommonSaveValue,
    val list: ArrayList<Any?>,
    val tag: FormTag
) : View.OnClickListener {
    /**
     * The same list and value objects are passed on every click, so anything the handler changes
     * in them is still there on the next click.
     */
    override fun onClick(view: View) {
        TKEditFormFragment.handleClearFieldClick(fragment, field, type, text, layout, formField, value, list, tag, view)
    }
}
