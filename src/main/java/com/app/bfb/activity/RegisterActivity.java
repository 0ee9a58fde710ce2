/*
 * Registration screen that collects a phone number, obtains an SMS verification code and hands the
 * number to InputSmsCodeActivity. A tap on the get-code view either resumes a running countdown or
 * calls requestVerificationCode. Depending on MainApplication.useSmsSdk and the server reply, the
 * code is then sent either by the SMSSDK, whose outcome arrives in smsEventHandler, or by the
 * server directly. The countryCode field records which route, "108" or "100", is in progress, and
 * the SMS callbacks read it. hintDialog is created only for the -10002 reply. When a started
 * screen returns RESULT_OK, this screen passes RESULT_OK on and finishes.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.entites.ConfigurationInfo;
import com.app.bfb.entites.VerifyCodeInfo;
import com.app.bfb.view.ClearEditText;
import com.app.bfb.view.CountDownTextView;
import com.app.bfb.x5.X5WebViewActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.EditTextUtil;
import unnamed.ResponseCallback;
import unnamed.SmsCodeEventHandler;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

/**
 * 注册
 */
@NBSInstrumented
public class RegisterActivity extends BaseActivity {
    private static final String ARG_INVITE_CODE = "inviteCode";
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    private String inviteCode;
    private SmsCodeEventHandler smsEventHandler;
    /**
     * Starts as "108" and is switched to "100" only in the confirm button of hintDialog, so
     * whenever it reads "100" the dialog already exists for the dismiss calls that rely on it.
     */
    private String countryCode = "108";
    private HintDialogV2 hintDialog;

    /**
     * The two entry points differ: start expects a result but carries no invite code, while
     * startWithInviteCode passes the code but launches without a request code.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RegisterActivity.class), requestCode);
    }

    public static void startWithInviteCode(Activity activity, String inviteCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(ARG_INVITE_CODE, inviteCode);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // The window is made translucent before super.onCreate and the content view; light mode
        // and the status bar background are applied once the layout exists.
        StatusBarUtil.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this, true);
        View statusBar = StatusBarUtil.getStatusBarView(getWindow().getDecorView());
        if (statusBar != null) {
            // The getColor overload that takes a theme exists from API 23 on; older versions use
            // the single-argument form with black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        inviteCode = getIntent().getStringExtra(ARG_INVITE_CODE);

        EditTextUtil.addPhoneFormatter(etPhone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables get-code only once the displayed text reaches 13 characters. This length
                // counts any spaces the formatter inserts, while every request strips spaces from
                // the number.
                tvGetCode.setEnabled(etPhone.length() >= 13);
            }
        });

        // Receives the SMSSDK outcome. It is registered in onResume and unregistered in onStop, so
        // it listens only between those two calls.
        smsEventHandler = new SmsCodeEventHandler(this, new SmsCodeEventHandler.SmsCodeCallback() {
            @Override
            public void onCodeSent() {
                loadingDialog.dismiss();
                // The "108" route opens the input screen with the invite code and the value 2; the
                // "100" route first closes the hint dialog and passes the value 1.
                if (countryCode.equals("108")) {
                    InputSmsCodeActivity.startWithInviteCode(RegisterActivity.this, "108", etPhone.getText().toString().replace(" ", ""), inviteCode, 2);
                } else {
                    hintDialog.dismiss();
                    InputSmsCodeActivity.start(RegisterActivity.this, "100", etPhone.getText().toString().replace(" ", ""), 1);
                }
            }

            @Override
            public void onCodeFailed() {
                // If the SDK could not send, the same route falls back to the server: check_mob
                // "0" for "108", or requestNonChinaCode for "100".
                if (countryCode.equals("108")) {
                    requestVerificationCode("0");
                } else {
                    requestNonChinaCode();
                }
            }
        });
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Example: the countdown path in onViewClicked shows the spinner and launches the input
        // screen without dismissing it, so it is cleared here when the user returns.
        loadingDialog.dismiss();
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that reports RESULT_OK ends registration and forwards RESULT_OK to this
        // screen's caller; other results leave the screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_get_code, R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                loadingDialog.show();
                if (MainApplication.useSmsSdk) {
                    // A countdown still running from an earlier request is reused: the input
                    // screen opens with the remaining time, cast to int, instead of asking for
                    // another code.
                    if (CountDownTextView.isCounting(this, false)) {
                        long time = CountDownTextView.getRemainingTime(this, false);
                        if (countryCode.equals("108")) {
                            InputSmsCodeActivity.startWithInviteCodeAndCountDown(RegisterActivity.this, "108",
                                    etPhone.getText().toString().replace(" ", ""), inviteCode, (int) time, 2);
                        } else {
                            InputSmsCodeActivity.startWithCountDown(RegisterActivity.this, "100",
                                    etPhone.getText().toString().replace(" ", ""), (int) time, 1);
                        }
                    } else {
                        // With the SDK enabled the server is asked with check_mob "1", and on
                        // success the SDK sends the code. Without the SDK, check_mob "0" makes the
                        // server path handle the whole request.
                        requestVerificationCode("1");
                    }
                } else {
                    requestVerificationCode("0");
                }
                break;
            case R.id.tv_protocol:
                openAgreement();
                break;
            default:

                break;
        }
    }

    /**
     * Posts the stripped number with type "108" and the given check_mob. On code 200 with "1", the
     * SDK sends the code and smsEventHandler takes over; with "0", the input screen opens at once.
     * Code -10002 builds the two-button hint dialog. Code -4 opens the input screen, using the
     * server's expire value as the countdown. Any other code shows the server message.
     */
    private void requestVerificationCode(final String checkMob) {
        loadingDialog.show();
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", etPhone.getText().toString().replace(" ", ""));
        map.put("type", "108");
        map.put("check_mob", checkMob);
        ApiFacade.getInstance().sendVerifyCode(map, new ResponseCallback<VerifyCodeInfo>() {
            @Override
            public void onSuccess(VerifyCodeInfo info) {
                loadingDialog.dismiss();
                if (info.code == 200) {
                    if (checkMob.equals("1")) {
                        // Set before the SDK call because onCodeSent and onCodeFailed read
                        // countryCode to choose the route.
                        countryCode = "108";
                        SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, etPhone.getText().toString().replace(" ", ""));
                    } else {
                        InputSmsCodeActivity.startWithInviteCode(RegisterActivity.this, "108", etPhone.getText().toString().replace(" ", ""), inviteCode, 2);
                    }
                } else if (info.code == -10002) {
                    Map<String, String> msg = new LinkedHashMap<>();
                    msg.put(HintDialogV2.KEY_CONTENT, info.msg);
                    HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
                    builder.setContent(msg);
                    builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_TWO);
                    builder.setCancelText("更换手机号");
                    builder.setConfirmText("立即登录");
                    hintDialog = new HintDialogV2(RegisterActivity.this, builder, new HintDialogV2.ButtonListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            if (MainApplication.useSmsSdk) {
                                countryCode = "100";
                                SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, etPhone.getText().toString().replace(" ", ""));
                            } else {
                                requestNonChinaCode();
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    hintDialog.show();
                } else if (info.code == -4) {
                    InputSmsCodeActivity.startWithInviteCodeAndCountDown(RegisterActivity.this, "108", etPhone.getText().toString().replace(" ", ""), inviteCode, info.data.expire, 2);
                } else {
                    ToastUtil.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                loadingDialog.dismiss();
                ToastUtil.showToast(getString(R.string.connected_error));
            }
        });
    }

