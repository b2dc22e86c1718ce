package com.ixnotix.ui;

import com.android.volley.Response;
import com.ixnotix.results.Result;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of mlocal/cancelsub. Refused (toasted by Result): the button stays "已订阅".
 * Accepted on a tap (index 0): UnsubscribeTask removes the push tags next, closes the dialog and
 * subscribes again if that fails. Accepted on index 1 (the undo of a failed subscribe): nothing
 * more to do, the page already shows "订阅".
 */
class UnsubscribeResponseListener implements Response.Listener<String> {
	private DestinationDetailActivity activity;
	private int index;
	private String ori;
	private String dest;

	UnsubscribeResponseListener(DestinationDetailActivity activity, int index,
			String ori, String dest) {
		this.activity = activity;
		this.index = index;
		this.ori = ori;
		this.dest = dest;
	}

	@Override
	public void onResponse(String response) {
		Result result = new Result(activity);
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (result.getFlag() == 0) {
			activity.showSubscribed();
			activity.subscribeState = 1;
			BusinessUtil.stopMyDialog();
		} else if (index == 0) {
			String[] args = {ori, dest};
			activity.new UnsubscribeTask(args).execute();
		}
	}
}
