/*
 * Connects a user row's holder to its layout: img as an ImageView and userName and registerTime as
 * TextViews are looked up by id in source and stored in the holder when ViewHolder's constructor
 * calls ButterKnife.bind. unbind sets those fields back to null.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekXiaJiUser$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private SeekXiaJiUser.Adapter.ViewHolder target;

  @UiThread
  public SeekXiaJiUser$Adapter$ViewHolder_ViewBinding(SeekXiaJiUser.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.registerTime = Utils.findRequiredViewAsType(source, R.id.registerTime, "field 'registerTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekXiaJiUser.Adapter.ViewHolder target = this.target;
    // unbind may run only once; because target is set to null just after this check, a repeated
    // call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.userName = null;
    target.registerTime = null;
  }
}
