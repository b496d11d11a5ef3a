package com.pelronix.tkenterprise.utils

import android.content.Context

/**
 * Filter and lookup helpers of the list and form screens. Only the members that built code calls
 * are here so far.
 */
class TKFilterFunction(val mContext: Context?) {

    /** aValue without its last character, e.g. the trailing comma of a joined list; "" stays "". */
    fun removeLastChar(aValue: String): String = if (aValue.isEmpty()) aValue else aValue.substring(0, aValue.length - 1)
}
