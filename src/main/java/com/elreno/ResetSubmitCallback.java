/*
 * Forwards a reset answer, a bare ApiResult, to the activity's showToast on the main thread. A
 * failure carries code 404.
 */
package com.elreno;

/**
 * Hands the server's answer to VerifyActivity.showToast.
 */
public class ResetSubmitCallback implements ApiClient.Callback<ApiResult> {
    private final VerifyActivity activity;

    public ResetSubmitCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        activity.showToast(result);
    }
}
