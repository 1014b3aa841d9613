/*
 * Passes the account and code fields it was built with, plus the clicked view, on to the activity.
 * It reads neither field itself, so each click hands over the same two field objects.
 */
package com.elreno;

import android.view.View;
import android.widget.EditText;

/**
 * Hands the click to VerifyActivity.submitAccount.
 */
public class AccountPanelFirstClick implements View.OnClickListener {
    private final VerifyActivity activity;
    private final EditText account;
    private final EditText code;

    public AccountPanelFirstClick(VerifyActivity activity, EditText account, EditText code) {
        this.activity = activity;
        this.account = account;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        activity.submitAccount(account, code, view);
    }
}
