/*
 * Coupon screen that sets up a light status bar, reads an entry code named "form" from its intent,
 * and hosts a ClassifyInnerFragment in the fl container. The back button closes it and the search
 * view opens SeekActivity with that code. getForm exposes the code to code that holds this
 * activity. The lifecycle overrides only report transitions to the monitoring agent around the
 * normal super calls.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.fragment.ClassifyInnerFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import unnamed.StatusBarUtil;

@NBSInstrumented
public class CouponActivity extends BaseActivity {
    @BindView(R.id.seek)
    TextView seek;
    /**
     * Entry code from the "form" extra; 100 when the starter did not supply one.
     */
    private int form;

    /**
     * Entry point for other screens; the value given here is what onCreate reads back as form.
     */
    public static void start(Context context,int form) {
        Intent intent = new Intent(context, CouponActivity.class);
        intent.putExtra("form",form);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Called before super.onCreate so the status bar setup is in place before the window
        // content is built.
        StatusBarUtil.setupStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        // On API 23 and up the top view is set to white using the theme-aware getColor overload,
        // which does not exist below that level; older devices get black.
        View topView = StatusBarUtil.getTopView(getWindow().getDecorView());
        if (topView != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                topView.setBackgroundColor(getResources().getColor(R.color.white, null));
            }
            else {
                topView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        StatusBarUtil.setStatusBarMode(this, true);

        form=getIntent().getIntExtra("form",100);
        ClassifyInnerFragment classifyInnerFragment=new ClassifyInnerFragment();
        // Adds the fragment with commit(), which runs asynchronously, so the fragment is not
        // attached yet when onCreate returns.
        getSupportFragmentManager().beginTransaction().add(R.id.fl,classifyInnerFragment).commit();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Bound by CouponActivity_ViewBinding; both ids come through here and are told apart by view
     * id.
     */
    @OnClick({R.id.backBtn, R.id.seek})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.seek:
                // Code 600 is passed on as 500 and every other code unchanged, e.g. form 600 opens
                // the search with 500 and form 100 opens it with 100; the last argument is an
                // empty string.
                SeekActivity.launch(this,form==600?500:form,"");
                break;
        }
    }
    /**
     * Public getter for the entry code, for code that holds a reference to this activity.
     */
    public int getForm() {
        return form;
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
