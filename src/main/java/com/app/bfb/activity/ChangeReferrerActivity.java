/*
 * Lets the user type a referrer name and submit it with the token passed in by start(). The submit
 * button is enabled only while the field holds text. Clicking it sends the name, the token and a
 * type of "0" through ApiFacade. A 200 reply posts an ExtractSuccessEvent on the default EventBus,
 * shows the returned data and closes the screen. A -20008 reply opens a two-button HintDialogV2
 * whose buttons resend the same name with type "2" or "1". Any other reply, or a network failure,
 * shows a toast.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.entites.BasicInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.ExtractSuccessEvent;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

@NBSInstrumented
public class ChangeReferrerActivity extends BaseActivity {

    @BindView(R.id.tjrEdit)
    EditText tjrEdit;
    @BindView(R.id.submit)
    Button submit;
    /**
     * Read from the "token" extra in setupViews and sent as the "code" parameter.
     */
    private String token;

    public static void start(Activity activity, String token) {
        Intent intent = new Intent(activity, ChangeReferrerActivity.class);
        intent.putExtra("token", token);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_referrer);
        ButterKnife.bind(this);
        setupViews();
        NBSTraceEngine.exitMethod();
    }

    private void setupViews() {
        initTitleBar(true, "\u66f4\u6362\u63a8\u8350\u4eba", false, false);
        token = getIntent().getStringExtra("token");
        tjrEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any single character enables submit, even a lone space.
                if (s.length() < 1) {
                    submit.setEnabled(false);
                } else {
                    submit.setEnabled(true);
                }
            }
        });
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // Every click starts with type "0"; types "1" and "2" are sent only from the dialog after
        // a -20008 reply.
        submitReferrer("0");
    }

    /**
     * Called again from the dialog buttons. Each retry shows the loading dialog again and can open
     * another dialog if the server answers -20008 once more.
     */
    private void submitReferrer(final String type) {
        loadingDialog.show();
        // Parameters iterate in key order: code, tjrname, tjrtype.
        Map<String, String> params = new TreeMap<String, String>();
        // The name is sent exactly as typed, without trimming.
        params.put("tjrname", tjrEdit.getText().toString());
        params.put("code", token);
        params.put("tjrtype", type);
        ApiFacade.getInstance().updateTjr(params, new ResponseCallback<BasicInfo>() {

            @Override
            public void onSuccess(BasicInfo basicInfo) {
                ChangeReferrerActivity.this.loadingDialog.dismiss();
                if (basicInfo.code == 200) {
                    EventBus.getDefault().post(new ExtractSuccessEvent());
                    // On success the toast shows the reply's data field rather than msg.
                    ToastUtil.showToast(basicInfo.data);
                    finish();
                } else if (basicInfo.code == -20008) {
                    //显示弹窗
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put(HintDialogV2.KEY_CONTENT, basicInfo.msg);
                    HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
                    builder.setContent(map);
                    builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_TWO);
                    builder.setLeftText(getString(R.string.QQ_No));
                    builder.setRightText(getString(R.string.cellphone_register));
                    // The left button resends with type "2" and the right with "1"; both dismiss
                    // the dialog before resubmitting.
                    new HintDialogV2(ChangeReferrerActivity.this, builder, new HintDialogV2.ButtonListener() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                            submitReferrer("2");
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            dialog.dismiss();
                            submitReferrer("1");
                        }
                    }).show();
                } else {
                    // Any other code shows the server's msg.
                    ToastUtil.showToast(basicInfo.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ChangeReferrerActivity.this.loadingDialog.dismiss();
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
