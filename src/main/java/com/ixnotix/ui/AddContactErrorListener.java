/*
 * Volley error callback for adding a contact: it closes the shared progress dialog and shows a
 * short retry toast, leaving the edit screen as it is.
 */
package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * muser/addcontacts failed: the form stays to be sent again.
 */
class AddContactErrorListener implements Response.ErrorListener {
	private ConstantPeopleEditActivity activity;

	AddContactErrorListener(ConstantPeopleEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.stopMyDialog();
		BusinessUtil.toastShort(activity, "添加联系人失败，请重试");
	}
}
