/*
 * Generated ButterKnife binder that finds the three switches in the given view, assigns them to
 * the activity's fields, and clears them again on unbind.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class InformSwitchActivity_ViewBinding implements Unbinder {
  private InformSwitchActivity target;

  /**
   * Each lookup is required, so a missing id or a view of another type makes the constructor
   * throw.
   */
  @UiThread
  public InformSwitchActivity_ViewBinding(InformSwitchActivity target, View source) {
    this.target = target;

    target.choicenessSwitch = Utils.findRequiredViewAsType(source, R.id.choiceness_switch, "field 'choicenessSwitch'", Switch.class);
    target.incomeSwitch = Utils.findRequiredViewAsType(source, R.id.income_switch, "field 'incomeSwitch'", Switch.class);
    target.systemSwitch = Utils.findRequiredViewAsType(source, R.id.system_switch, "field 'systemSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformSwitchActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choicenessSwitch = null;
    target.incomeSwitch = null;
    target.systemSwitch = null;
  }
}
