/*
 * Forwards each click, with the clicked view, to the activity's openMoreUrl. The listener keeps no
 * state beyond the activity.
 */
package com.elreno;

import android.view.View;

/**
 * Hands the click to VerifyActivity.openMoreUrl.
 */
public class ShareThirdButtonClick implements View.OnClickListener {
    private final VerifyActivity activity;

    public ShareThirdButtonClick(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openMoreUrl(view);
    }
}
