/*
 * Connects an IncomeFragment to its inflated layout and later disconnects it. The constructor
 * looks up each required view by id and casts it into the matching fragment field. It also
 * attaches a debouncing click listener to the tvPDD, tvTaobao and tvJD views that forwards to
 * onViewClicked, and keeps those three views so the listeners can be removed later. unbind
 * reverses all of this once: it clears the stored target, nulls every bound field and detaches the
 * listeners. The fragment holds this object as the Unbinder returned from ButterKnife.bind and
 * calls unbind in onDestroyView.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * ButterKnife.bind finds this class by the target class name with the _ViewBinding suffix, so
 * renaming either class breaks the lookup.
 */
public class IncomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private IncomeFragment target;

  /**
   * pddView, taobaoView and jdView are kept only so unbind can detach their click listeners.
   */
  private View pddView;

  private View taobaoView;

  private View jdView;

  /**
   * Each findRequiredViewAsType call throws IllegalStateException when the id is missing from the
   * layout or the view has another type. The quoted description names the field in that message.
   */
  @UiThread
  public IncomeFragment_ViewBinding(final IncomeFragment target, View source) {
    this.target = target;

    // One local is reused for all three click targets, and each is copied into its own field
    // before the next lookup.
    View view;
    target.mTvTbShareAndTrainIncome = Utils.findRequiredViewAsType(source, R.id.tv_tbShareAndTrain_income, "field 'mTvTbShareAndTrainIncome'", TextView.class);
    target.mTvTbShareAndTrainOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_tbShareAndTrain_orderCount, "field 'mTvTbShareAndTrainOrderCount'", TextView.class);
    target.mTbMyIncome = Utils.findRequiredViewAsType(source, R.id.tb_myIncome, "field 'mTbMyIncome'", TextView.class);
    target.mTvTbMyIncome = Utils.findRequiredViewAsType(source, R.id.tv_tbMyIncome, "field 'mTvTbMyIncome'", TextView.class);
    target.mTvTbMyIncomeOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_tbMyIncome_orderCount, "field 'mTvTbMyIncomeOrderCount'", TextView.class);
    target.mTvPddShareAndTrainIncome = Utils.findRequiredViewAsType(source, R.id.tv_pddShareAndTrain_income, "field 'mTvPddShareAndTrainIncome'", TextView.class);
    target.mTvPddShareAndTrainOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_pddShareAndTrain_orderCount, "field 'mTvPddShareAndTrainOrderCount'", TextView.class);
    target.mTvPddMyIncome = Utils.findRequiredViewAsType(source, R.id.tv_pddMyIncome, "field 'mTvPddMyIncome'", TextView.class);
    target.mTvPddMyIncomeOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_pddMyIncome_orderCount, "field 'mTvPddMyIncomeOrderCount'", TextView.class);
    target.mTvJdShareAndTrainIncome = Utils.findRequiredViewAsType(source, R.id.tv_jdShareAndTrain_income, "field 'mTvJdShareAndTrainIncome'", TextView.class);
    target.mTvJdShareAndTrainOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_jdShareAndTrain_orderCount, "field 'mTvJdShareAndTrainOrderCount'", TextView.class);
    target.mTvJdMyIncome = Utils.findRequiredViewAsType(source, R.id.tv_jdMyIncome, "field 'mTvJdMyIncome'", TextView.class);
    target.mTvJdMyIncomeOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_jdMyIncome_orderCount, "field 'mTvJdMyIncomeOrderCount'", TextView.class);
    target.mTvPerformanceBonus = Utils.findRequiredViewAsType(source, R.id.tv_performance_bonus, "field 'mTvPerformanceBonus'", TextView.class);
    target.mTvMyIncome = Utils.findRequiredViewAsType(source, R.id.tv_myIncome, "field 'mTvMyIncome'", TextView.class);
    target.mTvPassiveIncome = Utils.findRequiredViewAsType(source, R.id.tv_passive_income, "field 'mTvPassiveIncome'", TextView.class);
    target.mTvBaseShareOutAbonus = Utils.findRequiredViewAsType(source, R.id.base_share_out_bonus, "field 'mTvBaseShareOutAbonus'", TextView.class);
    target.mTvBonusRMB2 = Utils.findRequiredViewAsType(source, R.id.tv_bonus_RMB2, "field 'mTvBonusRMB2'", TextView.class);
    target.mTvOtherRMB2 = Utils.findRequiredViewAsType(source, R.id.tv_other_RMB2, "field 'mTvOtherRMB2'", TextView.class);
    target.mTvOtherRMB1 = Utils.findRequiredViewAsType(source, R.id.tv_other_RMB1, "field 'mTvOtherRMB1'", TextView.class);
    target.myIncome = Utils.findRequiredViewAsType(source, R.id.myIncome, "field 'myIncome'", TextView.class);
    target.passiveIncome = Utils.findRequiredViewAsType(source, R.id.passive_income, "field 'passiveIncome'", TextView.class);
    target.rlAbouns = Utils.findRequiredViewAsType(source, R.id.rl_abouns, "field 'rlAbouns'", RelativeLayout.class);
    target.rlMyIncome = Utils.findRequiredViewAsType(source, R.id.rl_myincome, "field 'rlMyIncome'", RelativeLayout.class);
    target.rlPassiveIncome = Utils.findRequiredViewAsType(source, R.id.rl_passive_income, "field 'rlPassiveIncome'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvPDD, "method 'onViewClicked'");
    pddView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after a
    // dispatch, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTaobao, "method 'onViewClicked'");
    taobaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvJD, "method 'onViewClicked'");
    jdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the fields be nulled on the captured fragment after this.target is
    // cleared. The null check makes a second unbind throw instead of silently doing nothing.
    IncomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the fragment's check on mTvTbMyIncome skips late network replies.
    target.mTvTbShareAndTrainIncome = null;
    target.mTvTbShareAndTrainOrderCount = null;
    target.mTbMyIncome = null;
    target.mTvTbMyIncome = null;
    target.mTvTbMyIncomeOrderCount = null;
    target.mTvPddShareAndTrainIncome = null;
    target.mTvPddShareAndTrainOrderCount = null;
    target.mTvPddMyIncome = null;
    target.mTvPddMyIncomeOrderCount = null;
    target.mTvJdShareAndTrainIncome = null;
    target.mTvJdShareAndTrainOrderCount = null;
    target.mTvJdMyIncome = null;
    target.mTvJdMyIncomeOrderCount = null;
    target.mTvPerformanceBonus = null;
    target.mTvMyIncome = null;
    target.mTvPassiveIncome = null;
    target.mTvBaseShareOutAbonus = null;
    target.mTvBonusRMB2 = null;
    target.mTvOtherRMB2 = null;
    target.mTvOtherRMB1 = null;
    target.myIncome = null;
    target.passiveIncome = null;
    target.rlAbouns = null;
    target.rlMyIncome = null;
    target.rlPassiveIncome = null;

    // Removing the listeners drops the anonymous classes' references to the final target
    // parameter, so these views no longer keep the fragment reachable.
    pddView.setOnClickListener(null);
    pddView = null;
    taobaoView.setOnClickListener(null);
    taobaoView = null;
    jdView.setOnClickListener(null);
    jdView = null;
  }
}
