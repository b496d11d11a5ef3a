/*
 * Undoes a switch toggle by setting the switch to the opposite of the state it was given.
 */
package com.pelronix.tkenterprise.adapter.subgrid

import androidx.appcompat.widget.SwitchCompat

class SwitchRevertAction(private val switchCompat: SwitchCompat, private val isChecked: Boolean) :
    Function0<Unit> {
    override fun invoke() {
        switchCompat.isChecked = !isChecked
    }
}
