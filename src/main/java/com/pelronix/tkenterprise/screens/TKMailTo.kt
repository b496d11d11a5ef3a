/*
 * Builds an alert dialog that lists the addresses held in its arguments. Tapping one starts an
 * ACTION_SENDTO intent with a mailto: URI for that address, and an empty list shows a message
 * instead. The list travels in the arguments set by newInstance, so it is still there when the
 * system recreates the dialog.
 */
package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Lets the user pick one of the record's e-mail addresses and opens the mail app for it. */
class TKMailTo : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val addresses = requireArguments().getStringArrayList(ADDRESSES) ?: arrayListOf()
        val builder = AlertDialog.Builder(requireContext()).setTitle("Send Mail")
        if (addresses.isEmpty()) builder.setMessage("No e-mail address found.")
        else builder.setItems(addresses.toTypedArray()) { _, which ->
            try {
                // With no app that handles mailto:, startActivity throws; the tap then only logs
                // and the dialog closes.
                startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + addresses[which])))
            } catch (e: android.content.ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
        return builder.setNegativeButton("Cancel", null).create()
    }

    companion object {
        private const val ADDRESSES = "addresses"

        fun newInstance(addresses: ArrayList<String>): TKMailTo {
            val f = TKMailTo()
            f.arguments = Bundle().apply { putStringArrayList(ADDRESSES, addresses) }
            return f
        }
    }
}
