/*
 * Forwards each click, with the clicked view, to the activity's openWebUrlAlt. The listener keeps
 * no state beyond the activity.
 */
package com.elreno;

import android.view.View;

/**
 * Hands the click to VerifyActivity.openWebUrlAlt.
 */
public class AccountPanelThirdClick implements View.OnClickListener {
    private final VerifyActivity activity;

    public AccountPanelThirdClick(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openWebUrlAlt(view);
    }
}
