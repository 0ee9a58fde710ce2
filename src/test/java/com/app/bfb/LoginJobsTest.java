/*
 * Drives the app's login, registration, phone-binding, password-recovery and account-linking
 * screens end to end under Robolectric, against the backend reached through the inherited server
 * field. Each test opens a screen with open and acts on it with click, type and clickDialog. It
 * then uses next and expect to check which screen the app asked to start for a result, and opens
 * that intent in turn. At the end it hands each finished screen's result back to its starter with
 * giveResult, innermost first. Every controller opened goes into the static screens list, which
 * stopScreens pauses, stops and empties after each test. assertSession checks a login by matching
 * the saved preferences against the backend's token map.
 */
package com.app.bfb;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bfb.activity.BindPhoneActivity;
import com.app.bfb.activity.BindingActivity;
import com.app.bfb.activity.ChangeNewPassword;
import com.app.bfb.activity.CheckChangeNewPassword;
import com.app.bfb.activity.FindPwdPhoneActivity;
import com.app.bfb.activity.FindPwdQQActivity;
import com.app.bfb.activity.InputInviteInfoActivity;
import com.app.bfb.activity.InputNewPwdActivity;
import com.app.bfb.activity.InputSmsCodeActivity;
import com.app.bfb.activity.LoginActivity;
import com.app.bfb.activity.LoginPwdActivity;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.RegisterActivity;
import com.app.bfb.activity.ScanActivity;
import com.app.bfb.activity.SettingActivity;
import com.app.bfb.activity.ShareRegisterActivity;
import com.app.bfb.activity.StartLoginPage;
import com.app.bfb.x5.X5WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppPreferences;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, registration, phone binding and password recovery, each run from where the app starts it. */
public class LoginJobsTest extends AppTest {

    @Test
    public void smsLoginFromStartPage() throws Exception {
        // The other-login button must start LoginActivity for a result with request code 0 and no
        // type extra; expect checks the class, the request code and, when given, the type before
        // the intent is opened.
        StartLoginPage page = open(StartLoginPage.class);
        click(page, R.id.restsLogin);
        IntentForResult toLogin = expect(next(page), LoginActivity.class, 0, null);
        LoginActivity login = (LoginActivity) open(toLogin.intent);
        // Ten digits keep the code button disabled and the eleventh enables it. The field regroups
        // the input 3-4-4 with spaces, while the mobile extra below still carries the bare eleven
        // digits.
        type(login, R.id.et_phone, "1380000000");
        assertFalse(enabled(login, R.id.tv_get_code));
        type(login, R.id.et_phone, "13800000001");
        assertEquals("138 0000 0001", text(login, R.id.et_phone));
        assertTrue(enabled(login, R.id.tv_get_code));
        click(login, R.id.tv_get_code);
        // Request code 1 with type "100" is the SMS-login path; other paths in these tests use
        // other pairs, such as 2/"108" for registration and 5/"104" for binding after a login.
        IntentForResult toCode = expect(next(login), InputSmsCodeActivity.class, 1, "100");
        assertEquals("13800000001", toCode.intent.getStringExtra("mobile"));
        InputSmsCodeActivity code = (InputSmsCodeActivity) open(toCode.intent);
        assertEquals("短信验证码已发送至13800000001", text(code, R.id.tv_hint));
        // enterCode reads back the code the backend recorded for this number, so no code is
        // hard-coded here.
        enterCode(code, "13800000001");
        assertSession("13800000001");
        assertEquals("phone", AppPreferences.getLastLoginType());
        // RESULT_OK goes down the chain and closes every login screen
        giveResult(code, login, toCode);
        giveResult(login, page, toLogin);
        assertTrue(page.isFinishing());
    }

