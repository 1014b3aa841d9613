/*
 * Forwards each click, with the clicked view, to the activity's joinQqGroup. The listener keeps no
 * state beyond the activity.
 */
package com.elreno;

import android.view.View;

/**
 * Hands the click to VerifyActivity.joinQqGroup.
 */
public class StyleThreeAdditionalClick implements View.OnClickListener {
    private final VerifyActivity activity;

    public StyleThreeAdditionalClick(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.joinQqGroup(view);
    }
}
