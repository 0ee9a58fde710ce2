package unnamed;

import android.content.Context;

import com.app.bfb.MainApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * The logged-in user: username, user id and token, kept encrypted by AppPreferences. Every login
 * and logout posts a BoolHolder (true = logged in) that screens take as the login change.
 */
public class UserSession {

    public static void saveUserSession(String username, String userId, String token, Context context) {
        AppPreferences.saveSecrets(username, userId, token);
        EventBus.getDefault().post(new BoolHolder(true));
    }

    public static void saveLogin(String username, String userId, String token, Context context) {
        saveUserSession(username, userId, token, context);
    }

    public static void saveSession(String username, String userId, String token, Context context) {
        saveUserSession(username, userId, token, context);
    }

    public static void saveLoginSession(String username, String userId, String token, Context context) {
        saveUserSession(username, userId, token, context);
    }

    /**
     * Removes the three saved secrets, so AppPreferences.hasSavedCredentials turns false. The
     * context may be null.
     */
    public static void logout(Context context) {
        MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE).edit()
                .remove(MainApplication.firstSecretKey)
                .remove(MainApplication.secondSecretKey)
                .remove(MainApplication.thirdSecretKey)
                .apply();
        EventBus.getDefault().post(new BoolHolder(false));
    }

    public static void clear(Context context) {
        logout(context);
    }
}
