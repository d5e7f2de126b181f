/*
 * Drives ScanCodeActivity through a shadow camera. openScanner fakes the surface creation that
 * opens the camera, frame draws a ZXing BitMatrix into an NV21 preview buffer sized from the
 * camera's preview size, and scan feeds those frames until the activity starts a result screen.
 * The scanner controller and camera fields are shared by these helpers and the tests, and every
 * openScanner call sets them anew. Decoding happens on a real thread, so await polls while it
 * idles the main looper. The tests then check the QR result screen with its history row and cached
 * image, the barcode path with its tone, and the flash and input buttons.
 */
package com.fenvivia.android;

import static android.hardware.Camera.Parameters.FLASH_MODE_OFF;
import static android.hardware.Camera.Parameters.FLASH_MODE_TORCH;
import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.main.activity.BarCodeResultActivity;
import com.fenvivia.android.main.activity.BrowerActivity;
import com.fenvivia.android.main.activity.InputCodeActivity;
import com.fenvivia.android.main.activity.QRCodeResultActivity;
import com.fenvivia.android.main.activity.ScanCodeActivity;
import com.fenvivia.android.main.database.HistoryDao;
import com.fenvivia.android.main.model.ScanInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Job 9 (scan) and job 10 (QR result), through the scan screen and the camera's frames. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

	/**
	 * Kept so the tests can pause, resume and destroy the scan screen.
	 */
	private ActivityController<ScanCodeActivity> scanner;
	/**
	 * The camera the activity's camera manager holds; it must be read again after a resume,
	 * because a new one is opened.
	 */
	private Camera camera;

	/** Unmounted, Utils.getStoragePath() falls back to the host's /data/data/... */
	@Before
	public void mountStorage() {
		// Storage is mounted before each test so images land under the external storage path the
		// QR test checks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Opens the scan screen as the user does and lets its surface appear, which opens the camera. */
	private ScanCodeActivity openScanner() {
		// setup runs create, start, post-create, resume and visible before the looper is idled.
		scanner = Robolectric.buildActivity(ScanCodeActivity.class).setup();
		shadowOf(getMainLooper()).idle();
		ScanCodeActivity activity = scanner.get();
		SurfaceView view = activity.findViewById(R.id.activity_scancode_layout_surfaceview);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Iterates over a copy, so a callback that changes the holder's callback list does not
		// break the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			// The fake holder never creates a surface, so surfaceCreated is called by hand; that
			// call is what opens the camera.
			callback.surfaceCreated(holder);
		}
		// Reads the manager's private "camera" field by reflection, so the test depends on that
		// field name.
		camera = ReflectionHelpers.getField(activity.getCameraManager(), "camera");
		return activity;
	}

	/**
	 * An NV21 preview frame showing the code at the middle of the portrait screen: the landscape
	 * frame is turned a quarter clockwise, so frame (x, y) shows at screen (height-1-y, x).
	 */
	private byte[] frame(BitMatrix code) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		// NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, so w *
		// h * 3 / 2 bytes.
		byte[] frame = new byte[w * h * 3 / 2];
		// 128 is neutral chroma, so only the luma plane carries the picture.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Rotates and centers the code. With h = 480 and a 132-wide code the offset is
				// (480 - 132) / 2 = 174, so cx = 305 - y: row 305 shows code column 0, row 174
				// column 131, and row 173 falls outside.
				int cx = h - 1 - y - (h - code.getWidth()) / 2, cy = x - (w - code.getHeight()) / 2;
				boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
				// Only the luma plane is written: 0 for dark modules, 255 for light ones and for
				// everything off the code.
				frame[y * w + x] = (byte) (dark ? 0 : 255);
			}
		}
		return frame;
	}

	/** Feeds an empty frame, then frames of the code (as a camera streams) until a screen opens. */
	private Intent scan(ScanCodeActivity activity, BitMatrix code) {
		// BitMatrix(1) is a single unset module, so the first frame is blank; it must open nothing
		// and leave scanning running.
		shadowOf(camera).invokePreviewCallback(frame(new BitMatrix(1)));
		byte[] frame = frame(code);
		// The same frame is sent again on every poll, as a camera streams frames, until a start is
		// recorded; peek leaves the intent in place for the return below.
		await(() -> {
			shadowOf(camera).invokePreviewCallback(frame);
			return shadowOf(activity).peekNextStartedActivity() != null;
		});
		// A successful scan finishes the scan screen.
		assertTrue(activity.isFinishing());
		// Pausing releases the camera, as the barcode test shows, so the next test starts with
		// none held.
		scanner.pause().stop().destroy();
		// Consumes the recorded intent and hands it to the caller.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Decoding runs on a real thread: poll while the main looper runs. */
	private static void await(BooleanSupplier done) {
		// 10 s deadline; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// idleMainLooper also moves the clock 10 ms, so delayed posts run too.
			ShadowLooper.idleMainLooper(10, MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The QR text the shown picture holds, or null. */
	private static String decode(Drawable drawable) {
		try {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			int[] pixels = new int[w * h];
			bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			// Any failure, such as a non-bitmap drawable, a null drawable or no code found, gives
			// null, so await keeps polling.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
		} catch (Exception e) {
			return null;
		}
	}

	@Test
	public void qrCodeShowsTextImageAndLinkAndKeepsRemark() throws Exception {
		String text = "https://www.fenvivia.com/qr?id=8";
		// A 132 by 132 QR code of the text, scanned from a freshly opened scanner.
		Intent next = scan(openScanner(), new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 132, 132));
		assertEquals(QRCodeResultActivity.class.getName(), next.getComponent().getClassName());
		// The decoded text reaches the result screen as the "result" extra.
		assertEquals(text, next.getStringExtra("result"));

		QRCodeResultActivity result = Robolectric.buildActivity(QRCodeResultActivity.class, next).setup().get();
		assertEquals(text, ((TextView) result.findViewById(R.id.activity_qrcode_result_layout_code_content_tv)).getText().toString());
		ImageView image = result.findViewById(R.id.activity_qrcode_result_code_image_iv);
		// The code image appears later, so the test waits until the shown bitmap decodes back to
		// the same text.
		await(() -> text.equals(decode(image.getDrawable())));

		((EditText) result.findViewById(R.id.activity_qrcode_result_layout_remark_et)).setText("门口的海报");
		// Back saves the scan to history together with the typed remark.
		result.onBackPressed();
		// DatabaseHelper is a static singleton, so rows of earlier tests may be there too.
		ScanInfo saved = HistoryDao.loadAll().stream().filter(info -> text.equals(info.getContent())).findFirst().get();
		assertEquals("qrcode", saved.getCodeType());
		assertEquals("门口的海报", saved.getRemark());
		// The image is cached as the md5 of the saved image path under the storage path's
		// /fenvivia/cache/; mountStorage makes that path the external one.
		File cached = new File(Utils.getStoragePath() + "/fenvivia/cache/" + Utils.md5(saved.getImagePath()));
		assertTrue(cached.isFile());

		// Reopened from history through "historyInfo", the screen shows the saved remark and the
		// stored image without scanning again.
		Intent reopen = new Intent(result, QRCodeResultActivity.class).putExtra("historyInfo", saved);
		QRCodeResultActivity again = Robolectric.buildActivity(QRCodeResultActivity.class, reopen).setup().get();
		assertEquals("门口的海报", ((EditText) again.findViewById(R.id.activity_qrcode_result_layout_remark_et)).getText().toString());
		Drawable stored = ((ImageView) again.findViewById(R.id.activity_qrcode_result_code_image_iv)).getDrawable();
		assertEquals(text, decode(stored));
		// leaving through the link row saves the changed remark too
		((EditText) again.findViewById(R.id.activity_qrcode_result_layout_remark_et)).setText("二楼");
		// The link row opens BrowerActivity on the scanned text and saves the new remark on the
		// way out.
		again.findViewById(R.id.activity_qrcode_result_layout_weburl_ll).performClick();
		Intent browser = shadowOf(again).getNextStartedActivity();
		assertEquals(BrowerActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(text, browser.getStringExtra("url"));
		assertEquals("二楼", HistoryDao.loadAll().stream().filter(info -> text.equals(info.getContent())).findFirst().get().getRemark());
		// The static isShowing flag is off once the screen has been left.
		assertFalse(QRCodeResultActivity.isShowing);

		// opened with no scan: the screen closes, and once gone keeps no receiver
		ActivityController<QRCodeResultActivity> empty = Robolectric.buildActivity(QRCodeResultActivity.class).setup();
		// With no extras the screen finishes itself during setup.
		assertTrue(empty.get().isFinishing());
		empty.destroy();
		assertFalse(QRCodeResultActivity.isShowing);
		// After destroy, no receiver for the LOAD_QRCODE_BITMAP action is still registered.
		assertTrue(shadowOf(empty.get().getApplication()).getRegisteredReceivers().stream()
				.noneMatch(receiver -> receiver.intentFilter.hasAction("com.fenvivia.action.LOAD_QRCODE_BITMAP")));
	}

	@Test
	public void barcodeOpensLookupWithBeepAfterPauseAndResume() throws Exception {
		// Tones are recorded statically, so the list is reset and earlier tests' tones cannot
		// count.
		ShadowToneGenerator.reset();
		ScanCodeActivity activity = openScanner();
		Camera first = camera;
		// Pausing releases the first camera and resuming opens a second one, whose preview must be
		// running.
		scanner.pause().resume();
		camera = ReflectionHelpers.getField(activity.getCameraManager(), "camera");
		assertTrue(shadowOf(first).isReleased());
		assertTrue(shadowOf(camera).isPreviewing());
		// Twelve digits with width 0 and height 80; the writer adds the check digit, so the result
		// is the 13 digits ending in 2.
		Intent next = scan(activity, new EAN13Writer().encode("690123456789", BarcodeFormat.EAN_13, 0, 80));
		assertEquals(BarCodeResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("6901234567892", next.getStringExtra("result"));
		// The successful scan plays exactly one tone.
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
	}

	@Test
	public void flashTurnsTorchOnAndOffAndInputOpensInputScreen() {
		ScanCodeActivity activity = openScanner();
		TextView light = activity.findViewById(R.id.activity_scancode_layout_bottom_light_tv);
		// The flash mode before any click, for the no-flash check.
		String unchanged = camera.getParameters().getFlashMode();
		light.performClick(); // this camera has no flash
		assertEquals(unchanged, camera.getParameters().getFlashMode());
		// The third click below turns the torch on, which this click's state sets up.
		light.performClick();
		// Adds torch support to the parameters object the activity reads, so the next click can
		// change the mode.
		shadowOf(camera.getParameters()).setSupportedFlashModes(FLASH_MODE_OFF, FLASH_MODE_TORCH);
		light.performClick();
		assertEquals(FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		light.performClick();
		assertEquals(FLASH_MODE_OFF, camera.getParameters().getFlashMode());

		activity.findViewById(R.id.activity_scancode_layout_bottom_input_tv).performClick();
		// The input button opens InputCodeActivity.
		assertEquals(InputCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
