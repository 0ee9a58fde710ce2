/*
 * Adds vertical gaps between rows when the RecyclerView uses a GridLayoutManager. Each inner row
 * boundary gets space split in half, below the upper item and above the lower one. The first row
 * gets no top gap and the last row no bottom gap. Other layout managers get no offsets.
 */
package com.app.bfb.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildLayoutPosition(view);// item position
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            int column = ((GridLayoutManager) manager).getSpanCount();// item column
            // The first-row test is checked first, so a grid with only one row gets just a bottom
            // gap of space/2.
            if (isFirstRow(position, column)) {// top
                outRect.top = 0;
                outRect.bottom = space/2;
            } else if (isLastRow(position, state.getItemCount(), column)) {// bottom
                outRect.top = space/2;
                outRect.bottom = 0;
            } else {
                outRect.top = space/2;
                outRect.bottom = space/2;
            }
        }
    }

    /**
     * Rounds the item count up to the row count. For example, 7 items in 3 columns make 3 rows, so
     * positions 6 and above are in the last row.
     */
    private boolean isLastRow(int pos, int itemCount, int column) {
        int lastRowCount = itemCount % column;
        itemCount = itemCount / column;
        if (lastRowCount != 0) {
            itemCount++;
        }

        return (pos >= column * (itemCount - 1));
    }

    private boolean isFirstRow(int pos, int column) {
        return (pos < column);
    }

}
