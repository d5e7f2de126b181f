/*
 * Routes link clicks and page lifecycle events of MySpaceFragment's WebView. Links go first to
 * UrlHandler with a MySpaceUrlResultCallback. Links it does not handle open in BrowerActivity, so
 * the embedded view never navigates on its own. Page start, finish and error toggle the owner's
 * loading flag and end the pull-to-refresh animation, and errors swap in the bundled error page.
 */
package com.fenvivia.android.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvivia.android.main.activity.BrowerActivity;
import com.fenvivia.android.main.common.UrlHandler;

/**
 * 类描述：个人中心WebViewClient类
 *
 */
final class MySpaceWebViewClient extends WebViewClient {

	/**
	 * 父窗口类
	 */
	final MySpaceFragment owner;
	
	/**
	 * 构造函数
	 * @param owner 父窗口类
	 */
	MySpaceWebViewClient(MySpaceFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// When handleUrl returns false, the URL is passed to BrowerActivity under the "url" key
		// with request code 1002.
		if(!UrlHandler.handleUrl(owner.activity, url, new MySpaceUrlResultCallback(this))){
			Intent intent = new Intent(owner.activity, BrowerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			intent.putExtras(bundle);
			owner.activity.launchActivityForResult(intent, 1002);
		}
		
		// Returning true in both branches stops the WebView from loading the clicked URL itself.
		return true;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		owner.loading = true;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		owner.webContainer.onRefreshComplete();
		owner.loading = false;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		owner.webContainer.onRefreshComplete();
		owner.loading = false;
		// This goes through owner.loadUrl, so the error page is requested with the same headers,
		// and onPageStarted sets loading again for it.
		owner.loadUrl("file:///android_asset/pages/error_page.html");
	}

	@Override
	public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
		resend.sendToTarget();
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}
}
