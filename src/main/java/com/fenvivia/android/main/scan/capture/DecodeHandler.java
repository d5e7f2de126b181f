/*
 * Runs on the decode thread. handleMessage takes an NV21 preview frame from CaptureHandler, turns
 * its luminance plane to portrait, and crops it to the activity's framing rect. A
 * MultiFormatReader, limited to QR and common 1D formats with UTF-8 text, then tries to decode the
 * crop. Every frame answers CaptureHandler with exactly one DECODE_FAILED or DECODE_SUCCEEDED
 * message. For a QR code, the cropped grey image is also written to the cache and handed to
 * QRCodeBitmapSender.
 */
package com.fenvivia.android.main.scan.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.main.activity.ScanCodeActivity;
import com.fenvivia.android.main.scan.camera.CameraManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 解码线程的Handler：用ZXing解一帧，结果发回CaptureHandler
 */
final class DecodeHandler extends Handler {

    private final CaptureHandler captureHandler;
    private final ScanCodeActivity activity;
    private final Context context;
    private final Point screenResolution;
    /**
     * One reader serves every frame; the reset after each attempt drops the state that
     * decodeWithState keeps.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(Looper looper, CaptureHandler captureHandler, ScanCodeActivity activity,
            CameraManager cameraManager) {

        super(looper);
        this.captureHandler = captureHandler;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // The screen resolution is read once here, so getCropRect scales against the size at
        // construction.
        this.screenResolution = cameraManager.getScreenResolution();

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.ITF));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    /**
     * msg.obj为NV21帧，arg1、arg2为帧的宽、高
     */
    @Override
    public final void handleMessage(Message message) {

        byte[] data = (byte[]) message.obj;
        int width = message.arg1;
        int height = message.arg2;

        // The frame is landscape and the screen portrait: turn the Y plane 90 degrees clockwise.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {

            for (int x = 0; x < width; x++) {

                // Only the first width*height bytes, the Y plane, are read. Pixel (x, y) moves to
                // row x, column height-1-y of a frame height pixels wide. In a 4x2 frame, (0,0)
                // lands at index 1 and (3,1) at index 6.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height are swapped because the rotated frame is height pixels wide and width
        // pixels tall.
        Rect rect = getCropRect(height, width);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                rect.left, rect.top, rect.width(), rect.height(), false);

        Result result = null;
        try {

            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        }
        catch (ReaderException e) {

            // 本帧没有条码
        }
        finally {

            // reset runs whether the decode succeeded or threw, so the next frame starts from a
            // clean reader.
            reader.reset();
        }

        if (result == null) {

            // The failure reply makes CaptureHandler request the next frame and clear its decoding
            // flag; without it the loop would stop.
            captureHandler.obtainMessage(CaptureHandler.DECODE_FAILED).sendToTarget();
            return;
        }
        Message success = captureHandler.obtainMessage(CaptureHandler.DECODE_SUCCEEDED, result);
        // The Bundle stays empty here; CaptureHandler passes it to handleDecode along with the
        // Result.
        success.setData(new Bundle());
        success.sendToTarget();

        // The success is sent before the image is saved, so the result screen may open first;
        // QRCodeBitmapSender waits for it.
        if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE) {

            saveImage(source);
        }
    }

    /**
     * 扫描框换算到帧（转成竖屏后）的像素；没有扫描框或不在帧内时取整帧
     */
    private Rect getCropRect(int width, int height) {

        // frame is the whole rotated image. An overlapping framing rect is clipped to it, and one
        // that misses it entirely falls back to it.
        Rect frame = new Rect(0, 0, width, height);
        Rect framingRect = activity.getFramingRect();
        if (framingRect == null) {

            return frame;
        }

        // The framing rect is in screen pixels of the portrait screen: its width runs along the
        // short side (y) of the resolution, its height along the long side (x).
        Rect rect = new Rect(framingRect.left * width / screenResolution.y,
                framingRect.top * height / screenResolution.x,
                framingRect.right * width / screenResolution.y,
                framingRect.bottom * height / screenResolution.x);
        // Worked example: with a screen of (1920, 1080), a 720x1280 rotated frame and a framing
        // rect of (240, 660, 840, 1260), integer scaling gives a crop of (160, 440, 560, 840), 400
        // px square.
        return rect.intersect(frame) ? rect : frame;
    }

    /**
     * 二维码图片（扫描框内的灰度图）存入缓存，并在结果界面出现后发给它
     */
    private void saveImage(PlanarYUVLuminanceSource source) {

        // The thumbnail is a scaled-down grey ARGB copy of the cropped area, so the saved image is
        // smaller than the crop.
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        Bitmap bitmap = Bitmap.createBitmap(source.renderThumbnail(), 0, width, width, height,
                Bitmap.Config.ARGB_8888);

        // The path is kept as the record's imagePath; the cache file is named by its MD5, where
        // LoadTask and QRCodeResultActivity look for it.
        String path = "qrcode_" + System.currentTimeMillis();
        // The folder is made on every save; a false result from mkdirs when the folder already
        // exists is ignored.
        File folder = new File(Utils.getStoragePath() + "/fenvivia/cache/");
        folder.mkdirs();
        FileOutputStream out = null;
        try {

            // A failed write is only logged. The bitmap is still sent below, so the result screen
            // can show it without the cached file.
            out = new FileOutputStream(new File(folder, Utils.md5(path)));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch (IOException e) {

            e.printStackTrace();
        }
        finally {

            try {

                if (out != null)
                    out.close();
            }
            catch (IOException e) {

                e.printStackTrace();
            }
        }

        // The sender runs on the main looper, so the decode thread returns at once instead of
        // waiting for the result screen.
        new QRCodeBitmapSender(context, bitmap, path).start();
    }
}
