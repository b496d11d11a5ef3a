package com.pelronix.tkenterprise.screens

/** Keys of the layout JSON the form reads. */
object TKiConstants {
    /** Key of the circle (team) ID a layout belongs to. */
    const val KEY_CIRCLE_ID = "CircleID"
}
