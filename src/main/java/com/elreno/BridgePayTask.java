/*
 * A Runnable that calls the bridge's openWeb when run, on whatever thread runs it.
 */
package com.elreno;

/**
 * Runs ScriptBridge.openWeb.
 */
public class BridgePayTask implements Runnable {
    private final VerifyActivity.ScriptBridge bridge;

    public BridgePayTask(VerifyActivity.ScriptBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.openWeb();
    }
}
