package com.galdetra.library.utils;

import android.view.View;
import android.widget.AbsListView;

/**
 * Keeps two lists (one per eye) at the same scroll position, whichever of them is scrolled.
 */
public class ListViewSynchronizer implements AbsListView.OnScrollListener {

    private final AbsListView first;
    private final AbsListView second;

    public ListViewSynchronizer(AbsListView first, AbsListView second) {
        this.first = first;
        this.second = second;
        first.setOnScrollListener(this);
        second.setOnScrollListener(this);
    }

    /**
     * Detaches the synchronizer from both lists.
     */
    public void reset() {
        first.setOnScrollListener(null);
        second.setOnScrollListener(null);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View child = view.getChildAt(0);
        if (child == null) {
            return;
        }
        AbsListView other = (view == first) ? second : first;
        View otherChild = other.getChildAt(0);
        // The guard: setSelectionFromTop lays the other list out later and that layout reports a
        // scroll back here; once both lists stand alike the echo stops instead of bouncing.
        if (otherChild != null && other.getFirstVisiblePosition() == firstVisibleItem
                && otherChild.getTop() == child.getTop()) {
            return;
        }
        other.setSelectionFromTop(firstVisibleItem, child.getTop());
    }
}
