/*
 * Connects the fragment's refresh layout, list and empty-state view to child views of its root by
 * id, throwing if any of them is missing. unbind sets all three fields back to null and may be
 * called only once.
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

public class NewPTIndentFragment_ViewBinding implements Unbinder {
  private NewPTIndentFragment target;

  @UiThread
  public NewPTIndentFragment_ViewBinding(NewPTIndentFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Looked up as a plain View with no cast, since the field is typed as View.
    target.mNo_indent_img = Utils.findRequiredView(source, R.id.no_indent_img, "field 'mNo_indent_img'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPTIndentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.mNo_indent_img = null;
  }
}
