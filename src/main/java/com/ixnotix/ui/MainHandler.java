package com.ixnotix.ui;

import android.os.Handler;
import android.os.Message;

import com.ixnotix.utils.BusinessUtil;

/**
 * Takes Alipay's answer on the UI thread. 9000 is paid: the amounts are asked again, so the
 * remaining money shows, or the finished order once nothing remains. 8000 means Alipay is
 * still confirming; any other status is a failed payment.
 */
class MainHandler extends Handler {
	private PayActivity activity;

	MainHandler(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String status = getResultStatus((String) msg.obj);
		if ("9000".equals(status)) {
			BusinessUtil.toastShort(activity, "支付成功");
			activity.requestPayment(activity.getIntent().getStringExtra("orderID"));
		} else if ("8000".equals(status)) {
			BusinessUtil.toastShort(activity, "支付结果确认中");
		} else {
			BusinessUtil.toastShort(activity, "支付失败");
		}
	}

	/**
	 * The value in braces after "resultStatus=", or null without one.
	 */
	private String getResultStatus(String result) {
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={")) {
				return part.substring("resultStatus={".length(), part.lastIndexOf("}"));
			}
		}
		return null;
	}
}
