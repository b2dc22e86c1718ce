package com.ixnotix.ui;

import com.android.volley.Response;
import com.ixnotix.results.GetSonOrderResult;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the part order of morder/orderson (data.ordernum) and pays the entered amount for it:
 * with Alipay (pay type 1) through PayActivity.startAlipay. WeChat (pay type 2) would need a
 * prepay order that the API does not give, so it is not started. A code other than 0000 is
 * toasted by GetSonOrderResult and pays nothing.
 */
class OrdersOnListener implements Response.Listener<String> {
	private static final int PAY_TYPE_ALIPAY = 1;

	private PayActivity activity;
	private int payType;

	OrdersOnListener(PayActivity activity, int payType) {
		this.activity = activity;
		this.payType = payType;
	}

	@Override
	public void onResponse(String response) {
		BusinessUtil.stopMyDialog();
		GetSonOrderResult result = new GetSonOrderResult(activity);
		try {
			result.fromJsonToStr(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		if (result.getOrdernum() == null) {
			return;
		}
		if (payType == PAY_TYPE_ALIPAY) {
			activity.startAlipay(result.getOrdernum(), activity.payAmountInput.getText().toString());
		} else {
			BusinessUtil.toastShort(activity, "暂不支持微信支付，请选择支付宝支付");
		}
	}
}
