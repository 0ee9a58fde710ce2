/*
 * Connects FilterBar2's four tab fields to views found by id in the inflated layout and routes a
 * click on any of them to onViewClicked. The constructor stores each view both in the target field
 * and in a field here, so unbind can later detach the click listeners and null every reference.
 */
package com.app.bfb.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class FilterBar2_ViewBinding implements Unbinder {
  private FilterBar2 target;

  private View defaultTabView;
  private View salesVolumeTabView;
  private View priceTabView;
  private View couponTabView;

  @UiThread
  public FilterBar2_ViewBinding(FilterBar2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error built from the description string when the id is absent
    // from the layout; castView does the same when the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_default, "field 'mTvDefault' and method 'onViewClicked'");
    target.mTvDefault = Utils.castView(view, R.id.tv_default, "field 'mTvDefault'", TextView.class);
    defaultTabView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // rapid taps do not flip a sort direction twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sales_volume, "field 'mTvSalesVolume' and method 'onViewClicked'");
    target.mTvSalesVolume = Utils.castView(view, R.id.tv_sales_volume, "field 'mTvSalesVolume'", TextView.class);
    salesVolumeTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_price, "field 'mTvPrice' and method 'onViewClicked'");
    target.mTvPrice = Utils.castView(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    priceTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupon, "field 'mTvCoupon' and method 'onViewClicked'");
    target.mTvCoupon = Utils.castView(view, R.id.tv_coupon, "field 'mTvCoupon'", TextView.class);
    couponTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterBar2 target = this.target;
    // Target is nulled before anything else, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDefault = null;
    target.mTvSalesVolume = null;
    target.mTvPrice = null;
    target.mTvCoupon = null;

    // Removing the listeners stops clicks from reaching a FilterBar2 whose tab fields are already
    // null.
    defaultTabView.setOnClickListener(null);
    defaultTabView = null;
    salesVolumeTabView.setOnClickListener(null);
    salesVolumeTabView = null;
    priceTabView.setOnClickListener(null);
    priceTabView = null;
    couponTabView.setOnClickListener(null);
    couponTabView = null;
  }
}
