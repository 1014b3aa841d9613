/*
 * A Runnable that calls the activity's recordShareAlt when run, on whatever thread runs it.
 */
package com.elreno;

/**
 * Runs VerifyActivity.recordShareAlt.
 */
public class ShareCountTaskAlt implements Runnable {
    private final VerifyActivity activity;

    public ShareCountTaskAlt(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recordShareAlt();
    }
}
