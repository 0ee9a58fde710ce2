/*
 * Replaces the bound mobile number in two steps. First, a code sent to the old number is checked
 * with checkSmsCode. Then a code sent to the new number is submitted with that number to
 * modifyUserInfo. currentStep records the step and decides which number the code button targets
 * and what commit does; accounts with no bound number start at the second step. Codes come from
 * the SMS SDK or the app server, and the server is the fallback when the SDK fails.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.UsersInfoV2;
import com.app.bfb.entites.VerifyCodeInfo;
import com.app.bfb.view.CountDownTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.EditTextUtil;
import unnamed.ExtractSuccessEvent;
import unnamed.ResponseCallback;
import unnamed.ServiceHelper;
import unnamed.SmsCodeEventHandler;
import unnamed.ToastUtil;

/**
 * @class describe / 更换手机
 */
@NBSInstrumented
public class ChangeMobile extends BaseActivity {
  @BindView(R.id.title_text)
  TextView titleText;
  @BindView(R.id.hint)
  TextView hint;
  @BindView(R.id.hintLayout)
  ConstraintLayout hintLayout;
  @BindView(R.id.verificationEdit)
  EditText verificationEdit;
  @BindView(R.id.getCode)
  CountDownTextView getCode;
  @BindView(R.id.relativeLayout)
  RelativeLayout relativeLayout;
  @BindView(R.id.numberEdit)
  EditText numberEdit;
  @BindView(R.id.numberLayout)
  RelativeLayout numberLayout;
  @BindView(R.id.commitBtn)
  Button commitBtn;
  /**
   * The full old number, used only as the SDK target in the first step.
   */
  private String originalMobile;
  private SmsCodeEventHandler smsEventHandler;
  /**
   * Holds stepVerifyOld or stepBindNew. It only moves forward, either in initViews when no number
   * is bound or when verifyOldCode succeeds.
   */
  private int currentStep;
  private int stepVerifyOld = 1;
  private int stepBindNew = 2;
  /**
   * Takes the full number and the form shown in the hint as two separate extras.
   */
  public static void start (Activity activity, String mobile, String filterMobile) {
    Intent intent = new Intent(activity, ChangeMobile.class);
    intent.putExtra("mobile", mobile);
    intent.putExtra("filter_mobile", filterMobile);
    activity.startActivity(intent);
  }

