/*
 * Copies the account field's text into the login activity on every change. It enables the login
 * button only while both this text and the stored password are non-empty.
 */
package com.fenvivia.android.main.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginAccountWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginAccountWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.phoneNumber = s.toString();
        // activity.password must already be a non-null String before the first edit, or the length
        // call throws. With "138" typed and an empty password, the button stays disabled.
        if (activity.phoneNumber.length() > 0 && activity.password.length() > 0) {
            activity.loginButton.setEnabled(true);
        } else {
            activity.loginButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

}
