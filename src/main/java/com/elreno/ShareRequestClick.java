/*
 * A dialog listener that passes the dialog and the pressed button's id to shareApp. Any button it
 * is attached to reaches the same method.
 */
package com.elreno;

import android.content.DialogInterface;

/**
 * Hands the dialog click to VerifyActivity.shareApp.
 */
public class ShareRequestClick implements DialogInterface.OnClickListener {
    private final VerifyActivity activity;

    public ShareRequestClick(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.shareApp(dialog, which);
    }
}
