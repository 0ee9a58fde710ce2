/*
 * Tracks whether the app has an activity in the foreground by listening to activity lifecycle
 * callbacks, and notifies registered listeners on each transition. A resume marks the app
 * foreground at once and fires onForeground only if it was background before. A pause schedules a
 * check 500 ms later that fires onBackground only if no activity has resumed in the meantime. init
 * must run once before get, and the Handler posts to the looper of the thread that builds the
 * singleton.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 判断应用程序是否在后台
 */
public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "cd";
    private static ForegroundDetector instance;
    private boolean isForeground = false;
    /**
     * Set by every pause and cleared by every resume; the delayed check reads it, so a pause
     * quickly followed by another activity's resume does not count as going to background.
     */
    private boolean isPaused = true;
    private Handler handler = new Handler();
    /**
     * A copy-on-write list lets listeners be added while a notification loop is iterating it.
     */
    private List<ForegroundListener> listeners = new CopyOnWriteArrayList<ForegroundListener>();
    /**
     * The most recently scheduled background check, kept so that a later resume or pause can
     * cancel it.
     */
    private Runnable pendingBackgroundTask;

    public interface ForegroundListener {
        //	进入前台时调用
        void onForeground();

        //		进入后台是调用
        void onBackground();
    }


    /**
     * Creates the singleton once and registers it for activity lifecycle callbacks.
     */
    public static ForegroundDetector init(Application application) {
        // Later calls return the existing instance and ignore the argument, so callbacks are
        // registered only once.
        if (instance == null) {
            instance = new ForegroundDetector();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static ForegroundDetector get() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised - invoke at least once with parameterised init/get");
        } else {
            return instance;
        }
    }

    public boolean isInForeground() {
        return isForeground;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    //在资源被创建（onCreate）之后、进入暂停（onPause）之前调用。
    @Override
    public void onActivityResumed(Activity activity) {
        isPaused = false;
        boolean wasBackground = !isForeground;
        isForeground = true;

        // Cancelling the pending check means that moving between activities within 500 ms never
        // reports background.
        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask);
        }

        if (wasBackground) {
            Log.e(TAG, "went foreground");
            // Each listener runs in its own try block, so one listener that throws does not stop
            // the others from being notified.
            for (ForegroundListener l : listeners) {
                try {
                    l.onForeground();
                } catch (Exception ex) {
                    Log.e(TAG, "Listener threw exception!", ex);
                }
            }
        } else {
            Log.e(TAG, "still foreground");
        }
    }


    //在资源失去焦点（可见但无法交互，或完全不可见）和即将被销毁（onDestroy）之前调用。
    @Override
    public void onActivityPaused(Activity activity) {
        isPaused = true;

        // Only one check is pending at a time; each new pause restarts the 500 ms window.
        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask);
        }

        // 暂停 500ms 后仍未恢复则视为进入后台
        handler.postDelayed(pendingBackgroundTask = new Runnable() {
            @Override
            public void run() {
                // Example: activity A pauses at t=0 and B resumes at t=200 ms; the resume cancels
                // this check, so it never runs. If nothing resumes, both flags still hold at t=500
                // and background fires.
                if (isForeground && isPaused) {
                    isForeground = false;
                    Log.e(TAG, "went background");
                    for (ForegroundListener l : listeners) {
                        try {
                            l.onBackground();
                        } catch (Exception ex) {
                            Log.e(TAG, "Listener threw exception!", ex);
                        }
                    }
                } else {
                    Log.e(TAG, "still foreground");
                }
            }
        }, 500L);
    }


    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }
}
