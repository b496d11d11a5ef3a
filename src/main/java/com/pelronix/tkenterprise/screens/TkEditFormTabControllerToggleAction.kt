/*
 * Acts as a no-argument callback that writes the form values to the database through the
 * controller, then reverts the switch when the controller's abool is false.
 */
package com.pelronix.tkenterprise.screens

import androidx.appcompat.widget.SwitchCompat

internal class TkEditFormTabControllerToggleAction (
    private val controller: TkEditFormTabController,
    private val switchCompat: SwitchCompat,
    private val isChecked: Boolean,
) : () -> Unit {
    override fun invoke () {
        controller.insertFormValuesIntoDB()

        /* restore the previous toggle state unless abool is set */
        if (!controller.abool) {
            switchCompat.isChecked = !isChecked
        }
    }
}
