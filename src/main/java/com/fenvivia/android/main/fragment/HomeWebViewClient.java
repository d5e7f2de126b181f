/*
 * Controls navigation and the page lifecycle for the home WebView. Every link is first offered to
 * UrlHandler with a HomeResultCallback. Links it does not take open in BrowerActivity for a
 * result, and the WebView never follows a link itself. Page start, page finish and load errors
 * keep HomeFragment.loading and the refresh indicator in step.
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

final class HomeWebViewClient extends WebViewClient{

    final HomeFragment fragment;

    HomeWebViewClient(HomeFragment fragment){
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view,String url){
        // Returning true for every URL stops the home WebView from navigating on its own. Request
        // code 1002 identifies this launch when the result returns to the activity.
        if(!UrlHandler.handleUrl(fragment.activity,url,new HomeResultCallback(this)))
        {
            //未被处理的URL在浏览器界面中打开
            Intent intent = new Intent(fragment.activity,BrowerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url",url);
            intent.putExtras(bundle);
            fragment.activity.launchActivityForResult(intent,1002);
        }
        return true;
    }

    @Override
    public final void onPageStarted(WebView view,String url,Bitmap favicon){
        // Set when a page starts; onRefresh reads it to avoid starting a second reload.
        fragment.loading = true;
        super.onPageStarted(view,url,favicon);
    }

    @Override
    public final void onPageFinished(WebView view,String url){
        super.onPageFinished(view,url);
        fragment.webContainer.onRefreshComplete();
        fragment.loading = false;
    }

    @Override
    public final void onReceivedError(WebView view,int errorCode,String description,String failingUrl){
        fragment.webContainer.onRefreshComplete();
        fragment.loading = false;
        // Loading the error page fires onPageStarted again, which sets loading back to true until
        // that page finishes.
        fragment.loadUrl("file:///android_asset/pages/error_page.html");
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view,String url,boolean isReload){
        super.doUpdateVisitedHistory(view,url,isReload);
    }

    @Override
    public final void onFormResubmission(WebView view,Message dontResend,Message resend){
        // Form data is always sent again without asking the user.
        resend.sendToTarget();
    }

    @Override
    public final void onReceivedSslError(WebView view,SslErrorHandler handler,SslError error){
        //证书出错时不继续加载
        handler.cancel();
    }
}
