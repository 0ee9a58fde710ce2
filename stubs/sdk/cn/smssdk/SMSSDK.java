// Stand-in for the MobSMS SDK (not served): no SMS is sent. getVerificationCode makes a random
// 4-digit code for the phone, prints it to System.out and reports to every registered EventHandler
// on a background thread (as the real SDK does).
package cn.smssdk;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final SecureRandom random = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(final String country, final String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (phone == null || !phone.matches("\\d{5,20}")) {
                    dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR,
                            new IllegalArgumentException("invalid phone number: " + phone));
                    return;
                }
                String code = String.format("%04d", random.nextInt(10000));
                System.out.println("SMSSDK: verification code for +" + country + " " + phone + ": " + code);
                dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
            }
        }).start();
    }

    private static void dispatch(int event, int result, Object data) {
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, result, data);
        }
    }
}
