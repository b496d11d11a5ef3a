/*
 * Packs seven values so that TKAddFormFragment.handleLabelOptionUpdate can run later through any
 * API that accepts a Runnable. Because run takes no arguments, everything the handler needs has to
 * be captured here.
 */
package com.pelronix.tkenterprise.screens

import android.widget.RelativeLayout
import android.widget.TextView
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption

/**
 * Runnable that passes its captured form state to [TKAddFormFragment.handleLabelOptionUpdate].
 */
class LabelOptionUpdateRunnable(
    val fragment: TKAddFormFragment,
    val list: ArrayList<Any?>,
    val field: Field,
    val view: TextView,
    val layout: RelativeLayout,
    val value: CommonSaveValue,
    val option: FieldOption
) : Runnable {
    /**
     * Each run repeats the same call with the same objects, and nothing here stops it from running
     * more than once.
     */
    override fun run() {
        TKAddFormFragment.handleLabelOptionUpdate(fragment, list, field, view, layout, value, option)
    }
}
