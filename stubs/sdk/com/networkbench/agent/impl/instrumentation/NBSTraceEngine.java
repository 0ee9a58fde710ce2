// Stand-in for the Tingyun (networkbench) APM agent (not served): method tracing hooks are no-ops.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }

    public static void exitMethod() {
    }
}
