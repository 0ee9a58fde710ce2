/*
 * Binds the referrer label of ReferrerActivity and routes clicks on the modify-referrer view to
 * onViewClicked. It uses a DebouncingOnClickListener, which drops clicks that arrive in quick
 * succession. unbind clears the label, removes the listener and drops the stored view, and calling
 * it a second time throws.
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

public class ReferrerActivity_ViewBinding implements Unbinder {
  private ReferrerActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View viewModificationTJR;

  @UiThread
  public ReferrerActivity_ViewBinding(ReferrerActivity target, View source) {
    this.target = target;

    View view;
    target.tjrTv = Utils.findRequiredViewAsType(source, R.id.tjrTv, "field 'tjrTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modificationTJR, "method 'onViewClicked'");
    viewModificationTJR = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferrerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tjrTv = null;

    viewModificationTJR.setOnClickListener(null);
    viewModificationTJR = null;
  }
}
