/*
 * A dialog listener that passes the dialog and the pressed button's id to
 * requestStoragePermission. Every button it is attached to takes this path, so which tells them
 * apart.
 */
package com.elreno;

import android.content.DialogInterface;

/**
 * Hands the dialog click to VerifyActivity.requestStoragePermission.
 */
public class PermissionRequestClick implements DialogInterface.OnClickListener {
    private final VerifyActivity activity;

    public PermissionRequestClick(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestStoragePermission(dialog, which);
    }
}
