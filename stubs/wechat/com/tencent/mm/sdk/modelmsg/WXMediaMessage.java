/*
 * Stand-in for the WeChat SDK's WXMediaMessage (com.tencent.mm.sdk): the card a share request carries.
 */
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {

	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
