/*
 * Binds the views of one order row in the list to the row holder's fields and routes clicks on the
 * copy text to the holder's copy handler. The constructor looks up every required view by id and
 * fails if one is missing or of the wrong type. `unbind` clears those fields again and detaches
 * the click listener. It may run only once per binding.
 */
package com.app.bfb.fragment.newFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class NewTBIndentFragment$NewTBIndentFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled here. A null value means `unbind` has already run.
   */
  private NewTBIndentFragment.NewTBIndentFragmentAdapter.ViewHolder target;

  /**
   * Copy view kept here so `unbind` can remove the click listener it installed.
   */
  private View copyView;

  @UiThread
  public NewTBIndentFragment$NewTBIndentFragmentAdapter$ViewHolder_ViewBinding(final NewTBIndentFragment.NewTBIndentFragmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivShopIcon = Utils.findRequiredViewAsType(source, R.id.iv_shop_icon, "field 'ivShopIcon'", ImageView.class);
    target.tvShopTitle = Utils.findRequiredViewAsType(source, R.id.tv_shop_title, "field 'tvShopTitle'", TextView.class);
    target.tvIndentState = Utils.findRequiredViewAsType(source, R.id.tv_indent_state, "field 'tvIndentState'", TextView.class);
    target.ivCommodity = Utils.findRequiredViewAsType(source, R.id.iv_commodity, "field 'ivCommodity'", ImageView.class);
    target.tvCommodityName = Utils.findRequiredViewAsType(source, R.id.tv_commodity_name, "field 'tvCommodityName'", TextView.class);
    target.tvIndentNumber = Utils.findRequiredViewAsType(source, R.id.tv_indent_number, "field 'tvIndentNumber'", TextView.class);
    target.tvPurchaseTime = Utils.findRequiredViewAsType(source, R.id.tv_purchase_time, "field 'tvPurchaseTime'", TextView.class);
    target.tvAccomplishTime = Utils.findRequiredViewAsType(source, R.id.tv_accomplish_time, "field 'tvAccomplishTime'", TextView.class);
    // The copy view is found once as a plain `View` because it serves as both a field and a click
    // source. The cast to `TextView` happens separately below.
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onCopyClick'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    copyView = view;
    // Butter Knife's debouncing listener filters out rapid repeat clicks, so one tap copies the
    // order id only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCopyClick();
      }
    });
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
    target.tvCommodityNumber = Utils.findRequiredViewAsType(source, R.id.tv_commodity_number, "field 'tvCommodityNumber'", TextView.class);
    target.tvDealPrice = Utils.findRequiredViewAsType(source, R.id.tv_deal_price, "field 'tvDealPrice'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTBIndentFragment.NewTBIndentFragmentAdapter.ViewHolder target = this.target;
    // A second call fails loudly instead of silently clearing fields of a holder that may since
    // have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShopIcon = null;
    target.tvShopTitle = null;
    target.tvIndentState = null;
    target.ivCommodity = null;
    target.tvCommodityName = null;
    target.tvIndentNumber = null;
    target.tvPurchaseTime = null;
    target.tvAccomplishTime = null;
    target.tvCopy = null;
    target.tvReward = null;
    target.tvCommodityNumber = null;
    target.tvDealPrice = null;
    target.tv_date = null;

    // Detaching the listener drops the view's reference to the anonymous listener and, through it,
    // to the holder.
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
