/*
 * Packs the same seven values as LabelOptionUpdateRunnable, in the same order, for a deferred call
 * to TKAddFormFragment.handleLabelUpdate. The two classes differ only in which handler they call.
 */
package com.pelronix.tkenterprise.screens

import android.widget.RelativeLayout
import android.widget.TextView
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption

/**
 * Runnable that passes its captured form state to [TKAddFormFragment.handleLabelUpdate].
 */
class LabelUpdateRunnable(
    val fragment: TKAddFormFragment,
    val list: ArrayList<Any?>,
    val field: Field,
    val view: TextView,
    val layout: RelativeLayout,
    val value: CommonSaveValue,
    val option: FieldOption
) : Runnable {
    /**
     * The call happens on whichever thread runs this Runnable. The TextView and RelativeLayout are
     * passed straight on without any thread switch.
     */
    override fun run() {
        TKAddFormFragment.handleLabelUpdate(fragment, list, field, view, layout, value, option)
    }
}
