/*
 * Binds one EditText to a click listener, so the activity receives that field together with
 * whichever view was clicked.
 */
package com.elreno;

import android.view.View;
import android.widget.EditText;

/**
 * Hands the click to VerifyActivity.submitTrialOrQuery.
 */
public class TrialOrQueryClick implements View.OnClickListener {
    private final VerifyActivity activity;
    private final EditText editText;

    public TrialOrQueryClick(VerifyActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        // The same field is sent on every click.
        activity.submitTrialOrQuery(editText, view);
    }
}
