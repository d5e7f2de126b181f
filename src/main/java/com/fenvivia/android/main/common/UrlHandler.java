/*
 * Takes two kinds of link for the activity. Any URL starting with the login address opens
 * LoginActivity for a result, and the exact retry link calls callback.onResult(null). Every other
 * URL, and null, returns false.
 */
package com.fenvivia.android.main.common;

import android.content.Intent;

import com.fenvivia.android.common.net.ResultCallback;
import com.fenvivia.android.main.activity.BaseActivity;
import com.fenvivia.android.main.activity.LoginActivity;

/**
 * 网页链接处理: takes the links the app handles itself.
 */
public final class UrlHandler {

	/**
	 * @return true when the link was taken here, false when the caller opens it
	 */
	public static boolean handleUrl(BaseActivity activity, String url, ResultCallback callback) {
		if (url == null) {
			return false;
		}
		if (url.startsWith(UrlConstants.loginUrl)) {
			// 登录成功后由请求码1002刷新当前页面
			activity.launchActivityForResult(new Intent(activity, LoginActivity.class), 1002);
			return true;
		}
		if (url.equals(UrlConstants.reloadUrl)) {
			// 错误页重试
			callback.onResult(null);
			return true;
		}
		return false;
	}
}
