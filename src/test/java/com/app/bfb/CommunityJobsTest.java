/*
 * Exercises the community tab, its feeds and the video tutorial screens end to end under
 * Robolectric, against the local BackendServer that AppTest starts. Each test opens MainActivity
 * or the tutorial activity and finds the views it needs through the fragment tags that the pagers
 * assign. It clicks them, then settles the looper so backend replies and posted work land before
 * any assertion. Images come from a replaced ImageLoader downloader that renders PNGs, including
 * QR codes for URLs listed in qrImages, so QR recognition in the image viewer has something to
 * decode. Started activities, dialogs, toasts, the clipboard and the share log are read back
 * through Robolectric shadows.
 */
package com.app.bfb;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.NewGuideActivityV2;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.StartLoginPage;
import com.app.bfb.activity.TbAuthActivity;
import com.app.bfb.activity.VideoPlayActivity;
import com.app.bfb.dialog.DiscernQRCodeDialog;
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.dialog.InviteRegisterDialog;
import com.app.bfb.dialog.ShareCommodityDialog;
import com.app.bfb.fragment.CommunityFragment;
import com.app.bfb.fragment.CommunityItemFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.jpush.android.api.CustomMessage;
import unnamed.AppPreferences;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 2 "分享社区" (CommunityFragment and its pages), the video tutorials and the player. */
public class CommunityJobsTest extends AppTest {
    /** Pictures the image hosts hold: a QR code of the given text, a plain picture for any other URL. */
    static final Map<String, String> qrImages = new HashMap<>();

