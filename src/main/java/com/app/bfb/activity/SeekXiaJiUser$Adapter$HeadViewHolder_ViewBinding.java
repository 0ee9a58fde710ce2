/*
 * Connects a header row's holder to its layout: the constructor looks up textView, moreTv and
 * totalTv by id in source and stores them in the holder, and unbind sets them to null so the
 * holder no longer refers to those views. findRequiredViewAsType throws when a required id is
 * missing from the layout.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekXiaJiUser$Adapter$HeadViewHolder_ViewBinding implements Unbinder {
  private SeekXiaJiUser.Adapter.HeadViewHolder target;

  @UiThread
  public SeekXiaJiUser$Adapter$HeadViewHolder_ViewBinding(SeekXiaJiUser.Adapter.HeadViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.moreTv, "field 'moreTv'", TextView.class);
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.totalTv, "field 'totalTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekXiaJiUser.Adapter.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any second unbind call hits the check above and
    // throws.
    this.target = null;

    target.textView = null;
    target.moreTv = null;
    target.totalTv = null;
  }
}
