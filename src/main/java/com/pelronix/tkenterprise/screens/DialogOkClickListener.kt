package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.view.View
import android.widget.RelativeLayout
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Click listener that forwards the clicked view, the dialog and the captured state to
 * [TKAddFormFragment.handleDialogOkClick].
 */
class DialogOkClickListener(
    val text: TextInputEditText,
    val fragment: TKAddFormFragment,
    val field: Field,
    val list: ArrayList<Any?>,
    val dialog: Dialog,
    val layout: TextInputLayout,
    val dropDownList: ArrayList<Any?>,
    val spinnerLayout: RelativeLayout,
    val value: CommonSaveValue,
    val option: FieldOption
) : View.OnClickListener {
    override fun onClick(view: View) {
        // list and dropDownList share a type, so a swap still type-checks. dialog is forwarded as
        // captured, and nothing here dismisses it; that is left to the handler.
        TKAddFormFragment.handleDialogOkClick(text, fragment, field, list, dialog, layout, dropDownList, spinnerLayout, value, option, view)
    }
}
