/*
 * Fills the five TextView fields of the record list's ViewHolder from one inflated row view, and
 * unbind clears them again. The holder's constructor reaches this through ButterKnife.bind(this,
 * view), once per newly inflated row.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ExtractRecordActivity$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private ExtractRecordActivity.Adapter.ViewHolder target;

  @UiThread
  public ExtractRecordActivity$Adapter$ViewHolder_ViewBinding(ExtractRecordActivity.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // The layout id state lands in the field stateTv; a row layout missing any of the five ids
    // makes its lookup throw.
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state, "field 'stateTv'", TextView.class);
    target.extractMoney = Utils.findRequiredViewAsType(source, R.id.extractMoney, "field 'extractMoney'", TextView.class);
    target.tvWhy = Utils.findRequiredViewAsType(source, R.id.tv_why, "field 'tvWhy'", TextView.class);
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.orderNumber, "field 'orderNumber'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtractRecordActivity.Adapter.ViewHolder target = this.target;
    // As with the activity binding, unbind may be called only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateTv = null;
    target.extractMoney = null;
    target.tvWhy = null;
    target.orderNumber = null;
    target.time = null;
  }
}
