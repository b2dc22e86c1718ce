package com.ixnotix.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * mproduct/search failed: the loading dialog closes and the search box can be edited again.
 */
class SearchErrorListener implements Response.ErrorListener {
	private SearchDestinationActivity activity;

	SearchErrorListener(SearchDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.stopMyDialog();
		activity.cancelImage.setVisibility(View.VISIBLE);
	}
}
