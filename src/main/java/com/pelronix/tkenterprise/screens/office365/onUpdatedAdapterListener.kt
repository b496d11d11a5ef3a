package com.pelronix.tkenterprise.screens.office365

/**
 * Told by the Office 365 edit form after an item was saved, so the list screen reloads the
 * site's list.
 */
interface onUpdatedAdapterListener {
    fun onFormUpdatedAndEdit(siteId: String, listId: String)
}
