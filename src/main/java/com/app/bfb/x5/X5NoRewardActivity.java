package com.app.bfb.x5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Opens a goods page that earns no rebate: a note says so, and the page is shown so the goods
 * can still be bought. Web links stay in the page; other schemes (shop and payment apps) are
 * handed to the system.
 */
public class X5NoRewardActivity extends BaseActivity {

    private X5WebView webView;

    /**
     * type is the goods source: 1 Taobao/Tmall, 2 JD, 3 Pinduoduo. itemId is the goods id of the
     * page, kept as the "id" extra like X5WebViewActivity's.
     */
    public static void launch(Activity activity, int type, String url, String itemId) {
        Intent intent = new Intent(activity, X5NoRewardActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        intent.putExtra("id", itemId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_no_reward);
        initTitleBar(true, "暂无返利", false, false);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView hint = findViewById(R.id.tv_hint);
        hint.setText("该" + platformName(getIntent().getIntExtra("type", 1)) + "商品暂无返利，仍可在下方页面正常购买");

        webView = new X5WebView(this, null);
        FrameLayout container = findViewById(R.id.web_container);
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // No app handles the scheme; the page stays.
                }
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private static String platformName(int type) {
        switch (type) {
            case 2:
                return "京东";
            case 3:
                return "拼多多";
            default:
                return "淘宝";
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
