/*
 * Screen that checks a number passed in by the caller against an SMS code, then opens
 * ChangeReferrerActivity with the token the server returns. start passes two forms of the number:
 * the raw one is used only for the SMSSDK request, and the display form is shown in hintTv. A code
 * request goes either through SMSSDK, whose events reach smsHandler, or to the backend with only a
 * type parameter. smsHandler falls back to the backend route when the SDK reports failure. Submit
 * sends just the typed code to checkSmsCode, and smsHandler is registered in onResume and removed
 * in onStop.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.app.bfb.view.CountDownTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import unnamed.SmsCodeEventHandler;
import unnamed.DensityUtil;
import unnamed.ToastUtil;
import unnamed.CenteredImageSpan;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;

@NBSInstrumented
public class ChangeReferrerVerifyActivity extends BaseActivity {


    /**
     * Filled by ChangeReferrerVerifyActivity_ViewBinding during ButterKnife.bind in onCreate.
     */
    @BindView(R.id.titleHint)
    TextView titleHint;
    @BindView(R.id.hintTv)
    TextView hintTv;
    @BindView(R.id.verification_edit)
    EditText verificationEdit;
    @BindView(R.id.getCode)
    CountDownTextView getCode;
    @BindView(R.id.submit)
    Button submit;

    /**
     * Raw number from the start intent; only the SDK route of the getCode click reads it.
     */
    private String mobile;
    private SmsCodeEventHandler smsHandler;

    /**
     * Puts both forms of the number into the intent: filterMobile is only displayed, and mobile is
     * only used for the SDK request.
     */
    public static void start(Activity activity, String mobile, String filterMobile) {
        Intent intent = new Intent(activity, ChangeReferrerVerifyActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("filter_mobile", filterMobile);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_referrer_verify);
        // Binding must come before initViews, which reads the intent and configures the bound
        // views.
        ButterKnife.bind(this);
        initViews();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {

        initTitleBar(true, "验证手机号码",false, false);

        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        String filterMobile = intent.getStringExtra("filter_mobile");
        // Fills the change_mobile string resource with the display form of the number.
        hintTv.setText(String.format(getString(R.string.change_mobile), filterMobile));

        CenteredImageSpan span = new CenteredImageSpan(MainApplication.appContext,
                R.mipmap.ic_change_referrer_hint, 1,
                DensityUtil.dp2px(2.0F));
        // The image span over [0, 1) draws the hint icon in place of the leading character.
        SpannableString spannableString = new SpannableString(1 + "为保障您的账号安全，请先验证手机号码才能进行下一步操作");
        spannableString.setSpan(span, 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleHint.setText(spannableString);

        getCode.setNormalText("获取验证码").setCountDownText("重新发送(", ")")
                .setCloseKeepCountDown(true)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS);
        ColorStateList colorStateList = getBaseContext().getResources().getColorStateList(R.color.selector_enable_count_down_text1);
        // getCode is never disabled on this screen, so a code can be requested as soon as it
        // opens; only submit is tied to input.
        getCode.setTextColor(colorStateList);

        verificationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit follows only the code field: any text enables it, and an empty field
                // disables it.
                if (s.length() < 1) {
                    submit.setEnabled(false);
                } else {
                    submit.setEnabled(true);
                }
            }
        });

        // onCodeSent closes the dialog shown by the getCode click; onCodeFailed retries through
        // the backend route, which manages the dialog itself.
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
        // Clears any dialog left showing, then listens for SMSSDK events while the screen is
        // visible.
        progressDialog.dismiss();
        SMSSDK.registerEventHandler(smsHandler);
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        // Pairs with the registration in onResume.
        SMSSDK.unregisterEventHandler(smsHandler);
    }


    @OnClick({R.id.getCode, R.id.submit})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.getCode:
                progressDialog.show();
                if (MainApplication.useSmsSdk) {
                    // Uses the raw number from the intent; nothing typed on this screen is sent
                    // here.
                    SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, mobile);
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
        Map<String, String> params = new TreeMap<>();
        // Only the type is sent; no number goes with this request.
        params.put("type", "1");
        ApiFacade.getInstance().sendSmsWithParams(params, new ResponseCallback<BasicInfo>() {

            @Override
            public void onSuccess(BasicInfo object) {
                progressDialog.dismiss();
                // Code 200 starts the 60-second countdown and shows the success text; any other
                // code shows the server's msg.
                if (object.code == 200) {
                    getCode.startCountDown(60L);
                    ToastUtil.showToast(getString(R.string.code_succeed));
                } else {
                    ToastUtil.showToast(object.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure closes the dialog and shows the connection error without
                // starting the countdown.
                progressDialog.dismiss();
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    private void submitVerification() {
        progressDialog.show();
        Map<String, String> params = new TreeMap<>();
        // The typed code, with spaces removed; together with type it goes to checkSmsCode,
        // iterated as code, then type.
        params.put("code", verificationEdit.getText().toString().replace(" ", ""));
        params.put("type", "1");
        ApiFacade.getInstance().checkSmsCode(params, new ResponseCallback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo object) {
                progressDialog.dismiss();
                // On 200, the token from ext.codetoken goes to ChangeReferrerActivity and this
                // screen finishes. Otherwise the server's msg is shown and the code stays in the
                // field for another try.
                if (object.code == 200) {
                    ChangeReferrerActivity.start(ChangeReferrerVerifyActivity.this, object.ext.codetoken);
                    finish();
                } else {
                    ToastUtil.showToast(object.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A failed call closes the dialog and shows the connection error; the typed code
                // is kept.
                progressDialog.dismiss();
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Lifecycle overrides that only report the event to the NBS agent and then call through to the
     * superclass.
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
