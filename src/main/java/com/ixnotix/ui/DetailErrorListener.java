package com.ixnotix.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * mdest/detail could not be reached: the dialog closes and the timeout layout offers a retry.
 */
class DetailErrorListener implements Response.ErrorListener {
	private DestinationDetailActivity activity;

	DetailErrorListener(DestinationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.stopMyDialog();
		activity.timeoutLayout.setVisibility(View.VISIBLE);
	}
}
