/*
 * Broadcast receiver bound to one QRCodeResultActivity. On the image-loading action, it shows the
 * delivered bitmap and records the image path on the activity's current ScanInfo.
 */
package com.fenvivia.android.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 接收二维码加载
 */
final class QRCodeResultReceiver extends BroadcastReceiver {

    final QRCodeResultActivity activity;

    QRCodeResultReceiver(QRCodeResultActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        try {

            // A null action throws here and ends up in the catch below, as does any other failure
            // in this block.
            if (intent.getAction().equals("com.fenvivia.action.LOAD_QRCODE_BITMAP")) {

                // 二维码图片加载
                Bitmap image = intent.getParcelableExtra("qrCode_bitmap");
                if (image != null)
                    activity.codeImage.setImageBitmap(image);

                // 保存二维码图片路径
                String imagePath = intent.getStringExtra("qrCode_path");
                // The image path goes into the record's imagePath, which is later hashed to
                // find the cached image.
                if (activity.historyRecord != null)
                    activity.historyRecord.setImagePath(imagePath);
            }
            // Reached for any intent with a non-null action. For an ordered broadcast, it keeps
            // lower-priority receivers from getting the intent.
            abortBroadcast();
        }
        catch (Exception e) {

            e.printStackTrace();
        }
    }
}
