package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * morder/commentdetail failed: the loading dialog closes and the screen stays empty.
 */
class CommentDetailErrorListener implements Response.ErrorListener {
	private OrderEvaluateSuccessActivity activity;

	CommentDetailErrorListener(OrderEvaluateSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.stopMyDialog();
		BusinessUtil.toastShort(activity, "获取评价失败，请重试");
	}
}
