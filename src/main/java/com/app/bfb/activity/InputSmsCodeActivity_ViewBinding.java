/*
 * Connects the SMS-code screen's views to an InputSmsCodeActivity and sends taps on three of them
 * to its single onViewClicked handler. unbind later undoes all of this. The constructor finds each
 * view by resource ID under the given root and stores it in the activity's field. It also keeps
 * its own reference to every clickable view, because the back arrow has no activity field. unbind
 * must run once, after construction.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.ClearEditText;
import com.app.bfb.view.CountDownTextView;

public class InputSmsCodeActivity_ViewBinding implements Unbinder {
  private InputSmsCodeActivity target;

  private View viewBtnGetCode;

  private View viewIvBack;

  private View viewTvVerifyCode;

  /**
   * Every lookup throws if the ID is missing or the view has another type. The quoted text names
   * the field or method in that error.
   */
  @UiThread
  public InputSmsCodeActivity_ViewBinding(final InputSmsCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", CountDownTextView.class);
    viewBtnGetCode = view;
    // All three clickable views share onViewClicked, so the activity must tell them apart by the
    // View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'onViewClicked'");
    target.tvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
    viewTvVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back arrow is bound only for its click, so viewIvBack is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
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
    InputSmsCodeActivity target = this.target;
    // A second call throws here rather than doing nothing, because target was set to null by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.etCode = null;
    target.btnGetCode = null;
    target.tvErrorMsg = null;
    target.tvVerifyCode = null;

    // Removing the listeners ends their hold on the activity, since each anonymous listener
    // captures target.
    viewBtnGetCode.setOnClickListener(null);
    viewBtnGetCode = null;
    viewTvVerifyCode.setOnClickListener(null);
    viewTvVerifyCode = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