    @Test
    public void wechatOneTapLogin() throws Exception {
        // An identity whose account already has a phone finishes the start page at once and saves
        // its session.
        StartLoginPage page = wechat("wx-union-1001");
        assertTrue(page.isFinishing());
        assertSession("13800000001");
        assertEquals("wechat", AppPreferences.getLastLoginType());
        // a known account without a phone binds one first, carrying its login
        UserSession.logout(app());
        page = wechat("wx-union-1006");
        // A known account without a phone reuses the password path's 5/"104" pair; TAG records
        // which login sent it here, and nothing is saved until binding ends.
        IntentForResult toBind = expect(next(page), BindPhoneActivity.class, 5, "104");
        assertEquals("wechat", toBind.intent.getStringExtra("TAG"));
        assertNotNull(toBind.intent.getParcelableExtra("DATA"));
        assertFalse(AppPreferences.hasSavedCredentials());
        // a new identity binds a phone for a new account
        page = wechat("wx-union-new");
        // An unknown identity gets the 6/"105" pair and passes its unionid in a serializable map
        // rather than a parcelable, and the start page stays open to receive the result.
        toBind = expect(next(page), BindPhoneActivity.class, 6, "105");
        assertEquals("wx-union-new", ((Map<?, ?>) toBind.intent.getSerializableExtra("map")).get("unionid"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void qqLoginAndAgreementFromLoginActivity() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.iv_qq);
        // Without the QQ package the tap only toasts. install then registers a PackageInfo with
        // the shadow package manager, so the same tap goes on to log in with the identity set
        // next.
        assertEquals("请安装QQ", toast());
        install("com.tencent.mobileqq");
        identity("qq-open-1002");
        click(login, R.id.iv_qq);
        // A QQ login here starts no further screen: LoginActivity sets RESULT_OK on itself.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertSession("13800000002");
        assertEquals("qq", AppPreferences.getLastLoginType());
        // the next login screen marks QQ as last used; its agreement link opens in the web view
        login = open(LoginActivity.class);
        // A new LoginActivity reads the login type saved just above and shows the QQ marker.
        assertTrue(login.findViewById(R.id.iv_last_login_qq).isShown());
        click(login, R.id.tv_protocol);
        Intent web = nextStarted();
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.coupon-app.example/agreement", web.getStringExtra("url"));
    }

    @Test
    public void loginCodeRequestAnswers() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // A number starting with 2 fails the local format check, and the error shows inline rather
        // than in a dialog.
        type(login, R.id.et_phone, "23800000001");
        click(login, R.id.tv_get_code);
        assertEquals("请输入正确的手机号", text(login, R.id.tv_error_msg));
        assertTrue(login.findViewById(R.id.tv_error_msg).isShown());
        // not registered: the dialog's "register now" sends a register code
        type(login, R.id.et_phone, "13700000111");
        // clickAgain waits past the one-second click throttle; without it this second tap on the
        // same button would be dropped.
        clickAgain(login, R.id.tv_get_code);
        assertEquals("该手机号未注册", dialogText(R.id.tv_hint_message));
        clickDialog(R.id.tv_hint_right);
        // Choosing register in the dialog starts the code screen as a registration (2, "108"), and
        // the backend has stored a code for the number.
        expect(next(login), InputSmsCodeActivity.class, 2, "108");
        assertNotNull(server.lastSmsCode("13700000111"));
        // asked again while the code is fresh: the code screen counts down what is left of the wait
        type(login, R.id.et_phone, "13800000003");
        clickAgain(login, R.id.tv_get_code);
        // The first request sends a code. The second, about a second later, finds it still fresh,
        // so the login screen passes the remaining wait as countDown, for example 60 - 1 = 59,
        // which is inside the asserted range above 50.
        clickAgain(login, R.id.tv_get_code);
        int left = next(login).intent.getIntExtra("countDown", 0);
        assertTrue(left > 50 && left <= 60);
        // with the SMS SDK configured, the backend only checks the number and the SDK sends
        MainApplication.useSmsSdk = true;
        try {
            type(login, R.id.et_phone, "13800000004");
            clickAgain(login, R.id.tv_get_code);
            settle();
            expect(next(login), InputSmsCodeActivity.class, 1, "100");
            // With the flag set, the backend stores no code for the number, though the code screen
            // still opens as an SMS login.
            assertNull(server.lastSmsCode("13800000004"));
        } finally {
            MainApplication.useSmsSdk = false;
        }
    }

