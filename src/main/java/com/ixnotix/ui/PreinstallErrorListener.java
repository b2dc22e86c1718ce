package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * morder/commentpreinstall failed: no preset phrases; the review can still be written by hand.
 */
class PreinstallErrorListener implements Response.ErrorListener {
	private OrderEvaluateEditActivity activity;

	PreinstallErrorListener(OrderEvaluateEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.stopMyDialog();
		BusinessUtil.toastShort(activity, "获取常用评价失败");
	}
}
