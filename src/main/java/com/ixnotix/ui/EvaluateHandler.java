package com.ixnotix.ui;

import android.os.Handler;
import android.os.Message;

import com.ixnotix.utils.BusinessUtil;

/**
 * Message 0 (SendEmptyRunnable) closes the loading dialog of the review screen.
 */
class EvaluateHandler extends Handler {
	private OrderEvaluateEditActivity activity;

	EvaluateHandler(OrderEvaluateEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && !activity.isFinishing()) {
			BusinessUtil.stopMyDialog();
		}
	}
}
