package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * morder/paymoney failed: the loading dialog closes and the amounts stay as they were.
 */
class PayMoneyErrorListener implements Response.ErrorListener {
	private PayActivity activity;

	PayMoneyErrorListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.stopMyDialog();
		BusinessUtil.toastShort(activity, "获取支付信息失败，请重试");
	}
}
