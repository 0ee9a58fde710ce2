/*
 * Screen where the user types an SMS code sent to a mobile number and then completes one of
 * several flows chosen by the type extra: code login, binding a phone then logging in, invite
 * verification, third-party login, registration with a recommender, or password reset. Callers
 * launch it through the static start helpers, which fill intent extras that onCreate copies into
 * fields. The get-code button asks for a new code either through the SMS SDK or through the app's
 * sendVerifyCode endpoint, and the verify button posts the typed code to the endpoint for the
 * type. Successful flows save the session, set RESULT_OK and finish. Follow-up screens opened with
 * request codes 4 and 8 pass their RESULT_OK back through onActivityResult.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.app.bfb.entites.BasicInfoV2;
import com.app.bfb.entites.NewLoginInfo;
import com.app.bfb.entites.NewLoginInfoV2;
import com.app.bfb.entites.SMSCodeInfo;
import com.app.bfb.entites.SMSCodeInfoV2;
import com.app.bfb.entites.VerifyCodeInfo;
import com.app.bfb.view.ClearEditText;
import com.app.bfb.view.CountDownTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.AppContext;
import unnamed.AppPreferences;
import unnamed.ResponseCallback;
import unnamed.SmsCodeEventHandler;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * loadingDialog comes from BaseActivity and must exist before any click or request runs. Every
 * network callback below, on success and on failure, dismisses it.
 */
