/*
 * Error path of the contact list request: calls stopMyDialog and toasts a retry hint, and
 * activity.contacts and its adapter are left untouched.
 */
package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * muser/contactslist failed: the list stays as it was.
 */
class PeopleListErrorListener implements Response.ErrorListener {
	private ConstantPepleActivity activity;

	PeopleListErrorListener(ConstantPepleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.stopMyDialog();
		BusinessUtil.toastShort(activity, "获取常用联系人失败，请重试");
	}
}
