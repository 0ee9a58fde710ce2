/*
 * Lets the user enter a new nickname and send it to the server with ApiFacade.modifyUserInfo.
 * onCreate builds the screen, binds the views, styles the status bar, and after each edit enables
 * the submit button only when the field holds some text. submit() shows the inherited
 * loadingDialog and sends the trimmed text. A response with code 200 posts an ExtractSuccessEvent
 * on the default EventBus, shows the returned data as a toast and closes the screen; any other
 * code, or a network failure, shows a toast and leaves the screen open. The remaining overrides
 * only report lifecycle events to the monitoring agent around the framework call.
 */
package com.app.bfb.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.BasicInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.ExtractSuccessEvent;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

@NBSInstrumented
public class ModifyNickNameActivity extends BaseActivity {

    @BindView(R.id.et_nick_name)
    EditText mEtNickName;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Tracing opens before any other work so the whole of onCreate falls inside it; the
        // NBSTraceEngine.exitMethod call at the end of this method closes it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        StatusBarUtil.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);
        // Binding has to come after setContentView, because the generated binding looks up
        // et_nick_name and btn_submit in the inflated layout; both fields stay null until this
        // call.
        ButterKnife.bind(this);

        StatusBarUtil.setLightMode(this, true);
        // StatusBarUtil may find no status bar view, hence the null check. On Android M and later
        // the colour is read through the overload that takes a theme (null here); older releases
        // paint the bar black.
        View view = StatusBarUtil.getStatusBarView(getWindow().getDecorView());
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }

        // The title bar comes from BaseActivity; only the title text is specific to this screen.
        this.initTitleBar(true, getString(R.string.modification_nickname), false, false);

        mEtNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check counts raw characters, so text made only of spaces still enables the
                // button, and submit() then sends an empty value after trimming.
                mBtnSubmit.setEnabled(s.length() > 0);
            }
        });

        NBSTraceEngine.exitMethod();
    }

    @OnClick(R.id.btn_submit)
    protected void submit() {

        // loadingDialog belongs to BaseActivity; each callback path below dismisses it.
        loadingDialog.show();
        // A TreeMap keeps the parameters sorted by key, so anything that walks the map sees code,
        // type, value in that order.
        Map<String,String> map = new TreeMap<>();
        // Leading and trailing spaces are removed before sending, so "  abc " is sent as "abc".
        map.put("value",mEtNickName.getText().toString().trim());
        map.put("type",String.valueOf(5));
        map.put("code","");

        ApiFacade.getInstance().modifyUserInfo(map,new ResponseCallback<BasicInfo>(){
            @Override
            public void onSuccess(BasicInfo basicInfo) {
                loadingDialog.dismiss();
                // A call can succeed at the transport level and still be refused: only code 200
                // counts as success, and any other code shows the server's msg and keeps the
                // screen open for another try.
                if (basicInfo.code == 200) {
                    // The event is posted before finish(), so subscribers on the default EventBus
                    // learn of the change while this screen closes.
                    EventBus.getDefault().post(new ExtractSuccessEvent());
                    ToastUtil.showToast(basicInfo.data);
                    finish();
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.showToast(basicInfo.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On a network failure the dialog is closed through the outer instance, and the
                // error text is read from the application context.
                ModifyNickNameActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    // Performance monitoring hooks around the activity lifecycle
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
        // The restart is bracketed by begin and end calls around super.onRestart, so the agent
        // measures the framework's own restart work.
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
        // The state monitor is told about the start before the framework handles it; onStop below
        // follows the same order.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
