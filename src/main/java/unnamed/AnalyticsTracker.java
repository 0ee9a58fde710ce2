/*
 * Sends analytics events through MobclickAgent with the application instance as context. An event
 * can come from a single key/value pair, which is wrapped in a one-entry map, or from a map the
 * caller builds. Separately, a "type" value is reported through ApiFacade.
 */
package unnamed;

import com.app.bfb.MainApplication;
import com.app.bfb.entites.BasicInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 事件统计打点
 */
public class AnalyticsTracker {

    public static void trackEvent(String event, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        trackEventMap(event,map);
    }

    public static void trackEventMap(String event, HashMap<String,String> map) {
        MobclickAgent.onEvent(MainApplication.instance, event, map);
    }

    public static void reportType(final String type) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        // Both callbacks are empty, so the caller gets no sign of whether the report succeeded.
        ApiFacade.getInstance().fetchPddPoint(data, new ResponseCallback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo entity) {

            }

            @Override
            public void onFailure(Call call, Throwable e) {

            }
        });
    }
}
