/*
 * Shows a hint screen whose quoted phrase is coloured red. The confirm button fetches a configured
 * account number from the server and opens a chat with it in an installed chat app. onCreate sets
 * up the status bar and the hint text, and onViewClicked routes the back and confirm views.
 * contactQqRobot shows the shared loading dialog, requests the configuration named "qq_robot", and
 * dismisses the dialog in either callback. The remaining lifecycle overrides only report each
 * event to the tracing agent around the superclass call.
 */
package com.app.bfb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.ConfigurationInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.AppInstallChecker;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

@NBSInstrumented
public class FindPwdQQActivity extends BaseActivity {

    @BindView(R.id.tv)
    TextView tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before any setup and is closed by exitMethod at the end of onCreate, so
        // the whole method is covered.
        NBSTraceEngine.startTracing(getClass().getName());
        StatusBarUtil.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_qq);
        ButterKnife.bind(this);

        StatusBarUtil.setDarkMode(this, true);
        // The fake status bar view may be absent, hence the null check. The two-argument getColor
        // overload is used only from API 23, where it exists.
        View statusBarView = StatusBarUtil.getFakeStatusBar(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }

        // The text must contain an opening and a closing curly quote, opening first; the span
        // covers only what lies between them. For example, in ab“cd”e the opening quote is at 2,
        // so the start is 3, and the closing quote is at 5, so "cd" is coloured.
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.find_password_hint3));
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mSignificant_red)),
                builder.toString().indexOf("“") + 1, builder.toString().indexOf("”"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
        NBSTraceEngine.exitMethod();
    }

    @OnClick({R.id.iv_back,R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Only the two ids listed in @OnClick reach this method; any other id would fall through
        // and do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                contactQqRobot();
                break;
        }
    }

    /**
     * Opens a chat with the account number returned by the server, or shows a message explaining
     * why it could not.
     */
    private void contactQqRobot(){
        loadingDialog.show();
        // TreeMap keeps the request parameters sorted by key.
        Map<String, String> params = new TreeMap<>();
        params.put("name", "qq_robot");
        ApiFacade.getInstance().fetchConfiguration(params, new ResponseCallback<ConfigurationInfo>() {
            @Override
            public void onSuccess(ConfigurationInfo data) {
                loadingDialog.dismiss();
                // A meta code of 200 marks success; any other code shows the server's own message
                // instead.
                if (data.meta.code == 200) {
                    // The chat URI below is only useful if that package is installed to handle it,
                    // so the check comes first and a toast replaces the launch when it is missing.
                    if (AppInstallChecker.isInstalled(FindPwdQQActivity.this, "com.tencent.mobileqq")) {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + data.results.qq_robot;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast("请先安装QQ");
                    }
                } else {
                    ToastUtil.showToast(data.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // The dialog is dismissed on failure too, so a network error does not leave it
                // covering the screen.
                FindPwdQQActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the event to the tracing agent, then runs the normal
        // superclass step.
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
        // Restart is bracketed by begin and end calls around the superclass call.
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
