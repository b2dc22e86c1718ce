package com.ixnotix.ui;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.ixnotix.SearchResultActivity;
import com.ixnotix.results.Result;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of mproduct/search. When something matches, the keyword goes first into the search
 * records and the results open for it, from the departure city this screen was given and with
 * the chosen product type, if any. When nothing matches, Result toasts the server's message.
 */
class SearchSuccessListener implements Response.Listener<String> {
	private SearchDestinationActivity activity;
	private String keyword;

	SearchSuccessListener(SearchDestinationActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void onResponse(String response) {
		BusinessUtil.stopMyDialog();
		activity.cancelImage.setVisibility(View.VISIBLE);
		Result result = new Result(activity);
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		if (result.getFlag() == 1) {
			activity.saveSearchRecord(keyword);
			Intent intent = new Intent();
			intent.setClass(activity, SearchResultActivity.class);
			intent.putExtra("startID", activity.startId);
			intent.putExtra("start", activity.start);
			intent.putExtra("keyword", keyword);
			if (activity.selectedProType != null) {
				intent.putExtra("pro_type", activity.selectedProType.getType());
				intent.putExtra("pro_type_name", activity.selectedProType.getTypeName());
			}
			activity.startActivity(intent);
		}
	}
}
