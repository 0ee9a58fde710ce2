package com.app.bfb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Vertical ticker: shows one item of its FlipperContent at a time and every interval scrolls the
 * next one up into place, looping over all items. A tap reports the item shown.
 */
public class CustomFlipper extends FrameLayout {

    private int interval = 3000;
    private int scrollDuration = 300;
    private int scrollDistance;
    private FlipperContent content;
    private ItemClickListener itemClickListener;

    // Two views take turns: one is shown, the other comes in with the next item.
    private View shownView;
    private View nextView;
    private int index;
    private boolean running;

    private final Runnable flipTask = new Runnable() {
        @Override
        public void run() {
            flip();
        }
    };

    public CustomFlipper(Context context) {
        this(context, null);
    }

    public CustomFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && content != null && index < content.getCount()) {
                    itemClickListener.onItemClick(index);
                }
            }
        });
    }

    /**
     * Time in ms each item stays before the next one scrolls in.
     */
    public CustomFlipper setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /**
     * Duration in ms of one scroll, and how far an item moves in it (the item height; 0 means the
     * view's own height).
     */
    public CustomFlipper setScrollDuration(int duration, int distance) {
        this.scrollDuration = duration;
        this.scrollDistance = distance;
        return this;
    }

    public CustomFlipper setFlipperContent(FlipperContent content) {
        stop();
        removeAllViews();
        shownView = null;
        nextView = null;
        index = 0;
        this.content = content;
        return this;
    }

    public CustomFlipper setContent(FlipperContent content) {
        return setFlipperContent(content);
    }

    public CustomFlipper setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public CustomFlipper setOnItemClickListener(ItemClickListener listener) {
        return setItemClickListener(listener);
    }

    /**
     * Shows the current item and starts flipping when there is more than one.
     */
    public void start() {
        stop();
        if (content == null) {
            return;
        }
        if (shownView == null) {
            shownView = content.createView(this);
            nextView = content.createView(this);
            addView(shownView);
            addView(nextView);
        }
        showCurrent();
        running = true;
        schedule();
    }

    public void stop() {
        running = false;
        removeCallbacks(flipTask);
        if (shownView != null) {
            shownView.animate().cancel();
            nextView.animate().cancel();
        }
    }

    /**
     * Reads the item count again after the content changed and shows the current item anew.
     */
    public void refresh() {
        if (content == null || shownView == null) {
            return;
        }
        boolean wasRunning = running;
        stop();
        showCurrent();
        if (wasRunning) {
            running = true;
            schedule();
        }
    }

    private void showCurrent() {
        int count = content.getCount();
        if (index >= count) {
            index = 0;
        }
        nextView.setVisibility(INVISIBLE);
        nextView.setTranslationY(0);
        shownView.setTranslationY(0);
        if (count > 0) {
            content.bindView(shownView, index);
            shownView.setVisibility(VISIBLE);
        } else {
            shownView.setVisibility(INVISIBLE);
        }
    }

    private void schedule() {
        removeCallbacks(flipTask);
        if (running && content.getCount() > 1) {
            postDelayed(flipTask, interval);
        }
    }

    private void flip() {
        int count = content.getCount();
        if (!running || count <= 1) {
            return;
        }
        final int nextIndex = (index + 1) % count;
        int distance = scrollDistance > 0 ? scrollDistance : getHeight();
        content.bindView(nextView, nextIndex);
        nextView.setTranslationY(distance);
        nextView.setVisibility(VISIBLE);
        final View out = shownView;
        out.animate().translationY(-distance).setDuration(scrollDuration).start();
        nextView.animate().translationY(0).setDuration(scrollDuration).start();
        shownView = nextView;
        nextView = out;
        index = nextIndex;
        // The old item is hidden once it has scrolled out.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (out == nextView) {
                    out.setVisibility(INVISIBLE);
                }
            }
        }, scrollDuration);
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flipTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            schedule();
        }
    }

    public interface FlipperContent {
        View createView(ViewGroup parent);

        int getCount();

        void bindView(View view, int index);
    }

    public interface ItemClickListener {
        void onItemClick(int index);
    }
}
