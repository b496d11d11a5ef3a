package com.pelronix.tkenterprise.utils

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** Small alert dialogs shown over an activity. */
object AlertDialogUtil {

    /** Title and message with a positive button (aOnPositive) and a negative one that closes the dialog. */
    @JvmStatic
    fun showAlertDialog(aActivity: Activity, aTitle: String, aMessage: String, aPositive: String, aNegative: String,
                        aOnPositive: DialogInterface.OnClickListener) {
        if (aActivity.isFinishing) return
        AlertDialog.Builder(aActivity)
            .setTitle(aTitle)
            .setMessage(aMessage)
            .setPositiveButton(aPositive, aOnPositive)
            .setNegativeButton(aNegative) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
