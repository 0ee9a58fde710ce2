/*
 * Lets a user set a new password after a phone code check: the mobile and code token from the
 * launch extras are sent with the entered password to the forgot-password API. The confirm button
 * enables at six characters, and the password is validated with spaces removed before it is sent.
 * A checkbox toggles whether the password is shown in plain text. On a 200 reply the session is
 * logged out, RESULT_OK is set and the screen closes; other replies show the server message
 * inline.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.BasicInfoV2;
import com.app.bfb.view.ClearEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.TextValidator;
import unnamed.ToastUtil;
import unnamed.UserSession;

@NBSInstrumented
public class InputNewPwdActivity extends BaseActivity {

    /**
     * Both are read from the launch extras in onCreate and sent unchanged with the new password.
     */
    private String mobile;
    private String token;

    /**
     * The code token goes under the "token" extra, the same key onCreate reads.
     */
    public static void start(Activity con, int requestCode, String mobile, String codeToken) {
        Intent starter = new Intent(con, InputNewPwdActivity.class);
        starter.putExtra("mobile", mobile);
        starter.putExtra("token", codeToken);
        con.startActivityForResult(starter, requestCode);
    }

    @BindView(R.id.et_pwd) ClearEditText etPwd;
    @BindView(R.id.cb_pwd) CheckBox cbPwd;
    @BindView(R.id.tv_error_msg) TextView tvErrorMsg;
    @BindView(R.id.tv_confirm) TextView tvConfirm;

    @Override public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        StatusBarUtil.translucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_new_pwd);
        ButterKnife.bind(this);

        StatusBarUtil.setLightMode(this, true);
        View statusBarView = StatusBarUtil.getStatusBarView(getWindow().getDecorView());

        if (statusBarView != null) {
            // getColor(int, Theme) exists from API 23, so older devices use the one-argument form
            // and a black bar instead of white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }

        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        token = intent.getStringExtra("token");

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                // Counts the raw text including spaces, while validation strips them. For example,
                // "ab c12" enables confirm at length 6 but is checked as the five-character
                // "abc12".
                tvConfirm.setEnabled(etPwd.length() >= 6);
                tvErrorMsg.setVisibility(View.GONE);
            }
        });

        cbPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked the password is shown in plain text; when unchecked it is masked
                // again.
                if (isChecked) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Swapping the transformation method resets the cursor, so it is put back at
                    // the end.
                    etPwd.setSelection(etPwd.length());
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPwd.setSelection(etPwd.length());
                }
            }
        });

        NBSTraceEngine.exitMethod();

    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Spaces are removed before validation in the same way submitPassword removes them
                // before sending, so the checked value and the sent value match.
                if (TextValidator.isValidPassword(etPwd.getText().toString().replace(" ", ""))) {
                    submitPassword();
                } else {
                    // A fixed message set in code rather than taken from resources.
                    tvErrorMsg.setText("\u8bf7\u8f93\u51656~20\u4f4d\u7eaf\u5b57\u6bcd/\u5b57\u6bcd\u548c\u6570\u5b57\u7ec4\u5408");
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void submitPassword() {
        // Dismissed in both callbacks.
        loadingDialog.show();
        Map<String, String> param = new TreeMap<>();
        param.put("mobile", mobile);
        param.put("token", token);
        param.put("pwd", etPwd.getText().toString().replace(" ", ""));
        ApiFacade.getInstance().forgotPassword(param, new ResponseCallback<BasicInfoV2>() {
            @Override public void onSuccess(BasicInfoV2 response) {
                loadingDialog.dismiss();
                if (response.meta.code == 200) {
                    tvErrorMsg.setVisibility(View.GONE);
                    // After the password reset the stored login is cleared.
                    UserSession.logout(InputNewPwdActivity.this);
                    setResult(RESULT_OK);
                    finish();
                    ToastUtil.showToast(getString(R.string.modification_password_succeed));
                } else {
                    tvErrorMsg.setText(response.meta.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            // On call failure the entered password stays in place, and only a generic error is
            // toasted.
            @Override public void onFailure(Call call, Throwable e) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.context.getString(R.string.connected_error));
            }
        });
    }


    /**
     * The lifecycle overrides below report each event to the NBS agent under the class name,
     * before or around the superclass call.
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

        // The begin and end calls bracket super.onRestart.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onResume() {

        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
