/*
 * Builds a new map of four headers on every call: version, device model, OS version and device id,
 * each read from Utils at that moment. FileDownloader copies every entry onto its connection.
 */
package com.fenvivia.android.common.net;

import com.fenvivia.android.common.image.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户端请求头: sent with every page load and every request to the server.
 */
public final class RequestHeaders {

	public static Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("version", Utils.getFullVersion());
		headers.put("deviceModel", Utils.getDeviceModel());
		headers.put("osVersion", Utils.getOsVersion());
		headers.put("deviceId", Utils.getDeviceId());
		return headers;
	}
}
