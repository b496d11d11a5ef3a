/*
 * Builds a link from the BaseUrl preference and the two IDs, starts the system share chooser once,
 * and shows the link in a dialog with only an OK button. setData must be called before the dialog
 * is shown; the IDs go into instance state so a re-created dialog keeps them.
 */
package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.pelronix.tkenterprise.preference.TKPrefs

/** Shares a link to a record (site URL, module and record IDs) through the system share sheet. */
class ShareDialog : DialogFragment() {
    private var entityId: String? = null
    private var refId: String? = null

    fun setData(entityId: String?, refId: String?) {
        this.entityId = entityId
        this.refId = refId
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("entityId", entityId)
        outState.putString("refId", refId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (savedInstanceState != null) {
            entityId = savedInstanceState.getString("entityId")
            refId = savedInstanceState.getString("refId")
        }
        // Nothing is inserted between BaseUrl and dataform.mvc, so BaseUrl must end with its own
        // slash.
        val link = "${TKPrefs.getString("BaseUrl", "")}dataform.mvc?ParentID=$entityId&ParentRefID=$refId"
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        // The chooser starts only on first creation, so re-creation after a rotation restores the
        // dialog without opening the share sheet again.
        if (savedInstanceState == null) startActivity(Intent.createChooser(send, "Share"))
        return androidx.appcompat.app.AlertDialog.Builder(requireContext()).setMessage(link)
            .setPositiveButton("OK", null).create()
    }
}
