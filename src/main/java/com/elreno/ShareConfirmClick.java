/*
 * Forwards each click, with the clicked view, to the activity's checkShareAndEnter. The listener
 * keeps no state beyond the activity.
 */
package com.elreno;

import android.view.View;

/**
 * Hands the click to VerifyActivity.checkShareAndEnter.
 */
public class ShareConfirmClick implements View.OnClickListener {
    private final VerifyActivity activity;

    public ShareConfirmClick(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.checkShareAndEnter(view);
    }
}
