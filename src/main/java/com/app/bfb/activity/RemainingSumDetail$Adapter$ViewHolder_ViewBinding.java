/*
 * Connects one list row's view tree to the five text fields of the balance-detail row holder, and
 * later releases them. The constructor looks each field up by id under the row's root view. unbind
 * drops the holder and nulls every field, so the holder can't keep the row's views alive.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class RemainingSumDetail$Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind call is detected.
   */
  private RemainingSumDetail.Adapter.ViewHolder target;

  @UiThread
  public RemainingSumDetail$Adapter$ViewHolder_ViewBinding(RemainingSumDetail.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView. The text argument names the field
    // in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.symbol = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbol'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.remainingSum = Utils.findRequiredViewAsType(source, R.id.remainingSum, "field 'remainingSum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemainingSumDetail.Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.symbol = null;
    target.money = null;
    target.time = null;
    target.remainingSum = null;
  }
}
