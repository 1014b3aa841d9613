/*
 * A dialog listener that passes its field, the dialog and the pressed button's id to
 * checkInputToast. Every button it is attached to takes this same path, so which is the only way
 * to tell them apart.
 */
package com.elreno;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Hands the dialog click to VerifyActivity.checkInputToast.
 */
public class InputCheckClick implements DialogInterface.OnClickListener {
    private final VerifyActivity activity;
    private final EditText editText;

    public InputCheckClick(VerifyActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.checkInputToast(editText, dialog, which);
    }
}
