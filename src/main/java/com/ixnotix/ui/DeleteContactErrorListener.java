/*
 * Handles a failed contact deletion by closing the loading dialog and toasting a retry prompt; the
 * error is not inspected and the list is not reloaded.
 */
package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * muser/delcontacts failed: the contact stays in the list.
 */
class DeleteContactErrorListener implements Response.ErrorListener {
	private ConstantPepleActivity activity;

	DeleteContactErrorListener(ConstantPepleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The dialog is closed before the toast so it does not stay over the screen.
		BusinessUtil.stopMyDialog();
		BusinessUtil.toastShort(activity, "删除失败，请重试");
	}
}
