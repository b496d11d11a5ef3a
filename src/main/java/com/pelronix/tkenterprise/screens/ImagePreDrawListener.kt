/*
 * Sizes an image once it has been measured. A wide image stretches to its parent and hides the
 * text view, while a narrower one keeps its measured width and shows the text.
 */
package com.pelronix.tkenterprise.screens

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

class ImagePreDrawListener(private val aImageView: ImageView, private val aTextView: TextView) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {

        // Removing itself first means this runs only on the first pre-draw pass after being
        // registered.
        aImageView.viewTreeObserver.removeOnPreDrawListener(this)

        // For example, a measured width of 600 stretches to MATCH_PARENT, while 599 is kept as a
        // fixed 599. Returning true lets the current draw go ahead.
        if (aImageView.measuredWidth >= 600) {
            aImageView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            aTextView.visibility = View.GONE
        } else {
            aImageView.layoutParams.width = aImageView.measuredWidth
            aTextView.visibility = View.VISIBLE
        }

        return true
    }

}
