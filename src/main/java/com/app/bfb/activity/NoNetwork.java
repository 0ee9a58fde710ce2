/*
 * Fragment shown when there is no network connection. Its refresh button checks connectivity
 * again: if a network is available, it posts IntHolder(-1) on the default EventBus so that
 * subscribers can retry; otherwise it shows a toast and stays. The other overrides only report
 * fragment tracing and session start and stop around the superclass calls.
 */
package com.app.bfb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.bfb.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.greenrobot.eventbus.EventBus;

import unnamed.IntHolder;
import unnamed.AppUtils;
import unnamed.ToastUtil;

@NBSInstrumented
public class NoNetwork extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.no_network, container, false);
        v.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The check runs at tap time, so the event is posted only when a retry can
                // succeed; the -1 value is what subscribers receive.
                if (AppUtils.isNetworkAvailable())
                    EventBus.getDefault().post(new IntHolder(-1));
                else
                    ToastUtil.showToast("请重试");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Ends the trace that onCreate starts; onCreate runs before onCreateView, so the two calls
        // pair up.
        NBSTraceEngine.exitMethod();
        return v;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        // Passes isVisible() as it is just before super.onPause, when the fragment can still be on
        // screen.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }

}
