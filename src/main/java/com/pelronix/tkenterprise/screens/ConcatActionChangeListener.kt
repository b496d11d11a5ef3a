package com.pelronix.tkenterprise.screens

/** Field-level on-change rule trigger of a text field (the add form's EditTextConcatActionWatcher). */
typealias ConcatActionChangeListener = EditTextConcatActionWatcher
