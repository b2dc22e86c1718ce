package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * muser/binding failed: the loading dialog closes and the switch stays as it was.
 */
class BindAccountErrorListener implements Response.ErrorListener {
	private ElseAccountAcitity activity;

	BindAccountErrorListener(ElseAccountAcitity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.stopMyDialog();
		BusinessUtil.toastShort(activity, "绑定失败，请重试");
	}
}
