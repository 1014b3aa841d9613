/*
 * A Runnable that calls the activity's recordShare when run, on whatever thread runs it.
 */
package com.elreno;

/**
 * Runs VerifyActivity.recordShare.
 */
public class ShareCountTask implements Runnable {
    private final VerifyActivity activity;

    public ShareCountTask(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recordShare();
    }
}
