/*
 * Binds CommodityDetail's views for ButterKnife: the constructor looks up each required view in
 * the source, stores typed references in the target's fields, and gives five views click listeners
 * that forward to target.onClick. unbind reverses this by clearing the target's fields and
 * detaching every listener. Views are kept in this class's own fields so their listeners can be
 * removed even when the target has no field for them.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class CommodityDetail_ViewBinding implements Unbinder {
  private CommodityDetail target;

  /**
   * Held only so unbind can detach its listener.
   */
  private View viewIvBack;

  private View viewShare;

  private View viewPromptlyBuy;

  private View viewTopBtn;

  private View viewGoHome;

  /**
   * Any missing required view makes the Utils lookups throw, so the layout must contain every id
   * used here.
   */
  @UiThread
  public CommodityDetail_ViewBinding(final CommodityDetail target, View source) {
    this.target = target;

    View view;
    // The RecyclerView is bound as a field only and gets no click listener.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks; each of these listeners hands the
    // clicked view to target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.share, "field 'tvShare'", TextView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.promptlyBuy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.promptlyBuy, "field 'tvBuy'", TextView.class);
    viewPromptlyBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    viewTopBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // goHome has no target field; it is only looked up to attach the shared click handler.
    view = Utils.findRequiredView(source, R.id.goHome, "method 'onClick'");
    viewGoHome = view;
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
    CommodityDetail target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.ivBack = null;
    target.tvShare = null;
    target.tvBuy = null;
    target.mTopBtn = null;

    // Removing listeners drops their references to the target, so the detached activity is no
    // longer reachable from its views.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewPromptlyBuy.setOnClickListener(null);
    viewPromptlyBuy = null;
    viewTopBtn.setOnClickListener(null);
    viewTopBtn = null;
    viewGoHome.setOnClickListener(null);
    viewGoHome = null;
  }
}
