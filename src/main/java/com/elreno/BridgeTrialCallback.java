/*
 * Forwards a trial answer from ApiClient, on the main thread, to the bridge's deliverTrial. Failed
 * requests arrive as a TrialInfo with code 404.
 */
package com.elreno;

import com.elreno.Model.TrialInfo;

/**
 * Hands the server's answer to ScriptBridge.deliverTrial.
 */
public class BridgeTrialCallback implements ApiClient.Callback<TrialInfo> {
    private final VerifyActivity.ScriptBridge bridge;

    public BridgeTrialCallback(VerifyActivity.ScriptBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onResult(TrialInfo result) {
        bridge.deliverTrial(result);
    }
}
