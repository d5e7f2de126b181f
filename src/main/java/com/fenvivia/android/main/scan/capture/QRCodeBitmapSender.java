/*
 * Polls QRCodeResultActivity.isShowing on the main looper every 100 ms. Once it is true, the
 * bitmap and its cache path are broadcast within this app's package. If the screen never appears,
 * the image is dropped after 50 checks, about 5 seconds.
 */
package com.fenvivia.android.main.scan.capture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.fenvivia.android.main.activity.QRCodeResultActivity;

/**
 * 等二维码结果界面出现（最多5秒），再把二维码图片和路径广播给它
 */
final class QRCodeBitmapSender implements Runnable {

    private static final long INTERVAL_MS = 100L;
    private static final int MAX_TRIES = 50;

    private final Context context;
    private final Bitmap bitmap;
    private final String path;

    /** Runs on the main looper, apart from CaptureHandler, which stops when the scan screen pauses. **/
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int tries = 0;

    QRCodeBitmapSender(Context context, Bitmap bitmap, String path) {

        this.context = context;
        this.bitmap = bitmap;
        this.path = path;
    }

    final void start() {

        handler.post(this);
    }

    @Override
    public final void run() {

        // The first check runs as soon as the post is handled. Each later check increments tries,
        // so run executes at most 50 times.
        if (QRCodeResultActivity.isShowing) {

            Intent intent = new Intent("com.fenvivia.action.LOAD_QRCODE_BITMAP");
            // setPackage limits delivery to receivers in this app.
            intent.setPackage(context.getPackageName());
            intent.putExtra("qrCode_bitmap", bitmap);
            intent.putExtra("qrCode_path", path);
            context.sendBroadcast(intent);
        }
        else if (++tries < MAX_TRIES) {

            handler.postDelayed(this, INTERVAL_MS);
        }
    }
}
