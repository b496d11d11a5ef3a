package com.pelronix.tkenterprise.screens.checklist

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.pelronix.tkenterprise.pojo.checklist.ChecklistFields

import kotlin.jvm.internal.Ref

/**
 * Dispatches the particular task when click event on layouts.
 *
 * @param rl RelativeLayout reference
 * @param relativeLayout object reference
 * @param ref fragment that handles the click
 * @param imageView ImageView reference
 * @param frameLayout FrameLayout reference
 * @param mChecklistFields ChecklistFields object
 */
internal class CoreInformationClickListener(
    private val rl: RelativeLayout,
    private val relativeLayout: Ref.ObjectRef<*>,
    private val ref: TKCoreInformationFragment,
    private val imageView: ImageView,
    private val frameLayout: FrameLayout,
    private val mChecklistFields: ChecklistFields
) : View.OnClickListener {
    /**
     * Dispatches the particular task when click event on layouts.
     *
     * @param view clicked view reference
     */
    override fun onClick(view: View) {
        // All work is done by the fragment's static handler. relativeLayout is a Ref.ObjectRef, so
        // the handler sees whatever it holds at click time, not when this listener was built.
        TKCoreInformationFragment.onFieldLayoutClick(
            rl,
            relativeLayout,
            ref,
            imageView,
            frameLayout,
            mChecklistFields,
            view
        )
    }

}
