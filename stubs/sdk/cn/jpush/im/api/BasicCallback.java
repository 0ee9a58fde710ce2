// Stand-in for the JMessage (JPush IM) SDK (not served): result callback of an IM call.
package cn.jpush.im.api;

public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
