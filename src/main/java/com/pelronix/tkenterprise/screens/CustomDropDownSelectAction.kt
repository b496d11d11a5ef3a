/*
 * Runs when a selection in a custom drop-down dialog is confirmed. It passes the field, its views,
 * the save value and the option to the fragment's action-builder update and hides the keyboard. It
 * then copies the adapter's selected name into the edit text and the selected ID into the layout
 * tag, and finally dismisses the dialog.
 */
package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.widget.RelativeLayout
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.DropDownList
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

internal class CustomDropDownSelectAction(
    fragment: TKAddFormFragment, private val mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>,
    private val aFiledType: Field,
    private val aSpinnerEDT: TextInputEditText,
    private val aSpinnerLay: RelativeLayout,
    private val aSaveValue: CommonSaveValue,
    private val aListID: ArrayList<DropDownList>,
    private val aFieldoption: FieldOption,
    private val aSpinnerLAYTag: TextInputLayout,
    private val aDialog: Dialog
) : () -> Unit {
    private val fragment: TKAddFormFragment = fragment

    override fun invoke() {
        // The sixth argument is 0 when the first drop-down entry is checked and 1 otherwise, so
        // aListID must hold at least one entry.
        fragment.onActionBuilderUpdate(
            mActionBilderSaveValue,
            aFiledType,
            aSpinnerEDT,
            aSpinnerLay,
            aSaveValue,
            if (aListID[0].isChecked) 0 else 1,
            aFieldoption
        )
        fragment.mTKHelper.hideKeyboard(
            fragment.mContext!!
        )
        val selectedDropData = fragment.mDropDownAdapterAdapter.dataName
        aSpinnerEDT.setText(selectedDropData)
        // The ID goes in the layout's tag rather than in the text; a SpinnerTextWatcher on this
        // layout would clear it once the text is emptied.
        aSpinnerLAYTag.tag = fragment.mDropDownAdapterAdapter.dataID
        aDialog.dismiss()
    }
}
