/*
 * Confirm button handler for the update ConfirmDialog: it cancels the dialog and asks the system
 * to view the update URL.
 */
package com.fenvivia.android.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenvivia.android.common.view.dialog.ConfirmDialog;

/**
 * 升级点击事件
 */
final class UpdateDialogOpenListener implements View.OnClickListener {

    private final ConfirmDialog dialog;
    private final String url;
    final MoreActivity activity;

    UpdateDialogOpenListener(MoreActivity activity, ConfirmDialog dialog, String url) {

        this.activity = activity;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {

        // 取消提示框
        dialog.cancel();

        // 打开链接
        try {

            // The dialog is cancelled first, so it closes even if this fails. A null url or a URI
            // that no app can handle raises an exception here that is only printed.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        catch (Exception e) {

            e.printStackTrace();
        }
    }
}
