/*
 * Implements a load-more footer for the SmartRefresh layout. A 16dp progress spinner and an
 * inflated end view sit stacked and centred in a frame whose height is fixed at 45dp. The refresh
 * layout drives it: onStartAnimator shows and starts the spinner, onFinish stops it, and
 * setNoMoreData swaps which of the two children is visible. The shared noMoreData flag gates both
 * animation callbacks, so while it is true, starting or finishing a load leaves the end view
 * showing.
 */
package com.app.bfb.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

import unnamed.DensityUtil;

/**
 * The footer is handed to the refresh layout through getView, which returns the frame itself, and
 * it translates with the content as set by spinnerStyle.
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public class SimpleFooter extends FrameLayout implements RefreshFooter {

    private ImageView imageView;
    private ProgressDrawable progressDrawable;
    private boolean noMoreData;
    private View endView;

    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public SimpleFooter(Context context) {
        super(context);
        init(context, null, 0);
    }
    public SimpleFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }
    public SimpleFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        // The spinner is a fixed 16dp square centred in the frame, whatever the footer's width.
        LayoutParams imageLayoutParams = new LayoutParams(DensityUtil.dp(16), DensityUtil.dp(16));
        imageLayoutParams.gravity = Gravity.CENTER;
        imageView = new ImageView(context);
        // A linear interpolator gives the fallback rotation in onStartAnimator a constant speed
        // instead of easing in and out.
        imageView.animate().setInterpolator(new LinearInterpolator());
        progressDrawable = new ProgressDrawable();
        progressDrawable.setColor(0xff666666);
        imageView.setImageDrawable(progressDrawable);
        addView(imageView, imageLayoutParams);
        // Inflating with attachToRoot false returns the end view itself, so it can be added below
        // with its own centred wrap-content params.
        endView =
                LayoutInflater.from(getContext()).inflate(R.layout.view_footer_end, this, false);
        LayoutParams layoutParams =
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(endView, layoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the width the frame measured from its spec but forces the height to 45dp, so the
        // footer's height does not follow its children or the spec.
        setMeasuredDimension(getMeasuredWidth(), DensityUtil.dp(45));
    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;//指定为平移，不能null
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int ... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
        // When the spinner starts, the end view is hidden, undoing any earlier setNoMoreData(true)
        // display.
        if (!noMoreData) {//没有数据时(或者数据加载完成)，不显示进度条
            imageView.setVisibility(VISIBLE);
            endView.setVisibility(GONE);
            if (progressDrawable != null) {
                progressDrawable.start();
            } else {
                final Drawable drawable = imageView.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable)drawable).start();
                } else {
                    // Fallback spin: 36000 degrees over 100000 ms is 100 full turns at 360 degrees
                    // per second.
                    imageView.animate().rotation(36000).setDuration(100000);
                }
            }
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (!noMoreData) {//没有数据时(或者数据加载完成)，不显示进度条
            if (progressDrawable != null) {
                progressDrawable.stop();
            } else {
                imageView.animate().rotation(0).setDuration(300);
            }
        }
        // The returned value is the delay the refresh layout waits before finishing; 0 lets it
        // finish at once.
        return 0;
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (!noMoreData) {
            switch (newState) {
                default:
                    break;
            }
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only a real change acts, so repeated calls with the same value leave visibility and
        // animation untouched. The spinner is stopped in both directions; it restarts only at the
        // next onStartAnimator.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                imageView.setVisibility(GONE);
                endView.setVisibility(VISIBLE);
            } else {
                imageView.setVisibility(VISIBLE);
                endView.setVisibility(GONE);
            }
            if (progressDrawable != null) {
                progressDrawable.stop();
            } else {
                imageView.animate().rotation(0).setDuration(300);
            }
        }
        // Returning true tells the refresh layout the footer shows the no-more-data state itself.
        return true;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is declined, so onHorizontalDrag below has nothing to do.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
