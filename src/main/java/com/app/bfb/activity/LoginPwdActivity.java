/*
 * Runs the account-and-password login screen. The two text fields share one watcher that enables
 * the login button. A click on it sends the trimmed name and password through ApiFacade. A 200
 * reply with a bound mobile number saves the session and returns RESULT_OK to the caller. An empty
 * or "0" number first opens BindPhoneActivity for a result, and onActivityResult passes its
 * RESULT_OK back up. Any other code shows the server message inline, and a network failure shows a
 * toast.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.app.bfb.dialog.FindPwdDialog;
import com.app.bfb.entites.NewLoginInfo;
import com.app.bfb.view.ClearEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.AppPreferences;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
* <p>description：密码登录
*/
@NBSInstrumented
public class LoginPwdActivity extends BaseActivity {
    @BindView(R.id.et_account) ClearEditText etAccount;
    @BindView(R.id.et_pwd) ClearEditText etPwd;
    @BindView(R.id.cb_pwd) CheckBox cbPwd;
    /**
     * Stays hidden until a non-200 login reply fills it, and the text watcher hides it again on
     * any edit of either field.
     */
    @BindView(R.id.tv_error_msg) TextView tvErrorMsg;
    /**
     * The text watcher enables this only while both fields hold at least one character.
     */
    @BindView(R.id.tv_login) TextView tvLogin;

    /**
     * Opens the screen for a result, so the caller learns of a successful login through its own
     * onActivityResult with the given request code.
     */
    public static void start(Activity context, int requestCode) {
        Intent starter = new Intent(context, LoginPwdActivity.class);
        context.startActivityForResult(starter,requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        StatusBarUtil.setTransparent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pwd);
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this, true);
        View statusBarView = StatusBarUtil.getStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The two-argument getColor exists from API 23 onward; older devices use the
            // one-argument form, and in this branch the bar is painted black instead of white.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        // textWatcher is assigned when the field is initialised, which happens before onCreate, so
        // it is already set when attached here.
        etAccount.addTextChangedListener(textWatcher);
        etPwd.addTextChangedListener(textWatcher);
        cbPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    //显示密码
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Swapping the transformation method moves the cursor, so both branches put it
                    // back after the last character.
                    etPwd.setSelection(etPwd.length());
                }else{
                    //隐藏密码
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPwd.setSelection(etPwd.length());
                }
            }
        });

        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the bind-phone screen started from login() with request code 5, whose success
        // counts as this screen's success; any other result code leaves the screen open.
        if (resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_login, R.id.tv_forget_pwd, R.id.tv_sms_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_forget_pwd:
                FindPwdDialog findPwdDialog = new FindPwdDialog(this, new FindPwdDialog.OnFindPwdListener() {
                    @Override
                    public void onFindByQq() {
                        startActivity(new Intent(LoginPwdActivity.this,FindPwdQQActivity.class));
                    }

                    @Override
                    public void onFindByPhone() {
                        startActivity(new Intent(LoginPwdActivity.this, FindPwdPhoneActivity.class));
                    }
                });
                findPwdDialog.show();
                break;
            // Only closes this screen, without setting a result, unlike a completed login.
            case R.id.tv_sms_login:
                finish();
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        loadingDialog.show();
        // TreeMap keeps keys sorted, so "name" precedes "password" regardless of insertion order.
        Map<String, String> args = new TreeMap<>();
        args.put("name",etAccount.getText().toString().trim());
        args.put("password",etPwd.getText().toString().trim());
        ApiFacade.getInstance().loginByPassword(args, new ResponseCallback<NewLoginInfo>() {
            @Override
            public void onSuccess(NewLoginInfo newLoginInfo) {
                loadingDialog.dismiss();
                // Only code 200 counts as success. A mobile value that is empty or exactly "0"
                // sends the user to BindPhoneActivity with request code 5 and the whole reply, and
                // the session is not saved here in that case.
                if (newLoginInfo.code == 200){
                    //登录成功
                    if (TextUtils.isEmpty(newLoginInfo.data.original.user.mobile) || TextUtils.equals(newLoginInfo.data.original.user.mobile,"0")){
                        //未绑定手机号，先去绑定手机号
                        BindPhoneActivity.start(LoginPwdActivity.this, 5, "104", "pwd",newLoginInfo,null);
                    }else{
                        //已绑定手机
                        AppPreferences.setLastLoginType("pwd");
                        // Stores the user name, id and access token from the reply before the
                        // result is set and the screen closes.
                        UserSession.saveSession(newLoginInfo.data.original.user.ddusername, newLoginInfo.data.original.user.id, newLoginInfo.data.original.access_token, LoginPwdActivity.this);
                        ToastUtil.showToast(MainApplication.instance.getString(R.string.login_success));
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }else {
                    //登录失败
                    tvErrorMsg.setText(newLoginInfo.msg);
                    // The loading dialog is already dismissed, so the user can edit and retry, and
                    // the next keystroke hides this message.
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                // Transport failures leave the form as it is and only show a generic toast.
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the current lengths of both fields instead of s, which lets one watcher serve
            // both; with account "a" and an empty password the button stays disabled.
            tvLogin.setEnabled(etAccount.length()>0 && etPwd.length() >0);
            tvErrorMsg.setVisibility(View.GONE);
        }
    };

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
        // The begin and end hooks surround super.onRestart, so the tracing covers the restart
        // itself.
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
