package com.pelronix.tkenterprise.screens.photoeditor

import androidx.appcompat.app.AppCompatActivity

/**
 * Made by the photo editor for its host activity; the editor saves through
 * PhotoEditor.saveAsFile into the app's Imwall folder itself, so nothing more is asked of it.
 */
class FileSaveHelper(val mActivity: AppCompatActivity)
