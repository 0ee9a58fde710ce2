/*
 * Binds the product row ViewHolder to the views of its inflated row. The constructor finds each
 * required child view, stores it in the holder's fields, and routes taps on the row root to the
 * holder's onClick through a debouncing listener. unbind clears those fields and the root
 * listener. It can succeed only once, because a second call finds the target already null and
 * throws.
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

public class PromotionShopActivity$PromotionShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, and that null also marks the binding as already
   * cleared.
   */
  private PromotionShopActivity.PromotionShopAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener it attaches to the row root.
   */
  private View rootView;

  @UiThread
  public PromotionShopActivity$PromotionShopAdapter$ViewHolder_ViewBinding(final PromotionShopActivity.PromotionShopAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field if the id is missing from the row
    // layout or the view has a different type.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    // llCoupon is declared as a plain View, so it is looked up without a type check.
    target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    target.statisticsTv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
    target.shopTv = Utils.findRequiredViewAsType(source, R.id.shop_tv, "field 'shopTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    rootView = view;
    // The debouncing listener ignores a click that lands right after another one, so a quick
    // double tap opens the item once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionShopActivity.PromotionShopAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so failing here stops the nulling below from running
    // twice.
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

    // Removing the listener means the row view no longer holds the anonymous listener, and through
    // it the holder.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
