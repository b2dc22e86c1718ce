package com.ixnotix.ui;

import com.android.volley.Response;
import com.ixnotix.results.SearchHotKeywordResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the hot keywords of mfilter/keyword in rows of four. With a code other than 0000 the
 * list stays null and the section stays hidden.
 */
class HotKeywordSuccessListener implements Response.Listener<String> {
	private SearchDestinationActivity activity;

	HotKeywordSuccessListener(SearchDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		SearchHotKeywordResult result = new SearchHotKeywordResult();
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		if (result.getList() != null) {
			activity.hotKeywords = result.getList();
			activity.showHotKeywords();
		}
	}
}
