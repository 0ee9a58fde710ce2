// Stand-in for the Tingyun (networkbench) APM agent (not served): activity lifecycle hooks are no-ops.
package com.networkbench.agent.impl.instrumentation;

public class NBSAppInstrumentation {

    public static void activityRestartBeginIns(String name) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityResumeBeginIns(String name) {
    }

    public static void onPostCreateEvent(String name) {
    }

    public static void onPostResumeEvent(String name) {
    }
}
