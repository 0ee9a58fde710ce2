// Stand-in for the Tingyun (networkbench) APM agent (not served): the JS monitor hooks for Tencent X5 views are no-ops.
package com.networkbench.agent.impl.instrumentation;

import com.tencent.smtt.sdk.WebView;

public class NBSWebChromeX5Client {

    public static void initJSMonitorX5(WebView view, int progress) {
    }

    public static void addWebViewBridge(WebView view) {
    }
}
