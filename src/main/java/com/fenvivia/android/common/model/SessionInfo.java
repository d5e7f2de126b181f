/*
 * Plain holder for one session: a url, a local path, creation, start and end timestamps that begin
 * at 0, and a Listener callback. Only url and path have setters. resetEndTime puts the end time
 * back to 0.
 */
package com.fenvivia.android.common.model;

import com.fenvivia.android.common.net.Listener;

public final class SessionInfo {
	
	private String url;
	private String path;
	
	private long createTime = 0;
	private long startTime = 0;
	private long endTime = 0;	
	private Listener callback;


	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String v) {
		this.url = v;
	}

	public final String getPath() {
		return this.path;
	}

	public final void setPath(String v) {
		this.path = v;
	}

	public final long getStartTime() {
		return this.startTime;
	}

	public final long getEndTime() {
		return this.endTime;
	}
	
	public final void resetEndTime() {
		this.endTime = 0;
	}

	public final Listener getCallback() {
		return this.callback;
	}


}
