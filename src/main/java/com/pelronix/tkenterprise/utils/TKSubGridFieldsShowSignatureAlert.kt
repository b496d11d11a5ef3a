/*
 * Shows the save button while a signature is being drawn on the ink view and hides it again when
 * the ink is cleared.
 */
package com.pelronix.tkenterprise.utils

import android.view.View
import android.widget.Button

import com.simplify.ink.InkView

internal class TKSubGridFieldsShowSignatureAlert(private val saveButton: Button) : InkView.InkListener {
    override fun onInkDraw() {
        saveButton.visibility = View.VISIBLE
    }

    override fun onInkClear() {
        saveButton.visibility = View.GONE
    }

}
