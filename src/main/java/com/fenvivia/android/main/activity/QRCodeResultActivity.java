/*
 * Shows a decoded QR code, either a reopened history record or a fresh scan result, and keeps it
 * as a ScanInfo that is written through HistoryDao when the user leaves. initListeners fills the
 * screen from the intent extras, then registers a QRCodeResultReceiver that later supplies the
 * code image and its path. The back key, the back button and the link row each call saveHistory
 * before unregisterResultReceiver, and onDestroy only unregisters. The receiver, the back listener
 * and the link listener use the package-private codeImage and historyRecord fields and these two
 * methods.
 */
package com.fenvivia.android.main.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvivia.android.R;
import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.main.database.HistoryDao;
import com.fenvivia.android.main.model.ScanInfo;

/**
 * 二维码解码结果界面
 * activity_qrcode_result_layout.xml
 */
public class QRCodeResultActivity extends BaseActivity {

    /**
     * Static flag shared by all instances: it turns true once the image receiver is registered and
     * goes back to false only when unregisterResultReceiver actually releases a receiver.
     */
    public static boolean isShowing = false;

    /** 顶部bar **/
    private ImageView backButton = null;

    /** 二维码图片 **/
    ImageView codeImage = null;

    /** 链接布局 **/
    private LinearLayout webUrlLayout = null;

    /** 二维码内容 **/
    private TextView codeContentText = null;

    /** 二维码内容(网址) **/
    private TextView webUrlText = null;

    /** 备注信息 **/
    private EditText remarkEdit = null;

    /** 二维码扫描结果 **/
    ScanInfo historyRecord = null;

    /** 是否修改了扫描历史记录 **/
    private boolean isModified = false;

