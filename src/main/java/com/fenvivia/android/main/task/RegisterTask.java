/*
 * Registers a phone number with a password on the server. The callback gets a ShareInfo that
 * carries only the answer's code and message.
 */
package com.fenvivia.android.main.task;

import android.app.Activity;

import com.fenvivia.android.common.net.ResultCallback;
import com.fenvivia.android.main.common.UrlConstants;
import com.fenvivia.android.main.model.ShareInfo;

import org.json.JSONObject;

/**
 * 用户注册: the callback gets a ShareInfo holding the server's answer.
 */
public final class RegisterTask extends ServerRequest {

	public RegisterTask(Activity activity, String phone, String password, ResultCallback callback) {
		super(activity, UrlConstants.registerUrl, callback, "phone", phone, "password", password);
		execute();
	}

	@Override
	protected final Object parse(JSONObject json) {
		ShareInfo shareInfo = new ShareInfo();
		// The response is null when the answer has no "code", so callers must check for null
		// before reading it.
		shareInfo.setResponse(itemInfo(json));
		return shareInfo;
	}
}
