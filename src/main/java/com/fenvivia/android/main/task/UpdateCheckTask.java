/*
 * Sends the installed versionName to the server and returns its answer as a PayResult. The
 * answer's code and message go into the response, and the "url" field goes into payUrl.
 */
package com.fenvivia.android.main.task;

import android.app.Activity;

import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.common.net.ResultCallback;
import com.fenvivia.android.main.common.UrlConstants;
import com.fenvivia.android.main.model.PayResult;

import org.json.JSONObject;

/**
 * 版本检查: sends this app's versionName; the callback gets a PayResult whose payUrl is the
 * download of a newer version (code 106).
 */
public final class UpdateCheckTask extends ServerRequest {

	public UpdateCheckTask(Activity activity, ResultCallback callback) {
		super(activity, UrlConstants.updateCheckUrl, callback, "version", Utils.getVersionName());
		execute();
	}

	@Override
	protected final Object parse(JSONObject json) {
		PayResult payResult = new PayResult();
		payResult.setResponse(itemInfo(json));
		// payUrl stays null when the answer has no "url", for example when no newer version
		// exists.
		payResult.setPayUrl(json.optString("url", null));
		return payResult;
	}
}
