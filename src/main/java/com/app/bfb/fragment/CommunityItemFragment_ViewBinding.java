/*
 * Connects CommunityItemFragment to its layout: it assigns the recycler view, refresh layout, top
 * button, new-message bar and no-data view, and routes clicks on the top button and the
 * new-message bar to the fragment's onViewClicked. The two clickable views are kept here so unbind
 * can detach their listeners after clearing the fragment's fields.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommunityItemFragment_ViewBinding implements Unbinder {
  private CommunityItemFragment target;

  private View topBtnView;

  private View newMessageView;

  @UiThread
  public CommunityItemFragment_ViewBinding(final CommunityItemFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    View view;
    // The view is fetched once and used both for the topBtn field and for the click handler; the
    // debouncing listener drops clicks that follow too quickly after the previous one.
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'topBtn' and method 'onViewClicked'");
    target.topBtn = Utils.castView(view, R.id.top_btn, "field 'topBtn'", ImageView.class);
    topBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed through so one handler serves both views.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.newMessage, "field 'newMessage' and method 'onViewClicked'");
    target.newMessage = Utils.castView(view, R.id.newMessage, "field 'newMessage'", RelativeLayout.class);
    newMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound as a plain View, so no type check applies.
    target.noData = Utils.findRequiredView(source, R.id.no_data, "field 'noData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refresh = null;
    target.topBtn = null;
    target.newMessage = null;
    target.noData = null;

    // Removing the listeners drops their reference to the fragment held through the captured
    // target.
    topBtnView.setOnClickListener(null);
    topBtnView = null;
    newMessageView.setOnClickListener(null);
    newMessageView = null;
  }
}
