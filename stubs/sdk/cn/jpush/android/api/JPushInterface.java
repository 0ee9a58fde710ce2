// Stand-in for the JPush SDK (not served): there is no push server. The registration id is a
// random id made once and kept in preferences; tags and alias are kept in preferences, and each
// operation's result is sent as a broadcast to this app's JPushMessageReceiver
// (action JPushMessageReceiver.ACTION_RECEIVE_MESSAGE, limited to this package).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    /** Push is never stopped here (stopPush is not called), so there is nothing to resume. */
    public static void resumePush(Context context) {
    }

    /** Replaces the whole tag set, as the real call does. */
    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        Set<String> stored = new HashSet<>(tags);
        prefs(context).edit().putStringSet("tags", stored).apply();
        report(context, JPushMessageReceiver.OP_TAGS, sequence, null, stored);
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> stored = new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
        stored.removeAll(tags);
        prefs(context).edit().putStringSet("tags", stored).apply();
        report(context, JPushMessageReceiver.OP_TAGS, sequence, null, new HashSet<>(tags));
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        report(context, JPushMessageReceiver.OP_ALIAS, sequence, alias, null);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        report(context, JPushMessageReceiver.OP_ALIAS, sequence, null, null);
    }

    public static void reportNotificationOpened(Context context, String msgId, byte romType) {
        Log.d("JPushInterface", "notification opened: " + msgId + " rom " + romType);
    }

    private static void report(Context context, String op, int sequence, String alias, Set<String> tags) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_OP, op);
        intent.putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence);
        intent.putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias);
        if (tags != null) {
            intent.putExtra(JPushMessageReceiver.EXTRA_TAGS, tags.toArray(new String[0]));
        }
        context.sendBroadcast(intent);
    }
}
