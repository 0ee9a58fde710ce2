/*
 * Shows the account settings screen. It loads the current user's profile through ApiFacade and
 * fills rows for nickname, qq, phone, alipay and referrer, then sends each row tap to an editing
 * screen; the nickname, qq, alipay and password rows first go to ChangeMobile when no phone number
 * is bound. The avatar flow runs from a bottom popup to album or camera, then through
 * ClipImageActivity (request 102), and the cropped image is shown, uploaded and handed back to the
 * caller as result 100 on leaving. EventBus delivers a sticky new-version notice and a refresh
 * event; it is registered in onCreate after the views exist and unregistered in onDestroy.
 */
package com.app.bfb.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.ConfigurationInfo;
import com.app.bfb.entites.UsersInfoV2;
import com.app.bfb.entites.VersionsInfo;
import com.app.bfb.view.PermissionActivity;
import com.app.bfb.view.img.CircleImageView;
import com.app.bfb.x5.X5WebViewActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.AppInstallChecker;
import unnamed.AppPreferences;
import unnamed.AlbumOpener;
import unnamed.CacheUtils;
import unnamed.ExtractSuccessEvent;
import unnamed.PermissionChecker;
import unnamed.QiniuUploader;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ClipboardWatcher;
import unnamed.ToastUtil;
import unnamed.UpdateDialog;
import unnamed.UserSession;
import unnamed.VersionsInfoHolder;

/**
 * 设置
 */