  {
    // Initializers run in textual order, so this block sees stepVerifyOld already set to 1. Placed
    // above those fields, it would copy 0.
    currentStep = stepVerifyOld;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.change_mobile);
    ButterKnife.bind(this);
    initViews();
    NBSTraceEngine.exitMethod();
  }

  private void initViews () {
    Intent intent = getIntent();
    String filterMobile = intent.getStringExtra("filter_mobile");
    originalMobile = intent.getStringExtra("mobile");
    // While counting, the button shows the seconds left followed by "s", for example "42s", and
    // ignores taps.
    getCode.setNormalText("获取验证码").setCountDownText("", "s").setKeepCountDown(true)
        .setCountDownClickable(false).setShowFormatTime(false).setTimeUnit(TimeUnit.SECONDS);

    // An empty or "0" filter_mobile counts as no bound number. Checking the old number is skipped
    // and the new-number view opens titled "绑定手机号码".
    if (TextUtils.isEmpty(filterMobile) || filterMobile.equals("0")) {
      currentStep = stepBindNew;
      numberEdit.setHint(getString(R.string.fill_in_mobile_phone_number));
      showNumberStep("绑定手机号码");
    } else {
      // Otherwise the hint shows the stored number and the step-one views stay.
      hintLayout.setVisibility(View.VISIBLE);
      hint.setText(String.format(getString(R.string.change_mobile), filterMobile));
    }
    EditTextUtil.formatPhoneNumber(numberEdit);
    verificationEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
        // Commit is enabled only while the code field holds at least one character. Because
        // showNumberStep clears the field, this watcher disables commit again at the step change.
        if (s.length() < 1) {
          commitBtn.setEnabled(false);
        } else {
          commitBtn.setEnabled(true);
        }
      }
    });
    // On SDK success, closes the dialog and starts a 60-second count. On failure, retries through
    // the server for whichever number the current step targets.
    smsEventHandler = new SmsCodeEventHandler(this, new SmsCodeEventHandler.SmsCodeCallback() {
      @Override
      public void onCodeSent() {
        loadingDialog.dismiss();
        getCode.startCountDown(60L);
      }

      @Override
      public void onCodeFailed() {
        if (currentStep == stepVerifyOld) {
          sendOldMobileCode();
        } else {
          sendCodeToNewNumber();
        }
      }
    });
  }

  @OnClick(value = {R.id.back_btn, R.id.serviceTv, R.id.getCode, R.id.commitBtn})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back_btn:
        finish();
        break;
      case R.id.serviceTv:
        openUserInfo();
        break;
      case R.id.getCode:
        // Shown before sending; the SDK handler or the server callbacks close it. In step two the
        // number is read from the field with spaces removed.
        loadingDialog.show();
        if(MainApplication.useSmsSdk) {
          String phoneNumber;
          if (currentStep == stepVerifyOld) {
            phoneNumber = originalMobile;
          } else {
            phoneNumber = numberEdit.getText().toString().replace(" ", "");
          }
          SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, phoneNumber);
        } else {
          if (currentStep == stepVerifyOld) {
            sendOldMobileCode();
          } else {
            sendCodeToNewNumber();
          }
        }
        break;
      case R.id.commitBtn:
        // The same button checks the old code in step one and binds the new number in step two.
        if (currentStep == stepVerifyOld) {
          verifyOldCode();
        } else {
          bindNewMobile();
        }
        break;
    }
  }

  /**
   * 显示换新的手机页面
   */
  private void showNumberStep (String title) {
    // Hides the step-one views and clears the code field, so the old number's code is not
    // resubmitted, and commit stays disabled until a new code is typed.
    relativeLayout.setVisibility(View.GONE);
    hintLayout.setVisibility(View.GONE);
    numberLayout.setVisibility(View.VISIBLE);
    verificationEdit.setText("");
    commitBtn.setText(R.string.submit);
    titleText.setText(title);
  }

  /**
   * Sends only the code, with no number. On 200 it advances the step, focuses the number field and
   * stops the count so a code can be requested for the new number at once.
   */
  private void verifyOldCode () {
    Map<String, String> params = new TreeMap<>();
    params.put("code", verificationEdit.getText().toString().replace(" ", ""));
    ApiFacade.getInstance().checkSmsCode(params, new ResponseCallback<BasicInfo>() {
      @Override
      public void onSuccess(BasicInfo info) {
        loadingDialog.dismiss();
        if (info.code == 200) {
          currentStep = stepBindNew;
          numberEdit.requestFocus();
          // Without this, the count started for the old number would keep the button unclickable
          // in step two.
          getCode.cancelCountDown();
          showNumberStep("更换手机号码");
        } else {
          ToastUtil.showToast(info.msg);
        }
      }

      @Override
      public void onFailure(Call call, Throwable e) {
        loadingDialog.dismiss();
        ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
      }
    });
  }

  /**
   * Sends a type "101" code to the typed number with spaces removed. On 200, starts the 60-second
   * count.
   */
  private void sendCodeToNewNumber () {
    loadingDialog.show();
    Map<String, String> message = new TreeMap<>();
    message.put("mobile", numberEdit.getText().toString().replace(" ", ""));
    message.put("type", "101");
    ApiFacade.getInstance().sendVerifyCode(message, new ResponseCallback<VerifyCodeInfo>() {
      @Override
      public void onSuccess(VerifyCodeInfo verifyCodeInfo) {
        loadingDialog.dismiss();
        if (verifyCodeInfo.code == 200) {
          getCode.startCountDown(60L);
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

  /**
   * Passes type 2 to the same modifyUserInfo call that ChangeActivity makes with its mode 1 or 3.
   * On 200 it posts ExtractSuccessEvent, toasts the data text and finishes.
   */
  private void bindNewMobile () {
    loadingDialog.show();
    Map<String, String> message = new TreeMap<>();
    message.put("value", numberEdit.getText().toString().replace(" ", ""));
    message.put("code", verificationEdit.getText().toString().replace(" ", ""));
    message.put("type",String.valueOf(2));
    ApiFacade.getInstance().modifyUserInfo(message, new ResponseCallback<BasicInfo>() {
      @Override
      public void onSuccess(BasicInfo info) {
        loadingDialog.dismiss();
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
        loadingDialog.dismiss();
        ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
      }
    });
  }

  private void sendOldMobileCode () {
    loadingDialog.show();
    // Unlike sendCodeToNewNumber, no number or parameters are passed here.
    ApiFacade.getInstance().sendSms(new ResponseCallback<BasicInfo>() {
      @Override
      public void onSuccess(BasicInfo info) {
        loadingDialog.dismiss();
        if (info.code == 200) {
          getCode.startCountDown(60L);
          ToastUtil.showToast(getString(R.string.code_succeed));
        } else {
          ToastUtil.showToast(info.msg);
        }
      }

      @Override
      public void onFailure(Call call, Throwable e) {
        loadingDialog.dismiss();
        ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
      }
    });
  }

  /**
   * Fetches a wider set of profile fields and passes the response to ServiceHelper.contactService
   * whatever its code is; a network failure only toasts.
   */
  private void openUserInfo() {
    loadingDialog.show();
    Map<String, String> message = new TreeMap<>();
    message.put("fields", "if_vip,id,ddusername,mobile,email,realname,alipay,qq,tjrname,jifenbao,money,total_friends,valid_members_all,lastlogintime,regtime");
    ApiFacade.getInstance().fetchUsersInfo(message, new ResponseCallback<UsersInfoV2>() {
      @Override
      public void onSuccess(UsersInfoV2 usersInfo) {
        loadingDialog.dismiss();
        ServiceHelper.contactService(ChangeMobile.this, usersInfo);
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
    // Closes any loading dialog still showing when the screen resumes.
    loadingDialog.dismiss();
    SMSSDK.registerEventHandler(smsEventHandler);
  }

  @Override
  public void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
    // The SMS handler listens only between onResume and onStop, as in ChangeActivity.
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
