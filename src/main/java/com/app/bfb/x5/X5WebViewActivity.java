/*
 * Hosts an in-app browser screen. It loads a URL from its launch intent, and it turns certain item
 * links, payment links and app-scheme links into native screens or external apps instead of
 * loading them. onCreate builds the toolbar, swaps in a push-message intent if there is one, then
 * posts a message that creates and configures the web view just after. The start URL is then
 * either routed natively by handleUrl or loaded. Navigation requests pass through
 * shouldOverrideUrlLoading, where the extract*Id helpers pull an id from the URL and a server
 * lookup decides which screen opens. File choosers, location prompts and the authorisation page
 * leave callbacks or state in fields, and onActivityResult later settles them by request code.
 */
package com.app.bfb.x5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.MainApplication;
import com.app.bfb.PushMessageReceiver;
import com.app.bfb.R;
import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.ShareRegisterActivity;
import com.app.bfb.activity.TbAuthActivity;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.MyReceiverInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.view.PermissionActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.DebugLog;
import unnamed.JsBridge;
import unnamed.PermissionChecker;
import unnamed.ResponseCallback;
import unnamed.TextValidator;
import unnamed.ToastUtil;
import unnamed.UrlRouter;

/**
 * Web screen whose web view is built one message-loop turn after onCreate, so toolbar views exist
 * before any page callback can touch them.
 */
@NBSInstrumented
@SuppressLint("InlinedApi")
public class X5WebViewActivity extends BaseActivity implements OnClickListener {

    /**
     * Created in initWebView rather than onCreate, so it is null until the posted message runs;
     * each use outside the web callbacks checks for null first.
     */
    public X5WebView webView;

    /**
     * Pending single-Uri callback stored by openFileChooser; the request-code-0 branch of
     * onActivityResult delivers to it once and then clears it.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending multi-Uri callback stored by onShowFileChooser, settled and cleared by the same
     * request-code-0 branch as fileCallback.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Container that initWebView adds the web view to, matching its parent in both directions.
     */
    private ViewGroup webContainer;
    private ImageButton backButton, closeButton, refreshButton;
    private TextView titleText;

    /**
     * Starts as the launch intent's url extra and is overwritten with every finished page's URL in
     * onPageFinished.
     */
    private String currentUrl;
    /**
     * Id extra from the launch intent; the handle*Url methods skip native routing when the
     * extracted id equals it, so the page opened for that item still loads in place.
     */
    private String intentId;
    /**
     * Passed to ImageView.setAlpha(int), where 0 is transparent and 255 opaque, so 120 leaves the
     * back button a little under half opaque.
     */
    private final int buttonAlpha = 120;

    private boolean isLoading = false;
    private ProgressBar progressBar = null;

    private String pendingUrl = null;
    /**
     * Origin and callback saved by onGeolocationPermissionsShowPrompt when permissions are
     * missing, answered later in onActivityResult for request code 10.
     */
    private GeolocationPermissionsCallback geolocationCallback;
    private String geolocationOrigin;

    /**
     * Each launcher passes the page address under the url extra, which initWebView reads back.
     */
    public static void launchWithUrl(Context from, String url) {
        Intent intent = new Intent(from, X5WebViewActivity.class);
        intent.putExtra("url", url);
        from.startActivity(intent);
    }

