package com.ixnotix.ui;

import android.content.Intent;
import android.net.Uri;

import com.ixnotix.utils.BusinessUtil;

/**
 * "确定" of the customer-service dialog: opens the dialer with the number the dialog names.
 */
class ServiceCallDialogListener implements BusinessUtil.InterDialogPositiveButton {
	private static final String SERVICE_PHONE = "10100000";

	private PayActivity activity;

	ServiceCallDialogListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void positiveButton() {
		Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + SERVICE_PHONE));
		activity.startActivity(intent);
	}
}
