/*
 * Shows the save button only while the ink pad holds a drawing: drawing reveals the button and
 * clearing hides it again.
 */
package com.pelronix.tkenterprise.screens

import android.view.View
import android.widget.Button
import com.simplify.ink.InkView

class TKEditFormInkListener(private val saveButton : Button) : InkView.InkListener {

    override fun onInkClear() {
        saveButton.visibility = View.GONE
    }

    override fun onInkDraw() {
        saveButton.visibility = View.VISIBLE
    }

}
