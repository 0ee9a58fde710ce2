/*
 * Checks MainActivity's Me tab logged out and logged in: the default figures, the user's balance,
 * income and notices, and the screen each entry starts. login posts straight to the backend over
 * HTTP and saves the returned token as the session. meTab then opens a new MainActivity, switches
 * to the tab and returns its view, which view, click and text search for ids. Because meTab
 * discards every start queued while the tab opens, each nextStarted afterwards sees only what a
 * tap started.
 */
package com.app.bfb;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.activity.ChangeActivity;
import com.app.bfb.activity.CheckChangeNewPassword;
import com.app.bfb.activity.FindIndentActivity;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.MyIncome;
import com.app.bfb.activity.MyTeamActivity;
import com.app.bfb.activity.RemainingSum;
import com.app.bfb.activity.SettingActivity;
import com.app.bfb.activity.ShareRegisterActivity;
import com.app.bfb.activity.StartLoginPage;
import com.app.bfb.activity.WithdrawDeposit;
import com.app.bfb.activity.fragmentActivity.PtIndentFragmentActivity;
import com.app.bfb.activity.fragmentActivity.StoreIndentFragmentActivity;
import com.app.bfb.activity.fragmentActivity.TbIndentFragmentActivity;
import com.app.bfb.fragment.MemberFragment;
import com.app.bfb.x5.X5WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Me tab: its default state, the user's figures and notices, and every entry it opens. */
public class MemberJobsTest extends AppTest {
    /**
     * Logged out, every one of these entries must start StartLoginPage, whatever screen it opens
     * once logged in.
     */
    private static final int[] ENTRIES = {R.id.todayIncomeLayout, R.id.yesterdayIncomeLayout, R.id.monthIncomeLayout,
            R.id.lastMonthIncomeLayout, R.id.copyLayout, R.id.fansCircle, R.id.set_img, R.id.set_portrait, R.id.team_management,
            R.id.inviteFriend, R.id.invitationTvLayout, R.id.extract, R.id.extractLayout, R.id.anchor_2, R.id.bindingAlipay,
            R.id.newGuide, R.id.browse, R.id.bindingRegister, R.id.find_indent, R.id.upgradeConstraint, R.id.store_indent,
            R.id.tb_indent, R.id.pingTuan, R.id.connectionService};
    /** The Me tab's own views (Home has views of the same ids). */
    private View me;

