/*
 * Shows the save button only while the ink view holds a drawing: drawing reveals it and clearing
 * hides it again.
 */
package com.pelronix.tkenterprise.screens

import android.view.View
import android.widget.Button

import com.simplify.ink.InkView

class SignatureInkListener(private val aSaveBTN: Button) : InkView.InkListener {

    override fun onInkClear() {
        aSaveBTN.visibility = View.GONE
    }

    override fun onInkDraw() {
        aSaveBTN.visibility = View.VISIBLE
    }
}
