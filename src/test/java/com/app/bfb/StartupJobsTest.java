package com.app.bfb;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.activity.Advertisement;
import com.app.bfb.activity.GuideActivity;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.NoNetwork;
import com.app.bfb.activity.RegisterActivity;
import com.app.bfb.bgabanner.BGABanner;
import com.app.bfb.dialog.InviteRegisterDialog;
import com.app.bfb.fragment.ClassifyOutFragment;
import com.app.bfb.fragment.HomeFragmentV2;
import com.app.bfb.fragment.CommunityFragment;
import com.app.bfb.fragment.MemberFragment;
import com.app.bfb.view.PermissionActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.jpush.android.api.CustomMessage;

import unnamed.AppPreferences;
import unnamed.CacheUtils;
import unnamed.StringHolder;
import unnamed.UpdateDialog;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher (Advertisement), GuideActivity, the MainActivity shell with its push badges, and UpdateDialog. */
public class StartupJobsTest extends AppTest {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Shells made here leave the event bus again, so later tests don't meet them. */
    @After
    public void destroyShells() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
    }

    /** Logged in: settings from the backend, push tags and alias; a second later the guide by the saved version, or MainActivity. */
    @Test
    public void launcherLoadsSettingsAndRoutesByVersion() throws Exception {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        login("13800000001");
        AppPreferences.saveTaoRate(0.1f);
        MainApplication.isSearchLm = true;
        MainApplication.useSmsSdk = true;
        Activity ad = start(Advertisement.class, launcher());
        assertEquals(0.45f, AppPreferences.getTaoRate(), 0.0001);
        assertFalse(MainApplication.isSearchLm);  // search_lm 1
        assertFalse(MainApplication.useSmsSdk);   // use_mob 0
        assertTrue(CacheUtils.readConfig().thirdparty_scheme.Android.contains("tbopen://"));
        SharedPreferences push = app().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        assertEquals("1001", push.getString("alias", null));
        assertTrue(push.getStringSet("tags", null).contains("system_information"));
        assertNull(nextStarted());
        settle(1000);
        assertEquals(GuideActivity.TAG_NEW_USER, started(GuideActivity.class).getIntExtra("TAG", 0));
        assertTrue(ad.isFinishing());

        AppPreferences.setVersions("0.9");  // saved by an older release: the old-user guide
        start(Advertisement.class, launcher());
        settle(1000);
        assertEquals(GuideActivity.TAG_OLD_USER, started(GuideActivity.class).getIntExtra("TAG", 0));
        AppPreferences.setVersions("1.0");  // this release: straight to MainActivity
        start(Advertisement.class, launcher());
        settle(1000);
        started(MainActivity.class);
    }

    /** A launcher start over a running task, and a customer-service notification, end the splash at once. */
    @Test
    public void relaunchAndServiceNotificationFinishAtOnce() throws Exception {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        ActivityController<Advertisement> relaunch = Robolectric.buildActivity(Advertisement.class, launcher());
        shadowOf(relaunch.get()).setIsTaskRoot(false);
        assertTrue(relaunch.create().get().isFinishing());
        Advertisement service = Robolectric.buildActivity(Advertisement.class, new Intent(app(), Advertisement.class)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN", "")).create().get();
        assertTrue(service.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("Unicorn").size());  // customer service was asked for
        settle(1500);
        assertNull(nextStarted());
    }

    /** Missing permissions are asked for through PermissionActivity; refusing them closes the app. */
    @Test
    public void refusedPermissionsCloseTheLauncher() throws Exception {
        Activity ad = start(Advertisement.class, launcher());
        Intent ask = started(PermissionActivity.class);
        PermissionActivity screen = (PermissionActivity) follow(ask);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());  // the system's own request
        screen.onRequestPermissionsResult(0, PERMISSIONS, new int[]{0, 0, 0, PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        shadowOf(ad).receiveResult(ask, shadowOf(screen).getResultCode(), null);
        assertTrue(ad.isFinishing());
        settle(1500);
        assertNull(nextStarted());
    }

    /** The guide: one page and the enter button for a new user; three pages for an old one, left by a swipe past the last. */
    @Test
    public void guideSavesTheVersionAndOpensMain() throws Exception {
        GuideActivity first = start(GuideActivity.class, new Intent(app(), GuideActivity.class).putExtra("TAG", GuideActivity.TAG_NEW_USER));
        assertEquals(1, ((BGABanner) first.findViewById(R.id.banner_guide_foreground)).getItemCount());
        first.findViewById(R.id.btn_guide_enter).performClick();
        started(MainActivity.class);
        assertEquals("1.0", AppPreferences.getVersions());
        assertTrue(first.isFinishing());

        AppPreferences.setVersions("");
        GuideActivity update = start(GuideActivity.class, new Intent(app(), GuideActivity.class).putExtra("TAG", GuideActivity.TAG_OLD_USER));
        BGABanner banner = update.findViewById(R.id.banner_guide_foreground);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(3, banner.getItemCount());
        assertEquals(View.GONE, update.findViewById(R.id.btn_guide_enter).getVisibility());
        pager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, update.findViewById(R.id.btn_guide_enter).getVisibility());
        assertNull(nextStarted());
        pager.beginFakeDrag();  // a swipe past the last page
        pager.fakeDragBy(-300);
        pager.endFakeDrag();
        started(MainActivity.class);
        assertEquals("1.0", AppPreferences.getVersions());
    }

    /** Tabs from the bar and from the OpenFaddishGoods extra; a re-tap on Me refreshes it from the backend. */
    @Test
    public void tabsSwitchAndReTapRefreshes() throws Exception {
        login("13800000003");
        MainActivity main = main(new Intent(app(), MainActivity.class).putExtra("OpenFaddishGoods", 2));
        assertTrue(shown(main) instanceof CommunityFragment);
        main.findViewById(R.id.member_text).performClick();
        settle(500);
        assertTrue(shown(main) instanceof MemberFragment);
        assertEquals("小蓝", text(main, R.id.nick_name));
        post("modifyUserInfo", "type=5&value=蓝蓝");
        main.findViewById(R.id.member_text).performClick();
        settle(500);
        assertEquals("蓝蓝", text(main, R.id.nick_name));

        controllers.get(0).newIntent(new Intent(app(), MainActivity.class).putExtra("OpenFaddishGoods", 1));
        settle();
        assertTrue(shown(main) instanceof ClassifyOutFragment);
        controllers.get(0).newIntent(new Intent(app(), MainActivity.class).putExtra("OpenFaddishGoods", 0));  // 0 asks for nothing
        settle();
        assertTrue(shown(main) instanceof ClassifyOutFragment);
    }

    /** A first back press only warns. */
    @Test
    public void backOnceWarnsBeforeExit() throws Exception {
        MainActivity main = main(new Intent(app(), MainActivity.class));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());  // (a second press within 2 s ends the process: System.exit)
    }

    /** A newer version on the backend: UpdateDialog shows it; "update" downloads the APK and hands it to the installer. */
    @Test
    public void updateDialogDownloadsAndInstalls() throws Exception {
        main(new Intent(app(), MainActivity.class));
        Dialog dialog = shownDialog(UpdateDialog.class);
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("9.9.0", "全新首页", "修复已知问题")));
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.confirm)).getText().toString());
        assertEquals("以后再说", ((TextView) dialog.findViewById(R.id.cancel)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel).getVisibility());
        assertEquals(1, AppPreferences.getShowNext());
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date()), AppPreferences.getAddTime());

        dialog.findViewById(R.id.confirm).performClick();
        for (int i = 0; i < 10 && shadowOf(app()).peekNextStartedActivity() == null; i++) settle(200);
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(262144, new File(Environment.getExternalStorageDirectory(), "aikebao/bfb-9.9.0.apk").length());
        assertEquals(0, AppPreferences.getShowNext());
        assertFalse(dialog.isShowing());
    }

    /** Up to date: no dialog, and the download size is reset. */
    @Test
    public void upToDateShowsNoUpdate() throws Exception {
        AppPreferences.setDownloadApkSize(5000L);
        version("9.9.0");
        main(new Intent(app(), MainActivity.class));
        assertNull(shownDialog(UpdateDialog.class));
        assertEquals(0L, (long) AppPreferences.getDownloadApkSize());
    }

    /** Too old (below the backend's minimum): a forced update without cancel, and no prompt is recorded. */
    @Test
    public void tooOldGetsForcedUpdate() throws Exception {
        version("0.9");
        main(new Intent(app(), MainActivity.class));
        assertEquals(View.INVISIBLE, shownDialog(UpdateDialog.class).findViewById(R.id.cancel).getVisibility());
        assertEquals(0, AppPreferences.getShowNext());
        assertEquals("", AppPreferences.getAddTime());
    }

    /** The basic-info sync runs once a day. */
    @Test
    public void basicInfoSyncsOncePerDay() throws Exception {
        login("13800000004");
        String loggedIn = lastLoginTime();
        long before = System.currentTimeMillis();
        Thread.sleep(1100);  // the backend keeps the time in seconds
        main(new Intent(app(), MainActivity.class));
        assertTrue(AppPreferences.getOpenAppTime() > before);
        assertNotEquals(loggedIn, lastLoginTime());

        long today = System.currentTimeMillis() - 1000;
        AppPreferences.setOpenAppTime(today);  // synced earlier today
        String synced = lastLoginTime();
        Thread.sleep(1100);
        main(new Intent(app(), MainActivity.class));
        assertEquals(today, AppPreferences.getOpenAppTime());
        assertEquals(synced, lastLoginTime());
    }

    /** An invite code, scanned or found on the clipboard, opens InviteRegisterDialog; a known inviter leads to RegisterActivity with the code. */
    @Test
    public void inviteCodeLeadsToRegisterWithIt() throws Exception {
        main(new Intent(app(), MainActivity.class).putExtra("OpenFaddishGoods", 1));  // off the home tab, whose own pop-ups queue first
        EventBus.getDefault().post(new StringHolder("NOBODY"));  // as ScanActivity does
        settle();
        Dialog invite = shownDialog(InviteRegisterDialog.class);
        assertEquals("NOBODY", ((TextView) invite.findViewById(R.id.tv_invite_code)).getText().toString());
        invite.findViewById(R.id.tv_register).performClick();
        settle();
        assertEquals("邀请人不存在", toast());
        assertTrue(invite.isShowing());
        assertNull(nextStarted());

        EventBus.getDefault().post(new StringHolder("BF1002"));
        settle();
        registers(shownDialog(InviteRegisterDialog.class), "BF1002");

        // a new user's code on the clipboard, read when the app comes back to the front
        post("sendVerifyCode", "mobile=13700000099&type=108");
        String code = post("registerTjrByMobile", "mobile=13700000099&code=" + server.lastSmsCode("13700000099"))
                .getAsJsonObject("results").getAsJsonObject("user").get("yaoqingma").getAsString();
        ActivityController<?> shell = controllers.get(0).pause().stop();
        settle(600);
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "邀你一起省钱Φ" + code + "Φ"));
        shell.start().resume();
        settle();
        registers(shownDialog(InviteRegisterDialog.class), code);
    }

    private static void registers(Dialog invite, String code) {
        assertEquals(code, ((TextView) invite.findViewById(R.id.tv_invite_code)).getText().toString());
        invite.findViewById(R.id.tv_register).performClick();
        settle();
        assertEquals(code, started(RegisterActivity.class).getStringExtra("inviteCode"));
        assertFalse(invite.isShowing());
    }

    /** Offline the shell shows NoNetwork; its retry toasts while still offline and brings the tab back once online. */
    @Test
    public void noNetworkAndRetry() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = main(new Intent(app(), MainActivity.class));
        assertTrue(shown(main) instanceof NoNetwork);
        main.findViewById(R.id.refresh).performClick();
        assertEquals("请重试", toast());
        assertTrue(shown(main) instanceof NoNetwork);
        shadowOf(cm).setActiveNetworkInfo(online);
        main.findViewById(R.id.refresh).performClick();
        settle();
        assertTrue(shown(main) instanceof HomeFragmentV2);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(NoNetwork.class.getName()));
    }

    /** Push: "有新爆款推送" dots the community tab; an arrived notification refreshes the home message badge; a vendor-channel open shows the community tab. */
    @Test
    public void pushMessagesBadgeTheShell() throws Exception {
        login("13800000003");
        MainActivity main = main(new Intent(app(), MainActivity.class));
        BGABadgeImageView community = main.findViewById(R.id.burst_img), inform = main.findViewById(R.id.inform_img);
        assertEquals("2", inform.getBadgeViewHelper().getBadgeText());  // m1, m7 unread
        broadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "其他消息"));
        assertFalse(community.isShowBadge());
        broadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "有新爆款推送"));
        assertTrue(community.isShowBadge());
        post("fetchInforms", "type=0");  // read elsewhere
        broadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.EXTRA", "{}"));
        assertFalse(inform.isShowBadge());

        controllers.get(0).newIntent(new Intent().putExtra("JMessageExtra", "{\"msg_id\":\"7\",\"rom_type\":1,\"n_extras\":{\"operation\":\"3\",\"type\":\"1\"}}"));
        settle();
        assertTrue(shown(main) instanceof CommunityFragment);
        assertFalse(community.isShowBadge());
        CustomMessage message = new CustomMessage();
        message.message = "有新爆款推送";
        new PushMessageReceiver().onMessage(app(), message);
        settle();
        assertTrue(community.isShowBadge());
    }

    // ---- helpers (login, post, started and toast also serve InboxJobsTest) ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), Advertisement.class);
    }

    private static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        settle();
    }

    private MainActivity main(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controllers.add(c);
        settle(500);
        return c.get();
    }

    /** The one tab fragment (or NoNetwork) now visible in the shell. */
    private static Object shown(MainActivity main) {
        Object visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.content) {
                assertNull("two tabs shown", visible);
                visible = f;
            }
        }
        return visible;
    }

    /** The dialog of this kind shown last and still showing, or null. */
    private static Dialog shownDialog(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found = d;
        return found;
    }

    /** Makes the app's own version name this one. */
    private static void version(String name) {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = name;
    }

    private static String lastLoginTime() throws Exception {
        return post("fetchUserInfo", "").getAsJsonObject("data").get("lastlogintime").getAsString();
    }

    /** The activity the app asked to start next, which must be of this class. */
    static Intent started(Class<?> type) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** The text of the last toast (ToastUtil shows its own view). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    /** Asks the backend directly, as the logged-in user. */
    static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write((form + "&access_token=" + AppPreferences.getSavedSecretC()).getBytes(StandardCharsets.UTF_8));
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Logs in with the password and saves the session as the app's login screens do. */
    static void login(String mobile) throws Exception {
        JsonObject original = post("loginByPassword", "name=" + mobile + "&password=123456").getAsJsonObject("data").getAsJsonObject("original");
        JsonObject user = original.getAsJsonObject("user");
        UserSession.saveSession(user.get("ddusername").getAsString(), user.get("id").getAsString(), original.get("access_token").getAsString(), app());
    }
}
