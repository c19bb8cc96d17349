// Stand-in for the WeChat SDK's API interface.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** Returns false when WeChat is not installed or takes no request. */
	boolean sendReq(BaseReq req);
}
