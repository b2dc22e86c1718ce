package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * mlocal/cancelsub could not be reached: the loading dialog closes and the subscription stays.
 */
class UnsubscribeErrorListener implements Response.ErrorListener {
	private DestinationDetailActivity activity;

	UnsubscribeErrorListener(DestinationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.stopMyDialog();
		BusinessUtil.toastShort(activity, "取消订阅失败，请检查网络后重试");
	}
}
