/*
 * Routes a dialog button press to IconSwitchAlertOnlyDialog.handleCancel with nine captured
 * values, then the dialog and the button index. flag and holder are mutable Ref boxes, so the
 * handler reads their values at press time and can overwrite them for other code that holds the
 * same boxes.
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
 * [IconSwitchAlertOnlyDialog.handleCancel].
 */
class IconSwitchAlertOnlyCancel(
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
     * which arrives from the dialog unchanged, for example -2 for BUTTON_NEGATIVE, so the handler
     * gets whichever button this listener is attached to.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        IconSwitchAlertOnlyDialog.handleCancel(flag, fragment, layout, field, holder, value, label, option, icon, dialog, which)
    }
}
