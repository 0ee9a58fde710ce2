package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity the user is on, for code that has no activity of its own (dialogs, intents).
 * MainApplication calls {@link #register(Application)} once in onCreate; the same callbacks keep
 * ActivityStackManager's stack.
 */
public class AppContext implements Application.ActivityLifecycleCallbacks {
    private static final AppContext instance = new AppContext();

    private WeakReference<Activity> current;
    private Application registered;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Registers the lifecycle callbacks once per application; later calls for it do nothing.
     */
    public void register(Application application) {
        if (registered != application) {
            registered = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * The activity most recently created, started or resumed that is not yet destroyed, or null
     * when there is none.
     */
    public Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }

    public Activity getContext() {
        return getCurrentActivity();
    }

    private void setCurrent(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStackManager.push(activity);
        setCurrent(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        setCurrent(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrent(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStackManager.remove(activity);
        if (getCurrentActivity() == activity) {
            Activity top = ActivityStackManager.top();
            current = top == null ? null : new WeakReference<>(top);
        }
    }
}
