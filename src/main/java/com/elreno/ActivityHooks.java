package com.elreno;

import android.app.Activity;

import com.elreno.Model.AppInfo;

/**
 * Runs for every activity created while the gate is up, and keeps the gate: until it has opened,
 * no screen but the gate's own may stay.
 */
public class ActivityHooks {

    public static void apply(AppInfo appInfo, Activity activity) {
        if (!VerifyActivity.launched && !(activity instanceof VerifyActivity)) {
            activity.finish();
        }
    }
}
