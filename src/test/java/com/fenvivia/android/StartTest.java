package com.fenvivia.android;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvivia.android.common.view.pullrefreshview.PullToRefreshWebView;
import com.fenvivia.android.main.activity.MainActivity;
import com.fenvivia.android.main.activity.WelcomeActivity;
import com.fenvivia.android.main.common.UrlConstants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Job 1: the launcher shows the version, then opens the main screen on its home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

	@Test
	public void welcomeShowsVersionThenMainScreenLoadsHomePage() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		TextView version = welcome.findViewById(R.id.activity_welcome_layout_version_tv);
		assertEquals("V1.0", version.getText().toString());
		System.out.println("Welcome screen: " + version.getText());

		ShadowLooper.idleMainLooper(1900, MILLISECONDS);
		assertNull(shadowOf(welcome).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, MILLISECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = ((PullToRefreshWebView) main.findViewById(R.id.fragment_home_layout_webview)).getRefreshableView();
		assertEquals(UrlConstants.homeUrl, shadowOf(web).getLastLoadedUrl());

		RadioGroup tabs = main.findViewById(R.id.fragment_main_layout_bottom_tab_rg);
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i) instanceof RadioButton) {
				RadioButton tab = (RadioButton) tabs.getChildAt(i);
				labels.append(tab.isChecked() ? " [" + tab.getText() + "]" : " " + tab.getText());
			}
		}
		System.out.println("Main screen: tabs" + labels);
		try (InputStream in = new URL(UrlConstants.homeUrl).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			System.out.println("Main screen: home tab loads " + UrlConstants.homeUrl + " \""
					+ page.replaceAll("(?s).*<title>(.*)</title>.*", "$1") + "\"");
		}
	}
}
