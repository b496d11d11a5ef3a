/*
 * A no-argument callback that commits the current choice of the sub-grid drop-down dialog: it
 * hides the keyboard, stores the adapter's dataID as the layout tag, shows dataName in the text
 * field, then dismisses the dialog.
 */
package com.pelronix.tkenterprise.utils

import android.app.Dialog

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

internal class TKSubGridFieldsCustomDropDownItemSelect(
    private val fields: TKSubGridFields,
    private val spinnerLayout: TextInputLayout,
    private val spinnerEditText: TextInputEditText,
    private val dialog: Dialog
) : () -> Unit {
    override operator fun invoke() = select()

    fun select() {
        fields.mTKHelper.hideKeyboard(fields.mContext!!)
        val name = fields.mDropDownAdapterAdapter?.dataName
        // The tag carries the ID while the text shows the name; both become null if the adapter is
        // null.
        spinnerLayout.tag = fields.mDropDownAdapterAdapter?.dataID
        spinnerEditText.setText(name)
        dialog.dismiss()
    }
}
