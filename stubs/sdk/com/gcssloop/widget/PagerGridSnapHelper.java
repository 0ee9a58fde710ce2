// Stand-in for gcssloop pager-layoutmanager (com.gcssloop.widget, not served): makes a RecyclerView with a
// PagerGridLayoutManager stop on whole pages (a fling moves one page, a slow drag settles on the nearest page).
package com.gcssloop.widget;

import android.support.v7.widget.RecyclerView;

public class PagerGridSnapHelper extends RecyclerView.OnFlingListener {

    private RecyclerView recyclerView;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnFlingListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    PagerGridLayoutManager manager = manager();
                    if (manager != null && manager.pageWidth() > 0) {
                        int page = Math.round(manager.getOffsetX() * 1f / manager.pageWidth());
                        scrollToPage(manager, page);
                    }
                }
            }
        });
    }

    private PagerGridLayoutManager manager() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        return manager instanceof PagerGridLayoutManager ? (PagerGridLayoutManager) manager : null;
    }

    private void scrollToPage(PagerGridLayoutManager manager, int page) {
        int dx = page * manager.pageWidth() - manager.getOffsetX();
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        PagerGridLayoutManager manager = manager();
        if (manager == null || manager.pageWidth() <= 0) {
            return false;
        }
        int current = manager.getOffsetX() / manager.pageWidth();
        // Any positive velocityX moves forward one page, and any other fling settles on the page
        // the offset is already in; velocityY is ignored. The library's helper also pages
        // vertically, which this stub does not.
        scrollToPage(manager, velocityX > 0 ? current + 1 : current);
        return true;
    }
}
