/*
 * Passes the account field, then the password field, then the clicked view to submitPassword. It
 * reads neither field itself, so each click hands over the same field objects.
 */
package com.elreno;

import android.view.View;
import android.widget.EditText;

/**
 * Hands the click to VerifyActivity.submitPassword.
 */
public class PathPanelClick implements View.OnClickListener {
    private final VerifyActivity activity;
    private final EditText account;
    private final EditText password;

    public PathPanelClick(VerifyActivity activity, EditText account, EditText password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onClick(View view) {
        activity.submitPassword(account, password, view);
    }
}
