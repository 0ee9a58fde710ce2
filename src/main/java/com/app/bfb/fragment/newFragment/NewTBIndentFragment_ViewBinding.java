/*
 * Binds the order list fragment's refresh layout, list and empty-state view by id. `unbind` clears
 * them again, once only.
 */
package com.app.bfb.fragment.newFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewTBIndentFragment_ViewBinding implements Unbinder {
  private NewTBIndentFragment target;

  @UiThread
  public NewTBIndentFragment_ViewBinding(NewTBIndentFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The empty-state view is bound as a plain `View`, so no type cast is checked here.
    target.mNo_indent_img = Utils.findRequiredView(source, R.id.no_indent_img, "field 'mNo_indent_img'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTBIndentFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.mNo_indent_img = null;
  }
}
