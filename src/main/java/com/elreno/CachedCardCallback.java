/*
 * Forwards a LoginInfo answer to the activity's retryLogin on the main thread. A failed request
 * arrives as code 404 with the failure text in msg.
 */
package com.elreno;

import com.elreno.Model.LoginInfo;

/**
 * Hands the server's answer to VerifyActivity.retryLogin.
 */
public class CachedCardCallback implements ApiClient.Callback<LoginInfo> {
    private final VerifyActivity activity;

    public CachedCardCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LoginInfo result) {
        activity.retryLogin(result);
    }
}
