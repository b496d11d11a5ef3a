package com.pelronix.tkenterprise.screens

import android.widget.RelativeLayout
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.google.android.material.textfield.TextInputEditText

/**
 * Runnable that passes its captured form state to [TKAddFormFragment.handleTextOptionUpdate].
 */
class TextOptionUpdateRunnable(
    val fragment: TKAddFormFragment,
    val list: ArrayList<Any?>,
    val field: Field,
    val text: TextInputEditText,
    val layout: RelativeLayout,
    val value: CommonSaveValue,
    val dropDownList: ArrayList<Any?>,
    val option: FieldOption
) : Runnable {
    override fun run() {
        // list and dropDownList share a type, so swapping them still type-checks. Keep this order
        // matching the handler's parameters.
        TKAddFormFragment.handleTextOptionUpdate(fragment, list, field, text, layout, value, dropDownList, option)
    }
}
