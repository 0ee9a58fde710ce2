/*
 * Connects FindPwdPhoneActivity to its layout. It stores the phone field, the error text and the
 * get-code view in the activity, and sends clicks on the get-code and back views to onViewClicked.
 * unbind removes the listeners and clears the fields, and only one unbind per instance is allowed.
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

public class FindPwdPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which makes a second unbind throw.
   */
  private FindPwdPhoneActivity target;

  /**
   * Holds the get-code view so unbind can remove its listener.
   */
  private View view2131297290;

  /**
   * Holds the back view for the same purpose.
   */
  private View view2131296685;

  @UiThread
  public FindPwdPhoneActivity_ViewBinding(final FindPwdPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    // The get-code view is both a field and a click target, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    view2131297290 = view;
    // Debounced, so fast repeat taps on get-code do not each start a request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPwdPhoneActivity target = this.target;
    // A second unbind call fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.tvErrorMsg = null;
    target.tvGetCode = null;

    // Listeners are detached before the view references are released.
    view2131297290.setOnClickListener(null);
    view2131297290 = null;
    view2131296685.setOnClickListener(null);
    view2131296685 = null;
  }
}
