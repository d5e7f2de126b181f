/*
 * Mirrors LoginAccountWatcher for the password field: it stores each change and enables login only
 * when both the password and the phone number hold text.
 */
package com.fenvivia.android.main.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginPasswordWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginPasswordWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.password = s.toString();
        // activity.phoneNumber must already be non-null before the first keystroke. Clearing the
        // password disables the button again, whatever the phone number holds.
        if (activity.password.length() > 0 && activity.phoneNumber.length() > 0) {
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