    /** ButterKnife re-enables clicks by a posted runnable, which a test that ended drops with its looper. */
    @Test
    public void loggedOutEveryEntryOpensLoginOverTheDefaultState() throws Exception {
        me = meTab();
        assertEquals(me.getResources().getString(R.string.login_and_registration), text(R.id.nick_name));
        assertEquals("0", text(R.id.balance));
        assertEquals("0.00", text(R.id.predictDayIncome));
        assertEquals("0.00", text(R.id.lastMonthEstimateTv));
        assertEquals(View.GONE, view(R.id.extract).getVisibility());
        assertEquals(View.GONE, view(R.id.customFlipper).getVisibility());
        // Each entry's resource name is the assert message, so a failure names the entry that went
        // elsewhere.
        for (int id : ENTRIES) {
            click(id);
            Intent next = nextStarted();
            assertEquals(me.getResources().getResourceEntryName(id), StartLoginPage.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void loggedInShowsTheUsersFiguresAndNotices() throws Exception {
        login("13800000001");
        me = meTab();
        assertEquals("小白", text(R.id.nick_name));
        assertEquals("邀请码：BF1001", text(R.id.user_id));
        assertEquals("¥105.50", text(R.id.balance));
        // today: own TB 8.91 + own PDD 2.01 + 10% of a second-level friend's 0.89; yesterday: own JD 4.64 + 20% of a friend's 4.04
        assertEquals("11.01", text(R.id.predictDayIncome));
        assertEquals("5.45", text(R.id.yesterdayMonthIncome));
        assertEquals(View.VISIBLE, view(R.id.iv_medal).getVisibility());
        assertEquals(View.GONE, view(R.id.upgradeConstraint).getVisibility());   // grade 3
        assertEquals(View.GONE, view(R.id.alipayHint).getVisibility());   // Alipay bound
        assertTrue(texts(view(R.id.customFlipper)).contains("618大促预告"));
        // the newest notice is read by tapping it; it opens the notices at tab 1 and leaves the flipper
        click(R.id.customFlipper);
        settle();
        Intent inform = nextStarted();
        assertEquals("m5", inform.getStringExtra("DATA"));
        assertEquals(1, inform.getIntExtra("informIndex", -1));
        assertFalse(texts(view(R.id.customFlipper)).contains("618大促预告"));
    }

    @Test
    public void incomeTilesOpenMyIncomeOnTheirPeriod() throws Exception {
        login("13800000001");
        me = meTab();
        int[] tiles = {R.id.todayIncomeLayout, R.id.yesterdayIncomeLayout, R.id.monthIncomeLayout, R.id.lastMonthIncomeLayout};
        // The tile's index in this array is the position extra MyIncome receives, from 0 for today
        // up to 3 for last month.
        for (int i = 0; i < tiles.length; i++) {
            click(tiles[i]);
            Intent next = nextStarted();
            assertEquals(MyIncome.class.getName(), next.getComponent().getClassName());
            assertEquals(i, next.getIntExtra("position", -1));
        }
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        login("13800000001");
        me = meTab();
        // Each row holds the view id, the expected screen, an extra key and its value; a null key
        // skips the presence check and a null value skips the value check, and the withdraw row
        // expects the balance without its currency sign.
        Object[][] entries = {{R.id.tb_indent, TbIndentFragmentActivity.class, "TAG", 2}, {R.id.pingTuan, PtIndentFragmentActivity.class, "TAG", 2},
                {R.id.store_indent, StoreIndentFragmentActivity.class, "TAG", 2}, {R.id.find_indent, FindIndentActivity.class, "TAG", 0},
                {R.id.inviteFriend, ShareRegisterActivity.class, "DATA", "BF1001"}, {R.id.set_img, SettingActivity.class, null, null},
                {R.id.anchor_2, RemainingSum.class, null, null}, {R.id.team_management, MyTeamActivity.class, "DATA", null},
                {R.id.extract, WithdrawDeposit.class, "withdraw_money", "105.50"}};
        for (Object[] e : entries) {
            click((int) e[0]);
            settle();
            Intent next = nextStarted();
            assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
            if (e[2] != null) assertTrue(next.hasExtra((String) e[2]));
            if (e[3] != null) assertEquals(e[3], next.getExtras().get((String) e[2]));
        }
        // customer service is an outside SDK: nothing of the app opens
        click(R.id.connectionService);
        // Customer service starts no app screen, so the queue is empty.
        assertNull(nextStarted());
    }

    @Test
    public void upgradeEntryOnlyForLowGradesOpensTheGradePage() throws Exception {
        login("13800000002");   // grade 1, no Alipay
        me = meTab();
        // Only a low grade shows the upgrade entry, which opens the grade page in the web view.
        assertEquals(View.VISIBLE, view(R.id.upgradeConstraint).getVisibility());
        click(R.id.upgradeConstraint);
        Intent next = nextStarted();
        assertEquals(X5WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.coupon-app.example/grade", next.getStringExtra("url"));
    }

    @Test
    public void withdrawNeedsAMobileThenAlipay() throws Exception {
        login("13800000002");   // a mobile but no Alipay
        me = meTab();
        // Without Alipay the hint shows. bindingAlipay opens ChangeActivity with TAG 3, and
        // extract first asks, in a dialog, for Alipay.
        assertEquals(View.VISIBLE, view(R.id.alipayHint).getVisibility());   // its link binds Alipay
        click(R.id.bindingAlipay);
        Intent bind = nextStarted();
        assertEquals(ChangeActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(3, bind.getIntExtra("TAG", -1));
        click(R.id.extract);
        assertEquals(ChangeActivity.class.getName(), confirm("支付宝").getComponent().getClassName());
        UserSession.logout(RuntimeEnvironment.getApplication());
        settle();
        // After the logout and a settle, the same tab view returns to the logged-out label.
        assertEquals(me.getResources().getString(R.string.login_and_registration), text(R.id.nick_name));   // the tab forgets the user
        // A name starting with "wx" logs in through WeChat, so the account has no mobile, and
        // withdrawal asks for one through CheckChangeNewPassword.
        login("wx-union-1006");       // WeChat only: no mobile
        me = meTab();
        click(R.id.extract);
        Intent next = confirm("手机号");
        assertEquals(CheckChangeNewPassword.class.getName(), next.getComponent().getClassName());
    }

    /** Confirms the open hint dialog, whose text names what is missing, and returns what it opened. */
    static Intent confirm(String missing) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's texts are the failure message, and they must include the missing item's
        // name.
        assertTrue(texts(dialog.getWindow().getDecorView()).toString(), texts(dialog.getWindow().getDecorView()).toString().contains(missing));
        // The single button both closes the dialog and starts the screen, which nextStarted then
        // returns.
        dialog.findViewById(R.id.tv_hint_single).performClick();
        assertFalse(dialog.isShowing());
        return nextStarted();
    }

    private View view(int id) {
        return me.findViewById(id);
    }

    /** Taps a view of the tab, and lets the looper run what the tap posts. */
    private void click(int id) {
        me.findViewById(id).performClick();
        // Idling also runs the re-enable the debouncing listener posts, so the next entry's tap is
        // not swallowed.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    /** Opens the Me tab as the user does, in a new MainActivity, and gives its view. */
    static View meTab() {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.member_text).performClick();
        // settle(500) lets the tab load; the empty loop after it drains every start queued so far.
        settle(500);
        while (nextStarted() != null) ;
        // The fragment is found under a tag equal to its class name.
        return main.getSupportFragmentManager().findFragmentByTag(MemberFragment.class.getName()).getView();
    }

    /** Logs in as the app does after a password login: the backend's token saved as the session. */
    static void login(String name) throws Exception {
        boolean wechat = name.startsWith("wx");
        // The request goes to the local backend port, to the WeChat endpoint or the password
        // endpoint according to the name.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + (wechat ? "/loginByWechatQq" : "/loginByPassword")).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The body is form-encoded, and password logins always use 123456.
            out.write((wechat ? "web=wechat&webid=" + name : "name=" + name + "&password=123456").getBytes(StandardCharsets.UTF_8));
        }
        // The "\A" delimiter makes next() return the whole response as one token.
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The capture keeps only the access_token value, so a body containing "access_token":"t1"
        // yields t1; a body without the key comes back unchanged.
        String token = body.replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");
        // The session holds the name, the user the backend maps from the token, and the token, in
        // the same order assertSession reads them.
        UserSession.saveUserSession(name, server.userOfToken(token), token, RuntimeEnvironment.getApplication());
    }
}
