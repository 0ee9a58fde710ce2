// Stand-in for the JMessage (JPush IM) SDK (not served): the login-state event. With no IM server
// there is no other device, so nothing ever posts it.
package cn.jpush.im.android.api.event;

public class LoginStateChangeEvent {
}
