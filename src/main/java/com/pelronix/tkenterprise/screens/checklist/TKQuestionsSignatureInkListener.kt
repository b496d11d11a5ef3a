package com.pelronix.tkenterprise.screens.checklist

import android.widget.Button

import com.simplify.ink.InkView

/**
 * Shows the ok button while a question signature is drawn and hides it when cleared.
 */
class TKQuestionsSignatureInkListener(private val aSaveBTN: Button) : InkView.InkListener {
    /** Show sign ok button when signature is drawn */
    override fun onInkDraw() {
        aSaveBTN.visibility = Button.VISIBLE
    }

    /** Hide sign ok button when signature is cleared */
    override fun onInkClear() {
        aSaveBTN.visibility = Button.GONE
    }

}
