/*
 * Robolectric tests that drive the goods detail screens for three platforms, the goods share
 * screen, the invite poster screen and the link share dialog. Each test logs in against the local
 * test backend when it needs to, taps views, and then checks the intents started, the toasts shown
 * and the clipboard. The helpers at the end prepare the environment. login posts to the backend
 * and saves the session. serveImages puts bitmaps in the image loader's disk cache so share images
 * can be built, and install registers a package so that app-presence checks pass. Within a test
 * the order of calls matters: installing an app between two taps changes which intent the second
 * tap starts.
 */
package com.app.bfb;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bfb.activity.BigImageBrowseActivity;
import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.SeekCommodityResultActivity;
import com.app.bfb.activity.ShareCommodityActivity;
import com.app.bfb.activity.ShareRegisterActivity;
import com.app.bfb.activity.StartLoginPage;
import com.app.bfb.activity.TbAuthActivity;
import com.app.bfb.entites.ShareInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ShareDialog;
import unnamed.StoragePaths;
import unnamed.ToastUtil;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail (Taobao, JD, Pinduoduo), sharing goods, the invite poster. */
public class GoodsJobsTest extends AppTest {
    /**
     * The relationId query is left empty so tests can append the logged-in user's relation id
     * (2088001001 for 13800000001), plus "&share=1" for the share link.
     */
    private static final String TB_URL = "https://uland.taobao.com/coupon/edetail?itemId=6001&relationId=";

