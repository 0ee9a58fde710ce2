/*
 * Connects a vertical-list ViewHolder to the commodity item layout. The constructor fills nine
 * required fields, from the image and name through the prices, shop, sales figure and share-gain
 * text, and sends debounced clicks on the root view to the holder's onClick(View). unbind drops
 * the target first, then nulls every field and detaches the root listener, so calling it twice
 * throws IllegalStateException. The root view is the only view this binding keeps, because it is
 * the only one whose listener must be removed.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class HomeFragmentV2$HomeModuleVerticalListRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeFragmentV2.HomeModuleVerticalListRVAdapter.ViewHolder target;

  private View viewRoot;

  @UiThread
  public HomeFragmentV2$HomeModuleVerticalListRVAdapter$ViewHolder_ViewBinding(final HomeFragmentV2.HomeModuleVerticalListRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    // Typed as a plain View because the holder only changes its visibility.
    target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.shop_tv = Utils.findRequiredViewAsType(source, R.id.shop_tv, "field 'shop_tv'", TextView.class);
    target.statistics_tv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statistics_tv'", TextView.class);
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    // The description string names the method, so a missing root view is reported as required by
    // onClick.
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    viewRoot = view;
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
    HomeFragmentV2.HomeModuleVerticalListRVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.tv_name = null;
    target.tvCouponPrice = null;
    target.llCoupon = null;
    target.tvPrice = null;
    target.tvOriginalPrice = null;
    target.shop_tv = null;
    target.statistics_tv = null;
    target.tvShareGain = null;

    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
