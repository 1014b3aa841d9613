/*
 * Forwards each click, with the clicked view, to the activity's shareOrEnter. The listener keeps
 * no state beyond the activity.
 */
package com.elreno;

import android.view.View;

/**
 * Hands the click to VerifyActivity.shareOrEnter.
 */
public class StyleThreeConfirmClick implements View.OnClickListener {
    private final VerifyActivity activity;

    public StyleThreeConfirmClick(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareOrEnter(view);
    }
}
