/*
 * Keeps at most one ProgressDialog through a shared instance. show first dismisses any current
 * dialog, then builds a new one for the given context.
 */
package com.elreno;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog shown while the gate waits for the licence server.
 */
public class LoadingDialog {
    private static final LoadingDialog INSTANCE = new LoadingDialog();
    private ProgressDialog dialog;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String message) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Not cancelable, so back cannot close it; it stays up until dismiss is called.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was no longer showing, so a repeated dismiss does nothing.
        dialog = null;
    }
}
