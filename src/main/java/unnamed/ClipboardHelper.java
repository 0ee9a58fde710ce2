/*
 * Copies plain text to the system clipboard and starts another installed app by package name. copy
 * and copyToClipboard both forward to copyText, and openApp forwards to launchApp.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

/**
 * Writes text to the clipboard and launches other apps. Shows nothing: callers toast themselves.
 */
public class ClipboardHelper {

    public static void copyText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service the copy is skipped with no error.
        if (manager != null) {
            // The clip is labelled "text" and replaces the current primary clip.
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copy(Context context, String text) {
        copyText(context, text);
    }

    public static void copyToClipboard(Context context, String text) {
        copyText(context, text);
    }

    /**
     * Starts the app's launcher activity; nothing happens when it has none.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        // An activity started from a context that is not an Activity, such as the application or a
        // service, needs FLAG_ACTIVITY_NEW_TASK; an Activity starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openApp(Activity activity, String packageName) {
        launchApp(activity, packageName);
    }
}
