/*
 * Looks up the TabTitle with id tab_title in the inflated layout and stores it in
 * ClassifyOutFragment.mTabTitle; unbind clears that field and the stored target.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.TabTitle;

public class ClassifyOutFragment_ViewBinding implements Unbinder {
  private ClassifyOutFragment target;

  @UiThread
  public ClassifyOutFragment_ViewBinding(ClassifyOutFragment target, View source) {
    this.target = target;

    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabTitle'", TabTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyOutFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabTitle = null;
  }
}
