package com.elreno;

import com.elreno.Model.AppInfo;

/**
 * Hands the app info to VerifyActivity.onAppInfoLoaded; an answer that brings none (a refusal or a
 * failed request) is shown as a message instead, and the gate stays closed.
 */
public class AppInfoCallback implements ApiClient.Callback<AppInfo> {
    private final VerifyActivity activity;

    public AppInfoCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(AppInfo result) {
        if (result.getCode() != 200 || result.getData() == null) {
            activity.showMessage(result);
            return;
        }
        activity.onAppInfoLoaded(result);
    }
}
