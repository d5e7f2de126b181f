/*
 * Plain holder with no logic: setters store and getters return. Nothing is validated, so title and
 * url carry whatever the caller put in them.
 */
package com.fenvivia.android.main.model;

import com.fenvivia.android.common.model.ItemInfo;

/**
 * The server's answer with a title and a url; an account is stored as phone (title) and password
 * (url).
 */
public final class ShareInfo {

	private ItemInfo response;
	private String title;
	private String url;

	public final ItemInfo getResponse() {
		return this.response;
	}

	public final void setResponse(ItemInfo v) {
		this.response = v;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String v) {
		this.title = v;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String v) {
		this.url = v;
	}
}
