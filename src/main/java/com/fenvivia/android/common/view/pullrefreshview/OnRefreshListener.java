/*
 * PullToRefreshWebView calls this on a far-enough release; the refresh lasts until
 * onRefreshComplete.
 */
package com.fenvivia.android.common.view.pullrefreshview;

/**
 * 下拉刷新监听: called when the user pulls a {@link PullToRefreshWebView} down far enough.
 */
public interface OnRefreshListener {

	void onRefresh();
}
