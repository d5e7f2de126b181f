/*
 * Fills in the menu's feedback and cooperation forms and checks the local refusals and what the
 * test server received. It also runs the update check, once against an equal version and once
 * against a newer one.
 */
package com.fenvivia.android;

import static com.fenvivia.android.R.id.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.fenvivia.android.main.activity.BusinessCooperateActivity;
import com.fenvivia.android.main.activity.DataCooperateActivity;
import com.fenvivia.android.main.activity.FeedbackActivity;
import com.fenvivia.android.main.activity.MoreActivity;
import com.fenvivia.android.main.common.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12 and 13: the menu's forms sent to the server, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest extends ServerTestBase {

	/** Sends an empty form, then one without contact (each refused), then a full one. */
	private static void send(Class<? extends Activity> form, int contentId, int contactId, int sendId,
			String noContentToast, String content) throws InterruptedException {
		Activity screen = Robolectric.buildActivity(form).setup().get();
		click(screen, sendId);
		// An empty form is refused on the device, so the toast is read at once with no waiting.
		assertEquals(noContentToast, ShadowToast.getTextOfLatestToast());
		type(screen, contentId, content);
		click(screen, sendId);
		assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
		type(screen, contactId, "13900000003");
		click(screen, sendId);
		// Only the complete form reaches the server, and the screen finishes when the answer comes
		// back.
		waitFor(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void formsRefuseEmptyFieldsAndReachTheServer() throws Exception {
		send(FeedbackActivity.class, activity_feedback_layout_content_et, activity_feedback_layout_contact_et,
				activity_feedback_layout_send_tv, "请输入您的意见", "扫描很快");
		send(BusinessCooperateActivity.class, activity_business_cooperate_layout_content_et,
				activity_business_cooperate_layout_contact_et, activity_business_cooperate_layout_submit_tv,
				"请输入留言内容", "想合作推广");
		send(DataCooperateActivity.class, activity_data_cooperate_layout_content_et,
				activity_data_cooperate_layout_contact_et, activity_data_cooperate_layout_submit_tv,
				"请输入留言内容", "提供商品数据");
		// The server records feedback as [content, contact] and cooperations as [type, content,
		// contact], in the order they were sent.
		assertArrayEquals(new String[] { "扫描很快", "13900000003" }, server.getFeedback().get(0));
		assertArrayEquals(new String[] { "business", "想合作推广", "13900000003" }, server.getCooperations().get(0));
		assertArrayEquals(new String[] { "data", "提供商品数据", "13900000003" }, server.getCooperations().get(1));
	}

	@Test
	public void updateCheckToastsWhenCurrentAndOffersTheDownloadWhenOlder() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// With "1.0" as the server's newest version the check only shows a toast. With "1.0.1" it
		// opens the confirm dialog.
		server.setNewestVersion("1.0");
		click(more, activity_more_layout_software_update_rl);
		waitForToast("当前版本已经是最新版本了~");
		server.setNewestVersion("1.0.1");
		click(more, activity_more_layout_software_update_rl);
		// The dialog appears only after the background request returns, hence the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(dialog_confirm_layout_confirm_btn).performClick();
		Intent download = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// Confirming opens the fixed downloadApkUrl in an ACTION_VIEW intent and closes the
		// dialog.
		assertEquals(UrlConstants.downloadApkUrl, download.getDataString());
		assertFalse(dialog.isShowing());
	}
}
