package com.galdetra.library.utils;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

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
        AbsListView other = (view == first) ? second : first;
        // The other list's own scroll reports back here with nothing left to move, which ends the
        // echo.
        int distance = scrollOffset(view) - scrollOffset(other);
        if (distance != 0) {
            other.scrollListBy(distance);
        }
    }

    /**
     * How far the list's content is scrolled, in pixels; both lists share one adapter, so their
     * rows have the same height.
     */
    private static int scrollOffset(AbsListView list) {
        View child = list.getChildAt(0);
        if (child == null) {
            return 0;
        }
        int columns = 1;
        int spacing = 0;
        if (list instanceof GridView) {
            columns = ((GridView) list).getNumColumns();
            spacing = ((GridView) list).getVerticalSpacing();
        } else if (list instanceof ListView) {
            spacing = ((ListView) list).getDividerHeight();
        }
        return list.getFirstVisiblePosition() / columns * (child.getHeight() + spacing) - child.getTop();
    }
}
