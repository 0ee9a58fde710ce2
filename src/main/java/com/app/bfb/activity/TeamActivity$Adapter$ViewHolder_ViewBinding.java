/*
 * Wires a team-row holder's eight TextView fields to the views with matching ids in the row view,
 * and unbind clears them again. The constructor fills every field at once, and unbind may run only
 * once per binding.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class TeamActivity$Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, which marks this binding as
   * cleared.
   */
  private TeamActivity.Adapter.ViewHolder target;

  @UiThread
  public TeamActivity$Adapter$ViewHolder_ViewBinding(TeamActivity.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails during construction if the id is missing or the view is not a TextView;
    // the quoted field name appears in that failure message.
    target.ranking = Utils.findRequiredViewAsType(source, R.id.ranking, "field 'ranking'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.validMember = Utils.findRequiredViewAsType(source, R.id.valid_member, "field 'validMember'", TextView.class);
    target.sumShopIncome = Utils.findRequiredViewAsType(source, R.id.sum_shop_income, "field 'sumShopIncome'", TextView.class);
    target.sumShopNumber = Utils.findRequiredViewAsType(source, R.id.sum_shop_number, "field 'sumShopNumber'", TextView.class);
    target.tbShopNumber = Utils.findRequiredViewAsType(source, R.id.tb_shop_number, "field 'tbShopNumber'", TextView.class);
    target.jdShopNumber = Utils.findRequiredViewAsType(source, R.id.jd_shop_number, "field 'jdShopNumber'", TextView.class);
    target.ptShopNumber = Utils.findRequiredViewAsType(source, R.id.pt_shop_number, "field 'ptShopNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamActivity.Adapter.ViewHolder target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the row views be released while the holder object itself
    // lives on.
    target.ranking = null;
    target.userName = null;
    target.validMember = null;
    target.sumShopIncome = null;
    target.sumShopNumber = null;
    target.tbShopNumber = null;
    target.jdShopNumber = null;
    target.ptShopNumber = null;
  }
}
