package com.ixnotix.ui;

import com.android.volley.Response;
import com.ixnotix.results.VerificationPhoneNumResult;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of muser/checkphone: "1" (the phone already belongs to an account) cannot be bound and
 * stops the countdown; any other flag sends the SMS code to the phone. A failure code is toasted
 * by VerificationPhoneNumResult and stops the countdown.
 */
class CheckPhoneResponseListener implements Response.Listener<String> {
	private BindPhoneActivity activity;
	private String phone;

	CheckPhoneResponseListener(BindPhoneActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onResponse(String response) {
		VerificationPhoneNumResult result = new VerificationPhoneNumResult(activity);
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (result.getFlag() == null) {
			activity.countDownTimer.cancel();
			activity.countDownTimer.onFinish();
		} else if (result.getFlag().equals("1")) {
			BusinessUtil.toastShort(activity, "该手机号已注册，不能绑定");
			activity.countDownTimer.cancel();
			activity.countDownTimer.onFinish();
		} else {
			activity.verifyAuthCode(phone);
		}
	}
}
