// Stand-in for the Umeng Share SDK (not served): no WeChat/QQ sign-in service exists.
// getPlatformInfo answers through UMAuthListener (on the main thread) with identity values for the
// platform: "uid" (per platform) and "unionid" (shared by the platforms) are random ids made once
// per install and kept in preferences, "screen_name" is derived from them.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Context appContext;
    private UMShareConfig config;

    private UMShareAPI(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final HashMap<String, String> data = new HashMap<>();
        String unionId = storedId("unionid");
        String uid = storedId("uid_" + platform.name());
        data.put("uid", uid);
        data.put("unionid", unionId);
        data.put("screen_name", platform.name().toLowerCase() + "_" + uid.substring(0, 8));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /** Results come straight from getPlatformInfo/share, so there is nothing to take from here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private synchronized String storedId(String key) {
        SharedPreferences sp = appContext.getSharedPreferences("umeng_share_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, id).apply();
        }
        return id;
    }
}
