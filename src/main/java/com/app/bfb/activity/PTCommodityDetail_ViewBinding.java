/*
 * Binds a PTCommodityDetail screen to its layout. The constructor finds each required view under
 * source by resource id and stores it in a field of the target. It also attaches click or
 * long-click listeners that forward to the target's handler methods. Views that carry a listener
 * are kept in this object's own fields so that unbind can detach those listeners later. unbind may
 * be called only once after construction: it nulls every target field and listener reference, and
 * a second call throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.bgabanner.BGABanner;

public class PTCommodityDetail_ViewBinding implements Unbinder {
  /**
   * The screen being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private PTCommodityDetail target;

  /**
   * Kept only so unbind can remove the long-click listener. The other View fields below serve the
   * same purpose for their click listeners.
   */
  private View titleView;

  private View couponContainerView;

  private View loadLayoutView;

  private View backView;

  private View shareView;

  private View buyView;

  private View topBtnView;

  /**
   * The goHome view has no matching field on the target, so this reference is the only handle used
   * to clear its listener.
   */
  private View goHomeView;

  @UiThread
  public PTCommodityDetail_ViewBinding(final PTCommodityDetail target, View source) {
    this.target = target;

    // The description string names the field. It is used in the error raised when the id is
    // missing from source or the view is of another type.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BGABanner.class);
    // This local is reused for each view that needs both a field and a listener. The view is found
    // once, then cast and stored, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.title, "field 'tvTitle' and method 'onLongClickCommodityTitle'");
    target.tvTitle = Utils.castView(view, R.id.title, "field 'tvTitle'", TextView.class);
    titleView = view;
    // The long click returns whatever onLongClickCommodityTitle returns. True consumes the event,
    // so no ordinary click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClickCommodityTitle();
      }
    });
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.price_favorable, "field 'tvCouponPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.discount_coupon, "field 'clCouponContainer' and method 'onViewClicked'");
    target.clCouponContainer = Utils.castView(view, R.id.discount_coupon, "field 'clCouponContainer'", ConstraintLayout.class);
    couponContainerView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself. A rapid double
    // tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The coupon, load, back, share, buy, top and home views all share onViewClicked. The
        // handler has to tell them apart by the id of v.
        target.onViewClicked(v);
      }
    });
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    target.gainHintLayout = Utils.findRequiredViewAsType(source, R.id.gain_hint_layout, "field 'gainHintLayout'", LinearLayout.class);
    target.tvRoleGain = Utils.findRequiredViewAsType(source, R.id.tv_role_gain, "field 'tvRoleGain'", TextView.class);
    target.tvGainHintText = Utils.findRequiredViewAsType(source, R.id.tv_gain_hint_text, "field 'tvGainHintText'", TextView.class);
    target.tvGainHintMoney = Utils.findRequiredViewAsType(source, R.id.tv_gain_hint_money, "field 'tvGainHintMoney'", TextView.class);
    target.tvPriceSign = Utils.findRequiredViewAsType(source, R.id.truth_price_text, "field 'tvPriceSign'", TextView.class);
    target.tvTruthPrice = Utils.findRequiredViewAsType(source, R.id.truth_price, "field 'tvTruthPrice'", TextView.class);
    target.tvCouponTime = Utils.findRequiredViewAsType(source, R.id.coupon_time, "field 'tvCouponTime'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvSell = Utils.findRequiredViewAsType(source, R.id.statistics, "field 'tvSell'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.shop, "field 'tvShopName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.load_layout, "field 'mLoadLayout' and method 'onViewClicked'");
    target.mLoadLayout = Utils.castView(view, R.id.load_layout, "field 'mLoadLayout'", LinearLayout.class);
    loadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.imageLinear = Utils.findRequiredViewAsType(source, R.id.imageLinear, "field 'imageLinear'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.share, "field 'tvShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.promptlyBuy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.promptlyBuy, "field 'tvBuy'", TextView.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onViewClicked'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    topBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a listener is bound here. The lookup still fails if goHome is absent from the layout.
    view = Utils.findRequiredView(source, R.id.goHome, "method 'onViewClicked'");
    goHomeView = view;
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
    PTCommodityDetail target = this.target;
    // The target is read and cleared first. A second call then fails here instead of nulling
    // fields on a screen that is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.tvTitle = null;
    target.tvCouponPrice = null;
    target.clCouponContainer = null;
    target.tvShareGain = null;
    target.gainHintLayout = null;
    target.tvRoleGain = null;
    target.tvGainHintText = null;
    target.tvGainHintMoney = null;
    target.tvPriceSign = null;
    target.tvTruthPrice = null;
    target.tvCouponTime = null;
    target.tvOriginalPrice = null;
    target.tvSell = null;
    target.tvShopName = null;
    target.mLoadLayout = null;
    target.mIvArrow = null;
    target.imageLinear = null;
    target.scrollView = null;
    target.ivBack = null;
    target.tvShare = null;
    target.tvBuy = null;
    target.mTopBtn = null;

    // Each listener is removed before its reference is dropped. The views may outlive this
    // binding, and their anonymous listeners capture target.
    titleView.setOnLongClickListener(null);
    titleView = null;
    couponContainerView.setOnClickListener(null);
    couponContainerView = null;
    loadLayoutView.setOnClickListener(null);
    loadLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    topBtnView.setOnClickListener(null);
    topBtnView = null;
    goHomeView.setOnClickListener(null);
    goHomeView = null;
  }
}
