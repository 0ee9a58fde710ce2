/*
 * Provides a sort-and-filter bar with three mutually exclusive sort tabs, a bond toggle, a tab
 * that shows or hides a price panel, and two price fields with a confirm action. Each sort or bond
 * tab click, and each price confirmation, updates sortState and the stored price bounds. It then
 * reports sortState, the bond tab's selected flag and both bounds through OnFilterChangeListener.
 * Tab state lives in each view's selected flag, which onViewClicked reads to choose between first
 * selection and reversing direction. Stored bounds change only in applyPriceRange and
 * clearPriceRange, so unconfirmed text in the price fields is dropped whenever a sort or bond tab
 * is clicked.
 */
package com.app.bfb.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;

import java.math.BigDecimal;

public class FilterBar extends ConstraintLayout {
    @BindView(R.id.tv_default)
    TextView mTvDefault;
    @BindView(R.id.tv_sales_volume)
    TextView mTvSalesVolume;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_bond)
    TextView mTvBond;
    @BindView(R.id.tv_filter)
    TextView mTvFilter;
    @BindView(R.id.fl_filter)
    FrameLayout mFlFilter;
    @BindView(R.id.startPrice)
    EditText mEtStartPrice;
    @BindView(R.id.endPrice)
    EditText mEtEndPrice;

    /**
     * Null until setOnFilterChangeListener is called; every notification is skipped while it is
     * null.
     */
    private OnFilterChangeListener listener;
    /**
     * Codes written here: 0 for the default tab, 2 and 1 for the sales tab, 6 and 5 for the price
     * tab, and 4 and 3 for the bond tab when couponCanSort is true.
     */
    private int sortState;
    /**
     * Read on each click: when true the bond tab joins the exclusive group, clearing and being
     * cleared by the sort tabs and changing sortState; when false it is an independent flag.
     */
    private boolean couponCanSort;
    /**
     * Last applied bounds, compared with the field text by clearPriceRange to detect unconfirmed
     * edits; both are reset to empty together whenever they are cleared.
     */
    private String minPriceText = "";
    private String maxPriceText = "";

    public FilterBar(Context context) {
        super(context);
        // Every constructor ends in initViews, so the layout and bindings exist whether the bar is
        // built in code or inflated from XML.
        initViews();
    }

    public FilterBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilterBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's children directly to this bar; binding
        // must follow so the annotated fields are set before the listeners below dereference them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_bar, this);
        ButterKnife.bind(this, view);

        // Each field gets its own watcher holding that field, so stripped text is written back to
        // the view that produced it.
        mEtStartPrice.addTextChangedListener(new LeadingZeroWatcher(mEtStartPrice));
        mEtEndPrice.addTextChangedListener(new LeadingZeroWatcher(mEtEndPrice));
        // Only the end field reacts to the enter key; the start field has no key listener.
        mEtEndPrice.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching ACTION_DOWN alone keeps the matching key-up from applying the range a
                // second time.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //enter
                    InputMethodManager imm = (InputMethodManager) mEtEndPrice.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // A null input manager only skips the keyboard step; the range is still
                    // applied.
                    if (imm != null) imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    applyPriceRange();
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default enter handling.
                return false;
            }
        });
    }

    @OnClick({R.id.tv_default, R.id.tv_sales_volume, R.id.tv_price, R.id.tv_bond, R.id.tv_filter, R.id.confirmPrice})
    public void onViewClicked(View view) {
        Drawable drawable;
        // Field text is read before any branch runs, so clearPriceRange compares what was on
        // screen at click time with the last applied bounds.
        String startPriceText = mEtStartPrice.getText().toString();
        String endPriceText = mEtEndPrice.getText().toString();
        switch (view.getId()) {
            case R.id.tv_default:
                // Clicking the default tab while it is already selected does nothing and sends no
                // callback.
                if (!view.isSelected()) {
                    // resetTabs clears the bond tab only when couponCanSort is true; otherwise the
                    // bond filter survives a sort change.
                    resetTabs(couponCanSort);
                    mTvDefault.setSelected(true);
                    mTvDefault.setTextSize(16);
                    mTvDefault.setTypeface(Typeface.DEFAULT_BOLD);
                    sortState = 0;

                    clearPriceRange(startPriceText, endPriceText);
                    if (listener != null)
                        listener.onFilterChanged(sortState, mTvBond.isSelected(), minPriceText, maxPriceText);
                }
                break;

            case R.id.tv_sales_volume:
                // A repeat click on the selected sales tab flips between 2 and 1 and swaps the
                // arrow drawable; a first click always starts at 2.
                if (view.isSelected()) {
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
                    mTvSalesVolume.setTextSize(16);
                    mTvSalesVolume.setTypeface(Typeface.DEFAULT_BOLD);
                    sortState = 2;
                    drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                }

                // Example: bounds 10 and 50 were applied, then the user typed 20 in the start
                // field without confirming; the texts differ, so both fields and bounds are
                // emptied before the callback. Unchanged text is kept and sent again.
                clearPriceRange(startPriceText, endPriceText);
                if (listener != null)
                    listener.onFilterChanged(sortState, mTvBond.isSelected(), minPriceText, maxPriceText);
                break;

            case R.id.tv_price:
                // Same toggle as the sales tab on codes 6 and 5, with a first click starting at 6.
                if (view.isSelected()) {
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
                    resetTabs(couponCanSort);
                    mTvPrice.setSelected(true);
                    mTvPrice.setTextSize(16);
                    mTvPrice.setTypeface(Typeface.DEFAULT_BOLD);
                    sortState = 6;
                    drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                }

                clearPriceRange(startPriceText, endPriceText);
                if (listener != null)
                    listener.onFilterChanged(sortState, mTvBond.isSelected(), minPriceText, maxPriceText);
                break;

            case R.id.tv_bond:
                // Deselecting with couponCanSort gives 3; without it sortState keeps the current
                // tab's code and only the bond flag changes.
                if (view.isSelected()) {
                    if (couponCanSort)
                        this.sortState = 3;
                    mTvBond.setSelected(false);
                    mTvBond.setTextSize(12);
                    mTvBond.setTypeface(Typeface.DEFAULT);
                    mTvBond.setTextColor(MainApplication.instance.getResources().getColor(R.color.mUnimportant_text));
                } else {
                    if (couponCanSort) {
                        // resetTabs(true) also clears the bond tab, which is reselected just
                        // below, and leaves no sort tab selected while code 4 is active.
                        resetTabs(true);
                        this.sortState = 4;
                    }
                    mTvBond.setSelected(true);
                    mTvBond.setTextSize(15);
                    mTvBond.setTypeface(Typeface.DEFAULT_BOLD);
                    mTvBond.setTextColor(MainApplication.instance.getResources().getColor(R.color.mSignificant_pink));
                }

                clearPriceRange(startPriceText, endPriceText);
                if (listener != null)
                    listener.onFilterChanged(sortState, mTvBond.isSelected(), minPriceText, maxPriceText);
                break;

            // The filter tab only shows or hides the price panel; it sends no callback and leaves
            // the price fields and bounds untouched.
            case R.id.tv_filter:
                if (view.isSelected()) {
                    mTvFilter.setSelected(false);
                    mTvFilter.setTextSize(15);
                    mTvFilter.setTypeface(Typeface.DEFAULT);
                    mFlFilter.setVisibility(GONE);
                } else {
                    mTvFilter.setSelected(true);
                    mTvFilter.setTextSize(16);
                    mTvFilter.setTypeface(Typeface.DEFAULT_BOLD);
                    mFlFilter.setVisibility(VISIBLE);
                }
                break;

            // Same path as pressing enter in the end field.
            case R.id.confirmPrice:
                applyPriceRange();
                break;
        }
    }

    /**
     * Clears both fields and both bounds when either field differs from its applied bound; when
     * both match nothing changes and the caller reports the existing bounds again.
     */
    private void clearPriceRange(String startPriceText, String endPriceText) {
        if (!TextUtils.equals(minPriceText, startPriceText) || !TextUtils.equals(maxPriceText, endPriceText)) {
            minPriceText = maxPriceText = "";
            // Empty text passes through LeadingZeroWatcher unchanged, since it only acts on
            // strings longer than one character.
            mEtStartPrice.setText(minPriceText);
            mEtEndPrice.setText(maxPriceText);
        }
    }

    /**
     * Reads the fields at call time, normalises them into minPriceText and maxPriceText, and
     * notifies the listener even when the bounds did not change.
     */
    private void applyPriceRange() {
        String startPriceText = mEtStartPrice.getText().toString();
        String endPriceText = mEtEndPrice.getText().toString();
        // Both fields being exactly "0" counts as no range, so fields and bounds are emptied;
        // other zero forms such as "0.0" fall through to the branches below.
        if (TextUtils.equals(startPriceText, "0") && TextUtils.equals(endPriceText, "0")) {
            minPriceText = maxPriceText = "";
            mEtStartPrice.setText(minPriceText);
            mEtEndPrice.setText(maxPriceText);
        } else if (!TextUtils.isEmpty(startPriceText)
                && !TextUtils.isEmpty(endPriceText)
                && isReversed(startPriceText, endPriceText)) {
            // Swapping needs both fields filled and numeric: start 50 and end 10 become min 10 and
            // max 50, and the fields are rewritten so the screen matches what is sent.
            minPriceText = endPriceText;
            maxPriceText = startPriceText;
            mEtStartPrice.setText(minPriceText);
            mEtEndPrice.setText(maxPriceText);
        } else {
            // Anything else is stored as typed, including one empty side, non-numeric text, or an
            // already ordered pair such as 10 and 50.
            minPriceText = startPriceText;
            maxPriceText = endPriceText;
        }

        if (listener != null)
            listener.onFilterChanged(sortState, mTvBond.isSelected(), minPriceText, maxPriceText);
    }

    /**
     * Compares by numeric value, so scale is ignored and 5.0 against 5 counts as equal, not
     * reversed. Text BigDecimal cannot parse, such as a lone ".", yields false and the pair is
     * kept unswapped.
     */
    private static boolean isReversed(String startPriceText, String endPriceText) {
        try {
            return new BigDecimal(startPriceText).compareTo(new BigDecimal(endPriceText)) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns the three sort tabs to size 15, normal typeface and unselected, and gives sales and
     * price the neutral drawable; clearBond extends this to the bond tab. Callers select their own
     * tab afterwards, so this must run first.
     */
    private void resetTabs(boolean clearBond) {
        mTvDefault.setSelected(false);
        mTvDefault.setTextSize(15);
        mTvDefault.setTypeface(Typeface.DEFAULT);

        mTvSalesVolume.setSelected(false);
        mTvSalesVolume.setTextSize(15);
        mTvSalesVolume.setTypeface(Typeface.DEFAULT);

        mTvPrice.setSelected(false);
        mTvPrice.setTextSize(15);
        mTvPrice.setTypeface(Typeface.DEFAULT);

        if (clearBond) {
            mTvBond.setSelected(false);
            mTvBond.setTextSize(12);
            mTvBond.setTypeface(Typeface.DEFAULT);
            mTvBond.setTextColor(MainApplication.instance.getResources().getColor(R.color.mUnimportant_text));
        }

        // One drawable object is shared by both tabs; its bounds are set here because
        // setCompoundDrawables draws with the bounds already on the drawable.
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
     * Takes effect from the next click; tabs already selected keep their look and sortState is not
     * recomputed.
     */
    public void setCouponCanSort(boolean couponCanSort) {
        this.couponCanSort = couponCanSort;
    }

    public interface OnFilterChangeListener {
        void onFilterChanged(int sortState, boolean coupon, String minPrice, String maxPrice);
    }

    /**
     * Removes leading zeros from a price field while still allowing a single 0 and values such as
     * 0.5.
     */
    public static class LeadingZeroWatcher implements TextWatcher {
        private EditText editText;

        public LeadingZeroWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String mEdInputStr = s.toString();
            // Examples: "007" becomes "7", "00.5" becomes "0.5" and "00" becomes "0"; "0.5" and
            // "0" are left alone.
            if (mEdInputStr.length() > 1 && mEdInputStr.indexOf("0") == 0 && mEdInputStr.charAt(1) != '.') {
                // strip leading zeros, keeping at least one character
                while (mEdInputStr.length() > 1 && mEdInputStr.indexOf("0") == 0 && mEdInputStr.charAt(1) != '.') {
                    mEdInputStr = mEdInputStr.substring(1);
                }
                // setText fires this watcher again, but the new text has no strippable leading
                // zero left, so the second pass returns without writing.
                editText.setText(mEdInputStr);
                // setText moves the cursor to the start, so it is put back at the end for further
                // typing.
                editText.setSelection(editText.length());
            }
        }
    }
}
