package com.ixnotix.ui;

import com.ixnotix.utils.BusinessUtil;

/**
 * "确认退出" of the Back key while money remains: leaves the payment unfinished.
 */
class KeyExitDialogListener implements BusinessUtil.InterDialogPositiveButton {
	private PayActivity activity;

	KeyExitDialogListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void positiveButton() {
		activity.finish();
	}
}
