/*
 * Connects LoginActivity's annotated fields and click handler to the inflated layout;
 * ButterKnife.bind creates it by this class name. The constructor looks up every view, assigns the
 * eight fields and routes six buttons to onViewClicked. unbind reverses all of this and may run
 * only once.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners even after the
   * activity's own fields are cleared.
   */
  private View viewWechat;

  private View viewQq;

  private View viewRegister;

  private View viewClose;

  private View viewPwdLogin;

  private View viewProtocol;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.ivLoginRecommend = Utils.findRequiredViewAsType(source, R.id.iv_login_recommend, "field 'ivLoginRecommend'", ImageView.class);
    target.ivLastLoginWechat = Utils.findRequiredViewAsType(source, R.id.iv_last_login_wechat, "field 'ivLastLoginWechat'", ImageView.class);
    target.ivLastLoginQq = Utils.findRequiredViewAsType(source, R.id.iv_last_login_qq, "field 'ivLastLoginQq'", ImageView.class);
    // The WeChat and QQ icons are both a field and a click target, so one lookup serves both, and
    // castView checks the type.
    view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat' and method 'onViewClicked'");
    target.ivWechat = Utils.castView(view, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    viewWechat = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still pending, so
    // double taps do not start two flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onViewClicked'");
    target.ivQq = Utils.castView(view, R.id.iv_qq, "field 'ivQq'", ImageView.class);
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four views exist only as click targets and have no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pwd_login, "method 'onViewClicked'");
    viewPwdLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onViewClicked'");
    viewProtocol = view;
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
    // Clearing target first makes a second call throw instead of nulling twice.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.tvErrorMsg = null;
    target.tvGetCode = null;
    target.ivLoginRecommend = null;
    target.ivLastLoginWechat = null;
    target.ivLastLoginQq = null;
    target.ivWechat = null;
    target.ivQq = null;

    // Detaching listeners breaks the reference from each view back to the activity through the
    // anonymous listener.
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewPwdLogin.setOnClickListener(null);
    viewPwdLogin = null;
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
  }
}
