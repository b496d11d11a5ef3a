/*
 * Turns a click into a call to TKEditFormFragment.handleSubGridAddClick, passing fourteen captured
 * values and then the clicked view. Its fields are those of AdvancedSearchClickListener without
 * fields and ref, in the same relative order. No Ref box is involved here, so every argument is
 * fixed when the listener is built.
 */
package com.pelronix.tkenterprise.screens

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.pojo.MobileView
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

/**
 * Click listener that forwards the clicked view and its captured subgrid state to
 * [TKEditFormFragment.handleSubGridAddClick].
 */
class SubGridAddClickListener(
    val layout: LinearLayout,
    val fragment: TKEditFormFragment,
    val anchorView: View,
    val module: com.pelronix.tkenterprise.pojo.Module,
    val mobileView: MobileView,
    val list: ArrayList<Any?>,
    val list1: ArrayList<Any?>,
    val recycler: RecyclerView,
    val subgrid: MobileSubgrid,
    val text: EditText,
    val contentView: View,
    val icon: ImageView,
    val container: LinearLayout,
    val label: AppCompatTextView
) : View.OnClickListener {
    /**
     * list and list1 have the same type, so swapping them would still compile. The order here has
     * to match the handler's parameters.
     */
    override fun onClick(view: View) {
        TKEditFormFragment.handleSubGridAddClick(layout, fragment, anchorView, module, mobileView, list, list1, recycler, subgrid, text, contentView, icon, container, label, view)
    }
}
