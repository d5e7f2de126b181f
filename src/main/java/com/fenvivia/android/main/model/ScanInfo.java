/*
 * Serializable bean for one scan record. Every field is set and read through plain accessors with
 * no checks, so the meaning of imagePath depends on codeType as the caller set it.
 */
package com.fenvivia.android.main.model;

import com.fenvivia.android.common.model.ItemInfo;

import java.io.Serializable;

/**
 * 扫描记录. For a barcode, imagePath holds the image URL; for a QR code, the path its cached image is
 * named by. A barcode also has its detail page URL.
 */
public final class ScanInfo implements Serializable {

	private String content;
	private String imagePath;
	private String detailPageUrl;
	private long timestamp;
	private String codeType;
	/**
	 * remark starts as an empty string, while the other reference fields start null and timestamp
	 * starts at 0.
	 */
	private String remark = "";
	/**
	 * The record can be serialized only if the ItemInfo held here is serializable too; otherwise
	 * writeObject throws NotSerializableException.
	 */
	private ItemInfo response;

	public final String getContent() {
		return this.content;
	}

	public final void setContent(String v) {
		this.content = v;
	}

	public final String getImagePath() {
		return this.imagePath;
	}

	public final void setImagePath(String v) {
		this.imagePath = v;
	}

	public final String getDetailPageUrl() {
		return this.detailPageUrl;
	}

	public final void setDetailPageUrl(String v) {
		this.detailPageUrl = v;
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

	public final String getRemark() {
		return this.remark;
	}

	public final void setRemark(String v) {
		this.remark = v;
	}

	public final ItemInfo getResponse() {
		return this.response;
	}

	public final void setResponse(ItemInfo v) {
		this.response = v;
	}
}
