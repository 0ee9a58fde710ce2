/*
 * Binds HomeFragmentV2's refresh layout, app bar, banner, tab strip, pager and four clickable
 * views, and clears them on unbind. The seek, top_btn, inform_img and iv_scan views all forward
 * taps to the one onClick(View), so that method must tell them apart by the view it receives. Each
 * clickable view is also held in its own field so unbind can remove its listener after clearing
 * the fragment's fields. unbind may run only once.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.bgabanner.BGABanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragmentV2_ViewBinding implements Unbinder {
  private HomeFragmentV2 target;

  private View seekView;

  private View topBtnView;

  private View informImgView;

  private View scanView;

  @UiThread
  public HomeFragmentV2_ViewBinding(final HomeFragmentV2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.seek, "field 'seek' and method 'onClick'");
    // seek is stored as a plain View, so no type check is done for it, unlike the typed lookups
    // below.
    target.seek = view;
    seekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Every required lookup throws when its id is missing from the fragment layout, or, for typed
    // lookups, when the view has another class. The quoted text names the field or method in that
    // error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BGABanner.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mRlTab = Utils.findRequiredViewAsType(source, R.id.rl_tab, "field 'mRlTab'", RelativeLayout.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'topBtn' and method 'onClick'");
    target.topBtn = Utils.castView(view, R.id.top_btn, "field 'topBtn'", ImageView.class);
    topBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // inform_img and iv_scan get no fragment field; only their listeners are wired, and the views
    // are kept here just for unbind.
    view = Utils.findRequiredView(source, R.id.inform_img, "method 'onClick'");
    informImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    scanView = view;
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
    HomeFragmentV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seek = null;
    target.refreshLayout = null;
    target.mAppBarLayout = null;
    target.mBanner = null;
    target.mLlContainer = null;
    target.mRlTab = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;
    target.topBtn = null;

    // Detaching each listener drops the view's reference to the fragment. The view fields are then
    // nulled so this binding holds no views either.
    seekView.setOnClickListener(null);
    seekView = null;
    topBtnView.setOnClickListener(null);
    topBtnView = null;
    informImgView.setOnClickListener(null);
    informImgView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
