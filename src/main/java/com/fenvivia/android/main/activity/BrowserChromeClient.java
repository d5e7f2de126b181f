/*
 * Shows each page title in the browser activity's title view and shortens long ones. The other
 * overridden callbacks only pass through to the framework defaults.
 */
package com.fenvivia.android.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BrowserChromeClient extends WebChromeClient {

    final BrowerActivity activity;

    BrowserChromeClient(BrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        // Titles longer than 10 characters keep their first 9 plus "...". A 15-character title
        // becomes 12 characters, and a title of exactly 10 is shown whole. Null or empty titles
        // skip this check and are set unchanged.
        if (!TextUtils.isEmpty(title) && title.length() > 10) {
            title = title.substring(0, 9) + "...";
        }
        activity.titleView.setText(title);
        super.onReceivedTitle(view, title);
    }

    @Override
    public final void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        super.onShowCustomView(view, requestedOrientation, callback);
    }

}
