/*
 * Sends every link through UrlHandler, and the activity's own loadPage loads any link UrlHandler
 * does not take. Failed loads are replaced with a bundled error page. Each link gets a fresh
 * BrowserRetryCallback, so UrlHandler's later result reaches this browser and either reloads it or
 * sends it elsewhere.
 */
package com.fenvivia.android.main.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvivia.android.main.common.UrlHandler;

final class BrowserWebViewClient extends WebViewClient {

    final BrowerActivity activity;

    BrowserWebViewClient(BrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A false return from handleUrl means the link was not taken, so the activity loads it
        // itself.
        if (!UrlHandler.handleUrl(activity, url, new BrowserRetryCallback(this))) {
            activity.loadPage(url);
        }
        // Returning true on every call stops the WebView from loading URLs on its own, so each
        // navigation goes through loadPage or UrlHandler.
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error shows the local asset page instead. The error code, description and
        // failing URL are not kept anywhere.
        activity.loadPage("file:///android_asset/pages/error_page.html");
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Only resend is sent, so the form is posted again.
        resend.sendToTarget();
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load whenever the certificate check reports an error, rather than
        // letting it go on.
        handler.cancel();
    }

}
