/*
 * Cancel-button handler for the history delete confirmation: it only cancels the dialog, so the
 * selection and edit mode stay as they were.
 */
package com.fenvivia.android.main.fragment;

import android.view.View;

import com.fenvivia.android.common.view.dialog.ConfirmDialog;

final class CancelClickListener implements View.OnClickListener{

    final HistoryFragment fragment;
    private final ConfirmDialog dialog;

    CancelClickListener(HistoryFragment fragment,ConfirmDialog dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v){
        dialog.cancel();
    }
}