    /** 加载二维码图片 **/
    private QRCodeResultReceiver resultReceiver = null;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_qrcode_result_layout;
    }

    @Override
    protected final void initViews() {

        backButton = (ImageView)findViewById(R.id.activity_qrcode_result_layout_top_title_bar_back_iv);
        codeImage = (ImageView)findViewById(R.id.activity_qrcode_result_code_image_iv);
        webUrlLayout = (LinearLayout)findViewById(R.id.activity_qrcode_result_layout_weburl_ll);
        codeContentText = (TextView)findViewById(R.id.activity_qrcode_result_layout_code_content_tv);
        webUrlText = (TextView)findViewById(R.id.activity_qrcode_result_layout_web_url_tv);
        remarkEdit = (EditText)findViewById(R.id.activity_qrcode_result_layout_remark_et);
    }

    @Override
    protected final void initListeners() {

        // 历史记录、扫描记录加载
        Bundle bundle = this.getIntent().getExtras();
        // A missing extras bundle closes the screen, but execution continues below, so the back
        // listener and the receiver are still set up and then released in onDestroy.
        if (bundle != null) {

            try {

                // 历史记录
                historyRecord = (ScanInfo) bundle.getSerializable("historyInfo");
                // A "historyInfo" extra means an existing record is reopened; isModified stays
                // false, so leaving without editing the remark writes nothing.
                if (historyRecord != null) {

                    // 设置扫描结果内容
                    isModified = false;

                    String content = historyRecord.getContent();
                    showContent(content);

                    // 加载二维码图片
                    String imagePath = historyRecord.getImagePath();
                    // Cached images live in fenvivia/cache under the storage path. Each file is named
                    // by the MD5 of the path kept in the record's imagePath.
                    String folder = Utils.getStoragePath() + "/fenvivia/cache/";
                    String storageName = Utils.md5(imagePath);
                    Bitmap image = Utils.decodeBitmapFile(folder + storageName);
                    // When decodeBitmapFile returns null, the image view keeps its layout default
                    // until the receiver supplies a bitmap.
                    if (image != null)
                        codeImage.setImageBitmap(image);

                    // 备注信息
                    String remarkInfo = historyRecord.getRemark();
                    remarkEdit.setText(remarkInfo);
                    remarkEdit.setSelection(remarkInfo.length());
                }

                // 扫码后清单
                else {

                    // 重新设置扫描历史记录
                    isModified = true;

                    // 设置扫描结果内容
                    String content = bundle.getString("result");
                    showContent(content);

                    // 新建扫描历史记录
                    ScanInfo info = new ScanInfo();
                    // New records get the code type "qrcode" and the current time in milliseconds;
                    // isModified was already set to true, so saveHistory stores them even when no
                    // remark is typed.
                    info.setCodeType("qrcode");
                    info.setContent(content);
                    info.setTimestamp(System.currentTimeMillis());
                    historyRecord = info;
                }
            }
            catch (Exception e) {
                // Any failure while reading the extras is only printed, for example a null content
                // reaching showContent; fields set before the failure keep their values.
                e.printStackTrace();
            }
        }
        else {

            // 返回
            finishWithAnim();
        }

        // 返回
        backButton.setOnClickListener(new QRCodeResultBackClickListener(this));

        // 接收二维码加载Receiver
        resultReceiver = new QRCodeResultReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the receiver, and QRCodeResultReceiver.onReceive
        // checks the same string again.
        intentFilter.addAction("com.fenvivia.action.LOAD_QRCODE_BITMAP");
        // The receiver is unregistered when leaving through the back key, the back button or the
        // link row, and at the latest when the screen is destroyed.
        this.registerReceiver(resultReceiver, intentFilter);

        isShowing = true;
    }

    /** 显示扫描信息 */
    private void showContent(String content) {

        codeContentText.setText(content);

        if (content.startsWith("http://") || content.startsWith("https://")) {

            // 设置扫描结果内容
            webUrlLayout.setVisibility(View.VISIBLE);
            webUrlText.setText(content);

            // WebView浏览器
            webUrlLayout.setOnClickListener(new WebUrlClickListener(this, content));
        }
        else {

            // 设置扫描结果内容
            webUrlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 保存扫描历史记录
     */
    final void saveHistory() {

        // 历史记录
        if (historyRecord != null) {

            // 备注信息
            String record = remarkEdit.getText().toString();
            String oldRecord = historyRecord.getRemark();
            // The remark is copied only when at least one side is non-empty and the two differ.
            // Old "" and new "" is skipped, old "a" and new "a" is skipped, and old "" with new
            // "note" is stored and marks the record modified.
            if ((!TextUtils.isEmpty(record) || !TextUtils.isEmpty(oldRecord)) &&
                    !oldRecord.equals(record)) {

                historyRecord.setRemark(record);
                isModified = true;
            }

            // Reopened records are written only after a remark change, while fresh scans are
            // written whenever saveHistory runs.
            if (isModified) {

                HistoryDao.save(historyRecord);
            }
        }
    }

    /**
     * 按返回键处理
     */
    @Override
    public void onBackPressed() {

        // 保存扫描记录
        saveHistory();

        // 解绑图片Receiver
        unregisterResultReceiver();

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        // 解绑图片Receiver
        unregisterResultReceiver();

        // Covers exits that do not go through the back key, back button or link row; after any of
        // those, unregisterResultReceiver finds a null receiver and does nothing.
        super.onDestroy();
    }

    /**
     * 在浏览器界面打开网址
     */
    static void openWebUrl(QRCodeResultActivity activity, String url) {

        // 离开界面前保存扫描记录并解绑图片Receiver
        activity.saveHistory();
        activity.unregisterResultReceiver();

        // 跳转进入
        Intent intent = new Intent(activity, BrowerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);

        activity.launchActivity(intent, true);
    }

    /**
     * 解绑图片Receiver
     */
    final void unregisterResultReceiver() {

        // 解绑图片Receiver
        if (resultReceiver != null) {

            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The null check and clearing the field below make repeated calls do
            // nothing.
            this.unregisterReceiver(resultReceiver);
            resultReceiver = null;

            isShowing = false;
        }
    }
}
