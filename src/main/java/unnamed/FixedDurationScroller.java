/*
 * Scroller that makes every scroll started through either startScroll overload run for the
 * duration given at construction, whatever duration the caller asks for.
 */
package unnamed;

import android.content.Context;
import android.widget.Scroller;

/**
 * 固定duration的视图滑动滚动者。
 */
public class FixedDurationScroller extends Scroller {

    private int duration = 1000;

    public FixedDurationScroller(Context context, int duration) {
        super(context);
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is discarded in favor of the field, so callers cannot shorten or
        // lengthen a single scroll.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

}
