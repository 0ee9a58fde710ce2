/*
 * Connects MyIncome's annotated members to its layout. The constructor looks up the total text,
 * the indicator, the pager and the refresh layout, failing if an id is missing or has the wrong
 * type. It then routes clicks on back_btn and query to onViewClicked through debouncing listeners,
 * and keeps both click views so unbind can detach them.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyIncome_ViewBinding implements Unbinder {
  private MyIncome target;

  private View backBtnView;

  private View queryView;

  @UiThread
  public MyIncome_ViewBinding(final MyIncome target, View source) {
    this.target = target;

    View view;
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPage'", ViewPager.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    // back_btn has no field in MyIncome, only a click binding, so the view is kept only in
    // backBtnView.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so onViewClicked can branch on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.query, "method 'onViewClicked'");
    queryView = view;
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
    MyIncome target = this.target;
    // target is cleared before the fields, so calling unbind a second time throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.total = null;
    target.magicIndicator = null;
    target.viewPage = null;
    target.refreshLayout = null;

    // Both listeners are removed so the views no longer hold a reference to the activity once it
    // is gone.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    queryView.setOnClickListener(null);
    queryView = null;
  }
}
