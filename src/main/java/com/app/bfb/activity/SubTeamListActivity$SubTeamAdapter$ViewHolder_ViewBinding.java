/*
 * Connects the row holder's eight view fields to views found by id inside one list row, and clears
 * them again on unbind. The constructor runs a required lookup for each id in source, so a row
 * layout missing an id, or holding the wrong view type, fails at bind time. Later code reads these
 * fields through the holder. unbind must follow a completed construction and may run only once.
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

// Generated code from Butter Knife. Do not modify!
public class SubTeamListActivity$SubTeamAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get set. It is nulled in unbind and serves as the marker that binding is
   * still live.
   */
  private SubTeamListActivity.SubTeamAdapter.ViewHolder target;

  @UiThread
  public SubTeamListActivity$SubTeamAdapter$ViewHolder_ViewBinding(
      SubTeamListActivity.SubTeamAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivRole = Utils.findRequiredViewAsType(source, R.id.iv_role, "field 'ivRole'", ImageView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvLoginTime = Utils.findRequiredViewAsType(source, R.id.tv_login_time, "field 'tvLoginTime'", TextView.class);
    target.tvTextTeamNumber = Utils.findRequiredViewAsType(source, R.id.tv_text_team_number, "field 'tvTextTeamNumber'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    // The field named for income is bound to the view with the shopping-count id; the holder fills
    // it from this_month_shopping_count.
    target.tvThisMonthEstimateIncome = Utils.findRequiredViewAsType(source, R.id.tv_this_month_shopping_count, "field 'tvThisMonthEstimateIncome'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubTeamListActivity.SubTeamAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.ivRole = null;
    target.tvMobile = null;
    target.tvLoginTime = null;
    target.tvTextTeamNumber = null;
    target.tvTotal = null;
    target.tvThisMonthEstimateIncome = null;
  }
}
