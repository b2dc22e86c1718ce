package com.ixnotix.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Shares the paid order on the UI thread: the "share with friends" button of the finished
 * payment pings it from a worker thread. The share panel gets the product name as title and
 * the order's product titles (extra orderName of the screens that open PayActivity) as text.
 */
class PayResultHandler extends Handler {
	private PayActivity activity;

	PayResultHandler(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.shareContent = activity.getIntent().getStringExtra("orderName");
		activity.socialService.openShare(activity, activity.productName,
				activity.shareContent, activity.shareUrl, null);
	}
}
