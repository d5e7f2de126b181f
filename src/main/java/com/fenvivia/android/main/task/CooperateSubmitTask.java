/*
 * Sends a cooperation message with its contact and type, and returns the server's code and
 * message.
 */
package com.fenvivia.android.main.task;

import android.app.Activity;

import com.fenvivia.android.common.net.ResultCallback;
import com.fenvivia.android.main.common.UrlConstants;

import org.json.JSONObject;

/**
 * 提交合作留言, type "business" or "data": the callback gets the server's ItemInfo.
 */
public final class CooperateSubmitTask extends ServerRequest {

	public CooperateSubmitTask(Activity activity, String content, String contact, String type,
			ResultCallback callback) {
		// The fields go to the server in this order: content, contact, type. A null value is sent
		// as an empty string.
		super(activity, UrlConstants.cooperateUrl, callback, "content", content, "contact", contact, "type", type);
		execute();
	}

	@Override
	protected final Object parse(JSONObject json) {
		return itemInfo(json);
	}
}
