/*
 * Reports whether login credentials are saved and whether the device has a usable network. Both
 * network queries go through activeNetwork, which asks the ConnectivityManager for the active
 * network, and a network counts only when it is both present and connected.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.bfb.MainApplication;

public class AppUtils {

    /**
     * 1 when login credentials are saved, otherwise 0.
     */
    public static int getLoginState(Context context) {
        return AppPreferences.hasSavedCredentials() ? 1 : 0;
    }

    /**
     * The ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE...), or -1 when
     * there is none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting counts as none, so callers get -1 rather
        // than its type.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static boolean isNetworkAvailable() {
        // Uses the context held in MainApplication.appContext, so callers need not pass one.
        NetworkInfo info = activeNetwork(MainApplication.appContext);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
