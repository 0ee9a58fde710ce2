/*
 * Binds PromotionShopActivity's view fields to its content layout and sends taps on the back and
 * top buttons to the activity's onClick, which switches on the view id. The constructor fills
 * every field and attaches both listeners. unbind nulls the fields, detaches the listeners, and
 * throws if it is called a second time.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.FilterBar2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PromotionShopActivity_ViewBinding implements Unbinder {
  private PromotionShopActivity target;

  /**
   * These two views are kept only so unbind can remove the listeners attached here.
   */
  private View topBtnView;
  private View backBtnView;

  @UiThread
  public PromotionShopActivity_ViewBinding(final PromotionShopActivity target, View source) {
    this.target = target;

    View view;
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mFilterBar = Utils.findRequiredViewAsType(source, R.id.filterBar, "field 'mFilterBar'", FilterBar2.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // top_btn is both a field and a click target. It is found once as a View, gets its listener,
    // and is cast to ImageView for the field.
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    topBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
    // back_btn has no field. It is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionShopActivity target = this.target;
    // A null target means unbind already ran. Failing here keeps the listener removal below from
    // dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImg = null;
    target.mFilterBar = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTopBtn = null;
    target.mNoData = null;

    // Removing each listener means the button views no longer hold listeners that reference the
    // activity.
    topBtnView.setOnClickListener(null);
    topBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