    public static void launchWithUrlAndId(Context from, String url, String id) {
        Intent intent = new Intent(from, X5WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        from.startActivity(intent);
    }

    /**
     * The flag set when isClearTop is true is FLAG_ACTIVITY_NEW_TASK, which lets startActivity
     * work from a Context that is not an Activity; a null isClearTop throws on unboxing.
     */
    public static void launchWithFlags(Context from, Boolean isClearTop, String url) {
        Intent intent = new Intent(from, X5WebViewActivity.class);
        intent.putExtra("url", url);
        if (isClearTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /**
     * Adds isOpenApp under the isCaptureJDUrl extra beside the url.
     */
    public static void launchWithCapture(Context from, String url, Boolean isOpenApp) {
        Intent intent = new Intent(from, X5WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isCaptureJDUrl", isOpenApp);
        from.startActivity(intent);
    }

    /**
     * Order matters here: the toolbar is wired first, then handlePushIntent may replace the
     * intent, and only then is message 1 posted. As a result, initWebView reads the final intent
     * and finds closeButton and titleText ready for its callbacks.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The hardware-acceleration flag is set inside a try so that a window rejecting it still
        // goes on to setContentView.
        try {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.web_activity);

        webContainer = ((ViewGroup) findViewById(R.id.webView1));

        initViews();

        handlePushIntent();

        // The 10 ms delay queues initWebView to run after onCreate has returned.
        handler.sendEmptyMessageDelayed(1, 10);
        NBSTraceEngine.exitMethod();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first; only when there is no history does the default
        // handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                backPressed = true;
                // The title is read right after goBack is requested; if it equals the fixed
                // literal, the activity finishes instead of staying on that page.
                if (webView != null && webView.getTitle().equals("淘宝网触屏版")) {
                    finish();
                }
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the UMShareAPI share library first, then are matched on request code
        // below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one both file-chooser hooks start their picker with.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 0:
                        // Each callback gets the picked Uri once and is then nulled, so a later
                        // result cannot reach the same page request again.
                        if (fileCallback != null) {
                            Uri result = data == null ? null : data.getData();
                            fileCallback.onReceiveValue(result);
                            fileCallback = null;
                        }
                        if (filePathCallbacks != null) {
                            Uri result = data == null ? null : data.getData();
                            filePathCallbacks.onReceiveValue(new Uri[]{result});
                            filePathCallbacks = null;
                        }
                        break;
                    case 1:
                        String filePath = data.getData().getPath();
                        break;
                    default:
                        break;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                    filePathCallbacks = null;
                }
            }
        } else if (requestCode == 1) {
            if (resultCode != Activity.RESULT_CANCELED) {
                ToastUtil.showToastImmediate(MainApplication.instance.getString(R.string.auth_success));
                if (webView != null) {
                    webView.reload();
                }
            } else {
                ToastUtil.showToastImmediate(MainApplication.instance.getString(R.string.auth_fail));
                finish();
            }
        } else if (requestCode == 10) {
            if (resultCode == Activity.RESULT_CANCELED && geolocationCallback != null) {
                geolocationCallback.invoke(geolocationOrigin, true, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // webView can still be null if the activity dies before the posted init message runs; its
        // child views are removed before destroy is called.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The back button mirrors the hardware back key without the title check; close always
        // finishes, and refresh reloads only when the view exists.
        switch (v.getId()) {
            case R.id.img_back:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    backPressed = true;
                } else {
                    finish();
                }
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.img_refresh:
                if (webView != null) {
                    webView.reload();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * init ui
     *
     * @Title: initViews
     */
    private void initViews() {
        // Binds the three toolbar buttons to onClick and fetches the title view; the web callbacks
        // built later write to closeButton and titleText.
        backButton = (ImageButton) findViewById(R.id.img_back);
        closeButton = (ImageButton) findViewById(R.id.img_close);
        refreshButton = (ImageButton) findViewById(R.id.img_refresh);
        titleText = (TextView) findViewById(R.id.title_text);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        // Build.VERSION.SDK holds the API level as a string; level 16 and above get the dimmed
        // back button.
        if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 16)
            backButton.setAlpha(buttonAlpha);
    }

    /**
     * progress bar
     *
     * @Title: initProgressBar
     */
    private void initProgressBar() {
        // Max 100 matches the 0 to 100 range that onProgressChanged reports.
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(this.getResources().getDrawable(
                R.drawable.color_progressbar));
    }

    // set some values to webView
    private void initWebView() {
        // Called before the web view is constructed, so the engine uses the system WebView for
        // this instance.
        QbSdk.forceSysWebView();
        webView = new X5WebView(this, null);
        // Registers the view with the NBS monitoring agent, whose initJSMonitorX5 is also fed
        // every progress change below.
        NBSWebChromeX5Client.addWebViewBridge(webView);
        webContainer.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        initProgressBar();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    DebugLog.log("---------url--------" + url);
                    // This pay scheme is handed to whatever app handles ACTION_VIEW for it; if
                    // none does, startActivity throws and the catch turns that into a normal load.
                    if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        X5WebViewActivity.this.startActivity(intent);
                        return true;
                    }
                    // The id handlers return false when no id is found or it equals intentId, so
                    // such URLs still load as pages.
                    if (TextValidator.isJdUrl(url)) {
                        return handleProductUrl(url);
                    }
                    if (url.startsWith("intent://")) {
                        return true;
                    }
                    if (TextValidator.isTmallUrl(url)) {
                        return handleItemUrl(url);
                    }
                    // The activity hands off and finishes only when some app resolves the intent.
                    // Otherwise a toast is shown, and returning false lets the web view try the
                    // URL itself.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        List<ResolveInfo> resolves = getPackageManager().queryIntentActivities(intent, 0);
                        if (resolves.size() > 0) {
                            // A request code of -1 asks for no result back.
                            startActivityIfNeeded(intent, -1);
                            finish();
                            return true;
                        } else {
                            ToastUtil.showToast("请安装支付宝");
                        }
                        return false;
                    }
                    // These scheme links are consumed without any action.
                    if (url.startsWith("pinduoduo://")) {
                        return true;
                    }
                    if (TextValidator.isPinduoduoPrefix(url)) {
                        return handleGoodsUrl(url);
                    }
                    // Links on this host are routed through UrlRouter.parseAikbaoRoute; a route
                    // name other than the three below falls out of this branch to the final return
                    // false and loads as a page.
                    if (url.startsWith("https://www.coupon-app.example")) {
                        Pair<String, Bundle> pair = UrlRouter.parseAikbaoRoute(url);
                        if (TextUtils.equals(pair.first, "goods_detail")) {
                            Bundle bundle = pair.second;
                            // The laiyuan value becomes the type code and must parse as an integer
                            // inside openDetail.
                            String laiyuan = bundle.getString("laiyuan");
                            String id = bundle.getString("id");
                            openDetail(laiyuan, id);
                            return true;
                        }
                        if (TextUtils.equals(pair.first, "taobaoAuth")) {
                            Bundle bundle = pair.second;
                            String taobaoUrl = bundle.getString("url");
                            // The AlibcLogin login must succeed before TbAuthActivity is started
                            // with the route's url; a failed login shows the failure text and
                            // closes this screen.
                            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                @Override
                                public void onSuccess(int i, String s, String s1) {
                                    TbAuthActivity.launchFromActivity(X5WebViewActivity.this, taobaoUrl, 1);
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    ToastUtil.showToast(MainApplication.instance.getString(R.string.auth_fail));
                                    finish();
                                }
                            });
                            return true;
                        }
                        if (TextUtils.equals(pair.first, "shareRegister")) {
                            Bundle bundle = pair.second;
                            String icode = bundle.getString("code");
                            ShareRegisterActivity.launch(X5WebViewActivity.this, icode);
                            return true;
                        }
                    } else if (UrlRouter.isThirdpartyScheme(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        List<ResolveInfo> modules = getPackageManager().queryIntentActivities(intent, 0);
                        if (!modules.isEmpty()) {
                            startActivity(intent);
                        }
                        return true;
                    } else if (!url.startsWith("http://") &&
                            !url.startsWith("https://") &&
                            !url.startsWith("file://")) {
                        // Any other scheme outside http, https and file is dropped without
                        // loading.
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            // Any certificate error cancels the load rather than proceeding with it.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                // Delegates unchanged, so no request is intercepted or replaced.
                return super.shouldInterceptRequest(webView, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Besides tracking currentUrl, the finished URL drives the close button: it is
                // hidden on the three listed prefixes and shown everywhere else.
                try {
                    currentUrl = url;
                    if (url != null) {
                        if (url.startsWith("https://so.m.jd.com/ware/search.action?")
                                || url.startsWith("http://www.xfz178.com/app/taolist/")
                                || url.startsWith("https://m.xfz178.com/wap/common/helpList")) {
                            closeButton.setVisibility(View.INVISIBLE);
                        } else {
                            closeButton.setVisibility(View.VISIBLE);
                        }
                        // Reaching this prefix ends the authorisation flow; finishWithAuthResult
                        // asks the server for the outcome and closes the screen with it.
                        if (url.startsWith("https://other.appserver.example/taoaccredit")) {
                            finishWithAuthResult();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            View customView;
            IX5WebChromeClient.CustomViewCallback customViewCallback;
            View originalView;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                NBSWebChromeX5Client.initJSMonitorX5(view,newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webView.getTitle() != null) {
                    titleText.setText(webView.getTitle());
                }
            }

            @Override
            public void onHideCustomView() {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(originalView);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                filePathCallbacks = filePathCallback;
                Intent content = new Intent(Intent.ACTION_GET_CONTENT);
                content.addCategory(Intent.CATEGORY_OPENABLE);
                content.setType("*/*");
                X5WebViewActivity.this.startActivityForResult(Intent.createChooser(content, "File Browser"), 0);
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                fileCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                X5WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), 0);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback callback) {
                Logger.i("onGeolocationPermissionsShowPrompt == " + s);
                geolocationOrigin = s;
                geolocationCallback = callback;
                PermissionChecker checker = new PermissionChecker(X5WebViewActivity.this);
                boolean lacksPermission = checker.lacksPermissions(locationPermissions);
                if (lacksPermission) {
                    PermissionActivity.startForResult(X5WebViewActivity.this, 10, locationPermissions);
                } else {
                    callback.invoke(s, true, false);
                }
            }
        });

        // webSetting
        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // Wide viewport with overview mode lays pages out at their declared width and zooms out to
        // fit the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        // App cache, database, DOM storage and geolocation storage are enabled, and each store
        // lives under a private app directory created by getDir.
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE leaves the app cache size with no practical limit.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= 21) {
            // always allow mixed content
            webSetting.setMixedContentMode(0);
        }
        // The marker is appended to the engine's default agent string, so the default part is
        // kept.
        webSetting.setUserAgent(webSetting.getUserAgentString() + "; app/aikebao_Android");

