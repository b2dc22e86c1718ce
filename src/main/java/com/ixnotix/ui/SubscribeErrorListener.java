/*
 * One error listener serves both the subscriptions screen and a destination's detail page; each
 * constructor keeps its activity as a plain Context, which is all the dialog and toast calls need.
 */
package com.ixnotix.ui;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * mlocal/sub failed: the loading dialog closes and nothing is subscribed.
 */
class SubscribeErrorListener implements Response.ErrorListener {
	private Context activity;

	SubscribeErrorListener(MySubscriptionActivity activity) {
		this.activity = activity;
	}

	SubscribeErrorListener(DestinationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The dialog closes whichever screen opened it, and that screen's subscribe state is left
		// as it was.
		BusinessUtil.stopMyDialog();
		BusinessUtil.toastShort(activity, "订阅失败，请重试");
	}
}
