/*
 * Horizontally scrolling tab bar bound to a ViewPager: setViewPager checks for an adapter, listens
 * for page changes and builds one inflated tab per page from the adapter's page titles. Page
 * scrolling writes currentPosition and positionOffset, scrolls the strip to follow the page and
 * invalidates, and draw reads the same fields to place an underline that slides between the
 * current and next tab. draw then repaints the text of the current tab and its neighbours, clipped
 * to the underline's bounds. Appearance setters that addTab reads (text size, colours, bold,
 * padding) only affect tabs created afterwards, so they belong before setViewPager or
 * populateTabs. dispatchTouchEvent stops the parent from intercepting mostly horizontal drags.
 */
package com.app.bfb.view.newFragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.TextDrawable;

public class CategoryTabStrip extends HorizontalScrollView {
    /**
     * Raw screen coordinates of the previous touch event, compared on each ACTION_MOVE to tell
     * horizontal from vertical movement.
     */
    private int lastTouchX;
    private int lastTouchY;

    /**
     * Fired only when a tab other than the current page is clicked, just before the pager is moved
     * to it.
     */
    public interface TabClickListener {
        void onTabClick(final int position);
    }

    /**
     * Tab count taken from the adapter at the last populateTabs call; the scroll and indicator
     * math treat index pageCount - 1 as the last tab.
     */
    private int pageCount;
    /**
     * Page index and fraction (0 to 1) toward the next page, written by onPageScrolled and read
     * during draw.
     */
    private int currentPosition = 0;
    private float positionOffset = 0f;
    /**
     * Holds 10 until the constructor converts it to pixels; subtracted from scroll targets so a
     * tab does not sit flush against the left edge.
     */
    private int scrollOffset = 10;
    /**
     * Last target passed to smoothScrollTo; a repeated identical target returns early in
     * scrollToChild.
     */
    private int lastScrollTarget = 0;
    private TabClickListener tabClickListener;

    private List<TextView> tabViews = new ArrayList<>();
    private LinearLayout tabContainer;

    private ViewPager viewPager;

    private float textSize = 0;
    private int selectTextColour;
    private int normalTextColour;
    private Boolean shouldExpand = false;
    private Boolean showIndicator = false;
    private boolean shouldExpandIndicator = false; //是否横向拉伸indicator
    private Boolean selectBold = false;
    /**
     * Pixel height used only for the unstretched indicator; setIndicatorSize converts dp to px,
     * while this default of 3 is used as raw pixels.
     */
    private int indicatorSize = 3; //indicator height

    private LinearLayout.LayoutParams tabLayoutParams;
    public TextView tabText;
    private LayoutInflater inflater;
    public Drawable indicator;
    /**
     * One reusable drawable per slot: previous, current and next tab relative to currentPosition.
     */
    private TextDrawable[] textDrawables;
    private TextDrawable textDrawable;
    /**
     * Reused on every frame and refilled by updateIndicatorRect to avoid allocating in draw.
     */
    private Rect indicatorRect;

    private boolean smoothScrollWhenClickTab = true;

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        textDrawables = new TextDrawable[3];
        for (int i = 0; i < textDrawables.length; i++) {
            textDrawables[i] = new TextDrawable(getContext());
        }
        indicatorRect = new Rect();

