/*
 * On a failed add-on request it hides the progress bar and shows the content layout, so the
 * confirmation screen stays usable, then toasts a retry hint.
 */
package com.ixnotix.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * mproduct/package failed: the line is shown without add-ons.
 */
class PackageErrorListener implements Response.ErrorListener {
	private OrderConfirmActivity activity;

	PackageErrorListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.progressBar.setVisibility(View.GONE);
		activity.contentLayout.setVisibility(View.VISIBLE);
		BusinessUtil.toastShort(activity, "获取套餐失败，请重试");
	}
}
