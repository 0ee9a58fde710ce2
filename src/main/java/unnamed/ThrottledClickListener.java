/*
 * Click listener that forwards a click to onThrottledClick only when more than the debounce
 * interval has passed since the last forwarded click; clicks in between are dropped.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class ThrottledClickListener implements View.OnClickListener {

    private int debounceInterval = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        long now = System.currentTimeMillis();
        // A click exactly 1000 ms after the last accepted one is still dropped; the timing state
        // is per instance.
        if (now - lastClickTime > debounceInterval) {
            lastClickTime = now;
            onThrottledClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public abstract void onThrottledClick(View v);
}
