/*
 * Forwards the LoginInfo answer of an account request to the activity's showLoginResult on the
 * main thread. A failed request arrives here as an answer with code 404.
 */
package com.elreno;

import com.elreno.Model.LoginInfo;

/**
 * Hands the server's answer to VerifyActivity.showLoginResult.
 */
public class AccountSubmitCallback implements ApiClient.Callback<LoginInfo> {
    private final VerifyActivity activity;

    public AccountSubmitCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LoginInfo result) {
        activity.showLoginResult(result);
    }
}
