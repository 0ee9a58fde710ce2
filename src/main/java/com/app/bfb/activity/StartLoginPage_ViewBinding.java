/*
 * Connects StartLoginPage's four views to its fields and click handler, and undoes that on unbind.
 * The constructor finds each view by id in the source view, casts it into the matching field and
 * keeps the view. It then installs a debouncing listener that calls onViewClicked. unbind clears
 * the fields, removes the listeners and drops the kept views.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class StartLoginPage_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private StartLoginPage target;

  /**
   * Each view is kept here as well as in the target so unbind can remove its listener after the
   * target's fields are nulled.
   */
  private View viewIvClose;

  private View viewWxBtn;

  private View viewRestsLogin;

  private View viewHint2;

  @UiThread
  public StartLoginPage_ViewBinding(final StartLoginPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source view, and the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    // Clicks pass through DebouncingOnClickListener, which suppresses near-simultaneous repeat
    // clicks, then reach the single handler that switches on view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wxBtn, "field 'wxBtn' and method 'onViewClicked'");
    target.wxBtn = Utils.castView(view, R.id.wxBtn, "field 'wxBtn'", Button.class);
    viewWxBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.restsLogin, "field 'restsLogin' and method 'onViewClicked'");
    target.restsLogin = Utils.castView(view, R.id.restsLogin, "field 'restsLogin'", Button.class);
    viewRestsLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hint2, "field 'hint2' and method 'onViewClicked'");
    target.hint2 = Utils.castView(view, R.id.hint2, "field 'hint2'", TextView.class);
    viewHint2 = view;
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
    StartLoginPage target = this.target;
    // A second unbind fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.wxBtn = null;
    target.restsLogin = null;
    target.hint2 = null;

    // Removing the listener lets the view no longer call back into the target after unbinding.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewWxBtn.setOnClickListener(null);
    viewWxBtn = null;
    viewRestsLogin.setOnClickListener(null);
    viewRestsLogin = null;
    viewHint2.setOnClickListener(null);
    viewHint2 = null;
  }
}
