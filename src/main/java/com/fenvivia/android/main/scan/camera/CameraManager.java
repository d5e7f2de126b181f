/*
 * Owns the single Camera used for scanning and its preview state. openDriver opens the camera
 * once, binds it to the surface, turns the display 90 degrees, and picks the supported preview
 * size closest to the landscape screen resolution. The previewing flag makes startPreview and
 * stopPreview idempotent, and frames are requested only while previewing. closeDriver stops the
 * preview before releasing the camera, so a later openDriver starts afresh.
 */
package com.fenvivia.android.main.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理器：打开/关闭相机、预览、取帧、闪光灯
 */
public final class CameraManager {

    private final Context context;

    /** 相机 **/
    private Camera camera = null;

    /** 预览尺寸（相机方向，横向） **/
    private Point previewSize = null;

    /** 是否在预览 **/
    private boolean previewing = false;

    public CameraManager(Context context) {

        this.context = context;
    }

    /**
     * 打开相机，设置预览界面和最接近屏幕分辨率的预览尺寸
     */
    public final void openDriver(SurfaceHolder holder) throws IOException {

        // A second openDriver reuses the open camera; it only rebinds the surface and reapplies
        // the preview size.
        if (camera == null) {

            // Camera.open() gives null when the device has no back-facing camera.
            camera = Camera.open();
            if (camera == null) {

                throw new IOException("No camera");
            }
        }
        camera.setPreviewDisplay(holder);

        // The scan screen is portrait and the sensor landscape.
        camera.setDisplayOrientation(90);

        Camera.Parameters parameters = camera.getParameters();
        Point screen = getScreenResolution();
        Camera.Size best = null;
        // Distance is |w - screenX| + |h - screenY|. For a 1920x1080 screen, 1920x1080 scores 0,
        // 1440x1080 scores 480 and 1280x720 scores 1000. The strict < keeps the earlier size on a
        // tie.
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {

            if (best == null || Math.abs(size.width - screen.x) + Math.abs(size.height - screen.y)
                    < Math.abs(best.width - screen.x) + Math.abs(best.height - screen.y)) {

                best = size;
            }
        }
        // best is null only when no size was listed; the camera's current preview size is then
        // kept.
        if (best != null) {

            parameters.setPreviewSize(best.width, best.height);
        }
        camera.setParameters(parameters);

        // previewSize holds the size the camera reports after setParameters, not the one
        // requested.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = new Point(size.width, size.height);
    }

    /**
     * 屏幕分辨率，按相机的横向取景排列：x 为长边，y 为短边（竖屏的宽）
     */
    public final Point getScreenResolution() {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Sorting the two sides makes the result independent of rotation: a 1080x1920 portrait
        // display and a 1920x1080 landscape one both give (1920, 1080).
        return new Point(Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    /**
     * 预览尺寸（帧的宽、高），相机未打开时为null
     */
    public final Point getPreviewSize() {

        return previewSize;
    }

    /** 开始预览 **/
    public final void startPreview() {

        if (camera != null && !previewing) {

            camera.startPreview();
            previewing = true;
        }
    }

    /** 停止预览 **/
    public final void stopPreview() {

        if (camera != null && previewing) {

            // Any frame callback is cleared as well, so no frames arrive once previewing is false.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 请求下一帧预览数据，只回调一次
     */
    public final void requestPreviewFrame(Camera.PreviewCallback callback) {

        if (camera != null && previewing) {

            // Each decode round must ask again, as CaptureHandler does after a failed frame.
            // Nothing is requested while the preview is stopped.
            camera.setOneShotPreviewCallback(callback);
        }
    }

    /** 打开闪光灯 **/
    public final void openLight() {

        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /** 关闭闪光灯 **/
    public final void closeLight() {

        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {

        // With no open camera the request is dropped, and the light state is not remembered for a
        // later openDriver.
        if (camera == null) {

            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();

        // A camera without a flash refuses the mode in setParameters.
        if (modes != null && modes.contains(mode)) {

            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** 关闭相机 **/
    public final void closeDriver() {

        if (camera != null) {

            // Stopping first resets previewing, so the preview can start again after the camera is
            // reopened.
            stopPreview();
            camera.release();
            camera = null;
        }
    }
}
