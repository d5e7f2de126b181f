/*
 * Hosts a pull-to-refresh web view. The title and url come from the launching intent, a bundled
 * default page is loaded first, and a BrowserReloadHandler gets an empty message 500 ms later.
 * Back walks the page history and updates the title bar before it closes the screen.
 */
package com.fenvivia.android.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivia.android.R;
import com.fenvivia.android.common.net.RequestHeaders;
import com.fenvivia.android.common.view.pullrefreshview.PullToRefreshWebView;

/**
 * 浏览器界面
 */
public class BrowerActivity extends BaseActivity {
	private ImageView backButton = null;
	String url = "";
	private String title = "";
	TextView titleView = null;
	PullToRefreshWebView webContainer = null;
	/**
	 * Holds the history index read on the last Back press; it is -1 until then.
	 */
	private int currentIndex = -1;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_brower_layout;
	}

	@Override
	protected final void initViews() {
		backButton = (ImageView) findViewById(R.id.activity_brower_layout_top_title_bar_back_ib);
		titleView = (TextView) findViewById(R.id.activity_brower_layout_title_tv);
		webContainer = (PullToRefreshWebView) findViewById(R.id.activity_brower_layout_webview);
	}


	@SuppressLint("HandlerLeak")
	@Override
	protected final void initListeners() {
		Intent pushIntent = getIntent();
		if (pushIntent != null) {
			// The title is read under the key "tilte"; a launcher that uses any other key leaves
			// the title bar text unchanged.
			title = pushIntent.getStringExtra("tilte");
			url = pushIntent.getStringExtra("url");
		}
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		loadPage("file:///android_asset/pages/default_page.html");
		backButton.setOnClickListener(new BrowserBackListener(this));
		webContainer.initPullRefresh();
		webContainer.getRefreshableView().setWebViewClient(new BrowserWebViewClient(this));
		webContainer.getRefreshableView().setWebChromeClient(new BrowserChromeClient(this));
		Handler reloadHandler = new BrowserReloadHandler(this);
		// The url read above is not loaded in this method; only the bundled default page is.
		reloadHandler.sendEmptyMessageDelayed(0, 500);
	}

	public final void loadPage(String url) {
		// A null or empty url loads the bundled error page instead. Every load sends
		// RequestHeaders.getHeaders().
		if (TextUtils.isEmpty(url)) {
			url = "file:///android_asset/pages/error_page.html";
		}
		webContainer.getRefreshableView().loadUrl(url,RequestHeaders.getHeaders());
	}

	@Override
	public void onBackPressed() {
		try {
			if (webContainer.getRefreshableView().canGoBack()) {
				WebBackForwardList backForwardList = webContainer.getRefreshableView().copyBackForwardList();
				currentIndex = backForwardList.getCurrentIndex();
				// Goes back in-page only when at least two entries lie behind the current one, so
				// entries 0 and 1 are never returned to here. Example: at index 2 the title of
				// entry 1 is shown and the view goes back; at index 1 the screen closes.
				if (currentIndex > 1) {
					String contentTitle = backForwardList.getItemAtIndex(currentIndex - 1).getTitle();
					// Titles longer than 10 characters become their first 9 plus "...", so a
					// 15-character title shows as 12 characters.
					if (!TextUtils.isEmpty(contentTitle) && contentTitle.length() > 10) {
						contentTitle = contentTitle.substring(0, 9) + "...";
					}
					titleView.setText(contentTitle);
					webContainer.getRefreshableView().goBack();
				} else {
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			// Any failure while reading the history falls back to closing the screen.
			super.onBackPressed();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Request code 1002 with RESULT_OK reloads the current page.
				case 1002:
					webContainer.getRefreshableView().reload();
					setResult(1002);
					setResult(Activity.RESULT_OK);
					break;
				default:
					break;
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// Cancelled results return before super.onActivityResult is called.
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
