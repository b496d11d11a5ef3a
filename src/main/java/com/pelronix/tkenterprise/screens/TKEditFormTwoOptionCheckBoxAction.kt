/*
 * Callback run after a two-option checkbox changes. It passes the field's current choice to the
 * fragment's action-builder update. Its views, field data and checked flag are captured when it is
 * built, so invoke needs no arguments.
 */
package com.pelronix.tkenterprise.screens

import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption

class TKEditFormTwoOptionCheckBoxAction(
        private val buttonView: CompoundButton,
        private val aCheckbox: AppCompatCheckBox,
        private val isChecked: Boolean,
        private val fragment: TKEditFormFragment,
        private val actionBuilderSaveValues: ArrayList<ActionBuilderSaveValue>,
        private val field: Field,
        private val checkBoxText: TextView,
        private val checkBoxLayout: LinearLayout,
        private val saveValue: CommonSaveValue,
        private val fieldOption: FieldOption

) : () -> Unit{

    override fun invoke() {
        // The captured checked flag is copied onto the checkbox tag only when the source button
        // already carries a tag.
        if (buttonView.tag != null) {
            aCheckbox.tag = isChecked
        }

        // The option index comes from the checkbox's live state, not the captured flag: checked
        // sends 0 and unchecked sends 1.
        fragment.onActionBuilderUpdate(actionBuilderSaveValues,field,checkBoxText,checkBoxLayout,saveValue,if (aCheckbox.isChecked) 0 else 1,fieldOption)
    }
}
