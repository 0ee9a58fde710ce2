/*
 * Connects a FilterBar to the views inside its layout. Each required view is looked up by id in
 * source, cast to its field type and stored on the target. The five tabs and the confirm button
 * each get a debouncing listener that forwards the clicked view to target.onViewClicked. The
 * constructor runs on the UI thread once the layout exists. unbind reverses it exactly once,
 * nulling the target's fields and detaching the listeners through the binding's own view
 * references.
 */
package com.app.bfb.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Binds FilterBar's tabs, filter panel and price fields, and routes clicks on the tabs and on
 * confirmPrice to onViewClicked. unbind clears the fields and the listeners.
 */
public class FilterBar_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what makes a second unbind throw.
   */
  private FilterBar target;

  private View viewTvDefault;

  private View viewTvSalesVolume;

  private View viewTvPrice;

  private View viewTvBond;

  private View viewTvFilter;

  private View viewConfirmPrice;

  /**
   * findRequiredView throws if an id is missing from source, quoting the field and method names,
   * so a layout that drops one of these views fails here at construction.
   */
  @UiThread
  public FilterBar_ViewBinding(final FilterBar target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_default, "field 'mTvDefault' and method 'onViewClicked'");
    target.mTvDefault = Utils.castView(view, R.id.tv_default, "field 'mTvDefault'", TextView.class);
    viewTvDefault = view;
    // The debouncing listener ignores a second click that arrives before its posted reset has run,
    // so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sales_volume, "field 'mTvSalesVolume' and method 'onViewClicked'");
    target.mTvSalesVolume = Utils.castView(view, R.id.tv_sales_volume, "field 'mTvSalesVolume'", TextView.class);
    viewTvSalesVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_price, "field 'mTvPrice' and method 'onViewClicked'");
    target.mTvPrice = Utils.castView(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    viewTvPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bond, "field 'mTvBond' and method 'onViewClicked'");
    target.mTvBond = Utils.castView(view, R.id.tv_bond, "field 'mTvBond'", TextView.class);
    viewTvBond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'mTvFilter' and method 'onViewClicked'");
    target.mTvFilter = Utils.castView(view, R.id.tv_filter, "field 'mTvFilter'", TextView.class);
    viewTvFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three views are bound as fields only and get no listener.
    target.mFlFilter = Utils.findRequiredViewAsType(source, R.id.fl_filter, "field 'mFlFilter'", FrameLayout.class);
    target.mEtStartPrice = Utils.findRequiredViewAsType(source, R.id.startPrice, "field 'mEtStartPrice'", EditText.class);
    target.mEtEndPrice = Utils.findRequiredViewAsType(source, R.id.endPrice, "field 'mEtEndPrice'", EditText.class);
    // confirmPrice is the reverse case: it has a listener but no field on the target, so
    // viewConfirmPrice is its only reference.
    view = Utils.findRequiredView(source, R.id.confirmPrice, "method 'onViewClicked'");
    viewConfirmPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterBar target = this.target;
    // Checking and then nulling target first makes unbind single-use: a second call throws instead
    // of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDefault = null;
    target.mTvSalesVolume = null;
    target.mTvPrice = null;
    target.mTvBond = null;
    target.mTvFilter = null;
    target.mFlFilter = null;
    target.mEtStartPrice = null;
    target.mEtEndPrice = null;

    // Listeners are removed through the binding's own references, because the target's fields were
    // nulled above.
    viewTvDefault.setOnClickListener(null);
    viewTvDefault = null;
    viewTvSalesVolume.setOnClickListener(null);
    viewTvSalesVolume = null;
    viewTvPrice.setOnClickListener(null);
    viewTvPrice = null;
    viewTvBond.setOnClickListener(null);
    viewTvBond = null;
    viewTvFilter.setOnClickListener(null);
    viewTvFilter = null;
    viewConfirmPrice.setOnClickListener(null);
    viewConfirmPrice = null;
  }
}
