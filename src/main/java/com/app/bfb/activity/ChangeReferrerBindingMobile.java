/*
 * Screen that checks a mobile number by SMS code: the user types a number and a code, and a
 * successful check opens ChangeReferrerActivity with the code token the server returns, then
 * closes this screen. Two text watchers keep mobileFilled and codeFilled in step with the fields,
 * and these flags decide when getCode and submit are enabled. A code request goes either through
 * SMSSDK, whose events reach smsHandler, or straight to the backend through ApiFacade. When the
 * SDK reports failure, smsHandler falls back to the backend route. The handler is registered with
 * SMSSDK in onResume and removed in onStop, and the NBS calls report each lifecycle step to the
 * tracing agent.
 */
package com.app.bfb.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.VerifyCodeInfo;
import com.app.bfb.view.ClearEditText;
import com.app.bfb.view.CountDownTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import unnamed.EditTextUtil;
import unnamed.SmsCodeEventHandler;
import unnamed.DensityUtil;
import unnamed.ToastUtil;
import unnamed.CenteredImageSpan;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;

/**
 * Every view field is filled by ChangeReferrerBindingMobile_ViewBinding when ButterKnife.bind runs
 * in onCreate, so none of them may be touched before that call.
 */
@NBSInstrumented
public class ChangeReferrerBindingMobile extends BaseActivity {


    @BindView(R.id.titleHint)
    TextView titleHint;
    @BindView(R.id.number_edit)
    ClearEditText numberEdit;
    @BindView(R.id.verification_edit)
    EditText verificationEdit;
    @BindView(R.id.getCode)
    CountDownTextView getCode;
    @BindView(R.id.submit)
    Button submit;


