package com.ixnotix.ui;

import com.android.volley.Response;
import com.ixnotix.results.Result;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.MethodUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of mlocal/sub for the one-key subscribe: on success the destination names become push
 * tags and the subscribed list is loaded again. A code other than 0000 is toasted by Result.
 */
class SubscribeResponseListener implements Response.Listener<String> {
	private MySubscriptionActivity activity;
	private String names;
	private DestinationDetailActivity detailActivity;
	private int index;
	private String ori;
	private String dest;

	SubscribeResponseListener(MySubscriptionActivity activity, String names) {
		this.activity = activity;
		this.names = names;
	}

	/**
	 * For a destination's detail page: index 0 is a tap, 1 the undo of a failed unsubscribe; ori
	 * is the destination id, dest its name (its push tags).
	 */
	SubscribeResponseListener(DestinationDetailActivity detailActivity, int index,
			String ori, String dest) {
		this.detailActivity = detailActivity;
		this.index = index;
		this.ori = ori;
		this.dest = dest;
	}

	@Override
	public void onResponse(String response) {
		if (detailActivity != null) {
			showDetailAnswer(response);
			return;
		}
		BusinessUtil.stopMyDialog();
		Result result = new Result(activity);
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		if (result.getFlag() == 1) {
			MethodUtils.addTagTask(names, activity);
			BusinessUtil.toastShort(activity, "订阅成功");
			activity.loadSubscriptions(0);
		}
	}

	/**
	 * The detail page's answer. Refused (a code other than 0000, toasted by Result): the button
	 * goes back to "订阅". Accepted on a tap: SubscribeTask adds the push tags next, closes the
	 * dialog and undoes the subscription if tagging fails. Accepted on an undo: nothing more to
	 * do, the page already shows "已订阅".
	 */
	private void showDetailAnswer(String response) {
		Result result = new Result(detailActivity);
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (result.getFlag() == 0) {
			detailActivity.showSubscribe();
			detailActivity.subscribeState = 0;
			BusinessUtil.stopMyDialog();
		} else if (index == 0) {
			String[] args = {ori, dest};
			detailActivity.new SubscribeTask(args).execute();
		}
	}
}
