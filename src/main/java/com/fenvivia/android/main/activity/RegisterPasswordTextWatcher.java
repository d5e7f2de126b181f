/*
 * Text watcher on the first password field that stores its text in RegisterActivity.password and
 * refreshes the register button's enabled state.
 */
package com.fenvivia.android.main.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码文本监听
 */
final class RegisterPasswordTextWatcher implements TextWatcher {

    final RegisterActivity activity;

    RegisterPasswordTextWatcher(RegisterActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        // The button is enabled only while password, confirmation and phone all hold at least one
        // character; deleting the last password character disables it again.
        activity.password = s.toString();

        // 是否启用按钮
        if (activity.password.length() > 0 &&
                activity.passwordAgain.length() > 0 &&
                activity.phone.length() > 0)
            activity.registerButton.setEnabled(true);
        else
            activity.registerButton.setEnabled(false);
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
