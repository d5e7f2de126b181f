/*
 * Camera scanning screen that pairs a SurfaceView preview with a CameraManager and a
 * CaptureHandler. handleDecode takes each decoded ZXing Result and forwards it to a result screen.
 * onResume creates a new CameraManager and opens the camera either at once or from surfaceCreated,
 * depending on hasSurface. onPause quits the handler, closes the driver and removes the surface
 * callback. initCamera also maps the on-screen crop box into camera-screen coordinates as
 * framingRect, which is exposed through a getter. The bottom bar toggles the flashlight and opens
 * manual code input.
 */
package com.fenvivia.android.main.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.fenvivia.android.R;
import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.main.scan.camera.CameraManager;
import com.fenvivia.android.main.scan.capture.BeepManager;
import com.fenvivia.android.main.scan.capture.CaptureHandler;
import com.fenvivia.android.main.scan.capture.InactivityTimer;

import java.io.IOException;

/**
 * 扫描界面
 * activity_scancode_layout.xml
 */
public class ScanCodeActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /** 相机管理器 **/
    private CameraManager cameraManager;

    /** 控制器 **/
    private CaptureHandler captureHandler;

    /** 定时器 **/
    private InactivityTimer inactivityTimer;

    /** 扫描音乐 **/
    private BeepManager beepManager;

    /** 顶部bar **/
    private ImageView backButton = null;

    /** 描述 **/
    private TextView descriptionText = null;

    /** 闪光灯 **/
    private TextView lightText = null;

    /** 输入码 **/
    private TextView inputText = null;

    /** 扫描框Layout **/
    private RelativeLayout scanCropView = null;

    /** 扫描容器 **/
    private RelativeLayout captureContainer = null;

    /** 扫描线 **/
    private ImageView scanLineImage = null;

    /** 预览视图 **/
    private SurfaceView surfaceView = null;

    /** 闪光灯状态：开启/未开启 **/
    private boolean isLightOn = false;

    /** 限定的扫描框 **/
    private Rect framingRect = null;

    /** 预览的view是否ready **/
    private boolean hasSurface = false;

    /** 获取界面布局 **/
    @Override
    protected final int getLayoutId() {

        return R.layout.activity_scancode_layout;
    }

    /** 初始化控件 **/
    @Override
    protected final void initViews() {

        backButton = (ImageView)findViewById(R.id.activity_scancode_layout_top_title_bar_back_ib);
        descriptionText = (TextView)findViewById(R.id.activity_scancode_layout_description_tv);
        lightText = (TextView)findViewById(R.id.activity_scancode_layout_bottom_light_tv);
        inputText = (TextView)findViewById(R.id.activity_scancode_layout_bottom_input_tv);
        scanLineImage = (ImageView)findViewById(R.id.activity_scancode_layout_scancode_box_line_iv);
        surfaceView = (SurfaceView)findViewById(R.id.activity_scancode_layout_surfaceview);
        scanCropView = (RelativeLayout)findViewById(R.id.activity_scancode_layout_scan_crop_view);
        captureContainer = (RelativeLayout)findViewById(R.id.activity_scancode_layout_capture_container);
    }

    /** 初始化监听 **/
    @Override
    protected final void initListeners() {

        // 点击
        backButton.setOnClickListener(this);
        lightText.setOnClickListener(this);
        inputText.setOnClickListener(this);

        // 特殊文字处理
        String scanTitle = "请将扫描框对准条形码或者二维码，以便扫描";
        SpannableStringBuilder style = new SpannableStringBuilder(scanTitle);
        // Span indices are char offsets: 7 to 10 covers "条形码" and 12 to 15 covers "二维码", both
        // drawn in the opaque color 0xff4285f4. Changing the sentence means moving these offsets.
        style.setSpan(new ForegroundColorSpan(0xff4285f4),7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(0xff4285f4),12, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionText.setText(style);

        // 定时器
        inactivityTimer = new InactivityTimer(this);

        // 扫描线动画
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);

        // The Y delta runs from 0 to 1.0 of the parent's height, so the line sweeps from top to
        // bottom in 3.5 seconds and jumps back to the top on each repeat.
        animation.setDuration(3500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        scanLineImage.startAnimation(animation);
    }

    /**
     * Sets and initializes the Camera.
     *
     * @param surfaceHolder The parameter is required and cannot be null.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {

        // Callers pass the preview holder from onResume or surfaceCreated; a null holder is
        // rejected before the camera is touched.
        if (surfaceHolder == null) {

            throw new IllegalStateException("No SurfaceHolder provided");
        }

        try {

            // Open and initialize the camera.
            cameraManager.openDriver(surfaceHolder);

            // Create the captureHandler if it doesn't exist.
            if (captureHandler == null) {

                captureHandler = new CaptureHandler(this, cameraManager);
            }

            // Set the framing rect.
            int screenWidth = cameraManager.getScreenResolution().y;
            int screenHeight = cameraManager.getScreenResolution().x;

            int[] location = new int[2];
            scanCropView.getLocationInWindow(location);

            int frameLeft = location[0];
            // getLocationInWindow measures from the window's top, so the status bar height is
            // subtracted to measure the frame from below it.
            int frameTop = location[1] - Utils.getStatusBarHeight(this);
            int frameWidth = scanCropView.getWidth();
            int frameHeight = scanCropView.getHeight();
            // A container that is not yet laid out has width or height 0. The divisions below then
            // throw ArithmeticException, which the RuntimeException catch prints, leaving
            // framingRect unchanged.
            int containerWidth = captureContainer.getWidth();
            int containerHeight = captureContainer.getHeight();
            // Each crop-box value is scaled by screen size over container size, multiplying first
            // so integer division loses less. For example, with screenWidth 1920, containerWidth
            // 1080 and frameLeft 100, x = 192000 / 1080 = 177.
            int x = frameLeft * screenWidth / containerWidth;
            int y = frameTop * screenHeight / containerHeight;
            int width = frameWidth * screenWidth / containerWidth;
            int height = frameHeight * screenHeight / containerHeight;

            // Display.
            framingRect = new Rect(x, y, x + width, y + height);
        }
        catch (IOException e) {
            // Failures in openDriver or in the layout math are only printed; captureHandler and
            // framingRect keep whatever was set before the failure.
            e.printStackTrace();
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new CameraManager is built on every resume, and captureHandler is nulled so that
     * initCamera creates a fresh handler bound to that manager.
     */
    @Override
    protected void onResume() {

        super.onResume();

        // Set the camera to use.
        cameraManager = new CameraManager(this.getApplication());

        // Reset the captureHandler.
        captureHandler = null;

        // Resume the preview.
        if (hasSurface) {

            // The activity was paused but not stopped, so the surface still exists.
            initCamera(surfaceView.getHolder());
        }
        else {

            // Install the callback and wait for surfaceCreated() to init the camera.
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            // Once the surface exists, the holder calls surfaceCreated, and that callback opens
            // the camera.
            surfaceHolder.addCallback(this);
        }

        // The timer resumes together with the preview and is paused again in onPause.
        inactivityTimer.onResume();
    }

    /**
     * SurfaceHolder.Callback
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The flag keeps the camera from being opened twice for one surface and tells onResume
        // whether it can open the camera immediately.
        if (!hasSurface) {

            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * SurfaceHolder.Callback
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * SurfaceHolder.Callback
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // Cleared so the next onResume waits for surfaceCreated instead of opening the camera on a
        // surface that no longer exists.
        hasSurface = false;
    }

    /**
     * 按钮监听
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // 按下返回按钮
            case R.id.activity_scancode_layout_top_title_bar_back_ib:
                finishWithAnim();
                break;

            // 按下闪光灯
            case R.id.activity_scancode_layout_bottom_light_tv:
                // isLightOn flips with each tap, and the label names what the next tap does; while
                // the light is on it reads "关闭闪光".
                if (isLightOn) {

                    isLightOn = false;
                    lightText.setText("打开闪光");
                    cameraManager.closeLight();
                }
                else {

                    isLightOn = true;
                    lightText.setText("关闭闪光");
                    cameraManager.openLight();
                }
                break;

            // 按下输入码
            case R.id.activity_scancode_layout_bottom_input_tv:
                this.navigateTo(InputCodeActivity.class, true);
                break;
            default:
                break;
        }
    }

    /**
     * 获取精准扫描框
     */
    public final Rect getFramingRect() {

        // Null until initCamera completes its calculation.
        return framingRect;
    }

    /**
     * 获取Handle（控制器）
     */
    public final Handler getCaptureHandler() {

        // Null before the first successful initCamera and again after onPause.
        return captureHandler;
    }

    /**
     * 获取相机管理器
     */
    public final CameraManager getCameraManager() {

        return cameraManager;
    }

    /**
     * A valid barcode has been found, so give an indication of success and show the results.
     *
     * @param rawResult The contents of the barcode.
     * @param bundle The extras
     */
    public final void handleDecode(final Result rawResult, Bundle bundle) {

        // Reports activity to the inactivity timer, then plays the beep; the BeepManager is
        // created on the first decode only.
        inactivityTimer.onActivity();

        // 播放扫描音效
        if (beepManager == null)
            beepManager = new BeepManager(this);
        beepManager.playBeepSound();

        // The decoded text goes into the given bundle under "result", the key QRCodeResultActivity
        // reads for a fresh scan; a null bundle throws here.
        bundle.putString("result", rawResult.getText());
        // Only QR_CODE results open QRCodeResultActivity; every other format, such as EAN_13, goes
        // to BarCodeResultActivity with the same extras.
        if (rawResult.getBarcodeFormat().equals(BarcodeFormat.QR_CODE)) {

            // 二维码扫描结果
            Intent intent = new Intent(this, QRCodeResultActivity.class);
            intent.putExtras(bundle);
            launchActivity(intent, true);
        }
        else {

            // 条形码扫描结果
            Intent intent = new Intent(this, BarCodeResultActivity.class);
            intent.putExtras(bundle);
            launchActivity(intent, true);
        }
    }

    @Override
    protected void onPause() {

        if (captureHandler != null) {

            // The handler is stopped before closeDriver below, so decoding ends before the camera
            // is released.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.onPause();

        // 关闭闪光灯
        isLightOn = false;
        // The flag and label are reset to off because the camera is closed below, so a resumed
        // screen starts with the light off.
        if (lightText != null)
            lightText.setText("打开闪光");

        // Stop using the camera, to avoid conflicting with other camera-based apps
        cameraManager.closeDriver();

        // 释放音效
        if (beepManager != null)
            beepManager.close();

        // With no surface, the callback installed in onResume is still attached, and it is removed
        // so it does not fire surfaceCreated on a paused screen.
        if (!hasSurface) {

            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // The timer is shut down only here; onPause has already paused it.
        inactivityTimer.shutdown();

        super.onDestroy();
    }
}
