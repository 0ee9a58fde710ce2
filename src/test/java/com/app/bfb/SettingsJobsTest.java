/*
 * Robolectric tests that drive the settings and account-security screens against the local backend
 * that `server` exposes, and assert on toasts, row texts, started intents and that backend's
 * stored state. Each test first logs in over HTTP through `post`, which hits the backend directly,
 * and `saveLogin`, which stores the session with `UserSession`; the settings screen opened
 * afterwards reads that session. Screens are reached by clicking a row, taking the next started
 * intent and following it. Results between activities are handed back by hand with
 * `receiveResult`. The `click` helper settles after every click, so the asserts see the work that
 * the click posted.
 */
package com.app.bfb;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bfb.activity.Advertisement;
import com.app.bfb.activity.ChangeMobile;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.SettingActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and account security, from the Me tab: the rows, their editors, customer service. */
public class SettingsJobsTest extends AppTest {
    /**
     * Runs before each test and grants storage and camera permissions to the application, so the
     * screens under test find them already granted.
     */
    @Before
    public void grant() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Covers the Me tab: customer service is checked by its log line under "Unicorn", and the
     * settings screen is checked by its rows and the update dialog.
     */
    @Test
    public void meTabOpensCustomerServiceAndSettingsWithTheUsersRowsAndTheNewVersion() throws Exception {
        login("13800000001");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.switchTab(3);
        settle(500);
        click(main, R.id.connectionService);
        // `lastLog` gives the newest message for the tag, so this checks only the latest
        // customer-service request.
        String service = lastLog("Unicorn");
        assertTrue(service, service.contains("user 1001 ") && service.contains("\"13800000001\"") && service.contains("白小明"));

        click(main, R.id.set_img);
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        // When a fragment starts an activity for result, the support library packs the fragment's
        // index above the low 16 bits, so only the low 16 bits are compared with 100.
        assertEquals(100, forResult.requestCode & 0xffff);
        SettingActivity setting = (SettingActivity) follow(forResult.intent);
        List<String> rows = texts(setting.getWindow().getDecorView());
        // Masked numbers keep the first three and last four digits: 13800000001 is shown as
        // 138****0001.
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("小白", "138****0001", "10001", "发现新版本9.9.0")));

        // the version row: the update dialog with the backend's version
        click(setting, R.id.update_layout);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("9.9.0", ((TextView) update.findViewById(R.id.versions)).getText().toString());
    }

    /**
     * The nickname editor trims its input before checking the 1–16 length, so "   " is refused and
     * " 红红 " is saved as "红红".
     */
    @Test
    public void nicknameIsChangedAndAnEmptyOneRefused() throws Exception {
        login("13800000002");
        SettingActivity setting = setting();
        setting.findViewById(R.id.nickname_layout).performClick();
        Activity nick = follow(nextStarted());
        // With nothing typed yet, submit starts disabled.
        assertFalse(nick.findViewById(R.id.btn_submit).isEnabled());
        type(nick, R.id.et_nick_name, "   ");
        click(nick, R.id.btn_submit);
        assertEquals("昵称长度为1-16个字", toast());
        // A refused nickname keeps the editor open, so the second attempt reuses the same screen.
        assertFalse(nick.isFinishing());

        type(nick, R.id.et_nick_name, " 红红 ");
        click(nick, R.id.btn_submit);
        assertEquals("昵称修改成功", toast());
        assertTrue(nick.isFinishing());
        // Lets the settings screen pick up the new nickname before its row is read.
        settle();
        assertEquals("红红", shown(setting, R.id.nickname_text));
    }

    /**
     * Changing a mobile number takes two steps: first the old number is verified by SMS code, then
     * the new one is bound, with customer service reachable from the screen.
     */
    @Test
    public void mobileIsChangedAfterTheOldNumberIsVerifiedAndServiceIsAtHand() throws Exception {
        login("13800000005");
        SettingActivity setting = setting();
        setting.findViewById(R.id.mobile_number_layout).performClick();
        Intent intent = nextStarted();
        // The settings screen passes the current number in the "mobile" extra, and the hint shows
        // it masked.
        assertEquals("13800000005", intent.getStringExtra("mobile"));
        ChangeMobile change = (ChangeMobile) follow(intent);
        assertEquals("当前绑定的手机号为138****0005", text(change, R.id.hint));
        click(change, R.id.serviceTv);   // customer service, with the user's info
        String service = lastLog("Unicorn");
        assertTrue(service, service.contains("user 1005 ") && service.contains("{\"key\":\"mobile_phone\",\"value\":\"13800000005\"}"));

        click(change, R.id.getCode);
        type(change, R.id.verificationEdit, "000000");
        click(change, R.id.commitBtn);
        assertEquals("验证码错误", toast());
        // `server.lastSmsCode` returns the code that the backend issued for that number, so the
        // right code is typed after the wrong one.
        type(change, R.id.verificationEdit, server.lastSmsCode("13800000005"));
        click(change, R.id.commitBtn);
        // A correct code for the old number turns the same screen into its replace step, which the
        // title shows.
        assertEquals("更换手机号码", text(change, R.id.title_text));

        type(change, R.id.numberEdit, "13800000003");   // someone else's number
        click(change, R.id.getCode);
        type(change, R.id.verificationEdit, server.lastSmsCode("13800000003"));
        click(change, R.id.commitBtn);
        assertEquals("该手机号已被其他账号绑定", toast());

        type(change, R.id.numberEdit, "13700000005");
        settle(61_000);   // the countdown lets a new code be asked for
        click(change, R.id.getCode);
        type(change, R.id.verificationEdit, server.lastSmsCode("13700000005"));
        click(change, R.id.commitBtn);
        assertEquals("手机号修改成功", toast());
        assertTrue(change.isFinishing());
        assertEquals("1003", server.referrerOf("13700000005"));   // the new number names user 1005
        // Back on settings, the new number shows masked in the same three-and-four pattern.
        assertEquals("137****0005", shown(setting, R.id.mobile_number_text));
    }

    /**
     * QQ and Alipay binding share an editor screen; each binding needs an SMS code for the
     * logged-in user's own number.
     */
    @Test
    public void qqAndAlipayAreBoundWithACode() throws Exception {
        login("13800000004");
        SettingActivity setting = setting();
        setting.findViewById(R.id.QQ_layout).performClick();
        Intent intent = nextStarted();
        // The editor learns which account it binds from the TAG extra; 1 here leads to the QQ
        // confirmation checked below.
        assertEquals(1, intent.getIntExtra("TAG", 0));
        Activity qq = follow(intent);
        type(qq, R.id.edit, "4567890");
        click(qq, R.id.getCode);
        type(qq, R.id.verification_edit, server.lastSmsCode("13800000004"));
        click(qq, R.id.submit_btn);
        // Submitting does not save at once: a confirm dialog names the number, and `tv_hint_right`
        // is its confirming button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定绑定QQ号4567890吗？"));
        confirm.findViewById(R.id.tv_hint_right).performClick();
        settle();
        assertEquals("QQ修改成功", toast());
        assertEquals("4567890", shown(setting, R.id.QQ_text));

        // Alipay for a user without one: name and account, then shown masked
        login("13900000007");
        setting = setting();
        setting.findViewById(R.id.alipay_layout).performClick();
        Activity alipay = follow(nextStarted());
        // With nothing bound, the row that would show the current Alipay account is hidden.
        assertEquals(View.GONE, alipay.findViewById(R.id.alipay_layout).getVisibility());
        type(alipay, R.id.edit, "阿七");
        type(alipay, R.id.editText, "qi@example.com");
        settle(61_000);   // the code button counts down the minute since the QQ screen's code
        click(alipay, R.id.getCode);
        type(alipay, R.id.verification_edit, server.lastSmsCode("13900000007"));
        click(alipay, R.id.submit_btn);
        assertEquals("支付宝绑定成功", toast());
        assertEquals("qi@****.com", shown(setting, R.id.alipay_text));
    }

    /**
     * Alipay can be changed once: after that change, the editor only shows the account and hides
     * submit.
     */
    @Test
    public void boundAlipayIsChangedOnceThenOnlyShown() throws Exception {
        login("13800000001");
        SettingActivity setting = setting();
        setting.findViewById(R.id.alipay_layout).performClick();
        Activity alipay = follow(nextStarted());
        // A user who already has Alipay gets the modification title, with the current account
        // masked as "bai****.com".
        assertEquals(setting.getString(R.string.modification_alipay), text(alipay, R.id.title_text));
        assertEquals("bai****.com", text(alipay, R.id.alipay));
        type(alipay, R.id.edit, "白小明");
        type(alipay, R.id.editText, "xiaoming@example.com");
        click(alipay, R.id.getCode);
        type(alipay, R.id.verification_edit, server.lastSmsCode("13800000001"));
        click(alipay, R.id.submit_btn);
        assertEquals("支付宝绑定成功", toast());
        assertEquals("xia****.com", shown(setting, R.id.alipay_text));

        setting.findViewById(R.id.alipay_layout).performClick();
        alipay = follow(nextStarted());
        // On the second visit there is no submit button; a hint explains why, and only the masked
        // account is shown.
        assertEquals(View.GONE, alipay.findViewById(R.id.submit_btn).getVisibility());
        assertEquals(setting.getString(R.string.alipag_hint), text(alipay, R.id.hintText));
        assertEquals("xia****.com", text(alipay, R.id.alipay));
    }

    /**
     * Changing the referrer takes a check screen, an SMS verification and a change screen, and the
     * change screen refuses unknown codes, the user's own fans and ambiguous numbers.
     */
    @Test
    public void referrerIsCheckedThenChanged() throws Exception {
        login("13800000002");
        SettingActivity setting = setting();
        // A user who has not picked a referrer shows the default one, masked and marked "(默认)".
        assertEquals("138****0001(默认)", shown(setting, R.id.TJR_name_text));
        setting.findViewById(R.id.tjr_layout).performClick();
        Activity referrer = follow(nextStarted());
        assertEquals("138****0001(默认)", text(referrer, R.id.tjrTv));
        click(referrer, R.id.modificationTJR);
        // Asking to modify the referrer closes the check screen and starts the verification screen
        // in its place.
        assertTrue(referrer.isFinishing());
        Activity verify = follow(nextStarted());
        click(verify, R.id.getCode);
        type(verify, R.id.verification_edit, server.lastSmsCode("13800000002"));
        click(verify, R.id.submit);
        Intent intent = nextStarted();
        // The verification screen hands a token to the change screen; only its presence is
        // checked.
        assertNotNull(intent.getStringExtra("token"));
        Activity change = follow(intent);

        type(change, R.id.tjrEdit, "BF9999");
        click(change, R.id.submit);
        // BF9999 names no user on the local backend, hence the "not found" toast.
        assertEquals("推荐人不存在", toast());
        type(change, R.id.tjrEdit, "BF1004");   // a fan of 1002
        click(change, R.id.submit);
        assertEquals("不能设置自己或自己的粉丝为推荐人", toast());
        // 13900000007 is 1007's phone and 1008's QQ: the dialog asks which
        type(change, R.id.tjrEdit, "13900000007");
        click(change, R.id.submit);
        // A number that matches two users opens a choice dialog rather than picking one.
        Dialog which = ShadowDialog.getLatestDialog();
        assertTrue(which.isShowing());
        which.findViewById(R.id.tv_hint_right).performClick();   // cellphone_register: by phone
        settle();
        assertEquals("推荐人已修改为阿七", toast());
        assertTrue(change.isFinishing());
        // The backend now records 1007 as the referrer of user 1002.
        assertEquals("1007", server.referrerOf("1002"));
        // no change left: the row loses its arrow and "(默认)", and does nothing
        assertEquals("139****0007", shown(setting, R.id.TJR_name_text));
        assertEquals(View.GONE, setting.findViewById(R.id.tjrBtn).getVisibility());
        setting.findViewById(R.id.tjr_layout).performClick();
        // With no change left, tapping the row starts nothing.
        assertNull(nextStarted());
    }

    /**
     * A user logged in through WeChat has no mobile number, so each editor row asks for one first,
     * and changing the referrer binds a number on the way.
     */
    @Test
    public void withoutMobileTheEditorsAskForOneAndTheReferrerChangeBindsIt() throws Exception {
        loginWechat("wx-union-1006");
        SettingActivity setting = setting();
        Intent intent = null;
        // Each of the four rows toasts and routes to `ChangeMobile`; `intent` keeps the last one
        // so it can be followed after the loop.
        for (int row : new int[]{R.id.nickname_layout, R.id.QQ_layout, R.id.alipay_layout, R.id.retrieve_password}) {
            setting.findViewById(row).performClick();
            assertEquals("请先绑定手机号码", toast());
            intent = nextStarted();
            assertEquals(ChangeMobile.class.getName(), intent.getComponent().getClassName());
        }
        // The screen opens in its bind mode, because there is no old number to verify first.
        assertEquals("绑定手机号码", text(follow(intent), R.id.title_text));   // no old number to verify

        setting.findViewById(R.id.tjr_layout).performClick();
        Activity referrer = follow(nextStarted());
        click(referrer, R.id.modificationTJR);
        // For this user, a number-binding step comes between the referrer check and the change
        // screen.
        Activity mobile = follow(nextStarted());
        type(mobile, R.id.number_edit, "13700000006");
        click(mobile, R.id.getCode);
        type(mobile, R.id.verification_edit, server.lastSmsCode("13700000006"));
        click(mobile, R.id.submit);
        Activity change = follow(nextStarted());
        type(change, R.id.tjrEdit, "BF1003");
        click(change, R.id.submit);
        assertEquals("推荐人已修改为小蓝", toast());
        // The freshly bound number is now the user's, and its referrer is user 1003, named by the
        // code BF1003.
        assertEquals("1003", server.referrerOf("13700000006"));
    }

    /**
     * The avatar can come from the camera or the album; either source goes through the crop
     * screen, and leaving settings returns the avatar to the caller.
     */
    @Test
    public void avatarFromCameraOrAlbumIsCroppedShownAndHandedBack() throws Exception {
        login("13800000001");
        SettingActivity setting = setting();
        // camera: the photo it writes is cropped and shown. (Robolectric gives each test new directories,
        // while StoragePaths and FileProvider keep the ones they first saw: let the provider see them all.)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get("/"));
        // Clearing `FileProvider`'s static `sCache` makes it rebuild its path roots on next use,
        // from the external storage directory set just above.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        setting.findViewById(R.id.set_portrait_layout).performClick();
        // The picture-source choice is a popup window; `btn_two` is the camera entry, as the
        // action asserted below shows.
        popupButton(R.id.btn_two);
        Intent camera = nextStarted();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The test writes the picture where the camera would have: under `StoragePaths.imageDir`,
        // with the file name from the output URI's last segment.
        java.io.File photo = new java.io.File(unnamed.StoragePaths.imageDir, output.getLastPathSegment());
        picture(photo);
        // The camera result carries no data, so settings must crop the file that it named in
        // `EXTRA_OUTPUT`.
        shadowOf(setting).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextStarted();
        assertEquals(Uri.fromFile(photo), crop.getData());
        Activity clip = follow(crop);
        click(clip, R.id.bt_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // The crop screen's result intent is passed back to settings as-is, as the system would
        // deliver it.
        shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        settle();
        Bitmap shown = ((com.app.bfb.view.img.CircleImageView) setting.findViewById(R.id.image)).getBitmap();
        assertNotNull(shown);

        // album: the picked picture goes to the crop screen; cancelling it keeps the avatar
        setting.findViewById(R.id.set_portrait_layout).performClick();
        // `btn_one` is the album entry; the picked file's URI comes back as the result's data.
        popupButton(R.id.btn_one);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        java.io.File picture = new java.io.File(setting.getCacheDir(), "album.png");
        picture(picture);
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop = nextStarted();
        assertEquals(Uri.fromFile(picture), crop.getData());
        clip = follow(crop);
        click(clip, R.id.btn_cancel);
        shadowOf(setting).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        // Compared by identity: after a cancelled crop, the view still holds the very same Bitmap
        // object.
        assertTrue(shown == ((com.app.bfb.view.img.CircleImageView) setting.findViewById(R.id.image)).getBitmap());

        // back hands the new avatar to the Me tab
        setting.onBackPressed();
        // Leaving settings sets result code 100, which is the request code the Me tab used to
        // start it.
        assertEquals(100, shadowOf(setting).getResultCode());
        // `sameAs` compares size, config and pixels, so this holds whether or not the extra is the
        // same Bitmap object.
        assertTrue(shown.sameAs((Bitmap) shadowOf(setting).getResultIntent().getParcelableExtra("bitmap")));
    }

    /**
     * A cropped album picture is uploaded: success is seen in the "qiniu" log, then the user
     * info's avatar URL serves exactly the cropped bytes, and the Me tab shows the cached bitmap.
     */
    @Test
    public void croppedAvatarIsUploadedToTheImageStoreAndShownOnTheMeTab() throws Exception {
        login("13800000002");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.switchTab(3);
        settle(500);
        click(main, R.id.set_img);
        SettingActivity setting = (SettingActivity) follow(shadowOf(main).getNextStartedActivityForResult().intent);
        setting.findViewById(R.id.set_portrait_layout).performClick();
        popupButton(R.id.btn_one);
        Intent pick = nextStarted();
        java.io.File picture = new java.io.File(setting.getCacheDir(), "album.png");
        picture(picture);
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = nextStarted();
        Activity clip = follow(crop);
        click(clip, R.id.bt_ok);
        shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        settle(500);
        assertEquals("Upload Success", ShadowLog.getLogsForTag("qiniu").get(0).msg);

        // the Me tab again: the user info's avatar serves the cropped file, and the portrait shows it
        java.io.File cropped = new java.io.File(unnamed.CacheUtils.getFilePathFromUri(setting, shadowOf(clip).getResultIntent().getData()));
        main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.switchTab(3);
        settle(500);
        // This class's `post` adds no token, so the access token read through
        // `AppPreferences.getSavedSecretC` is put in the form here.
        String avatar = post("fetchUserInfo", "access_token=" + unnamed.AppPreferences.getSavedSecretC()).getAsJsonObject("data").get("avatar").getAsString();
        try (java.io.InputStream in = new URL(avatar).openStream()) {
            // A byte-for-byte comparison: any re-encoding during upload or serving would fail it.
            assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(cropped.toPath()), in.readAllBytes()));
        }
        Bitmap portrait = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) main.findViewById(R.id.set_portrait)).getDrawable()).getBitmap();
        // Equality with a one-element list means the memory cache holds exactly one bitmap for the
        // avatar URL, and it is the one shown.
        assertEquals(java.util.Collections.singletonList(portrait), com.nostra13.universalimageloader.utils.MemoryCacheUtils
                .findCachedBitmapsForImageUri(avatar, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache()));
    }

    /**
     * Clearing the cache deletes files in the cache directory and shows the finished text; logging
     * out closes settings and removes the saved credentials.
     */
    @Test
    public void cacheIsClearedAndLogoutForgetsTheLogin() throws Exception {
        // External storage is reported as mounted before the screen starts, so clearing runs with
        // storage available.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        login("13800000001");
        SettingActivity setting = setting();
        java.io.File cached = new java.io.File(setting.getCacheDir(), "page.cache");
        // `createNewFile` must return true, so the file did not already exist and its absence
        // afterwards is due to the clear.
        assertTrue(cached.createNewFile());
        setting.findViewById(R.id.clear_cache_layout).performClick();
        assertEquals("清除成功", toast());
        assertFalse(cached.exists());
        assertEquals(setting.getString(R.string.accomplish_cache), text(setting, R.id.clear_cache_text));

        setting.findViewById(R.id.exit_account_btn).performClick();
        assertEquals("退出成功", toast());
        assertTrue(setting.isFinishing());
        assertFalse(unnamed.AppPreferences.hasSavedCredentials());
    }

    /**
     * Each of the three notification switches owns one push tag or the alias; switching it adds or
     * removes only its own, and the states survive a restart of the screen and are reapplied by
     * the launcher.
     */
    @Test
    public void pushSwitchesAreKeptAndSetOrRemoveTheirTagsAndAlias() throws Exception {
        login("13800000001");
        SettingActivity setting = setting();
        setting.findViewById(R.id.inform_layout).performClick();
        Activity inform = follow(nextStarted());
        // The push tags and alias that the app sets end up in this preferences file, which the
        // test reads.
        android.content.SharedPreferences push = inform.getSharedPreferences("jpush_stand_in", 0);
        click(inform, R.id.choiceness_switch);   // off
        click(inform, R.id.system_switch);       // off
        click(inform, R.id.income_switch);       // off
        // With every switch off, no alias is stored.
        assertNull(push.getString("alias", null));
        click(inform, R.id.choiceness_switch);   // on, alone
        assertEquals(java.util.Collections.singleton("jx_information"), push.getStringSet("tags", null));
        click(inform, R.id.system_switch);       // on, keeping jx_information
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("jx_information", "system_information")), push.getStringSet("tags", null));
        click(inform, R.id.choiceness_switch);   // off again: only its tag goes
        assertEquals(java.util.Collections.singleton("system_information"), push.getStringSet("tags", null));
        click(inform, R.id.income_switch);       // on: the user's id is the alias
        assertEquals("1001", push.getString("alias", null));

        // A fresh instance of the notification screen restores each switch from the saved state:
        // choiceness off, system and income on.
        inform = start(inform.getClass(), new Intent(setting, inform.getClass()));
        assertFalse(((android.widget.Switch) inform.findViewById(R.id.choiceness_switch)).isChecked());
        assertTrue(((android.widget.Switch) inform.findViewById(R.id.system_switch)).isChecked());
        assertTrue(((android.widget.Switch) inform.findViewById(R.id.income_switch)).isChecked());

        // the launcher sets the tags again as the switches stand
        click(inform, R.id.system_switch);       // off
        // Starting the launcher reapplies the tags from the saved switch states, so turning system
        // off and relaunching drops its tag.
        start(Advertisement.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertFalse(push.getStringSet("tags", null).contains("system_information"));
        click(inform, R.id.system_switch);       // on
        start(Advertisement.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(push.getStringSet("tags", null).contains("system_information"));
    }

    /**
     * Taobao authorisation for sharing and for shopping each passes through the auth page, and the
     * backend keeps the result.
     */
    @Test
    public void taobaoAuthorisationsGoThroughLoginAndTheAuthPageAndAreKept() throws Exception {
        login("13800000003");
        SettingActivity setting = setting();
        setting.findViewById(R.id.accredit_management_layout).performClick();
        Activity accredit = follow(nextStarted());
        // Before any authorisation, only the open-share button shows and the shopping list is
        // hidden.
        assertEquals(View.VISIBLE, accredit.findViewById(R.id.open_share_authorization).getVisibility());
        assertEquals(View.GONE, accredit.findViewById(R.id.shoppingAuthorizationLayout).getVisibility());

        click(accredit, R.id.open_share_authorization);
        authorise(accredit);
        assertEquals(setting.getString(R.string.auth_success), toast());
        assertEquals(View.VISIBLE, accredit.findViewById(R.id.alreadyOpenTv).getVisibility());
        assertEquals(View.GONE, accredit.findViewById(R.id.open_share_authorization).getVisibility());

        click(accredit, R.id.add_shopping_authorization);
        authorise(accredit);
        // After one shopping authorisation the list holds a single entry, "tb1003-1".
        assertEquals(java.util.Collections.singletonList("tb1003-1"), texts(accredit.findViewById(R.id.shoppingAuthorizationLayout)));

        // kept by the backend: shown again on a new visit
        accredit = start(accredit.getClass(), new Intent(setting, accredit.getClass()));
        assertEquals(View.VISIBLE, accredit.findViewById(R.id.alreadyOpenTv).getVisibility());
        assertEquals(java.util.Collections.singletonList("tb1003-1"), texts(accredit.findViewById(R.id.shoppingAuthorizationLayout)));
    }

    /** The Baichuan login has passed; the auth page loads Taobao's OAuth url, which redirects to the app's address. */
    private static void authorise(Activity accredit) throws Exception {
        // The accredit screen starts the auth page for result with request code 1.
        org.robolectric.shadows.ShadowActivity.IntentForResult page = shadowOf(accredit).getNextStartedActivityForResult();
        assertEquals(1, page.requestCode);
        Activity auth = follow(page.intent);
        // `webView1` is a container; the `WebView` itself is its first child.
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) auth.findViewById(R.id.webView1)).getChildAt(0);
        Uri oauth = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("oauth.taobao.com", oauth.getHost());
        // Simulates Taobao's redirect by finishing a page at `redirect_uri` with a code and the
        // `state` taken from the loaded URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, oauth.getQueryParameter("redirect_uri") + "?code=tb-code&state=" + oauth.getQueryParameter("state"));
        settle();
        assertTrue(auth.isFinishing());
        // Robolectric does not deliver results between activities on its own, so the auth page's
        // result is handed back to accredit here.
        shadowOf(accredit).receiveResult(page.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
    }

    // ---- helpers ----

    private static SettingActivity setting() {
        // Starts a new settings screen; tests call it after logging in, so it shows the current
        // session's user.
        return start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    /**
     * Finds the button in the newest popup window known to the application shadow and clicks it.
     */
    private static void popupButton(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /**
     * Writes a 400×300 PNG so that the crop screen and image views have a real picture to decode;
     * parent directories are created first.
     */
    private static void picture(java.io.File file) throws Exception {
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Settles after the click, so posted work and backend replies finish before the caller
     * asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The text of a view as the user sees it (null when hidden). */
    private static String shown(Activity activity, int id) {
        List<String> texts = texts(activity.findViewById(id));
        // Only the first text counts, so a row holding several text views reports its first one.
        return texts.isEmpty() ? null : texts.get(0);
    }

    /**
     * `setText` still runs the field's `TextWatcher`s, so the listeners see the new text as though
     * it had been typed.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads `tv_msg` from the toast's own view and returns null before any toast; an older toast
     * stays the latest until a new one shows.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    /**
     * Returns an empty string when the tag has no entries, so the callers' `contains` checks fail
     * instead of throwing.
     */
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    /**
     * Logs in with the password 123456 and saves the session.
     */
    private static void login(String mobile) throws Exception {
        saveLogin(post("loginByPassword", "name=" + mobile + "&password=123456"));
    }

    /**
     * Logs in with a WeChat union id sent as `webid`, which gives the test a user that has no
     * mobile number.
     */
    private static void loginWechat(String unionId) throws Exception {
        saveLogin(post("loginByWechatQq", "web=wechat&webid=" + unionId));
    }

    /**
     * `setDoOutput(true)` makes `HttpURLConnection` send a POST, and the form goes out exactly as
     * given, with no token added.
     */
    private static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Takes `ddusername` and `id` from `data.original.user`, and `access_token` from
     * `data.original`; any of these missing in the reply makes this throw.
     */
    private static void saveLogin(JsonObject answer) {
        JsonObject original = answer.getAsJsonObject("data").getAsJsonObject("original");
        JsonObject user = original.getAsJsonObject("user");
        UserSession.saveSession(user.get("ddusername").getAsString(), user.get("id").getAsString(),
                original.get("access_token").getAsString(), RuntimeEnvironment.getApplication());
    }
}
