/*
 * Reloads the browser activity's current url whenever any message arrives; the message's contents
 * are never read.
 */
package com.fenvivia.android.main.activity;

import android.os.Handler;
import android.os.Message;

final class BrowserReloadHandler extends Handler {

    final BrowerActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, so
     * handleMessage runs on that thread.
     */
    BrowserReloadHandler(BrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.loadPage(activity.url);
    }

}
