/*
 * Forwards a login answer from ApiClient, on the main thread, to the bridge's deliverLogin. Failed
 * requests arrive as a LoginInfo with code 404.
 */
package com.elreno;

import com.elreno.Model.LoginInfo;

/**
 * Hands the server's answer to ScriptBridge.deliverLogin.
 */
public class BridgeVerifyCallback implements ApiClient.Callback<LoginInfo> {
    private final VerifyActivity.ScriptBridge bridge;

    public BridgeVerifyCallback(VerifyActivity.ScriptBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onResult(LoginInfo result) {
        bridge.deliverLogin(result);
    }
}
