package com.pelronix.tkenterprise.listener;

import androidx.appcompat.widget.SwitchCompat;

/** A form's "tap to save" toggle was switched: the tab controller decides whether to show the save dialog. */
public interface DisplaySaveDialog {
    void displaySaveDialog(String fieldID, boolean isChecked, SwitchCompat switchCompat);
}
