/*
 * Looks up AccreditManagement's five views in a source view, stores them on the activity and
 * routes clicks on the shopping-authorization view to onViewClicked; unbind clears all of it.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class AccreditManagement_ViewBinding implements Unbinder {
  private AccreditManagement target;

  private View viewAddShoppingAuthorization;

  @UiThread
  public AccreditManagement_ViewBinding(final AccreditManagement target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, and appears in the error raised when
    // the id is missing from source.
    view = Utils.findRequiredView(source, R.id.add_shopping_authorization, "field 'addShoppingAuthorization' and method 'onViewClicked'");
    target.addShoppingAuthorization = Utils.castView(view, R.id.add_shopping_authorization, "field 'addShoppingAuthorization'", TextView.class);
    // Kept only so unbind can detach the click listener after the target's fields are cleared.
    viewAddShoppingAuthorization = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.openShareAuthorization = Utils.findRequiredViewAsType(source, R.id.open_share_authorization, "field 'openShareAuthorization'", Button.class);
    target.shoppingAuthorizationLayout = Utils.findRequiredViewAsType(source, R.id.shoppingAuthorizationLayout, "field 'shoppingAuthorizationLayout'", LinearLayout.class);
    target.alreadyOpenTv = Utils.findRequiredViewAsType(source, R.id.alreadyOpenTv, "field 'alreadyOpenTv'", TextView.class);
    target.authoriseHint = Utils.findRequiredViewAsType(source, R.id.authorise_hint, "field 'authoriseHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccreditManagement target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addShoppingAuthorization = null;
    target.openShareAuthorization = null;
    target.shoppingAuthorizationLayout = null;
    target.alreadyOpenTv = null;
    target.authoriseHint = null;

    // Removing the listener stops later clicks from reaching the released activity.
    viewAddShoppingAuthorization.setOnClickListener(null);
    viewAddShoppingAuthorization = null;
  }
}
