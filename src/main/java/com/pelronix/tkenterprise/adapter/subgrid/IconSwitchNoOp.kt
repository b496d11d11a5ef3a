package com.pelronix.tkenterprise.adapter.subgrid

/**
 * Action that does nothing.
 */
internal object IconSwitchNoOp : () -> Unit {
    /**
     * Used where an action is required but nothing should happen.
     */
    override fun invoke() {}
}
