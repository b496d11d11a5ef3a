/* Stand-in for GestureRecycler's GestureViewHolder (com.thesurix.gesturerecycler, not served): a row that
   can be dragged and swiped; bind(item) shows the row's item. */
package com.thesurix.gesturerecycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GestureViewHolder<T> extends RecyclerView.ViewHolder {
    public GestureViewHolder(View itemView) {
        super(itemView);
    }

    /** Shows item in this row; called by GestureAdapter.onBindViewHolder. */
    public void bind(T item) {
    }

    public boolean canDrag() {
        return true;
    }

    public boolean canSwipe() {
        return true;
    }

    public void onItemSelect() {
    }

    public void onItemClear() {
    }
}
