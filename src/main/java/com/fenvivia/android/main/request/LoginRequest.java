/*
 * Login request whose constructor hands the phone and password to ServerRequest and starts it at
 * once. parse wraps the status that itemInfo reads in a ShareInfo. Only for code 100 does it fill
 * in the phone and password and store the ShareInfo through UserInfoDao. Any other code, or a null
 * status, returns it without them.
 */
package com.fenvivia.android.main.request;

import android.app.Activity;

import com.fenvivia.android.common.net.ResultCallback;
import com.fenvivia.android.main.common.UrlConstants;
import com.fenvivia.android.main.database.UserInfoDao;
import com.fenvivia.android.main.model.ShareInfo;
import com.fenvivia.android.main.task.ServerRequest;

import org.json.JSONObject;

/**
 * 用户登录: the callback gets a ShareInfo; an accepted account is stored, the phone as title and
 * the password as url.
 */
public final class LoginRequest extends ServerRequest {

	private final String phone;
	private final String password;

	public LoginRequest(Activity activity, String phone, String password, ResultCallback callback) {
		super(activity, UrlConstants.loginRequestUrl, callback, "phone", phone, "password", password);
		this.phone = phone;
		this.password = password;
		// execute runs last, after both fields are assigned, because parse reads phone and
		// password.
		execute();
	}

	@Override
	protected final Object parse(JSONObject json) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setResponse(itemInfo(json));
		if (shareInfo.getResponse() != null && shareInfo.getResponse().getCode() == 100) {
			shareInfo.setTitle(phone);
			shareInfo.setUrl(password);
			UserInfoDao.save(shareInfo);
		}
		return shareInfo;
	}
}
