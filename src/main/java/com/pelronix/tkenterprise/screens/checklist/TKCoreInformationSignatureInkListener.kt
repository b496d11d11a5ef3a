package com.pelronix.tkenterprise.screens.checklist

import android.widget.Button

import com.simplify.ink.InkView

/** Shows the ok button while a signature is drawn and hides it when cleared */
class TKCoreInformationSignatureInkListener(private val aSaveBTN: Button) : InkView.InkListener {
    /** Show sign ok button when signature is drawn */
    override fun onInkDraw() {
        // The ok button appears once any stroke is drawn.
        aSaveBTN.visibility = Button.VISIBLE
    }

    /** Hide sign ok button when signature is cleared */
    override fun onInkClear() {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        aSaveBTN.visibility = Button.GONE
    }

}