    /** Stands in for the image hosts the backend's URLs name (there is no network here). */
    @Before
    public void serveImages() {
        // Cleared for every test so QR entries set by an earlier test never reach this one's
        // images.
        qrImages.clear();
        // ImageLoader.init keeps a configuration that is already set, so the loader is destroyed
        // first to make the new downloader take effect.
        ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication())
                .imageDownloader(new BaseImageDownloader(RuntimeEnvironment.getApplication()) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        // A URL with no entry gives null to png, which returns a plain white
                        // picture, so every image request succeeds.
                        return new ByteArrayInputStream(png(qrImages.get(imageUri)));
                    }
                }).build());
    }

    @Test
    public void communityTabsLoadPostsAndPageOn() throws Exception {
        MainActivity main = openCommunity();
        // texts walks the view tree in order, so this also checks the order of the tabs.
        assertEquals(Arrays.asList("爆款", "素材", "新手"), texts(tabs(main)));
        assertTrue(texts(row(page(main, 0, 0), 0)).contains("今日爆款：降噪耳机券后149"));
        clickText(tabs(main), "素材");
        // 好物 holds 11 posts, newest first, 10 a page; 推广 holds only its own
        CommunityItemFragment goods = page(main, 1, 0);
        // page(main, 1, 0) is the first inner page of the second top tab.
        assertEquals(10, count(goods));
        assertTrue(texts(row(goods, 0)).contains("夏天必备连衣裙，券后99元"));
        assertEquals(1, count(page(main, 1, 1)));
        assertTrue(texts(row(page(main, 1, 1), 0)).contains("邀请好友一起省钱"));
        ((SmartRefreshLayout) goods.getView().findViewById(R.id.refresh)).autoLoadMore();
        settle(300);
        assertEquals(11, count(goods));
        assertTrue(texts(row(goods, 10)).contains("收纳箱整理衣柜"));
        // tapping the community tab again reloads the page shown from its first page
        main.findViewById(R.id.burst_layout).performClick();
        settle(300);
        // Dropping back to 10 shows that the reload replaced the list rather than appending to it.
        assertEquals(10, count(goods));
    }

    @Test
    public void newItemsPushShowsBadgeAndPillUntilViewed() throws Exception {
        MainActivity main = openCommunity();
        // The test switches to another tab first, so the push arrives while the community tab is
        // not shown.
        main.findViewById(R.id.home_text).performClick();
        settle();
        CustomMessage push = new CustomMessage();
        push.message = "有新爆款推送";
        // The receiver is called directly with a custom message, the way a push delivery calls it.
        new PushMessageReceiver().onMessage(main, push);
        settle();
        BGABadgeImageView badge = main.findViewById(R.id.burst_img);
        assertTrue(badge.isShowBadge());
        main.findViewById(R.id.burst_layout).performClick();
        settle();
        // Opening the tab clears the badge, while the pill inside the feed stays until it is
        // tapped.
        assertFalse(badge.isShowBadge());
        View pill = page(main, 0, 0).getView().findViewById(R.id.newMessage);
        assertEquals(View.VISIBLE, pill.getVisibility());
        pill.performClick();
        settle(300);
        assertEquals(View.GONE, pill.getVisibility());
        // After the pill is tapped the first feed reloads and holds 3 posts.
        assertEquals(3, count(page(main, 0, 0)));
    }

    @Test
    public void sharingAGoodsPostNeedsLoginThenSharesPostersAndReportsIt() throws Exception {
        MainActivity main = openCommunity();
        row(page(main, 0, 0), 0).findViewById(R.id.tv_share).performClick();
        // Logged out, sharing only asks for the login screen. The test then logs in through the
        // backend itself rather than driving that screen.
        assertEquals(StartLoginPage.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(texts(row(page(main, 0, 0), 0)).toString().contains("返¥10.06"));
        // login saves the session through UserSession, which posts the login event that open
        // screens react to.
        login("13800000001", "123456");
        settle(300);
        // the login reloads the first page with the user's own rebate
        assertTrue(texts(row(page(main, 0, 0), 0)).toString().contains("返¥13.41"));
        row(page(main, 0, 0), 0).findViewById(R.id.tv_share).performClick();
        Dialog dialog = dialog(ShareCommodityDialog.class);
        // By the time the dialog shows, the post's text is already on the clipboard.
        assertEquals("今日爆款：降噪耳机券后149", clip(main));
        dialog.findViewById(R.id.tv_wx).performClick();
        // When the target package is not installed the tap only toasts, and the dialog stays open.
        assertEquals("请先安装微信", toast());
        assertTrue(dialog.isShowing());
        installed("com.tencent.mm");
        dialog.findViewById(R.id.tv_wx).performClick();
        settle(300);
        assertFalse(dialog.isShowing());
        // The pattern requires exactly one UMImage entry, with no comma inside, whose name ends in
        // .jpg.
        assertTrue(shared(0).matches("share to WEIXIN: .*media=\\[UMImage\\{[^,]*\\.jpg\\}\\]"));
        // what the backend now holds shows after a pull to refresh
        ((SmartRefreshLayout) page(main, 0, 0).getView().findViewById(R.id.refresh)).autoRefresh();
        settle(300);
        // After the pull to refresh, the row shows 21, a count read fresh from the backend.
        assertTrue(texts(row(page(main, 0, 0), 0)).contains("21"));
    }

    @Test
    public void goodsPostRulesSoldOutOpeningGoodsAndTaobaoAuth() throws Exception {
        // The login is saved before MainActivity starts, so the first feed load already runs with
        // the session.
        login("13800000002", "123456");
        MainActivity main = openCommunity();
        CommunityItemFragment hot = page(main, 0, 0);
        // a post whose coupon has run out opens nothing and shares nothing
        ((ViewGroup) row(hot, 2).findViewById(R.id.ll_goods)).getChildAt(0).performClick();
        assertEquals("宝贝已抢光", toast());
        row(hot, 2).findViewById(R.id.tv_share).performClick();
        settle();
        // No activity is requested and no share dialog appears, so the sold-out post blocks both
        // paths.
        assertNull(nextStarted());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareCommodityDialog);
        // Taobao goods open at once; Pinduoduo goods after their details arrive
        ((ViewGroup) row(hot, 0).findViewById(R.id.ll_goods)).getChildAt(0).performClick();
        assertEquals(CommodityDetail.class.getName(), nextStarted().getComponent().getClassName());
        ((ViewGroup) row(hot, 1).findViewById(R.id.ll_goods)).getChildAt(1).performClick();
        Intent pdd = until(AppTest::nextStarted);
        assertEquals(PTCommodityDetail.class.getName(), pdd.getComponent().getClassName());
        assertEquals("8002", pdd.getStringExtra("shopId"));
        // sharing Taobao goods without Taobao authorisation asks for it first
        row(hot, 0).findViewById(R.id.tv_share).performClick();
        settle(300);
        // The authorisation screen is started for a result, so it is read from the activity's
        // shadow rather than the application's.
        ShadowActivity.IntentForResult auth = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TbAuthActivity.class.getName(), auth.intent.getComponent().getClassName());
        assertTrue(auth.intent.getStringExtra("url").startsWith("http"));
        // A cancelled result toasts and opens nothing further.
        shadowOf(main).receiveResult(auth.intent, Activity.RESULT_CANCELED, null);
        assertEquals("授权失败", toast());
        row(hot, 0).findViewById(R.id.tv_share).performClick();
        settle(300);
        auth = shadowOf(main).getNextStartedActivityForResult();
        // The backend is told of the authorisation before RESULT_OK is delivered, so the retried
        // share can go on to the share dialog.
        post("fetchTaoReturn", "access_token=" + AppPreferences.getSavedSecretC());  // what the authorisation page does
        shadowOf(main).receiveResult(auth.intent, Activity.RESULT_OK, new Intent());
        dialog(ShareCommodityDialog.class);
    }

    @Test
    public void materialPostsPlayVideosAndReadQrCodesInImages() throws Exception {
        // Keys must match the image URLs in the backend's posts exactly, since the downloader
        // looks them up by the full URI.
        qrImages.put("https://www.coupon-app.example/poster/1.jpg", "https://www.coupon-app.example/register?appname=akb&uid=1001&uidcode=BF1001");
        qrImages.put("https://img.alicdn.com/imgextra/i1/6001_1.jpg", "https://example.com/promo");
        MainActivity main = openCommunity();
        clickText(tabs(main), "新手");
        // Tapping a video post's first picture opens the player, passing the URL, cover and title
        // as extras.
        firstImage(row(page(main, 2, 0), 0)).performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://www.coupon-app.example/video/guide2.mp4", play.getStringExtra("url"));
        assertEquals("https://www.coupon-app.example/video/guide2.jpg", play.getStringExtra("image"));
        assertEquals("如何邀请好友赚收益", play.getStringExtra("title"));
        // an invite poster, logged out: the main screen offers to register with its code
        assertEquals(Arrays.asList("分享图片", "识别图中二维码", "取消"), texts(longPress(main, page(main, 1, 1), 0, 0).getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discern_qrcode).performClick();
        Dialog invite = dialog(InviteRegisterDialog.class);
        assertTrue(texts(invite.getWindow().getDecorView()).contains("BF1001"));
        invite.dismiss();
        // any other code asks before opening it
        longPress(main, page(main, 1, 0), 0, 0).findViewById(R.id.tv_discern_qrcode).performClick();
        Dialog ask = dialog(HintDialogV2.class);
        assertTrue(texts(ask.getWindow().getDecorView()).contains("可能存在风险，是否打开此链接？"));
        clickText(ask.getWindow().getDecorView(), "打开链接");
        assertEquals("https://example.com/promo", nextStarted().getDataString());
    }

    @Test
    public void sharingMaterialPostsImagesOneImageAndVideos() throws Exception {
        // The package is registered before anything opens, so every share in this test reaches the
        // share path without a toast.
        installed("com.tencent.mm");
        login("13800000001", "123456");
        MainActivity main = openCommunity();
        CommunityItemFragment goods = page(main, 1, 0);
        // a post of two pictures: both are made and the text is copied
        row(goods, 1).findViewById(R.id.tv_share).performClick();
        Dialog dialog = dialog(ShareCommodityDialog.class);
        // The dialog's list holds one entry per picture in the post, which is 2 here.
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("坚果一口一包，9.9到手", clip(main));
        dialog.findViewById(R.id.tv_wx_circle2).performClick();
        // This target starts an external package's launcher activity directly instead of logging a
        // ShareAction entry.
        assertEquals("com.tencent.mm.ui.LauncherUI", nextStarted().getComponent().getClassName());
        // The row's share count reads 41 right after the share, with no refresh.
        assertTrue(texts(row(goods, 1)).contains("41"));
        // one picture of it, chosen in the image viewer
        longPress(main, goods, 1, 1).findViewById(R.id.tv_share_image).performClick();
        dialog(ShareCommodityDialog.class).findViewById(R.id.tv_wx).performClick();
        settle(300);
        // The pattern matches a media list with exactly one UMImage entry.
        assertTrue(shared(0).matches("share to WEIXIN: .*media=\\[UMImage\\{[^,]*\\}\\]"));
        assertTrue(texts(row(goods, 1)).contains("42"));
        ViewGroup line = (ViewGroup) ((ViewGroup) row(goods, 1).findViewById(R.id.ll_images)).getChildAt(0);
        int images = 0;
        for (int i = 0; i < line.getChildCount(); i++) if (line.getChildAt(i) instanceof ImageView) images++;
        // The post's first picture line still holds both pictures after the share.
        assertEquals(2, images);
        // a video post shares the video
        clickText(tabs(main), "新手");
        row(page(main, 2, 0), 0).findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx).performClick();
        // Index 1 is the second share this test logged; it carries the video URL rather than
        // images.
        assertTrue(shared(1).contains("UMVideo{https://www.coupon-app.example/video/guide2.mp4"));
    }

    @Test
    public void tutorialsListPlayAndShare() throws Exception {
        NewGuideActivityV2 guide = start(NewGuideActivityV2.class, new Intent(RuntimeEnvironment.getApplication(), NewGuideActivityV2.class));
        RecyclerView list = guide.findViewById(R.id.recyclerView);
        // Each row yields a title and then a count, so two tutorials show, with counts 2 and 7.
        assertEquals(Arrays.asList("如何邀请好友赚收益", "2", "三分钟学会领券购物", "7"), texts(list));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_img).performClick();
        Intent play = nextStarted();
        assertEquals("https://www.coupon-app.example/video/guide1.jpg", play.getStringExtra("image"));
        Activity player = follow(play);
        // The first child of video_player is the VideoView. Its shadow reports the URI it was
        // given and that playback was started.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.video_player)).getChildAt(0);
        assertEquals("https://www.coupon-app.example/video/guide1.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertTrue(texts(player.findViewById(R.id.video_player)).contains("三分钟学会领券购物"));
        // sharing: a missing app only toasts; a share is reported to the backend
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_qq).performClick();
        // The missing package only toasts, and the dialog stays open for the retry below.
        assertEquals("请先安装QQ", toast());
        installed("com.tencent.mobileqq");
        dialog.findViewById(R.id.tv_qq).performClick();
        settle(300);
        assertFalse(dialog.isShowing());
        assertTrue(shared(0).startsWith("share to QQ"));
        ((SmartRefreshLayout) guide.findViewById(R.id.refreshLayout)).autoRefresh();
        settle(300);
        // The second tutorial's count goes from 7 to 8 once the list is refreshed after the share.
        assertEquals(Arrays.asList("如何邀请好友赚收益", "2", "三分钟学会领券购物", "8"), texts(list));
    }

    // ---- helpers ----

    private static MainActivity openCommunity() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.burst_layout).performClick();
        // Half a second lets the first feed loads answer. The loop that follows drains any starts
        // requested during launch, so later nextStarted calls see only what each test causes.
        settle(500);
        while (nextStarted() != null) ;
        return main;
    }

    private static View tabs(MainActivity main) {
        // CommunityFragment is looked up under its class name as the tag, the same way page does.
        return main.getSupportFragmentManager().findFragmentByTag(CommunityFragment.class.getName()).getView().findViewById(R.id.magicIndicator);
    }

    /** The feed of top tab {@code tab}, nav entry {@code nav}. */
    private static CommunityItemFragment page(MainActivity main, int tab, int nav) {
        Fragment community = main.getSupportFragmentManager().findFragmentByTag(CommunityFragment.class.getName());
        // A FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". tab
        // picks the page of the outer rollViewPage, and nav picks the page of the inner viewPage.
        // For example, page(main, 2, 0) is the first inner page of the third tab.
        Fragment tabPage = community.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.rollViewPage + ":" + tab);
        return (CommunityItemFragment) tabPage.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPage + ":" + nav);
    }

    private static int count(CommunityItemFragment page) {
        return ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static View row(CommunityItemFragment page, int position) {
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the row
        // is scrolled into view and settled first.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View firstImage(View row) {
        // Child 0 of ll_images is the first line of pictures, and its child 0 is the first
        // picture.
        return ((ViewGroup) ((ViewGroup) row.findViewById(R.id.ll_images)).getChildAt(0)).getChildAt(0);
    }

    /** Opens the image viewer on a post's image and long-presses it: the DiscernQRCodeDialog. */
    private static Dialog longPress(MainActivity main, CommunityItemFragment page, int position, int image) throws Exception {
        ((ViewGroup) ((ViewGroup) row(page, position).findViewById(R.id.ll_images)).getChildAt(0)).getChildAt(image).performClick();
        // The picture click asks for the image viewer, which is followed here as Android would
        // start it.
        Activity viewer = follow(nextStarted());
        // the page shown is the one the pager made first
        find(viewer.getWindow().getDecorView(), ViewPager.class).getChildAt(0).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiscernQRCodeDialog);
        return ShadowDialog.getLatestDialog();
    }

    static <T> T find(View view, Class<T> type) {
        // The search is depth-first in child order and returns the first match, which may be the
        // view itself; it returns null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is a case-insensitive contains, so the first of several matches is clicked;
        // with no match, get(0) throws.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        settle();
    }

    /** The dialog of this type once it shows. */
    static <T extends Dialog> T dialog(Class<T> type) throws Exception {
        // Polls until the latest dialog is of the type and showing, and returns null if that never
        // happens within until's tries.
        return until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing() ? type.cast(ShadowDialog.getLatestDialog()) : null);
    }

    /** What the Umeng share stand-in was asked to share, in order. */
    private static String shared(int index) {
        return ShadowLog.getLogsForTag("ShareAction").get(index).msg;
    }

    private static String clip(Context context) {
        // Reads the first clip item's text; it throws if nothing has been copied.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Settles until what() gives something other than null or false. */
    static <T> T until(Callable<T> what) throws Exception {
        // Up to 30 tries with 100 ms settles between them. Boolean.FALSE counts as not ready, so
        // boolean conditions work as well as object lookups.
        for (int i = 0; i < 30; i++) {
            T value = what.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            settle(100);
        }
        // One final call after the tries, whose result may still be null or false.
        return what.call();
    }

    /** The text of the last toast (ToastUtil shows its own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The text is read from ToastUtil's own layout, and null is returned when no toast has
        // shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    static void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering the PackageInfo with the shadow package manager makes package lookups for
        // that name succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static JsonObject post(String path, String form) throws IOException {
        // Talks to the backend directly at the app's base URL, outside the app. setDoOutput makes
        // the request a POST with the form as its body.
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    /** Logs in at the backend and keeps the login as the app's login screens do. */
    static void login(String mobile, String password) throws IOException {
        // The reply nests the session under data.original, with the user's name and id inside its
        // user object.
        JsonObject session = post("loginByPassword", "name=" + mobile + "&password=" + password).getAsJsonObject("data").getAsJsonObject("original");
        JsonObject user = session.getAsJsonObject("user");
        // Goes through saveLogin as the app's login screens do, so the stored secrets and the
        // login event match a real login.
        UserSession.saveLogin(user.get("ddusername").getAsString(), user.get("id").getAsString(), session.get("access_token").getAsString(), RuntimeEnvironment.getApplication());
    }

    /** A 300 x 300 PNG: a QR code of the text, or plain white for null. */
    static byte[] png(String qr) throws IOException {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        try {
            // QRCodeWriter scales the code, quiet zone included, to fill the 300 x 300 matrix.
            BitMatrix m = qr == null ? null : new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 300, 300);
            // Set bits become black pixels and all others white; a null matrix leaves the whole
            // picture white.
            for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) image.setRGB(x, y, m != null && m.get(x, y) ? 0 : 0xffffff);
        } catch (Exception e) {
            // Encoding failures are rethrown as IOException, which getStreamFromNetwork is allowed
            // to throw.
            throw new IOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
