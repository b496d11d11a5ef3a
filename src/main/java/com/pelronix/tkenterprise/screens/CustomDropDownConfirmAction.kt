/*
 * Confirms a dropdown dialog choice. It hides the keyboard and copies the name selected in the
 * fragment's dropdown adapter into the edit text and the save value. It then stores the adapter's
 * ID as the layout tag, reports the change through the fragment's action-builder update and
 * dismisses the dialog.
 */
package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.widget.RelativeLayout
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.DropDownList
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

internal class CustomDropDownConfirmAction(
    private val fragment: TKEditFormFragment,
    private val aSpinnerEDT: TextInputEditText,
    private val aSaveValue: CommonSaveValue,
    private val aSpinnerLAYTag: TextInputLayout,
    private val aFiledType: Field,
    private val aSpinnerLay: RelativeLayout,
    private val aListID: ArrayList<DropDownList>,
    private val aFieldoption: FieldOption,
    private val aDialog: Dialog,
) : () -> Unit {
    override fun invoke() {
        fragment.mTKHelper.hideKeyboard(fragment.mContext!!)
        aSpinnerEDT.setText(fragment.mDropDownAdapterAdapter.dataName)
        aSaveValue.textValue = fragment.mDropDownAdapterAdapter.dataName
        aSpinnerLAYTag.tag = fragment.mDropDownAdapterAdapter.dataID

       fragment.onActionBuilderUpdate(
            fragment.mActionBilderSaveValue,
            aFiledType,
            aSpinnerEDT,
            aSpinnerLay,
            aSaveValue,
            if(!aListID[0].isChecked){
                1
            } else{
                0
            }
            ,aFieldoption

        )
        aDialog.dismiss()
    }
}
