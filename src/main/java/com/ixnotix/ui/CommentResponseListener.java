package com.ixnotix.ui;

import android.content.Intent;

import com.android.volley.Response;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of morder/comment. Once the review is taken the screen gives way to the submitted
 * review (OrderEvaluateSuccessActivity for the same order); another code toasts the server's msg
 * and leaves the text and photos for another try.
 */
class CommentResponseListener implements Response.Listener<String> {
	private OrderEvaluateEditActivity activity;
	private String orderId;

	CommentResponseListener(OrderEvaluateEditActivity activity, String orderId) {
		this.activity = activity;
		this.orderId = orderId;
	}

	@Override
	public void onResponse(String response) {
		BusinessUtil.stopMyDialog();
		try {
			JSONObject json = new JSONObject(response);
			if (!json.getString("code").equals("0000")) {
				BusinessUtil.toastShort(activity, json.getString("msg"));
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		BusinessUtil.toastShort(activity, "评价成功");
		Intent intent = new Intent(activity, OrderEvaluateSuccessActivity.class);
		intent.putExtra("orderID", orderId);
		activity.startActivity(intent);
		activity.finish();
	}
}