        // Page scripts reach JsBridge under the global name AndroidWebView, which works because
        // JavaScript was enabled above.
        webView.addJavascriptInterface(new JsBridge(this), "AndroidWebView");
        // getIntent returns the replacement built by handlePushIntent when the screen was opened
        // from a push message.
        Intent intent = getIntent();
        currentUrl = intent.getStringExtra("url");
        intentId = intent.getStringExtra("id");
        // When handleUrl routes the start URL to a native screen, nothing is loaded in the web
        // view.
        if (!handleUrl(currentUrl)) {
            webView.loadUrl(currentUrl);
        }
        // sync cookie
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Turns a push-open intent into a new intent carrying only the message's url, so the id extra
     * and any other extras from the original intent are gone.
     */
    private void handlePushIntent() {
        MyReceiverInfo info = PushMessageReceiver.parseOpenedIntent(this, getIntent());
        if (info != null) {
            Intent intent = new Intent();
            intent.putExtra("url", info.url);
            setIntent(intent);
        }
    }

    /**
     * Applies the same id-based routing as the navigation hook to the launch URL. The first
     * validator that accepts the URL picks the handler, and that handler's result is returned; no
     * match returns false so the URL is loaded.
     */
    private boolean handleUrl(String url) {
        if (TextValidator.isJdUrl(url)) {
            return handleProductUrl(url);
        }
        if (TextValidator.isTmallUrl(url)) {
            return handleItemUrl(url);
        }
        if (TextValidator.isPinduoduoPrefix(url)) {
            return handleGoodsUrl(url);
        }
        return false;
    }

