package com.drarivo.suite.nicecountdown.utils;

import android.widget.AbsListView;

/**
 * Scroll listener of a paged grid or list. When the view comes to rest with its last cell (the
 * footer) on screen, the callback hears onShown, once for each number of cells, so the next page
 * is asked for once.
 */
public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    public interface Callback {
        void onShown();
    }

    private final Callback callback;
    private int shownAtCount = -1;

    public LoadMoreScrollListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int count = view.getCount();
        if (scrollState == SCROLL_STATE_IDLE && count > 0
                && view.getLastVisiblePosition() == count - 1 && count != shownAtCount) {
            shownAtCount = count;
            callback.onShown();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
