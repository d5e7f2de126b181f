/*
 * Click handler for the result screen's link row. It passes its captured URL to
 * QRCodeResultActivity.openWebUrl, which saves the record and releases the receiver before opening
 * the browser.
 */
package com.fenvivia.android.main.activity;

import android.view.View;

/**
 * 网页点击
 */
final class WebUrlClickListener implements View.OnClickListener {

    final QRCodeResultActivity activity;
    private final String url;

    WebUrlClickListener(QRCodeResultActivity activity, String url) {

        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {

        // 跳转进入
        QRCodeResultActivity.openWebUrl(activity, url);
    }
}
