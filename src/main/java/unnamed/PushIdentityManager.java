/*
 * Binds the push, crash-report and monitoring identities to the signed-in user, and syncs JPush
 * tags and the JPush alias with the user's notification preference switches. An empty user id only
 * sets the device id as the crash-report user and makes no push calls.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.app.bfb.MainApplication;
import com.networkbench.agent.impl.NBSAppAgent;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashSet;
import java.util.Set;

public class PushIdentityManager {

    public static void loginIm(String userId) {
        // IM login is attempted only in debug builds, and its result callback does nothing.
        if(BuildConfig.DEBUG){
            JMessageClient.login(userId, MainApplication.imPassword, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {

                }
            });
        }
    }

    public static void updatePushIdentity(Context context, String userId) {
        if (TextUtils.isEmpty(userId)) {
            CrashReport.setUserId(DeviceUtils.getDeviceId());
            return;
        }

        JPushInterface.resumePush(context);
        CrashReport.setUserId(userId);
        NBSAppAgent.setUserIdentifier(userId);

        // system_information and jx_information are each added or removed according to their
        // preference switch. Every push call passes sequence 0.
        Set<String> tagsToAdd = new HashSet<>();
        Set<String> tagsToRemove = new HashSet<>();

        if (AppPreferences.getChoicenessSwitch()) {
            tagsToAdd.add("jx_information");
        } else {
            tagsToRemove.add("jx_information");
        }

        if (AppPreferences.getSystemSwitch()) {
            tagsToAdd.add("system_information");
        } else {
            tagsToRemove.add("system_information");
        }

        // Each tag goes into exactly one of the two sets, and an empty set is skipped so that
        // setTags and deleteTags receive only something to change.
        if (!tagsToAdd.isEmpty()) {
            JPushInterface.setTags(context, 0, tagsToAdd);
        }
        if (!tagsToRemove.isEmpty()) {
            JPushInterface.deleteTags(context, 0, tagsToRemove);
        }

        // The income switch decides whether the user id becomes the push alias or the alias is
        // removed.
        if (AppPreferences.getIncomeSwitch()) {
            JPushInterface.setAlias(context, 0, userId);
        } else {
            JPushInterface.deleteAlias(context, 0);
        }
    }
}
