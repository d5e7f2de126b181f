/*
 * Checks that each sliding-menu entry starts its own screen, that About starts a dial intent and a
 * mailto intent built from string resources, and that the mail tap is dropped when no app can take
 * it. A second test follows More to ShareActivity and checks that its two rows each send a
 * SendMessageToWX request. The share check reads the static WXAPIFactory.lastRequest, so it is
 * cleared before every tap.
 */
package com.fenvivia.android;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvivia.android.main.activity.AboutActivity;
import com.fenvivia.android.main.activity.BusinessCooperateActivity;
import com.fenvivia.android.main.activity.DataCooperateActivity;
import com.fenvivia.android.main.activity.DisclaimerActivity;
import com.fenvivia.android.main.activity.FeedbackActivity;
import com.fenvivia.android.main.activity.MainActivity;
import com.fenvivia.android.main.activity.MoreActivity;
import com.fenvivia.android.main.activity.ShareActivity;
import com.fenvivia.android.main.common.UrlConstants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 12 and 13: the menu's entries open their screens; About dials and mails; More shares the app. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	@Test
	public void menuEntriesOpenTheirScreensAndAboutDialsAndMails() {
		MainActivity main = MainScreenTest.start();
		main.findViewById(R.id.fragment_home_top_menu_icon_iv).performClick();
		// Lets the menu open so its entries are laid out and clickable.
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		// entries and screens are parallel arrays: index i pairs a menu entry with the activity it
		// should start.
		int[] entries = { R.id.sliding_menu_layout_about_tv, R.id.sliding_menu_layout_business_cooperate_tv,
				R.id.sliding_menu_layout_data_cooperate_tv, R.id.sliding_menu_layout_suggestion_tv,
				R.id.sliding_menu_layout_disclaimer_tv, R.id.sliding_menu_layout_more_tv };
		Class<?>[] screens = { AboutActivity.class, BusinessCooperateActivity.class, DataCooperateActivity.class,
				FeedbackActivity.class, DisclaimerActivity.class, MoreActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			// getNextStartedActivity consumes the recorded intent, so each pass sees only its own
			// click's intent.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// About is built on its own, because the menu's intent was only recorded, not launched.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.activity_about_layout_service_hotline_rl).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The number comes from R.string.service_hotline, so the check follows that resource.
		assertEquals("tel:" + about.getString(R.string.service_hotline), dial.getDataString());
		about.findViewById(R.id.activity_about_layout_service_email_rl).performClick();
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + about.getString(R.string.service_email), mail.getDataString());

		// no mail app: the tap is dropped and the screen stays
		shadowOf(about.getApplication()).checkActivities(true);
		about.findViewById(R.id.activity_about_layout_service_email_rl).performClick();
		// No intent is recorded for the failed start.
		assertNull(shadowOf(about).getNextStartedActivity());
		assertFalse(about.isFinishing());
	}

	@Test
	public void moreSharesDownloadLinkToChatAndTimeline() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.activity_more_layout_software_share_rl).performClick();
		Intent next = shadowOf(more).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());

		// Building from next hands ShareActivity the extras More put on its intent.
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
		int[] rows = { R.id.activity_share_layout_wechat_friends_rl, R.id.activity_share_layout_wechat_friends_circle_rl };
		// The loop index doubles as the expected scene: row 0 must send scene 0 and row 1 scene 1.
		for (int scene = 0; scene < rows.length; scene++) {
			// lastRequest is static, so it is cleared first; a request left from an earlier row or
			// test cannot pass the check.
			WXAPIFactory.lastRequest = null;
			share.findViewById(rows[scene]).performClick();
			SendMessageToWX.Req sent = WXAPIFactory.lastRequest;
			assertEquals(scene, sent.scene);
			assertEquals(UrlConstants.downloadApkUrl, sent.message.mediaObject.webpageUrl);
			// A non-empty thumbnail must be attached to the shared page.
			assertTrue(sent.message.thumbData.length > 0);
		}
	}
}
