// Stand-in for the Tingyun (networkbench) APM agent (not served): a plain android.webkit.WebViewClient without monitoring.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
