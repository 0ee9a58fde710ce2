/*
 * Shows a message in a toast using a custom layout, centered on screen. showToast keeps one Toast
 * and its TextView in static fields and reuses them: on a change of message it swaps the text and
 * shows again, and on a repeat it shows again. showToastImmediate builds a separate toast on every
 * call and leaves the shared fields untouched. The static fields have no locking.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bfb.MainApplication;
import com.app.bfb.R;

/**
 * Toast 显示的消息没有变化都只刷新 Toast 显示的时间。
 *
 */

public class ToastUtil {

    /**
     * Created on the first non-empty showToast call and reused from then on, together with
     * messageView.
     */
    private static Toast toast;
    /**
     * Compared against each new message to decide whether the shared TextView needs new text.
     */
    private static String lastMessage;
    private static long lastShowTime;
    private static long currentTime;

    private static TextView messageView;




    public static void showToast(String string) {

        if (!TextUtils.isEmpty(string)) {
            Context context = MainApplication.instance.getApplicationContext();
            // Duration is chosen only when the shared toast is created, so later messages keep
            // that first duration. lastMessage is not set on this path, so the next call with the
            // same text still goes through the text-changing branch.
            if (toast == null) {
                toast = new Toast(context);
                View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
                messageView = view.findViewById(R.id.tv_msg);
                messageView.setText(string);
                toast.setGravity(Gravity.CENTER,0,0);
                // Fewer than 10 characters gives LENGTH_SHORT; a 9-character message is short and
                // a 10-character one is long.
                if(string.length()<10){
                    toast.setDuration(Toast.LENGTH_SHORT);
                }else{
                    toast.setDuration(Toast.LENGTH_LONG);
                }
                toast.setView(view);
                toast.show();
                lastShowTime = System.currentTimeMillis();
            } else {
                currentTime = System.currentTimeMillis();
                if (string.equals(lastMessage)) {
                    // The same text is shown again only when the clock has moved past the last
                    // recorded time.
                    if (currentTime - lastShowTime > 0) {
                        toast.show();
                    }
                } else {
                    lastMessage = string;
                    messageView.setText(string);
                    toast.show();
                }
            }
            // Runs on both paths, so lastShowTime always ends up equal to the last value stored in
            // currentTime.
            lastShowTime = currentTime;
        }
    }

    public static void showToastImmediate(String string) {

        if (!TextUtils.isEmpty(string)) {
            Context context = MainApplication.instance.getApplicationContext();

            // This toast is local and separate from the shared one, so each call shows its own
            // toast and calls can overlap.
            Toast  mToast = new Toast(context);;
            View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
            TextView  messageView = view.findViewById(R.id.tv_msg);
            messageView.setText(string);
            mToast.setGravity(Gravity.CENTER,0,0);
            if(string.length()<10){
                mToast.setDuration(Toast.LENGTH_SHORT);
            }else{
                mToast.setDuration(Toast.LENGTH_LONG);
            }
            mToast.setView(view);
            mToast.show();
        }
    }

}
