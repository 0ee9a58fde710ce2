/*
 * Shows the current referrer and lets the user go on to change it. start packs the recommender
 * name and two phone values into the intent. initViews reads them back into the label and into the
 * mobile and filterMobile fields. The click handler then picks the next screen from filterMobile.
 * In both cases this screen finishes, so pressing back on the next screen skips it.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 填写推荐人
 */
@NBSInstrumented
public class ReferrerActivity extends BaseActivity {
    private static final String ARG_RECOMMENDER = "recommender";
    private static final String ARG_MOBILE = "mobile";
    private static final String ARG_FILTER_MOBILE = "filter_mobile";
    @BindView(R.id.tjrTv)
    TextView tjrTv;

    /**
     * Filled once in initViews from the intent and read only by onViewClicked; either may be null
     * if the caller passed null.
     */
    private String mobile, filterMobile;

    public static void start(Activity activity, String recommender, String mobile, String filterMobile) {
        Intent intent = new Intent(activity, ReferrerActivity.class);
        intent.putExtra(ARG_RECOMMENDER, recommender);
        intent.putExtra(ARG_MOBILE, mobile);
        intent.putExtra(ARG_FILTER_MOBILE, filterMobile);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referrer);
        ButterKnife.bind(this);
        initViews();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        initTitle(true, getString(R.string.fill_in_referrer), false, false);
        Intent intent = getIntent();
        String recommender = intent.getStringExtra(ARG_RECOMMENDER);
        mobile = intent.getStringExtra(ARG_MOBILE);
        filterMobile = intent.getStringExtra(ARG_FILTER_MOBILE);
        // A null recommender yields only the suffix, so the label reads just "(默认)".
        tjrTv.setText((recommender == null ? "" : recommender) + "(默认)");
    }

    @OnClick(R.id.modificationTJR)
    public void onViewClicked() {
        // An empty, null or "0" filterMobile opens ChangeReferrerBindingMobile without arguments;
        // any other value goes to ChangeReferrerVerifyActivity together with mobile.
        // TextUtils.isEmpty runs first, so equals is never called on null.
        if (TextUtils.isEmpty(filterMobile) || filterMobile.equals("0")) {
            openActivity(ChangeReferrerBindingMobile.class);
        } else {
            ChangeReferrerVerifyActivity.start(this, mobile, filterMobile);
        }
        // Runs after the launch in both branches, removing this screen from the back stack.
        finish();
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
}
