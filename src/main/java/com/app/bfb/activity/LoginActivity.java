/*
 * Runs the login screen, offering an SMS code login, WeChat or QQ authorization, password login,
 * registration and the user agreement. The SMS path begins at the get-code button: it calls the
 * server through ApiFacade and then, when MainApplication.useSmsSdk is set, sends the code through
 * SMSSDK, whose result comes back through smsEventHandler. Either way it ends by opening
 * InputSmsCodeActivity. Third-party login runs from authorizeThirdParty through authListener into
 * loginWithThirdParty. Every child screen is started for a result, and onActivityResult closes
 * this screen with RESULT_OK when one of them succeeds. The fields smsType and hintDialog tie the
 * server responses to the later SMSSDK callbacks.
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
import android.widget.EditText;
import android.widget.ImageView;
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
import com.app.bfb.entites.NewLoginInfo;
import com.app.bfb.entites.VerifyCodeInfo;
import com.app.bfb.view.CountDownTextView;
import com.app.bfb.x5.X5WebViewActivity;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.AppInstallChecker;
import unnamed.AppPreferences;
import unnamed.DebugLog;
import unnamed.EditTextUtil;
import unnamed.ResponseCallback;
import unnamed.SmsCodeEventHandler;
import unnamed.StatusBarUtil;
import unnamed.ThrottledClickListener;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * Each lifecycle override also reports to the NBS agent, so any new override should keep the same
 * begin and end hooks around its super call.
 */
