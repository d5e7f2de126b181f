/*
 * Shares the app download page to the user's WeChat timeline when tapped. It builds the same web
 * page message as the chat share, with the download URL, fixed title, fixed description and app
 * icon thumbnail, and sends it through the activity's wxApi.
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

final class WechatTimelineShareListener implements View.OnClickListener {

    final ShareActivity activity;

    WechatTimelineShareListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = UrlConstants.downloadApkUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = "鸿源扫码软件";
        msg.description = "扫一扫，全知道，鸿源物联网移动应用，赶紧下载一个试试吧！";
        // The icon is decoded again on every tap and converted to bytes by
        // ShareActivity.bitmapToBytes, because the thumbnail is sent as raw data.
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.application);
        msg.thumbData = ShareActivity.bitmapToBytes(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the current time in milliseconds, so taps in different
        // milliseconds get different tags.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneTimeline posts to the user's timeline; this scene value is the only difference
        // from WechatSessionShareListener.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        activity.wxApi.sendReq(req);
    }

}
