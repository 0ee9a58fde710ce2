/*
 * Hosts a WebView authorization page and returns its outcome to the caller through the activity
 * result. A launcher passes the start URL in the "url" extra; onCreate builds the views, then
 * initWebView loads that URL and also hands it to AlibcTrade.openByUrl. Each finished page updates
 * the url field. A page under the taoaccredit prefix triggers requestBasicInfo, which sets
 * RESULT_OK or RESULT_CANCELED with a "DATA" extra and finishes. The NBS calls in the lifecycle
 * methods report each event to the monitoring agent before the superclass runs.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.BasicInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.ResponseCallback;

@NBSInstrumented
public class TbAuthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parent layout that receives the WebView built in code; onDestroy removes the view from it
     * before destroying it.
     */
    private ViewGroup webViewContainer;

    private WebView webView;
    private ProgressBar mProgressBar;

    private TextView titleText;
    private ImageButton backButton;
    private ImageButton closeButton;
    private ImageButton refreshButton;

    /**
     * Starts as the intent's "url" extra and is then overwritten with the URL of every page that
     * finishes loading.
     */
    private String url;

    /**
     * The URL is passed under the "url" key that onCreate reads; requestCode comes back to the
     * caller with the result that requestBasicInfo sets.
     */
    public static void launchFromActivity(Activity context, String url, int requestCode) {
        Intent intent = new Intent(context, TbAuthActivity.class);
        intent.putExtra("url", url);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts through the fragment so that the fragment's onActivityResult receives the result.
     */
    public static void launchFromFragment(Fragment fragment, String url, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TbAuthActivity.class);
        intent.putExtra("url", url);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Build.VERSION.SDK is a string, so it is parsed; any exception is caught and only skips
        // the hardware acceleration flag.
        try {
            // 开启硬件加速
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.web_activity);
        // Must be read before initWebView, which loads this value.
        url = getIntent().getStringExtra("url");

        initViews();
        initWebView();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.img_back);
        closeButton = (ImageButton) findViewById(R.id.img_close);
        refreshButton = (ImageButton) findViewById(R.id.img_refresh);
        titleText = (TextView) findViewById(R.id.title_text);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.img_back:
                // Steps back through the page history while there is any; on the first page the
                // back button closes the activity instead.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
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

    private void initWebView() {
        webViewContainer = (ViewGroup) findViewById(R.id.webView1);
        webView = new WebView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webViewContainer.addView(webView, layoutParams);
        initProgressBar();

        // One client instance is installed on the WebView and also given to the Alibc SDK.
        NBSWebViewClient mWebViewClient = new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("---------url--------" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Cancels the load on any SSL error, so a page with a certificate problem does not
                // display.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Keeps the latest finished URL in the activity's field, which shadows this
                // method's parameter name.
                TbAuthActivity.this.url = s;
                // Only a page whose URL begins with this prefix, for example the prefix followed
                // by a query string, starts the result request.
                if (s != null && s.startsWith("https://other.appserver.example/taoaccredit")) {
                    requestBasicInfo();
                }
            }
        };
        WebChromeClient mWebChromeClient = new WebChromeClient() {

            View customView;
            View originalView;
            IX5WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
// 加入监控
                NBSWebChromeClient.initJSMonitor(view, newProgress);
                // Sets the title bar from the page title on each progress step, so it follows the
                // page as the title becomes known.
                if (webView.getTitle() != null) {
                    titleText.setText(webView.getTitle());
                }
                // At 100 the bar is hidden; any lower value shows it and sets it, for example 40
                // out of the max of 100 set in initProgressBar.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onHideCustomView() {
                // The callback is cleared after it is notified, so a second hide does not notify
                // it again.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }

                if (customView != null) {
                    // Puts originalView back in the parent in place of customView.
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(originalView);
                }
            }
        };
        // webView was created above as a WebView, so this check sends the client through
        // NBSWebLoadInstrument, which installs it on the view.
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(mWebViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, mWebViewClient);
        }
        webView.setWebChromeClient(mWebChromeClient);
        // Loads the start URL taken from the intent, because no page has finished yet.
        webView.loadUrl(url);

        /**
         * 页面配置
         */
        AlibcShowParams alibcShowParams = new AlibcShowParams();
// 设置页面打开方式
        alibcShowParams.setOpenType(OpenType.Native);
// 设置客户端类型
        alibcShowParams.setClientType("taobao");
//设置H5页面支持返回按钮
        alibcShowParams.setBackUrl("alisdk://");
// 唤起失败时不做处理
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);

        // Passes the same WebView and both clients to the trade SDK together with the start URL.
        AlibcTrade.openByUrl(this, "", url, webView, mWebViewClient, mWebChromeClient, null, null, null, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void initProgressBar() {
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // The max of 100 matches the 0 to 100 range of onProgressChanged, so progress values can
        // be set directly.
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progressbar));
    }

    private void requestBasicInfo() {
        // Shows the loading dialog; both callbacks dismiss it before finishing.
        loadingDialog.show();
        ApiFacade.getInstance().fetchTaoReturn(new ResponseCallback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo basicInfo) {
                loadingDialog.dismiss();
                Intent intent = new Intent();
                // A code of 200 returns RESULT_OK with basicInfo.data under "DATA"; any other code
                // returns RESULT_CANCELED with basicInfo.msg under the same key.
                if (basicInfo.code == 200) {
                    intent.putExtra("DATA", basicInfo.data);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    intent.putExtra("DATA", basicInfo.msg);
                    setResult(Activity.RESULT_CANCELED, intent);
                }
                // Finishing here returns the result to the launcher's request code.
                finish();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                TbAuthActivity.this.loadingDialog.dismiss();

                Intent intent = new Intent();
                // On a network failure the caller receives the connection error string, read
                // through MainApplication.instance, under "DATA" with RESULT_CANCELED.
                intent.putExtra("DATA", MainApplication.instance.getString(R.string.connected_error));
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        });
    }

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
        // The begin and end calls bracket super.onRestart so the agent can time the restart.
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
        // Start and stop events are reported to the agent's application state monitor.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Stops loading and detaches the WebView from its container before destroy, so a
            // destroyed view is never left attached to the layout.
            webView.stopLoading();
            if (webViewContainer != null) {
                webViewContainer.removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }
}
