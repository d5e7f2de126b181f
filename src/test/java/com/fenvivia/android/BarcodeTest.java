/*
 * Looks barcodes up through the input screen and checks the browser launch and the history record.
 * It also checks how history thumbnails are loaded: downloaded from the test server, or decoded
 * from the local cache and turned by their EXIF orientation tag.
 */
package com.fenvivia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvivia.android.common.image.ImageLoader;
import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.main.activity.BrowerActivity;
import com.fenvivia.android.main.activity.InputCodeActivity;
import com.fenvivia.android.main.activity.MainActivity;
import com.fenvivia.android.main.database.HistoryDao;
import com.fenvivia.android.main.model.ScanInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** Job 11 (a typed barcode looked up on the server) and job 4's thumbnails, downloaded from it. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeTest extends ServerTestBase {

	/** The database outlives a test (DatabaseHelper is a singleton): leave no scans to other tests. */
	@After
	public void clearHistory() {
		// loadAll() may return null when the history is empty, so this line relies on delete()
		// accepting that.
		HistoryDao.delete(HistoryDao.loadAll());
	}

	private static InputCodeActivity lookUp(String code) throws InterruptedException {
		InputCodeActivity input = Robolectric.buildActivity(InputCodeActivity.class).setup().get();
		type(input, R.id.activity_inputcode_layout_barcode_et, code);
		click(input, R.id.activity_inputcode_layout_sure_tv);
		// The screen finishes only when the lookup's answer arrives, so waiting here covers the
		// whole server round trip.
		waitFor(input::isFinishing);
		return input;
	}

	@Test
	public void typedBarcodeOpensItsDetailPageAndIsSaved() throws Exception {
		InputCodeActivity input = lookUp("6901234567892");
		Intent browser = shadowOf(input).getNextStartedActivity();
		assertEquals(BrowerActivity.class.getName(), browser.getComponent().getClassName());
		// The browser gets the detailUrl from the server's answer, not a URL built on the device.
		assertEquals("http://localhost:8731/product/6901234567892", browser.getStringExtra("url"));
		ScanInfo saved = HistoryDao.loadAll().get(0);
		assertEquals("6901234567892", saved.getContent());
		assertEquals("barcode", saved.getCodeType());
		assertEquals("http://localhost:8731/image/6901234567892.png", saved.getImagePath());
	}

	@Test
	public void unknownBarcodeShowsTheServerMessage() throws Exception {
		InputCodeActivity input = lookUp("1234567890128");
		assertEquals("未找到该商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(input).getNextStartedActivity());
		List<ScanInfo> history = HistoryDao.loadAll();
		// An empty history may come back as null, which also counts as "not saved".
		assertTrue(history == null || history.stream().noneMatch(s -> s.getContent().equals("1234567890128")));
	}

	@Test
	public void historyRowShowsTheDownloadedThumbnail() throws Exception {
		// The image cache lives on external storage, so storage must be reported as mounted or the
		// loader has nowhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ScanInfo scan = new ScanInfo();
		scan.setContent("6920000000012");
		scan.setCodeType("barcode");
		scan.setDetailPageUrl("http://localhost:8731/product/6920000000012");
		scan.setImagePath("http://localhost:8731/image/6920000000012.png");
		scan.setTimestamp(System.currentTimeMillis());
		HistoryDao.save(scan);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.fragment_main_layout_bottom_tab_history_rb).performClick();
		// Running the main looper lets the history tab's fragment load its list before a row is
		// built.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = main.findViewById(R.id.fragment_history_layout_listview);
		View row = list.getAdapter().getView(0, null, list);
		ImageView thumbnail = row.findViewById(R.id.fragment_history_list_item_image_iv);
		// The server's image is 32x32; the default image shows until it is downloaded.
		waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 32);
		Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
		// A downloaded image is cached under fenvivia/cache on external storage, with the md5 of
		// its URL as the file name. The bitmap is decoded from that file.
		assertTrue(shadowOf(bitmap).getCreatedFromPath().endsWith("/fenvivia/cache/"
				+ Utils.md5(scan.getImagePath())));
	}

	@Test
	public void cachedPhotoShowsTurnedByItsTagAndFinishedLoadsAreLetGo() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String url = "http://localhost:8731/image/photo.jpg";
		File cached = new File(Utils.getStoragePath() + "/fenvivia/cache/", Utils.md5(url));
		cached.getParentFile().mkdirs();
		// A 40x20 JPEG tagged ORIENTATION_ROTATE_90 is written straight into the cache, so no
		// download takes place.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", cached);
		ExifInterface exif = new ExifInterface(cached.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		ImageLoader loader = new ImageLoader();
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// The tag carries the URL of the image the view is showing.
		view.setTag(url);
		loader.displayImage(url, view);
		// the default image shows until the cached file is decoded
		waitFor(() -> shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.fragment_history_list_item_image_default);
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// Width 20 and height 40 prove the 40x20 image was turned a quarter turn, as its tag asks.
		assertEquals(20, bitmap.getWidth());
		assertEquals(40, bitmap.getHeight());
		// The loader's private "tasks" list is read by reflection, so renaming that field breaks
		// this check. An empty list means the finished load was removed.
		assertTrue(((List<?>) ReflectionHelpers.getField(loader, "tasks")).isEmpty());
	}
}
