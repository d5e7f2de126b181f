/*
 * Runs the login and register screens against the test server. The tests check which input is
 * refused locally, which the server refuses, what each screen returns as its result, and what ends
 * up stored in the database.
 */
package com.fenvivia.android;

import static com.fenvivia.android.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;

import com.fenvivia.android.main.activity.LoginActivity;
import com.fenvivia.android.main.activity.RegisterActivity;
import com.fenvivia.android.main.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8: login and register, checked by the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

	/**
	 * Fills all three fields before pressing the button, so each call checks the whole form again.
	 */
	private static void register(RegisterActivity screen, String phone, String password, String again) {
		type(screen, activity_register_layout_phonenum_et, phone);
		type(screen, activity_register_layout_password_et, password);
		type(screen, activity_register_layout_password_again_et, again);
		click(screen, activity_register_layout_register_btn);
	}

	private static void login(LoginActivity screen, String phone, String password) {
		type(screen, activity_login_layout_phonenum_et, phone);
		type(screen, activity_login_layout_password_et, password);
		click(screen, activity_login_layout_login_btn);
	}

	@Test
	public void registerFromLoginThenLogInRefusingWrongPhoneAndPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, activity_login_layout_top_title_register_tv);
		ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		// The login screen opens registration for a result with request code 1001, and the
		// register screen's result comes back under that code.
		assertEquals(1001, asked.requestCode);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, asked.intent).setup().get();
		register(register, "13900000001", "secret1", "secret1");
		// Registration goes through a background request, so the test must wait for the screen to
		// finish before it checks the toast.
		waitFor(register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		// Handing RESULT_OK back to the login screen makes it finish too, passing success up to
		// whoever opened it.
		shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A ten-digit phone number is refused on the device, so the toast is there at once, with
		// no wait.
		login(login, "1390000001", "secret1");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		login(login, "13900000001", "secret2");
		// A wrong password is refused by the server, so this toast only appears once the request
		// has returned.
		waitForToast("手机号或密码错误");
		assertFalse(login.isFinishing());
		login(login, "13900000001", "secret1");
		waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// After the good login, userInfo holds exactly one row, with the phone number and the
		// password as typed.
		try (Cursor stored = DatabaseHelper.getInstance().getReadableDatabase()
				.rawQuery("SELECT userName, password FROM userInfo", null)) {
			assertTrue(stored.moveToFirst());
			assertEquals("13900000001", stored.getString(0));
			assertEquals("secret1", stored.getString(1));
			assertEquals(1, stored.getCount());
		}
	}

	@Test
	public void registerRefusesShortOrDifferentPasswordsAndATakenPhone() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register(register, "13900000002", "12345", "12345");
		// Both password checks happen before any request, so they need no waiting.
		assertEquals("密码长度小于6位", ShadowToast.getTextOfLatestToast());
		register(register, "13900000002", "123456", "123465");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		register(register, "13900000002", "123456", "123456");
		waitFor(register::isFinishing);

		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register(again, "13900000002", "654321", "654321");
		// A second registration of the same number reaches the server, which refuses it. The
		// screen stays open.
		waitForToast("该手机号已注册");
		assertFalse(again.isFinishing());
	}
}
