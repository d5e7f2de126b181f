/*
 * Sends a feedback text and contact details, and hands the server's code and message to the
 * callback.
 */
package com.fenvivia.android.main.task;

import android.app.Activity;

import com.fenvivia.android.common.net.ResultCallback;
import com.fenvivia.android.main.common.UrlConstants;

import org.json.JSONObject;

/**
 * 提交意见反馈: the callback gets the server's ItemInfo.
 */
public final class FeedbackSubmitTask extends ServerRequest {

	public FeedbackSubmitTask(Activity activity, String content, String contact, ResultCallback callback) {
		// Starting the request in the constructor means the object is used once and then dropped.
		super(activity, UrlConstants.feedbackUrl, callback, "content", content, "contact", contact);
		execute();
	}

	@Override
	protected final Object parse(JSONObject json) {
		return itemInfo(json);
	}
}