@NBSInstrumented
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView updateText;//显示目前用取得最新版本
    private TextView versionText;//显示系统版本号
    private TextView clearCacheText;//显示目前使用缓存
    private LinearLayout updateLayout;//点击更新版本layout
    private CircleImageView avatarImage;//个人头像
    private TextView nicknameText;//已设置的昵称
    private TextView userNameText;//用户名(系统默认)
    private TextView qqText;//已绑定的qq号码
    private TextView tjrNameText;//推荐人姓名
    private TextView mobileNumberText;//已绑定的手机号码
    private TextView alipayText;//已绑定的支付宝账号
    private LinearLayout mobileNumberLayout;
    private LinearLayout nicknameLayout;
    private LinearLayout qqLayout;
    private LinearLayout alipayLayout;
    private LinearLayout tjrLayout;
    private LinearLayout retrievePasswordLayout;
    private ImageButton tjrButton;
    private ImageButton qqButton;
    private ImageButton alipayButton;
    private ImageButton nicknameButton;
    private ImageButton mobileNumberButton;
    private ImageButton retrievePasswordButton;
    private ImageButton versionButton;
    /**
     * Set only after a crop result has been decoded and shown. Both exits, the back button and the
     * system back key, check it before returning the avatar bitmap with result code 100.
     */
    private Boolean avatarChanged = false;
    /**
     * Becomes true only after a configuration reply with meta.code 200. While it is false, the
     * agreement and about rows fetch configuration first. Once it is true, they reuse configInfo
     * without another request.
     */
    private Boolean configLoaded = false;
    /**
     * Filled only by the sticky version event. The update row checks that it is non-null and that
     * its code is 200 before queueing the dialog.
     */
    private VersionsInfo versionInfo;
    /**
     * Null until the first profile reply with code 200. Every profile-dependent click is guarded
     * on it, so taps made before that reply arrives do nothing.
     */
    private UsersInfoV2 userInfo;
    /**
     * Assigned on every successful network reply, even one whose meta.code is not 200, but read
     * only once configLoaded is true.
     */
    private ConfigurationInfo configInfo;
    /**
     * 拍照临时文件
     */
    private File tempFile;
    /**
     * 需要进行检测的权限数组
     */
    static final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts here and NBSTraceEngine.exitMethod closes it at the end of onCreate, so
        // the two calls bracket the whole setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        StatusBarUtil.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        StatusBarUtil.setLightStatusBar(this, true);
        View decorView = getWindow().getDecorView();
        View baseLayout = StatusBarUtil.findBaseLayout(decorView);
        if (baseLayout != null) {
            // On API 23 and later the base layout is painted with the white colour through the
            // theme-aware getColor overload. Older versions use the single-argument call with the
            // black colour resource.
            if (Build.VERSION.SDK_INT >= 23) {
                baseLayout.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                baseLayout.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        // Views must be bound before anything below runs, because the sticky event handler and
        // both profile callbacks write to these fields.
        initViews();
        // Runs during creation, so a file path restored from the bundle is already in place when a
        // camera result for request 100 arrives.
        initTempFile(savedInstanceState);
        // A sticky VersionsInfoHolder that was already posted is delivered right at registration.
        // Its handler writes to versionText, updateText, versionButton and updateLayout, so this
        // call has to come after initViews.
        EventBus.getDefault().register(this);//注册eventbus
        // Runs last because both of its callbacks write to views that initViews has just bound.
        loadUserInfo();
        NBSTraceEngine.exitMethod();
    }

    /**
     * The permission check runs on every resume, not only the first. If storage or camera access
     * is still missing, PermissionActivity opens again with request code 0, and onActivityResult
     * closes this screen when that activity answers with result code 1.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        PermissionChecker permissionChecker = new PermissionChecker(SettingActivity.this);
        if (permissionChecker.lacksPermissions(permissions)) {
            PermissionActivity.startForResult(SettingActivity.this, 0, permissions);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the registration in onCreate and stops the event handlers from
        // writing to views of a destroyed activity.
        EventBus.getDefault().unregister(this);//反注册eventbus
        super.onDestroy();
    }

    /**
     * One dispatcher serves every view registered in initViews. The Intent is built up front, but
     * only the branches that set a class or a result use it. Rows that need the profile do nothing
     * while userInfo is null. A mobile value that is empty or equals "0" counts as unbound and
     * sends the user to ChangeMobile with a toast instead.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.back_btn:
                // Mirrors onBackPressed. The cropped avatar goes back as a "bitmap" extra with
                // result code 100 only when avatarChanged is set; otherwise no result is set here.
                if (avatarChanged) {
                    intent.putExtra("bitmap", avatarImage.getBitmap());
                    setResult(100, intent);
                }
                finish();
                break;
            case R.id.rapid_register://快捷注册
                intent.setClass(SettingActivity.this, BindingActivity.class);
                startActivity(intent);
                break;
            case R.id.set_portrait_layout:
                showPopupDialog();
                break;
            case R.id.nickname_layout://设置昵称
                if (userInfo != null) {
                    // Example: with mobile "0" or "", ChangeMobile opens with the raw and filtered
                    // numbers and the bind-phone toast shows. Any other mobile value opens
                    // ModifyNickNameActivity.
                    if (TextUtils.isEmpty(userInfo.data.mobile) || userInfo.data.mobile.equals("0")) {
                        ChangeMobile.start(this, userInfo.data.mobile, userInfo.data.filter_mobile);
                        ToastUtil.showToast("请先绑定手机号码");
                    } else {
                        Intent intents = new Intent(SettingActivity.this, ModifyNickNameActivity.class);
                        startActivity(intents);
                    }
                }
                break;
            case R.id.QQ_layout://绑定qq
                if (userInfo != null) {
                    // The qq row reacts only while qq is empty; once it is bound, a tap does
                    // nothing, matching bindUserInfo hiding qqButton. ChangeActivity gets type 1
                    // here and type 3 from the alipay row.
                    if (TextUtils.isEmpty(userInfo.data.qq)) {
                        if (TextUtils.isEmpty(userInfo.data.mobile) || userInfo.data.mobile.equals("0")) {
                            ChangeMobile.start(this, userInfo.data.mobile, userInfo.data.filter_mobile);
                            ToastUtil.showToast("请先绑定手机号码");
                        } else {
                            ChangeActivity.start(this, 1);
                        }
                    }
                }
                break;

            case R.id.accredit_management_layout://授权管理
                intent.setClass(SettingActivity.this, AccreditManagement.class);
                startActivity(intent);
                break;
            case R.id.inform_layout://信息推送
                intent.setClass(SettingActivity.this, InformSwitchActivity.class);
                startActivity(intent);
                break;
            case R.id.update_layout://app版本变更
                // Needs the sticky version event to have arrived with code 200. The dialog is not
                // shown at once but enqueued with argument 1 on the application's task queue, and
                // it appears when the queue runs the callback. onCancel does nothing.
                if (versionInfo != null && versionInfo.code == 200) {
                    MainApplication.instance.getServices().taskQueue.enqueue(1, new ClipboardWatcher.TaskCallback() {
                        @Override
                        public void run() {
                            new UpdateDialog(SettingActivity.this, versionInfo).show();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    ToastUtil.showToast("获取版本号失败，稍后重试");
                }
                break;
            case R.id.user_agreement_layout://用户协议
                // When configuration is already loaded, the cached agreement URL opens directly.
                // Otherwise openConfigPage(2) fetches it and opens it; the about row uses 3 in the
                // same way.
                if (configLoaded) {
                    X5WebViewActivity.launchWithUrl(SettingActivity.this, configInfo.results.akb_user_agreement);
                } else {
                    openConfigPage(2);
                }
                break;
            case R.id.About_Us_layout://点击关于我们，跳转相应的页面
                if (configLoaded) {
                    X5WebViewActivity.launchWithUrl(SettingActivity.this, configInfo.results.akb_about_me);
                } else {
                    openConfigPage(3);
                }
                break;
            case R.id.mobile_number_layout://绑定手机号码
                if (null != userInfo) {
                    ChangeMobile.start(this, userInfo.data.mobile, userInfo.data.filter_mobile);
                }
                break;
            case R.id.alipay_layout://绑定支付宝
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.data.mobile) && !userInfo.data.mobile.equals("0")) {
                        ChangeActivity.start(this, 3);
                    } else {
                        ChangeMobile.start(this, userInfo.data.mobile, userInfo.data.filter_mobile);
                        ToastUtil.showToast("请先绑定手机号码");
                    }
                }
                break;
            case R.id.clear_cache_layout://清除缓存
                // Clears the web cache, deletes the image directory under external storage, then
                // clears the remaining caches. Only the boolean from clearAllCaches decides the
                // toast and the label text.
                CacheUtils.clearWebCache(this);
                CacheUtils.deletePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/aikebao");//图片缓存路径
                boolean bool = CacheUtils.clearAllCaches(getApplicationContext());
                if (bool) {
                    ToastUtil.showToast("清除成功");
                    clearCacheText.setText(R.string.accomplish_cache);
                } else {
                    ToastUtil.showToast("清除失败");
                }
                break;
            case R.id.exit_account_btn://退出登录
                // Logs out through UserSession and finishes without setting a result, so the
                // caller gets no bitmap even if the avatar changed.
                UserSession.logout(this);
                ToastUtil.showToast("退出成功");
                finish();
                break;
            case R.id.retrieve_password://找回密码
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.data.mobile) && !userInfo.data.mobile.equals("0")) {
                        CheckChangeNewPassword.startForResult(SettingActivity.this, userInfo.data.filter_mobile, userInfo.data.mobile);
                    } else {
                        ChangeMobile.start(this, userInfo.data.mobile, userInfo.data.filter_mobile);
                        ToastUtil.showToast("请先绑定手机号码");
                    }
                }
                break;
            case R.id.tjr_layout://推荐人设置
                // Opens only when updateTjr equals "1", the same flag that makes tjrButton visible
                // in bindUserInfo.
                if (userInfo != null && userInfo.data.updateTjr.equals("1")) {
                    ReferrerActivity.start(this, userInfo.data.filter_tjrname, userInfo.data.mobile, userInfo.data.filter_mobile);
                }
                break;
            default:
                break;
        }
        // Every case ends with break rather than return, so this exit hook always pairs with the
        // enter hook at the top.
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * 初始化布局文件的所有view控件信息
     */
    private void initViews() {
        // Binds the views, attaches this activity as click listener for each row handled in
        // onClick, and fills in the cache size and version labels. updateLayout starts disabled
        // and only the version event enables it. The exit button stays enabled only when
        // AppPreferences reports saved credentials; otherwise it is disabled and greyed.
        initTitleBar(false, getString(R.string.set), false, false);
        tjrButton = (ImageButton) findViewById(R.id.tjrBtn);
        qqButton = (ImageButton) findViewById(R.id.QQ_btn);
        avatarImage = (CircleImageView) findViewById(R.id.image);
        alipayButton = (ImageButton) findViewById(R.id.alipay_btn);
        nicknameButton = (ImageButton) findViewById(R.id.nickname_btn);
        mobileNumberButton = (ImageButton) findViewById(R.id.mobile_number_btn);
        retrievePasswordButton = (ImageButton) findViewById(R.id.retrieve_password_btn);
        versionButton = (ImageButton) findViewById(R.id.btn_version);
        qqText = (TextView) findViewById(R.id.QQ_text);
        tjrNameText = (TextView) findViewById(R.id.TJR_name_text);//推荐人姓名
        nicknameText = (TextView) findViewById(R.id.nickname_text);
        userNameText = (TextView) findViewById(R.id.user_name_text);
        mobileNumberText = (TextView) findViewById(R.id.mobile_number_text);
        alipayText = (TextView) findViewById(R.id.alipay_text);
        tjrLayout = (LinearLayout) findViewById(R.id.tjr_layout);//推荐人
        nicknameLayout = (LinearLayout) findViewById(R.id.nickname_layout);
        qqLayout = (LinearLayout) findViewById(R.id.QQ_layout);
        mobileNumberLayout = (LinearLayout) findViewById(R.id.mobile_number_layout);
        alipayLayout = (LinearLayout) findViewById(R.id.alipay_layout);
        retrievePasswordLayout = (LinearLayout) findViewById(R.id.retrieve_password);
        findViewById(R.id.accredit_management_layout).setOnClickListener(this);
        findViewById(R.id.set_portrait_layout).setOnClickListener(this);
        findViewById(R.id.rapid_register).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        Button exitAccountBtn = (Button) findViewById(R.id.exit_account_btn);
        clearCacheText = (TextView) findViewById(R.id.clear_cache_text);
        TextView versions = (TextView) findViewById(R.id.versions);
        versionText = (TextView) findViewById(R.id.tv_version);
        updateText = (TextView) findViewById(R.id.tv_update);
        findViewById(R.id.clear_cache_layout).setOnClickListener(this);
        findViewById(R.id.inform_layout).setOnClickListener(this);
        findViewById(R.id.user_agreement_layout).setOnClickListener(this);
        findViewById(R.id.About_Us_layout).setOnClickListener(this);
        tjrLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        mobileNumberLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        retrievePasswordLayout.setOnClickListener(this);
        updateLayout = (LinearLayout) findViewById(R.id.update_layout);
        // Keeps the update row inert until onReceiveEventNewVersion has stored versionInfo.
        updateLayout.setEnabled(false);//默认不可点击
        updateLayout.setOnClickListener(this);
        exitAccountBtn.setOnClickListener(this);
        if (AppPreferences.hasSavedCredentials()) {
            exitAccountBtn.setEnabled(true);
        } else {
            exitAccountBtn.setEnabled(false);
            exitAccountBtn.setTextColor(ContextCompat.getColor(this, R.color.mUnimportant_text));
        }
        // The cache size and version name are read inside the try block, so an exception leaves
        // those labels as laid out while the rest of the screen still works.
        try {
            clearCacheText.setVisibility(View.VISIBLE);
            String size = CacheUtils.getCacheSize(getApplicationContext());
            clearCacheText.setText(String.format(getResources().getString(R.string.use_cache), size));
            String versionNO = AppInstallChecker.getVersionName(this);
            versions.setVisibility(View.VISIBLE);
            // A trailing space is appended to the version name before it is formatted into the
            // versions string.
            versions.setText(String.format(getResources().getString(R.string.versions), versionNO + " "));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request 104 comes from the camera button in the popup; when it is granted, the camera
        // opens and the returned file replaces tempFile. Request 103 opens the album when granted.
        // Only the first grant result is read, and a denial does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 104) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                tempFile = AlbumOpener.openCamera(SettingActivity.this);
            }
        } else if (requestCode == 103) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AlbumOpener.openAlbum(this);
            }
        }
    }

    /**
     * A restored file wins. Otherwise a new .jpg is named after the current milliseconds inside
     * the image folder under external storage: for example, 12345 gives ".../image/12345.jpg",
     * with the folder path passed through CacheUtils.ensureDirectory.
     */
    private void initTempFile(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("tempFile")) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        } else {
            tempFile = new File(CacheUtils.ensureDirectory(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        }
    }

    /**
     * 弹出对话框使其变暗，以及按钮的点击事件
     */
    @SuppressLint("InflateParams")
    private void showPopupDialog() {
        // The popup shows at the bottom, full width and wrapping its content. The window is dimmed
        // to alpha 0.5 while it is open, and the dismiss listener restores alpha 1 however it
        // closes. A background drawable is set because older Android versions only dismiss on
        // outside touch when one exists.
        View myView = LayoutInflater.from(this).inflate(R.layout.popupdialog, null);
        final PopupWindow popupWindow = new PopupWindow(myView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow的透明背景
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);//点击外部关闭
        popupWindow.setAnimationStyle(R.style.ShareAnimBottom);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_main, null), Gravity.BOTTOM, 0, 0);
        final Window windows = getWindow();
        WindowManager.LayoutParams params = windows.getAttributes();
        params.alpha = 0.5f;
        windows.setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = windows.getAttributes();
                params.alpha = 1f;
                windows.setAttributes(params);
                popupWindow.dismiss();
            }
        });

        // The album opens directly, without a permission check, and the popup closes right after.
        myView.findViewById(R.id.btn_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //相册
                AlbumOpener.openAlbum(SettingActivity.this);
                popupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        myView.findViewById(R.id.btn_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //拍摄
                if (ContextCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 首次
                    ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 104);
                } else {
                    tempFile = AlbumOpener.openCamera(SettingActivity.this);
                }
                popupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        myView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                popupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Mirrors the back button case in onClick, so the system back key also returns the cropped
     * avatar as result 100 when avatarChanged is set.
     */
    @Override
    public void onBackPressed() {
        if (avatarChanged) {
            Intent intent = new Intent();
            intent.putExtra("bitmap", avatarImage.getBitmap());
            setResult(100, intent);
        }
        super.onBackPressed();
    }

    /**
     * 加载当前用户信息
     */
    @SuppressWarnings("unchecked")
    private void loadUserInfo() {
        // Asks only for the listed fields, joined by commas under the "fields" key. A reply with
        // code 200 is stored and bound. Any other code disables the six profile rows and shows the
        // server message, leaving their arrows visible. A network failure also hides those arrows.
        // Nothing here or in bindUserInfo re-enables disabled rows, and both onCreate and each
        // ExtractSuccessEvent call this method.
        Map<String, String> params = new TreeMap<>();
        String fields = "qq,alipay,filter_alipay,mobile,filter_mobile,filter_tjrname,filter_ddusername,nickName,updateTjr,avatar";
        params.put("fields", fields);
        ApiFacade.getInstance().fetchUsersInfo(params, new ResponseCallback<UsersInfoV2>() {
            @Override
            public void onSuccess(UsersInfoV2 result) {
                if (result.code == 200) {
                    userInfo = result;
                    bindUserInfo();
                } else {
                    nicknameLayout.setEnabled(false);
                    tjrLayout.setEnabled(false);
                    qqLayout.setEnabled(false);
                    mobileNumberLayout.setEnabled(false);
                    alipayLayout.setEnabled(false);
                    retrievePasswordLayout.setEnabled(false);
                    ToastUtil.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                nicknameLayout.setEnabled(false);
                tjrLayout.setEnabled(false);
                qqLayout.setEnabled(false);
                mobileNumberLayout.setEnabled(false);
                alipayLayout.setEnabled(false);
                retrievePasswordLayout.setEnabled(false);
                qqButton.setVisibility(View.GONE);
                alipayButton.setVisibility(View.GONE);
                nicknameButton.setVisibility(View.GONE);
                tjrButton.setVisibility(View.GONE);
                mobileNumberButton.setVisibility(View.GONE);
                retrievePasswordButton.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 绑定用户信息
     */
    private void bindUserInfo() {
        // The avatar URL loads through ImageLoader. Nickname, user name and alipay labels are only
        // ever shown when their fields are non-empty, never hidden again. The qq and mobile views
        // are toggled both ways on each bind. With updateTjr "1", the referrer arrow appears and a
        // default marker is appended to the name.
        ImageLoader.getInstance().displayImage(userInfo.data.avatar, avatarImage);
        if (!TextUtils.isEmpty(userInfo.data.nickName)) {
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText(userInfo.data.nickName);
        }
        if (!TextUtils.isEmpty(userInfo.data.filter_ddusername)) {
            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(userInfo.data.filter_ddusername);
        }
        if (!TextUtils.isEmpty(userInfo.data.filter_tjrname)) {
            if (userInfo.data.updateTjr.equals("1")) {
                tjrButton.setVisibility(View.VISIBLE);
                tjrNameText.setText(userInfo.data.filter_tjrname + "(默认)");
            } else {
                tjrButton.setVisibility(View.GONE);
                tjrNameText.setText(userInfo.data.filter_tjrname);
            }
        }
        if (TextUtils.isEmpty(userInfo.data.qq)) {
            qqButton.setVisibility(View.VISIBLE);
            qqText.setVisibility(View.GONE);
        } else {
            qqButton.setVisibility(View.GONE);
            qqText.setVisibility(View.VISIBLE);
            qqText.setText(userInfo.data.qq);
        }
        if (TextUtils.isEmpty(userInfo.data.mobile) || userInfo.data.mobile.equals("0")) {
            mobileNumberText.setVisibility(View.GONE);
        } else {
            mobileNumberText.setVisibility(View.VISIBLE);
            mobileNumberText.setText(userInfo.data.filter_mobile);
        }
        if (!TextUtils.isEmpty(userInfo.data.alipay)) {
            alipayText.setVisibility(View.VISIBLE);
            alipayText.setText(userInfo.data.filter_alipay);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 is the permission screen, 100 the camera, 101 the album pick, 102 the crop and
        // 1001 a result that finishes this screen. Camera and album results both go through
        // startClipImage, so the avatar only changes after cropping.
        switch (requestCode) {
            case 0:
                if (resultCode == 1) {
                    String message = getString(R.string.finish);
                    ToastUtil.showToast(message);
                    finish();
                }
                break;
            case 100://拍照
                if (resultCode == RESULT_OK) {
                    // The camera writes to tempFile, so its URI, not the returned Intent, is what
                    // gets cropped.
                    startClipImage(Uri.fromFile(tempFile));
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    startClipImage(data.getData());
                }
                break;
            case 102://剪切
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // A crop result without a URI leaves the avatar and avatarChanged untouched.
                    if (uri == null) {
                        return;
                    }
                    String path = CacheUtils.getFilePathFromUri(getApplicationContext(), uri);
                    // The cropped file is decoded from its resolved path and displayed at once.
                    // QiniuUploader.uploadImage then gets the same path, and avatarChanged marks
                    // the bitmap for return to the caller.
                    Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
                    avatarImage.setImageBitmap(bitmap);
                    path = CacheUtils.getFilePathFromUri(this, uri);
                    QiniuUploader.uploadImage(path);
                    avatarChanged = true;
                }
                break;
            case 1001:
                if (resultCode == 1001) {
                    finish();
                }
                break;
            default:
        }
    }

    /**
     * Ignores a null URI. Otherwise ClipImageActivity starts with request 102, so its answer
     * reaches the crop branch of onActivityResult.
     */
    public void startClipImage(Uri data) {
        if (data == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(SettingActivity.this, ClipImageActivity.class);
        intent.setData(data);
        startActivityForResult(intent, 102);
    }

    /**
     * 发现新版本通知,更新更改信息ui
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveEventNewVersion(VersionsInfoHolder holder) {
        // Being sticky and on the main thread, this also fires at registration for a notice posted
        // before the screen existed. It swaps the version label for the new-version text carrying
        // versionInfo.data.version, shows the arrow and enables the update row.
        versionInfo = holder.getInfo();
        versionText.setVisibility(View.GONE);
        updateText.setVisibility(View.VISIBLE);
        updateText.setText(String.format(getString(R.string.find_new_version), versionInfo.data.version));
        versionButton.setVisibility(View.VISIBLE);
        updateLayout.setEnabled(true);
    }

    /**
     * 绑定 成功 刷新页面数据eventbus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(ExtractSuccessEvent event) {
        // Refetches the whole profile after another screen reports a successful binding, so
        // bindUserInfo redraws with the new values.
        loadUserInfo();
    }

    /**
     * 请求配置接口,获取用户协议和关于我们的链接并打开
     */
    @SuppressWarnings("unchecked")
    private void openConfigPage(final int type) {
        // The loading dialog shows here and is dismissed in both callbacks. Both URLs come back in
        // one request, so a single reply with code 200 sets configLoaded and serves both rows
        // afterwards. Type 2 opens the agreement, type 3 the about page, and any other value only
        // caches the reply.
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        String localHost = "akb_user_agreement,akb_about_me";
        params.put("name", localHost);
        ApiFacade.getInstance().fetchConfiguration(params, new ResponseCallback<ConfigurationInfo>() {
            @Override
            public void onSuccess(ConfigurationInfo info) {
                loadingDialog.dismiss();
                configInfo = info;
                if (info.meta.code == 200) {
                    configLoaded = true;
                    switch (type) {
                        case 2:
                            X5WebViewActivity.launchWithUrl(SettingActivity.this, info.results.akb_user_agreement);
                            break;
                        case 3:
                            X5WebViewActivity.launchWithUrl(SettingActivity.this, info.results.akb_about_me);
                            break;
                    }
                } else {
                    ToastUtil.showToast(info.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                loadingDialog.dismiss();
                ToastUtil.showToast("获取链接失败，稍后重试");
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving tempFile lets initTempFile restore the same path if the activity is recreated
        // while the camera is open. Request 100 then crops the file the camera actually wrote.
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putSerializable("tempFile", tempFile);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides only report to the instrumentation monitor and then delegate
        // to super; their behaviour comes from BaseActivity.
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
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
