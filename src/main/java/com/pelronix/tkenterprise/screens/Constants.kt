package com.pelronix.tkenterprise.screens

/** Values shared by the add/edit forms. */
object Constants {
    /** FormTag.mFieldType of an image field. */
    const val IMAGE = "Image"

    /** FormTag.getFormDataMode() of a form that edits an existing record. */
    const val FORM_EDIT_MODE = "Edit"

    /** Preference key prefix of the DJ flags (followed by the flag's index). */
    const val DJ_FLAGS = "DJFlags"
}
