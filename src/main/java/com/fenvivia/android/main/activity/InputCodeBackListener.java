/*
 * Closes the manual barcode entry screen through finishWithAnim when its back control is tapped.
 */
package com.fenvivia.android.main.activity;

import android.view.View;

final class InputCodeBackListener implements View.OnClickListener {

    final InputCodeActivity activity;

    InputCodeBackListener(InputCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishWithAnim();
    }

}
