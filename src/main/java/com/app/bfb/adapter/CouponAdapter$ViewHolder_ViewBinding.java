/*
 * Connects a CouponAdapter.ViewHolder to its row layout through ButterKnife. The constructor looks
 * up each widget by resource id and stores it in the holder's fields. It also sends clicks on the
 * row root to the holder's onClick. unbind undoes all of this by nulling every field and detaching
 * the click listener. It can run once only: a second call finds no target and throws.
 */
package com.app.bfb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class CouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, and the null check at the top of unbind uses that
   * to detect a repeated call.
   */
  private CouponAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener this binding installed on the root view.
   */
  private View rootView;

  @UiThread
  public CouponAdapter$ViewHolder_ViewBinding(final CouponAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception quoting the field name if the layout lacks the id or the
    // view has another class, so a layout and holder mismatch fails when the holder is created,
    // not on first use.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    target.statistics_tv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statistics_tv'", TextView.class);
    target.shop_tv = Utils.findRequiredViewAsType(source, R.id.shop_tv, "field 'shop_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    rootView = view;
    // Clicks go through ButterKnife's debouncing listener, so a quick double tap reaches onClick
    // once.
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
    CouponAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later unbind stops at the check above.
    this.target = null;

    target.iv_img = null;
    target.tv_name = null;
    target.tvCouponPrice = null;
    target.llCoupon = null;
    target.tvPrice = null;
    target.tvOriginalPrice = null;
    target.tvShareGain = null;
    target.statistics_tv = null;
    target.shop_tv = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
