/*
 * Asks for an SMS code in the find-password flow and then hands over to InputSmsCodeActivity. The
 * "get code" control is enabled only once the phone field reaches 13 characters. Clicking it
 * either uses the SMSSDK path, where results arrive through smsHelper, or the server path in
 * requestSmsCode. smsHelper is registered in onResume and unregistered in onStop, and its failure
 * callback falls back to requestSmsCode. The code page is started with request code 4, and an OK
 * result from it finishes this screen with RESULT_OK.
 */
package com.app.bfb.activity;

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
import com.app.bfb.entites.VerifyCodeInfo;
import com.app.bfb.view.ClearEditText;
import com.app.bfb.view.CountDownTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.EditTextUtil;
import unnamed.SmsCodeEventHandler;
import unnamed.ToastUtil;
import unnamed.StatusBarUtil;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;

@NBSInstrumented
public class FindPwdPhoneActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    /**
     * Receives SMSSDK events while registered between onResume and onStop.
     */
    private SmsCodeEventHandler smsHelper;
    /**
     * The number last sent to SMSSDK. It is used to decide whether a running countdown belongs to
     * the number now in the field.
     */
    private String lastCodePhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        StatusBarUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_phone);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true);
        View statusBar = StatusBarUtil.findStatusBarView(getWindow().getDecorView());
        if (null != statusBar) {
            if (Build.VERSION.SDK_INT >= 23) {
                statusBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        // Formatting is applied to the field before the watcher below is added.
        EditTextUtil.formatPhoneInput(etPhone);
        //手机号框内容的输入对getCode可点击性的影响
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The raw text length is counted, spaces included. For example, a space-grouped
                // entry such as "123 4567 8901" is 11 digits plus 2 spaces, which reaches 13. Any
                // edit also hides the last error message.
                tvGetCode.setEnabled(etPhone.length() >= 13);
                tvErrorMsg.setVisibility(View.GONE);
            }
        });

        // Created once in onCreate. Registering and unregistering in onResume and onStop reuse
        // this same instance.
        smsHelper = new SmsCodeEventHandler(this, new SmsCodeEventHandler.SmsCodeCallback() {
            @Override
            public void onCodeSent() {
                // The loading dialog shown by the click is closed before the code page opens.
                loadingDialog.dismiss();
                //smsSDK返回成功，返回就发送验证码，停留在输入验证码页面
                InputSmsCodeActivity.start(FindPwdPhoneActivity.this, "109",
                        etPhone.getText().toString().replace(" ", ""), 4);
                tvErrorMsg.setVisibility(View.GONE);

            }

            @Override
            public void onCodeFailed() {
                // If the SDK fails, the server request is used instead, so one click can end on
                // either path.
                requestSmsCode();
            }
        });

        NBSTraceEngine.exitMethod();
    }

    @OnClick({R.id.iv_back, R.id.tv_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                // Shown for both paths. It is closed by the smsHelper callbacks, by
                // requestSmsCode's responses, or in onResume.
                loadingDialog.show();
                if (MainApplication.useSmsSdk) {
                    //判断手机是否是获取的最新手机号
                    if (CountDownTextView.isCountingDown(this, false)
                            && etPhone.getText().toString().replace(" ", "").equals(lastCodePhone)) {
                        //手机号在符合的缓存时间之内
                        long phoneExpire = CountDownTextView.getRemainingTime(this, false);
                        // A countdown that is still running for the same number reuses the earlier
                        // code, so no new SMS is sent.
                        InputSmsCodeActivity.startWithCountDown(
                                this, "109",
                                etPhone.getText().toString().replace(" ", ""),
                                (int) phoneExpire, 4);
                    } else {
                        // 通过 sdk 获取验证码,以便进行校验
                        lastCodePhone = etPhone.getText().toString().replace(" ", "");
                        // The result arrives later through smsHelper's onCodeSent or onCodeFailed.
                        SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, lastCodePhone);
                    }
                } else {
                    requestSmsCode();
                }
                break;
        }
    }


    /**
     * Sends the kind "109" and the phone number with spaces removed to the server. A TreeMap keeps
     * the keys sorted, so "mobile" comes before "type".
     */
    private void requestSmsCode() {
        loadingDialog.show();
        Map<String, String> mAttribute = new TreeMap<>();
        mAttribute.put("type", "109");
        mAttribute.put("mobile", etPhone.getText().toString().replace(" ", ""));
        ApiFacade.getInstance().sendVerifyCode(mAttribute, new ResponseCallback<VerifyCodeInfo>() {
            @Override
            public void onSuccess(VerifyCodeInfo verifyCodeInfo) {
                loadingDialog.dismiss();
                // 200 means a code was sent, so the code page opens with a new countdown.
                if (verifyCodeInfo.code == 200) {
                    //调到验证码页面
                    InputSmsCodeActivity.start(FindPwdPhoneActivity.this, "109",
                            etPhone.getText().toString().replace(" ", ""), 4);
                    tvErrorMsg.setVisibility(View.GONE);
                } else {
                    // -4 means the earlier code is still valid. The server's data.expire seeds the
                    // countdown on the code page.
                    if (verifyCodeInfo.code == -4) {
                        //验证码未失效，有提示信息
                        InputSmsCodeActivity.startWithCountDown(
                                FindPwdPhoneActivity.this, "109",
                                etPhone.getText().toString().replace(" ", ""),
                                verifyCodeInfo.data.expire, 4);
                    } else {
                        //提示手机号错误
                        tvErrorMsg.setText(verifyCodeInfo.msg);
                        // Any other code shows the server's message under the phone field. The
                        // next edit hides it again.
                        tvErrorMsg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable ex) {
                //请求失败，请检查网络
                loadingDialog.dismiss();
                // A network failure only shows a toast. The user can click again.
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();
        // Closes a loading dialog that may still be open after coming back from the code page.
        loadingDialog.dismiss();
        //注册sdk回调
        SMSSDK.registerEventHandler(smsHelper);
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();
        //注销sdk回调
        SMSSDK.unregisterEventHandler(smsHelper);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4 is the request code given to every InputSmsCodeActivity start here. Success is passed
        // on to this screen's caller, and this screen closes.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Like the other lifecycle overrides below, this only reports the event to the
        // instrumentation agent before calling super.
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
