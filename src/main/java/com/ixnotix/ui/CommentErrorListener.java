package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * morder/comment failed: the loading dialog closes, the review stays on screen to be sent again.
 */
class CommentErrorListener implements Response.ErrorListener {
	private OrderEvaluateEditActivity activity;

	CommentErrorListener(OrderEvaluateEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.stopMyDialog();
		BusinessUtil.toastShort(activity, "提交评价失败，请重试");
	}
}