    /**
     * Requests a code with type "100" and no check_mob. It is reached only after hintDialog was
     * created, so the dismiss calls on 200 and -4 have a dialog to close. A -4 reply passes the
     * server's expire value as the countdown, and any other code leaves the dialog open and shows
     * the message.
     */
    private void requestNonChinaCode() {
        loadingDialog.show();
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", etPhone.getText().toString().replace(" ", ""));
        map.put("type", "100");
        ApiFacade.getInstance().sendVerifyCode(map, new ResponseCallback<VerifyCodeInfo>() {
            @Override
            public void onSuccess(VerifyCodeInfo info) {
                loadingDialog.dismiss();
                if (info.code == 200) {
                    hintDialog.dismiss();
                    InputSmsCodeActivity.start(RegisterActivity.this, "100", etPhone.getText().toString().replace(" ", ""), 1);
                } else if (info.code == -4) {
                    hintDialog.dismiss();
                    InputSmsCodeActivity.startWithCountDown(RegisterActivity.this, "100", etPhone.getText().toString().replace(" ", ""), info.data.expire, 1);
                } else {
                    ToastUtil.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                loadingDialog.dismiss();
                ToastUtil.showToast(getString(R.string.connected_error));
            }
        });
    }

    /**
     * Asks the configuration service for the entry named akb_user_agreement and opens the returned
     * URL in X5WebViewActivity; a non-200 meta code shows the server message instead.
     */
    private void openAgreement() {
        loadingDialog.show();
        Map<String, String> map = new TreeMap<>();
        map.put("name", "akb_user_agreement");
        ApiFacade.getInstance().fetchConfiguration(map, new ResponseCallback<ConfigurationInfo>() {
            @Override
            public void onSuccess(ConfigurationInfo info) {
                loadingDialog.dismiss();
                if (info.meta.code == 200) {
                    X5WebViewActivity.launchWithUrl(RegisterActivity.this, info.results.akb_user_agreement);
                } else {
                    ToastUtil.showToast(info.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                loadingDialog.dismiss();
                ToastUtil.showToast("获取链接失败，稍后重试");
            }
        });
    }


    /**
     * These lifecycle overrides report the class name to the NBS instrumentation before calling
     * the superclass.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }
}
