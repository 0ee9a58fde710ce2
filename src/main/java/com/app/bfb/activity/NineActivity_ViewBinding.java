/*
 * Connects NineActivity's tab strip and pager fields to views in its layout. It sends taps on the
 * back button and the search icon to onViewClicked, and keeps both buttons so that unbind can
 * remove their listeners. After unbind, the fields are null and a second unbind throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NineActivity_ViewBinding implements Unbinder {
  private NineActivity target;

  private View backBtnView;

  private View seekImgView;

  @UiThread
  public NineActivity_ViewBinding(final NineActivity target, View source) {
    this.target = target;
    View view;
    // Lookups throw if the id is missing or the view has the wrong type, so the layout must
    // contain both views before initTabs runs.
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // Both buttons share one handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backBtnView = view;
    // Debouncing keeps a double tap on back from calling finish twice, and a double tap on search
    // from opening the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.seek_img, "method 'onViewClicked'");
    seekImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NineActivity target = this.target;
    // A second unbind throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mViewPager = null;

    // Removing the listeners releases the anonymous objects that hold the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    seekImgView.setOnClickListener(null);
    seekImgView = null;
  }
}
