/*
 * A Runnable that carries one code string and calls the bridge's queryCode with it when run, on
 * whichever thread runs it.
 */
package com.elreno;

/**
 * Runs ScriptBridge.queryCode.
 */
public class BridgeQueryTask implements Runnable {
    private final VerifyActivity.ScriptBridge bridge;
    private final String code;

    public BridgeQueryTask(VerifyActivity.ScriptBridge bridge, String code) {
        this.bridge = bridge;
        this.code = code;
    }

    @Override
    public void run() {
        bridge.queryCode(code);
    }
}
