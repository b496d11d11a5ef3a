/*
 * Works as a deferred action for a two-option switch. It forwards the switch, its layout and an
 * option index to the fragment's action builder update.
 */
package com.pelronix.tkenterprise.screens

import android.widget.LinearLayout

import androidx.appcompat.widget.SwitchCompat

import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption

class TwoOptionSwitchAction( private val fragment:TKAddFormFragment, private val mActionBilderSaveValue:ArrayList<ActionBuilderSaveValue>, private val aFiledType:Field, private val aSwitchCompat:SwitchCompat, private val aSwitchCompatLayout:LinearLayout, private val aSaveValue:CommonSaveValue, private val aFieldoption:FieldOption) : () -> Unit {
    override fun invoke() {
        // The state is read when invoke runs, not when the action is built: on gives 0 and off
        // gives 1.
        fragment.onActionBuilderUpdate(mActionBilderSaveValue, aFiledType, aSwitchCompat, aSwitchCompatLayout, aSaveValue, if(aSwitchCompat.isChecked) 0 else 1,aFieldoption)
    }

}
