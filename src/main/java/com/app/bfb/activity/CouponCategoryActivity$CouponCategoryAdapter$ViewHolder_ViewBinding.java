/*
 * Binds one category tile's views for ButterKnife: the image and title are stored in the holder's
 * fields, and the ll_root container gets a debounced click listener that calls the holder's
 * onViewClicked. unbind clears both fields and detaches the listener, and a repeated call throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class CouponCategoryActivity$CouponCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CouponCategoryActivity.CouponCategoryAdapter.ViewHolder target;

  private View viewLlRoot;

  @UiThread
  public CouponCategoryActivity$CouponCategoryAdapter$ViewHolder_ViewBinding(
      final CouponCategoryActivity.CouponCategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the item layout lacks iv_img or tv_title.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // ll_root has no holder field; it is held here only so unbind can detach its click listener.
    view = Utils.findRequiredView(source, R.id.ll_root, "method 'onViewClicked'");
    viewLlRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no argument, so the clicked view is not passed; the holder reports
        // its own stored position and item.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponCategoryActivity.CouponCategoryAdapter.ViewHolder target = this.target;
    // target is nulled before fields are cleared, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvTitle = null;

    viewLlRoot.setOnClickListener(null);
    viewLlRoot = null;
  }
}
