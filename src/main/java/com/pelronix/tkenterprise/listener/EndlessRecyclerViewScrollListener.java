/*
 * Tracks three things across scroll events: the item count last seen, whether a page request is
 * outstanding, and the page number passed to onLoadMore. Each onScrolled call first handles a list
 * that shrank, then clears the outstanding flag once the count has risen, and only then checks the
 * distance to the end. If a page adds no items, no further onLoadMore follows until the item count
 * rises above the recorded count, which resetState sets back to zero.
 */
package com.pelronix.tkenterprise.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Paging for lists: when the user scrolls within visibleThreshold rows of the end, onLoadMore is
 * called once for the next page; it is called again only after the list has grown.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private final int startingPageIndex = 0;
    private final RecyclerView.LayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        if (layoutManager instanceof GridLayoutManager) {
            // With spans the threshold counts items, not rows, so five rows of a 3-span grid gives
            // 15.
            visibleThreshold = visibleThreshold * ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            visibleThreshold = visibleThreshold * ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
    }

    private int getLastVisibleItem() {
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int max = 0;
            // Takes the largest of each span's last visible position, since the spans end at
            // different items.
            for (int position : ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null)) {
                max = Math.max(max, position);
            }
            return max;
        }
        if (mLayoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        // Any other manager gives 0, so the end test then passes only while the list holds fewer
        // than visibleThreshold items.
        return 0;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        if (totalItemCount < previousTotalItemCount) {
            currentPage = startingPageIndex;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) loading = true;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Example with 20 items and threshold 5: last visible 15 gives 20, which is not above 20;
        // last visible 16 gives 21 and requests page 1.
        if (!loading && getLastVisibleItem() + visibleThreshold > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    /** Start over, e.g. after a new search replaced the list. */
    public void resetState() {
        currentPage = startingPageIndex;
        previousTotalItemCount = 0;
        loading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
