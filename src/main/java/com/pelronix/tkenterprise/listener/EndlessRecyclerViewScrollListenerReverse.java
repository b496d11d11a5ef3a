/*
 * Keeps the same state as the forward listener, but the end it watches is fixed by the direction
 * given at construction. A page request stays outstanding until the item count rises above the
 * recorded count, and a list that shrinks sets the page number back to 0.
 */
package com.pelronix.tkenterprise.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paging for a list that loads at either end (e.g. a reversed chat wall): onLoadMore is called once
 * when the user scrolls within visibleThreshold rows of the end given by the direction.
 */
public abstract class EndlessRecyclerViewScrollListenerReverse extends RecyclerView.OnScrollListener {

    public enum LoadOnScrollDirection { TOP, BOTTOM }

    /**
     * Fixed at five items; unlike the forward listener it is not multiplied by a span count.
     */
    private final int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private final LinearLayoutManager mLayoutManager;
    private final LoadOnScrollDirection mDirection;

    public EndlessRecyclerViewScrollListenerReverse(LinearLayoutManager layoutManager, LoadOnScrollDirection direction) {
        mLayoutManager = layoutManager;
        mDirection = direction;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) loading = true;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // TOP tests the first visible position, so with threshold 5 positions 0 to 4 count as near
        // the end; BOTTOM uses the same sum test as the forward listener.
        boolean nearEnd = mDirection == LoadOnScrollDirection.TOP
                ? mLayoutManager.findFirstVisibleItemPosition() < visibleThreshold
                : mLayoutManager.findLastVisibleItemPosition() + visibleThreshold > totalItemCount;
        if (!loading && nearEnd) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    /**
     * Setting the recorded count to 0 lets the next scroll over a non-empty list clear the
     * outstanding request.
     */
    public void resetState() {
        currentPage = 0;
        previousTotalItemCount = 0;
        loading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
