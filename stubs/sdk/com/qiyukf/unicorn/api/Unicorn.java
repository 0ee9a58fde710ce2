// Stand-in for the Qiyu (NetEase Unicorn) customer-service SDK (not served): there is no
// customer-service screen or server, so opening the service only logs the request.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i("Unicorn", "customer service requested: " + title + " (not available)");
    }
}
