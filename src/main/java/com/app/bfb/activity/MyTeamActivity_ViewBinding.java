/*
 * Connects MyTeamActivity's annotated fields and click handler to the views under a given root
 * view. The constructor fills every field and hooks back_btn and iv_search to onViewClicked
 * through debounced listeners, keeping both views so unbind can detach them. unbind reverses all
 * of this and may run only once.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyTeamActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null afterwards marks the binding as
   * cleared.
   */
  private MyTeamActivity target;

  private View viewBackBtn;

  private View viewIvSearch;

  @UiThread
  public MyTeamActivity_ViewBinding(final MyTeamActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and the quoted field name appears in the message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvRecommendNickname = Utils.findRequiredViewAsType(source, R.id.tv_recommend_nickname, "field 'tvRecommendNickname'", TextView.class);
    target.tvRecommendMobile = Utils.findRequiredViewAsType(source, R.id.tv_recommend_mobile, "field 'tvRecommendMobile'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tvHint'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    viewBackBtn = view;
    // DebouncingOnClickListener ignores clicks that follow each other too quickly, so a fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    viewIvSearch = view;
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
    MyTeamActivity target = this.target;
    // A second unbind throws here instead of running against fields that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.scrollView = null;
    target.llContainer = null;
    target.ivHead = null;
    target.tvRecommendNickname = null;
    target.tvRecommendMobile = null;
    target.tvHint = null;
    target.tv2 = null;

    // Removing the listeners stops these views from holding references back to the activity
    // through the target.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
  }
}
