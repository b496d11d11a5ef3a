/*
 * Text link handler that hands each tapped URL to ChatAdapter.openWebPage.
 */
package com.pelronix.tkenterprise.adapter

import com.pelronix.tkenterprise.utils.TextViewLinkHandler

class BindItemsLinkHandler(private val adapter: ChatAdapter) : TextViewLinkHandler() {
    override fun onLinkClick(url: String) {
        adapter.openWebPage(url)
    }
}
