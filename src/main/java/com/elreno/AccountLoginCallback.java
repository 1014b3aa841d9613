/*
 * Forwards a login answer, which ApiClient delivers on the main thread, unchanged to the
 * VerifyActivity given at construction.
 */
package com.elreno;

import com.elreno.Model.LoginInfo;

/**
 * Hands the server's answer to VerifyActivity.saveLoginAndEnter.
 */
public class AccountLoginCallback implements ApiClient.Callback<LoginInfo> {
    private final VerifyActivity activity;

    public AccountLoginCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LoginInfo result) {
        activity.saveLoginAndEnter(result);
    }
}
