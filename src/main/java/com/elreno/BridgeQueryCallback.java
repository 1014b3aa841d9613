/*
 * Forwards a card query answer from ApiClient, on the main thread, to the bridge's deliverQuery.
 * Failed requests arrive as a QueryInfo with code 404.
 */
package com.elreno;

import com.elreno.Model.QueryInfo;

/**
 * Hands the server's answer to ScriptBridge.deliverQuery.
 */
public class BridgeQueryCallback implements ApiClient.Callback<QueryInfo> {
    private final VerifyActivity.ScriptBridge bridge;

    public BridgeQueryCallback(VerifyActivity.ScriptBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onResult(QueryInfo result) {
        bridge.deliverQuery(result);
    }
}
