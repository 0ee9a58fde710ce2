/*
 * Connects a GoodsViewHolder to its inflated card view through ButterKnife's Unbinder contract.
 * The constructor looks up five required child views into the holder's fields and sends clicks on
 * the card's constraint layout to the holder's onClick(View); unbind undoes all of it once. The
 * click view is kept in its own field so that unbind can still detach the listener after the
 * target reference has been dropped.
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

public class HomeFragmentV2$HomeModuleHorizontalListRVAdapter$GoodsViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after the first unbind, so a second unbind call finds null and throws
   * IllegalStateException.
   */
  private HomeFragmentV2.HomeModuleHorizontalListRVAdapter.GoodsViewHolder target;

  private View viewConstraintLayout;

  @UiThread
  public HomeFragmentV2$HomeModuleHorizontalListRVAdapter$GoodsViewHolder_ViewBinding(final HomeFragmentV2.HomeModuleHorizontalListRVAdapter.GoodsViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.constraintLayout, "method 'onClick'");
    viewConstraintLayout = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first.
    // It passes the clicked view on because the holder's onClick switches on that view's id.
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
    HomeFragmentV2.HomeModuleHorizontalListRVAdapter.GoodsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.llCoupon = null;
    target.tvCouponPrice = null;

    viewConstraintLayout.setOnClickListener(null);
    viewConstraintLayout = null;
  }
}
