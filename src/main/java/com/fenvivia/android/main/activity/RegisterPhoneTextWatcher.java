/*
 * Text watcher on the phone field that stores its text in RegisterActivity.phone and refreshes the
 * register button's enabled state.
 */
package com.fenvivia.android.main.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手机号码文本监听
 */
final class RegisterPhoneTextWatcher implements TextWatcher {

    final RegisterActivity activity;

    RegisterPhoneTextWatcher(RegisterActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        // Only non-emptiness is checked here; whether the number is valid is decided later in
        // onClick, so "1" is enough to enable the button.
        activity.phone = s.toString();

        // 是否启用按钮
        if (activity.phone.length() > 0 &&
                activity.password.length() > 0 &&
                activity.passwordAgain.length() > 0)
            activity.registerButton.setEnabled(true);
        else
            activity.registerButton.setEnabled(false);
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
