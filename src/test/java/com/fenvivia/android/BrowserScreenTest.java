/*
 * Drives the browser screen without a real network. It checks that the bundled default page comes
 * before the requested URL, how page titles are shortened, that links stay in the same WebView,
 * and when Back goes back a page and when it closes the screen.
 */
package com.fenvivia.android;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvivia.android.common.view.pullrefreshview.PullToRefreshWebView;
import com.fenvivia.android.main.activity.BrowerActivity;
import com.fenvivia.android.main.common.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** Job 6: the browser shows the default page, then the given URL; the title follows; Back walks back. */
@RunWith(RobolectricTestRunner.class)
public class BrowserScreenTest {

	@Test
	public void showsDefaultPageThenUrlTitleFollowsBackWalksHistory() {
		String start = "file:///android_asset/pages/default_page.html";
		// The product and image URLs are built from homeUrl, so they point at the same host as the
		// app's other pages.
		String product = UrlConstants.homeUrl.replace("/home", "/product/6901234567892");
		String image = UrlConstants.homeUrl.replace("/home", "/image/6901234567892.png");
		BrowerActivity browser = Robolectric.buildActivity(BrowerActivity.class, new Intent().putExtra("url", product))
				.setup().get();
		WebView web = ((PullToRefreshWebView) browser.findViewById(R.id.activity_brower_layout_webview)).getRefreshableView();
		ShadowWebView shadow = shadowOf(web);
		assertEquals(start, shadow.getLastLoadedUrl());
		// After 400 ms the default page is still showing, and by 500 ms the given URL has been
		// loaded.
		ShadowLooper.idleMainLooper(400, MILLISECONDS);
		assertEquals(start, shadow.getLastLoadedUrl());
		ShadowLooper.idleMainLooper(100, MILLISECONDS);
		assertEquals(product, shadow.getLastLoadedUrl());

		TextView title = browser.findViewById(R.id.activity_brower_layout_title_tv);
		shadow.getWebChromeClient().onReceivedTitle(web, "矿泉水 550ml");
		assertEquals("矿泉水 550ml", title.getText().toString());
		shadow.getWebChromeClient().onReceivedTitle(web, "矿泉水 550ml 整箱");
		// Titles longer than 9 characters are cut to their first 9 plus "...". "矿泉水 550ml" is
		// exactly 9 characters and is shown whole.
		assertEquals("矿泉水 550ml...", title.getText().toString());

		// a link in the page opens in the same screen
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, image));
		assertEquals(image, shadow.getLastLoadedUrl());
		// the pages as the WebView records them once loaded; Robolectric's history titles are the URLs
		shadow.pushEntryToHistory(start);
		shadow.pushEntryToHistory(product);
		shadow.pushEntryToHistory(image);
		browser.onBackPressed();
		assertEquals(1, shadow.getGoBackInvocations());
		// After going back, the title is the product page's history title. Here that is its URL,
		// cut to 9 characters plus "...".
		assertEquals(product.substring(0, 9) + "...", title.getText().toString());
		assertFalse(browser.isFinishing());
		// back on the first page after the default one: Back leaves
		browser.onBackPressed();
		assertEquals(1, shadow.getGoBackInvocations());
		assertTrue(browser.isFinishing());
	}
}
