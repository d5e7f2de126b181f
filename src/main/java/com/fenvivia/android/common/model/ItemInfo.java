/*
 * Serializable holder for an integer code and a message string, set and read through plain
 * accessors with no checks.
 */
package com.fenvivia.android.common.model;

import java.io.Serializable;

public final class ItemInfo implements Serializable {

	private int code;
	
	private String message;

	public final int getCode() {
		return this.code;
	}

	public final void setCode(int v) {
		this.code = v;
	}

	public final String getMessage() {
		return this.message;
	}

	public final void setMessage(String v) {
		this.message = v;
	}


}
