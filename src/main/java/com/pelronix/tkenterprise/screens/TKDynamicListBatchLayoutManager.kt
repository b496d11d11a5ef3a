/*
 * A horizontal LinearLayoutManager that refuses scrolling in both directions, so its items sit in
 * one row that never scrolls.
 */
package com.pelronix.tkenterprise.screens

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class TKDynamicListBatchLayoutManager(context: Context?) :
    LinearLayoutManager(context, HORIZONTAL, false) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }
}
