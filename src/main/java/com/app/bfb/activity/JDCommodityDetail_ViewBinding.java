/*
 * Connects the product-detail screen's layout to a JDCommodityDetail activity. It fills about two
 * dozen view fields and sends user input to two activity methods: a long press on the title goes
 * to onLongClickCommodityTitle, and taps on seven views go to the shared onClick. The constructor
 * does all lookups and listener setup in one pass over the root view. It also keeps a private
 * reference to each view that has a listener, so unbind can detach those listeners. unbind clears
 * everything once and refuses a second call.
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

public class JDCommodityDetail_ViewBinding implements Unbinder {
  private JDCommodityDetail target;

  /**
   * These private references exist only so unbind can remove listeners. viewGoHome is the only one
   * with no matching activity field.
   */
  private View viewTitle;

  private View viewDiscountCoupon;

  private View viewLoadLayout;

  private View viewIvBack;

  private View viewShare;

  private View viewPromptlyBuy;

  private View viewTopBtn;

  private View viewGoHome;

  /**
   * Each required lookup fails at once, with the quoted text in its error, if the layout lacks the
   * ID or the view is the wrong type. A missing view therefore shows up at binding time, not later
   * as a null.
   */
  @UiThread
  public JDCommodityDetail_ViewBinding(final JDCommodityDetail target, View source) {
    this.target = target;

    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BGABanner.class);
    // The title is both a stored field and a long-press source, so it is found once and then cast
    // to TextView.
    view = Utils.findRequiredView(source, R.id.title, "field 'tvTitle' and method 'onLongClickCommodityTitle'");
    target.tvTitle = Utils.castView(view, R.id.title, "field 'tvTitle'", TextView.class);
    viewTitle = view;
    // The long press uses a plain OnLongClickListener, not the debouncing one used for the taps
    // below.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The activity's boolean goes straight back to Android: true consumes the long press, and
        // false lets normal handling go on.
        return target.onLongClickCommodityTitle();
      }
    });
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.price_favorable, "field 'tvCouponPrice'", TextView.class);
    // The coupon block is stored as a ConstraintLayout and also passes taps to onClick.
    view = Utils.findRequiredView(source, R.id.discount_coupon, "field 'clCouponContainer' and method 'onClick'");
    target.clCouponContainer = Utils.castView(view, R.id.discount_coupon, "field 'clCouponContainer'", ConstraintLayout.class);
    viewDiscountCoupon = view;
    // The debouncing listener lets a burst of rapid taps reach onClick once instead of repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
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
    // The loading layout is both a field and a tap target, so it follows the same find, cast and
    // listen order.
    view = Utils.findRequiredView(source, R.id.load_layout, "field 'mLoadLayout' and method 'onClick'");
    target.mLoadLayout = Utils.castView(view, R.id.load_layout, "field 'mLoadLayout'", LinearLayout.class);
    viewLoadLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.imageLinear = Utils.findRequiredViewAsType(source, R.id.imageLinear, "field 'imageLinear'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // Back, share, buy and top buttons all feed the one onClick, so the activity must branch on
    // the clicked View's ID.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.share, "field 'tvShare'", TextView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.promptlyBuy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.promptlyBuy, "field 'tvBuy'", TextView.class);
    viewPromptlyBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    viewTopBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The home button is bound for its click only and is held nowhere else but viewGoHome.
    view = Utils.findRequiredView(source, R.id.goHome, "method 'onClick'");
    viewGoHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JDCommodityDetail target = this.target;
    // Reading target into a local and then setting the field to null makes any later call fail
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each view field to null stops the activity from pointing at views it no longer
    // shows.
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

    // The title held a long-click listener, so that is the listener cleared here. The rest held
    // click listeners.
    viewTitle.setOnLongClickListener(null);
    viewTitle = null;
    viewDiscountCoupon.setOnClickListener(null);
    viewDiscountCoupon = null;
    viewLoadLayout.setOnClickListener(null);
    viewLoadLayout = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewPromptlyBuy.setOnClickListener(null);
    viewPromptlyBuy = null;
    viewTopBtn.setOnClickListener(null);
    viewTopBtn = null;
    // Each anonymous listener captured target, so detaching them ends the views' hold on the
    // activity.
    viewGoHome.setOnClickListener(null);
    viewGoHome = null;
  }
}
