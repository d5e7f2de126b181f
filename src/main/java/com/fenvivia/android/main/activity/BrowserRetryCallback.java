/*
 * Receives UrlHandler's result for a link. A null result reloads the page already shown, and any
 * other result is turned into a string and loaded as the next URL.
 */
package com.fenvivia.android.main.activity;

import android.webkit.WebView;

import com.fenvivia.android.common.net.ResultCallback;

final class BrowserRetryCallback implements ResultCallback {

    final BrowserWebViewClient browserClient;

    BrowserRetryCallback(BrowserWebViewClient browserClient) {
        this.browserClient = browserClient;
    }

    @Override
    public final void onResult(Object result) {
        if (result == null) {
            WebView webView = browserClient.activity.webContainer.getRefreshableView();
            webView.reload();
        } else {
            browserClient.activity.loadPage(String.valueOf(result));
        }
    }

}
