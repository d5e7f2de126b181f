/*
 * Closes the data cooperation screen with finishWithAnim when its back control is tapped.
 */
package com.fenvivia.android.main.activity;

import android.view.View;

final class DataCooperateBackListener implements View.OnClickListener {

    final DataCooperateActivity activity;

    DataCooperateBackListener(DataCooperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishWithAnim();
    }

}
