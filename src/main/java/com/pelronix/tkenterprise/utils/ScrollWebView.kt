package com.pelronix.tkenterprise.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * A WebView for read-only HTML labels inside a scrolling form: while it is touched it keeps the
 * parent from taking the gesture, so the label's own content can be scrolled.
 */
class ScrollWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_MOVE) {
            parent?.requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1))
        }
        return super.onTouchEvent(event)
    }
}
