/*
 * Robolectric tests for the in-app browser screens and the QR scanner. Each test starts a screen,
 * either from a plain host activity or by intent, and then drives it as the platform would: it
 * calls the page's WebViewClient with goods links, feeds the camera a made-up preview frame that
 * holds a QR code, or answers a picked image or a permission request. The assertions check which
 * screen is started next and with what extras, plus toasts, dialogs and the scanner's result.
 * frame needs a scanner that was opened through openScanner first, because it reads the camera
 * field of that scanner's view.
 */
package com.app.bfb;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.PlanActivity;
import com.app.bfb.activity.ScanActivity;
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.view.PermissionActivity;
import com.app.bfb.x5.X5NoRewardActivity;
import com.app.bfb.x5.X5WebViewActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.JsBridge;
import unnamed.StringHolder;

import static com.app.bfb.CommunityJobsTest.clickText;
import static com.app.bfb.CommunityJobsTest.login;
import static com.app.bfb.CommunityJobsTest.toast;
import static com.app.bfb.CommunityJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser (X5WebViewActivity, X5NoRewardActivity, PlanActivity) and the QR scanner (ScanActivity). */
public class WebScanJobsTest extends AppTest {
    /**
     * Invite-poster link used by the scan tests. They expect its uidcode value, BF1001, to be
     * returned or posted as the invite code.
     */
    private static final String INVITE = "https://www.coupon-app.example/register?appname=akb&uid=1001&uidcode=BF1001";

    @Test
    public void webPageLoadsItsUrlAndOpensGoodsLinksInTheApp() throws Exception {
        // launchWithUrl only starts an intent from the host activity; the screen under test is
        // built by following that started intent.
        X5WebViewActivity.launchWithUrl(caller(), "https://www.coupon-app.example/help");
        WebView web = webView(follow(nextStarted()));
        assertEquals("https://www.coupon-app.example/help", shadowOf(web).getLastLoadedUrl());
        // The page must expose a JsBridge to its scripts under the name AndroidWebView.
        assertTrue(shadowOf(web).getJavascriptInterface("AndroidWebView") instanceof JsBridge);
        WebViewClient page = shadowOf(web).getWebViewClient();
        // true means the client handled the link itself instead of letting the web view load it.
        // Here each shop's goods link must open that shop's own native detail screen.
        assertTrue(page.shouldOverrideUrlLoading(web, "https://item.m.jd.com/product/7001.html"));
        assertEquals(JDCommodityDetail.class.getName(), until(AppTest::nextStarted).getComponent().getClassName());
        assertTrue(page.shouldOverrideUrlLoading(web, "https://detail.tmall.com/item.htm?id=6001"));
        assertEquals(CommodityDetail.class.getName(), until(AppTest::nextStarted).getComponent().getClassName());
        assertTrue(page.shouldOverrideUrlLoading(web, "https://mobile.yangkeduo.com/goods.html?goods_id=8001"));
        Intent pdd = until(AppTest::nextStarted);
        assertEquals(PTCommodityDetail.class.getName(), pdd.getComponent().getClassName());
        // The link's goods_id query value, 8001 here, is passed on as the shopId extra.
        assertEquals("8001", pdd.getStringExtra("shopId"));
        // goods that earn no rebate open the no-rebate page on the same link
        assertTrue(page.shouldOverrideUrlLoading(web, "https://detail.tmall.com/item.htm?id=6006"));
        Intent noReward = until(AppTest::nextStarted);
        assertEquals(X5NoRewardActivity.class.getName(), noReward.getComponent().getClassName());
        Activity screen = follow(noReward);
        assertTrue(texts(screen.getWindow().getDecorView()).contains("该淘宝商品暂无返利，仍可在下方页面正常购买"));
        // The no-rebate screen still loads the item's own link, so the goods can be bought there.
        assertEquals("https://detail.tmall.com/item.htm?id=6006", shadowOf(webView(screen)).getLastLoadedUrl());
    }

    @Test
    public void webPageRulesOwnGoodsAlipayAndPlanPage() throws Exception {
        // a page opened for a goods id shows that goods' own links itself
        X5WebViewActivity.launchWithUrlAndId(caller(), "https://detail.tmall.com/item.htm?id=6001", "6001");
        WebView web = webView(follow(nextStarted()));
        assertEquals("https://detail.tmall.com/item.htm?id=6001", shadowOf(web).getLastLoadedUrl());
        WebViewClient page = shadowOf(web).getWebViewClient();
        // false lets the web view load the link in place. The same goods id with an extra spm
        // parameter stays on this page.
        assertFalse(page.shouldOverrideUrlLoading(web, "https://detail.tmall.com/item.htm?id=6001&spm=1"));
        // The check comes only after settle, so a start that is posted rather than made at once
        // would still be caught.
        settle();
        assertNull(nextStarted());
        // an Alipay link with no Alipay installed
        assertFalse(page.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=20000067"));
        assertEquals("请安装支付宝", toast());
        assertNull(nextStarted());
        // PlanActivity, which no code starts, shows the page it is given
        PlanActivity plan = start(PlanActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlanActivity.class).putExtra("url", "https://www.coupon-app.example/plan"));
        // The page address comes from the url extra.
        assertEquals("https://www.coupon-app.example/plan", shadowOf(webView(plan)).getLastLoadedUrl());
    }

    @Test
    public void scanningAnInvitePosterGivesTheInviteCodeBack() throws Exception {
        // With type recommender the scanner hands the code back as its activity result instead of
        // posting it on the event bus.
        ScanActivity scanner = openScanner("recommender");
        frame(scanner, INVITE);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The inviteCode extra is the uidcode value of the scanned link.
        assertEquals("BF1001", shadowOf(scanner).getResultIntent().getStringExtra("inviteCode"));
    }

