/*
 * Tests the main screen's home tab: its first page load and headers, pull to refresh over the
 * WebView, the sliding menu opened by button or swipe and closed by Back or a tap, and the
 * two-press Back exit. Other test classes reuse start, which runs the activity through its
 * lifecycle and idles the main looper, and drag, which builds a whole touch gesture from its
 * events. Page load callbacks are called by hand through the shadow WebViewClient, because
 * Robolectric's WebView loads nothing. The exit test swaps the JVM's SecurityManager so
 * System.exit throws instead of ending the run.
 */
package com.fenvivia.android;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvivia.android.common.net.RequestHeaders;
import com.fenvivia.android.common.view.pullrefreshview.PullToRefreshWebView;
import com.fenvivia.android.main.activity.MainActivity;
import com.fenvivia.android.main.common.UrlConstants;
import com.fenvivia.android.main.slidingmenu.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** Jobs 2 and 14: the home tab's page, pull to refresh, the sliding menu, and Back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * setup runs create, start, post-create, resume and visible; the idle then lets fragments and
	 * posted work settle before any view is looked up.
	 */
	static MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** A finger going down at (x0, y0), moving to (x1, y1) and lifting. */
	static void drag(View view, float x0, float y0, float x1, float y1) {
		// All events share one down time, as the events of a single real gesture do.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Four evenly spaced moves: for y from 10 to 300 they land at 82.5, 155, 227.5 and 300, so
		// thresholds are crossed step by step, not in one jump.
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
		}
		// Lifts at (x1, y1) 50 ms after the down; with equal start and end points the gesture acts
		// as a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	@Test
	public void homePageLoadsPullReloadsMenuSlidesInAndBackClosesIt() {
		MainActivity main = start();
		PullToRefreshWebView pull = main.findViewById(R.id.fragment_home_layout_webview);
		WebView web = pull.getRefreshableView();
		assertEquals(UrlConstants.homeUrl, shadowOf(web).getLastLoadedUrl());
		// The home page load carries the app's request headers.
		assertEquals(RequestHeaders.getHeaders(), shadowOf(web).getLastAdditionalHttpHeaders());

		// The refresh header is taken to be the pull layout's first child.
		TextView header = (TextView) pull.getChildAt(0);
		// A downward pull from near the top must start exactly one reload and show the refreshing
		// header text.
		drag(pull, 100, 10, 100, 300);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertEquals("正在刷新...", header.getText().toString());
		assertEquals(View.VISIBLE, header.getVisibility());
		// A full start-then-finish of the page hides the header again.
		shadowOf(web).getWebViewClient().onPageStarted(web, UrlConstants.homeUrl, null);
		shadowOf(web).getWebViewClient().onPageFinished(web, UrlConstants.homeUrl);
		assertEquals(View.GONE, header.getVisibility());
		// while a page loads a pull only ends the refresh
		shadowOf(web).getWebViewClient().onPageStarted(web, UrlConstants.homeUrl, null);
		drag(pull, 100, 10, 100, 300);
		// The reload count stays at 1 and the header stays hidden.
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertEquals(View.GONE, header.getVisibility());

		// The SlidingMenu wraps the activity's layout as the first child of the content root.
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		View content = main.findViewById(R.id.activity_main_content_frame);
		main.findViewById(R.id.fragment_home_top_menu_icon_iv).performClick();
		assertTrue(menu.isMenuShowing());
		// Lets the open animation run so the content's translation is final.
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_frame).getVisibility());
		float open = content.getTranslationX();
		// The menu opens only partly: the content shifts right but a strip of it stays on screen,
		// which the tap below relies on.
		assertTrue(open > 0 && open < menu.getWidth());
		main.onBackPressed();
		assertFalse(menu.isMenuShowing());
		// Closing the menu with Back shows no toast, so it does not count toward the exit.
		assertNull(ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		assertEquals(0f, content.getTranslationX(), 0f);

		// a swipe to the right opens it, a tap on the content left in view closes it
		drag(menu, 50, 200, 250, 200);
		assertTrue(menu.isMenuShowing());
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		// A swipe opens the menu to the same offset as the button does.
		assertEquals(open, content.getTranslationX(), 0f);
		// A tap 20 px into the visible content strip (x = open + 20) closes the menu without
		// finishing the activity.
		drag(menu, open + 20, 200, open + 20, 200);
		assertFalse(menu.isMenuShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainActivity main = start();
		// The first Back only shows the prompt toast.
		main.onBackPressed();
		assertEquals("再按一次退出奇查", ShadowToast.getTextOfLatestToast());
		// exitApp ends the process with System.exit: stop it there
		SecurityManager before = System.getSecurityManager();
		// Permits everything but exit, which becomes an exception carrying the status, so the test
		// sees the exit without the JVM stopping.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// A second Back within the window must reach System.exit; returning normally means it
			// did not.
			main.onBackPressed();
			fail("second Back did not exit");
		} catch (SecurityException e) {
			// The process is asked to exit with status 0.
			assertEquals("exit 0", e.getMessage());
			// every screen the app registered is finished first
			assertTrue(main.isFinishing());
		} finally {
			// Restored in finally so the exit-blocking manager cannot leak into later tests, even
			// when an assertion fails.
			System.setSecurityManager(before);
		}
	}
}
