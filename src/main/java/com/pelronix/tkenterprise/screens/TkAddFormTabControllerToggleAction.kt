/*
 * Works as a no-argument callback: it starts the controller's save task, then reverts the switch
 * to its prior state when the controller's abool is false.
 */
package com.pelronix.tkenterprise.screens

import androidx.appcompat.widget.SwitchCompat

internal class TkAddFormTabControllerToggleAction (
    private val controller: TkAddFormTabController,
    private val switchCompat: SwitchCompat,
    private val isChecked: Boolean,
) : () -> Unit {
    override fun invoke () {
        controller.MainSaveAsyncTask().execute()

        /* restore the previous toggle state unless abool is set */
        if (!controller.abool) {
            switchCompat.isChecked = !isChecked
        }
    }
}
