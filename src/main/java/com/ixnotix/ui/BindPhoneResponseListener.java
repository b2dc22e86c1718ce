package com.ixnotix.ui;

import com.android.volley.Response;
import com.ixnotix.results.Result;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SharepreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of muser/bindingphone: on success the bound phone becomes the user's phone and the
 * screen closes. A failure code (wrong or expired code, phone taken) is toasted by Result and
 * the countdown stops, so a new code can be asked for.
 */
class BindPhoneResponseListener implements Response.Listener<String> {
	private BindPhoneActivity activity;

	BindPhoneResponseListener(BindPhoneActivity activity, String authCode) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		BusinessUtil.stopMyDialog();
		Result result = new Result(activity);
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (result.getFlag() == 1) {
			SharepreferenceUtil.setUserPhone(activity, activity.phoneNumber);
			BusinessUtil.toastShort(activity, "绑定成功");
			activity.finish();
		} else {
			activity.countDownTimer.cancel();
			activity.countDownTimer.onFinish();
		}
	}
}
