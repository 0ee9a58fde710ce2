/*
 * Screen that checks the user through an SMS code before moving on to setting a new password.
 * Callers open it with filterMobile and mobile as extras, and initViews shows filterMobile in a
 * hint and wires up the code button, the input watcher and the SMS callback. A code is requested
 * either through SMSSDK or straight from the server through ApiFacade. SMSSDK events reach
 * codeHelper only while it is registered, between onResume and onStop. Submitting sends the typed
 * code to checkSmsCode, and on success the returned code token and mobile are handed to
 * ChangeNewPassword. A result of 1001 coming back closes this screen and passes 1001 on.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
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
import com.app.bfb.view.CountDownTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.EditTextUtil;
import unnamed.ResponseCallback;
import unnamed.SmsCodeEventHandler;
import unnamed.ToastUtil;

@NBSInstrumented
public class CheckChangeNewPassword extends BaseActivity {
    @BindView(R.id.numberEdit)
    EditText numberEdit;
    @BindView(R.id.verificationEdit)
    EditText verificationEdit;
    @BindView(R.id.getCode)
    CountDownTextView getCode;
    @BindView(R.id.commitBtn)
    Button commitBtn;
    @BindView(R.id.hintLayout)
    ConstraintLayout hintLayout;
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    /**
     * Relays SMSSDK send results to this screen; it is registered in onResume and unregistered in
     * onStop.
     */
    private SmsCodeEventHandler codeHelper;
    /**
     * Full number from the "mobile" extra, used for the SMSSDK request and passed on to
     * ChangeNewPassword.
     */
    private String mobile;

    /**
     * Opens with request code 1001; when a later screen returns result 1001, onActivityResult
     * forwards that same result to this caller.
     */
    public static void startForResult(Activity activity, String filterMobile, String mobile) {
        Intent intent = new Intent(activity, CheckChangeNewPassword.class);
        intent.putExtra("filter_mobile", filterMobile);
        intent.putExtra("mobile", mobile);
        activity.startActivityForResult(intent, 1001);
    }
    /**
     * Same extras as startForResult, but the caller gets no result back.
     */
    public static void start(Activity activity, String filterMobile, String mobile) {
        Intent intent = new Intent(activity, CheckChangeNewPassword.class);
        intent.putExtra("filter_mobile", filterMobile);
        intent.putExtra("mobile", mobile);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Tracing starts before and ends after the whole creation, including binding and view
        // setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_mobile);
        // Binding must come before initViews, which reads the bound fields.
        ButterKnife.bind(this);
        initViews();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        Intent intent = getIntent();
        String filterMobile = intent.getStringExtra("filter_mobile");
        mobile = intent.getStringExtra("mobile");

        // Shows the hint block and hides the relative layout within the change_mobile layout.
        hintLayout.setVisibility(View.VISIBLE);
        relativeLayout.setVisibility(View.GONE);
        // filterMobile fills the placeholder in the change_mobile string.
        hint.setText(String.format(getString(R.string.change_mobile), filterMobile));

        EditTextUtil.showKeyboard(numberEdit);

        // The countdown counts in seconds, so startCountDown(60L) below gives a 60-second
        // countdown.
        getCode.setIdleText("获取验证码")
                .setCountdownFormat("", "s")
                .setResetOnFinish(true)
                .setEnabledWhenIdle(false)
                .setShowProgress(false)
                .setTimeUnit(TimeUnit.SECONDS);
        verificationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Commit is enabled only while at least one character is typed. A field holding
                // only spaces still enables it, and verifyCode then sends an empty code after
                // stripping them.
                if (s.length() < 1) {
                    commitBtn.setEnabled(false);
                } else {
                    commitBtn.setEnabled(true);
                }
            }
        });

        // Ends the SMSSDK path: on success the dialog is dismissed and the countdown starts, and
        // on failure the request goes to the server instead.
        codeHelper = new SmsCodeEventHandler(this, new SmsCodeEventHandler.SmsCodeCallback() {
            @Override
            public void onCodeSent() {
                progressDialog.dismiss();
                getCode.startCountDown(60L);
            }

            @Override
            public void onCodeFailed() {
                // Fall back to requesting the code from the own server
                requestVerificationCode();
            }
        });
    }

    @OnClick({R.id.back_btn, R.id.commitBtn, R.id.getCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.commitBtn:
                verifyCode();
                break;
            case R.id.getCode:
                // The dialog shown here is dismissed by codeHelper's callbacks or by
                // requestVerificationCode's response.
                progressDialog.show();
                // The application flag picks the SMS route; the SDK's reply arrives later through
                // codeHelper, not here.
                if (MainApplication.useSmsSdk) {
                    SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, mobile);
                } else {
                    requestVerificationCode();
                }
                break;
            default:
                break;
        }
    }

    private void requestVerificationCode() {
        progressDialog.show();
        final Map<String, String> params = new TreeMap<>();
        params.put("type", "109");
        // A body code of 200 counts as sent. Any other code shows the server's message and leaves
        // the countdown idle, while a transport failure shows the generic connection error.
        ApiFacade.getInstance().sendSmsWithParams(params, new ResponseCallback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo resp) {
                progressDialog.dismiss();
                if (resp.code == 200) {
                    getCode.startCountDown(60L);
                    ToastUtil.showToast(getString(R.string.code_succeed));
                } else {
                    ToastUtil.showToast(resp.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                progressDialog.dismiss();
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    private void verifyCode() {
        progressDialog.show();
        final Map<String, String> params = new TreeMap<>();
        // Spaces are removed, so "12 34" is sent as "1234".
        params.put("code", verificationEdit.getText().toString().replace(" ", ""));
        params.put("type", "109");
        ApiFacade.getInstance().checkSmsCode(params, new ResponseCallback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo resp) {
                progressDialog.dismiss();
                // Only code 200 moves on, and the codetoken from the check is what
                // ChangeNewPassword receives along with the mobile.
                if (resp.code == 200) {
                    ChangeNewPassword.start(CheckChangeNewPassword.this, resp.ext.codetoken, mobile);
                } else {
                    ToastUtil.showToast(resp.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                progressDialog.dismiss();
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the result on to the caller and close this screen
        if (resultCode == 1001) {
            // Only resultCode 1001 is acted on, whatever the request code; any other result leaves
            // this screen open.
            setResult(1001);
            finish();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Clears any progress dialog still showing when the screen comes back.
        progressDialog.dismiss();
        // Paired with the unregister in onStop, so codeHelper gets SDK events only while this
        // screen is between resume and stop.
        SMSSDK.registerEventHandler(codeHelper);
    }



    @Override
    public void onStop() {
        // This and the remaining lifecycle overrides only add tracing calls around the superclass
        // call.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        SMSSDK.unregisterEventHandler(codeHelper);
    }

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
