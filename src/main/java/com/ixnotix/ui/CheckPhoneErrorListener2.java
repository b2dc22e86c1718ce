package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * muser/checkphone failed: no code is sent, so the countdown stops and the button can be pressed
 * again.
 */
class CheckPhoneErrorListener2 implements Response.ErrorListener {
	private BindPhoneActivity activity;
	private String phone;

	CheckPhoneErrorListener2(BindPhoneActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.toastShort(activity, "验证手机号" + phone + "失败，请重试");
		activity.countDownTimer.cancel();
		activity.countDownTimer.onFinish();
	}
}
