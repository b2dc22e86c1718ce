/*
 * Volley error callback for the contact edit screen: it clears the loading state and tells the
 * user, leaving the screen open.
 */
package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * muser/updatecontacts failed: the form stays to be sent again.
 */
class UpdateContactErrorListener implements Response.ErrorListener {
	private ConstantPeopleEditActivity activity;

	UpdateContactErrorListener(ConstantPeopleEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The dialog is closed here because the success listener never runs after an error.
		BusinessUtil.stopMyDialog();
		BusinessUtil.toastShort(activity, "修改联系人失败，请重试");
	}
}
