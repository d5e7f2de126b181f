/*
 * Shows the home page in a pull-to-refresh WebView. initData wires up the menu icon, the refresh
 * listener, HomeWebViewClient, HomeWebChromeClient and a script bridge, then loads the URL given
 * in the fragment arguments. loadUrl uses the bundled error page in place of an empty URL and
 * always sends RequestHeaders. HomeWebViewClient sets and clears the loading flag, which lets
 * onRefresh skip a reload while a page is loading or when there is no network.
 */
package com.fenvivia.android.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fenvivia.android.R;
import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.common.net.RequestHeaders;
import com.fenvivia.android.common.model.NetworkStatus;
import com.fenvivia.android.common.view.pullrefreshview.OnRefreshListener;
import com.fenvivia.android.common.view.pullrefreshview.PullToRefreshWebView;
import com.fenvivia.android.main.common.FenviviaNativeInterface;

/**
 * 首页界面
 *
 */
public final class HomeFragment extends BaseFragment implements OnRefreshListener{

    private ImageView menuIcon = null;
    PullToRefreshWebView webContainer = null;

    /**
     * The name the page scripts use to reach FenviviaNativeInterface. It must match the scripts.
     */
    private final String jsBridgeName = "FenviviaNative";

    /**
     * Android recreates fragments through a public no-argument constructor, which is why the start
     * URL comes in through the arguments that initData reads.
     */
    public HomeFragment(){
    }

    @Override
    protected final int getLayoutId(){
        return R.layout.fragment_home_layout;
    }

    @Override
    protected final void initViews(){
        menuIcon = (ImageView)rootView.findViewById(R.id.fragment_home_top_menu_icon_iv);
        webContainer = (PullToRefreshWebView)rootView.findViewById(R.id.fragment_home_layout_webview);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected final void initData(){
        menuIcon.setOnClickListener(new MenuClickListener(this));
        webContainer.initPullRefresh();
        webContainer.setOnRefreshListener(this);
        //用自己定义的WebViewClient监听跳转和页面的生命周期
        webContainer.getRefreshableView().setWebViewClient(new HomeWebViewClient(this));
        //设置WebChromeClient
        webContainer.getRefreshableView().setWebChromeClient(new HomeWebChromeClient(this));
        //添加JS接口
        webContainer.getRefreshableView().addJavascriptInterface(new FenviviaNativeInterface(),jsBridgeName);

        //加载首页
        Bundle bundle = getArguments();
        // With no arguments the error page loads. Arguments without "url" pass null, and loadUrl
        // turns null into the error page.
        String indexUrl = bundle == null ? "file:///android_asset/pages/error_page.html" : (String)bundle.get("url");
        // The URL is loaded only after the clients and the bridge are set, so the first page
        // already goes through HomeWebViewClient.
        loadUrl(indexUrl);
    }

    /**
     * 网页加载中标记，true加载中，false已加载或加载失败
     */
    boolean loading;

    /**
     * 加载一个URL，如果URL为空加载错误页
     * 
     * @param url 待加载的URL
     */
    public final void loadUrl(String url){
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the error page.
        if(TextUtils.isEmpty(url))
        {
            url = "file:///android_asset/pages/error_page.html";
        }

        webContainer.getRefreshableView().loadUrl(url,RequestHeaders.getHeaders());
    }

    @Override
    public final void onRefresh(){
        NetworkStatus networkStatus = Utils.getNetworkState();
        // In either case the pull indicator ends at once. Otherwise reload runs and onPageFinished
        // in HomeWebViewClient ends it.
        if(loading || !networkStatus.isConnected())
        {
            webContainer.onRefreshComplete();
        }
        else
        {
            webContainer.getRefreshableView().reload();
        }
    }

    /**
     * 刷新WebView
     */
    public final void reloadWebView(){
        // Unlike onRefresh, this makes no loading or network check.
        webContainer.getRefreshableView().reload();
    }
}
