/*
 * Passes a click inside an option dialog to TKEditFormFragment.handleOptionDialogClick, with ten
 * captured values and then the clicked view. The dialog is captured but not dismissed here. flag
 * and holder are Ref boxes whose contents the handler reads at click time.
 */
package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import kotlin.jvm.internal.Ref

/**
 * Click listener that forwards the clicked view, the dialog and the captured state to
 * [TKEditFormFragment.handleOptionDialogClick].
 */
class OptionDialogClickListener(
    val dialog: Dialog,
    val flag: Ref.BooleanRef,
    val fragment: TKEditFormFragment,
    val layout: RelativeLayout,
    val field: Field,
    val holder: Ref.ObjectRef<TKOptionDialogHolder?>,
    val value: CommonSaveValue,
    val label: TextView,
    val option: FieldOption,
    val icon: ImageView
) : View.OnClickListener {
    /**
     * The captured dialog comes first and the clicked view comes last, so the handler can tell the
     * dialog apart from the widget inside it that was tapped.
     */
    override fun onClick(view: View) {
        TKEditFormFragment.handleOptionDialogClick(dialog, flag, fragment, layout, field, holder, value, label, option, icon, view)
    }
}
