package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * muser/password failed: the password stays as it was and the form can be sent again.
 */
class UpdateErrorListener implements Response.ErrorListener {
	private UpdatePasswordActivity activity;

	UpdateErrorListener(UpdatePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.toastShort(activity, "修改密码失败，请重试");
	}
}