    @Test
    public void scanRulesPostedCodeOtherCodesAlbumLoginAndPermission() throws Exception {
        // opened without a type (from the home page): the code is posted for the main screen
        InviteCodes posted = new InviteCodes();
        // Unregistering in finally keeps a failed assertion from leaving this subscriber on the
        // shared default bus for later tests.
        EventBus.getDefault().register(posted);
        try {
            ScanActivity scanner = openScanner(null);
            frame(scanner, INVITE);
            // One frame gives exactly one posted StringHolder.
            assertEquals(Arrays.asList("BF1001"), posted.codes);
            assertTrue(scanner.isFinishing());
        } finally {
            EventBus.getDefault().unregister(posted);
        }
        // a code that is no invite poster: a toast, and scanning goes on
        ScanActivity scanner = openScanner("recommender");
        frame(scanner, "https://example.com/promo");
        assertEquals("请扫描星云App邀请海报", toast());
        // The scanner stays open, so a later frame can still be read.
        assertFalse(scanner.isFinishing());
        // without a type, a link read from an album image asks before it opens
        scanner = openScanner(null);
        scanner.findViewById(R.id.photo_album).performClick();
        // The album button starts a pick for a result; the test answers it with a file URI of a
        // PNG that holds a QR code.
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File image = new File(scanner.getFilesDir(), "poster.png");
        Files.write(image.toPath(), CommunityJobsTest.png("https://example.com/promo"));
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Decoding the picked image leads to a HintDialogV2 confirmation, which is waited for
        // through until.
        Dialog ask = until(() -> ShadowDialog.getLatestDialog() instanceof HintDialogV2 ? ShadowDialog.getLatestDialog() : null);
        assertTrue(texts(ask.getWindow().getDecorView()).contains("二维码不是星云邀请海报"));
        clickText(ask.getWindow().getDecorView(), "打开链接");
        // Choosing to open the link starts a view of the decoded address and closes the scanner.
        assertEquals("https://example.com/promo", nextStarted().getDataString());
        assertTrue(scanner.isFinishing());
        // logged in, an invite poster only toasts
        login("13800000001", "123456");
        scanner = openScanner("recommender");
        frame(scanner, INVITE);
        assertEquals("您已注册，邀请好友使用扫码注册吧", toast());
        assertTrue(scanner.isFinishing());
        // No code is handed back: the result stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        // a refused camera permission closes the scanner
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        scanner = start(ScanActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class));
        ShadowActivity.IntentForResult ask2 = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), ask2.intent.getComponent().getClassName());
        // Answering PERMISSIONS_DENIED makes the scanner show its camera-and-flash reason and
        // finish.
        shadowOf(scanner).receiveResult(ask2.intent, PermissionActivity.PERMISSIONS_DENIED, null);
        assertEquals("扫描二维码需要打开相机和闪光灯的权限", toast());
        assertTrue(scanner.isFinishing());
    }

    /**
     * EventBus subscriber that records the text of every StringHolder posted while it is
     * registered. A scanner opened without a type posts one for each code it accepts.
     */
    public static class InviteCodes {
        final List<String> codes = new ArrayList<>();

        @Subscribe
        public void onCode(StringHolder code) {
            codes.add(code.getText());
        }
    }

    /** Starts the scanner as its callers do, with camera, permissions and a preview surface in place. */
    private static ScanActivity openScanner(String type) {
        // Granting up front lets the scanner go straight to the camera instead of asking through
        // PermissionActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric's camera shadow needs camera 0 registered, and QRCodeView reads camera 0's
        // info to set the display orientation.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class);
        if (type != null) intent.putExtra("type", type);
        ScanActivity scanner = start(ScanActivity.class, intent);
        // The first child of the scanner view is its preview SurfaceView. Robolectric never
        // creates the surface, so each holder callback is told surfaceCreated by hand, which lets
        // the view start its preview.
        SurfaceView surface = (SurfaceView) ((ViewGroup) scanner.findViewById(R.id.zxingview)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return scanner;
    }

    /** The camera shows a QR code of the text: one NV21 preview frame. */
    private static void frame(ScanActivity scanner, String text) throws Exception {
        // The camera is a private field of the scanner view and is read by reflection.
        Camera camera = ReflectionHelpers.getField(scanner.findViewById(R.id.zxingview), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code fills a square as big as the shorter preview side, placed in the top-left
        // corner.
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full luminance plane followed by an interleaved chroma plane half that
        // size. For example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the chroma plane adds no colour; only the luminance plane is
        // written below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // A dark module gives luminance 0; light modules and everything outside the square
                // give 255.
                nv21[y * size.width + x] = (byte) (x < side && y < side && code.get(x, y) ? 0 : 255);
            }
        }
        // This fires the one-shot preview callback the scanner view registered. The decoding then
        // runs on its own thread.
        shadowOf(camera).invokePreviewCallback(nv21);
        // The decode result only reaches the scanner through a message posted back to the main
        // thread, so the test waits before checking.
        settle(100);
        settle(100);
    }

    private static Activity caller() {
        // A bare host activity, so the screens launched from it can be read back as its started
        // intents.
        return Robolectric.setupActivity(Activity.class);
    }

    private static WebView webView(Activity activity) {
        settle(100);  // the page's web view is made 10 ms after the screen
        return CommunityJobsTest.find(activity.getWindow().getDecorView(), WebView.class);
    }

}
