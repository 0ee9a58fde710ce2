/*
 * Collects an invite or recommender code after phone verification and submits it, with the code
 * token and mobile, to register the account, optionally carrying third-party profile data. Callers
 * open the screen with start or startWithMap for a result; onCreate copies the extras into fields
 * that submitRecommender later reads. The code can be typed or filled in from ScanActivity through
 * onActivityResult. A 200 reply saves the login and returns RESULT_OK. A 50006 reply asks the user
 * to choose and resubmits with another recommender type, and any other reply shows the server
 * message inline.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.entites.SMSCodeInfoV2;
import com.app.bfb.view.ClearEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.AppContext;
import unnamed.AppPreferences;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;
import unnamed.UserSession;

@NBSInstrumented
public class InputInviteInfoActivity extends BaseActivity {


    /**
     * Read once from the launch extras in onCreate; codeToken and mobile go into every submit.
     */
    private String codeToken;
    private String mobile;
    /**
     * From the "TAG" extra. It is saved as the last login type on any successful submit, but sent
     * as the third-party platform only when a map was given.
     */
    private String thirdPartyPlatform;

    /**
     * Null when the screen is opened through start, which puts no "map" extra; in that case no
     * third-party fields are sent.
     */
    private HashMap<String, String> thirdPartyInfo;

    public static void start(Activity con, String codeToken, String mobile, String tag, int requestCode) {
        Intent starter = new Intent(con, InputInviteInfoActivity.class);
        starter.putExtra("token", codeToken);
        starter.putExtra("mobile", mobile);
        starter.putExtra("TAG", tag);
        con.startActivityForResult(starter, requestCode);
    }

    /**
     * Same as start but also passes third-party profile data. The map must be a HashMap of
     * strings, because onCreate casts it back to one.
     */
    public static void startWithMap(Activity con, String codeToken, String mobile,
                                    String tag, Serializable map, int requestCode) {
        Intent starter = new Intent(con, InputInviteInfoActivity.class);
        starter.putExtra("token", codeToken);
        starter.putExtra("mobile", mobile);
        starter.putExtra("TAG", tag);
        starter.putExtra("map", map);
        con.startActivityForResult(starter, requestCode);
    }

    @BindView(R.id.et_code) ClearEditText etCode;
    @BindView(R.id.tv_error_msg) TextView tvErrorMsg;
    @BindView(R.id.ll_card) LinearLayout llCard;
    @BindView(R.id.tv_confirm) TextView tvConfirm;

    @Override public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        StatusBarUtil.translucent(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input_invite_info);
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
        codeToken = intent.getStringExtra("token");
        mobile = intent.getStringExtra("mobile");
        thirdPartyPlatform = intent.getStringExtra("TAG");
        thirdPartyInfo = (HashMap<String, String>) intent.getSerializableExtra("map");

        etCode.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                // One character is enough to enable confirm, and clearing the field disables it
                // again. INVISIBLE, rather than GONE, keeps the error line's space so the layout
                // does not shift.
                tvConfirm.setEnabled(etCode.length() >= 1);
                tvErrorMsg.setVisibility(View.INVISIBLE);
            }
        });

        NBSTraceEngine.exitMethod();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9 is the request code passed to ScanActivity.start below, and the scanned text arrives
        // in the "inviteCode" extra.
        if (requestCode == 9 && resultCode == RESULT_OK) {

            String contents = data.getStringExtra("inviteCode");
            etCode.setText(contents);
            // Puts the cursor after the inserted code.
            etCode.setSelection(contents.length());

        }
    }

    @OnClick({R.id.iv_close,R.id.tv_skip,R.id.tv_confirm,R.id.iv_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_skip:
                // Skipping clears the field first, so the request goes out with an empty
                // recommender.
                etCode.setText("");
                submitRecommender("0");
                break;
            case R.id.tv_confirm:
                submitRecommender("0");
                break;
            case R.id.iv_scan:
                ScanActivity.start(InputInviteInfoActivity.this, "recommender", 9);
                break;
            default:
                break;
        }
    }

    /**
     * recommenderType is "0" from the confirm and skip buttons; the 50006 dialog resends with "1" or "2".
     */
    private void submitRecommender(String recommenderType) {
        // Dismissed in both callbacks; a 50006 resubmit shows it again.
        loadingDialog.show();
        // TreeMap keeps the parameters in key order.
        Map<String, String> param = new TreeMap<>();
        param.put("recommender", etCode.getText().toString().trim());
        param.put("code_token", codeToken);
        param.put("mobile", mobile);
        param.put("recommender_type", recommenderType);

        if (thirdPartyInfo != null) {
            param.put("third_party_platform", thirdPartyPlatform);

            // QQ profiles supply the id under "uid" and any other platform under "unionid". For
            // example, with "qq" third_party_id is the uid, while third_party_unionid is still the
            // "unionid" entry, which may be null.
            String id = TextUtils.equals(thirdPartyPlatform, "qq") ?
                    thirdPartyInfo.get("uid") : thirdPartyInfo.get("unionid");

            param.put("third_party_id", id);
            param.put("third_party_name", thirdPartyInfo.get("screen_name"));
            param.put("third_party_unionid", thirdPartyInfo.get("unionid"));

        }

        ApiFacade.getInstance().registerTjrByMobile(param, new ResponseCallback<SMSCodeInfoV2>() {
            @Override public void onSuccess(SMSCodeInfoV2 response) {
                loadingDialog.dismiss();
                if (response.meta.code == 200) {// 注册成功
                    AppPreferences.setLastLoginType(thirdPartyPlatform);
                    UserSession.saveLogin(response.results.user.ddusername
                            , response.results.user.id,
                            response.results.token, InputInviteInfoActivity.this);
                    // RESULT_OK tells the caller of start or startWithMap that registration and
                    // login finished.
                    setResult(RESULT_OK);
                    ToastUtil.showToast(response.meta.msg);
                    finish();
                } else if (response.meta.code == 50006) {
                    Map<String, String> param = new LinkedHashMap<>();
                    param.put(HintDialogV2.KEY_CONTENT, response.meta.msg);
                    HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
                    builder.setParams(param);
                    builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_TWO);
                    builder.setLeftText(AppContext.getInstance()
                            .getContext()
                            .getString(R.string.QQ_No));
                    builder.setRightText(AppContext.getInstance()
                            .getContext()
                            .getString(R.string.cellphone_register));
                    HintDialogV2 dialog =
                            new HintDialogV2(AppContext.getInstance().getContext(), builder, new HintDialogV2.ButtonListener() {
                                @Override public void onPositiveClick(Dialog dialog) {
                                    dialog.dismiss();
                                    submitRecommender("2");
                                }

                                @Override public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                    submitRecommender("1");
                                }
                            });
                    dialog.show();
                } else {
                    // Any other code leaves the screen open and shows the server message under the
                    // field until the next edit hides it.
                    tvErrorMsg.setText(response.meta.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            // On call failure the entered code stays in place for a retry, and only a generic
            // toast is shown.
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
