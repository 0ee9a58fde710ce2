/*
 * Builds a vertical tab view for the indicator: a 13sp single-line label above a 15sp single-line
 * amount, both centred. Selection only changes colours and the amount's weight. onSelected and
 * onDeselected always restyle both texts together, and the constructor calls onDeselected so a new
 * tab starts unselected. The scroll callbacks are empty, so the style switches in one step with no
 * blending during a swipe.
 */
package com.app.bfb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Two-line income tab: the period label over its amount. The selected tab shows both in the
 * accent colour, the amount in bold.
 */
public class MyIncomePagerTitleView extends LinearLayout implements IPagerTitleView {

    private static final int NORMAL_COLOR = Color.parseColor("#666666");
    private static final int SELECTED_COLOR = Color.parseColor("#FF3E3E");

    private final TextView tvText;
    private final TextView tvTitle;

    public MyIncomePagerTitleView(Context context) {
        this(context, null);
    }

    public MyIncomePagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tvText = new TextView(context);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvText.setSingleLine();
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setSingleLine();
        // The amount gets a copy of these params, so the two children never share one LayoutParams
        // object.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(tvText, lp);
        addView(tvTitle, new LayoutParams(lp));
        // Sets the initial unselected style; both index arguments are ignored by onDeselected.
        onDeselected(0, 0);
    }

    /**
     * The tab label.
     */
    public void setText(String text) {
        tvText.setText(text);
    }

    /**
     * The amount under the label.
     */
    public void setTvTitle(String text) {
        tvTitle.setText(text);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        tvText.setTextColor(SELECTED_COLOR);
        tvTitle.setTextColor(SELECTED_COLOR);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        tvText.setTextColor(NORMAL_COLOR);
        tvTitle.setTextColor(NORMAL_COLOR);
        tvTitle.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Left empty: nothing changes while the pager is between pages.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
