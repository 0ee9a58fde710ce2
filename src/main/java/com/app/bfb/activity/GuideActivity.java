/*
 * Shows a full-screen guide made of two stacked BGABanner pagers, a background and a foreground,
 * and then moves on to MainActivity. launch puts a tag in the intent, and initBanners reads it to
 * load one page per banner for TAG_NEW_USER or three pages for any other value. The foreground
 * banner's enter button and its scroll-state listener both finish the same way. They store
 * AppInstallChecker.getChannel through AppPreferences.setVersions, start MainActivity and finish
 * this activity. The scroll logic relies on isLastPage and isDragging, which keep their values
 * across pager callbacks.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.bfb.R;
import com.app.bfb.bgabanner.BGABanner;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import unnamed.AppInstallChecker;
import unnamed.AppPreferences;
import unnamed.LocalImageSize;

/**
 * 欢迎页类
 */
@NBSInstrumented
public class GuideActivity extends Activity {
    /**
     * Public static, non-final tag values sent as the intent extra. Only equality with
     * TAG_NEW_USER is ever tested.
     */
    public static int TAG_NEW_USER = 1;
    public static int TAG_OLD_USER = 2;
    private BGABanner bannerBackground;
    private BGABanner bannerForeground;

    /**
     * Starts false and changes only in onPageSelected, based on the background banner's item
     * count.
     */
    private boolean isLastPage = false;

    /**
     * Set false when a drag starts and true on settling or idle. At an idle it is still false only
     * when the pager went straight from dragging to idle without a settling phase.
     */
    private boolean isDragging;

    /**
     * The tag travels as the "TAG" extra that initBanners reads.
     */
    public static void launch(Context context, int tag) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("TAG", tag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts a trace named after the class. The exitMethod call at the end closes it, so every
        // path through onCreate must reach that call.
        final String _nbs_trace = getClass().getName();
        NBSTraceEngine.startTracing(_nbs_trace);

        super.onCreate(savedInstanceState);

        //去除title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        //设置全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // initViews calls setContentView, so the no-title request above must come before it,
        // because Android rejects window features requested after content is set. Listeners and
        // banner data come next because both use the banner fields assigned in initViews.
        initViews();
        initListeners();
        initBanners();

        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        setContentView(R.layout.activity_guide);

        bannerBackground = findViewById(R.id.banner_guide_background);
        bannerForeground = findViewById(R.id.banner_guide_foreground);
    }

    private void initListeners() {
        // The btn_guide_enter view inside the foreground banner ends the guide directly. The idle
        // branch of the scroll listener below runs the same three steps.
        bannerForeground.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, 0, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                AppPreferences.setVersions(AppInstallChecker.getChannel(GuideActivity.this));

                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);

                finish();
            }
        });

        bannerForeground.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                switch (arg0) {
                    // 空闲状态：页面已停止滚动
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Leaves the guide when a drag on the last page ends in idle with no
                        // settling. For example, a drag past the end of page 3 of 3 that moves no
                        // page.
                        if (!isDragging && isLastPage) {
                            AppPreferences.setVersions(AppInstallChecker.getChannel(GuideActivity.this));

                            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                            startActivity(intent);

                            finish();
                        } else if (!isDragging && bannerBackground.getItemCount() == 1) {
                            AppPreferences.setVersions(AppInstallChecker.getChannel(GuideActivity.this));

                            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                            startActivity(intent);

                            finish();
                        }

                        // Reset after every idle, so the next idle leaves the guide only if a
                        // fresh drag started in between.
                        isDragging = true;
                        break;
                    // 拖拽状态：用户正在拖动页面
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isDragging = false;
                        break;
                    // 惯性滚动状态：手指离开后页面正滚向最终位置
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isDragging = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                NBSActionInstrumentation.onPageSelectedEnter(arg0, this);
                // initBanners gives both banners the same page count, so the background count
                // stands for the foreground pager too. With 3 pages, selecting index 2 gives 2 + 1
                // == 3 and sets isLastPage true; going back to index 1 clears it.
                isLastPage = arg0 + 1 == bannerBackground.getItemCount();
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
    }

    private void initBanners() {
        LocalImageSize bannerSize = new LocalImageSize(720, 1280, 320.0F, 640.0F);
        // A missing extra falls back to 2, the TAG_OLD_USER value, which leads to the three-page
        // set.
        int tag = getIntent().getIntExtra("TAG", 2);
        if (tag == TAG_NEW_USER) {
            bannerBackground.setData(bannerSize, ImageView.ScaleType.FIT_XY,
                    R.drawable.new_user_guide_background_1
                    );
            bannerForeground.setData(bannerSize, ImageView.ScaleType.FIT_XY,
                    R.drawable.new_user_guide_foreground_1
                    );
        } else {
            // Both banners get three pages here. The counts must stay equal because the listeners
            // read the background count while watching the foreground pager.
            bannerBackground.setData(bannerSize, ImageView.ScaleType.FIT_XY,
                    R.drawable.uoko_guide_background_1,
                    R.drawable.uoko_guide_background_2,
                    R.drawable.uoko_guide_background_3
                    );
            bannerForeground.setData(bannerSize, ImageView.ScaleType.FIT_XY,
                    R.drawable.uoko_guide_foreground_1,
                    R.drawable.uoko_guide_foreground_2,
                    R.drawable.uoko_guide_foreground_3
                    );
        }
    }

    /**
     * Like the other lifecycle overrides below, this one reports the class name to the
     * instrumentation hooks around the superclass call.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();

        // Reapplied on every resume, not only after creation.
        bannerBackground.setBackgroundResource(android.R.color.white);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());

        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());

        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());

        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();
    }
}
