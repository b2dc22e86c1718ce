package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the API interface of the Tencent WeChat SDK, which no registry serves: the two
 * members ui/PayActivity calls.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	int getWXAppSupportAPI();
}
