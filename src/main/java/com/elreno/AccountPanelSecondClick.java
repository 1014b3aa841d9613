/*
 * Passes the account and code fields it was built with, plus the clicked view, to the activity's
 * reset path. Nothing is read or checked here, so every click hands over the same two field
 * objects.
 */
package com.elreno;

import android.view.View;
import android.widget.EditText;

/**
 * Hands the click to VerifyActivity.submitReset.
 */
public class AccountPanelSecondClick implements View.OnClickListener {
    private final VerifyActivity activity;
    private final EditText account;
    private final EditText code;

    public AccountPanelSecondClick(VerifyActivity activity, EditText account, EditText code) {
        this.activity = activity;
        this.account = account;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        activity.submitReset(account, code, view);
    }
}
