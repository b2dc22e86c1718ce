package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * muser/unbinding failed: the loading dialog closes and the switch stays as it was.
 */
class UnbindAccountErrorListener implements Response.ErrorListener {
	private ElseAccountAcitity activity;

	UnbindAccountErrorListener(ElseAccountAcitity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.stopMyDialog();
		BusinessUtil.toastShort(activity, "解绑失败，请重试");
	}
}
