/*
 * Chrome client for the home WebView that keeps the HomeFragment it was built for; each override
 * passes the call straight to WebChromeClient, so progress, title and custom-view events get the
 * default handling.
 */
package com.fenvivia.android.main.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HomeWebChromeClient extends WebChromeClient{

    final HomeFragment fragment;

    HomeWebChromeClient(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(WebView view,int newProgress){
        super.onProgressChanged(view,newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view,String title){
        super.onReceivedTitle(view,title);
    }

    @Override
    public final void onShowCustomView(View view,int requestedOrientation,CustomViewCallback callback){
        super.onShowCustomView(view,requestedOrientation,callback);
    }
}
