/*
 * Hosts a pull-to-refresh WebView and loads the page named by its "url" argument. initViews must
 * run before initData, because initData uses webContainer to wire the refresh listener,
 * IntegralWebViewClient and IntegralChromeClient, then loads the argument URL.
 * IntegralWebViewClient writes the loading flag: true from page start until finish or error.
 * onRefresh reads that flag so it does not start a second load. Empty or missing URLs fall back to
 * the bundled error page.
 */
package com.fenvivia.android.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.fenvivia.android.R;
import com.fenvivia.android.common.net.RequestHeaders;
import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.common.model.NetworkStatus;
import com.fenvivia.android.common.view.pullrefreshview.OnRefreshListener;
import com.fenvivia.android.common.view.pullrefreshview.PullToRefreshWebView;

/**
 * 类描述：积分积分排行主页面
 *
 */
public final class IntegralFragment extends BaseFragment implements OnRefreshListener {

	/**
	 * 积分列表WebView控件
	 */
	PullToRefreshWebView webContainer = null;
	
	/**
	 * 是否处于请求网络状态
	 */
	boolean loading;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_integral_layout;
	}

	@Override
	protected final void initViews() {
		webContainer = (PullToRefreshWebView) rootView.findViewById(R.id.fragment_integral_layout_webview);
	}

	@Override
	protected final void initData() {
		webContainer.initPullRefresh();
		// 刷新用户点击刷新的事件监听
		webContainer.setOnRefreshListener(this);
		webContainer.getRefreshableView().setWebViewClient(new IntegralWebViewClient(this));
		webContainer.getRefreshableView().setWebChromeClient(new IntegralChromeClient(this));
		
		// Without arguments the bundled error page is shown. With arguments but no "url" entry the
		// value is null, which loadUrl also replaces with the error page.
		Bundle args = getArguments();
		String url  = "file:///android_asset/pages/error_page.html";
		if(args!=null){
			url = (String) args.get("url");
		}
		
		loadUrl(url);
	}
	
	/**
	 * 设置刷新积分列表的WebView控件中WebView的链接
	 * @param url 待设置的URL地址
	 */
	public final void loadUrl(String url) {		
		if(TextUtils.isEmpty(url)){
			url = "file:///android_asset/pages/error_page.html";
		}
		
		// The headers from RequestHeaders.getHeaders() go with every load made through this
		// method, including the error-page fallback.
		webContainer.getRefreshableView().loadUrl(url, RequestHeaders.getHeaders());
	}

	@Override
	public final void onRefresh() {
		NetworkStatus status = Utils.getNetworkState();
		// Reload only when no load is running and the network reports connected. Otherwise the
		// pull indicator is closed at once, because no onPageFinished or onReceivedError would
		// arrive to close it.
		if(!loading && status.isConnected()){
			webContainer.getRefreshableView().reload();
		}else{
			webContainer.onRefreshComplete();
		}
	}
	
	/**
	 * 重新加载积分列表WebView控件
	 */
	public final void reload() {
		// Unlike onRefresh, this reloads without checking loading or the network state.
		// MainFragment.reloadCurrentTab calls it when tab 3 is current.
		webContainer.getRefreshableView().reload();
	}
}
