/*
 * Click handler that opens ShareActivity from the MoreActivity it was created with, calling
 * navigateTo with false as the second argument.
 */
package com.fenvivia.android.main.activity;

import android.view.View;

/**
 * 分享点击事件
 */
final class MoreShareClickListener implements View.OnClickListener {

    final MoreActivity activity;

    MoreShareClickListener(MoreActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // 跳转进入分享界面
        activity.navigateTo(ShareActivity.class, false);
    }
}
