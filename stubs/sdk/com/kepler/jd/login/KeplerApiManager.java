// Stand-in for the JD Kepler SDK (not served): openJDUrlPage opens the JD url with an ACTION_VIEW
// intent (the JD app or a browser answers it) instead of the vendor's in-app page.
package com.kepler.jd.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import org.json.JSONException;

public class KeplerApiManager {
    private static final WebViewService webViewService = new WebViewService();

    public static WebViewService getWebViewService() {
        return webViewService;
    }

    public static class WebViewService {

        /** openAppAction is the vendor's status callback; every caller passes null. */
        public void openJDUrlPage(String url, KeplerAttachParameter parameter, Context context,
                                  Object openAppAction, int timeout) throws JSONException {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w("KeplerApiManager", "no app opens " + url, e);
            }
        }
    }
}
