/*
 * Key listener for a MoreActivity dialog that cancels the dialog on the back key and leaves every
 * other key to default handling.
 */
package com.fenvivia.android.main.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 更新对话框返回键的监听
 */
final class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    final MoreActivity activity;

    DialogBackKeyListener(MoreActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the dialog's default back handling does not
        // also run; false passes any other key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            dialog.cancel();
            return true;
        }

        return false;
    }
}
