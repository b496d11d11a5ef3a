package com.pelronix.tkenterprise.screens

/** Date/time typing mask and validation of a calendar field (the add form's CalendarTextWatcher). */
typealias CalenderEditTextWatcher = CalendarTextWatcher
