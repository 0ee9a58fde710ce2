/*
 * Receives push SDK callbacks through JPushMessageReceiver overrides. A custom message matching a
 * fixed text posts NewPromotionEvent, and an arriving notification posts BackPressedEvent. An
 * opened notification goes through handleOpenedNotification, which parses notificationExtras into
 * a local MyReceiverInfo and picks a screen from operation, type and laiyuan_type. This mirrors
 * MyReceiver's routing, except that operation "3" passes only OpenFaddishGoods. The static
 * parseOpenedIntent reads the same notification JSON from an Intent, for callers that receive the
 * open themselves, and reports the open back to the SDK. The remaining callbacks only log or
 * delegate to super.
 */
package com.app.bfb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.SeekCommodityResultActivity;
import com.app.bfb.activity.fragmentActivity.InformFragmentActivity;
import com.app.bfb.entites.MyReceiverInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackPressedEvent;
import unnamed.NewPromotionEvent;

@NBSInstrumented
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e("PushMessageReceiver", "[onMessage] " + customMessage);
        String message = customMessage.message;
        // Only an exact match of the message text posts the event, with true; a null message is
        // skipped before comparing.
        if (null != message && message.equals("有新爆款推送")) {
            EventBus.getDefault().post(new NewPromotionEvent(true));
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e("PushMessageReceiver", "[onNotifyMessageOpened] " + notificationMessage);
        handleOpenedNotification(context, notificationMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击了通知栏按钮");
        // Reads the action-button extra; the switch below only logs which button was pressed and
        // opens nothing.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        // The return is needed because a switch on a null String throws NullPointerException.
        if (nActionExtra == null) {
            Log.d("PushMessageReceiver", "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }

        switch (nActionExtra){
            case "my_extra1":
                Log.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮一");
                break;
            case "my_extra2":
                Log.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮二");
                break;
            case "my_extra3":
                Log.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮三");
                break;
            default:
                Log.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e("PushMessageReceiver", "[onNotifyMessageArrived] " + notificationMessage);
        // Posts the same BackPressedEvent that MyReceiver posts when a notification is received.
        EventBus.getDefault().post(new BackPressedEvent());
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e("PushMessageReceiver", "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onRegister(Context context, String s) {
        Log.e("PushMessageReceiver", "[onRegister] " + s);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        Log.e("PushMessageReceiver", "[onConnected] " + b);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e("PushMessageReceiver", "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The tag, tag-check, alias and mobile-number callbacks all delegate to the superclass
        // without adding behaviour.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    private void handleOpenedNotification(Context context, NotificationMessage notificationMessage){
        // A parse failure yields null, which sends control to the else branch and the default
        // InformFragmentActivity.start.
        MyReceiverInfo info = parseNotificationExtras(notificationMessage.notificationExtras);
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
                    // Null becomes "" so the switch does not throw; "" and "2" both fall through
                    // without opening anything.
                    switch (info.laiyuan_type == null ? "" : info.laiyuan_type) {
                        case "1":
                            CommodityDetail.startFromReceiver(context, info, true);
                            break;
                        case "2":
                            break;
                        case "3":
                            // A null or empty img is replaced by "" before launching.
                            String avatar = android.text.TextUtils.isEmpty(info.img) ? "" : info.img;

                            PTCommodityDetail.launch(context, info.data_id, avatar, null, true);
                            break;
                    }
                    break;

                case "2":
                    X5WebViewActivity.launchWithFlags(context, true, info.url);
                    break;

                case "3":
                    Intent intent_ = new Intent();
                    intent_.setClass(context, MainActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the context here is not an
                    // Activity; unlike MyReceiver, no notification extras are copied, only
                    // OpenFaddishGoods with value 2.
                    intent_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_.putExtra("OpenFaddishGoods", 2);
                    context.startActivity(intent_);
                    break;

                case "4":
                    int sortType;
                    // Same mapping as MyReceiver: "1" gives 100, "2" gives 400, "3" gives 500, and
                    // anything else gives 0. For example, a null laiyuan_type sends sort 0 with
                    // info's cid and cat_title.
                    switch (info.laiyuan_type == null ? "" : info.laiyuan_type) {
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
    }

    /**
     * Returns null on any exception so the caller falls back to the default screen rather than
     * failing.
     */
    private MyReceiverInfo parseNotificationExtras(String notificationExtras) {
        try {
            Gson gson = new Gson();
            return (MyReceiverInfo) NBSGsonInstrumentation.fromJson(gson, notificationExtras, MyReceiverInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Content comes first from the intent's data URI as a string; the JMessageExtra extra is used
     * only when there is no data or it is empty and extras exist.
     */
    public static MyReceiverInfo parseOpenedIntent(Context context, Intent intent){
        Log.e("PushMessageReceiver", "用户点击打开了通知");
        String content = null ;
        if (intent.getData() != null) {
            content = intent.getData().toString();
        }
        if (TextUtils.isEmpty(content) && intent.getExtras() != null) {
            content = intent.getExtras().getString("JMessageExtra");
        }
        Log.e("PushMessageReceiver", "msg\u00a0content\u00a0is" + content);
        MyReceiverInfo info = null;
        // With no content at all, null is returned and no open is reported.
        if(TextUtils.isEmpty(content)){
            return null;
        }else {
            // Only JSONException and JsonSyntaxException are caught here. The open is reported only after n_extras has
            // parsed, so a parse failure skips the report.
            try{
                JSONObject jo = NBSJSONObjectInstrumentation.init(content);
                String msg_id = jo.optString("msg_id");
                // optInt returns 0 for a missing key, and the byte cast keeps only the low 8 bits;
                // for example, 2 stays 2 and 257 becomes 1.
                byte rom_type= (byte)jo.optInt("rom_type");
                // optString gives "" when n_extras is absent, so Gson receives an empty string
                // rather than null.
                String notificationExtras= jo.optString("n_extras");
                Gson gson = new Gson();
                info = (MyReceiverInfo) NBSGsonInstrumentation.fromJson(gson, notificationExtras, MyReceiverInfo.class);
                JPushInterface.reportNotificationOpened(context, msg_id, rom_type);
            }catch(JSONException | JsonSyntaxException e){
                Log.e("PushMessageReceiver", "parse\u00a0notification\u00a0error");
            }
        }
        // Stays null when the JSON parse throws before the assignment.
        return info;
    }

}
