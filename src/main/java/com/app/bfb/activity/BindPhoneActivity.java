/*
 * Lets the user enter a phone number, asks the server about a verification code for it, and opens
 * InputSmsCodeActivity once a code has been sent. The get-code button calls sendCodeType104 or
 * sendCodeType105, picked by actionType. Server replies -10002, -10004 and -10005 open a
 * two-button dialog whose confirm button moves on to type 100, 106 or 107. When
 * MainApplication.useSmsSdk is on, SMSSDK sends the code and smsType records the flow, so that
 * smsHandler can open the matching input page or fall back to the server. Any child screen that
 * returns RESULT_OK closes this one with RESULT_OK as well.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.app.Dialog;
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
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.entites.NewLoginInfo;
import com.app.bfb.entites.VerifyCodeInfo;
import com.app.bfb.view.ClearEditText;
import com.app.bfb.view.CountDownTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.EditTextUtil;
import unnamed.SmsCodeEventHandler;
import unnamed.ToastUtil;
import unnamed.StatusBarUtil;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;

/**
 * 修改/绑定手机号
 */
@NBSInstrumented
public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    /**
     * Read from the "type" extra. Only "104" and "105" make the get-code button send a request;
     * any other value leaves only the loading dialog shown.
     */
    private String actionType;
    /**
     * From the "TAG" extra. Types 105, 106 and 107 always send it as "web". Type 104 sends it only
     * for "wechat" or "qq". It is also passed on to every input page except the type-100 one.
     */
    private String tag;
    /**
     * Parcelable from the "DATA" extra. It is only passed on in the type-104 flow, and it is null
     * when the screen was opened through startWithMap.
     */
    private NewLoginInfo loginInfo;
    //短信类型
    private String smsType;
    /**
     * Holds the latest dialog built for a -10002, -10004 or -10005 reply. The confirm button of
     * that dialog is the only place that starts types 100, 106 and 107, so their success paths
     * dismiss it before opening the input page.
     */
    private HintDialogV2 hintDialog;
    /**
     * Built in onCreate. Between onResume and onStop it is registered with SMSSDK, and it routes
     * send results by smsType, which is set right before each SMSSDK.getVerificationCode call and
     * stays null until the first one.
     */
    private SmsCodeEventHandler smsHandler;

    /**
     * Stores the arguments under the keys onCreate reads back: "type", "TAG", "DATA" and "map".
     * reqType comes back in the caller's onActivityResult.
     */
    public static void start(Activity activity, int reqType, String actionType, String tag, NewLoginInfo loginInfo, HashMap<String, String> map) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("type", actionType);
        intent.putExtra("TAG", tag);
        intent.putExtra("DATA", loginInfo);
        intent.putExtra("map", map);
        activity.startActivityForResult(intent, reqType);
    }

    /**
     * Same as start but without "DATA", so loginInfo is null on the new screen and the type-104
     * flow passes null on.
     */
    public static void startWithMap(Activity activity, int reqType, String actionType, String tag, HashMap<String, String> map) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("type", actionType);
        intent.putExtra("TAG", tag);
        intent.putExtra("map", map);
        activity.startActivityForResult(intent, reqType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Transparency is set before super.onCreate and the layout. Light mode and the status bar
        // colour are applied after ButterKnife has bound the views.
        StatusBarUtil.setTransparent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this, true);
        // Colours the status bar view only if one is found. API 23 and later use the theme-aware
        // getColor and white; older versions use black.
        View v = StatusBarUtil.findStatusBarView(BindPhoneActivity.this.getWindow().getDecorView());
        if (v != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                v.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        Intent intent = getIntent();
        actionType = intent.getStringExtra("type");
        tag = intent.getStringExtra("TAG");
        loginInfo = intent.getParcelableExtra("DATA");
        // The formatting is applied before the watcher is added. The text can then contain spaces,
        // which every request strips with replace(" ", "").
        EditTextUtil.formatPhoneInput(etPhone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the get-code button once the raw text, spaces included, reaches 13
                // characters. Any change to the number also hides the last server error.
                tvGetCode.setEnabled(etPhone.length() >= 13);
                tvErrorMsg.setVisibility(View.GONE);
            }
        });
        //sms
        smsHandler = new SmsCodeEventHandler(this, new SmsCodeEventHandler.SmsCodeCallback() {
            //短信已发送，进入验证码输入页
            @Override
            public void onCodeSent() {
                // Runs after SMSSDK has sent the code. No server reply follows, so the loading
                // dialog is closed here.
                loadingDialog.dismiss();
                String mobile = etPhone.getText().toString().replace(" ", "");

                // Each case matches the server success path for the same type: 104 passes
                // loginInfo with request code 5, 105 passes the map extra with 6, 106 and 107 pass
                // it with 7, and 100 passes only the mobile with 1. The last three are only
                // reached from the hint dialog, so it is dismissed first. Any other value does
                // nothing.
                switch (smsType) {
                    case "104":
                        InputSmsCodeActivity.startWithLoginInfo(BindPhoneActivity.this, "104", mobile, tag, loginInfo, 5);
                        break;
                    case "105":
                        InputSmsCodeActivity.startWithMap(BindPhoneActivity.this, "105", mobile, tag, getIntent().getSerializableExtra("map"), 6);
                        break;
                    case "106":
                        hintDialog.dismiss();
                        InputSmsCodeActivity.startWithMap(BindPhoneActivity.this, "106", mobile, tag, getIntent().getSerializableExtra("map"), 7);
                        break;
                    case "107":
                        hintDialog.dismiss();
                        InputSmsCodeActivity.startWithMap(BindPhoneActivity.this, "107", mobile, tag, getIntent().getSerializableExtra("map"), 7);
                        break;
                    case "100":
                        hintDialog.dismiss();
                        InputSmsCodeActivity.start(BindPhoneActivity.this, "100", etPhone.getText().toString().replace(" ", ""), 1);
                        break;
                }


            }

            //短信发送失败，改由服务端发送验证码
            @Override
            public void onCodeFailed() {
                // Falls back to the server. Types 104 and 105 are sent again with check_mob "0",
                // so a 200 reply opens the input page directly instead of calling SMSSDK again.
                // Types 106, 107 and 100 send no check_mob and go straight to the input page on
                // 200.
                switch (smsType) {
                    case "104":
                        sendCodeType104("0");
                        break;
                    case "105":
                        sendCodeType105("0");
                        break;
                    case "106":
                        sendCodeType106();
                        break;
                    case "107":
                        sendCodeType107();
                        break;
                    case "100":
                        sendCodeType100();
                        break;
                }
            }
        });
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Hides any loading dialog still showing when the screen returns, for example after the
        // countdown branch of the button opened the input page.
        loadingDialog.dismiss();
        // Paired with the unregister call in onStop, so only this visible screen handles SMS
        // events with its current smsType.
        SMSSDK.registerEventHandler(smsHandler);
    }

    @Override
    public void onStop() {
        // The tracing agent is told of the stop before the normal handling; onStart reports the
        // matching start.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        SMSSDK.unregisterEventHandler(smsHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that finishes with RESULT_OK ends this one with RESULT_OK too, whatever
        // the request code (1, 5, 6 or 7). Other results leave the user here to try again.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                // Shown first in every branch. Each send method shows it again and closes it when
                // the reply arrives.
                loadingDialog.show();
                // With useSmsSdk on, the server is asked with check_mob "1" and SMSSDK sends the
                // code. With it off, check_mob "0" makes a 200 reply open the input page at once.
                if (MainApplication.useSmsSdk) {
                    // If a countdown from an earlier send is still running and a type was
                    // recorded, no new code is requested. The input page opens for that type with
                    // the remaining value cast to int; a remaining 42 opens it counting down from
                    // 42. The loading dialog stays up until onResume hides it.
                    if (CountDownTextView.isCountingDown(BindPhoneActivity.this, false) && smsType != null) {
                        long countDown = CountDownTextView.getRemainingTime(BindPhoneActivity.this, false);
                        switch (smsType) {
                            case "100":
                                InputSmsCodeActivity.startWithCountDown(BindPhoneActivity.this, "100", etPhone.getText().toString().replace(" ", ""), (int) countDown, 1);
                                break;
                            case "104":
                                InputSmsCodeActivity.startWithLoginInfoAndCountDown(BindPhoneActivity.this, "104", etPhone.getText().toString().replace(" ", ""), tag, loginInfo, (int) countDown, 5);
                                break;
                            case "105":
                                InputSmsCodeActivity.startWithMapAndCountDown(BindPhoneActivity.this, "105", etPhone.getText().toString().replace(" ", ""), tag, getIntent().getSerializableExtra("map"), (int) countDown, 6);
                                break;
                            case "106":
                                InputSmsCodeActivity.startWithMapAndCountDown(BindPhoneActivity.this, "106", etPhone.getText().toString().replace(" ", ""), tag, getIntent().getSerializableExtra("map"), (int) countDown, 7);
                                break;
                            case "107":
                                InputSmsCodeActivity.startWithMapAndCountDown(BindPhoneActivity.this, "107", etPhone.getText().toString().replace(" ", ""), tag, getIntent().getSerializableExtra("map"), (int) countDown, 7);
                                break;
                        }
                    } else {
                        // Only actionType "104" and "105" start a request here. Types 100, 106 and
                        // 107 are reached later through the hint dialog.
                        switch (actionType) {
                            case "104":
                                sendCodeType104("1");
                                break;
                            case "105":
                                sendCodeType105("1");
                                break;
                        }
                    }
                } else {
                    switch (actionType) {
                        case "104":
                            sendCodeType104("0");
                            break;
                        case "105":
                            sendCodeType105("0");
                            break;
                    }
                }
                break;
        }
    }


    /**
     * Asks the server about a type-104 code for the stripped mobile. check_mob is sent and also
     * picks the 200 path: "1" hands the send to SMSSDK with smsType "104", and anything else opens
     * the input page with loginInfo and request code 5.
     */
    private void sendCodeType104(String check_mob) {
        loadingDialog.show();
        // The parameters go in a TreeMap, so sendVerifyCode receives them ordered by key.
        Map<String, String> map = new TreeMap<>();
        String mobile = etPhone.getText().toString().replace(" ", "");
        map.put("mobile", mobile);
        map.put("type", "104");
        map.put("check_mob", check_mob);
        // For a "wechat" or "qq" tag, the request also carries the tag as web and the map extra's
        // "unionid" as webid. The map extra must then be present.
        if (tag.equals("wechat") || tag.equals("qq")) {
            HashMap<String, String> m = (HashMap<String, String>) getIntent().getSerializableExtra("map");
            map.put("web", tag);
            map.put("webid", m.get("unionid"));
        }
        ApiFacade.getInstance().sendVerifyCode(map, new ResponseCallback<VerifyCodeInfo>() {
            @Override
            public void onSuccess(VerifyCodeInfo response) {
                loadingDialog.dismiss();
                // 200 moves on to the code send. -10002 and -10005 offer a choice in a dialog. -4
                // opens the input page with response.data.expire as the countdown. Any other code
                // shows msg under the field.
                if (response.code == 200) {
                    if (check_mob.equals("1")) {
                        smsType = "104";
                        SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, mobile);
                    } else {
                        InputSmsCodeActivity.startWithLoginInfo(BindPhoneActivity.this, "104", mobile, tag, loginInfo, 5);
                    }
                } else if (response.code == -10002) {
                    Map<String, String> maps = new LinkedHashMap<>();
                    maps.put(HintDialogV2.KEY_CONTENT, response.msg);
                    HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
                    builder.setContent(maps);
                    builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_TWO);
                    builder.setLeftText("更换手机号");
                    builder.setRightText("立即登录");
                    // Confirm switches the same mobile to type 100: through SMSSDK when useSmsSdk
                    // is on, otherwise through sendCodeType100. Cancel only closes the dialog.
                    hintDialog = new HintDialogV2(BindPhoneActivity.this, builder, new HintDialogV2.ButtonListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            if (MainApplication.useSmsSdk) {
                                smsType = "100";
                                SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, mobile);
                            } else {
                                sendCodeType100();
                            }
                        }

                        @Override
                        public void onCancel(final Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    hintDialog.show();
                } else if (response.code == -10005) {
                    Map<String, String> maps = new LinkedHashMap<>();
                    maps.put(HintDialogV2.KEY_CONTENT, response.msg);
                    HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
                    builder.setContent(maps);
                    builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_TWO);
                    builder.setLeftText("更换手机号");
                    builder.setRightText("继续登录");
                    // Confirm moves on to type 107. check_mob "1" means SMSSDK is in use, so the
                    // code goes through it with smsType "107"; otherwise sendCodeType107 asks the
                    // server.
                    hintDialog = new HintDialogV2(BindPhoneActivity.this, builder, new HintDialogV2.ButtonListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            if (check_mob.equals("1")) {
                                smsType = "107";
                                SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, mobile);
                            } else {
                                sendCodeType107();
                            }
                        }

                        @Override
                        public void onCancel(final Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    hintDialog.show();
                } else if (response.code == -4) {
                    // -4 sends no new code. It opens the input page with the server's expire value
                    // as the running countdown.
                    InputSmsCodeActivity.startWithLoginInfoAndCountDown(BindPhoneActivity.this, "104", mobile, tag, loginInfo, response.data.expire, 5);
                } else {
                    // Stays visible until the next edit of the number, which hides it through the
                    // watcher.
                    tvErrorMsg.setText(response.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure only closes the loading dialog and shows a toast. No state
                // changes, so pressing the button again retries the same request.
                BindPhoneActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(BindPhoneActivity.this.getString(R.string.connected_error));
            }
        });
    }


    /**
     * Same shape as sendCodeType104 but for type 105. tag is always sent as web, no webid is
     * added, and the map extra is passed on with request code 6 instead of loginInfo.
     */
    private void sendCodeType105(String check_mob) {
        loadingDialog.show();
        Map<String, String> map = new TreeMap<>();
        String mobile = etPhone.getText().toString().replace(" ", "");
        map.put("mobile", mobile);
        map.put("type", "105");
        map.put("web", tag);
        map.put("check_mob", check_mob);
        ApiFacade.getInstance().sendVerifyCode(map, new ResponseCallback<VerifyCodeInfo>() {
            @Override
            public void onSuccess(VerifyCodeInfo response) {
                loadingDialog.dismiss();
                if (response.code == 200) {
                    if (check_mob.equals("1")) {
                        smsType = "105";
                        SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, mobile);
                    } else {
                        InputSmsCodeActivity.startWithMap(BindPhoneActivity.this, "105", mobile, tag, getIntent().getSerializableExtra("map"), 6);
                    }
                } else if (response.code == -10004) {
                    Map<String, String> maps = new LinkedHashMap<>();
                    maps.put(HintDialogV2.KEY_CONTENT, response.msg);
                    HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
                    builder.setContent(maps);
                    builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_TWO);
                    builder.setLeftText("更换手机号");
                    builder.setRightText("继续登录");
                    hintDialog = new HintDialogV2(BindPhoneActivity.this, builder, new HintDialogV2.ButtonListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            if (check_mob.equals("1")) {
                                smsType = "106";
                                SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, mobile);
                            } else {
                                sendCodeType106();
                            }
                        }

                        @Override
                        public void onCancel(final Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    hintDialog.show();
                } else if (response.code == -10005) {
                    Map<String, String> maps = new LinkedHashMap<>();
                    maps.put(HintDialogV2.KEY_CONTENT, response.msg);
                    HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
                    builder.setContent(maps);
                    builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_TWO);
                    builder.setLeftText("更换手机号");
                    builder.setRightText("继续登录");
                    hintDialog = new HintDialogV2(BindPhoneActivity.this, builder, new HintDialogV2.ButtonListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            if (check_mob.equals("1")) {
                                smsType = "107";
                                SMSSDK.getVerificationCode(SmsCodeEventHandler.COUNTRY_CODE, mobile);
                            } else {
                                sendCodeType107();
                            }
                        }

                        @Override
                        public void onCancel(final Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    hintDialog.show();
                } else if (response.code == -4) {
                    // -4 opens the type-105 input page with response.data.expire as the countdown,
                    // without sending a new code.
                    InputSmsCodeActivity.startWithMapAndCountDown(BindPhoneActivity.this, "105", mobile, tag, getIntent().getSerializableExtra("map"), response.data.expire, 6);
                } else {
                    tvErrorMsg.setText(response.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                BindPhoneActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(BindPhoneActivity.this.getString(R.string.connected_error));
            }
        });
    }

    //短信登录验证码
    private void sendCodeType100() {
        // Sends only mobile and type, with no check_mob. A 200 reply therefore opens the input
        // page directly with request code 1.
        loadingDialog.show();
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", etPhone.getText().toString().replace(" ", ""));
        map.put("type", "100");
        ApiFacade.getInstance().sendVerifyCode(map, new ResponseCallback<VerifyCodeInfo>() {
            @Override
            public void onSuccess(VerifyCodeInfo response) {
                BindPhoneActivity.this.loadingDialog.dismiss();
                // Unlike the 104 and 105 methods, errors other than -4 show as a toast rather than
                // under the field. The hint dialog closes only when the flow moves on, so after an
                // error it stays open and both buttons can still be used.
                switch (response.code) {
                    case 200:
                        hintDialog.dismiss();
                        InputSmsCodeActivity.start(BindPhoneActivity.this, "100", etPhone.getText().toString().replace(" ", ""), 1);
                        break;
                    case -4:
                        hintDialog.dismiss();
                        InputSmsCodeActivity.startWithCountDown(BindPhoneActivity.this, "100", etPhone.getText().toString().replace(" ", ""), response.data.expire, 1);
                        break;
                    default:
                        ToastUtil.showToast(response.msg);
                        break;
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                BindPhoneActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(BindPhoneActivity.this.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Server send for type 106 with tag as web. On 200 and -4 it closes the hint dialog and opens
     * the input page with the map extra and request code 7; -4 also passes response.data.expire as
     * the countdown.
     */
    private void sendCodeType106() {
        loadingDialog.show();
        Map<String, String> map = new TreeMap<>();
        String mobile = etPhone.getText().toString().replace(" ", "");
        map.put("mobile", mobile);
        map.put("type", "106");
        map.put("web", tag);
        ApiFacade.getInstance().sendVerifyCode(map, new ResponseCallback<VerifyCodeInfo>() {
            @Override
            public void onSuccess(VerifyCodeInfo response) {
                BindPhoneActivity.this.loadingDialog.dismiss();
                switch (response.code) {
                    case 200:
                        hintDialog.dismiss();
                        InputSmsCodeActivity.startWithMap(BindPhoneActivity.this, "106", mobile, tag, getIntent().getSerializableExtra("map"), 7);
                        break;
                    case -4:
                        hintDialog.dismiss();
                        InputSmsCodeActivity.startWithMapAndCountDown(BindPhoneActivity.this, "106", mobile, tag, getIntent().getSerializableExtra("map"), response.data.expire, 7);
                        break;
                    default:
                        ToastUtil.showToast(response.msg);
                        break;
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                BindPhoneActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(BindPhoneActivity.this.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Same as sendCodeType106 but for type 107. Both types use request code 7, and
     * onActivityResult treats every request code the same way.
     */
    private void sendCodeType107() {
        loadingDialog.show();
        Map<String, String> map = new TreeMap<>();
        String mobile = etPhone.getText().toString().replace(" ", "");
        map.put("mobile", mobile);
        map.put("type", "107");
        map.put("web", tag);
        ApiFacade.getInstance().sendVerifyCode(map, new ResponseCallback<VerifyCodeInfo>() {
            @Override
            public void onSuccess(VerifyCodeInfo response) {
                BindPhoneActivity.this.loadingDialog.dismiss();
                switch (response.code) {
                    case 200:
                        hintDialog.dismiss();
                        InputSmsCodeActivity.startWithMap(BindPhoneActivity.this, "107", mobile, tag, getIntent().getSerializableExtra("map"), 7);
                        break;
                    case -4:
                        hintDialog.dismiss();
                        InputSmsCodeActivity.startWithMapAndCountDown(BindPhoneActivity.this, "107", mobile, tag, getIntent().getSerializableExtra("map"), response.data.expire, 7);
                        break;
                    default:
                        ToastUtil.showToast(response.msg);
                        break;
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                BindPhoneActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(BindPhoneActivity.this.getString(R.string.connected_error));
            }
        });
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override from here on only adds a tracing-agent call around the normal
        // super call.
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
        // The restart is bracketed by begin and end hooks around super.onRestart.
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
