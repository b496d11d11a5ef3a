/*
 * Callback run after a two-option switch toggles. It forwards the field's choice to the fragment's
 * action-builder update.
 */
package com.pelronix.tkenterprise.screens

import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption

class TKEditFormTwoOptionSwitchAction(
        private val fragment: TKEditFormFragment,
        private val actionBuilderSaveValues: ArrayList<ActionBuilderSaveValue>,
        private val field: Field,
        private val switchCompat: SwitchCompat,
        private val switchCompatLayout: LinearLayout,
        private val saveValue: CommonSaveValue,
        private val fieldOption: FieldOption

) : () -> Unit{

    override fun invoke() {
        // The switch state is read when invoke runs, not when the callback is built: on sends
        // option 0 and off sends 1.
        fragment.onActionBuilderUpdate(actionBuilderSaveValues,field,switchCompat,switchCompatLayout,saveValue,if (switchCompat.isChecked) 0 else 1,fieldOption)
    }
}
