/*
 * Base class for tests that need the HTTP server: it starts FenviviaServer on port 8731 once
 * before a subclass's tests and stops it after them. Helpers wait for work done on request threads
 * and fill in or click screens, and the static server field is shared by every test in the class.
 */
package com.fenvivia.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.fenvivia.server.FenviviaServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Runs the server stand-in on the app's address (localhost:8731) around a test class. */
public abstract class ServerTestBase {

	protected static FenviviaServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = FenviviaServer.start(8731);
	}

	@AfterClass
	public static void stopServer() {
		// server is null when start threw, so the cleanup adds no second error.
		if (server != null) {
			server.stop();
		}
	}

	/** Requests run on real threads: idles the main looper until the condition holds, at most 10 s. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// Idles before each check so callbacks that request threads posted have run.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Fails after 10 s instead of looping forever.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	protected static void waitForToast(String text) throws InterruptedException {
		// Only the latest toast is compared; a matching toast already replaced by another one does
		// not count.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** setText, so the screen's text watchers see it. */
	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		// Clicks without idling; callers wait or idle as they need.
		activity.findViewById(id).performClick();
	}
}
