package com.pelronix.tkenterprise.screens

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.pelronix.tkenterprise.pojo.FormTag

/**
 * Click listener that forwards the clicked view, the form tag and its views to
 * [TKEditFormFragment.handleFormTagClick].
 */
class FormTagClickListener(
    val fragment: TKEditFormFragment,
    val tag: FormTag,
    val layout: LinearLayout,
    val collapseIcon: ImageView,
    val expandIcon: ImageView
) : View.OnClickListener {
    override fun onClick(view: View) {
        // collapseIcon and expandIcon share a type, so swapping them still type-checks. Keep this
        // order.
        TKEditFormFragment.handleFormTagClick(fragment, tag, layout, collapseIcon, expandIcon, view)
    }
}
