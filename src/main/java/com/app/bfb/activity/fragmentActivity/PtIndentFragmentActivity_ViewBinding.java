/*
 * Connects PtIndentFragmentActivity to its inflated layout: four required views are looked up by
 * id and assigned to the activity's fields, and the back button and date area get debounced
 * listeners that forward to its onClick. unbind reverses this by clearing the fields and detaching
 * the listeners, and may run only once.
 */
package com.app.bfb.activity.fragmentActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PtIndentFragmentActivity_ViewBinding implements Unbinder {
  private PtIndentFragmentActivity target;

  private View backBtnView;

  private View dateView;

  @UiThread
  public PtIndentFragmentActivity_ViewBinding(final PtIndentFragmentActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle_text'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.page_vp, "field 'mViewPager'", ViewPager.class);
    // The clickable views are kept in fields so unbind can detach their listeners;
    // findRequiredView throws if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.date, "method 'onClick'");
    dateView = view;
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
    PtIndentFragmentActivity target = this.target;
    // A second call finds target already cleared and fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle_text = null;
    target.mTvDate = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
    dateView.setOnClickListener(null);
    dateView = null;
  }
}
