package com.ixnotix.ui;

import com.ixnotix.utils.BusinessUtil;

/**
 * "确认退出" of the back arrow while money remains: leaves the payment unfinished.
 */
class ExitDialogListener implements BusinessUtil.InterDialogPositiveButton {
	private PayActivity activity;

	ExitDialogListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void positiveButton() {
		activity.finish();
	}
}
