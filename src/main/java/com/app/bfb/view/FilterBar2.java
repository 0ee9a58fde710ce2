/*
 * Provides a tab-only sort bar with default, sales and price tabs plus a coupon toggle, reporting
 * each change through OnFilterChangeListener. Clicks arrive through the binding class, which
 * routes every tab to onViewClicked. That method reads each tab's selected flag to choose between
 * first selection and reversing direction, updates sortState and the arrow icons, then notifies
 * the listener. Unlike FilterBar it has no price inputs and changes only the typeface, not the
 * text size. resetFilters restores the default tab without notifying the listener.
 */
package com.app.bfb.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;

public class FilterBar2 extends ConstraintLayout {
    @BindView(R.id.tv_default)
    TextView mTvDefault;
    @BindView(R.id.tv_sales_volume)
    TextView mTvSalesVolume;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_coupon)
    TextView mTvCoupon;

    private OnFilterChangeListener listener;
    /**
     * Codes written here: 0 for default, 2 and 1 for sales, 5 and 6 for price, and 4 and 3 for
     * coupon when couponCanSort is true.
     */
    private int sortState;
    private boolean couponCanSort;
    /**
     * No code in this class assigns these after initialization, so every callback passes their
     * initial values.
     */
    private String minPriceText = "";
    private String maxPriceText = "";

    public FilterBar2(Context context) {
        super(context);
        initViews();
    }

    public FilterBar2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilterBar2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_bar2, this);
        // Binding sets the four tab fields and their click listeners; it must run before any click
        // or resetFilters call, since both dereference those fields.
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.tv_default, R.id.tv_sales_volume, R.id.tv_price, R.id.tv_coupon})
    public void onViewClicked(View view) {
        Drawable drawable;
        switch (view.getId()) {
            case R.id.tv_default:
                // A click on the already selected default tab is ignored and sends no callback.
                if (!view.isSelected()) {
                    // Clears the coupon tab too only when couponCanSort is true, so otherwise the
                    // coupon flag survives a sort change.
                    resetTabs(couponCanSort);
                    mTvDefault.setSelected(true);
                    mTvDefault.setTypeface(Typeface.DEFAULT_BOLD);
                    sortState = 0;

                    if (listener != null)
                        listener.onFilterChanged(sortState, mTvCoupon.isSelected(), minPriceText, maxPriceText);
                }
                break;

            case R.id.tv_sales_volume:
                if (view.isSelected()) {
                    // Repeat clicks on the selected sales tab alternate 2 and 1 with the matching
                    // drawable.
                    if (sortState == 2) {
                        sortState = 1;
                        drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    } else {
                        sortState = 2;
                        drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    resetTabs(couponCanSort);
                    mTvSalesVolume.setSelected(true);
                    mTvSalesVolume.setTypeface(Typeface.DEFAULT_BOLD);
                    sortState = 2;
                    drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                }

                if (listener != null)
                    listener.onFilterChanged(sortState, mTvCoupon.isSelected(), minPriceText, maxPriceText);
                break;

            case R.id.tv_price:
                if (view.isSelected()) {
                    // Repeat clicks on the selected price tab alternate between 6 and 5.
                    if (sortState == 6) {
                        sortState = 5;
                        drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    } else {
                        sortState = 6;
                        drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    // First selection of the price tab starts at 5 with drawable 1, whereas the
                    // sales tab starts at 2 with drawable 2.
                    resetTabs(couponCanSort);
                    mTvPrice.setSelected(true);
                    mTvPrice.setTypeface(Typeface.DEFAULT_BOLD);
                    sortState = 5;
                    drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                }

                if (listener != null)
                    listener.onFilterChanged(sortState, mTvCoupon.isSelected(), minPriceText, maxPriceText);
                break;

            case R.id.tv_coupon:
                // With couponCanSort false, sortState keeps the current tab's code and only the
                // coupon flag changes.
                if (view.isSelected()) {
                    if (couponCanSort)
                        this.sortState = 3;
                    mTvCoupon.setSelected(false);
                    mTvCoupon.setTypeface(Typeface.DEFAULT);
                    mTvCoupon.setTextColor(MainApplication.instance.getResources().getColor(R.color.mSignificant_text));
                } else {
                    if (couponCanSort) {
                        // Clears every tab including this one, which is reselected just below, so
                        // no sort tab stays selected under code 4.
                        resetTabs(true);
                        this.sortState = 4;
                    }
                    mTvCoupon.setSelected(true);
                    mTvCoupon.setTypeface(Typeface.DEFAULT_BOLD);
                    mTvCoupon.setTextColor(MainApplication.instance.getResources().getColor(R.color.mSignificant_red));
                }

                if (listener != null)
                    listener.onFilterChanged(sortState, mTvCoupon.isSelected(), minPriceText, maxPriceText);
                break;
        }
    }

    /**
     * Resets selection and typeface only, plus the neutral drawables; callers select their own tab
     * after it.
     */
    private void resetTabs(boolean clearCoupon) {
        mTvDefault.setSelected(false);
        mTvDefault.setTypeface(Typeface.DEFAULT);

        mTvSalesVolume.setSelected(false);
        mTvSalesVolume.setTypeface(Typeface.DEFAULT);

        mTvPrice.setSelected(false);
        mTvPrice.setTypeface(Typeface.DEFAULT);

        if (clearCoupon) {
            mTvCoupon.setSelected(false);
            mTvCoupon.setTypeface(Typeface.DEFAULT);
            mTvCoupon.setTextColor(MainApplication.instance.getResources().getColor(R.color.mSignificant_text));
        }

        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_0);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mTvSalesVolume.setCompoundDrawables(null, null, drawable, null);
        mTvPrice.setCompoundDrawables(null, null, drawable, null);
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Restores the default tab with code 0 and clears coupon regardless of couponCanSort; the
     * listener is not told about the change.
     */
    public void resetFilters() {
        resetTabs(true);
        mTvDefault.setSelected(true);
        mTvDefault.setTypeface(Typeface.DEFAULT_BOLD);
        sortState = 0;
    }


    /**
     * Read on each click; tabs already selected are not changed.
     */
    public void setCouponCanSort(boolean couponCanSort) {
        this.couponCanSort = couponCanSort;
    }

    public interface OnFilterChangeListener {
        void onFilterChanged(int sortState, boolean coupon, String minPrice, String maxPrice);
    }
}
