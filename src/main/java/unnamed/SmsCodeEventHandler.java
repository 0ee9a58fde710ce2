/*
 * Receives SMS SDK event results and moves their handling onto the UI thread of the given
 * activity. When a verification-code request completes, it shows a toast, starts the optional
 * countdown view from 60 and notifies the callback. When that request fails, it prints the error
 * and notifies the callback. Other events are ignored.
 */
package unnamed;

import android.app.Activity;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.view.CountDownTextView;

/**
 * 发送短信验证码事件
 */
public class SmsCodeEventHandler extends EventHandler {
    public static String COUNTRY_CODE = "86";

    private Activity activity;
    private CountDownTextView countDownView;
    private SmsCodeCallback callback;

    /**
     * afterEvent needs a non-null activity, which only the other two constructors set.
     */
    public SmsCodeEventHandler() {

    }

    public SmsCodeEventHandler(Activity activity, CountDownTextView countDownView, SmsCodeCallback callback) {
        this.activity = activity;
        this.countDownView = countDownView;
        this.callback = callback;
    }


    /**
     * Without a countdown view, a successful request only shows the toast and calls the callback.
     */
    public SmsCodeEventHandler(Activity activity, SmsCodeCallback callback) {
        this.activity = activity;
        this.callback = callback;

    }

    @Override
    public void afterEvent(final int event, final int result, final Object data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any result other than RESULT_COMPLETE is treated as a failure, and the failure
                // branch casts data to Throwable.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //回调完成
                                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        ToastUtil.showToast(MainApplication.instance.getString(R.string.code_succeed));
                        if (countDownView != null) {
                            countDownView.start(60L);
                        }
                        if (callback != null) {
                            callback.onCodeSent();
                        }
                    }

                } else {
                    //失败
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        ((Throwable) data).printStackTrace();
                        if (callback != null) {
                            callback.onCodeFailed();
                        }
                    }
                }
            }
        });
    }

    public interface SmsCodeCallback {
        void onCodeSent();

        void onCodeFailed();
    }
}
