/*
 * Forwards each click, with the clicked view, to the activity's showInputDialog. The listener
 * keeps no state beyond the activity.
 */
package com.elreno;

import android.view.View;

/**
 * Hands the click to VerifyActivity.showInputDialog.
 */
public class ForgetPasswordClick implements View.OnClickListener {
    private final VerifyActivity activity;

    public ForgetPasswordClick(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showInputDialog(view);
    }
}
