/*
 * Callback run after a two-option radio group selection. It marks the group as already answered
 * and passes the chosen ID to the fragment's action-builder update.
 */
package com.pelronix.tkenterprise.screens

import android.widget.LinearLayout
import android.widget.TextView
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import kotlin.jvm.internal.Ref

class TKEditFormTwoOptionRadioButtonAction(
        private val isPreviouslyChecked: Ref.BooleanRef,
        private val fragment: TKEditFormFragment,
        private val actionBuilderSaveValues: ArrayList<ActionBuilderSaveValue>,
        private val field: Field,
        private val radioGroupText: TextView,
        private val radioGroupLayout: LinearLayout,
        private val saveValue: CommonSaveValue,
        private val checkedId: Int,
        private val fieldOption: FieldOption

) : () -> Unit{

    override fun invoke() {
        // The creator of this callback holds the same BooleanRef, so it sees the flag change once
        // invoke has run.
        isPreviouslyChecked.element = true
        fragment.onActionBuilderUpdate(actionBuilderSaveValues,field,radioGroupText,radioGroupLayout,saveValue,checkedId,fieldOption)
    }
}
