/*
 * Click handler for the result screen's back button. It saves the record, then releases the image
 * receiver, then closes the screen, so any image path the receiver stored is saved before leaving.
 */
package com.fenvivia.android.main.activity;

import android.view.View;

/**
 * 返回点击
 */
final class QRCodeResultBackClickListener implements View.OnClickListener {

    final QRCodeResultActivity activity;

    QRCodeResultBackClickListener(QRCodeResultActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // 保存扫描记录
        activity.saveHistory();

        // 解绑图片Receiver
        activity.unregisterResultReceiver();

        activity.finishWithAnim();
    }
}
