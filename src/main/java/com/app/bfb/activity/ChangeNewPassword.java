/*
 * Lets the user enter a new password twice and submit it with the mobile number and token passed
 * in by the starting screen. start() launches it for a result. setupViews reads the extras and
 * installs text watchers that enable the commit button only while both fields hold text. On
 * commit, the two entries are compared and, if they match, sent through ApiFacade. A 200 reply
 * clears the user session, reports result code 1001 and closes activities; any other reply, or a
 * network failure, shows a toast.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.BasicInfoV2;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ActivityStackManager;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

@NBSInstrumented
public class ChangeNewPassword extends BaseActivity {

    /**
     * Injected by ChangeNewPassword_ViewBinding during ButterKnife.bind; null before bind and
     * after unbind.
     */
    @BindView(R.id.pwd1)
    EditText pwd1;
    @BindView(R.id.pwd2)
    EditText pwd2;
    @BindView(R.id.commitBtn)
    Button commitBtn;
    private String token;
    private String mobile;
    /**
     * Track whether each password field currently holds text, so each watcher can decide without
     * reading the other field.
     */
    private Boolean pwd2Filled;
    private Boolean pwd1Filled;

    public ChangeNewPassword() {
        // Both flags are boxed Booleans that the watchers unbox in their if statements, so they
        // must start as false rather than null.
        pwd2Filled = pwd1Filled = false;
    }

    public static void start(Activity activity, String token, String mobile) {
        Intent intent = new Intent(activity, ChangeNewPassword.class);
        intent.putExtra("token", token);
        intent.putExtra("mobile", mobile);
        // The request code here and the result code set on success are both 1001, so a caller can
        // check for 1001 to learn that the password was changed.
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chang_new_password);
        // Must come after setContentView, so the views exist, and before setupViews, which uses
        // them.
        ButterKnife.bind(this);
        setupViews();
        NBSTraceEngine.exitMethod();
    }

    private void setupViews() {
        initTitleBar(true, "\u4fee\u6539\u65b0\u5bc6\u7801", false, false);
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        mobile = intent.getStringExtra("mobile");
        // The commit button is enabled only while both password fields are non-empty
        pwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying either field disables the button at once, while filling one enables it
                // only if the other flag is already true. Example: type in pwd1 (button stays
                // off), type in pwd2 (on), clear pwd1 (off).
                if (s.length() < 1) {
                    commitBtn.setEnabled(false);
                    pwd1Filled = false;
                } else {
                    pwd1Filled = true;
                    if (pwd2Filled)
                        commitBtn.setEnabled(true);
                }
            }
        });

        pwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() < 1) {
                    commitBtn.setEnabled(false);
                    pwd2Filled = false;
                } else {
                    pwd2Filled = true;
                    if (pwd1Filled)
                        commitBtn.setEnabled(true);
                }
            }
        });
    }

    @OnClick(R.id.commitBtn)
    public void onViewClicked() {
        checkPasswords();
    }

    private void checkPasswords() {
        // Compares the raw text, spaces included; only an exact match goes on to submit.
        if (!pwd1.getText().toString().equals(pwd2.getText().toString())) {
            ToastUtil.showToast(getString(R.string.import_password_inconformity));
        } else {
            submitPassword();
        }
    }

    private void submitPassword() {
        loadingDialog.show();
        // TreeMap keeps the parameters in key order: mobile, pwd, token.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("mobile", mobile);
        map.put("token", token);
        // Every space is removed from the password that is sent, so "ab c" goes out as "abc".
        map.put("pwd", pwd1.getText().toString().replace(" ", ""));
        ApiFacade.getInstance().forgotPassword(map, new ResponseCallback<BasicInfoV2>() {
            @Override
            public void onSuccess(BasicInfoV2 basicInfoV2) {
                // Dismissed first in both callbacks, so the loading dialog is closed whatever the
                // reply.
                ChangeNewPassword.this.loadingDialog.dismiss();
                if (basicInfoV2.meta.code == 200) {
                    // The session is cleared and the result set before finish, so the caller
                    // receives 1001 when this activity closes. finishAll then runs with this
                    // activity as context.
                    UserSession.clear(ChangeNewPassword.this);
                    setResult(1001);
                    finish();
                    ToastUtil.showToast(getString(R.string.modification_password_succeed));
                    ActivityStackManager.finishAll(ChangeNewPassword.this);
                } else {
                    ToastUtil.showToast(basicInfoV2.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ChangeNewPassword.this.loadingDialog.dismiss();
                // Takes the string from the application instance rather than from this activity.
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });

    }

    /**
     * Each lifecycle override reports the event to the instrumentation agent and otherwise defers
     * to the superclass.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
