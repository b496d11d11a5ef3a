/*
 * Packs thirteen values for a deferred call to TKEditFormFragment.handleSubGridViewClick. ref and
 * ref1 are mutable boxes, possibly holding null lists, that the handler reads when run executes.
 * The two Strings and the views stay fixed from construction.
 */
package com.pelronix.tkenterprise.screens

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import kotlin.jvm.internal.Ref

/**
 * Runnable that passes its captured subgrid views and values to [TKEditFormFragment.handleSubGridViewClick].
 */
class SubGridViewClickRunnable(
    val context: Context,
    val ref: Ref.ObjectRef<ArrayList<CommonSaveValue>?>,
    val fragment: TKEditFormFragment,
    val subgrid: MobileSubgrid,
    val s: String,
    val ref1: Ref.ObjectRef<ArrayList<CommonSaveValue>?>,
    val s1: String,
    val bar: ProgressBar,
    val view: RecyclerView,
    val text: EditText,
    val view1: View,
    val view2: CardView,
    val view3: ImageView
) : Runnable {
    /**
     * Because ref and ref1 are read only when run executes, anything stored in them after this
     * Runnable was built is what the handler sees.
     */
    override fun run() {
        TKEditFormFragment.handleSubGridViewClick(context, ref, fragment, subgrid, s, ref1, s1, bar, view, text, view1, view2, view3)
    }
}
