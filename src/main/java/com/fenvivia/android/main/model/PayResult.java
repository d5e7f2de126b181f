/*
 * Plain holder for the server's ItemInfo status and a payUrl string. Setters store and getters
 * return the fields, with no checks.
 */
package com.fenvivia.android.main.model;

import com.fenvivia.android.common.model.ItemInfo;

/**
 * The server's answer with a link to open, such as the download of a newer version.
 */
public final class PayResult {

	private ItemInfo response;
	private String payUrl;

	public final ItemInfo getResponse() {
		return this.response;
	}

	public final void setResponse(ItemInfo v) {
		this.response = v;
	}

	public final String getPayUrl() {
		return this.payUrl;
	}

	public final void setPayUrl(String v) {
		this.payUrl = v;
	}
}
