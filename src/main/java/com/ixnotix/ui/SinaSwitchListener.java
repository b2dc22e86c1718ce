package com.ixnotix.ui;

import com.ixnotix.utils.SocialBindManager;

/**
 * The 新浪微博 switch: binds the authorized 新浪微博 account (platformName "sina") when the switch was
 * off, unbinds it when it was on.
 */
class SinaSwitchListener implements SocialBindManager.OnSwitchListener {
	private ElseAccountAcitity activity;

	SinaSwitchListener(ElseAccountAcitity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitch(boolean bind, String uid, String accessToken) {
		if (bind) {
			activity.bindAccount("sina", uid, accessToken);
		} else {
			activity.unbindAccount("sina", uid, accessToken);
		}
	}
}
