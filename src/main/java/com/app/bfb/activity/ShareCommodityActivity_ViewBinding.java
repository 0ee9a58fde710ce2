/*
 * Looks up each id in source, casts it and stores it on the target, and keeps each clickable view
 * privately so unbind can detach its listener after the target's fields are nulled. Six views send
 * their clicks to the single onClick, which must tell them apart by the view it gets. The three
 * frames, the four state images and the text fields are bound without listeners.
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

/**
 * Binds ShareCommodityActivity's picture slots, poster and texts, and routes clicks on the pictures,
 * the poster, copy and share to onClick. unbind clears the fields and the listeners.
 */
public class ShareCommodityActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and unbind throws when it finds it null.
   */
  private ShareCommodityActivity target;

  private View viewIvImg1;

  private View viewIvImg2;

  private View viewIvImg3;

  private View viewIvPoster1;

  private View viewTvCopy;

  private View viewTvShare;

  @UiThread
  public ShareCommodityActivity_ViewBinding(final ShareCommodityActivity target, View source) {
    this.target = target;

    View view;
    // The three frames are stored as plain View, so no cast is needed, but a missing id still
    // throws.
    target.mFlImg1 = Utils.findRequiredView(source, R.id.fl_img1, "field 'mFlImg1'");
    target.mFlImg2 = Utils.findRequiredView(source, R.id.fl_img2, "field 'mFlImg2'");
    target.mFlImg3 = Utils.findRequiredView(source, R.id.fl_img3, "field 'mFlImg3'");
    // The view is fetched and then cast separately, since the same view also receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_img1, "field 'mIvImg1' and method 'onClick'");
    target.mIvImg1 = Utils.castView(view, R.id.iv_img1, "field 'mIvImg1'", ImageView.class);
    viewIvImg1 = view;
    // Debounced: further clicks are dropped until a runnable posted to the view has run, so a
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The state overlay of the first picture takes no clicks, so it is bound only as a field.
    target.mIvImg1State = Utils.findRequiredViewAsType(source, R.id.iv_img1_state, "field 'mIvImg1State'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_img2, "field 'mIvImg2' and method 'onClick'");
    target.mIvImg2 = Utils.castView(view, R.id.iv_img2, "field 'mIvImg2'", ImageView.class);
    viewIvImg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvImg2State = Utils.findRequiredViewAsType(source, R.id.iv_img2_state, "field 'mIvImg2State'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_img3, "field 'mIvImg3' and method 'onClick'");
    target.mIvImg3 = Utils.castView(view, R.id.iv_img3, "field 'mIvImg3'", ImageView.class);
    viewIvImg3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvImg3State = Utils.findRequiredViewAsType(source, R.id.iv_img3_state, "field 'mIvImg3State'", ImageView.class);
    // The view id ends in 1 but the field is named mIvPoster; the layout and the target must both
    // keep these exact names.
    view = Utils.findRequiredView(source, R.id.iv_poster1, "field 'mIvPoster' and method 'onClick'");
    target.mIvPoster = Utils.castView(view, R.id.iv_poster1, "field 'mIvPoster'", ImageView.class);
    viewIvPoster1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvPosterState = Utils.findRequiredViewAsType(source, R.id.iv_poster_state, "field 'mIvPosterState'", ImageView.class);
    target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'mTvCoupon'", TextView.class);
    target.mTvDivider = Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'mTvDivider'", TextView.class);
    target.mTvQuanhoujia = Utils.findRequiredViewAsType(source, R.id.tv_quanhoujia, "field 'mTvQuanhoujia'", TextView.class);
    target.mTvShareIncome = Utils.findRequiredViewAsType(source, R.id.tv_share_income, "field 'mTvShareIncome'", TextView.class);
    target.mTvShareText = Utils.findRequiredViewAsType(source, R.id.tv_share_text, "field 'mTvShareText'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Copy and share have no field on the target; only this binding holds them, so that unbind can
    // remove their listeners.
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
    viewTvCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    viewTvShare = view;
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
    ShareCommodityActivity target = this.target;
    // A second unbind is refused, since the fields below are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seventeen fields set in the constructor are nulled here, so the activity stops holding
    // its views.
    target.mFlImg1 = null;
    target.mFlImg2 = null;
    target.mFlImg3 = null;
    target.mIvImg1 = null;
    target.mIvImg1State = null;
    target.mIvImg2 = null;
    target.mIvImg2State = null;
    target.mIvImg3 = null;
    target.mIvImg3State = null;
    target.mIvPoster = null;
    target.mIvPosterState = null;
    target.mTvCoupon = null;
    target.mTvDivider = null;
    target.mTvQuanhoujia = null;
    target.mTvShareIncome = null;
    target.mTvShareText = null;
    target.mTvTitle = null;

    // Each of the six listeners captures the target, so they are removed from their views before
    // the references are dropped.
    viewIvImg1.setOnClickListener(null);
    viewIvImg1 = null;
    viewIvImg2.setOnClickListener(null);
    viewIvImg2 = null;
    viewIvImg3.setOnClickListener(null);
    viewIvImg3 = null;
    viewIvPoster1.setOnClickListener(null);
    viewIvPoster1 = null;
    viewTvCopy.setOnClickListener(null);
    viewTvCopy = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
  }
}
