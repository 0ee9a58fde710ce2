/*
 * Lets the user bind a QQ number (mode 1), or register or change an Alipay account (mode 3), after
 * an SMS code check. onCreate wires the views, then loadUserInfo fetches the account fields.
 * showModeViews runs only after that fetch succeeds, because it reads the fetched user data to
 * choose which views to show. The code button sends the code through the SMS SDK, or through the
 * app server when the SDK is off or fails. Submit posts the typed values to modifyUserInfo. The
 * SMS event handler is registered in onResume and removed in onStop.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.UsersInfoV2;
import com.app.bfb.entites.VerifyCodeInfo;
import com.app.bfb.view.CountDownTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import unnamed.AppContext;
import unnamed.DensityUtil;
import unnamed.ExtractSuccessEvent;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;
import unnamed.SmsCodeEventHandler;
import unnamed.ThrottledClickListener;
import unnamed.ToastUtil;

/**
 * @class describe / 变更QQ，支付宝
 */
@NBSInstrumented
public class ChangeActivity extends BaseActivity {
  private TextView titleText, verificationCodeHint, qqHint1, qqHint2;
  private Button submitBtn;
  private EditText qqEdit, alipayEdit, verificationEdit;
  /**
   * Filled by loadUserInfo's success callback and null until then, so the code button and
   * showModeViews depend on that fetch having finished.
   */
  private String mobile, filterAlipay, realName, filterMobile;
  private TextView realNameText, alipayText, hintText;
  private CountDownTextView getCodeButton;
  private LinearLayout verificationCodeLayout, alipayLayout, hintLayout;
  private UsersInfoV2 usersInfo;
  private SmsCodeEventHandler smsEventHandler;
  /**
   * Selects the layout and is sent as the request "type". Read from the "TAG" extra, with 10 as
   * the default.
   */
  private int mode;

