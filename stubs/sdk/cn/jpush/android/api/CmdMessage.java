// Stand-in for the JPush SDK (not served): a command result; no push server delivers any here.
package cn.jpush.android.api;

public class CmdMessage {
}
