/*
 * Makes the back key cancel the delete confirmation dialog and reports the key as handled; every
 * other key returns false so the dialog handles it normally.
 */
package com.fenvivia.android.main.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {

    final HistoryFragment fragment;

    DialogKeyListener(HistoryFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            dialog.cancel();
            return true;
        }
        else
        {
            return false;
        }
    }
}
