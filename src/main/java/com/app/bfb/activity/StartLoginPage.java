/*
 * Presents the login entry page: the user can close it, open the user agreement, start
 * LoginActivity, or log in through WeChat. A WeChat tap asks UMShareAPI for platform info.
 * authListener passes the auth data to wechatLogin, which posts the unionid to the server. It then
 * either saves the session and finishes, or moves to BindPhoneActivity when the account has no
 * usable mobile number. onActivityResult forwards results to UMShareAPI and closes this page when
 * one of the started flows returns RESULT_OK. The shared loadingDialog is shown before each auth
 * or network step and dismissed on each callback path and in onResume.
 */
package com.app.bfb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.ConfigurationInfo;
import com.app.bfb.entites.NewLoginInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.AppPreferences;
import unnamed.DebugLog;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 登录页面：微信登录或其他登录方式
 */
@NBSInstrumented
public class StartLoginPage extends BaseActivity {

    /**
     * These four views are filled in by StartLoginPage_ViewBinding, which also routes clicks on
     * the same ids to onViewClicked.
     */
    @BindView(R.id.iv_close)
    ImageView ivClose;//关闭按钮
    @BindView(R.id.wxBtn)
    Button wxBtn;//微信登录按钮
    @BindView(R.id.restsLogin)
    Button restsLogin;//其他登录方式
    @BindView(R.id.hint2)
    TextView hint2;//协议链接

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before any setup so the trace covers the whole create path; exitMethod at
        // the end closes it.
        NBSTraceEngine.startTracing(getClass().getName());
        StatusBarUtil.applyStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_login);
        // Binding must follow setContentView, because the binding looks up each view as required
        // and throws if the layout is not yet in place.
        ButterKnife.bind(this);
        // Status bar styling is applied again, this time on the decor view, after the layout has
        // been set.
        StatusBarUtil.applyStatusBar(getWindow().getDecorView());
        NBSTraceEngine.exitMethod();
    }


    @OnClick({R.id.iv_close, R.id.wxBtn, R.id.restsLogin , R.id.hint2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.hint2:
                loadUserAgreement();
                break;
            case R.id.wxBtn:
                // The dialog stays up while control is handed to the WeChat client; onResume
                // dismisses it when the page returns, and wechatLogin shows it again for the
                // network call.
                loadingDialog.show();
                UMShareConfig config = new UMShareConfig();
                // Asks UMeng to authorize on every user-info fetch rather than reuse an earlier
                // grant.
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI umShareAPI = UMShareAPI.get(this);
                umShareAPI.setShareConfig(config);
                umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.restsLogin:
                // The 0 passed here is one of the values onActivityResult accepts for closing this
                // page on success.
                LoginActivity.start(this,0);
                break;
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Clears any dialog left from an earlier step whenever the page comes back to the
        // foreground.
        loadingDialog.dismiss();
    }

    /**
     * Only onComplete moves the login forward; error and cancel just close the dialog and log.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The whole auth map is passed on, since wechatLogin reads its unionid and may also
            // forward the map to BindPhoneActivity.
            wechatLogin(data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            loadingDialog.dismiss();
            DebugLog.log("------失败-------"+ t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            loadingDialog.dismiss();
            DebugLog.log("------取消了-------");
        }
    };

    /**
     * Sends web=wechat and webid=unionid. With code 200, the user's mobile decides the route: an
     * empty mobile or "0" means no bound phone, so BindPhoneActivity receives the response and
     * auth data; otherwise the session is saved and the page closes. Code -1 also goes to
     * BindPhoneActivity, but with only the auth data. Any other code shows the server message.
     */
    private void wechatLogin(Map<String, String> wxDatas) {
        loadingDialog.show();
        Map<String, String> paramMap = new TreeMap<>();
        paramMap.put("web", "wechat");
        // If the auth data has no unionid, null is sent as webid.
        paramMap.put("webid", wxDatas.get("unionid"));

        ApiFacade.getInstance().loginByWechatQq(paramMap, new ResponseCallback<NewLoginInfo>() {
            @Override
            public void onSuccess(NewLoginInfo response) {
                loadingDialog.dismiss();

                if (response.code == 200) {
                    if (TextUtils.isEmpty(response.data.original.user.mobile) || TextUtils.equals(response.data.original.user.mobile , "0")) {
                        BindPhoneActivity.start(StartLoginPage.this, 5, "104", "wechat", response, (HashMap<String, String>) wxDatas);
                    } else {
                        // The login type is recorded and the session saved before the success
                        // toast and finish end the flow.
                        AppPreferences.setLastLoginType("wechat");
                        UserSession.saveLoginSession(response.data.original.user.ddusername,
                                response.data.original.user.id,
                                response.data.original.access_token,StartLoginPage.this);
                        ToastUtil.showToast(MainApplication.appContext.getString(R.string.login_success));

                        finish();
                    }
                } else if (response.code == -1) {
                    BindPhoneActivity.startWithMap(StartLoginPage.this, 6, "105", "wechat", (HashMap<String, String>) wxDatas);
                } else {
                    ToastUtil.showToast(response.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                // Transport failures show a generic connection error rather than the throwable's
                // message.
                ToastUtil.showToast(getString(R.string.connected_error));
            }
        });
    }



    /**
     * 用户协议
     */
    private void loadUserAgreement() {
        // Fetches the configuration entry named akb_user_agreement and opens the URL in
        // results.akb_user_agreement in X5WebViewActivity; a non-200 meta code shows meta.msg
        // instead.
        loadingDialog.show();
        Map<String, String> paramMap = new TreeMap<>();
        paramMap.put("name", "akb_user_agreement");

        ApiFacade.getInstance().fetchConfiguration(paramMap, new ResponseCallback<ConfigurationInfo>() {
            @Override
            public void onSuccess(ConfigurationInfo response) {
                loadingDialog.dismiss();
                if (response.meta.code == 200) {
                    X5WebViewActivity.launchWithUrl(StartLoginPage.this, response.results.akb_user_agreement);
                } else {
                    ToastUtil.showToast(response.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtil.showToast("获取链接失败，稍后重试");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        // Results must reach UMShareAPI so the WeChat auth started from this page can deliver its
        // callback.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
        // 0, 5 and 6 are the numbers passed to LoginActivity.start and the two BindPhoneActivity
        // starters, so a successful return from any of those flows means login is done and this
        // page closes too.
        if ((requestCode == 0 || requestCode == 5 || requestCode == 6) && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance obtained for this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // This and the remaining overrides only report lifecycle events to the NBS agent around
        // the call to super.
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
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
