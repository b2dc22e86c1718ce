package com.ixnotix.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * mlocal/alldest could not be reached: the lists give way to the timeout layout, whose
 * tv_timeout asks again.
 */
class AllDestinationErrorListener implements Response.ErrorListener {
	private AllDestinationActivity activity;

	AllDestinationErrorListener(AllDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.progressBar.setVisibility(View.GONE);
		activity.contentLayout.setVisibility(View.GONE);
		activity.timeoutLayout.setVisibility(View.VISIBLE);
	}
}
