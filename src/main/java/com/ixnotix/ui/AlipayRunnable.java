package com.ixnotix.ui;

import com.alipay.sdk.app.PayTask;

/**
 * Pays the signed order through Alipay. PayTask.pay blocks until Alipay answers, so this runs
 * on its own thread; the answer ("resultStatus={..};memo={..};result={..}") goes to the
 * screen's uiHandler.
 */
class AlipayRunnable implements Runnable {
	private PayActivity activity;
	private String payInfo;

	AlipayRunnable(PayActivity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		PayTask payTask = new PayTask(activity);
		String result = payTask.pay(payInfo);
		activity.uiHandler.obtainMessage(0, result).sendToTarget();
	}
}
