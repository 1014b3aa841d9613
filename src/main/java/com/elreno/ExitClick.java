/*
 * A stateless dialog listener shared through INSTANCE; every click, whichever button, goes to the
 * static exitApp with the dialog and the button.
 */
package com.elreno;

import android.content.DialogInterface;

/**
 * Hands the dialog click to VerifyActivity.exitApp.
 */
public class ExitClick implements DialogInterface.OnClickListener {
    public static final ExitClick INSTANCE = new ExitClick();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VerifyActivity.exitApp(dialog, which);
    }
}
