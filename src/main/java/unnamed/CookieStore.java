package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Taobao _tb_token_ cookie and the hour it was stored ("yyyy/MM/dd/HH"). The network layer
 * saves them when it reads the cookie; search screens read them.
 */
public class CookieStore {
    private static final String FILE = "tb_cookie";
    private static final String KEY_TOKEN = "_tb_token_";
    private static final String KEY_TIME = "token_time";

    private final SharedPreferences preferences;

    public CookieStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public void save(String token, String tokenTime) {
        preferences.edit().putString(KEY_TOKEN, token).putString(KEY_TIME, tokenTime).apply();
    }

    /**
     * The stored token, or null.
     */
    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    /**
     * The stored "yyyy/MM/dd/HH" time, or null.
     */
    public String getTokenTime() {
        return preferences.getString(KEY_TIME, null);
    }
}
