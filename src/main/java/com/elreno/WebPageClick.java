/*
 * A click listener that passes the clicked view to the verification screen it was built with.
 */
package com.elreno;

import android.view.View;

/**
 * Hands the click to VerifyActivity.openWebUrl.
 */
public class WebPageClick implements View.OnClickListener {
    private final VerifyActivity activity;

    public WebPageClick(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openWebUrl(view);
    }
}
