/*
 * Connects MemberFragment to the views of an inflated layout: the constructor looks up each
 * required id, stores most of the views in the fragment's fields, and attaches a click handler to
 * 25 of them. Every handler forwards to the same target.onViewClicked(View), so the clicked view
 * is all that tells one source from another. The constructor must run before the fragment touches
 * any bound field. unbind() reverses both steps: it nulls the fragment's view fields, detaches
 * every listener and drops this object's own references, and it may run only once.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.CustomFlipper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MemberFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind() can reach the fragment's fields; set to null there, which is how a
   * second unbind() call is detected.
   */
  private MemberFragment target;

  /**
   * Each view* field keeps a view that received a click listener, including ids that have no field
   * on the target, so unbind() can detach the listener later.
   */
  private View viewSetPortrait;

  private View viewExtract;

  private View viewAnchor2;

  private View viewBackground;

  private View viewUpgradeConstraint;

  private View viewSetImg;

  private View viewTbIndent;

  private View viewStoreIndent;

  private View viewPingTuan;

  private View viewBrowse;

  private View viewFindIndent;

  private View viewFansCircle;

  private View viewTeamManagement;

  private View viewConnectionService;

  private View viewBindingAlipay;

  private View viewCopyLayout;

  private View viewInvitationTvLayout;

  private View viewExtractLayout;

  private View viewTodayIncomeLayout;

  private View viewYesterdayIncomeLayout;

  private View viewMonthIncomeLayout;

  private View viewLastMonthIncomeLayout;

  private View viewNewGuide;

  private View viewInviteFriend;

  private View viewBindingRegister;

  @UiThread
  public MemberFragment_ViewBinding(final MemberFragment target, View source) {
    // Stored first because the click handlers created below read the final parameter, and unbind()
    // reads this field.
    this.target = target;

    View view;
    // The quoted text names the field and method being bound; the lookup uses it in the error it
    // raises when the id is missing from source, so any required id absent from the layout stops
    // construction at that line.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // The lookup and the cast are split here because this one view serves both as a typed field
    // and as a click source.
    view = Utils.findRequiredView(source, R.id.set_portrait, "field 'setPortrait' and method 'onViewClicked'");
    // The cast checks the found view against ImageView before it is assigned; a type mismatch in
    // the layout fails here, not at first use.
    target.setPortrait = Utils.castView(view, R.id.set_portrait, "field 'setPortrait'", ImageView.class);
    // Kept separately from target.setPortrait so the listener can still be removed after the
    // fragment's field has been cleared in unbind().
    viewSetPortrait = view;
    // Each click source gets its own DebouncingOnClickListener, which holds back a repeated click
    // that arrives before the previous one has been handled, so onViewClicked is not run twice by
    // a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The View passed in is the clicked view itself, so onViewClicked can tell this source
        // apart from the other 24 that call the same method.
        target.onViewClicked(v);
      }
    });
    // Views that are only displayed, with no click handler, are found and cast in one call and get
    // no view* field, since unbind() has no listener to remove from them.
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    target.alipayHint = Utils.findRequiredViewAsType(source, R.id.alipayHint, "field 'alipayHint'", RelativeLayout.class);
    target.customFlipper = Utils.findRequiredViewAsType(source, R.id.customFlipper, "field 'customFlipper'", CustomFlipper.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.userIdLayout = Utils.findRequiredViewAsType(source, R.id.userIdLayout, "field 'userIdLayout'", LinearLayout.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.predictDayIncome = Utils.findRequiredViewAsType(source, R.id.predictDayIncome, "field 'predictDayIncome'", TextView.class);
    target.yesterdayMonthIncome = Utils.findRequiredViewAsType(source, R.id.yesterdayMonthIncome, "field 'yesterdayMonthIncome'", TextView.class);
    target.predictMonthIncome = Utils.findRequiredViewAsType(source, R.id.predictMonthIncome, "field 'predictMonthIncome'", TextView.class);
    target.lastMonthEstimateTv = Utils.findRequiredViewAsType(source, R.id.lastMonthEstimateTv, "field 'lastMonthEstimateTv'", TextView.class);
    // The extract button is both stored on the target and wired for clicks, following the same
    // three steps as set_portrait.
    view = Utils.findRequiredView(source, R.id.extract, "field 'extract' and method 'onViewClicked'");
    target.extract = Utils.castView(view, R.id.extract, "field 'extract'", Button.class);
    viewExtract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // anchor_2 is clickable, but anchor_3 and anchor_4 below are only stored, so only anchor_2 has
    // a listener to clear in unbind().
    view = Utils.findRequiredView(source, R.id.anchor_2, "field 'anchor_2' and method 'onViewClicked'");
    target.anchor_2 = Utils.castView(view, R.id.anchor_2, "field 'anchor_2'", ConstraintLayout.class);
    viewAnchor2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.anchor_3 = Utils.findRequiredViewAsType(source, R.id.anchor_3, "field 'anchor_3'", RelativeLayout.class);
    target.anchor_4 = Utils.findRequiredViewAsType(source, R.id.anchor_4, "field 'anchor_4'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvUpgradeTitle = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_title, "field 'tvUpgradeTitle'", TextView.class);
    target.tvPartake = Utils.findRequiredViewAsType(source, R.id.tv_partake, "field 'tvPartake'", TextView.class);
    // The view with id view1 is stored in target.background; it is assigned without castView, so
    // it goes in as a plain View.
    view = Utils.findRequiredView(source, R.id.view1, "field 'background' and method 'onViewClicked'");
    target.background = view;
    viewBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    // upgradeConstraint is both a ConstraintLayout field and a click source, like anchor_2.
    view = Utils.findRequiredView(source, R.id.upgradeConstraint, "field 'upgradeConstraint' and method 'onViewClicked'");
    target.upgradeConstraint = Utils.castView(view, R.id.upgradeConstraint, "field 'upgradeConstraint'", ConstraintLayout.class);
    viewUpgradeConstraint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // balanceConstraint is stored without a listener, so unbind() only nulls it.
    target.balanceConstraint = Utils.findRequiredViewAsType(source, R.id.balanceConstraint, "field 'balanceConstraint'", LinearLayout.class);
    // From here to the end of the constructor, each id is bound for clicks only: nothing is
    // written to the target, and the view* field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.set_img, "method 'onViewClicked'");
    viewSetImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Click-only binding: the view stays reachable solely through viewTbIndent.
    view = Utils.findRequiredView(source, R.id.tb_indent, "method 'onViewClicked'");
    viewTbIndent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.store_indent, "method 'onViewClicked'");
    viewStoreIndent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pingTuan, "method 'onViewClicked'");
    viewPingTuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.browse, "method 'onViewClicked'");
    viewBrowse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_indent, "method 'onViewClicked'");
    viewFindIndent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fansCircle, "method 'onViewClicked'");
    viewFansCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same click-only pattern; leaving out any of these lookups would leave that view with no
    // handler while unbind() still expects its field to be set.
    view = Utils.findRequiredView(source, R.id.team_management, "method 'onViewClicked'");
    viewTeamManagement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.connectionService, "method 'onViewClicked'");
    viewConnectionService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindingAlipay, "method 'onViewClicked'");
    viewBindingAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyLayout, "method 'onViewClicked'");
    viewCopyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invitationTvLayout, "method 'onViewClicked'");
    viewInvitationTvLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.extractLayout, "method 'onViewClicked'");
    viewExtractLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The four income layouts below are click sources separate from the balance and income
    // TextViews bound earlier.
    view = Utils.findRequiredView(source, R.id.todayIncomeLayout, "method 'onViewClicked'");
    viewTodayIncomeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yesterdayIncomeLayout, "method 'onViewClicked'");
    viewYesterdayIncomeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.monthIncomeLayout, "method 'onViewClicked'");
    viewMonthIncomeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lastMonthIncomeLayout, "method 'onViewClicked'");
    viewLastMonthIncomeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.newGuide, "method 'onViewClicked'");
    viewNewGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteFriend, "method 'onViewClicked'");
    viewInviteFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last click source; its listener is the last one removed in unbind().
    view = Utils.findRequiredView(source, R.id.bindingRegister, "method 'onViewClicked'");
    viewBindingRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment reference is copied to a local before the field is cleared, so the rest of the
    // method can still reach the fragment's fields.
    MemberFragment target = this.target;
    // A second call finds target already null and throws, so callers must call unbind() exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so even if a later line throws, the binding already counts as
    // used.
    this.target = null;

    // All 24 fields written in the constructor are reset to null, so the fragment does not keep
    // views after its layout is gone.
    target.mRefreshLayout = null;
    target.setPortrait = null;
    target.nickName = null;
    target.userId = null;
    target.alipayHint = null;
    target.customFlipper = null;
    target.constraintLayout = null;
    target.userIdLayout = null;
    target.balance = null;
    target.predictDayIncome = null;
    target.yesterdayMonthIncome = null;
    target.predictMonthIncome = null;
    target.lastMonthEstimateTv = null;
    target.extract = null;
    target.anchor_2 = null;
    target.anchor_3 = null;
    target.anchor_4 = null;
    target.scrollView = null;
    target.tvUpgradeTitle = null;
    target.tvPartake = null;
    // background was filled from id view1, so it is cleared here along with the other fields.
    target.background = null;
    target.ivMedal = null;
    target.upgradeConstraint = null;
    target.balanceConstraint = null;

    // Removing each listener breaks the link from the view to the anonymous handler, and through
    // it to the fragment, before the local reference is dropped.
    viewSetPortrait.setOnClickListener(null);
    viewSetPortrait = null;
    viewExtract.setOnClickListener(null);
    viewExtract = null;
    viewAnchor2.setOnClickListener(null);
    viewAnchor2 = null;
    viewBackground.setOnClickListener(null);
    viewBackground = null;
    viewUpgradeConstraint.setOnClickListener(null);
    viewUpgradeConstraint = null;
    // The click-only views are cleared the same way even though the target never held them.
    viewSetImg.setOnClickListener(null);
    viewSetImg = null;
    viewTbIndent.setOnClickListener(null);
    viewTbIndent = null;
    viewStoreIndent.setOnClickListener(null);
    viewStoreIndent = null;
    viewPingTuan.setOnClickListener(null);
    viewPingTuan = null;
    viewBrowse.setOnClickListener(null);
    viewBrowse = null;
    viewFindIndent.setOnClickListener(null);
    viewFindIndent = null;
    viewFansCircle.setOnClickListener(null);
    viewFansCircle = null;
    viewTeamManagement.setOnClickListener(null);
    viewTeamManagement = null;
    viewConnectionService.setOnClickListener(null);
    viewConnectionService = null;
    viewBindingAlipay.setOnClickListener(null);
    viewBindingAlipay = null;
    viewCopyLayout.setOnClickListener(null);
    viewCopyLayout = null;
    viewInvitationTvLayout.setOnClickListener(null);
    viewInvitationTvLayout = null;
    viewExtractLayout.setOnClickListener(null);
    viewExtractLayout = null;
    viewTodayIncomeLayout.setOnClickListener(null);
    viewTodayIncomeLayout = null;
    viewYesterdayIncomeLayout.setOnClickListener(null);
    viewYesterdayIncomeLayout = null;
    viewMonthIncomeLayout.setOnClickListener(null);
    viewMonthIncomeLayout = null;
    viewLastMonthIncomeLayout.setOnClickListener(null);
    viewLastMonthIncomeLayout = null;
    viewNewGuide.setOnClickListener(null);
    viewNewGuide = null;
    viewInviteFriend.setOnClickListener(null);
    viewInviteFriend = null;
    // Must match the constructor one for one: every view* field set there is dereferenced here, so
    // a new click source needs both a listener and a matching line here.
    viewBindingRegister.setOnClickListener(null);
    viewBindingRegister = null;
  }
}
