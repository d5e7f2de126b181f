/*
 * Click handler that starts a version check by building an UpdateCheckTask for the MoreActivity.
 * The task gets an UpdateCheckCallback, which holds this listener so it can reach the activity
 * when the result arrives.
 */
package com.fenvivia.android.main.activity;

import android.view.View;

import com.fenvivia.android.main.task.UpdateCheckTask;

/**
 * 升级点击事件
 */
final class MoreUpdateClickListener implements View.OnClickListener {

    final MoreActivity activity;

    MoreUpdateClickListener(MoreActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // 版本更新
        new UpdateCheckTask(activity, new UpdateCheckCallback(this));
    }
}
