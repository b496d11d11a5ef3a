/*
 * Turns a click into one call to TKEditFormFragment.handleEditFieldClick, passing nine values
 * fixed at construction and then the clicked view. Its fields match ClearFieldClickListener one
 * for one, so the two can be built from the same captured values.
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
 * Click listener that forwards the clicked view and its captured state to [TKEditFormFragment.handleEditFieldClick].
 */
class EditFieldClickListener(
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
     * Nothing is checked or copied before the call, so each click gets the same objects the
     * constructor received.
     */
    override fun onClick(view: View) {
        TKEditFormFragment.handleEditFieldClick(fragment, field, type, text, layout, formField, value, list, tag, view)
    }
}
