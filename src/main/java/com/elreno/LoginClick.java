/*
 * Passes the password field, then the account field, then the clicked view to submitLogin. The
 * other account listeners shown here give the account first, so mind the order.
 */
package com.elreno;

import android.view.View;
import android.widget.EditText;

/**
 * Hands the click to VerifyActivity.submitLogin.
 */
public class LoginClick implements View.OnClickListener {
    private final VerifyActivity activity;
    private final EditText password;
    private final EditText account;

    public LoginClick(VerifyActivity activity, EditText password, EditText account) {
        this.activity = activity;
        this.password = password;
        this.account = account;
    }

    @Override
    public void onClick(View view) {
        activity.submitLogin(password, account, view);
    }
}
