/*
 * Plays a single video full screen from a URL, with a poster image and a title, all passed as
 * Intent extras by start. onCreate sets up the window, selects the system media engine, binds the
 * player view and then calls initPlayer, which sets the source, thumbnail and buttons and starts
 * playback. Lifecycle overrides pause, resume and release the player. orientationUtils is created
 * in initPlayer and shared with the back-press and fullscreen-button logic.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

@NBSInstrumented
public class VideoPlayActivity extends BaseActivity {

    /**
     * Set in initPlayer; onBackPressed reads it without a null check, so it must exist before back
     * can be pressed.
     */
    private OrientationUtils orientationUtils;
    @BindView(R.id.video_player) StandardGSYVideoPlayer videoPlayer;

    public static void start(Activity context, String url, String image, String title) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("image", image);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Window feature and flags are applied before super.onCreate and setContentView, because a
        // feature request must come before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        // Chooses the player engine through a static factory setting, so it applies to players
        // created later in the process; it is set here, before initPlayer starts playback.
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
        initPlayer();
        NBSTraceEngine.exitMethod();
    }

    private void initPlayer() {
        Intent intent = getIntent();
        videoPlayer.setUp(intent.getStringExtra("url"), true, intent.getStringExtra("title"));

        // The thumbnail view is created in code and filled asynchronously by the image loader,
        // using image options built around the banner placeholder.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        videoPlayer.setThumbImageView(imageView);
        ImageLoader.getInstance().displayImage(intent.getStringExtra("image"), imageView, MainApplication.getImageOptions(R.mipmap.img_holder_banner));
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        orientationUtils = new OrientationUtils(this, videoPlayer);

        videoPlayer.setAutoFullWithSize(true);
        // The fullscreen button is hidden but still carries the rotation handler, because
        // onBackPressed triggers it through performClick.
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                orientationUtils.resolveByClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Starts playback right after setup, using the url extra given to setUp above.
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onPause() {
        // The player is paused whenever the activity leaves the foreground and resumed in
        // onResume, keeping playback in step with visibility.
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared video manager's players, then the orientation listener; the null
        // check covers destruction before initPlayer ran.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        // When the orientation helper reports screen type 0, back fires the fullscreen button's
        // rotation handler and the activity stays open; otherwise the player's callbacks are
        // cleared before the activity finishes.
        if (orientationUtils.getScreenType() == 0) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Performance-agent reporting as in UserInfoV2: each override logs the lifecycle event by
        // class name before calling the superclass.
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
