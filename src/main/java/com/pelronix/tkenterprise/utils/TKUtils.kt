package com.pelronix.tkenterprise.utils

import android.widget.LinearLayout

/** State shared by the subgrid row editors. */
object TKUtils {
    /** The field layout of the subgrid row being edited; its children are the row's field views. */
    @JvmField
    var myDynamicLAY: LinearLayout? = null
}
