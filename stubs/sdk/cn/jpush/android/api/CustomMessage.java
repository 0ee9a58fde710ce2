// Stand-in for the JPush SDK (not served): a custom (in-app) message; no push server delivers any here.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "'}";
    }
}
