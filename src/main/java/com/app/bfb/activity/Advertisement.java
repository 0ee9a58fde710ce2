/*
 * Splash entry screen. It closes a duplicate launcher instance, sends notification taps to the
 * Unicorn service screen, updates the push identity, registers chat when credentials are saved and
 * fetches remote configuration. Each resume checks the required permissions and sends the user to
 * PermissionActivity when any is missing. Once permissions are settled, a single delayed message
 * reaches MessageHandler, which after one second opens the guide or MainActivity and finishes the
 * splash. onResume and onActivityResult share splashPending so that only one such message is
 * queued.
 */
package com.app.bfb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.entites.ConfigurationInfo;
import com.app.bfb.entites.RegisterIm;
import com.app.bfb.view.PermissionActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.qiyukf.unicorn.api.Unicorn;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.PermissionChecker;
import unnamed.CacheUtils;
import unnamed.PushIdentityManager;
import unnamed.AppInstallChecker;
import unnamed.ToastUtil;
import unnamed.AppPreferences;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;

@NBSInstrumented
public class Advertisement extends Activity {
    private static final String[] PERMISSIONS = new String[] {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };
    /**
     * Request code for PermissionActivity; onActivityResult matches it to recognize a permission
     * outcome.
     */
    private final int RC_CHECK_PERMISSION = 0;

    private Handler handler;
    /**
     * Set to false the first time navigation is scheduled, from either onResume or
     * onActivityResult, so later resumes do not queue a second delayed message.
     */
    private Boolean splashPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // When the activity is not the task root and was started from the launcher's main intent,
        // it finishes at once rather than stacking a second splash over the running task.
        // exitMethod is called before returning to close the trace.
        if(!isTaskRoot()){
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)){
                finish();
                NBSTraceEngine.exitMethod();
                return;
            }
        }
        setContentView(R.layout.advertisement);
        handleUnicornIntent();
        handler = new MessageHandler(this);

        PushIdentityManager.updatePushIdentity(this, AppPreferences.getSavedSecretB());


        // Chat registration is attempted only when saved credentials exist.
        if (AppPreferences.hasSavedCredentials()) {
            checkChatStatus();
        }

        loadConfigurations();
        NBSTraceEngine.exitMethod();
    }

    private void loadConfigurations() {
        Map<String, String> map = new TreeMap<>();
        // The two requests are independent, and failures are ignored, so the flags and stored rate
        // keep their previous values. A search_lm of 2 turns on isSearchLm and a use_mob of 1
        // turns on useSmsSdk; any other value turns them off.
        map.put("name", "tao_rate,search_lm,use_mob");
        ApiFacade.getInstance().fetchConfiguration(map, new ResponseCallback<ConfigurationInfo>() {
            @Override
            public void onSuccess(ConfigurationInfo configurationInfo) {
                if(configurationInfo.meta.code == 200) {
                    AppPreferences.saveTaoRate(configurationInfo.results.tao_rate);
                    MainApplication.isSearchLm = (configurationInfo.results.search_lm == 2);
                    MainApplication.useSmsSdk = (configurationInfo.results.use_mob == 1);
                }
            }
            @Override
            public void onFailure(Call call, Throwable throwable) {}
        });

        Map<String, String> map1 = new TreeMap<>();
        map1.put("name", "thirdparty_scheme");
        ApiFacade.getInstance().fetchConfiguration(map1, new ResponseCallback<ConfigurationInfo>() {
            @Override
            public void onSuccess(ConfigurationInfo configurationInfo) {
                if(configurationInfo.meta.code == 200) {
                    // The second request caches the whole thirdparty_scheme results object.
                    CacheUtils.writeConfig(configurationInfo.results);
                }
            }
            @Override
            public void onFailure(Call call, Throwable throwable) {}
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent runs first so handleUnicornIntent reads the new intent, not the one the
        // activity was created with.
        setIntent(intent);
        handleUnicornIntent();
    }

    private void handleUnicornIntent() {
        Intent intent = getIntent();
        boolean hasExtra = intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN"); // 用户点击了通知,打开的会话界面
        if (hasExtra) {
            // Replacing the intent drops the extra, so a later check of getIntent does not open
            // the service screen again.
            setIntent(new Intent());
            Unicorn.openServiceActivity(this, getString(R.string.app_name), null);
            finish();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Each resume rechecks permissions, so coming back with any permission still missing
        // reopens the permission screen.
        if (new PermissionChecker(this).lacksPermissions(PERMISSIONS)) {
            requestPermissions();
        } else if (splashPending) {
            splashPending = false;
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void requestPermissions() {
        PermissionActivity.launch(this, RC_CHECK_PERMISSION, PERMISSIONS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from the permission screen ends the splash; any other result, or any
        // other request code, schedules navigation once.
        if (requestCode == RC_CHECK_PERMISSION && resultCode == 1) {
            finish();
        } else if (splashPending) {
            splashPending = false;
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void checkChatStatus() {
        ApiFacade.getInstance().requestDefault(new ResponseCallback<RegisterIm>() {
            @Override
            public void onSuccess(RegisterIm registerIm) {
                // Here code is compared as a string. An is_chat_ok of "1" logs in to chat with
                // chat_user, "2" shows a fixed username-format message, and any other value shows
                // msg.
                if (registerIm.code.equals("200")) {
                    switch (registerIm.data.is_chat_ok) {
                        case "1":
                            PushIdentityManager.loginIm(registerIm.data.chat_user);
                            break;
                        case "2":
                            ToastUtil.showToast("用户名格式错误，请联系客服修改");
                            break;
                        default:
                            ToastUtil.showToast(registerIm.msg);
                            break;
                    }
                } else {
                    ToastUtil.showToast(registerIm.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
            }
        });
    }

    /**
     * Holds the activity weakly so a pending delayed message does not keep a finished splash
     * alive. Messages for a finishing or collected activity are dropped.
     */
    static class MessageHandler extends Handler {
        WeakReference<Activity> activityRef;

        public MessageHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (message.what) {
                    case 0:
                        // With no saved version string, the user goes to the new-user guide.
                        // Otherwise the installed version name is compared with the saved one: a
                        // result of 1 opens the old-user guide, and any other result opens
                        // MainActivity.
                        if (!TextUtils.isEmpty(AppPreferences.getVersions())) {
                            final String currentVersion = AppInstallChecker.getVersionName(activity);
                            int isNewVersion = AppInstallChecker.compareVersion(currentVersion, AppPreferences.getVersions());
                            if (isNewVersion == 1 && canEnterGuide()) {
                                GuideActivity.launch(activity, GuideActivity.TAG_OLD_USER);
                                activity.finish();
                            } else {
                                Intent intent = new Intent(activity, MainActivity.class);
                                activity.startActivity(intent);
                                activity.finish();
                                // The slide transition is set right after startActivity and finish
                                // so it applies to this switch to MainActivity.
                                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        } else {
                            GuideActivity.launch(activity, GuideActivity.TAG_NEW_USER);
                            activity.finish();
                        }
                        break;
                }
            }
        }

        /**
         * Returns true, so the old-user guide depends only on the version comparison.
         */
        private boolean canEnterGuide() {
            return true;
        }
    }

    /**
     * The lifecycle overrides below report each event to the NBS agent with the class name;
     * onRestart brackets super with begin and end calls.
     */
    @Override
    protected void onPostCreate (Bundle savedInstanceState){
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume(){
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
