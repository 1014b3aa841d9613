/*
 * Forwards a card login answer to the activity's onLoginInfo on the main thread. A failed request
 * arrives as code 404 with the failure text in msg.
 */
package com.elreno;

import com.elreno.Model.LoginInfo;

/**
 * Hands the server's answer to VerifyActivity.onLoginInfo.
 */
public class CardLoginCallback implements ApiClient.Callback<LoginInfo> {
    private final VerifyActivity activity;

    public CardLoginCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LoginInfo result) {
        activity.onLoginInfo(result);
    }
}
