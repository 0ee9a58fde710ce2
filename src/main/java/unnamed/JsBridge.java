package unnamed;

import android.app.Activity;

/**
 * The object web pages reach as window.AndroidWebView. The page-side calls are not in the app's
 * code, so the bridge exposes no methods yet.
 */
public class JsBridge {
    private final Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }
}