    @Test
    public void smsCodeCountdownResendAndWrongCode() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone, "13800000005");
        click(login, R.id.tv_get_code);
        // nextStarted gives only the intent, so this test does not check the request code.
        InputSmsCodeActivity code = (InputSmsCodeActivity) open(nextStarted());
        assertEquals("60s", text(code, R.id.btn_get_code));
        assertFalse(enabled(code, R.id.btn_get_code));
        assertFalse(enabled(code, R.id.tv_verify_code));
        // The wrong code is picked against the real one so it can never match by chance: 111111 if
        // the sent code is 000000, otherwise 000000.
        type(code, R.id.et_code, server.lastSmsCode("13800000005").equals("000000") ? "111111" : "000000");
        click(code, R.id.tv_verify_code);
        assertEquals("验证码错误", text(code, R.id.tv_error_msg));
        assertTrue(code.findViewById(R.id.tv_error_msg).isShown());
        assertFalse(AppPreferences.hasSavedCredentials());
        // Advancing 60 seconds runs out the countdown, so the button shows its label again and is
        // enabled.
        settle(60_000);
        assertEquals("获取验证码", text(code, R.id.btn_get_code));
        assertTrue(enabled(code, R.id.btn_get_code));
        // The backend's stored codes are aged by the same 60 seconds, so they match the screen's
        // advanced clock before the resend.
        server.ageSmsCodes(60_000);
        click(code, R.id.btn_get_code);
        assertEquals("60s", text(code, R.id.btn_get_code));
        enterCode(code, "13800000005");
        assertSession("13800000005");
    }

    @Test
    public void passwordLogin() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_pwd_login);
        // Password login is request 3 with no type extra.
        IntentForResult toPwd = expect(next(login), LoginPwdActivity.class, 3, null);
        LoginPwdActivity pwd = (LoginPwdActivity) open(toPwd.intent);
        type(pwd, R.id.et_account, "13800000002");
        // Login stays disabled until both the account and the password fields are filled.
        assertFalse(enabled(pwd, R.id.tv_login));
        type(pwd, R.id.et_pwd, "654321");
        assertTrue(enabled(pwd, R.id.tv_login));
        click(pwd, R.id.tv_login);
        // A wrong password shows an inline error and saves no credentials.
        assertEquals("账号或密码错误", text(pwd, R.id.tv_error_msg));
        assertTrue(pwd.findViewById(R.id.tv_error_msg).isShown());
        assertFalse(AppPreferences.hasSavedCredentials());
        type(pwd, R.id.et_pwd, "123456");
        click(pwd, R.id.tv_login);
        assertSession("13800000002");
        assertEquals("pwd", AppPreferences.getLastLoginType());
        // Passing the password screen's result back makes LoginActivity set RESULT_OK and finish
        // too.
        giveResult(pwd, login, toPwd);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordAccountWithoutPhoneBindsOne() throws Exception {
        // An account name that is not a phone number logs in without saving credentials and is
        // sent to bind a phone first.
        LoginPwdActivity pwd = passwordLogin("bfbuser10", "abc123");
        assertFalse(AppPreferences.hasSavedCredentials());
        IntentForResult toBind = expect(next(pwd), BindPhoneActivity.class, 5, "104");
        assertEquals("pwd", toBind.intent.getStringExtra("TAG"));
        BindPhoneActivity bind = (BindPhoneActivity) open(toBind.intent);
        // With the phone field empty the code button is disabled.
        assertFalse(enabled(bind, R.id.tv_get_code));
        // another account's number: the dialog offers an SMS login with it instead
        type(bind, R.id.et_phone, "13800000002");
        click(bind, R.id.tv_get_code);
        assertEquals("该手机号已注册，可直接验证码登录", dialogText(R.id.tv_hint_message));
        clickDialog(R.id.tv_hint_right);
        // The dialog's right button switches to an SMS login with that number (1, "100") instead
        // of binding it.
        expect(next(bind), InputSmsCodeActivity.class, 1, "100");
        // a free number is bound, and the login is saved
        type(bind, R.id.et_phone, "13600000010");
        click(bind, R.id.tv_get_code);
        // A free number stays on the binding path, so the code screen gets the same 5/"104" pair
        // as the bind screen.
        IntentForResult toCode = expect(next(bind), InputSmsCodeActivity.class, 5, "104");
        InputSmsCodeActivity code = (InputSmsCodeActivity) open(toCode.intent);
        enterCode(code, "13600000010");
        // The saved session is under the original account name, not the new number.
        assertSession("bfbuser10");
        giveResult(code, bind, toCode);
        giveResult(bind, pwd, toBind);
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        // the account now logs in by that number without binding again
        UserSession.logout(app());
        // The bound number now works as the account name with the old password, and no bind screen
        // is needed.
        passwordLogin("13600000010", "abc123");
        assertSession("bfbuser10");
    }

    @Test
    public void forgotPasswordByPhoneAndByQq() throws Exception {
        passwordLogin("13800000003", "123456");
        LoginPwdActivity pwd = open(LoginPwdActivity.class);
        click(pwd, R.id.tv_forget_pwd);
        // The forget-password link opens a choice dialog, and its phone option starts the phone
        // recovery screen.
        clickDialog(R.id.tv_find_by_phone);
        FindPwdPhoneActivity find = (FindPwdPhoneActivity) open(nextStarted());
        type(find, R.id.et_phone, "13800000003");
        click(find, R.id.tv_get_code);
        // Recovery uses request 4 with type "109"; once the code is verified, the code screen
        // starts the new-password screen with the same request code 4.
        IntentForResult toCode = expect(next(find), InputSmsCodeActivity.class, 4, "109");
        InputSmsCodeActivity code = (InputSmsCodeActivity) open(toCode.intent);
        enterCode(code, "13800000003");
        IntentForResult toNew = expect(next(code), InputNewPwdActivity.class, 4, null);
        InputNewPwdActivity newPwd = (InputNewPwdActivity) open(toNew.intent);
        type(newPwd, R.id.et_pwd, "12345");
        // Five characters keep confirm disabled. Six digits enable it, but the screen rejects an
        // all-digit password inline and stays open, while "abc123" is accepted.
        assertFalse(enabled(newPwd, R.id.tv_confirm));
        type(newPwd, R.id.et_pwd, "123456");
        click(newPwd, R.id.tv_confirm);
        assertEquals("请输入6~20位纯字母/字母和数字组合", text(newPwd, R.id.tv_error_msg));
        assertFalse(newPwd.isFinishing());
        type(newPwd, R.id.et_pwd, "abc123");
        click(newPwd, R.id.tv_confirm);
        assertEquals(app().getString(R.string.modification_password_succeed), toast());
        // Changing the password clears the saved credentials, so the session from the login at the
        // start of the test is gone.
        assertFalse(AppPreferences.hasSavedCredentials());
        giveResult(newPwd, code, toNew);
        giveResult(code, find, toCode);
        assertTrue(find.isFinishing());
        // The old password is refused, as the inline error on a new password screen shows.
        assertEquals("账号或密码错误", text(passwordLogin("13800000003", "123456"), R.id.tv_error_msg));
        passwordLogin("13800000003", "abc123");
        assertSession("13800000003");
        // by QQ: a chat with the QQ robot the configuration names
        click(pwd, R.id.tv_forget_pwd);
        clickDialog(R.id.tv_find_by_qq);
        FindPwdQQActivity qq = (FindPwdQQActivity) open(nextStarted());
        click(qq, R.id.tv_confirm);
        // Without QQ installed the confirm button only toasts; once installed, it starts an
        // ACTION_VIEW intent on QQ's chat scheme.
        assertEquals("请先安装QQ", toast());
        install("com.tencent.mobileqq");
        click(qq, R.id.tv_confirm);
        Intent chat = nextStarted();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", chat.getDataString());
    }

    @Test
    public void registerWithScannedInviter() throws Exception {
        passwordLogin("13800000001", "123456");   // the link user 1001's poster draws into its QR code
        // shareUrl is read by reflection from a share screen opened with the code BF1001, so the
        // text scanned below is what the poster encodes.
        String poster = ReflectionHelpers.getField(open(ShareRegisterActivity.class,
                new Intent(app(), ShareRegisterActivity.class).putExtra("DATA", "BF1001")), "shareUrl");
        UserSession.logout(app());
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_register);
        // Register from LoginActivity is request 2, and its code step reuses the 2/"108" pair.
        IntentForResult toRegister = expect(next(login), RegisterActivity.class, 2, null);
        RegisterActivity register = (RegisterActivity) open(toRegister.intent);
        type(register, R.id.et_phone, "13700000001");
        assertTrue(enabled(register, R.id.tv_get_code));
        click(register, R.id.tv_get_code);
        IntentForResult toCode = expect(next(register), InputSmsCodeActivity.class, 2, "108");
        InputSmsCodeActivity code = (InputSmsCodeActivity) open(toCode.intent);
        enterCode(code, "13700000001");
        // After a registration code, the code screen asks for an inviter with request 8; TAG
        // "phone" marks a phone registration, just as "wechat" marks the binding path later.
        IntentForResult toInvite = expect(next(code), InputInviteInfoActivity.class, 8, null);
        assertEquals("phone", toInvite.intent.getStringExtra("TAG"));
        InputInviteInfoActivity invite = (InputInviteInfoActivity) open(toInvite.intent);
        // Confirm is disabled while the inviter field is empty.
        assertFalse(enabled(invite, R.id.tv_confirm));
        // the inviter's poster is scanned
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Permissions are granted and one camera is registered before the tap; the scan screen
        // then starts with request 9 and type "recommender".
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        click(invite, R.id.iv_scan);
        IntentForResult toScan = expect(next(invite), ScanActivity.class, 9, "recommender");
        ScanActivity scan = (ScanActivity) open(toScan.intent);
        // onScanQRCodeSuccess is called directly with the poster's URL, without real decoding, and
        // the result given back fills the field with the code taken from it.
        scan.onScanQRCodeSuccess(poster);  // as decoded
        giveResult(scan, invite, toScan);
        assertEquals("BF1001", text(invite, R.id.et_code));
        assertTrue(enabled(invite, R.id.tv_confirm));
        click(invite, R.id.tv_confirm);
        assertEquals("注册成功", toast());
        assertSession("13700000001");
        // The backend records the inviter's user id, 1001, as referrer, not the code BF1001.
        assertEquals("1001", server.referrerOf("13700000001"));
        // Results go back down the chain, and giveResult asserts that each child is finishing
        // before its parent receives the result.
        giveResult(invite, code, toInvite);
        giveResult(code, register, toCode);
        giveResult(register, login, toRegister);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void registerAnswers() throws Exception {
        // a registered number: the dialog offers an SMS login instead
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_phone, "13800000001");
        click(register, R.id.tv_get_code);
        assertEquals("该手机号已注册，可直接验证码登录", dialogText(R.id.tv_hint_message));
        clickDialog(R.id.tv_hint_right);
        expect(next(register), InputSmsCodeActivity.class, 1, "100");
        // typed inviters: an unknown one is refused inline; one that is both a phone and a QQ number asks which
        register = open(RegisterActivity.class);
        type(register, R.id.et_phone, "13700000002");
        click(register, R.id.tv_get_code);
        InputSmsCodeActivity code = (InputSmsCodeActivity) open(nextStarted());
        enterCode(code, "13700000002");
        InputInviteInfoActivity invite = (InputInviteInfoActivity) open(nextStarted());
        // An unknown inviter code is refused inline, and the screen stays open.
        type(invite, R.id.et_code, "BF9999");
        click(invite, R.id.tv_confirm);
        assertEquals("推荐人不存在", text(invite, R.id.tv_error_msg));
        type(invite, R.id.et_code, "13900000007");
        click(invite, R.id.tv_confirm);
        // A number that reads as both a phone and a QQ number opens a dialog; its left button,
        // labelled with QQ_No, picks the reading that makes user 1008 the referrer and finishes
        // the invite screen.
        assertEquals(app().getString(R.string.QQ_No), dialogText(R.id.tv_hint_left));
        clickDialog(R.id.tv_hint_left);
        assertTrue(invite.isFinishing());
        assertEquals("1008", server.referrerOf("13700000002"));
        // skipping drops a typed inviter and registers without one
        UserSession.logout(app());
        register = open(RegisterActivity.class);
        type(register, R.id.et_phone, "13700000004");
        click(register, R.id.tv_get_code);
        code = (InputSmsCodeActivity) open(nextStarted());
        enterCode(code, "13700000004");
        invite = (InputInviteInfoActivity) open(nextStarted());
        type(invite, R.id.et_code, "BF9999");
        // Skipping discards the typed code, so the backend records an empty referrer.
        click(invite, R.id.tv_skip);
        assertTrue(invite.isFinishing());
        assertSession("13700000004");
        assertEquals("", server.referrerOf("13700000004"));
        // opened with an invite code, as the clipboard's invite dialog opens it: registered at the code step
        UserSession.logout(app());
        // The inviteCode extra is present before any code is requested.
        register = open(RegisterActivity.class, new Intent(app(), RegisterActivity.class).putExtra("inviteCode", "13900000007"));
        type(register, R.id.et_phone, "13700000003");
        click(register, R.id.tv_get_code);
        // The first code screen is opened and left without being used; the tap below then starts a
        // second one while the sent code is still fresh.
        open(nextStarted());
        click(register, R.id.tv_get_code);   // asked again while the sent code is fresh: code entry keeps the invite code
        code = (InputSmsCodeActivity) open(nextStarted());
        enterCode(code, "13700000003");
        // With an invite code given, verifying shows a dialog whose right button is
        // cellphone_register. Confirming it registers, and the code screen itself returns
        // RESULT_OK without the invite screen.
        assertEquals(app().getString(R.string.cellphone_register), dialogText(R.id.tv_hint_right));
        clickDialog(R.id.tv_hint_right);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertSession("13700000003");
        assertEquals("1007", server.referrerOf("13700000003"));
    }

    @Test
    public void phoneBindingAnswers() throws Exception {
        // a WeChat account without a phone, given another account's number: "continue" logs into that one
        BindPhoneActivity bind = (BindPhoneActivity) open(next(wechat("wx-union-1011")).intent);
        type(bind, R.id.et_phone, "13800000002");
        click(bind, R.id.tv_get_code);
        assertEquals("继续登录", dialogText(R.id.tv_hint_right));
        clickDialog(R.id.tv_hint_right);
        // "Continue" with a number another account owns starts the code screen with 7/"107" for an
        // identity that has an account, or 7/"106" for a new identity further on.
        IntentForResult toCode = expect(next(bind), InputSmsCodeActivity.class, 7, "107");
        InputSmsCodeActivity code = (InputSmsCodeActivity) open(toCode.intent);
        enterCode(code, "13800000002");
        assertSession("13800000002");
        giveResult(code, bind, toCode);
        assertTrue(bind.isFinishing());
        UserSession.logout(app());
        // The identity now logs straight into the account of that number.
        wechat("wx-union-1011");
        assertSession("13800000002");
        // a new identity, given a registered number: "continue" links it to that account
        UserSession.logout(app());
        bind = (BindPhoneActivity) open(next(wechat("wx-union-new-3")).intent);
        type(bind, R.id.et_phone, "13800000003");
        click(bind, R.id.tv_get_code);
        clickDialog(R.id.tv_hint_right);
        code = (InputSmsCodeActivity) open(expect(next(bind), InputSmsCodeActivity.class, 7, "106").intent);
        enterCode(code, "13800000003");
        assertSession("13800000003");
        // a new identity with a free number: a new account with the identity linked
        UserSession.logout(app());
        bind = (BindPhoneActivity) open(next(wechat("wx-union-new-4")).intent);
        type(bind, R.id.et_phone, "13600000004");
        click(bind, R.id.tv_get_code);
        // A free number uses 6/"105", and after the code the new account passes through the invite
        // screen with TAG "wechat".
        code = (InputSmsCodeActivity) open(expect(next(bind), InputSmsCodeActivity.class, 6, "105").intent);
        enterCode(code, "13600000004");
        IntentForResult toInvite = expect(next(code), InputInviteInfoActivity.class, 8, null);
        assertEquals("wechat", toInvite.intent.getStringExtra("TAG"));
        InputInviteInfoActivity invite = (InputInviteInfoActivity) open(toInvite.intent);
        type(invite, R.id.et_code, "BF1003");
        click(invite, R.id.tv_confirm);
        assertSession("13600000004");
        assertEquals("1003", server.referrerOf("13600000004"));
        UserSession.logout(app());
        wechat("wx-union-new-4");
        assertSession("13600000004");
    }

    @Test
    public void linkAndUnlinkWechatAndQq() throws Exception {
        passwordLogin("13800000004", "123456");
        BindingActivity binding = open(BindingActivity.class);
        String bound = app().getString(R.string.bound), notBound = app().getString(R.string.not_bound);
        assertEquals(notBound, text(binding, R.id.WX_text));
        assertEquals(notBound, text(binding, R.id.QQ_text));
        // The identity set here is what both the QQ tap and the WeChat tap then link to this
        // account.
        identity("union-1004");
        click(binding, R.id.QQ_layout);
        assertEquals("绑定成功", toast());
        assertEquals(bound, text(binding, R.id.QQ_text));
        click(binding, R.id.WX_layout);
        assertEquals(bound, text(binding, R.id.WX_text));
        // A second tap on a linked row unlinks it, which is why it needs the throttle wait.
        clickAgain(binding, R.id.WX_layout);
        assertEquals("解绑成功", toast());
        assertEquals(notBound, text(binding, R.id.WX_text));
        // A reopened screen loads the states back: WeChat unlinked, QQ linked.
        binding = open(BindingActivity.class);
        assertEquals(notBound, text(binding, R.id.WX_text));
        assertEquals(bound, text(binding, R.id.QQ_text));
        // the linked QQ identity now logs into this account
        UserSession.logout(app());
        install("com.tencent.mobileqq");
        click(open(LoginActivity.class), R.id.iv_qq);
        // A QQ login with the linked identity now resolves to this account.
        assertSession("13800000004");
    }

    @Test
    public void changePasswordAfterCheckingThePhone() throws Exception {
        passwordLogin("13900000007", "123456");
        // The check screen shows the masked number and uses the real one for its code request.
        CheckChangeNewPassword check = open(CheckChangeNewPassword.class, new Intent(app(), CheckChangeNewPassword.class)
                .putExtra("filter_mobile", "139****0007").putExtra("mobile", "13900000007"));
        assertEquals("当前绑定的手机号为139****0007", text(check, R.id.hint));
        assertFalse(enabled(check, R.id.commitBtn));
        click(check, R.id.getCode);
        assertEquals("60s", text(check, R.id.getCode));
        type(check, R.id.verificationEdit, server.lastSmsCode("13900000007"));
        assertTrue(enabled(check, R.id.commitBtn));
        click(check, R.id.commitBtn);
        // Commit starts the change screen with request code 1001, and that screen returns 1001 as
        // its result code.
        IntentForResult toChange = expect(next(check), ChangeNewPassword.class, 1001, null);
        ChangeNewPassword change = (ChangeNewPassword) open(toChange.intent);
        type(change, R.id.pwd1, "abc789");
        assertFalse(enabled(change, R.id.commitBtn));
        type(change, R.id.pwd2, "abc788");
        assertTrue(enabled(change, R.id.commitBtn));
        click(change, R.id.commitBtn);
        // Passwords that differ only toast, and the change screen stays open.
        assertEquals(app().getString(R.string.import_password_inconformity), toast());
        assertFalse(change.isFinishing());
        type(change, R.id.pwd1, "ab1");
        type(change, R.id.pwd2, "ab1");
        click(change, R.id.commitBtn);
        assertEquals("密码至少6位", toast());   // the code stays good for another try
        type(change, R.id.pwd1, "abc789");
        type(change, R.id.pwd2, "abc789");
        click(change, R.id.commitBtn);
        assertEquals(1001, shadowOf(change).getResultCode());
        // On success both the change screen and the check screen finish, and the saved credentials
        // are cleared.
        assertTrue(change.isFinishing() && check.isFinishing());
        assertFalse(AppPreferences.hasSavedCredentials());
        assertEquals("账号或密码错误", text(passwordLogin("13900000007", "123456"), R.id.tv_error_msg));
        passwordLogin("13900000007", "abc789");
        assertSession("13900000007");
    }

    @Test
    public void logoutClearsSessionAndScreensFollow() throws Exception {
        passwordLogin("13800000008", "123456");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.member_text);
        // Opening the Me tab after the login shows the user's nickname in the main screen's views.
        assertTrue(texts(main.getWindow().getDecorView()).contains("老八"));
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.exit_account_btn);
        assertEquals("退出成功", toast());
        assertTrue(settings.isFinishing());
        assertFalse(AppPreferences.hasSavedCredentials());
        // MainActivity, still open, follows the logout and shows the login label instead of the
        // nickname.
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.contains(app().getString(R.string.login_and_registration)));
        assertFalse(shown.contains("老八"));
    }

    // ---- helpers ----

    /** Screens a test opened; stopped afterwards, as Android stops the screens left behind. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stopScreens() {
        // The list is static, so without clear() the controllers of earlier tests would be paused
        // and stopped again.
        for (ActivityController<?> screen : screens) screen.pause().stop();
        screens.clear();
    }

    private static <T extends Activity> T open(Class<T> type) {
        // The intent names the class explicitly, so open(Intent) could resolve it back from its
        // component.
        return open(type, new Intent(app(), type));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible; each controller is recorded
        // so stopScreens can stop it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        settle();
        return screen.get();
    }

    /** Opens what the app asked to start, as Android would. */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Class.forName takes the component's class name, so the intent must name an explicit
        // component; an implicit one has a null component and throws here.
        return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The screen the app last started for a result. */
    private static IntentForResult next(Activity activity) {
        // Each call takes the next entry from the shadow's queue, so repeated calls walk through
        // later starts, and null means none is left.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * A null type means the "type" extra is not checked; the same IntentForResult is returned for
     * opening and for giveResult.
     */
    private static IntentForResult expect(IntentForResult started, Class<?> screen, int requestCode, String type) {
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        if (type != null) assertEquals(type, started.intent.getStringExtra("type"));
        return started;
    }

    /** Hands the result a finished screen set to the screen that started it. */
    private static void giveResult(Activity child, Activity parent, IntentForResult started) {
        // The request intent is passed back with the child's result code and data, so the parent's
        // onActivityResult sees the request code it used when it started the child.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The WeChat/QQ identity (unionid) the sign-in stand-in reports. */
    private static void identity(String unionId) {
        // commit() writes at once, so the unionid is in place before the next tap reads it.
        app().getSharedPreferences("umeng_share_stand_in", Context.MODE_PRIVATE).edit().putString("unionid", unionId).commit();
    }

    /** WeChat one-tap login on the start page with this identity. */
    private static StartLoginPage wechat(String unionId) {
        identity(unionId);
        StartLoginPage page = open(StartLoginPage.class);
        // The page is returned so callers can check whether it finished or started a bind screen.
        click(page, R.id.wxBtn);
        return page;
    }

    private static LoginPwdActivity passwordLogin(String name, String password) {
        LoginPwdActivity screen = open(LoginPwdActivity.class);
        type(screen, R.id.et_account, name);
        type(screen, R.id.et_pwd, password);
        // The screen is returned so callers can read its inline error after a failed login.
        click(screen, R.id.tv_login);
        return screen;
    }

    /** Types the code the backend sent to this phone, and verifies it. */
    private static void enterCode(InputSmsCodeActivity screen, String mobile) {
        type(screen, R.id.et_code, server.lastSmsCode(mobile));
        click(screen, R.id.tv_verify_code);
    }

    /** A session is saved for this user name, with a token the backend gave that account. */
    private static void assertSession(String username) {
        // The first saved value must be the user name, and the second must equal the user the
        // backend maps from the third, the token.
        assertEquals(username, AppPreferences.getSavedSecretA());
        assertEquals(AppPreferences.getSavedSecretB(), server.userOfToken(AppPreferences.getSavedSecretC()));
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registering the package with the shadow package manager is all that the installed-app
        // checks need here.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** A second click on a view that drops clicks within a second of the last (ThrottledClickListener). */
    private static void clickAgain(Activity activity, int id) throws InterruptedException {
        // A real sleep of 1001 ms, one past the one-second window, because the throttle is timed
        // by elapsed time rather than by the looper.
        Thread.sleep(1001);
        click(activity, id);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static boolean enabled(Activity activity, int id) {
        return activity.findViewById(id).isEnabled();
    }

    private static String toast() {
        // The app's toasts use a custom view, so the text is read from its tv_msg child of the
        // latest toast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    private static String dialogText(int id) {
        // Only the most recent dialog is searched, so callers read it before another one opens.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void clickDialog(int id) {
        // The tap goes to the latest dialog, and settling afterwards lets the screen it starts be
        // picked up by next.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }
}
