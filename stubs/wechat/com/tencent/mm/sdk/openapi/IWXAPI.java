/*
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk), which no served package provides under this
 * package: only the members the app calls. WeChat itself is not on these machines.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
