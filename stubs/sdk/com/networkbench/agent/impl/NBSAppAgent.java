// Stand-in for the Tingyun (networkbench) APM agent (not served): no telemetry is collected or sent.
package com.networkbench.agent.impl;

public class NBSAppAgent {

    public static void setUserIdentifier(String userId) {
    }
}
