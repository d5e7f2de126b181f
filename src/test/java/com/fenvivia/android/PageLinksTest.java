/*
 * Starts FenviviaServer on port 8731 and sends real HTTP to it, first registering an account over
 * a plain connection. It then follows the my-space tab's login link into LoginActivity, logs in,
 * and counts the tab's reloads before and after the result reaches the main screen. Last, it
 * checks that the reload link reloads the page and that a product link on the home tab opens
 * BrowerActivity. The server is stopped in finally so the port is free for later classes. Tabs and
 * their WebViews are reached through the TabsTest helpers.
 */
package com.fenvivia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.fenvivia.android.main.activity.BrowerActivity;
import com.fenvivia.android.main.activity.LoginActivity;
import com.fenvivia.android.main.activity.MainActivity;
import com.fenvivia.android.main.common.UrlConstants;
import com.fenvivia.server.FenviviaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Job 5: links in the tabs' pages: login (the tab reloads after it), the error page's retry, any other link. */
@RunWith(RobolectricTestRunner.class)
public class PageLinksTest {

	@Test
	public void loginLinkLogsInAndReloadsRetryReloadsOtherLinksOpenBrowser() throws Exception {
		// Port 8731, the port ServerTestBase also uses, so the app's URLs reach this server.
		FenviviaServer server = FenviviaServer.start(8731);
		try {
			HttpURLConnection register = (HttpURLConnection) new URL(UrlConstants.registerUrl).openConnection();
			// setDoOutput makes the request a POST with the form body below.
			register.setDoOutput(true);
			try (OutputStream out = register.getOutputStream()) {
				out.write("phone=13800000000&password=123456".getBytes("UTF-8"));
			}
			// A 200 means the account exists before the login is tried.
			assertEquals(200, register.getResponseCode());

			MainActivity main = MainScreenTest.start();
			TabsTest.selectTab(main, R.id.fragment_main_layout_bottom_tab_myspace_rb);
			WebView mySpace = TabsTest.web(main, R.id.fragment_myspace_layout_webview);
			// true means the WebView does not load the login URL itself; the app opens the login
			// screen instead.
			assertTrue(shadowOf(mySpace).getWebViewClient().shouldOverrideUrlLoading(mySpace, UrlConstants.loginUrl));
			IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
			// Request code 1002, the same one the product link uses below.
			assertEquals(1002, started.requestCode);

			LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
			((EditText) login.findViewById(R.id.activity_login_layout_phonenum_et)).setText("13800000000");
			((EditText) login.findViewById(R.id.activity_login_layout_password_et)).setText("123456");
			login.findViewById(R.id.activity_login_layout_login_btn).performClick();
			// The login request runs on a real thread, so this polls for up to 5 s, idling the
			// main looper so its callback can finish the screen.
			for (long end = System.currentTimeMillis() + 5000; !login.isFinishing() && System.currentTimeMillis() < end;) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
			// every page reloads after a login, and the tab once more on the result
			assertEquals(1, shadowOf(mySpace).getReloadInvocations());
			// Handing RESULT_OK to the main screen adds the second reload.
			shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
			assertEquals(2, shadowOf(mySpace).getReloadInvocations());

			// The reload link is intercepted and reloads the page in place, making the count 3.
			assertTrue(shadowOf(mySpace).getWebViewClient().shouldOverrideUrlLoading(mySpace, UrlConstants.reloadUrl));
			assertEquals(3, shadowOf(mySpace).getReloadInvocations());

			String product = UrlConstants.homeUrl.replace("/home", "/product/6901234567892");
			// the home page lists products
			TabsTest.selectTab(main, R.id.fragment_main_layout_bottom_tab_home_rb);
			WebView home = TabsTest.web(main, R.id.fragment_home_layout_webview);
			// A product link is not loaded in the home WebView; it opens BrowerActivity with the
			// URL as the "url" extra.
			assertTrue(shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, product));
			started = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(BrowerActivity.class.getName(), started.intent.getComponent().getClassName());
			assertEquals(product, started.intent.getStringExtra("url"));
			assertEquals(1002, started.requestCode);
		} finally {
			server.stop();
		}
	}
}
