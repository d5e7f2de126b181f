/*
 * Closes the business cooperation screen with finishWithAnim when its back control is tapped.
 */
package com.fenvivia.android.main.activity;

import android.view.View;

final class BusinessCooperateBackListener implements View.OnClickListener {

    final BusinessCooperateActivity activity;

    BusinessCooperateBackListener(BusinessCooperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishWithAnim();
    }

}
