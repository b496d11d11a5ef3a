package com.pelronix.tkenterprise.screens

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import kotlin.jvm.internal.Ref

/**
 * Confirmation dialog of an icon switch (two-option field shown as icons) on the edit form.
 * OK moves the switch to its other state, updates the saved value and runs the field's rules;
 * Cancel leaves it as it was. [save] also saves the record (tap-to-save).
 */
open class IconSwitchDialogBase(private val save: Boolean) {
    fun handleOk(flag: Ref.BooleanRef, fragment: TKEditFormFragment, layout: RelativeLayout, field: Field,
                 holder: Ref.ObjectRef<TKOptionDialogHolder?>, value: CommonSaveValue, label: TextView,
                 option: FieldOption, icon: ImageView, dialog: DialogInterface, which: Int) {
        if (label.tag == "1") {
            fragment.loadNoData(label, option, icon)
            value.textValue = option.value2
        } else {
            label.visibility = View.VISIBLE
            label.text = option.value1
            fragment.LoadSwichImage(option.imageYesURL, icon, label)
            label.tag = "1"
            value.textValue = option.value1
        }
        icon.colorFilter = null
        fragment.onActionBuilderUpdate(fragment.mActionBuilder.checkActionBuilder(field.fieldID ?: ""), field, label, layout, value,
            if (label.tag != "1") 1 else 0, option)
        close(flag, holder, dialog)
        if (save) fragment.onSaveData?.OnSave(false)
    }

    fun handleCancel(flag: Ref.BooleanRef, fragment: TKEditFormFragment, layout: RelativeLayout, field: Field,
                     holder: Ref.ObjectRef<TKOptionDialogHolder?>, value: CommonSaveValue, label: TextView,
                     option: FieldOption, icon: ImageView, dialog: DialogInterface, which: Int) {
        close(flag, holder, dialog)
    }

    private fun close(flag: Ref.BooleanRef, holder: Ref.ObjectRef<TKOptionDialogHolder?>, dialog: DialogInterface) {
        flag.element = false
        holder.element = null
        dialog.dismiss()
    }
}

/** Tap-to-save with confirmation: OK toggles and saves the record. */
object IconSwitchConfirmSaveDialog : IconSwitchDialogBase(true)
