/*
 * Turns a click on a view into a call to TKEditFormFragment.handleAdvancedSearchClick for a
 * subgrid. The constructor fixes sixteen values, and onClick passes them on in declaration order
 * with the clicked view added last. The listener keeps no logic or state of its own, so the
 * handler alone decides what a click does.
 */
package com.pelronix.tkenterprise.screens

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.utils.TKUiFields
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import kotlin.jvm.internal.Ref

/**
 * Click listener that forwards the clicked view and its captured subgrid state to
 * [TKEditFormFragment.handleAdvancedSearchClick].
 */
class AdvancedSearchClickListener(
    val layout: LinearLayout,
    val fragment: TKEditFormFragment,
    val fields: TKUiFields,
    val anchorView: View,
    val ref: Ref.ObjectRef<ArrayList<Pair<String, String>>?>,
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
     * ref is a mutable box, so the handler sees whatever list sits in it when the click happens,
     * which may be null or differ from the list at construction.
     */
    override fun onClick(view: View) {
        TKEditFormFragment.handleAdvancedSearchClick(layout, fragment, fields, anchorView, ref, module, mobileView, list, list1, recycler, subgrid, text, contentView, icon, container, label, view)
    }
}
