/*
 * Binds the nine views of a HotSaleListActivity.HotSaleListAdapter.ViewHolder from an inflated
 * item layout and routes clicks on the root view to the holder's onClick. The constructor fills
 * the holder's fields and keeps the root view. unbind reverses both and may run only once.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class HotSaleListActivity$HotSaleListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the binding as already cleared.
     */
    private HotSaleListActivity.HotSaleListAdapter.ViewHolder target;

    private View viewRoot;

    @UiThread
    public HotSaleListActivity$HotSaleListAdapter$ViewHolder_ViewBinding(final HotSaleListActivity.HotSaleListAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is missing from source or the view has the wrong type.
        // The quoted text names the field in the error message.
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
        target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
        target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
        target.statisticsTv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
        target.shopTv = Utils.findRequiredViewAsType(source, R.id.shop_tv, "field 'shopTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
        viewRoot = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HotSaleListActivity.HotSaleListAdapter.ViewHolder target = this.target;
        // A second call fails here instead of running on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.tvName = null;
        target.tvCouponPrice = null;
        target.llCoupon = null;
        target.tvPrice = null;
        target.tvOriginalPrice = null;
        target.tvShareGain = null;
        target.statisticsTv = null;
        target.shopTv = null;

        // Removing the listener stops the root view from holding the anonymous listener, which
        // captures the holder.
        viewRoot.setOnClickListener(null);
        viewRoot = null;
    }
}
