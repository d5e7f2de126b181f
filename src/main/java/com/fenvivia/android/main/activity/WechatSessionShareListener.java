/*
 * Shares the app download page to a WeChat chat when tapped. It wraps UrlConstants.downloadApkUrl
 * in a web page message with a fixed title, a fixed description and the app icon as thumbnail. It
 * then sends the message through the activity's wxApi.
 */
package com.fenvivia.android.main.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.fenvivia.android.R;
import com.fenvivia.android.main.common.UrlConstants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

final class WechatSessionShareListener implements View.OnClickListener {

    final ShareActivity activity;

    WechatSessionShareListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = UrlConstants.downloadApkUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = "鸿源扫码软件";
        msg.description = "扫一扫，全知道，鸿源物联网移动应用，赶紧下载一个试试吧！";
        // The icon is decoded again on every tap and turned into bytes by
        // ShareActivity.bitmapToBytes, because the message carries its thumbnail as raw data.
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.application);
        msg.thumbData = ShareActivity.bitmapToBytes(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction tag, so taps in different
        // milliseconds get different tags.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the message to a chat the user picks rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        activity.wxApi.sendReq(req);
    }

}
