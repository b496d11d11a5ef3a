/*
 * Sets an image's width once, just before its first draw, based on its measured width. The caption
 * beside it is shown only when the image stays narrow.
 */
package com.pelronix.tkenterprise.screens

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class TKEditFormImagePreDrawListener(private val imageView: ImageView, private val textView: TextView): ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // The listener is detached first so the check runs only once, and returning true lets this
        // draw go ahead.
        imageView.viewTreeObserver.removeOnPreDrawListener(this)

        // For example, a measured width of 480 is pinned at 480 and the text is shown, while 600
        // or more fills the parent and hides the text.
        if (imageView.measuredWidth >= 600) {
            imageView.layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            textView.visibility = View.GONE
        } else {
            imageView.layoutParams.width = imageView.measuredWidth
            textView.visibility = View.VISIBLE
        }

        return true
    }

}
