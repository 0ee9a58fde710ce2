/*
 * Binds CouponActivity's views for ButterKnife: the seek text view is stored in the target's
 * field, and both seek and backBtn get debounced click listeners that forward to onViewClicked.
 * unbind clears the field and detaches both listeners, throwing if bindings were already cleared.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  private View viewSeek;

  private View viewBackBtn;

  @UiThread
  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    // seek is both a field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.seek, "field 'seek' and method 'onViewClicked'");
    target.seek = Utils.castView(view, R.id.seek, "field 'seek'", TextView.class);
    viewSeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // backBtn is only a click source; it is kept here just so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onViewClicked'");
    viewBackBtn = view;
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
    CouponActivity target = this.target;
    // A second unbind call fails here because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seek = null;

    viewSeek.setOnClickListener(null);
    viewSeek = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
