/*
 * Looks up ClassifyInnerFragment's required views in the inflated root, stores them in its fields
 * and routes clicks on both image views to onViewClicked; unbind reverses all of this, once.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.newFragment.CategoryTabStrip;

public class ClassifyInnerFragment_ViewBinding implements Unbinder {
  private ClassifyInnerFragment target;

  /**
   * Kept so that unbind can detach the click listeners after the fragment's fields are nulled.
   */
  private View switchImgView;

  private View transparentImgView;

  @UiThread
  public ClassifyInnerFragment_ViewBinding(final ClassifyInnerFragment target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the layout lacks the id or the view has another type,
    // naming the field in the message.
    target.categoryStrip = Utils.findRequiredViewAsType(source, R.id.category_strip, "field 'categoryStrip'", CategoryTabStrip.class);
    target.pageVp = Utils.findRequiredViewAsType(source, R.id.page_vp, "field 'pageVp'", ViewPager.class);
    target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'categoryLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.switch_img, "field 'switchImg' and method 'onViewClicked'");
    target.switchImg = Utils.castView(view, R.id.switch_img, "field 'switchImg'", ImageView.class);
    switchImgView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.transparent_img, "field 'transparent_img' and method 'onViewClicked'");
    target.transparent_img = Utils.castView(view, R.id.transparent_img, "field 'transparent_img'", ImageView.class);
    transparentImgView = view;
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
    ClassifyInnerFragment target = this.target;
    // A second unbind throws; clearing target first marks the binding as used before the fields
    // and listeners are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryStrip = null;
    target.pageVp = null;
    target.categoryLayout = null;
    target.switchImg = null;
    target.transparent_img = null;

    switchImgView.setOnClickListener(null);
    switchImgView = null;
    transparentImgView.setOnClickListener(null);
    transparentImgView = null;
  }
}
