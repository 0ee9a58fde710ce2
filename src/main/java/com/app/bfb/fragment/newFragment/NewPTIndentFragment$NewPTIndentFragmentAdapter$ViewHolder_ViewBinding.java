/*
 * Connects a row view holder's fields to the child views of its item layout and sends taps on the
 * copy button to the holder's onCopyClick. The constructor looks up each required view by id and
 * casts it to the field's type. unbind then clears every field and detaches the click listener. It
 * may be called only once.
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

public class NewPTIndentFragment$NewPTIndentFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewPTIndentFragment.NewPTIndentFragmentAdapter.ViewHolder target;

  private View copyView;

  @UiThread
  public NewPTIndentFragment$NewPTIndentFragmentAdapter$ViewHolder_ViewBinding(
      final NewPTIndentFragment.NewPTIndentFragmentAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvShopTitle = Utils.findRequiredViewAsType(source, R.id.tv_shop_title, "field 'tvShopTitle'", TextView.class);
    target.tvIndentState = Utils.findRequiredViewAsType(source, R.id.tv_indent_state, "field 'tvIndentState'", TextView.class);
    target.ivCommodity = Utils.findRequiredViewAsType(source, R.id.iv_commodity, "field 'ivCommodity'", ImageView.class);
    target.tvCommodityName = Utils.findRequiredViewAsType(source, R.id.tv_commodity_name, "field 'tvCommodityName'", TextView.class);
    target.tvIndentNumber = Utils.findRequiredViewAsType(source, R.id.tv_indent_number, "field 'tvIndentNumber'", TextView.class);
    target.tvPurchaseTime = Utils.findRequiredViewAsType(source, R.id.tv_purchase_time, "field 'tvPurchaseTime'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
    target.tvCommodityNumber = Utils.findRequiredViewAsType(source, R.id.tv_commodity_number, "field 'tvCommodityNumber'", TextView.class);
    target.tvDealPrice = Utils.findRequiredViewAsType(source, R.id.tv_deal_price, "field 'tvDealPrice'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // The copy button is found as a plain View and kept in copyView so that unbind can later
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onCopyClick'");
    copyView = view;
    // Clicks pass through ButterKnife's debouncing listener, so quick repeated taps are collapsed
    // before reaching onCopyClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPTIndentFragment.NewPTIndentFragmentAdapter.ViewHolder target = this.target;
    // The target is cleared right after this check, so a second unbind call fails here instead of
    // touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShopTitle = null;
    target.tvIndentState = null;
    target.ivCommodity = null;
    target.tvCommodityName = null;
    target.tvIndentNumber = null;
    target.tvPurchaseTime = null;
    target.tvReward = null;
    target.tvCommodityNumber = null;
    target.tvDealPrice = null;
    target.tv_date = null;

    // Removing the listener drops the anonymous class's reference to the holder along with the
    // view reference.
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
