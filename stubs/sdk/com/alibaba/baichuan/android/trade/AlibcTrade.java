// Stand-in for the Alibaba Baichuan trade SDK (not served): openByUrl loads the url in the given
// WebView (with the given clients) or, without one, opens it with an ACTION_VIEW intent on the
// activity (aimed at the Taobao app when native opening for client "taobao" is asked). A failure to
// open is reported through the callback's onFailure; no trade service exists to report a trade.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;

import java.util.Map;

public class AlibcTrade {
    public static final int ERROR_OPEN_FAILED = -1;

    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (url == null || url.isEmpty()) {
            if (callback != null) {
                callback.onFailure(ERROR_OPEN_FAILED, "empty url");
            }
            return;
        }
        if (webView != null) {
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            if (webChromeClient != null) {
                webView.setWebChromeClient(webChromeClient);
            }
            webView.loadUrl(url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (showParams != null && showParams.getOpenType() == OpenType.Native
                && "taobao".equals(showParams.getClientType())) {
            intent.setPackage("com.taobao.taobao");
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onFailure(ERROR_OPEN_FAILED, "no app opens " + url);
            }
        }
    }
}
