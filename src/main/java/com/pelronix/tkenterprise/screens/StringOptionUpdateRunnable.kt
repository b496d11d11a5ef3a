/*
 * Packs eight values, including the fixed String s, for a deferred call to
 * TKAddFormFragment.handleStringOptionUpdate. s cannot change after construction, so each run
 * passes the same text.
 */
package com.pelronix.tkenterprise.screens

import android.widget.LinearLayout
import android.widget.TextView
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption

/**
 * Runnable that passes its captured form state to [TKAddFormFragment.handleStringOptionUpdate].
 */
class StringOptionUpdateRunnable(
    val fragment: TKAddFormFragment,
    val list: ArrayList<Any?>,
    val field: Field,
    val view: TextView,
    val layout: LinearLayout,
    val value: CommonSaveValue,
    val s: String,
    val option: FieldOption
) : Runnable {
    /**
     * Running this more than once repeats the update with the same s, list and option.
     */
    override fun run() {
        TKAddFormFragment.handleStringOptionUpdate(fragment, list, field, view, layout, value, s, option)
    }
}
