// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh, not served): a pull-down-to-refresh /
// pull-up-to-load-more container, written from the app's calls. It holds one content child (full size),
// an optional RefreshFooter child (XML) or a default spinner footer, and a default spinner header.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int ANIM_DURATION = 250;

    private View content;
    private final ImageView headerView;
    private final ProgressDrawable headerDrawable = new ProgressDrawable();
    private View footerView;
    // Null while the default spinner footer is in use.
    private RefreshFooter footer;
    private ProgressDrawable footerDrawable;
    /**
     * The footer gets a kernel with no methods, unlike the library, whose kernel lets a header or
     * footer move the spinner and change the layout's state.
     */
    private final RefreshKernel kernel = new RefreshKernel() {
    };

    private final int headerHeight;
    private int footerHeight;
    // Positive: header pulled into view; negative: footer pulled into view.
    private int offset;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean pureScroll;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float dragStartY;
    private int dragStartOffset;
    private boolean dragging;
    private boolean dragDown;
    // Load-more fires when the content newly reaches its end by scrolling, not on every scroll event.
    private boolean contentAtEnd;
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (content == null) {
                return;
            }
            boolean atEnd = canScroll(content, -1, content.getWidth() / 2f, content.getHeight() / 2f)
                    && !canScroll(content, 1, content.getWidth() / 2f, content.getHeight() / 2f);
            if (atEnd && !contentAtEnd && !dragging && state == RefreshState.None && loadMoreAllowed()) {
                startLoadMore();
            }
            contentAtEnd = atEnd;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(60);
        footerHeight = dp(60);
        headerView = spinnerView(headerDrawable);
        addView(headerView, new MarginLayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        footerDrawable = new ProgressDrawable();
        footerView = spinnerView(footerDrawable);
        addView(footerView, new MarginLayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    private ImageView spinnerView(ProgressDrawable drawable) {
        ImageView view = new ImageView(getContext());
        int pad = dp(20);
        view.setPadding(0, pad, 0, pad);
        drawable.setColor(0xff666666);
        view.setImageDrawable(drawable);
        return view;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView) {
                continue;
            }
            // Only a RefreshFooter child is picked up from XML in this stub; a RefreshHeader
            // child, which the library would use as its header, is taken as the content if it
            // comes first, and the header is always the built-in spinner.
            if (child instanceof RefreshFooter && footer == null) {
                removeView(footerView);
                i--;
                footer = (RefreshFooter) child;
                footerView = footer.getView();
                footerDrawable = null;
                footer.onInitialized(kernel, footerHeight, footerHeight * 2);
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (animator != null) {
            animator.cancel();
        }
        headerDrawable.stop();
        if (footerDrawable != null) {
            footerDrawable.stop();
        }
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getPaddingLeft() + getPaddingRight();
        int h = getPaddingTop() + getPaddingBottom();
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            w += content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            h += content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (View edge : new View[]{headerView, footerView}) {
            int lpHeight = edge.getLayoutParams().height;
            edge.measure(widthSpec, lpHeight >= 0
                    ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        if (footerView.getMeasuredHeight() > 0) {
            footerHeight = footerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        // Header sits just above the top edge and the footer just below the bottom edge; both are
        // brought into view by translating them together with the content.
        headerView.layout(0, getPaddingTop() - headerView.getMeasuredHeight(), width, getPaddingTop());
        int footerTop = height - getPaddingBottom();
        footerView.layout(0, footerTop, width, footerTop + footerView.getMeasuredHeight());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In this stub a drag starts only from the touch events passing through here; the library
        // also takes part in nested scrolling and can take over scrolls that its content passes
        // up.
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && state == RefreshState.None && content != null) {
                    float dy = y - downY;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(x - downX)) {
                        float cx = x - content.getLeft() - content.getTranslationX();
                        float cy = y - content.getTop() - content.getTranslationY();
                        if (dy > 0 && (enableRefresh || pureScroll) && !canScroll(content, -1, cx, cy)) {
                            beginDrag(ev, true);
                        } else if (dy < 0 && (enableLoadMore || pureScroll) && !canScroll(content, 1, cx, cy)) {
                            beginDrag(ev, false);
                        }
                    }
                }
                if (dragging) {
                    int value = dragStartOffset + (int) ((y - dragStartY) * 0.5f);
                    value = dragDown ? Math.max(0, Math.min(value, headerHeight * 2))
                            : Math.min(0, Math.max(value, -footerHeight * 2));
                    applyOffset(value);
                    if (!pureScroll) {
                        if (dragDown) {
                            setState(value >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                        } else {
                            setState(-value >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                        }
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void beginDrag(MotionEvent ev, boolean down) {
        dragging = true;
        dragDown = down;
        dragStartY = ev.getY();
        dragStartOffset = offset;
        if (animator != null) {
            animator.cancel();
        }
        // The children stop handling this gesture from here on.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void release() {
        if (!pureScroll && state == RefreshState.ReleaseToRefresh && enableRefresh) {
            startRefresh();
        } else if (!pureScroll && state == RefreshState.ReleaseToLoad && loadMoreAllowed()) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateTo(0);
        }
    }

    /** True when {@code view} or the descendant under (x, y) (in view coordinates) can scroll in direction. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + view.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + view.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return canScroll(child, direction, cx, cy);
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- state

    private boolean loadMoreAllowed() {
        return enableLoadMore && !pureScroll && !noMoreData;
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        RefreshState old = state;
        state = newState;
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
    }

    private void applyOffset(int value) {
        offset = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        headerView.setTranslationY(Math.max(value, 0));
        footerView.setTranslationY(Math.min(value, 0));
        if (footer != null && value <= 0) {
            float percent = footerHeight == 0 ? 0 : -value * 1f / footerHeight;
            if (dragging) {
                footer.onPulling(percent, -value, footerHeight, footerHeight);
            } else {
                footer.onReleasing(percent, -value, footerHeight, footerHeight);
            }
        }
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == target) {
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateTo(headerHeight);
        headerDrawable.start();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateTo(-footerHeight);
        if (footer != null) {
            footer.onReleased(this, footerHeight, footerHeight);
            footer.onStartAnimator(this, footerHeight, footerHeight);
        } else {
            footerDrawable.start();
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    // ---------------------------------------------------------------- API used by the app

    public boolean autoRefresh() {
        if (!enableRefresh || pureScroll || state != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    public boolean autoLoadMore() {
        if (!loadMoreAllowed() || state != RefreshState.None) {
            return false;
        }
        startLoadMore();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Refreshing) {
                    headerDrawable.stop();
                    setState(RefreshState.None);
                    animateTo(0);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Loading) {
                    return;
                }
                int wait = 0;
                if (footer != null) {
                    wait = footer.onFinish(SmartRefreshLayout.this, true);
                } else {
                    footerDrawable.stop();
                }
                setState(RefreshState.None);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (state == RefreshState.None && !dragging) {
                            animateTo(0);
                        }
                    }
                }, Math.max(0, wait));
            }
        }, Math.max(0, delayed));
        return this;
    }

    /** Older spelling of {@link #finishLoadMore(int)} with no delay. */
    @Deprecated
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadMore(0);
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Pure scroll mode: the content can be over-dragged and springs back, nothing is refreshed or loaded. */
    public SmartRefreshLayout setEnablePureScrollMode(boolean enabled) {
        pureScroll = enabled;
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    /** Replaces the content child with {@code view} (full size). */
    public SmartRefreshLayout setRefreshContent(View view) {
        if (view == content) {
            return this;
        }
        if (content != null) {
            content.setTranslationY(0);
            removeView(content);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        content = view;
        contentAtEnd = false;
        addView(view, 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setTranslationY(offset);
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }
}
