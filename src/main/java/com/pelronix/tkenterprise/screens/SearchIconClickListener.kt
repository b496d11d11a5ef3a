/*
 * Turns a click into a call to TKAddFormFragment.handleSearchIconClick, passing nine captured
 * values and then the clicked view. Unlike the edit-form listeners with similar fields, list comes
 * before value here, and the call keeps this class's own order.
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
 * Click listener that forwards the clicked view and its captured state to [TKAddFormFragment.handleSearchIconClick].
 */
class SearchIconClickListener(
    val fragment: TKAddFormFragment,
    val field: Field,
    val type: FieldSubType,
    val text: TextInputEditText,
    val layout: TextInputLayout,
    val formField: MobileFormField,
    val list: ArrayList<Any?>,
    val value: CommonSaveValue,
    val tag: FormTag
) : View.OnClickListener {
    /**
     * list and value are passed by reference, so any change the handler makes to them is seen by
     * everything else that holds the same objects.
     */
    override fun onClick(view: View) {
        TKAddFormFragment.handleSearchIconClick(fragment, field, type, text, layout, formField, list, value, tag, view)
    }
}
