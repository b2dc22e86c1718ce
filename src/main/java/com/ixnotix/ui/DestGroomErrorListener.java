package com.ixnotix.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * mlocal/destgroom failed: the retry layout replaces the content (its retry loads both lists).
 */
class DestGroomErrorListener implements Response.ErrorListener {
	private MySubscriptionActivity activity;

	DestGroomErrorListener(MySubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.layoutAll.setVisibility(View.GONE);
		activity.layoutTimeout.setVisibility(View.VISIBLE);
	}
}
