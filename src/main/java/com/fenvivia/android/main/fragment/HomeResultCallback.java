/*
 * Receives the outcome of a URL that UrlHandler handled for the home page: null reloads the
 * current page, and any other value becomes text through String.valueOf and is loaded through
 * HomeFragment.loadUrl, which falls back to the error page for empty text.
 */
package com.fenvivia.android.main.fragment;

import com.fenvivia.android.common.net.ResultCallback;

final class HomeResultCallback implements ResultCallback{

    final HomeWebViewClient webViewClient;

    HomeResultCallback(HomeWebViewClient webViewClient){
        this.webViewClient = webViewClient;
    }

    @Override
    public final void onResult(Object result){
        //处理结果，当没有新的url回来时刷新当前页，否则加载新的URL
        if(result == null)
        {
            webViewClient.fragment.webContainer.getRefreshableView().reload();
        }
        else
        {
            String url = String.valueOf(result);
            webViewClient.fragment.loadUrl(url);
        }
    }
}
