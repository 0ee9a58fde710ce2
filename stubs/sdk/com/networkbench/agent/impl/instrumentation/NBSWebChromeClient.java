// Stand-in for the Tingyun (networkbench) APM agent (not served): the JS monitor hook for android.webkit views is a no-op.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;

public class NBSWebChromeClient {

    public static void initJSMonitor(WebView view, int progress) {
    }
}
