package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for the single-sign-on handler of the Umeng social share SDK, which no registry
 * serves. No login is ever started, so there is no result to hand on.
 */
public class UMSsoHandler {
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
