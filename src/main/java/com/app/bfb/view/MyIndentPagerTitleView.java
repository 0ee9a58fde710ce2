/*
 * Builds a horizontal tab view for the indicator: a 14sp title followed by a 12sp count in
 * parentheses, with 8dp of padding on each side. The count stays hidden until setTvNumber is first
 * called, and this class never hides it again. onSelected and onDeselected recolour both texts
 * together. The constructor runs onDeselected so every new tab starts in the normal colour. The
 * scroll callbacks do nothing.
 */
package com.app.bfb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Order-list tab: the status title with its order count beside it, e.g. "待结算(3)". The
 * selected tab is drawn in the accent colour.
 */
public class MyIndentPagerTitleView extends LinearLayout implements IPagerTitleView {

    private static final int NORMAL_COLOR = Color.parseColor("#333333");
    private static final int SELECTED_COLOR = Color.parseColor("#FF3E3E");

    private final TextView tvTitle;
    private final TextView tvNumber;

    public MyIndentPagerTitleView(Context context) {
        this(context, null);
    }

    public MyIndentPagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // applyDimension turns 8dp into pixels for the screen density, e.g. 16 px at density 2.0;
        // the cast drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTitle.setSingleLine();
        tvNumber = new TextView(context);
        tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvNumber.setSingleLine();
        // No count is shown until one is set.
        tvNumber.setVisibility(GONE);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvNumber, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onDeselected(0, 0);
    }

    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The count shown after the title.
     */
    public void setTvNumber(int number) {
        // Any int is shown as given, so 0 shows as "(0)" and negatives are not filtered. A later
        // call replaces the text.
        tvNumber.setText("(" + number + ")");
        tvNumber.setVisibility(VISIBLE);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        tvTitle.setTextColor(SELECTED_COLOR);
        tvNumber.setTextColor(SELECTED_COLOR);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        tvTitle.setTextColor(NORMAL_COLOR);
        tvNumber.setTextColor(NORMAL_COLOR);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
