/*
 * Receives push-service broadcasts and branches on the intent action. Registration, connection and
 * rich-push callbacks are only logged. A custom message whose text exactly matches a fixed string
 * posts NewPromotionEvent. A notification arriving posts BackPressedEvent. An opened notification
 * has its JSON extra parsed into the info field and then opens a screen chosen from info's
 * operation, type and laiyuan_type. The info field is written by parseExtra and read right after
 * it in the same branch, so parseExtra has to run before the routing switch.
 */
package com.app.bfb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.SeekCommodityResultActivity;
import com.app.bfb.activity.fragmentActivity.InformFragmentActivity;
import com.app.bfb.entites.MyReceiverInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

import unnamed.BackPressedEvent;
import unnamed.NewPromotionEvent;
import unnamed.DebugLog;

/**
 * 自定义接收器
 */
@Deprecated
@NBSInstrumented
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";
    /**
     * Last MyReceiverInfo parsed from the notification's JSON extra; parseExtra is the only
     * writer, and if parsing throws it keeps whatever it held before.
     */
    private MyReceiverInfo info;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Built for every broadcast but filled and started only by the operation "3" branch.
        Intent intent_ = new Intent();
        // Every extra of every broadcast is logged, with typed reads for the int and boolean keys
        // handled in bundleToString.
        DebugLog.log("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            DebugLog.log("[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            DebugLog.log("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            // The null check comes first so a broadcast without message text skips the comparison;
            // only an exact text match posts the event, carrying true.
            if (null != message && message.equals("有新爆款推送")) {
                EventBus.getDefault().post(new NewPromotionEvent(true));
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            DebugLog.log("[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            DebugLog.log("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            EventBus.getDefault().post(new BackPressedEvent());
            // info is filled on arrival as well, although nothing in this branch reads it.
            parseExtra(bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            DebugLog.log("[MyReceiver] 用户点击打开了通知");
            parseExtra(bundle);
            // Both operation and type must be present; if either is missing, or parsing failed on
            // the first broadcast, the plain InformFragmentActivity.start screen opens instead.
            if (info != null && info.operation != null && info.type != null) {
                switch (info.operation) {
                    case "0":
                        // 类型 "0" 打开下标 1 的 tab，其余类型打开下标 0 的 tab
                        switch (info.type) {
                            case "0":
                                InformFragmentActivity.startAtIndex(context, 1);
                                break;
                            default:
                                InformFragmentActivity.startAtIndex(context, 0);
                                break;
                        }
                        break;

                    case "1":
                        // A null laiyuan_type becomes "" because a switch on a null String throws
                        // NullPointerException; "" matches no case, so nothing opens, and "2" also
                        // opens nothing.
                        switch (info.laiyuan_type != null ? info.laiyuan_type : "") {
                            case "1":
                                CommodityDetail.startFromReceiver(context, info, true);
                                break;
                            case "2":
                                break;
                            case "3":
                                // A null or empty img is passed as "" so the launch gets a
                                // non-null avatar string.
                                String avatar = TextUtils.isEmpty(info.img) ? "" : info.img;
                                PTCommodityDetail.launch(context, info.data_id, avatar, null, true);
                                break;
                        }
                        break;

                    case "2":
                        X5WebViewActivity.launchWithFlags(context, true, info.url);
                        break;

                    case "3":
                        intent_.setClass(context, MainActivity.class);
                        // A BroadcastReceiver context is not an Activity, and Android requires
                        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
                        intent_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The whole incoming bundle is forwarded, then OpenFaddishGoods is added
                        // with value 2.
                        intent_.putExtras(bundle);
                        intent_.putExtra("OpenFaddishGoods", 2);
                        context.startActivity(intent_);
                        break;

                    case "4":
                        int sortType;
                        // Maps laiyuan_type to a sort code: "1" gives 100, "2" gives 400, "3"
                        // gives 500, and anything else, null included, gives 0. For example, "2"
                        // calls startWithName with 400 plus info's cid and cat_title.
                        switch (info.laiyuan_type != null ? info.laiyuan_type : "") {
                            case "1":
                                sortType = 100;
                                break;
                            case "2":
                                sortType = 400;
                                break;
                            case "3":
                                sortType = 500;
                                break;
                            default:
                                sortType = 0;
                                break;
                        }
                        SeekCommodityResultActivity.startWithName(context, sortType, info.cid, info.cat_title, true);
                        break;
                }
            } else {
                InformFragmentActivity.start(context);
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            DebugLog.log("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Falls back to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            DebugLog.log("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            DebugLog.log("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 拼接所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // Two keys are read with getInt and getBoolean because they hold those types; every other
        // key goes through getString. Each pair is written on its own new line.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            switch (key) {
                case "cn.jpush.android.NOTIFICATION_ID":
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                    break;
                case "cn.jpush.android.CONNECTION_CHANGE":
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                    break;
                default:
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                    break;
            }
        }
        return sb.toString();

    }

    /**
     * Deserializes the JSON string under the push EXTRA key into the info field; any exception is
     * caught and printed, leaving info unchanged.
     */
    private void parseExtra(Bundle bundle) {
        try {
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            Gson gson = new Gson();
            info = (MyReceiverInfo) NBSGsonInstrumentation.fromJson(gson, extra, MyReceiverInfo.class);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

}
