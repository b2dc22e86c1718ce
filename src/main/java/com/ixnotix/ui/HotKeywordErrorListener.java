package com.ixnotix.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * mfilter/keyword failed: the hot keyword section stays hidden; search and history still work.
 */
class HotKeywordErrorListener implements Response.ErrorListener {
	HotKeywordErrorListener(SearchDestinationActivity activity) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("SearchDestionActivity-----", "hot keywords not loaded: " + error);
	}
}
