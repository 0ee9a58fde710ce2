/*
 * Hosts the app's four bottom tabs (home, category, share community, member) as fragments in
 * R.id.content, switching them by hiding and showing inside one fragment transaction, and shows a
 * no-network fragment instead whenever AppUtils reports no connection. onCreate restores the
 * selected index from saved state or the launch intent, reattaches existing fragments by
 * class-name tag, starts the version check and the daily login sync, and then selects a tab.
 * onNewIntent and push-opened intents go back through switchTab. EventBus subscriptions let other
 * code select a tab, toggle the community badge, close the app or queue the invite-code dialog,
 * which shares the application's dialog queues with the update dialog.
 */
package com.app.bfb.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.app.bfb.MainApplication;
import com.app.bfb.PushMessageReceiver;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.dialog.InviteRegisterDialog;
import com.app.bfb.entites.BasicInfoV2;
import com.app.bfb.entites.ConfigurationInfo;
import com.app.bfb.entites.TjrInfo;
import com.app.bfb.entites.VersionsInfo;
import com.app.bfb.fragment.ClassifyOutFragment;
import com.app.bfb.fragment.CommunityFragment;
import com.app.bfb.fragment.HomeFragmentV2;
import com.app.bfb.fragment.MemberFragment;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ClipboardWatcher;
import unnamed.AppContext;
import unnamed.AppInstallChecker;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.AnalyticsTracker;
import unnamed.ApiFacade;
import unnamed.BoolHolder;
import unnamed.DateUtil;
import unnamed.DialogCallback;
import unnamed.FinishSystemEvent;
import unnamed.IntHolder;
import unnamed.NewPromotionEvent;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.StringHolder;
import unnamed.ToastUtil;
import unnamed.UpdateDialog;
import unnamed.VersionsInfoHolder;
import unnamed.MainViewReadyEvent;

/**
 * APP首页，展示一级菜单界面
 */
@NBSInstrumented
public class MainActivity extends BaseActivity implements View.OnTouchListener{

