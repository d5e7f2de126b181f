package com.fenvivia.android.main.model;

import com.fenvivia.android.common.model.ItemInfo;

import java.io.Serializable;

/**
 * 扫描记录. For a barcode, time holds the detail page URL and format the image URL; for a QR code,
 * format holds the path its cached image is named by. extra is the remark.
 */
public final class ScanInfo implements Serializable {

	private String content;
	private String format;
	private String time;
	private long timestamp;
	private String codeType;
	private String extra = "";
	private ItemInfo response;

	public final String getContent() {
		return this.content;
	}

	public final void setContent(String v) {
		this.content = v;
	}

	public final String getFormat() {
		return this.format;
	}

	public final void setFormat(String v) {
		this.format = v;
	}

	public final String getTime() {
		return this.time;
	}

	public final void setTime(String v) {
		this.time = v;
	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	public final void setTimestamp(long v) {
		this.timestamp = v;
	}

	public final String getCodeType() {
		return this.codeType;
	}

	public final void setCodeType(String v) {
		this.codeType = v;
	}

	public final String getExtra() {
		return this.extra;
	}

	public final void setExtra(String v) {
		this.extra = v;
	}

	public final ItemInfo getResponse() {
		return this.response;
	}

	public final void setResponse(ItemInfo v) {
		this.response = v;
	}
}
