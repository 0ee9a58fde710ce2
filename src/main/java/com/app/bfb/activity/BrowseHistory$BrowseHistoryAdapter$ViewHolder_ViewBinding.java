/*
 * Attaches a browse-history grid cell's views to its ViewHolder. Six child views are looked up by
 * id in the item view and stored in the holder's fields. The cell root gets a debouncing listener
 * that calls the holder's no-argument onViewClicked. unbind clears those fields and the root
 * listener, and it may run only once.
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

public class BrowseHistory$BrowseHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
	private BrowseHistory.BrowseHistoryAdapter.ViewHolder target;

	private View clRootView;

	@UiThread
	public BrowseHistory$BrowseHistoryAdapter$ViewHolder_ViewBinding(final BrowseHistory.BrowseHistoryAdapter.ViewHolder target, View source) {
		this.target = target;

		View view;
		target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
		target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
		// llCoupon is stored as a plain View, so no type check is done for it.
		target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
		target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
		target.statisticsTv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
		// The root is only a click target, not a field, so it is kept in clRootView for unbind.
		view = Utils.findRequiredView(source, R.id.cl_root, "method 'onViewClicked'");
		clRootView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// The clicked view is not passed on; the holder reports the position and item
				// saved by its last bind.
				target.onViewClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		BrowseHistory.BrowseHistoryAdapter.ViewHolder target = this.target;
		// A second unbind finds no target and fails fast.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivImg = null;
		target.tvName = null;
		target.tvCouponPrice = null;
		target.llCoupon = null;
		target.tvPrice = null;
		target.statisticsTv = null;

		// Removing the listener drops its reference to the holder.
		clRootView.setOnClickListener(null);
		clRootView = null;
	}
}
