/*
 * Puts the same pixel gap on every side of each RecyclerView item.
 */
package com.pelronix.tkenterprise.utils;

import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/** Leaves aSpace pixels around each item of a RecyclerView. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public SpacesItemDecoration(int aSpace) {
        mSpace = aSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own gap, so with a space of 8 two items end up 16
        // pixels apart.
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        outRect.top = mSpace;
    }
}
