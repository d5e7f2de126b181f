/*
 * Exercises the history tab end to end under Robolectric. Rows are written straight through
 * HistoryDao, the main screen comes from MainScreenTest.start, and the list, its item clicks, edit
 * mode and the confirm dialog are driven through their views. Each static helper acts on a view
 * and then idles the main looper, so posted work has finished before the assertions read state.
 * HistoryDao keeps rows across tests, so the test empties it first. The order of its steps
 * matters, because each delete works on the rows the step before it left.
 */
package com.fenvivia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvivia.android.main.activity.BrowerActivity;
import com.fenvivia.android.main.activity.MainActivity;
import com.fenvivia.android.main.activity.QRCodeResultActivity;
import com.fenvivia.android.main.common.UrlConstants;
import com.fenvivia.android.main.database.HistoryDao;
import com.fenvivia.android.main.model.ScanInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Job 4: the history tab lists saved scans with their date, opens them, and deletes the selected ones after asking. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTabTest {

	/** The database helper is a singleton, so rows saved by earlier tests in this JVM are still there. */
	static void clearHistory() {
		// Deletes exactly the rows loadAll returns, so the test starts from an empty table
		// whatever ran before it.
		HistoryDao.delete(HistoryDao.loadAll());
	}

	/**
	 * Builds an unsaved ScanInfo; detailUrl may be null, as the QR rows here pass it.
	 */
	static ScanInfo scan(String content, String codeType, long timestamp, String detailUrl) {
		ScanInfo info = new ScanInfo();
		info.setContent(content);
		info.setCodeType(codeType);
		info.setTimestamp(timestamp);
		info.setDetailPageUrl(detailUrl);
		// no thumbnail: BarcodeTest shows a downloaded one
		info.setImagePath("");
		return info;
	}

	static String text(View row, int id) {
		// Assumes the id names a TextView inside that row view; any other view type throws
		// ClassCastException.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		// Idling runs whatever the click posted, such as tab switches or adapter refreshes, before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int checkBox(ListView list, int position) {
		// getChildAt takes on-screen child positions, which equal adapter positions here only
		// because every row fits without scrolling.
		View box = list.getChildAt(position).findViewById(R.id.fragment_history_listview_item_layout_cb);
		assertEquals(View.VISIBLE, box.getVisibility());
		// Returns the resource id the checkbox background was inflated from, so callers compare
		// R.drawable ids rather than drawable objects.
		return shadowOf(box.getBackground()).getCreatedFromResId();
	}

	/** Taps the delete button, then the dialog's button. */
	static void delete(MainActivity main, int dialogButton) {
		click(main, R.id.fragment_history_layout_delete_tv);
		// The delete tap must have opened a dialog; it is taken as the most recent one shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(dialogButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Either dialog button must close the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void listsScansNewestFirstOpensThemAndDeletesAfterConfirm() {
		clearHistory();
		// Timestamps 100000 ms apart make the order unambiguous: this QR row is the oldest and the
		// link row saved below is the newest.
		ScanInfo qr = scan("你好", "qrcode", 1700000000000L, null);
		qr.setRemark("备注");
		HistoryDao.save(qr);
		// A product page on the home page's host, so the barcode row has a detail page to open.
		String product = UrlConstants.homeUrl.replace("/home", "/product/6901234567892");
		HistoryDao.save(scan("6901234567892", "barcode", 1700000100000L, product));
		HistoryDao.save(scan("http://example.com", "qrcode", 1700000200000L, null));
		MainActivity main = MainScreenTest.start();
		click(main, R.id.fragment_main_layout_bottom_tab_history_rb);
		ListView list = main.findViewById(R.id.fragment_history_layout_listview);
		// Exactly three children shows that clearHistory left no older rows.
		assertEquals(3, list.getChildCount());
		// Formatted in the JVM's default zone with the same pattern the row is expected to show;
		// only the barcode row's date is checked.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1700000100000L));
		// Newest first: descending timestamps give link, barcode, QR.
		String[] contents = { "http://example.com", "6901234567892", "你好" };
		for (int i = 0; i < 3; i++) {
			assertEquals(contents[i], text(list.getChildAt(i), R.id.fragment_history_list_item_content_tv));
		}
		assertEquals(date, text(list.getChildAt(1), R.id.fragment_history_list_item_time_tv));

		// Row 2 is the QR scan with no detail URL, so it opens the QR result screen with the whole
		// ScanInfo, remark included, as "historyInfo".
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(QRCodeResultActivity.class.getName(), opened.getComponent().getClassName());
		ScanInfo shown = (ScanInfo) opened.getSerializableExtra("historyInfo");
		assertEquals("你好", shown.getContent());
		assertEquals("备注", shown.getRemark());
		// Row 1 is the barcode with a detail URL, so it opens BrowerActivity on that URL instead.
		list.performItemClick(list.getChildAt(1), 1, 1);
		opened = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowerActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(product, opened.getStringExtra("url"));

		// edit mode: Back leaves it without counting toward exit
		click(main, R.id.fragment_history_layout_edit_tv);
		// Back in edit mode returns to normal mode; the visible edit button and the absent toast
		// show it was not taken as the first of two exit presses.
		main.onBackPressed();
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_history_layout_edit_tv).getVisibility());
		assertNull(ShadowToast.getTextOfLatestToast());

		click(main, R.id.fragment_history_layout_edit_tv);
		// Entering edit mode again shows an unchecked box on every row.
		assertEquals(R.drawable.checkbox_unchecked_icon, checkBox(list, 1));
		// In edit mode a row click toggles that row's box instead of opening the scan.
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.checkbox_checked_icon, checkBox(list, 1));
		assertEquals(R.drawable.checkbox_unchecked_icon, checkBox(list, 0));
		// Cancel closes the dialog and deletes nothing.
		delete(main, R.id.dialog_confirm_layout_cancel_btn);
		assertEquals(3, HistoryDao.loadAll().size());
		delete(main, R.id.dialog_confirm_layout_confirm_btn);
		List<ScanInfo> left = HistoryDao.loadAll();
		// Only the checked barcode row is gone; the other two keep their newest-first order.
		assertEquals(2, left.size());
		assertEquals("http://example.com", left.get(0).getContent());
		assertEquals("你好", left.get(1).getContent());
		// The adapter is refreshed along with the table.
		assertEquals(2, list.getAdapter().getCount());

		// nothing selected: every row goes
		click(main, R.id.fragment_history_layout_edit_tv);
		delete(main, R.id.dialog_confirm_layout_confirm_btn);
		// On an empty table loadAll returns null, not an empty list.
		assertNull(HistoryDao.loadAll());
		// The empty-history view shows once the last row is gone.
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_history_layout_no_history_rl).getVisibility());
	}
}
