// Stand-in for the Qiyu (NetEase Unicorn) customer-service SDK (not served): there is no
// customer-service screen or server, so opening the service only logs the request, with the user
// set by setUserInfo (none: a visitor).
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {
    private static YSFUserInfo userInfo;

    /** null logs the user out; the service then talks to a visitor. */
    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i("Unicorn", "customer service requested: " + title + " by "
                + (userInfo == null ? "a visitor" : "user " + userInfo.userId + " " + userInfo.data) + " (not available)");
    }
}
