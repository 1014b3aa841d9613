/*
 * Forwards each click, with the clicked view, to the activity's openGroupUrl. The listener keeps
 * no state beyond the activity.
 */
package com.elreno;

import android.view.View;

/**
 * Hands the click to VerifyActivity.openGroupUrl.
 */
public class ShareSecondButtonClick implements View.OnClickListener {
    private final VerifyActivity activity;

    public ShareSecondButtonClick(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openGroupUrl(view);
    }
}
