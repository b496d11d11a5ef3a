/*
 * Lets a TextView pass tapped links to a subclass. On finger-up it maps the touch point into
 * text-layout coordinates, finds the character offset there, and gives the first URLSpan's url to
 * onLinkClick.
 */
package com.pelronix.tkenterprise.utils

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

abstract class TextViewLinkHandler : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        if (action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event)
        }
        var x = event.x
        var y = event.y

        // Subtracting padding and adding scroll turns view coordinates into layout coordinates;
        // for example, y=50 with top padding 10 and scrollY 30 becomes 70.
        x -= widget.totalPaddingLeft.toFloat()
        y -= widget.totalPaddingTop.toFloat()

        x += widget.scrollX.toFloat()
        y += widget.scrollY.toFloat()

        val layout = widget.layout
        val line = layout.getLineForVertical(y.toInt())
        val offset = layout.getOffsetForHorizontal(line, x)

        val link = buffer.getSpans(offset, offset, URLSpan::class.java)
        if (link.isNotEmpty()) {
            onLinkClick(link[0].url)
        }
        // ACTION_UP is always consumed, even when no link lies under the tap.
        return true
    }

    abstract fun onLinkClick(url: String)
}
