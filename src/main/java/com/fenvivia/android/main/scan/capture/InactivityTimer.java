/*
 * Main-looper timer that finishes the activity 5 minutes after the last onActivity or onResume.
 * onActivity removes before posting, so at most one finish is pending.
 */
package com.fenvivia.android.main.scan.capture;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 5分钟没有解出条码时关闭扫描界面
 */
public final class InactivityTimer implements Runnable {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InactivityTimer(Activity activity) {

        this.activity = activity;
    }

    /** 重新计时 **/
    public final void onActivity() {

        handler.removeCallbacks(this);
        handler.postDelayed(this, INACTIVITY_DELAY_MS);
    }

    public final void onResume() {

        onActivity();
    }

    public final void onPause() {

        // Pausing discards the elapsed time; the next onResume starts the full 5 minutes again.
        handler.removeCallbacks(this);
    }

    public final void shutdown() {

        handler.removeCallbacks(this);
    }

    /** 时间到：关闭界面 **/
    @Override
    public final void run() {

        activity.finish();
    }
}
