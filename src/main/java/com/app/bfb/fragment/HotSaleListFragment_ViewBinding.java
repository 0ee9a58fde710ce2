/*
 * Binds HotSaleListFragment's refresh layout, list and top button by ID and routes top-button
 * clicks to onViewClicked. unbind clears the fields and removes the click listener again.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HotSaleListFragment_ViewBinding implements Unbinder {
  private HotSaleListFragment target;

  /**
   * The top button is kept here so that unbind can remove its click listener.
   */
  private View topButtonView;

  @UiThread
  public HotSaleListFragment_ViewBinding(final HotSaleListFragment target, View source) {
    this.target = target;

    // Each lookup fails if the ID is missing from the layout or if the view has a different type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onViewClicked'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    topButtonView = view;
    // DebouncingOnClickListener drops clicks that come too soon after another click, so rapid taps
    // do not trigger repeated jumps to the top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSaleListFragment target = this.target;
    // Unbinding twice throws, because the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTopBtn = null;

    // The anonymous listener holds the fragment, so removing it releases that reference along with
    // the view.
    topButtonView.setOnClickListener(null);
    topButtonView = null;
  }
}
