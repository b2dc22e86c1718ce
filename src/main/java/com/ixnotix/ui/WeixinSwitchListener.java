package com.ixnotix.ui;

import com.ixnotix.utils.SocialBindManager;

/**
 * The 微信 switch: binds the authorized 微信 account (platformName "weixin") when the switch was
 * off, unbinds it when it was on.
 */
class WeixinSwitchListener implements SocialBindManager.OnSwitchListener {
	private ElseAccountAcitity activity;

	WeixinSwitchListener(ElseAccountAcitity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitch(boolean bind, String uid, String accessToken) {
		if (bind) {
			activity.bindAccount("weixin", uid, accessToken);
		} else {
			activity.unbindAccount("weixin", uid, accessToken);
		}
	}
}
