/*
 * Closes the feedback screen through finishWithAnim when its back control is tapped.
 */
package com.fenvivia.android.main.activity;

import android.view.View;

final class FeedbackBackListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackBackListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishWithAnim();
    }

}
