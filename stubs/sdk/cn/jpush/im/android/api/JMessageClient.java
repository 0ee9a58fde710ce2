// Stand-in for the JMessage (JPush IM) SDK (not served): there is no IM server. login answers
// success (code 0) at once; logout has no session to end. No IM events exist, so a registered
// event receiver is never called.
package cn.jpush.im.android.api;

import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    public static void login(String userName, String password, BasicCallback callback) {
        if (callback != null) {
            callback.gotResult(0, "Success");
        }
    }

    public static void logout() {
    }

    public static void registerEventReceiver(Object receiver) {
    }
}