        // Lets the tab container be stretched to at least the strip's width, so the weighted tabs
        // share any spare width.
        setFillViewport(true);
        // HorizontalScrollView skips its own drawing by default; without this the draw override
        // would not paint the indicator.
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        // Converts the dp value to pixels, e.g. 10dp becomes 30px at a density of 3.
        scrollOffset = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, scrollOffset, getResources()
                        .getDisplayMetrics());

        // Shared by every tab; weight 1 splits leftover container width evenly among tabs.
        tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        indicator = getResources().getDrawable(R.drawable.ic_register_underline);
        normalTextColour = ContextCompat.getColor(context,R.color.mSignificant_text);
        selectTextColour = ContextCompat.getColor(context,R.color.mSignificant_pink);
    }

    /**
     * Pixel size, since it is applied with COMPLEX_UNIT_PX; 0 keeps the size from the tab layout.
     * draw reads it on every frame, addTab only when creating tabs.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setShouldExpand(Boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setShouldExpandIndicator(Boolean shouldExpandIndicator) {
        this.shouldExpandIndicator = shouldExpandIndicator;
    }

    public void setShowIndicator(Boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public void setNormalTextColour(int normalTextColour) {
        this.normalTextColour = normalTextColour;
    }

    public void setSelectTextColour(int selectTextColour) {
        this.selectTextColour = selectTextColour;
    }

    /**
     * Replaces the indicator drawable; it takes effect on the next draw.
     */
    public void setIndicator(int id){
        indicator = getResources().getDrawable(id);
    }

    public void setSelectBold(Boolean selectBold) {
        this.selectBold = selectBold;
    }

    public void setIndicatorSize(int indicatorSize) {
        this.indicatorSize = DensityUtil.dp2px(indicatorSize);
    }

    public void setSmoothScrollWhenClickTab(boolean smoothScrollWhenClickTab) {
        this.smoothScrollWhenClickTab = smoothScrollWhenClickTab;
    }

    /**
     * The pager must already have an adapter, or this throws after storing the pager; tabs are
     * built at the end using the current appearance settings.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if(pager.getAdapter() == null){
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // position is the left-hand page on screen and offset grows from 0 to 1 as the
                // next page slides in.
                currentPosition = position;
                positionOffset = offset;
                // Scrolls by the same fraction of the current tab's width, e.g. offset 0.5 over a
                // 200px tab targets 100px past its left edge.
                scrollToChild(position, (int) (offset * tabContainer.getChildAt(position).getWidth()));
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Only colour and typeface change here; text size is left as set in addTab.
                for (int i = 0; i < tabViews.size(); i++) {
                    TextView tabView = tabViews.get(i);
                    if(i == position){
                        tabView.setTextColor(selectTextColour);
                        tabView.setTypeface(Typeface.defaultFromStyle(selectBold?Typeface.BOLD:Typeface.NORMAL));
                    }else{
                        tabView.setTextColor(normalTextColour);
                        tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once settled, snaps the first page to the start, the last page to the far end
                // and any other page to centred via scrollToChild.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if(pager.getCurrentItem() == 0){
                        scrollTo(0, 0);
                    }else if(pager.getCurrentItem() == pageCount - 1){
                        scrollTo(getScrollRange(), 0);
                    }else{
                        scrollToChild(pager.getCurrentItem(), 0);
                    }
                }
            }
        });

        populateTabs();
    }

    /**
     * Rebuilds every tab from the adapter, so call it again after the adapter's pages change; each
     * page title must be non-null because toString is called on it.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();
        if(!tabViews.isEmpty()){
            tabViews.clear();
        }
        pageCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < pageCount; i++) {
            addTab(i, viewPager.getAdapter().getPageTitle(i).toString());
        }
    }

    /**
     * The category_tab layout must contain a TextView with id category_text; the public tabText
     * field is overwritten on each call and ends up holding the last tab's text view.
     */
    private void addTab(final int position, String title) {
        ViewGroup tab = (ViewGroup)inflater.inflate(R.layout.category_tab, this, false);
        tabText = (TextView) tab.findViewById(R.id.category_text);
        tabViews.add(tabText);
        tabText.setText(title);
        tabText.setGravity(Gravity.CENTER);
        tabText.setSingleLine();
        // Re-applying the text view's own size in pixels leaves the layout size unchanged when no
        // size was set.
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize == 0?tabText.getTextSize():textSize);
        // Mirrors onPageSelected so a strip built while the pager is on a later page shows the
        // right tab as selected.
        if (position == viewPager.getCurrentItem()) {
            tabText.setTextColor(selectTextColour);
            tabText.setTypeface(Typeface.defaultFromStyle(selectBold?Typeface.BOLD:Typeface.NORMAL));
        } else {
            tabText.setTextColor(normalTextColour);
        }
        if(shouldExpand){
            tabText.setPadding(0,0,0,0);
        }

        tab.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clicking the tab that is already current does nothing.
                if(position != viewPager.getCurrentItem()){
                    if(tabClickListener != null){
                        tabClickListener.onTabClick(position);
                    }
                    viewPager.setCurrentItem(position, smoothScrollWhenClickTab);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Inserting at index position keeps child index equal to page index, which scrollToChild,
        // updateIndicatorRect and draw rely on.
        tabContainer.addView(tab , position, tabLayoutParams);
    }

    /**
     * Starts from the current tab's edges (the whole tab when stretched, else just its text) and,
     * mid-swipe, interpolates both edges toward the next tab; e.g. left 100, next left 300, offset
     * 0.25 gives 100*0.75 + 300*0.25 = 150.
     */
    private void updateIndicatorRect(final Rect indicatorRect) {
         try {
             ViewGroup categoryTab = (ViewGroup) this.tabContainer.getChildAt(currentPosition);
             TextView categoryText = (TextView) categoryTab.findViewById(R.id.category_text);
             float l = shouldExpandIndicator ? categoryTab.getLeft() : categoryTab.getLeft() + categoryText.getLeft();
             float r = shouldExpandIndicator ? l + categoryTab.getWidth() : l + categoryText.getWidth();
             if (positionOffset > 0f && currentPosition < pageCount - 1) {
                 ViewGroup _categoryTab = (ViewGroup) this.tabContainer.getChildAt(currentPosition + 1);
                 TextView _categoryText = (TextView) _categoryTab.findViewById(R.id.category_text);
                 float _l = shouldExpandIndicator ? _categoryTab.getLeft() : _categoryTab.getLeft() + _categoryText.getLeft();
                 // Right edge example: r 180, next right edge 400, offset 0.5 gives 90 + 200 =
                 // 290.
                 r = shouldExpandIndicator ? r*(1 - positionOffset) + positionOffset * (_l + _categoryTab.getWidth())
                         : r*(1 - positionOffset) + positionOffset * (_l + _categoryText.getWidth());
                 l = l*(1 - positionOffset) + positionOffset*_l;
             }
             // The stretched indicator is a fixed 3px band from 8 to 5px above the text bottom;
             // otherwise it is indicatorSize tall, ending 5px above it.
             if(shouldExpandIndicator){
                 indicatorRect.set((int) l, categoryText.getBottom() - 8,
                         (int) r, categoryText.getBottom() - 5);
             }else{
                 indicatorRect.set((int) l + getPaddingLeft() + 2, categoryText.getBottom() - (indicatorSize + 5),
                         (int) r + getPaddingLeft(), categoryText.getBottom() - 5);
             }
         } catch (Exception e) {
             // Any failure, such as no tab at currentPosition, is only printed, leaving the rect
             // with its previous bounds.
             e.printStackTrace();
         }
    }

    /**
     * Content width minus visible width plus padding, clamped at 0; e.g. 1200px of tabs in a 400px
     * strip without padding gives 800.
     */
    private int getScrollRange() {
        return getChildCount() > 0 ?
                Math.max(0, getChildAt(0).getWidth() - getWidth() + getPaddingLeft() + getPaddingRight())
                : 0;
    }


    /**
     * Does nothing when there are no tabs; otherwise the second smoothScrollTo supersedes the
     * first, so the tab ends up centred.
     */
    private void scrollToChild(int position, int offset) {
        if (pageCount == 0) {
            return;
        }
        int newScrollTarget = tabContainer.getChildAt(position).getLeft() + offset;
        // Only when resting exactly on the first tab is the target left at its left edge without
        // the margin.
        if (position > 0 || offset > 0) {
            newScrollTarget -= scrollOffset;
        }
        if (newScrollTarget == lastScrollTarget) {
            return;
        }
        lastScrollTarget = newScrollTarget;
        this.smoothScrollTo(newScrollTarget, 0);
        //居中显示当前的Tab
        int tabCurrentWidth = tabContainer.getChildAt(position).getMeasuredWidth();
        // Centring example: tab left 500, offset 0, tab width 100, strip width 400 gives 500 + 50
        // - 200 = 350.
        int x = tabContainer.getChildAt(position).getLeft() + offset + tabCurrentWidth/2-getMeasuredWidth()/2;
        this.smoothScrollTo(x, 0);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int touchX = (int) ev.getRawX();
        int touchY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                //判断手指是在水平滑动还是竖直滑动，决定自己是否拦截 parent的事件
                int dX = Math.abs(touchX - lastTouchX);
                int dY = Math.abs(touchY - lastTouchY);
                // Ties, including no movement, count as horizontal and keep the parent from
                // intercepting.
                if (dX >= dY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Updated on every move, so each comparison covers one step rather than the whole
                // drag since ACTION_DOWN.
                lastTouchX = touchX;
                lastTouchY = touchY;
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchX = touchX;
                lastTouchY = touchY;
                break;
            default:
                break;
        }
        // The event is always passed on, so the strip still scrolls and its tabs still get clicks.
        return super.dispatchTouchEvent(ev);
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing after super places the indicator and the overlay text above the tab views.
        super.draw(canvas);
        if (!showIndicator) {
            //如果不需要绘制indicator，则把它吃了
        } else if (indicator != null) {
            updateIndicatorRect(indicatorRect);
            indicator.setBounds(indicatorRect);
            indicator.draw(canvas);
        }
        //draw tab text
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            // Only the current tab and its neighbours can overlap the indicator; slot i -
            // currentPosition + 1 picks their drawable.
            if (i < currentPosition - 1 || i > currentPosition + 1) {
                continue;
            }
            ViewGroup categoryTab = (ViewGroup) tabContainer.getChildAt(i);
            TextView categoryText = (TextView) categoryTab.findViewById(R.id.category_text);
            if (categoryText == null) {
                continue;
            }
            textDrawable = textDrawables[i - currentPosition + 1];
            int c = canvas.save();
            // redraw the tab text clipped to the indicator area
            updateIndicatorRect(indicatorRect);
            canvas.clipRect(indicatorRect);
            textDrawable.setText(categoryText.getText());
            textDrawable.setTextSize(0, textSize == 0?categoryText.getTextSize():textSize);
            // The overlay text uses the fixed colour resource, not the value from
            // setNormalTextColour.
            textDrawable.setTextColor(getResources().getColor(R.color.mSignificant_text));
            // Centres the drawable in the text view's box and shifts it by the strip's padding, as
            // the unstretched indicator rect is.
            int left = (categoryTab.getLeft() + categoryText.getLeft()) +
                    (categoryText.getWidth() - textDrawable.getIntrinsicWidth()) / 2 + getPaddingLeft();
            int top = (categoryTab.getTop() + categoryText.getTop()) +
                    (categoryText.getHeight() - textDrawable.getIntrinsicHeight()) / 2 + getPaddingTop();
            textDrawable.setBounds(left, top, left + textDrawable.getIntrinsicWidth(), top + textDrawable.getIntrinsicHeight());
            textDrawable.draw(canvas);
            // Restores the clip before the next tab is drawn.
            canvas.restoreToCount(c);
        }
    }

}
