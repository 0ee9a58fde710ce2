/*
 * Connects a HomeRVItemAdapter.ViewHolder to the hot-item layout. The constructor fetches the
 * image, title, price and coupon views into the holder's fields. It also sends debounced clicks on
 * the constraintLayout view to the holder's onClick, passing that view. unbind clears the fields
 * and the listener, and throws if it has already run.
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

public class HomeRVItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeRVItemAdapter.ViewHolder target;

  private View rootView;

  @UiThread
  public HomeRVItemAdapter$ViewHolder_ViewBinding(final HomeRVItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name if the id is missing or the view has
    // another class.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    // The view handed to onClick is this constraintLayout view, whose id is the one the holder's
    // switch checks for.
    view = Utils.findRequiredView(source, R.id.constraintLayout, "method 'onClick'");
    rootView = view;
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
    HomeRVItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind throw before any field is touched.
    this.target = null;

    target.ivImg = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.llCoupon = null;
    target.tvCouponPrice = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
