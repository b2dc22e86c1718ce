package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the config of the Umeng social share SDK, which no registry serves. The stand-in
 * starts no single-sign-on login, so no handler waits for an activity result: getSsoHandler
 * answers null for every request code, and the callers then skip authorizeCallBack.
 */
public class SocializeConfig {
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
