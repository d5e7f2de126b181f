/*
 * Dismisses the share screen through finishWithAnim when the tapped view is clicked.
 */
package com.fenvivia.android.main.activity;

import android.view.View;

final class ShareDismissListener implements View.OnClickListener {

    final ShareActivity activity;

    ShareDismissListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishWithAnim();
    }

}