    /**
     * Bundle key under which onSaveInstanceState stores currentIndex and from which onCreate reads
     * it back after recreation.
     */
    private static final String FRAGMENT_INDEX = "index";
    @BindView(R.id.home_text)
    TextView homeText;
    @BindView(R.id.classify_text)
    TextView classifyText;
    @BindView(R.id.burst_text)
    TextView burstText;
    @BindView(R.id.member_text)
    TextView memberText;
    @BindView(R.id.burst_layout)
    public  LinearLayout burstLayout;
    @BindView(R.id.main_view)
    FrameLayout mainView;
    /**
     * Looked up by hand in initTabListeners rather than bound, so it is null until that method
     * runs; resetTabs and switchTab dereference it, so initTabListeners must run before the first
     * switchTab.
     */
    private BGABadgeImageView burstImage;
    private FragmentManager fragmentManager;
    /**
     * Selected tab: 0 home, 1 category, 2 community, and 3 or any other value member. switchTab
     * sets it even when offline, so a later eventSetTabSelection with -1 shows the tab that was
     * asked for.
     */
    private int currentIndex = 0;
    /**
     * Time in milliseconds of the back press that showed the exit toast. It starts at 0, so the
     * first press only ever shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Tab fragments are created lazily in switchTab and recovered by class-name tag in onCreate;
     * null means the fragment has not been added yet.
     */
    private HomeFragmentV2 homeFragment;
    private ClassifyOutFragment classifyFragment;
    private CommunityFragment communityFragment;
    private MemberFragment memberFragment;
    /**
     * Shown in place of every tab while offline; eventSetTabSelection removes it and resets this
     * field to null.
     */
    private NoNetwork noNetworkFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before anything else and is closed by exitMethod at the end of onCreate,
        // so the whole creation is measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        // The status bar is made transparent before super.onCreate and setContentView run.
        StatusBarUtil.setTransparent(MainActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; the @Subscribe methods below receive events only
        // between these two calls.
        EventBus.getDefault().register(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        initTabListeners();
        // Must be assigned before the switchTab call below; eventSetTabSelection also uses it.
        fragmentManager = getSupportFragmentManager();
        // Both calls start network requests whose results arrive later, so the first tab is shown
        // without waiting for them.
        checkVersion();
        syncBasicInfo();

        // The runnable goes through homeText's queue, so MainViewReadyEvent is posted only after
        // onCreate has returned.
        homeText.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MainViewReadyEvent());
            }
        });

        // After recreation the framework has already re-added the fragments. Looking them up with
        // the same class-name tags that switchTab uses keeps these fields pointing at them, so
        // switchTab shows them instead of adding duplicates.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(FRAGMENT_INDEX, 0);
            homeFragment = (HomeFragmentV2) fragmentManager.findFragmentByTag(HomeFragmentV2.class.getName());
            classifyFragment = (ClassifyOutFragment) fragmentManager.findFragmentByTag(ClassifyOutFragment.class.getName());
            communityFragment = (CommunityFragment) fragmentManager.findFragmentByTag(CommunityFragment.class.getName());
            memberFragment = (MemberFragment) fragmentManager.findFragmentByTag(MemberFragment.class.getName());
            noNetworkFragment = (NoNetwork) fragmentManager.findFragmentByTag(NoNetwork.class.getName());
        }

        if (getIntent() != null) {
            // The OpenFaddishGoods extra overrides the restored index. When the extra is absent
            // the default keeps the restored value: restored 2 and no extra gives 2.
            currentIndex = getIntent().getIntExtra("OpenFaddishGoods", currentIndex);
        }
        switchTab(currentIndex);
        // Runs after the first switchTab, so a launch opened from a push ends on the community tab
        // whatever index was chosen above.
        handlePushIntent(getIntent());
        NBSTraceEngine.exitMethod();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTabListeners() {
        // The home tab gets its own touch listener; the other three tabs share this activity's
        // onTouch.
        burstImage = (BGABadgeImageView) findViewById(R.id.burst_img);
        homeText.setOnTouchListener(new View.OnTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(MainActivity.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (homeFragment != null) {
                        homeFragment.refreshAll();
                    }
                    return super.onDoubleTapEvent(e);
                }
            });

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // The animation starts only on release: the scale jumps to 0.8 and springs back to
                // 1.0 with tension 200 and friction 5, and each update writes both scale axes.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Spring spring = SpringSystem.create().createSpring();
                    spring.setCurrentValue(0.8f);
                    spring.setSpringConfig(new SpringConfig(200, 5.0f));
                    spring.addListener(new SimpleSpringListener() {
                        @Override
                        public void onSpringUpdate(Spring spring) {
                            super.onSpringUpdate(spring);
                            float value = (float) ((float) spring.getCurrentValue());
                            v.setScaleX(value);
                            v.setScaleY(value);
                        }
                    });
                    spring.setEndValue(1.0f);
                }
                // Returning false leaves the touch unconsumed, so the click listener bound in
                // MainActivity_ViewBinding still fires.
                return false;
            }
        });
        classifyText.setOnTouchListener(this);
        burstLayout.setOnTouchListener(this);
        memberText.setOnTouchListener(this);
    }

    /**
     * submitInviter and popupInviteRegister read this to choose between the main and the other
     * dialog queue.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Makes every visibility change in one transaction. Highlights are reset first, then the
     * chosen tab's fragment is added under its class-name tag on first use or shown afterwards;
     * when offline the no-network fragment is shown instead. Index 3 and any value outside 0 to 2
     * select the member tab.
     */
    public void switchTab(int newTabIndex) {
        resetTabs();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (AppUtils.isNetworkAvailable()) {
            // For home the blanket hide is skipped. Case 0 hides the others only when home is
            // missing or hidden, so tapping home while it is visible leaves the fragments as they
            // are.
            if (newTabIndex != 0) {
                hideAllFragments(fragmentTransaction);
            }
            switch (newTabIndex) {
                case 0: // 首页
                    if (homeFragment == null || homeFragment.isHidden()) {
                        hideAllFragments(fragmentTransaction);
                        AnalyticsTracker.trackEvent("Home-TabBar", "Type", "Home");
                        StatusBarUtil.setLightStatusBar(MainActivity.this, true);
                        if (homeFragment == null) {
                            homeFragment = new HomeFragmentV2();
                            fragmentTransaction.add(R.id.content, homeFragment, HomeFragmentV2.class.getName());
                        } else {
                            fragmentTransaction.show(homeFragment);
                        }
                    }
                    // The home highlight is applied even when the transaction changed nothing,
                    // because resetTabs has just cleared it.
                    setTabIcon(R.mipmap.ic_tab_home_1, homeText, true);
                    StatusBarUtil.setLightStatusBar(MainActivity.this, true);
                    break;
                case 1: // 分类
                    AnalyticsTracker.trackEvent("Home-TabBar", "Type", "Category");
                    setTabIcon(R.mipmap.ic_tab_classify_1, classifyText, true);
                    StatusBarUtil.setLightStatusBar(MainActivity.this, true);
                    if (classifyFragment == null) {
                        classifyFragment = new ClassifyOutFragment();
                        fragmentTransaction.add(R.id.content, classifyFragment, ClassifyOutFragment.class.getName());
                    } else {
                        fragmentTransaction.show(classifyFragment);
                    }
                    break;
                case 2: // 分享社区
                    AnalyticsTracker.trackEvent("Home-TabBar", "Type", "Share-Community");
                    // The community tab is an image plus a separate label rather than a compound
                    // drawable, so its highlight is set by hand. Selecting it also clears the
                    // new-content badge.
                    burstImage.setImageResource(R.mipmap.ic_tab_burst_1);
                    burstText.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_red));
                    burstImage.hiddenBadge();
                    StatusBarUtil.setLightStatusBar(MainActivity.this, true);
                    if (communityFragment == null) {
                        communityFragment = new CommunityFragment();
                        fragmentTransaction.add(R.id.content, communityFragment, CommunityFragment.class.getName());
                    } else {
                        fragmentTransaction.show(communityFragment);
                    }
                    break;
                default: // 我的
                    AnalyticsTracker.trackEvent("Home-TabBar", "Type", "PersonalCenter");
                    setTabIcon(R.mipmap.ic_tab_my_1, memberText, true);
                    // Member is the only tab that leaves the status bar in its non-light mode.
                    StatusBarUtil.setLightStatusBar(MainActivity.this, false);
                    if (memberFragment == null) {
                        memberFragment = new MemberFragment();
                        fragmentTransaction.add(R.id.content, memberFragment, MemberFragment.class.getName());
                    } else {
                        fragmentTransaction.show(memberFragment);
                    }
                    break;
            }
        } else {
            // Offline, every fragment is hidden and the no-network fragment is shown, while the
            // highlights reset above stay cleared.
            hideAllFragments(fragmentTransaction);
            if (noNetworkFragment == null) {
                noNetworkFragment = new NoNetwork();
                fragmentTransaction.add(R.id.content, noNetworkFragment, NoNetwork.class.getName());
            } else {
                fragmentTransaction.show(noNetworkFragment);
            }

        }
        // commitAllowingStateLoss lets this run from events and network callbacks that may arrive
        // after onSaveInstanceState, where commit would throw; the change can be lost if the
        // activity is then recreated.
        fragmentTransaction.commitAllowingStateLoss();
        // Set after the commit whether the tab itself or the no-network fragment was shown.
        currentIndex = newTabIndex;
    }

    /**
     * Puts all four icons and labels in the unselected state and sets the status bar to non-light;
     * switchTab then highlights one tab.
     */
    private void resetTabs() {
        setTabIcon(R.mipmap.ic_tab_home_0, homeText, false);
        setTabIcon(R.mipmap.ic_tab_classify_0, classifyText, false);
        burstImage.setImageResource(R.mipmap.ic_tab_burst_0);
        burstText.setTextColor(ContextCompat.getColor(this, R.color.mUnimportant_text));
        setTabIcon(R.mipmap.ic_tab_my_0, memberText, false);
        StatusBarUtil.setLightStatusBar(MainActivity.this, false);
    }


    /*隐藏所有fragment*/
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (classifyFragment != null) {
            fragmentTransaction.hide(classifyFragment);
        }
        if (communityFragment != null) {
            fragmentTransaction.hide(communityFragment);
        }
        if (memberFragment != null) {
            fragmentTransaction.hide(memberFragment);
        }
        if (noNetworkFragment != null) {
            fragmentTransaction.hide(noNetworkFragment);
        }
    }

    /**
     * Replaces the label's top compound drawable. Bounds are set explicitly because
     * setCompoundDrawables uses the drawable's existing bounds. When sign is true the label is
     * painted in the selected red, otherwise in the unimportant text color.
     */
    private void setTabIcon(int iconId, TextView drawableTextView, Boolean sign) {
        Drawable drawable = ContextCompat.getDrawable(this, iconId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawableTextView.setCompoundDrawables(null, drawable, null, null);
        if (sign) {
            drawableTextView.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_red));
        } else {
            drawableTextView.setTextColor(ContextCompat.getColor(this, R.color.mUnimportant_text));
        }
    }

    /**
     * Shared by the category, community and member tabs. It runs the same spring as the home tab
     * and returns false, so the click still reaches onViewClicked.
     */
    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Spring spring = SpringSystem.create().createSpring();
            spring.setCurrentValue(0.8f);
            spring.setSpringConfig(new SpringConfig(200, 5.0f));
            spring.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    super.onSpringUpdate(spring);
                    float value = (float) ((float) spring.getCurrentValue());
                    v.setScaleX(value);
                    v.setScaleY(value);
                }
            });
            spring.setEndValue(1.0f);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键处理
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first key-down of a press is handled, and returning true stops the default
            // back handling from finishing the activity. Repeats while the key is held go to
            // super.
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //强制收起软键盘
        if (getCurrentFocus() != null) {
            // Touches that no child consumes close the soft keyboard of the focused view. The hide
            // call's result becomes the return value, so super is skipped while something has
            // focus.
            return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 处理回退事件，2秒内连续两次回退则退出app
     */
    public void handleBackPress() {
        // Two presses within 2000 ms exit. A press at 10000 ms shows the toast and records that
        // time; a press at 11500 (gap 1500) exits, while one at 12500 (gap 2500) shows the toast
        // again and records the new time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            //友盟  进程退出前保存统计数据
            MobclickAgent.onKillProcess(MainApplication.instance);
            // Statistics are saved above before finish, because System.exit ends the process
            // immediately afterwards.
            finish();
            System.exit(0);
        }
    }

    //检测Android提交的版本号与服务器返回的版本号，并判断兼容性
    private void checkVersion() {
        // The installed version name is sent to the server, and shouldShowUpdate compares it with
        // the version returned.
        final String version = AppInstallChecker.getVersionName(this); //获取APK当前版本号
        Map<String, String> params = new TreeMap<>();
        params.put("version", version);
        ApiFacade.getInstance().fetchVersion(params, new ResponseCallback<VersionsInfo>() {
            @Override
            public void onSuccess(final VersionsInfo info) {
                // Every path through this callback, onFailure included, either enqueues the update
                // dialog in slot 1 of the main dialog queue or skips slot 1.
                if (info.code == 200) { //比较版本号
                    if (shouldShowUpdate(version, info.data.version)) {
                        // When isup is anything other than "1", the display is recorded as the
                        // version, today's date in yyyy/MM/dd and a count incremented by one,
                        // which shouldShowUpdate later limits; for "1" nothing is recorded.
                        if (!info.data.isup.equals("1")) {
                            AppPreferences.setVersions(version); //保存弹出版本号
                            String addTime = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date());
                            AppPreferences.setAddTime(addTime); //保存弹出时间
                            AppPreferences.setShowNext(AppPreferences.getShowNext() + 1); //弹出次数
                        }
                        // The dialog waits in the queue to be shown in turn. onCancel has nothing
                        // to undo because no dialog exists until run is called.
                        MainApplication.instance.getDialogQueues().mainTasks.enqueue(1, new ClipboardWatcher.TaskCallback() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void run() {
                                new UpdateDialog(MainActivity.this, info).show();
                            }
                        });
                    } else {
                        MainApplication.instance.getDialogQueues().mainTasks.skip(1);
                    }
                    // Posted only for a 200 response. Being sticky, it also reaches subscribers
                    // that register after it was posted.
                    EventBus.getDefault().postSticky(new VersionsInfoHolder(info));
                } else if (info.code == -30001) { //dialog队列展示，清空缓存大小后重新计数
                    // For this code the stored download size is reset to 0 before slot 1 is
                    // skipped.
                    AppPreferences.setDownloadApkSize(0L);
                    MainApplication.instance.getDialogQueues().mainTasks.skip(1);
                } else {
                    //dialog 队列展示
                    MainApplication.instance.getDialogQueues().mainTasks.skip(1);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                //dialog 队列展示
                MainApplication.instance.getDialogQueues().mainTasks.skip(1);
            }
        });
    }

    //判断升级窗口弹出的条件
    private boolean shouldShowUpdate(String appVersion, String remoteVersion) {
        // Different version strings always show the dialog. Equal strings show it only with fewer
        // than 3 recorded displays and none yet today. Count 2 with last date yesterday gives
        // true, count 2 with today's date gives false, and count 3 gives false. A null result from
        // parsing counts as not shown today.
        if (!appVersion.equals(remoteVersion)) { //两版本不同时直接弹出
            return true;
        }
        if (AppPreferences.getShowNext() < 3) {//显示次数小于3次，且今天尚未弹出
            Date lastDate = DateUtil.parse(AppPreferences.getAddTime(), "yyyy/MM/dd");
            return lastDate == null || !DateUtil.isToday(lastDate);
        }
        return false;
    }

    /*向云端同步基础数据*/
    private void syncBasicInfo() {
        // The request is made only when the stored time is not today. The time is stored only
        // after a 200 response, so a failed call leaves it unchanged and the request repeats on
        // the next onCreate.
        if (!DateUtil.isToday(new Date(AppPreferences.getOpenAppTime()))) {
            ApiFacade.getInstance().saveLoginTime(new ResponseCallback<BasicInfoV2>() {
                @Override
                public void onSuccess(BasicInfoV2 basicInfo) {
                    if (basicInfo.meta.code == 200) {
                        AppPreferences.setOpenAppTime(System.currentTimeMillis());
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                }
            });
        }
    }

    /**
     * Reached through the debouncing listeners in MainActivity_ViewBinding. Tapping the tab that
     * is already selected first asks its fragment to refresh; switchTab runs in every case.
     */
    @OnClick({R.id.home_text, R.id.classify_text, R.id.burst_layout, R.id.member_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_text:
                if (currentIndex == 0) {
                    if (homeFragment != null) {
                        homeFragment.refreshAll();
                    }
                }
                switchTab(0);
                break;
            case R.id.classify_text:
                if (currentIndex == 1) {
                    if (classifyFragment != null) {
                        classifyFragment.refreshInnerFragment();
                    }
                }
                switchTab(1);
                break;
            case R.id.burst_layout:
                if (currentIndex == 2) {
                    if (communityFragment != null) {
                        communityFragment.refreshCurrentPage();
                    }
                }
                switchTab(2);
                break;
            case R.id.member_text:
                if (currentIndex == 3) {
                    if (memberFragment != null) {
                        memberFragment.scrollToTopAndRefresh();
                    }
                }
                switchTab(3);
                break;
        }
    }

    /**
     * 从push打开app的情况
     */
    private void handlePushIntent(Intent intent) {
        // Any intent that parseOpenedIntent recognises as an opened push selects the community
        // tab.
        if (PushMessageReceiver.parseOpenedIntent(this, intent) != null) {
            switchTab(2); // 分享社区
        }
    }

    /**
     * Stores the selected tab so that onCreate can restore it after recreation.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle aOutBundle) {
        //注意：在MainActivity中销毁时保存当前位置
        aOutBundle.putInt(FRAGMENT_INDEX, currentIndex);
        super.onSaveInstanceState(aOutBundle);
    }

    @Override
    public void onDestroy() {
        // Balances the register in onCreate so the bus no longer delivers events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra or an extra of 0 leaves the tab unchanged, so this path cannot select
        // home.
        int faddishGoodsIndex = intent.getIntExtra("OpenFaddishGoods", 0);
        if (faddishGoodsIndex != 0) {
            switchTab(faddishGoodsIndex);
        }
        handlePushIntent(intent); // 从push打开app的情况
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are passed to the share API.
        if (resultCode == RESULT_OK) {
            UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dialog created by the queued invite task; the task's onCancel dismisses it and sets this to
     * null.
     */
    private InviteRegisterDialog inviteDialog;

    //邀请码解析
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popupInviteRegister(final StringHolder remark) {
        // A null text does nothing.
        final String inviteCode = remark.getText();

        if (inviteCode != null) {
            // Slots 0 and 3 are cleared from both queues before the invite task takes slot 0 in
            // one of them, so an earlier invite task does not stay queued.
            MainApplication.instance.getDialogQueues().otherTasks.remove(0);
            MainApplication.instance.getDialogQueues().otherTasks.remove(3);
            MainApplication.instance.getDialogQueues().mainTasks.remove(0);
            MainApplication.instance.getDialogQueues().mainTasks.remove(3);

            // The queue depends on the tab selected now: home uses mainTasks and any other tab
            // uses otherTasks. Dismissing the dialog advances the same queue.
            if (getCurrentIndex() == 0) { // Home popup
                MainApplication.instance.getDialogQueues().mainTasks.enqueue(0, new ClipboardWatcher.TaskCallback() {
                    @Override
                    public void onCancel() {
                        if (inviteDialog != null) {
                            inviteDialog.dismiss();
                            inviteDialog = null;
                        }
                    }

                    @Override
                    public void run() {
                        inviteDialog = new InviteRegisterDialog(MainActivity.this, inviteCode, new DialogCallback() {
                            @Override
                            public void onShow(Dialog dialog) {
                                // As soon as the dialog is shown, submitInviter checks the code on
                                // the server.
                                submitInviter(inviteCode);
                            }

                            @Override
                            public void onDismiss(Dialog dialog) {
                                dialog.dismiss();
                                MainApplication.instance.getDialogQueues().mainTasks.next();
                            }
                        });
                        inviteDialog.show();
                    }
                });
            } else {
                MainApplication.instance.getDialogQueues().otherTasks.enqueue(0, new ClipboardWatcher.TaskCallback() {
                    @Override
                    public void onCancel() {
                        if (inviteDialog != null) {
                            inviteDialog.dismiss();
                            inviteDialog = null;
                        }
                    }

                    @Override
                    public void run() {
                        inviteDialog = new InviteRegisterDialog(MainActivity.this, inviteCode, new DialogCallback() {
                            @Override
                            public void onShow(Dialog dialog) {
                                submitInviter(inviteCode);
                            }

                            @Override
                            public void onDismiss(Dialog dialog) {
                                dialog.dismiss();
                                MainApplication.instance.getDialogQueues().otherTasks.next();
                            }
                        });
                        inviteDialog.show();
                    }
                });
            }
        }

    }

    /**
     * Shows loading and sends the code as tjr. On 200 it opens registration from the foreground
     * activity with the code, dismisses the dialog and advances the queue that matches the tab
     * selected when the response arrives. Otherwise the server's message is shown and the dialog
     * stays open.
     */
    private void submitInviter(final String inviteCode) {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("tjr", inviteCode);
        ApiFacade.getInstance().checkTjr(params, new ResponseCallback<TjrInfo>() {
            @Override
            public void onSuccess(TjrInfo tjrInfo) {
                // Loading is dismissed before either outcome is handled.
                loadingDialog.dismiss();
                if (tjrInfo.code == 200) {
                    RegisterActivity.startWithInviteCode(AppContext.getInstance().getCurrentActivity(), inviteCode);
                    inviteDialog.dismiss();
                    if (getCurrentIndex() == 0) {
                        MainApplication.instance.getDialogQueues().mainTasks.next();
                    } else {
                        MainApplication.instance.getDialogQueues().otherTasks.next();
                    }
                } else {
                    ToastUtil.showToast(tjrInfo.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure only shows a toast: the dialog stays open and no queue is
                // advanced.
                MainActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Requests the tao_rate configuration and stores it on a 200 response; failures are ignored.
     * eventLogout calls it when its flag is true.
     */
    private void fetchTaoRate() {
        Map<String, String> params = new TreeMap<>();
        params.put("name", "tao_rate");
        ApiFacade.getInstance().fetchConfiguration(params, new ResponseCallback<ConfigurationInfo>() {
            @Override
            public void onSuccess(ConfigurationInfo configurationInfo) {
                if (configurationInfo.meta.code == 200) {
                    AppPreferences.saveTaoRate(configurationInfo.results.tao_rate);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSetTabSelection(IntHolder holder) {

        // The no-network fragment is removed entirely, so the next switchTab creates a new one if
        // the device is still offline.
        if (noNetworkFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(noNetworkFragment);
            transaction.commitAllowingStateLoss();
            noNetworkFragment = null;
        }
        // A value of -1 keeps currentIndex, so the same tab is shown again; any other value
        // becomes the new index.
        if (holder.getValue() != -1) {
            currentIndex = holder.getValue();
        }
        switchTab(currentIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFinishSystem(FinishSystemEvent event) {
        // Finishes and then ends the whole process, like a second back press but without saving
        // statistics first.
        finish();
        System.exit(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(NewPromotionEvent event) {

        // Shows or hides the dot on the community tab icon, depending on whether the event reports
        // new content.
        if (event.hasNew()) {
            burstImage.showCirclePointBadge();
        } else {
            burstImage.hiddenBadge();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogout(BoolHolder holder) {
        // The rate is fetched again only when the holder's value is true.
        if (holder.value) {
            fetchTaoRate();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The lifecycle overrides from here on report each callback to the monitoring agent before
        // or around the super call.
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
