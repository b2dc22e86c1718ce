/*
 * Volley error callback for the SMS-code request: it reports the failure and puts the activity's
 * countdown button back into its idle state.
 */
package com.ixnotix.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnotix.utils.BusinessUtil;

/**
 * muser/checkcode failed: no code was sent, so the countdown stops.
 */
class VerifyCodeErrorListener implements Response.ErrorListener {
	private BindPhoneActivity activity;

	VerifyCodeErrorListener(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BusinessUtil.toastShort(activity, "发送失败");
		// Cancel stops further ticks, and onFinish is then called directly so the button shows its
		// finished state.
		activity.countDownTimer.cancel();
		activity.countDownTimer.onFinish();
	}
}
