/*
 * Forwards a register answer, a bare ApiResult, to the activity's showNotice on the main thread. A
 * failure carries code 404.
 */
package com.elreno;

/**
 * Hands the server's answer to VerifyActivity.showNotice.
 */
public class RegisterCallback implements ApiClient.Callback<ApiResult> {
    private final VerifyActivity activity;

    public RegisterCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        activity.showNotice(result);
    }
}
