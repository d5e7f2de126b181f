/*
 * Every constant is built once, when the class is first used, from Utils.getAddress plus a path.
 * Each one keeps that value for the life of the process.
 */
package com.fenvivia.android.main.common;

import com.fenvivia.android.common.image.Utils;

/**
 * 服务器地址: every page and request address, on the address configured in resources.
 */
public final class UrlConstants {

	public static final String homeUrl = Utils.getAddress() + "/home";
	public static final String integralListUrl = Utils.getAddress() + "/integral";
	public static final String myCenterUrl = Utils.getAddress() + "/myspace";
	public static final String downloadApkUrl = Utils.getAddress() + "/download/fenvivia.apk";

	/** 页面中的登录链接 */
	public static final String loginUrl = Utils.getAddress() + "/login";
	/** 错误页中的重试链接 */
	public static final String reloadUrl = "fenvivia://reload";

	public static final String barCodeQueryUrl = Utils.getAddress() + "/api/barcode";
	public static final String loginRequestUrl = Utils.getAddress() + "/api/login";
	public static final String registerUrl = Utils.getAddress() + "/api/register";
	public static final String feedbackUrl = Utils.getAddress() + "/api/feedback";
	public static final String cooperateUrl = Utils.getAddress() + "/api/cooperate";
	public static final String updateCheckUrl = Utils.getAddress() + "/api/update";
}
