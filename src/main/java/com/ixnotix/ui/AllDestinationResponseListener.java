package com.ixnotix.ui;

import android.view.View;

import com.android.volley.Response;
import com.ixnotix.adapter.AllDestContinentAdapter;
import com.ixnotix.adapter.AllDestCountryAdapter;
import com.ixnotix.results.AllDestResult;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the two lists from mlocal/alldest: the continents on the left with the first one
 * selected, its countries on the right, and the number of products of all destinations. A code
 * other than 0000 is toasted by AllDestResult and leaves the lists empty.
 */
class AllDestinationResponseListener implements Response.Listener<String> {
	private AllDestinationActivity activity;

	AllDestinationResponseListener(AllDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.progressBar.setVisibility(View.GONE);
		AllDestResult result = new AllDestResult(activity);
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
			BusinessUtil.toastShort(activity, e.toString());
			return;
		}
		if (result.getList() == null) {
			return;
		}
		activity.numberText.setText(result.getAllDestNum());
		activity.continents = result.getList();
		activity.continentAdapter = new AllDestContinentAdapter(activity, activity.continents, 1);
		activity.continentAdapter.setSelectedPosition(0);
		activity.continentList.setAdapter(activity.continentAdapter);
		activity.countryAdapter = new AllDestCountryAdapter(activity,
				activity.continents.get(0).getListDest(), 1);
		activity.countryList.setAdapter(activity.countryAdapter);
	}
}
