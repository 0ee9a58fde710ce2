/*
 * Binds a HomeRVAdapter.ViewHolder to its grid-item layout. The constructor finds each widget by
 * id and stores it in the holder's fields. It also routes clicks on the cl_root view to
 * onViewClicked, which takes no arguments. unbind nulls those fields and removes the listener, and
 * throws if it is called a second time.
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

public class HomeRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null once unbound; the check at the start of unbind relies on it.
   */
  private HomeRVAdapter.ViewHolder target;

  private View rootView;

  @UiThread
  public HomeRVAdapter$ViewHolder_ViewBinding(final HomeRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another class, throws here with the quoted field name as soon as
    // the holder is constructed.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    target.statisticsTv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_root, "method 'onViewClicked'");
    rootView = view;
    // The click is debounced and forwarded without the clicked view, because onViewClicked has no
    // parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so a repeated unbind fails at the check
    // rather than partway through.
    this.target = null;

    target.ivImg = null;
    target.tvName = null;
    target.tvCouponPrice = null;
    target.llCoupon = null;
    target.tvPrice = null;
    target.tvOriginalPrice = null;
    target.tvShareGain = null;
    target.statisticsTv = null;

    // Removes the only listener this binding installed, so the root view no longer calls into the
    // released holder.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
