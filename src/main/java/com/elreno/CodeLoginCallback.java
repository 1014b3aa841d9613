/*
 * Forwards a code login answer to the activity's onLoginInfoAlt on the main thread. A failed
 * request arrives as code 404 with the failure text in msg.
 */
package com.elreno;

import com.elreno.Model.LoginInfo;

/**
 * Hands the server's answer to VerifyActivity.onLoginInfoAlt.
 */
public class CodeLoginCallback implements ApiClient.Callback<LoginInfo> {
    private final VerifyActivity activity;

    public CodeLoginCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LoginInfo result) {
        activity.onLoginInfoAlt(result);
    }
}
