/*
 * Routes a tap on the browser screen's back control to the activity's onBackPressed, so it acts
 * like the system back key.
 */
package com.fenvivia.android.main.activity;

import android.view.View;

final class BrowserBackListener implements View.OnClickListener {

    final BrowerActivity activity;

    BrowserBackListener(BrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }

}
