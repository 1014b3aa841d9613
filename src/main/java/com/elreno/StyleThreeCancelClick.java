/*
 * Forwards each click, with the clicked view, to the activity's openQqUrlAlt. The listener keeps
 * no state beyond the activity.
 */
package com.elreno;

import android.view.View;

/**
 * Hands the click to VerifyActivity.openQqUrlAlt.
 */
public class StyleThreeCancelClick implements View.OnClickListener {
    private final VerifyActivity activity;

    public StyleThreeCancelClick(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openQqUrlAlt(view);
    }
}
