/*
 * Error side of the part-order request: whatever the Volley error, it calls stopMyDialog and shows
 * a short retry toast, and no field of PayActivity changes.
 */
package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * morder/orderson failed: no part order, so nothing is paid.
 */
class OrdersOnErrorListener implements Response.ErrorListener {
	private PayActivity activity;

	OrdersOnErrorListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.stopMyDialog();
		BusinessUtil.toastShort(activity, "提交支付金额失败，请重试");
	}
}
