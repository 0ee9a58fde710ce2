/*
 * Binds the seven TextViews of one search-result row holder to the views with matching ids inside
 * that row, and clears those fields again on unbind. The constructor does every lookup at once, so
 * the holder is usable as soon as it returns. unbind may run only once per binding, because the
 * target reference is dropped on the first call.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekIndentResultActivity$SeekIndentResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private SeekIndentResultActivity.SeekIndentResultAdapter.ViewHolder target;

  @UiThread
  public SeekIndentResultActivity$SeekIndentResultAdapter$ViewHolder_ViewBinding(SeekIndentResultActivity.SeekIndentResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches under the row's root view, and ButterKnife throws if the id is absent
    // or the view is not a TextView; the quoted text names the field in that error.
    target.tvShopTitle = Utils.findRequiredViewAsType(source, R.id.tv_shop_title, "field 'tvShopTitle'", TextView.class);
    target.tvIndentState = Utils.findRequiredViewAsType(source, R.id.tv_indent_state, "field 'tvIndentState'", TextView.class);
    target.tvCommodityName = Utils.findRequiredViewAsType(source, R.id.tv_commodity_name, "field 'tvCommodityName'", TextView.class);
    target.tvIndentNumber = Utils.findRequiredViewAsType(source, R.id.tv_indent_number, "field 'tvIndentNumber'", TextView.class);
    target.tvPurchaseTime = Utils.findRequiredViewAsType(source, R.id.tv_purchase_time, "field 'tvPurchaseTime'", TextView.class);
    target.tvCommodityNumber = Utils.findRequiredViewAsType(source, R.id.tv_commodity_number, "field 'tvCommodityNumber'", TextView.class);
    target.tvDealPrice = Utils.findRequiredViewAsType(source, R.id.tv_deal_price, "field 'tvDealPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekIndentResultActivity.SeekIndentResultAdapter.ViewHolder target = this.target;
    // A second call finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.tvShopTitle = null;
    target.tvIndentState = null;
    target.tvCommodityName = null;
    target.tvIndentNumber = null;
    target.tvPurchaseTime = null;
    target.tvCommodityNumber = null;
    target.tvDealPrice = null;
  }
}
