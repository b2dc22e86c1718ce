package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the API factory of the Tencent WeChat SDK, which no registry serves. The API it
 * makes sees no WeChat app on the device: registration fails and the supported API level is 0,
 * so the app reports that WeChat is missing and never starts a WeChat payment.
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}
		};
	}
}
