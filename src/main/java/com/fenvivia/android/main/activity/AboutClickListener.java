/*
 * Click handler that closes the about screen by calling finishWithAnim on the AboutActivity it was
 * given when constructed.
 */
package com.fenvivia.android.main.activity;

import android.view.View;

/**
 * 关于界面返回点击事件
 */
final class AboutClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        activity.finishWithAnim();
    }
}
