/*
 * Handles UrlHandler's result for IntegralFragment's WebView. A null status reloads the current
 * page. Any other value is turned into a string with String.valueOf and passed to the fragment's
 * loadUrl.
 */
package com.fenvivia.android.main.fragment;

import com.fenvivia.android.common.net.ResultCallback;

/**
 * 类描述：积分页面的URL链接处理回调类
 *
 */
final class UrlResultCallback implements ResultCallback {

	/**
	 * 父窗口类
	 */
	final IntegralWebViewClient owner;
			
	/**
	 * 构造函数
	 * @param owner 父窗口类
	 */
	UrlResultCallback(IntegralWebViewClient owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(Object status) {
		if(status==null){
			owner.owner.webContainer.getRefreshableView().reload();
		}else{
			String url = String.valueOf(status);
			owner.owner.loadUrl(url);
		}
	}

}
