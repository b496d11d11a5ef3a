/*
 * Routes a dialog button press to IconSwitchConfirmSaveDialog.handleOk, passing nine captured
 * values and then the dialog and button index. Because flag and holder are Ref boxes, the handler
 * can change their contents, and any other holder of the same boxes will see the change.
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
 * [IconSwitchConfirmSaveDialog.handleOk].
 */
class IconSwitchConfirmSaveOk(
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
     * The listener does not dismiss the dialog. It only hands the DialogInterface on, so closing
     * the dialog or keeping it open is up to handleOk.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        IconSwitchConfirmSaveDialog.handleOk(flag, fragment, layout, field, holder, value, label, option, icon, dialog, which)
    }
}
