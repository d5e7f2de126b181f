/*
 * Stand-in for the WeChat SDK's WXWebpageObject (com.tencent.mm.sdk): the web page a share card links to.
 */
package com.tencent.mm.sdk.modelmsg;

public final class WXWebpageObject {

	public String webpageUrl;
}
