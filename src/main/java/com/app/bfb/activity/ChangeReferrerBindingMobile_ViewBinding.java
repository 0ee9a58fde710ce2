/*
 * Binds ChangeReferrerBindingMobile's five views by id and routes clicks on getCode and submit to
 * its onViewClicked through debouncing listeners. unbind clears those fields and listeners, and
 * calling it a second time throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.ClearEditText;
import com.app.bfb.view.CountDownTextView;

public class ChangeReferrerBindingMobile_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private ChangeReferrerBindingMobile target;

  /**
   * Kept so that unbind can detach the click listeners from these two views.
   */
  private View getCodeView;
  private View submitView;

  @UiThread
  public ChangeReferrerBindingMobile_ViewBinding(ChangeReferrerBindingMobile target, View source) {
    this.target = target;

    View view;
    // Each lookup names its field in the description, which appears in the error ButterKnife
    // raises when the layout lacks that id.
    target.numberEdit = Utils.findRequiredViewAsType(source, R.id.number_edit, "field 'numberEdit'", ClearEditText.class);
    target.verificationEdit = Utils.findRequiredViewAsType(source, R.id.verification_edit, "field 'verificationEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", CountDownTextView.class);
    getCodeView = view;
    // Both buttons route to the same onViewClicked, which tells them apart by view id; the
    // debouncing listener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleHint = Utils.findRequiredViewAsType(source, R.id.titleHint, "field 'titleHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeReferrerBindingMobile target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails the check above.
    this.target = null;

    target.numberEdit = null;
    target.verificationEdit = null;
    target.getCode = null;
    target.submit = null;
    target.titleHint = null;

    // Removing the listeners drops their references to the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
