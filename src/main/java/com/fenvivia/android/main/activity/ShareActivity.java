/*
 * Share screen that creates and registers a WeChat API handle, kept in the package-private wxApi,
 * and wires its two rows to the WeChat session and timeline share listeners. bitmapToBytes
 * converts a bitmap into PNG bytes and consumes the bitmap.
 */
package com.fenvivia.android.main.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvivia.android.R;
import com.fenvivia.android.common.application.ApplicationData;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 分享界面
 * activity_share_layout.xml
 */
public class ShareActivity extends BaseActivity {

    /** 顶部bar **/
    private ImageView backButton = null;

    /** 微信API **/
    IWXAPI wxApi = null;

    /** 微信好友布局 **/
    private RelativeLayout wechatFriendsLayout = null;

    /** 微信朋友圈布局 **/
    private RelativeLayout wechatCircleLayout = null;

    /** 获取界面布局 **/
    @Override
    protected final int getLayoutId() {

        return R.layout.activity_share_layout;
    }

    /** 初始化视图 **/
    @Override
    protected final void initViews() {

        backButton = (ImageView)findViewById(R.id.activity_share_layout_top_title_bar_back_ib);
        wechatFriendsLayout = (RelativeLayout)findViewById(R.id.activity_share_layout_wechat_friends_rl);
        wechatCircleLayout = (RelativeLayout)findViewById(R.id.activity_share_layout_wechat_friends_circle_rl);
    }

    /** 初始化监听器 **/
    @Override
    protected final void initListeners() {

        // 分享微信
        wxApi = WXAPIFactory.createWXAPI(ApplicationData.instance, "YOUR_WECHAT_APP_ID", true);
        // The same app id string goes to createWXAPI and registerApp, and registration happens
        // before the share listeners are attached below.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // 好友
        wechatFriendsLayout.setOnClickListener(new WechatSessionShareListener(this));

        // 朋友圈
        wechatCircleLayout.setOnClickListener(new WechatTimelineShareListener(this));

        // 退出
        backButton.setOnClickListener(new ShareDismissListener(this));
    }

    /**
     * Bitmap转为PNG字节数组（转换后回收Bitmap）
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        // Recycling right after compressing frees the pixels; the caller's bitmap cannot be drawn
        // or compressed again after this call.
        bitmap.recycle();
        byte[] thumbData = bos.toByteArray();
        try {

            // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out by
            // toByteArray.
            bos.close();
        }
        catch (Exception e) {

            e.printStackTrace();
        }

        return thumbData;
    }
}
