/*
 * Shows the web page whose address comes from the launching intent's "url" extra, in an X5WebView
 * placed inside R.id.webView1. onCreate sets up the window and status bar, then posts message 1
 * with a 10 ms delay. When that message arrives, the web view, progress bar and settings are built
 * and loading starts, so webView stays null until then. The back image goes back in page history
 * when it can and otherwise finishes the activity. onDestroy cancels a pending message and
 * destroys the web view, and the lifecycle overrides report each step to NBS instrumentation.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.x5.X5WebView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import unnamed.StatusBarUtil;

/**
 * 网页 页面
 *
 */     @NBSInstrumented

public class PlanActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Null until message 1 is handled and again after onDestroy. onClick and onDestroy both check
	 * for null.
	 */
	private X5WebView webView;
	/**
	 * The parent that receives the web view. It is found in onCreate, before the delayed message
	 * can run.
	 */
	private ViewGroup webContainer;
	private ImageView backImage;
	private TextView titleText;
	private ProgressBar progressBar;
	/**
	 * Read from the intent only when the web view is built. If the extra is absent the value is
	 * null, and it is handed to loadUrl as it is.
	 */
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing starts before any setup and is closed by exitMethod at the end of onCreate.
		NBSTraceEngine.startTracing(this.getClass().getName());
        StatusBarUtil.setTransparentStatusBar(this);

		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		try {
			// SDK holds the API level as a string, so a value such as "19" parses to 19 and
			// enables hardware acceleration. Any parse failure is only logged, and the flag is
			// then left unset.
			String sdkVersion = Build.VERSION.SDK;
			// SDK号
			int sdkInt = Integer.parseInt(sdkVersion);
			if (sdkInt >= 11) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		//加载界面布局
		setContentView(R.layout.activity_plan);
        StatusBarUtil.setLightStatusBar(this,false);
        // The status bar view is looked up only after setContentView. If none is found, the
        // gradient background is skipped.
        View statusBarView = StatusBarUtil.findStatusBarView(getWindow().getDecorView());
        if(statusBarView!=null){
            statusBarView.setBackground(getResources().getDrawable(R.drawable.bg_gradient_red_orange));
        }

		//WebView加载web资源
		webContainer=(ViewGroup) findViewById(R.id.webView1);

		//View加载
		initViews();

		// The web view is built from this delayed message rather than inline, so the layout and
		// title bar appear first. onDestroy removes the message if it has not run yet.
		handler.sendEmptyMessageDelayed(1, 10);

		//自动跟踪的代码，如果你在此停止了activity，记得加上activity.exitMethod();
		NBSTraceEngine.exitMethod();
	}

	//初始化界面视图
	private void initViews(){
		backImage=(ImageView) findViewById(R.id.img_back);
		titleText=(TextView) findViewById(R.id.title_text);
		backImage.setOnClickListener(this);
	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so initWebView
	 * runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 triggers any work. Other messages go straight to super.
			if (msg.what == 1) {
				initWebView();
			}
			super.handleMessage(msg);
		}
	};

	private void initWebView() {
		//真正加载WebView的代码

		webView = new X5WebView(this, null);
		// The view is registered for monitoring before it is added to the layout or loads
		// anything.
		com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client.addWebViewBridge(webView);
		webContainer.addView(webView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// This has to run before the chrome client is attached, because onProgressChanged uses
		// progressBar directly.
		initProgressBar();

		webView.setWebViewClient(new WebViewClient(){
			//证书校验失败时取消加载
			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
				sslErrorHandler.cancel();
			}

			//拦截请求，这里交给默认处理
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}

			//WebView加载完页面之后的监听
			@Override
			public void onPageFinished(WebView webView, String s) {
				super.onPageFinished(webView, s);
			}

			//不拦截url，由WebView自己加载
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String s) {
				return false;
			}
		});

		//WebChromeClient是webView的一个监听，这个类的实现默认全是空事件，我们可以通过重写这个类的方法来实现自己想要的逻辑
		webView.setWebChromeClient(new WebChromeClient() {
			//这个方法用来显示网页加载的进度，我们利用progressBar的setProgress方法完成动态展示网页加载进度
			@Override
			public void onProgressChanged(WebView view, int p) {
				// Every progress update goes to the JS monitor before the UI is touched.
				NBSWebChromeX5Client.initJSMonitorX5(view, p);
				// At 100 the title replaces the bar. Any lower value, such as 40, hides the title
				// while keeping its space and sets the bar to 40 of its maximum of 100.
				if (p == 100) {
					titleText.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					//加载完成后设置标题为网页页面的标题
					if (webView.getTitle() != null) {
						titleText.setText(webView.getTitle());
					}
				}else{
					titleText.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(p);
				}
			}

			View fullscreenContainer;
			IX5WebChromeClient.CustomViewCallback customViewCallback;
			View customView;

			//自定义全屏视图隐藏时，把原来的视图放回父布局
			@Override
			public void onHideCustomView() {
				// The callback is told once and then cleared, so a repeated hide does not notify
				// it again.
				if (customViewCallback != null) {
					customViewCallback.onCustomViewHidden();
					customViewCallback = null;
				}
				if (customView != null) {
					ViewGroup parent = (ViewGroup) customView.getParent();
					parent.removeView(customView);
					parent.addView(fullscreenContainer);
				}
			}
		});
		// The settings are applied after both clients are attached and before loadUrl, so the
		// first load already uses them.
		WebSettings webSetting = webView.getSettings();
		webSetting.setAllowFileAccess(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setSupportMultipleWindows(false);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setAppCacheEnabled(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setGeolocationEnabled(true);
		// Long.MAX_VALUE lifts the app cache size limit.
		webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		// getDir returns a private per-app directory and creates it if it does not exist. Cache,
		// databases and geolocation data each get their own directory.
		webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
		webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
		webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE)
				.getPath());
		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

		// The mixed content setting exists only from API 21 onward, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//0 即 MIXED_CONTENT_ALWAYS_ALLOW，允许https页面加载http资源
			webSetting.setMixedContentMode(0);
		}

		url = getIntent().getStringExtra("url");
		//加载url
		webView.loadUrl(url);

		//同步Cookie
		CookieSyncManager.createInstance(this);
		// createInstance on the line above must come first, because getInstance throws when no
		// instance exists.
		CookieSyncManager.getInstance().sync();
	}
	//初始化progressBar
	private void initProgressBar() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// A maximum of 100 matches the range passed to onProgressChanged, so p is set on the bar
		// without scaling.
		progressBar.setMax(100);
		progressBar.setProgressDrawable(this.getResources().getDrawable(
				R.drawable.color_progressbar));
	}

	//点击事件，对键的监听
	@Override
	public void onClick(View v) {
		// The enter and exit calls bracket every click for instrumentation, and exit runs whatever
		// the id is.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		int id=v.getId();
		if(id==R.id.img_back){
			// The null check covers a back tap that arrives before the delayed message has built
			// the web view.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}
	@Override
	public void onPostResume() {
		NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}
	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// If the activity is destroyed within the 10 ms delay, this stops initWebView from running
		// on a destroyed activity.
		handler.removeMessages(1);
		if (webView != null) {
			// The view is detached from its container before destroy and then nulled, so later
			// checks see it as gone.
			webContainer.removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
