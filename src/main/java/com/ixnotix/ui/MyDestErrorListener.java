/*
 * On a failed request, clears the loading flag, hides the progress bar, stops the swipe-refresh
 * spinner and replaces the content with the retry layout.
 */
package com.ixnotix.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * mlocal/mydest failed: the retry layout replaces the content.
 */
class MyDestErrorListener implements Response.ErrorListener {
	private MySubscriptionActivity activity;

	MyDestErrorListener(MySubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.isLoading = false;
		activity.loadingBar.setVisibility(View.GONE);
		activity.swipeRefresh.setRefreshing(false);
		activity.layoutAll.setVisibility(View.GONE);
		activity.layoutTimeout.setVisibility(View.VISIBLE);
	}
}