  /**
   * The mode travels to the new activity as the "TAG" extra.
   */
  public static void start (Activity activity, int mode) {
    Intent intent = new Intent(activity, ChangeActivity.class);
    intent.putExtra("TAG", mode);
    activity.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The tracing calls bracket onCreate; other lifecycle methods below report their own start and
    // end the same way.
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chang);
    initViews();
    loadUserInfo();
    NBSTraceEngine.exitMethod();
  }

  private void initViews () {
    // The default 10 applies when no extra is given; showModeViews lays out views only for 1 and
    // 3.
    mode = getIntent().getIntExtra("TAG", 10);
    initTitle(true, "", false, false);
    titleText = findViewById(R.id.title_text);
    verificationCodeHint = findViewById(R.id.verification_code_hint);
    qqHint1 = findViewById(R.id.qq_hint1);
    qqHint2 = findViewById(R.id.qq_hint2);
    hintLayout = findViewById(R.id.hint);
    qqEdit = findViewById(R.id.edit);
    alipayEdit = findViewById(R.id.editText);
    verificationEdit = findViewById(R.id.verification_edit);
    submitBtn = findViewById(R.id.submit_btn);
    getCodeButton = findViewById(R.id.getCode);
    verificationCodeLayout = findViewById(R.id.verification_code);
    alipayLayout = findViewById(R.id.alipay_layout);
    realNameText = findViewById(R.id.real_name);
    alipayText = findViewById(R.id.alipay);
    hintText = findViewById(R.id.hintText);
    // Shows "获取验证码" until a count starts, then "重新发送(N)" with N seconds left, and ignores taps
    // while counting.
    getCodeButton.setNormalText("获取验证码").setCountDownText("重新发送(", ")").setKeepCountDown(true)
        .setCountDownClickable(false).setShowFormatTime(false).setTimeUnit(TimeUnit.SECONDS);
    getCodeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Shown before either path is taken. onCodeSent closes it for the SDK path;
        // sendVerificationCode's callbacks close it otherwise, including after an SDK failure
        // falls back to the server.
        loadingDialog.show();
        if (MainApplication.useSmsSdk) {
          SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, mobile);
        } else {
          sendVerificationCode();
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    submitBtn.setOnClickListener(new ThrottledClickListener(){
      @Override
      public void onThrottledClick(View v) {
        // Binding a QQ number first asks for confirmation, showing the entered number with spaces
        // removed. Mode 3 submits straight away.
        if (mode == 1) {
          Map<String, String> message = new LinkedHashMap<>();
          message.put(HintDialogV2.KEY_CONTENT,
              String.format(getString(R.string.change_qq_hint_2), qqEdit.getText().toString().replace(" ", "")));
          HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
          builder.setContent(message);
          builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_TWO);
          builder.setCancelText(AppContext.getInstance().getCurrentActivity().getString(R.string.cancel));
          builder.setConfirmText(AppContext.getInstance().getCurrentActivity().getString(R.string.ok));
          // The dialog is attached to whichever activity AppContext reports as current, not passed
          // in as this.
          HintDialogV2 dialog = new HintDialogV2(AppContext.getInstance().getCurrentActivity(), builder, new HintDialogV2.ButtonListener() {
            @Override
            public void onConfirm(Dialog dialog) {
              dialog.dismiss();
              submitChange(mode);
            }

            @Override
            public void onCancel(Dialog dialog) {
              dialog.dismiss();
            }
          });
          dialog.show();
        } else {
          submitChange(mode);
        }
      }
    });

    // The count-down button is handed to the handler as well. On SDK success the callback only
    // closes the loading dialog; on failure it falls back to sending through the app server.
    smsEventHandler = new SmsCodeEventHandler(this, getCodeButton, new SmsCodeEventHandler.SmsCodeCallback() {
      @Override
      public void onCodeSent() {
        loadingDialog.dismiss();
      }

      @Override
      public void onCodeFailed() {
        sendVerificationCode();
      }
    });
  }

  /**
   * 根据不同的操作类型，显示不同布局
   */
  private void showModeViews () {
    // Stays 0 unless mode is 1 or 3.
    int drawableId = 0;
    switch (mode) {
      case 1:
        titleText.setText(R.string.bidding_qq);
        qqEdit.setHint(R.string.fill_in_QQ_number);
        qqEdit.setVisibility(View.VISIBLE);
        qqEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        verificationCodeHint.setVisibility(View.VISIBLE);
        verificationCodeLayout.setVisibility(View.VISIBLE);
        submitBtn.setVisibility(View.VISIBLE);
        qqHint1.setVisibility(View.VISIBLE);
        qqHint2.setVisibility(View.VISIBLE);
        drawableId = R.mipmap.ic_qq_edit;
        break;
      case 3:
        drawableId = R.mipmap.ic_account_number;
        // A check_alipay of "0" shows the stored real name and account read-only with a hint. No
        // input fields or submit button are made visible in this case.
        if (usersInfo.data.check_alipay.equals("0")) {
          alipayLayout.setVisibility(View.VISIBLE);
          titleText.setText(R.string.alipay_title);
          realNameText.setText(realName);
          alipayText.setText(filterAlipay);
          hintLayout.setVisibility(View.VISIBLE);
          hintText.setText(getResources().getString(R.string.alipag_hint));
        } else {
          verificationCodeHint.setVisibility(View.VISIBLE);
          hintLayout.setVisibility(View.VISIBLE);
          alipayEdit.setVisibility(View.VISIBLE);
          submitBtn.setVisibility(View.VISIBLE);
          qqEdit.setVisibility(View.VISIBLE);
          verificationCodeLayout.setVisibility(View.VISIBLE);
          qqEdit.setHint(R.string.give_name);
          qqEdit.setInputType(InputType.TYPE_CLASS_TEXT);
          // A non-empty stored account other than "0" counts as already registered. The current
          // account is shown above the inputs, the title becomes the modify title, and submit
          // moves down 20dp to clear that block. Otherwise the registration title shows and the
          // block stays hidden.
          if (!TextUtils.isEmpty(filterAlipay) && !filterAlipay.equals("0")) {
            alipayLayout.setVisibility(View.VISIBLE);
            realNameText.setText(realName);
            alipayText.setText(filterAlipay);
            hintText.setText(getResources().getString(R.string.change_aliname_alipay));
            titleText.setText(R.string.modification_alipay);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) submitBtn.getLayoutParams();
            params.topMargin = DensityUtil.dpToPx(this, 20.0f);
            submitBtn.setLayoutParams(params);
          } else {
            titleText.setText(R.string.alipay_title);
            hintText.setText(getResources().getString(R.string.register_alipay_hint));
            alipayLayout.setVisibility(View.GONE);
          }
        }
        break;
    }
    // Bounds are set from the drawable's minimum size because setCompoundDrawables, unlike the
    // WithIntrinsicBounds variant, uses the bounds already on the drawable.
    Drawable leftDrawable = ContextCompat.getDrawable(this, drawableId);
    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
    qqEdit.setCompoundDrawables(leftDrawable, null, null, null);
  }

  /**
   * Strips spaces from every typed value. For mode 3, "alipay" holds the account and "value" holds
   * the name typed into qqEdit, whose hint showModeViews set to give_name; for mode 1, "value" is
   * the QQ number. The TreeMap keeps the keys sorted: alipay, code, type, value.
   */
  private void submitChange (int mode) {
    loadingDialog.show();
    Map<String, String> message = new TreeMap<>();
    if (mode == 3) {
      message.put("alipay",alipayEdit.getText().toString().replace(" ", ""));
      message.put("value",qqEdit.getText().toString().replace(" ", ""));
      message.put("code", verificationEdit.getText().toString().replace(" ", ""));
    } else {
      message.put("value",qqEdit.getText().toString().replace(" ", ""));
      message.put("code", verificationEdit.getText().toString().replace(" ", ""));
    }
    message.put("type",String.valueOf(mode));
    ApiFacade.getInstance().modifyUserInfo(message, new ResponseCallback<BasicInfo>() {
      @Override
      public void onSuccess(BasicInfo info) {
        loadingDialog.dismiss();
        // Code 200 posts ExtractSuccessEvent to subscribers, toasts the returned data text and
        // closes the screen. Any other code toasts msg and leaves the screen open for another try.
        if (info.code == 200) {
          EventBus.getDefault().post(new ExtractSuccessEvent());
          ToastUtil.showToast(info.data);
          finish();
        } else {
          ToastUtil.showToast(info.msg);
        }
      }

      @Override
      public void onFailure(Call call, Throwable e) {
        // A network failure only toasts, and the screen stays open.
        loadingDialog.dismiss();
        ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
      }
    });
  }

  /**
   * 加载用户信息，获取支付宝/手机号/真实姓名
   */
  private void loadUserInfo () {
    loadingDialog.show();
    Map<String, String> message = new TreeMap<>();
    // Only these fields are requested. check_alipay, filter_alipay and realname drive
    // showModeViews, mobile is the number codes are sent to, and filter_mobile fills the hint.
    message.put("fields","qq,filter_alipay,mobile,filter_mobile,realname,check_alipay");
    ApiFacade.getInstance().fetchUsersInfo(message, new ResponseCallback<UsersInfoV2>() {
      @Override
      public void onSuccess(UsersInfoV2 usersInfoV2) {
        loadingDialog.dismiss();
        usersInfo = usersInfoV2;
        // A non-200 reply or a network failure finishes the activity, since no layout can be
        // chosen without this data.
        if (usersInfo.code == 200) {
          filterAlipay = usersInfo.data.filter_alipay;
          mobile = usersInfo.data.mobile;
          filterMobile = usersInfo.data.filter_mobile;
          realName = usersInfo.data.realname;
          verificationCodeHint.setText(String.format(getResources().
              getString(R.string.verification_code_hint), filterMobile));
          showModeViews();
        } else {
          ToastUtil.showToast(usersInfoV2.msg);
          finish();
        }
      }

      @Override
      public void onFailure(Call call, Throwable e) {
        loadingDialog.dismiss();
        ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
        finish();
      }
    });
  }

  private void sendVerificationCode () {
    loadingDialog.show();
    Map<String, String> message = new TreeMap<>();
    message.put("mobile",mobile);
    // Uses the same "101" type that ChangeMobile sends when requesting a code for a new number.
    message.put("type","101");
    ApiFacade.getInstance().sendVerifyCode(message, new ResponseCallback<VerifyCodeInfo>() {
      @Override
      public void onSuccess(VerifyCodeInfo verifyCodeInfo) {
        loadingDialog.dismiss();
        if (verifyCodeInfo.code == 200) {
          // With the unit set to seconds, 60L gives a 60-second count before a resend is allowed.
          getCodeButton.startCountDown(60L);
          ToastUtil.showToast(getString(R.string.code_succeed));
        } else {
          ToastUtil.showToast(verifyCodeInfo.msg);
        }
      }

      @Override
      public void onFailure(Call call, Throwable e) {
        loadingDialog.dismiss();
        ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
      }
    });
  }

  @Override
  public void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
    // The handler receives SDK events only between onResume and onStop.
    SMSSDK.registerEventHandler(smsEventHandler);
  }

  @Override
  public void onStop() {
    // Instrumentation hooks wrap the lifecycle calls and do not change screen behaviour.
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
    SMSSDK.unregisterEventHandler(smsEventHandler);
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
    NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
    super.onPostCreate(savedInstanceState);
  }

  @Override
  public void onPostResume() {
    NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
    super.onPostResume();
  }

  @Override
  public void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override
  public void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
  }

}