@NBSInstrumented
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.iv_login_recommend)
    ImageView ivLoginRecommend;
    @BindView(R.id.iv_last_login_wechat)
    ImageView ivLastLoginWechat;
    @BindView(R.id.iv_last_login_qq)
    ImageView ivLastLoginQq;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    /**
     * Holds "wechat" or "qq" from the button pressed. It is set before authorization starts and
     * read after the async login response, and then saved as the last login type.
     */
    private String loginType;
    /**
     * Receives the SMSSDK send result; it is registered in onResume and unregistered in onStop, so
     * callbacks only arrive while the screen is visible.
     */
    private SmsCodeEventHandler smsEventHandler;
    /**
     * Chooses which flow an SMSSDK callback continues. "100" leads to request code 1; "108" is set
     * only from the register dialog's confirm and leads to request code 2.
     */
    private String smsType = "100";
    /**
     * Built only in the -10001 branch of requestVerifyCode. The "108" paths that dismiss it are
     * all reached after that dialog was shown, so it is set by then.
     */
    private HintDialogV2 hintDialog;

    /**
     * The caller gets RESULT_OK back in its onActivityResult for requestCode when a login path
     * finishes here.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        StatusBarUtil.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this, true);
        // Only paints the status bar view if the helper finds one. API 23+ uses the theme-aware
        // getColor overload; older devices fall back to black.
        View statusBarLightModeView = StatusBarUtil.findStatusBarView(getWindow().getDecorView());
        if (statusBarLightModeView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarLightModeView.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusBarLightModeView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        // The formatter may insert spaces into the text, which is why every request below strips
        // them with replace(" ", "") before sending the number.
        EditTextUtil.formatPhoneNumber(etPhone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length check counts those inserted characters too, so 13 here is the
                // formatted length, not the digit count. Any edit also hides the last server
                // error.
                tvGetCode.setEnabled(etPhone.length() >= 13);
                tvErrorMsg.setVisibility(View.GONE);
            }
        });
        // Shows a badge next to the provider saved by loginWithThirdParty on the last successful
        // login, or the default recommend badge when it is neither.
        if (TextUtils.equals(AppPreferences.getLastLoginType(), "qq")) {
            ivLoginRecommend.setVisibility(View.GONE);
            ivLastLoginQq.setVisibility(View.VISIBLE);
            ivLastLoginWechat.setVisibility(View.GONE);
        } else if (TextUtils.equals(AppPreferences.getLastLoginType(), "wechat")) {
            ivLoginRecommend.setVisibility(View.GONE);
            ivLastLoginQq.setVisibility(View.GONE);
            ivLastLoginWechat.setVisibility(View.VISIBLE);
        } else {
            ivLoginRecommend.setVisibility(View.VISIBLE);
            ivLastLoginQq.setVisibility(View.GONE);
            ivLastLoginWechat.setVisibility(View.GONE);
        }
        // Only used when the SMS SDK path is active. On success it opens the code screen for the
        // current smsType. On failure it falls back to asking the server to send the code, with
        // "0" so the fallback opens the code screen directly instead of calling the SDK again.
        smsEventHandler = new SmsCodeEventHandler(this, new SmsCodeEventHandler.SmsCodeCallback() {
            @Override
            public void onCodeSent() {
                // The loading dialog shown before the SDK call stays up until this callback,
                // because requestVerifyCode skips dismissing it on the SDK branch.
                loadingDialog.dismiss();
                if (smsType.equals("100")) {
                    InputSmsCodeActivity.start(LoginActivity.this, "100",
                            etPhone.getText().toString().replace(" ", ""), 1);
                } else {
                    hintDialog.dismiss();
                    InputSmsCodeActivity.start(LoginActivity.this, "108",
                            etPhone.getText().toString().replace(" ", ""), 2);
                }
            }

            @Override
            public void onCodeFailed() {
                loadingDialog.dismiss();
                if (smsType.equals("100")) {
                    requestVerifyCode("0");
                } else {
                    requestRegisterCode();
                }
            }
        });
        // The spinner shown here is not dismissed on the countdown branch; onResume clears it when
        // the user returns from the code screen.
        tvGetCode.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                loadingDialog.show();
                if (MainApplication.useSmsSdk) {
                    // A countdown still running from an earlier send reopens the code screen with
                    // the remaining time instead of sending a new code.
                    if (CountDownTextView.isCountingDown(LoginActivity.this, false)) {
                        long remainTime = CountDownTextView.getRemainingTime(LoginActivity.this, false);
                        // 有验证码倒计时
                        if (smsType.equals("100")) {
                            InputSmsCodeActivity.startWithCountDown(LoginActivity.this, "100",
                                    etPhone.getText().toString().replace(" ", ""), (int) remainTime, 1);
                        } else {
                            InputSmsCodeActivity.startWithCountDown(LoginActivity.this, "108",
                                    etPhone.getText().toString().replace(" ", ""), (int) remainTime, 2);
                        }
                    } else {
                        // "1" makes the server success hand off to SMSSDK for the actual send; "0"
                        // in the non-SDK branch opens the code screen straight away.
                        requestVerifyCode("1");
                    }
                } else {
                    requestVerifyCode("0");
                }
            }
        });
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs this forwarded so its authorization callbacks reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 come from the code screens, 3 from password login, and 5 and 6 from phone
        // binding. Success in any of them ends this screen with the same result for its caller.
        if ((requestCode == 1
                || requestCode == 2
                || requestCode == 3
                || requestCode == 5
                || requestCode == 6)
                && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Clears a spinner left up when a child screen was opened without dismissing it first.
        loadingDialog.dismiss();
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        // Must stay paired with the registration in onResume, or callbacks would reach a stopped
        // screen or be registered twice.
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the share SDK state tied to this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * Wired through the generated binding, which debounces rapid repeat clicks before they reach
     * here.
     */
    @OnClick({R.id.iv_close, R.id.iv_wechat, R.id.iv_qq, R.id.tv_pwd_login, R.id.tv_register, R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_wechat:
                // 微信登录
                playBounceAnimation(ivWechat);
                // Checks that the app is installed before setting loginType, so a failed check
                // leaves the previous type untouched.
                if (AppInstallChecker.isInstalled(this, "com.tencent.mm")) {
                    loginType = "wechat";
                    authorizeThirdParty(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtil.showToast("请安装微信");
                }
                break;
            case R.id.iv_qq:
                // QQ登录
                playBounceAnimation(ivQq);
                if (AppInstallChecker.isInstalled(this, "com.tencent.mobileqq")) {
                    loginType = "qq";
                    authorizeThirdParty(SHARE_MEDIA.QQ);
                } else {
                    ToastUtil.showToast("请安装QQ");
                }
                break;
            case R.id.tv_pwd_login:
                // 密码登录
                LoginPwdActivity.start(this, 3);
                break;
            case R.id.tv_register:
                // 注册
                RegisterActivity.start(this, 2);
                break;
            case R.id.tv_protocol:
                // 用户协议
                openUserAgreement();
                break;
        }
    }

    /**
     * Plays a press bounce: the view jumps to 80% scale and springs back to full size, each frame
     * copying the spring value into both scale axes.
     */
    private void playBounceAnimation(final View view) {
        SpringSystem springSystem = SpringSystem.create();
        Spring spring = springSystem.createSpring();
        spring.setCurrentValue(0.8f);

        // Tension 200 with friction 5 is lightly damped, so the scale overshoots 1 and oscillates
        // a few times before settling.
        SpringConfig config = new SpringConfig(200, 5);
        spring.setSpringConfig(config);

        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                float value = (float) spring.getCurrentValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        spring.setEndValue(1f);
    }

    /**
     * Asks the server to send a type "100" code. With checkMob "1", success only clears the way
     * for the SMSSDK send, and the callbacks of smsEventHandler finish the flow. With "0", success
     * opens the code screen directly with request code 1.
     */
    private void requestVerifyCode(final String checkMob) {
        loadingDialog.show();
        // The TreeMap keeps parameter keys sorted, the same in all four requests here.
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", etPhone.getText().toString().replace(" ", ""));
        params.put("type", "100");
        params.put("check_mob", checkMob);
        ApiFacade.getInstance().sendVerifyCode(params, new ResponseCallback<VerifyCodeInfo>() {
            @Override
            public void onSuccess(VerifyCodeInfo info) {
                // On the SDK hand-off the spinner stays up until smsEventHandler reports; every
                // other outcome dismisses it now.
                if (!checkMob.equals("1") || info.code != 200) loadingDialog.dismiss();
                if (info.code == 200) {
                    if (checkMob.equals("1")) {
                        // Resetting smsType to "100" matters because an earlier register dialog
                        // may have left it at "108".
                        smsType = "100";
                        SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, etPhone.getText().toString().replace(" ", ""));
                    } else {
                        InputSmsCodeActivity.start(LoginActivity.this, "100",
                                etPhone.getText().toString().replace(" ", ""), 1);
                    }
                } else if (info.code == -10001) {
                    // 未注册，引导注册
                    Map<String, String> content = new LinkedHashMap<>();
                    // The server message becomes the dialog body; confirming starts the type "108"
                    // code send, using the SDK or the server depending on the same flag as the
                    // get-code button.
                    content.put(HintDialogV2.KEY_CONTENT, info.msg);
                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(content);
                    builder.setType(HintDialogV2.Builder.DialogType.TYPE_TWO);
                    builder.setCancelText(getString(R.string.cancel));
                    builder.setConfirmText("立即注册");
                    hintDialog = new HintDialogV2(LoginActivity.this, builder, new HintDialogV2.ButtonListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            // 确定
                            if (MainApplication.useSmsSdk) {
                                // onCodeSent and onCodeFailed read this value later, so it must be
                                // set before the SDK call.
                                smsType = "108";
                                SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, etPhone.getText().toString().replace(" ", ""));
                            } else {
                                requestRegisterCode();
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            // 取消
                            dialog.dismiss();
                        }
                    });
                    hintDialog.show();
                } else if (info.code == -4) {
                    InputSmsCodeActivity.startWithCountDown(LoginActivity.this, "100",
                            etPhone.getText().toString().replace(" ", ""), info.data.expire, 1);
                } else {
                    // Other codes show the server message inline under the phone field until the
                    // next edit hides it.
                    tvErrorMsg.setText(info.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtil.showToast(getString(R.string.connected_error));
            }
        });
    }

    /**
     * Server-side send of a type "108" code, used when the SDK path is off or has failed. Success
     * opens the code screen with request code 2, and -4 opens it with the server's remaining
     * countdown. Both dismiss the register dialog that led here.
     */
    private void requestRegisterCode() {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", etPhone.getText().toString().replace(" ", ""));
        params.put("type", "108");
        ApiFacade.getInstance().sendVerifyCode(params, new ResponseCallback<VerifyCodeInfo>() {
            @Override
            public void onSuccess(VerifyCodeInfo info) {
                loadingDialog.dismiss();
                if (info.code == 200) {
                    hintDialog.dismiss();
                    InputSmsCodeActivity.start(LoginActivity.this, "108",
                            etPhone.getText().toString().replace(" ", ""), 2);
                } else if (info.code == -4) {
                    hintDialog.dismiss();
                    InputSmsCodeActivity.startWithCountDown(LoginActivity.this, "108",
                            etPhone.getText().toString().replace(" ", ""), info.data.expire, 2);
                } else {
                    ToastUtil.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtil.showToast(getString(R.string.connected_error));
            }
        });
    }

    /**
     * Starts provider authorization; the spinner stays up until authListener reports an error or
     * cancel, or until the login response arrives.
     */
    private void authorizeThirdParty(SHARE_MEDIA platform) {
        loadingDialog.show();
        UMShareConfig shareConfig = new UMShareConfig();
        // Asks the share SDK to authorize again each time user info is fetched.
        shareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI api = UMShareAPI.get(this);
        api.setShareConfig(shareConfig);
        api.getPlatformInfo(this, platform, authListener);
    }

    /**
     * Trades the provider's unionid for an app session. Code 200 with a stored phone number saves
     * the session and finishes. Code 200 without one, meaning an empty mobile or "0", goes to
     * phone binding with request code 5. Code -1 goes to binding with request code 6. Both binding
     * paths pass along the provider data map.
     */
    private void loginWithThirdParty(final Map<String, String> thirdPartyUserInfo) {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("web", loginType);
        // The returned map is typed as Map, so the HashMap casts below assume the SDK supplied a
        // HashMap.
        params.put("webid", thirdPartyUserInfo.get("unionid"));
        ApiFacade.getInstance().loginByWechatQq(params, new ResponseCallback<NewLoginInfo>() {
            @Override
            public void onSuccess(NewLoginInfo info) {
                loadingDialog.dismiss();
                if (info.code == 200) {
                    if (TextUtils.isEmpty(info.data.original.user.mobile)
                            || TextUtils.equals(info.data.original.user.mobile, "0")) {
                        // 引导绑定手机号
                        BindPhoneActivity.start(LoginActivity.this, 5,
                                "104", loginType, info, (HashMap) thirdPartyUserInfo);
                    } else {
                        // Saved only on a complete login, so onCreate's last-login badge never
                        // points at a provider whose login stopped at phone binding.
                        AppPreferences.setLastLoginType(loginType);
                        UserSession.saveLogin(info.data.original.user.ddusername,
                                info.data.original.user.id,
                                info.data.original.access_token, LoginActivity.this);
                        ToastUtil.showToast(MainApplication.appContext.getString(R.string.login_success));
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (info.code == -1) {
                    BindPhoneActivity.startWithMap(LoginActivity.this, 6,
                            "105", loginType,
                            (HashMap) thirdPartyUserInfo);
                } else {
                    ToastUtil.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtil.showToast(getString(R.string.connected_error));
            }
        });
    }

    /**
     * Fetches the agreement URL from the configuration endpoint and opens it in the in-app web
     * view; a non-200 meta code shows the server message instead.
     */
    private void openUserAgreement() {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("name", "akb_user_agreement");
        ApiFacade.getInstance().fetchConfiguration(params, new ResponseCallback<ConfigurationInfo>() {
            @Override
            public void onSuccess(ConfigurationInfo info) {
                loadingDialog.dismiss();
                if (info.meta.code == 200) {
                    X5WebViewActivity.launchWithUrl(LoginActivity.this, info.results.akb_user_agreement);
                } else {
                    ToastUtil.showToast(info.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtil.showToast("获取链接失败，稍后重试");
            }
        });
    }

    /**
     * Receives the result of getPlatformInfo from authorizeThirdParty. Success goes on to
     * loginWithThirdParty, which dismisses the spinner after the server answers.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The data map holds the provider profile, including the unionid that
            // loginWithThirdParty sends.
            loginWithThirdParty(data);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors and cancels only dismiss the spinner and log, leaving the user on this
            // screen.
            loadingDialog.dismiss();
            DebugLog.log("------失败-------" + t.getMessage());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            loadingDialog.dismiss();
            DebugLog.log("------取消了-------");
        }
    };

    /**
     * NBS hook that runs before the framework callback.
     */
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

    /**
     * Restart is wrapped by both begin and end hooks, unlike the other lifecycle methods.
     */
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
