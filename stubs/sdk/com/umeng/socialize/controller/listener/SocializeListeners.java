package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the listener types of the Umeng social share SDK, which no registry serves: only
 * the authorization listener, with the one answer the stand-in gives.
 */
public class SocializeListeners {

	/** Answer of UMSocialService.doOauthVerify: the platform account's "uid" and "access_token". */
	public interface UMAuthListener {
		void onComplete(Bundle value, SHARE_MEDIA platform);
	}
}
