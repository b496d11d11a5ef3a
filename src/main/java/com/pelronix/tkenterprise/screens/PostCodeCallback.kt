package com.pelronix.tkenterprise.screens

/** Post-code look-up answer of the add form: opens the map at the found place (TKAddFormFragmentGeoLocationCallback). */
typealias PostCodeCallback = TKAddFormFragmentGeoLocationCallback
