package com.ixnotix.ui;

import com.android.volley.Response;
import com.ixnotix.results.GetAuthCodeResult;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of muser/checkcode: "1" means the SMS code is on its way; otherwise sending failed and
 * the countdown stops. A failure code is toasted by GetAuthCodeResult.
 */
class VerifyCodeResponseListener implements Response.Listener<String> {
	private BindPhoneActivity activity;

	VerifyCodeResponseListener(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		GetAuthCodeResult result = new GetAuthCodeResult(activity);
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("1".equals(result.getData())) {
			BusinessUtil.toastShort(activity, "发送成功，请等待");
		} else {
			BusinessUtil.toastShort(activity, "发送失败");
			activity.countDownTimer.cancel();
			activity.countDownTimer.onFinish();
		}
	}
}
