package com.fenvivia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fenvivia.android.common.net.RequestHeaders;
import com.fenvivia.android.common.view.pullrefreshview.PullToRefreshWebView;
import com.fenvivia.android.main.activity.MainActivity;
import com.fenvivia.android.main.common.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the bottom tabs each show their page or list; going back to home loads the home page again. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	static void selectTab(Activity main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static WebView web(Activity main, int id) {
		return ((PullToRefreshWebView) main.findViewById(id)).getRefreshableView();
	}

	@Test
	public void eachTabShowsItsPageAndHomeLoadsAgain() {
		HistoryTabTest.clearHistory();
		MainActivity main = MainScreenTest.start();
		WebView home = web(main, R.id.fragment_home_layout_webview);
		// the home page failed to load: the error page shows
		shadowOf(home).getWebViewClient().onReceivedError(home, -2, "offline", UrlConstants.homeUrl);
		assertEquals("file:///android_asset/pages/error_page.html", shadowOf(home).getLastLoadedUrl());

		selectTab(main, R.id.fragment_main_layout_bottom_tab_history_rb);
		assertNull(main.findViewById(R.id.fragment_home_layout_webview));
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_history_layout_no_history_rl).getVisibility());

		selectTab(main, R.id.fragment_main_layout_bottom_tab_integral_rb);
		WebView integral = web(main, R.id.fragment_integral_layout_webview);
		assertEquals(UrlConstants.integralListUrl, shadowOf(integral).getLastLoadedUrl());
		assertEquals(RequestHeaders.getHeaders(), shadowOf(integral).getLastAdditionalHttpHeaders());

		selectTab(main, R.id.fragment_main_layout_bottom_tab_myspace_rb);
		assertNull(main.findViewById(R.id.fragment_integral_layout_webview));
		WebView mySpace = web(main, R.id.fragment_myspace_layout_webview);
		assertEquals(UrlConstants.myCenterUrl, shadowOf(mySpace).getLastLoadedUrl());
		assertEquals(RequestHeaders.getHeaders(), shadowOf(mySpace).getLastAdditionalHttpHeaders());

		selectTab(main, R.id.fragment_main_layout_bottom_tab_home_rb);
		assertTrue(home == web(main, R.id.fragment_home_layout_webview));
		assertEquals(UrlConstants.homeUrl, shadowOf(home).getLastLoadedUrl());
		assertEquals(RequestHeaders.getHeaders(), shadowOf(home).getLastAdditionalHttpHeaders());
	}
}
