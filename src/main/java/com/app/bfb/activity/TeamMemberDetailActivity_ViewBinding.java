/*
 * Connects a TeamMemberDetailActivity to its inflated layout. The constructor stores 17 required
 * views in the activity's fields and routes clicks on back_btn to onViewClicked, which finishes
 * the activity. unbind nulls those fields and removes the back button listener. It may run only
 * once after construction, because a second call throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class TeamMemberDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind clears it first, and that makes any later unbind fail at the
   * guard.
   */
  private TeamMemberDetailActivity target;

  /**
   * The only clickable view here. It is kept so that unbind can remove its listener, since the
   * activity has no field for it.
   */
  private View backBtnView;

  @UiThread
  public TeamMemberDetailActivity_ViewBinding(TeamMemberDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted field name appears in that error.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivRole = Utils.findRequiredViewAsType(source, R.id.iv_role, "field 'ivRole'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvRegisterTime = Utils.findRequiredViewAsType(source, R.id.tv_register_time, "field 'tvRegisterTime'", TextView.class);
    target.tvLoginTime = Utils.findRequiredViewAsType(source, R.id.tv_login_time, "field 'tvLoginTime'", TextView.class);
    target.tvTeamNumber = Utils.findRequiredViewAsType(source, R.id.tv_team_number, "field 'tvTeamNumber'", TextView.class);
    target.tvThisMonthNew = Utils.findRequiredViewAsType(source, R.id.tv_this_month_new, "field 'tvThisMonthNew'", TextView.class);
    target.tvLastMonthNew = Utils.findRequiredViewAsType(source, R.id.tv_last_month_new, "field 'tvLastMonthNew'", TextView.class);
    target.mTvThisMonthShoppingCount = Utils.findRequiredViewAsType(source, R.id.tv_this_month_shopping_count, "field 'mTvThisMonthShoppingCount'", TextView.class);
    target.mTvLastMonthShoppingCount = Utils.findRequiredViewAsType(source, R.id.tv_last_month_shopping_count, "field 'mTvLastMonthShoppingCount'", TextView.class);
    target.mTvTextDirectMember = Utils.findRequiredViewAsType(source, R.id.tv_text_direct_member, "field 'mTvTextDirectMember'", TextView.class);
    target.mTvTextIndirectMember = Utils.findRequiredViewAsType(source, R.id.tv_text_indirect_member, "field 'mTvTextIndirectMember'", TextView.class);
    target.mTvTextDirectMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_text_direct_member_count, "field 'mTvTextDirectMemberCount'", TextView.class);
    target.mTvTextIndirectMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_text_indirect_member_count, "field 'mTvTextIndirectMemberCount'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTextTeamNumber = Utils.findRequiredViewAsType(source, R.id.tv_text_team_number, "field 'tvTextTeamNumber'", TextView.class);
    View view;
    // back_btn is bound only for its click, so the error text names just the method.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backBtnView = view;
    // The debouncing listener ignores rapid repeat clicks; onViewClicked takes no arguments, so
    // the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamMemberDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the already-nulled backBtnView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field set in the constructor, so the activity no longer refers to the
    // views.
    target.ivHead = null;
    target.ivRole = null;
    target.tvName = null;
    target.tvMobile = null;
    target.tvRegisterTime = null;
    target.tvLoginTime = null;
    target.tvTeamNumber = null;
    target.tvThisMonthNew = null;
    target.tvLastMonthNew = null;
    target.mTvThisMonthShoppingCount = null;
    target.mTvLastMonthShoppingCount = null;
    target.mTvTextDirectMember = null;
    target.mTvTextIndirectMember = null;
    target.mTvTextDirectMemberCount = null;
    target.mTvTextIndirectMemberCount = null;
    target.tvTitle = null;
    target.tvTextTeamNumber = null;

    // The listener is removed before the reference is dropped, so a later click can no longer call
    // onViewClicked.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