    /**
     * True while the number field holds at least one character; the code field's watcher reads it
     * so submit is enabled only when both fields are non-empty.
     */
    private Boolean mobileFilled = false;
    /**
     * True while the code field is non-empty; the number field's watcher checks it before enabling
     * submit.
     */
    private Boolean codeFilled = false;
    /**
     * Built in initViews, registered with SMSSDK in onResume and removed in onStop; its callbacks
     * either close the progress dialog or fall back to the backend request.
     */
    private SmsCodeEventHandler smsHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be inflated and bound before initViews, because initViews configures the
        // bound views and attaches watchers to them.
        setContentView(R.layout.change_referrer_binding_mobile);
        ButterKnife.bind(this);
        initViews();
        // Closes the trace opened at the top of onCreate, so view setup is counted inside it.
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {

        initTitleBar(true, "绑定手机号码",false, false);

        CenteredImageSpan span = new CenteredImageSpan(MainApplication.appContext,
                R.mipmap.ic_change_referrer_hint, 1,
                DensityUtil.dp2px(2.0F));
        // The image span set on range [0, 1) below covers the leading character, so the icon is
        // drawn in its place ahead of the hint text.
        SpannableString spannableString = new SpannableString(1 + "为保障您的账号安全，请先验证手机号码才能进行下一步操作");
        spannableString.setSpan(span, 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleHint.setText(spannableString);
        // Every later read of the number strips spaces with replace(" ", "") before sending it.
        EditTextUtil.formatMobileInput(numberEdit);

        // Sets up the countdown label: the normal text before a request, then the count wrapped in
        // the given prefix and suffix, counted in seconds; sendVerificationCode starts it with
        // 60L.
        getCode.setNormalText("获取验证码").setCountDownText("重新发送(", ")")
                .setCloseKeepCountDown(true)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS);
        ColorStateList colorStateList = getBaseContext().getResources().getColorStateList(R.color.selector_enable_count_down_text1);
        getCode.setTextColor(colorStateList);
        // Starts disabled because the number field is empty; the number watcher enables it once
        // text appears.
        getCode.setEnabled(false);
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the number turns off both buttons. Example: with a number and a code
                // entered, submit is on; deleting the number's last character sets mobileFilled
                // false and disables submit and getCode. Typing a digit again re-enables getCode,
                // and because codeFilled is still true, submit as well.
                if (s.length() < 1) {
                    submit.setEnabled(false);
                    getCode.setEnabled(false);
                    mobileFilled = false;
                } else {
                    mobileFilled = true;
                    getCode.setEnabled(true);
                    if (codeFilled)
                        submit.setEnabled(true);
                }
            }
        });

        verificationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty code disables submit but leaves getCode alone, since getCode depends
                // only on the number.
                if (s.length() < 1) {
                    submit.setEnabled(false);
                    codeFilled = false;

                } else {
                    codeFilled = true;
                    // If a code is typed first, submit stays off until a number is also entered.
                    if (mobileFilled) {
                        submit.setEnabled(true);
                    }
                }
            }
        });

        // onCodeSent closes the dialog shown by the getCode click; onCodeFailed sends the request
        // through the backend instead, which shows the dialog again and closes it from its own
        // callbacks.
        smsHandler = new SmsCodeEventHandler(this, getCode, new SmsCodeEventHandler.SmsCodeCallback() {
            @Override
            public void onCodeSent() {
                progressDialog.dismiss();
            }

            @Override
            public void onCodeFailed() {
                sendVerificationCode();
            }
        });

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Closes any progress dialog still showing when the screen returns to the front, then
        // listens for SMS events again.
        progressDialog.dismiss();
        SMSSDK.registerEventHandler(smsHandler);
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        // Pairs with the registration in onResume, so SMSSDK events stop reaching this screen's
        // handler once it is stopped.
        SMSSDK.unregisterEventHandler(smsHandler);
    }


    @OnClick({R.id.getCode, R.id.submit})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.getCode:
                // The dialog is shown before either route; on the SDK route, only smsHandler's
                // callbacks close it.
                progressDialog.show();
                if (MainApplication.useSmsSdk) {
                    // Sends the number with spaces removed; for example, a field reading "123
                    // 4567" goes out as "1234567".
                    SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, numberEdit.getText().toString().replace(" ", ""));
                } else {
                    sendVerificationCode();
                }

                break;
            case R.id.submit:
                submitVerification();

                break;
        }
    }


    private void sendVerificationCode() {
        progressDialog.show();
        // TreeMap keeps the parameters in key order, so they iterate as mobile, then type.
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", numberEdit.getText().toString().replace(" ", ""));
        params.put("type", "101");
        ApiFacade.getInstance().sendVerifyCode(params, new ResponseCallback<VerifyCodeInfo>() {

            @Override
            public void onSuccess(VerifyCodeInfo object) {
                progressDialog.dismiss();
                // Only code 200 counts as sent: it starts the 60-second countdown on getCode and
                // shows the success text. Any other code shows the server's msg and leaves the
                // button as it is.
                if (object.code == 200) {
                    getCode.startCountDown(60L);
                    ToastUtil.showToast(getString(R.string.code_succeed));
                } else {
                    ToastUtil.showToast(object.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure closes the dialog and shows a generic connection error; no
                // countdown starts, so the user can ask again at once.
                progressDialog.dismiss();
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    private void submitVerification() {
        progressDialog.show();
        // Sorted by key, these iterate as code, type, value.
        Map<String, String> params = new TreeMap<>();
        params.put("value", numberEdit.getText().toString().replace(" ", ""));
        params.put("code", verificationEdit.getText().toString().replace(" ", ""));
        params.put("type", String.valueOf(2));
        ApiFacade.getInstance().modifyUserInfo(params, new ResponseCallback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo object) {
                progressDialog.dismiss();
                // On 200, the token in ext.codetoken is handed to ChangeReferrerActivity and this
                // screen finishes, so going back skips it. Any other code shows the server's msg
                // and keeps both fields as typed.
                if (object.code == 200) {
                    ChangeReferrerActivity.start(ChangeReferrerBindingMobile.this, object.ext.codetoken);
                    finish();
                } else {
                    ToastUtil.showToast(object.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A failed call only closes the dialog and shows the connection error; both fields
                // keep their text, so submit can be pressed again.
                progressDialog.dismiss();
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    /**
     * These lifecycle overrides only report the event to the NBS agent and then call through to
     * the superclass.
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
