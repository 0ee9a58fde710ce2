/*
 * Shows the result screen of a withdrawal request under the title 提现. A caller passes an int
 * "result" through start(); onCreate inflates the layout, binds the views and tints the status
 * bar, then showResult reads the extra and fills in the failure state when it equals 2. Clicks on
 * the three bound buttons either open the withdrawal record list or close the screen. The
 * lifecycle overrides only report each event to the NBS instrumentation classes around the super
 * call.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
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

import unnamed.StatusBarUtil;

@NBSInstrumented
public class ExtractHint extends BaseActivity {

    /**
     * Packs the outcome code into the "result" extra that showResult reads back; only 2 has its
     * own display, so any other value keeps what the layout defines.
     */
    public static void start(Context context, int result) {
        Intent intent = new Intent(context, ExtractHint.class);
        intent.putExtra("result", result);
        context.startActivity(intent);
    }

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.stateTv)
    TextView stateTv;
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.title_text)
    TextView titleText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before any setup and is closed by exitMethod at the end, so the traced
        // span covers all of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        StatusBarUtil.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extract_hint);

        // Binding must follow setContentView, because the binding looks up each required view and
        // throws if one is missing from the inflated layout.
        ButterKnife.bind(this);

        StatusBarUtil.setStatusBarMode(this, true);// 将状态栏改变

        //获取到状态栏
        View statusView = StatusBarUtil.getStatusBarView(getWindow().getDecorView());
        if (statusView != null) {
            // The two-argument getColor exists only from API 23; older devices get a black bar
            // instead of a white one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //改变为浅色模式
                statusView.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }

        showResult();
        NBSTraceEngine.exitMethod();
    }

    private void showResult() {
        titleText.setText("提现");
        // A missing extra also yields 2, so opening the screen without start() shows the failure
        // state.
        int result = getIntent().getIntExtra("result", 2);

        // Any other value leaves the image and texts as the layout defines them; only the title is
        // always set.
        if (result == 2) {
            img.setImageResource(R.mipmap.img_extract_defeated);
            stateTv.setText("提现申请失败");
            hint.setText("请稍后重试");
        }
    }

    @OnClick({R.id.back_btn, R.id.extractRecord, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.extractRecord:
                Intent intent = new Intent();
                intent.setClass(this, ExtractRecordActivity.class);
                startActivity(intent);
                break;
            // confirm and back_btn both just close the screen, returning to whatever started it.
            case R.id.confirm:
                // 返回
                finish();
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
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
        // Begin and end calls bracket super.onRestart; the other overrides only report once before
        // calling super.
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
