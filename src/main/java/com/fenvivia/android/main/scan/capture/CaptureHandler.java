/*
 * Main-looper handler that drives the scan loop. The constructor starts a decode HandlerThread and
 * the preview, then asks for one frame. Each frame goes to DecodeHandler, and its answer comes
 * back to handleMessage, which either hands the result to the activity and stops, or asks for the
 * next frame. running and decoding keep exactly one frame in flight and end the loop after a
 * success or quitSynchronously.
 */
package com.fenvivia.android.main.scan.capture;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;
import com.fenvivia.android.main.activity.ScanCodeActivity;
import com.fenvivia.android.main.scan.camera.CameraManager;

/**
 * 扫描控制器（主线程）：开始预览，逐帧交给解码线程，解出后交给界面
 */
public final class CaptureHandler extends Handler implements Camera.PreviewCallback {

    static final int DECODE_SUCCEEDED = 1;
    static final int DECODE_FAILED = 2;

    private final ScanCodeActivity activity;
    private final CameraManager cameraManager;

    /** 解码线程 **/
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final DecodeHandler decodeHandler;

    /** quitSynchronously或解出后为false **/
    private boolean running = true;

    /** 有一帧正在解码 **/
    private boolean decoding = false;

    public CaptureHandler(ScanCodeActivity activity, CameraManager cameraManager) {

        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;

        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, activity, cameraManager);

        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(this);
    }

    /**
     * 预览帧（主线程），一次只解一帧
     */
    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {

        Point size = cameraManager.getPreviewSize();
        // Frames are dropped while one is decoding or after the loop stops. A null previewSize
        // means the camera was never opened.
        if (!running || decoding || data == null || size == null) {

            return;
        }
        decoding = true;
        // DecodeHandler reads this shape: width and height in arg1 and arg2, and the frame bytes
        // as obj.
        decodeHandler.obtainMessage(0, size.x, size.y, data).sendToTarget();
    }

    /**
     * 解码结果（主线程）
     */
    @Override
    public final void handleMessage(Message message) {

        // decoding is cleared before the running check, so every reply frees the slot for the next
        // frame.
        decoding = false;
        if (!running) {

            return;
        }
        if (message.what == DECODE_SUCCEEDED) {

            running = false;
            // running goes false first, so later frames and replies are ignored and the activity
            // gets exactly one result.
            activity.handleDecode((Result) message.obj, message.getData());
        }
        else {

            // 未解出，继续取下一帧
            cameraManager.requestPreviewFrame(this);
        }
    }

    /**
     * 停止解码和预览，等待解码线程结束
     */
    public final void quitSynchronously() {

        running = false;
        cameraManager.stopPreview();
        // quit lets the decode looper finish the frame in progress and drops its queued work; join
        // then waits for it at most 500 ms.
        decodeThread.quit();
        try {

            decodeThread.join(500L);
        }
        catch (InterruptedException e) {

            // The interrupt flag is restored for the caller instead of being swallowed.
            Thread.currentThread().interrupt();
        }
        // Removes replies the decode thread posted before it ended; handleMessage would ignore
        // them anyway, since running is false.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
