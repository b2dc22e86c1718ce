/*
 * Positive-button callback of the confirm dialog; it calls the screen's submitPassword, so nothing
 * is sent unless the user confirms.
 */
package com.ixnotix.ui;

import com.ixnotix.utils.BusinessUtil;

/**
 * "确定" of "确定提交新密码？": sends the new password.
 */
class ConfirmUpdateListener implements BusinessUtil.InterDialogPositiveButton {
	private UpdatePasswordActivity activity;

	ConfirmUpdateListener(UpdatePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void positiveButton() {
		activity.submitPassword();
	}
}
