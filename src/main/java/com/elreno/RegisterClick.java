/*
 * Passes the account field, both password fields and the clicked view to submitRegister, in that
 * order. Nothing is compared or read here; the listener only holds the three fields it was built
 * with.
 */
package com.elreno;

import android.view.View;
import android.widget.EditText;

/**
 * Hands the click to VerifyActivity.submitRegister.
 */
public class RegisterClick implements View.OnClickListener {
    private final VerifyActivity activity;
    private final EditText account;
    private final EditText password;
    private final EditText password2;

    public RegisterClick(VerifyActivity activity, EditText account, EditText password, EditText password2) {
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.password2 = password2;
    }

    @Override
    public void onClick(View view) {
        activity.submitRegister(account, password, password2, view);
    }
}
