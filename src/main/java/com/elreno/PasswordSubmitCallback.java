/*
 * Forwards a password change answer, a bare ApiResult, to the activity's showMessage on the main
 * thread. A failure arrives with code 404.
 */
package com.elreno;

/**
 * Hands the server's answer to VerifyActivity.showMessage.
 */
public class PasswordSubmitCallback implements ApiClient.Callback<ApiResult> {
    private final VerifyActivity activity;

    public PasswordSubmitCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        activity.showMessage(result);
    }
}
