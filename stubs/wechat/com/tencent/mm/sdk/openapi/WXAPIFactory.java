/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk): hands out an IWXAPI that takes the
 * registration and the share requests as WeChat would, and keeps the last request it took so that a run
 * can read what was shared. WeChat itself is not on these machines.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {

	/** The last share request WeChat took, or null. */
	public static SendMessageToWX.Req lastRequest;

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private boolean registered = false;

			@Override
			public boolean registerApp(String id) {
				registered = !TextUtils.isEmpty(id) && id.equals(appId);
				return registered;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				// WeChat refuses a request from an unregistered app or one without a message to show.
				if (!registered || req == null || req.message == null || req.message.mediaObject == null
						|| TextUtils.isEmpty(req.message.mediaObject.webpageUrl)) {
					return false;
				}
				lastRequest = req;
				return true;
			}
		};
	}
}
