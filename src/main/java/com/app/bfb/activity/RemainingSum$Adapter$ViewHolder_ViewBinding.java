/*
 * Binds the views of one RemainingSum income row to its ViewHolder fields and wires a tap on the
 * row's rootLayout to holder.onViewClicked. unbind undoes all of this. The constructor looks up
 * each id inside the row view and fails at once if a required view is missing or has the wrong
 * type. unbind may run only once, because a second call throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class RemainingSum$Adapter$ViewHolder_ViewBinding implements Unbinder {

    private RemainingSum.Adapter.ViewHolder holder;

    /**
     * Holds the rootLayout view, not the constructor's rootView argument, so that unbind can
     * detach its click listener.
     */
    private View rootView;

    @UiThread
    public RemainingSum$Adapter$ViewHolder_ViewBinding(final RemainingSum.Adapter.ViewHolder holder,
                                                          View rootView) {
        this.holder = holder;

        holder.monthIncome = Utils.findRequiredViewAsType(rootView, R.id.monthIncome, "field 'monthIncome'", TextView.class);
        holder.state = Utils.findRequiredViewAsType(rootView, R.id.state, "field 'state'", TextView.class);
        holder.incomeTotal = Utils.findRequiredViewAsType(rootView, R.id.incomeTotal, "field 'incomeTotal'", TextView.class);
        holder.incomeTotalTv = Utils.findRequiredViewAsType(rootView, R.id.incomeTotalTv, "field 'incomeTotalTv'", TextView.class);
        holder.selfBuyingIncome = Utils.findRequiredViewAsType(rootView, R.id.self_buying_income, "field 'selfBuyingIncome'", TextView.class);
        holder.shareIncome = Utils.findRequiredViewAsType(rootView, R.id.shareAndTrain_income, "field 'shareIncome'", TextView.class);
        holder.passivityIncome = Utils.findRequiredViewAsType(rootView, R.id.share_out_bonus_income, "field 'passivityIncome'", TextView.class);
        holder.line = Utils.findRequiredView(rootView, R.id.line2, "field 'line'");
        holder.llAbouns = Utils.findRequiredViewAsType(rootView, R.id.ll_abouns, "field 'llAbouns'", LinearLayout.class);
        View v;
        this.rootView = v = Utils.findRequiredView(rootView, R.id.rootLayout, "method 'onViewClicked'");
        // DebouncingOnClickListener passes a tap to doClick only when no other debounced click is
        // in progress, so quick repeat taps open a single detail screen.
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RemainingSum.Adapter.ViewHolder holder = this.holder;
        // A null holder means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        // Nulling each bound field stops the holder from keeping the row's views.
        holder.monthIncome = null;
        holder.state = null;
        holder.incomeTotal = null;
        holder.incomeTotalTv = null;
        holder.selfBuyingIncome = null;
        holder.shareIncome = null;
        holder.passivityIncome = null;
        holder.line = null;
        holder.llAbouns = null;
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
