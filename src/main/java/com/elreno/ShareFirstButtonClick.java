/*
 * Forwards each click, with the clicked view, to the activity's openQqUrl. The listener keeps no
 * state beyond the activity.
 */
package com.elreno;

import android.view.View;

/**
 * Hands the click to VerifyActivity.openQqUrl.
 */
public class ShareFirstButtonClick implements View.OnClickListener {
    private final VerifyActivity activity;

    public ShareFirstButtonClick(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openQqUrl(view);
    }
}
