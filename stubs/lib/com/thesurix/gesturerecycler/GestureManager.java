/* Stand-in for GestureRecycler's GestureManager (com.thesurix.gesturerecycler, not served): attaches an
   ItemTouchHelper to the RecyclerView so its GestureAdapter rows can be dragged and swiped. */
package com.thesurix.gesturerecycler;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GestureManager {
    private final ItemTouchHelper mHelper;

    private GestureManager(Builder builder) {
        // This callback never calls the holder's onItemSelect or onItemClear, which the library
        // invokes when a drag or swipe starts and ends.
        mHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                boolean drag = !(holder instanceof GestureViewHolder) || ((GestureViewHolder<?>) holder).canDrag();
                boolean swipe = !(holder instanceof GestureViewHolder) || ((GestureViewHolder<?>) holder).canSwipe();
                return makeMovementFlags(drag ? builder.dragFlags : 0, swipe ? builder.swipeFlags : 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                return adapter instanceof GestureAdapter
                        && ((GestureAdapter<?, ?>) adapter).onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                RecyclerView.Adapter<?> adapter = builder.recyclerView.getAdapter();
                if (adapter instanceof GestureAdapter) ((GestureAdapter<?, ?>) adapter).onItemDismissed(holder.getAdapterPosition());
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return builder.longPressDrag;
            }
        });
        mHelper.attachToRecyclerView(builder.recyclerView);
    }

    public static class Builder {
        final RecyclerView recyclerView;
        boolean longPressDrag;
        int swipeFlags;
        int dragFlags;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder setLongPressDragEnabled(boolean enabled) { longPressDrag = enabled; return this; }

        public Builder setSwipeFlags(int flags) { swipeFlags = flags; return this; }

        public Builder setDragFlags(int flags) { dragFlags = flags; return this; }

        public GestureManager build() {
            return new GestureManager(this);
        }
    }
}
