/*
 * Binds one order row's holder to its layout: each required child is looked up by id in the source
 * view, cast, and stored in the holder's fields, and the copy button gets a click listener that
 * calls the holder's copy handler. The constructor must run before unbind. unbind reverses the
 * binding: it clears the holder reference first, so a second call throws, then nulls each field
 * and detaches the listener.
 */
package com.app.bfb.fragment.newFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class NewStoreIndentFragment$NewStoreIndentFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NewStoreIndentFragment.NewStoreIndentFragmentAdapter.ViewHolder target;

    /**
     * Kept so unbind can remove the listener set on it, because the holder has no field for the
     * copy button.
     */
    private View copyView;

    @UiThread
    public NewStoreIndentFragment$NewStoreIndentFragmentAdapter$ViewHolder_ViewBinding(final NewStoreIndentFragment.NewStoreIndentFragmentAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the row or the view has a
        // different type; the quoted text names the field in that error.
        target.tvShopTitle = Utils.findRequiredViewAsType(source, R.id.tv_shop_title, "field 'tvShopTitle'", TextView.class);
        target.tvIndentState = Utils.findRequiredViewAsType(source, R.id.tv_indent_state, "field 'tvIndentState'", TextView.class);
        target.ivCommodity = Utils.findRequiredViewAsType(source, R.id.iv_commodity, "field 'ivCommodity'", ImageView.class);
        target.tvCommodityName = Utils.findRequiredViewAsType(source, R.id.tv_commodity_name, "field 'tvCommodityName'", TextView.class);
        target.tvIndentNumber = Utils.findRequiredViewAsType(source, R.id.tv_indent_number, "field 'tvIndentNumber'", TextView.class);
        target.tvPurchaseTime = Utils.findRequiredViewAsType(source, R.id.tv_purchase_time, "field 'tvPurchaseTime'", TextView.class);
        target.tvDefeatCause = Utils.findRequiredViewAsType(source, R.id.tv_defeat_cause, "field 'tvDefeatCause'", TextView.class);
        target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
        target.tvCommodityNumber = Utils.findRequiredViewAsType(source, R.id.tv_commodity_number, "field 'tvCommodityNumber'", TextView.class);
        target.tvDealPrice = Utils.findRequiredViewAsType(source, R.id.tv_deal_price, "field 'tvDealPrice'", TextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        // Looked up only as a plain View, because only its click listener is needed.
        view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onCopyClick'");
        copyView = view;
        // The debouncing listener collapses rapid repeated taps into one call, so one burst of
        // taps copies the order id once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCopyClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewStoreIndentFragment.NewStoreIndentFragmentAdapter.ViewHolder target = this.target;
        // The first unbind sets target to null, so any later call fails here instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvShopTitle = null;
        target.tvIndentState = null;
        target.ivCommodity = null;
        target.tvCommodityName = null;
        target.tvIndentNumber = null;
        target.tvPurchaseTime = null;
        target.tvDefeatCause = null;
        target.tvReward = null;
        target.tvCommodityNumber = null;
        target.tvDealPrice = null;
        target.tv_date = null;

        // Removing the listener drops the anonymous class's reference to the holder it captured.
        copyView.setOnClickListener(null);
        copyView = null;
    }
}
