/*
 * WebChromeClient that IntegralFragment installs on its pull-to-refresh WebView, holding a
 * reference to that fragment. Each of its three overrides only calls the WebChromeClient
 * implementation, so progress, title and custom-view events get the base-class handling and change
 * nothing in the fragment.
 */
package com.fenvivia.android.main.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 类描述：积分排行页面的WebChromeClient类
 *
 */
final class IntegralChromeClient extends WebChromeClient {
	/**
	 * 父窗口类
	 */
	final IntegralFragment owner;

	/**
	 * 构造函数
	 * @param owner 父窗口类
	 */
	IntegralChromeClient(IntegralFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	@Override
	public final void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		super.onShowCustomView(view, requestedOrientation, callback);
	}

}
