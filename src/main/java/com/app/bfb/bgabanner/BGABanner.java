package com.app.bfb.bgabanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalImageSize;
import unnamed.UiUtils;

/**
 * Banner built on a ViewPager. Pages come either from models, each shown in a new ImageView that
 * the adapter fills, or from local drawables (the guide pages). With more than one model and
 * auto-play on, the pages loop and advance every few seconds; a touch holds the auto-play. The
 * page listener always gets real positions, 0 to getItemCount() - 1.
 */
public class BGABanner extends RelativeLayout {

    private static final int AUTO_PLAY_INTERVAL = 3000;
    /**
     * Where the loop starts, so it can go either way. ViewPager walks every page between the old
     * and the new item when data comes after the first layout, so this stays far below the range.
     */
    private static final int LOOP_MIDDLE = 100000;

    private ViewPager viewPager;
    private List<?> models = new ArrayList<>();
    /**
     * Ready-made pages of the local-drawable form; null while models are shown.
     */
    private List<View> localViews;
    private Adapter adapter;
    private Delegate delegate;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean autoPlayAble = true;
    private float aspectRatio;
    private View enterView;
    private View skipView;
    private Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (isLooping()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    /**
     * Called when the guide's enter or skip view is clicked.
     */
    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null && getItemCount() > 0) {
                    pageChangeListener.onPageScrolled(position % getItemCount(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (getItemCount() == 0) {
                    return;
                }
                updateGuideViews(position % getItemCount());
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position % getItemCount());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Width / height. When set, the height follows the measured width.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        if (getItemCount() > 0) {
            refresh();
        }
    }

    /**
     * Shows one page per model; each page is an ImageView filled by the adapter. The tips are not
     * shown (every caller passes null).
     */
    public void setData(List<?> models, List<String> tips) {
        this.models = models == null ? new ArrayList<>() : models;
        localViews = null;
        refresh();
    }

    /**
     * Shows one page per local drawable, decoded to fit the given size. These are the guide
     * pages, which the user turns by hand, so auto-play is switched off.
     */
    public void setData(LocalImageSize size, ImageView.ScaleType scaleType, @DrawableRes int... resIds) {
        List<View> views = new ArrayList<>();
        for (int resId : resIds) {
            views.add(UiUtils.createImageView(getContext(), resId, size, scaleType));
        }
        localViews = views;
        models = new ArrayList<>();
        autoPlayAble = false;
        refresh();
    }

    /**
     * Finds the guide's enter and skip views (0 for none) in the enclosing layout. The enter view
     * shows only on the last page, the skip view on every other page; a click on either calls the
     * delegate.
     */
    public void setEnterSkipViewIdAndDelegate(int enterViewResId, int skipViewResId, final GuideDelegate delegate) {
        View root = getRootView();
        enterView = enterViewResId == 0 ? null : root.findViewById(enterViewResId);
        skipView = skipViewResId == 0 ? null : root.findViewById(skipViewResId);
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickEnterOrSkip();
                }
            }
        };
        if (enterView != null) {
            enterView.setOnClickListener(click);
        }
        if (skipView != null) {
            skipView.setOnClickListener(click);
        }
        updateGuideViews(getItemCount() == 0 ? 0 : viewPager.getCurrentItem() % getItemCount());
    }

    public int getItemCount() {
        return localViews != null ? localViews.size() : models.size();
    }

    private boolean isLooping() {
        return autoPlayAble && getItemCount() > 1;
    }

    private void refresh() {
        stopAutoPlay();
        viewPager.setAdapter(new BannerPagerAdapter());
        if (isLooping()) {
            viewPager.setCurrentItem(LOOP_MIDDLE - LOOP_MIDDLE % getItemCount(), false);
            startAutoPlay();
        }
        updateGuideViews(0);
    }

    private void updateGuideViews(int position) {
        boolean last = position == getItemCount() - 1;
        if (enterView != null) {
            enterView.setVisibility(last ? VISIBLE : GONE);
        }
        if (skipView != null) {
            skipView.setVisibility(last ? GONE : VISIBLE);
        }
    }

    private void startAutoPlay() {
        stopAutoPlay();
        if (isLooping()) {
            handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isLooping() ? Integer.MAX_VALUE : getItemCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = position % getItemCount();
            final View itemView;
            if (localViews != null) {
                itemView = localViews.get(realPosition);
            } else {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                itemView = imageView;
                if (adapter != null) {
                    adapter.fillBannerItem(BGABanner.this, itemView, models.get(realPosition), realPosition);
                }
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null && localViews == null) {
                        delegate.onBannerItemClick(BGABanner.this, v, models.get(realPosition), realPosition);
                    }
                }
            });
            if (itemView.getParent() != null) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