@NBSInstrumented
public class InputSmsCodeActivity extends BaseActivity {

    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.btn_get_code)
    CountDownTextView btnGetCode;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;

    /**
     * Filled from the DATA parcelable extra, so it is null unless the screen was started with one
     * of the login-info helpers. Only loginWithBoundAccount reads it.
     */
    private NewLoginInfo loginInfo;
    /**
     * All four are read from the intent in onCreate. tag holds the TAG extra; it is sent as the
     * web parameter and stored as the last login type.
     */
    private String mobile, type, tag, inviteCode;
    /**
     * Registered with SMSSDK in onResume and unregistered in onStop, so SDK events reach this
     * screen only between those calls.
     */
    private SmsCodeEventHandler smsEventHandler;
    /**
     * Third-party data from the map extra, null when none was passed. Whether it is null decides
     * if requestSmsCode adds web and which InputInviteInfoActivity helper is used. thirdPartyLogin
     * reads uid, unionid and screen_name from it.
     */
    private HashMap<String, String> extraMap;

    /**
     * Each helper opens this screen for a result with the given requestCode. They differ only in
     * which optional extras they add. An extra that is left out reads back as null in onCreate, or
     * as 60 for countDown.
     */
    public static void start(Activity context, String type, String mobile, int requestCode) {
        Intent intent = new Intent(context, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startWithInviteCode(Activity context, String type, String mobile, String
            inviteCode, int requestCode) {
        Intent intent = new Intent(context, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("inviteCode", inviteCode);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startWithInviteCodeAndCountDown(Activity context, String type, String mobile,
            String inviteCode, int countDown, int requestCode) {
        Intent intent = new Intent(context, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("inviteCode", inviteCode);
        intent.putExtra("countDown", countDown);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startWithCountDown(Activity context, String type, String mobile, int
            countDown, int requestCode) {
        Intent intent = new Intent(context, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("countDown", countDown);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The NewLoginInfo put under DATA is read back both in onCreate and again in
     * loginWithBoundAccount.
     */
    public static void startWithLoginInfo(Activity context, String type, String mobile, String
            tag, NewLoginInfo data, int requestCode) {
        Intent intent = new Intent(context, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("TAG", tag);
        intent.putExtra("DATA", data);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startWithLoginInfoAndCountDown(Activity context, String type, String
            mobile, String tag, NewLoginInfo data, int countDown, int requestCode) {
        Intent intent = new Intent(context, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("TAG", tag);
        intent.putExtra("DATA", data);
        intent.putExtra("countDown", countDown);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * onCreate casts the map extra to HashMap<String, String>, so callers must pass a HashMap of
     * strings even though the parameter is typed Serializable.
     */
    public static void startWithMap(Activity context, String type, String mobile, String tag, Serializable
            data, int requestCode) {
        Intent intent = new Intent(context, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("TAG", tag);
        intent.putExtra("map", data);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startWithMapAndCountDown(Activity context, String type, String mobile, String
            tag, Serializable data, int countDown, int requestCode) {
        Intent intent = new Intent(context, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("TAG", tag);
        intent.putExtra("map", data);
        intent.putExtra("countDown", countDown);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing of onCreate starts here and is closed by exitMethod at the end of the method.
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Made transparent before super.onCreate. Light mode and the status bar view's colour are
        // applied only after the content view is bound.
        StatusBarUtil.setTransparent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_sms_code);
        ButterKnife.bind(this);
        //设置状态栏
        StatusBarUtil.setLightMode(this, true);
        View statusBarView = StatusBarUtil.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The Resources.getColor overload that takes a theme exists only from API 23 (M).
            // Older devices use the one-argument form and get black instead of white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        type = intent.getStringExtra("type");
        // Defaults to 60 when the caller used a helper without countDown. For example,
        // startWithCountDown(..., 30, ...) gives initCountDown(30) below.
        int countDown = intent.getIntExtra("countDown", 60);
        loginInfo = intent.getParcelableExtra("DATA");
        tag = intent.getStringExtra("TAG");
        inviteCode = intent.getStringExtra("inviteCode");
        // Unchecked cast. It yields null when no map extra was given.
        extraMap = (HashMap<String, String>) intent.getSerializableExtra("map");
        tvHint.setText(String.format("短信验证码已发送至%s", mobile));
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Verify is enabled only while the field holds at least one character. Any earlier
                // error line is hidden on every edit.
                tvVerifyCode.setEnabled(etCode.length() > 0);
                tvErrorMsg.setVisibility(View.GONE);
            }
        });
        // Only this initial setup uses the countDown extra. Every later confirmed send calls
        // startCountDown(60L), whatever value was passed here.
        btnGetCode.setNormalText("获取验证码")
                .setCountDownText("", "s")
                .setCloseKeepCountDown(true)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .setAutoStart(false)
                .initCountDown(countDown);
        // SDK results: a sent code dismisses the dialog and starts the 60-second countdown. A
        // failure falls back to the app's own requestSmsCode.
        smsEventHandler = new SmsCodeEventHandler(this, new SmsCodeEventHandler.SmsCodeCallback() {
            @Override
            public void onCodeSent() {
                loadingDialog.dismiss();
                btnGetCode.startCountDown(60L);
            }

            @Override
            public void onCodeFailed() {
                requestSmsCode();
            }
        });
        NBSTraceEngine.exitMethod();
    }

    /**
     * The type extra chooses what the get-code and verify buttons do. A type that is not one of
     * the listed codes matches no case in either switch.
     */
    @OnClick({R.id.iv_back, R.id.btn_get_code, R.id.tv_verify_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_code:
                // Shown before either path. On the SDK path onCodeSent dismisses it.
                // requestSmsCode shows it again and dismisses it in its own callbacks.
                loadingDialog.show();
                // A global flag chooses the SMS SDK over the app endpoint. With the SDK, the
                // outcome arrives through smsEventHandler rather than a callback here.
                if (MainApplication.useSmsSdk) {
                    SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, mobile);
                } else {
                    // Every listed type sends through the same requestSmsCode, which passes type
                    // along as a parameter.
                    switch (type) {
                        case "100":
                            requestSmsCode();
                            break;
                        case "104":
                            requestSmsCode();
                            break;
                        case "105":
                            requestSmsCode();
                            break;
                        case "106":
                            requestSmsCode();
                            break;
                        case "107":
                            requestSmsCode();
                            break;
                        case "108":
                            requestSmsCode();
                            break;
                        case "109":
                            requestSmsCode();
                            break;
                    }
                }
                break;
            case R.id.tv_verify_code:
                // 106 and 107 both use thirdPartyLogin. 108 registers with a recommender when an
                // inviteCode extra was given, and otherwise takes the same invite path as 105.
                switch (type) {
                    case "100":
                        loginWithCode();
                        break;
                    case "104":
                        loginWithBoundAccount();
                        break;
                    case "105":
                        verifyForInvite();
                        break;
                    case "106":
                        thirdPartyLogin();
                        break;
                    case "107":
                        thirdPartyLogin();
                        break;
                    case "108":
                        if (inviteCode != null) {
                            // The first attempt uses recommender_type "0". A 50006 reply lets the
                            // user retry with "1" or "2".
                            verifyWithRecommender("0");
                        } else {
                            verifyForInvite();
                        }
                        break;
                    case "109":
                        verifyForPasswordReset();
                        break;
                }
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void requestSmsCode() {
        // Parameters go into a TreeMap, so they are sent in key order. web, carrying tag, is added
        // only when extraMap exists. For example, a third-party flow with tag "qq" sends mobile,
        // type and web=qq.
        loadingDialog.show();
        Map<String, String> param = new TreeMap<>();
        param.put("mobile", mobile);
        param.put("type", type);
        if (extraMap != null) {
            param.put("web", tag);
        }
        ApiFacade.getInstance().sendVerifyCode(param, new ResponseCallback<VerifyCodeInfo>() {
            @Override
            public void onSuccess(VerifyCodeInfo result) {
                loadingDialog.dismiss();
                // Only code 200 starts the 60-second countdown. Any other code shows the server
                // message as a toast and leaves the countdown unstarted.
                if (result.code == 200) {
                    btnGetCode.startCountDown(60L);
                } else {
                    ToastUtil.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                InputSmsCodeActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(getString(R.string.connected_error));
            }
        });
    }

    /**
     * 短信登录
     */
    private void loginWithCode() {
        loadingDialog.show();
        Map<String, String> param = new TreeMap<>();
        param.put("mobile", mobile);
        // The typed code is trimmed, so stray spaces around it are not sent.
        param.put("code", etCode.getText().toString().trim());
        ApiFacade.getInstance().loginByMobile(param, new ResponseCallback<NewLoginInfoV2>() {
            @Override
            public void onSuccess(NewLoginInfoV2 result) {
                loadingDialog.dismiss();
                // On meta code 200 the session is saved from results.original and RESULT_OK is
                // returned. Any other code shows the server message under the field instead of a
                // toast.
                if (result.meta.code == 200) {
                    AppPreferences.setLastLoginType("phone");
                    UserSession.saveUserSession(result.results.original.user.ddusername, result
                            .results.original.user.id, result.results.original.access_token,
                            InputSmsCodeActivity.this);
                    ToastUtil.showToast(MainApplication.context.getString(R.string.login_success));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    tvErrorMsg.setText(result.meta.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                InputSmsCodeActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(getString(R.string.connected_error));
            }
        });
    }

    /**
     * Checks the code for type 105, and for 108 without an inviteCode, then passes the returned
     * codetoken to InputInviteInfoActivity with request code 8. When that screen returns
     * RESULT_OK, onActivityResult finishes this one as well.
     */
    private void verifyForInvite() {
        loadingDialog.show();
        Map<String, String> map = new TreeMap<>();
        map.put("type", type);
        map.put("mobile", mobile);
        map.put("code", etCode.getText().toString().trim());
        ApiFacade.getInstance().verifySmsCode(map, new ResponseCallback<SMSCodeInfo>() {
            @Override
            public void onSuccess(SMSCodeInfo result) {
                loadingDialog.dismiss();
                if (result.code == 200) {
                    // Without third-party data the literal "phone" is passed in place of tag. With
                    // it, both tag and extraMap are forwarded.
                    if (extraMap == null) {
                        InputInviteInfoActivity.start(InputSmsCodeActivity.this, result.data
                                .codetoken, mobile, "phone", 8);
                    } else {
                        InputInviteInfoActivity.startWithMap(InputSmsCodeActivity.this, result.data
                                .codetoken, mobile, tag, extraMap, 8);
                    }
                } else {
                    // A rejected code is shown under the input. afterTextChanged hides it again on
                    // the next edit.
                    tvErrorMsg.setText(result.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                InputSmsCodeActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(getString(R.string.connected_error));
            }
        });
    }

    /**
     * 验证短信后注册或第三方登录
     *
     * @param recommender_type 判断是否绑定qq,0.1.2
     */
    private void verifyWithRecommender(String recommender_type) {
        // Sends the recommender from the inviteCode extra along with mobile, type and the code.
        // recommender_type is "0" on the first call. The dialog below resends it as "2" from the
        // left button or "1" from the right.
        loadingDialog.show();
        Map<String, String> map = new TreeMap<>();
        map.put("recommender", inviteCode);
        map.put("mobile", mobile);
        map.put("type", type);
        map.put("code", etCode.getText().toString().trim());
        map.put("recommender_type", recommender_type);
        ApiFacade.getInstance().registerTjrByMobile(map, new ResponseCallback<SMSCodeInfoV2>() {
            @Override
            public void onSuccess(SMSCodeInfoV2 result) {
                loadingDialog.dismiss();
                // On 200 the session is saved from results.user and results.token, the server
                // message is shown, and RESULT_OK is returned.
                if (result.meta.code == 200) {
                    AppPreferences.setLastLoginType(tag);
                    UserSession.saveUserSession(result.results.user.ddusername, result.results
                            .user.id, result.results.token, InputSmsCodeActivity.this);
                    setResult(RESULT_OK);
                    ToastUtil.showToast(result.meta.msg);
                    finish();
                } else if (result.meta.code == 50006) {
                    Map<String, String> map1 = new LinkedHashMap<>();
                    map1.put(HintDialogV2.MESSAGE_KEY, result.meta.msg);
                    HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
                    builder.setContent(map1);
                    builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_TWO);
                    builder.setLeftText(AppContext.getInstance().getContext().getString(R.string
                            .QQ_No));
                    builder.setRightText(AppContext.getInstance().getContext().getString(R.string
                            .cellphone_register));
                    new HintDialogV2(AppContext.getInstance().getContext(), builder, new
                            HintDialogV2.ButtonListener() {


                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                            verifyWithRecommender("2");
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            dialog.dismiss();
                            verifyWithRecommender("1");
                        }
                    }).show();
                } else {
                    // Every other code only shows a toast; unlike the other verify flows, no
                    // message appears under the field.
                    ToastUtil.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                InputSmsCodeActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.context.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Checks the code for type 109 and opens InputNewPwdActivity with request code 4 and the
     * returned codetoken. When that screen returns RESULT_OK, onActivityResult finishes this one
     * too.
     */
    private void verifyForPasswordReset() {
        Map<String, String> map = new TreeMap<>();
        map.put("type", type);
        map.put("mobile", mobile);
        map.put("code", etCode.getText().toString().trim());
        ApiFacade.getInstance().verifySmsCode(map, new ResponseCallback<SMSCodeInfo>() {
            @Override
            public void onSuccess(SMSCodeInfo result) {
                loadingDialog.dismiss();
                // On 200 this screen stays open beneath InputNewPwdActivity. It finishes only once
                // that screen reports RESULT_OK.
                if (result.code == 200) {
                    InputNewPwdActivity.start(InputSmsCodeActivity.this, 4, mobile, result.data
                            .codetoken);
                } else {
                    tvErrorMsg.setText(result.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                InputSmsCodeActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.context.getString(R.string.connected_error));
            }
        });
    }

    /**
     * 绑定手机后登录
     */
    private void loginWithBoundAccount() {
        // Binds the mobile to the account carried in DATA. type is fixed at "104" rather than
        // taken from the field.
        loadingDialog.show();
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", mobile);
        map.put("code", etCode.getText().toString().trim());
        map.put("type", "104");
        // Sends an empty uid when no DATA extra was passed, instead of failing here.
        map.put("uid", loginInfo == null ? "" : loginInfo.data.original.user.id);
        ApiFacade.getInstance().bindMobile(map, new ResponseCallback<BasicInfoV2>() {
            @Override
            public void onSuccess(BasicInfoV2 result) {
                loadingDialog.dismiss();
                if (result.meta.code == 200) {
                    AppPreferences.setLastLoginType(tag);
                    tvErrorMsg.setVisibility(View.GONE);
                    // The session is saved from the login data passed in, not from the bind
                    // response, which is read only for its meta code and message.
                    NewLoginInfo data = getIntent().getParcelableExtra("DATA");
                    UserSession.saveUserSession(data.data.original.user.ddusername, data.data
                            .original.user.id, data.data.original.access_token,
                            InputSmsCodeActivity.this);
                    ToastUtil.showToast(MainApplication.context.getString(R.string.login_success));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    tvErrorMsg.setText(result.meta.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                InputSmsCodeActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.context.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Expects a map extra, since every third-party value is read from extraMap.
     */
    private void thirdPartyLogin() {
        loadingDialog.show();
        Map<String, String> map = new TreeMap<>();
        map.put("type", type);
        map.put("mobile", mobile);
        map.put("code", etCode.getText().toString().trim());
        // webid is the uid when tag is "qq" and the unionid for any other tag. For example, tag
        // "qq" sends extraMap's uid, and any other tag sends its unionid as both webid and
        // unionid.
        map.put("webid", (TextUtils.equals(tag, "qq")) ? extraMap.get("uid") : extraMap.get
                ("unionid"));
        map.put("webname", extraMap.get("screen_name"));
        map.put("web", tag);
        map.put("unionid", extraMap.get("unionid"));
        ApiFacade.getInstance().verifySmsCode(map, new ResponseCallback<SMSCodeInfo>() {
            @Override
            public void onSuccess(SMSCodeInfo result) {
                loadingDialog.dismiss();
                // On 200 the session comes from data.user and data.token in the verify response.
                if (result.code == 200) {
                    AppPreferences.setLastLoginType(tag);
                    UserSession.saveUserSession(result.data.user.ddusername, result.data.user.id,
                            result.data.token, InputSmsCodeActivity.this);
                    ToastUtil.showToast(MainApplication.context.getString(R.string.login_success));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    tvErrorMsg.setText(result.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                InputSmsCodeActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(getString(R.string.connected_error));
            }
        });
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Dismisses any loading dialog still showing whenever the screen resumes.
        loadingDialog.dismiss();
        // Registers on every resume, and onStop unregisters on every stop, so each pair is
        // balanced and no SDK event arrives while the screen is stopped.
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
        // 4 and 8 are the request codes used when opening InputNewPwdActivity and
        // InputInviteInfoActivity. Their RESULT_OK is passed on to this screen's caller, and the
        // screen closes.
        if ((requestCode == 4 || requestCode == 8) && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * This override and the three that follow only report lifecycle events to the performance
     * monitoring library and call through to super.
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
