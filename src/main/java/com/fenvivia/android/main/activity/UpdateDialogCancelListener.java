/*
 * Cancel button handler for the update ConfirmDialog; it only cancels the dialog it was given and
 * does nothing with the MoreActivity.
 */
package com.fenvivia.android.main.activity;

import android.view.View;

import com.fenvivia.android.common.view.dialog.ConfirmDialog;

/**
 * 取消对话框
 */
final class UpdateDialogCancelListener implements View.OnClickListener {

    private final ConfirmDialog dialog;
    final MoreActivity activity;

    UpdateDialogCancelListener(MoreActivity activity, ConfirmDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        // 取消提示框
        dialog.cancel();
    }
}
