/*
 * Adapts the API client's TrialInfo callback to the verification screen, holding a reference to
 * that activity for as long as the callback exists.
 */
package com.elreno;

import com.elreno.Model.TrialInfo;

/**
 * Hands the server's answer to VerifyActivity.onTrialInfo.
 */
public class TrialCallback implements ApiClient.Callback<TrialInfo> {
    private final VerifyActivity activity;

    public TrialCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(TrialInfo result) {
        activity.onTrialInfo(result);
    }
}
