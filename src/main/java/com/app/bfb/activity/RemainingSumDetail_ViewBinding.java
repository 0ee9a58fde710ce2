/*
 * Looks up the balance-detail screen's list, refresh layout and empty-data view under the given
 * root and stores them in the activity's fields. unbind nulls them once and throws if called
 * again.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 余额明细
 */
public class RemainingSumDetail_ViewBinding implements Unbinder {
  private RemainingSumDetail target;

  @UiThread
  public RemainingSumDetail_ViewBinding(RemainingSumDetail target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // The empty-data view is fetched without a type check, so a view of any kind fits the layout's
    // no_data element.
    target.noData = Utils.findRequiredView(source, R.id.no_data, "field 'noData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RemainingSumDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the check above catches any second call.
    this.target = null;

    target.listView = null;
    target.mRefreshLayout = null;
    target.noData = null;
  }
}
