/*
 * Connects the row views of NineActivity's product list to a ViewHolder and later disconnects
 * them. The constructor looks up each row view by id in the inflated row, stores it in the
 * holder's fields, and routes clicks on the row root to the holder's onClick. unbind reverses
 * this: it nulls the fields and removes the click listener, and a second call throws.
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

public class NineActivity$NineAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets it to null, which marks the binding as cleared.
   */
  private NineActivity.NineAdapter.ViewHolder target;

  /**
   * Row root is kept so unbind can remove the click listener that the constructor installs.
   */
  private View rootView;

  @UiThread
  public NineActivity$NineAdapter$ViewHolder_ViewBinding(final NineActivity.NineAdapter.ViewHolder target,
      View source) {
    this.target = target;
    View view;
    // Each required lookup throws at once if the id is absent from the row layout or the view has
    // another type, so a layout change fails at bind time rather than on first use.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    // Coupon block is only shown or hidden, so it is bound as a plain View with no cast.
    target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    target.statisticsTv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
    target.shopTv = Utils.findRequiredViewAsType(source, R.id.shop_tv, "field 'shopTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    rootView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so a double tap reports the row once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NineActivity.NineAdapter.ViewHolder target = this.target;
    // Calling unbind twice is an error, not a no-op.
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

    // The anonymous listener holds the holder, so clearing it lets the holder and its views be
    // released.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
