/*
 * A Runnable that carries one code string and calls the bridge's verifyCode with it when run, on
 * whichever thread runs it.
 */
package com.elreno;

/**
 * Runs ScriptBridge.verifyCode.
 */
public class BridgeVerifyTask implements Runnable {
    private final VerifyActivity.ScriptBridge bridge;
    private final String code;

    public BridgeVerifyTask(VerifyActivity.ScriptBridge bridge, String code) {
        this.bridge = bridge;
        this.code = code;
    }

    @Override
    public void run() {
        bridge.verifyCode(code);
    }
}
