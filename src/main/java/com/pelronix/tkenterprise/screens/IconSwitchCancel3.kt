package com.pelronix.tkenterprise.screens

import android.content.DialogInterface
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import kotlin.jvm.internal.Ref

/**
 * Dialog button listener that forwards the dialog, the button and the captured state to
 * [IconSwitchDialog3.handleCancel].
 */
class IconSwitchCancel3(
    val flag: Ref.BooleanRef,
    val fragment: TKEditFormFragment,
    val layout: RelativeLayout,
    val field: Field,
    val holder: Ref.ObjectRef<TKOptionDialogHolder?>,
    val value: CommonSaveValue,
    val label: TextView,
    val option: FieldOption,
    val icon: ImageView
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Differs from IconSwitchOk3 only in calling handleCancel. A listener set on the wrong
        // button still type-checks, so check which button each one is attached to.
        IconSwitchDialog3.handleCancel(flag, fragment, layout, field, holder, value, label, option, icon, dialog, which)
    }
}
