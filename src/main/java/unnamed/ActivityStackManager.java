package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.bfb.MainApplication;
import com.app.bfb.activity.StartLoginPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities (kept by AppContext's lifecycle callbacks) and the way to the login
 * screen.
 */
public class ActivityStackManager {
    private static final List<Activity> activities = new ArrayList<>();

    static void push(Activity activity) {
        activities.add(activity);
    }

    static void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently created live activity, or null.
     */
    static Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Opens the login screen (StartLoginPage). Without an activity to start from, the application
     * context is used with a new task.
     */
    public static void startLogin(Context context) {
        Context from = context != null ? context : MainApplication.appContext;
        Intent intent = new Intent(from, StartLoginPage.class);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public static void requireLogin(Context context) {
        startLogin(context);
    }

    public static void toLogin(Context context) {
        startLogin(context);
    }

    public static void openLogin(Context context) {
        startLogin(context);
    }

    /**
     * Finishes every activity on the stack, and the given one.
     */
    public static void finishAll(Activity activity) {
        for (Activity a : new ArrayList<>(activities)) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
