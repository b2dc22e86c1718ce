package com.ixnotix.ui;

import com.ixnotix.utils.BusinessUtil;

/**
 * "确定" of the bind confirmation: binds the entered phone with the entered SMS code.
 */
class ConfirmBindListener implements BusinessUtil.InterDialogPositiveButton {
	private BindPhoneActivity activity;
	private String authCode;

	ConfirmBindListener(BindPhoneActivity activity, String authCode) {
		this.activity = activity;
		this.authCode = authCode;
	}

	@Override
	public void positiveButton() {
		activity.bindPhone(activity.phoneNumber, authCode);
	}
}
