/*
 * Closes the "more" screen through finishWithAnim when its back control is tapped.
 */
package com.fenvivia.android.main.activity;

import android.view.View;

final class MoreBackListener implements View.OnClickListener {

    final MoreActivity activity;

    MoreBackListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishWithAnim();
    }

}
