package com.ixnotix.ui;

import android.view.View;

import com.android.volley.Response;
import com.ixnotix.adapter.HotDestBannerAdapter;
import com.ixnotix.results.HotdestResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the answer of mlocal/mydest: the subscribed destinations as banners, or, when there are
 * none, the recommended destinations to pick from. A code other than 0000 and 1111 is toasted by
 * HotdestResult and leaves the retry layout showing.
 */
class MyDestResponseListener implements Response.Listener<String> {
	private MySubscriptionActivity activity;

	MyDestResponseListener(MySubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.isLoading = false;
		activity.loadingBar.setVisibility(View.GONE);
		activity.swipeRefresh.setRefreshing(false);
		HotdestResult result = new HotdestResult(activity);
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
			activity.layoutAll.setVisibility(View.GONE);
			activity.layoutTimeout.setVisibility(View.VISIBLE);
			return;
		}
		if (result.getFlag() == 0) {
			activity.layoutAll.setVisibility(View.GONE);
			activity.layoutTimeout.setVisibility(View.VISIBLE);
		} else if (result.getFlag() == 2 || result.getList().size() == 0) {
			activity.layoutNew.setVisibility(View.GONE);
			activity.layoutNoSub.setVisibility(View.VISIBLE);
		} else {
			activity.subscriptions = result.getList();
			activity.adapter = new HotDestBannerAdapter(activity, activity.subscriptions);
			activity.subdestList.setAdapter(activity.adapter);
			activity.layoutNoSub.setVisibility(View.GONE);
			activity.layoutNew.setVisibility(View.VISIBLE);
		}
	}
}
