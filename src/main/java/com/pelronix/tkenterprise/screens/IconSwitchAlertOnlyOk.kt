/*
 * Routes a dialog button press to IconSwitchAlertOnlyDialog.handleOk with the same nine captured
 * values as IconSwitchAlertOnlyCancel, then the dialog and the button index. flag and holder are
 * Ref boxes read at press time, not copies taken when the listener was built.
 */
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
 * [IconSwitchAlertOnlyDialog.handleOk].
 */
class IconSwitchAlertOnlyOk(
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
    /**
     * which is not checked here, so a press of -1 for BUTTON_POSITIVE or of any other button
     * attached to this listener still reaches handleOk.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        IconSwitchAlertOnlyDialog.handleOk(flag, fragment, layout, field, holder, value, label, option, icon, dialog, which)
    }
}
