/*
 * Shows a full-width filter popup where the user picks one sort field from a grid, one sort
 * direction and an optional low-to-high numeric range. Clicks only update selection state and the
 * sortField and sortOrder strings, so nothing is reported while the popup is open. Every dismissal
 * runs onDismiss: the confirm button, a tap on the outer root, Enter in the high field or an
 * outside touch. onDismiss normalises the range and then calls the listener's onPreApply followed
 * by onApply.
 */
package com.app.bfb.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.view.FilterBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.math.BigDecimal;

@NBSInstrumented
public class TeamManagerFilterPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    @BindView(R.id.tv_sum_shop_income)
    TextView tvSumShopIncome;
    @BindView(R.id.tv_valid_member)
    TextView tvValidMember;
    @BindView(R.id.tv_sum_shop_number)
    TextView tvSumShopNumber;
    @BindView(R.id.tv_tb_shop_number)
    TextView tvTbShopNumber;
    @BindView(R.id.tv_jd_shop_number)
    TextView tvJdShopNumber;
    @BindView(R.id.tv_pt_shop_number)
    TextView tvPtShopNumber;
    @BindView(R.id.fl_order)
    FrameLayout flOrder;
    @BindView(R.id.tv_high_to_low)
    TextView tvHighToLow;
    @BindView(R.id.tv_low_to_high)
    TextView tvLowToHigh;
    @BindView(R.id.et_low)
    EditText etLow;
    @BindView(R.id.et_high)
    EditText etHigh;
    @BindView(R.id.gl_type)
    GridLayout glType;

    /**
     * These defaults match what resetFilters selects (the first type and high-to-low), so keep the
     * two in step.
     */
    private String sortField = "b.total_money";
    private String sortOrder = "desc";
    /**
     * Holds the range as last normalised by onDismiss; an empty string means that bound is not
     * set.
     */
    private String minValue = "";
    private String maxValue = "";

    public TeamManagerFilterPopupWindow(Context mContext, int height) {
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The transparent background lets the inflated layout draw everything, while still being a
        // non-null background so outside touches can dismiss the popup.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_team_filter, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(height);
        // Binding must come before the lines below, because every one of them uses the bound
        // views.
        ButterKnife.bind(this, contentView);
        setOnDismissListener(this);
        etLow.addTextChangedListener(new FilterBar.LeadingZeroWatcher(etLow));
        etHigh.addTextChangedListener(new FilterBar.LeadingZeroWatcher(etHigh));
        // Enter in the high field closes the popup and so applies the filters through onDismiss.
        // Returning false leaves the key event to normal handling.
        etHigh.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                }
                return false;
            }
        });
        // Starts from the default state so that the grid and the order views show selections that
        // match the field values.
        resetFilters();
    }

    /**
     * This listener may stay null; onDismiss then still normalises the range fields but reports
     * nothing.
     */
    private OnOperateListener onOperateListener;

    public void setOnOperateListener(OnOperateListener listener) {
        onOperateListener = listener;
    }

    /**
     * 回调监听
     */
    public interface OnOperateListener {
        void onPreApply();
        /**
         * onPreApply is always called just before this. maxProfitRate may be empty while
         * minProfitRate is set, but minProfitRate is empty only when both are.
         */
        void onApply(String sortField, String sortOrder, String minProfitRate, String maxProfitRate);
    }

    @OnClick({R.id.fl_root, R.id.ll_content, R.id.tv_reset, R.id.tv_confirm, R.id.tv_sum_shop_income,
            R.id.tv_valid_member, R.id.tv_sum_shop_number, R.id.tv_tb_shop_number, R.id.tv_jd_shop_number,
            R.id.tv_pt_shop_number, R.id.tv_high_to_low, R.id.tv_low_to_high})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        hideKeyboard();
        switch (view.getId()) {
            case R.id.fl_root:
                dismiss();
                break;
            // This empty case gives the content area a click listener, so taps inside it are
            // consumed there instead of reaching fl_root, which would dismiss the popup.
            case R.id.ll_content:
                break;
            case R.id.tv_reset:
                // 重置
                resetFilters();
                break;
            case R.id.tv_confirm:
                dismiss();
                break;
            case R.id.tv_sum_shop_income:
                // Tapping the type that is already selected does nothing. Otherwise the grid
                // becomes single-choice with this view selected, and sortField is set to its key.
                if (!view.isSelected()) {
                    resetTypeSelection(view);
                    sortField = "b.total_money";
                }
                break;
            case R.id.tv_valid_member:
                if (!view.isSelected()) {
                    resetTypeSelection(view);
                    sortField = "b.members";
                }
                break;
            case R.id.tv_sum_shop_number:
                if (!view.isSelected()) {
                    resetTypeSelection(view);
                    sortField = "b.times";
                }
                break;
            case R.id.tv_tb_shop_number:
                if (!view.isSelected()) {
                    resetTypeSelection(view);
                    sortField = "b.totalshoptimes";
                }
                break;
            case R.id.tv_jd_shop_number:
                if (!view.isSelected()) {
                    resetTypeSelection(view);
                    sortField = "b.jd_totaltimes";
                }
                break;
            case R.id.tv_pt_shop_number:
                if (!view.isSelected()) {
                    resetTypeSelection(view);
                    sortField = "b.pdd_totaltimes";
                }
                break;
            case R.id.tv_high_to_low:
                // Direction works the same way within flOrder and only switches between desc and
                // asc.
                if (!view.isSelected()) {
                    resetOrderSelection(view);
                    sortOrder = "desc";
                }
                break;
            case R.id.tv_low_to_high:
                if (!view.isSelected()) {
                    resetOrderSelection(view);
                    sortOrder = "asc";
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) etLow.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etLow.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Clears every child of the grid, so the given view should be one of those children for
     * exactly one to stay selected.
     */
    private void resetTypeSelection(View view) {
        for (int i = 0; i < glType.getChildCount(); i++) {
            glType.getChildAt(i).setSelected(false);
        }
        view.setSelected(true);
    }

    private void resetOrderSelection(View view) {
        for (int i = 0; i < flOrder.getChildCount(); i++) {
            flOrder.getChildAt(i).setSelected(false);
        }
        view.setSelected(true);
    }

    /**
     * Reset does not notify the listener; the defaults reach it only when the popup is next
     * dismissed.
     */
    private void resetFilters() {
        resetTypeSelection(tvSumShopIncome);
        resetOrderSelection(tvHighToLow);
        etLow.setText("");
        etHigh.setText("");
        sortField = "b.total_money";
        sortOrder = "desc";
        minValue = "";
        maxValue = "";
    }

    @Override
    public void onDismiss() {
        // Examples: "0" and "0" clear both fields. "5" and "2" are swapped to 2 and 5 and written
        // back. "" and "8" become "0" and "8", with etLow filled in. "3" and "" pass through
        // unchanged. The swap compares the values as BigDecimal, so both texts must parse as
        // decimals.
        String lowProRate = etLow.getText().toString();
        String highProRate = etHigh.getText().toString();
        if (TextUtils.equals(lowProRate, "0") && TextUtils.equals(highProRate, "0")) {
            minValue = "";
            maxValue = "";
            etLow.setText(minValue);
            etHigh.setText(maxValue);
        } else if (!TextUtils.isEmpty(lowProRate) && !TextUtils.isEmpty(highProRate)
                && new BigDecimal(lowProRate).compareTo(new BigDecimal(highProRate)) > 0) {
            // 最小值 > 最大值，直接交换
            minValue = highProRate;
            maxValue = lowProRate;
            etLow.setText(minValue);
            etHigh.setText(maxValue);
        } else if (TextUtils.isEmpty(lowProRate) && !TextUtils.isEmpty(highProRate)) {
            // 最小值为空，最大值不为空
            minValue = "0";
            maxValue = highProRate;
            etLow.setText(minValue);
        } else {
            minValue = lowProRate;
            maxValue = highProRate;
        }
        // Both callbacks fire on every dismissal, even when no choice changed.
        if (onOperateListener != null) {
            onOperateListener.onPreApply();
            onOperateListener.onApply(sortField, sortOrder, minValue, maxValue);
        }
    }
}
