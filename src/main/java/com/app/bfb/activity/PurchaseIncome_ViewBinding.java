/*
 * Binds the list, refresh layout and empty-state view of PurchaseIncome from the given root view,
 * and clears them again on unbind. Each lookup is required, so a missing id or a wrong view type
 * fails at bind time, and the message names the field.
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

public class PurchaseIncome_ViewBinding implements Unbinder {
  private PurchaseIncome target;

  @UiThread
  public PurchaseIncome_ViewBinding(PurchaseIncome target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.noData = Utils.findRequiredView(source, R.id.no_indent_img, "field 'noData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseIncome target = this.target;
    // Because the first unbind nulls target, a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.refreshLayout = null;
    target.noData = null;
  }
}