    @Test
    public void taobaoDetailBuys() throws Exception {
        // Logging in first makes the share-gain line appear and lets buying go straight through;
        // the next test checks both without a login.
        login("13800000001");
        // Form 100 with this keyword searches and opens the first result, which is a
        // CommodityDetail for goods 6001.
        CommodityDetail detail = (CommodityDetail) openResult(100, "连衣裙");
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("¥99", "¥129", "¥30", "花语旗舰店", "分享预计赚¥11.88")));
        tap(detail.findViewById(R.id.promptlyBuy));
        settle();
        // Taobao is not installed yet, so the link opens in the in-app web view with the url and
        // item id as extras.
        Intent open = nextStarted();
        assertEquals(X5WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(TB_URL + "2088001001", open.getStringExtra("url"));
        assertEquals("6001", open.getStringExtra("id"));
        // with Taobao installed the kept link opens in it, without asking again
        install("com.taobao.taobao");
        tap(detail.findViewById(R.id.discount_coupon));
        open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("com.taobao.taobao", open.getPackage());
        assertEquals(TB_URL + "2088001001", open.getDataString());
        // the title's copy bubble
        detail.findViewById(R.id.title).performLongClick();
        // The long click shows a popup window, and clicking its content view copies the title to
        // the clipboard.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        assertEquals("夏季新款碎花连衣裙女", clipboard());
        tap(detail.findViewById(R.id.goHome));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void taobaoDetailAsksLoginAndTaobaoAuthorisation() throws Exception {
        // No session exists here, so every gated action below leads to the login page.
        CommodityDetail detail = (CommodityDetail) openResult(100, "连衣裙");
        assertFalse(texts(detail.getWindow().getDecorView()).contains("分享预计赚¥11.88"));
        // Each of buy, coupon and share is login-gated. Each tap starts one login intent, and
        // nextStarted takes exactly that one before the next tap.
        for (int id : new int[]{R.id.promptlyBuy, R.id.discount_coupon, R.id.share}) {
            tap(detail.findViewById(id));
            assertEquals(StartLoginPage.class.getName(), nextStarted().getComponent().getClassName());
        }
        // a user who has not authorised Taobao is sent to authorise, then the purchase goes on
        String token = login("13800000002");
        // User 13800000002 has not authorised Taobao, so buying starts TbAuthActivity with a
        // Taobao OAuth URL instead of the goods link.
        tap(detail.findViewById(R.id.promptlyBuy));
        settle();
        Intent auth = nextStarted();
        assertEquals(TbAuthActivity.class.getName(), auth.getComponent().getClassName());
        assertTrue(auth.getStringExtra("url").startsWith("https://oauth.taobao.com/authorize"));
        // A cancelled result from the authorisation screen starts nothing.
        shadowOf(detail).receiveResult(auth, Activity.RESULT_CANCELED, null);
        assertNull(nextStarted());
        // Tells the test backend that this token's user has now authorised, so the OK result that
        // follows can get a relation id.
        post("fetchTaoReturn", "access_token=" + token);
        shadowOf(detail).receiveResult(auth, Activity.RESULT_OK, null);
        settle();
        // The second user's relation id begins with 20881002, which sets it apart from the first
        // user's 2088001001.
        assertTrue(nextStarted().getStringExtra("url").startsWith(TB_URL + "20881002"));
    }

    @Test
    public void taobaoShareMakesImagesCopiesAndShares() throws Exception {
        login("13800000001");
        // Seeds 6001_1.jpg to 6001_3.jpg, which is why the share info below carries three pics.
        serveImages("https://img.alicdn.com/imgextra/i1/6001_");
        CommodityDetail detail = (CommodityDetail) openResult(100, "连衣裙");
        tap(detail.findViewById(R.id.share));
        settle();
        Intent next = nextStarted();
        ShareInfo info = next.getParcelableExtra("shareInfo");
        assertEquals(3, info.pics.size());
        // The share link is the buy link with "&share=1" appended.
        assertEquals(TB_URL + "2088001001&share=1", info.url);
        ShareCommodityActivity share = (ShareCommodityActivity) follow(next);
        tap(share.findViewById(R.id.tv_copy));
        assertEquals("分享文案已复制", toast());
        // The copied text is made of the title, the price after the coupon, the coupon value, the
        // divider's text and shareText, separated by newlines.
        assertEquals("夏季新款碎花连衣裙女\n【券后价】99\n【优惠券】30\n" + text(share, R.id.tv_divider) + "\n" + info.shareText, clipboard());
        // the poster alone goes to WeChat through the share SDK, once WeChat is there
        tap(share.findViewById(R.id.tv_share));
        settle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.tv_wx));
        // Without WeChat the sheet shows a toast and stays open, so the same sheet can be tapped
        // again after installing.
        assertEquals(share.getString(R.string.not_install_wx), toast());
        assertTrue(sheet.isShowing());
        install("com.tencent.mm");
        // Emptying the clipboard first shows that the WeChat share itself wrote shareText to it.
        clip("");
        tap(sheet.findViewById(R.id.tv_wx));
        assertFalse(sheet.isShowing());
        assertTrue(clipboard().endsWith(info.shareText));
        // with a picked image too: both are made, shared to QZone, and saved
        tap(share.findViewById(R.id.iv_img1));
        tap(share.findViewById(R.id.tv_share));
        settle(500);
        sheet = ShadowDialog.getLatestDialog();
        // With an image picked, the sheet's list holds two entries: the poster and the picked
        // image.
        assertEquals(2, ((RecyclerView) sheet.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        install("com.tencent.mobileqq");
        tap(sheet.findViewById(R.id.tv_qzone));
        settle();
        assertEquals(share.getString(R.string.share_succeed), toast());
        tap(sheet.findViewById(R.id.tv_save));
        settle();
        assertEquals("保存成功", text(sheet, R.id.tv_save));
        // Saving writes one file for each of the two images into the external storage root.
        assertEquals(2, new File(StoragePaths.externalRoot).listFiles(File::isFile).length);
        // saving again counts this round only, so its loading dialog ends too
        tap(sheet.findViewById(R.id.tv_save));
        settle();
        // The private loadingDialog field is read by reflection, because the screen has no
        // accessor for it.
        assertFalse(((KProgressHUD) ReflectionHelpers.getField(share, "loadingDialog")).isShowing());
    }

    @Test
    public void jdDetailBuysAsksWhenCouponGoneAndShares() throws Exception {
        login("13800000001");
        // Form 400 searches JD goods, and the first result for this keyword opens
        // JDCommodityDetail.
        JDCommodityDetail detail = (JDCommodityDetail) openResult(400, "电饭煲");
        tap(detail.findViewById(R.id.promptlyBuy));
        settle();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // A link to a view intent with coupon=1, because this goods still has a coupon.
        assertEquals("https://union-click.jd.com/jdc?e=1001&p=7001&coupon=1", open.getDataString());
        // no coupon left: asked whether to buy anyway, then the link comes without the coupon
        detail = (JDCommodityDetail) openResult(400, "豆浆机");
        tap(detail.findViewById(R.id.promptlyBuy));
        settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).containsAll(Arrays.asList("优惠券已抢光", "是否继续购买？")));
        // The right button confirms buying without the coupon.
        tap(ask.findViewById(R.id.tv_hint_right));
        settle();
        // Compared with the first link, the coupon parameter is absent and the goods is p=7003.
        assertEquals("https://union-click.jd.com/jdc?e=1001&p=7003", nextStarted().getDataString());
        // The JD images are seeded under the 7003 prefix before sharing, so share images can be
        // made.
        serveImages("https://img14.360buyimg.com/n1/7003_");
        tap(detail.findViewById(R.id.share));
        settle();
        ShareInfo info = nextStarted().getParcelableExtra("shareInfo");
        // Commodity types seen here: 2 for JD, 3 for Pinduoduo (checked below), while shareIntent
        // builds type 1 for a Taobao item.
        assertEquals(2, info.commodityType);
        assertEquals("https://union-click.jd.com/jdc?e=1001&p=7003&share=1", info.url);
    }

    @Test
    public void pinduoduoDetailLoadsBuysAndShares() throws Exception {
        login("13800000001");
        // The detail screen is started directly with shopId 8001 and an empty image extra, without
        // going through a search.
        PTCommodityDetail detail = start(PTCommodityDetail.class, new Intent(RuntimeEnvironment.getApplication(), PTCommodityDetail.class)
                .putExtra("shopId", "8001").putExtra("image", ""));
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("¥15.9", "洁柔百货")));
        tap(detail.findViewById(R.id.promptlyBuy));
        settle();
        Intent open = nextStarted();
        assertEquals(X5WebViewActivity.class.getName(), open.getComponent().getClassName());
        // Without the Pinduoduo app, the coupon landing page opens in the web view with goods_id
        // 8001 and the user's pid 1001.
        assertEquals("https://mobile.yangkeduo.com/duo_coupon_landing.html?goods_id=8001&pid=1001&s=1", open.getStringExtra("url"));
        install("com.xunmeng.pinduoduo");
        tap(detail.findViewById(R.id.promptlyBuy));
        open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().startsWith("pinduoduo://"));
        tap(detail.findViewById(R.id.share));
        settle();
        ShareInfo info = nextStarted().getParcelableExtra("shareInfo");
        assertEquals(3, info.commodityType);
        // pingou_price is a double, so it is compared within 0.001.
        assertEquals(15.9, info.pingou_price, 0.001);
        // The share text starts with the title and the group price, with 15.9 formatted to two
        // decimals as 15.90.
        assertTrue(info.shareText.startsWith("加厚一次性洗脸巾4包 拼团价15.90元"));
    }

    @Test
    public void invitePostersCopyShareAndBrowse() throws Exception {
        login("13800000001");
        serveImages("https://www.coupon-app.example/poster/");
        // The DATA extra is the invite code, which the copy button puts on the clipboard after its
        // label.
        ShareRegisterActivity invite = start(ShareRegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareRegisterActivity.class).putExtra("DATA", "BF1001"));
        settle(500);
        RecyclerView cards = invite.findViewById(R.id.recyclerView);
        // Two poster cards are built from the seeded images.
        assertEquals(2, cards.getAdapter().getItemCount());
        tap(invite.findViewById(R.id.tv_kl));
        assertEquals("复制成功，快去分享吧", toast());
        assertEquals("邀请码：BF1001", clipboard());
        tap(invite.findViewById(R.id.tv_poster));
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.tv_qq));
        assertEquals(invite.getString(R.string.not_install_qq), toast());
        install("com.tencent.mobileqq");
        tap(sheet.findViewById(R.id.tv_qq));
        settle();
        assertEquals(invite.getString(R.string.share_succeed), toast());
        // A successful QQ share is reported once to the backend's fetchPoints/4 endpoint.
        assertEquals(1, server.reported("fetchPoints/4"));
        // Without a measure and layout the RecyclerView has no child views, so getChildAt(0) would
        // have nothing to tap.
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        tap(cards.getChildAt(0));
        Intent big = nextStarted();
        assertEquals(BigImageBrowseActivity.class.getName(), big.getComponent().getClassName());
        // The big-image browser receives the count 2 as TAG and pages both posters.
        assertEquals(2, big.getIntExtra("TAG", 0));
        // The ViewPager is the first child of the browser's content view.
        ViewPager pager = (ViewPager) ((ViewGroup) follow(big).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void sharingFailsWithoutImagesAndTheLinkShareChecksApps() throws Exception {
        // images that cannot be had: the goods share and the invite poster give up with a message
        login("13800000002");
        // shareIntent's picture (6002_1.jpg) was never seeded into the cache, so building the
        // share image fails.
        ShareCommodityActivity share = start(ShareCommodityActivity.class, shareIntent());
        tap(share.findViewById(R.id.tv_share));
        settle(500);
        assertEquals("生成分享图片失败，请稍后重试", toast());
        // No poster images are served for this user, so the invite screen shows an error toast and
        // finishes.
        ShareRegisterActivity invite = start(ShareRegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareRegisterActivity.class).putExtra("DATA", "BF1002"));
        settle(500);
        assertEquals(invite.getString(R.string.error_occurred), toast());
        assertTrue(invite.isFinishing());
        // the link share sheet
        ShareDialog link = new ShareDialog("标题", "https://www.coupon-app.example/a", "https://www.coupon-app.example/a.jpg", "描述", share);
        link.show();
        tap(link.findViewById(R.id.WX_img));
        assertEquals(share.getString(R.string.not_install_wx), toast());
        install("com.tencent.mm");
        // After WeChat is installed, the moments share succeeds and shows the success toast.
        tap(link.findViewById(R.id.friend_img));
        settle();
        assertEquals(share.getString(R.string.share_succeed), toast());
    }

    // ---- helpers (SearchJobsTest uses them too) ----

    /** Starts a search as SeekActivity does and opens its first result as the list does. */
    private static Activity openResult(int form, String keyword) throws Exception {
        // The extras match what the search screen sends: the platform form, the keyword as SEEK,
        // and isSingle false.
        Activity list = start(SeekCommodityResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), SeekCommodityResultActivity.class)
                .putExtra("form", form).putExtra("SEEK", keyword).putExtra("isSingle", false));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Exact 1080x3000 specs give the list room to create its rows before the first row is
        // tapped.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 3000);
        tap(rows.getChildAt(0).findViewById(R.id.root));
        settle();
        // The detail screen started by the row tap is opened and returned, so callers can cast it
        // to the platform's detail type.
        return follow(nextStarted());
    }

    private static Intent shareIntent() {
        ShareInfo info = new ShareInfo();
        // Wrapped in an ArrayList so that pics is a mutable list like the one the app builds.
        info.pics = new ArrayList<>(Arrays.asList("https://img.alicdn.com/imgextra/i1/6002_1.jpg"));
        info.title = "纯棉宽松T恤女短袖";
        info.url = "https://www.coupon-app.example/s";
        info.commodityType = 1;
        return new Intent(RuntimeEnvironment.getApplication(), ShareCommodityActivity.class).putExtra("shareInfo", info);
    }

    /** The image servers' pictures (prefix + 1..3 + .jpg), as if fetched before. */
    private static void serveImages(String prefix) throws Exception {
        // Saves prefix1.jpg to prefix3.jpg as 400x400 bitmaps, keyed by URL in the disk cache
        // where the app's loader looks before fetching.
        for (int i = 1; i <= 3; i++) {
            ImageLoader.getInstance().getDiskCache().save(prefix + i + ".jpg", Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        }
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // After this the shadow package manager reports the package as installed, which is what
        // the app-presence checks query.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A click, then the main looper runs what it posted (ButterKnife takes one click per frame). */
    static void tap(View view) {
        // performClick runs the listener at once; idling the main looper then runs whatever the
        // click posted.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown; otherwise it reads the message from the toast's
        // custom view, because the text sits in tv_msg.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    private static ClipboardManager clipboardManager() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Reads the text of the first item of the current clip; a clip must already exist.
     */
    private static String clipboard() { return clipboardManager().getPrimaryClip().getItemAt(0).getText().toString(); }

    static void clip(String text) { clipboardManager().setPrimaryClip(ClipData.newPlainText("text", text)); }

    private static String post(String path, String form) throws Exception {
        // Calls the local test server on the port it reports; setDoOutput with a written body
        // makes this a POST of the form.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // The response is parsed and turned back into a JSON string, which login parses again.
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).toString();
    }

    /** Logs in with the backend's answer saved as the login screens save it; gives the token. */
    static String login(String mobile) throws Exception {
        // The session data sits under data.original in the login response.
        JsonObject original = new JsonParser().parse(post("loginByPassword", "name=" + mobile + "&password=123456"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("original");
        JsonObject user = original.getAsJsonObject("user");
        String token = original.get("access_token").getAsString();
        // Saves the user name, id and token the same way the login screens do, so screens started
        // afterwards see a logged-in user.
        UserSession.saveSession(user.get("ddusername").getAsString(), user.get("id").getAsString(), token, RuntimeEnvironment.getApplication());
        return token;
    }
}
