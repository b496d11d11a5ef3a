package com.pelronix.tkenterprise.screens

import android.app.Dialog
import com.pelronix.tkenterprise.pojo.FieldOption

/** The open option dialog of a two-option field and the option it was opened for. */
class TKOptionDialogHolder(var dialog: Dialog? = null, var option: FieldOption? = null)
