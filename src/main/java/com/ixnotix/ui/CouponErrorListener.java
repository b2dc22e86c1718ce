/*
 * Volley error callback for the coupon check: it only toasts a retry prompt. The coupon fields,
 * the input and the total are left as they were.
 */
package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * morder/coupon failed: no coupon is applied.
 */
class CouponErrorListener implements Response.ErrorListener {
	private OrderConfirmActivity activity;

	CouponErrorListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.toastShort(activity, "优惠码验证失败，请重试");
	}
}
