/*
 * Lays out one row or column of items around a centre point, keeping scrollOffset as the scroll
 * position: item i is centred when scrollOffset equals i * itemSize. itemSize is measured once,
 * from item 0. Each layout and scroll runs fill, which scraps all views, re-adds those that cross
 * the visible space, and passes each one's distance from the centre to the transformer. A position
 * from attach or scrollToPosition waits in pendingPosition until the next onLayoutChildren. The
 * LinearSnapHelper set up in attach settles flings on the child nearest the centre.
 */
package com.app.bfb.view.recyclerview;

import android.graphics.PointF;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gallery of same-sized items in one row (or column) where the current item sits in the centre
 * and its neighbours show at the sides. Scrolling snaps an item to the centre. An ItemTransformer
 * is given, on every layout and scroll, each item's distance from the centre in items.
 */
public class GalleryLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Scrolling is enabled only for 0 or 1, but fill treats any value other than HORIZONTAL as
     * vertical.
     */
    private final int orientation;
    private ItemTransformer itemTransformer;
    /**
     * NO_POSITION means no jump is waiting.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;
    // Distance scrolled from item 0 being centred, in px.
    private int scrollOffset;
    // Size of one item along the scroll direction, with its margins and decorations.
    private int itemSize;

    /**
     * @param orientation HORIZONTAL (0) or VERTICAL (1)
     */
    public GalleryLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Becomes the list's layout manager, snaps items to the centre and starts at the given item.
     */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        pendingPosition = Math.max(0, selectedPosition);
        recyclerView.setLayoutManager(this);
        // A snap helper installs itself as the fling listener and refuses to attach when one is
        // already set, so an existing listener is kept.
        if (recyclerView.getOnFlingListener() == null) {
            new LinearSnapHelper().attachToRecyclerView(recyclerView);
        }
        requestLayout();
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    /**
     * The item nearest the centre.
     */
    public int getCurrentPosition() {
        // Before the first measured layout, the position still waiting is reported; once it is
        // used it becomes NO_POSITION, which gives 0.
        if (itemSize <= 0 || getItemCount() == 0) {
            return Math.max(0, pendingPosition);
        }
        // Example: itemSize 300 and scrollOffset 460 give 1.53, which rounds to item 2.
        int position = Math.round((float) scrollOffset / itemSize);
        return Math.max(0, Math.min(getItemCount() - 1, position));
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            return;
        }
        // Every item is stepped by this size, so items of other sizes overlap or leave gaps.
        if (itemSize <= 0) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            itemSize = orientation == HORIZONTAL ? getDecoratedMeasurementHorizontal(first) : getDecoratedMeasurementVertical(first);
            recycler.recycleView(first);
            // A zero size lays nothing out and leaves itemSize at 0, so the next layout measures
            // again.
            if (itemSize <= 0) {
                removeAndRecycleAllViews(recycler);
                return;
            }
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            // A position past the end goes to the last item: with 3 items, position 5 becomes 2 *
            // itemSize.
            scrollOffset = Math.min(pendingPosition, state.getItemCount() - 1) * itemSize;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        // Clamps an offset that the data no longer allows, such as after items are removed.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset(state.getItemCount())));
        fill(recycler, state.getItemCount());
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Views and the measured size belong to the old adapter; clearing itemSize makes the next
        // layout measure the new item 0.
        removeAllViews();
        itemSize = 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // No children means nothing has been laid out yet, so no scroll is consumed.
        if (getChildCount() == 0 || delta == 0 || itemSize <= 0) {
            return 0;
        }
        // Example: itemSize 300 and 4 items give a limit of 900; from 850, a delta of 100 reaches
        // 900 and consumes only 50, and that shortfall tells RecyclerView the end was reached.
        int target = Math.max(0, Math.min(scrollOffset + delta, maxOffset(state.getItemCount())));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        fill(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        android.support.v7.widget.LinearSmoothScroller scroller = new android.support.v7.widget.LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                // Returns how far the target view must move to sit centred, ignoring
                // snapPreference, so a smooth scroll ends with the item in the middle.
                return orientation == HORIZONTAL ? distanceToCentre(view) : 0;
            }

            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                return orientation == VERTICAL ? distanceToCentre(view) : 0;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Example: itemSize 300 and offset 900 make target 1 (300 < 900) point backwards with -1;
        // the scroller moves this way until the target view is laid out.
        int direction = targetPosition * itemSize < scrollOffset ? -1 : 1;
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    private int distanceToCentre(View view) {
        if (orientation == HORIZONTAL) {
            // Example: a view centred at 700 in a 1080-wide list gives -(700 - 540) = -160, so it
            // must move 160 px towards the start.
            return -((getDecoratedLeft(view) + getDecoratedRight(view)) / 2 - getWidth() / 2);
        }
        return -((getDecoratedTop(view) + getDecoratedBottom(view)) / 2 - getHeight() / 2);
    }

    private int maxOffset(int itemCount) {
        // Max keeps the limit at 0 when there are no items.
        return Math.max(0, (itemCount - 1) * itemSize);
    }

    /**
     * Lays out the items that are on screen around the centre and passes each to the transformer.
     */
    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        // Every view is scrapped first; those re-added below are picked back up from scrap, and
        // the rest are recycled at the end.
        detachAndScrapAttachedViews(recycler);
        int space = orientation == HORIZONTAL
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        int centre = (orientation == HORIZONTAL ? getPaddingLeft() : getPaddingTop()) + space / 2;
        // Start of item 0 along the scroll direction.
        int origin = centre - itemSize / 2 - scrollOffset;
        // Example: width 1080 with no padding, itemSize 600, offset 700 give centre 540 and origin
        // -460; first = floorDiv(460, 600) = 0 and last = floorDiv(1539, 600) = 2. floorDiv rounds
        // down when the difference is negative.
        int first = Math.max(0, Math.floorDiv(centre - space / 2 - origin, itemSize));
        int last = Math.min(itemCount - 1, Math.floorDiv(centre + space / 2 - 1 - origin, itemSize));
        for (int i = first; i <= last; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int start = origin + i * itemSize;
            if (orientation == HORIZONTAL) {
                // Each child is centred on the cross axis inside the padding.
                int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - getDecoratedMeasurementVertical(child)) / 2;
                layoutDecoratedWithMargins(child, start, top, start + getDecoratedMeasurementHorizontal(child), top + getDecoratedMeasurementVertical(child));
            } else {
                int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - getDecoratedMeasurementHorizontal(child)) / 2;
                layoutDecoratedWithMargins(child, left, start, left + getDecoratedMeasurementHorizontal(child), start + getDecoratedMeasurementVertical(child));
            }
            if (itemTransformer != null && itemSize > 0) {
                // In the example above, item 1 starts at 140, so its fraction is (140 + 300 - 540)
                // / 600 = -0.17, and item 2's is 0.83.
                float fraction = (start + itemSize / 2f - centre) / itemSize;
                itemTransformer.transformItem(this, child, fraction);
            }
        }
        // The list is copied first because recycling a view takes it off the scrap list being
        // walked.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int getDecoratedMeasurementHorizontal(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Margins are added to the decorated width, so the size includes the whole slot.
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int getDecoratedMeasurementVertical(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    /**
     * Called once for each laid-out item on every fill; a negative fraction means the item lies
     * before the centre, and -1 is one whole item before it.
     */
    public interface ItemTransformer {
        /**
         * @param fraction signed distance of the item's centre from the list's centre, in items
         */
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }
}