    /**
     * Sends type code 2 with the id; the intentId check keeps the page opened for this id from
     * being routed back to a native screen.
     */
    private boolean handleProductUrl(String url) {
        String productID = extractProductId(url);
        if (!TextUtils.isEmpty(productID) && !TextUtils.equals(intentId, productID)) {
            openDetailOrNoReward("2", productID, url);
            return true;
        }
        return false;
    }

    /**
     * Three patterns are tried in order and the first hit wins. Because each match includes its
     * surrounding text, a second pass keeps only the first run of digits. For example,
     * .../100012345.html?sku=7 matches /100012345.html and yields 100012345, while ?a=1&sku=42
     * matches &sku=42 and yields 42. No match returns an empty string.
     */
    public static String extractProductId(String url) {
        // 正则表达式模式：匹配商品链接中的长数字
        String regex = "/\\d+\\.html";
        String regex1 = "[?&]sku=\\d+";
        String regex2 = "[?&]wareId=\\d+";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);

        String productID = "";
        // 如果匹配到，返回第一个匹配的组
        if (matcher.find()) {
            productID = matcher.group();
        } else {
            pattern = Pattern.compile(regex1);
            matcher = pattern.matcher(url);
            if (matcher.find()) {
                productID = matcher.group();
            } else {
                pattern = Pattern.compile(regex2);
                matcher = pattern.matcher(url);
                if (matcher.find()) {
                    productID = matcher.group();
                }
            }
        }
        if (!productID.isEmpty()) {
            // 如果有找到id，再执行一次，只提取数字
            String onlyNumberID = productID;
            pattern = Pattern.compile("\\d+");
            matcher = pattern.matcher(productID);
            if (matcher.find()) {
                onlyNumberID = matcher.group();
            }
            productID = onlyNumberID;
        }
        return productID;
    }

    /**
     * Sends type code 1 with the id, under the same intentId rule as handleProductUrl.
     */
    private boolean handleItemUrl(String url) {
        String itemID = extractItemId(url);
        if (!TextUtils.isEmpty(itemID) && !TextUtils.equals(intentId, itemID)) {
            openDetailOrNoReward("1", itemID, url);
            return true;
        }
        return false;
    }

    /**
     * item_id takes priority over id, and [?&]id= cannot match inside item_id because an
     * underscore precedes it. For example, ?id=5&item_id=9 yields 9, ?id=5 yields 5, and a URL
     * with neither yields an empty string.
     */
    public static String extractItemId(String url) {
        // 正则表达式模式：匹配 item_id 后的 长数字
        String regex = "[?&]item_id=(\\d+)";
        String regex2 = "[?&]id=(\\d+)";
        String result = "";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        // 如果匹配到，返回第一个匹配的组
        if (matcher.find()) {
            result = matcher.group(1);
        } else {
            pattern = Pattern.compile(regex2);
            matcher = pattern.matcher(url);
            if (matcher.find()) {
                result = matcher.group(1);
            }
        }
        return result;
    }

    /**
     * Sends type code 3 with the id, under the same intentId rule.
     */
    private boolean handleGoodsUrl(String url) {
        String goodsID = extractGoodsId(url);
        if (!TextUtils.isEmpty(goodsID) && !TextUtils.equals(intentId, goodsID)) {
            openDetailOrNoReward("3", goodsID, url);
            return true;
        }
        return false;
    }

    /**
     * Only goods_id is read, with group 1 holding the digits; ?goods_id=77&x=1 yields 77, and a
     * missing parameter yields an empty string.
     */
    public static String extractGoodsId(String url) {
        // 正则表达式模式：匹配 goods_id 后的 长数字
        String regex = "[?&]goods_id=(\\d+)";
        String result = "";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        // 如果匹配到，返回第一个匹配的组
        if (matcher.find()) {
            result = matcher.group(1);
        }
        return result;
    }

    /**
     * The inherited progressDialog is shown before the request and dismissed in both callbacks.
     * Meta code 200 opens the detail screen for type 1, 2 or 3 and does nothing for any other
     * type. Code -2 opens X5NoRewardActivity with the original URL and id, and any other code
     * shows the server's message.
     */
    private void openDetailOrNoReward(String pType, String itemId, String url) {
        progressDialog.show();
        // Parsed once here and captured by the callback for the switch; the TreeMap then holds the
        // two request parameters in key order.
        int type = Integer.parseInt(pType);
        Map<String, String> map = new TreeMap<>();
        map.put("type", pType);
        map.put("item_id", itemId);
        ApiFacade.getInstance().fetchPtGoodsInfo(map, new ResponseCallback<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo result) {
                progressDialog.dismiss();
                if (result.meta.code == 200) {
                    switch (type) {
                        case 1:
                            CommodityDetail.startDetail(X5WebViewActivity.this, result.results, false);
                            break;
                        case 2:
                            JDCommodityDetail.startFromPtGoods(X5WebViewActivity.this, result, false);
                            break;
                        case 3:
                            PTCommodityDetail.launch(X5WebViewActivity.this,
                                    result.results.commodityID, result.results.commodityImg,
                                    result, false);
                            break;
                    }
                } else if (result.meta.code == -2) {
                    X5NoRewardActivity.launch(X5WebViewActivity.this, type, url, itemId);
                } else {
                    ToastUtil.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Makes the same request and dispatch as openDetailOrNoReward, but code -2 gets no special
     * screen and falls through to the message toast.
     */
    private void openDetail(String pType, String itemId) {
        progressDialog.show();
        int type = Integer.parseInt(pType);
        Map<String, String> map = new TreeMap<>();
        map.put("type", pType);
        map.put("item_id", itemId);
        ApiFacade.getInstance().fetchPtGoodsInfo(map, new ResponseCallback<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo result) {
                progressDialog.dismiss();
                if (result.meta.code == 200) {
                    switch (type) {
                        case 1:
                            CommodityDetail.startDetail(X5WebViewActivity.this, result.results, false);
                            break;
                        case 2:
                            JDCommodityDetail.startFromPtGoods(X5WebViewActivity.this, result, false);
                            break;
                        case 3:
                            PTCommodityDetail.launch(X5WebViewActivity.this,
                                    result.results.commodityID, result.results.commodityImg,
                                    result, false);
                            break;
                    }
                } else {
                    ToastUtil.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }


    /**
     * Closes the screen in every outcome and returns a DATA extra: the server's data with
     * RESULT_OK on code 200, its msg with RESULT_CANCELED otherwise, or the connection-error text
     * with RESULT_CANCELED when the request fails.
     */
    private void finishWithAuthResult() {
        progressDialog.show();
        ApiFacade.getInstance().fetchTaoReturn(new ResponseCallback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo result) {
                progressDialog.dismiss();
                Intent intent = new Intent();
                if (result.code == 200) {
                    intent.putExtra("DATA", result.data);
                    setResult(RESULT_OK, intent);
                } else {
                    intent.putExtra("DATA", result.msg);
                    setResult(RESULT_CANCELED, intent);
                }
                finish();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("DATA", MainApplication.instance.getString(R.string.connected_error));
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }

    /**
     * These lifecycle overrides only report to the NBS instrumentation agent around the normal
     * super calls.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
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

    /**
     * Fine and coarse location are checked together in lacksPermissions and requested together
     * through PermissionActivity.
     */
    private static final String[] locationPermissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    private Boolean backPressed = true;

    /**
     * Built by the no-argument Handler constructor during field initialisation, so it is bound to
     * the looper of the thread constructing the activity. Message 1 runs initWebView; any other
     * code is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                initWebView();
            }
            super.handleMessage(msg);
        }

    };

}
