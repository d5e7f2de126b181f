/*
 * Closes the disclaimer screen through finishWithAnim when its back control is tapped.
 */
package com.fenvivia.android.main.activity;

import android.view.View;

final class DisclaimerBackListener implements View.OnClickListener {

    final DisclaimerActivity activity;

    DisclaimerBackListener(DisclaimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishWithAnim();
    }

}
