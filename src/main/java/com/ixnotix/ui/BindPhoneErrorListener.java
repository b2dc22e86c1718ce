/*
 * Volley error callback for phone binding: it closes the shared loading dialog and toasts a retry
 * prompt. It does not touch the countdown, unlike the check-phone error path.
 */
package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * muser/bindingphone failed: the loading dialog closes and nothing is bound.
 */
class BindPhoneErrorListener implements Response.ErrorListener {
	private BindPhoneActivity activity;

	BindPhoneErrorListener(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.stopMyDialog();
		BusinessUtil.toastShort(activity, "绑定失败，请重试");
	}
}
