/*
 * Fills SeekCommodityResultActivity's fields with the result screen's app bar, title bar, filter
 * bar, list, refresh layout, back-to-top button and empty-state view. The title text, the top
 * button and the back button all route clicks to the same onClick, which has to tell them apart by
 * view id. Views are found by id and cast to the field type, failing on a missing view or a wrong
 * type. unbind clears the fields, detaches the three listeners, and throws if it is called a
 * second time.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.FilterBar2;
import com.app.bfb.view.TabTitle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SeekCommodityResultActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on this.
   */
  private SeekCommodityResultActivity target;

  private View tvTitle;

  private View topBtn;

  private View backBtn;

  @UiThread
  public SeekCommodityResultActivity_ViewBinding(final SeekCommodityResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabTitle'", TabTitle.class);
    // The title text is both injected and clickable, so one lookup serves both the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onClick'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    tvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFilterBar = Utils.findRequiredViewAsType(source, R.id.filterBar, "field 'mFilterBar'", FilterBar2.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // Same pattern as the title: one lookup, cast for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    topBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mNoData is kept as a plain View with no cast, so any view type in the layout is accepted.
    target.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
    // back_btn has no field on the activity; it is kept here only so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtn = view;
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
    // The local copy lets the activity's fields be nulled after the binding's own reference is
    // cleared.
    SeekCommodityResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mTabTitle = null;
    target.mTvTitle = null;
    target.mFilterBar = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTopBtn = null;
    target.mNoData = null;

    // The three click targets are exactly the views kept in this class's fields, so each one is
    // detached and then dropped.
    tvTitle.setOnClickListener(null);
    tvTitle = null;
    topBtn.setOnClickListener(null);
    topBtn = null;
    backBtn.setOnClickListener(null);
    backBtn = null;
  }
}
