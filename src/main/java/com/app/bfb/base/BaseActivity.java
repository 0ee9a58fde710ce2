package com.app.bfb.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.R;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Base of most screens: a loading dialog, the common title bar and plain navigation. It sets no
 * content view and no window or status-bar flags, since subclasses set those up themselves, some
 * before calling onCreate here.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * One loading dialog, reached under two names.
     */
    protected KProgressHUD loadingDialog;
    protected KProgressHUD progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = KProgressHUD.create(this);
        progressDialog = loadingDialog;
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the window goes would leak it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Sets up the title bar of the current layout: the text of R.id.title_text (left as it is for
     * a null title) and R.id.back_btn, shown when showBack is set and closing this screen. The
     * last two flags are false at every call site; no title bar has items they could switch.
     */
    public void initTitleBar(boolean showBack, String title, boolean extra1, boolean extra2) {
        TextView titleText = findViewById(R.id.title_text);
        if (titleText != null && title != null) {
            titleText.setText(title);
        }
        View backBtn = findViewById(R.id.back_btn);
        if (backBtn != null) {
            backBtn.setVisibility(showBack ? View.VISIBLE : View.GONE);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void initTitle(boolean showBack, String title, boolean extra1, boolean extra2) {
        initTitleBar(showBack, title, extra1, extra2);
    }

    public void initCommonToolBar(boolean showBack, String title, boolean extra1, boolean extra2) {
        initTitleBar(showBack, title, extra1, extra2);
    }

    public void setTitleBar(boolean showBack, String title, boolean extra1, boolean extra2) {
        initTitleBar(showBack, title, extra1, extra2);
    }

    /**
     * Starts the given screen with a plain intent.
     */
    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void launchActivity(Class<?> cls) {
        openActivity(cls);
    }
}
