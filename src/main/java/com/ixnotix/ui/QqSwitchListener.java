package com.ixnotix.ui;

import com.ixnotix.utils.SocialBindManager;

/**
 * The QQ switch: binds the authorized QQ account (platformName "qq") when the switch was
 * off, unbinds it when it was on.
 */
class QqSwitchListener implements SocialBindManager.OnSwitchListener {
	private ElseAccountAcitity activity;

	QqSwitchListener(ElseAccountAcitity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitch(boolean bind, String uid, String accessToken) {
		if (bind) {
			activity.bindAccount("qq", uid, accessToken);
		} else {
			activity.unbindAccount("qq", uid, accessToken);
		}
	}
}
