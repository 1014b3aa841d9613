/*
 * Forwards a device code answer to the activity's onCodeInfo on the main thread. A failed request
 * arrives as a CodeInfo with code 404.
 */
package com.elreno;

import com.elreno.Model.CodeInfo;

/**
 * Hands the server's answer to VerifyActivity.onCodeInfo.
 */
public class DeviceCodeCallback implements ApiClient.Callback<CodeInfo> {
    private final VerifyActivity activity;

    public DeviceCodeCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CodeInfo result) {
        activity.onCodeInfo(result);
    }
}
